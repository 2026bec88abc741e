/*
 * Runs sharing, sign-in, payment, audio and push handling through the app's own code, against a
 * Backend started once for the class. WeChat answers are played back by taking the next activity
 * the app started, checking that it targets WXEntryActivity, and creating that screen with the
 * same intent. Results from background work reach the main looper, so the tests idle the looper
 * and poll until a result arrives. The sign-in tests walk the screens in the order the app opens
 * them, building each one from the intent the previous screen started.
 */
package com.dradera.mobile.share;

import com.dradera.mobile.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dradera.mobile.CKtpybx.act.ACT_BindHZ;
import com.dradera.mobile.CKtpybx.act.ACT_BindHZ_Success;
import com.dradera.mobile.CKtpybx.act.ACT_ConfirmPasswrod;
import com.dradera.mobile.CKtpybx.act.ACT_Insurance_Information;
import com.dradera.mobile.CKtpybx.act.ACT_Regist;
import com.dradera.mobile.CKtpybx.act.ACT_UnionLogin;
import com.dradera.mobile.CKtpybx.alipay.PayLauncher;
import com.dradera.mobile.CKtpybx.alipay.PayResultCodes;
import com.dradera.mobile.CKtpybx.bean.ShareInfo;
import com.dradera.mobile.CKtpybx.player.AudioPlayer;
import com.dradera.mobile.CKtpybx.player.PlayerCallback;
import com.dradera.mobile.CKtpybx.receiver.HzPushReceiver;
import com.dradera.mobile.CKtpybx.services.HzService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import com.dradera.mobile.CKtpybx.wxapi.WXEntryActivity;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.app.widget.ShareDialog;
import com.dradera.mobile.share.platform.wechat.model.WeChatUserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import standin.Backend;

/**
 * The outside services through the app's own share, pay and audio code, down to the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareServicesTest extends AppTest {

    private Activity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend runs for the whole class, before any screen is built.
        Backend.start();
    }

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(ACT_Insurance_Information.class).setup().get();
    }

    /**
     * Plays the WeChat client's answer: the entry screen it opened reads it and passes it on.
     */
    private Intent answerFromWeChat() {
        // Reads the reply the app's WeChat call produced. Checking its target first makes a wrong
        // target fail here rather than in a later assertion.
        Intent answer = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // create runs the entry screen's onCreate on the answer. Idling the main looper then runs
        // whatever that posted. The intent is returned so that a test can replay it.
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    private static void waitFor(List<?> results) throws InterruptedException {
        // Polls for up to 10 seconds, idling the main looper every 20 ms so that posted results
        // get delivered. On timeout it returns quietly, and the caller's get(0) then fails.
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void sharingToWeChatFromTheDialogComesBackAsDone() {
        ShareInfo info = new ShareInfo();
        info.setTitle("保险产品");
        info.setContent("一份保障");
        info.setClickLink("https://example.com/product/1");
        ShareDialog dialog = new ShareDialog(activity, info);
        dialog.show();
        // The dialog closes on the WeChat click itself, before any answer comes. The success toast
        // appears only after the answer is read.
        dialog.performWxClick();
        assertTrue(!dialog.isShowing());
        answerFromWeChat();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatSignInTradesItsCodeAtTheBackendForTheProfile() throws Exception {
        final List<Object> profiles = new ArrayList<>();
        ShareListener listener = new ShareListener() {
            @Override
            public void onSuccess(Object result) {
                profiles.add(result);
            }

            @Override
            public void onFailure(String msg) {
                profiles.add("failure");
            }

            @Override
            public void onCancel(String msg) {
                profiles.add("cancel");
            }
        };
        ShareManager.authorizeWechat(activity, listener);
        Intent answer = answerFromWeChat();
        waitFor(profiles);
        WeChatUserInfo profile = (WeChatUserInfo) profiles.get(0);
        assertEquals("张三的微信", profile.nickname);
        // getUnionKey joins two ids with a bar. The profile values are the ones the backend
        // returns for this code.
        assertEquals("oWx_zhangsan_0001|uWx_zhangsan", profile.getUnionKey());
        assertEquals(1, profile.sex);

        // the same code a second time is refused by WeChat, and that is a failure, not an empty profile
        profiles.clear();
        ShareManager.authorizeWechat(activity, listener);
        // The intent started by the second call is thrown away and the first answer is replayed,
        // so the used code is sent again. The listener must get onFailure, not an empty profile.
        shadowOf(activity.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        waitFor(profiles);
        assertEquals("failure", profiles.get(0));
    }

    @Test
    public void qqSignInOffersToBindAnAccountAndOnceBoundSignsStraightIn() throws Exception {
        ACT_Regist regist = Robolectric.buildActivity(ACT_Regist.class).setup().get();
        regist.findViewById(com.dradera.mobile.CKtpybx.R.id.tv_login_qq).performClick();
        // An account not yet bound leads to ACT_UnionLogin with a binding id that the backend
        // holds.
        Intent next = started(regist, ACT_UnionLogin.class);
        String binding = next.getStringExtra("BindingUserGuId");
        assertTrue(Backend.start().accounts().binding(binding).startsWith("2:"));

        ACT_UnionLogin union = Robolectric.buildActivity(ACT_UnionLogin.class, next).setup().get();
        union.findViewById(com.dradera.mobile.CKtpybx.R.id.tv_bind_rightnow).performClick();
        ACT_BindHZ bind = Robolectric.buildActivity(ACT_BindHZ.class, started(union, ACT_BindHZ.class)).setup().get();
        ((EditTextWithDel) bind.findViewById(com.dradera.mobile.CKtpybx.R.id.etwd_login_member)).setContentText("lisi");
        ((EditTextWithDel) bind.findViewById(com.dradera.mobile.CKtpybx.R.id.etwd_login_pw)).setContentText("ls654321");
        // Signing in with an existing account binds it. Afterwards the backend no longer holds the
        // pending binding.
        bind.findViewById(com.dradera.mobile.CKtpybx.R.id.btn_login).performClick();
        started(bind, ACT_BindHZ_Success.class);
        assertNull(Backend.start().accounts().binding(binding));

        // Clearing the session signs out. The second QQ tap must then sign in directly as user
        // 1002 and open no other screen.
        UserManager.getInstance(regist).setSession("");
        ACT_Regist again = Robolectric.buildActivity(ACT_Regist.class).setup().get();
        again.findViewById(com.dradera.mobile.CKtpybx.R.id.tv_login_qq).performClick();
        assertTrue(waitUntil(() -> UserManager.getInstance(again).isLogin()));
        assertEquals(1002, UserManager.getInstance(again).getUserId());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void weChatSignInRegistersANewAccountThatSignsInWithWeChatFromThenOn() throws Exception {
        ACT_Regist regist = Robolectric.buildActivity(ACT_Regist.class).setup().get();
        regist.findViewById(com.dradera.mobile.CKtpybx.R.id.tv_login_weixin).performClick();
        answerFromWeChat();
        ACT_UnionLogin union = Robolectric.buildActivity(ACT_UnionLogin.class, started(regist, ACT_UnionLogin.class)).setup().get();
        // the image code has come: it shows and the progress has closed
        assertTrue(waitUntil(() -> union.findViewById(com.dradera.mobile.CKtpybx.R.id.rlayout_image_code).isShown() && !union.isDialogShowing()));
        ((EditTextWithDel) union.findViewById(com.dradera.mobile.CKtpybx.R.id.etwd_login_member_name)).setContentText("wxuser");
        ((EditTextWithDel) union.findViewById(com.dradera.mobile.CKtpybx.R.id.etwd_phone)).setContentText("13700000006");
        ((EditTextWithDel) union.findViewById(com.dradera.mobile.CKtpybx.R.id.etwd_image_code)).setContentText(backend().accounts().lastImageCode());
        ((EditTextWithDel) union.findViewById(com.dradera.mobile.CKtpybx.R.id.etwd_code)).setContentText(texted("13700000006", union));
        union.findViewById(com.dradera.mobile.CKtpybx.R.id.btn_regist).performClick();

        ACT_ConfirmPasswrod password = Robolectric.buildActivity(ACT_ConfirmPasswrod.class,
                started(union, ACT_ConfirmPasswrod.class)).setup().get();
        ((EditTextWithDel) password.findViewById(com.dradera.mobile.CKtpybx.R.id.etwd_password)).setContentText("wx123456");
        ((EditTextWithDel) password.findViewById(com.dradera.mobile.CKtpybx.R.id.etwd_c_password)).setContentText("wx123456");
        password.findViewById(com.dradera.mobile.CKtpybx.R.id.btn_complete).performClick();
        started(password, ACT_BindHZ_Success.class);
        // Kept to check that the later WeChat sign-in lands on this same new account.
        int userId = UserManager.getInstance(password).getUserId();

        UserManager.getInstance(regist).setSession("");
        ACT_Regist again = Robolectric.buildActivity(ACT_Regist.class).setup().get();
        again.findViewById(com.dradera.mobile.CKtpybx.R.id.tv_login_weixin).performClick();
        answerFromWeChat();
        assertTrue(waitUntil(() -> UserManager.getInstance(again).isLogin()));
        assertEquals(userId, UserManager.getInstance(again).getUserId());
    }

    @Test
    public void alipayLauncherReportsTheUnpaidAnswer() throws Exception {
        final List<Message> results = new ArrayList<>();
        PayLauncher.startPayment("partner=\"1\"&out_trade_no=\"A100\"", activity, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The copy is needed because the looper recycles a Message once handleMessage
                // returns.
                results.add(Message.obtain(msg));
            }
        });
        waitFor(results);
        // The answer arrives with what set to 1. Its status string parses to 4000, which maps to
        // the failed-payment message.
        assertEquals(1, results.get(0).what);
        int code = PayResultCodes.parseResultCode((String) results.get(0).obj);
        assertEquals(4000, code);
        assertEquals("订单支付失败", PayResultCodes.getResultMessage(String.valueOf(code)));
    }

    @Test
    public void audioPlayerMovesThroughItsStates() {
        String voice = "https://example.com/voice/1.mp3";
        // Robolectric's media player plays only sources registered this way: a duration of 3000 ms
        // and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<String> events = new ArrayList<>();
        AudioPlayer player = AudioPlayer.getInstance();
        player.setListener(new PlayerCallback() {
            @Override
            public void onCompletion() {
                events.add("completion");
            }

            @Override
            public void onError(int what, int extra) {
                events.add("error");
            }

            @Override
            public void onPrepared() {
                events.add("prepared");
            }

            @Override
            public void onUpdate(int second, int duration) {
                // Progress ticks repeat, so "update" is stored once to keep the event list
                // predictable.
                if (!events.contains("update")) {
                    events.add("update");
                }
            }
        });
        player.load(voice);
        // The state is still idle right after load. Preparation and the start of playback happen
        // when the main looper idles.
        assertEquals(AudioPlayer.PLAY_STATE_IDLE, player.getPlayState());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioPlayer.PLAY_STATE_PLAY, player.getPlayState());
        assertTrue(player.isPlaying());
        player.pause();
        assertEquals(AudioPlayer.PLAY_STATE_PAUSE, player.getPlayState());
        player.play();
        // Playback end is simulated, and the state returns to idle.
        shadowOf(player.player).invokeCompletionListener();
        assertEquals(AudioPlayer.PLAY_STATE_IDLE, player.getPlayState());
        assertEquals("prepared", events.get(0));
        assertTrue(events.contains("completion"));

        // a player error while playing, then the player is done with: its progress ticks end
        player.load(voice);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        // Raises a player error during playback, which must reach onError.
        shadowOf(player.player).invokeErrorListener(1, 0);
        assertTrue(events.contains("error"));
        AudioPlayer.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // After destroy and one more second of looper time, no task is left scheduled: the
        // progress ticks have stopped.
        assertEquals(java.time.Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void pushedMessageBecomesANotificationWhoseTapOpensTheNamedPage() throws Exception {
        HzService service = Robolectric.buildService(HzService.class).create().get();
        Intent push = new Intent(activity, HzService.class).setAction("com.dradera.mobile.ACTION_PUSH_DATA_PARSE");
        // The push payload is a JSON string under "intent_data". The action selects the parsing
        // path.
        push.putExtra("intent_data", "{\"Title\":\"保单到期提醒\",\"Content\":\"您的保单将于明天到期\",\"MsgType\":2,\"MsgID\":77,"
                + "\"Data\":{\"Url\":\"https://m.insurer.example/renewal/77\"}}");
        // onHandleIntent is not accessible from here, so reflection calls it directly, on the test
        // thread.
        java.lang.reflect.Method handle = HzService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, push);

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is stored under the message's MsgID, 77.
        Notification notification = shadowOf(manager).getNotification(77);
        assertEquals("保单到期提醒", shadowOf(notification).getContentTitle().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.dradera.mobile.ACTION_NOTIFY", tap.getAction());

        // Passing the tap intent to HzPushReceiver must open ACT_WebView with the pushed URL and
        // the MsgID.
        new HzPushReceiver().onReceive(activity, tap);
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.dradera.mobile.CKtpybx.act.ACT_WebView", opened.getComponent().getClassName());
        assertEquals("https://m.insurer.example/renewal/77", opened.getStringExtra("intent_data"));
        assertEquals(77, opened.getIntExtra("MsgID", 0));
    }
}

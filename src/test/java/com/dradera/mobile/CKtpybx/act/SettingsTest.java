/*
 * Runs the settings and account screens end to end against the backend: the account record,
 * nickname, avatar upload, mobile and email binding, password change, cache clearing, sign-out and
 * feedback. Most tests sign in first, then build each screen from the intent the previous one
 * started, so a flow follows the app's own navigation. The me helper fetches the current user
 * record through ApiClient and waits until its callback has filled it. That record both opens the
 * account-information screen and confirms that a change was stored. Codes for SMS, mail and
 * on-screen checks are read from the backend or the screen, and each wrong code is chosen so it
 * cannot equal the right one.
 */
package com.dradera.mobile.CKtpybx.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.UserInfoRps;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.core.utils.JsonUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, the account's information and security, help and feedback. */
public class SettingsTest extends AppTest {

    /**
     * Reads a TextView's text by id; a missing id or a view of another type makes the cast or the
     * call fail.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The signed-in user's record, as ACT_MyPrivilege hands it to the account information. */
    static UserInfoRps me() {
        // A one-element array lets the anonymous callback store the result, since locals it
        // captures must be effectively final.
        final UserInfoRps[] info = new UserInfoRps[1];
        com.dradera.mobile.CKtpybx.net.ApiClient.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .getUserInfo(new com.dradera.mobile.CKtpybx.net.base.ResponseCallback() {
                    public void onPreExecute(String s) {
                    }

                    public void onAsyncParse(com.dradera.mobile.CKtpybx.net.base.ResponseBean b) {
                    }

                    // Only onSuccess fills the slot; on failure it stays null, so the wait below
                    // returns false and the assertion fails.
                    public void onSuccess(com.dradera.mobile.CKtpybx.net.base.ResponseBean b) {
                        info[0] = JsonUtils.fromJson(b.getData(), UserInfoRps.class);
                    }

                    public void onFailed(com.dradera.mobile.CKtpybx.net.base.ResponseBean b) {
                    }

                    public void onFinished(com.dradera.mobile.CKtpybx.net.base.ResponseBean b) {
                    }
                });
        // The request is asynchronous, so the method waits until the callback has run before
        // returning the record.
        assertTrue(waitUntil(() -> info[0] != null));
        return info[0];
    }

    @Test
    public void ownRecordIsSavedAndReadBackOnReopening() {
        PayTest.signedIn("lisi", "ls654321");
        // Both screens open with this same intent and the record fetched before the save, so new
        // values on the second screen must come from reloading, not from the extra.
        Intent open = new Intent().putExtra("intent_data", me());
        final ACT_MyAccountInfo info = Robolectric.buildActivity(ACT_MyAccountInfo.class, open).setup().get();
        // The name is waited on because the screen fills its fields after loading.
        assertTrue(waitUntil(() -> "李四".equals(((TextView) info.findViewById(R.id.et_name)).getText().toString())));
        assertEquals("lisi", text(info, R.id.tv_account_info_username));
        ((TextView) info.findViewById(R.id.et_ename)).setText("LEE SI");
        ((TextView) info.findViewById(R.id.et_address_more)).setText("深南大道100号");
        // The expected toast is read from the app's resources, so the check follows whatever
        // string marks a successful save.
        assertTrue(toasted(info.getString(R.string.save_success), () -> info.findViewById(R.id.btn_save).performClick()));

        final ACT_MyAccountInfo again = Robolectric.buildActivity(ACT_MyAccountInfo.class, open).setup().get();
        assertTrue(waitUntil(() -> "LEE SI".equals(((TextView) again.findViewById(R.id.et_ename)).getText().toString())));
        assertEquals("深南大道100号", ((TextView) again.findViewById(R.id.et_address_more)).getText().toString());
        // the screen has no mobile field: the record keeps its mobile
        assertEquals("13900000002", backend().contacts().of(1002).stream()
                .filter(c -> c.get("relationship").getAsInt() == 1).findFirst().get().get("mobile").getAsString());
    }

    @Test
    public void newNicknameIsSavedAndShownOnTheAccountInformation() {
        PayTest.signedIn("zhoujiu", "zj123456");
        final ACT_MyAccountInfo info = Robolectric.buildActivity(ACT_MyAccountInfo.class, new Intent().putExtra("intent_data", me())).setup().get();
        // The nickname row starts the editing screen, which is built from the started intent.
        info.findViewById(R.id.tv_account_info_nickname).performClick();
        ACT_ModifyAccountNickName nickname = Robolectric.buildActivity(ACT_ModifyAccountNickName.class,
                started(info, ACT_ModifyAccountNickName.class)).setup().get();
        SignInTest.type(nickname, R.id.etd_new_nickname, "小周九");
        nickname.findViewById(R.id.btn_confirm_modify).performClick();
        assertTrue(waitUntil(nickname::isFinishing));
        // Both the stored record and the still-open info screen show the new nickname, so the info
        // screen updates without being rebuilt.
        assertEquals("小周九", me().Nickname);
        assertEquals("小周九", text(info, R.id.tv_account_info_nickname));
    }

    @Test
    public void pickedPictureIsClippedUploadedAndBecomesTheAvatar() throws Exception {
        PayTest.signedIn("zhangsan", "zs123456");
        final ACT_MyAccountInfo info = Robolectric.buildActivity(ACT_MyAccountInfo.class, new Intent().putExtra("intent_data", me())).setup().get();
        // The avatar screen runs beside the info screen, which must stay open throughout.
        ActivityController<ACT_MySettingTouXiang> controller = Robolectric.buildActivity(ACT_MySettingTouXiang.class).setup();
        ACT_MySettingTouXiang avatar = controller.get();
        avatar.findViewById(R.id.bt_select_picture).performClick();
        // The pick request is taken from the screen so its result can be delivered back to it.
        Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;

        // A 40 by 40 solid-colour PNG is written to the cache dir and handed back as the picked
        // picture in place of a gallery pick.
        java.io.File picture = new java.io.File(avatar.getCacheDir(), "picked.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7BD6);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering RESULT_OK with the file URI to the pending pick request makes the screen
        // start the clip screen for result.
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        org.robolectric.shadows.ShadowActivity.IntentForResult clip = shadowOf(avatar).getNextStartedActivityForResult();
        assertEquals(ACT_ClipImage.class.getName(), clip.intent.getComponent().getClassName());

        ACT_ClipImage clipping = Robolectric.buildActivity(ACT_ClipImage.class, clip.intent).setup().visible().get();
        clipping.findViewById(R.id.btn_confrm).performClick();
        // The clip screen reports result code 100, not RESULT_OK, and that same code is passed
        // back when the result is delivered.
        assertEquals(100, shadowOf(clipping).getResultCode());
        // The clipped bytes are kept to compare with what the backend stored.
        byte[] clipped = shadowOf(clipping).getResultIntent().getByteArrayExtra("bitmap_data");
        assertTrue(toasted("上传成功", () -> shadowOf(avatar).receiveResult(clip.intent, 100, shadowOf(clipping).getResultIntent())));

        // The upload is asynchronous; the avatar address changes to a files path once the picture
        // is stored.
        assertTrue(waitUntil(() -> me().Avatar != null && me().Avatar.contains("/files/avatar/")));
        String address = me().Avatar;
        // The backend's file key is the part after "/files/": for "x/files/avatar/a.png" it is
        // "avatar/a.png". The stored bytes must equal the clipped bytes exactly.
        assertArrayEquals(clipped, backend().profile().file(address.substring(address.indexOf("/files/") + "/files/".length())));
        assertFalse(info.isFinishing());
        // the screen shows the uploaded picture, fetched from the stand-in, half a second later
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        final android.widget.ImageView shown = (android.widget.ImageView) avatar.findViewById(R.id.iv_touxiang);
        // The shown image must be a bitmap not created from the default head drawable, so the
        // placeholder alone cannot pass.
        assertTrue(waitUntil(() -> shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && shadowOf(((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap()).getCreatedFromResId() != R.drawable.leftbar_photo_head_normal2x));
    }

    @Test
    public void boundMobileChangesAfterThePasswordAndItsCodeAndWrongOnesAreRefused() {
        PayTest.signedIn("zhoujiu", "zj123456");
        ACT_ChangeBindMobile change = Robolectric.buildActivity(ACT_ChangeBindMobile.class, new Intent()
                .putExtra("intent_data", true).putExtra("intent_data2", "13600000008").putExtra("account_psw_safelevel", 2)).setup().get();
        // The bound mobile passed as intent_data2 is what the screen shows.
        assertEquals("13600000008", text(change, R.id.tv_bind_mobile));
        change.findViewById(R.id.btn_change).performClick();
        ACT_ChangeBindMobile_Authentication_PSW password = Robolectric.buildActivity(ACT_ChangeBindMobile_Authentication_PSW.class,
                started(change, ACT_ChangeBindMobile_Authentication_PSW.class)).setup().get();
        SignInTest.type(password, R.id.etwd_login_psw, "wrong123");
        // A wrong login password draws the error toast; the right one then moves on to binding.
        assertTrue(toasted("登录密码错误", () -> password.findViewById(R.id.btn_next_step).performClick()));
        SignInTest.type(password, R.id.etwd_login_psw, "zj123456");
        password.findViewById(R.id.btn_next_step).performClick();

        final ACT_ChangeBindMobile_Bind bind = Robolectric.buildActivity(ACT_ChangeBindMobile_Bind.class,
                started(password, ACT_ChangeBindMobile_Bind.class)).setup().get();
        // textedCode is given the new mobile; the code it returns is the one later accepted.
        String code = SignInTest.textedCode(bind, R.id.etwd_new_mobile, "13600000018");
        // The wrong code is whichever of 000000 and 111111 differs from the real one, so it can
        // never equal it.
        SignInTest.type(bind, R.id.etwd_msg_code, "000000".equals(code) ? "111111" : "000000");
        assertTrue(toasted("短信验证码错误", () -> bind.findViewById(R.id.btn_submit).performClick()));
        SignInTest.type(bind, R.id.etwd_msg_code, code);
        bind.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitUntil(bind::isFinishing));
        // Once the bind screen finishes, the record's mobile is the new number.
        assertEquals("13600000018", me().Mobile);
    }

    @Test
    public void identityProvenByACodeToTheBoundMobileLeadsToBindingTheNewOne() {
        PayTest.signedIn("13900000002", "ls654321");
        final ACT_ChangeBindMobile_Authentication_SMS sms = Robolectric.buildActivity(ACT_ChangeBindMobile_Authentication_SMS.class,
                new Intent().putExtra("Mobile_Str", "13900000002")).setup().get();
        // The code is the one texted to the bound mobile for this screen.
        String code = texted("13900000002", sms);
        // As in the previous test, the wrong code is whichever of the two fixed values differs
        // from the real one.
        SignInTest.type(sms, R.id.etwd_msg_code, "000000".equals(code) ? "111111" : "000000");
        assertTrue(toasted("短信验证码错误", () -> sms.findViewById(R.id.btn_next_step).performClick()));
        SignInTest.type(sms, R.id.etwd_msg_code, code);
        sms.findViewById(R.id.btn_next_step).performClick();
        // A right code leads to the bind screen; only that launch is checked.
        started(sms, ACT_ChangeBindMobile_Bind.class);
    }

    @Test
    public void accountWithoutAMobileBindsOne() {
        PayTest.signedIn("sunba", "sb123456");
        // visible() attaches the window so that isShown can report true for the unbound layout.
        ACT_MyBindMobile unbound = Robolectric.buildActivity(ACT_MyBindMobile.class).setup().visible().get();
        // signing in without a mobile opens the page that asks for the rest of the profile too
        started(unbound, ACT_Perfect_Information.class);
        assertTrue(unbound.findViewById(R.id.ll_no_Bind_Mobile).isShown());
        // MyButton starts the binding flow.
        unbound.findViewById(R.id.MyButton).performClick();
        // the account has a login password: it proves it first
        ACT_MyBindMobile2 identity = Robolectric.buildActivity(ACT_MyBindMobile2.class, started(unbound, ACT_MyBindMobile2.class)).setup().get();
        SignInTest.type(identity, R.id.etwd_login_pw, "wrong123");
        // shownCode lets the rolling display settle before reading, so the typed code matches the
        // one displayed.
        SignInTest.type(identity, R.id.etwd_code, shownCode(identity));
        assertTrue(toasted("登录密码错误", () -> identity.findViewById(R.id.btn_check).performClick()));
        // a wrong check code is refused before the password is sent
        SignInTest.type(identity, R.id.etwd_login_pw, "sb123456");
        String shown = shownCode(identity);
        // The wrong check code is whichever of 0000 and 1111 differs from the shown one.
        SignInTest.type(identity, R.id.etwd_code, "0000".equals(shown) ? "1111" : "0000");
        identity.findViewById(R.id.btn_check).performClick();
        // The error appears in the code field's own tv_error, and no screen has been started.
        assertEquals("验证码错误", ((TextView) identity.findViewById(R.id.etwd_code).findViewById(R.id.tv_error)).getText().toString());
        assertEquals(null, shadowOf(identity).peekNextStartedActivity());
        // The shown code is read again after the failed check so the typed value matches what the
        // screen now displays.
        SignInTest.type(identity, R.id.etwd_code, shownCode(identity));
        identity.findViewById(R.id.btn_check).performClick();
        final ACT_MyBindMobile3 bind = Robolectric.buildActivity(ACT_MyBindMobile3.class, started(identity, ACT_MyBindMobile3.class)).setup().get();
        SignInTest.type(bind, R.id.etwd_phone, "13600000007");
        SignInTest.type(bind, R.id.etwd_code, texted("13600000007", bind));
        bind.findViewById(R.id.btn_bind_mobile).performClick();
        // The success screen receives the bound number, and the record then reports the mobile as
        // authenticated.
        assertEquals("13600000007", started(bind, ACT_MyBindMobileSuccess.class).getStringExtra("intent_data"));
        assertTrue(me().AuthMobile);
    }

    /** The check code that the screen shows once its roll has settled. */
    static String shownCode(Activity screen) {
        // Advances the main looper's clock by one second so the rolling code has settled before it
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return text(screen, R.id.tv_login_code);
    }

    @Test
    public void emailIsBoundWithTheMailedCodeAfterThePasswordCheck() {
        PayTest.signedIn("zhoujiu", "zj123456");
        ACT_ChangeMailBox_Authentication_MailBox current = Robolectric.buildActivity(ACT_ChangeMailBox_Authentication_MailBox.class,
                new Intent().putExtra("Bind_Email", "zhoujiu@example.com")).setup().get();
        current.findViewById(R.id.btn_change_mailbox).performClick();
        ACT_ChangeBindMailBox_Authentication_PSW password = Robolectric.buildActivity(ACT_ChangeBindMailBox_Authentication_PSW.class,
                started(current, ACT_ChangeBindMailBox_Authentication_PSW.class)).setup().get();
        SignInTest.type(password, R.id.etwd_login_psw, "zj123456");
        password.findViewById(R.id.btn_next_step).performClick();
        Intent next = started(password, ACT_BindMailBox_Authentication_MailBox.class);

        final ACT_BindMailBox_Authentication_MailBox mailbox = Robolectric.buildActivity(ACT_BindMailBox_Authentication_MailBox.class,
                next.putExtra("user_has_mailbox", true)).setup().get();
        assertTrue(waitUntil(() -> "zhoujiu@example.com".equals(((com.dradera.mobile.app.widget.EditTextWithDel) mailbox.findViewById(R.id.etwd_new_mailbox)).getTextView().getText().toString())));
        SignInTest.type(mailbox, R.id.etwd_new_mailbox, "zhou2@example.com");
        mailbox.findViewById(R.id.btn_send_authentication_mail).performClick();
        ACT_BindMailBox_Confirm confirm = Robolectric.buildActivity(ACT_BindMailBox_Confirm.class,
                started(mailbox, ACT_BindMailBox_Confirm.class)).setup().get();
        // The code is the last six characters of the newest mail sent to the new address.
        String mail = backend().accounts().lastMail("zhou2@example.com");
        SignInTest.type(confirm, R.id.etd_mailbox_authentication_code, mail.substring(mail.length() - 6));
        confirm.findViewById(R.id.btn_confirm_bind).performClick();
        assertTrue(waitUntil(confirm::isFinishing));
        assertEquals("zhou2@example.com", me().Email);
        // The record holds the new address and marks it authenticated.
        assertTrue(me().AuthEmail);
    }

    @Test
    public void newPasswordNeedsTheOldOneAndThenAloneSignsIn() {
        PayTest.signedIn("sunba", "sb123456");
        ACT_MyUpdatePwd update = Robolectric.buildActivity(ACT_MyUpdatePwd.class).setup().get();
        // what signing in opened is not this screen's doing
        while (shadowOf(update).getNextStartedActivity() != null) {
        }
        // All three fields are filled, so the current password is the only thing wrong.
        SignInTest.type(update, R.id.etwd_cur_pwd, "wrong123");
        SignInTest.type(update, R.id.etwd_new_pwd, "sb654321");
        SignInTest.type(update, R.id.etwd_confirm_new_pwd, "sb654321");
        assertTrue(toasted("当前密码错误", () -> update.findViewById(R.id.btn_over).performClick()));
        SignInTest.type(update, R.id.etwd_cur_pwd, "sb123456");
        update.findViewById(R.id.btn_over).performClick();
        started(update, ACT_DraderaMainTabNew.class);
        // the change ended the session
        Robolectric.buildActivity(ACT_MyHzMoney.class).setup();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.dradera.mobile.app.dialog.ClearSessionDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // signing in again from the dialog takes the new password
        final android.app.Dialog ended = ShadowDialog.getLatestDialog();
        // bt_left is the dialog's sign-in-again choice; the dialog must close before the login
        // screen is built.
        ended.findViewById(R.id.bt_left).performClick();
        assertTrue(waitUntil(() -> !ended.isShowing()));

        ACT_Login login = Robolectric.buildActivity(ACT_Login.class).setup().get();
        // The old password is refused with a toast, and the new one then signs in.
        assertTrue(toasted("账号或密码错误", () -> AccountScreensTest.signIn(login, "sunba", "sb123456")));
        AccountScreensTest.signIn(login, "sunba", "sb654321");
        assertTrue(waitUntil(login::isFinishing));
    }

    @Test
    public void settingsClearTheCacheShowAboutAndSignOutToTheSignedOutMyTab() {
        PayTest.signedIn("zhangsan", "zs123456");
        final ACT_DraderaMainTabNew main = Robolectric.buildActivity(ACT_DraderaMainTabNew.class,
                new Intent().putExtra(ACT_DraderaMainTabNew.RL_MODULE, 3)).setup().get();
        ActivityController<ACT_MySetting> controller = Robolectric.buildActivity(ACT_MySetting.class).setup();
        ACT_MySetting settings = controller.get();
        // The security text loads asynchronously; it must show the level before the other checks
        // run.
        assertTrue(waitUntil(() -> text(settings, R.id.tv_zhaq).contains("高")));
        assertTrue(toasted("清除成功!", () -> settings.findViewById(R.id.rl_clear_cache).performClick()));

        settings.findViewById(R.id.tv_about_hz).performClick();
        ACT_MyAboutHZ about = Robolectric.buildActivity(ACT_MyAboutHZ.class, started(settings, ACT_MyAboutHZ.class)).setup().get();
        assertEquals("版本 1.0", text(about, R.id.tv_version));
        about.findViewById(R.id.tv_server_clause).performClick();
        // The service clause opens the link screen with the protocol page as its data.
        assertEquals("https://m.company.example/Protocol", started(about, ACT_MyAboutHZLink.class).getStringExtra("intent_data"));
        // Pausing and resuming returns settings to the front after the about screens.
        controller.pause().resume();

        settings.findViewById(R.id.tv_exit).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        // bt_right confirms the sign-out dialog.
        confirm.findViewById(R.id.bt_right).performClick();
        started(settings, ACT_Login.class);
        // Sign-out starts the login screen and leaves no signed-in user.
        assertFalse(UserManager.getInstance(settings).isLogin());
        // The main screen built before sign-out switches to its signed-out header, while the
        // signed-in header turns INVISIBLE rather than GONE.
        assertTrue(waitUntil(() -> main.findViewById(R.id.rl_head_my_noLogin).getVisibility() == android.view.View.VISIBLE));
        assertEquals(android.view.View.INVISIBLE, main.findViewById(R.id.rl_head_my_yesLogin).getVisibility());
    }

    @Test
    public void feedbackFromTheHelpPageIsRefusedEmptyAndKeptWhenWritten() {
        ACT_MyHelpOrFAQ help = Robolectric.buildActivity(ACT_MyHelpOrFAQ.class).setup().get();
        help.findViewById(R.id.ll_feedback).performClick();
        ACT_MyFeedBack feedback = Robolectric.buildActivity(ACT_MyFeedBack.class, started(help, ACT_MyFeedBack.class)).setup().get();
        // Submitting with empty content is refused with the resource toast.
        assertTrue(toasted(feedback.getString(R.string.feedback_content_is_not_null), () -> feedback.findViewById(R.id.btn_submit).performClick()));
        // The stored count is read after the refused submit; the new entry is expected at that
        // index.
        int before = backend().profile().feedback().size();

        ((TextView) feedback.findViewById(R.id.et_content)).setText("希望增加宠物保险");
        // The counter shows characters typed against a 300 limit: the eight-character text gives
        // 8/300.
        assertEquals("8/300", text(feedback, R.id.et_content_count));
        SignInTest.type(feedback, R.id.etwd_contact_method, "13800000001");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitUntil(feedback::isFinishing));
        // The new entry sits at index before, right after all earlier entries, with the text and
        // contact as typed.
        JsonObject kept = backend().profile().feedback().get(before);
        assertEquals("希望增加宠物保险", kept.get("suggest").getAsString());
        assertEquals("13800000001", kept.get("contact").getAsString());
    }
}

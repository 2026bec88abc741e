/*
 * Each test starts from boundToTheFirst, which signs in, binds the first counselor offered by the
 * chooser and returns the chat intent the chooser starts. mine() builds the extras that the score,
 * comment and record screens read to know the bound counselor. Screens load asynchronously, so
 * checks wait until a visible value or an adapter appears before reading it. The score test
 * switches accounts partway through to show a rating is kept per user.
 */
package com.dradera.mobile.CKtpybx.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.CounselorBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Counselors: choosing and binding one, its detail and comments, scoring it, its service record, chatting. */
public class CounselorsTest extends AppTest {

    /**
     * The chat address that the chooser, the record screen and the chat page must all carry.
     */
    static final String CHAT = "https://m.insurer.example/counselor/chat?no=C001";

    /** Signs in and binds the first counselor from the chooser, which then opens the chat. */
    static Intent boundToTheFirst(String account, String password) {
        PayTest.signedIn(account, password);
        final ACT_ChoseCounselorNew chooser = Robolectric.buildActivity(ACT_ChoseCounselorNew.class).setup().visible().get();
        // Waits for the pager's adapter, meaning the counselor list has loaded, before pressing
        // the choose button.
        assertTrue(waitUntil(() -> chooser.jazzy_viewpager.getAdapter() != null));
        chooser.findViewById(R.id.btn_chose_counselor).performClick();
        return started(chooser, ACT_CounselorChat.class);
    }

    static Intent mine() {
        // The extra keys must match the names the counselor screens read.
        return new Intent().putExtra("counselor_NO", "C001").putExtra("counselor_name", "王顾问")
                .putExtra("chatUrl", CHAT).putExtra("serviceDays", 1);
    }

    @Test
    public void chosenCounselorIsBoundAndItsChatOpens() {
        Intent chat = boundToTheFirst("zhangsan", "zs123456");
        assertEquals(CHAT, chat.getStringExtra("chatUrl"));
        assertEquals("王顾问", chat.getStringExtra("counselor_name"));

        final ACT_CounselorChat page = Robolectric.buildActivity(ACT_CounselorChat.class, chat).setup().get();
        // Robolectric's web view renders nothing, but its shadow records the last loaded URL,
        // which is polled here.
        assertTrue(waitUntil(() -> CHAT.equals(shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl())));
    }

    @Test
    public void myCounselorsDetailShowsItsScoresAndLeadsToAllItsComments() {
        boundToTheFirst("lisi", "ls654321");
        final ACT_CounselorDetail detail = Robolectric.buildActivity(ACT_CounselorDetail.class).setup().visible().get();
        // The counselor's name appearing means the detail has loaded, so the scores below are
        // filled in.
        assertTrue(waitUntil(() -> "王顾问".equals(((TextView) detail.findViewById(R.id.tv_bind_counselor_name)).getText().toString())));
        assertTrue(detail.findViewById(R.id.honor_achive).isShown());
        float[] parts = new float[3];
        int[] texts = {R.id.tv_ProfessionalScore, R.id.tv_ServiceAttitudeScore, R.id.tv_ResponseSpeedScore};
        for (int i = 0; i < 3; i++) {
            parts[i] = Float.parseFloat(((TextView) detail.findViewById(texts[i])).getText().toString());
        }
        // The overall score is the mean of the three parts rounded to one decimal; for 4.8, 4.6
        // and 4.9 that is 14.3 / 3 = 4.7667, ×10 = 47.667, rounded to 48, giving 4.8.
        assertEquals(Math.round((parts[0] + parts[1] + parts[2]) / 3 * 10) / 10f,
                Float.parseFloat(((TextView) detail.findViewById(R.id.tv_SynthesizeScore)).getText().toString()), 0.001);
        // The detail shows two comments and a visible link to the full list.
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_comment_counselor)).getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_show_all_comments).getVisibility());
        detail.findViewById(R.id.ll_show_all_comments).performClick();
        final ACT_CounselorComment comments = Robolectric.buildActivity(ACT_CounselorComment.class,
                started(detail, ACT_CounselorComment.class)).setup().get();
        // The adapter can be null before the first load, so the null check comes before the count.
        assertTrue(waitUntil(() -> rows(comments.getWindow().getDecorView(), R.id.ptrlv_pro_list) != null
                && rows(comments.getWindow().getDecorView(), R.id.ptrlv_pro_list).getCount() >= 2));
    }

    /** Drags a score slider to the end of its track. */
    static void rate(ACT_CounselorScore score, int slider) {
        // Reads the width, so the slider must already be laid out, which is why the score screen
        // is built with visible(); a press and release at the right edge set the slider to its
        // maximum.
        View bar = score.findViewById(slider);
        float x = bar.getWidth();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void scoreNeedsEveryItemRatedAndThenJoinsTheCommentsAndIsKeptForItsUserAlone() {
        boundToTheFirst("zhangsan", "zs123456");
        final ACT_CounselorScore score = Robolectric.buildActivity(ACT_CounselorScore.class, mine()).setup().visible().get();
        ((TextView) score.findViewById(R.id.et_evaluate_counselor)).setText("非常专业，推荐");
        // A comment alone is refused with a toast and the screen stays open.
        assertTrue(toasted("请为顾问的每一项打分", () -> score.findViewById(R.id.btn_submit).performClick()));
        assertFalse(score.isFinishing());

        rate(score, R.id.mpv_professional);
        rate(score, R.id.mpv_service);
        rate(score, R.id.mpv_response);
        // A slider set to its maximum shows 5.0.
        assertEquals("5.0", ((TextView) score.findViewById(R.id.tv_professional_score)).getText().toString());
        score.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitUntil(score::isFinishing));

        final ACT_CounselorComment comments = Robolectric.buildActivity(ACT_CounselorComment.class, mine()).setup().get();
        assertTrue(waitUntil(() -> rows(comments.getWindow().getDecorView(), R.id.ptrlv_pro_list) != null
                && rows(comments.getWindow().getDecorView(), R.id.ptrlv_pro_list).getCount() > 0));
        // The comment just sent is the first item of the list.
        assertEquals("非常专业，推荐", ((CounselorBean.CommentsBean) rows(comments.getWindow().getDecorView(), R.id.ptrlv_pro_list).getItem(0)).Comment);

        // the same user finds the rating kept and can send it again as it is
        final ACT_CounselorScore again = Robolectric.buildActivity(ACT_CounselorScore.class, mine()).setup().visible().get();
        // Reopening as the same user restores the saved rating and comment; it waits because they
        // load asynchronously.
        assertTrue(waitUntil(() -> "5.0".equals(((TextView) again.findViewById(R.id.tv_response_score)).getText().toString())));
        assertEquals("非常专业，推荐", ((TextView) again.findViewById(R.id.et_evaluate_counselor)).getText().toString());
        again.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitUntil(again::isFinishing));

        // another account's screen starts empty
        PayTest.signedIn("lisi", "ls654321");
        final ACT_CounselorScore other = Robolectric.buildActivity(ACT_CounselorScore.class, mine()).setup().visible().get();
        // Waits for the slider to be laid out, so that the screen has settled before the empty
        // comment is checked.
        assertTrue(waitUntil(() -> other.findViewById(R.id.mpv_professional).getWidth() > 0));
        assertEquals("", ((TextView) other.findViewById(R.id.et_evaluate_counselor)).getText().toString());
    }

    @Test
    public void serviceRecordShowsTheBindingAndLeadsToTheChatWhereTheCounselorIsDialled() throws Exception {
        boundToTheFirst("zhoujiu", "zj123456");
        final ACT_CounselorServiceRecord record = Robolectric.buildActivity(ACT_CounselorServiceRecord.class, mine()).setup().get();
        final ListView rows = (ListView) record.findViewById(R.id.ll_record_detail);
        // A fresh binding gives exactly one record.
        assertTrue(waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
        // Builds the row straight from the adapter, so its text and button can be used without
        // waiting for the list to draw.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("王顾问成为您的专属顾问", ((TextView) row.findViewById(R.id.service_record_text)).getText().toString());
        row.findViewById(R.id.service_record_btn).performClick();
        Intent chat = started(record, ACT_CounselorChat.class);
        assertEquals(CHAT, chat.getStringExtra("chatUrl"));

        // the chat page dials the counselor through the app
        ACT_CounselorChat page = Robolectric.buildActivity(ACT_CounselorChat.class, chat).setup().get();
        // The chat page adds a JavaScript interface named "basics"; getDeclaredMethod with
        // setAccessible reaches callPhone whatever its access level.
        Object bridge = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getJavascriptInterface("basics");
        java.lang.reflect.Method callPhone = bridge.getClass().getDeclaredMethod("callPhone", String.class);
        callPhone.setAccessible(true);
        callPhone.invoke(bridge, "4001000101");
        // The dial intent is read from the application's queue of started activities.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001000101", dial.getDataString());
    }
}

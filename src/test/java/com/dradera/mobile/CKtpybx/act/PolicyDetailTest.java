/*
 * Drives the policy-detail screen of a policy in force through its three actions: downloading the
 * policy document, writing a comment, and opening a renewal. Each test starts from policyInForce,
 * which signs in and waits for the policy name to appear, so later clicks act on loaded data. The
 * downloaded file is found by reading its path out of the dialog text. Comment effects are checked
 * against the backend's wallet and product records, comparing values taken before and after the
 * submission. The comment test builds two comment screens from one started intent, so both
 * submissions target the same policy.
 */
package com.dradera.mobile.CKtpybx.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.dialog.SimpleDialog;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class PolicyDetailTest extends AppTest {

    /** Signs in as lisi and opens the detail of the policy in force, once it has loaded. */
    static ACT_InsureDetailV2 policyInForce() {
        // Sign-in comes before the screen is built, so the screen is created with a session
        // already in place.
        PayTest.signedIn("lisi", "ls654321");
        // The policy number goes in as a long extra; the renewal test later expects it back as a
        // string.
        final ACT_InsureDetailV2 detail = Robolectric.buildActivity(ACT_InsureDetailV2.class,
                new Intent().putExtra("insure_num", 100000000005L)).setup().get();
        // The policy name is the loaded marker: until it shows, the detail answer has not been
        // applied to the views.
        assertTrue(waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_insure_name)).getText().toString()
                .equals("康宁百万医疗险标准版")));
        return detail;
    }

    /** The text on the view tree that holds the part. */
    static String text(View view, String part) {
        // Walks the view tree in the order ProductDetailTest.all returns it, so the earliest text
        // view containing the part wins; returns null when none contains it.
        for (TextView text : ProductDetailTest.all(view, TextView.class)) {
            if (text.getText().toString().contains(part)) {
                return text.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void policyDocumentDownloadsAsAPdfFile() throws Exception {
        ACT_InsureDetailV2 detail = policyInForce();
        detail.findViewById(R.id.tv_insure_detail_download_policy).performClick();
        // The download ends asynchronously, so the wait needs a SimpleDialog that is both the
        // latest dialog and showing.
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SimpleDialog && ShadowDialog.getLatestDialog().isShowing()));
        String message = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存地址为：");
        // The path runs from the first slash to the first line break of the message; for a message
        // like "label/dir/100000000005.pdf\nmore" it gives "/dir/100000000005.pdf". A message with
        // no slash or no line break makes substring throw.
        File file = new File(message.substring(message.indexOf('/'), message.indexOf('\n')));
        assertEquals("100000000005.pdf", file.getName());
        // ISO-8859-1 maps each byte to exactly one char, so the prefix check compares the raw PDF
        // header bytes.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF-1.4"));

        // Dismissing first keeps the next wait from being satisfied by this old dialog.
        ShadowDialog.getLatestDialog().dismiss();
        // With external storage unmounted, the same download is expected to save under the app's
        // own files directory instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        detail.findViewById(R.id.tv_insure_detail_download_policy).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SimpleDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存地址为：")
                .contains(new File(detail.getFilesDir(), "DraderaDownload/100000000005.pdf").getPath()));
    }

    @Test
    public void aCommentEarnsGoldOnceAndJoinsTheProductComments() throws Exception {
        ACT_InsureDetailV2 detail = policyInForce();
        // Visibility is asserted separately because performClick would still fire the listener on
        // a hidden view.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_order_manager_evaluate).getVisibility());
        detail.findViewById(R.id.tv_order_manager_evaluate).performClick();
        // The intent the detail screen started is kept and reused for both comment screens below.
        Intent intent = started(detail, ACT_Comment.class);
        // The balance is read before submitting, so the reward is checked as a difference rather
        // than an absolute amount.
        int gold = backend().wallet().wallet(1002).get("UsableGold").getAsInt();

        final ACT_Comment comment = Robolectric.buildActivity(ACT_Comment.class, intent).setup().get();
        ((EditText) comment.findViewById(R.id.comment_content)).setText(" 理赔很快 ");
        ((android.widget.RatingBar) comment.findViewById(R.id.professional_score_comment)).setRating(3);
        ((android.widget.RatingBar) comment.findViewById(R.id.service_attitude_score_comment)).setRating(4);
        ((android.widget.RatingBar) comment.findViewById(R.id.response_speed_score_comment)).setRating(2);
        // The three rating bars are expected to write through to mEvaluation in the order
        // description, attitude, speed: 3, 4, 2.
        assertEquals(java.util.Arrays.asList(3, 4, 2), java.util.Arrays.asList(comment.mEvaluation.getDescLevel(),
                comment.mEvaluation.getAttitudeLevel(), comment.mEvaluation.getSpeedLevel()));
        comment.findViewById(R.id.submit_comment).performClick();
        // Submission is asynchronous; the screen finishing is the sign that the answer came back.
        assertTrue(waitUntil(comment::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        // Exactly ten gold is credited for the first comment: a balance of 50 before must be 60
        // after.
        assertEquals(gold + 10, backend().wallet().wallet(1002).get("UsableGold").getAsInt());
        JsonArray comments = backend().catalog().product(1002).getAsJsonArray("comments");
        // The content is stored trimmed: the padded input is expected back without its outer
        // spaces, as the last entry of the product's comments.
        assertEquals("理赔很快", comments.get(comments.size() - 1).getAsJsonObject().get("content").getAsString());

        final ACT_Comment again = Robolectric.buildActivity(ACT_Comment.class, intent).setup().get();
        ((EditText) again.findViewById(R.id.comment_content)).setText("再评一次");
        // A second comment on the same policy is refused with a toast, and the next check shows
        // the balance still at gold + 10.
        assertTrue(toasted("该保单已评价过", () -> again.findViewById(R.id.submit_comment).performClick()));
        assertEquals(gold + 10, backend().wallet().wallet(1002).get("UsableGold").getAsInt());
    }

    @Test
    public void renewalOfAPolicyInForceOpensItsPlan() {
        ACT_InsureDetailV2 detail = policyInForce();
        detail.findViewById(R.id.tv_order_renewal).performClick();
        // Renewal opens the product page for the policy's plan, with the policy number as a string
        // extra.
        Intent plan = started(detail, ACT_ProDetailV2.class);
        assertEquals("100000000005", plan.getStringExtra("insure_num"));
        // getIntExtra falls back to 0, so a missing plan id fails this check rather than passing
        // by default.
        assertEquals(2101, plan.getIntExtra("plan_id", 0));
    }
}

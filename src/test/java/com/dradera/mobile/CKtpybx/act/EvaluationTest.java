/*
 * Checks the evaluation list of the signed-in user: one row per contact, the first with the newest
 * report and more reports behind it, and its read-more link opening every report of that contact,
 * newest first. Items are read from the adapters, so the checks don't depend on how rows are
 * drawn.
 */
package com.dradera.mobile.CKtpybx.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.EvaluationItemOption;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EvaluationTest extends AppTest {

    @Test
    public void myEvaluationsListEachContactWithTheNewestReportAndAllReportsOfOne() {
        PayTest.signedIn("lisi", "ls654321");
        final ACT_MyEvaluation list = Robolectric.buildActivity(ACT_MyEvaluation.class).setup().get();
        View root = list.getWindow().getDecorView();
        // Two rows, one for each contact of this user, and the check waits until both have loaded.
        assertTrue(waitUntil(() -> rows(root, R.id.pulllist) != null && rows(root, R.id.pulllist).getCount() == 2));
        ListAdapter adapter = rows(root, R.id.pulllist);
        EvaluationItemOption self = (EvaluationItemOption) adapter.getItem(0);
        assertEquals("李四", self.CName);
        assertTrue(self.HasRpt && self.HasMoreRpt);
        assertFalse(self.IsLastCompleted);
        assertFalse(((EvaluationItemOption) adapter.getItem(1)).HasRpt);

        // Builds the first row from the adapter with a throwaway parent, so its views and click
        // handlers can be used directly.
        View row = adapter.getView(0, null, new FrameLayout(list));
        assertEquals(View.VISIBLE, row.findViewById(R.id.flayout_continue_evaluation).getVisibility());
        row.findViewById(R.id.llayout_eva_read_more).performClick();
        Intent more = started(list, ACT_MyEvaluationResult.class);
        // The contact's name is passed to the report list as its intent data.
        assertEquals("李四", more.getStringExtra("intent_data"));

        final ACT_MyEvaluationResult reports = Robolectric.buildActivity(ACT_MyEvaluationResult.class, more).setup().get();
        View all = reports.getWindow().getDecorView();
        assertTrue(waitUntil(() -> rows(all, R.id.pulllist) != null && rows(all, R.id.pulllist).getCount() == 2));
        // Newest report first, at item 0.
        assertEquals("2016-12-10 20:05:00", ((EvaluationItemOption) rows(all, R.id.pulllist).getItem(0)).LastRptTime);
    }
}

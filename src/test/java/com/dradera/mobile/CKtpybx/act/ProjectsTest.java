/*
 * Covers project screens: the type lists, a project's detail with its plans and chosen items, FAQ,
 * clauses, comments, collecting, the occupation groups and the linked products. Helpers build a
 * detail screen and wait until its plan rows exist, find an item row by its title, read the row's
 * summary, and pick an option through the screen's list dialog. Tests that open several follow-up
 * screens from one detail pause and resume it between them. Each launch is read with started
 * before the next screen is built from that intent.
 */
package com.dradera.mobile.CKtpybx.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.ProjectListBean;
import com.dradera.mobile.core.widget.SummaryTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Projects: their types and lists, a project's plans and items, FAQ, clauses, comments, collecting. */
public class ProjectsTest extends AppTest {

    /**
     * The project id travels as an int extra; waiting on loaded means callers never get a detail
     * whose rows are still missing.
     */
    static ACT_ProjectDetail detail(int projectId) {
        final ACT_ProjectDetail detail = Robolectric.buildActivity(ACT_ProjectDetail.class,
                new Intent().putExtra("intent_data", projectId)).setup().get();
        assertTrue(waitUntil(() -> loaded(detail)));
        return detail;
    }

    /** Whether the detail's answer has been shown: its plan rows are built on the main thread, after it is parsed. */
    static boolean loaded(ACT_ProjectDetail detail) {
        return ((ViewGroup) detail.findViewById(R.id.llayout_detail)).getChildCount() > 0;
    }

    /** The row of the plan's items that has this title. */
    static SummaryTextView item(ACT_ProjectDetail detail, String title) {
        // Searches every SummaryTextView under the detail's container and matches a row when any
        // text view in it equals the title exactly; the first such row in layout order wins.
        for (SummaryTextView row : ProductDetailTest.all(detail.findViewById(R.id.llayout_detail), SummaryTextView.class)) {
            if (ProductDetailTest.all(row, TextView.class).stream().anyMatch(t -> title.contentEquals(t.getText()))) {
                return row;
            }
        }
        // No match fails the test with the title as its message, so callers never receive null.
        throw new AssertionError(title);
    }

    static String chosen(ACT_ProjectDetail detail, String title) {
        // tv_summary holds the value currently chosen for the item, e.g. the cover amount after
        // choose.
        return ((TextView) item(detail, title).findViewById(R.id.tv_summary)).getText().toString();
    }

    /** Opens the item's choices (by its summary where the title shows its remark) and picks one. */
    static void choose(ACT_ProjectDetail detail, String title, int choice) {
        SummaryTextView row = item(detail, title);
        (row.hasOnClickListeners() ? row : row.findViewById(R.id.tv_summary)).performClick();
        // The choices appear in the screen's mListDialog, which the click must have created;
        // performItemClick at the given position picks the option without needing a row view.
        ListView choices = (ListView) detail.mListDialog.findViewById(R.id.lv_dialog);
        choices.performItemClick(null, choice, 0);
    }

    @Test
    public void typesListTheirProjectsAndARowOpensItsDetail() {
        final ACT_ProjectList list = Robolectric.buildActivity(ACT_ProjectList.class, new Intent().putExtra("type", 1)).setup().get();
        // The list view may not exist until the answer is shown, hence the null check before
        // counting rows.
        assertTrue(waitUntil(() -> rows(list.getWindow().getDecorView(), R.id.ptrlv_pro_list) != null
                && rows(list.getWindow().getDecorView(), R.id.ptrlv_pro_list).getCount() == 1));
        // The only row of type 1 is project 3001.
        assertEquals(3001, ((ProjectListBean) rows(list.getWindow().getDecorView(), R.id.ptrlv_pro_list).getItem(0)).ProjectId);
        View travel = ProductDetailTest.all(list.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> "出行保障".contentEquals(t.getText())).findFirst().get();
        // Clicking the category tab reloads the list, whose single row changes from project 3001
        // to 3101.
        travel.performClick();
        assertTrue(waitUntil(() -> rows(list.getWindow().getDecorView(), R.id.ptrlv_pro_list).getCount() == 1
                && ((ProjectListBean) rows(list.getWindow().getDecorView(), R.id.ptrlv_pro_list).getItem(0)).ProjectId == 3101));
        ListView rows = ShelvesTest.list(list, R.id.ptrlv_pro_list);
        // Header views shift positions, so the first data row sits at the header count.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        assertEquals(3101, started(list, ACT_ProjectDetail.class).getIntExtra("intent_data", 0));
    }

    @Test
    public void planItemsAndProtectItemsAreChosenWithinTheirLimitsAndAnotherPlanHasItsPrice() {
        final ACT_ProjectDetail detail = detail(3001);
        assertEquals("三口之家保障方案", ((TextView) detail.findViewById(R.id.tv_pro_detail_title)).getText().toString());
        assertEquals("¥448", ((TextView) detail.findViewById(R.id.tv_pro_detail_pre_price_1)).getText().toString());
        assertEquals("10万元", chosen(detail, "意外身故/伤残"));
        // the count is chosen with a number widget within the options' range
        assertEquals(1, ProductDetailTest.all(item(detail, "购买份数"), com.dradera.mobile.app.widget.NumberFormWdiget.class).size());
        // Option index 1 is the second choice: the cover moves from the 10 option to the 20
        // option, and the term then moves to the 2-year option.
        choose(detail, "意外身故/伤残", 1);
        assertEquals("20万元", chosen(detail, "意外身故/伤残"));
        choose(detail, "保障期限", 1);
        assertEquals("2年", chosen(detail, "保障期限"));

        // an older insured may only have the lower cover
        detail.constraintUtil.switchOption("A11", "A12");
        detail.updatePlan();
        assertEquals("10万元", chosen(detail, "意外身故/伤残"));

        choose(detail, "计划", 1);
        // The other plan is priced asynchronously; the test waits for ¥1160 before checking the
        // plan name.
        assertTrue(waitUntil(() -> "¥1160".equals(((TextView) detail.findViewById(R.id.tv_pro_detail_pre_price_1)).getText().toString())));
        assertEquals("尊享版", chosen(detail, "计划"));

        detail.findViewById(R.id.stv_pro_detail_dradera_hint).performClick();
        // The hint opens a web view whose data contains the chosen plan's description.
        assertTrue(started(detail, ACT_WebView.class).getStringExtra("intent_data").contains("尊享版医疗保额更高"));
    }

    @Test
    public void projectsFaqClausesAndCommentsOpen() {
        org.robolectric.android.controller.ActivityController<ACT_ProjectDetail> screen = Robolectric.buildActivity(ACT_ProjectDetail.class,
                new Intent().putExtra("intent_data", 3001)).setup();
        final ACT_ProjectDetail detail = screen.get();
        assertTrue(waitUntil(() -> loaded(detail)));
        detail.findViewById(R.id.stv_pro_detail_faq).performClick();
        ACT_ProjectFAQ faq = Robolectric.buildActivity(ACT_ProjectFAQ.class, started(detail, ACT_ProjectFAQ.class)).setup().get();
        assertEquals(2, ((ListView) faq.findViewById(R.id.list_view)).getAdapter().getCount());

        // Pausing and resuming brings the detail back to the front after the FAQ screen before its
        // next click.
        screen.pause().resume();
        detail.findViewById(R.id.stv_pro_detail_clauset).performClick();
        final ACT_ProjectClauseList clauses = Robolectric.buildActivity(ACT_ProjectClauseList.class,
                started(detail, ACT_ProjectClauseList.class)).setup().get();
        TextView clause = ProductDetailTest.all(clauses.findViewById(R.id.llayout_project_clause), TextView.class).stream()
                .filter(t -> "康宁百万医疗保险条款".contentEquals(t.getText())).findFirst().get();
        // The clause text sits two levels below its ListView row, so its grandparent is the list
        // that takes the item click.
        ListView group = (ListView) clause.getParent().getParent();
        group.performItemClick(null, 0, 0);
        Intent text = started(clauses, ACT_WebView.class);
        // The clause opens a web view whose data holds the clause text.
        assertTrue(text.getStringExtra("intent_data").contains("扣除免赔额"));

        screen.pause().resume();
        // The read-more link must be visible, since the project has comments.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.stv_read_more_comment).getVisibility());
        detail.findViewById(R.id.stv_read_more_comment).performClick();
        final ACT_ProComment comments = Robolectric.buildActivity(ACT_ProComment.class, started(detail, ACT_ProComment.class)).setup().get();
        // The comments screen is expected to list four comments once loaded.
        assertTrue(waitUntil(() -> rows(comments.getWindow().getDecorView(), R.id.ptrlv_pro_list) != null
                && rows(comments.getWindow().getDecorView(), R.id.ptrlv_pro_list).getCount() == 4));
    }

    @Test
    public void collectedProjectIsReadBackOnReopeningAndUncollected() {
        PayTest.signedIn("lisi", "ls654321");
        final ACT_ProjectDetail detail = detail(3101);
        assertEquals("7天", chosen(detail, "保障天数"));
        assertFalse(detail.iv_collect.isSelected());
        // The drawable's state before collecting is kept so the changed mark can be compared
        // afterwards.
        android.graphics.drawable.Drawable.ConstantState uncollected = detail.iv_collect.getDrawable().getCurrent().getConstantState();
        assertTrue(toasted("收藏成功", () -> detail.iv_collect.performClick()));
        assertTrue(detail.iv_collect.isSelected());
        // the mark shows it
        assertFalse(uncollected.equals(detail.iv_collect.getDrawable().getCurrent().getConstantState()));

        // A new detail screen for the same project is expected to show it collected, so the state
        // did not live only in the first screen.
        final ACT_ProjectDetail again = detail(3101);
        assertTrue(again.iv_collect.isSelected());
        assertTrue(toasted("收藏已取消", () -> again.iv_collect.performClick()));
        // After uncollecting, a third detail screen shows the project uncollected.
        assertFalse(detail(3101).iv_collect.isSelected());
    }

    @Test
    public void projectsOccupationRowLeadsToTheOccupationGroups() {
        final ACT_ProjectDetail detail = detail(3101);
        // The occupation query link is found by its text among the detail's rows.
        TextView query = ProductDetailTest.all(detail.findViewById(R.id.llayout_detail), TextView.class).stream()
                .filter(t -> "查询".contentEquals(t.getText())).findFirst().get();
        query.performClick();
        Intent groups = started(detail, ACT_ProDetailJob1.class);
        assertEquals(3101, groups.getIntExtra("intent_data", 0));
        final ACT_ProDetailJob1 jobs = Robolectric.buildActivity(ACT_ProDetailJob1.class, groups).setup().get();
        final ListView list = (ListView) jobs.findViewById(R.id.listview_clause);
        assertTrue(waitUntil(() -> list.getAdapter().getCount() == 2));
        list.performItemClick(null, 0, 0);
        // Clicking the first group is only checked for launching the second-level occupation
        // screen.
        started(jobs, ACT_ProDetailJob2.class);
    }

    @Test
    public void projectLeadsToItsProductsToInsureAndToBookingACounselor() {
        org.robolectric.android.controller.ActivityController<ACT_ProjectDetail> screen = Robolectric.buildActivity(ACT_ProjectDetail.class,
                new Intent().putExtra("intent_data", 3101)).setup();
        final ACT_ProjectDetail detail = screen.get();
        assertTrue(waitUntil(() -> loaded(detail)));
        TextView product = ProductDetailTest.all(detail.findViewById(R.id.llayout_detail), TextView.class).stream()
                .filter(t -> t.getText().toString().startsWith("旅行短期意外险")).findFirst().get();
        // The product title sits three levels below its ListView row; position 1 is the second
        // product, which opens product 1010 with plan 2901.
        ListView products = (ListView) product.getParent().getParent().getParent();
        products.performItemClick(null, 1, 0);
        Intent insure = started(detail, ACT_ProDetailV2.class);
        assertEquals(1010, insure.getIntExtra("pro_id", 0));
        assertEquals(2901, insure.getIntExtra("plan_id", 0));

        screen.pause().resume();
        detail.findViewById(R.id.btn_order_counselor).performClick();
        // The counselor button opens a web page whose address contains the booking path.
        assertTrue(started(detail, ACT_WebView.class).getStringExtra("intent_data").contains("AppointmentByMobile"));
    }
}

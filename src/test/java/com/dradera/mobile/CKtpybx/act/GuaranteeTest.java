/*
 * Covers the family guarantee screens for member 505 of the signed-in user: policy tabs and their
 * counts, deleting an ended policy, paying an unpaid one, opening a detail, a product and the
 * contact, and, after the contacts change, the grade, its proposals and the member's reports. A
 * second screen version is checked to list and count only the member's own policies, and the
 * relationship grid is checked to add a member with the chosen relationship. The member is passed
 * as a FamilyMemberBean in the "intent_data" extra. Since started reads the next launched
 * activity, each click is followed by one such read.
 */
package com.dradera.mobile.CKtpybx.act;

import static com.dradera.mobile.CKtpybx.act.PayTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.FamilyMemberBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class GuaranteeTest extends AppTest {

    /** The row of the policy list, under its two headers, as the list draws it. */
    static View row(ListView list, int index) {
        // Adds the header count to the index, so index 0 is the first policy and not a header row.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    @Test
    public void aMembersPoliciesAreListedDeletedAndPaidAndTheirGradeLeadsToTheReports() {
        signedIn("weier", "we123456");
        FamilyMemberBean member = new FamilyMemberBean();
        member.Id = 505;
        member.CName = "卫二";
        ActivityController<ACT_WhoseGuarantee> controller = Robolectric.buildActivity(ACT_WhoseGuarantee.class,
                new Intent().putExtra("intent_data", member)).setup().visible();
        final ACT_WhoseGuarantee whose = controller.get();
        final ListView list = (ListView) whose.findViewById(R.id.list_view);
        // The tab strip sits inside a list header; its first child holds the tabs, with tab 0 for
        // policies in force and tab 1 for all.
        LinearLayout tabs = (LinearLayout) ((android.view.ViewGroup) list.findViewById(R.id.tab_strip_1)).getChildAt(0);
        // Waits until the all-policies tab shows 3 before reading the in-force tab.
        assertTrue(waitUntil(() -> ((TextView) tabs.getChildAt(1)).getText().toString().equals("全部保单(3)")));
        assertEquals("保障中(1)", ((TextView) tabs.getChildAt(0)).getText().toString());

        // all policies: the ended one is deleted, the unpaid one goes to the pay screen
        tabs.getChildAt(1).performClick();
        assertTrue(waitUntil(() -> list.getCount() == list.getHeaderViewsCount() + 3));
        assertEquals("已失效", ((TextView) row(list, 2).findViewById(R.id.tv_item_whose_guarantee_status)).getText().toString());
        // Deleting the ended policy removes its order from the backend, and the all-policies count
        // drops to 2.
        assertTrue(toasted("保单已删除", () -> row(list, 2).findViewById(R.id.tv_item_whose_guarantee_del).performClick()));
        assertEquals(null, backend().orders().order("D201501100009"));
        assertEquals("全部保单(2)", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The unpaid policy opens the pay screen with its policy number.
        row(list, 0).findViewById(R.id.tv_item_whose_guarantee_pay).performClick();
        assertEquals("100000000008", started(whose, ACT_InsurePay.class).getStringExtra("PayinsureNum"));
        // the policy in force opens its detail and its product; the member's name, the contact
        controller.pause().resume();
        row(list, 1).findViewById(R.id.rlayout_item_whose_guarantee).performClick();
        assertEquals(100000000007L, started(whose, ACT_InsureDetailV2.class).getLongExtra("insure_num", 0));
        controller.pause().resume();
        row(list, 1).findViewById(R.id.tv_item_whose_guarantee_buy_continue).performClick();
        assertEquals(1002, started(whose, ACT_ProDetailV2.class).getIntExtra("pro_id", 0));
        controller.pause().resume();
        list.findViewById(R.id.llayout_head_whose_guarantee_name).performClick();
        started(whose, ACT_MyContactsDetail.class);

        // the member is read again when the contacts change: the finished report's score shows
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("action_contact_refresh"));
        // Idling the main looper delivers the local broadcast, so the member is read again before
        // the screen resumes.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        controller.pause().resume();
        final TextView grade = list.findViewById(R.id.tv_head_whose_guarantee_grade);
        // The grade shows 75 and becomes visible only after that reload.
        assertTrue(waitUntil(() -> grade.getText().toString().equals("75") && grade.isShown()));

        // the grade, its proposals, and the member's reports
        grade.performClick();
        final ACT_GuaranteeGrade report = Robolectric.buildActivity(ACT_GuaranteeGrade.class,
                started(whose, ACT_GuaranteeGrade.class)).setup().visible().get();
        final android.widget.GridView proposals = (android.widget.GridView) report.findViewById(R.id.fgv_grade);
        // The grade screen offers two proposals, and its circle text contains 83%.
        assertTrue(waitUntil(() -> proposals.getAdapter() != null && proposals.getAdapter().getCount() == 2));
        assertTrue(((TextView) report.findViewById(R.id.tv_grade_circular_text)).getText().toString().contains("83%"));
        report.findViewById(R.id.llayout_grade_read_more_result).performClick();
        final ACT_MyEvaluationResult reports = Robolectric.buildActivity(ACT_MyEvaluationResult.class,
                started(report, ACT_MyEvaluationResult.class)).setup().visible().get();
        assertTrue(waitUntil(() -> rows(reports.getWindow().getDecorView(), R.id.pulllist) != null
                && rows(reports.getWindow().getDecorView(), R.id.pulllist).getCount() == 1));
    }

    /**
     * Builds the newer guarantee screen for a member given only by id and name.
     */
    static ACT_WhoseGuaranteeNew whoseNew(int id, String name) {
        FamilyMemberBean member = new FamilyMemberBean();
        member.Id = id;
        member.CName = name;
        return Robolectric.buildActivity(ACT_WhoseGuaranteeNew.class, new Intent().putExtra("intent_data", member)).setup().visible().get();
    }

    @Test
    public void newGuaranteeScreenListsAndCountsOnlyTheMembersOwnPolicies() {
        signedIn("weier", "we123456");
        final ACT_WhoseGuaranteeNew whose = whoseNew(505, "卫二");
        // The first fragment's view is null until its tab is created, so the check runs only after
        // it exists.
        assertTrue(waitUntil(() -> whose.getFragmentByTag(0) != null && whose.getFragmentByTag(0).getView() != null
                && rows(whose.getFragmentByTag(0).getView(), R.id.ptrlv_pro_list).getCount() == 1));
        assertEquals(100000000007L, ((com.dradera.mobile.CKtpybx.bean.AppInsuranceInfo)
                rows(whose.getFragmentByTag(0).getView(), R.id.ptrlv_pro_list).getItem(0)).getInsureNum());

        // a member that no policy names has none
        final ACT_WhoseGuaranteeNew child = whoseNew(506, "卫小二");
        final LinearLayout tabs = (LinearLayout) ((android.view.ViewGroup) child.findViewById(R.id.tab_strip_1)).getChildAt(0);
        assertTrue(waitUntil(() -> tabs.getChildCount() == 2 && ((TextView) tabs.getChildAt(1)).getText().toString().equals("全部保单(0)")));
        assertEquals("保障中(0)", ((TextView) tabs.getChildAt(0)).getText().toString());
    }

    @Test
    public void aFamilyMemberIsAddedWithTheRelationshipChosenInTheGrid() {
        signedIn("weier", "we123456");
        final ACT_ChoseRelationship chose = Robolectric.buildActivity(ACT_ChoseRelationship.class).setup().visible().get();
        final android.widget.GridView grid = (android.widget.GridView) chose.findViewById(R.id.gv_fmt_relationship_filter);
        assertTrue(waitUntil(() -> grid.getAdapter() != null));
        // rows of four across the screen
        assertEquals(4, grid.getNumColumns());
        // Items 0 and 3 share a top edge, so the first row holds four.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(3).getTop());
        // Picking grid position 2 opens the name dialog; the backend later stores relationship 3
        // for that choice.
        grid.performItemClick(null, 2, 0);
        final android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.dradera.mobile.app.widget.EditTextWithDel) dialog.findViewById(R.id.Input_member_name)).setContentText("卫三三");
        assertTrue(toasted("添加成功！", () -> dialog.findViewById(R.id.bt_confirm).performClick()));
        // On success the screen finishes at once, and the new contact is found in the backend by
        // name for user 1010.
        assertTrue(chose.isFinishing());
        com.google.gson.JsonObject added = backend().contacts().of(1010).stream()
                .filter(c -> "卫三三".equals(c.get("cName").getAsString())).findFirst().get();
        assertEquals(3, added.get("relationship").getAsInt());
    }
}

/*
 * Robolectric tests drive the shelf screens end to end. Each test builds an activity, waits until
 * its adapters fill from the backend that AppTest supplies, then taps rows, filter popups or
 * dialogs. It checks the intent that the next screen was started with, or what the backend now
 * stores. A screen reached by a tap is built from the intent its caller started, so launch extras
 * flow through as in the app. The collection and footprint tests sign in first and go through
 * openAndCollect, which waits for the backend to record each visit.
 */
package com.dradera.mobile.CKtpybx.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.CollectOrZujiItemGroupBean;
import com.dradera.mobile.CKtpybx.response.SimpleProductBean;
import com.dradera.mobile.CKtpybx.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Product lists by category and company, search, topics, clauses, collections, footprints, privileges. */
public class ShelvesTest extends AppTest {

    /**
     * Unwraps the pull-to-refresh widget to its inner ListView, which holds the header views and
     * the click listeners. Positions given to it count headers, so callers add
     * getHeaderViewsCount() to reach data rows.
     */
    static ListView list(Activity screen, int pullList) {
        return ((com.dradera.mobile.core.pull.PullToRefreshListView) screen.findViewById(pullList)).getRefreshableView();
    }

    /**
     * Only valid on product-list adapters; a row of any other type makes the cast throw
     * ClassCastException.
     */
    static SimpleProductBean product(ListAdapter rows, int i) {
        return (SimpleProductBean) rows.getItem(i);
    }

    /** Picks a row of the popup a filter bar opened. */
    static void pick(int row) {
        // Takes the latest popup of the application, so it must run right after the filter-bar
        // click that opened it, before any other popup appears.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = (ListView) popup.getContentView().findViewById(R.id.listview);
        // getChildAt returns the laid-out child at that index, and the row index also serves as
        // the position and id passed to the click.
        choices.performItemClick(choices.getChildAt(row), row, row);
    }

    @Test
    public void categoryListPagesSortsByPriceAndOpensAProduct() {
        ACT_ProFilterTypeV2 types = Robolectric.buildActivity(ACT_ProFilterTypeV2.class).setup().get();
        // At least two category entries must be in the container before the label search below can
        // find one.
        assertTrue(waitUntil(() -> ((ViewGroup) types.findViewById(R.id.llayout_container_item)).getChildCount() >= 2));
        // The label itself has no click listener, so the loop climbs from the 意外险 text view to the
        // first ancestor that has one.
        View accident = ProductDetailTest.all(types.findViewById(R.id.llayout_container_item), TextView.class).stream()
                .filter(t -> "意外险".contentEquals(t.getText())).findFirst().get();
        while (!accident.hasOnClickListeners()) {
            accident = (View) accident.getParent();
        }
        accident.performClick();
        // visible() attaches the window, which the later isShown checks and list layout need.
        final ACT_ProListV2 products = Robolectric.buildActivity(ACT_ProListV2.class, started(types, ACT_ProListV2.class)).setup().visible().get();
        // The first page gives 10 rows; after onLoadMore the count is 11, so the second page adds
        // exactly one product.
        assertTrue(waitUntil(() -> rows(products.getWindow().getDecorView(), R.id.ptrlv_pro_list) != null
                && rows(products.getWindow().getDecorView(), R.id.ptrlv_pro_list).getCount() == 10));
        products.onLoadMore();
        assertTrue(waitUntil(() -> rows(products.getWindow().getDecorView(), R.id.ptrlv_pro_list).getCount() == 11));

        // Filter bar 1 opens a popup, and its row 2 reorders the list so that product 1010 comes
        // first.
        products.findViewById(R.id.llayout_pro_list_filter_1).performClick();
        pick(2);
        assertTrue(waitUntil(() -> rows(products.getWindow().getDecorView(), R.id.ptrlv_pro_list).getCount() > 0
                && product(rows(products.getWindow().getDecorView(), R.id.ptrlv_pro_list), 0).proProductId == 1010));

        ListView rows = list(products, R.id.ptrlv_pro_list);
        // A null view at position getHeaderViewsCount() taps the first data row, because ListView
        // positions count headers.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        // the list opens a product's page on the web
        Intent detail = started(products, ACT_WebView.class);
        // Expects the pro_detail_url string formatted with 1010 and 2901 as its two arguments, so
        // the tapped row's second id travels along with its product id.
        assertEquals(products.getString(R.string.pro_detail_url, 1010, 2901), detail.getStringExtra("intent_data"));
    }

    @Test
    public void companyListShowsItsProductsUnderItsInformation() throws Exception {
        ACT_ProFilterCategoryV2 companies = Robolectric.buildActivity(ACT_ProFilterCategoryV2.class).setup().get();
        final android.widget.GridView grid = (android.widget.GridView) companies.findViewById(R.id.gv_fmt_pro_filter_company);
        // Three companies must be loaded before position 2, the third, can be tapped.
        assertTrue(waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3));
        grid.performItemClick(null, 2, 0);
        final ACT_ProListV2 products = Robolectric.buildActivity(ACT_ProListV2.class, started(companies, ACT_ProListV2.class)).setup().visible().get();
        // The company info block shows only once the list for the chosen company has loaded.
        assertTrue(waitUntil(() -> products.findViewById(R.id.llayout_company_info).isShown()));
        assertTrue(((TextView) products.findViewById(R.id.tv_company_info_1)).getText().toString().contains("4001130013"));
        // Read once with no wait: the six rows are expected to be in place once the info block
        // shows.
        ListAdapter rows = rows(products.getWindow().getDecorView(), R.id.ptrlv_pro_list);
        assertEquals(6, rows.getCount());
        // Each row is checked against the backend catalog, so any product whose companyId is not
        // 13 fails the test.
        for (int i = 0; i < rows.getCount(); i++) {
            assertEquals(13, backend().catalog().product(product(rows, i).proProductId).get("companyId").getAsInt());
        }
    }

    @Test
    public void searchKeepsItsHistoryFindsByHotWordsAndShowsWhatToDoWithNoMatch() {
        // Clearing history first means the single history entry asserted later comes from this
        // test's hot-word tap alone.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clearSearchHistory();
        ACT_Search search = Robolectric.buildActivity(ACT_Search.class).setup().visible().get();
        assertTrue(waitUntil(() -> ((ViewGroup) search.findViewById(R.id.llayout_hot_search_v)).getChildCount() > 0));
        View accident = ProductDetailTest.all(search.findViewById(R.id.llayout_hot_search_v), TextView.class).stream()
                .filter(t -> "意外".contentEquals(t.getText())).findFirst().get();
        accident.performClick();
        Intent results = started(search, ACT_SearchResult.class);
        // A hot-word tap passes the word itself as search_string to the result screen.
        assertEquals("意外", results.getStringExtra("search_string"));

        final ACT_SearchResult found = Robolectric.buildActivity(ACT_SearchResult.class, results).setup().visible().get();
        assertTrue(waitUntil(() -> rows(found.getWindow().getDecorView(), R.id.ptrlv_pro_list) != null
                && rows(found.getWindow().getDecorView(), R.id.ptrlv_pro_list).getCount() == 10));
        // Filter bar 3, popup row 1, narrows the 10 results to 5.
        found.findViewById(R.id.llayout_pro_list_filter_3).performClick();
        pick(1);
        assertTrue(waitUntil(() -> rows(found.getWindow().getDecorView(), R.id.ptrlv_pro_list).getCount() == 5));
        ListView rows = list(found, R.id.ptrlv_pro_list);
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        // Search results open the native detail screen with a positive pro_id, not the web page
        // the category list opens.
        assertTrue(started(found, ACT_ProDetailV2.class).getIntExtra("pro_id", 0) > 0);

        // A fresh search screen reads the stored history, which must now hold exactly one entry.
        ACT_Search again = Robolectric.buildActivity(ACT_Search.class).setup().visible().get();
        assertTrue(again.findViewById(R.id.llayout_history).isShown());
        assertEquals(1, ((ListView) again.findViewById(R.id.lv_history)).getAdapter().getCount());
        again.findViewById(R.id.btn_clean_history).performClick();
        // bt_left confirms the clean-history dialog; null and empty history both count as cleared.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_left).performClick();
        assertTrue(UserManager.getInstance(again).getSearchHistory() == null || UserManager.getInstance(again).getSearchHistory().isEmpty());

        // 火星 matches nothing, so the no-data layout and its adviser link are tested here.
        final ACT_SearchResult none = Robolectric.buildActivity(ACT_SearchResult.class,
                new Intent().putExtra("search_string", "火星")).setup().visible().get();
        // the adviser lookup, a request of its own, gives the link that the tap opens
        assertTrue(waitUntil(() -> none.findViewById(R.id.layout_no_data).isShown() && none.adviser != null));
        TextView ask = (TextView) none.findViewById(R.id.tv_no_result_counselor);
        assertTrue(ask.getText().toString().contains("咨询客服"));
        ask.performClick();
        // The tap opens the web view on the service page that the adviser lookup returned.
        assertTrue(started(none, ACT_WebView.class).getStringExtra("intent_data").contains("m.insurer.example/service"));

        // opened with no word, as by a hot word's id alone, it asks and shows that nothing matched
        final ACT_SearchResult unnamed = Robolectric.buildActivity(ACT_SearchResult.class,
                new Intent().putExtra("search_hot_id", 1)).setup().visible().get();
        assertTrue(waitUntil(() -> unnamed.findViewById(R.id.layout_no_data).isShown()));
    }

    @Test
    public void topicPageListsTheChosenSubjectsAndOpensOne() {
        final ACT_Topic topics = Robolectric.buildActivity(ACT_Topic.class).setup().get();
        assertTrue(waitUntil(() -> rows(topics.getWindow().getDecorView(), android.R.id.list) != null
                && rows(topics.getWindow().getDecorView(), android.R.id.list).getCount() == 3));
        ListView rows = list(topics, android.R.id.list);
        // Header count plus 2 taps the third topic, whose page address carries subject 3 and a
        // query string.
        rows.performItemClick(null, rows.getHeaderViewsCount() + 2, 0);
        assertTrue(started(topics, ACT_WebView.class).getStringExtra("intent_data").startsWith("https://m.insurer.example/subject/3.html?"));
    }

    @Test
    public void productClausesOpenOneByOneAndItsConditionsHaveTheirTabs() {
        final ACT_ProClauseList clauses = Robolectric.buildActivity(ACT_ProClauseList.class, new Intent().putExtra("intent_data", 1001)).setup().get();
        final ListView rows = (ListView) clauses.findViewById(R.id.listview_clause);
        // The product 1001 has two clauses, and position 1, the second, is opened.
        assertTrue(waitUntil(() -> rows.getAdapter().getCount() == 2));
        rows.performItemClick(null, 1, 0);
        Intent clause = started(clauses, ACT_WebView.class);
        assertEquals("附加意外医疗保险条款", clause.getStringExtra("wb_title"));
        // The web view gets the clause title and the clause text itself as intent_data, not an
        // address.
        assertTrue(clause.getStringExtra("intent_data").contains("合理医疗费用"));

        final ACT_ProCondition condition = Robolectric.buildActivity(ACT_ProCondition.class, new Intent().putExtra("intent_data", 1001)).setup().get();
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) condition.findViewById(R.id.pager);
        // Three condition tabs must exist before tab 1's title is read.
        assertTrue(waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        assertEquals("理赔案例", pager.getAdapter().getPageTitle(1).toString());
        // The fragment behind tab 1 gets its page text through its intent_data argument.
        assertTrue(condition.mFragmentList.get(1).getArguments().getString("intent_data").contains("8000元"));
    }

    /** Opens a product's page, which records the visit, and collects it there. */
    static void openAndCollect(int productId, int planId, boolean collect) {
        final ACT_ProDetailV2 detail = Robolectric.buildActivity(ACT_ProDetailV2.class, new Intent()
                .putExtra("pro_id", productId).putExtra("plan_id", planId)).setup().get();
        // A price starting with ¥ shows that the detail has loaded, so collecting can proceed.
        assertTrue(waitUntil(() -> ProductDetailTest.price(detail).startsWith("¥")));
        int user = UserManager.getInstance(detail).getUserId();
        // The backend keys a footprint as product and plan joined by a dash: 1002 and 2101 give
        // "1002-2101". Waiting on it keeps the order of later footprint lists fixed.
        assertTrue(waitUntil(() -> backend().catalog().footprints(user).contains(productId + "-" + planId)));
        if (collect) {
            assertTrue(toasted("添加收藏成功！", () -> detail.iv_pro_detail_collect.performClick()));
        }
    }

    /**
     * Each row is a group whose productItems list holds the products shown under it.
     */
    static CollectOrZujiItemGroupBean row(ListAdapter rows, int i) {
        return (CollectOrZujiItemGroupBean) rows.getItem(i);
    }

    @Test
    public void collectedProductIsListedAndRemovedFromTheListStaysRemoved() {
        PayTest.signedIn("wuyi", "wy123456");
        openAndCollect(1002, 2101, true);
        final ACT_MyCollectV2 collected = Robolectric.buildActivity(ACT_MyCollectV2.class).setup().get();
        assertTrue(waitUntil(() -> rows(collected.getWindow().getDecorView(), R.id.pulllist) != null
                && rows(collected.getWindow().getDecorView(), R.id.pulllist).getCount() == 1));
        assertEquals(1002, row(rows(collected.getWindow().getDecorView(), R.id.pulllist), 0).productItems.get(0).productId);

        ListView rows = list(collected, R.id.pulllist);
        // The long-press listener is called directly at the first data row's position, which opens
        // the remove dialog.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, rows.getHeaderViewsCount(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_left).performClick();
        assertTrue(waitUntil(() -> collected.findViewById(R.id.ll_no_collect).getVisibility() == View.VISIBLE));
        // The backend no longer holds the favourite stored under 1005, 1002 and 2101.
        assertFalse(backend().catalog().isFavourite(1005, 1002, 2101));
        // A newly built screen shows the removal was stored by the backend, not just dropped from
        // the adapter.
        ACT_MyCollectV2 again = Robolectric.buildActivity(ACT_MyCollectV2.class).setup().get();
        assertTrue(waitUntil(() -> again.findViewById(R.id.ll_no_collect).getVisibility() == View.VISIBLE));
    }

    @Test
    public void openedProductsAreTheFootprintsNewestFirstAndOneIsRemoved() {
        PayTest.signedIn("zhengshi", "zs101010");
        // 1003 is opened before 1001, so newest first puts 1001 in row 0.
        openAndCollect(1003, 2201, false);
        openAndCollect(1001, 2001, false);
        final ACT_MyZujiV2 footprints = Robolectric.buildActivity(ACT_MyZujiV2.class).setup().get();
        assertTrue(waitUntil(() -> rows(footprints.getWindow().getDecorView(), R.id.pulllist) != null
                && rows(footprints.getWindow().getDecorView(), R.id.pulllist).getCount() == 2));
        assertEquals(1001, row(rows(footprints.getWindow().getDecorView(), R.id.pulllist), 0).productItems.get(0).productId);

        ListView rows = list(footprints, R.id.pulllist);
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, rows.getHeaderViewsCount(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_left).performClick();
        // After the first row is removed, the one left must be the earlier visit, 1003.
        assertTrue(waitUntil(() -> rows(footprints.getWindow().getDecorView(), R.id.pulllist).getCount() == 1));
        assertEquals(1003, row(rows(footprints.getWindow().getDecorView(), R.id.pulllist), 0).productItems.get(0).productId);
    }

    @Test
    public void privilegePageShowsTheMembersPrivilegesAndBannersAndOpensTheAccount() {
        PayTest.signedIn("zhangsan", "zs123456");
        ACT_MyPrivilege privilege = Robolectric.buildActivity(ACT_MyPrivilege.class,
                new Intent().putExtra("intent_data", SettingsTest.me())).setup().visible().get();
        final android.support.v4.view.ViewPager banners = (android.support.v4.view.ViewPager) privilege.findViewById(R.id.vp);
        assertTrue(waitUntil(() -> banners.getAdapter() != null && banners.getChildCount() > 0));
        // Running the main looper's pending tasks lets the banner pager lay out, so the widths
        // compared below are set.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // a banner's picture fills its slot
        assertEquals(banners.getWidth(), banners.getChildAt(0).findViewById(R.id.iv_image).getWidth());
        assertEquals(2, ((ViewGroup) privilege.findViewById(R.id.ll_vp_point_body)).getChildCount());
        ListAdapter grid = ((android.widget.GridView) privilege.findViewById(R.id.privilege_gridview)).getAdapter();
        // Seven privileges are listed; entries 3 and 4 carry states 1 and 3.
        assertEquals(7, grid.getCount());
        assertEquals(1, ((com.dradera.mobile.CKtpybx.response.PrivilegeRps) grid.getItem(3)).State);
        assertEquals(3, ((com.dradera.mobile.CKtpybx.response.PrivilegeRps) grid.getItem(4)).State);
        privilege.findViewById(R.id.tv_title_edit).performClick();
        // started asserts that the title's edit button opened the account info screen.
        started(privilege, ACT_MyAccountInfo.class);
    }
}

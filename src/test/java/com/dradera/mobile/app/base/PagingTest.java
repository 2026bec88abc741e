/*
 * Tests the paging rules of PagedListActivity through a screen whose requestNetData records page
 * numbers. The test answers each request with a row count and a total. Pages are expected to go 1,
 * 2, 3 until the loaded rows reach the total. A failed page is requested again under the same
 * number, a load-more past the total asks for nothing, and a refresh starts again at page 1.
 */
package com.dradera.mobile.app.base;

import com.dradera.mobile.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The paging rules of PagedListActivity over the pull-to-refresh list.
 */
@RunWith(RobolectricTestRunner.class)
public class PagingTest extends AppTest {

    /**
     * A paged list whose requests are recorded; the test answers them.
     */
    public static class PagedScreen extends PagedListActivity<String> {
        final List<Integer> requestedPages = new ArrayList<>();
        boolean noData;
        PullToRefreshListView list;

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        public View getPullListView() {
            // Created and set as the content view on the first call only. Later calls, from the
            // base class or from the test, get the same list.
            if (list == null) {
                list = new PullToRefreshListView(this);
                setContentView(list);
            }
            return list;
        }

        @Override
        public int getPullListViewId() {
            return 0;
        }

        @Override
        public void initView() {
            setAdapter(new CommonAdapter<String>(this, android.R.layout.simple_list_item_1) {
                @Override
                protected void convert(ViewHolder holder, String item) {
                    holder.setText(android.R.id.text1, item);
                }
            });
        }

        @Override
        public void requestNetData() {
            requestedPages.add(mCurrentPage);
        }

        @Override
        public void showNoDataView() {
            noData = true;
        }

        @Override
        public void hideNoDataView() {
            noData = false;
        }

        void answer(int count, int total) {
            List<String> page = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                page.add("item " + i);
            }
            notifyDataSetChanged(page, total);
            setPullOver();
        }

        int rows() {
            // The adapter's count includes header views and one more entry that is not data.
            // Subtracting both leaves the data rows, which the test compares with the total.
            return getListView().getAdapter().getCount() - getListView().getHeaderViewsCount() - 1;
        }
    }

    @Test
    public void pagesLoadInTurnUntilTheTotalAndAFailedPageIsAskedForAgain() {
        PagedScreen screen = Robolectric.buildActivity(PagedScreen.class).setup().get();

        // Together these two calls record a single request for page 1.
        screen.autoRefresh();
        screen.onRefresh();
        assertEquals(List.of(1), screen.requestedPages);
        // Ten of 25 rows: the status returns to NORMAL and the list still has more data.
        screen.answer(10, 25);
        assertEquals(RefreshStatus.NORMAL, screen.getStatusType());
        assertTrue(screen.list.hasMoreData());

        screen.onLoadMore();
        // A refresh while page 2 is loading is dropped, so only page 2 is added.
        screen.onRefresh();
        assertEquals(List.of(1, 2), screen.requestedPages);
        // An empty ResponseBean serves as the failure. pullUpComplete ends the pull so that the
        // next load-more is accepted.
        screen.setPullFailed(new ResponseBean());
        screen.pullUpComplete();

        screen.onLoadMore();
        screen.answer(10, 25);
        screen.onLoadMore();
        // Trace: 10 + 10 + 5 = 25 rows, equal to the total, so hasMoreData turns false.
        screen.answer(5, 25);
        assertEquals(List.of(1, 2, 2, 3), screen.requestedPages);
        assertEquals(25, screen.rows());
        assertTrue(!screen.list.hasMoreData());

        // With all rows loaded, a load-more records no request.
        screen.onLoadMore();
        screen.pullUpComplete();
        assertEquals(List.of(1, 2, 2, 3), screen.requestedPages);

        screen.onRefresh();
        // The refresh asks for page 1 again. An answer of 0 rows with total 0 shows the no-data
        // view.
        screen.answer(0, 0);
        assertEquals(List.of(1, 2, 2, 3, 1), screen.requestedPages);
        assertTrue(screen.noData);
    }
}

/*
 * Drives PullListFragment2 through a small subclass hosted in a plain FragmentActivity.
 * requestNetData only records the current page number, and the test answers or fails each pull by
 * hand. The assertions check three things: a pull started while another runs is ignored, a failed
 * first page shows the no-data view, and a failed next page is asked for again under the same
 * number.
 */
package com.dradera.mobile.app.base;

import com.dradera.mobile.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * PullListFragment2's paging rules: one pull at a time, and what a failed pull leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentPagingTest extends AppTest {

    public static class PagedFragment extends PullListFragment2<String> {
        /**
         * Every page number passed to requestNetData, in call order. The last assertion reads the
         * whole sequence.
         */
        final List<Integer> requestedPages = new ArrayList<>();
        boolean noData;
        PullToRefreshListView list;

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The list is built in code and kept in a field, so getPullListView hands back this
            // same instance.
            list = new PullToRefreshListView(getActivity());
            return list;
        }

        @Override
        public View getPullListView() {
            return list;
        }

        @Override
        public int getPullListViewId() {
            return 0;
        }

        @Override
        public void initView() {
            setAdapter(new CommonAdapter<String>(getActivity(), android.R.layout.simple_list_item_1) {
                @Override
                protected void convert(ViewHolder holder, String item) {
                    holder.setText(android.R.id.text1, item);
                }
            });
        }

        @Override
        public void initTitle() {
        }

        @Override
        public boolean isCopyParentTitle() {
            return true;
        }

        @Override
        public void requestNetData() {
            // mCurrentPage is read at call time, so each entry is the page the base class had set
            // when it asked.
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

        /**
         * Plays a server reply: count rows plus the total row count for the whole list.
         * setPullOver then ends the pull so that the next one is accepted.
         */
        void answer(int count, int total) {
            List<String> page = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                page.add("row " + i);
            }
            notifyDataSetChanged(page, total);
            setPullOver();
        }
    }

    /**
     * A response that carries only a message, used as the failed answer.
     */
    static ResponseBean failure() {
        ResponseBean bean = new ResponseBean();
        bean.setMsg("网络不可用!");
        return bean;
    }

    @Test
    public void onlyOnePullRunsAndAFailedPageIsAskedForAgain() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PagedFragment fragment = new PagedFragment();
        // commitNow attaches the fragment synchronously, so its views exist before the first pull.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.onRefresh();
        // A load-more during a refresh is dropped. The status stays FRESHING and no second page is
        // recorded.
        fragment.onLoadMore();
        assertEquals(RefreshStatus2.FRESHING, fragment.getStatusType());
        // The first page fails with nothing loaded, so the no-data view shows. The status is then
        // set back to NORMAL by hand before the next refresh.
        fragment.setPullFailed(failure());
        assertTrue(fragment.noData);
        fragment.setStatusType(RefreshStatus2.NORMAL);

        fragment.onRefresh();
        // Ten of 30 rows are loaded, so more pages remain and the next load-more is taken as page
        // 2.
        fragment.answer(10, 30);
        fragment.onLoadMore();
        fragment.onRefresh();
        // A refresh during that load-more is dropped, and the status stays LOADING.
        assertEquals(RefreshStatus2.LOADING, fragment.getStatusType());
        fragment.setPullFailed(failure());
        fragment.pullUpComplete();
        fragment.onLoadMore();
        // Trace: refresh asks for 1, the second refresh asks for 1, load-more asks for 2, and the
        // retry after the failure asks for 2 again. The failure did not advance the page counter.
        assertEquals(List.of(1, 1, 2, 2), fragment.requestedPages);
    }
}

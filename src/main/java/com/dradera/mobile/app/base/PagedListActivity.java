/*
 * Paged pull-to-refresh list built on PullListActivity, with a RefreshStatus that lets only one
 * refresh or load-more run at a time. onRefresh and onLoadMore move the status away from NORMAL,
 * set the page and call the subclass's requestNetData. The results come back through
 * notifyDataSetChanged into the CommonAdapter. setPullOver then ends the pull, which resets the
 * status to NORMAL. setPullFailed rolls the page back after a failed load-more.
 */
package com.dradera.mobile.app.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.utils.LogUtils;

import java.util.List;

/**
 * 拉动列表
 * 分页 第一页 是1
 *
 */
public abstract class PagedListActivity<T> extends PullListActivity {
    protected static final int DEFAULT_INDEX = 1;
    private CommonAdapter<T> mYunBaseAdapter;
    private RefreshStatus curStatus = RefreshStatus.NORMAL;

    public RefreshStatus getCurStatus() {
        return curStatus;
    }

    /**
     * @return PullListView
     */
    @Override
    public View getPullListView() {
        LogUtils.log(this, "getPullListView mPullListView=" + (mPullListView
                == null));
        // PullListActivity.init calls this before mPullListView is assigned, so the first call
        // looks the view up by getPullListViewId.
        return mPullListView == null ? findViewById(getPullListViewId()) :
                mPullListView;
    }

    /**
     * @return 布局文件中用做PullListView的ID
     */
    public abstract int getPullListViewId();

    public RefreshStatus getStatusType() {
        return curStatus;
    }

    /**
     * 隐藏无数据View，有数据时执行！
     */
    @Override
    public abstract void hideNoDataView();

    @Override
    public void init() {
        // super.init runs first so the pull view and its ListView are set before initView.
        super.init();
        initView();
    }

    /**
     * 初始化View！！
     */
    public abstract void initView();

    /**
     * 通知数据改变
     *
     * @param ContentArray 数据
     * @param total        数据总数
     */
    public void notifyDataSetChanged(List<T> ContentArray, int total) {
        if (mYunBaseAdapter != null) {
            // A refresh replaces the rows and updates the total, and a load-more only appends and
            // keeps the total. In the NORMAL state, or without a CommonAdapter, the data is
            // dropped.
            if (curStatus == RefreshStatus.FRESHING) {
                mYunBaseAdapter.set(ContentArray);
                // When more rows arrive than the reported total, the total is raised to one above
                // the row count. For example, 12 rows with a total of 10 gives 13.
                if (ContentArray != null && ContentArray.size() > total) {
                    total = ContentArray.size() + 1;
                }
                setAllTotal(total);
            } else if (curStatus == RefreshStatus.LOADING) {
                if (null != ContentArray)
                    mYunBaseAdapter.addAll(ContentArray);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // A load-more is ignored while any load runs. The page advances only while the adapter
        // count, less headers and one more, is below mDataTotal. Otherwise curStatus stays LOADING
        // until pullUpComplete resets it.
        if (this.curStatus == RefreshStatus.NORMAL) {
            this.curStatus = RefreshStatus.LOADING;
            ListAdapter adapter = this.getListView().getAdapter();
            if ((adapter != null)
                    && (adapter.getCount() - this.getListView()
                    .getHeaderViewsCount() - 1) < this.mDataTotal) {
                this.mCurrentPage++;
                this.requestNetData();
            }
        }
    }

    @Override
    public void onRefresh() {
        if (this.curStatus == RefreshStatus.NORMAL) {
            this.curStatus = RefreshStatus.FRESHING;
            this.mCurrentPage = 1;
            this.requestNetData();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any exception from restoring state is caught and dropped, and the activity carries on
        // without the restored state.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
        }
    }

    @Override
    public void pullDownComplete(String time) {
        super.pullDownComplete(time);
        curStatus = RefreshStatus.NORMAL;
    }

    @Override
    public void pullUpComplete() {
        super.pullUpComplete();
        curStatus = RefreshStatus.NORMAL;
    }

    /**
     * 网络请求，应当在里边自己根据CurStatus判断此次请求的类型
     */
    public abstract void requestNetData();

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof CommonAdapter) {
            // Only a CommonAdapter is kept; any other adapter leaves mYunBaseAdapter null, which
            // makes notifyDataSetChanged and setPullOver do nothing.
            mYunBaseAdapter = (CommonAdapter<T>) adapter;
        } else {
            mYunBaseAdapter = null;
        }
    }

    /**
     * @param Total 数据总数
     */
    public void setAllTotal(int Total) {
        this.mDataTotal = Total;

    }

    public void setOnItemClickListener(
            AdapterView.OnItemClickListener listener) {
        this.getListView().setOnItemClickListener(listener);
    }

    public void setPullFailed(ResponseBean dto) {
        if (dto != null) {
            this.showToast(dto.getMsg());
        }
        // Only a failed load-more steps the page back, so the retry asks for the same page. For
        // example, a failed page 3 returns mCurrentPage to 2, and the next onLoadMore moves it to
        // 3 again.
        if (this.curStatus != RefreshStatus.FRESHING) {
            if (this.curStatus == RefreshStatus.LOADING) {
                this.mCurrentPage--;
            }
        }
    }

    public void setPullOver() {
        if (this.mYunBaseAdapter != null) {
            // The completion calls reset curStatus to NORMAL, and the no-data view then follows
            // the adapter's own count rather than mDataTotal.
            if (this.curStatus == RefreshStatus.FRESHING) {
                this.pullDownComplete(null);
            } else if (this.curStatus == RefreshStatus.LOADING) {
                this.pullUpComplete();
            }
            if (mYunBaseAdapter.getCount() == 0) {
                this.showNoDataView();
            } else {
                this.hideNoDataView();
            }
        }
    }

    public void setStatusType(RefreshStatus type) {
        this.curStatus = type;
    }

    /**
     * 有无数据时，显示或隐藏View，无数据时执行！
     */
    @Override
    public abstract void showNoDataView();
}

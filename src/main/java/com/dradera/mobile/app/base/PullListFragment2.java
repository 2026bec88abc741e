/*
 * A pull-to-refresh list fragment that keeps a single refresh state so that pull-down and pull-up
 * never run at the same time. onRefresh and onLoadMore move the state from NORMAL to FRESHING or
 * LOADING and call the subclass's requestNetData. The subclass then passes the results to
 * notifyDataSetChanged, which replaces or appends depending on that state, and calls setPullOver
 * to end the gesture, or setPullFailed on error. Paging uses mCurrentPage and mDataTotal, which
 * are inherited from the parent class.
 */
package com.dradera.mobile.app.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.core.adapter.CommonAdapter;

import java.util.List;

/**
 * <p>
 * title:PullListFragment2
 * </p>
 * <p>
 * Description:扩展PullListFragment，无内容时显示无数据提示 <br>
 * 内部处理状态，防止出现pullDown/pullUp重复刷新
 * </p>
 *
 */
public abstract class PullListFragment2<T> extends PullListFragment {
    /** 服务器数据Page页码 */
    protected static final int DEFAULT_INDEX = 1;
    /**
     * Shared by every callback below; only pullDownComplete, pullUpComplete (including through
     * setPullOver) and setStatusType set it back to NORMAL.
     */
    private RefreshStatus2 curStatus = RefreshStatus2.NORMAL;// 默认刷新状态
    /**
     * Typed view of the current adapter. It is null when the adapter is not a CommonAdapter, and
     * data updates are skipped while it is null.
     */
    private CommonAdapter<T> mYunBaseAdapter;

    @Override
    public View getPullListView() {
        return this.getView().findViewById(getPullListViewId());
    }

    /** 获取ListView的Id（待子类实现） */
    public abstract int getPullListViewId();

    /** 获取当前的刷新状态 */
    public RefreshStatus2 getStatusType() {
        return curStatus;
    }

    /** 隐藏内部无数据提示 */
    @Override
    public abstract void hideNoDataView();

    /** 初始化View方法，由Fragment的OnActivityCreated触发，也可自行触发（待子类实现） */
    public abstract void initView();

    /** 判断当前状态是否在刷新(下拉刷新时) */
    public boolean isRefreshStatus() {
        return (curStatus == RefreshStatus2.FRESHING);// 标志
    }

    /**
     * 重新绑定适配器数据<br>
     * <strong>说明：</br>此方法要在{@link #mYunBaseAdapter}不为空的情况下进行绑定</strong>
     */
    public void notifyDataSetChanged(List<T> newData, int total) {
        if (mYunBaseAdapter != null) {
            // The status decides between replacing and appending, so this must run before
            // setPullOver resets it to NORMAL; in NORMAL the new data is dropped.
            if (curStatus == RefreshStatus2.FRESHING)// 下拉刷新
            {
                mYunBaseAdapter.set(newData);//需要重置当前处于第一页
                getListView().setSelection(0);
                setAllTotal(total);
            } else if (curStatus == RefreshStatus2.LOADING)// 上拉加载
            {
                mYunBaseAdapter.addAll(newData);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /** 子类不能复写！! 加载更多[上拉]操作 */
    @Override
    public void onLoadMore() {
        if (curStatus == RefreshStatus2.NORMAL)// 正常状态
        {
            curStatus = RefreshStatus2.LOADING;
            // 当前数据数小于后台数据总条数
            ListAdapter adapter = getListView().getAdapter();
            // Rows minus header views minus one are compared with the total. For example, 21 rows
            // with 1 header give 19, which is below a total of 20, so the page number rises and
            // the next page is requested.
            if (adapter != null && (adapter.getCount() - getListView().getHeaderViewsCount() - 1) < mDataTotal) {
                ++mCurrentPage;
                requestNetData();
            }
        } else if (curStatus == RefreshStatus2.FRESHING)// 下拉未完成
        {
            // Calls the parent method rather than the override, so the pull-up indicator closes
            // while the status stays FRESHING and the running refresh is left alone.
            super.pullUpComplete();
        }
    }

    /** 发送网络请求（待子类实现） */
    public abstract void requestNetData();

    /** 子类不能复写！! 刷新[下拉]操作 */
    @Override
    public void onRefresh() {
        if (curStatus == RefreshStatus2.NORMAL)// 正常状态
        {
            curStatus = RefreshStatus2.FRESHING;
            // Restarts paging at page 1; the FRESHING state makes notifyDataSetChanged replace the
            // list instead of appending to it.
            mCurrentPage = DEFAULT_INDEX;
            requestNetData();
        } else if (curStatus == RefreshStatus2.LOADING)// 上拉未完成
        {
            // Uses the parent method in the same way, so the pull-down indicator closes but the
            // LOADING status is kept.
            super.pullDownComplete(null);
        }
    }

    // 取消刷新
    @Override
    public void pullDownComplete(String label) {
        super.pullDownComplete(label);
        curStatus = RefreshStatus2.NORMAL;
    }

    // 取消刷新
    @Override
    public void pullUpComplete() {
        super.pullUpComplete();
        curStatus = RefreshStatus2.NORMAL;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof CommonAdapter<?>) {
            // Keeps a typed reference only for a CommonAdapter; the generic cast is unchecked, so
            // the adapter's item type must be T.
            mYunBaseAdapter = (CommonAdapter<T>) adapter;
        } else {
            mYunBaseAdapter = null;
        }
    }

    public void setAllTotal(int mDataTotal) {
        this.mDataTotal = mDataTotal;
    }

    /**
     * 设置子条目监听
     *
     * @param itemClicckListener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClicckListener) {
        getListView().setOnItemClickListener(itemClicckListener);
    }

    /** 重置刷新后的状态(供外部调用) */
    public void setPullFailed(final ResponseBean responseBean) {
        if (responseBean != null) {
            showToast(responseBean.getMsg());
        }
        if (curStatus == RefreshStatus2.FRESHING)// 下拉刷新
        {
            // The status is not reset here, so the gesture still has to be ended with setPullOver
            // or one of the complete methods.
            showNoDataView();//若下拉刷新操作失败，则显示错误界面
        } else if (curStatus == RefreshStatus2.LOADING) {
            // Undoes the increment made in onLoadMore so that the same page is requested next
            // time. For example, page 2 became 3 for the request, and a failure brings it back to
            // 2.
            --mCurrentPage; //若上拉加载错误则页码--(防止卡住)
        }
    }

    /** 重置刷新后的状态(供外部调用) */
    public void setPullOver() {
        if (mYunBaseAdapter != null) {
            // 后台数据类型判断
            if (curStatus == RefreshStatus2.FRESHING)// 下拉刷新
            {
                pullDownComplete(null);
            } else if (curStatus == RefreshStatus2.LOADING) {
                pullUpComplete();
            }

            if (mYunBaseAdapter.getCount() == 0) {
                // 无缓存数据显示
                showNoDataView();
            } else {
                // 无缓存数据隐藏
                hideNoDataView();
            }
        }
    }

    /** 设置当前刷新状态 */
    public void setStatusType(RefreshStatus2 status) {
        this.curStatus = status;
    }

    /** 显示内部无数据提示 */
    @Override
    public abstract void showNoDataView();
}

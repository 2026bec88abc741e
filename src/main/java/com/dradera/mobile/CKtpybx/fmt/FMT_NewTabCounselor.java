/*
 * Counselor tab: a choose-counselor header above a pull-to-refresh list of recommended articles.
 * initView adds the header, installs the article adapter and starts an auto refresh. Each
 * requestNetData builds a request for the current page, then fires the article request and the
 * user info request. The user info callback sets authMobile, which the header click checks before
 * it allows choosing a counselor. Scroll callbacks are attached only inside initView, so
 * setScrollViewCallbacks has to be called before it.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.app.base.PullListFragment2;
import com.dradera.mobile.app.dialog.BindCounselorDialog;
import com.dradera.mobile.CKtpybx.request.RecommendArticleRqs;
import com.dradera.mobile.CKtpybx.response.CounselorArticleBean;
import com.dradera.mobile.insurance.widget.observable.ObservablePullToRefreshListView;
import com.dradera.mobile.core.adapter.CommonAdapter;

public class FMT_NewTabCounselor extends
        PullListFragment2<CounselorArticleBean> {
    // 添加顾问 和 选择顾问
    ImageView iv_add_counselor_icon;

    /**
     * Stays false until the user info callback sets it; while false, the header click opens the
     * mobile check dialog.
     */
    boolean authMobile;
    // 静态布局
    View HeadView;

    RelativeLayout rl_select_counselor;
    BindCounselorDialog mInviteBindCounselorDialog = null;
    public CommonAdapter<CounselorArticleBean> mAdapter = null;

    /**
     * One listener shared by the add icon and the select row, so both behave the same.
     */
    View.OnClickListener selectCounselorListener = new FMT_NewTabCounselor$1(this);

    private void getUserInfo() {
        ApiClient.getInstance(getActivity()).getUserInfo(new FMT_NewTabCounselor$2(this));
    }

    // 显示验证手机号码的提示对话框
    final void showCheckDialog() {
        // Cancel only closes the dialog; the confirm button opens the mobile binding screen.
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("请先验证手机再申请专属顾问哦!");
        builder.setNegativeButton("取消", new FMT_NewTabCounselor$3(this));
        builder.setPositiveButton("立即验证", new FMT_NewTabCounselor$4(this));
        builder.show();
    }

    /**
     * Sends the recommendArticleRqs built by requestNetData, so it has to be called after that
     * request exists.
     */
    public void getArticleList() {
        ApiClient.getInstance(mContext).requestRecommendArticles(
                new FMT_NewTabCounselor$6(this), recommendArticleRqs);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_new_counselor;
    }

    @Override
    public int getPullListViewId() {
        return R.id.counselor_pull_listview;
    }

    @Override
    public void hideNoDataView() {

    }

    @Override
    public void initTitle() {

    }

    public void initUnbindCounselorView() {
        HeadView = View.inflate(getActivity(),
                R.layout.unbind_counselor_head, null);
        // The header is added before updateArticleView sets the adapter, the order older ListView
        // versions require for addHeaderView.
        getListView().addHeaderView(HeadView);
        // 查找控件
        iv_add_counselor_icon = (ImageView) HeadView
                .findViewById(R.id.iv_add_counselor_icon);

        rl_select_counselor = (RelativeLayout) HeadView
                .findViewById(R.id.rl_select_counselor);

        // set event
        iv_add_counselor_icon.setOnClickListener(selectCounselorListener);
        rl_select_counselor.setOnClickListener(selectCounselorListener);

        // Scroll callbacks are attached only when they were set beforehand and the pull view is
        // the observable kind; otherwise scrolling reports nothing.
        if (mOnScrollListener != null
                && getPullListView() instanceof ObservablePullToRefreshListView) {
            ((ObservablePullToRefreshListView) getPullListView())
                    .getObservableListView().setScrollViewCallbacks(
                    mOnScrollListener);
        }
    }

    @Override
    public void initView() {
        initUnbindCounselorView();
        updateArticleView();
        autoRefresh();
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    private ObservableScrollViewCallbacks mOnScrollListener;
    private RecommendArticleRqs recommendArticleRqs;

    @Override
    public void requestNetData() {
        // A fresh request is built for each load and carries the base class's mCurrentPage, so
        // paging follows that counter.
        recommendArticleRqs = new RecommendArticleRqs(mContext);
        recommendArticleRqs.PageIndex = mCurrentPage;

        getArticleList();
        getUserInfo();
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks scrollViewCallbacks) {
        mOnScrollListener = scrollViewCallbacks;
    }

    @Override
    public void showNoDataView() {

    }

    /**
     * Each call builds a new adapter and installs it, and mAdapter keeps a reference to it.
     */
    public void updateArticleView() {
        mAdapter = new FMT_NewTabCounselor$5(this, mContext,
                R.layout.item_counselor_article);
        setAdapter(mAdapter);
    }
}

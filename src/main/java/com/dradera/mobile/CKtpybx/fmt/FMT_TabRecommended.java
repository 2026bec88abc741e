/*
 * Shows a pull-to-refresh list of subject entries fetched from the product API, and opens a tapped
 * entry's link in a web view. initView builds the reusable request, the row adapter and the click
 * handler, switches off load-more, then calls autoRefresh. requestNetData sends the request for
 * mCurrentPage; mNetListener parses the reply, replaces the list and hands it to
 * notifyDataSetChanged, and its onFinished calls setPullOver. initTitle registers loginReceiver
 * for "action_login_is_success" so a login reloads the list, and onDestroy unregisters it.
 * checkNet swaps the list for a no-network placeholder when the network is unavailable.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_WebView;
import com.dradera.mobile.app.base.PullListFragment2;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.SpecialSubjectListRqs;
import com.dradera.mobile.CKtpybx.response.ChoiceSubjectBean;
import com.dradera.mobile.CKtpybx.utils.NetworkUtils;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.app.widget.DraderaTitleView;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.pull.PullToRefreshListView;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.ArrayList;

/**
 * func:首页-推荐fragment
 */
public class FMT_TabRecommended extends PullListFragment2<ChoiceSubjectBean> {

    @ViewInject(value = R.id.recommended_pull_listview)
    PullToRefreshListView recommended_pull_listview;//盒子列表

    @ViewInject(value = R.id.recommended_title_view)
    DraderaTitleView recommended_title_view;

    @ViewInject(value = R.id.layout_no_NetWork)
    //网络异常布局
            Custom_View layout_no_NetWork;

    /**
     * Created once in initView and reused for every request, so initView must run before
     * requestNetData; only PageIndex changes between sends.
     */
    SpecialSubjectListRqs mSpecialSubjectListRequest;     // 推荐的请求

    /**
     * Replaced, not appended to, on each successful reply, so it holds only the latest response;
     * it can become null if parsing yields nothing.
     */
    ArrayList<ChoiceSubjectBean> mSpecialSubjectlist = new ArrayList<>();     // 推荐列表

    // 精选专题listview的适配器
    public CommonAdapter<ChoiceSubjectBean> mAdapter = null;


    // 加载网络数据的回调
    ResponseCallback mNetListener = new ResponseCallback() {
        @Override
        public void onPreExecute(String soapMethod) {

        }

        @Override
        public void onSuccess(ResponseBean data) {

            // 盒子列表数据
            mSpecialSubjectlist = JsonUtils.fromJson(data.getData(),
                    new TypeToken<ArrayList<ChoiceSubjectBean>>() {
                    });
            // A null parse result skips the update and leaves the adapter showing its previous
            // rows.
            if (null != mSpecialSubjectlist) {
                notifyDataSetChanged(mSpecialSubjectlist, mSpecialSubjectlist.size());
            }
        }

        @Override
        public void onAsyncParse(ResponseBean data) {

        }

        @Override
        public void onFailed(ResponseBean data) {
            // The raw failed response goes straight to setPullFailed; the list is left as it was.
            setPullFailed(data);
        }

        @Override
        public void onFinished(ResponseBean responseBean) {
            // Called by the callback's onFinished, after onSuccess or onFailed.
            setPullOver();
        }
    };

    @Override
    public void initView() {
        // Built before autoRefresh at the end of this method, because requestNetData reads this
        // field.
        mSpecialSubjectListRequest = new SpecialSubjectListRqs(mContext);
        // 专题盒子列表listview的适配器
        mAdapter = new CommonAdapter<ChoiceSubjectBean>(mActivity, R.layout.item_choice_subject) {
            @Override
            protected void convert(ViewHolder holder, ChoiceSubjectBean item) {
                holder.setText(R.id.tv_title, item.AdName);
                holder.setText(R.id.tv_summary, item.Description);
                // IsNew toggles the "newest" marker's visibility for the row.
                holder.setVisible(R.id.tv_newest, item.IsNew);
                holder.setImageUrl(R.id.iv_image, item.ImgUrl);
            }
        };
        setAdapter(mAdapter);
        // 盒子列表每一项的点击事件
        setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The item is read from the parent's adapter, and the instanceof check makes taps
                // on any position whose item is not a ChoiceSubjectBean do nothing.
                Object object = parent.getAdapter().getItem(position);
                if (object instanceof ChoiceSubjectBean) {
                    ChoiceSubjectBean item = (ChoiceSubjectBean) object;
                    // Entries without a LinkUrl ignore the tap.
                    if (item.LinkUrl != null) {
                        String url = item.LinkUrl;
                        //h5活动
                        //判断有无标题
                        if (item.AdType == 1) {
                            // Only AdType 1 passes SpTitle as the page title; any other type opens
                            // the same URL with a null title.
                            ACT_WebView.startHere(FMT_TabRecommended.this, item.SpTitle, url,
                                    true);
                        } else {
                            ACT_WebView.startHere(FMT_TabRecommended.this, null, url, true);
                        }
                    }
                }
            }

        });
        //处理上拉加载
        PullToRefreshListView l = (PullToRefreshListView) getPullListView();
        // Load-more is switched off, so data is requested only through pull-down refresh and
        // autoRefresh.
        l.setPullLoadEnabled(false);

        // Triggers the first load as soon as the view is set up.
        autoRefresh();
    }

    @Override
    public void autoRefresh() {
        super.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /*
    *用户是否登录后  做刷新
     */
    BroadcastReceiver loginReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any login-success broadcast reloads the list from the current page.
            autoRefresh();
        }
    };

    @Override
    public void initTitle() {
        setTitleView(recommended_title_view);
        addMiddleTextView(R.string.tab_recommended,
                null);
        // This registration is paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("action_login_is_success"));
    }

    @Override
    public int getPullListViewId() {
        return R.id.recommended_pull_listview;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_tab_recommended;
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    @Override
    public void requestNetData() {
        //获取精选专题盒子列表
        mSpecialSubjectListRequest.PageIndex = mCurrentPage;
        // The reply arrives through mNetListener.
        ProductApi.getInstance(mActivity).request(mNetListener, mSpecialSubjectListRequest);
    }

    /**
     * Left empty, so these hooks show and hide no empty-state view.
     */
    @Override
    public void showNoDataView() {
    }

    @Override
    public void hideNoDataView() {
    }

    // 监测网络状况
    public void checkNet(Context context) {
        // After this call exactly one of the list and the no-network layout is visible.
        if (NetworkUtils.isNetworkAvailable(context)) {
            recommended_pull_listview.setVisibility(View.VISIBLE);
            layout_no_NetWork.setVisibility(View.GONE);
        } else {
            recommended_pull_listview.setVisibility(View.GONE);
            layout_no_NetWork.setVisibility(View.VISIBLE);

            // The placeholder shows an image and a message but no button.
            layout_no_NetWork.setImageVisible(true);
            layout_no_NetWork.setImageResource(R.drawable.prompt_img_wf_normal2x);
            layout_no_NetWork.setTextViewVisible(true);
            layout_no_NetWork.setTextViewText(R.string.noNetWork);
            layout_no_NetWork.setButtonVisible(false);
        }
    }
    /**
     * onRefresh and onLoadMore add nothing to the base class behaviour.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initTitle so a login broadcast no longer reaches this
        // fragment after it is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
    }
}

/*
 * Shows a paged, filterable product list with pull-to-refresh, and opens a product's detail page
 * in a web view when a row is tapped. The child filter fragment hands a ProductFilterParamRequest
 * back through its callback, and the fragment then calls autoRefresh. requestNetData copies the
 * base class's page number and row count into that shared request and sends it through
 * RequestManager. mProListNetListener parses the JSON reply into a ProductFilterResultBean and
 * passes its product list and total count to the base class. The adapter binds each row, building
 * the feature-label rows with CreatHotLabelV. Refreshes are also started from initView, onResume,
 * onHiddenChanged and the login broadcast.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_WebView;
import com.dradera.mobile.app.base.PullListFragment2;
import com.dradera.mobile.app.base.RefreshStatus2;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.ProductFilterParamRequest;
import com.dradera.mobile.CKtpybx.response.ProductDisplayTextFeatureBean;
import com.dradera.mobile.CKtpybx.response.ProductFilterResultBean;
import com.dradera.mobile.CKtpybx.response.RTrialItemBean;
import com.dradera.mobile.CKtpybx.response.SimpleProductBean;
import com.dradera.mobile.CKtpybx.utils.ViewMeasureUtils;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.app.widget.DraderaTitleView;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.pull.PullToRefreshListView;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.MoneyUtils;

import java.util.List;

/**
 * List fragment for SimpleProductBean rows; it also handles clicks for the to-top button and both
 * find-more views.
 */
public class FMT_TabProduct_ck extends PullListFragment2<SimpleProductBean> implements View.OnClickListener {

    @ViewInject(id = R.id.iv_to_top)
    ImageView iv_to_top;

    CommonAdapter<SimpleProductBean> mQuickAdapter;
    /**
     * The one request object that carries both the filter choices and the paging fields; it is
     * created in initView, given to the filter in onStart, replaced on each filter event and
     * updated before every request.
     */
    ProductFilterParamRequest mProListFilterRequest;

    /**
     * Holds the last parsed reply; it is overwritten on each successful response.
     */
    ProductFilterResultBean mProductResultBean;

    @ViewInject(id = R.id.product_title_view)
    DraderaTitleView product_title_view;
    @ViewInject(id = R.id.ll_findMore)
    LinearLayout ll_findMore;
    @ViewInject(id = R.id.layout_no_data)
    Custom_View layout_no_data;

    /**
     * Looked up once in onStart from the child fragment manager; the success callback also uses it
     * to refresh the category filter.
     */
    FMT_ProListFilterV2 fmt_pro_list_filter;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_tab_product;
    }

    @Override
    public int getPullListViewId() {
        return R.id.product_pull_listview;
    }

    @Override
    public void initTitle() {
        setTitleView(product_title_view);
        addMiddleTextView(R.string.tab_produce_lt, null);
        // Registered here and unregistered in onDestroy; each login success broadcast reloads the
        // list.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("action_login_is_success"));
    }

    @Override
    public void initView() {

        mProListFilterRequest = new ProductFilterParamRequest(mContext);

        mQuickAdapter = new CommonAdapter<SimpleProductBean>(mContext, R.layout.item_pro_list_v2) {

            @Override
            protected void convert(ViewHolder holder, SimpleProductBean item) {

                holder.setText(R.id.tv_pro_list_title, item.productName + item.planName);
                holder.setImageUrl(R.id.iv_pro_list_company, item.companyLogoUrl, R.drawable.ins_non2x, R.drawable.ins_non2x);
                LinearLayout ll_pro_list_recommend_title = holder.getView(R.id.ll_pro_list_recommend_title);
                if (item.features != null && item.features.size() > 0) {
                    ll_pro_list_recommend_title.setVisibility(View.VISIBLE);
                    CreatHotLabelV(ll_pro_list_recommend_title, item.features);
                } else {
                    ll_pro_list_recommend_title.setVisibility(View.GONE);
                }
                // Rows are reused by the adapter, so all four protection slots are hidden first,
                // and only the slots this item fills are shown again.
                for (int layoutId : protectedLayoutId) {
                    holder.setVisible(layoutId, false);
                }
                if (item.protectTrialItemList != null) {
                    // The cap of 4 matches the length of the three id arrays; a fifth trial item
                    // would index past them.
                    for (int i = 0; i < item.protectTrialItemList.size() && i < 4; i++) {
                        RTrialItemBean bean = item.protectTrialItemList.get(i);
                        holder.setVisible(protectedLayoutId[i], true);
                        // Slot i takes its layout, name and content ids from the same index in
                        // each array.
                        holder.setText(protectedNameId[i], bean.name.trim());
                        holder.setText(protectedContentId[i], bean.fullPremium.trim());
                    }
                }
                holder.getView(R.id.view_line_dash).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                holder.setText(R.id.tv_pro_list_sales, Html.fromHtml(getString(R.string.pro_list_sale_count, item.saleCount)));
                // The praise text is set only when praise is non-null.
                if (item.praise != null) {
                    holder.setText(R.id.tv_pro_list_praise, Html.fromHtml(getString(R.string.pro_list_sale_praise, item.praise)));
                }

                // Prices are stored in hundredths and divided by 100 for display. The regular
                // price row is shown only when it is positive and differs from the preferential
                // price. For example, price 12000 with preferentialPrice 9900 shows the 120
                // figure, while equal prices hide the row.
                if (!item.preferentialPrice.equals(item.price) && item.price > 0) {
                    holder.setVisible(R.id.rlayout_pro_list_price_3, true);

                    double price = item.price / 100d;
                    holder.setText(R.id.tv_pro_list_price_3, getString(R.string.pro_list_price_3, MoneyUtils.format(price)));
                } else {
                    holder.setVisible(R.id.rlayout_pro_list_price_3, false);
                }

                double price = item.preferentialPrice / 100d;
                String price_tv = MoneyUtils.format(price);

                if (!TextUtils.isEmpty(price_tv)) {
                    // The formatted price is split at its first dot. If format returns "99.00",
                    // price_1 gets "99" and price_2 gets ".00". The split needs a dot in the
                    // string, because indexOf returns -1 without one.
                    int dot = price_tv.indexOf(".");
                    holder.setText(R.id.tv_pro_list_price_1, getString(R.string.pro_list_price_1_V2, price_tv.substring(0, dot)));
                    holder.setText(R.id.tv_pro_list_price_2, getString(R.string.pro_list_price_2_V2, price_tv.substring(dot)));
                }
            }
        };
        setAdapter(mQuickAdapter);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the parent's adapter, so the position is looked up in
                // whichever adapter the list view actually holds.
                SimpleProductBean bean = (SimpleProductBean) parent.getAdapter().getItem(position);
                String url = getString(R.string.pro_detail_url, bean.proProductId, bean.proProductPlanId);
                ACT_WebView.startHere(FMT_TabProduct_ck.this, "产品详情", url, true);
            }
        });

        iv_to_top.setOnClickListener(this);
        ((PullToRefreshListView) (getPullListView())).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The to-top button appears once the first visible index passes 2; it is hidden
                // again only when onClick scrolls back to the top.
                if (firstVisibleItem > 2) {
                    iv_to_top.setVisibility(View.VISIBLE);
                }
            }
        });

        ((PullToRefreshListView) getPullListView()).setShowFindMore(true);

        ((PullToRefreshListView) getPullListView()).getFindMoreLayout().setOnClickListener(this);

        // Starts the first load as soon as the views are set up.
        autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        autoRefresh();
    }

    @Override
    public void onStart(){
        super.onStart();
        FragmentManager fragmentManager = getChildFragmentManager();
        // The filter is wired only once. Its event swaps in the new request and refreshes, which
        // resets paging through the base class.
        if (null == fmt_pro_list_filter) {
            fmt_pro_list_filter = (FMT_ProListFilterV2) (fragmentManager.findFragmentById(R.id.fmt_pro_list_filter));
            fmt_pro_list_filter.setOnFilterEvent(new FMT_ProListFilterV2.OnFilterEvent() {
                @Override
                public void onFilterEvent(ProductFilterParamRequest paramRequest, String filterKey) {
                    mProListFilterRequest = paramRequest;
                    autoRefresh();
                }
            }, mProListFilterRequest);
            fmt_pro_list_filter.showSortItem();
        }
    }

    public void getProListData(boolean need_show_loading, Boolean needCache) {
        // Set before the request is sent, because onPreExecute and onFinished read it to decide
        // whether to show and close the progress message.
        this.isNeedShowLoading = need_show_loading;
        RequestManager.getInstance(mContext).request(mProListNetListener, mProListFilterRequest);
    }

    ResponseCallback mProListNetListener = new ResponseCallback() {

        @Override
        public void onAsyncParse(ResponseBean responseBean) {
        }

        @Override
        public void onFailed(ResponseBean responseBean) {
            // The base class gets the failed response to end the pull state and report the
            // failure.
            setPullFailed(responseBean);
        }

        @Override
        public void onFinished(ResponseBean responseBean) {
            // Closes the progress message only if this request opened it, matching onPreExecute.
            if (isNeedShowLoading) {
                toCloseProgressMsg();
            }
            setPullOver();
        }

        @Override
        public void onPreExecute(String requestId) {
            if (isNeedShowLoading) {
                toShowProgressMsg();
            }
        }

        @Override
        public void onSuccess(ResponseBean responseBean) {
            mProductResultBean = JsonUtils.fromJson(responseBean.getData(), ProductFilterResultBean.class);
            // An unparsable reply leaves the list data unchanged.
            if (null == mProductResultBean) {
                return;
            }
            // Only while refreshing is the list jumped back to the first row and the category
            // filter rebuilt from cateList; loading later pages just appends.
            if (null != mProductResultBean && null != mProductResultBean.productList && getStatusType() == RefreshStatus2.FRESHING) {
                getListView().setSelection(0);
                fmt_pro_list_filter.showFilterOneByCategory(mProductResultBean.cateList);
            }
            notifyDataSetChanged(mProductResultBean.productList, mProductResultBean.productCount);
        }
    };

    @Override
    public void requestNetData() {
        // The base class's current page and page size go into the shared request, so each request
        // carries the latest filter together with the wanted page.
        mProListFilterRequest.pageNum = mCurrentPage;
        mProListFilterRequest.pageSize = mRows;
        getProListData(false, true);
    }

    @Override
    public void autoRefresh() {
        super.autoRefresh();
    }

    //产品个性标签
    public void CreatHotLabelV(LinearLayout llayout, List<ProductDisplayTextFeatureBean> featureList) {
        // Labels are wrapped into rows no wider than the screen minus the horizontal margin on
        // both sides. Rows keep being added while the running height stays within space_30_px.
        int margin = getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        int margin_h = getResources().getDimensionPixelSize(R.dimen.space_20_px);
        int max_width = getResources().getDisplayMetrics().widthPixels - margin * 2;
        int contentHeight = getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        int maxHeight = getResources().getDimensionPixelSize(R.dimen.space_30_px);
        // Old labels are cleared first because the row view is reused.
        llayout.removeAllViews();
        for (int i = 0; i < featureList.size() && contentHeight <= maxHeight; ) {
            LinearLayout lline = new LinearLayout(mContext);
            lline.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams llineLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (llayout.getChildCount() != 0) llineLP.topMargin = margin_h;
            llayout.addView(lline, llineLP);
            int tempHeight = 0;
            // Starting at -margin_h cancels the gap added with the first label, so a row's width
            // counts a gap only between labels. With margin_h 20, max_width 600 and label widths
            // 200, 250 and 180, the total goes 200, then 470, then 670. The third label breaks to
            // the next row.
            int tempWidth = -margin_h;
            for (; i < featureList.size(); i++) {
                String feature = featureList.get(i).content.trim();
                TextView bv = (TextView) mInflater.inflate(R.layout.pro_special, null);
                // The tag keeps the trimmed raw content, while the text shows it with HTML markup,
                // newlines, tabs and carriage returns removed.
                bv.setTag(feature);
                String s = Html.fromHtml(feature).toString().replaceAll("\\n", "").replaceAll("\\t", "").replaceAll("\\r", "");
                bv.setText(s);
                tempHeight = ViewMeasureUtils.measureHeight(bv);
                tempWidth = tempWidth + ViewMeasureUtils.measureWidth(bv) + margin_h;//循环比较 一直加上组件和margin，所以在判断的时候，需要-margin_h

                // When a label does not fit, the inner loop stops without advancing i, so that
                // same label opens the next row.
                if (tempWidth < max_width) {
                    LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    if (lline.getChildCount() == 0) LP.leftMargin = 0;
                    else LP.leftMargin = margin_h;
                    lline.addView(bv, LP);
                } else break;
            }//第一行或第N行
            // The row's label height and its top margin (zero for the first row) are added to the
            // running height that the outer loop checks.
            contentHeight = (llayout.getChildCount() != 0) ? tempHeight + llineLP.topMargin + contentHeight : tempHeight + margin_h + contentHeight;//第一行不加上边距
        }//所以行项目
    }//for hotlable

    /**
     * These three arrays are index-aligned, one entry per protection slot; all three must keep the
     * same order and length.
     */
    int[] protectedLayoutId = new int[]{
            R.id.llayout_pro_list_protected_1,
            R.id.llayout_pro_list_protected_2,
            R.id.llayout_pro_list_protected_3,
            R.id.llayout_pro_list_protected_4,
    };
    int[] protectedNameId = new int[]{
            R.id.tv_pro_list_protected_name_1,
            R.id.tv_pro_list_protected_name_2,
            R.id.tv_pro_list_protected_name_3,
            R.id.tv_pro_list_protected_name_4,
    };
    int[] protectedContentId = new int[]{
            R.id.tv_pro_list_protected_content_1,
            R.id.tv_pro_list_protected_content_2,
            R.id.tv_pro_list_protected_content_3,
            R.id.tv_pro_list_protected_content_4,
    };


    boolean isNeedShowLoading = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_to_top://置顶
                // Scrolls only when the adapter has items, then hides the button until scrolling
                // passes the threshold again.
                if (mQuickAdapter != null && mQuickAdapter.getCount() > 0) {
                    getListView().setSelection(0);
                    iv_to_top.setVisibility(View.INVISIBLE);
                }
                break;
            // Both find-more views open the same web page.
            case R.id.ll_findMore:
            case R.id.lr_findMore:
                ACT_WebView.startHere(FMT_TabProduct_ck.this, "更多精选保险", getString(R.string.h5_find_more_url, 1), true);
                break;
        }
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            autoRefresh();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads whenever the fragment becomes visible again, for example when its tab is
        // reselected.
        if (!isHidden()) {
            autoRefresh();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void hideNoDataView() {
        // The find-more link is hidden together with the empty-state view, so it appears only when
        // there is no data.
        layout_no_data.setVisibility(View.GONE);
        layout_no_data.setImageVisible(false);
        layout_no_data.setTextViewVisible(false);
        layout_no_data.setButtonVisible(false);
        ll_findMore.setVisibility(View.GONE);
    }

    @Override
    public void showNoDataView() {
        layout_no_data.setVisibility(View.VISIBLE);
        layout_no_data.setImageVisible(true);
        layout_no_data.setTextViewVisible(true);
        layout_no_data.setButtonVisible(false);
        layout_no_data.setImageResource(R.drawable.prompt_img_aberrant_normal_no_prodetail2x);
        layout_no_data.setTextViewText(R.string.no_data_product);
        ll_findMore.setVisibility(View.VISIBLE);
        // The click listener is attached each time the empty state is shown; onClick routes it to
        // the find-more page.
        ll_findMore.setOnClickListener(this);
    }

}

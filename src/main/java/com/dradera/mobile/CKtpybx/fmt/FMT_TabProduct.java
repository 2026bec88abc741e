/*
 * Shows a paged, pull-to-refresh list of products that is loaded from the network using a filter
 * request. initView builds the row adapter and the click and scroll handlers, then starts a
 * refresh. requestNetData copies the paging position into mProListFilterRequest and sends it
 * through RequestManager. mProListNetListener parses the reply into ProductFilterResultBean and
 * passes its product list and total count to the base list. A child filter fragment, a login
 * broadcast, resuming and becoming unhidden all trigger a reload; the filter fragment also swaps
 * in its own request object first.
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

public class FMT_TabProduct extends PullListFragment2<SimpleProductBean> implements View.OnClickListener {

    /**
     * Request that carries the filter and paging values; the filter fragment's callback replaces
     * it.
     */
    ProductFilterParamRequest mProListFilterRequest;

    @ViewInject(R.id.product_title_view)
    DraderaTitleView product_title_view;

    CommonAdapter<SimpleProductBean> mQuickAdapter;

    @ViewInject(R.id.iv_to_top)
    ImageView    iv_to_top;//回到顶部btn

    @ViewInject(R.id.layout_no_data)
    Custom_View  layout_no_data;

    @ViewInject(R.id.ll_findMore)
    LinearLayout ll_findMore;

    /**
     * Child filter fragment, looked up lazily in onStart.
     */
    FMT_ProListFilterV2  fmt_pro_list_filter;

    /**
     * Shared between getProListData, which sets it, and the network callback, which shows and
     * closes the progress message only when it is true.
     */
    boolean              isNeedShowLoading = false;

    /**
     * Last parsed product response, kept after onSuccess.
     */
    ProductFilterResultBean mProductResultBean;

    /**
     * Lays the feature labels out as wrapped rows: each row is a horizontal LinearLayout filled
     * with labels until the next label would not fit the screen width minus both side margins.
     * Rows stop once the running height passes the space_30_px limit, so any labels left over are
     * never shown.
     */
    public void CreatHotLabelV(LinearLayout ll_pro_list_f_m_title, List<ProductDisplayTextFeatureBean> f_m_titleList) {
        int hor_Space = getResources().getDimensionPixelSize(R.dimen.act_space_hor);//内容边距
        int f_m_title_ver_Space = getResources().getDimensionPixelSize(R.dimen.space_20_px);//标签间距
        int screenWdith = getResources().getDisplayMetrics().widthPixels;
        int needWidth_flmtitle = screenWdith - hor_Space * 2;
        int top_f_m_title = getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        int surplusHeight = getResources().getDimensionPixelSize(R.dimen.space_30_px); //标签区最大高度
        // The container is cleared first so a reused list row does not keep labels from an earlier
        // product.
        ll_pro_list_f_m_title.removeAllViews();
        int i = 0;
        while (i < f_m_titleList.size()) {
            if (top_f_m_title > surplusHeight) {
                break;
            }
            LinearLayout ll_product_display_text_vP = new LinearLayout(mContext);
            ll_product_display_text_vP.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get a gap above them.
            if (ll_pro_list_f_m_title.getChildCount() != 0)
                llParams.topMargin = f_m_title_ver_Space;

            ll_pro_list_f_m_title.addView(ll_product_display_text_vP, llParams);

            // Starting at minus one gap cancels the gap counted with the first label. With a 20 px
            // gap and labels 100 and 150 px wide, usedWidth goes -20 → 100 → 270.
            int usedWidth = -f_m_title_ver_Space;
            int itemHeight = 0;
            while (i < f_m_titleList.size()) {
                ProductDisplayTextFeatureBean sbchilren = f_m_titleList.get(i);
                String tvTile = sbchilren.content.trim();
                TextView tv_product_display_text_V = (TextView) mInflater
                        .inflate(R.layout.pro_special, null);
                // The tag keeps the trimmed raw content, before HTML is turned into plain text.
                tv_product_display_text_V.setTag(tvTile);
                tvTile = Html.fromHtml(tvTile).toString();

                // Line breaks, tabs and carriage returns are removed so each label measures and
                // shows as a single line.
                tvTile = tvTile.replaceAll("\\n", "").replaceAll("\\t", "")
                        .replaceAll("\\r", "");
                tv_product_display_text_V.setText(tvTile);

                // The label is measured before it is attached, so its width can be tested against
                // the room left in the row.
                int tv_product_display_text_H = ViewMeasureUtils
                        .getViewHeight(tv_product_display_text_V);
                int tv_product_display_text_V_W = ViewMeasureUtils
                        .getViewWidth(tv_product_display_text_V);
                itemHeight = tv_product_display_text_H;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                if (ll_product_display_text_vP.getChildCount() == 0) {
                    lp.leftMargin = 0;
                } else {
                    lp.leftMargin = f_m_title_ver_Space;
                }
                //判断本行宽度是否够用
                usedWidth += tv_product_display_text_V_W + f_m_title_ver_Space;
                // A label that would reach or pass the available width is not added and i is not
                // advanced. It becomes the first label of the next row.
                if (usedWidth >= needWidth_flmtitle) {
                    break;
                }

                ll_product_display_text_vP.addView(tv_product_display_text_V,
                        lp);
                i++;
            }
            // The row was just added above, so the child count is never 0 here. The added gap is
            // therefore llParams.topMargin: 0 for the first row and the label gap for later rows.
            top_f_m_title += itemHeight
                    + (ll_pro_list_f_m_title.getChildCount() == 0 ? f_m_title_ver_Space
                    : llParams.topMargin);
        }
    }

    @Override
    public void autoRefresh() {
        super.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_tab_product;
    }

    /**
     * Sends the current filter request with mProListNetListener as the callback. isShowCloseMsg
     * decides whether a progress message wraps the call.
     */
    public void getProListData(boolean isShowCloseMsg, Boolean isFirst) {
        isNeedShowLoading = isShowCloseMsg;
        RequestManager.getInstance(mContext).request(mProListNetListener, mProListFilterRequest);
    }

    @Override
    public int getPullListViewId() {
        return R.id.product_pull_listview;
    }

    /**
     * Reverses showNoDataView: it hides the empty-state view, its parts and the find-more link.
     */
    @Override
    public void hideNoDataView() {
        layout_no_data.setVisibility(View.GONE);
        layout_no_data.setImageVisible(false);
        layout_no_data.setTextViewVisible(false);
        layout_no_data.setButtonVisible(false);
        ll_findMore.setVisibility(View.GONE);
    }

    @Override
    public void initTitle() {
        setTitleView(product_title_view);
        addMiddleTextView(R.string.tab_first_page, null);

        // Paired with the unregister call in onDestroy. A login-success broadcast reloads the
        // list.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(loginReceiver,
                        new IntentFilter("action_login_is_success"));
    }

    @Override
    public void initView() {
        mProListFilterRequest = new ProductFilterParamRequest(mContext);
        // Binds one product row: title, logo, feature labels, up to four protection items, sales,
        // praise and prices.
        mQuickAdapter = new CommonAdapter<SimpleProductBean>(mContext, R.layout.item_pro_list_v2) {
            @Override
            protected void convert(final ViewHolder viewHolder, final SimpleProductBean item) {
                viewHolder.setText(R.id.tv_pro_list_title, item.productName + item.planName);
                viewHolder.loadImage(R.id.iv_pro_list_company, item.companyLogoUrl,
                        R.drawable.ins_non2x, R.drawable.ins_non2x);

                // 产品卖点
                LinearLayout ll_pro_list_f_m_title = (LinearLayout) viewHolder.getView(R.id.ll_pro_list_recommend_title);
                if (item.features != null && item.features.size() > 0) {
                    ll_pro_list_f_m_title.setVisibility(View.VISIBLE);
                    CreatHotLabelV(ll_pro_list_f_m_title, item.features);
                } else {
                    ll_pro_list_f_m_title.setVisibility(View.GONE);
                }

                // 保护利益
                for (int layoutId : protectedLayoutId) {
                    viewHolder.setVisible(layoutId, false);
                }
                if (item.protectTrialItemList != null) {
                    for (int i = 0; i < item.protectTrialItemList.size(); i++) {
                        // The cap of 4 matches the length of the three parallel id arrays indexed
                        // by i.
                        if (i >= 4) {
                            break;
                        }
                        RTrialItemBean trialItemBean = item.protectTrialItemList.get(i);

                        viewHolder.setVisible(protectedLayoutId[i], true);
                        viewHolder.setText(protectedNameId[i], trialItemBean.name.trim());
                        viewHolder.setText(protectedContentId[i], trialItemBean.fullPremium.trim());
                    }
                }

                // The dashed divider view is switched to a software layer.
                viewHolder.getView(R.id.view_line_dash).setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                viewHolder.setText(
                        R.id.tv_pro_list_sales,
                        Html.fromHtml(getString(R.string.pro_list_sale_count, item.saleCount)));

                // 好评率
                if (item.praise != null) {
                    viewHolder.setText(R.id.tv_pro_list_praise, Html.fromHtml(getString(R.string.pro_list_sale_praise, item.praise)));
                }

                // Prices are in cents (divided by 100). The extra price row appears only when
                // price is positive and differs from the preferential price. For example, 12000
                // and 9900 show a formatted 120 here.
                if (!item.preferentialPrice.equals(item.price) && item.price > 0) {
                    viewHolder.setVisible(R.id.rlayout_pro_list_price_3, true);
                    double d = item.price / 100d;
                    viewHolder.setText(R.id.tv_pro_list_price_3,
                            getString(R.string.pro_list_price_3, MoneyUtils.format(d)));

                } else {
                    viewHolder.setVisible(R.id.rlayout_pro_list_price_3, false);
                }

                // The formatted preferential price is split at its decimal point across two text
                // views. If the formatter returns "99.00", the first view gets "99" and the second
                // ".00", so this relies on the formatted string containing a ".".
                String price = MoneyUtils.format(item.preferentialPrice / 100d);
                if (!TextUtils.isEmpty(price)) {
                    int index = price.indexOf(".");
                    viewHolder.setText(R.id.tv_pro_list_price_1, getString(R.string.pro_list_price_1_V2, price.substring(0, index)));
                    viewHolder.setText(R.id.tv_pro_list_price_2, getString(R.string.pro_list_price_2_V2, price.substring(index)));
                }
            }
        };
        setAdapter(mQuickAdapter);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The detail URL is built from the product and plan ids and opened in the in-app
                // web view.
                SimpleProductBean bean = (SimpleProductBean) adapterView.getAdapter().getItem(i);
                String url = getString(R.string.pro_detail_url, bean.proProductId, bean.proProductPlanId);
                ACT_WebView.startHere(FMT_TabProduct.this, "产品详情", url, true);
            }
        });

        iv_to_top.setOnClickListener(FMT_TabProduct.this);

        ((PullToRefreshListView) getPullListView()).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the first visible row is past index 2. It is
                // hidden again only when tapped in onClick.
                if (firstVisibleItem > 2) {
                    iv_to_top.setVisibility(View.VISIBLE);
                }
            }
        });
        ((PullToRefreshListView) getPullListView()).setPullLoadEnabled(true);
        ((PullToRefreshListView) getPullListView()).getFindMoreLayout().setOnClickListener(this);

        autoRefresh();

    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_to_top:
                // Jumps to the first row and hides the button only when the list has rows. With an
                // empty adapter the tap does nothing.
                if (mQuickAdapter != null && mQuickAdapter.getCount() > 0) {
                    getListView().setSelection(0);
                    iv_to_top.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.ll_findMore:
            // Both find-more views open the same page, with 1 passed into the URL template.
            case R.id.lr_findMore:
                ACT_WebView.startHere(this, "更多精选保险", getString(R.string.h5_find_more_url, 1), true);
                break;
        }
    }

    // 登录成功后刷新
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            autoRefresh();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initTitle so it does not outlive the fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                loginReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment becomes visible again, for example on a tab switch.
        if (!isHidden()) {
            autoRefresh();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        autoRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentManager manager = getChildFragmentManager();
        // The guard runs the lookup and the listener setup once per fragment instance, although
        // onStart runs on every start.
        if (fmt_pro_list_filter == null) {
            fmt_pro_list_filter = (FMT_ProListFilterV2) manager
                    .findFragmentById(R.id.fmt_pro_list_filter);
            fmt_pro_list_filter.setOnFilterEvent(
                    new FMT_ProListFilterV2.OnFilterEvent() {

                        @Override
                        public void onFilterEvent(ProductFilterParamRequest filterRequest, String quickName) {
                            // The filter fragment's request replaces ours outright. requestNetData
                            // then writes the current paging values into the new object before it
                            // is sent.
                            mProListFilterRequest = filterRequest;
                            autoRefresh();
                        }
                    },
                    mProListFilterRequest);
            fmt_pro_list_filter.showSortItem();
        }
    }

    ResponseCallback mProListNetListener = new ResponseCallback() {

        @Override
        public void onPreExecute(String sign) {

            if (isNeedShowLoading) {
                toShowProgressMsg();
            }
        }

        @Override
        public void onAsyncParse(ResponseBean responseBean) {

        }

        @Override
        public void onSuccess(final ResponseBean responseBean) {
            mProductResultBean = JsonUtils.fromJson(responseBean.getData(), ProductFilterResultBean.class);
            // During a pull-down refresh with a product list, the list scrolls back to the first
            // row before the new data is shown.
            if (mProductResultBean != null
                    && mProductResultBean.productList != null && getStatusType() == RefreshStatus2.FRESHING) {
                getListView().setSelection(0);
            }
            // If the JSON cannot be parsed into a bean, the list data is left unchanged.
            // onFinished still ends the pull state.
            if (mProductResultBean != null) {
                notifyDataSetChanged(mProductResultBean.productList, mProductResultBean.productCount);
            }

        }

        @Override
        public void onFailed(ResponseBean responseBean) {
            setPullFailed(responseBean);
        }

        @Override
        public void onFinished(ResponseBean responseBean) {
            // Closes the progress message only if onPreExecute opened one, using the same flag.
            if (isNeedShowLoading) {
                toCloseProgressMsg();
            }
            setPullOver();
        }
    };

    @Override
    public void requestNetData() {
        // Paging comes from the base list fields, so each page load and refresh sends the current
        // page number and page size.
        mProListFilterRequest.pageNum = mCurrentPage;
        mProListFilterRequest.pageSize = mRows;
        // The first argument is false, so loads started here never show the progress message.
        getProListData(false, true);
    }

    @Override
    public void showNoDataView() {
        layout_no_data.setVisibility(View.VISIBLE);
        layout_no_data.setImageVisible(true);
        layout_no_data.setTextViewVisible(true);
        // The empty state shows an image and text but no button, and it adds the find-more link
        // with this fragment as its click handler.
        layout_no_data.setButtonVisible(false);
        layout_no_data.setImageResource(R.drawable.prompt_img_aberrant_normal_no_prodetail2x);
        layout_no_data.setTextViewText(R.string.no_data_product);

        ll_findMore.setVisibility(View.VISIBLE);
        ll_findMore.setOnClickListener(this);
    }

    /**
     * Container ids for protection items 1 to 4. They are indexed by the same position as
     * protectedNameId and protectedContentId.
     */
    int[] protectedLayoutId = new int[]{  //保障利益布局id
            R.id.llayout_pro_list_protected_1, R.id.llayout_pro_list_protected_2, R.id.llayout_pro_list_protected_3, R.id.llayout_pro_list_protected_4
    };

    /**
     * Name text view ids, parallel to protectedLayoutId.
     */
    int[] protectedNameId = new int[]{
            R.id.tv_pro_list_protected_name_1, R.id.tv_pro_list_protected_name_2, R.id.tv_pro_list_protected_name_3, R.id.tv_pro_list_protected_name_4
    };

    /**
     * Premium text view ids, parallel to protectedLayoutId.
     */
    int[] protectedContentId = new int[]{
            R.id.tv_pro_list_protected_content_1, R.id.tv_pro_list_protected_content_2, R.id.tv_pro_list_protected_content_3, R.id.tv_pro_list_protected_content_4
    };
}

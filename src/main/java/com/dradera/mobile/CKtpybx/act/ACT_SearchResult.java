/*
 * Shows a paged list of insurance products matching a keyword, with a filter fragment, a
 * result-count header and an empty-state panel offering a chat link. The keyword arrives as an
 * intent extra; initView builds the SearchRequestV2, and every load sends that shared request
 * through searchProducts with the single netListener callback. A refresh is started by autoRefresh
 * after a new keyword, after a filter change or on refresh(); filter changes replace the request
 * object but keep the keyword. The response's totalCount is kept in total so hideNoDataView can
 * show the count header, and the adviser fetched at start decides the empty-state link.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.PagedListActivity;
import com.dradera.mobile.app.base.RefreshStatus;
import com.dradera.mobile.CKtpybx.fmt.FMT_SearchProListFilter;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.SearchRequestV2;
import com.dradera.mobile.CKtpybx.response.MyAdviserSimple;
import com.dradera.mobile.CKtpybx.response.ProductDisplayTextFeatureBean;
import com.dradera.mobile.CKtpybx.response.RTrialItemBean;
import com.dradera.mobile.CKtpybx.response.SearchResponds;
import com.dradera.mobile.CKtpybx.response.SimpleProductBean;
import com.dradera.mobile.CKtpybx.utils.ViewMeasureUtils;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.activity.BaseActivity;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.MoneyUtils;

import java.util.List;

/**
 * Extends the paged-list base, which supplies paging state (mCurrentPage, mRows), refresh status
 * and the callbacks requestNetData, showNoDataView and hideNoDataView that this class fills in.
 */
public class ACT_SearchResult extends PagedListActivity<SimpleProductBean> implements View.OnClickListener {

    CommonAdapter<SimpleProductBean> mQuickAdapter;
    EditText searchET;
    TextView tv_search_total;
    LinearLayout ll_search_total;
    MyAdviserSimple adviser;

    private View mSearchBar;

    @ViewInject(id = R.id.layout_no_data)
    LinearLayout layout_no_data;

    /**
     * The three arrays are parallel: index i names the row container, name text and premium text
     * of the i-th coverage slot, so there are four slots, matching the i < 4 limit in the adapter.
     */
    int[] protectedLayoutId = new int[]{R.id.llayout_pro_list_protected_1, R.id.llayout_pro_list_protected_2, R.id.llayout_pro_list_protected_3, R.id.llayout_pro_list_protected_4};
    int[] protectedNameId = new int[]{R.id.tv_pro_list_protected_name_1, R.id.tv_pro_list_protected_name_2, R.id.tv_pro_list_protected_name_3, R.id.tv_pro_list_protected_name_4};
    int[] protectedContentId = new int[]{R.id.tv_pro_list_protected_content_1, R.id.tv_pro_list_protected_content_2, R.id.tv_pro_list_protected_content_3, R.id.tv_pro_list_protected_content_4};

    SearchRequestV2 mProListSearchRequest;

    /**
     * Total result count from the last successful response; doSearchByKeyWord resets it to 0, and
     * hideNoDataView shows the count header only while it is positive.
     */
    int total = 0;
    String inputSearchText;
    /**
     * Loads a page without the blocking progress dialog; pageNo is one less than mCurrentPage, so
     * when mCurrentPage is 1 the request asks for page 0.
     */
    @Override
    public void requestNetData() {
        mProListSearchRequest.pageNo = mCurrentPage - 1;
        mProListSearchRequest.pageSize = mRows;
        getNetProList(false);
    }

    @Override
    protected void refresh() {
        super.refresh();
        autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_search_result;
    }

    /**
     * Replaces the action bar content with the search bar layout, stretched to the full bar;
     * initView looks up the text field and cancel button inside mSearchBar, so this inflation must
     * come first.
     */
    @Override
    public void initTitle() {
        super.initTitle();

        mSearchBar = LayoutInflater.from(this).inflate(R.layout.title_search, null);
        ActionBar mActionBar = getSupportActionBar();
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        layout.gravity = Gravity.CENTER_HORIZONTAL;
        mActionBar.setCustomView(mSearchBar, layout);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getPullListViewId() {
        return R.id.ptrlv_pro_list;
    }

    /**
     * Set by getNetProList before each request and read by netListener's onPreExecute and
     * onFinished, so the dialog is shown and closed for the same request.
     */
    boolean isNeedShowLoading = false;
    /**
     * One callback shared by every product search, so its results always apply to whatever
     * mProListSearchRequest holds when they arrive.
     */
    public ResponseCallback netListener = new ResponseCallback() {
        @Override
        public void onPreExecute(String url) {
            if (isNeedShowLoading) {
                toShowProgressMsg();
            }
            // The count header is hidden while loading and shown again only through hideNoDataView
            // once total is known.
            ll_search_total.setVisibility(View.GONE);
            tv_search_total.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(ResponseBean responseBean) {
            SearchResponds responds = JsonUtils.fromJson(responseBean.getData(), SearchResponds.class);
            if (responds != null) {
                // total is stored before notifyDataSetChanged so any count display it leads to
                // uses the new value.
                total = responds.totalCount;
                // Filter choices are rebuilt only for a plain keyword search (no category, no
                // company, sort 0); once the user filters, the fragment keeps its existing options
                // instead of narrowing them to the filtered results.
                if ((mProListSearchRequest.categoryId == null) && (mProListSearchRequest.companyId == null) && (mProListSearchRequest.sort == 0)) {
                    if (total == 0) {
                        fmt_search_pro_list_filter.hideFilterLayout();
                        ll_search_total.setVisibility(View.GONE);
                        tv_search_total.setVisibility(View.GONE);
                    } else {
                        fmt_search_pro_list_filter.showFilterLayout();
                        // Only a full refresh replaces the filter options; a page append leaves
                        // them as they are.
                        if (getStatusType() == RefreshStatus.FRESHING) {
                            if (responds.insuranceTypes != null) {
                                fmt_search_pro_list_filter.resetFilterOne(responds.insuranceTypes);
                            }
                            if (responds.insuranceCompanys != null) {
                                fmt_search_pro_list_filter.resetFilterCompany(responds.insuranceCompanys);
                            }
                        }
                    }
                }
                // On a refresh the list jumps back to the top and the fragment marks the category
                // and company held in the current request.
                if (getStatusType() == RefreshStatus.FRESHING) {
                    getListView().setSelection(0);
                    fmt_search_pro_list_filter.showFilterByCategoryCompany(responds.insuranceTypes, responds.insuranceCompanys, mProListSearchRequest);
                }
                if (mProListSearchRequest.pageNo < 0) {
                    getListView().setSelection(0);
                }

                // Passing totalCount lets the base list judge whether more pages remain; the
                // scroll to the top is repeated after the new data is set.
                notifyDataSetChanged(responds.simpleProducts, responds.totalCount);
                if (getStatusType() == RefreshStatus.FRESHING) {
                    getListView().setSelection(0);
                }
            }
        }

        @Override
        public void onAsyncParse(ResponseBean responseBean) {

        }

        @Override
        public void onFailed(ResponseBean responseBean) {
            setPullFailed(responseBean);
        }

        @Override
        public void onFinished(ResponseBean responseBean) {
            if (isNeedShowLoading) {
                toCloseProgressMsg();
            }
            setPullOver();
        }
    };

    /**
     * Hides the count header and records whether a progress dialog is wanted before sending the
     * current request.
     */
    private void getNetProList(boolean isNeedShowLoading) {
        this.isNeedShowLoading = isNeedShowLoading;
        ll_search_total.setVisibility(View.GONE);
        RequestManager.getInstance(mContext).searchProducts(netListener, mProListSearchRequest);
    }

    /**
     * Lays out feature labels in wrapped rows that fill the screen width minus the side spacing,
     * adding rows only while the used height stays within the max_height limit. A label that does
     * not fit ends the row and, since i is not advanced, starts the next one.
     */
    public void CreatHotLabelV(LinearLayout mLlParent, List<ProductDisplayTextFeatureBean> proList) {
        // hor_space
        int hor_space = getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        // 行与行的间距
        int hor_ver_space = getResources().getDimensionPixelSize(R.dimen.space_20_px);
        // 屏幕宽度减去左右间距= 可以容纳标签的区域
        int allW = getResources().getDisplayMetrics().widthPixels - hor_space * 2;
        // 最大可用行高
        int max_height = getResources().getDimensionPixelSize(R.dimen.space_40_px);

        mLlParent.removeAllViews();
        // Height used so far; it starts at the side spacing value and grows by each row's label
        // height plus its top margin.
        int useHeight = getResources().getDimensionPixelSize(R.dimen.act_space_hor);

        for (int i = 0; i < proList.size(); ) {
            if (useHeight <= max_height) {
                // Each row is a horizontal LinearLayout; every row after the first gets a top
                // margin of hor_ver_space.
                LinearLayout mLlLine = new LinearLayout(mContext);
                mLlLine.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lLineLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // 不是第一行，有顶部间距
                if (mLlParent.getChildCount() != 0) {
                    lLineLp.topMargin = hor_ver_space;
                }
                mLlParent.addView(mLlLine, lLineLp);

                // Starting at minus one gap cancels the trailing gap added with every label, so
                // useW counts widths plus the gaps between labels. Example: allW 600, gap 20,
                // label widths 200, 250, 180 give 200, 470, then 670, so the third label goes to
                // the next row.
                int useW = -hor_ver_space;
                int lineHeigth = 0;
                for (; i < proList.size(); i++) {
                    // The tag keeps the trimmed raw content, while the text shown is that content
                    // with HTML removed and line breaks and tabs stripped.
                    final String _clickText = proList.get(i).content.trim();
                    TextView mTvLabel = (TextView) mInflater
                            .inflate(R.layout.pro_special, null);
                    mTvLabel.setTag(_clickText);
                    String _title = Html.fromHtml(_clickText).toString();
                    _title = _title.replaceAll("\\n", "").replaceAll("\\t", "").replaceAll("\\r", "");
                    mTvLabel.setText(_title);
                    // Measured height of the most recent label, taken as the row height when the
                    // row is counted.
                    lineHeigth = ViewMeasureUtils.getMeasuredHeight(mTvLabel);
                    int itemW = ViewMeasureUtils.getMeasuredWidth(mTvLabel)
                            + hor_ver_space;
                    useW = useW + itemW;
                    if (useW < allW) {
                        LinearLayout.LayoutParams lLp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.MATCH_PARENT

                        );
                        if (mLlLine.getChildCount() != 0) {// 不是第一个，有左边间距
                            lLp.leftMargin = hor_ver_space;
                        } else {
                            lLp.leftMargin = 0;
                        }
                        mLlLine.addView(mTvLabel, lLp);
                    } else {
                        break;
                    }
                }
                useHeight += lineHeigth;
                // 不是第一行，有顶部间距
                if (mLlParent.getChildCount() != 0) {
                    useHeight += lLineLp.topMargin;
                } else {
                    useHeight += +hor_ver_space;
                }
            } else {
                break;
            }
        }
    }

    @Override
    public void initView() {
        // Hot search id extra defaults to -1 when missing.
        inputSearchText = getIntent().getStringExtra("search_string");
        SearchId = getIntent().getIntExtra("search_hot_id", -1);


        // The count header is added to the list as a header view, so list positions include it.
        ll_search_total = (LinearLayout) View.inflate(mContext, R.layout.item_search_total, null);
        tv_search_total = (TextView) ll_search_total.findViewById(R.id.tv_search_result);
        ll_search_total.setVisibility(View.GONE);
        tv_search_total.setVisibility(View.GONE);
        getListView().addHeaderView(ll_search_total);

        searchET = (EditText) mSearchBar.findViewById(R.id.et_search);
        ImageView iv_search_clean = (ImageView) mSearchBar.findViewById(R.id.iv_search_clean);
        iv_search_clean.setVisibility(View.GONE);
        // Tapping the search box opens the search screen with the current keyword rather than
        // editing in place.
        searchET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putExtra("search_string", inputSearchText);
                startActivity(ACT_Search.class, AnimType.NONE);
            }
        });
        if (!TextUtils.isEmpty(inputSearchText)) {
            // Focus is enabled only to set the text, then switched off with the cursor hidden, so
            // the field shows the keyword but acts like a button.
            searchET.setFocusable(true);
            searchET.setFocusableInTouchMode(true);
            searchET.setText(inputSearchText);
            searchET.setCursorVisible(false);
            searchET.setFocusable(false);
            searchET.setFocusableInTouchMode(false);
        }
        // A fresh request: keyword from the intent, default sort 0, no category or company.
        mProListSearchRequest = new SearchRequestV2(mContext);
        mProListSearchRequest.productQuery = inputSearchText;
        mProListSearchRequest.sort = 0;
        TextView tv_search_cancel = (TextView) mSearchBar.findViewById(R.id.tv_search_cancel);
        tv_search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mQuickAdapter = new CommonAdapter<SimpleProductBean>(mContext, R.layout.item_pro_list_v2) {
            @Override
            protected void convert(ViewHolder mViewHolder, SimpleProductBean item) {
                // Title is product name followed directly by plan name.
                mViewHolder.setText(R.id.tv_pro_list_title, (CharSequence) (item.productName + item.planName));

                mViewHolder.setImageUrl(R.id.iv_pro_list_company, item.companyLogoUrl, R.drawable.ins_non2x, R.drawable.ins_non2x);

                LinearLayout ll = (LinearLayout) mViewHolder.getView(R.id.ll_pro_list_recommend_title);
                if (item.features != null && item.features.size() > 0) {
                    ll.setVisibility(View.VISIBLE);
                    CreatHotLabelV(ll, item.features);
                } else {
                    ll.setVisibility(View.GONE);
                }

                // All coverage slots are hidden first so a row view reused from an item with more
                // entries does not keep its old ones; then up to four entries are shown and any
                // beyond the fourth are ignored.
                for (int id : protectedLayoutId) {
                    mViewHolder.setVisible(id, false);
                }
                if (item.protectTrialItemList != null) {
                    for (int i = 0; i < item.protectTrialItemList.size(); i++) {
                        if (i < 4) {
                            RTrialItemBean bean = item.protectTrialItemList.get(i);
                            mViewHolder.setVisible(protectedLayoutId[i], true);
                            mViewHolder.setText(protectedNameId[i], (CharSequence) bean.name.trim());
                            mViewHolder.setText(protectedContentId[i], (CharSequence) bean.fullPremium.trim());
                        }
                    }
                }

                // 1 is View.LAYER_TYPE_SOFTWARE; it renders the dashed divider in software.
                mViewHolder.getView(R.id.view_line_dash).setLayerType(1, null);

                mViewHolder.setText(R.id.tv_pro_list_sales,
                        Html.fromHtml(getString(R.string.pro_list_sale_count, item.saleCount)));

                // When praise is null the praise text is left as it was.
                if (item.praise != null) {
                    mViewHolder.setText(R.id.tv_pro_list_praise, Html
                            .fromHtml(getString(R.string.pro_list_sale_praise, item.praise)));
                }

                // price
                if (!item.preferentialPrice.equals(item.price) && item.price > 0) {
                    mViewHolder.setVisible(R.id.rlayout_pro_list_price_3, true);

                    // Prices are stored in cents, so 12345 becomes 123.45 before formatting.
                    double price = item.price / 100d;
                    mViewHolder.setText(R.id.tv_pro_list_price_3,
                            (CharSequence) getString(R.string.pro_list_price_3, MoneyUtils.format(price)));
                } else {
                    mViewHolder.setVisible(R.id.rlayout_pro_list_price_3, false);
                }

                // price
                double Price = item.preferentialPrice / 100d;
                String price = MoneyUtils.format(Price);
                // The formatted price is split at its decimal point into two texts, for example
                // "123.45" into "123" and ".45", so each part can be styled on its own.
                if (!TextUtils.isEmpty(price)) {
                    int pointIndex = price.indexOf(".");
                    mViewHolder.setText(R.id.tv_pro_list_price_1, (CharSequence) getString(R.string.pro_list_price_1_V2,
                            price.substring(0, pointIndex)));
                    mViewHolder.setText(R.id.tv_pro_list_price_2, (CharSequence) getString(R.string.pro_list_price_2_V2,
                            price.substring(pointIndex)));
                }
            }
        };

        setAdapter(mQuickAdapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemview, int position, long id) {
                // The item comes from the list's own adapter, which counts the header view; the
                // header row has no data item, so a tap on it gives null and is ignored.
                SimpleProductBean bean = (SimpleProductBean) parent.getAdapter().getItem(position);
                if (bean != null) {
                    putExtra("pro_id", bean.proProductId);
                    putExtra("plan_id", bean.proProductPlanId);
                    startActivity(ACT_ProDetailV2.class, AnimType.RIGHT_IN);
                }
            }
        });

        getMyAdviserSimple();
        autoRefresh();
    }

    /**
     * A new intent with another keyword restarts the search on this same screen.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        inputSearchText = intent.getStringExtra("search_string");
        doSearchByKeyWord(inputSearchText);
    }

    FMT_SearchProListFilter fmt_search_pro_list_filter;
    int SearchId;

    @Override
    protected void onStart() {
        super.onStart();

        FragmentManager fmt_manager = getSupportFragmentManager();
        if (fmt_search_pro_list_filter == null) {
            // The filter fragment is taken from the layout once and reused across later onStart
            // calls.
            fmt_search_pro_list_filter = (FMT_SearchProListFilter) fmt_manager.findFragmentById(R.id.fmt_pro_list_filter);
            fmt_search_pro_list_filter.setOnFilterEvent(new FMT_SearchProListFilter.OnFilterEvent() {
                @Override
                public void onFilterEvent(SearchRequestV2 mProListReqV2, String categoryName) {
                    // A filter change replaces the whole request with the fragment's one and
                    // copies over the current keyword before reloading.
                    mProListSearchRequest = mProListReqV2;
                    mProListSearchRequest.productQuery = inputSearchText;
                    autoRefresh();
                }
            }, mProListSearchRequest);

            fmt_search_pro_list_filter.showSortItem();
        }
    }

    /**
     * Shows the keyword and starts a new search with a fresh unfiltered request and default sort;
     * an empty keyword only hides the header and resets total, without reloading.
     */
    public void doSearchByKeyWord(String keyWord) {
        ll_search_total.setVisibility(View.GONE);
        total = 0;
        if (!TextUtils.isEmpty(keyWord)) {
            searchET.setFocusable(true);
            searchET.setFocusableInTouchMode(true);
            searchET.setText(keyWord);
            searchET.setCursorVisible(false);
            searchET.setFocusable(false);
            searchET.setFocusableInTouchMode(false);
            mProListSearchRequest = new SearchRequestV2(mContext);
            mProListSearchRequest.productQuery = keyWord;
            mProListSearchRequest.sort = 0;
            // The fragment is found in onStart, so it can still be null if this runs earlier.
            if (fmt_search_pro_list_filter != null) {
                fmt_search_pro_list_filter.showSortItem();
            }
            autoRefresh();
        }
    }

    @Override
    public void showNoDataView() {
        layout_no_data.setVisibility(View.VISIBLE);
        ll_search_total.setVisibility(View.GONE);
        tv_search_total.setVisibility(View.GONE);
        TextView tv_search = (TextView) layout_no_data.findViewById(R.id.tv_search);
        TextView tv_no_result_counselor = (TextView) layout_no_data.findViewById(R.id.tv_no_result_counselor);
        // The message names the searched keyword.
        tv_search.setText("没有找到“" + inputSearchText + "”相关的产品");

        // A bound adviser gets the adviser-consult label; no bound adviser, or an adviser not yet
        // loaded, gets the customer-service label.
        String CounselorText = adviser != null ? (adviser.IsBind == true ? "咨询顾问" : "咨询客服") : "咨询客服";
        tv_no_result_counselor.setText(Html.fromHtml(getString(R.string.search_no_result, CounselorText)));
        tv_no_result_counselor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the adviser lookup has not succeeded, tapping the link does nothing.
                if (adviser != null) {
                    if (adviser.IsBind == false) {//在线客服
                        // Unbound users get the chat URL with a title parameter naming the
                        // searched keyword appended; bound users open the adviser chat URL
                        // unchanged.
                        String str = "&title=App搜索关键字" + inputSearchText + "的产品";
                        String url = adviser.ChartUrl + str;
                        ACT_WebView.startHere((BaseActivity) mContext, "在线客服", url, true);
                    } else {//咨询顾问
                        String url = adviser.ChartUrl;
                        ACT_WebView.startHere((BaseActivity) mContext, "咨询顾问", url, true);
                    }
                }
            }
        });
    }

    @Override
    public void hideNoDataView() {
        layout_no_data.setVisibility(View.GONE);
        // Example: with total 37 the header shows the search_result string filled with 37 and
        // rendered as HTML.
        if (total > 0) {
            ll_search_total.setVisibility(View.VISIBLE);
            tv_search_total.setVisibility(View.VISIBLE);
            String str = String.format(getString(R.string.search_result), total);
            tv_search_total.setText(Html.fromHtml(str));
        }
    }

    /**
     * Loads the adviser once at start; on failure adviser stays null and the empty-state panel
     * uses its customer-service fallback.
     */
    public void getMyAdviserSimple() {
        ApiClient.getInstance(mContext).getMyAdviserSimple(new ResponseCallback() {
            @Override
            public void onPreExecute(String url) {
            }

            @Override
            public void onSuccess(ResponseBean jr) {
                adviser = JsonUtils.fromJson(jr.getData(), MyAdviserSimple.class);
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onFailed(ResponseBean jr) {
            }

            @Override
            public void onFinished(ResponseBean jr) {

            }
        });
    }
}

/*
 * Shows a paged, pull-to-refresh list of insurance products, set up from one of three intent
 * payloads (a category tree node, an insurance company or a sales-ranking request) that decide the
 * title, the first filter request and which header or filter UI appears. initView builds the
 * shared request and the row adapter, then calls autoRefresh. The paged base class then calls
 * requestNetData, which copies paging into mProListFilterRequest and sends it with
 * mProListNetListener. On a fresh load the callback restores the filter fragment's selections
 * (category mode) or fills the company header (company mode), then hands the products to the base
 * class. The filter fragment, found in onStart, swaps in a new request and triggers another
 * refresh.
 */
package com.dradera.mobile.CKtpybx.act;

import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.app.FragmentManager;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.PagedListActivity;
import com.dradera.mobile.app.base.RefreshStatus;
import com.dradera.mobile.app.widget.ClickCallbackListener;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.CKtpybx.fmt.FMT_ProListFilterV2;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.ProductFilterParamRequest;
import com.dradera.mobile.CKtpybx.request.SaleRankProListRqs;
import com.dradera.mobile.CKtpybx.response.FilterItemVoBean;
import com.dradera.mobile.CKtpybx.response.InsuranceCompanyRps;
import com.dradera.mobile.CKtpybx.response.ProductDisplayTextFeatureBean;
import com.dradera.mobile.CKtpybx.response.ProductFilterResultBean;
import com.dradera.mobile.CKtpybx.response.RTrialItemBean;
import com.dradera.mobile.CKtpybx.response.SimpleCompanyBean;
import com.dradera.mobile.CKtpybx.response.SimpleProductBean;
import com.dradera.mobile.CKtpybx.response.TreeNodeRps;
import com.dradera.mobile.CKtpybx.utils.ViewMeasureUtils;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.pull.PullToRefreshListView;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.MoneyUtils;

import java.io.Serializable;
import java.util.List;

public class ACT_ProListV2 extends PagedListActivity<SimpleProductBean> implements View.OnClickListener,ClickCallbackListener{
    /**
     * Set by getProListData before each request and read by both onPreExecute and onFinished, so a
     * progress message that is opened is also closed; requestNetData passes false.
     */
    boolean isNeedShowLoading = false;
    /**
     * Looked up only once, on the first onStart; onSuccess pushes filter options and restored
     * selections into it.
     */
    FMT_ProListFilterV2 fmt_pro_list_filter;
    CommonAdapter<SimpleProductBean> mQuickAdapter;
    /**
     * Boxed flags set in initView from the intent payload type; together they pick the branch
     * onSuccess takes on a fresh load (category, company, or sales rank when isSaleRank is true).
     */
    Boolean isCategoryType;
    Boolean isSaleRank;

    @ViewInject(value = R.id.layout_no_data)
    Custom_View layout_no_data;
    /**
     * The one request object every page load sends: created in initView, paged in requestNetData,
     * and replaced whole by the filter fragment's callback.
     */
    ProductFilterParamRequest mProListFilterRequest;
    /**
     * Besides the toolbar text, onStart compares it with the sales-ranking title to choose which
     * sort items the filter shows.
     */
    String title = null;

    @ViewInject(value = R.id.tv_company_info_1)
    TextView tv_company_info_1;

    @ViewInject(value = R.id.tv_company_info_2)
    TextView tv_company_info_2;

    @ViewInject(value = R.id.iv_company_info)
    ImageView iv_company_info;

    @ViewInject(value = R.id.llayout_company_info)
    LinearLayout llayout_company_info;

    @ViewInject(value = R.id.iv_to_top)
    ImageView iv_to_top;

    /**
     * Last parsed response; the company header click reads its company list.
     */
    ProductFilterResultBean mProductResultBean;

    /**
     * Parallel with protectedNameId and protectedContentId: index i holds the layout, name and
     * content views of the i-th protection row, so the adapter can fill at most four rows.
     */
    int[] protectedLayoutId = {
            R.id.llayout_pro_list_protected_1,
            R.id.llayout_pro_list_protected_2,
            R.id.llayout_pro_list_protected_3,
            R.id.llayout_pro_list_protected_4,
    };

    int[] protectedNameId = {
            R.id.tv_pro_list_protected_name_1,
            R.id.tv_pro_list_protected_name_2,
            R.id.tv_pro_list_protected_name_3,
            R.id.tv_pro_list_protected_name_4,
    };
    int[] protectedContentId = {
            R.id.tv_pro_list_protected_content_1,
            R.id.tv_pro_list_protected_content_2,
            R.id.tv_pro_list_protected_content_3,
            R.id.tv_pro_list_protected_content_4,
    };



    /**
     * Wraps feature labels into rows of horizontal LinearLayouts inside topView2, starting a new
     * row when the running width reaches the screen width minus the horizontal padding on both
     * sides. The outer loop adds rows only while the summed height stays within space_30_px, so
     * labels past that height are dropped. The loop ends on height even when no label was placed
     * in a row, because every pass adds that row's measured label height.
     */
    public void CreatHotLabelV(LinearLayout topView2, List<ProductDisplayTextFeatureBean> featureBeans) {
        int PADDING = getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        int paddingAll = getResources().getDimensionPixelSize(R.dimen.space_20_px);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels - PADDING * 2;
        int rowSpace = getResources().getDimensionPixelSize(R.dimen.space_30_px);
        //清空
        topView2.removeAllViews();
        TextView label = null;
        int w_all;
        int textViewWidth;
        //单行高度
        int itemHeight;
        LinearLayout.LayoutParams params2;

        int j = 0;
        int allHeight = getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        //循环添加行
        for (; j < featureBeans.size() && allHeight <= rowSpace; allHeight = allHeight + itemHeight + (topView2.getChildCount() != 0 ? params2.topMargin : paddingAll)) {
            //创建横向LinearLayout
            LinearLayout topView = new LinearLayout(mContext);
            topView.setOrientation(LinearLayout.HORIZONTAL);
            params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //将布局添加到之前的布局上
            if (topView2.getChildCount() != 0) {
                params2.topMargin = paddingAll;
            }
            topView2.addView(topView, params2);
            // Starting at minus one gap means the first label adds only its own width; with a gap
            // of 20 and widths 100 and 150, w_all goes to 100 and then 270.
            w_all = -paddingAll;
            itemHeight = 0;
            // 本行宽度放不下时换到下一行
            for (; j < featureBeans.size(); j++) {
                String content = featureBeans.get(j).content.trim();

                // Inflated with no parent; its layout params come from the addView call below.
                label = (TextView) mInflater.inflate(R.layout.pro_special, null);
                label.setTag(content);
                // The tag keeps the trimmed raw content, while the shown text has its HTML markup
                // and newline, tab and carriage-return characters removed so it measures as one
                // line.
                label.setText(Html.fromHtml(content).toString().replaceAll("\\n","").replaceAll("\\t","").replaceAll("\\r",""));
                itemHeight = ViewMeasureUtils.measureHeight(label);
                textViewWidth = ViewMeasureUtils.measureWidth(label);
                w_all = w_all + paddingAll + textViewWidth;

                // Breaking leaves j where it is, so the label that did not fit is inflated again
                // as the first label of the next row.
                if (w_all >= w_screen) {
                    break;
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

                // The first label in a row gets no left margin, which matches w_all starting at
                // minus one gap.
                if (topView.getChildCount() == 0){
                    params.leftMargin = 0;
                }else{
                    params.leftMargin = paddingAll;
                }
                topView.addView(label, params);
            }
        }
    }

    /**
     * 排序方式
     *
     * @param algorithm 排序算法
     */
    public void ResortList(Integer algorithm) {
        // Only sortValue is changed and no reload starts here: code 2 gives "asc"; 1, 3, 4 and 5
        // give "desc"; any other code keeps the old value. A null algorithm throws
        // NullPointerException when the switch unboxes it.
        switch (algorithm) {
            case 1:
                mProListFilterRequest.sortValue = "desc";
                break;

            case 2:
                mProListFilterRequest.sortValue = "asc";
                break;

            case 3:
                mProListFilterRequest.sortValue = "desc";
                break;

            case 4:
                mProListFilterRequest.sortValue = "desc";
                break;

            case 5:
                mProListFilterRequest.sortValue = "desc";
                break;

            default:
                break;
        }
    }


    /**
     * Shared by every page request; onFinished always ends the pull state through setPullOver, and
     * onFailed hands the response to setPullFailed.
     */
    ResponseCallback mProListNetListener = new ResponseCallback() {
        @Override
        public void onPreExecute(String action) {
            if (isNeedShowLoading) {
                toShowProgressMsg();
            }
        }

        @Override
        public void onAsyncParse(ResponseBean responseBean) {

        }

        @Override
        public void onSuccess(ResponseBean responseBean) {
            mProductResultBean = JsonUtils.fromJson(responseBean.getData(), ProductFilterResultBean.class);

            // Filter and header work runs only on a fresh load (FRESHING), not when a later page
            // is appended.
            if (mProductResultBean != null && mProductResultBean.productList != null) { //提取成功
                if (getStatusType() == RefreshStatus.FRESHING) {
                    getListView().setSelection(0);
                    if (isCategoryType) {
                        //多维度筛选显示 筛选item和对应的保险公司
                        fmt_pro_list_filter.showFilterTwo(mProductResultBean.filterItemList, mProductResultBean.companyList);

                        //筛选条件自动适应
                        if (mProListFilterRequest.companyId != null) {
                            if (mProductResultBean.companyList != null) {
                                // Finds the company whose id matches the requested companyId and
                                // marks it as that filter column's default choice.
                                int companyCount = mProductResultBean.companyList.size();
                                for (int k = 0; k < companyCount; k++) {
                                    SimpleCompanyBean simpleCompanyBean = mProductResultBean.companyList.get(k);
                                    FilterItemVoBean filterItemVoBean =  new FilterItemVoBean();
                                    filterItemVoBean.id = simpleCompanyBean.companyId;
                                    filterItemVoBean.name = simpleCompanyBean.simpleName;
                                    if (mProListFilterRequest.companyId.equals(filterItemVoBean.id)){
                                        // The company column comes after all filter-item columns,
                                        // so its index equals the number of filter groups: 3
                                        // groups put it at index 3, and no groups put it at 0.
                                        int filterIndex = 0;
                                        if (mProductResultBean.filterItemList !=null && mProductResultBean.filterItemList.size()> 0) {
                                            filterIndex =  mProductResultBean.filterItemList.size();
                                        }
                                        fmt_pro_list_filter.setDefaultCurFilterResult(filterIndex, filterItemVoBean);
                                        break;
                                    }
                                }
                            }
                        }
                        // For each requested filter id, every filter group j is scanned and the
                        // first matching item is marked as column j's default; the break leaves
                        // only that group's scan, so the same id can match in more than one group.
                        if (mProListFilterRequest.filterItemIdList != null && mProListFilterRequest.filterItemIdList.size() > 0) {
                            int filterItemCount = mProListFilterRequest.filterItemIdList.size();
                            for (int i = 0; i < filterItemCount; i++) { //筛选条件层数
                                if (mProductResultBean.filterItemList!=null && mProductResultBean.filterItemList.size()>0) { //筛选结果总数
                                    for (int j = 0; j < mProductResultBean.filterItemList.size(); j++) { //筛选结果层数
                                        List<FilterItemVoBean> filterItemVoBeanList =  mProductResultBean.filterItemList.get(j).filterItemList;
                                        for (FilterItemVoBean filterItemVoBean:filterItemVoBeanList){
                                            if (mProListFilterRequest.filterItemIdList.get(i).equals(filterItemVoBean.id)){
                                                fmt_pro_list_filter.setDefaultCurFilterResult(j, filterItemVoBean);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Typed days and age in the request are pushed back into the filter inputs
                        // so they survive the reload.
                        if (mProListFilterRequest.days != null) {
                            fmt_pro_list_filter.setInputDays(mProListFilterRequest.days);
                        }

                        if (mProListFilterRequest.age != null) {
                            fmt_pro_list_filter.setInputAges(mProListFilterRequest.age);
                        }
                        fmt_pro_list_filter.showFilterOneByCategory(mProductResultBean.cateList);
                    } else if (!isSaleRank) {
                        // The company header is filled only while it is still hidden, so it is
                        // set once from the first company, not on every refresh.
                        if (mProductResultBean.companyList != null && mProductResultBean.companyList.size() > 0 && llayout_company_info.getVisibility() == View.GONE) {
                            SimpleCompanyBean simpleCompanyBean = mProductResultBean.companyList.get(0);
                            llayout_company_info.setVisibility(View.VISIBLE);

                            ImageLoaderHolder.obtainInstance().showImage(iv_company_info, simpleCompanyBean.mobileLogoUrl, R.drawable.pd_non, R.drawable.pd_non);
                            tv_company_info_1.setText(Html.fromHtml(getString(R.string.company_tel, simpleCompanyBean.contactTel)));
                            tv_company_info_2.setText(simpleCompanyBean.introduce);
                        }
                        // Company mode shows the category options too; sales-rank mode shows
                        // neither these nor the header.
                        fmt_pro_list_filter.showFilterOneByCategory(mProductResultBean.cateList);
                    }
                }
            }

            if (mProductResultBean != null) {
                // Runs whenever a bean was parsed, even with a null product list, so the base
                // class can update paging from productCount.
                notifyDataSetChanged(mProductResultBean.productList, mProductResultBean.productCount);
            }

            if (getStatusType() == RefreshStatus.FRESHING) {
                // Jumping to the top again after the data change keeps a refreshed list from
                // staying at the old scroll position.
                getListView().setSelection(0);
            }
        }

        @Override
        public void onFinished(ResponseBean responseBean) {
            if (isNeedShowLoading) {
                toCloseProgressMsg();
            }
            setPullOver();
        }

        @Override
        public void onFailed(ResponseBean responseBean) {
            setPullFailed(responseBean);
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.act_pro_list_v2;
    }

    /**
     * 获取产品信息列表
     *
     * @param isNeedShowProgressMsg 是否需要显示loading
     * @param isCategoryType        是否是按分类获得产品列表
     */
    public void getProListData(boolean isNeedShowProgressMsg, Boolean isCategoryType) {
        // Saves the loading flag for the callback, then sends the current shared request; the
        // category flag passed in is not read here.
        this.isNeedShowLoading = isNeedShowProgressMsg;
        RequestManager.getInstance(mContext).request(mProListNetListener, mProListFilterRequest);

    }

    @Override
    public int getPullListViewId() {
        return R.id.ptrlv_pro_list;
    }

    @Override
    public void hideNoDataView() {
        // Hides the empty-state view and each of its parts, the reverse of showNoDataView.
        layout_no_data.setVisibility(View.GONE);
        layout_no_data.setImageVisible(false);
        layout_no_data.setTextViewVisible(false);
        layout_no_data.setButtonVisible(false);
    }


    @Override
    public void initView() {

        showBackBtn(AnimType.RIGHT_OUT);

        // The type of this extra selects the screen mode; a payload of any other type leaves both
        // mode flags null.
        Serializable serializable = getIntent().getSerializableExtra("intent_data");
        mProListFilterRequest = new ProductFilterParamRequest(mContext);
        if (serializable instanceof TreeNodeRps) {
            isCategoryType = true;
            isSaleRank = false;
            title = ((TreeNodeRps) serializable).text;
            // Category mode starts with the node's preset filter ids, which onSuccess later marks
            // as selected in the filter.
            mProListFilterRequest.insureCategoryId = Integer.valueOf(((TreeNodeRps) serializable).id);
            mProListFilterRequest.filterItemIdList = ((TreeNodeRps) serializable).filterIds;
        } else if (serializable instanceof InsuranceCompanyRps) {
            isCategoryType = false;
            isSaleRank = false;
            String str_insureId = "" + ((InsuranceCompanyRps) serializable).id;
            mProListFilterRequest.companyId = Integer.valueOf(str_insureId);
            title = ((InsuranceCompanyRps) serializable).simpleName;
            // The company header is clickable only in company mode.
            llayout_company_info.setOnClickListener(this);
        } else if (serializable instanceof SaleRankProListRqs) {
            isCategoryType = false;
            isSaleRank = true;
            // Sales-rank mode sets no category or company on the request.
            title = ((SaleRankProListRqs) serializable).Title;
        }
        addLeftTextView(title, null);

        mQuickAdapter = new CommonAdapter<SimpleProductBean>(mContext, R.layout.item_pro_list_v2) {
            @Override
            protected void convert(ViewHolder holder, SimpleProductBean item) {
                holder.setText(R.id.tv_pro_list_title, item.productName + item.planName);
                holder.setImage(R.id.iv_pro_list_company, item.companyLogoUrl, R.drawable.ins_non2x, R.drawable.ins_non2x);
                LinearLayout ll_pro_list_recommend_title = (LinearLayout) holder.findView(R.id.ll_pro_list_recommend_title);

                if (item.features != null && item.features.size() > 0) {
                    ll_pro_list_recommend_title.setVisibility(View.VISIBLE);
                    CreatHotLabelV(ll_pro_list_recommend_title, item.features);
                } else {
                    ll_pro_list_recommend_title.setVisibility(View.GONE);
                }

                // Item views are reused, so all four protection rows are hidden first and only the
                // rows this item has are shown again.
                for (int id : protectedLayoutId) {
                    holder.setVisible(id, false);
                }

                if (item.protectTrialItemList != null) {
                    // Capped at four because the id arrays have four entries each.
                    for (int i = 0; i < item.protectTrialItemList.size() && i < 4; i++) {
                        RTrialItemBean rTrialItemBean = item.protectTrialItemList.get(i);

                        holder.setVisible(protectedLayoutId[i], true);
                        holder.setText(protectedNameId[i], rTrialItemBean.name.trim());
                        holder.setText(protectedContentId[i], rTrialItemBean.fullPremium.trim());
                    }
                }
                // Software rendering is used for the dashed divider because dashed path effects
                // are not drawn under hardware acceleration.
                holder.findView(R.id.view_line_dash).setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                holder.setText(R.id.tv_pro_list_sales, Html.fromHtml(getString(R.string.pro_list_sale_count, item.saleCount)));

                if (item.praise != null) {
                    holder.setText(R.id.tv_pro_list_praise, Html.fromHtml(getString(R.string.pro_list_sale_praise, item.praise)));
                }

                // Prices are in cents: with price 12800 and preferentialPrice 9900 the extra row
                // shows the formatted 128.0; it stays hidden when the two are equal or price is
                // not positive.
                if (!item.preferentialPrice.equals(item.price) && item.price > 0) {
                    holder.setVisible(R.id.rlayout_pro_list_price_3, true);
                    double price = item.price / 100.0;
                    holder.setText(R.id.tv_pro_list_price_3, getString(R.string.pro_list_price_3, MoneyUtils.format(price)));
                } else {
                    holder.setVisible(R.id.rlayout_pro_list_price_3, false);
                }

                double preferentialPrice = item.preferentialPrice / 100.00;
                //取整数和小数
                String priceStr = MoneyUtils.format(preferentialPrice);

                if (!TextUtils.isEmpty(priceStr)) {
                    // Splits the formatted price at the decimal point into two views, for example
                    // "99.00" into "99" and ".00"; this expects the formatted text to contain a
                    // dot.
                    int index = priceStr.indexOf(".");

                    holder.setText(R.id.tv_pro_list_price_1, getString(R.string.pro_list_price_1_V2, priceStr.substring(0, index)));
                    holder.setText(R.id.tv_pro_list_price_2, getString(R.string.pro_list_price_2_V2, priceStr.substring(index)));
                }
            }
        };
        setAdapter(mQuickAdapter);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taking the item from the parent's adapter, not mQuickAdapter, keeps positions
                // right when the list wraps the adapter with header views.
                SimpleProductBean bean = (SimpleProductBean) parent.getAdapter().getItem(position);
                String baseUrl = getString(R.string.pro_detail_url, bean.proProductId, bean.proProductPlanId);
                ACT_WebView.startHere(ACT_ProListV2.this, "产品详情", baseUrl, true);
            }
        });

        iv_to_top.setOnClickListener(this);
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) getPullListView();
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shown once the first visible row is past index 2; only a tap on the button hides
                // it again, not scrolling back up.
                if (firstVisibleItem > 2 ){
                    iv_to_top.setVisibility(View.VISIBLE);
                }
            }
        });

        // Starts the first load; the base class then calls requestNetData.
        autoRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llayout_company_info:
                // Opens the web view with the first company's introduction passed as text (is_url
                // false), not as a URL.
                if (mProductResultBean.companyList != null && mProductResultBean.companyList.size() > 0) {
                    SimpleCompanyBean simpleCompanyBean = mProductResultBean.companyList.get(0);
                    putExtra("is_url", false);
                    putExtra("wb_title", simpleCompanyBean.simpleName);
                    putExtra("intent_data", simpleCompanyBean.introduce);
                    startActivity(ACT_WebView.class);
                }
                break;

            case R.id.iv_to_top:
                // Scrolling to the top and hiding the button happen only when the list has rows.
                if (mQuickAdapter != null && mQuickAdapter.getCount() > 0) {
                    getListView().setSelection(0);
                    iv_to_top.setVisibility(View.INVISIBLE);
                }

                break;

            default:
                break;
        }

    }

    @Override
    public void onClickButtonCallBack() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        FragmentManager fmgr = getSupportFragmentManager();
        // The null check keeps the filter listener from being registered again on each later
        // start.
        if (fmt_pro_list_filter == null) {
            fmt_pro_list_filter = (FMT_ProListFilterV2) fmgr.findFragmentById(R.id.fmt_pro_list_filter);
            fmt_pro_list_filter.setOnFilterEvent(new FMT_ProListFilterV2.OnFilterEvent() {
                @Override
                public void onFilterEvent(ProductFilterParamRequest request, String clearText) {
                    // The fragment's request replaces the shared one, so the next page load sends
                    // the new filter choices.
                    mProListFilterRequest = request;
                    if (!TextUtils.isEmpty(clearText)) {
                        // In category mode a non-empty clearText becomes the new title, and
                        // company, filter items, age and days are cleared so the next fresh load
                        // has no old choices to restore.
                        if (isCategoryType) {
                            cleanTitleAllView();
                            showBackBtn(AnimType.RIGHT_OUT);
                            addLeftTextView(clearText, null);
                            mProListFilterRequest.companyId = null;
                            mProListFilterRequest.filterItemIdList = null;
                            mProListFilterRequest.age = null;
                            mProListFilterRequest.days = null;
                        }
                    }
                    autoRefresh();
                }
            }, mProListFilterRequest);
            // The sales-ranking screen is detected by its title text and gets its own sort items.
            if (TextUtils.equals(title, "销量排行")) {
                fmt_pro_list_filter.showSaleRankSortItem();
            } else {
                fmt_pro_list_filter.showSortItem();
            }
        }
    }

    @Override
    protected void refresh() {
        // After the base refresh, autoRefresh starts a new load of the list.
        super.refresh();
        autoRefresh();
    }

    @Override
    public void requestNetData() {
        // Copies the base class's current page and page size into the shared request before each
        // send.
        mProListFilterRequest.pageNum = mCurrentPage;
        mProListFilterRequest.pageSize = mRows;
        getProListData(false, isCategoryType);
    }

    @Override
    public void showNoDataView() {
        layout_no_data.setVisibility(View.VISIBLE);
        layout_no_data.setImageVisible(true);
        layout_no_data.setTextViewVisible(true);
        layout_no_data.setButtonVisible(false);
        layout_no_data.setImageResource(R.drawable.prompt_img_aberrant_normal_no_prodetail2x);
        layout_no_data.setTextViewText(R.string.no_data_product);
    }
}

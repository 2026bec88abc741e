/*
 * Builds a home-tab fragment whose pull-to-refresh list shows a header above category rows, and
 * each category row holds a grid of subcategories. The header has an auto-scrolling banner with a
 * dot indicator and four entrance tiles. initTitle starts three independent async requests:
 * banner, entrance links and category tree. Each success parses JSON into a field and then updates
 * views: the banner goes to initBannerView, the links to UpdateEntranceLinks, and the tree to a
 * newly built list adapter. The header views looked up in initView must exist before these
 * responses arrive. The links are fetched again on resume and on unhide, and tile clicks read the
 * latest firstPageLinksRps.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_ProListV2;
import com.dradera.mobile.CKtpybx.act.ACT_WebView;
import com.dradera.mobile.insurance.adapter.BannerClickCallback;
import com.dradera.mobile.insurance.adapter.BannerPagerAdapter;
import com.dradera.mobile.app.base.PullListFragment2;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.SaleRankProListRqs;
import com.dradera.mobile.CKtpybx.response.ChoiceSubjectBean;
import com.dradera.mobile.CKtpybx.response.FirstPageLinksRps;
import com.dradera.mobile.CKtpybx.response.TreeNodeRps;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.AutoScrollViewPager;
import com.dradera.mobile.CKtpybx.widget.FullGridView;
import com.dradera.mobile.app.widget.DraderaTitleView;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.activity.BaseActivity;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.pull.PullToRefreshListView;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 首页
 */

public class FMT_TabFirstPagePullListView extends PullListFragment2<TreeNodeRps> implements View.OnClickListener {
    /**
     * Injected by id and handed to the base class as the title view in initTitle.
     */
    @ViewInject(id = R.id.first_page_title_view)
    DraderaTitleView my_title_view;

    /**
     * Inflated in initView and added as a list header, so the banner and tiles scroll together
     * with the category rows.
     */
    View HeadView;

    /**
     * Taken from the header in initView; initBannerView gives it a new BannerPagerAdapter on every
     * successful banner response.
     */
    private AutoScrollViewPager viewPager = null;


    @ViewInject(id = R.id.InsureKind_pull_listview)
    PullToRefreshListView InsureKind_pull_listview;

    /**
     * Holds one dot per banner; the enabled dot marks the current page.
     */
    LinearLayout indicator;

    //首页入口
    FirstPageLinksRps firstPageLinksRps;

    /**
     * Replaced by the parsed list on each banner success; the page listener and initBannerView
     * both read this field rather than a copy.
     */
    ArrayList<ChoiceSubjectBean> BannerBeanList = new ArrayList<ChoiceSubjectBean>();

    /**
     * The four header tiles all route clicks to onClick; rl_sale_rank gets no server-driven name
     * or icon.
     */
    RelativeLayout rl_request_test;
    RelativeLayout rl_customization_solution;
    RelativeLayout rl_sale_rank;
    RelativeLayout rl_more_insurance;

    ImageView iv_request_test;
    TextView tv_request_test;
    ImageView iv_customization_solution;
    TextView tv_customization_solution;
    ImageView iv_more_insurance;
    TextView tv_more_insurance;

    /**
     * Adapter for the top-level rows, rebuilt on each category tree success.
     */
    public CommonAdapter<TreeNodeRps> mAdapter = null;

    /**
     * Top-level categories from the latest tree response; row clicks index into this list by
     * holder position at click time.
     */
    ArrayList<TreeNodeRps> mCategoryTreeNode = new ArrayList<TreeNodeRps>();
    /**
     * Points at the children list of the row most recently bound, so addEmptySubItem appends into
     * that row's own list.
     */
    ArrayList<TreeNodeRps> mCategorySubTreeNode = new ArrayList<TreeNodeRps>();

    /**
     * Each of the three entries is applied only when present, and name and icon only when
     * non-empty. Missing values therefore keep the layout default or the text and image from an
     * earlier response.
     */
    public void UpdateEntranceLinks() {
        if (firstPageLinksRps != null) {
            if (firstPageLinksRps.riskEvaluation != null) {
                if (!TextUtils.isEmpty(firstPageLinksRps.riskEvaluation.name)) {
                    tv_request_test.setText(firstPageLinksRps.riskEvaluation.name);
                }
                if (!TextUtils.isEmpty(firstPageLinksRps.riskEvaluation.icon)) {
                    ImageLoaderHolder.obtainInstance().displayImage(firstPageLinksRps.riskEvaluation.icon, iv_request_test);
                }
            }

            if (firstPageLinksRps.customizedPlan != null) {
                if (!TextUtils.isEmpty(firstPageLinksRps.customizedPlan.name)) {
                    tv_customization_solution.setText(firstPageLinksRps.customizedPlan.name);
                }
                if (!TextUtils.isEmpty(firstPageLinksRps.customizedPlan.icon)) {
                    ImageLoaderHolder.obtainInstance().displayImage(firstPageLinksRps.customizedPlan.icon, iv_customization_solution);
                }
            }

            if (firstPageLinksRps.moreInsurance != null) {
                if (!TextUtils.isEmpty(firstPageLinksRps.moreInsurance.name)) {
                    tv_more_insurance.setText(firstPageLinksRps.moreInsurance.name);
                }
                if (!TextUtils.isEmpty(firstPageLinksRps.moreInsurance.icon)) {
                    ImageLoaderHolder.obtainInstance().displayImage(firstPageLinksRps.moreInsurance.icon, iv_more_insurance);
                }
            }
        }
    }

    /**
     * 添加一个空的子项成员
     * 在显示时，保证每行正好有两个项目
     */

    public void addEmptySubItem() {
        // Placeholder with empty text. The grid binder hides its divider and the item click
        // ignores it, so it shows as a blank cell.
        TreeNodeRps TreeNode = new TreeNodeRps();
        TreeNode.text = "";
        mCategorySubTreeNode.add(TreeNode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_tab_first_page;
    }

    @Override
    public int getPullListViewId() {
        return R.id.InsureKind_pull_listview;
    }

    @Override
    public void initTitle() {
        // The title view must be set before addMiddleTextView can place the title text on it.
        setTitleView(my_title_view);
        addMiddleTextView(R.string.tab_first_page, null);

        // The three requests run independently, so their responses may arrive in any order.
        getBanner();
        getFirstPageLinks();

        getCategoryTree();
    }

    @Override
    public void initView() {
        // Inflated with no parent and added here as a header before any category response reaches
        // setAdapter.
        HeadView = View.inflate(getActivity(), R.layout.head_first_page_tab, null);
        ((ListView) InsureKind_pull_listview.getRefreshableView()).addHeaderView(HeadView);
        viewPager = (AutoScrollViewPager) HeadView.findViewById(R.id.AutoScrollView);
        indicator = (LinearLayout) HeadView.findViewById(R.id.indicator);

        rl_request_test = (RelativeLayout) HeadView.findViewById(R.id.rl_request_test);
        rl_customization_solution = (RelativeLayout) HeadView.findViewById(R.id.rl_customization_solution);
        rl_sale_rank = (RelativeLayout) HeadView.findViewById(R.id.rl_sale_rank);
        rl_more_insurance = (RelativeLayout) HeadView.findViewById(R.id.rl_more_insurance);

        iv_request_test = (ImageView) rl_request_test.findViewById(R.id.iv_request_test);
        tv_request_test = (TextView) rl_request_test.findViewById(R.id.tv_request_test);

        iv_customization_solution = (ImageView) rl_customization_solution.findViewById(R.id.iv_customization_solution);
        tv_customization_solution = (TextView) rl_customization_solution.findViewById(R.id.tv_customization_solution);

        iv_more_insurance = (ImageView) rl_more_insurance.findViewById(R.id.iv_more_insurance);
        tv_more_insurance = (TextView) rl_more_insurance.findViewById(R.id.tv_more_insurance);

        // All four tiles share this fragment's onClick, which switches on the view id.
        rl_request_test.setOnClickListener(this);
        rl_customization_solution.setOnClickListener(this);
        rl_sale_rank.setOnClickListener(this);
        rl_more_insurance.setOnClickListener(this);

        ((PullToRefreshListView) getPullListView()).setPullLoadEnabled(false);
        // Triggers the base class's refresh as soon as the views are wired.
        autoRefresh();
    }

    @Override
    public void autoRefresh() {
        super.autoRefresh();
    }


    @Override
    public void requestNetData() {
        getCategoryTree();
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    /**
     * Empty overrides, so this fragment never shows or hides a no-data view itself.
     */
    @Override
    public void hideNoDataView() {
    }

    @Override
    public void showNoDataView() {
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }


    /**
     * The log tags number the callback stages. Failure ends the pull state and shows a toast.
     */
    public void getBanner() {
        ApiClient.getInstance(getActivity()).requestBanner(new ResponseCallback() {

            @Override
            public void onSuccess(ResponseBean responseBean) {
                Log.v("getBanner", "######2");
                // initBannerView runs only when parsing yields a list.
                BannerBeanList = JsonUtils.fromJson(responseBean.getData(), new TypeToken<ArrayList<ChoiceSubjectBean>>() {
                });
                if (BannerBeanList != null) {
                    initBannerView();
                }
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                // Both the banner and category requests call setPullOver when they finish, so
                // either one can end the pull indicator.
                setPullOver();
                Log.v("getBanner", "######4");
            }

            @Override
            public void onPreExecute(String requestCode) {
                Log.v("getBanner", "######1");
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                setPullFailed(responseBean);
                Log.v("getBanner", "######3");
                Toast.makeText(getActivity(), "getBanner Failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {
                Log.v("getBanner", "######5");
            }
        });
    }

    public void initBannerView() {
        // Tells the adapter whether there is more than one banner: one banner gives false, three
        // give true.
        boolean hasMultiple = BannerBeanList != null && BannerBeanList.size() > 1;
        final BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(mContext, BannerBeanList,
                hasMultiple);

        viewPager.setAdapter(bannerAdapter);
        viewPager.setInterval(2000);

        // Keeps the indicator in step with the pager by enabling only the dot that matches the
        // selected page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // Maps a pager position onto a banner index; with three banners, position 7 lights
                // dot 1.
                index = index % BannerBeanList.size();
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    if (i == index) { // 当前图片的位置
                        indicator.getChildAt(i).setEnabled(true);
                    } else {
                        indicator.getChildAt(i).setEnabled(false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


        // With more than one banner the dots are rebuilt and scrolling starts. With zero or one
        // banner the indicator is hidden and scrolling stops.
        if (BannerBeanList.size() > 1) {
            // Clears dots from an earlier response so a refresh does not add duplicates.
            indicator.removeAllViews();
            viewPager.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Dot size 5dp and right margin 3dp, converted to pixels for this screen's density.
            int px = FileUtils.dip2px(mContext, 5.0f);
            int margin = FileUtils.dip2px(mContext, 3.0f);
            int total = BannerBeanList.size();

            for (int i = 0; i < total; i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setEnabled(false);
                imageView.setImageResource(R.drawable.bg_circle_state_v1);

                // The same LayoutParams object is reused for every dot with identical values.
                layoutParams.rightMargin = margin;
                layoutParams.width = px;
                layoutParams.height = px;
                indicator.addView(imageView, layoutParams);
            }

            // Enables the first dot to match the first page before any page-selected event fires.
            indicator.getChildAt(0).setEnabled(true);

            viewPager.startAutoScroll();
        } else {
            indicator.setVisibility(View.GONE);
            viewPager.stopAutoScroll();
        }

        bannerAdapter.setListener(new BannerClickCallback() {

            @Override
            public void onClickBannerCallBack(View v) {
                // Relies on the clicked view's tag holding its ChoiceSubjectBean; opens that
                // bean's LinkUrl in ACT_WebView, titled with AdName.
                ChoiceSubjectBean data = (ChoiceSubjectBean) v.getTag();
                ACT_WebView.startHere((BaseActivity) mContext, data.AdName, data.LinkUrl, true);

            }
        });

    }

    public void getCategoryTree() {
        ApiClient.getInstance(mContext).requestCategoryTree(new ResponseCallback() {

            @Override
            public void onSuccess(ResponseBean responseBean) {

                // A null parse result leaves the list and adapter untouched.
                mCategoryTreeNode = JsonUtils.fromJson(responseBean.getData(), new TypeToken<ArrayList<TreeNodeRps>>() {
                });
                if (mCategoryTreeNode != null) {
                    // Builds a fresh row adapter from the new list first, then hands the list and
                    // its size to the base class.
                    updateInsureKindView();
                    notifyDataSetChanged(mCategoryTreeNode, mCategoryTreeNode.size());
                }
            }

            @Override
            public void onFinished(ResponseBean responseBean) {

                // Ends the pull state whether the request succeeded or failed.
                setPullOver();
            }

            @Override
            public void onPreExecute(String requestCode) {

            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                setPullFailed(responseBean);
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        });
    }

    /**
     * Failures are ignored, so the previous firstPageLinksRps and tile contents stay in place.
     */
    public void getFirstPageLinks() {
        ApiClient.getInstance(mContext).requestFirstPageLinks(new ResponseCallback() {

            @Override
            public void onSuccess(ResponseBean responseBean) {

                // Parsed as a single object rather than a list.
                firstPageLinksRps = JsonUtils.fromJson(responseBean.getData(), FirstPageLinksRps.class);
                if (firstPageLinksRps != null) {
                    UpdateEntranceLinks();
                }
            }

            @Override
            public void onFinished(ResponseBean responseBean) {

            }

            @Override
            public void onPreExecute(String requestCode) {

            }

            @Override
            public void onFailed(ResponseBean responseBean) {

            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        });
    }


    public void updateInsureKindView() {
        // Each row shows the category text and icon, opens its product list when tapped, and gets
        // its own subcategory grid.
        mAdapter = new CommonAdapter<TreeNodeRps>(mContext, R.layout.item_insure_kind,
                mCategoryTreeNode) {
            @Override
            protected void convert(final ViewHolder holder, final TreeNodeRps item) {
                holder.setText(R.id.tv_typeTextView, item.text);
                holder.setImageUrl(R.id.iv_typeImageView, item.icon);
                // Captured at bind time to pick this row's children. The click handler instead
                // reads the position again when tapped.
                final int position = holder.getPosition();
                FullGridView gv_secondaryKind = (FullGridView) holder.getView(R.id.gv_secondaryKind);
                holder.getView(R.id.ll_insureKind).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TreeNodeRps TreeNode = mCategoryTreeNode.get(holder.getPosition());
                        // Passes the whole category node to ACT_ProListV2 under "intent_data";
                        // subcategory and sale-rank clicks use the same key.
                        putExtra("intent_data", TreeNode);
                        startActivity(ACT_ProListV2.class, AnimType.RIGHT_IN);
                    }
                });
                // The subgrid adapter is rebuilt every time a row is bound.
                updateSecondaryInsureKindView(position, gv_secondaryKind);
            }
        };
        setAdapter(mAdapter);
    }

    public void updateSecondaryInsureKindView(int position, FullGridView gv_secondaryKind) {
        // Shares the row node's own children list, so the placeholder added below stays in that
        // node. On a later rebind the size is already even and nothing more is added.
        mCategorySubTreeNode = mCategoryTreeNode.get(position).children;
        if (mCategorySubTreeNode != null) {
            //在显示时，保证每行正好有两个项目
            if (mCategorySubTreeNode.size() % 2 != 0) {
                addEmptySubItem();
            }
            gv_secondaryKind.setAdapter(new CommonAdapter<TreeNodeRps>(mContext,
                    R.layout.item_insure_secondary_kind, mCategorySubTreeNode) {
                @Override
                protected void convert(ViewHolder holder, TreeNodeRps item) {

                    // Hides the divider at even positions and shows it at odd ones, so with two
                    // cells per row only the second cell in a row shows it.
                    if (holder.getPosition() % 2 == 0) {
                        holder.setVisible(R.id.line_v, false);
                    } else if (holder.getPosition() % 2 == 1) {
                        holder.setVisible(R.id.line_v, true);
                    }
                    // A placeholder never shows a divider, whatever its position.
                    if (TextUtils.equals(item.text, "")) {
                        holder.setVisible(R.id.line_v, false);
                    }
                    holder.setText(R.id.tv_category, item.text);
                    // The time-limit label is hidden and cleared on every bind, because this
                    // layout is reused here without that field.
                    holder.setVisible(R.id.tv_time_limit, false);
                    holder.setText(R.id.tv_time_limit, null);
                }
            });

            // All subgrids share one listener, which reads the tapped item from whichever grid
            // sent the event.
            gv_secondaryKind.setOnItemClickListener(onItemClickListener);
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Reads from the grid's own adapter, so the item is the tapped subcategory.
            // Placeholders have empty text and are skipped.
            TreeNodeRps item = (TreeNodeRps) adapterView.getAdapter().getItem(position);

            if (!TextUtils.equals(item.text, "")) {
                putExtra("intent_data", item);
                startActivity(ACT_ProListV2.class, AnimType.RIGHT_IN);
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Refreshes the entrance links whenever the fragment becomes visible again.
        if (!isHidden()) {
            getFirstPageLinks();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also fetches links on resume, so on first display they may be requested both here and
        // from initTitle.
        getFirstPageLinks();
    }

    @Override
    public void onClick(View v) {
        // For the three web tiles, the URL depends on whether UserManager reports a logged-in
        // user.
        String targetUrl;
        switch (v.getId()) {
            case R.id.rl_request_test:
                // Reset to null so a missing response or entry means the tap does nothing.
                targetUrl = null;
                if (firstPageLinksRps != null && firstPageLinksRps.riskEvaluation != null) {
                    if (UserManager.getInstance(mContext).isLoggedIn()) {
                        targetUrl = firstPageLinksRps.riskEvaluation.loginLink;
                    } else {
                        targetUrl = firstPageLinksRps.riskEvaluation.notLoginLink;
                    }
                }
                if (targetUrl != null) {
                    // Opens the chosen URL in ACT_WebView with no title.
                    ACT_WebView.startHere(this, null, targetUrl, true);
                }
                break;

            case R.id.rl_customization_solution:
                targetUrl = null;
                if (firstPageLinksRps != null && firstPageLinksRps.customizedPlan != null) {
                    if (UserManager.getInstance(mContext).isLoggedIn()) {
                        targetUrl = firstPageLinksRps.customizedPlan.loginLink;
                    } else {
                        targetUrl = firstPageLinksRps.customizedPlan.notLoginLink;
                    }
                }
                if (targetUrl != null) {
                    ACT_WebView.startHere(this, null, targetUrl, true);
                }
                break;

            case R.id.rl_sale_rank:
                //销量排行
                SaleRankProListRqs saleRankProListRqs = new SaleRankProListRqs();
                saleRankProListRqs.Title = "销量排行";
                putExtra("intent_data", saleRankProListRqs);
                startActivity(ACT_ProListV2.class, AnimType.RIGHT_IN);
                break;

            case R.id.rl_more_insurance:
                // Same login-based choice as the other web tiles, using the moreInsurance entry.
                targetUrl = null;
                if (firstPageLinksRps != null && firstPageLinksRps.moreInsurance != null) {
                    if (UserManager.getInstance(mContext).isLoggedIn()) {
                        targetUrl = firstPageLinksRps.moreInsurance.loginLink;
                    } else {
                        targetUrl = firstPageLinksRps.moreInsurance.notLoginLink;
                    }
                }
                if (targetUrl != null) {
                    ACT_WebView.startHere(this, null, targetUrl + "2", true);
                }
                break;
        }
    }
}

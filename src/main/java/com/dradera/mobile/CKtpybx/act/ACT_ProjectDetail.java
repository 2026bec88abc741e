/*
 * Shows one insurance plan, loaded by the id passed in the intent: header, promotion banner, tips,
 * comment summary, claim stories, and an editable list of premium options. init wires the views
 * and listeners, then calls getProDetailInfo. onSuccess reads the mProDetail that onAsyncParse
 * parsed, fills the views, and runs updataTab, initCalculateData and addClaimStoryView.
 * initCalculateData loads price items (ids prefixed "A") and protect items (ids prefixed "B") into
 * a ConstraintUtil, then updatePlan reads the option states back through updateCalculateDate and
 * rebuilds the option rows through createPlanView. Dialog picks, date picks and number changes
 * switch options in that ConstraintUtil and recompute; FAQ, clause and tips data are fetched once
 * and cached until a plan switch.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.insurance.adapter.DialogPriceItemAdapter;
import com.dradera.mobile.insurance.adapter.DialogProtectItemAdapter;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.base.DraderaApplication;
import com.dradera.mobile.CKtpybx.bean.ShareInfo;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.prodetail.CommentInfo;
import com.dradera.mobile.CKtpybx.response.prodetail.CommentStatInfo;
import com.dradera.mobile.CKtpybx.response.prodetail.Constraint;
import com.dradera.mobile.CKtpybx.response.prodetail.PriceItemOptions;
import com.dradera.mobile.CKtpybx.response.prodetail.PriceItems;
import com.dradera.mobile.CKtpybx.response.prodetail.ProtectItemOption;
import com.dradera.mobile.CKtpybx.response.prodetail.ProtectItems;
import com.dradera.mobile.CKtpybx.response.projectDetail.Option;
import com.dradera.mobile.CKtpybx.response.projectDetail.PlanListOption;
import com.dradera.mobile.CKtpybx.response.projectDetail.ProductList;
import com.dradera.mobile.CKtpybx.response.projectDetail.ProjectClause;
import com.dradera.mobile.CKtpybx.response.projectDetail.ProjectDetail;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.CKtpybx.widget.AbsListView;
import com.dradera.mobile.CKtpybx.widget.CommentGradeView;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.app.widget.DatePickerDialog;
import com.dradera.mobile.app.widget.DialogList;
import com.dradera.mobile.app.widget.NumChangeListener;
import com.dradera.mobile.app.widget.NumberFormWdiget;
import com.dradera.mobile.app.widget.ObservableScrollView;
import com.dradera.mobile.app.widget.OkClickCallback;
import com.dradera.mobile.app.widget.PagerChangeListener;
import com.dradera.mobile.app.widget.PagerSlidingTabStrip;
import com.dradera.mobile.app.widget.ScrollChangedListener;
import com.dradera.mobile.app.widget.ShareDialog;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.ConstraintUtil;
import com.dradera.mobile.core.utils.ConstraintUtil.ConstraintGroup;
import com.dradera.mobile.core.utils.ConstraintUtil.ConstraintOption;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.MoneyUtils;
import com.dradera.mobile.core.utils.SelectState;
import com.dradera.mobile.core.widget.SummaryTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 方案详情
 */
public class ACT_ProjectDetail extends BaseActivity implements View.OnClickListener, PagerChangeListener {

    /**
     * Scrolled by toViewPosition when a tab is tapped; its scroll listener in init maps the scroll
     * offset back to a tab index.
     */
    @ViewInject(id = R.id.scroll_view)
    ObservableScrollView scroll_view;

    @ViewInject(id = R.id.iv_pro_detail_icon)
    ImageView iv_pro_detail_icon;
    @ViewInject(id = R.id.tv_pro_detail_title)
    TextView tv_pro_detail_title;
    @ViewInject(id = R.id.tv_pro_detail_summary)
    TextView tv_pro_detail_summary;
    @ViewInject(id = R.id.tv_pro_detail_sales)
    TextView tv_pro_detail_sales;
    @ViewInject(id = R.id.tv_pro_detail_dradera_hint)
    TextView tv_pro_detail_dradera_hint;
    @ViewInject(id = R.id.list_view_comment)
    ListView list_view_comment;

    @ViewInject(id = R.id.llayout_activity)
    LinearLayout llayout_activity;
    @ViewInject(id = R.id.tv_pro_detail_activity_icon)
    TextView tv_pro_detail_activity_icon;
    @ViewInject(id = R.id.tv_pro_detail_activity_title)
    TextView tv_pro_detail_activity_title;

    @ViewInject(id = R.id.llayout_hint)
    LinearLayout llayout_hint;
    @ViewInject(id = R.id.stv_pro_detail_dradera_hint)
    SummaryTextView stv_pro_detail_dradera_hint;

    /**
     * tabStrip1 sits in the content and scrolls away; tabStrip2 is the pinned copy shown once the
     * scroll passes tabStrip1. Both get the same labels and current tab.
     */
    @ViewInject(id = R.id.tab_strip_1)
    PagerSlidingTabStrip tabStrip1;
    @ViewInject(id = R.id.tab_strip_2)
    PagerSlidingTabStrip tabStrip2;

    /**
     * Target of tab 0; createPlanView empties and refills it on each updatePlan.
     */
    @ViewInject(id = R.id.llayout_detail)
    LinearLayout llayout_detail;

    @ViewInject(id = R.id.stv_pro_detail_clauset)
    SummaryTextView stv_pro_detail_clauset;   //条款
    @ViewInject(id = R.id.stv_pro_detail_faq)
    SummaryTextView stv_pro_detail_faq;
    @ViewInject(id = R.id.stv_pro_detail_claim_help)
    SummaryTextView stv_pro_detail_claim_help;

    /**
     * llayout_info, llayout_claim_story and llayout_comment mark tabs 1, 2 and 3; their getY
     * values bound the ranges the scroll listener tests.
     */
    @ViewInject(id = R.id.llayout_info)
    LinearLayout llayout_info;

    @ViewInject(id = R.id.llayout_claim_story)
    LinearLayout llayout_claim_story;
    @ViewInject(id = R.id.abslv_claim_story)
    AbsListView abslv_claim_story;

    @ViewInject(id = R.id.llayout_comment)
    LinearLayout llayout_comment;
    @ViewInject(id = R.id.comment_grade_view)
    CommentGradeView comment_grade_view;
    @ViewInject(id = R.id.tv_pro_detail_praise)
    TextView tv_pro_detail_praise;
    @ViewInject(id = R.id.tv_pro_detail_comment_title)
    TextView tv_pro_detail_comment_title;
    @ViewInject(id = R.id.stv_read_more_comment)
    SummaryTextView stv_read_more_comment;   //查看更多评价

    @ViewInject(id = R.id.tv_pro_detail_price_1)
    TextView tv_pro_detail_price_1;
    @ViewInject(id = R.id.tv_pro_detail_price_2)
    TextView tv_pro_detail_price_2;
    @ViewInject(id = R.id.tv_pro_detail_price_3)
    TextView tv_pro_detail_price_3;
    @ViewInject(id = R.id.tv_pro_detail_pre_price_name)
    TextView tv_pro_detail_pre_price_name;
    @ViewInject(id = R.id.tv_pro_detail_pre_price_1)
    TextView tv_pro_detail_pre_price_1;
    @ViewInject(id = R.id.tv_pro_detail_pre_price_2)
    TextView tv_pro_detail_pre_price_2;

    @ViewInject(id = R.id.btn_order_counselor)
    Button btn_order_counselor;
    @ViewInject(id = R.id.btn_insure_now)
    Button btn_insure_now;

    /**
     * Not injected: init keeps the view returned by addRightImageView. Its selected state shows
     * whether the plan is a favourite.
     */
    ImageView iv_collect;

    /**
     * Read from the "intent_data" extra (0 if absent) and replaced when another plan is picked.
     * Every request here is made for this id.
     */
    int projectId;

    /**
     * Created on the first tap of an adapter-tagged row and reused afterwards; each tap gives it a
     * new adapter and listener.
     */
    DialogList mListDialog;

    /**
     * Copied from projectBaseInfo.CommentCount; updataTab puts it in the comment tab label and
     * shows "read more" above 3.
     */
    int commentCount = 0;
    /**
     * Tab index 0 to 3 set by the scroll listener and returned by getCurrentPosition.
     */
    int currentIndex = 0;

    /* 投保年龄框属性*/
    DatePickerDialog mDatePickerDialog;
    /* 购买份数数量框属性*/
    int buyCount;

    /**
     * Tag on the birth-date row; mPlanClickListener opens the date picker when a row's Integer tag
     * is 1.
     */
    public static final int REQ_CODE_HEALTH = 1;
    /**
     * Cached tips content; null means not fetched yet, and a plan switch clears it.
     */
    String mDradeRaTips;

    /**
     * Cached FAQ and clause lists; null means not fetched yet. A plan switch clears both.
     */
    ArrayList<Option> mFAQList = null;
    ArrayList<ProjectClause> mProjectClauseList = null;

    /**
     * Built on the first share tap after the detail loads; set back to null on a plan switch so it
     * is rebuilt with the new title.
     */
    ShareDialog mShareDialog;

    CommonAdapter<CommentInfo> mCommentAdapter;

    /**
     * Replaced on every initCalculateData, so each load starts from the plan's default options;
     * holds the state of every option.
     */
    ConstraintUtil constraintUtil;

    /**
     * Parsed response for the current projectId; null before the first load or when parsing gives
     * nothing.
     */
    ProjectDetail mProDetail;
    /* 算费方案的辅助对象*/
    private HashMap<String, List<ConstraintOption>> mAllItem; //约束项
    /**
     * updateCalculateDate replaces all four lists on each pass. Items and options are added in
     * pairs, so entry k of curSelectPriceItems goes with entry k of curSelectPriceItemOption, and
     * the same holds for the protect pair.
     */
    private List<PriceItemOptions> curSelectPriceItemOption;   // 当前选中的保险选项
    private List<ProtectItemOption> curSelectProtectItemOption; // 当前选中的保费选项
    private List<PriceItems> curSelectPriceItems; // 当前选中的保险项目
    private List<ProtectItems> curSelectProtectItems; // 当前选中的保费项目
    private double mBasePrice;
    private double sumPrice;
    private double prePrice;
    /**
     * Computed by initBuyCountColon only while it is -1, so the value found on the first pass
     * stays for later passes.
     */
    private int isNumberWidgetShow = -1; //数量框是否显示：1为显示，0为不显示，-1为待初始化
    /**
     * Birth date shown on the birth-date row. getDatePickerTime fills it from the selected
     * option's max time, and the date picker's OK replaces it.
     */
    String oldInsureAge = null;
    /**
     * Options of the birth-date price item, set in createPlanView; getInsureAgeKey and
     * setDatePickerLimit search it.
     */
    private List<PriceItemOptions> mInsureAgeList;

    /**
     * Splits a comma list: "12,15" gives ["12", "15"]. A null or empty string gives null. The
     * result is a fixed-size list backed by the split array.
     */
    public List<String> getConstraintList(String strList) {

        if (!TextUtils.isEmpty(strList)) {
            return Arrays.asList(strList.split(","));
        }
        return null;
    }

    /**
     * Removes each underscore-delimited segment, underscores included, matched lazily from left to
     * right: "12_ab_34" becomes "1234". With no pair of underscores the id comes back unchanged.
     */
    public String getRightConstraintId(String itemId) {
        Pattern pattern = Pattern.compile("\\_(.*?)\\_");
        Matcher matcher = pattern.matcher(itemId);
        return matcher.replaceAll("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_project_detail;
    }

    /**
     * Listeners and the comment adapter are set up before the load starts at the end, because
     * onSuccess writes into these views.
     */
    @Override
    public void init() {
        // Default 0 when the extra is missing; the request is still sent with 0.
        projectId = getIntent().getIntExtra("intent_data", 0);
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView("方案详情", null);
        llayout_activity.setOnClickListener(this);

        addRightImageView(R.drawable.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog is built after the detail has loaded, from the title shown at
                // that moment, and built again after a plan switch. Taps before the load do nothing.
                if (mShareDialog == null && mProDetail != null) {
                    ShareInfo info = new ShareInfo();
                    info.setTitle(tv_pro_detail_title.getText().toString().trim());
                    info.setContent(getString(R.string.pro_detail_share_content));
                    info.setImageUrl("http://images.broker.example/short/h5/icon/logo1140.png");
                    info.setClickLink(getString(R.string.project_detail_share_url, projectId));
                    mShareDialog = new ShareDialog(mContext, info);
                }

                if (mShareDialog != null && !mShareDialog.isShowing()) {
                    mShareDialog.show();
                }
            }
        });
        // The returned view is kept so the favourite result can toggle its selected state.
        iv_collect = addRightImageView(R.drawable.ic_collect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCollect();
            }
        });

        // Row binding for the comments list; content and reply are rendered as HTML.
        mCommentAdapter = new CommonAdapter<CommentInfo>(this, R.layout.item_comment) {
            @Override
            protected void convert(ViewHolder holder, CommentInfo item) {
                holder.setText(R.id.tv_comment_name, item.CreateBy);
                holder.setText(R.id.tv_comment_content, Html.fromHtml(item.CommentContent));

                // Visibility is set in both branches, so a row shows or hides the reply from this
                // item alone.
                if (!TextUtils.isEmpty(item.ReplyContent)) {
                    holder.setVisible(R.id.tv_comment_reply, true);
                    holder.setText(R.id.tv_comment_reply, Html.fromHtml(getString(R.string.comment_reply, item.ReplyContent)));
                } else {
                    holder.setVisible(R.id.tv_comment_reply, false);
                }

                // The rating bar shows UsefulCount as a float.
                holder.setRating(R.id.rating_bar_comment, (float) item.UsefulCount);
                holder.setText(R.id.tv_comment_time, DateUtils.formatTime(item.CreateTime));
                // CreateSex true picks the male icon, false the female one.
                holder.setImageResource(R.id.iv_comment, item.CreateSex ? R.drawable.ic_comment_man : R.drawable.ic_comment_woman);
            }
        };
        list_view_comment.setAdapter(mCommentAdapter);

        scroll_view.setScrollViewListener(new ScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Once the pinned strip is visible, py adds its height so a section becomes
                // current when it reaches the pinned strip's bottom edge. Example: y=500,
                // tabStrip2 height 40 gives py=540; with llayout_info at 520 and
                // llayout_claim_story at 900, index 1 is chosen.
                int py = y;

                if (y > tabStrip1.getY()) {
                    tabStrip2.setVisibility(View.VISIBLE);
                    py += tabStrip2.getHeight();
                } else {
                    tabStrip2.setVisibility(View.GONE);
                }

                // Ranges are tested in section order; below llayout_info the index falls back to
                // 0, the detail section.
                if (py >= llayout_info.getY() && py < llayout_claim_story.getY()) {
                    currentIndex = 1;
                } else if (py >= llayout_claim_story.getY() && py < llayout_comment.getY()) {
                    currentIndex = 2;
                } else if (py >= llayout_comment.getY()) {
                    currentIndex = 3;
                } else {
                    currentIndex = 0;
                }
                // Both strips are set so they agree whichever is visible.
                tabStrip1.setCurrentTab(currentIndex);
                tabStrip2.setCurrentTab(currentIndex);
            }
        });

        // A tap on either strip goes to onPagerChange.
        tabStrip1.setOnPagerChange(this);
        tabStrip2.setOnPagerChange(this);

        stv_read_more_comment.setOnClickListener(this);
        stv_pro_detail_clauset.setOnClickListener(this);
        stv_pro_detail_faq.setOnClickListener(this);
        stv_pro_detail_claim_help.setOnClickListener(this);
        stv_pro_detail_dradera_hint.setOnClickListener(this);

        btn_insure_now.setOnClickListener(this);
        btn_order_counselor.setOnClickListener(this);

        getProDetailInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_activity:
                // Reached only after the banner was made visible, which onSuccess does only when
                // ActivityInfo is non-null. An empty ActivityUrl makes the tap do nothing.
                if (!TextUtils.isEmpty(mProDetail.ActivityInfo.ActivityUrl)) {
                    putExtra("wb_title", mProDetail.ActivityInfo.ActivityName);
                    putExtra("intent_data", mProDetail.ActivityInfo.ActivityUrl);
                    putExtra("is_url", true);
                    startActivity(ACT_WebView.class);
                }
                break;
            case R.id.stv_pro_detail_clauset:
                // Opens the clause list, fetching it first if not cached.
                getProjectClause();
                break;

            case R.id.stv_read_more_comment:      // 评价链接
                putExtra("pro_id", projectId);
                putExtra("is_project_comment", true);
                // Copies the good, middle and bad totals and the comment count into a
                // CommentStatInfo for the comment screen.
                CommentStatInfo info = new CommentStatInfo();
                info.GoodCommentPercent = mProDetail.projectBaseInfo.GoodCommentTotal;
                info.MiddleCommentPercent = mProDetail.projectBaseInfo.MiddleCommentTotal;
                info.BadCommentPercent = mProDetail.projectBaseInfo.BadCommentTotal;
                info.SumCount = mProDetail.projectBaseInfo.CommentCount;
                putExtra("intent_data", info);
                startActivity(ACT_ProComment.class);
                break;
            case R.id.stv_pro_detail_faq:               // 常见问题链接
                // Opens the FAQ screen, fetching the list first if not cached.
                getFAQ();
                break;
            case R.id.stv_pro_detail_claim_help:        // 理赔指导链接
                putExtra("intent_data", "http://m.broker.example/claims/");
                putExtra("wb_title", getString(R.string.claim_help));
                putExtra("is_url", true);
                startActivity(ACT_WebView.class);
                break;
            case R.id.stv_pro_detail_dradera_hint:
                // Opens the tips page, fetching the content first if not cached.
                getDraderaTips();
                break;
            case R.id.btn_order_counselor:
                toOrderCounselor();
                break;
            default:
                break;
        }
    }

    /**
     * 预约顾问
     */
    private void toOrderCounselor() {
        // Opens the counselor appointment page in the web view with its title string.
        ACT_WebView.startHere(this, getString(R.string.order_counselor), "https://m.broker.example/AppointmentByMobile", true);
    }


    /**
     * Positions follow the label order in updataTab and the indices in the scroll listener:
     * detail, info, claim story, comments.
     */
    @Override
    public void onPagerChange(int position) {
        switch (position) {
            case 0:
                toViewPosition(llayout_detail);
                break;
            case 1:
                toViewPosition(llayout_info);
                break;
            case 2:
                toViewPosition(llayout_claim_story);
                break;
            case 3:
                toViewPosition(llayout_comment);
                break;
        }
    }

    /**
     * Returns the index last set by the scroll listener.
     */
    @Override
    public int getCurrentPosition() {
        return currentIndex;
    }

    /**
     * Scrolls so the section's top sits just below the pinned strip. Example: a section at y=900
     * with a 40 px strip scrolls to 860; the listener then computes py=900 and marks that section
     * current.
     */
    public void toViewPosition(View view) {
        int y = (int) view.getY();
        scroll_view.scrollTo(0, y - tabStrip2.getHeight());
    }


    /**
     * Used for the first load, refresh, the no-data retry and plan switches. Each success rebuilds
     * the whole screen from mProDetail.
     */
    public void getProDetailInfo() {
        ProductApi.getInstance(mContext).getProjectDetail(new ResponseCallback() {
            @Override
            public void onPreExecute(String text) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Null detail or missing base info, for example when parsing gives nothing, falls
                // through to the no-data view.
                if (mProDetail != null && mProDetail.projectBaseInfo != null) {
                    hideNoData();

                    tv_pro_detail_title.setText(mProDetail.projectBaseInfo.ProjectName);
                    // Coverage area is shown behind a fixed label.
                    tv_pro_detail_summary.setText("适用人群：" + mProDetail.projectBaseInfo.CoverageArea);
                    ImageLoaderHolder.obtainInstance().showImage(iv_pro_detail_icon, mProDetail.projectBaseInfo.ProjectImage, R.drawable.ic_project_default, R.drawable.ic_project_default);

                    if (mProDetail.ActivityInfo != null) {
                        llayout_activity.setVisibility(View.VISIBLE);

                        String icon = null;
                        // Types 1, 2 and 3 pick a label string; any other type leaves icon null
                        // and hides the badge while the banner stays visible.
                        switch (mProDetail.ActivityInfo.ActivityType) {
                            case 1:
                                icon = getString(R.string.activity_red_packet);
                                break;
                            case 2:
                                icon = getString(R.string.activity_gold_beans);
                                break;
                            case 3:
                                icon = getString(R.string.activity_subtrack);
                                break;
                        }

                        if (icon != null) {
                            tv_pro_detail_activity_icon.setVisibility(View.VISIBLE);
                            tv_pro_detail_activity_icon.setText(icon);
                        } else {
                            tv_pro_detail_activity_icon.setVisibility(View.GONE);
                        }

                        tv_pro_detail_activity_title.setText(mProDetail.ActivityInfo.ActivityName);

                    } else {
                        llayout_activity.setVisibility(View.GONE);
                    }

                    // The favourite state comes with the detail, so no separate check is needed on
                    // load.
                    iv_collect.setSelected(mProDetail.projectBaseInfo.IsFavorite);

                    tv_pro_detail_sales.setVisibility(View.GONE);

                    // Only null hides the hint; an empty string still shows the row with empty
                    // text.
                    if (mProDetail.projectBaseInfo.DraderaTips != null) {
                        llayout_hint.setVisibility(View.VISIBLE);
                        tv_pro_detail_dradera_hint.setText(Html.fromHtml(mProDetail.projectBaseInfo.DraderaTips));
                    } else {
                        llayout_hint.setVisibility(View.GONE);
                    }

                    // Must be set before updataTab, which reads it below.
                    commentCount = mProDetail.projectBaseInfo.CommentCount;
                    double praise = mProDetail.projectBaseInfo.GoodCommentTotal;
                    // Grades are truncated to int for the grade view; the praise text shows the
                    // raw double, for example 95.0 as "95.0".
                    comment_grade_view.setGrades((int) mProDetail.projectBaseInfo.GoodCommentTotal,
                            (int) mProDetail.projectBaseInfo.MiddleCommentTotal,
                            (int) mProDetail.projectBaseInfo.BadCommentTotal);
                    tv_pro_detail_praise.setText(Html.fromHtml(getString(R.string.pro_list_praise, Double.toString(praise))));

                    if (mProDetail.commentList != null) {
                        mCommentAdapter.set(mProDetail.commentList);
                    }

                    // The price string is split at the first dot into whole and fractional parts,
                    // shown in the main and the "pre" price views alike. Example: "123.45" gives
                    // "123" and ".45"; "123" has no dot, so it is shown whole and the fraction
                    // views are hidden. ".5" has its dot at index 0, so it is also shown whole.
                    String Str = mProDetail.projectBaseInfo.ProjectPrice;
                    tv_pro_detail_pre_price_name.setText("组合优惠价：");
                    if (!TextUtils.isEmpty(Str)) {
                        int i = Str.indexOf(".");
                        if (i > 0) {
                            tv_pro_detail_pre_price_2.setVisibility(View.VISIBLE);
                            tv_pro_detail_price_2.setVisibility(View.VISIBLE);
                            tv_pro_detail_pre_price_1.setText(getString(R.string.pro_list_price_1, Str.substring(0, i)));
                            tv_pro_detail_pre_price_2.setText(getString(R.string.pro_list_price_4, Str.substring(i, Str.length())));
                            tv_pro_detail_price_1.setText(getString(R.string.pro_list_price_1, Str.substring(0, i)));
                            tv_pro_detail_price_2.setText(getString(R.string.pro_list_price_4, Str.substring(i, Str.length())));
                        } else {

                            tv_pro_detail_pre_price_1.setText(getString(R.string.pro_list_price_1, Str));
                            tv_pro_detail_price_1.setText(getString(R.string.pro_list_price_1, Str));
                            tv_pro_detail_pre_price_2.setVisibility(View.GONE);
                            tv_pro_detail_price_2.setVisibility(View.GONE);
                        }

                        // The discount line depends on the preferential amount but is only updated
                        // inside the non-empty price branch.
                        if (mProDetail.projectBaseInfo.ProjectPreferential > 0) {
                            tv_pro_detail_price_3.setVisibility(View.VISIBLE);
                            tv_pro_detail_price_3.setText(getString(R.string.favorable_price, MoneyUtils.formatMoney(mProDetail.projectBaseInfo.ProjectPreferential)));
                        } else {
                            tv_pro_detail_price_3.setVisibility(View.GONE);
                        }
                    }

                    // The counselor button is shown and the insure button hidden on every
                    // successful load.
                    btn_order_counselor.setVisibility(View.VISIBLE);
                    btn_insure_now.setVisibility(View.GONE);

                    // Tabs first, then the option rows, then the claim stories; each reads the
                    // mProDetail set above.
                    updataTab();
                    initCalculateData();
                    addClaimStoryView();
                } else {
                    showNoDataView();
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                // On failure the server message is shown along with the retry view.
                showToast(responseBean.getMsg());
                showNoDataView();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {
                // Parsed here so onSuccess finds a ready mProDetail; a parse that gives null leads
                // onSuccess to the no-data view.
                mProDetail = JsonUtils.fromJson(responseBean.getData(), ProjectDetail.class);
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }
        }, projectId);

    }

    /**
     * Cache-then-recurse: the first call fetches; onSuccess stores the content and calls this
     * method again, which now takes the cached branch and opens the web view with the content as
     * HTML text ("is_url" false). A failure leaves the cache null, so the next tap fetches again.
     */
    final void getDraderaTips() {
        if (mDradeRaTips != null) {
            putExtra("is_url", false); //不是URL请求
            putExtra("wb_title", getString(R.string.dradera_hint));
            putExtra("intent_data", mDradeRaTips);
            startActivity(ACT_WebView.class);
        } else {
            ProductApi.getInstance(mContext).getDraderaTips(new ResponseCallback() {
                @Override
                public void onPreExecute(String text) {
                    toShowProgressMsg();
                }

                @Override
                public void onSuccess(ResponseBean responseBean) {
                    // Response data is used as the page body without parsing.
                    mDradeRaTips = responseBean.getData();

                    if (mDradeRaTips != null) {
                        getDraderaTips();
                    } else {
                        showToast("暂无数据");
                    }
                }

                @Override
                public void onFailed(ResponseBean responseBean) {
                    showToast(responseBean.getMsg());
                }

                @Override
                public void onAsyncParse(ResponseBean responseBean) {

                }

                @Override
                public void onFinished(ResponseBean responseBean) {
                    toCloseProgressMsg();
                }
            }, projectId);
        }
    }

    /**
     * Builds the four tab labels for both strips; the comment label is an HTML string resource
     * filled with commentCount and is also used as the comment section title.
     */
    final void updataTab() {

        String commentInfo = getString(R.string.comment, commentCount);
        Spanned spanned = Html.fromHtml(commentInfo);
        CharSequence[] tabValue = {getString(R.string.base_info), getString(R.string.insurance_information), getString(R.string.claim_story), spanned};
        tabStrip1.setListData(Arrays.asList(tabValue));
        tabStrip2.setListData(Arrays.asList(tabValue));

        tv_pro_detail_comment_title.setText(spanned);

        // "Read more" appears above three comments: a count of 3 hides it, 4 shows it.
        if (commentCount > 3) {
            stv_read_more_comment.setVisibility(View.VISIBLE);
        } else {
            stv_read_more_comment.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after a login broadcast to refresh the favourite icon. Only the data string "true"
     * selects it; anything else, null included, unselects it.
     */
    final void checkCollect() {
        ProductApi.getInstance(mContext).checkCollect(new ResponseCallback() {
            @Override
            public void onPreExecute(String text) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (Boolean.TRUE.toString().equals(responseBean.getData())) {
                    iv_collect.setSelected(true);
                } else {
                    iv_collect.setSelected(false);
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }
        }, projectId);

    }

    /**
     * Same cache-then-recurse pattern as getDraderaTips: a fetched non-null list is stored and the
     * recursive call opens the FAQ screen with it. A null parse shows a no-data toast and leaves
     * the cache empty.
     */
    final void getFAQ() {
        if (mFAQList == null) {
            ProductApi.getInstance(mContext).getFaq(new ResponseCallback() {
                @Override
                public void onPreExecute(String text) {
                    toShowProgressMsg();
                }

                @Override
                public void onSuccess(ResponseBean responseBean) {
                    mFAQList = JsonUtils.fromJson(responseBean.getData(), new TypeToken<ArrayList<Option>>() {
                    });

                    if (mFAQList != null) {
                        getFAQ();
                    } else {
                        showToast("暂无数据");
                    }
                }

                @Override
                public void onFailed(ResponseBean responseBean) {
                    showToast(responseBean.getMsg());
                }

                @Override
                public void onAsyncParse(ResponseBean responseBean) {

                }

                @Override
                public void onFinished(ResponseBean responseBean) {
                    toCloseProgressMsg();
                }
            }, projectId);
        } else {
            putExtra("intent_data", mFAQList);
            startActivity(ACT_ProjectFAQ.class);
        }
    }

    /**
     * Same cache-then-recurse pattern as getFAQ, except that a null parse result shows nothing.
     */
    final void getProjectClause() {
        if (mProjectClauseList != null) {
            putExtra("intent_data", mProjectClauseList);
            startActivity(ACT_ProjectClauseList.class);
        } else {
            ProductApi.getInstance(mContext).getProjectClause(new ResponseCallback() {
                @Override
                public void onPreExecute(String text) {
                    toShowProgressMsg();
                }

                @Override
                public void onSuccess(ResponseBean responseBean) {
                    mProjectClauseList = JsonUtils.fromJson(responseBean.getData(), new TypeToken<ArrayList<ProjectClause>>() {
                    });

                    if (mProjectClauseList != null) {
                        getProjectClause();
                    }
                }

                @Override
                public void onFailed(ResponseBean responseBean) {
                    showToast(responseBean.getMsg());
                }

                @Override
                public void onAsyncParse(ResponseBean responseBean) {

                }

                @Override
                public void onFinished(ResponseBean responseBean) {
                    toCloseProgressMsg();
                }
            }, projectId);
        }
    }
    /**
     * Skipped when ClaimStory is null, leaving the list as it was.
     */
    final void addClaimStoryView() {
        if (mProDetail.projectBaseInfo.ClaimStory != null) {
            abslv_claim_story.setAdapter(new CommonAdapter<Option>(mContext, R.layout.item_claim_story, mProDetail.projectBaseInfo.ClaimStory.ClaimItemList) {
                @Override
                protected void convert(ViewHolder holder, Option item) {
                    int res = R.drawable.ic_project_detail_arrow_orange;
                    int dot = R.drawable.ic_project_detail_dot_orange;
                    // Colours cycle by position modulo 3: 0 orange, 1 green, 2 blue. Position 4
                    // gives 1, green.
                    switch (holder.getPosition() % 3) {
                        case 1:
                            res = R.drawable.ic_project_detail_arrow_green;
                            dot = R.drawable.ic_project_detail_dot_green;
                            break;
                        case 2:
                            res = R.drawable.ic_project_detail_arrow_blue;
                            dot = R.drawable.ic_project_detail_dot_blue;
                            break;
                    }
                    holder.setDrawableRight(R.id.tv_project_detail_claim_story, res);
                    holder.setText(R.id.tv_project_detail_claim_story, item.Key);
                    holder.setImageResource(R.id.iv_project_detail_claim_story, dot);
                    holder.setText(R.id.tv_project_detail_claim_story_content, Html.fromHtml(item.Value));

                    // The last row's line view is painted white and the others transparent.
                    if (holder.getPosition() == mProDetail.projectBaseInfo.ClaimStory.ClaimItemList.size() - 1) {
                        holder.setBackgroundColor(R.id.view_line, getResources().getColor(R.color.app_white));
                    } else {
                        holder.setBackgroundColor(R.id.view_line, getResources().getColor(R.color.transparent));
                    }
                }
            });
        }
    }

    public void submitCollect() {
        // Without a login the login screen opens; its success broadcast reaches loginReceiver,
        // which refreshes the icon through checkCollect.
        if (!UserManager.getInstance(mContext).isLogin()) {
            ACT_Login.startLoginActivityForResult(this);
        } else {
            ProductApi.getInstance(mContext).toggleCollect(new ResponseCallback() {
                @Override
                public void onPreExecute(String text) {
                    toShowProgressMsg();
                }

                @Override
                public void onSuccess(ResponseBean responseBean) {
                    // The server returns the new state: "true" means now a favourite, anything
                    // else means removed.
                    if (Boolean.TRUE.toString().equals(responseBean.getData())) {
                        showToast("收藏成功");
                        iv_collect.setSelected(true);
                    } else {
                        showToast("收藏已取消");
                        iv_collect.setSelected(false);
                    }

                    // Tells other screens in the app that a favourite changed.
                    DraderaApplication.sendAppBroadcast(new Intent("com.dradera.mobile.ACTION_UPDATE_COLLECT_STATE"));
                }

                @Override
                public void onFailed(ResponseBean responseBean) {
                    showToast(responseBean.getMsg());
                }

                @Override
                public void onAsyncParse(ResponseBean responseBean) {

                }

                @Override
                public void onFinished(ResponseBean responseBean) {
                    toCloseProgressMsg();
                }
            }, projectId);
        }
    }

    /**
     * 初始化计算公式
     */
    public void initCalculateData() {
        // A fresh ConstraintUtil drops the previous plan's selections.
        constraintUtil = new ConstraintUtil();

        List<ConstraintGroup> constraintGroups = new ArrayList<>();
        HashMap<String, List<String>> constraintMap = new HashMap<>();

        List<String> initOptionIds = new ArrayList<>();

        // Without calculation info no constraints are set up and updatePlan is not called, so the
        // option rows are not rebuilt.
        if (mProDetail.projectCalculateInfo != null) {
            int i = 0;
            // PriceItemOptions runs parallel to PriceItems: list i holds the options of
            // PriceItems[i], whose itemId names the group. The "A" and "B" prefixes keep price and
            // protect ids apart, so price item 5 is "A5" and protect item 5 is "B5".
            for (List<PriceItemOptions> pid : mProDetail.projectCalculateInfo.PriceItemOptions) {
                // ConstraintGroup and ConstraintOption are inner classes, so each needs an
                // enclosing ConstraintUtil; a new instance is made for that purpose.
                ConstraintGroup group = new ConstraintUtil().new ConstraintGroup();
                group.id = "A" + mProDetail.projectCalculateInfo.PriceItems.get(i++).itemId;
                group.options = new ArrayList<>();
                List<ConstraintOption> options = new ArrayList<>();

                for (PriceItemOptions piid : pid) {
                    ConstraintOption option = new ConstraintUtil().new ConstraintOption();
                    // Price option ids include the addition, so number-widget options carry their
                    // entered value in the id.
                    option.id = "A" + piid.getValueWithAddition();
                    options.add(option);
                }

                group.options.addAll(options);
                constraintGroups.add(group);
            }

            for (ProtectItems pi : mProDetail.projectCalculateInfo.ProtectItems) {
                ConstraintGroup group = new ConstraintUtil().new ConstraintGroup();
                group.id = "B" + pi.id;
                group.options = new ArrayList<>();
                List<ConstraintOption> options = new ArrayList<>();

                for (ProtectItemOption pio : pi.option) {
                    ConstraintOption option = new ConstraintUtil().new ConstraintOption();
                    option.id = "B" + pio.id;
                    options.add(option);
                }

                group.options.addAll(options);
                constraintGroups.add(group);
            }

            // Maps each cleaned item id to its comma list of constrained ids; an empty list string
            // stores null.
            if (mProDetail.projectCalculateInfo.Constraint != null) {
                for (Constraint constraint : mProDetail.projectCalculateInfo.Constraint) {
                    constraintMap.put(getRightConstraintId(constraint.item), getConstraintList(constraint.constraintItem));
                }
            }

            // Default options run parallel to PriceItems by index i2. For ctrlType "2" only the
            // part before the first colon is kept: "3:10" gives "A3". A colon at index 0, or none,
            // adds nothing for that item.
            if (mProDetail.projectCalculateInfo.ProductDefaultPriceOption != null) {
                int i2 = 0;
                for (String optionId : mProDetail.projectCalculateInfo.ProductDefaultPriceOption) {
                    if (!"2".equals(mProDetail.projectCalculateInfo.PriceItems.get(i2).ctrlType)) {
                        initOptionIds.add("A" + optionId);
                    } else {
                        int end = optionId.indexOf(":");
                        if (end > 0) {
                            String option = optionId.substring(0, end);
                            initOptionIds.add("A" + option);
                        }

                    }
                    i2++;
                }
            }

            // Initial ids select the defaults; updatePlan then reads back the resolved states.
            constraintUtil.initConstraints(constraintGroups, constraintMap, initOptionIds);

            updatePlan();

        }
    }

    /**
     * 派发事件
     * 选择Dialog的事件
     */
    AdapterView.OnItemClickListener mDialogItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dispatches on the tapped item's type: price and protect options switch the old
            // selected option to the new one in constraintUtil; a plan option loads another plan.
            Object item = parent.getAdapter().getItem(position);
            if (item instanceof PriceItemOptions) {
                // The adapter's current selection gives the id to switch away from; both ids are
                // built the way initCalculateData built them.
                PriceItemOptions oldOption = ((DialogPriceItemAdapter) parent.getAdapter()).getSelectedOption();
                String oldOptionId = "A" + oldOption.getValueWithAddition();
                String newOptionId = "A" + ((PriceItemOptions) item).getValueWithAddition();
                constraintUtil.switchOption(oldOptionId, newOptionId);
            } else if (item instanceof ProtectItemOption) {
                ProtectItemOption oldOption = ((DialogProtectItemAdapter) parent.getAdapter()).getSelectedOption();
                String oldOptionId = "B" + oldOption.id;
                String newOptionId = "B" + ((ProtectItemOption) item).id;
                constraintUtil.switchOption(oldOptionId, newOptionId);
            } else if (item instanceof PlanListOption) {        //切换计划

                // Switching plans clears the share dialog and the three caches, which all belong
                // to the old projectId, then reloads. The early return skips updatePlan, which
                // would run on the old plan's data before the reload arrives.
                projectId = ((PlanListOption) item).ProjectId;
                mShareDialog = null;
                mFAQList = null;
                mProjectClauseList = null;
                mDradeRaTips = null;
                getProDetailInfo();
                mListDialog.dismiss();
                return;
            }
            // Option changes close the dialog and recompute states and rows.
            mListDialog.dismiss();

            updatePlan();
        }
    };
    /**
     * 受约束条件更新界面
     */
    public void updatePlan() {
        // A null result from getAllItems reports that the constraints could not be resolved: an
        // error toast shows and the insure button is disabled.
        mAllItem = constraintUtil.getAllItems();

        if (mAllItem == null) {
            showToast(R.string.pro_constraint_error);

            btn_insure_now.setEnabled(false);
        } else {
            // 根据父约束条件，更新选项
            updateCalculateDate();

            // 创建方案选项视图
            createPlanView();
        }
    }

    /**
     * 创建方案选项视图
     */
    private void createPlanView() {
        // 根据选择结果更新计算方案

        if (mProDetail.projectCalculateInfo == null) {
            return;
        }

        // The section is rebuilt from scratch on every call, dropping earlier rows and their
        // listeners.
        llayout_detail.removeAllViews();
        int space = getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = space;
        lp.rightMargin = space;
        // Divider is one pixel high, indented on the left only.
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineLp.leftMargin = space;

        int index = 0;
        TextView tvTitle;
        // The price title is added only when there are price items; the plan row goes in next.
        if (mProDetail.projectCalculateInfo.PriceItems != null && mProDetail.projectCalculateInfo.PriceItems.size() > 0) {
            tvTitle = ((TextView) mInflater.inflate(R.layout.pro_detail_plan_title, null));
            tvTitle.setText(R.string.order_protect_plan);
            llayout_detail.addView(tvTitle);
        }
        // 计划类别名称显示地方
        addPlanListView(lp, lineLp);
        // index walks PriceItemOptions in step with PriceItems, as in initCalculateData.
        for (PriceItems item : mProDetail.projectCalculateInfo.PriceItems) {
            SummaryTextView summaryTextView = (SummaryTextView) mInflater.inflate(R.layout.pro_detail_summary_text, null);
            View lineView = mInflater.inflate(R.layout.line_common_hor, null);
            List<PriceItemOptions> datalist = mProDetail.projectCalculateInfo.PriceItemOptions.get(index++);
            String summaryText = item.sText;
            int viewVisibility;

            // Birth-date row: a new date picker is made and limited to the options' range. The row
            // shows the chosen date once there is one; until then it shows the item's sText.
            if (showDatePicker(item)) {    //1.智能框 投保年龄
                mInsureAgeList = datalist;
                initDatePicker();
                setDatePickerLimit();
                summaryTextView.setNextImageResource(R.drawable.ico_tili);
                summaryTextView.setTag(REQ_CODE_HEALTH);
                summaryText = TextUtils.isEmpty(oldInsureAge) ? summaryText : oldInsureAge;
                summaryTextView.setOnClickListener(mPlanClickListener);
                viewVisibility = View.VISIBLE;
            } else if (isShowNumWidget(item.text, item.ctrlType)) {       // 2:自定义选项 数量选择框 购买份数
                summaryTextView.setSummaryViewVisible(false);
                NumberFormWdiget numberFormWdiget = new NumberFormWdiget(mContext);

                // Only the buy-count row is capped by BuyQuota; -1 means no cap in
                // setNumWidgetLimit.
                setNumWidgetLimit(numberFormWdiget, datalist, "购买份数".equals(item.text) ? mProDetail.projectCalculateInfo.BuyQuota : -1);

                numberFormWdiget.setOnNumChangeListener(onNumChangeListener);
                numberFormWdiget.setTag(item);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);     //布局参数
                // -1 is RelativeLayout.TRUE, so the widget sits at the right edge, centred
                // vertically.
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                summaryTextView.addChildView(numberFormWdiget, rlp);  //addview至summaryTextView中
                viewVisibility = View.INVISIBLE;
                summaryText = null;
            }
            //3.列表选择框，多于一个选项时可点击
            else if (datalist.size() > 1) {
                DialogPriceItemAdapter adapter = new DialogPriceItemAdapter(mContext);
                adapter.setOptions(datalist);
                summaryTextView.setTag(adapter);
                summaryTextView.setOnClickListener(mPlanClickListener);
                summaryTextView.setEnabled(true);
                viewVisibility = View.VISIBLE;
            } else {
                viewVisibility = View.INVISIBLE;
                summaryTextView.setEnabled(false);
            }
            summaryTextView.setData(item.text, summaryText, viewVisibility);

            // A Profession row, when TemplateID is non-zero, gets a "query" link beside it; weight
            // 1 with width 0 lets the row take the space the link leaves.
            if ("Profession".equals(item.interactionKey) && mProDetail.projectCalculateInfo.TemplateID != 0) {
                LinearLayout layout = new LinearLayout(mContext);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                layout.addView(summaryTextView, llp);

                TextView tvQuery = new TextView(mContext);
                tvQuery.setText("查询");
                tvQuery.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_26));
                tvQuery.setTextColor(getResources().getColor(R.color.app_blue));
                tvQuery.setPadding(getResources().getDimensionPixelSize(R.dimen.space_20_px), 0, 0, 0);
                tvQuery.setOnClickListener(toQueryJobListener);
                llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llp.gravity = Gravity.CENTER_VERTICAL;
                layout.addView(tvQuery, llp);
                llayout_detail.addView(layout, lp);
            } else {
                llayout_detail.addView(summaryTextView, lp);
            }
            llayout_detail.addView(lineView, lineLp);
        }
        // 保费项的值显示地方
        if (mProDetail.projectCalculateInfo.ProtectItems != null && mProDetail.projectCalculateInfo.ProtectItems.size() > 0) {
            tvTitle = ((TextView) mInflater.inflate(R.layout.pro_detail_plan_title, null));
            tvTitle.setText(R.string.protect_object);
            llayout_detail.addView(tvTitle);
        }

        // Protect items follow the same pattern: more than one option makes a dialog row,
        // otherwise a disabled row; each row shows its remark.
        for (ProtectItems item : mProDetail.projectCalculateInfo.ProtectItems) {
            SummaryTextView summaryTextView = (SummaryTextView) mInflater.inflate(R.layout.pro_detail_summary_text, null);
            View lineView = mInflater.inflate(R.layout.line_common_hor, null);

            summaryTextView.setRemark(item.remark);
            int viewVisibility;
            int protectSize = item.option.size();

            if (protectSize > 1) {
                viewVisibility = View.VISIBLE;
                DialogProtectItemAdapter adapter = new DialogProtectItemAdapter(mContext);
                adapter.setOptions(item.option);
                summaryTextView.setTag(adapter);
                summaryTextView.setOnClickListener(mPlanClickListener);
                summaryTextView.setEnabled(true);
            } else {
                viewVisibility = View.INVISIBLE;
                summaryTextView.setEnabled(false);
            }

            summaryTextView.setData(item.text, item.sText, viewVisibility);

            llayout_detail.addView(summaryTextView, lp);
            llayout_detail.addView(lineView, lineLp);
        }

        // The included products list goes after the option rows.
        addProListView();
    }

    private boolean showNumWidget(String text, String type) {
        // Matches the buy-count row whatever isNumberWidgetShow says, and any ctrlType "2" row;
        // updateCalculateDate uses it to match and fill number rows.
        return "购买份数".equals(text) || "2".equals(type);
    }

    /**
     * 智能框：投保年龄（服务端InsurantDate==>显示时Text=>出生日期）
     */
    private boolean showDatePicker(PriceItems priceItem) {
        // Birth-date rows have ctrlType "1" and interactionKey "InsurantDate".
        boolean ret = "1".equals(priceItem.ctrlType) && "InsurantDate".equals(priceItem.interactionKey);
        if (ret) {
            // Renames the item's label on each call, so the row is titled with the birth-date
            // text.
            priceItem.text = "出生日期";
        }
        return ret;
    }

    private boolean isShowNumWidget(String text, String type) {
        // Unlike showNumWidget, the buy-count row gets the widget only when isNumberWidgetShow is
        // 1. Example: buy-count with the flag at 0 is a number row for updateCalculateDate but is
        // drawn as a list or disabled row here.
        return ("购买份数".equals(text) && isNumberWidgetShow == 1) || (!"购买份数".equals(text) && "2".equals(type));
    }

    private String getDatePickerTime(PriceItemOptions datalist) {
        // First use stores the selected option's max time as the shown date; later calls return
        // the stored value.
        if (TextUtils.isEmpty(oldInsureAge)) {
            oldInsureAge = DateUtils.formatDate(datalist.getMaxTime());
        }
        return oldInsureAge;
    }

    private void addProListView() {
        // Added only when the plan lists products; a tap opens that product's detail with its
        // product and plan ids.
        if (mProDetail.projectBaseInfo.ProductList != null && mProDetail.projectBaseInfo.ProductList.size() > 0) {
            TextView tvTitle = ((TextView) mInflater.inflate(R.layout.pro_detail_plan_title, null));
            tvTitle.setText(R.string.include_pro);
            llayout_detail.addView(tvTitle);
            // 包含的产品列表
            final AbsListView absListView = new AbsListView(mContext);
            absListView.setDivider(null);
            CommonAdapter<ProductList> mPlanListAdapter = new CommonAdapter<ProductList>(mContext, R.layout.item_project_detail_pro_list, mProDetail.projectBaseInfo.ProductList) {
                @Override
                protected void convert(ViewHolder holder, ProductList item) {
                    holder.setImage(R.id.iv_project_detail_pro, item.ProductImage, R.drawable.ic_company_default, R.drawable.ic_company_default);
                    holder.setText(R.id.tv_project_detail_pro_title, item.ProductName + item.PlanName);
                    // Joins description pairs as "Key:Value" with " | ": [Age:18-60, Term:1y]
                    // gives "Age:18-60 | Term:1y".
                    String data = "";
                    for (int i = 0, size = item.DescriptionList.size(); i < size; i++) {
                        if (i != 0) {
                            data += " | ";
                        }
                        Option option = item.DescriptionList.get(i);
                        data += option.Key + ":" + option.Value;
                    }
                    holder.setText(R.id.tv_project_detail_pro_summary, data);
                }
            };
            absListView.setAdapter(mPlanListAdapter);

            absListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ProductList item = (ProductList) parent.getAdapter().getItem(position);
                    putExtra("pro_id", item.ProductId);
                    putExtra("plan_id", item.PlanId);
                    startActivity(ACT_ProDetailV2.class, AnimType.RIGHT_IN);
                }
            });
            llayout_detail.addView(absListView);
        }
    }

    /**
     * 添加计划切换项
     */
    private void addPlanListView(LinearLayout.LayoutParams llp, LinearLayout.LayoutParams lineLp) {
        // The plan row appears only when PlanList is non-empty and shows the current PlanName.
        if (mProDetail.projectBaseInfo.PlanList != null && mProDetail.projectBaseInfo.PlanList.size() > 0) {
            SummaryTextView plainView;
            plainView = (SummaryTextView) mInflater.inflate(R.layout.pro_detail_summary_text, null);
            View lineView = mInflater.inflate(R.layout.line_common_hor, null);

            llayout_detail.addView(plainView, llp);
            llayout_detail.addView(lineView, lineLp);

            int size = mProDetail.projectBaseInfo.PlanList.size();
            int visibility;
            // With more than one plan the row is tagged with an adapter of plans, so the tap goes
            // through mPlanClickListener to the PlanListOption branch of mDialogItemClick.
            if (size > 1) {
                CommonAdapter<PlanListOption> mPlanListAdapter = new CommonAdapter<PlanListOption>(mContext, R.layout.item_dialog_listview, mProDetail.projectBaseInfo.PlanList) {
                    @Override
                    protected void convert(ViewHolder holder, PlanListOption item) {
                        holder.setText(R.id.tv_dialog_list, item.PlanName);
                    }
                };
                plainView.setTag(mPlanListAdapter);
                plainView.setOnClickListener(mPlanClickListener);
                plainView.setEnabled(true);
                visibility = View.VISIBLE;
            } else {
                plainView.setEnabled(false);
                visibility = View.INVISIBLE;
            }

            plainView.setData("计划", mProDetail.projectBaseInfo.PlanName, visibility);
        }
    }

    /**
     * item事件派发
     */
    public View.OnClickListener mPlanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the row's tag: null does nothing, an adapter opens the choice dialog,
            // Integer 1 opens the date picker.
            Object tag = v.getTag();
            if (tag == null) {

            } else if (tag instanceof BaseAdapter) {
                BaseAdapter baseAdapter = (BaseAdapter) v.getTag();
                if (mListDialog == null) {
                    mListDialog = new DialogList(mContext);
                }
                // The dialog is reused; adapter and listener are replaced on every tap.
                mListDialog.setAdapter(baseAdapter);
                mListDialog.setItemClickListener(mDialogItemClick);
                mListDialog.show();
            } else if (tag instanceof Integer) {
                int vTag = (int) tag;
                switch (vTag) {
                    case 1:         //投保年龄
                        mDatePickerDialog.show();
                        break;
                }
            }
        }
    };

    /**
     * 职业查询
     */
    public View.OnClickListener toQueryJobListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the profession query screen for the current projectId.
            putExtra("intent_data", projectId);
            startActivity(ACT_ProDetailJob1.class);
        }
    };


    /**
     * 初始化DatePicker
     */
    public void initDatePicker() {
        // Made anew on each createPlanView with no starting date.
        mDatePickerDialog = new DatePickerDialog(mContext);

        mDatePickerDialog.initWithDateString(null, new OkClickCallback() {
            @Override
            public void onOkClickListener(String dateTime) {
                // With no earlier date there is no option to switch from, so the first OK only
                // records the date. Later, constraintUtil switches from the old date's option to
                // the new one's and the plan is recomputed.
                if (oldInsureAge == null) {
                    oldInsureAge = dateTime;
                } else {
                    constraintUtil.switchOption(getInsureAgeKey(oldInsureAge), getInsureAgeKey(dateTime));
                    oldInsureAge = dateTime;
                    updatePlan();
                }
            }
        });
    }

    /**
     * 获取投保年龄key
     */
    public String getInsureAgeKey(String dateTime) {
        // Finds the first birth-date option whose formatted min or max equals the date, or whose
        // range contains it, ends included, and returns "A" plus its Value. Example: range
        // 1960-01-01 to 2000-01-01 holds 1980-05-05. An empty date or no match gives null.
        String optionId = null;

        if (!TextUtils.isEmpty(dateTime)) {
            long selectInsureTime = DateUtils.parseDate(dateTime);

            for (PriceItemOptions option : mInsureAgeList) {
                String maxDate = DateUtils.formatDate(option.getMaxTime());
                String minDate = DateUtils.formatDate(option.getMinTime());

                if (dateTime.equals(maxDate) || dateTime.equals(minDate)
                        || (selectInsureTime <= option.getMaxTime() && selectInsureTime >= option.getMinTime())) {

                    // Uses the bare Value, not the value with addition.
                    optionId = "A" + option.Value;
                    break;
                }
            }
        }

        return optionId;
    }

    /**
     * 设置投保年龄限制
     */
    public void setDatePickerLimit() {
        // The allowed range spans every option: max is the largest option max and min the smallest
        // option min, starting from now. Example: options 1950–1990 and 1990–2005 give 1950 to
        // 2005. An empty list leaves min at now and max at 0.
        long minInsureTime = DateUtils.currentTime();
        long maxInsureTime = 0;

        for (PriceItemOptions option : mInsureAgeList) {
            if (maxInsureTime == 0 || maxInsureTime < option.getMaxTime()) {
                maxInsureTime = option.getMaxTime();
            }

            minInsureTime = minInsureTime > option.getMinTime() ? option.getMinTime() : minInsureTime;
        }

        if (mDatePickerDialog != null) {
            mDatePickerDialog.setDateRange(minInsureTime, maxInsureTime);
        }
    }


    /**
     * 数量框变化监听
     */
    private NumChangeListener onNumChangeListener = new NumChangeListener() {
        @Override
        public void onNumChange(NumberFormWdiget numberFormWdiget, double numericValue) {
            // Buy-count changes go to buyCount; any other number row stores its value on the item.
            PriceItems item = (PriceItems) numberFormWdiget.getTag();
            String text = item.text;
            if ("购买份数".equals(text)) {      //购买份数
                buyCount = (int) numericValue;
            } else {
                item.mNumWdigetValue = numericValue;
            }
            // Recomputes option states and texts without rebuilding the rows.
            updateCalculateDate();
        }
    };

    /**
     * 设置购买份数限制
     */
    public void setNumWidgetLimit(NumberFormWdiget numberFormWdiget, List<PriceItemOptions> dataList, int buyQuota) {
        // max starts at 1 and rises to the largest option max; min takes the first option's min,
        // then any smaller one. Example: options 1–5 and 6–10 with quota 8 give min 1 and max 10,
        // capped to 8.
        int min = 0; //选项的最小值
        int max = 1; //选项的最大值
        if (dataList != null) {

            for (PriceItemOptions option : dataList) {
                max = max < option.getMaxValue() ? option.getMaxValue() : max;
                min = (min == 0 || min > option.getMinValue()) ? option.getMinValue() : min;
            }
        }
        // The quota caps max only when it is positive and below it.
        max = buyQuota <= 0 || max <= buyQuota ? max : buyQuota;
        if (numberFormWdiget != null) {
            numberFormWdiget.setRange(min, max); //设置数量选择框的最大最小值
        }
    }

    /**
     * 显示无数据界面
     */
    public void showNoDataView() {
        Custom_View view = null;
        // A no-data view is built only when none exists; otherwise view stays null and showNoData
        // gets null. Tapping the built view retries the load.
        if (!hasNoDataView()) {
            view = new Custom_View(mContext);
            view.setImageResource(R.drawable.ic_no_data);
            view.setTextViewText(R.string.loading_error);
            view.setTextViewVisible(true);
            view.setImageVisible(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getProDetailInfo();
                }
            });
        }
        showNoData(view);
    }

    /**
     * 登录成功广播
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any login success refreshes the favourite icon for the current plan.
            checkCollect();
        }
    };


    @Override
    protected void refresh() {
        // A refresh reloads the whole detail.
        super.refresh();
        getProDetailInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on each resume, replacing any earlier registration, and unregistered in
        // onDestroy. A login success re-checks the favourite state.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("action_login_is_success"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registration made in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    public void updateCalculateDate() {
        // Does nothing until updatePlan has stored the resolved states.
        if (mAllItem == null) {
            return;
        }
        curSelectPriceItemOption = new ArrayList<>();
        curSelectProtectItemOption = new ArrayList<>();
        curSelectPriceItems = new ArrayList<>();
        curSelectProtectItems = new ArrayList<>();

        /*基础保费方案*/

        int i = 0;
        for (List<PriceItemOptions> priceOptionSelect : mProDetail.projectCalculateInfo.PriceItemOptions) {
            PriceItems item = mProDetail.projectCalculateInfo.PriceItems.get(i++);
            // Options are matched against their group's resolved states; a missing group skips the
            // item.
            List<ConstraintOption> constraintOptions = mAllItem.get("A" + item.itemId);
            for (PriceItemOptions option : priceOptionSelect) {

                if (constraintOptions != null) {

                    for (ConstraintOption co : constraintOptions) {
                        // Number rows also match on the bare Value, since setAddition below
                        // changes the id built from the addition.
                        if (co.id.equals("A" + option.getValueWithAddition()) || (showNumWidget(item.text, item.ctrlType) && co.id.equals("A" + option.Value))) {

                            if (co.state == SelectState.SELECED) {
                                if (showDatePicker(item)) {
                                    item.sText = getDatePickerTime(option);
                                } else if (showNumWidget(item.text, item.ctrlType)) {
                                    if ("购买份数".equals(item.text)) {
                                        // The buy-count flag is worked out once, from this item's
                                        // options, before it is used.
                                        if (isNumberWidgetShow == -1) {
                                            initBuyCountColon(priceOptionSelect);

                                        }
                                        if (isNumberWidgetShow == 1) {
                                            // buyCount 0 means no count chosen yet, so it starts
                                            // at the selected option's min: min 1 gives sText "1"
                                            // and addition "1".
                                            if (buyCount == 0) {
                                                buyCount = option.getMinValue();
                                            }
                                            item.sText = buyCount + "";
                                            option.setAddition(buyCount + "");
                                        } else {
                                            // With ranges that leave gaps, the count is the
                                            // option's min and the row shows the option's text.
                                            buyCount = option.getMinValue();
                                            item.sText = option.Text;
                                        }
                                    } else {
                                        // Other number rows show the stored double as text, for
                                        // example 3.0 as "3.0".
                                        item.sText = item.mNumWdigetValue + "";
                                        option.setAddition(item.mNumWdigetValue + "");
                                    }
                                } else {
                                    item.sText = option.Text;
                                }
                                curSelectPriceItems.add(item);
                                curSelectPriceItemOption.add(option);
                            }

                            // Every matched option copies its resolved state, selected or not, so
                            // the dialogs can show which choices are open.
                            option.state = co.state;
                        }
                    }
                }
            }
        }


        /*保费方案*/
        for (ProtectItems protectItem : mProDetail.projectCalculateInfo.ProtectItems) {
            // Protect items follow the same matching with "B" ids; a selected option sets the row
            // text and joins the selected pair lists.
            List<ConstraintOption> constraintOptions = mAllItem.get("B" + protectItem.id);

            for (ProtectItemOption option : protectItem.option) {

                if (constraintOptions != null) {

                    for (ConstraintOption co : constraintOptions) {
                        if (co.id.equals("B" + option.id)) {

                            if (co.state == SelectState.SELECED) {
                                protectItem.sText = option.text;

                                curSelectProtectItems.add(protectItem);
                                curSelectProtectItemOption.add(option);

                            }

                            option.state = co.state;
                        }
                    }
                }
            }
        }

    }

    /**
     * Sets the buy-count widget flag to 1, then to 0 if any later option's min is not exactly one
     * above the previous option's max. For example, 1-5 followed by 6-10 keeps 1, while 1-5 followed
     * by 7-10 gives 0. Each option sets max in turn.
     */
    public void initBuyCountColon(List<PriceItemOptions> priceOptionSelect) {
        // The options are compared in list order, and once a gap sets the flag to 0, later
        // contiguous pairs leave it at 0. Example: 6–10 followed by 1–5 gives 0, since 11 is not
        // 1.
        isNumberWidgetShow = 1;
        int max = -1;
        for (PriceItemOptions option : priceOptionSelect) {
            if (max == -1) {
                max = option.getMaxValue();
            } else {
                // Overlapping ranges count as a gap too: 1–5 followed by 5–10 gives 0, since 6 is
                // not 5.
                if (max + 1 != option.getMinValue()) {
                    isNumberWidgetShow = 0;
                }
                max = option.getMaxValue();

            }
        }
    }
}

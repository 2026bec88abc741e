/*
 * Shows one insurance product's detail page. It loads the product named by the "pro_id" intent
 * extra and picks a starting plan, then requests that plan's default restrict rule; the rule
 * response fills the coverage and rate list, the price and the date and age limits. Every later
 * change (plan selector, base coverage selector, protected item dialog, restrict detail dialog)
 * sends a new rule request for curPlanIndex and feeds the reply into the shared
 * GeneSelectionManager instance before the coverage area is rebuilt. State shared by these paths
 * is mProductDetail, mRestrictRule, curPlanIndex and the cached selectors and dialogs, which
 * clearCommonVar drops on every product load. Collect, footprint, share, sold-out replacement and
 * a title bar that fades in on scroll are handled here too.
 */
package com.dradera.mobile.CKtpybx.act;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.insurance.adapter.ItemClickListener;
import com.dradera.mobile.insurance.adapter.ProSellPointAdapter;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.ShareInfo;
import com.dradera.mobile.CKtpybx.bean.detail.PlanDto;
import com.dradera.mobile.CKtpybx.bean.detail.ProductDetail;
import com.dradera.mobile.CKtpybx.bean.detail.RTrialItem;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictGene;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictRule;
import com.dradera.mobile.CKtpybx.bean.detail.TrialPriceResp;
import com.dradera.mobile.CKtpybx.callback.RestrictChangeExtra;
import com.dradera.mobile.app.dialog.AreaChangeListener;
import com.dradera.mobile.app.dialog.DialogSoldOut;
import com.dradera.mobile.app.dialog.ProtectedDetailDialog;
import com.dradera.mobile.app.dialog.RestrictChangeListener;
import com.dradera.mobile.app.dialog.RestrictDetailDialog;
import com.dradera.mobile.app.dialog.ViewReplacementCallback;
import com.dradera.mobile.CKtpybx.fmt.FMT_BottomBar;
import com.dradera.mobile.CKtpybx.fmt.FMT_Customer_Evaluation;
import com.dradera.mobile.CKtpybx.fmt.FMT_MoreEntrance;
import com.dradera.mobile.CKtpybx.fmt.FMT_ProPic;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.GeneParam;
import com.dradera.mobile.CKtpybx.request.RuleParam;
import com.dradera.mobile.CKtpybx.utils.ControlType;
import com.dradera.mobile.CKtpybx.utils.GeneSelectionManager;
import com.dradera.mobile.CKtpybx.utils.ItemShowCallback;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.ClickCallbackListener;
import com.dradera.mobile.app.widget.CoverageView;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.app.widget.DraderaTitleView;
import com.dradera.mobile.app.widget.ObservableScrollView;
import com.dradera.mobile.CKtpybx.widget.PriceView;
import com.dradera.mobile.app.widget.ScrollChangedListener;
import com.dradera.mobile.app.widget.ShareDialog;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.MoneyUtils;
import com.dradera.mobile.core.widget.SummaryTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 产品详情
 */
public class ACT_ProDetailV2 extends BaseActivity implements View.OnClickListener, ClickCallbackListener {
    /**
     * These three icons are not bound from the layout; initTitleView creates them inside the title
     * view, so they stay null until init has run it, and the scroll and collect handlers rely on
     * that order.
     */
    ImageView iv_pro_detail_back, iv_pro_detail_share, iv_pro_detail_collect;
    @ViewInject(id = R.id.dradera_title_view)
    DraderaTitleView dradera_title_view;
    @ViewInject(id = R.id.tv_pro_detail_name)
    TextView tv_pro_detail_name;
    @ViewInject(id = R.id.tv_pro_detail_sell_count)
    TextView tv_pro_detail_sell_count;
    @ViewInject(id = R.id.iv_pro_detail_company)
    ImageView iv_pro_detail_company;
    @ViewInject(id = R.id.iv_pro_detail_banner)
    ImageView iv_pro_detail_banner;
    @ViewInject(id = R.id.tv_pro_detail_activity)
    TextView tv_pro_detail_activity;
    @ViewInject(id = R.id.tv_pro_detail_trail_price)
    TextView tv_pro_detail_trail_price;
    @ViewInject(id = R.id.tv_pro_detail_insure_date)
    TextView tv_pro_detail_insure_date;
    @ViewInject(id = R.id.tv_pro_detail_insure_period)
    TextView tv_pro_detail_insure_period;
    @ViewInject(id = R.id.ll_bottom_bar)
    LinearLayout ll_bottom_bar;
    @ViewInject(id = R.id.ll_product_analysis)
    LinearLayout ll_product_analysis;
    @ViewInject(id = R.id.ll_fragment_root)
    LinearLayout ll_fragment_root;
    @ViewInject(id = R.id.ll_more_entrance)
    LinearLayout ll_more_entrance;
    @ViewInject(id = R.id.scroll_view_pro_detail)
    ObservableScrollView scroll_view_pro_detail;
    @ViewInject(id = R.id.ll_no_product)
    Custom_View ll_no_product;
    @ViewInject(id = R.id.rl_pro_detail_view)
    RelativeLayout rl_pro_detail_view;
    @ViewInject(id = R.id.llayout_pro_detail_insure_notice)
    LinearLayout llayout_pro_detail_insure_notice;
    @ViewInject(id = R.id.llayout_pro_detail_protected)
    LinearLayout llayout_pro_detail_protected;
    @ViewInject(id = R.id.tv_pro_detail_insure_notice)
    TextView tv_pro_detail_insure_notice;
    @ViewInject(id = R.id.tv_pro_detail_insure_clause)
    TextView tv_pro_detail_insure_clause;
    @ViewInject(id = R.id.tv_tv_pro_detail_insure_and)
    TextView tv_tv_pro_detail_insure_and;
    @ViewInject(id = R.id.etv_test_4_input_pro_id)
    EditText etv_test_4_input_pro_id;
    @ViewInject(id = R.id.btn_test_4_input_pro_id)
    Button btn_test_4_input_pro_id;
    @ViewInject(id = R.id.llayout_test_4_input_pro_id)
    LinearLayout llayout_test_4_input_pro_id;
    @ViewInject(id = R.id.line)
    View line;
    @ViewInject(id = R.id.price_view_1)
    PriceView price_view_1;
    @ViewInject(id = R.id.price_view_2)
    PriceView price_view_2;
    @ViewInject(id = R.id.recycler_view_pro_detail_label)
    RecyclerView recycler_view_pro_detail_label;

    /**
     * Index into mProductDetail.planList for the plan on screen; plan requests, page links and
     * fragments all read it, and lookupPlanId resets it to 0 or to the matching plan on each
     * product load.
     */
    int curPlanIndex = 0;
    /**
     * Comes from the "pro_id" extra, where 0 means no product and init closes the screen; the test
     * input and the sold-out replacement also overwrite it.
     */
    int productId = 0;
    /**
     * Requested plan id from the "plan_id" extra, used to choose the starting plan and sent in
     * every tracking map; the plan selector does not change it, only the sold-out replacement
     * does.
     */
    int planeId = 0;
    /**
     * Set when collect is tapped while logged out, so onResume can finish the toggle once the user
     * returns logged in.
     */
    boolean isCollectClick = false;

    /**
     * Parsed product detail, replaced on each successful detail response and read by share,
     * notice, clause, collect and footprint code.
     */
    ProductDetail mProductDetail;
    ShareDialog shareDialog;
    DialogSoldOut soldOutDialog;
    /**
     * Renewal number from the "insure_num" extra, null when absent; passed to the default rule
     * query and to the restrict dialog.
     */
    String renewalInsureNum = null;

    /**
     * Plan selector, built once per product and only when there are at least two plans;
     * clearCommonVar drops it so the next product builds its own.
     */
    CoverageView mProPlanWidget;
    /**
     * Base coverage selector; rebuilt whenever createProtectedView asks for it, and left null when
     * the current gene offers fewer than two options.
     */
    CoverageView mBaseCoverageWidget;
    /**
     * Latest rule from the server: set whole by the default query and merged with each submitted
     * change; the restrict dialog will not open until it exists.
     */
    RestrictRule mRestrictRule;
    /**
     * Both dialogs are created lazily and reused; setting them to null (here in clearCommonVar and
     * after a default rule) makes the next open build a fresh instance on current data.
     */
    ProtectedDetailDialog mProtectedDetailDialog;
    RestrictDetailDialog mRestrictDetailDialog;

    /**
     * 重置当前产品数据
     *
     */
    public void clearCommonVar() {
        // Runs at the start of each successful detail response so selectors and dialogs built for
        // the previous product are rebuilt; curPlanIndex is left for lookupPlanId to reset.
        mProductDetail = null;
        mProPlanWidget = null;
        mBaseCoverageWidget = null;
        mRestrictRule = null;
        mProtectedDetailDialog = null;
        mRestrictDetailDialog = null;
    }

    /**
     * 被保人变更,重新请求
     *
     */
    RestrictChangeListener mOnRestrictChange = new RestrictChangeListener() {
        @Override
        public void onRestrictChange(List<GeneParam> genes, GeneParam optGeneOldValue, RestrictChangeExtra callback) {
            // Called by both dialogs when a restrict value changes: the request for the current
            // plan carries the dialog's full gene list and the value before the change, and the
            // reply reaches callback after submitRestrictRule has refreshed the page.
            RuleParam ruleParam = getRuleParam(curPlanIndex);
            ruleParam.optGeneOldValue = optGeneOldValue;
            ruleParam.genes = genes;
            submitRestrictRule(ruleParam, callback);
        }
    };

    /**
     * 地区变更, 刷新保障和保费
     *
     */
    AreaChangeListener mOnAreaChangeListener = new AreaChangeListener() {
        @Override
        public void onAreaChanger(RestrictRule rule) {
            // The dialog hands over a rule it already fetched, so no request goes out here; the
            // rule is applied to the shared gene state, the coverage area is rebuilt with a new
            // base coverage selector, then price and limits refresh. mRestrictRule is not merged
            // on this path.
            GeneSelectionManager.getInstance().updateRule(rule, mContext);
            createProtectedView(false, true);
            updatePrice(rule.trialPrice);
            updateDateLimitAndAge();
        }
    };

    private View.OnClickListener mProtectedItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One dialog serves every protected row; each tap reads back the RTrialItem that
            // getProtectedItemWidget stored in the row's tag.
            if (mProtectedDetailDialog == null) {
                mProtectedDetailDialog = new ProtectedDetailDialog(mContext);
                mProtectedDetailDialog.setListener(mOnRestrictChange);
            }
            RTrialItem trialItem = (RTrialItem) view.getTag();
            mProtectedDetailDialog.setTrialItem(trialItem);
            if (!mProtectedDetailDialog.isShowing()) {
                mProtectedDetailDialog.show();
            }
        }
    };

    /**
     * 更换计划
     *
     */
    void updateView4ChangePlan() {
        // The guard skips all work when no product is loaded or the index is beyond the plan list.
        // Only plan-level sections refresh here; the coverage area, price and limits wait for the
        // next rule response.
        if (mProductDetail != null && mProductDetail.planList != null && mProductDetail.planList.size() > curPlanIndex) {
            PlanDto curPlan = mProductDetail.planList.get(curPlanIndex);
            updateNoticeAndClause(curPlan);
            initHeaderView(mProductDetail, curPlan);

            // Product analysis, evaluation, more-entrance and bottom bar fragments are each
            // replaced for the newly chosen plan.
            initProductAnalysisView(curPlan);
            initCommentView(productId);
            initMoreEntranceView(curPlan);
            initBottomBarView(mProductDetail, curPlan);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_pro_detail_v2;
    }

    @Override
    public void init() {
        // 初始化参数
        productId = getIntent().getIntExtra("pro_id", 0);
        planeId = getIntent().getIntExtra("plan_id", 0);
        renewalInsureNum = getIntent().getStringExtra("insure_num");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("productId", productId + "");
        map.put("planId", planeId + "");
        // Each tracked action goes out twice with the same key and a productId and planId map,
        // once through each analytics call.
        DraderaClickEvent("CPXQ_JRXQY", map);
        mobClickEvent("CPXQ_JRXQY", map);

        //1.获取产品ID
        if (productId == 0) {
            // A missing id ends the screen with an error toast before any view setup or request.
            showToast("数据错误!");
            finish();
            return;
        }
        // Hides the action bar and the base title so the custom transparent title view over the
        // banner is the only header.
        getSupportActionBar().hide();
        getTitleView().setVisibility(View.GONE);
        // 初始化分享和收藏按钮区域
        initTitleView();
        // 获取详情
        getProDetail(productId, planeId);

        // Tapping the price opens the restrict dialog in quotation mode (true), while the bottom
        // bar's buy button passes false.
        tv_pro_detail_trail_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRestrictDetailDialog(true);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("productId", productId + "");
                map.put("planId", planeId + "");
                DraderaClickEvent("CPXQ_BFSS", map);
                mobClickEvent("CPXQ_BFSS", map);
            }
        });
        // Horizontal list for the selling-point labels that updateProSellPoint fills after each
        // default rule.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view_pro_detail_label.setLayoutManager(linearLayoutManager);

        // 注册事件监听器
        initListener();
    }

    /**
     * Long-pressing the title reveals an id input; a numeric entry reloads the page for that
     * product with plan 0.
     */
    void froTestInputProId() {
        dradera_title_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                llayout_test_4_input_pro_id.setVisibility(View.VISIBLE);
                return true;
            }
        });
        btn_test_4_input_pro_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // parseInt throws for empty or non-digit text; the catch shows a toast and the
                    // input panel stays visible.
                    productId = Integer.parseInt(etv_test_4_input_pro_id.getText().toString());
                    llayout_test_4_input_pro_id.setVisibility(View.GONE);
                    getProDetail(productId,0);
                    etv_test_4_input_pro_id.setText("");
                } catch (Exception e) {
                    showToast("要是数字");
                }
            }
        });
    }

    /**
     * 初始化头部分享和收藏按钮区域
     */
    void initTitleView() {
        // Starts fully transparent so the banner shows through; the scroll listener set in
        // createTitleView raises the opacity.
        dradera_title_view.setTitleBackgroundColor(mContext.getResources().getColor(R.color.total_translucence));

        iv_pro_detail_back = dradera_title_view.addLeftImage(R.drawable.ic_pro_detail_back);
        // Collect and share icons get their click handlers only in createTitleView, after the
        // product has loaded, so taps before that have no effect.
        iv_pro_detail_collect = dradera_title_view.addRightImage(R.drawable.ic_collect);
        iv_pro_detail_share = dradera_title_view.addRightImage(R.drawable.ic_pro_detail_share);
        iv_pro_detail_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish(AnimType.RIGHT_OUT);
            }
        });
    }

    /**
     * 初始化头部文案信息区域
     */
    public void initHeaderView(ProductDetail proDetailData, PlanDto planData) {
        // Product and plan names are joined with no separator, so product "A" with plan "B" shows
        // "AB".
        tv_pro_detail_name.setText(proDetailData.productName + planData.planName);
        // A negative count hides the label, counts up to 10000 show as a whole number, and larger
        // counts are shown scaled down by 10000 with the 万 suffix.
        if (proDetailData.saleCount >= 0) {
            tv_pro_detail_sell_count.setVisibility(View.VISIBLE);
            if (proDetailData.saleCount > 10000) {
                float tmp = (float) Math.round((proDetailData.saleCount / 10000) * 100) / 100;

                tv_pro_detail_sell_count.setText(tmp + "万");
            } else {
                tv_pro_detail_sell_count.setText("" + (int) proDetailData.saleCount);
            }
        } else {
            tv_pro_detail_sell_count.setVisibility(View.GONE);
        }

        // The banner image comes from the plan and the logo from the product; each uses one
        // placeholder both while loading and on failure.
        ImageLoaderHolder.obtainInstance().showImage(iv_pro_detail_banner,
                planData.bigProductImg,
                R.drawable.ic_pro_detail_no_bannar,
                R.drawable.ic_pro_detail_no_bannar);
        ImageLoaderHolder.obtainInstance().showImage(iv_pro_detail_company,
                proDetailData.companyLogo,
                R.drawable.pd_guwen_non,
                R.drawable.pd_guwen_non);
    }

    /**
     * 责任和费率区域初始化
     */
    final void createProtectedView(boolean showAll, boolean addBaseCoverage) {
        // Clears the area and re-adds in a fixed order: plan selector, base coverage selector,
        // protected rows, then the optional see-more toggle; removeAllViews detaches the cached
        // selectors so they can be added again.
        llayout_pro_detail_protected.removeAllViews();
        addPlanView();

        // true rebuilds the base coverage selector from the current gene; false reuses the
        // existing one, as the see-more toggle does.
        addBaseCoverageView(addBaseCoverage);

        addProtectedItem(showAll);
    }

    /**
     * 保险期限区域
     */
    void updateDateLimitAndAge() {
        // Both texts come from the gene state of the latest applied rule; an empty string hides
        // its label.
        String dateLimit = GeneSelectionManager.getInstance().getDateLimit(mContext);
        String ageLimit = GeneSelectionManager.getInstance().getAgeLimit(mContext);
        if (TextUtils.isEmpty(dateLimit)) {
            tv_pro_detail_insure_date.setVisibility(View.GONE);
        } else {
            tv_pro_detail_insure_date.setVisibility(View.VISIBLE);
            tv_pro_detail_insure_date.setText(dateLimit);
        }
        if (TextUtils.isEmpty(ageLimit)) {
            tv_pro_detail_insure_period.setVisibility(View.GONE);
        } else {
            tv_pro_detail_insure_period.setVisibility(View.VISIBLE);
            tv_pro_detail_insure_period.setText(ageLimit);
        }
        // The divider follows the date limit only. It is hidden when that limit is empty and
        // shown otherwise.
        if (TextUtils.isEmpty(dateLimit)) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新投保信息和保险条款
     */
    void updateNoticeAndClause(PlanDto planData) {
        // The notice link appears only when the plan has at least one instruction.
        if (planData.insuranceInstructionList != null && planData.insuranceInstructionList.size() > 0) {
            tv_pro_detail_insure_notice.setVisibility(View.VISIBLE);
            llayout_pro_detail_insure_notice.setVisibility(View.VISIBLE);
        } else {
            tv_pro_detail_insure_notice.setVisibility(View.GONE);
            llayout_pro_detail_insure_notice.setVisibility(View.GONE);
        }

        // The clause link shows when either provision is present, and the container is made
        // visible here so a clause alone still appears. The connector between the two links is
        // visible only when the notice link is visible too.
        if (TextUtils.isEmpty(planData.additionalProvision) && TextUtils.isEmpty(planData.masterProvision)) {
            tv_pro_detail_insure_clause.setVisibility(View.GONE);
            tv_tv_pro_detail_insure_and.setVisibility(View.GONE);
        } else {
            llayout_pro_detail_insure_notice.setVisibility(View.VISIBLE);
            tv_pro_detail_insure_clause.setVisibility(View.VISIBLE);
            if(tv_pro_detail_insure_notice.getVisibility() == View.VISIBLE) {
                tv_tv_pro_detail_insure_and.setVisibility(View.VISIBLE);
            } else {
                tv_tv_pro_detail_insure_and.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化配置,计划区域
     */
    private void addPlanView() {
        // Built once per product and only for two or more plans; later calls just re-add the
        // cached widget.
        if (null == mProPlanWidget
                && mProductDetail != null && mProductDetail.planList != null
                && mProductDetail.planList.size() > 1) {
            mProPlanWidget = new CoverageView(this, getPlanNameList());
            mProPlanWidget.setTitle(getString(R.string.select_pro_plan));
            mProPlanWidget.setSelectIndex(curPlanIndex);
            mProPlanWidget.setOnItemClick(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int newIndex, int oldIndex) {
                    // 恢复默认基础险种,重新请求规则
                    curPlanIndex = newIndex;
                    // 更新计划
                    updateView4ChangePlan();
                    // Title listeners are rebound so share, collect and footprint use the new
                    // plan's index, then the default rule for the new plan is requested; its
                    // response rebuilds the coverage area, price and limits.
                    createTitleView(curPlanIndex);
                    RuleParam ruleParam = getRuleParam(newIndex);
                    getDefaultRestrictRule(ruleParam);
                }
            });
        }
        if (mProPlanWidget != null) {
            addWidget2ProtectedLayout(mProPlanWidget);
        }
    }

    /**
     * 初始化配置,责任和费率区域基础险种
     */
    private void addBaseCoverageView(boolean addBaseCoverage) {
        // The field is cleared first, so it stays null when the gene offers one option or none,
        // and addWidget2ProtectedLayout then adds nothing.
        if (null == mBaseCoverageWidget || addBaseCoverage) {
            mBaseCoverageWidget = null;
            final RestrictGene gene = GeneSelectionManager.getInstance().getGene();
            // Options are every nested dictionary of every dictionary entry flattened into one
            // list, so entries holding 2 and 3 items give 5 options; the selector's indices point
            // straight into this list.
            final List<RestrictDictionary> coverageItemList = getCoverageItemList(gene);
            // 选项多于一个时才显示基础险种
            if (coverageItemList != null && coverageItemList.size() > 1) {
                mBaseCoverageWidget = new CoverageView(this, getCoverageNamList(coverageItemList));
                mBaseCoverageWidget.setTitle(gene.getName());
                mBaseCoverageWidget.setSelectText(gene.getDefaultValueWithUnit());
                mBaseCoverageWidget.setOnItemClick(new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int newIndex, int oldIndex) {
                        // 切换基础险种,重新请求规则
                        GeneParam newValueParam = new GeneParam();
                        GeneParam oldValueParam = new GeneParam();

                        // Old and new params share the key and protect item id and differ only in
                        // value, read at the old and new indices, with the unit attached when the
                        // gene's default value carries one.
                        newValueParam.key = gene.key;
                        newValueParam.protectItemId = gene.protectItemId;

                        oldValueParam.key = gene.key;
                        oldValueParam.protectItemId = gene.protectItemId;

                        if (gene.isDefauleValueNeedUnit()) {
                            // 需要单位的
                            newValueParam.value = coverageItemList.get(newIndex).getValueWithUnit();
                            oldValueParam.value = coverageItemList.get(oldIndex).getValueWithUnit();
                        } else {
                            // 不需要单位
                            newValueParam.value = coverageItemList.get(newIndex).getValue();
                            oldValueParam.value = coverageItemList.get(oldIndex).getValue();
                        }
                        // The gene list comes from the shared gene manager built around the new
                        // value. gene.defaultValue is set before the request so the rows and
                        // selector rebuilt on success show the choice.
                        List<GeneParam> genes = GeneSelectionManager.getInstance().buildGeneParams(newValueParam);
                        RuleParam ruleParam = getRuleParam(curPlanIndex);
                        ruleParam.optGeneOldValue = oldValueParam;
                        ruleParam.genes = genes;
                        gene.defaultValue = newValueParam.value;
                        // submitRestrictRule refreshes the page on success before calling this
                        // callback, so clearRule runs after the new rule is applied; on failure
                        // the rule is null and nothing happens here.
                        submitRestrictRule(ruleParam, new RestrictChangeExtra() {
                            @Override
                            public void submitRestrict(RestrictRule rule, String errorMessage) {
                                if (rule != null) {
                                    GeneSelectionManager.getInstance().clearRule();
                                }
                            }
                        });
                    }
                });
            }
        }
        addWidget2ProtectedLayout(mBaseCoverageWidget);
    }

    /**
     * 初始化配置,责任和费率区域
     */
    private void addProtectedItem(final boolean showAll) {
        LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        int horSpace = getResources().getDimensionPixelSize(R.dimen.pro_detail_hor_space);
        // Protected rows take the full width with the horizontal page spacing on both sides.
        final LinearLayout.LayoutParams vLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        vLp.leftMargin = horSpace;
        vLp.rightMargin = horSpace;
        itemLP.leftMargin = horSpace;
        itemLP.rightMargin = horSpace;
        // The manager calls showItem once for each item it decides to show, honouring showAll, and
        // its return value says whether the see-more toggle is needed.
        boolean needIntroduce = GeneSelectionManager.getInstance().showProtectedItems(
                new ItemShowCallback() {
                    @Override
                    public void showItem(RTrialItem item, RestrictGene gene, boolean isAppendProtect) {
                        // Right-hand value of a row: with a gene, its current default; an empty
                        // default shows the "select more" text, or the "cannot insure" text when
                        // the gene has no dictionary; an input control with a value gets the first
                        // dictionary's unit appended. Without a gene the row shows the item's full
                        // premium with unit.
                        String defauleValue = null;
                        if (gene != null) {
                            defauleValue = gene.defaultValue;
                        } else {
                            defauleValue = item.getFullPremiumWithUnit();
                        }
                        if (gene != null) {
                            defauleValue = gene.defaultValue;
                            if (TextUtils.isEmpty(defauleValue)) {
                                defauleValue = getString(R.string.gene_select_more);
                                if (gene.dictionaryList == null || gene.dictionaryList.size() == 0) {
                                    defauleValue = getString(R.string.can_not_insure);
                                }
                            } else if (gene.getControlType() == ControlType.C_T_INPUT &&
                                    gene.dictionaryList != null && gene.dictionaryList.size() > 0) {
                                defauleValue += gene.dictionaryList.get(0).getUnitText();
                            }
                        }
                        LinearLayout itemView = getProtectedItemWidget(item, defauleValue);
                        addWidget2ProtectedLayout(itemView, vLp);
                        // Appended coverage rows show a dashed line to set them apart from the
                        // main ones.
                        if (isAppendProtect) {
                            itemView.findViewById(R.id.ll_line_dash).setVisibility(View.VISIBLE);
                        }
                    }
                }, showAll);
        // Label and selected state reflect the current mode; a tap rebuilds the area in the other
        // mode while keeping the existing base coverage selector.
        if (needIntroduce) {
            View vIntroduce = mInflater.inflate(R.layout.see_more_protected_item, null);
            final TextView tvIntroduce = (TextView) vIntroduce.findViewById(R.id.tv_see_more);
            if (showAll) {
                tvIntroduce.setText(R.string.protected_view_little);
                tvIntroduce.setSelected(true);
            } else {
                tvIntroduce.setText(R.string.protected_view_all);
                tvIntroduce.setSelected(false);
            }
            vIntroduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showAll) {
                        createProtectedView(false, false);
                    } else {
                        createProtectedView(true, false);
                    }
                }
            });
            addWidget2ProtectedLayout(vIntroduce);
        }
    }

    /**
     * 责任和费率区域
     *
     * @param item 条目数据
     * @return
     */
    final LinearLayout getProtectedItemWidget(RTrialItem item, String defaultValue) {
        LinearLayout vItem = (LinearLayout) mInflater.inflate(R.layout.pro_detail_v2_summary_text, null);
        SummaryTextView etv_proInstruction = (SummaryTextView) vItem.findViewById(R.id.stv_cotent);

        // Item name and value pass through MoneyUtils.format with limits 10 and 6 before display.
        etv_proInstruction.setData(MoneyUtils.format(item.getName(), 10), MoneyUtils.format(defaultValue, 6), 0);
        etv_proInstruction.setNextImageResource(R.drawable.ic_to_next_arrow);
        // The tag carries the item so the shared click listener can open the detail dialog for
        // this row.
        etv_proInstruction.setTag(item);
        etv_proInstruction.setOnClickListener(mProtectedItemClickListener);
        etv_proInstruction.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.min_item_height_s));
        return vItem;
    }

    /**
     * 顶部标题和收藏/分享区域
     */
    void createTitleView(final int planIndex) {
        // Logged-out users see the uncollected icon with no server call; logged-in users get the
        // collect state queried and a footprint recorded for the current plan, which happens on
        // every product load and every plan switch.
        if (UserManager.getInstance(mContext).isNotLogin()) {
            setCollectImage(false);
        } else {
            getCollectState();
            submitZuji(true);
        }

        // Listeners are replaced on each call, so only the latest plan index is used.
        iv_pro_detail_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged out: remember the tap and open login, and onResume finishes the toggle.
                // Logged in: request the opposite of the icon's current selected state.
                if (UserManager.getInstance(mContext).isNotLogin()) {
                    isCollectClick = true;
                    startActivity(ACT_Login.class, AnimType.RIGHT_IN);
                } else {
                    boolean isSelected = iv_pro_detail_collect.isSelected();
                    submitCollect(!isSelected);
                }

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("productId", productId + "");
                map.put("planId", planeId + "");
                DraderaClickEvent("CPXQ_SCCP", map);
                mobClickEvent("CPXQ_SCCP", map);
            }
        });

        iv_pro_detail_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // planIndex is fixed when createTitleView runs, which is why a plan switch calls
                // it again.
                setShareDialog(mProductDetail, mProductDetail.planList.get(planIndex));

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("productId", productId + "");
                map.put("planId", planeId + "");
                DraderaClickEvent("CPXQ_FXCP", map);
                mobClickEvent("CPXQ_FXCP", map);
            }
        });
        // distanceY is the scroll range over which the header fades in: banner height minus title
        // bar height.
        final int phoiTop = mContext.getResources().getDimensionPixelSize(R.dimen.pro_detail_banner);
        final int distanceY = phoiTop - mContext.getResources().getDimensionPixelOffset(R.dimen.activity_title_height);
        scroll_view_pro_detail.setScrollViewListener(new ScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // With distanceY 400, y 100 gives alpha 63 and colour 0x3FFFFFFF, y 200 gives 127,
                // and y 400 or more is capped at 255. Putting alpha in the top byte and or-ing
                // 0xffffff keeps the background white while only its opacity changes.
                int alpha = y * 255 / distanceY;
                alpha = (alpha > 255) ? 255 : alpha;
                int color = alpha << 24 | 0xffffff;
                dradera_title_view.setTitleBackgroundColor(color);
                // Button alpha is 1 minus sin(pi*y/distanceY): 1 at the top, 0 at the midpoint,
                // close to 1 again at distanceY, and held at 1 beyond it. An exact 0 is raised to
                // 0.1 so the icons never disappear.
                float btnAlpha = 1.0f;
                if (y <= distanceY) {
                    btnAlpha = 1.0f - (float) Math.sin(Math.PI * y / distanceY);
                }
                if (btnAlpha == 0.0f) {
                    btnAlpha = 0.1f;
                }
                // Icons switch to the white set at the midpoint, where the sine curve has them
                // most faded, so the swap is hard to see.
                if (y < (distanceY >> 1)) {
                    iv_pro_detail_back.setImageResource(R.drawable.ic_pro_detail_back);
                    iv_pro_detail_share.setImageResource(R.drawable.ic_pro_detail_share);
                    iv_pro_detail_collect.setImageResource(R.drawable.ic_collect);
                } else {
                    iv_pro_detail_back.setImageResource(R.drawable.ic_pro_detail_back_white);
                    iv_pro_detail_share.setImageResource(R.drawable.ic_pro_detail_share_white);
                    iv_pro_detail_collect.setImageResource(R.drawable.ic_collect_white);
                }
                iv_pro_detail_back.setAlpha(btnAlpha);
                iv_pro_detail_share.setAlpha(btnAlpha);
                iv_pro_detail_collect.setAlpha(btnAlpha);
            }
        });
    }

    /**
     * 注册事件监听
     */
    public void initListener() {
        // Notice and clause taps go to onClick below; the no-product view's button goes to
        // onClickButtonCallBack.
        tv_pro_detail_insure_clause.setOnClickListener(this);
        tv_pro_detail_insure_notice.setOnClickListener(this);
        ll_no_product.setCurrentListener(this);
    }

    /**
     * 一键投保和电话区域
     */
    public void initBottomBarView(ProductDetail mProductDetail, PlanDto mPlanData) {
        //这里加载底部的View
        ll_bottom_bar.removeAllViews();
        // Each section follows the same pattern: clear the container, create a new fragment, pass
        // its data in a Bundle, and replace whatever fragment held that container.
        FMT_BottomBar fmt_bottomBar = new FMT_BottomBar();
        fmt_bottomBar.setmBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buy action opens the restrict dialog in non-quotation mode.
                showRestrictDetailDialog(false);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("productId", productId + "");
                map.put("planId", planeId + "");
                DraderaClickEvent("CPXQ_LJTB", map);
                mobClickEvent("CPXQ_LJTB", map);
            }
        });
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("mProductDetail", mProductDetail);
        bundle1.putSerializable("mPlanData", mPlanData);
        fmt_bottomBar.setArguments(bundle1);
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_bottom_bar, fmt_bottomBar).commit();
    }

    /**
     * 顾问和客户评价区域
     *
     * @param productId 产品ID
     */
    public void initCommentView(int productId) {
        ll_fragment_root.removeAllViews();
        // Evaluations depend only on the product id, so a plan switch reloads them with the same
        // id.
        FMT_Customer_Evaluation fmt_evaluation = new FMT_Customer_Evaluation();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("ProductID", productId);
        fmt_evaluation.setArguments(bundle4);
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment_root, fmt_evaluation).commit();
    }

    /**
     * 其他入口
     *
     * @param mPlanData 计划数据
     */
    public void initMoreEntranceView(PlanDto mPlanData) {
        ll_more_entrance.removeAllViews();
        FMT_MoreEntrance fmt_moreEntrance = new FMT_MoreEntrance();
        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("mPlanData", mPlanData);
        fmt_moreEntrance.setArguments(bundle3);
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_more_entrance, fmt_moreEntrance).commit();
    }

    /**
     * 初始化产品分析数据
     *
     * @param mPlanData 计划数据
     */
    public void initProductAnalysisView(PlanDto mPlanData) {
        ll_product_analysis.removeAllViews();
        FMT_ProPic fmt_proPic = new FMT_ProPic();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mPlanData", mPlanData);
        fmt_proPic.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_product_analysis, fmt_proPic).commit();
    }

    /**
     * 获取单条数据详情
     *
     * @param proId 产品ID
     */
    public void getProDetail(int proId,final int planId) {
        // Success replaces all product state, picks the plan, binds the title and plan sections
        // and then asks for the default rule. The progress indicator opened here is closed by that
        // rule request's onFinished, or directly here when parsing fails or no rule param can be
        // built.
        RequestManager.getInstance(mContext).queryProDetail(new ResponseCallback() {
            @Override
            public void onPreExecute(String taskId) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                clearCommonVar();
                // A null parse result shows the no-product view instead of the page.
                mProductDetail = JsonUtils.parse(response.getData(), ProductDetail.class);
                if (mProductDetail != null) {
                    hideNoDataView();
                    //排除指定plan-iod后, 需要恢复默认
                    lookupPlanId(planId);
                    // Title listeners need curPlanIndex, so lookupPlanId has to run first.
                    createTitleView(curPlanIndex);
                    updateView4ChangePlan();
                    //4.获取默认费率数据
                    RuleParam ruleParam = getRuleParam(curPlanIndex);
                    // getRuleParam returns null only when there is no usable plan at curPlanIndex.
                    if (ruleParam != null) {
                        getDefaultRestrictRule(ruleParam);
                    } else {
                        showToast("数据异常");
                        toCloseProgressMsg();
                    }
                    // The sold-out dialog needs a replacement plan and soldOut() true; it opens
                    // over the loaded page.
                    if (mProductDetail.replacePlan != null && mProductDetail.soldOut()) {
                        showSoldOutDialog();
                    }
                } else {
                    toCloseProgressMsg();
                    showNoDataView();
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                // A failed request hides the page behind the no-product view, whose button leads
                // back to the home tab.
                showToast(response.getMsg());
                toCloseProgressMsg();
                showNoDataView();
            }

            @Override
            public void onFinished(ResponseBean response) {

            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }

        }, proId);
    }

    /**
     * 构建指定计划的规则请求参数
     *
     * @param planIndex 计划下标
     */
    public RuleParam getRuleParam(int planIndex) {
        // Returns null when there is no product or plan list, or planIndex is at or past its size.
        // The request carries product and plan ids, their base ids and the current gene params
        // from the shared manager; callers may overwrite genes and optGeneOldValue afterwards.
        RuleParam ruleParam = null;
        if (mProductDetail != null && mProductDetail.planList != null && mProductDetail.planList.size() > planIndex) {
            PlanDto plan = mProductDetail.planList.get(planIndex);
            ruleParam = new RuleParam(mContext, mProductDetail.productId.intValue(), plan.planId.intValue(),
                    mProductDetail.baseProductId.intValue(), plan.basePlanId.intValue(),
                    GeneSelectionManager.getInstance().getGeneParams());
        }
        return ruleParam;
    }

    /**
     * 主动获取默认费率信息
     */
    final void getDefaultRestrictRule(RuleParam ruleParam) {
        RequestManager.getInstance(mContext).queryRestrictRule(new ResponseCallback() {
            @Override
            public void onPreExecute(String taskId) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // A default rule goes through saveRule, while submitted changes go through
                // updateRule.
                mRestrictRule = JsonUtils.parse(response.getData(), RestrictRule.class);
                if (mRestrictRule != null) {
                    GeneSelectionManager.getInstance().saveRule(mRestrictRule,mContext);
                    createProtectedView(false, true);
                    updatePrice(mRestrictRule.trialPrice);
                    updateDateLimitAndAge();
                    // Dialogs are dropped so the next open builds them against the new rule.
                    mRestrictDetailDialog = null;
                    mProtectedDetailDialog = null;
                }
                // Selling-point labels refresh whether or not the rule parsed.
                updateProSellPoint(mProductDetail.planList.get(curPlanIndex).labelList);
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        }, ruleParam,renewalInsureNum);
    }

    /**
     * 更新产品卖点
     * @param item
     */
    void updateProSellPoint(List<String> item){
        // A null or empty list hides the label row.
        if (item != null && item.size()>0){
            recycler_view_pro_detail_label.setVisibility(View.VISIBLE);
            ProSellPointAdapter proSellPointAdapter = new ProSellPointAdapter(mContext, item);
            recycler_view_pro_detail_label.setAdapter(proSellPointAdapter);
        }else {
            recycler_view_pro_detail_label.setVisibility(View.GONE);
        }
    }

    /**
     * 提交限制信息,重新获取费率
     */
    final void submitRestrictRule(RuleParam ruleParam, final RestrictChangeExtra callback) {
        RequestManager.getInstance(mContext).submitRestrictRule(new ResponseCallback() {
            @Override
            public void onPreExecute(String taskId) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // On success: merge into mRestrictRule, update the shared genes, rebuild the area
                // with a new base coverage selector, refresh price and limits, reload the restrict
                // dialog data in quotation mode, then notify the caller and both dialogs in that
                // order and toast any notice. A null parse skips all of it, including the caller's
                // callback.
                RestrictRule restrictRule = JsonUtils.parse(response.getData(), RestrictRule.class);
                if (restrictRule != null) {
                    mRestrictRule.merge(restrictRule);
                    GeneSelectionManager.getInstance().updateRule(restrictRule,mContext);
                    createProtectedView(false, true);
                    updatePrice(restrictRule.trialPrice);
                    updateDateLimitAndAge();
                    //这里需要更新被保人信息的输入框的内容
                    initRestrictDetailDialog(true);
                    if (callback != null) {
                        callback.submitRestrict(restrictRule, null);
                    }
                    if (mProtectedDetailDialog != null) {
                        mProtectedDetailDialog.submitRestrict(restrictRule, null);
                    }
                    if (mRestrictDetailDialog != null) {
                        mRestrictDetailDialog.submitRestrict(restrictRule, null);
                    }
                    if (!TextUtils.isEmpty(restrictRule.noticeMsg)) {
                        showToast(restrictRule.noticeMsg);
                    }
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                // On failure the caller gets a null rule with the server message, and the same
                // message is toasted.
                if (callback != null) {
                    callback.submitRestrict(null, response.getMsg());
                }
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        }, ruleParam);
    }

    /**
     * 初始化计划数据列表
     */
    private List<String> getPlanNameList() {
        // Names follow planList order, so a selector index equals a plan index.
        List<String> data = new ArrayList<>();
        for (PlanDto p : mProductDetail.planList) {
            data.add(p.planName);
        }
        return data;
    }

    /**
     * 初始化 coverageNamList 对应的数据列表
     */
    private List<RestrictDictionary> getCoverageItemList(RestrictGene gene) {
        List<RestrictDictionary> coverageItemList = null;
        if (gene != null && gene.dictionaryList != null && gene.dictionaryList.size() > 0) {
            coverageItemList = new ArrayList<>();
            for (RestrictDictionary dictionaryListBean : gene.dictionaryList) {
                for (RestrictDictionary item : dictionaryListBean.getDictionary()) {
                    coverageItemList.add(item);
                }
            }
        }
        return coverageItemList;
    }

    /**
     * 获取 coverageNamList 对应的数据列表
     */
    private List<String> getCoverageNamList(List<RestrictDictionary> coverageItemList) {
        // Selector labels always include the unit, even when the submitted value omits it.
        List<String> data = new ArrayList<>();
        for (RestrictDictionary item : coverageItemList) {
            data.add(item.getValueWithUnit());
        }
        return data;
    }

    /**
     * 延迟跳转到首页
     */
    @Override
    public void onClickButtonCallBack() {
        // Opens the main tab after 250 ms with the RL_MODULE extra set to 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                putExtra(ACT_DraderaMainTabNew.RL_MODULE, 0);
                startActivity(ACT_DraderaMainTabNew.class, AnimType.RIGHT_IN);
            }
        }, 250);
    }

    @Override
    public void onClick(View view) {
        // Both cases read curPlanIndex, so they follow the plan on screen.
        switch (view.getId()) {
            case R.id.tv_pro_detail_insure_notice:
                putExtra("intent_data", mProductDetail.planList.get(curPlanIndex));
                putExtra("intent_data2", mProductDetail.productId);
                startActivity(ACT_InsureNotice.class, AnimType.RIGHT_IN);
                break;
            case R.id.tv_pro_detail_insure_clause:
                // The clause page address is built from the product id and the current plan id.
                String insureClauseUrl = "https://m.insure.example/product/dialog/clause-" + mProductDetail.productId + "-" + mProductDetail.planList.get(curPlanIndex).planId + ".html";
                ACT_WebView.startHere(this, getString(R.string.pro_detail_insurance_clause), insureClauseUrl, true);
                break;
            default:
                break;
        }
    }

    /************
     * 隐藏 产品异常区域
     *************/
    public void hideNoDataView() {
        // Page content and the no-product placeholder are shown one at a time, never together.
        rl_pro_detail_view.setVisibility(View.VISIBLE);
        ll_no_product.setVisibility(View.GONE);
    }

    /************
     * 显示 产品异常区域
     *************/
    public void showNoDataView() {
        // The placeholder is configured in full each time so its image, text and button are all
        // visible.
        rl_pro_detail_view.setVisibility(View.GONE);
        ll_no_product.setVisibility(View.VISIBLE);
        ll_no_product.setImageVisible(true);
        ll_no_product.setTextViewVisible(true);
        ll_no_product.setButtonVisible(true);
        ll_no_product.setImageResource(R.drawable.no_product);
        ll_no_product.setTextViewText(R.string.no_product_text);
        ll_no_product.setButtonText(R.string.no_product_back_to_firstpage);
    }

    /**
     * 分享配置
     */
    public void setShareDialog(ProductDetail mProductDetail, PlanDto mPlanData) {
        // The dialog is built again for the current plan unless one is already showing.
        if (shareDialog == null || !shareDialog.isShowing()) {
            ShareInfo shareInfo = new ShareInfo();
            // The share link comes from a string resource formatted with the product and plan ids;
            // the title joins product and plan names.
            String url = getString(R.string.pro_detail_share_to_h5,
                    mProductDetail.productId, mPlanData.planId);
            shareInfo.setTitle(mProductDetail.productName + mPlanData.planName);
            shareInfo.setContent(getString(R.string.pro_detail_share_info));
            shareInfo.setImageUrl("https://images.insure.example/short/h5/share-logo.jpg");
            shareInfo.setClickLink(url);
            shareDialog = new ShareDialog(mContext, shareInfo);
        }
        // A dialog already on screen is left as it is.
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * 更新保费信息和活动信息
     */
    void updatePrice(TrialPriceResp priceResp) {
        // A null response leaves the previous price in place; both price views receive the same
        // member and original price.
        if (null != priceResp) {
            price_view_1.setPrice(priceResp.vipPrice, priceResp.originalPrice);
            price_view_2.setPrice(priceResp.vipPrice, priceResp.originalPrice);
            // The activity label appears only for a positive golden bean count, formatted into the
            // give_golden_bean string.
            if (priceResp.getGoldenBean() > 0) {
                tv_pro_detail_activity.setVisibility(View.VISIBLE);
                tv_pro_detail_activity.setText(getString(R.string.give_golden_bean, priceResp.getGoldenBean()));
            } else {
                tv_pro_detail_activity.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 恢复计划默认值
     *
     * @param planId
     */
    void lookupPlanId(int planId) {
        // Defaults to the first plan, so plan id 0 or an id not in the list keeps index 0. A plan
        // matches only when its basePlanId is set and its planId equals the request, so ids [11,
        // 12] with 12 requested give index 1.
        curPlanIndex = 0;
        if (mProductDetail != null && mProductDetail.planList != null) {
            int index = 0;
            for (PlanDto p : mProductDetail.planList) {
                if (p.basePlanId != null && p.planId == planId) {
                    curPlanIndex = index;
                    break;
                }
                index++;
            }
        }
    }

    /**
     * 提交或取消收藏
     *
     * @param isCollect
     */
    final void submitCollect(final boolean isCollect) {
        int userId = UserManager.getInstance(mContext).getUserId();
        int productId = this.productId;
        // The plan is whichever one is current when the tap is handled.
        int planId = mProductDetail.planList.get(curPlanIndex).planId;
        RequestManager.getInstance(mContext).submitCollect(new ResponseCallback() {
            @Override
            public void onPreExecute(String taskId) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // Boolean.parseBoolean is true only for the text "true" in any case, so any other
                // body, null included, counts as failure and leaves the icon unchanged.
                boolean collected = Boolean.parseBoolean(response.getData());
                if (collected) {
                    // The icon is set to the requested state rather than flipped.
                    iv_pro_detail_collect.setSelected(isCollect);
                    if (isCollect) {
                        showToast("添加收藏成功！");
                    } else {
                        showToast("取消收藏成功！");
                    }
                } else {
                    showToast("操作失败");
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        }, userId, productId, planId, true, isCollect);
    }

    /**
     * 提交足迹
     *
     * @param isInsert
     */
    private void submitZuji(final boolean isInsert) {
        int userId = UserManager.getInstance(mContext).getUserId();
        int productId = this.productId;
        int planId = mProductDetail.planList.get(curPlanIndex).planId;
        RequestManager.getInstance(mContext).submitFootprint(new ResponseCallback() {
            @Override
            public void onPreExecute(String taskId) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // Only a false result is reported; a recorded footprint is silent.
                boolean submitFtSuccess = Boolean.parseBoolean(response.getData());
                if (submitFtSuccess) {
                    if (isInsert) {
                    } else {
                    }
                } else {
                    showToast("添加足迹失败");
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        }, userId, productId, planId, true, 0, isInsert);
    }

    /**
     * 查询是否收藏
     */
    private void getCollectState() {
        int userId = UserManager.getInstance(mContext).getUserId();
        int productId = this.productId;
        int planId = mProductDetail.planList.get(curPlanIndex).planId;
        // No progress indicator and no error message; on failure the icon keeps its current state.
        RequestManager.getInstance(mContext).queryCollect(new ResponseCallback() {
            @Override
            public void onPreExecute(String taskId) {

            }

            @Override
            public void onSuccess(ResponseBean response) {
                boolean collected = Boolean.parseBoolean(response.getData());
                setCollectImage(collected);
            }

            @Override
            public void onFailed(ResponseBean response) {

            }

            @Override
            public void onFinished(ResponseBean response) {

            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        }, userId, productId, planId, true);
    }

    final void setCollectImage(boolean isCollect) {
        iv_pro_detail_collect.setSelected(isCollect);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //登录后继续提交收藏
        if (isCollectClick && !UserManager.getInstance(mContext).isNotLogin()) {
            // The flag is cleared first so the toggle runs once; if the user returns without
            // logging in, it stays set for the next resume.
            isCollectClick = false;
            submitCollect(!iv_pro_detail_collect.isSelected());
        }
    }

    void showRestrictDetailDialog(boolean isQuotation) {
        // Needs both a product and a rule, so taps before the default rule arrives do nothing.
        if (mProductDetail != null && mRestrictRule != null) {
            initRestrictDetailDialog(isQuotation);
            if (mRestrictDetailDialog != null && !mRestrictDetailDialog.isShowing()) {
                mRestrictDetailDialog.show();
            }
        }
    }

    final void initRestrictDetailDialog(boolean isQuotation) {
        // Listeners and the renewal number are set only on creation; setData runs on every call so
        // a reused dialog gets the current plan, rule and mode.
        if (null == mRestrictDetailDialog) {
            mRestrictDetailDialog = new RestrictDetailDialog(mContext);
            mRestrictDetailDialog.setRestrictListener(mOnRestrictChange);
            mRestrictDetailDialog.setPlanListener(mOnAreaChangeListener);
            mRestrictDetailDialog.setRenewalNum(renewalInsureNum);
        }
        mRestrictDetailDialog.setData(mProductDetail, curPlanIndex, mRestrictRule, isQuotation);
    }

    private void addWidget2ProtectedLayout(View vWidget) {
        // A null view is ignored, so callers can pass a selector that was never built.
        if (vWidget != null) {
            llayout_pro_detail_protected.addView(vWidget);
        }
    }

    /**
     * Same as above but with layout params, used for the protected rows.
     */
    final void addWidget2ProtectedLayout(View vWidget, LinearLayout.LayoutParams lp) {
        if (vWidget != null) {
            llayout_pro_detail_protected.addView(vWidget, lp);
        }
    }

    public void showSoldOutDialog() {
        // A new dialog is built on each call when a replacement exists. Choosing the replacement
        // makes its product and plan ids current and reloads the whole page for them.
        if (mProductDetail.replacePlan != null) {
            soldOutDialog = new DialogSoldOut(mContext);
            soldOutDialog.setListener(new ViewReplacementCallback() {
                @Override
                public void onClickViewReplacementCallBack() {
                    soldOutDialog.dismiss();
                    try {
                        productId = mProductDetail.replacePlan.productId;
                        planeId = mProductDetail.replacePlan.planId;
                        getProDetail(productId,planeId);
                    }catch (Exception e){

                    }
                }
            });
        }
        if (soldOutDialog != null && !soldOutDialog.isShowing()) {
            soldOutDialog.show();
        }
    }
}

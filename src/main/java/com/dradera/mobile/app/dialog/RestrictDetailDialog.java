/*
 * Bottom sheet that shows a product plan's restriction inputs, trial price and a confirm button.
 * setData stores the product, plan index, rule and buy-now flag, then fills the name, logo, price
 * and button state and rebuilds the input rows through refreshRules. refreshRules adds a read-only
 * current-plan row when the product has more than one plan, then asks the GeneSelectionManager
 * singleton for genes; RestrictWidgetAddCallback adds the matching rows. A changed rule arriving
 * through submitRestrict redraws the price, button and rows, and createOrder sends an insure
 * request built from the user, the chosen plan, the renewal number and the manager's genes.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.detail.PlanDto;
import com.dradera.mobile.CKtpybx.bean.detail.ProductDetail;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictGene;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictRule;
import com.dradera.mobile.CKtpybx.bean.detail.TrialPriceResp;
import com.dradera.mobile.CKtpybx.callback.RestrictChangeExtra;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.request.InsureCreateReq;
import com.dradera.mobile.CKtpybx.request.RuleParam;
import com.dradera.mobile.CKtpybx.utils.GeneSelectionManager;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.CKtpybx.widget.PriceView;
import com.dradera.mobile.app.widget.RestrictGeneWidget;
import com.dradera.mobile.app.widget.RestrictRuleCallback;
import com.dradera.mobile.core.image.ImageLoaderHolder;

public class RestrictDetailDialog extends Down2UpDialog implements RestrictChangeExtra {

    ImageView closeButton;
    TextView confirmButton;

    /**
     * logo信息
     */
    ImageView logoImage;
    TextView nameText;
    PriceView priceView;

    LinearLayout detailContainer;

    Context context;

    /**
     * Both are set only through their setters and stay null until then.
     */
    RestrictChangeListener restrictListener;
    AreaChangeListener planListener;

    ProductDetail productDetail;
    RestrictRule restrictRule;

    /**
     * Picks the confirm label in updateButtonState: buy now when true, confirm when false.
     */
    boolean buyNow;

    /**
     * Index into productDetail.planList; setData does not range-check it before reading the plan
     * name.
     */
    int planIndex;

    /**
     * Null unless setRenewalNum parsed a number; createOrder sends it as renewalInsureNum.
     */
    Long renewalNum = null;

    RestrictRuleCallback widgetListener = new RestrictParamProvider(this);

    AreaChangeListener defaultPlanListener = new RestrictAreaChangeListener(this);

    public RestrictDetailDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout must be set before bindViews, whose findViewById calls search it.
        setContentView(R.layout.restrict_detail_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        bindViews();

        // The window spans the full screen width and 75% of its height; for example, a
        // 1920-pixel-tall display gives a height of 1440.
        WindowManager windowManager = window.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = displayMetrics.widthPixels;
        lp.height = (int) (displayMetrics.heightPixels * 0.75);
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.iv_protected_close);
        logoImage = (ImageView) findViewById(R.id.iv_pro_company_logo);
        nameText = (TextView) findViewById(R.id.tv_pro_name);
        confirmButton = (TextView) findViewById(R.id.tv_sure);
        detailContainer = (LinearLayout) findViewById(R.id.llayout_restrict_detail);
        priceView = (PriceView) findViewById(R.id.price_view);

        closeButton.setOnClickListener(new RestrictDetailCloseListener(this));
        confirmButton.setOnClickListener(new RestrictDetailActionListener(this));
    }

    //刷新下面的条件输入界面
    final void refreshRules() {
        // Clears the old rows first so repeated refreshes do not stack duplicate rows.
        detailContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Divider lines use full width and a height of 1 pixel.
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // The plan row is added before the gene request, so it comes ahead of any rows the
        // callback adds.
        addPlanGene(inflater, lineLayoutParams);

        GeneSelectionManager inst = GeneSelectionManager.getInstance();
        // The callback gets the same inflater and divider params, so its rows and dividers match
        // the plan row.
        inst.requestGenes(new RestrictWidgetAddCallback(this, inflater, lineLayoutParams));

    }

    /**
     * Returns null when there is no product, no plan list, or planIndex is not below the list
     * size; for example, with 2 plans index 2 gives null.
     */
    public RuleParam getRuleParam(int planIndex) {
        RuleParam ruleParam = null;
        if (productDetail != null && productDetail.planList != null && productDetail.planList.size() > planIndex) {
            PlanDto planDto = productDetail.planList.get(planIndex);
            ruleParam = new RuleParam(context, productDetail.productId, planDto.planId,
                    productDetail.baseProductId, planDto.basePlanId, GeneSelectionManager.getInstance().getRuleGenes());
        }
        return ruleParam;
    }

    //立即投保
    void createOrder() {
        // Has no null or range checks, so it must run after setData has stored a product with a
        // valid planIndex.
        InsureCreateReq insureCreateReq = new InsureCreateReq(context);
        insureCreateReq.userId = (long) UserManager.getInstance(context).getUserId();
        insureCreateReq.userName = UserManager.getInstance(context).getUserName();
        insureCreateReq.planId = productDetail.planList.get(planIndex).planId;
        insureCreateReq.renewalInsureNum = renewalNum;
        // The order uses getGenes, while getRuleParam uses getRuleGenes.
        insureCreateReq.genes = GeneSelectionManager.getInstance().getGenes();

        RequestManager.getInstance(context).createInsure(new InsureH5UrlCallback(this), insureCreateReq);
    }

    //当前计划
    void addPlanGene(LayoutInflater inflater, LinearLayout.LayoutParams lineLayoutParams) {
        // The row appears only when there are at least two plans; a single-plan product shows no
        // plan row.
        if (productDetail != null && productDetail.planList != null && productDetail.planList.size() > 1) {
            PlanDto planDto = productDetail.planList.get(planIndex);

            RestrictGene gene = new RestrictGene();
            gene.name = "当前计划";
            gene.setControlType((byte) 6);
            // The plan name is given as the default value so the widget shows it as the current
            // plan.
            gene.defaultValue = planDto.planName;

            RestrictGeneWidget widget = new RestrictGeneWidget(context);
            widget.setData(gene);

            detailContainer.addView(widget);

            View lineView = inflater.inflate(R.layout.line_main_v, null);
            // A divider goes under the plan row, using the 1-pixel params from refreshRules.
            detailContainer.addView(lineView, lineLayoutParams);
        }

    }

    /**
     * Needs a non-null productDetail with a planList that holds planIndex, and a non-null
     * restrictRule, since all three are dereferenced below.
     */
    public void setData(ProductDetail productDetail, int planIndex, RestrictRule restrictRule, boolean buyNow) {
        this.productDetail = productDetail;
        this.planIndex = planIndex;
        this.buyNow = buyNow;
        this.restrictRule = restrictRule;

        nameText.setText(productDetail.productName + " " + productDetail.planList.get(planIndex).planName);
        ImageLoaderHolder.obtainInstance().showImage(logoImage, productDetail.companyLogo, R.drawable.ins_non2x, R.drawable.ins_non2x);

        // A null trial price leaves whatever the price view already shows.
        showTrialPrice(restrictRule.trialPrice);
        updateButtonState(restrictRule);

        refreshRules();
    }

    /**
     * canOnlyOrder is checked first, so a reservation-only product always gets the enabled
     * reservation label. A buyable product is enabled only when the rule exists and its noticeMsg
     * is empty. In every other case the button shows buy now and is disabled.
     */
    void updateButtonState(RestrictRule trialPrice) {
        if (productDetail.canOnlyOrder()) {
            //预约订单
            confirmButton.setEnabled(true);
            confirmButton.setText(context.getString(R.string.pro_detail_reservation));
        } else if (productDetail.canBuy() && trialPrice != null && TextUtils.isEmpty(trialPrice.noticeMsg)) {
            confirmButton.setEnabled(true);
            if (buyNow) {
                confirmButton.setText(context.getString(R.string.pro_detail_buy_now));
            } else {
                confirmButton.setText(context.getString(R.string.confirm));
            }
        } else {
            confirmButton.setText(context.getString(R.string.pro_detail_buy_now));
            confirmButton.setEnabled(false);
        }

    }

    /**
     * Null is skipped, so the previously shown price stays.
     */
    void showTrialPrice(TrialPriceResp trialPrice) {
        if (trialPrice != null) {
            priceView.setPrice(trialPrice.vipPrice, trialPrice.originalPrice);
        }
    }

    public void setPlanListener(AreaChangeListener planListener) {
        this.planListener = planListener;
    }

    public void setRestrictListener(RestrictChangeListener restrictListener) {
        this.restrictListener = restrictListener;
    }

    /**
     * A null or empty string keeps the previous value, and unparseable text clears it; for
     * example, "123" gives 123 and "12a" gives null.
     */
    public void setRenewalNum(String membership) {
        if (!TextUtils.isEmpty(membership)) {
            try {
                renewalNum = Long.parseLong(membership);
            } catch (NumberFormatException e) {
                renewalNum = null;
            }
        }
    }

    @Override
    public void submitRestrict(RestrictRule rule, String errMsg) {
        // Only a non-null rule triggers a redraw; with null, the price, button and rows stay as
        // they were.
        if (rule != null) {
            showTrialPrice(rule.trialPrice);
            updateButtonState(rule);

            // Rebuilding the rows lets them reflect the new rule and the current gene selections.
            refreshRules();
        }
    }
}

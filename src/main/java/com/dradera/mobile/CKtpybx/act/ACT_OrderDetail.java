/*
 * Loads one order by the order number passed in the intent and the current user id, then shows its
 * insurance policies and a breakdown of its amounts, with a pay button when the order's status is
 * 1. init starts the request, and on success the parsed bean is stored in mAppOderDetailBean,
 * after which initOrderList and then initView read it; both depend on that request having
 * completed. Every amount arrives as a whole number and is divided by 100 for display. The pay
 * button opens either a payment dialog or, when the first policy is marked old, a dialog offering
 * to buy the product again; both dialogs are built on first use and reused.
 */
package com.dradera.mobile.CKtpybx.act;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.AppOderDetailBean;
import com.dradera.mobile.CKtpybx.bean.InsuranceInfoState;
import com.dradera.mobile.CKtpybx.bean.OrderStatus;
import com.dradera.mobile.CKtpybx.bean.pay.GatewayPaymentCreate;
import com.dradera.mobile.CKtpybx.bean.pay.User;
import com.dradera.mobile.app.dialog.ButtonPosition;
import com.dradera.mobile.app.dialog.DialogButtonClickListener;
import com.dradera.mobile.app.dialog.HzBaseDialog;
import com.dradera.mobile.app.dialog.DraderaPayDialog;
import com.dradera.mobile.app.dialog.SimpleDialog;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.InsuranceInfoRps;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.MoneyUtils;

public class ACT_OrderDetail extends BaseActivity {
    /**
     * Built on the first pay click and kept; its payment data is replaced on every click before it
     * is shown.
     */
    DraderaPayDialog mDraderaPayDialog;
    @ViewInject(R.id.ll_order_list_detail)
    LinearLayout ll_order_list_detail;
    @ViewInject(R.id.tv_pay_all_insurance_charge)
    TextView tv_pay_all_insurance_charge;
    @ViewInject(R.id.tv_order_pay_freight_charge)
    TextView tv_order_pay_freight_charge;
    @ViewInject(R.id.tv_order_pay_money)
    TextView tv_order_pay_money;
    @ViewInject(R.id.tv_pay_now)
    TextView tv_pay_now;
    @ViewInject(R.id.ll_order_pay_freight_charge)
    LinearLayout ll_order_pay_freight_charge;
    @ViewInject(R.id.tv_payment_instruction)
    TextView tv_payment_instruction;
    @ViewInject(R.id.tv_order_pay_red_package)
    TextView tv_order_pay_red_package;
    @ViewInject(R.id.tv_order_pay_balance)
    TextView tv_order_pay_balance;
    @ViewInject(R.id.ll_order_pay_red_package)
    LinearLayout ll_order_pay_red_package;
    @ViewInject(R.id.ll_order_pay_balance)
    LinearLayout ll_order_pay_balance;
    @ViewInject(R.id.ll_order_pay_gold_bean)
    LinearLayout ll_order_pay_gold_bean;
    @ViewInject(R.id.tv_gold_bean_cost)
    TextView tv_gold_bean_cost;

    /**
     * Both are set in init before the request starts, because the request reads them at the moment
     * it is issued; OrderNum is null when the intent has no "order_num" extra.
     */
    int UserId;
    String OrderNum;
    /**
     * Stays null until the detail request succeeds; the pay click listener reads whatever value it
     * holds at click time.
     */
    AppOderDetailBean mAppOderDetailBean;
    /**
     * Built on the first old-order click and reused for every later click.
     */
    SimpleDialog oldOrderDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.act_order_detail;
    }

    public void getOrderDetailByOrderNum() {
        // A progress indicator is shown before the request and closed in onFinished; a failure
        // only shows the server message and leaves the screen unfilled.
        RequestManager.getInstance(mContext).queryOrderDetail(new ResponseCallback() {
            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean result) {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean result) {
                showToast(result.getMsg());
            }

            @Override
            public void onSuccess(ResponseBean result) {
                // A response whose data does not parse to a bean leaves the screen empty and shows
                // the response message instead; initOrderList runs before initView, and both read
                // the stored bean.
                mAppOderDetailBean = JsonUtils.fromJson(result.getData(), AppOderDetailBean.class);
                if (mAppOderDetailBean != null) {
                    initOrderList();
                    initView();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onAsyncParse(ResponseBean result) {

            }
        }, UserId, OrderNum);
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(getString(R.string.order_detail));
        // The order must stay as it is: the ids are read first, so the request sends them rather
        // than their defaults.
        UserId = UserManager.getInstance(mContext).getUserId();
        OrderNum = getIntent().getStringExtra("order_num");
        getOrderDetailByOrderNum();
    }

    /**
     * Fills one inflated policy card from a single policy response; any field left unset in the
     * layout keeps its layout text.
     */
    public void initInsureWidget(final View v, final InsuranceInfoRps rps) {
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_name.setText(rps.productPlatformName + " " + rps.planPlatformName);

        final ImageView iv_company_logo = (ImageView) v.findViewById(R.id.iv_company_logo);
        ImageLoaderHolder.obtainInstance().showImage(iv_company_logo, rps.companyLogo, R.drawable.pd_non, R.drawable.pd_non);

        final TextView tv_insurance_person = (TextView) v.findViewById(R.id.tv_insurance_person);
        // With names ["A", "B", "C"] the label reads "A等3人"; a single name is shown alone, and a
        // null or empty list leaves the label untouched.
        if (rps.names != null && rps.names.size() > 0) {
            String name = rps.names.get(0);
            int size = rps.names.size();
            String showName;
            if (size > 1) {
                showName = name + "等" + size + "人";
            } else {
                showName = name;
            }
            tv_insurance_person.setText(showName);
        }

        final TextView tv_insurance_period = (TextView) v.findViewById(R.id.tv_insurance_period);
        tv_insurance_period.setText(rps.deallineText);

        final TextView tv_insurance_slip = (TextView) v.findViewById(R.id.tv_insurance_slip);
        // Concatenation with the empty string turns insureNum into text whatever its declared
        // type.
        tv_insurance_slip.setText("" + rps.insureNum);

        final TextView tv_insurance_price = (TextView) v.findViewById(R.id.tv_insurance_price);
        // The cast to double comes before the division so the fraction is kept: 12345 becomes
        // 123.45 before formatting, where integer division would give 123.
        tv_insurance_price.setText("￥" + MoneyUtils.format(((double) rps.totalBuyPrice / 100)));

        final ImageView iv_insurace_status = (ImageView) v.findViewById(R.id.iv_insurace_status);
        int statusPic = InsuranceInfoState.getPicIdByValue(rps.state);
        // A picture id of 0 means the state has no picture, so the image is hidden rather than
        // left blank.
        if (statusPic == 0) {
            iv_insurace_status.setVisibility(View.GONE);
        } else {
            iv_insurace_status.setVisibility(View.VISIBLE);
            iv_insurace_status.setImageResource(statusPic);
        }
    }

    /**
     * Builds the order header, one card per policy and a closing total row; when there are no
     * policies, nothing is rebuilt and the container keeps whatever it held before.
     */
    public void initOrderList() {
        if (mAppOderDetailBean != null) {
            if (mAppOderDetailBean.insuranceInfos != null &&
                    mAppOderDetailBean.insuranceInfos.size() > 0) {
                // Clearing first keeps a second call from stacking another header under the first.
                ll_order_list_detail.removeAllViews();
                View ItemAppOderDetailTitle = LayoutInflater.from(mContext).inflate(R.layout.item_act_order_detail_title, null);
                ll_order_list_detail.addView(ItemAppOderDetailTitle);
                final TextView tv_order_number = (TextView) ItemAppOderDetailTitle.findViewById(R.id.tv_order_number);
                final TextView tv_order_manager_date = (TextView) ItemAppOderDetailTitle.findViewById(R.id.tv_order_manager_date);
                final TextView tv_order_manager_status = (TextView) ItemAppOderDetailTitle.findViewById(R.id.tv_order_manager_status);

                final LinearLayout llayout_order_manage_insure = (LinearLayout) ItemAppOderDetailTitle.findViewById(R.id.llayout_order_manage_insure);
                // A null order number or create time hides its line instead of formatting null
                // into the string.
                if (mAppOderDetailBean.orderNum != null) {
                    tv_order_number.setText(getString(R.string.order_pay_order_num, mAppOderDetailBean.orderNum));
                    tv_order_number.setVisibility(View.VISIBLE);
                } else {
                    tv_order_number.setVisibility(View.GONE);
                }
                if (mAppOderDetailBean.createTime != null) {
                    tv_order_manager_date.setText(getString(R.string.order_manager_create_date, mAppOderDetailBean.createTime));
                    tv_order_manager_date.setVisibility(View.VISIBLE);
                } else {
                    tv_order_manager_date.setVisibility(View.GONE);
                }
                tv_order_manager_status.setText(OrderStatus.getNameByValue(mAppOderDetailBean.status));

                // 添加保单列表
                llayout_order_manage_insure.removeAllViews();
                for (int i = 0; i < mAppOderDetailBean.insuranceInfos.size(); i++) {
                    View v = LayoutInflater.from(mContext).inflate(R.layout.item_insure_list_for_order, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Only cards after the first get a top margin, so the spacing falls between
                    // cards and not above the first one.
                    if (llayout_order_manage_insure.getChildCount() > 0) {
                        params.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.space_10_px), 0, 0);
                    }
                    llayout_order_manage_insure.addView(v, params);
                    // The total row is appended right after the last card, so it ends the list;
                    // with 3 policies it follows the third card and shows the count 3.
                    if (i == mAppOderDetailBean.insuranceInfos.size() - 1) {
                        View viewTotal = LayoutInflater.from(mContext).inflate(R.layout.order_detail_total_insure, null);
                        llayout_order_manage_insure.addView(viewTotal);
                        TextView tv_total = (TextView) viewTotal.findViewById(R.id.tv_total);
                        tv_total.setText(getString(R.string.order_total_insurance, mAppOderDetailBean.insuranceInfos.size()));
                    }

                    // A final local per pass lets each card's click listener keep its own policy
                    // rather than the last one in the loop.
                    final InsuranceInfoRps rps = mAppOderDetailBean.insuranceInfos.get(i);
                    initInsureWidget(v, rps);

                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The detail screen receives only the policy's insureNum and looks the
                            // policy up from it.
                            putExtra("insure_num", rps.insureNum);
                            startActivity(ACT_InsureDetailV2.class, AnimType.RIGHT_IN);
                            DraderaClickEvent("DDXQ_WDBDXQ");
                            mobClickEvent("DDXQ_WDBDXQ");
                        }
                    });
                }
            }
        }
    }

    /**
     * 显示订单金额明细及支付按钮。
     */
    public void initView() {
        if (mAppOderDetailBean.lastPaymentDay != null) {
            tv_payment_instruction.setText(getString(R.string.order_pay_instruction, mAppOderDetailBean.lastPaymentDay));
            tv_payment_instruction.setVisibility(View.VISIBLE);
        } else {
            tv_payment_instruction.setVisibility(View.GONE);
        }
        // The same cents-to-units conversion as on the cards: 5000 is shown as 50.00, subject to
        // MoneyUtils.format.
        String total_price = MoneyUtils.format(((double) mAppOderDetailBean.totalBuyPrice / 100));
        tv_pay_all_insurance_charge.setText("¥" + total_price);
        // A null or zero fee hides the whole freight row; the same rule holds for each deduction
        // row below.
        if (mAppOderDetailBean.expressFeeAmount != null && mAppOderDetailBean.expressFeeAmount != 0) {
            ll_order_pay_freight_charge.setVisibility(View.VISIBLE);
            String freight_charge_price = MoneyUtils.format(((double) mAppOderDetailBean.expressFeeAmount / 100));
            tv_order_pay_freight_charge.setText("¥" + freight_charge_price);
        } else {
            ll_order_pay_freight_charge.setVisibility(View.GONE);
        }
        // 金豆
        if (mAppOderDetailBean.goldenBeanPayAmount != null && mAppOderDetailBean.goldenBeanPayAmount != 0) {
            String GoldenBeanPayAmount = MoneyUtils.format(((double) mAppOderDetailBean.goldenBeanPayAmount / 100));
            ll_order_pay_gold_bean.setVisibility(View.VISIBLE);
            // Deduction rows are written with a leading minus.
            tv_gold_bean_cost.setText("-¥" + GoldenBeanPayAmount);
        } else {
            ll_order_pay_gold_bean.setVisibility(View.GONE);
        }
        // 红包
        if (mAppOderDetailBean.redEnvelopePayAmount != null && mAppOderDetailBean.redEnvelopePayAmount != 0) {
            String RedEnvelopePayAmount = MoneyUtils.format(((double) mAppOderDetailBean.redEnvelopePayAmount / 100));
            ll_order_pay_red_package.setVisibility(View.VISIBLE);
            tv_order_pay_red_package.setText("-¥" + RedEnvelopePayAmount);
        } else {
            ll_order_pay_red_package.setVisibility(View.GONE);
        }
        // 部分金额抵用
        if (mAppOderDetailBean.balancePayAmount != null && mAppOderDetailBean.balancePayAmount != 0) {
            String BalancePayAmount = MoneyUtils.format(((double) mAppOderDetailBean.balancePayAmount / 100));
            ll_order_pay_balance.setVisibility(View.VISIBLE);
            tv_order_pay_balance.setText("-¥" + BalancePayAmount);
        } else {
            ll_order_pay_balance.setVisibility(View.GONE);
        }
        // The payable total is shown as the server sent it, not computed here from the rows above.
        String totalPayMoney = MoneyUtils.format(((double) mAppOderDetailBean.totalPayableAmount / 100));
        tv_order_pay_money.setText("¥" + totalPayMoney);
        // Only status 1 gets a pay button; every other status hides both the button and the
        // payment instruction.
        if (mAppOderDetailBean.status == 1) {
            tv_pay_now.setVisibility(View.VISIBLE);
            // Shown here only if lastPaymentDay was set above, so the text view never shows its
            // layout text.
            tv_payment_instruction.setVisibility(mAppOderDetailBean.lastPaymentDay != null ? View.VISIBLE : View.GONE);
            // The listener is set again on each initView call, replacing the previous one.
            tv_pay_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice between paths rests on the first policy alone; with no policies
                    // the click only records the events.
                    if (mAppOderDetailBean != null && mAppOderDetailBean.insuranceInfos != null && mAppOderDetailBean.insuranceInfos.size() > 0) {
                        final InsuranceInfoRps rps = mAppOderDetailBean.insuranceInfos.get(0);
                        if (rps.isOld) {
                            showOldOrderDialog(rps);
                        } else {
                            showDraderaPayDialog();
                        }
                    }
                    // Both click events are recorded on every click, whichever branch ran.
                    DraderaClickEvent("DDXQ_WDDDZF");
                    mobClickEvent("DDXQ_WDDDZF");
                }
            });
        } else {
            tv_pay_now.setVisibility(View.GONE);
            tv_payment_instruction.setVisibility(View.GONE);
        }
    }

    void showDraderaPayDialog() {
        if (mDraderaPayDialog == null) {
            mDraderaPayDialog = new DraderaPayDialog(mContext);
        }
        // A new request object is built on each click from the current bean, but its order number
        // comes from the intent extra, not from the bean.
        GatewayPaymentCreate paymentCreate = new GatewayPaymentCreate();
        paymentCreate.paymentType = mAppOderDetailBean.getPaymentType();
        paymentCreate.orderNum = OrderNum;
        paymentCreate.user = new User(mContext);
        paymentCreate.setTotalBuyPrice(mAppOderDetailBean.totalBuyPrice);
        paymentCreate.setTotalDiscount(mAppOderDetailBean.totalDiscount);
        paymentCreate.setTotalPayable(mAppOderDetailBean.totalPayableAmount);
        mDraderaPayDialog.setPaymentCreate(paymentCreate);
        // Skipping show while the dialog is already open keeps repeated clicks from showing it
        // twice.
        if (!mDraderaPayDialog.isShowing()) {
            mDraderaPayDialog.show();
        }
    }

    void showOldOrderDialog(final InsuranceInfoRps rps) {
        if (rps != null) {
            // The listener captures the rps passed on the first call, and later calls reuse this
            // dialog, so a re-buy always acts on that first policy.
            if (oldOrderDialog == null) {
                oldOrderDialog = SimpleDialog.createWithSubtitleButton(mContext, getString(R.string.instrution), getString(R.string.order_is_old), getString(R.string.cancel), getString(R.string.anew_buy), new DialogButtonClickListener() {
                    @Override
                    public void onClick(HzBaseDialog dialog, ButtonPosition position) {
                        // The dialog is dismissed for either button; only RIGHT, the re-buy button
                        // here, does anything more.
                        oldOrderDialog.dismiss();
                        if (position == ButtonPosition.RIGHT) {
                            // 重新购买
                            if (!(rps.productPlatformId.equals(0) && rps.planPlatformId.equals(0))) {
                                // A null insuranceProduct makes re-buy do nothing beyond closing
                                // the dialog.
                                if (rps.insuranceProduct != null) {
                                    // Products not supported on Android show the product's own
                                    // toastMsg instead of opening the product screen.
                                    if (rps.insuranceProduct.isSupportAndroid()) {
                                        putExtra("pro_id", rps.productPlatformId);
                                        putExtra("plan_id", rps.insuranceProduct.planId);
                                        startActivity(ACT_ProDetailV2.class, AnimType.RIGHT_IN);
                                    } else {
                                        showToast(rps.insuranceProduct.toastMsg);
                                    }
                                }
                            } else {
                                showToast("该产品已下架");
                            }

                        }
                    }
                });
            }
            if (!oldOrderDialog.isShowing()) {
                oldOrderDialog.show();
            }
        } else {
            showToast("数据错误！");
        }

    }

}

/*
 * Shows the confirmation screen for one insurance cart item and submits it as an order. It fetches
 * a settlement by id, fills in product, insurance-form, shipping and deduction rows, and lets the
 * user toggle gold-bean and balance deductions, pick a red envelope, unlock frozen funds and
 * change the ship address. All amounts sit in the inner OrderPrice as integers in hundredths of
 * the shown unit, and every change goes through updateForPriceChange, which recomputes the red
 * envelope, then balance, then gold bean, then the totals, because each cap reads the others. On
 * submit, the server result leads either to the gateway pay dialog or to the success page; the
 * back key asks for confirmation first.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.support.annotation.StringRes;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.pay.AccountBalance;
import com.dradera.mobile.CKtpybx.bean.pay.AccountBalanceInfo;
import com.dradera.mobile.CKtpybx.bean.pay.BankWitholdingPaymentItemInfo;
import com.dradera.mobile.CKtpybx.bean.pay.CartItem;
import com.dradera.mobile.CKtpybx.bean.pay.Currency;
import com.dradera.mobile.CKtpybx.bean.pay.FrozenAccountBalance;
import com.dradera.mobile.CKtpybx.bean.pay.GatewayPaymentCreate;
import com.dradera.mobile.CKtpybx.bean.pay.GatewayPaymentItemInfo;
import com.dradera.mobile.CKtpybx.bean.pay.InsurancePaymentInfo;
import com.dradera.mobile.CKtpybx.bean.pay.OrderCreate;
import com.dradera.mobile.CKtpybx.bean.pay.OrderCreateResult;
import com.dradera.mobile.CKtpybx.bean.pay.PaymentItemInfo;
import com.dradera.mobile.CKtpybx.bean.pay.PaymentType;
import com.dradera.mobile.CKtpybx.bean.pay.RedEnvelope;
import com.dradera.mobile.CKtpybx.bean.pay.Settlement;
import com.dradera.mobile.CKtpybx.bean.pay.ShipAddress;
import com.dradera.mobile.CKtpybx.bean.pay.User;
import com.dradera.mobile.app.dialog.AccountBalanceListener;
import com.dradera.mobile.app.dialog.ButtonPosition;
import com.dradera.mobile.app.dialog.DialogButtonClickListener;
import com.dradera.mobile.app.dialog.DialogClickListener;
import com.dradera.mobile.app.dialog.GoldBeanUnlockDialog;
import com.dradera.mobile.app.dialog.HzBaseDialog;
import com.dradera.mobile.app.dialog.DraderaPayDialog;
import com.dradera.mobile.app.dialog.OkClickListener;
import com.dradera.mobile.app.dialog.RedEnvelopeChoiceDialog;
import com.dradera.mobile.app.dialog.RedEnvelopeSelectListener;
import com.dradera.mobile.app.dialog.SimpleDialog;
import com.dradera.mobile.app.dialog.SingleChoiceNewDialog;
import com.dradera.mobile.app.dialog.TextBaseDialog;
import com.dradera.mobile.CKtpybx.listener.BackPressListener;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.utils.KeyedListMap;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.CKtpybx.widget.PriceView;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

public class ACT_ConfirmOrder extends BaseActivity implements View.OnClickListener, BackPressListener {
    /**
     * Request code for ACT_AddShipAddress; onActivityResult only reads a returned address when
     * this code comes back with RESULT_OK.
     */
    private static final int ADD_ADDRESS_CODE = 2;
    /**
     * Product summary row; clicking it opens ACT_InsureDetailV2 for the current insurance number.
     */
    @ViewInject(id = R.id.llayout_confirm_order_info)
    LinearLayout llayout_confirm_order_info;
    @ViewInject(id = R.id.tv_confirm_pro_name)
    TextView tv_confirm_pro_name;

    @ViewInject(id = R.id.price_view_insurance)
    PriceView price_view_insurance;

    @ViewInject(id = R.id.tv_confirm_order_insurance_person)
    TextView tv_confirm_order_insurance_person;
    @ViewInject(id = R.id.tv_confirm_order_insurance_count)
    TextView tv_confirm_order_insurance_count;

    @ViewInject(id = R.id.llayout_confirm_order_form)
    LinearLayout llayout_confirm_order_form;
    /**
     * Holds the chosen form's name; for non-email forms updateInsuranceType adds the formatted
     * ship fee to the text.
     */
    @ViewInject(id = R.id.tv_confirm_order_form)
    TextView tv_confirm_order_form; //投保形式
    @ViewInject(id = R.id.iv_confirm_order_form_question)
    ImageView iv_confirm_order_form_question;

    //物流
    @ViewInject(id = R.id.flayout_confirm_order_ship_addr)
    FrameLayout flayout_confirm_order_ship_addr;
    /**
     * Divider that is shown and hidden together with the ship address block in
     * updateInsuranceType.
     */
    @ViewInject(id = R.id.llayout_confirm_order_ship_addr_line)
    LinearLayout llayout_confirm_order_ship_addr_line;
    /**
     * "Add address" prompt, visible only while the settlement has no ship address; it opens the
     * same editor as the filled address row.
     */
    @ViewInject(id = R.id.tv_confirm_order_add_ship_addr)
    TextView tv_confirm_order_add_ship_addr;
    /**
     * Filled address row, visible only when shipAddress is set; updateShipAddress switches between
     * it and the add prompt.
     */
    @ViewInject(id = R.id.llayout_confirm_order_ship_addr)
    LinearLayout llayout_confirm_order_ship_addr;
    @ViewInject(id = R.id.tv_ship_addr_name)
    TextView tv_ship_addr_name;
    @ViewInject(id = R.id.tv_ship_addr_info)
    TextView tv_ship_addr_info;
    @ViewInject(id = R.id.tv_ship_addr_phone)
    TextView tv_ship_addr_phone;
    //物流end

    //总价
    @ViewInject(id = R.id.price_view_all)
    PriceView price_view_all;
    /**
     * Label that takes the item count; price_view_all beside it shows the total including
     * shipping.
     */
    @ViewInject(id = R.id.tv_confirm_order_all_price)
    TextView tv_confirm_order_all_price;

    //coin余额
    @ViewInject(id = R.id.llayout_confirm_order_gold)
    LinearLayout llayout_confirm_order_gold;
    /**
     * Gold-bean toggle; its selected state is the on/off flag that updatePayGoldBeanView reads,
     * and it is disabled when there is no positive gold balance.
     */
    @ViewInject(id = R.id.iv_confirm_order_gold_bean)
    ImageView iv_confirm_order_gold_bean;
    @ViewInject(id = R.id.tv_confirm_order_gold_bean_title)
    TextView tv_confirm_order_gold_bean_title;
    @ViewInject(id = R.id.iv_confirm_order_gold_bean_question)
    ImageView iv_confirm_order_gold_bean_question;
    /**
     * Unlock icon that carries the gold account's frozen balances as its view tag; shown only when
     * that list is non-empty.
     */
    @ViewInject(id = R.id.iv_confirm_order_gold_bean_unlock)
    ImageView iv_confirm_order_gold_bean_unlock;
    //coin余额end

    //红包
    @ViewInject(id = R.id.llayout_confirm_order_red)
    LinearLayout llayout_confirm_order_red;
    @ViewInject(id = R.id.tv_confirm_order_red_title)
    TextView tv_confirm_order_red_title;
    @ViewInject(id = R.id.tv_confirm_order_red_price)
    TextView tv_confirm_order_red_price;
    //end

    //余额
    @ViewInject(id = R.id.llayout_confirm_order_balance)
    LinearLayout llayout_confirm_order_balance;
    /**
     * Balance toggle; getSettleInfo preselects it, so an available balance is applied on the first
     * price pass without a click.
     */
    @ViewInject(id = R.id.iv_confirm_order_balance)
    ImageView iv_confirm_order_balance;
    @ViewInject(id = R.id.tv_confirm_order_balance_title)
    TextView tv_confirm_order_balance_title;
    @ViewInject(id = R.id.iv_confirm_order_balance_unlock)
    ImageView iv_confirm_order_balance_unlock;
    //余额end
    //结算总体金额
    @ViewInject(id = R.id.price_view_finally)
    PriceView price_view_finally;

    /**
     * Submit button; showSubmitBtn makes it visible once a settlement with a cart item has been
     * parsed.
     */
    @ViewInject(id = R.id.tv_sure)
    TextView tv_sure;

    /**
     * First cart item of the loaded settlement; the price, detail and form code all read it, so
     * those handlers expect a settlement to be loaded.
     */
    CartItem mCurCartItem;
    //settlement
    Settlement mCurSettlement;
    /**
     * Working price state that the update methods write and that submitOrder and the pay dialog
     * read.
     */
    OrderPrice mOrderPrice = new OrderPrice();

    //额外信息
    SingleChoiceNewDialog mInsuranceFormDialog;

    /**
     * Built lazily on first use and reused; initCurField drops it so the next use builds a new
     * one.
     */
    GoldBeanUnlockDialog mGoldBeanUnlockDialog; //金豆解锁
    RedEnvelopeChoiceDialog mRedEnvelopeChoiceDialog;//红包选择

    TextBaseDialog questionDialog;//提示
    /**
     * Single-button notice, built once, shown when the user turns on a deduction whose cap comes
     * to zero or less.
     */
    SimpleDialog mNotUseDialog = null;//不能用

    DraderaPayDialog mDraderaPayDialog;

    /**
     * Index into the insurance-form keys of the current choice; it starts at 0 and is handed to
     * the form dialog as the preselected row.
     */
    int curSelectFormIndex;

    /**
     * Settlement id sent to getSettlement; init replaces it with the "intent_data" extra when the
     * caller supplies one.
     */
    String uuid = "a5e51abadfb44974912e0364e58f2a39";

    @Override
    protected int getLayoutId() {
        return R.layout.act_confirm_order;
    }

    @Override
    public void init() {
        // The back button uses the same exit animation that close() uses after the user confirms.
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(getString(R.string.confirm_order));
        // A null extra keeps the field's initial value as the settlement id.
        final String orderId = getIntent().getStringExtra("intent_data");
        if (orderId != null) {
            uuid = orderId;
        }
        // The request is asynchronous, so the views fill in later inside the success callback,
        // while the listeners below are attached at once.
        getSettleInfo();


        initListener();
    }

    /**
     * Sends every clickable view on the screen to the single onClick switch, which branches on
     * view id.
     */
    void initListener() {
        llayout_confirm_order_info.setOnClickListener(this);
        llayout_confirm_order_ship_addr.setOnClickListener(this);
        tv_confirm_order_add_ship_addr.setOnClickListener(this);
        iv_confirm_order_gold_bean.setOnClickListener(this);
        iv_confirm_order_balance.setOnClickListener(this);
        iv_confirm_order_form_question.setOnClickListener(this);
        iv_confirm_order_gold_bean_question.setOnClickListener(this);
        iv_confirm_order_gold_bean_unlock.setOnClickListener(this);
        iv_confirm_order_balance_unlock.setOnClickListener(this);
        llayout_confirm_order_red.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        llayout_confirm_order_form.setOnClickListener(this);
    }

    /**
     * Keeps one TextBaseDialog and updates its title and content on every call, so a dialog that
     * is already open shows the new text.
     */
    private void showQuestionDialog(String title, String content) {
        if (questionDialog == null) {
            questionDialog = new TextBaseDialog(mContext);
        }
        questionDialog.setTitle(title);
        questionDialog.setContent(content);
        if (!questionDialog.isShowing()) {
            questionDialog.show();
        }
    }

    /**
     * Loads the settlement for uuid, keeps its first cart item, and then drives the first full
     * render: product info, insurance form, prices, then the submit button.
     */
    void getSettleInfo() {
        RequestManager.getInstance(mContext).getSettlement(new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                mCurSettlement = JsonUtils.parse(response.getData(), Settlement.class);
                // If parsing fails or there is no cart item, the method returns early, so no view
                // is updated and the submit button is not shown.
                if (mCurSettlement == null || mCurSettlement.getFirstCartItem() == null) {
                    return;
                }
                // Clears the cached dialogs so none of them keeps data from before this load, for
                // example the form dialog's captured form map.
                initCurField();
                //更新信息
                mCurCartItem = mCurSettlement.getFirstCartItem();
                // Preselecting before the price pass lets updatePayBalanceView apply the balance
                // at once when one exists.
                iv_confirm_order_balance.setSelected(true);

                // Must run before the price pass, because it copies premium and totalNum into
                // mOrderPrice, which every cap and total reads.
                updateProInfoView();
                updateInsuranceForm();
                //update finish
                updateForPriceChange(true);
                // initsure
                showSubmitBtn(true);
            }

            @Override
            public void onPreExecute(String reqTag) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        }, uuid);
    }

    /**
     * Asks again for the user's balances for the current plan after an unlock or red-envelope
     * dialog reports a change. It replaces accountBalanceInfo and recomputes with isFirstTime
     * false, so the user's chosen envelope is kept.
     */
    void getAccountBalanceInfo() {
        List<Integer> productIdList = new ArrayList<>();
        // The request takes a list of int ids, so the plan id is cast to int here.
        productIdList.add((int) mCurCartItem.productPlanId);

        RequestManager.getInstance(mContext).queryAccountBalance(new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                AccountBalanceInfo accountBalanceInfo = JsonUtils.parse(response.getData(), AccountBalanceInfo.class);
                if (accountBalanceInfo != null) {
                    // Only a parsed result replaces the stored info; a null parse leaves the
                    // earlier balances and prices as they were.
                    mCurSettlement.accountBalanceInfo = accountBalanceInfo;
                    updateForPriceChange(false);
                }
            }

            @Override
            public void onPreExecute(String reqTag) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        }, UserManager.getInstance(mContext).getUid(), productIdList);
    }

    /**
     * INVISIBLE rather than GONE, so the button keeps its space in the layout while hidden.
     */
    void showSubmitBtn(boolean isOk) {
        if (isOk) {
            tv_sure.setVisibility(View.VISIBLE);
        } else {
            tv_sure.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Drops every lazily created dialog so that the next show rebuilds it from the current
     * settlement.
     */
    void initCurField() {
        mInsuranceFormDialog = null;
        new OrderPrice();
        mInsuranceFormDialog = null;
        mGoldBeanUnlockDialog = null;
        mRedEnvelopeChoiceDialog = null;
        questionDialog = null;
        mDraderaPayDialog = null;
    }

    /**
     * Formats the string resource with the arguments and then parses it as HTML, so the resources
     * can hold markup such as emphasis around the amounts.
     */
    CharSequence getHtmlString(@StringRes int id, Object... formatArgs) {
        return Html.fromHtml(getString(id, formatArgs));
    }

    //提交订单
    public void submitOrder() {
        // Builds the order request from mOrderPrice as it stands, so the prices must already have
        // been recomputed by the update methods.
        OrderCreate orderCreate = new OrderCreate();
        //总价格
        orderCreate.setTotalBuyPrice(mOrderPrice.getAllPremium());
        // Total buy price is the premium after discount, without shipping; payable is the final
        // price after all deductions.
        orderCreate.setTotalDiscount(mOrderPrice.mCurTotalDiscount);
        orderCreate.setTotalPayable(mOrderPrice.getFinallyPrice());
        //网关支付
        if (PaymentType.BANK_WITHHOLDING.getValue() == mCurSettlement.getPaymentType()) {
            //代扣支付
            orderCreate.bankWitholdingPaymentInfo = new BankWitholdingPaymentItemInfo();
            // Withholding settlements always pay the final amount through the bank item, even when
            // it is zero.
            orderCreate.bankWitholdingPaymentInfo.setAmount(mOrderPrice.getFinallyPrice());
        } else {
            // A gateway item is added only if something is still left to pay. Example: premium
            // 10000, no shipping, gold 3000 and balance 7000 give a final price of 0, so no
            // gateway item is added.
            if (mOrderPrice.getFinallyPrice() > 0) {
                orderCreate.gatewayPaymentItemInfo = new GatewayPaymentItemInfo();
                orderCreate.gatewayPaymentItemInfo.paymentGatewayId = Currency.GATEWAY_PAYMENT.getVaule();
                orderCreate.gatewayPaymentItemInfo.setAmount(mOrderPrice.getFinallyPrice());
            }
        }
        //投保单
        InsurancePaymentInfo insurancePaymentInfo = new InsurancePaymentInfo();
        // Premium sent with the policy excludes shipping, because getAllPremium is the premium
        // minus the cart discount.
        insurancePaymentInfo.premium = mOrderPrice.getAllPremium();
        insurancePaymentInfo.insuranceNum = mCurCartItem.insureNum;
        //是否需要纸质投保，或者邮寄
        if (flayout_confirm_order_ship_addr.getVisibility() == View.VISIBLE) {
            // Whether the ship block is visible acts as the paper-policy flag; updateInsuranceType
            // sets that visibility when a form is chosen.
            orderCreate.setExpressFee(mOrderPrice.mCurShipPrice);
            // Paper delivery needs an address; without one the method shows a toast and returns
            // before any request is sent.
            if (mCurSettlement.shipAddress == null) {
                showToast("请添加寄送地址");
                return;
            }
            orderCreate.shipAddress = mCurSettlement.shipAddress;
            insurancePaymentInfo.needPaper = true;
        } else {
            orderCreate.setExpressFee(0L);
            insurancePaymentInfo.needPaper = false;
        }

        // Exactly one policy entry is sent, because this screen handles a single cart item.
        orderCreate.insurancePaymentInfos = new ArrayList<>();
        orderCreate.insurancePaymentInfos.add(insurancePaymentInfo);

        orderCreate.paymentItemInfos = new ArrayList<>();
        // Each deduction becomes its own payment item, and only when it is above 0. The red
        // envelope is added whenever one is chosen, with the capped mCurRedEnvelopePrice as its
        // amount.
        if (mOrderPrice.mGoldBeanPrice > 0) {
            PaymentItemInfo paymentItemInfo = new PaymentItemInfo();
            paymentItemInfo.setAmount(mOrderPrice.mGoldBeanPrice);
            paymentItemInfo.currencyId = Currency.GOLDEN_BEAN.getVaule();
            orderCreate.paymentItemInfos.add(paymentItemInfo);
        }

        //附加
        if (mOrderPrice.mCurBalancePrice > 0) {
            PaymentItemInfo paymentItemInfo = new PaymentItemInfo();
            paymentItemInfo.setAmount(mOrderPrice.mCurBalancePrice);
            paymentItemInfo.currencyId = Currency.BALANCE.getVaule();
            orderCreate.paymentItemInfos.add(paymentItemInfo);
        }
        //红包
        if (mOrderPrice.mCurRedEnvelope != null) {
            PaymentItemInfo paymentItemInfo = new PaymentItemInfo();
            paymentItemInfo.voucherNum = mOrderPrice.mCurRedEnvelope.voucherSerialNo;
            paymentItemInfo.currencyId = Currency.RED_ENVELOPE.getVaule();
            paymentItemInfo.setAmount(mOrderPrice.mCurRedEnvelopePrice);
            orderCreate.paymentItemInfos.add(paymentItemInfo);
        }

        // A new User is built from the context on each submit.
        orderCreate.user = getUser_2();
        // The progress message covers the request from start to finish; the success callback
        // decides what happens next.
        RequestManager.getInstance(mContext).createOrder(new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                OrderCreateResult orderCreateResult = JsonUtils.parse(response.getData(), OrderCreateResult.class);
                // A null parse shows the fixed failure text; a parsed result that is not a success
                // shows the server's error message.
                if (orderCreateResult == null || !orderCreateResult.isSuccess()) {
                    String msg = orderCreateResult != null ? orderCreateResult.getErrorMsg() : "提交失败";
                    showToast(msg);
                    return;
                }
                // Gateway payment types still need the user to pay, so the pay dialog opens; any
                // other type counts as already paid and goes to the success page.
                if (PaymentType.isToGatewayPay(orderCreateResult.paymentType)) {
                    //网关支付
                    showDraderaPayDialog(orderCreateResult.orderNum,orderCreateResult.paymentType);
                } else {
                    //相关支付成功
                    toPaySuccessPage(orderCreateResult.orderNum, orderCreateResult.paymentType);
                }
            }

            @Override
            public void onPreExecute(String reqTag) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        }, orderCreate);

    }

    /**
     * Passes the order number and payment type to ACT_PaySuccess under the "intent_data" and
     * "intent_data2" keys.
     */
    void toPaySuccessPage(String orderNum, int paymentType) {
        putExtra("intent_data", orderNum);
        putExtra("intent_data2", paymentType);
        startActivity(ACT_PaySuccess.class, AnimType.RIGHT_IN);
    }

    /**
     * Shows the gateway pay dialog for a created order. The dialog and its confirm listener are
     * built once. The payment request is rebuilt on every call from the current prices, so its
     * totals match what submitOrder sent.
     */
    void showDraderaPayDialog(final String orderNum,final int paymentType) {
        if (mDraderaPayDialog == null) {
            mDraderaPayDialog = new DraderaPayDialog(mContext);
            mDraderaPayDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ACT_DraderaMainTabNew.class);
                    // CLEAR_TOP removes any activities above the main tab if it is already in the
                    // stack, and then the order detail opens on top of it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // The extra is set just before the startActivity(Class) call, the same pattern
                    // this class uses for its other screens.
                    putExtra("order_num", orderNum);
                    startActivity(ACT_OrderDetail.class);
                }
            });
        }

        GatewayPaymentCreate gatewayPaymentCreate = new GatewayPaymentCreate();
        gatewayPaymentCreate.orderNum = orderNum;
        gatewayPaymentCreate.paymentType = paymentType;
        gatewayPaymentCreate.user = getUser_2();
        gatewayPaymentCreate.setTotalBuyPrice(mOrderPrice.getAllPremium());
        gatewayPaymentCreate.setTotalDiscount(mOrderPrice.mCurTotalDiscount);
        gatewayPaymentCreate.setTotalPayable(mOrderPrice.getFinallyPrice());
        mDraderaPayDialog.setPaymentCreate(gatewayPaymentCreate);
        if (!mDraderaPayDialog.isShowing()) {
            mDraderaPayDialog.show();
        }
    }

    /**
     * Returns a new User built from the activity context; submitOrder and the pay dialog each call
     * it for their request.
     */
    public User getUser_2() {
        User user = new User(mContext);
        return user;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm_order_add_ship_addr:
            case R.id.llayout_confirm_order_ship_addr:
                // Passes the current address, which may be null, so the editor can fill in its
                // fields.
                putExtra("intent_data", mCurSettlement.shipAddress);
                startActivityForResult(ACT_AddShipAddress.class, ADD_ADDRESS_CODE, AnimType.RIGHT_IN);
                break;
            case R.id.llayout_confirm_order_form:
                // The tag holds the form map and is set only when more than one form exists, which
                // is also the only case where the row is clickable.
                showInsuranceFormDialog((KeyedListMap<Byte, String>) v.getTag());
                break;
            case R.id.iv_confirm_order_gold_bean:
                // Flips the gold selection and recomputes the gold amount against its cap, then
                // repaints the final price.
                updatePayGoldBeanView(true);
                updateFinallyPrice();
                break;
            case R.id.iv_confirm_order_form_question:
                showQuestionDialog(getString(R.string.ship_price_desc_title),
                        getString(R.string.ship_price_desc));
                break;
            case R.id.iv_confirm_order_gold_bean_unlock:
            case R.id.iv_confirm_order_balance_unlock:
                // Both unlock icons share this handler; each one's tag holds the frozen-balance
                // list of its own account.
                showUnlockGoldOrBalance((List<FrozenAccountBalance>) v.getTag());
                break;
            case R.id.iv_confirm_order_balance:
                // Flips the balance selection, recomputes the balance amount, then refreshes the
                // payable total.
                updatePayBalanceView(true);
                updateFinallyPrice();
                break;
            case R.id.iv_confirm_order_gold_bean_question:
                showQuestionDialog(getString(R.string.gold_price_desc_title),
                        getString(R.string.gold_price_desc));
                break;
            case R.id.tv_sure:
                // The submit click is logged to both analytics calls under the same event key
                // before the order is built.
                mobClickEvent("QRDDY_TJDD");
                DraderaClickEvent("QRDDY_TJDD");
                submitOrder();
                break;
            case R.id.llayout_confirm_order_red:
                // Does nothing while accountBalanceInfo is absent. The row is shown whenever
                // canPayByRedEnvelope is true.
                if (mCurSettlement.accountBalanceInfo != null) {
                    showRedEnvelopeChoice(mCurSettlement.accountBalanceInfo.getAllRedEnvelope());
                }
                break;
            case R.id.llayout_confirm_order_info:
                mobClickEvent("QRDDY_CKTBXQ");
                DraderaClickEvent("QRDDY_CKTBXQ");
                // The detail screen gets the insurance number and a flag saying it was opened from
                // order confirmation.
                putExtra("insure_num", mCurCartItem.insureNum);
                putExtra("confirm_order", true);
                startActivity(ACT_InsureDetailV2.class, AnimType.RIGHT_IN);
                break;
        }
    }

    /**
     * Tells the user that a deduction cannot be used because its cap came to zero or less; the
     * single button only closes the dialog.
     */
    void showNoClickDialog() {
        if (mNotUseDialog == null) {
            mNotUseDialog = SimpleDialog.createWithOneButton(mContext,
                    getString(R.string.instrution),
                    getString(R.string.pay_amount_is_bigger),
                    getString(R.string.i_know), new DialogClickListener() {
                        @Override
                        public void onClick(HzBaseDialog dialog) {
                            mNotUseDialog.dismiss();
                        }
                    });
        }

        if (!mNotUseDialog.isShowing()) {
            mNotUseDialog.show();
        }
    }

    /**
     * 回退的dialog
     */
    public void close() {
        // Builds a new two-button dialog on each back press; only the right-hand confirm button
        // leaves the screen.
        SimpleDialog dialog = SimpleDialog.createWithButton(mContext, "是否退出支付？", "取消", "确定", new DialogButtonClickListener() {
            @Override
            public void onClick(HzBaseDialog dialog, ButtonPosition position) {
                dialog.dismiss();
                if (position == ButtonPosition.RIGHT) {
                    finish(AnimType.RIGHT_OUT);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, keeps the current address unchanged.
        if (requestCode == ADD_ADDRESS_CODE && resultCode == RESULT_OK) {
            // The editor returns a Serializable ShipAddress under "intent_data"; updateShipAddress
            // then shows it.
            mCurSettlement.shipAddress = (ShipAddress) data.getSerializableExtra("intent_data");
            updateShipAddress();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is taken over only while isDialogShowing reports false; otherwise the base class
        // handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isDialogShowing()) {
            close();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Shows the item count and the total buy price, which includes shipping but no deductions.
     */
    void updateAllPrice() {
        tv_confirm_order_all_price.setText(getString(R.string.confirm_order_all_price_text, mCurCartItem.totalNum));
        price_view_all.setPrice(mOrderPrice.getTotalBuyPrice());
    }


    /**
     * Recomputes every deduction and total in a fixed order. Example: premium 10000, ship 1000,
     * envelope 2000 with threshold 5000, balance 3000 and gold 20000 both selected, gold starting
     * at 0. Red becomes 2000. Balance cap is 11000-2000-0 = 9000, so balance 3000. Gold cap is
     * 10000-max(5000,2000)-3000 = 2000, so gold 2000. Final is 11000-2000-2000-3000 = 4000.
     */
    void updateForPriceChange(boolean isFirstTime) {
        //金堆，余额
        updatePayRedEnvelope(isFirstTime);
        updatePayBalanceView(false);
        updatePayGoldBeanView(false);
        updateAllPrice();
        updateFinallyPrice();
    }

    /**
     * Shows the form row only for items that support sending. It applies the first form key, or
     * the email form when there are no keys, and makes the row clickable only when there is more
     * than one choice.
     */
    void updateInsuranceForm() {
        if (mCurCartItem.isSupportSend()) {
            llayout_confirm_order_form.setVisibility(View.VISIBLE);
            //布局显示
            line_confirm_order_form.setVisibility(View.VISIBLE);
            iv_confirm_order_form_arrow.setVisibility(View.INVISIBLE);
            //默认电子投保
            KeyedListMap<Byte, String> insuranceFormNameMap = mCurCartItem.getInsuranceFormNameList(mContext);
            if (insuranceFormNameMap != null) {
                //获取当前保险string，SetupForm
                curSelectFormIndex = 0;
                // Index 0 picks the first key as the default form.
                List<Byte> curFormList = insuranceFormNameMap.getKeys();
                if (curFormList != null && curFormList.size() > curSelectFormIndex) {
                    updateInsuranceType(curFormList.get(curSelectFormIndex));
                } else {
                    //没有保单数据，默认电子投保
                    updateInsuranceType(CartItem.getEmailInsuranceValue());
                }

                List<String> curInsuranceFormList = insuranceFormNameMap.getValues();
                // With zero or one form names there is nothing to choose, so the cached dialog is
                // dropped and the row is made unclickable with the arrow hidden.
                if (curInsuranceFormList == null || curInsuranceFormList.size() <= 1) {
                    mInsuranceFormDialog = null;
                    llayout_confirm_order_form.setClickable(false);
                    //未更新对话框数据
                } else {
                    iv_confirm_order_form_arrow.setVisibility(View.VISIBLE);
                    llayout_confirm_order_form.setClickable(true);
                    // onClick reads this tag to build the form choice dialog.
                    llayout_confirm_order_form.setTag(insuranceFormNameMap);
                }
            }


        } else {
            //隐藏
            llayout_confirm_order_form.setVisibility(View.GONE);
            // Hides the divider along with the form row when the item cannot be sent.
            line_confirm_order_form.setVisibility(View.GONE);
        }

    }

    /**
     * Arrow hint, shown only when the form row offers more than one choice.
     */
    @ViewInject(id = R.id.iv_confirm_order_form_arrow)
    ImageView iv_confirm_order_form_arrow;
    @ViewInject(id = R.id.line_confirm_order_form)
    View line_confirm_order_form;
    @ViewInject(id = R.id.line_confirm_order_balance)
    View line_confirm_order_balance;
    @ViewInject(id = R.id.line_confirm_order_red)
    View line_confirm_order_red;

    /**
     * Sets the balance deduction. When the settlement allows balance and a positive CNY balance
     * exists, a selected toggle takes the smaller of the balance and the cap; otherwise the
     * deduction is 0. isChangedState is true only for a user click, which flips the toggle and may
     * show the notice.
     */
    void updatePayBalanceView(boolean isChangedState) {
        if (mCurSettlement.canPayByBalance()) {
            llayout_confirm_order_balance.setVisibility(View.VISIBLE);
            line_confirm_order_balance.setVisibility(View.VISIBLE);

            AccountBalance balance = null;
            if (mCurSettlement.accountBalanceInfo != null) {
                balance = mCurSettlement.accountBalanceInfo.geBalanceInfo();
            }
            // The unlock icon appears only when frozen balances exist, and it carries them as its
            // tag for the unlock dialog.
            if (balance != null && balance.frozenAccountBalances != null && balance.frozenAccountBalances.size() > 0) {
                iv_confirm_order_balance_unlock.setTag(balance.frozenAccountBalances);
                iv_confirm_order_balance_unlock.setVisibility(View.VISIBLE);
            } else {
                iv_confirm_order_balance_unlock.setVisibility(View.GONE);
            }

            // A missing or zero balance goes to the else branch, which disables the toggle and
            // shows 0.
            if (balance != null && balance.getCnyAmount() > 0) {
                iv_confirm_order_balance.setEnabled(true);
                if (isChangedState) {
                    //用户点击
                    iv_confirm_order_balance.setSelected(!iv_confirm_order_balance.isSelected());
                }
                if (iv_confirm_order_balance.isSelected()) {
                    // Example: cap 9000 and balance 3000 give 3000; cap 2500 and balance 3000 give
                    // 2500.
                    mOrderPrice.mCurBalancePrice = Math.min(mOrderPrice.getBalanceCanUseMax(), balance.getCnyAmount());
                    // A cap of zero or less clears the selection. The notice appears only on a
                    // user click, so recomputes triggered by other changes stay silent.
                    if (mOrderPrice.mCurBalancePrice <= 0) {
                        mOrderPrice.mCurBalancePrice = 0;
                        iv_confirm_order_balance.setSelected(false);
                        if (isChangedState) {
                            showNoClickDialog();
                        }
                    }
                } else {
                    mOrderPrice.mCurBalancePrice = 0;
                }
                // With nothing applied, the title shows the full available balance; otherwise it
                // shows the amount used, both divided by 100 for display.
                if (mOrderPrice.mCurBalancePrice == 0) {
                    tv_confirm_order_balance_title.setText(getHtmlString(R.string.can_use_balance,
                            MoneyUtils.format(balance.getCnyAmount()
                                    / 100.0)));
                } else {
                    tv_confirm_order_balance_title.setText(getHtmlString(R.string.has_used_balance,
                            MoneyUtils.format(mOrderPrice.mCurBalancePrice
                                    / 100.0)));
                }
            } else {
                mOrderPrice.mCurBalancePrice = 0;
                iv_confirm_order_balance.setSelected(false);
                iv_confirm_order_balance.setEnabled(false);
                tv_confirm_order_balance_title.setText(getHtmlString(R.string.can_use_balance,
                        MoneyUtils.format(0.0)));
            }
        } else {
            // When the settlement does not allow balance payment, the row is hidden and the amount
            // is zeroed so it is never sent with the order.
            mOrderPrice.mCurBalancePrice = 0;
            llayout_confirm_order_balance.setVisibility(View.GONE);
            line_confirm_order_balance.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as updatePayBalanceView for gold beans, but its cap is getGlodBeanCanUseMax, which
     * leaves out shipping and keeps the red-envelope threshold in reserve. This row has no divider
     * to toggle.
     */
    void updatePayGoldBeanView(boolean isChangedState) {
        if (mCurSettlement.canPayByGoldBean()) {
            llayout_confirm_order_gold.setVisibility(View.VISIBLE);
            AccountBalance goldAccountBalance = null;
            if (mCurSettlement.accountBalanceInfo != null) {
                goldAccountBalance = mCurSettlement.accountBalanceInfo.getGoldBeanInfo();
            }
            if (goldAccountBalance != null && goldAccountBalance.frozenAccountBalances != null && goldAccountBalance.frozenAccountBalances.size() > 0) {
                iv_confirm_order_gold_bean_unlock.setTag(goldAccountBalance.frozenAccountBalances);
                iv_confirm_order_gold_bean_unlock.setVisibility(View.VISIBLE);
            } else {
                iv_confirm_order_gold_bean_unlock.setVisibility(View.GONE);
            }

            if (goldAccountBalance != null && goldAccountBalance.getCnyAmount() > 0) {
                iv_confirm_order_gold_bean.setEnabled(true);

                if (isChangedState) {//用户点击金豆
                    iv_confirm_order_gold_bean.setSelected(!iv_confirm_order_gold_bean.isSelected());
                }

                if (iv_confirm_order_gold_bean.isSelected()) {
                    // Example: all premium 10000, envelope threshold 5000, red 2000 and balance
                    // 3000 give a cap of 10000-5000-3000 = 2000, so a gold balance of 20000 is
                    // limited to 2000.
                    mOrderPrice.mGoldBeanPrice = Math.min(mOrderPrice.getGlodBeanCanUseMax(), goldAccountBalance.getCnyAmount());
                    if (mOrderPrice.mGoldBeanPrice <= 0) {
                        mOrderPrice.mGoldBeanPrice = 0;
                        iv_confirm_order_gold_bean.setSelected(false);
                        if (isChangedState) {
                            showNoClickDialog();
                        }
                    }
                } else {
                    mOrderPrice.mGoldBeanPrice = 0;
                }
                if (mOrderPrice.mGoldBeanPrice == 0) {
                    tv_confirm_order_gold_bean_title.setText(getHtmlString(R.string.can_use_gold_bean,
                            MoneyUtils.format(goldAccountBalance.getCnyAmount() / 100.0)));
                } else {
                    tv_confirm_order_gold_bean_title.setText(getHtmlString(R.string.has_used_gold_bean,
                            MoneyUtils.format(mOrderPrice.mGoldBeanPrice / 100.0)));
                }

            } else {
                mOrderPrice.mGoldBeanPrice = 0;
                iv_confirm_order_gold_bean.setSelected(false);
                iv_confirm_order_gold_bean.setEnabled(false);
                tv_confirm_order_gold_bean_title.setText(getHtmlString(R.string.can_use_gold_bean,
                        MoneyUtils.format(0.0)));
            }
        } else {
            // When gold beans are not allowed, the row is hidden and the amount is zeroed so
            // submitOrder leaves out a gold payment item.
            mOrderPrice.mGoldBeanPrice = 0;
            llayout_confirm_order_gold.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the red-envelope row and its usable count. Only the first render applies the server's
     * bestRedEnvelope; later calls leave the user's current choice as it is.
     */
    void updatePayRedEnvelope(boolean isFirstTime) {
        if (mCurSettlement.canPayByRedEnvelope()) {
            llayout_confirm_order_red.setVisibility(View.VISIBLE);
            line_confirm_order_red.setVisibility(View.VISIBLE);
            if (mCurSettlement.accountBalanceInfo != null) {
                tv_confirm_order_red_title.setText(getHtmlString(R.string.use_red_envelope,
                        mCurSettlement.accountBalanceInfo.getCanUseRedEnvelopeCount()));
            } else {
                tv_confirm_order_red_title.setText(getHtmlString(R.string.use_red_envelope, 0));
                // Without balance info the count shows 0 and the price text is hidden.
                tv_confirm_order_red_price.setVisibility(View.INVISIBLE);
            }
            // The verification result may be missing; in that case no envelope is preselected.
            if (mCurSettlement.paymentCombinationVerificationResult != null && isFirstTime) {
                updatePayRedEnvelopePriceText(mCurSettlement.paymentCombinationVerificationResult.bestRedEnvelope);
            }

        } else {
            llayout_confirm_order_red.setVisibility(View.GONE);
            line_confirm_order_red.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the envelope in mOrderPrice and shows its capped amount. A null envelope clears the
     * choice and hides the price. Example: amount 2000 against an all-premium of 1500 is capped at
     * 1500 and shown as minus 15.00.
     */
    void updatePayRedEnvelopePriceText(RedEnvelope redEnvelope) {
        //如果大于红包金额，使用红包金额
        mOrderPrice.setCurRedEnvelope(redEnvelope);
        if (mOrderPrice.mCurRedEnvelopePrice > 0) {
            tv_confirm_order_red_price.setVisibility(View.VISIBLE);
            tv_confirm_order_red_price.setText(
                    "-"
                            + getString(R.string.pro_list_price_1, MoneyUtils.format(mOrderPrice.mCurRedEnvelopePrice / 100.0)));
        } else {
            tv_confirm_order_red_price.setVisibility(View.INVISIBLE);
        }
    }

    //最终支付
    void updateFinallyPrice() {
        // Final payable is the total buy price minus gold, red envelope and balance, taken from
        // whatever mOrderPrice holds at the time.
        price_view_finally.setPrice(mOrderPrice.getFinallyPrice());
    }

    /**
     * Switches between the add prompt and the filled address row depending on whether the
     * settlement has an address.
     */
    void updateShipAddress() {
        if (mCurSettlement.shipAddress == null) {
            tv_confirm_order_add_ship_addr.setVisibility(View.VISIBLE);
            llayout_confirm_order_ship_addr.setVisibility(View.GONE);
        } else {
            tv_confirm_order_add_ship_addr.setVisibility(View.GONE);
            llayout_confirm_order_ship_addr.setVisibility(View.VISIBLE);
            tv_ship_addr_name.setText(mCurSettlement.shipAddress.name);
            tv_ship_addr_info.setText(mCurSettlement.shipAddress.getFullAddress());
            tv_ship_addr_phone.setText(mCurSettlement.shipAddress.mobileNo);
        }


    }

    /**
     * Copies premium and count into mOrderPrice and shows product name, plan, premium, insured
     * person and quantity; it does nothing when there is no cart item.
     */
    void updateProInfoView() {
        if (mCurCartItem != null) {
            mOrderPrice.premium = mCurCartItem.premium;
            mOrderPrice.totalNum = mCurCartItem.totalNum;

            tv_confirm_pro_name.setText(mCurCartItem.productName + " " + mCurCartItem.productPlanName);
            price_view_insurance.setPrice(mOrderPrice.premium);
            tv_confirm_order_insurance_person.setText(getString(R.string.insurance_person_1, mCurCartItem.getInsurantName(mContext)));
            tv_confirm_order_insurance_count.setText(getString(R.string.insurance_buy_count, mOrderPrice.totalNum));

        }
    }

    //额外信息
    void showInsuranceFormDialog(final KeyedListMap<Byte, String> formNameMap) {
        if (mInsuranceFormDialog == null) {
            mInsuranceFormDialog = new SingleChoiceNewDialog(mContext);
            mInsuranceFormDialog.setTitle(getString(R.string.insurance_form));
            mInsuranceFormDialog.setItems(formNameMap.getValues(), null);
            mInsuranceFormDialog.setListener(new OkClickListener<Integer>() {
                @Override
                public void onOkClickListener(Integer value) {
                    mInsuranceFormDialog.dismiss();
                    curSelectFormIndex = value;
                    updateInsuranceType(formNameMap.getKeys().get(curSelectFormIndex));
                    updateForPriceChange(false);
                }
            });
        }
        // Runs on every show, so reopening the dialog highlights the last confirmed choice.
        mInsuranceFormDialog.setSelectedIndex(curSelectFormIndex);
        if (!mInsuranceFormDialog.isShowing()) {
            mInsuranceFormDialog.show();
        }
    }

    /**
     * The email form hides the ship block and sets shipping to 0. Any other form takes the
     * settlement's express fee, adds it to the label, shows the ship block and refreshes the
     * address. Example: fee 1000 is shown as 10.00.
     */
    void updateInsuranceType(byte insuranceType) {
        KeyedListMap<Byte, String> formNameMap = mCurCartItem.getInsuranceFormNameList(mContext);
        if (insuranceType == CartItem.getEmailInsuranceValue()) {
            //电子投保
            tv_confirm_order_form.setText(formNameMap.get(insuranceType));
            flayout_confirm_order_ship_addr.setVisibility(View.GONE);
            llayout_confirm_order_ship_addr_line.setVisibility(View.GONE);
            mOrderPrice.setCurShipPrice(0);
        } else {
            mOrderPrice.setCurShipPrice(mCurSettlement.getExpressFeeAmount());
            tv_confirm_order_form.setText(getString(R.string.insurance_form_paper_and_ship_price,
                    formNameMap.get(insuranceType), MoneyUtils.format(mOrderPrice.mCurShipPrice
                            / 100.0)));
            flayout_confirm_order_ship_addr.setVisibility(View.VISIBLE);
            llayout_confirm_order_ship_addr_line.setVisibility(View.VISIBLE);
            updateShipAddress();
        }

    }

    /**
     * One shared dialog serves both the gold-bean and balance unlock icons; each call loads the
     * given frozen list, and a reported change triggers a new balance query.
     */
    public void showUnlockGoldOrBalance(List<FrozenAccountBalance> frozenAccountBalanceList) {
        if (mGoldBeanUnlockDialog == null) {
            mGoldBeanUnlockDialog = new GoldBeanUnlockDialog(mContext);
            mGoldBeanUnlockDialog.setCallback(new AccountBalanceListener() {
                @Override
                public void onAccountBalanceChanger(boolean isBanlanceChanged) {
                    getAccountBalanceInfo();
                }
            });
        }
        mGoldBeanUnlockDialog.setData(frozenAccountBalanceList);
        if (!mGoldBeanUnlockDialog.isShowing()) {
            mGoldBeanUnlockDialog.show();
        }
    }

    /**
     * Caches the choice dialog. Each show passes the after-discount premium as the threshold and
     * the current envelope as the preselection. Picking an envelope applies it and recomputes all
     * prices; a balance change triggers a new balance query.
     */
    public void showRedEnvelopeChoice(List<RedEnvelope> redEnvelopeList) {
        if (mRedEnvelopeChoiceDialog == null) {
            mRedEnvelopeChoiceDialog = new RedEnvelopeChoiceDialog(mContext);
            mRedEnvelopeChoiceDialog.setListener(new RedEnvelopeSelectListener() {
                @Override
                public void onRedEnvelopeSelect(RedEnvelope redEnvelope) {
                    //选择的红包
                    updatePayRedEnvelopePriceText(redEnvelope);
                    updateForPriceChange(false);
                }
            });
            mRedEnvelopeChoiceDialog.setCallback(new AccountBalanceListener() {
                @Override
                public void onAccountBalanceChanger(boolean isBanlanceChanged) {
                    getAccountBalanceInfo();
                }
            });
        }
        // The threshold excludes shipping, which matches the cap in setCurRedEnvelope.
        mRedEnvelopeChoiceDialog.setThreshold(mOrderPrice.getAllPremium());
        mRedEnvelopeChoiceDialog.setEnvelopes(redEnvelopeList, mOrderPrice.mCurRedEnvelope);
        if (!mRedEnvelopeChoiceDialog.isShowing()) {
            mRedEnvelopeChoiceDialog.show();
        }
    }

    /**
     * Price state for the order, in integer hundredths of the shown unit. The activity's update
     * methods write the fields, and the getters derive caps and totals from them, so a getter's
     * result depends on which fields were set before it is called.
     */
    class OrderPrice {
        long premium; //保费
        int totalNum;

        long mCurShipPrice; //邮费
        RedEnvelope mCurRedEnvelope;//当前红包
        /**
         * Subtracted from the premium in getAllPremium and sent as the order's total discount.
         */
        public long mCurTotalDiscount; //购物车总优惠

        /**
         * Envelope amount actually applied, never more than getAllPremium at the moment it was
         * chosen.
         */
        long mCurRedEnvelopePrice; //红包选择
        //当前红包 需要红包
        long getmCurRedEnvelopeNeedPrice;

        /**
         * Gold and balance amounts currently applied; each is 0 when its toggle is off or its row
         * is hidden.
         */
        long mGoldBeanPrice; //金豆价格
        long mCurBalancePrice; //余额价格

        /**
         * Starts every deduction and shipping at 0; premium and totalNum stay at 0 until
         * updateProInfoView copies them in.
         */
        OrderPrice() {
            mCurShipPrice = 0;
            mGoldBeanPrice = 0;
            mCurRedEnvelopePrice = 0;
            getmCurRedEnvelopeNeedPrice = 0;
            mCurBalancePrice = 0;
            mCurTotalDiscount = 0;
        }

        /**
         * Records the envelope, its threshold and its capped amount. Example: amount 2000,
         * threshold 5000, all-premium 10000 give an applied 2000 and a reserve of 5000. A null
         * envelope resets both to 0.
         */
        public void setCurRedEnvelope(RedEnvelope redEnvelope) {
            mCurRedEnvelope = redEnvelope;
            if (mCurRedEnvelope != null) {
                mCurRedEnvelopePrice = Math.min(getRedEnvelopeCanUseMax(),
                        redEnvelope.getAmount());
                getmCurRedEnvelopeNeedPrice = redEnvelope.getThresholdAmount();
            } else {
                getmCurRedEnvelopeNeedPrice = 0;
                mCurRedEnvelopePrice = 0;
            }
        }

        public void setCurShipPrice(long curShipPrice) {
            this.mCurShipPrice = curShipPrice;
        }

        /**
         * Premium after the cart discount, without shipping; the envelope cap, the gold cap and
         * the premium in the order all use it.
         */
        public long getAllPremium() {
            return premium - mCurTotalDiscount;
        }

        public long getRedEnvelopeCanUseMax() {
            //红包有值就使用再算
            return getAllPremium();
        }

        /**
         * Balance can cover shipping too: total buy price minus red and gold. Example:
         * 11000-2000-2000 = 7000.
         */
        public long getBalanceCanUseMax() {
            return getTotalBuyPrice() - mCurRedEnvelopePrice - mGoldBeanPrice;
        }

        /**
         * Unlike balance, this leaves out shipping and holds back the larger of the envelope
         * threshold and the envelope amount, then also subtracts balance.
         */
        public long getGlodBeanCanUseMax() {
            //不同之处
            return getAllPremium() - Math.max(getmCurRedEnvelopeNeedPrice, mCurRedEnvelopePrice) - mCurBalancePrice;
        }

        /**
         * Total before deductions: premium after discount plus the current ship fee.
         */
        public long getTotalBuyPrice() {
            return getAllPremium() + mCurShipPrice;
        }

        /**
         * Amount left to pay, sent as totalPayable and as the gateway or withholding amount.
         */
        public long getFinallyPrice() {
            return getTotalBuyPrice() - mGoldBeanPrice
                    - mCurRedEnvelopePrice - mCurBalancePrice;
        }
    }

}

/*
 * Shows a bottom-sheet payment dialog for either an order payment or a balance recharge, and sends
 * the chosen Alipay, WeChat Pay or UnionPay gateway to the server through RequestManager. In order
 * mode, show() first hides the three payment rows and asks the server for the allowed payment
 * ways, so setPaymentCreate must be called before show(). The callback and listener objects are
 * each given this dialog so they can call back into its package-private methods. The selected
 * state of the three rows is the shared state that decides both the gateway id sent and which
 * payment SDK gets the returned client data. The context is cast to BaseActivity or Activity, so
 * it must be one.
 */
package com.dradera.mobile.app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_MyHzBalance;
import com.dradera.mobile.CKtpybx.act.ACT_PaySuccess;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.WeixinPayBean;
import com.dradera.mobile.CKtpybx.bean.pay.Currency;
import com.dradera.mobile.CKtpybx.bean.pay.GatewayPaymentCreate;
import com.dradera.mobile.CKtpybx.bean.pay.GatewayPaymentInfo;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.alipay.PayLauncher;
import com.dradera.mobile.CKtpybx.request.AppRechargeCreate;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.utils.MoneyUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class DraderaPayDialog extends Down2UpDialog {

    Context context;
    /**
     * Set only by the two-argument constructor. When true, the dialog works as a recharge: show()
     * displays at once and onPaySuccess opens the balance screen instead of the payment-success
     * screen.
     */
    Boolean isBalanceMode = false;
    TextView leftTitle;
    TextView titleView, payPriceView, sureButton, limitInstructionView;
    RelativeLayout alipayLayout, weixinLayout, unionPayLayout;

    /*订单支付*/
    GatewayPaymentCreate paymentCreate;
    /*余额充值支付*/
    AppRechargeCreate rechargeCreate;

    public boolean enabled = true;
    /**
     * One instance is shared by all three payment rows, so the row-selection logic sits in a
     * single listener.
     */
    public View.OnClickListener payTypeClickListener = new PayTypeClickListener(this);

    View.OnClickListener confirmListener;

    /**
     * Registered on the host activity only when a WeChat payment request is sent.
     */
    BroadcastReceiver payResultReceiver = new PayResultReceiver(this);

    @SuppressLint("HandlerLeak")
    Handler payHandler = new PayResultHandler(this);

    public DraderaPayDialog(Context context, Boolean isBalance) {
        super(context);
        isBalanceMode = isBalance;
        this.init(context);
    }

    public DraderaPayDialog(Context context) {
        super(context);
        this.init(context);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void show() {
        if (!isBalanceMode) {
            checkPayStatus();
        } else {
            super.show();
        }
    }

    /**
     * Bypasses the payment-way check in show(), so a callback can display the dialog once the
     * server has answered.
     */
    final void showDirectly() {
        super.show();
    }

    long lastClickTime = 0;

    /**
     * A click within 500 ms of the last accepted one counts as a double click and does not move
     * lastClickTime. For example, clicks at 1000 and 1300 ms give false and then true, and a third
     * click at 1600 ms gives false because 600 ≥ 500.
     */
    final boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        leftTitle = (TextView) findViewById(R.id.tv_left_title);
        payPriceView = (TextView) findViewById(R.id.tv_pay_price);
        sureButton = (TextView) findViewById(R.id.tv_sure);
        alipayLayout = (RelativeLayout) findViewById(R.id.rlayout_pay_alipay);
        weixinLayout = (RelativeLayout) findViewById(R.id.rlayout_pay_weixin);
        unionPayLayout = (RelativeLayout) findViewById(R.id.rlayout_pay_unionpay);
        limitInstructionView = (TextView) findViewById(R.id.tv_limt_instruction);
        limitInstructionView.setOnClickListener(new PayLimitLinkClickListener(this));
        findViewById(R.id.iv_close_dialog).setOnClickListener(new PayDismissClickListener(this));

        sureButton.setOnClickListener(new PayConfirmClickListener(this));

        alipayLayout.setOnClickListener(payTypeClickListener);
        weixinLayout.setOnClickListener(payTypeClickListener);
        unionPayLayout.setOnClickListener(payTypeClickListener);

        // Simulates a tap on the Alipay row so that the shared listener makes it the initial
        // choice.
        alipayLayout.performClick();
    }

    void init(Context context) {
        this.context = context;
        // The content view must be set before initViews, because every findViewById there searches
        // this layout.
        this.setContentView(R.layout.dradera_pay_dialog);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.setCanceledOnTouchOutside(true);//默认点击空白框可取消对话框
        initViews();

        Window window = getWindow();
        WindowManager windowManager = window.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = displayMetrics.widthPixels;
        // The sheet spans the full screen width and 70% of its height; a 1920-pixel-tall display
        // gives 1344 pixels.
        attributes.height = (int) (displayMetrics.heightPixels * 0.7);
        window.setAttributes(attributes);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setPaymentCreate(@NonNull GatewayPaymentCreate pc) {
        this.paymentCreate = pc;
        // Amounts are held in cents and divided by 100.00 before formatting, so 12345 is formatted
        // as 123.45 and then followed by 元.
        payPriceView.setText(MoneyUtils.format(paymentCreate.getTotalPayable() / 100.00) + "元");
    }

    public void setRechargeCreate(@NonNull AppRechargeCreate rc) {
        this.rechargeCreate = rc;
        payPriceView.setText(MoneyUtils.format(rechargeCreate.getAmount().longValue() / 100.00) + "元");
    }

    public void setDialogTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * UnionPay is the fallback whenever neither the Alipay row nor the WeChat row is selected.
     */
    int getSelectedGatewayId() {
        int gatewayId;
        if (alipayLayout.isSelected()) {
            gatewayId = Currency.ALIPAY.getVaule();
        } else if (weixinLayout.isSelected()) {
            gatewayId = Currency.WEIXIN_PAY.getVaule();
        } else {
            gatewayId = Currency.UNION_PAY.getVaule();
        }
        return gatewayId;
    }

    void checkPayStatus() {
        // The rows stay hidden until the server's reply about the available payment ways reaches
        // the callback.
        alipayLayout.setVisibility(View.GONE);
        weixinLayout.setVisibility(View.GONE);
        unionPayLayout.setVisibility(View.GONE);
        RequestManager.getInstance(context).getPaymentWays(new GatewayPaymentWaysCallback(this), paymentCreate.orderNum, paymentCreate.user.userId);
    }

    void submitPayment() {
        // The gateway id is written into the shared paymentCreate object, which is then sent as
        // the request body.
        paymentCreate.gatewayId = getSelectedGatewayId();
        RequestManager.getInstance(context).createPayment(new GatewayPaymentCreateCallback(this), paymentCreate);
    }

    public void submitRecharge() {
        rechargeCreate.gatewayId = getSelectedGatewayId();
        RequestManager.getInstance(context).createRecharge(new GatewayPaymentInfoCallback(this), rechargeCreate);
    }

    private void payWithWeixin(WeixinPayBean weixinPayBean) {
        PayReq req = weixinPayBean.toPayReq();
        wxApi = WXAPIFactory.createWXAPI(context, WeixinPayBean.appid, false);
        // If WeChat is not installed, the user gets a toast and no receiver is registered.
        if (!wxApi.isWXAppInstalled()) {
            ((BaseActivity) context).showToast("请安装微信客户端");
            return;
        } else {
            ((BaseActivity) context).registerReceiver(payResultReceiver, new IntentFilter("com.dradera.pay.action_result"));
            wxApi.registerApp(WeixinPayBean.appid);
            wxApi.sendReq(req);
        }
    }

    private IWXAPI wxApi;

    void handlePaymentInfo(GatewayPaymentInfo paymentInfo) {
        // The server's client data is parsed by the SDK of the selected method. With UnionPay
        // selected, nothing in the try block runs.
        String appPayment = paymentInfo.appClientData;
        try {
            if (weixinLayout.isSelected()) {
                payWithWeixin(WeixinPayBean.parser(appPayment));
            } else if (alipayLayout.isSelected()) {
                PayLauncher.startPayment(appPayment, (Activity) context, payHandler);
            }
        } catch (Exception e) {
            if (weixinLayout.isSelected()) {
                com.nostra13.universalimageloader.utils.L.d("微信支付解析数据错误");
            } else if (alipayLayout.isSelected()) {
                com.nostra13.universalimageloader.utils.L.d("支付宝支付解析数据错误");
            } else {
                com.nostra13.universalimageloader.utils.L.d("银联支付解析数据错误");
            }
            e.printStackTrace();
        }
    }

    void queryPayResult() {
        // Reads paymentCreate, so this applies only to order payments, not to recharges.
        RequestManager.getInstance(context).queryPayResult(new OrderCreateCallback(this), paymentCreate);
    }

    void onPaySuccess() {
        // The dialog is dismissed before navigation, and the host activity is finished in both
        // modes so that it leaves the back stack.
        this.dismiss();
        if (isBalanceMode) {
            ((BaseActivity) context).startActivity(ACT_MyHzBalance.class, AnimType.RIGHT_IN);
        } else {
            ((BaseActivity) context).putExtra("intent_data", paymentCreate.orderNum);
            ((BaseActivity) context).putExtra("intent_data2", paymentCreate.paymentType);
            ((BaseActivity) context).startActivity(ACT_PaySuccess.class, AnimType.RIGHT_IN);
        }
        ((BaseActivity) context).finish();
    }
}

/*
 * Drives an insurance checkout screen that starts from an order passed in the launching intent and
 * ends either with a direct submission or a handoff to an Alipay or WeChat payment. The order's
 * PayWay list decides which rows appear: serial number, red envelope, gold beans, balance and
 * third-party payment. Each change to shipping, envelope, bean or balance choice reruns
 * updatePrice, whose steps work through the shared price_to_pay and mSubmitPayRqs in a fixed
 * order. Tapping the pay button fills in the payment method and submits mSubmitPayRqs. The payment
 * result then comes back through the submit callback, a WeChat broadcast or the Alipay handler,
 * and each one leads to getPaySuccessInfo. Activating an envelope or unfreezing funds reloads the
 * order with payInsure and rebuilds the screen through updateView.
 */
package com.dradera.mobile.CKtpybx.act;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.alipay.PayLauncher;
import com.dradera.mobile.CKtpybx.alipay.PayResultCodes;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.WeixinPayBean;
import com.dradera.mobile.CKtpybx.bean.insure.InsurePayBean;
import com.dradera.mobile.CKtpybx.bean.insure.PayOverBean;
import com.dradera.mobile.CKtpybx.bean.insure.PaySuccessBean;
import com.dradera.mobile.CKtpybx.bean.insure.RedEnvelopeBean;
import com.dradera.mobile.app.dialog.ButtonPosition;
import com.dradera.mobile.app.dialog.DialogButtonClickListener;
import com.dradera.mobile.app.dialog.HzBaseDialog;
import com.dradera.mobile.app.dialog.RedEnvelopeActivateDialog;
import com.dradera.mobile.app.dialog.SimpleDialog;
import com.dradera.mobile.app.dialog.UnlockCallback;
import com.dradera.mobile.app.dialog.UnlockFrozenDialog;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.net.multipart.PolicyApi;
import com.dradera.mobile.CKtpybx.request.ActiveRedPackageRqs;
import com.dradera.mobile.CKtpybx.request.SubmitPayRqs;
import com.dradera.mobile.CKtpybx.response.insDetail.UserInsDetailRps;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.MoneyUtils;
import com.dradera.mobile.core.widget.SummaryTextView;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Acts as the click listener for the pay button, the payment rows and the child icons of the bean
 * and balance rows, and sends every click through the debounce in onClick.
 */
public class ACT_InsurePay extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for ACT_SendPolicy; onActivityResult copies the returned shipping fields back
     * into insurePayBean.
     */
    public final static int CODE_SEND_POLICY = 0x01;
    /**
     * Request code for ACT_PayByRedEnvelope; a null result intent clears the selected envelope.
     */
    public final static int CODE_RED_ENVELOPE = 0x02;
    @ViewInject(R.id.line_insure_pay_beans)
    View line_insure_pay_beans;
    @ViewInject(R.id.line_insure_pay_balance)
    View line_insure_pay_balance;
    @ViewInject(R.id.line_payway)
    View line_payway;
    @ViewInject(R.id.line_insure_pay_packet)
    View line_insure_pay_packet;
    @ViewInject(R.id.line_insure_pay_freight)
    View line_insure_pay_freight;
    @ViewInject(R.id.line_insure_pay_send_policy)
    View line_insure_pay_send_policy;
    @ViewInject(R.id.line_insure_pay_free)
    View line_insure_pay_free;

    @ViewInject(R.id.tv_insure_pay_title)
    TextView tv_insure_pay_title;
    @ViewInject(R.id.tv_insure_pay_insurant)
    TextView tv_insure_pay_insurant;
    @ViewInject(R.id.tv_insure_pay_time)
    TextView tv_insure_pay_time;

    @ViewInject(R.id.tv_insure_pay_gift_beans)
    TextView tv_insure_pay_gift_beans;

    @ViewInject(R.id.tv_insure_pay_gift_packet)
    TextView tv_insure_pay_gift_packet;

    /**
     * Looked up inside stv_insure_pay_packet by initRedEnvelope rather than injected, and enabled
     * or disabled to control whether the envelope picker can open.
     */
    TextView tv_summary;

    @ViewInject(R.id.stv_insure_pay_ele_invoice)
    SummaryTextView stv_insure_pay_ele_invoice;

    @ViewInject(R.id.stv_insure_pay_send_policy)
    SummaryTextView stv_insure_pay_send_policy;

    @ViewInject(R.id.stv_insure_pay_free)
    SummaryTextView stv_insure_pay_free;

    @ViewInject(R.id.stv_insure_pay_freight)
    SummaryTextView stv_insure_pay_freight;

    @ViewInject(R.id.stv_insure_pay_price_all)
    SummaryTextView stv_insure_pay_price_all;

    @ViewInject(R.id.stv_insure_pay_packet)
    SummaryTextView stv_insure_pay_packet;

    TextView tv_active_RedEnvelope;

    @ViewInject(R.id.llayout_insure_pay_send_policy)
    LinearLayout llayout_insure_pay_send_policy;

    @ViewInject(R.id.llayout_insure_pay_title)
    LinearLayout llayout_insure_pay_title;

    @ViewInject(R.id.tv_insure_pay_price_1)
    TextView tv_insure_pay_price_1;
    @ViewInject(R.id.tv_insure_pay_price_2)
    TextView tv_insure_pay_price_2;
    @ViewInject(R.id.tv_insure_pay_price_1_all)
    TextView tv_insure_pay_price_1_all;
    @ViewInject(R.id.tv_insure_pay_price_2_all)
    TextView tv_insure_pay_price_2_all;

    @ViewInject(R.id.stv_insure_pay_beans)
    SummaryTextView stv_insure_pay_beans;

    @ViewInject(R.id.stv_insure_pay_balance)
    SummaryTextView stv_insure_pay_balance;

    /**
     * This icon and the next three are looked up by id inside the bean and balance
     * SummaryTextViews in initGoldBeans_Balance, because both rows share the child ids
     * iv_unlockFrozen and iv_next.
     */
    ImageView iv_insure_pay_beans_frozen;

    ImageView iv_insure_pay_beans_choose;

    ImageView iv_insure_balance_frozen;

    ImageView iv_insure_balance_choose;

    @ViewInject(R.id.llayout_price)
    LinearLayout llayout_price;


    @ViewInject(R.id.llayout_insure_pay_gift)
    LinearLayout llayout_insure_pay_gift;

    @ViewInject(R.id.llayout_insure_pay_zengpin)
    LinearLayout llayout_insure_pay_zengpin;

    @ViewInject(R.id.rlayout_insure_pay)
    RelativeLayout rlayout_insure_pay;

    @ViewInject(R.id.llayout_insure_pay_wx)
    LinearLayout llayout_insure_pay_wx;

    @ViewInject(R.id.llayout_insure_pay_third)
    LinearLayout llayout_insure_pay_third;

    @ViewInject(R.id.llayout_insure_pay_alipay)
    LinearLayout llayout_insure_pay_alipay;

    @ViewInject(R.id.llayout_serial_pay)
    LinearLayout llayout_serial_pay;

    @ViewInject(R.id.et_serial_pay)
    EditText et_serial_pay;

    /**
     * Set to true by showPayWay when id 1 or 12 appears, and nowhere set back to false, so it
     * stays true across order reloads; updateThirdPayPrice needs it to show the third-party
     * section.
     */
    boolean isHasThridPayWay = false;

    UnlockFrozenDialog Dialog_UnlockFrozenPayBeans;
    UnlockFrozenDialog Dialog_UnlockFrozenBalances;
    double price_to_pay = 0; // 根据运费、优惠券等改变的价格，用于重新计算各种支付方式的额度
    double thirdPrice = 0; // 三方支付的额度

    /**
     * The envelope currently applied, or null for none; it is set by the picker result or by a
     * fresh activation and cleared when the user drops it in updatePacket's dialog.
     */
    RedEnvelopeBean curSelectRedEnvelope = null;

    /**
     * 立即支付相关数据
     */
    SubmitPayRqs mSubmitPayRqs; // 立即支付请求
    InsurePayBean insurePayBean; // 立即支付请求返回
    /**
     * 完成支付数据
     */
    String mInsureNum = null;
    String mOrderNum = null;
    PayOverBean mPayOverBean; // 完成支付数据

    /**
     * 红包相关
     */
    RedEnvelopeActivateDialog Dialog_RedEnvelope;
    SimpleDialog mCanotUseDialog;

    /**
     * The enabled state onResume gives the pay button; it becomes false only once a submission
     * finishes without a gateway step, so returning to this screen after success keeps the button
     * disabled.
     */
    public boolean tagLockScreen = true;

    /**
     * Created anew in each sendPayReq call.
     */
    private IWXAPI api;

    /**
     * 激活红包
     */
    View.OnClickListener mActiveRedEnvelopeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The activation dialog puts the request object on the confirm view's tag; without a
            // tag nothing is sent.
            final ActiveRedPackageRqs rqs = (ActiveRedPackageRqs) v.getTag();
            if (rqs != null) {
                // The order number is filled in here because the dialog is built without knowing
                // it.
                rqs.orderNum = mOrderNum;
                ProductApi.getInstance(mContext).activeRedPackage(new ResponseCallback() {
                    @Override
                    public void onAsyncParse(ResponseBean response) {

                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        showToast(response.getMsg());

                        RedEnvelopeBean redEnvelopeBean = JsonUtils.parseObject(response.getData(), RedEnvelopeBean.class);
                        // The dialog is dismissed only on success, so after a failure it stays
                        // open for another try.
                        Dialog_RedEnvelope.dismiss();

                        // The new envelope is selected before the reload, so the updatePrice that
                        // runs at the end of updateView applies it right away.
                        curSelectRedEnvelope = redEnvelopeBean;
                        payInsure(mInsureNum); // 激活红包后，刷新数据并将刚激活的红包设置为选中
                    }

                    @Override
                    public void onFailed(ResponseBean response) {
                        showToast(response.getMsg());
                    }

                    @Override
                    public void onPreExecute(String msg) {
                        toShowProgressMsg();
                    }

                    @Override
                    public void onFinished(ResponseBean response) {
                        toCloseProgressMsg();
                    }
                }, rqs);
            }
        }
    };

    /**
     * Time in milliseconds of the last click that isClickQuick let through.
     */
    long curClickTime = 0;

    /**
     * Handles the submit response: a non-empty GatewayData means an external payment step is still
     * needed, otherwise the payment is already complete and the success lookup runs at once.
     */
    ResponseCallback payNetListener = new ResponseCallback() {

        @Override
        public void onAsyncParse(ResponseBean response) {

        }

        @Override
        public void onSuccess(ResponseBean response) {
            mPayOverBean = JsonUtils.parseObject(response.getData(), PayOverBean.class);
            if (mPayOverBean != null) {
                if (!TextUtils.isEmpty(mPayOverBean.GatewayData)) {
                    toThirdPay(mPayOverBean.GatewayData);
                } else {
                    getPaySuccessInfo();
                    // Keeps the pay button disabled on later onResume calls, since this order is
                    // already paid.
                    tagLockScreen = false;
                }
            }
        }

        @Override
        public void onFailed(ResponseBean response) {
            showToast(response.getMsg());
            // Re-enables the pay button that onClick disabled before submitting.
            setLockScreen(true);
        }

        @Override
        public void onPreExecute(String msg) {
            toShowProgressMsg();
        }

        @Override
        public void onFinished(ResponseBean response) {
            toCloseProgressMsg();
        }
    };

    /**
     * Despite the name, true enables the pay button and false disables it.
     */
    final void setLockScreen(boolean flag) {
        rlayout_insure_pay.setEnabled(flag);
    }

    /**
     * Cache of the order detail; once it is set, further taps open the detail screen without
     * another request.
     */
    UserInsDetailRps insOrderDetail = null;

    /**
     * Fetches the detail by the order's InsureNums only when nothing is cached; if parsing returns
     * null, toOrderDetail does nothing and the next tap fetches again.
     */
    private void getOrderDetail() {
        if (insOrderDetail == null) {
            PolicyApi.getInstance(mContext).getInsureDetail(new ResponseCallback() {

                @Override
                public void onAsyncParse(ResponseBean response) {

                }

                @Override
                public void onSuccess(ResponseBean response) {
                    insOrderDetail = JsonUtils.parseObject(response.getData(), UserInsDetailRps.class);
                    toOrderDetail();
                }

                @Override
                public void onFailed(ResponseBean response) {
                    showToast(response.getMsg());
                }

                @Override
                public void onPreExecute(String msg) {
                    toShowProgressMsg();
                }

                @Override
                public void onFinished(ResponseBean response) {
                    toCloseProgressMsg();
                }
            }, insurePayBean.InsureNums);
        } else {
            toOrderDetail();
        }
    }

    final void toOrderDetail() {
        if (insOrderDetail != null) {
            putExtra("intent_data", insOrderDetail);
            startActivity(ACT_PayOrderDetail.class);
        }
    }

    /**
     * Picks the channel from the same row selection that set OnlinePaymentId: a selected WeChat
     * row parses the gateway data into a WeChat request, anything else hands the raw data to
     * PayLauncher along with aliPayHandler.
     */
    final void toThirdPay(String data) {
        try {
            if (llayout_insure_pay_wx.isSelected()) {
                WeixinPayBean wb = WeixinPayBean.parser(data);
                sendPayReq(wb);
            } else {
                PayLauncher.startPayment(data, this, aliPayHandler);
            }
        } catch (Exception e) {
            // Parse or launch errors are only logged; no toast is shown.
            if (llayout_insure_pay_wx.isSelected()) {
                L.d("微信支付解析数据错误");
            } else {
                L.d("支付宝支付解析数据错误");
            }
            e.printStackTrace();
        }
    }

    /**
     * Receives the WeChat result broadcast that sendPayReq registers for; a code extra of 0 counts
     * as success, and a missing extra defaults to -1, which counts as failure.
     */
    private BroadcastReceiver mPayResultBR = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent data) {
            if (data != null) {
                int code = data.getIntExtra("code", -1);
                if (code == 0) {
                    getPaySuccessInfo();
                } else {
                    showToast("支付失败");
                }

                // The button is re-enabled after both success and failure, because the user may
                // return here either way.
                setLockScreen(true);
            }
        }

    };

    /**
     * 支付宝支付handler
     */
    @SuppressLint("HandlerLeak")
    Handler aliPayHandler = new Handler() {

        // Receives the result message that PayLauncher sends back for the Alipay path.
        public void handleMessage(Message msg) {
            String resultInfo = msg.toString();
            // Message.toString includes the obj's text, so messages without these markers are
            // ignored and leave the button disabled.
            if (resultInfo.contains("memo") || resultInfo.contains("result")) {
                int resultCode = PayResultCodes.parseResultCode(msg.obj
                        .toString());
                // 9000 is the only code that leads to the success lookup; the three other listed
                // codes show their own message from PayResultCodes, and every other code shows a
                // generic failure toast.
                switch (resultCode) {
                    case 9000: {
                        getPaySuccessInfo();
                        break;
                    }
                    case 6001: {
                        showToast(PayResultCodes.getResultMessage("6001"));
                        break;
                    }
                    case 6002: {
                        showToast(PayResultCodes.getResultMessage("6002"));
                        break;
                    }
                    case 4000: {
                        showToast(PayResultCodes.getResultMessage("4000"));
                        break;
                    }
                    default:
                        showToast("支付失败");
                        break;
                }

                super.handleMessage(msg);

                setLockScreen(true);
            }
        }

        ;
    };

    /**
     * 微信支付
     */
    private void sendPayReq(WeixinPayBean bean) {
        // The request is built before the install check, so a bad bean throws here and is caught
        // by toThirdPay.
        PayReq req = bean.toPayReq();
        api = WXAPIFactory.createWXAPI(this, WeixinPayBean.appid, false);

        // Without WeChat installed nothing is sent and no receiver is registered; the pay button
        // stays disabled until onResume re-enables it.
        if (!api.isWXAppInstalled()) {
            // 提醒用户没有安装微信
            showToast("请安装微信客户端");
        } else {
            // Registered before sendReq so that the result broadcast, which carries this action,
            // cannot arrive before a receiver exists.
            registerReceiver(mPayResultBR, new IntentFilter(
                    "com.dradera.pay.action_result"));
            api.registerApp(WeixinPayBean.appid);
            api.sendReq(req);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_insure_pay;
    }

    /**
     * Reads the order bean and the insure number from the intent; the bean is required, while the
     * insure number is only used later when payInsure reloads the order after activation or
     * unfreezing.
     */
    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });
        addLeftTextView(R.string.confirm_and_pay, null);

        // The request object is created before updateView, because updateView and updatePrice
        // write into it.
        mSubmitPayRqs = new SubmitPayRqs(mContext);
        insurePayBean = (InsurePayBean) getIntent().getSerializableExtra(
                "intent_data");
        mInsureNum = getIntent().getStringExtra("PayinsureNum");
        // The order number comes from the bean rather than an extra, so a missing bean leaves it
        // null and the screen closes.
        mOrderNum = insurePayBean != null ? insurePayBean.OrderNum : null;
        if (insurePayBean != null) {
            updateView();
        } else {
            showToast("数据错误");
            finish();
        }
    }

    /**
     * Connects the bean and balance rows: it finds their freeze and select icons, enables them,
     * shows the frozen marker when a frozen amount is positive, and rebuilds both unlock dialogs.
     * updateView calls it each time, so the dialogs are replaced after a reload.
     */
    public void initGoldBeans_Balance() {
        // ***********************初始化金豆相关（选择、冻结button）start*******************
        stv_insure_pay_beans.setTag("GoldBean");
        // onClick tells the two rows apart by comparing the clicked view's tag with "GoldBean" and
        // "Balance", since the child ids are the same in both rows.
        iv_insure_pay_beans_frozen = (ImageView) stv_insure_pay_beans
                .findViewById(R.id.iv_unlockFrozen);
        iv_insure_pay_beans_choose = (ImageView) stv_insure_pay_beans
                .findViewById(R.id.iv_next);
        iv_insure_pay_beans_frozen.setEnabled(true);
        iv_insure_pay_beans_choose.setEnabled(true);
        iv_insure_pay_beans_frozen.setOnClickListener(this);
        iv_insure_pay_beans_choose.setOnClickListener(this);
        // ***********************初始化金豆相关（选择、冻结button）end*******************

        // ***********************初始化余额相关（选择、冻结button）start*******************
        stv_insure_pay_balance.setTag("Balance");
        iv_insure_balance_frozen = (ImageView) stv_insure_pay_balance
                .findViewById(R.id.iv_unlockFrozen);
        iv_insure_balance_choose = (ImageView) stv_insure_pay_balance
                .findViewById(R.id.iv_next);
        iv_insure_balance_frozen.setEnabled(true);
        iv_insure_balance_choose.setEnabled(true);
        iv_insure_balance_frozen.setOnClickListener(this);
        iv_insure_balance_choose.setOnClickListener(this);
        // ***********************初始化余额相关（选择、冻结button）end*******************


        // 分别判断金豆和余额是否被冻结
        // 控制冻结标记icon是否显示
        if (insurePayBean.FrozenGoldBean > 0) {
            // 显示冻结标记icon
            stv_insure_pay_beans.showFrozenIcon();
        } else {
            // 隐藏冻结标记icon
            stv_insure_pay_beans.hideFrozenIcon();
        }

        // Same rule as for beans: a frozen balance above zero shows the marker.
        if (insurePayBean.FrozenBalance > 0) {
            // 显示冻结标记icon
            stv_insure_pay_balance.showFrozenIcon();
        } else {
            // 隐藏冻结标记icon
            stv_insure_pay_balance.hideFrozenIcon();
        }

        // Confirming either dialog calls UnlockFrozenGoldBean with no SMS code, using 2 for beans
        // and 1 for balance, and on success that call reloads the whole order.
        Dialog_UnlockFrozenPayBeans = new UnlockFrozenDialog(this);// 解冻金豆弹出框
        Dialog_UnlockFrozenPayBeans.setCallback(new UnlockCallback() {

            @Override
            public void onClickButtonCallBack() {
                UnlockFrozenGoldBean(2, null);
                Dialog_UnlockFrozenPayBeans.dismiss();
            }
        });

        Dialog_UnlockFrozenBalances = new UnlockFrozenDialog(this);// 解冻余额弹出框
        Dialog_UnlockFrozenBalances.setCallback(new UnlockCallback() {

            @Override
            public void onClickButtonCallBack() {
                UnlockFrozenGoldBean(1, null);
                Dialog_UnlockFrozenBalances.dismiss();
            }
        });
    }

    /**
     * Connects the envelope row: its summary text opens the picker through onClick, and its
     * activate link opens the code entry dialog. The row starts with its activate part hidden, and
     * showPayWay reveals it only when the order has no envelope.
     */
    public void initRedEnvelope() {
        // 初始化红包相关（去使用、激活）
        stv_insure_pay_packet.setTag("RedEnvelope");
        tv_active_RedEnvelope = (TextView) stv_insure_pay_packet
                .findViewById(R.id.tv_active_RedEnvelope);
        tv_summary = (TextView) stv_insure_pay_packet
                .findViewById(R.id.tv_summary);
        tv_active_RedEnvelope.setEnabled(true);
        tv_summary.setEnabled(true);
        //去使用
        tv_summary.setOnClickListener(this);
        //激活
        tv_active_RedEnvelope
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The activation dialog is created once and reused; the check before show
                        // prevents stacking a second one.
                        if (Dialog_RedEnvelope == null) {
                            Dialog_RedEnvelope = new RedEnvelopeActivateDialog(
                                    mContext, null);
                            Dialog_RedEnvelope
                                    .setConfirmListener(mActiveRedEnvelopeListener);
                        }

                        if (Dialog_RedEnvelope != null
                                && !Dialog_RedEnvelope.isShowing()) {
                            Dialog_RedEnvelope.show();
                        }
                    }
                });


        stv_insure_pay_packet.hideRedEnvelope();
    }

    /**
     * resultCode -1 is Activity.RESULT_OK, so cancelled child screens leave the current choices
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            switch (requestCode) {
                case CODE_SEND_POLICY: {
                    InsurePayBean bean = (InsurePayBean) data
                            .getSerializableExtra("intent_data");
                    if (bean != null) {
                        // Only the shipping fields are copied, so the rest of the current order
                        // bean, such as balances and envelopes, stays as loaded.
                        insurePayBean.ExpreAddress = bean.ExpreAddress;
                        insurePayBean.ExpreName = bean.ExpreName;
                        insurePayBean.ExpreTelephone = bean.ExpreTelephone;
                        insurePayBean.isSelectSendPolicy = bean.isSelectSendPolicy;
                        if (insurePayBean.isSelectSendPolicy) {

                            stv_insure_pay_send_policy.setSummaryText(insurePayBean.ExpreAddress + "\n"
                                    + insurePayBean.ExpreName + "(" + bean.ExpreTelephone + ")");
                        } else {
                            stv_insure_pay_send_policy.setSummaryText("不寄送");
                        }
                        // The request's shipping fields must be updated before updatePrice,
                        // because freight depends on isSelectSendPolicy.
                        packSendPolicy();
                        updatePrice();
                    }
                }
                break;
                case CODE_RED_ENVELOPE: {

                    // The picker signals "no envelope" with a null intent, which clears the
                    // selection.
                    if (data != null) {
                        curSelectRedEnvelope = (RedEnvelopeBean) data
                                .getSerializableExtra("intent_data");
                    } else {
                        curSelectRedEnvelope = null;
                    }

                    updatePrice();
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Drops clicks that come less than 500 ms after the last accepted one. Rejected clicks do not
     * move the timestamp, so a steady stream of taps 300 ms apart lets every other tap through.
     */
    private boolean isClickQuick() {
        if (System.currentTimeMillis() - curClickTime < 500) {
            return true;
        } else {
            curClickTime = System.currentTimeMillis();
        }

        return false;
    }

    /**
     * Programmatic performClick calls from showPayWay also pass through here, so they too start a
     * 500 ms window.
     */
    @Override
    public void onClick(View v) {
        if (isClickQuick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.llayout_insure_pay_title:
                getOrderDetail();
                break;
            case R.id.stv_insure_pay_send_policy:
                putExtra("intent_data", insurePayBean);
                startActivityForResult(ACT_SendPolicy.class,
                        CODE_SEND_POLICY);

                break;
            case R.id.llayout_insure_pay_alipay:
                llayout_insure_pay_alipay.setSelected(true);
                llayout_insure_pay_wx.setSelected(false);

                // Ids 1 and 12 match the Alipay and WeChat cases in showPayWay; the choice is also
                // set again when submitting.
                mSubmitPayRqs.OnlinePaymentId = 1;
                break;
            case R.id.llayout_insure_pay_wx:
                llayout_insure_pay_alipay.setSelected(false);
                llayout_insure_pay_wx.setSelected(true);

                mSubmitPayRqs.OnlinePaymentId = 12;
                break;
            case R.id.rlayout_insure_pay:
                // 勾选线上支付方式
                if (llayout_serial_pay.isShown()) {
                    // A visible serial row makes this a serial payment with id 8, and an empty
                    // field stops the submission before anything is sent.
                    String serial = et_serial_pay.getText().toString();
                    if (TextUtils.isEmpty(serial)) {
                        showToast("请输入序列号");
                        return;
                    } else {
                        mSubmitPayRqs.OnlinePaymentId = 8;
                        mSubmitPayRqs.SerialNum = serial;
                    }

                } else if (llayout_insure_pay_third.isShown()) {

                    // When neither row is selected, the earlier value of OnlinePaymentId is kept.
                    if (llayout_insure_pay_wx.isSelected()) {
                        mSubmitPayRqs.OnlinePaymentId = 12;
                    } else if (llayout_insure_pay_alipay.isSelected()) {
                        mSubmitPayRqs.OnlinePaymentId = 1;
                    }

                } else {
                    // Id 0 is sent when neither the serial row nor the third-party section is
                    // shown, for example when balance, beans and envelope cover the whole price.
                    mSubmitPayRqs.OnlinePaymentId = 0;
                }

                // Shipping requires an address, a name and a phone number before submitting.
                if (mSubmitPayRqs.IsExpressSend) {
                    if (!sendPolicyInfoIsOver()) {
                        showToast("请输入寄送信息");
                        return;
                    }
                }

                // Rounds the balance to avoid sending floating-point leftovers from the
                // subtractions in updateBalance.
                mSubmitPayRqs.Balance = MoneyUtils.round(mSubmitPayRqs.Balance);
                // The button is disabled before the request, and only a failed callback or a
                // payment result enables it again.
                setLockScreen(false);
                ProductApi.getInstance(mContext).submitPay(payNetListener, mSubmitPayRqs);
                break;
            case R.id.tv_summary:
                // 去选择红包界面
                putExtra("intent_data", insurePayBean.OrderNum);
                // The price passed is price_to_pay after freight, discount and beans but before
                // any envelope, which the picker compares with each envelope's threshold; the
                // current id lets it preselect an envelope.
                putExtra("price", price_to_pay);
                if (curSelectRedEnvelope != null) {
                    putExtra("id", curSelectRedEnvelope.RedEnvelopeId); // 选择红包 id
                }
                startActivityForResult(ACT_PayByRedEnvelope.class,
                        CODE_RED_ENVELOPE);
                break;
            case R.id.iv_unlockFrozen://解冻按钮，除金豆冻结信息

                // The dialog message is filled with the current frozen amount each time before it
                // is shown.
                if (TextUtils.equals(((String) v.getTag()), "GoldBean")) {
                    if ((Dialog_UnlockFrozenPayBeans != null)
                            && (!Dialog_UnlockFrozenPayBeans.isShowing())) {
                        Dialog_UnlockFrozenPayBeans
                                .setMessage2(getString(
                                        R.string.unlock_frozen_beans_instruction,
                                        insurePayBean.FrozenGoldBean));
                        Dialog_UnlockFrozenPayBeans.show();
                    }
                } else if (TextUtils.equals(((String) v.getTag()), "Balance")) {
                    if ((Dialog_UnlockFrozenBalances != null)
                            && (!Dialog_UnlockFrozenBalances.isShowing())) {
                        Dialog_UnlockFrozenBalances.setMessage2(getString(
                                R.string.unlock_frozen_balance_instruction,
                                Float.toString(insurePayBean.FrozenBalance)));
                        Dialog_UnlockFrozenBalances.show();
                    }

                }
                break;

            // Toggling either select icon changes which deductions apply, so the whole price chain
            // is recomputed.
            case R.id.iv_next:
                if (TextUtils.equals(((String) v.getTag()), "GoldBean")) {
                    iv_insure_pay_beans_choose.setSelected(!iv_insure_pay_beans_choose.isSelected());
                } else if (TextUtils.equals(((String) v.getTag()), "Balance")) {
                    iv_insure_balance_choose.setSelected(!iv_insure_balance_choose.isSelected());
                }
                updatePrice();
                break;

            default:
                break;
        }
    }

    /**
     * When no dialog is showing, Back goes to the exit confirmation and the key is consumed;
     * otherwise the default handling runs and closes the dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || isDialogShowing()) {
            return super.onKeyDown(keyCode, event);
        } else {
            close();
        }

        return true;
    }

    /**
     * Applies tagLockScreen, so returning from an external payment app re-enables the button
     * unless the order was already paid.
     */
    @Override
    public void onResume() {
        super.onResume();
        setLockScreen(tagLockScreen);
    }

    /**
     * The order matters: updateAllPrice resets price_to_pay, freight and discount adjust it, beans
     * need freight's visibility, packet checks the envelope threshold against the price after
     * beans, balance uses that price, and third-party pay subtracts the balance that was just set.
     */
    final void updatePrice() {
        updateAllPrice();
        updateFreight();
        updateFree();
        updateBeans();
        updatePacket();
        updateBalance();
        updateThirdPayPrice();
    }

    /**
     * Every recomputation starts again from the premium, so the steps below can add and subtract
     * freely without piling up.
     */
    private void updateAllPrice() {

        stv_insure_pay_price_all.setSummaryText(getString(R.string.pro_list_price_1,
                MoneyUtils.format(insurePayBean.Premium)));
        price_to_pay = insurePayBean.Premium;

    }

    /**
     * A flat 15 is added only when shipping is chosen and the premium is under 300; for example a
     * premium of 200 gives 215, while 300 gives 300.
     */
    private void updateFreight() {

        if (insurePayBean.isSelectSendPolicy ==true && insurePayBean.Premium < 300) {

            stv_insure_pay_freight.setVisibility(View.VISIBLE);
            line_insure_pay_freight.setVisibility(View.VISIBLE);
            price_to_pay = price_to_pay + 15;
        } else {

            stv_insure_pay_freight.setVisibility(View.GONE);
            line_insure_pay_freight.setVisibility(View.GONE);
        }
    }

    /**
     * The full-reduction discount is shown as a negative line and taken off the running price; 215
     * with a discount of 10 gives 205.
     */
    private void updateFree() {

        // 优惠金额
        if (insurePayBean.FullReductionPrice > 0) {
            stv_insure_pay_free.setVisibility(View.VISIBLE);
            line_insure_pay_free.setVisibility(View.VISIBLE);
            stv_insure_pay_free.setSummaryText("-"
                    + MoneyUtils.format(insurePayBean.FullReductionPrice));

            price_to_pay = price_to_pay - insurePayBean.FullReductionPrice;
        } else {

            stv_insure_pay_free.setVisibility(View.GONE);
            line_insure_pay_free.setVisibility(View.GONE);
        }
    }

    /**
     * The bean count used is the smaller of the user's GoldCount and the cap for the current
     * price; for example at 205 with freight, the cap is (205 - 15) * 100 = 19000, so 5000 beans
     * take 50 off and leave 155. The int cast drops fractions, so 12.345 caps at 1234 beans.
     */
    private void updateBeans() {
        // 金豆，一百金豆可抵一元人民币
        if (iv_insure_pay_beans_choose.isSelected()) {
            int maxDeductBeans = (int) (price_to_pay * 100); // 使用金豆上限，运费不能用金豆抵扣

            // Freight visibility comes from updateFreight, which must have run earlier in this
            // pass.
            if (stv_insure_pay_freight.getVisibility() == View.VISIBLE) {
                maxDeductBeans = (int) ((price_to_pay - 15) * 100); // 使用金豆上限
            }

            // 最大可抵扣的金豆数量
            mSubmitPayRqs.Gold = insurePayBean.GoldCount;
            if (insurePayBean.GoldCount > maxDeductBeans) {
                mSubmitPayRqs.Gold = maxDeductBeans;
            }

            price_to_pay = price_to_pay - mSubmitPayRqs.Gold / (double) 100;

            // 判断金豆是否冻结
            if (insurePayBean.FrozenGoldBean > 0) {
                stv_insure_pay_beans.setSummaryText(Html.fromHtml(getString(R.string.pay_by_beans_frozen,
                        MoneyUtils.format(mSubmitPayRqs.Gold / (double) 100),
                        insurePayBean.GoldCount - mSubmitPayRqs.Gold)));
            } else {
                stv_insure_pay_beans.setSummaryText(Html.fromHtml(getString(R.string.pay_by_beans,
                        MoneyUtils.format(mSubmitPayRqs.Gold / (double) 100),
                        insurePayBean.GoldCount - mSubmitPayRqs.Gold)));
            }
        } else {
            // When beans are not selected, none are sent and the summary shows the full count as
            // remaining.
            mSubmitPayRqs.Gold = 0;
            // 判断金豆是否冻结
            if (insurePayBean.FrozenGoldBean > 0) {
                stv_insure_pay_beans.setSummaryText(Html.fromHtml(getString(R.string.pay_by_beans_frozen,
                        MoneyUtils.format(0),
                        insurePayBean.GoldCount)));
            } else {
                stv_insure_pay_beans.setSummaryText(Html.fromHtml(getString(R.string.pay_by_beans, MoneyUtils.format(0),
                        insurePayBean.GoldCount)));
            }

        }
    }

    /**
     * The balance deduction is the remaining price, less the envelope when its threshold is met,
     * capped at the available balance. For example 155 with a 20 envelope needing 100 gives 135,
     * and a balance of 100 caps it at 100, leaving 0. The four summary strings depend on whether
     * the balance is zero and whether a frozen part exists.
     */
    private void updateBalance() {
        if (iv_insure_balance_choose.isSelected()) {
            // 抵扣余额
            mSubmitPayRqs.Balance = price_to_pay;

            // The envelope does not change price_to_pay itself; it is subtracted here and again in
            // updateThirdPayPrice, so both see the same amount.
            if (curSelectRedEnvelope != null) {

                if (price_to_pay >= curSelectRedEnvelope.CostLessPrice) {
                    mSubmitPayRqs.Balance = price_to_pay
                            - curSelectRedEnvelope.Price;
                }

            }

            if (insurePayBean.Balance < mSubmitPayRqs.Balance) {
                mSubmitPayRqs.Balance = insurePayBean.Balance;
            }

            // The summary variants differ only in their string resource; each shows the amount
            // used and the balance left.
            if (insurePayBean.Balance == 0) {

                if (insurePayBean.FrozenBalance > 0) {
                    String text = getString(
                            R.string.pay_by_balance_nobalance_frozen,
                            MoneyUtils.format(mSubmitPayRqs.Balance),
                            MoneyUtils.format(insurePayBean.Balance
                                    - mSubmitPayRqs.Balance));
                    stv_insure_pay_balance.setSummaryText(Html.fromHtml(text));
                } else {
                    String text = getString(R.string.pay_by_balance_nobalance,
                            MoneyUtils.format(mSubmitPayRqs.Balance),
                            MoneyUtils.format(insurePayBean.Balance
                                    - mSubmitPayRqs.Balance));
                    stv_insure_pay_balance.setSummaryText(Html.fromHtml(text));
                }


            } else {
                if (insurePayBean.FrozenBalance > 0) {
                    String text = getString(R.string.pay_by_balance_forzen,
                            MoneyUtils.format(mSubmitPayRqs.Balance),
                            MoneyUtils.format(insurePayBean.Balance
                                    - mSubmitPayRqs.Balance));
                    stv_insure_pay_balance.setSummaryText(Html.fromHtml(text));
                } else {
                    String text = getString(R.string.pay_by_balance,
                            MoneyUtils.format(mSubmitPayRqs.Balance),
                            MoneyUtils.format(insurePayBean.Balance
                                    - mSubmitPayRqs.Balance));
                    stv_insure_pay_balance.setSummaryText(Html.fromHtml(text));
                }

            }
        } else {

            // When the balance is not selected, the request carries 0 and the summary shows the
            // whole balance as unused.
            mSubmitPayRqs.Balance = 0.0;
            if (insurePayBean.Balance == 0) {

                if (insurePayBean.FrozenBalance > 0) {
                    String text = getString(
                            R.string.pay_by_balance_nobalance_frozen,
                            MoneyUtils.format(0), MoneyUtils.format(insurePayBean.Balance));
                    stv_insure_pay_balance.setSummaryText(Html.fromHtml(text));
                } else {
                    String text = getString(R.string.pay_by_balance_nobalance,
                            MoneyUtils.format(0), MoneyUtils.format(insurePayBean.Balance));
                    stv_insure_pay_balance.setSummaryText(Html.fromHtml(text));
                }


            } else {
                if (insurePayBean.FrozenBalance > 0) {
                    String text = getString(R.string.pay_by_balance_forzen,
                            MoneyUtils.format(0), MoneyUtils.format(insurePayBean.Balance));
                    stv_insure_pay_balance.setSummaryText(Html.fromHtml(text));
                } else {
                    String text = getString(R.string.pay_by_balance,
                            MoneyUtils.format(0), MoneyUtils.format(insurePayBean.Balance));
                    stv_insure_pay_balance.setSummaryText(Html.fromHtml(text));
                }

            }
        }
    }

    /**
     * Checks the selected envelope against the price after beans. Below its CostLessPrice a modal
     * dialog asks the user either to drop the envelope or to stop using beans, which raises the
     * price and may reach the threshold; otherwise the envelope id goes into the request.
     */
    private void updatePacket() {
        // 红包
        if (curSelectRedEnvelope != null) {
            if (price_to_pay < curSelectRedEnvelope.CostLessPrice) {
                // The dialog is built once and reused; it keeps its listener, which reads the
                // current fields when clicked.
                if (mCanotUseDialog == null) {
                    mCanotUseDialog = SimpleDialog.createWithButton(mContext,
                            getString(R.string.can_not_use_red_recommend),
                            getString(R.string.continue_use_beat),
                            getString(R.string.cancel2),
                            new DialogButtonClickListener() {

                                @Override
                                public void onClick(HzBaseDialog dialog,
                                                    ButtonPosition position) {
                                    // The left button clears the envelope; the other button
                                    // deselects beans. Both then recompute, which runs this check
                                    // again.
                                    if (position == ButtonPosition.LEFT) {
                                        // 清空红包数据
                                        mSubmitPayRqs.RedPacketId = null;
                                        stv_insure_pay_packet
                                                .setSummaryText("未使用");

                                        curSelectRedEnvelope = null;
                                        tv_summary.setEnabled(true);
                                    } else {

                                        // 取消使用金豆
                                        iv_insure_pay_beans_choose
                                                .setSelected(false);
                                    }
                                    updatePrice();
                                    dialog.dismiss();
                                }
                            });
                }
                // Not cancelable, so the user must choose one of the two actions before the price
                // can settle.
                mCanotUseDialog.setCancelable(false);
                mCanotUseDialog.show();

            } else {
                mSubmitPayRqs.RedPacketId = curSelectRedEnvelope.RedEnvelopeId;
                stv_insure_pay_packet.setSummaryText("-" + MoneyUtils
                        .format(curSelectRedEnvelope.Price));
                tv_summary.setEnabled(true);
                stv_insure_pay_packet.setNextImageVisibility(View.VISIBLE);
            }

        } else {
            // With no envelope selected, the request carries none; the summary is reset only when
            // the order has envelopes, so the "no envelope" text set in showPayWay stays.
            mSubmitPayRqs.RedPacketId = null;

            if (insurePayBean.HasRedEnvelope) {
                stv_insure_pay_packet.setSummaryText("未使用");
                tv_summary.setEnabled(true);
            }
        }
    }

    /**
     * Works out the amount left for third-party payment, which is price_to_pay less a qualifying
     * envelope less the balance deduction; continuing the example, 155 - 20 - 100 = 35.
     */
    private void updateThirdPayPrice() {

        // 三方支付
        thirdPrice = price_to_pay;
        if (curSelectRedEnvelope != null) {
            if (price_to_pay >= curSelectRedEnvelope.CostLessPrice) {
                thirdPrice = price_to_pay - curSelectRedEnvelope.Price;
            }
        }

        thirdPrice = thirdPrice - mSubmitPayRqs.Balance;

        // A serial payment covers the whole price, so the amount shown is forced to 0.
        if (llayout_serial_pay.getVisibility() == View.VISIBLE) {
            thirdPrice = 0;
        }

        // The formatted amount is split at its first '.' into whole and fractional parts, shown in
        // two text styles; if format gives "35.00", the parts are "35" and ".00".
        String priceStr = MoneyUtils.format(thirdPrice);
        if (!TextUtils.isEmpty(priceStr)) {
            int index = priceStr.indexOf(".");
            tv_insure_pay_price_1.setText(getString(R.string.pro_list_price_1,
                    priceStr.substring(0, index)));
            tv_insure_pay_price_2.setText(getString(R.string.pro_list_price_4,
                    priceStr.substring(index)));
            tv_insure_pay_price_1_all.setText(getString(R.string.pro_list_price_1,
                    priceStr.substring(0, index)));
            tv_insure_pay_price_2_all.setText(getString(R.string.pro_list_price_4,
                    priceStr.substring(index)));
        }

        if (thirdPrice > 0 && isHasThridPayWay) { // 如果金额>0且有线上支付方式，显示线上支付， 否则不显示
            llayout_insure_pay_third.setVisibility(View.VISIBLE);
        } else {
            llayout_insure_pay_third.setVisibility(View.GONE);
        }
    }

    /**
     * 显示可用的支付方式
     */
    public void showPayWay(int payWayId) {

        // Each id reveals one row; account-based rows (envelope, beans, balance) stay hidden when
        // UserManager reports account payment disabled.
        switch (payWayId) {
            case 8: // 奖励序列号
                llayout_serial_pay.setVisibility(View.VISIBLE);
                // The serial row replaces the price summary.
                llayout_price.setVisibility(View.GONE);
                break;

            case 9: // 红包

                if (!UserManager.getInstance(mContext).isAccountPayDisabled()) {
                    stv_insure_pay_packet.setVisibility(View.VISIBLE);
                    line_insure_pay_packet.setVisibility(View.VISIBLE);
                    // With no envelope available, the picker is disabled and the activate part is
                    // revealed instead.
                    if (!insurePayBean.HasRedEnvelope) {
                        stv_insure_pay_packet.setSummaryText("没有可用红包");
                        stv_insure_pay_packet.setNextImageVisibility(View.INVISIBLE);
                        tv_summary.setEnabled(false);
                        stv_insure_pay_packet.showRedEnvelope();
                    }

                }
                break;

            case 10: // 金豆

                if (!UserManager.getInstance(mContext).isAccountPayDisabled()) {
                    stv_insure_pay_beans.setVisibility(View.VISIBLE);
                    line_insure_pay_beans.setVisibility(View.VISIBLE);

                    // The bean row is shown even with no beans, but its select icon is disabled.
                    if (insurePayBean.GoldCount <= 0) {
                        iv_insure_pay_beans_choose.setEnabled(false);
                    }
                }
                break;

            case 6: // 余额

                if (!UserManager.getInstance(mContext).isAccountPayDisabled()) {

                    stv_insure_pay_balance.setVisibility(View.VISIBLE);
                    line_insure_pay_balance.setVisibility(View.VISIBLE);

                    // 默认使用余额
                    if (insurePayBean.Balance > 0) {
                        // Balance is selected by default when there is some; otherwise its select
                        // icon is disabled so it cannot be turned on.
                        iv_insure_balance_choose.setSelected(true);
                    } else { // 没有余额 ，不默认勾选

                        iv_insure_balance_choose.setEnabled(false);
                    }
                }


                break;

            case 1: // 支付宝
            case 12: // 微信
                // Both ids share the third-party section; the divider shows only in the WeChat
                // case.
                llayout_insure_pay_third.setVisibility(View.VISIBLE);
                isHasThridPayWay = true;

                if (payWayId == 1) { // 支付宝
                    llayout_insure_pay_alipay.setVisibility(View.VISIBLE);
                    // The click goes through onClick, which selects the Alipay row and sets
                    // OnlinePaymentId to 1.
                    llayout_insure_pay_alipay.performClick();

                    line_payway.setVisibility(View.INVISIBLE);
                } else { // 微信
                    line_payway.setVisibility(View.VISIBLE);

                    llayout_insure_pay_wx.setVisibility(View.VISIBLE);

                    // WeChat is preselected only when the Alipay row is not already visible, that
                    // is, when id 1 did not come earlier in the list.
                    if (llayout_insure_pay_alipay.getVisibility() != View.VISIBLE) {
                        llayout_insure_pay_wx.performClick();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 寄送信息均不为空
     */
    public boolean sendPolicyInfoIsOver() {
        // All three shipping fields must be non-empty; null and "" count the same for
        // TextUtils.isEmpty.
        if (TextUtils.isEmpty(insurePayBean.ExpreAddress)
                || TextUtils.isEmpty(insurePayBean.ExpreName)
                || TextUtils.isEmpty(insurePayBean.ExpreTelephone)) {
            return false;
        }

        return true;
    }

    /**
     * 初始化基础数据
     */
    public void updateView() {
        // Runs at startup and again after each payInsure reload, rebuilding the header, gifts,
        // shipping row, payment rows and listeners from the current insurePayBean.
        if (insurePayBean != null) {
            tv_insure_pay_title.setText(insurePayBean.ProdName + " "
                    + insurePayBean.PlanName);
            tv_insure_pay_insurant.setText(getString(R.string.by_ins,
                    insurePayBean.Insurant));
            tv_insure_pay_time.setText(getString(R.string.deadline,
                    insurePayBean.DeadLineText));

            // 判断是否有赠品
            if (insurePayBean.FreeGold == 0
                    && insurePayBean.FreeRedEnvelopePrice == 0) {
                // The gift section hides only when both the bean gift and the envelope gift are
                // zero.
                llayout_insure_pay_zengpin.setVisibility(View.GONE);
            } else {
                llayout_insure_pay_zengpin.setVisibility(View.VISIBLE);
                if (insurePayBean.FreeGold > 0) {
                    tv_insure_pay_gift_beans.setVisibility(View.VISIBLE);
                    tv_insure_pay_gift_beans.setText(Html
                            .fromHtml(getString(
                                    R.string.text_black_and_gray,
                                    "金豆",
                                    "(" + insurePayBean.FreeGold + ")")));
                } else {
                    tv_insure_pay_gift_beans.setVisibility(View.GONE);
                }

                if (insurePayBean.FreeRedEnvelopePrice > 0) {
                    tv_insure_pay_gift_packet.setVisibility(View.VISIBLE);
                    tv_insure_pay_gift_packet.setText(Html
                            .fromHtml(getString(
                                    R.string.text_black_and_gray,
                                    "红包",
                                    "(x" + insurePayBean.FreeRedEnvelopePrice
                                            + ")")));
                } else {
                    tv_insure_pay_gift_packet.setVisibility(View.GONE);
                }
            }

            // 判断是否寄送保单
            if (insurePayBean.NeedPost == false && insurePayBean.SupportPost == false) {
                // 不寄送
                stv_insure_pay_send_policy.setVisibility(View.GONE);
                // With neither NeedPost nor SupportPost, the shipping rows are hidden and
                // isSelectSendPolicy is left as loaded.
                line_insure_pay_send_policy.setVisibility(View.GONE);
                llayout_insure_pay_send_policy.setVisibility(View.GONE);
            } else {
                // The shipping row opens ACT_SendPolicy only when shipping is needed or supported.
                stv_insure_pay_send_policy.setOnClickListener(this);

                if (insurePayBean.NeedPost == false) {
                    stv_insure_pay_send_policy.setSummaryText("不寄送");
                } else {
                    // Required shipping forces the selection on, so freight applies under the
                    // usual premium rule even before an address is entered.
                    insurePayBean.isSelectSendPolicy = true;

                    if (sendPolicyInfoIsOver()) {
                        stv_insure_pay_send_policy.setSummaryText(insurePayBean.ExpreAddress + "\n"
                                + insurePayBean.ExpreName + "(" + insurePayBean.ExpreTelephone + ")");
                    } else {
                        stv_insure_pay_send_policy.setSummaryText("请输入寄送信息");

                    }

                }

                // Copies the shipping choice into the request so a submission without visiting
                // ACT_SendPolicy still carries it.
                packSendPolicy();

            }
        }

        // These setups must run before showPayWay, which uses the icons and tv_summary they look
        // up.
        initGoldBeans_Balance();
        initRedEnvelope();
        //微信、支付宝支付相关
        llayout_insure_pay_alipay.setOnClickListener(this);
        llayout_insure_pay_wx.setOnClickListener(this);

        // All payment rows are hidden first, so a reload shows only the ways in the new PayWay
        // list.
        initPayWayView();

        // 可用的支付方式
        String payWay = insurePayBean.PayWay;
        // PayWay is a comma-separated list of ids such as "1,12,6"; each entry must be a decimal
        // integer or parseInt throws.
        String[] payWays = payWay.split(",");
        if (payWays != null) {
            for (String string : payWays) {
                showPayWay(Integer.parseInt(string));
            }
        }

        llayout_insure_pay_title.setOnClickListener(this);
        rlayout_insure_pay.setOnClickListener(this);

        // The order identifiers go into the request here, and updatePrice runs last because it
        // needs every row's visibility and selection already set.
        mSubmitPayRqs.InsureNum = insurePayBean.InsureNums;
        mSubmitPayRqs.OrderNum = insurePayBean.OrderNum;
        updatePrice();
    }

    /**
     * 初始化支付方式
     */
    private void initPayWayView() {
        // Hides every payment row and section that showPayWay can reveal, so that no row from an
        // earlier load stays visible.
        llayout_insure_pay_alipay.setVisibility(View.GONE);

        stv_insure_pay_packet.setVisibility(View.GONE);
        line_insure_pay_packet.setVisibility(View.GONE);

        stv_insure_pay_beans.setVisibility(View.GONE);
        line_insure_pay_beans.setVisibility(View.GONE);

        stv_insure_pay_balance.setVisibility(View.GONE);
        line_insure_pay_balance.setVisibility(View.GONE);

        llayout_insure_pay_wx.setVisibility(View.GONE);

        llayout_insure_pay_third.setVisibility(View.GONE);

        llayout_serial_pay.setVisibility(View.GONE);
    }

    /**
     * 包装寄送信息
     */
    private void packSendPolicy() {
        // Copies the shipping choice and contact fields from the order bean into the submit
        // request; it runs after every change to them.
        mSubmitPayRqs.IsExpressSend = insurePayBean.isSelectSendPolicy;
        mSubmitPayRqs.ExpressAddress = insurePayBean.ExpreAddress;
        mSubmitPayRqs.ExpressMobile = insurePayBean.ExpreTelephone;
        mSubmitPayRqs.ExpressName = insurePayBean.ExpreName;
    }

    /**
     * Confirms before leaving; only the right-hand button finishes the screen, and the left one
     * just closes the dialog.
     */
    public void close() {
        SimpleDialog.createWithButton(mContext, "是否退出支付？", "取消", "确定",
                new DialogButtonClickListener() {

                    @Override
                    public void onClick(HzBaseDialog dialog, ButtonPosition position) {
                        dialog.dismiss();
                        if (position == ButtonPosition.RIGHT) {
                            finish(AnimType.RIGHT_OUT);
                        }
                    }
                }).show();
    }

    /**
     * 解锁冻结的金豆、余额，urlType1：解锁余额，2：解锁金豆
     */
    public void UnlockFrozenGoldBean(int urlType, String smsCode) {
        // Sends the unlock request with the given type and code; this request shows no progress
        // indicator.
        ProductApi.getInstance(mContext).unlockFrozen(new ResponseCallback() {

            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onSuccess(ResponseBean response) {
                showToast(response.getMsg());
                // A successful unlock reloads the order so the freed amounts show up in balance
                // and beans.
                payInsure(mInsureNum);
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onPreExecute(String msg) {
            }

            @Override
            public void onFinished(ResponseBean response) {
            }
        }, urlType, smsCode);

    }

    /**
     * 立即支付请求
     */
    public void payInsure(String insureNum) {
        // Reloads the order by insure number and rebuilds the screen through updateView; a null
        // parse closes the screen.
        ProductApi.getInstance(mContext).payInsure(new ResponseCallback() {

            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onSuccess(ResponseBean response) {
                // Replaces the shared order bean, so every later price step reads the reloaded
                // amounts.
                insurePayBean = JsonUtils.parseObject(response.getData(), InsurePayBean.class);
                if (insurePayBean != null) {
                    updateView();
                } else {
                    showToast("数据错误");
                    finish();
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }
        }, insureNum);
    }

    /**
     * Looks up the finished payment by the BsId from the last submit response, so it depends on
     * mPayOverBean being set by payNetListener first; on success it opens ACT_PaySuccess with the
     * order number.
     */
    public void getPaySuccessInfo() {
        // 获取支付成功界面回去数据
        ProductApi.getInstance(mContext).getPaySuccessInfo(new ResponseCallback() {

            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onSuccess(ResponseBean response) {

                PaySuccessBean paySuccessBean = JsonUtils.parseObject(response.getData(),
                        PaySuccessBean.class);

                if (paySuccessBean != null) {
                    putExtra("intent_data", paySuccessBean.OrderNum);
                    startActivity(ACT_PaySuccess.class);
                }

            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());

                // A failed lookup re-enables the pay button.
                setLockScreen(true);
            }

            @Override
            public void onPreExecute(String msg) {
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }
        }, mPayOverBean.BsId);
    }
}

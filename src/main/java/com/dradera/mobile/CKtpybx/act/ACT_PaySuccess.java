/*
 * Shows the result screen after an order is paid. init reads the order id and payment type from
 * the launching intent and picks one of two layouts: bank withholding gets a submitted status with
 * instructions, and any other type gets the amount and gift rows. It then fetches the order
 * detail. A successful response is stored in mOrderInfo and fills the price and up to three gift
 * rows. Clicks go through onClick to the order detail, the main tab screen, a phone call, an
 * online counselor chat or one of four share targets; the order detail, chat link and share
 * content all read mOrderInfo, which is set only by that response.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.widget.PriceView;
import com.dradera.mobile.app.widget.ShareDialog;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.AppOderDetailBean;
import com.dradera.mobile.CKtpybx.bean.PaymentGiveInfo;
import com.dradera.mobile.CKtpybx.bean.ShareInfo;
import com.dradera.mobile.CKtpybx.bean.pay.Currency;
import com.dradera.mobile.CKtpybx.bean.pay.PaymentType;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.MyAdviserSimple;
import com.dradera.mobile.CKtpybx.utils.UserManager;

import java.util.List;

public class ACT_PaySuccess extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.llayout_pay_success_status)
    LinearLayout llayout_pay_success_status;
    @ViewInject(id = R.id.tv_read_insure_detail)
    TextView tv_read_insure_detail;

    @ViewInject(id = R.id.rlayout_pay_success)
    RelativeLayout rlayout_pay_success;// 是否支付成功
    @ViewInject(id = R.id.price_view)
    PriceView price_view;
    @ViewInject(id = R.id.line_pay_success_1)
    View line_pay_success_1;
    @ViewInject(id = R.id.line_pay_success_2)
    View line_pay_success_2;
    @ViewInject(id = R.id.llayout_pay_success_gift)
    LinearLayout llayout_pay_success_gift;// 送礼情况
    @ViewInject(id = R.id.llayout_pay_success_gift_1)
    LinearLayout llayout_pay_success_gift_1;
    @ViewInject(id = R.id.llayout_pay_success_gift_2)
    LinearLayout llayout_pay_success_gift_2;
    @ViewInject(id = R.id.llayout_pay_success_gift_3)
    LinearLayout llayout_pay_success_gift_3;
    @ViewInject(id = R.id.tv_pay_success_gift_title_1)
    TextView tv_pay_success_gift_title_1;
    @ViewInject(id = R.id.tv_pay_success_gift_value_1)
    TextView tv_pay_success_gift_value_1;
    @ViewInject(id = R.id.tv_pay_success_gift_title_2)
    TextView tv_pay_success_gift_title_2;
    @ViewInject(id = R.id.tv_pay_success_gift_value_2)
    TextView tv_pay_success_gift_value_2;
    @ViewInject(id = R.id.tv_pay_success_gift_title_3)
    TextView tv_pay_success_gift_title_3;
    @ViewInject(id = R.id.tv_pay_success_gift_value_3)
    TextView tv_pay_success_gift_value_3;

    @ViewInject(id = R.id.llayout_pay_success_instrution)
    LinearLayout llayout_pay_success_instrution; // 说明
    @ViewInject(id = R.id.tv_pay_success_instrution)
    TextView tv_pay_success_instrution;
    @ViewInject(id = R.id.tv_pay_success_instrution_1)
    TextView tv_pay_success_instrution_1;
    @ViewInject(id = R.id.tv_pay_success_instrution_2)
    TextView tv_pay_success_instrution_2;

    @ViewInject(id = R.id.tv_back_to_index)
    TextView tv_back_to_index;
    @ViewInject(id = R.id.iv_share_to_weixin)
    ImageView iv_share_to_weixin;
    @ViewInject(id = R.id.iv_share_to_frient)
    ImageView iv_share_to_frient;
    @ViewInject(id = R.id.iv_share_to_qq)
    ImageView iv_share_to_qq;
    @ViewInject(id = R.id.iv_share_to_zone)
    ImageView iv_share_to_zone;

    /**
     * Null until getOrderDetail gets a response; each success callback replaces it, with null if
     * the data does not parse.
     */
    AppOderDetailBean mOrderInfo;

    /**
     * Because super is not called, the back key never finishes this activity, so the user leaves
     * through tv_back_to_index or the order-detail link.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_read_insure_detail:
                // Each tracked click is reported twice with the same event key, once through
                // mobClickEvent and once through DraderaClickEvent.
                mobClickEvent("ZFCG_CKDDXQ");
                DraderaClickEvent("ZFCG_CKDDXQ");

                toOrderDetail();
                break;
            case R.id.tv_back_to_index:
                mobClickEvent("ZFCG_FHSY");
                DraderaClickEvent("ZFCG_FHSY");

                toMain();
                break;
            case R.id.tv_pay_success_instrution_1:
                FileUtils.callPhone(mContext, getString(R.string.service_tel));

                break;
            case R.id.tv_pay_success_instrution_2:
                // The chat address is not held locally; it is requested on each tap and opened
                // from the success callback.
                requestCounselorData();
                break;

            case R.id.iv_share_to_weixin:
                // All four share targets use the dialog from getShareUtils, so content built on
                // the first tap is reused for later taps.
                getShareUtils().performWxClick();

                break;
            case R.id.iv_share_to_frient:
                getShareUtils().performWxFriendClick();

                break;
            case R.id.iv_share_to_qq:
                getShareUtils().performQqClick();

                break;
            case R.id.iv_share_to_zone:
                getShareUtils().performQzoneClick();

                break;
            default:
                break;
        }
    }

    /**
     * A progress message is shown before the request and closed in onFinished whatever the
     * outcome; a failure shows the server's message. If the data does not parse, nothing else
     * happens. An exception thrown while building or opening the chat link is caught and shown as
     * a toast.
     */
    private void requestCounselorData() {
        ApiClient.getInstance(mContext).getCounselorInfo(new ResponseCallback() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onSuccess(ResponseBean response) {
                MyAdviserSimple bean = JsonUtils.fromJson(response.getData(), MyAdviserSimple.class);
                if (bean != null) {
                    try {
                        toChat(bean.ChartUrl, getString(R.string.pro_detail_chat_online));
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据异常");
                    }
                }
            }

            @Override
            public void onAsyncParse(ResponseBean jsonObject) {
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_pay_success_v2;
    }

    /**
     * Sends the request through RequestManager with the user's token and the order number, and
     * shows progress in the same way as requestCounselorData.
     */
    void getOrderDetail(String order_num) {
        RequestManager.getInstance(mContext).request(new ResponseCallback() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onSuccess(ResponseBean response) {
                mOrderInfo = JsonUtils.fromJson(response.getData(), AppOderDetailBean.class);
                if (mOrderInfo != null) {
                    price_view.setPrice(mOrderInfo.totalBuyPrice);
                    // The gift rows are filled whichever layout init chose, because the request is
                    // made for both payment types.
                    updateView(mOrderInfo.paymentGiveInfos);

                }
            }

            @Override
            public void onAsyncParse(ResponseBean jsonObject) {
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }
        }, UserManager.getInstance(mContext).getUserToken(), order_num);
    }

    /**
     * Null until getShareUtils builds its content without an exception; from then on the same
     * instance is returned.
     */
    ShareDialog mShareDialog;

    /**
     * Built once and cached, so sharing keeps whatever mOrderInfo held on first successful use. If
     * the order detail has not arrived or has no insurance entries, the exception is logged and an
     * uncached dialog gets a ShareInfo with only the fields set before the failure.
     */
    public ShareDialog getShareUtils() {
        // Title, content and link all come from the first insurance entry only: its product name,
        // then its product id and plan id for the link.
        if (mShareDialog == null) {
            // 分享初始化
            ShareInfo info = new ShareInfo();
            try {
                info.setTitle(mOrderInfo.insuranceInfos.get(0).productPlatformName);
                info.setContent(getString(R.string.pay_success_share_content, mOrderInfo.insuranceInfos.get(0).productPlatformName));
                info.setImageUrl("http://images.example/short/h5/icon/logo1140.png");

                info.setClickLink(getString(R.string.pro_detail_share_to_h5, mOrderInfo.insuranceInfos.get(0).productPlatformId, mOrderInfo.insuranceInfos.get(0).planPlatformId));
            } catch (Exception e) {
                e.printStackTrace();
                // Returning without storing the dialog means the next call tries again, so order
                // data that arrives later can still be used.
                return new ShareDialog(mContext, info);
            }

            mShareDialog = new ShareDialog(mContext, info);
        }
        return mShareDialog;
    }

    @Override
    public void init() {
        // intent_data carries the order id and intent_data2 the payment type value; when the extra
        // is missing the type is 0.
        String order_id = getIntent().getStringExtra("intent_data");

        int type = getIntent().getIntExtra("intent_data2", 0);

        // Bank withholding is not settled at this point, so the title says the order was submitted
        // and the instructions replace the amount and gifts.
        if (type == PaymentType.BANK_WITHHOLDING.getValue()) {
            addLeftTextView("订单已提交", null);

            showPaySuccessStatus();
        } else {
            addLeftTextView("支付成功", null);
            showPaySuccess();
        }


        // Requested after the layout is chosen; the callback only fills views and does not change
        // which containers are visible.
        getOrderDetail(order_id);

        tv_read_insure_detail.setOnClickListener(this);
        tv_back_to_index.setOnClickListener(this);

        iv_share_to_weixin.setOnClickListener(this);
        iv_share_to_frient.setOnClickListener(this);
        iv_share_to_qq.setOnClickListener(this);
        iv_share_to_zone.setOnClickListener(this);

        tv_pay_success_instrution_1.setOnClickListener(this);
        tv_pay_success_instrution_2.setOnClickListener(this);

        // The resource strings are parsed as HTML so any markup in them shows as styled text; the
        // last two views are also the tap targets for the phone call and the chat.
        tv_pay_success_instrution.setText(Html.fromHtml(getString(R.string.pay_success_hint)));
        tv_pay_success_instrution_1.setText(Html.fromHtml(getString(R.string.pay_success_hint_mobile)));
        tv_pay_success_instrution_2.setText(Html.fromHtml(getString(R.string.pay_success_hint_online)));
    }

    /**
     * Sets the opposite visibility from showPaySuccessStatus on each of the same four containers.
     */
    void showPaySuccess() {
        rlayout_pay_success.setVisibility(View.VISIBLE);
        llayout_pay_success_status.setVisibility(View.GONE);
        llayout_pay_success_gift.setVisibility(View.VISIBLE);
        llayout_pay_success_instrution.setVisibility(View.GONE);
    }

    void showPaySuccessStatus() {
        rlayout_pay_success.setVisibility(View.GONE);
        llayout_pay_success_status.setVisibility(View.VISIBLE);
        llayout_pay_success_gift.setVisibility(View.GONE);
        llayout_pay_success_instrution.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until the order detail has loaded; the order number is passed under the key
     * order_num.
     */
    private void toOrderDetail() {
        if (mOrderInfo != null) {
            putExtra("order_num", mOrderInfo.orderNum);
            startActivity(ACT_OrderDetail.class);
        }
    }

    /**
     * An empty url skips navigation. Otherwise parameters are appended with '&' rather than '?'.
     * The title is the product name joined directly to the plan name and, like the referrer link,
     * is passed through FileUtils.encode, while planId goes in unencoded. Example: with url
     * "chat?id=1" and plan id 7, the page opened is "chat?id=1&planId=7&title=…&referrer=…".
     */
    public void toChat(String url, final String title) {
        if (!TextUtils.isEmpty(url)) {
            // plan info and a referrer link are appended to the chat url
            String referUrl = getString(R.string.pro_detail_share_url, mOrderInfo.insuranceInfos.get(0).productPlatformId, mOrderInfo.insuranceInfos.get(0).planPlatformId);
            String urlPram = "&planId=" + mOrderInfo.insuranceInfos.get(0).planPlatformId + "&title=" + FileUtils.encode(mOrderInfo.insuranceInfos.get(0).productPlatformName + mOrderInfo.insuranceInfos.get(0).planPlatformName) + "&referrer=" + FileUtils.encode(referUrl);
            ACT_WebView.startHere(this, title, url + urlPram, true);
        }
    }

    /**
     * If the main tab screen is already in the task, CLEAR_TOP closes everything above it, this
     * screen included, instead of stacking a new copy on top.
     */
    void toMain() {
        Intent intent = new Intent(mContext, ACT_DraderaMainTabNew.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * All three rows and both dividers are hidden first, so a later response never leaves stale
     * rows behind. Entries after the third are ignored, and a null or empty list leaves everything
     * hidden.
     */
    void updateView(List<PaymentGiveInfo> objs) {
        llayout_pay_success_gift_1.setVisibility(View.GONE);
        llayout_pay_success_gift_2.setVisibility(View.GONE);
        llayout_pay_success_gift_3.setVisibility(View.GONE);
        line_pay_success_1.setVisibility(View.GONE);
        line_pay_success_2.setVisibility(View.GONE);
        if (objs != null && objs.size() > 0) {
            for (int i = 0; i < 3; i++) {
                if (i < objs.size()) {

                    PaymentGiveInfo obj = objs.get(i);

                    String currencyName = Currency.getNameByValue(obj.currencyId);
                    String amount = "";
                    // For currencies where Currency.isRenEnvelope holds, the voucher description
                    // text is shown in place of an amount; for others, if getAmount returns "50"
                    // the row reads "+ 50".
                    if (Currency.isRenEnvelope(obj.currencyId)) {
                        amount = obj.voucherDesc;
                    } else {
                        amount = "+ " + obj.getAmount();
                    }
                    switch (i) {
                        case 0:
                            llayout_pay_success_gift_1.setVisibility(View.VISIBLE);

                            tv_pay_success_gift_title_1.setText(currencyName);
                            tv_pay_success_gift_value_1.setText(amount);
                            break;
                        case 1:
                            // Divider n sits before row n+1, so it becomes visible only together
                            // with that row. For example, two entries show rows 1 and 2 and
                            // divider 1, and divider 2 stays hidden.
                            line_pay_success_1.setVisibility(View.VISIBLE);
                            llayout_pay_success_gift_2.setVisibility(View.VISIBLE);

                            tv_pay_success_gift_title_2.setText(currencyName);
                            tv_pay_success_gift_value_2.setText(amount);
                            break;
                        case 2:
                            line_pay_success_2.setVisibility(View.VISIBLE);
                            llayout_pay_success_gift_3.setVisibility(View.VISIBLE);
                            tv_pay_success_gift_title_3.setText(currencyName);
                            tv_pay_success_gift_value_3.setText(amount);
                            break;
                        default:
                            break;
                    }

                }
            }
        }
    }
}

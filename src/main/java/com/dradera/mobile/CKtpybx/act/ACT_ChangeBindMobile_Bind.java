/*
 * Lets the user bind a new mobile number by first getting an SMS code and then submitting it, with
 * an image code added when the server asks for one. getImageCode decides whether the image-code
 * row is shown and stores the VerifyCodeKey that SendChangeMobileSms sends with the typed image
 * code. A successful SMS request starts TimeCount, which locks the resend button for 60 seconds. A
 * successful changeMobile triggers getUserInfo, which broadcasts the refreshed profile and a
 * success action. This activity's own receiver, registered in onResume, catches that action,
 * returns RESULT_OK and finishes.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.UserInfoRps;
import com.dradera.mobile.CKtpybx.utils.Base64Utils;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换绑定手机 绑定新手机号
 */
public class ACT_ChangeBindMobile_Bind extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.etwd_new_mobile)
    EditTextWithDel etwd_new_mobile;

    @ViewInject(id = R.id.btn_get_auth_code)
    Button mGetAuthCodeBtn;

    @ViewInject(id = R.id.etwd_msg_code)
    EditTextWithDel etwd_msg_code;

    @ViewInject(id = R.id.btn_submit)
    Button btn_submit;

    @ViewInject(id = R.id.etwd_image_code)
    EditTextWithDel etwd_image_code;

    @ViewInject(id = R.id.iv_image_code)
    ImageView iv_image_code;

    @ViewInject(id = R.id.rlayout_image_code)
    RelativeLayout rlayout_image_code;

    private TimeCount timeCount;
    /**
     * The 60000 ms total with 100 ms ticks gives the 60-second resend lockout. countDownInterval
     * is also a divisor in TimeCount.onTick, so changing it changes the seconds shown.
     */
    private long millisInFuture = 60000;

    long countDownInterval = 100;

    /**
     * Mobile is the number last used for an SMS request. VerifyCodeKey is filled by getImageCode's
     * response and sent with the SMS request alongside the typed image code.
     */
    String Mobile;
    String VerifyCodeKey;

    @Override
    protected int getLayoutId() {
        return R.layout.act_change_bind_mobile_bind;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.change_bind_mobile, null);
        mGetAuthCodeBtn.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        // Tapping the image fetches a fresh image code.
        iv_image_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageCode();
            }
        });

        // The first fetch decides whether the image-code row is shown at all.
        getImageCode();
    }

    /**
     * Receives the success action that getUserInfo broadcasts from this same screen, so the caller
     * gets RESULT_OK only after the profile refresh succeeds.
     */
    BroadcastReceiver ChangeBindMobileSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ACT_ChangeBindMobile_Bind.this.setResult(RESULT_OK);
            finish();
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_auth_code:
                // 获取短信验证码
                Mobile = etwd_new_mobile.getText();
                // An empty number is rejected locally, so no SMS request goes out.
                if (Mobile == null || TextUtils.equals(Mobile, "")) {
                    etwd_new_mobile.showError(getString(R.string.input_new_bind_phone_hint));
                } else {
                    //发送短信
                    SendChangeMobileSms(Mobile);
                }
                break;
            case R.id.btn_submit:
                if (etwd_new_mobile.getText() == null || TextUtils.equals(etwd_new_mobile.getText(), "")) {
                    etwd_new_mobile.showError(getString(R.string.input_new_bind_phone_hint));
                } else if (rlayout_image_code.getVisibility() == View.VISIBLE && (etwd_image_code.getText() == null || TextUtils.equals(etwd_image_code.getText(), ""))) {
                    showToast(getString(R.string.bind_mobile_image_code_not_null));
                } else if (etwd_msg_code.getText() == null || TextUtils.equals(etwd_msg_code.getText(), "")) {
                    etwd_msg_code.showError(getString(R.string.bind_mobile_sms_code_not_null));
                } else {
                    // 新手机 手机验证码
                    changeMobile(etwd_new_mobile.getText(), etwd_msg_code.getText());
                }
                break;
        }
    }

    /**
     * Sends the number, the stored VerifyCodeKey and whatever is typed in the image-code field.
     * The resend countdown starts only when the server accepts.
     */
    public void SendChangeMobileSms(String mobile) {
        ApiClient.getInstance(mContext).sendSmsCode(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                toCloseProgressMsg();
                showToast(responseBean.getMsg());
                // State 6000 means the server wants an image code, so a new one is fetched; its
                // response makes the row visible.
                if (responseBean.getState() == 6000) {//需要验证码
                    getImageCode();
                }
                Log.i("error:", responseBean.getData().toString());
            }


            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onPreExecute(String requestTag) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                startTimeCount();
            }
        }, mobile, VerifyCodeKey, etwd_image_code.getText());
    }

    /**
     * Submits the new number with the SMS code. Success does not close the screen directly;
     * closing waits on getUserInfo's broadcast.
     */
    public void changeMobile(String mobile, String smsCode) {
        ApiClient.getInstance(mContext).changeMobile(
                new ResponseCallback() {
                    @Override
                    public void onAsyncParse(ResponseBean bean) {

                    }

                    @Override
                    public void onFailed(ResponseBean bean) {
                        showToast(bean.getMsg());
                    }

                    @Override
                    public void onFinished(ResponseBean bean) {

                    }

                    @Override
                    public void onPreExecute(String requestTag) {
                    }

                    @Override
                    public void onSuccess(ResponseBean bean) {
                        //请求个人信息接口
                        showToast(bean.getMsg());
                        // Refreshes the profile so other screens get the new number before this
                        // one closes.
                        getUserInfo();
                    }
                }, mobile, smsCode);
    }

    /**
     * Guards getUserInfo so repeated taps send no second request. It is cleared before the request
     * and set again only on failure, so after a success no further fetch happens.
     */
    boolean isGetUserInfo = true;

    /**
     * 获取用户信息
     */
    final void getUserInfo() {
        if (isGetUserInfo) {
            isGetUserInfo = false;
            ApiClient.getInstance(getActivity()).getUserInfo(new ResponseCallback() {
                @Override
                public void onAsyncParse(ResponseBean responseBaen) {

                }

                @Override
                public void onPreExecute(String s) {
                    toShowProgressMsg();
                }

                @Override
                public void onFailed(ResponseBean responseBaen) {
                    showToast(responseBaen.getMsg());
                    isGetUserInfo = true;
                }

                @Override
                public void onSuccess(ResponseBean responseBaen) {
                    UserInfoRps response = JsonUtils.fromJson(responseBaen.getData(), UserInfoRps.class);
                    // If the data doesn't parse, nothing is broadcast and the activity stays open.
                    if (response != null) {
                        // This broadcast carries the parsed profile and its Mobile field to other
                        // listeners. The second broadcast reaches ChangeBindMobileSuccessReceiver
                        // here.
                        Intent intent = new Intent("com.dradera.mobile.ACTION_UPDATE_USER_INFO");
                        intent.putExtra("intent_data", response);
                        intent.putExtra("intent_data2", response.Mobile);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                        Intent intent2 = new Intent("action_change_bind_mobile_is_success");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);

                    }
                }

                @Override
                public void onFinished(ResponseBean responseBaen) {
                    toCloseProgressMsg();
                }
            });

        }
    }

    /**
     * 开启定时
     */
    final void startTimeCount() {
        // The existing timer is reused, and start() restarts it from the full 60 seconds.
        if (timeCount == null)
            timeCount = new TimeCount(millisInFuture, countDownInterval);

        timeCount.start();
    }

    /**
     * 结束定时
     */
    private void stopTimeCount() {
        // Cancelling in onDestroy stops onTick from touching the button after the screen is gone.
        // Clearing the field makes the next startTimeCount build a new timer.
        if (timeCount != null) {
            timeCount.cancel();

            timeCount = null;
        }
    }

    public void getImageCode() {
        ApiClient.getInstance(mContext).getImageCode(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }


            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onPreExecute(String requestTag) {
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                try {
                    JSONObject jsb = new JSONObject(responseBean.getData());
                    boolean IsNeedVerifyCode = jsb.optBoolean("IsNeedVerifyCode");
                    // optString yields an empty string when the key is absent. The key is stored
                    // even when no image code is needed.
                    VerifyCodeKey = jsb.optString("VerifyCodeKey");
                    String imageData = jsb.optString("VerifyCodeData");
                    if (IsNeedVerifyCode) {
                        rlayout_image_code.setVisibility(View.VISIBLE);
                        byte[] imageByte = Base64Utils.decode(imageData);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                        // If decoding fails, the previous image stays on screen.
                        if (bitmap != null) {
                            iv_image_code.setImageBitmap(bitmap);
                        }
                    } else {

                        // Hiding the row also makes submit skip the image-code check.
                        rlayout_image_code.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimeCount();
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(ChangeBindMobileSuccessReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume so the success broadcast reaches this screen while it is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(ChangeBindMobileSuccessReceiver
                , new IntentFilter("action_change_bind_mobile_is_success"));
    }

    /**
     * Drives the resend button: it is disabled on every tick and re-enabled with its normal label
     * when time runs out.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mGetAuthCodeBtn.setText(R.string.get_auth_code);
            mGetAuthCodeBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mGetAuthCodeBtn.setEnabled(false);
            // The seconds come from two integer divisions, for example 59950 ms / 100 = 599, then
            // / 10 = 59 seconds. Under 1000 ms the label shows 0.
            mGetAuthCodeBtn.setText("重新获取" + "(" + millisUntilFinished
                    / ACT_ChangeBindMobile_Bind.this.countDownInterval / 10 + "秒)");
        }

    }
}

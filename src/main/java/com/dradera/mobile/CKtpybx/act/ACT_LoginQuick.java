/*
 * A phone-number login screen that works with an SMS code. On start, and on each tap of the
 * picture, it fetches an image code. When the response says one is needed, the panel shows the
 * Base64-decoded picture and VerifyCodeKey is kept. Requesting an SMS code sends the phone number,
 * that key and the typed image code. Success starts a 60-second TimeCount that locks the request
 * button, and a state 6000 failure reloads the image code. The login button sends the phone number
 * and SMS code through mNetListener; the screen finishes on success or on an
 * "action_login_is_success" local broadcast.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.utils.Base64Utils;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class ACT_LoginQuick extends BaseActivity implements View.OnClickListener {

    /**
     * 手机号码输入框
     */
    @ViewInject(id = R.id.etwd_login_member)
    EditTextWithDel mPhoneEdt;

    /**
     * 验证码输入框
     */
    @ViewInject(id = R.id.etwd_msg_code)
    EditTextWithDel mMsgCodeEdt;

    /**
     * 获取验证码按钮
     */
    @ViewInject(id = R.id.btn_get_auth_code)
    Button mGetAuthCodeBtn;

    /**
     * 登录按钮
     */
    @ViewInject(id = R.id.btn_login)
    Button mLoginBtn;


    /**
     * 图片验证码布局
     */
    @ViewInject(id = R.id.rlayout_image_code)
    RelativeLayout rlayout_image_code;

    /**
     * Shows the image code; tapping it fetches a new one through getImageCode.
     */
    @ViewInject(id = R.id.iv_image_code)
    ImageView iv_image_code;

    @ViewInject(id = R.id.etwd_image_code)
    EditTextWithDel mImageCodeEdt;


    /**
     * 验证码Key
     */
    String VerifyCodeKey;

    private String mLoginCode;

    /**
     * 定时
     */
    private TimeCount timeCount;
    /**
     * 60,000 ms in all; with the 100 ms interval below, the button label is refreshed about ten
     * times a second while counting down in whole seconds.
     */
    private long millisInFuture = 60 * 1000L;//总时间
    /**
     * Package-private because TimeCount reads it, together with mGetAuthCodeBtn, straight from
     * this activity.
     */
    long countDownInterval = 100L;//倒计时间隔

    @Override
    protected int getLayoutId() {
        return R.layout.act_login_quick;
    }

    @Override
    public void init() {
        initView();
        setListeners();
    }

    private void initView() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.login_quick, null);
        mPhoneEdt.addRule(getString(R.string.reg_exp_mobile), getString(R.string.error_mobile));
        mMsgCodeEdt.addRule(getString(R.string.reg_exp_isNotNull), getString(R.string.sms_error));

        iv_image_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击刷新验证码
                getImageCode();
            }
        });

        //初始化显示图片验证码
        getImageCode();
    }

    //获取图片验证码
    final void getImageCode() {
        // Asks the server whether an image code is required; the progress message opened in
        // onPreExecute is closed in onFinished whatever the outcome.
        ApiClient.getInstance(mContext).fetchImageCode(new ResponseCallback() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseData) {
                try {
                    JSONObject result = new JSONObject(responseData.getData());
                    boolean isNeedVerifyCode = result.optBoolean("IsNeedVerifyCode");
                    // Stored on every successful fetch and sent later with the SMS request, tying
                    // the typed image code to this picture.
                    VerifyCodeKey = result.optString("VerifyCodeKey");
                    String verifyCodeData = result.optString("VerifyCodeData");
                    if (isNeedVerifyCode) {
                        rlayout_image_code.setVisibility(View.VISIBLE);
                        // decodeByteArray returns null for bytes it cannot decode, and then the
                        // previous picture stays in place.
                        byte[] bytes = Base64Utils.decode(verifyCodeData);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (null != bitmap) {
                            iv_image_code.setImageBitmap(bitmap);
                        }
                    } else {
                        rlayout_image_code.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A response that does not parse only prints the stack trace; the panel and
                    // key keep their previous state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(ResponseBean responseData) {
                showToast(responseData.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseData) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseData) {

            }
        });
    }


    private void setListeners() {
        mGetAuthCodeBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone number is read once for both buttons, from the field that carries the
        // mobile-number rule set in initView.
        String mobile = mPhoneEdt.getText();
        switch (v.getId()) {
            case R.id.btn_login:
                // smsLogin is inherited and reports through mNetListener.
                smsLogin(mobile, mMsgCodeEdt.getText(), mNetListener);
                break;

            case R.id.btn_get_auth_code:
                getMsgCode(mobile);
                break;
        }
    }


    private void getMsgCode(String mobile) {
        // Besides the callback, the request carries the phone number, the VerifyCodeKey from the
        // latest image fetch and the typed image code.
        ApiClient.getInstance(this).sendSmsCode(new ResponseCallback() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean responseData) {
                toCloseProgressMsg();

                if (responseData != null) {
                    showToast(responseData.getMsg());

                    // State 6000 fetches a fresh image code and key, so the next request uses a
                    // new picture.
                    if (responseData.getState() == 6000) {//错误,刷新验证码
                        getImageCode();
                    }

                    Log.i("error:", responseData.getData().toString());
                }

            }


            @Override
            public void onSuccess(ResponseBean responseData) {
                // Only a successful send starts the countdown, which keeps the button disabled
                // until the 60 seconds are over.
                startTimeCount();
            }

            @Override
            public void onFinished(ResponseBean responseData) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseData) {

            }
        }, mobile, VerifyCodeKey, mImageCodeEdt.getText());
    }

    /**
     * Creates the timer once and reuses it; each start counts down again from the full
     * millisInFuture.
     */
    final void startTimeCount() {
        if (null == timeCount) {
            timeCount = new TimeCount(ACT_LoginQuick.this, millisInFuture, countDownInterval);
        }

        timeCount.start();
    }

    /**
     * Cancels a running countdown so no tick touches the button after destroy, and drops the
     * instance so a later start builds a new one.
     */
    private void stopTimeCount() {
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * Login callback: success shows the server message and closes the screen; failure only shows
     * the message and leaves the fields for another try.
     */
    ResponseCallback mNetListener = new ResponseCallback() {

        @Override
        public void onPreExecute(String url) {
            toShowProgressMsg();
        }

        @Override
        public void onSuccess(ResponseBean responseData) {
            showToast(responseData.getMsg());
            finish();
        }

        @Override
        public void onFailed(ResponseBean responseData) {
            /**
             * 登录失败
             */
            showToast(responseData.getMsg());

        }

        @Override
        public void onFinished(ResponseBean responseData) {
            toCloseProgressMsg();
        }

        @Override
        public void onAsyncParse(ResponseBean responseData) {
        }

    };

    /**
     * Closes this screen when a successful login is broadcast locally; registered in onResume and
     * removed in onDestroy.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("action_login_is_success"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimeCount();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }
}

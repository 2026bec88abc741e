/*
 * Lets a signed-in user add a mobile number to their account, plus a password when no mobile is
 * bound yet. On start it fetches an image captcha. The captcha key, the typed captcha text and the
 * phone number go with the SMS code request. A successful request starts a 60-second countdown
 * that keeps the send button disabled. Submitting calls bindMobile; on success the screen closes
 * and a local broadcast goes out. Some SMS failures refresh the captcha or open an already-bound
 * dialog that also closes the screen. The countdown is cancelled in onDestroy.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.app.dialog.InstructionClickCallback;
import com.dradera.mobile.app.dialog.MobileBindInstruction;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.utils.Base64Utils;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善信息：补充手机号与密码
 */
public class ACT_Perfect_Information extends BaseActivity implements View.OnClickListener {

    @ViewInject(value = R.id.etwd_phone)
    EditTextWithDel etwd_phone;
    @ViewInject(value = R.id.etwd_code)
    EditTextWithDel etwd_code;
    @ViewInject(value = R.id.etwd_password)
    EditTextWithDel etwd_password;
    @ViewInject(value = R.id.etwd_c_password)
    EditTextWithDel etwd_c_password;

    @ViewInject(value = R.id.btn_get_auth_code)
    Button btn_get_auth_code;//获取验证码
    @ViewInject(value = R.id.btn_check_and_bind)
    Button btn_check_and_bind;//补充信息

    @ViewInject(value = R.id.ll_show_psw)
    LinearLayout ll_show_psw;


    @ViewInject(value = R.id.rlayout_image_code)
    RelativeLayout rlayout_image_code;
    @ViewInject(value = R.id.iv_image_code)
    ImageView iv_image_code;
    @ViewInject(value = R.id.etwd_image_code)
    EditTextWithDel etwd_image_code;
    /**
     * Set from the captcha response in getImageCode and sent with the typed captcha text in
     * sendAuthCode; it stays null until the first captcha response arrives.
     */
    String VerifyCodeKey;

    /**
     * Kept so showBindMobileDialog can skip opening a second dialog while one is still showing.
     */
    MobileBindInstruction
            mAlreadyBindDialog ;
    //发送验证码回调
    ResponseCallback codeNetListener = new ResponseCallback() {
        @Override
        public void onAsyncParse(ResponseBean response) {

        }

        @Override
        public void onFailed(ResponseBean response) {
            // On states 9999 and 2101 a new captcha is fetched, and that request's onFinished
            // closes the progress message. Other states close it here, because this callback's
            // onFinished is empty. State 2101 also opens the already-bound dialog.
            if (response.getState() == 9999) {
                getImageCode();
            } else if (response.getState() == 2101) {
                getImageCode();
                showBindMobileDialog();
            } else {
                toCloseProgressMsg();
            }

            // The server message is shown for every failure, whichever branch ran above.
            showToast(response.getMsg());
        }

        @Override
        public void onFinished(ResponseBean response) {

        }

        @Override
        public void onPreExecute(String apiName) {
            toShowProgressMsg();
        }

        @Override
        public void onSuccess(ResponseBean response) {
            //开始发送验证码倒计时
            startTimeCount();
            // The progress message is closed here because onFinished does nothing in this
            // callback.
            toCloseProgressMsg();
        }
    };

    /**
     * 获取图片验证码
     */
    final void getImageCode() {
        ApiClient.getInstance(mContext)
                .fetchImageCode(new ResponseCallback() {
                    @Override
                    public void onAsyncParse(ResponseBean response) {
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
                    public void onPreExecute(String apiName) {
                        toShowProgressMsg();
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.getData());
                            // optBoolean gives false when the key is missing, so a response
                            // without it hides the captcha row.
                            boolean isNeedVerifyCode = jsonObject.optBoolean("IsNeedVerifyCode");
                            VerifyCodeKey = jsonObject.optString("VerifyCodeKey");
                            String VerifyCodeData = jsonObject.optString("VerifyCodeData");

                            if (isNeedVerifyCode) {
                                rlayout_image_code.setVisibility(View.VISIBLE);
                                // If BitmapFactory cannot decode the bytes it returns null, and
                                // the previously shown captcha image stays in place.
                                byte[] decode = Base64Utils.decode(VerifyCodeData);
                                Bitmap decodeByteArray = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                                if (decodeByteArray != null) {
                                    iv_image_code.setImageBitmap(decodeByteArray);
                                }
                            } else {
                                rlayout_image_code.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged; the captcha row keeps its
                            // previous visibility and VerifyCodeKey keeps its old value.
                            e.printStackTrace();
                        }
                    }
                });
    }

    //60秒倒计时
    private TimeCount timeCount;//发送验证码倒计时
    private long millisInFuture = 60000;//发送验证码倒计时时间
    /**
     * Tick period in milliseconds. onTick divides by this value and then by 10 to get seconds, so
     * it only yields seconds while it stays at 100.
     */
    long countDownInterval = 100;

    /**
     * 启动倒计时
     */
    final void startTimeCount() {
        // An existing timer is reused; CountDownTimer.start() restarts it from the full 60
        // seconds.
        if (timeCount == null) {
            timeCount = new TimeCount(millisInFuture, countDownInterval);
        }
        timeCount.start();
    }

    private void stopTimeCount() {
        if (timeCount != null) {
            // Cancelled and cleared so no tick touches the button after the activity is destroyed;
            // the next startTimeCount builds a new timer.
            timeCount.cancel();
            timeCount = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopTimeCount();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_perfect_information;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.union_bind_perfect_information, null);
        // The phone number must match the mobile regex, and the SMS code must be 1 to 10
        // characters long.
        etwd_phone.addRule(getString(R.string.reg_exp_mobile),
                getString(R.string.error_mobile));
        etwd_code.addRule(getString(R.string.reg_exp_length, 1, 10),
                getString(R.string.sms_error));
        //根据用户状态决定是否显示密码输入区域
        ll_show_psw.setVisibility(UserManager.getInstance(mContext).isMobileBound() ? View.GONE : View.VISIBLE);
        // The password area is shown only when the user has no bound mobile. Its visibility
        // decides whether the password rules are added here and whether onClick sends a password.
        if (ll_show_psw.getVisibility() == View.VISIBLE) {
            etwd_password.addRule(getString(R.string.reg_exp_length, 6, 20),
                    getString(R.string.error_password));
            etwd_password.addRule(getString(R.string.reg_exp_has_space),
                    getString(R.string.reg_exp_has_space_error));
        }

        btn_get_auth_code.setOnClickListener(this);
        btn_check_and_bind.setOnClickListener(this);
        // Tapping the captcha image requests a new one, which also replaces VerifyCodeKey.
        iv_image_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageCode();
            }
        });
        // Loads the first captcha so the key is available before the user asks for an SMS code.
        getImageCode();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_get_auth_code://获取验证码
                final String phone = etwd_phone.getText();
                final String imageText = etwd_image_code.getText();
                // A null from getText stops the request before anything is sent.
                if (phone == null || imageText == null) return;

                ApiClient.getInstance(mContext).sendAuthCode(codeNetListener, phone, VerifyCodeKey, imageText);
                break;
            case R.id.btn_check_and_bind://绑定手机号
                final String mobile = etwd_phone.getText();
                if (mobile == null) return;
                final String auth_code = etwd_code.getText();
                if (auth_code == null) return;

                // When the password area is hidden, the password is not read and null is sent in
                // its place.
                if (ll_show_psw.getVisibility() == View.VISIBLE) {
                    final String password = etwd_password.getText();
                    if (password == null) return;
                    // A null confirmation text makes equals false, so a missing confirmation shows
                    // the mismatch error instead of binding.
                    if (password.equals(etwd_c_password.getText())) {
                        CompleteMobileAndPassword(mobile, auth_code, password);
                    } else {
                        etwd_c_password.showError(getString(R.string.error_confirm_password));
                    }
                } else {
                    CompleteMobileAndPassword(mobile, auth_code, null);
                }
                break;
        }
    }

    /**
     * 补充手机号码及密码
     */
    public void CompleteMobileAndPassword(String mobile, String authCode, String password) {
        // Sends the bind request; password is null when the user already has a bound mobile.
        ApiClient.getInstance(mContext)
                .bindMobile(new ResponseCallback() {
                    @Override
                    public void onAsyncParse(ResponseBean response) {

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
                    public void onPreExecute(String apiName) {
                        toShowProgressMsg();
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        //绑定成功则关闭当前界面
                        finish();
                        //发送广播通知其他界面刷新
                        Intent i = new Intent("com.dradera.mobile.ACTION_UPDATE_USER_INFO");
                        // finish() does not end this method, so the broadcast is still sent after
                        // the screen is asked to close.
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
                    }
                }, mobile, authCode, password);
    }

    public void showBindMobileDialog(){
        // Opens a new dialog only when none exists or the previous one is no longer showing.
        if(mAlreadyBindDialog == null || !mAlreadyBindDialog.isShowing()){
            mAlreadyBindDialog = MobileBindInstruction.show(this, new InstructionClickCallback() {
                @Override
                public void onClick(MobileBindInstruction instruction) {
                    // Confirming the dialog dismisses it and leaves this screen.
                    mAlreadyBindDialog.dismiss();
                    finish();
                }
            });
            mAlreadyBindDialog.show();
        }
    }

    //验证码倒计时，每秒更新按钮文字
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At the end of the countdown the original label comes back and the button can send
            // again.
            btn_get_auth_code.setText(R.string.get_auth_code);
            btn_get_auth_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_get_auth_code.setEnabled(false);
            // Example: 45300 ms left gives 45300 / 100 / 10 = 45 seconds; integer division rounds
            // down.
            btn_get_auth_code.setText("重新获取验证码(" + (millisUntilFinished / countDownInterval / 10) + "秒)");
        }
    }
}

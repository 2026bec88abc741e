/*
 * Checks identity with a code sent by SMS to the bound mobile. The get-code button calls
 * sendCheckIdentitySms; on success, a one-minute countdown disables the button and shows the
 * remaining seconds until it is enabled again. Next-step rejects an empty code; otherwise
 * checkIdentityBySms opens the bind screen on success or shows the server message on failure. Like
 * the other screens in the flow, it finishes with RESULT_OK when the change-success local
 * broadcast arrives.
 */
package com.dradera.mobile.CKtpybx.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

/**
 * 1.短信认证
 * 2.下一步
 * 3.修改绑定
 */

public class ACT_ChangeBindMobile_Authentication_SMS extends BaseActivity implements View.OnClickListener {


    @ViewInject(value = R.id.etwd_msg_code)
    EditTextWithDel etwd_msg_code;

    @ViewInject(value = R.id.btn_get_auth_code)
    Button mGetAuthCodeBtn;

    /**
     * Shows the number passed as Mobile_Str by the previous screen.
     */
    @ViewInject(value = R.id.tv_bind_mobile)
    TextView tv_bind_mobile;
    @ViewInject(value = R.id.btn_next_step)
    Button btn_next_step;
    /**
     * 重新获取验证码的时间
     */
    private long millisInFuture = 1000 * 60;
    /**
     * 倒计时间隔时间
     */
    long countDownInterval = 100;
    /**
     * CountDownTimer类
     */
    private TimeCount timeCount;

    @Override
    protected int getLayoutId() {
        return R.layout.act_change_bind_mobile_authentication_sms;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.Authentication, null);
        tv_bind_mobile.setText(getIntent().getStringExtra("Mobile_Str"));
        mGetAuthCodeBtn.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:
                //下一步
                String msg_code = etwd_msg_code.getText();
                // Only emptiness is checked here; whether the code is correct is decided by the
                // checkIdentityBySms request.
                if (msg_code == null || TextUtils.equals(msg_code, "")) {
                    etwd_msg_code.showError(getString(R.string.sms_error));
                    return;
                }
                CheckIdentityBySms(msg_code);
                break;
            case R.id.btn_get_auth_code:// 发送手机验证码
                SendCheckIdentitySms();
                break;
            default:
                break;
        }
    }

    BroadcastReceiver ChangeBindMobileSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            ACT_ChangeBindMobile_Authentication_SMS.this.setResult(Activity.RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelled before teardown so that no pending tick or finish callback touches the button
        // of a destroyed screen.
        stopTimeCount();
        super.onDestroy();
        LocalBroadcastManager.getInstance(ACT_ChangeBindMobile_Authentication_SMS.this).
                unregisterReceiver(ChangeBindMobileSuccessReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any typed code each time the screen comes to the front, so returning from the
        // bind screen starts with an empty field.
        etwd_msg_code.setContentText("");
        LocalBroadcastManager.getInstance(ACT_ChangeBindMobile_Authentication_SMS.this).
                registerReceiver(
                        ChangeBindMobileSuccessReceiver,
                        new IntentFilter("action_change_bind_mobile_is_success"));
    }

    /**
     * 内部类，继承自CountDownTimer
     */
    class TimeCount extends CountDownTimer {

        /**
         * Times are in milliseconds; this screen passes 60,000 in total and 100 per tick.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mGetAuthCodeBtn.setText(R.string.get_auth_code);
            mGetAuthCodeBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick so the button cannot request another SMS while the countdown
            // runs.
            mGetAuthCodeBtn.setEnabled(false);
            // Dividing by the 100 ms interval and then by 10 gives whole seconds: 59,950 ms gives
            // 599, then 59, shown as 重新获取(59秒).
            mGetAuthCodeBtn.setText("重新获取(" + millisUntilFinished / countDownInterval / 10 + "秒)");
        }
    }

    final void startTimeCount() {
        // The timer is created once and reused; calling start again restarts it from the full
        // minute.
        if (timeCount == null) {
            timeCount = new TimeCount(millisInFuture, countDownInterval);
        }
        timeCount.start();
    }

    /**
     * 停止计时
     */
    private void stopTimeCount() {
        // Nulling the field lets startTimeCount build a fresh timer if counting is needed again.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * 校验短信验证码 用于身份验证
     */
    public void CheckIdentityBySms(String SmsCode) {

        ApiClient.getInstance(mContext).checkIdentityBySms(new ResponseCallback() {
            @Override
            public void onPreExecute(String District) {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // An accepted code moves on to the bind screen, leaving this one open until the
                // success broadcast.
                startActivity(ACT_ChangeBindMobile_Bind.class, AnimType.RIGHT_IN);
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                // A rejected code only shows the server message; the typed code stays in the
                // field.
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {

            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, SmsCode);
    }
/**
 * 发送验证码 用于身份验证
 */
public void SendCheckIdentitySms() {
    ApiClient.getInstance(mContext).sendCheckIdentitySms(new ResponseCallback() {
        @Override
        public void onPreExecute(String District) {

        }

        @Override
        public void onSuccess(ResponseBean responseBean) {
            showToast(responseBean.getMsg());
            // The countdown starts only after the server reports the SMS as sent; on failure the
            // button stays enabled for another try.
            startTimeCount();
        }

        @Override
        public void onFailed(ResponseBean responseBean) {
            showToast(responseBean.getMsg());
        }

        @Override
        public void onFinished(ResponseBean responseBean) {

        }

        @Override
        public void onAsyncParse(ResponseBean responseBean) {

        }
    });
}
}

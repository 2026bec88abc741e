/*
 * Binds a new phone number in two steps: request an SMS code for the entered number, then submit
 * the number together with that code. A successful code request starts a 60-second TimeCount,
 * which disables the request button and shows the seconds left before enabling it again. A
 * successful bind passes the phone number as "intent_data" to ACT_MyBindMobileSuccess. The timer
 * is cancelled in onDestroy so it stops updating the button after the screen is gone.
 */
package com.dradera.mobile.CKtpybx.act;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

/**
 * 绑定手机
 */
public class ACT_MyBindMobile3 extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.etwd_phone)
    EditTextWithDel etwd_phone;

    @ViewInject(R.id.etwd_code)
    EditTextWithDel etwd_code;

    @ViewInject(R.id.btn_get_auth_code)
    Button btn_get_auth_code;

    @ViewInject(R.id.btn_bind_mobile)
    Button btn_bind_mobile;

    /**
     * Created on the first successful code request and restarted on later ones.
     */
    private TimeCount timeCount;
    /**
     * Total countdown in milliseconds; 60000 ms gives 60 seconds before the button comes back.
     */
    private long millisInFuture = 60000;
    /**
     * Tick period in milliseconds. onTick divides by this value and then by 10, so the seconds
     * shown equal milliseconds / 1000 only while this stays 100.
     */
    long countDownInterval = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_bind_mobile3;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.bind_mobile, null);

        initListener();

        // The phone field must be non-empty and match the mobile pattern; the code field only has
        // to be non-empty.
        etwd_phone.addRule(getString(R.string.reg_exp_isNotNull), getString(R.string.reg_exp_isNotNull_error_text, etwd_phone.getHint()));
        etwd_phone.addRule(getString(R.string.reg_exp_mobile), getString(R.string.error_mobile));

        etwd_code.addRule(getString(R.string.reg_exp_isNotNull), getString(R.string.reg_exp_isNotNull_error_text, etwd_code.getHint()));
    }

    private void initListener() {
        btn_get_auth_code.setOnClickListener(this);
        btn_bind_mobile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_auth_code:
                sendNote();
                break;
            case R.id.btn_bind_mobile:
                bindMobile();
                break;
        }
    }

    private void sendNote() {
        final String phone = etwd_phone.getText();
        // An empty number sends no request. The countdown starts only after the server accepts the
        // request, so a failed send leaves the button enabled.
        if (!TextUtils.isEmpty(phone)) {
            ApiClient.getInstance(this).sendAuthCode(new ResponseCallback() {
                @Override
                public void onPreExecute(String tag) {
                    toShowProgressMsg();
                }

                @Override
                public void onFailed(ResponseBean responseBean) {
                    showToast(responseBean.getMsg());
                }

                @Override
                public void onAsyncParse(ResponseBean responseBean) {

                }

                @Override
                public void onSuccess(ResponseBean responseBean) {
                    showToast(responseBean.getMsg());
                    startTimeCount();
                }

                @Override
                public void onFinished(ResponseBean responseBean) {
                    toCloseProgressMsg();
                }
            }, phone);
        }
    }

    private void bindMobile() {
        final String phone = etwd_phone.getText();
        final String authCode = etwd_code.getText();

        // Both fields must be non-empty; otherwise nothing happens.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(authCode)) {
            ApiClient.getInstance(this).bindMobile(new ResponseCallback() {
                @Override
                public void onPreExecute(String tag) {
                    toShowProgressMsg();
                }

                @Override
                public void onFailed(ResponseBean responseBean) {
                    showToast(responseBean.getMsg());
                }

                @Override
                public void onAsyncParse(ResponseBean responseBean) {

                }

                @Override
                public void onSuccess(ResponseBean responseBean) {
                    showToast(responseBean.getMsg());
                    // The bound number is stored as an extra before the success screen is started.
                    putExtra("intent_data", phone);

                    startActivity(ACT_MyBindMobileSuccess.class, AnimType.RIGHT_IN);
                }

                @Override
                public void onFinished(ResponseBean responseBean) {
                    toCloseProgressMsg();
                }
            }, phone, authCode);
        }

    }

    final void startTimeCount() {
        // Calling start again on the existing timer restarts the full 60 seconds.
        if (timeCount == null) {
            timeCount = new TimeCount(millisInFuture, countDownInterval);
        }
        timeCount.start();
    }

    @Override
    protected void onDestroy() {
        // The timer is null when no code was ever sent, so there is nothing to cancel.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    // 定义一个倒计时的内部类
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时结束
            // Restores the original label and enables the button so a new code can be requested.
            btn_get_auth_code.setText(R.string.get_auth_code);
            btn_get_auth_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            btn_get_auth_code.setEnabled(false);//防止重复点击
            // Example: millisUntilFinished 45300 gives 45300 / 100 = 453, then / 10 = 45 seconds.
            // Integer division truncates, so the first tick just below 60000 shows 59.
            btn_get_auth_code.setText("重新获取验证码(" + (millisUntilFinished / countDownInterval / 10) + "秒)");
        }
    }
}

/*
 * Handles the second password-recovery step for accounts with mobile verification. It shows the
 * bound mobile number, requests an SMS code, and checks the code the user enters; on success it
 * passes the user id, code and login name to the password confirmation screen. When the account
 * also allows email, a link switches to the email route instead. All server calls go through
 * ApiClient with callbacks that open and close a progress dialog, and a successful code send
 * starts a 60-second countdown that disables the resend button. A local login-success broadcast
 * finishes the screen, and onDestroy cancels the timer.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.FPW_UserInfo;
import com.dradera.mobile.CKtpybx.utils.ViewMeasureUtils;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class ACT_FPW_SMS extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.tv_fpw_email_verify)
    TextView tv_fpw_email_verify;

    @ViewInject(id = R.id.tv_fpw_service_help)
    TextView tv_fpw_service_help;

    @ViewInject(id = R.id.tv_fpw_mobile)
    TextView tv_fpw_mobile;

    @ViewInject(id = R.id.btn_get_auth_code)
    Button btn_get_auth_code;

    @ViewInject(id = R.id.etwd_code)
    EditTextWithDel etwd_code;

    @ViewInject(id = R.id.btn_find_pw_next)
    Button btn_find_pw_next;

    /**
     * Account data passed in by the previous screen under intent_data; every request path reads
     * UserId from it.
     */
    FPW_UserInfo userInfo;


    /**
     * Created lazily by startTimeCount and dropped by stopTimeCount.
     */
    private TimeCount timeCount;
    private long millisInFuture = 60000l;
    /**
     * Tick interval in milliseconds; onTick also divides by this value, so its seconds label is
     * only correct while it stays at 100.
     */
    long countDownInterval = 100l;

    /**
     * Reuses an existing timer, and CountDownTimer.start restarts the countdown from the full 60
     * seconds.
     */
    final void startTimeCount() {
        if (timeCount == null) {
            timeCount = new TimeCount(millisInFuture, countDownInterval);
        }
        timeCount.start();
    }

    private void stopTimeCount() {
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_fpw_sms;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.verify_intentity, null);
        // Without user info no request can be built, so the screen closes at once.
        userInfo = (FPW_UserInfo) getIntent().getSerializableExtra("intent_data");

        if (userInfo != null) {
            if (userInfo.Mobile != null) {
                tv_fpw_mobile.setText(Html.fromHtml(getString(R.string.had_verify_mobile, userInfo.Mobile)));
            }
            if (userInfo.AuthEmail) { //可以邮箱验证时，显示邮箱验证入口
                tv_fpw_email_verify.setVisibility(View.VISIBLE);
            }

            // Listeners are attached only when user info exists, since every handler reads
            // userInfo.
            btn_get_auth_code.setOnClickListener(this);
            btn_find_pw_next.setOnClickListener(this);
            tv_fpw_email_verify.setOnClickListener(this);
            tv_fpw_service_help.setOnClickListener(this);

        } else {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, because all four views share this activity as their
        // listener.
        switch (v.getId()) {
            case R.id.tv_fpw_service_help:
                ViewMeasureUtils.getServiceDialog(mContext).show();
                break;

            case R.id.tv_fpw_email_verify: //请求邮箱验证
                // Sends the same email request and does the same navigation as the account-check
                // screen, except that this callback opens and closes its own progress dialog.
                ApiClient.getInstance(mContext).sendEmailVerify(new ResponseCallback() {
                    @Override
                    public void onSuccess(ResponseBean response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.getData());
                            String email = jsonObject.optString("rpId");
                            putExtra("intent_data", userInfo);
                            putExtra("rpId", email);
                            startActivity(ACT_FPW_Email.class, AnimType.RIGHT_IN);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
                    public void onPreExecute(String showMsg) {
                        toShowProgressMsg();
                    }

                    @Override
                    public void onAsyncParse(ResponseBean response) {

                    }
                }, userInfo.UserId);

                break;

            case R.id.btn_find_pw_next: //下一步
                // Only a non-null code from the field is submitted.
                final String code = etwd_code.getText();
                if (code != null) {
                    ApiClient.getInstance(mContext).verifySmsCode(new ResponseCallback() {
                        @Override
                        public void onSuccess(ResponseBean response) {
                            //提交成功
                            putExtra("intent_data", true);
                            // Here intent_data carries a boolean flag rather than user info, and
                            // name holds the user id.
                            putExtra("name", userInfo.UserId);
                            putExtra("code", code);
                            putExtra("login_name", userInfo.loginName);
                            startActivity(ACT_ConfirmPasswrod.class, AnimType.RIGHT_IN);

                        }

                        @Override
                        public void onFailed(ResponseBean response) {

                        }

                        // The server message is shown on success and on failure alike, since
                        // onFailed does nothing.
                        @Override
                        public void onFinished(ResponseBean response) {
                            showToast(response.getMsg());
                            toCloseProgressMsg();
                        }

                        @Override
                        public void onPreExecute(String showMsg) {
                            toShowProgressMsg();
                        }

                        @Override
                        public void onAsyncParse(ResponseBean response) {

                        }
                    }, userInfo.UserId, code);
                }
                break;

            case R.id.btn_get_auth_code: //获取验证码
                // The countdown starts only on success, while onFinished toasts the server message
                // either way.
                ApiClient.getInstance(mContext).sendSmsCode(new ResponseCallback() {
                    @Override
                    public void onPreExecute(String showMsg) {
                        toShowProgressMsg();
                    }

                    @Override
                    public void onFinished(ResponseBean response) {
                        String msg=response.getMsg();
                        showToast(msg);
                        toCloseProgressMsg();
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {

                        startTimeCount();
                    }

                    @Override
                    public void onAsyncParse(ResponseBean response) {

                    }

                    @Override
                    public void onFailed(ResponseBean response) {

                    }
                }, userInfo.UserId);

                break;
            default:
                break;
        }

    }

    /**
     * Drives the resend button: it is disabled with a seconds label while ticking, then restored
     * and enabled when the countdown ends.
     */
    class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_get_auth_code.setText(R.string.get_auth_code);
            btn_get_auth_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_get_auth_code.setEnabled(false);
            // Converts the remaining milliseconds to whole seconds by dividing by 100 and then by
            // 10, truncating: 45,300 ms gives 453, then 45 seconds.
            btn_get_auth_code.setText("重新获取验证码(" + millisUntilFinished / countDownInterval / 10 + "秒)");
        }
    }


    /**
     * Closes this screen on the local login-success broadcast.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from updating the button after the activity is destroyed.
        stopTimeCount();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,new IntentFilter("action_login_is_success"));

    }




}

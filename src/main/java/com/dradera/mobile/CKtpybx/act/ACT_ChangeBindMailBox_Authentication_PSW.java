/*
 * Checks the login password before mailbox changes, then opens the mailbox entry page and forwards
 * the "user_has_mailbox" flag. After more than two rejected passwords it also demands a locally
 * generated six-digit code, which swapYZM rolls on a worker thread while the UI thread reads it
 * back through the volatile mLoginCode. Like the later pages, it closes when
 * "modify_mailbox_success" is broadcast.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.CKtpybx.R;
import com.nostra13.universalimageloader.utils.L;

import java.util.Random;

public class ACT_ChangeBindMailBox_Authentication_PSW extends BaseActivity implements View.OnClickListener {

    @ViewInject(value = R.id.btn_next_step)
    Button btn_next_step;
    @ViewInject(value = R.id.etwd_login_psw)
    EditTextWithDel etwd_login_psw;
    @ViewInject(value = R.id.etwd_code)
    EditTextWithDel etwd_code;
    @ViewInject(value = R.id.tv_login_code)
    TextView tv_login_code;
    @ViewInject(value = R.id.llayout_login_psw_code)
    LinearLayout llayout_login_psw_code;
    @ViewInject(value = R.id.iv_refresh_code)
    ImageView iv_refresh_code;

    /**
     * Counts rejected passwords for the life of the page; it is never reset, so once past two
     * every further failure rolls a new code.
     */
    private int mErrorCount = 0;

    boolean HasMailbox = false;//当前用户是否已经绑定邮箱

    /**
     * Written by the worker thread in swapYZM and compared on the UI thread in onClick, hence
     * volatile.
     */
    private volatile String mLoginCode;

    /**
     * 获取验证码
     */
    final String getYzm() {
        // Builds six random digits twice, spaced for display and unspaced for checking; e.g.
        // digits 4,0,7,1,9,3 return "4 0 7 1 9 3" and store "407193" in mLoginCode.
        String loginCode = "";
        StringBuilder sb = new StringBuilder();
        Random rdm = new Random();

        for (int i = 0; i < 6; i++) {
            // The last digit gets no trailing space, so the display string has single spaces only
            // between digits.
            if (i < 5) {
                String get = rdm.nextInt(10) + "";
                sb.append(get + " ");
                loginCode += get;
            } else {
                String get = rdm.nextInt(10) + "";
                sb.append(get);
                loginCode += get;
            }
        }
        mLoginCode = loginCode;
        L.d("生成的验证码:" + sb.toString().replace(" ", ""));
        return sb.toString();
    }

    /**
     * 切换验证码
     */
    private void swapYZM() {
        // Rolls twenty codes 50 ms apart, about one second of churn, each posted to tv_login_code;
        // only the last one stays in mLoginCode, and the refresh icon is re-enabled after the
        // final roll.
        new Thread(new Runnable() {

            String code = "";

            @Override
            public void run() {
                for (int i = 0; i < 20; i++) {
                    code = getYzm();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Reads the shared code field when the post runs, so it shows whatever
                            // code is newest at that moment.
                            tv_login_code.setText(code);
                        }
                    });
                    SystemClock.sleep(50);
                    if (i == 19) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_refresh_code.setEnabled(true);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    public void AuthenticationPsw(final String Psw) {
        ApiClient.getInstance(mContext).authPassword(new ResponseCallback() {

            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onPreExecute(String message) {

            }

            @Override
            public void onSuccess(ResponseBean response) {
                showToast(response.getMsg());
                // Forwards the flag read in init so the next page knows whether to prefill the
                // current address.
                putExtra("user_has_mailbox", HasMailbox);
                startActivity(ACT_BindMailBox_Authentication_MailBox.class, AnimType.RIGHT_IN);
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
                // Each rejection feeds the error count that brings up the code input.
                showCodeLayout();
            }

            @Override
            public void onFinished(ResponseBean response) {

            }
        }, Psw);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_change_bind_mailbox_authentication_psw;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.Authentication, null);

        HasMailbox = getIntent().getBooleanExtra("user_has_mailbox", false);

        iv_refresh_code.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);

        //注册修改成功后要关闭当前页面
        LocalBroadcastManager.getInstance(ACT_ChangeBindMailBox_Authentication_PSW.this).registerReceiver(ChangeMailBoxReceiver, new IntentFilter("modify_mailbox_success"));
    }

    BroadcastReceiver ChangeMailBoxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_refresh_code:
                // Disabled until swapYZM finishes its twenty rolls, so refresh taps cannot start
                // another roll meanwhile.
                iv_refresh_code.setEnabled(false);
                swapYZM();
                break;
            case R.id.btn_next_step:
                // code holds the password text; code1 below is the typed verification code.
                String code = etwd_login_psw.getText();
                if (llayout_login_psw_code.isShown()) {
                    String code1 = etwd_code.getText();
                    // While the code input is visible, a wrong or missing code shows an error,
                    // rolls a new code and stops before the password is sent.
                    if (code1 == null || !code1.equals(mLoginCode)) {
                        etwd_code.showError(getString(R.string.code_is_error));
                        swapYZM();
                        return;
                    }
                }
                // An empty password shows an error on that field instead of calling the server.
                if (code != null && !TextUtils.equals(code, "")) {
                    AuthenticationPsw(code);
                } else {
                    etwd_login_psw.showError(getString(R.string.login_psw_not_null));
                    return;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(ACT_ChangeBindMailBox_Authentication_PSW.this).unregisterReceiver(ChangeMailBoxReceiver);
    }

    /**
     * 错误次数超过2次显示验证码输入框
     */
    public void showCodeLayout() {
        // The third failure (count 3) first shows the code row; later failures keep it shown and
        // roll a fresh code each time.
        mErrorCount++;
        if (mErrorCount > 2) {
            llayout_login_psw_code.setVisibility(View.VISIBLE);
            swapYZM();
        }
    }
}

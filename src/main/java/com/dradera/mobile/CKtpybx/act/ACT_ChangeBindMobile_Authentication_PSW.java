/*
 * Checks the user's login password before the bound mobile can be changed. Next-step validates the
 * input and calls checkIdentityByPassword: success opens the bind screen, and each failure raises
 * a counter. From the third failure on, the user must also type a six-digit code generated on the
 * device. That code is redrawn by a background thread that cycles briefly through random values
 * under mYzmLock and shows each one on the UI thread. A link offers SMS authentication instead,
 * and the shared success broadcast closes this screen.
 */
package com.dradera.mobile.CKtpybx.act;

import android.app.Activity;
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

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.nostra13.universalimageloader.utils.L;

import java.util.Random;

/**
 * 1.登录密码错误超过2次显示验证码
 * 2.输入登录密码
 * 3.点击下一步
 * 4.显示修改绑定返回结果
 */

public class ACT_ChangeBindMobile_Authentication_PSW extends BaseActivity implements View.OnClickListener {

    @ViewInject(value = R.id.etwd_login_psw)
    EditTextWithDel etwd_login_psw;

    @ViewInject(value = R.id.llayout_login_psw_code)
    LinearLayout llayout_login_psw_code;

    @ViewInject(value = R.id.tv_login_code)
    TextView tv_login_code;

    @ViewInject(value = R.id.iv_refresh_code)
    ImageView iv_refresh_code;
    @ViewInject(value = R.id.etwd_code)
    EditTextWithDel etwd_code;

    @ViewInject(value = R.id.btn_next_step)
    Button btn_next_step;
    @ViewInject(value = R.id.tv_forget_pw)
    TextView tv_forget_pw;
    @ViewInject(value = R.id.tv_authentication)
    TextView tv_authentication;
    /**
     * 记录输入密码错误次数
     */
    private int mErrorCount = 0;

    /**
     * 登录校验码
     */
    private String mLoginCode;
    /**
     * Serializes getYzm calls, since onResume, the refresh icon, a wrong code and showCodeLayout
     * can each start a swapYZM thread while another is still running.
     */
    private final Object mYzmLock = new Object();
    /**
     * Mobile number received as Mobile_Str and passed on unchanged if the user switches to SMS
     * authentication.
     */
    private String MobileString = "";

    @Override
    protected int getLayoutId() {
        return R.layout.act_change_bind_mobile_authentication_psw;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.Authentication, null);
        MobileString = getIntent().getStringExtra("Mobile_Str");
        iv_refresh_code.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        tv_forget_pw.setOnClickListener(this);
        tv_authentication.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_refresh_code:// 刷新验证码
                // Stays disabled until the refresh thread finishes its last round, so repeated
                // taps do not start overlapping code animations.
                iv_refresh_code.setEnabled(false);
                swapYZM();
                break;
            case R.id.btn_next_step:
                //下一步
                String password = etwd_login_psw.getText();
                // The code row is visible only after showCodeLayout has revealed it, so the code
                // check applies only after repeated password failures.
                if (llayout_login_psw_code.isShown()) {
                    /**
                     * 验证码
                     */
                    String mYZM = etwd_code.getText();
                    // Compares the typed digits with mLoginCode, which holds the code without the
                    // spaces shown on screen; a null input never matches.
                    boolean codeEquals = (mYZM != null && mYZM.equals(mLoginCode));

                    if (!codeEquals) {
                        etwd_code.showError(getString(R.string.code_is_error));
                        // A wrong code is replaced at once, so the user must read and type a fresh
                        // one.
                        swapYZM();
                        return;
                    }
                }
                // Checked after the code, so a wrong code is reported before an empty password.
                if (password == null || TextUtils.equals(password, "")) {
                    etwd_login_psw.showError(getString(R.string.login_psw_not_null));
                    return;
                }
                AuthenticationPsw(password);
                break;
            case R.id.tv_forget_pw:
                startActivity(ACT_FPW_One.class,
                        AnimType.RIGHT_IN);
                break;
            case R.id.tv_authentication:
                /**认证
                 *
                 * 1.短信认证
                 * 2.下一步
                 * 3.修改绑定
                 */
                putExtra("Mobile_Str", MobileString);
                startActivity(ACT_ChangeBindMobile_Authentication_SMS.class,
                        AnimType.RIGHT_IN);
                break;
            default:
                break;
        }
    }

    BroadcastReceiver ChangeBindMobileSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            ACT_ChangeBindMobile_Authentication_PSW.this.setResult(Activity.RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(ACT_ChangeBindMobile_Authentication_PSW.this).
                unregisterReceiver(ChangeBindMobileSuccessReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen draws a new code, so a code seen earlier no longer matches.
        swapYZM();
        LocalBroadcastManager.getInstance(ACT_ChangeBindMobile_Authentication_PSW.this).
                registerReceiver(
                        ChangeBindMobileSuccessReceiver,
                        new IntentFilter("action_change_bind_mobile_is_success"));
    }


    /**
     * 生成新的验证码
     */
    final String getYzm() {
        // Reset so that mLoginCode is rebuilt from the same digits that are appended to the
        // display string.
        mLoginCode = "";
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        // The first five digits are each followed by a space and the sixth is not: digits
        // 3,0,7,1,9,4 give the label text "3 0 7 1 9 4" and mLoginCode "307194".
        for (int i = 0; i < 6; i++) {
            if (i < 5) {
                String str = "" + random.nextInt(10);
                sb.append(str + " ");
                mLoginCode += str;
            } else {
                String str = "" + random.nextInt(10);
                sb.append(str);
                mLoginCode += str;
            }
        }
        L.d("生成的验证码:" + sb.toString().replace(" ", ""));
        return sb.toString();
    }

    /**
     * 验证码刷新
     */
    private void swapYZM() {
        new Thread(new Runnable() {
            String yzmCode = "";

            @Override
            public void run() {
                // Twenty rounds 50 ms apart show about one second of changing codes; only the last
                // code generated remains in mLoginCode and on screen.
                for (int i = 0; i < 20; i++) {
                    synchronized (mYzmLock) {
                        yzmCode = getYzm();
                        // The label is updated through runOnUiThread because this loop runs on a
                        // background thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_login_code.setText(yzmCode);
                            }
                        });
                    }
                    SystemClock.sleep(50);
                    // The refresh icon is re-enabled only after the final round.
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

    public void AuthenticationPsw(String Password) {

        ApiClient.getInstance(mContext).checkIdentityByPassword(new ResponseCallback() {
            @Override
            public void onPreExecute(String District) {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // A correct password moves on to the bind screen; this screen stays in the back
                // stack until the success broadcast finishes it.
                startActivity(ACT_ChangeBindMobile_Bind.class, AnimType.RIGHT_IN);
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                // Shows the server message and counts the failure toward revealing the code row.
                showToast(responseBean.getMsg());
                showCodeLayout();
            }

            @Override
            public void onFinished(ResponseBean responseBean) {

            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, Password);
    }

    /**
     * 密码错误超过2次时显示验证码
     */
    public void showCodeLayout() {
        // The pre-increment counts this failure first, so the first two failures leave the row
        // hidden and the third (count 3) shows it. Once shown, the row stays visible, and each
        // further failure only draws a new code.
        if (++mErrorCount > 2) {
            llayout_login_psw_code.setVisibility(View.VISIBLE);
            swapYZM();
        }
    }
}

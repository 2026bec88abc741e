/*
 * A password login screen: it checks the member name and password against field rules and sends
 * them with the shared mNetListener callback. Each failed login response is counted. From the
 * third failure a six-digit check code panel appears, filled by a background thread that rolls
 * through fresh codes. While that panel is shown, the typed code must equal mLoginCode before a
 * login is sent. The screen closes itself when an "action_login_is_success" local broadcast
 * arrives, or when refresh runs, which also sets RESULT_OK.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.nostra13.universalimageloader.utils.L;

import java.util.Random;

public class ACT_Login extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.etwd_login_member)
    EditTextWithDel etwd_login_member;
    @ViewInject(id = R.id.etwd_login_pw)
    EditTextWithDel etwd_login_pw;
    @ViewInject(id = R.id.btn_login)
    Button btn_login;
    @ViewInject(id = R.id.tv_forget_pw)
    TextView tv_forget_pw;
    @ViewInject(id = R.id.tv_regist_now)
    TextView tv_regist_now;
    @ViewInject(id = R.id.llayout_login_code)
    LinearLayout llayout_login_code;
    @ViewInject(id = R.id.tv_login_code)
    TextView tv_login_code;
    @ViewInject(id = R.id.iv_refresh_code)
    ImageView iv_refresh_code;
    @ViewInject(id = R.id.etwd_code)
    EditTextWithDel etwd_code;

    /**
     * Digits of the current check code with no spaces; getYzm overwrites it on every call and
     * onClick compares the typed code against it.
     */
    private String mLoginCode;
    /**
     * Failed login responses seen on this screen; only showCodeLayout changes it, by adding one.
     */
    private int mErrorCount = 0;

    /**
     * Builds six random digits in two forms: the returned display text has a space between digits,
     * while mLoginCode gets them packed, e.g. display "3 8 1 0 4 7" and mLoginCode "381047".
     * Clearing mLoginCode first keeps a repeated call from appending to the old code.
     */
    final String getYzm() {
        mLoginCode = "";
        StringBuilder code = new StringBuilder();
        Random r = new Random();
        for (int i = 0; i < 6; i++) {
            // Only the last digit (i == 5) skips the space, so the display text has no trailing
            // space.
            if (i < (6 - 1)) {
                String num = r.nextInt(10) + "";
                code.append(num + " ");
                mLoginCode += num;
            } else {
                String num = r.nextInt(10) + "";
                code.append(num);
                mLoginCode += num;
            }
        }
        L.d("生成的验证码:" + code.toString().replace(" ", ""));
        return code.toString();
    }

    public static void startLoginActivityForResult(BaseActivity activity) {
        activity.startActivity(ACT_Login.class);
    }


    /**
     * Animates a new check code: a background thread calls getYzm twenty times, posting each
     * display text to tv_login_code through runOnUiThread and sleeping 50 ms between, so the
     * digits roll for about one second and mLoginCode ends at the last code. Callers disable
     * iv_refresh_code first, and the last pass (i == 19) re-enables it, so taps are ignored until
     * the run is over.
     */
    private void swapYZM() {
        new Thread(new Runnable() {
            String generatedCode = "";

            @Override
            public void run() {
                for (int i = 0; i < 20; i++) {
                    generatedCode = getYzm();
                    ACT_Login.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_login_code.setText(generatedCode);
                        }
                    });
                    SystemClock.sleep(50);

                    if (i == 19) {
                        ACT_Login.this.runOnUiThread(new Runnable() {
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

    @Override
    protected int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.title_member_login, null);
        iv_refresh_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_forget_pw.setOnClickListener(this);
        tv_regist_now.setOnClickListener(this);

        etwd_login_member.setContentText(UserManager.getInstance(getActivity()).getLoginMember());
        // An empty field fails its rule, so its getText() is null and nothing is sent.
        etwd_login_member.addRule(getString(R.string.reg_exp_isNotNull), getString(R.string.reg_exp_isNotNull_error_text, etwd_login_member.getHint()));
        etwd_login_pw.addRule(getString(R.string.reg_exp_isNotNull), getString(R.string.login_psw_not_null));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_refresh_code:
                iv_refresh_code.setEnabled(false);
                swapYZM();
                break;
            case R.id.btn_login:
                String member = etwd_login_member.getText();
                String pwd = etwd_login_pw.getText();
                // The typed code is checked only while the code panel is visible, i.e. after the
                // third failed login; a missing or mismatched code shows an error and returns
                // before the request.
                if (llayout_login_code.isShown()) {
                    String code = etwd_code.getText();
                    if (null == code || !code.equals(mLoginCode)) {
                        etwd_code.showError(getString(R.string.code_is_error));
                        return;
                    }
                }

                if (member == null || pwd == null) {
                    return;
                }
                // login is inherited from BaseActivity and reports through mNetListener, whose
                // onFailed drives the failure count.
                login(member, pwd, mNetListener);
                break;
            case R.id.tv_forget_pw:
                ACT_WebView.startHere(this, tv_forget_pw.getText().toString(), "https://m.insurer.example/retrieve/", true);
                break;
            case R.id.tv_regist_now:
                ACT_WebView.startHere(this, tv_regist_now.getText().toString(), "https://m.insurer.example/register/", true);
                break;
        }
    }

    @Override
    protected boolean isShowLogoutDialog() {
        return false;
    }

    /**
     * Shared login callback: a progress message covers the request, and each failure goes through
     * showCodeLayout.
     */
    ResponseCallback mNetListener = new ResponseCallback() {

        @Override
        public void onPreExecute(String url) {
            toShowProgressMsg();
        }

        @Override
        public void onSuccess(ResponseBean responseData) {
            showToast(responseData.getMsg());
        }

        @Override
        public void onFailed(ResponseBean responseData) {
            showToast(responseData.getMsg());
            // 登录错误,显示验证码视图
            showCodeLayout();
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
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    /**
     * After the base refresh, reports RESULT_OK to the caller and closes the screen.
     */
    @Override
    protected void refresh() {
        super.refresh();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Counts one failed login. From the third call on (mErrorCount 3, 4, …) the panel is shown and
     * a fresh code is rolled, so the first two failures need no code and each later failure
     * replaces it.
     */
    public void showCodeLayout() {
        mErrorCount++;
        if (mErrorCount > 2) {
            llayout_login_code.setVisibility(View.VISIBLE);
            iv_refresh_code.setEnabled(false);
            swapYZM();
        }
    }
}

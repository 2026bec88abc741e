/*
 * Shows a login form that sends a member name and password through the inherited login call. Both
 * fields carry a not-empty rule. After more than two failed logins, a verification-code row
 * appears with a locally generated six-digit code, and the typed code must match it before login
 * is attempted again. A successful login opens the success screen and closes this one. A local
 * broadcast "action_login_is_success" also closes it; the receiver is registered in onResume and
 * unregistered in onDestroy.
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
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.nostra13.universalimageloader.utils.L;

import java.security.SecureRandom;

public class ACT_BindHZ extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.etwd_login_member)
    EditTextWithDel etwd_login_member;
    @ViewInject(R.id.etwd_login_pw)
    EditTextWithDel etwd_login_pw;
    @ViewInject(R.id.etwd_code)
    EditTextWithDel etwd_code;
    @ViewInject(R.id.tv_login_code)
    TextView tv_login_code;
    @ViewInject(R.id.iv_refresh_code)
    ImageView iv_refresh_code;
    @ViewInject(R.id.btn_login)
    Button btn_login;
    @ViewInject(R.id.llayout_login_code)
    LinearLayout llayout_login_code;

    String BindingUserGuId;

    /**
     * Volatile because it is written on the worker thread in getYzm and by UI-thread runnables,
     * then read in onClick.
     */
    private volatile String mLoginCode;

    private int mErrorCount = 0;

    /**
     * Draws six random digits and stores them unspaced in mLoginCode. It returns them spaced for
     * display, e.g. digits 4,0,7,1,9,3 give "4 0 7 1 9 3" and a stored "407193".
     */
    final String getYzm() {
        String code = "";
        StringBuilder builder = new StringBuilder();
        SecureRandom r = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            // Only the first five digits get a trailing space, so the shown text has no space at
            // its end.
            if (i < 5) {
                String s = "" + r.nextInt(10);
                builder.append(s + " ");
                code += s;
            } else {
                String s = "" + r.nextInt(10);
                builder.append(s);
                code += s;
            }
        }
        mLoginCode = code;
        L.d("生成的验证码:" + builder.toString().replace(" ", ""));
        return builder.toString();
    }

    /**
     * Runs on a background thread and shows 20 codes about 50 ms apart, roughly one second in all,
     * as a rolling effect. Each UI update sets mLoginCode to the code on screen, so the last one
     * shown is the one that counts.
     */
    private void swapYZM() {
        new Thread(new Runnable() {
            String latestCode = "";

            @Override
            public void run() {
                for (int i = 0; i < 20; i++) {
                    latestCode = getYzm();
                    final String shownCode = latestCode;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            tv_login_code.setText(shownCode);
                            mLoginCode = shownCode.replace(" ", "");
                        }
                    });
                    SystemClock.sleep(50);
                    // The refresh icon is enabled again only after the final code is queued for
                    // display.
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


    @Override
    protected int getLayoutId() {
        return R.layout.act_bind_hz;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.union_bind_hz, null);
        iv_refresh_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        BindingUserGuId = getIntent().getStringExtra("BindingUserGuId");
        // An empty field fails its rule, so its getText() is null and nothing is sent.
        etwd_login_member.addRule(getString(R.string.reg_exp_isNotNull), getString(R.string.reg_exp_isNotNull_error_text, etwd_login_member.getHint()));
        etwd_login_pw.addRule(getString(R.string.reg_exp_isNotNull), getString(R.string.login_psw_not_null));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_refresh_code:
                // Disabled so that a second tap cannot start an overlapping generator thread
                // before the current one ends.
                iv_refresh_code.setEnabled(false);
                swapYZM();
                break;
            case R.id.btn_login:
                String number = etwd_login_member.getText();
                String pwd = etwd_login_pw.getText();
                // The code is checked only once the code row is visible, that is from the third
                // failure on.
                if (llayout_login_code.isShown()) {
                    String code = etwd_code.getText();
                    // Exact comparison against the unspaced code, so the user types the digits
                    // without spaces.
                    if (code == null || !code.equals(mLoginCode)) {
                        etwd_code.showError(this.getString(R.string.code_is_error));
                        return;
                    }
                }
                if (number != null && pwd != null) {
                    login(number, pwd, mNetListener);
                }
                break;
        }
    }

    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("action_login_is_success"));
    }

    public void showCodeLayout() {
        // Counts failed logins. Failures 1 and 2 change nothing; the third and each later one
        // shows the code row and rolls a new code.
        mErrorCount++;
        if (mErrorCount > 2) {
            llayout_login_code.setVisibility(View.VISIBLE);
            swapYZM();
        }
    }

    ResponseCallback mNetListener = new ResponseCallback() {
        @Override
        public void onAsyncParse(ResponseBean result) {

        }

        @Override
        public void onFailed(final ResponseBean responseBean) {
            showToast(responseBean.getMsg());
            showCodeLayout();
        }

        @Override
        public void onFinished(ResponseBean result) {
            toCloseProgressMsg();
        }

        @Override
        public void onPreExecute(String url) {
            toShowProgressMsg();
        }

        @Override
        public void onSuccess(ResponseBean responseBean) {
            showToast(responseBean.getMsg());
           // Opens the success screen and closes this one, so back does not return to the form.
           startActivity(ACT_BindHZ_Success.class,AnimType.RIGHT_IN);
            finish();
        }

    };
}

/*
 * Confirms identity before a phone is bound: the user types the login password and a check code
 * shown in tv_login_code. CheckCodeUtil generates and verifies that code on the device, and only a
 * matching code leads to the checkPassword request. A correct password opens ACT_MyBindMobile3. A
 * wrong code or a failed request generates a new check code, so every retry needs a fresh one.
 */
package com.dradera.mobile.CKtpybx.act;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.utils.CheckCodeUtil;
import com.dradera.mobile.CKtpybx.utils.SwapOverListener;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

/**
 * 确认身份
 */
public class ACT_MyBindMobile2 extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.etwd_code)
    EditTextWithDel etwd_code;
    @ViewInject(R.id.etwd_login_pw)
    EditTextWithDel etwd_login_pw;
    @ViewInject(R.id.tv_login_code)
    TextView tv_login_code;
    @ViewInject(R.id.btn_check)
    Button btn_check;
    @ViewInject(R.id.iv_refresh_code)
    ImageView iv_refresh_code;

    /**
     * Created on the first refresh_code call from init and reused afterwards; it holds the current
     * check code.
     */
    CheckCodeUtil swapCheckCodeUtil;


    @Override
    protected int getLayoutId() {
        return R.layout.act_my_bind_mobile2;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.check_identity, null);

        initListener();

        refresh_code();

        etwd_login_pw.addRule(getString(R.string.reg_exp_isNotNull), getString(R.string.reg_exp_isNotNull_error_text, etwd_login_pw.getHint()));
        // The password length must be 6 to 20; the bounds are formatted into the length-pattern
        // string.
        etwd_login_pw.addRule(getString(R.string.reg_exp_length, 6, 20), getString(R.string.error_password));

        etwd_code.addRule(getString(R.string.reg_exp_isNotNull), getString(R.string.reg_exp_isNotNull_error_text, etwd_code.getHint()));
    }

    private void initListener() {
        btn_check.setOnClickListener(this);
        iv_refresh_code.setOnClickListener(this);
    }

    final void refresh_code() {
        // The refresh button stays disabled until the swapOver callback enables it again, which
        // blocks repeated refreshes while a swap is running.
        iv_refresh_code.setEnabled(false);
        if (swapCheckCodeUtil == null) {
            swapCheckCodeUtil = new CheckCodeUtil(new SwapOverListener() {
                @Override
                public void swapOver() {
                    iv_refresh_code.setEnabled(true);
                }
            }, tv_login_code);
        }
        swapCheckCodeUtil.swap();
    }

    private void check() {
        String pwd = etwd_login_pw.getText();
        // The code is checked locally before any network call; a mismatch shows an error and
        // issues a new code without contacting the server.
        if (!check_code(etwd_code.getText())) {
            etwd_code.showError(getString(R.string.code_is_error));
            refresh_code();
            return;
        }

        // Only the password is sent; the check code never leaves the device.
        ApiClient.getInstance(this).checkPassword(new ResponseCallback() {
            @Override
            public void onPreExecute(String tag) {
                toShowProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
                // A failed password check also replaces the check code, so the old one cannot be
                // reused.
                refresh_code();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                startActivity(ACT_MyBindMobile3.class, AnimType.RIGHT_IN);
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }
        }, pwd);
    }

    private boolean check_code(String code) {
        // Returns false when no CheckCodeUtil exists yet, so the check fails instead of throwing;
        // once init has run, one always exists.
        if (swapCheckCodeUtil != null) {
            return swapCheckCodeUtil.checkCode(code);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_refresh_code:
                refresh_code();
                break;
            case R.id.btn_check:
                check();
                break;
        }
    }
}

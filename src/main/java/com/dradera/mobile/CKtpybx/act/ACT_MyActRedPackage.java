/*
 * Lets the user enter a red-package code and activate it with one request. On success the field is
 * cleared, result code 1 is set and the screen closes. isActSuccess records that success, so exit
 * (reached from the back key or the title back image) also returns result 1. Without a success the
 * screen closes with no result set here, which Android reports as RESULT_CANCELED.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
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
 * 激活红包
 */
public class ACT_MyActRedPackage extends BaseActivity {

    @ViewInject(R.id.etwd_code)
    EditTextWithDel etwd_code;

    @ViewInject(R.id.btn_act)
    Button btn_act;

    /**
     * Set only in the activation success callback; exit reads it to choose the result code.
     */
    boolean isActSuccess;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_act_red_package;
    }

    final void activityRedPackage() {
        final String code = etwd_code.getText();
        // An empty code sends no request and gives no feedback here.
        if (!TextUtils.isEmpty(code)) {
            // The code and an empty second argument are passed after the callback.
            ApiClient.getInstance(mContext).activateRedPackage(new ResponseCallback() {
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

                    isActSuccess = true;
                    etwd_code.setContentText("");
                    showToast(R.string.act_success_alert);
                    // Result 1 tells the caller that an activation happened.
                    setResult(1, new Intent());
                    finish(AnimType.RIGHT_OUT);
                }

                @Override
                public void onFinished(ResponseBean responseBean) {
                    toCloseProgressMsg();
                }
            }, code, "");
        }
    }

    @Override
    public void init() {
        // The error message of the not-null rule is built from the field's hint text.
        etwd_code.addRule(getString(R.string.reg_exp_isNotNull), getString(R.string.reg_exp_isNotNull_error_text, etwd_code.getHint()));

        btn_act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityRedPackage();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final boolean result;
        // The back key is consumed (returns true), so the default back handling cannot finish the
        // screen without exit's result and animation.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    final void exit() {
        if (isActSuccess) {
            setResult(1, new Intent());
        }
        finish(AnimType.RIGHT_OUT);
    }

    @Override
    public void initTitle() {
        super.initTitle();

        addLeftImageView(R.drawable.ic_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        addLeftTextView(R.string.activity_red_pakeage, null);
    }
}

/*
 * Second step of password recovery by email. It shows the address from the FPW_UserInfo passed in
 * "intent_data" and keeps the rpId extra. Taps are routed by view id in onClick: the help link
 * opens the service-phone dialog, the button re-sends the reset email for rpId, and the
 * mobile-verification link closes this screen to return to the previous one.
 */
package com.dradera.mobile.CKtpybx.act;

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
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

/**
 * 邮箱验证
 */
public class ACT_FPW_Email extends BaseActivity implements View.OnClickListener {
    @ViewInject(value = R.id.tv_email)
    TextView tv_email;
    @ViewInject(value = R.id.btn_open_mailbox)
    Button btn_open_mailbox;
    @ViewInject(value = R.id.tv_fpw_service_help)
    TextView tv_fpw_service_help;
    @ViewInject(value = R.id.tv_fpw_mobile_verify)
    TextView tv_fpw_mobile_verify;
    FPW_UserInfo userInfo;
    /**
     * Identifier from the "rpId" extra, sent with each resend request; it is null if the caller
     * did not supply it.
     */
    String rpId;

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.verify_intentity, null);
        userInfo = (FPW_UserInfo) getIntent().getSerializableExtra("intent_data");
        rpId = getIntent().getStringExtra("rpId");
        // Without user info the address field keeps its layout default.
        if (userInfo != null) {
            tv_email.setText(userInfo.Email);
        }
        tv_fpw_service_help.setOnClickListener(this);
        btn_open_mailbox.setOnClickListener(this);
        tv_fpw_mobile_verify.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_fpw_send_email;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fpw_service_help:// 客服电话
                ViewMeasureUtils.createServiceDialog(mContext).show();
                break;
            case R.id.btn_open_mailbox:// 再次发送邮件
                // The request callback reports to the user only in onFinished. There it toasts the
                // server message and closes the progress dialog opened in onPreExecute, whether
                // the send succeeded or failed.
                ApiClient.getInstance(mContext).sendResetEmail(new ResponseCallback() {
                    @Override
                    public void onAsyncParse(ResponseBean responseBean) {
                    }

                    @Override
                    public void onFailed(ResponseBean responseBean) {
                    }

                    @Override
                    public void onFinished(ResponseBean responseBean) {
                        showToast(responseBean.getMsg());
                        toCloseProgressMsg();
                    }

                    @Override
                    public void onPreExecute(String message) {
                        toShowProgressMsg();
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                    }
                }, rpId);
                break;
            case R.id.tv_fpw_mobile_verify:// 短信验证
                // Finishing returns to the screen that started this one, which is where SMS
                // verification continues.
                finish(AnimType.RIGHT_OUT);
                break;
        }
    }
}

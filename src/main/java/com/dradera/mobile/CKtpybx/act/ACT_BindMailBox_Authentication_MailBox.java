/*
 * Collects a new mailbox address and asks the server to bind it; on success it opens the
 * confirmation page with the address in the "mailbox" extra. When the caller passes
 * "user_has_mailbox" as true, the current address is fetched first and placed in the input. The
 * page stays in the back stack until a "modify_mailbox_success" local broadcast arrives, which the
 * confirmation page sends after a finished bind; the receiver registered in init is removed in
 * onDestroy.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.GetEmailBean;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.CKtpybx.R;

public class ACT_BindMailBox_Authentication_MailBox extends BaseActivity {

    @ViewInject(value = R.id.etwd_new_mailbox)
    EditTextWithDel etwd_new_mailbox;
    @ViewInject(value = R.id.btn_send_authentication_mail)
    Button btn_send_authentication_mail;

    /**
     * Read from the "user_has_mailbox" extra in init; it only decides whether GetMyEmail runs.
     */
    boolean HasMailbox = false;//当前用户是否已经绑定邮箱
    String Mail = null;
    /**
     * Sends MailBox to the bind endpoint; the server message is toasted on both outcomes, and only
     * success moves on to the confirmation page.
     */
    public void ChangeBindMobile(final String MailBox) {
        ApiClient.getInstance(mContext).bindMailbox(new ResponseCallback() {

            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onPreExecute(String message) {

            }

            @Override
            public void onSuccess(ResponseBean response) {
                showToast(response.getMsg());
                // Staged before startActivity so the confirmation page can read the address from
                // "mailbox" in its init.
                putExtra("mailbox", MailBox);
                startActivity(ACT_BindMailBox_Confirm.class, AnimType.RIGHT_IN);
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {

            }
        }, MailBox);
    }


    public void GetMyEmail() {
        ApiClient.getInstance(mContext).getMyEmail(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean response) {
            }

            @Override
            public void onPreExecute(String message) {
            }

            @Override
            public void onSuccess(ResponseBean response) {
                showToast(response.getMsg());
                // Pre-fills the input with the Email field of the parsed data so the user edits
                // the existing address.
                GetEmailBean Bean = JsonUtils.fromJson(response.getData(), GetEmailBean.class);
                etwd_new_mailbox.setContentText(Bean.Email);
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_bind_mailbox_authentication_mailbox;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.Authentication_MailBox, null);

        HasMailbox = getIntent().getBooleanExtra("user_has_mailbox", false);
        if (HasMailbox) {
            GetMyEmail();
        }
        //判断邮箱合法性
        etwd_new_mailbox.addRule(getString(R.string.reg_exp_email), getString(R.string.reg_exp_email_error));
        //绑定邮箱
        btn_send_authentication_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //邮箱不为空
                if (!TextUtils.isEmpty(etwd_new_mailbox.getText())) {
                    // Only emptiness is checked before the request; an empty field makes the tap
                    // do nothing.
                    ChangeBindMobile(etwd_new_mailbox.getText());
                }
            }
        });

        //注册修改成功后要关闭当前页面
        LocalBroadcastManager.getInstance(ACT_BindMailBox_Authentication_MailBox.this).registerReceiver(ChangeMailBoxReceiver, new IntentFilter("modify_mailbox_success"));
    }

    /**
     * Closes this page when the confirmation page reports a finished bind.
     */
    BroadcastReceiver ChangeMailBoxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init; without it the receiver would keep a reference to
        // the destroyed page.
        LocalBroadcastManager.getInstance(ACT_BindMailBox_Authentication_MailBox.this).unregisterReceiver(ChangeMailBoxReceiver);
    }
}

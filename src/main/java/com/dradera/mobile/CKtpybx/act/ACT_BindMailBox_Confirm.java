/*
 * Shows the address being bound, takes the code the user received by mail and sends both to the
 * email authentication endpoint. Success triggers a user info reload; once that parses, two local
 * broadcasts go out: one carrying the refreshed UserInfoRps, and "modify_mailbox_success", which
 * this page and the earlier mailbox and password pages listen for to close themselves. A failed
 * reload or a null parse leaves all those pages open.
 */
package com.dradera.mobile.CKtpybx.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.UserInfoRps;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.CKtpybx.R;

public class ACT_BindMailBox_Confirm extends BaseActivity {

    @ViewInject(value = R.id.tv_bind_mailbox)
    TextView tv_bind_mailbox;
    @ViewInject(value = R.id.etd_mailbox_authentication_code)
    EditTextWithDel etd_mailbox_authentication_code;
    @ViewInject(value = R.id.btn_confirm_bind)
    Button btn_confirm_bind;

    /**
     * Only a success continues the flow; failure just toasts the server message and leaves the
     * code field for another try.
     */
    public void AuthEmail(final String Email, final String Code) {
        ApiClient.getInstance(mContext).authEmail(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean response) {
            }

            @Override
            public void onPreExecute(String message) {
            }

            @Override
            public void onSuccess(ResponseBean response) {
                showToast(response.getMsg());
                getUserInfo();
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {
            }
        }, Email, Code);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_bind_mailbox_confirm;
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // The progress message opens in onPreExecute and is closed in onFinished rather than in
        // the success or failure branch.
        ApiClient.getInstance(getActivity()).getUserInfo(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean response) {
            }

            @Override
            public void onPreExecute(String message) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                UserInfoRps rps = JsonUtils.fromJson(response.getData(), UserInfoRps.class);
                if (rps != null) {
                    // Publishes the parsed user data under "intent_data"; the mailbox signal
                    // follows, and both go out only when parsing gave a non-null result.
                    Intent intent = new Intent("com.dradera.mobile.ACTION_UPDATE_USER_INFO");
                    intent.putExtra("intent_data", rps);
                    LocalBroadcastManager.getInstance(mContext)
                                         .sendBroadcast(intent);
                    Intent mailboxIntent = new Intent("modify_mailbox_success");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(mailboxIntent);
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
        });
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.confirm_bind, null);
        // Final so the click listener can use it; it is the address the previous page bound, and
        // null when the extra is missing.
        final String stringExtra = getIntent().getStringExtra("mailbox");
        tv_bind_mailbox.setText(stringExtra);
        btn_confirm_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code puts an error on the field; otherwise the request is sent only
                // when the mailbox extra is also non-empty, so a page opened without one ignores
                // the tap.
                if (TextUtils.isEmpty(etd_mailbox_authentication_code.getText()) || etd_mailbox_authentication_code == null || TextUtils.equals(etd_mailbox_authentication_code.getText(), "")) {
                    etd_mailbox_authentication_code.showError(getString(R.string.code_not_null_error));
                } else {
                    if (!TextUtils.isEmpty(etd_mailbox_authentication_code.getText()) && !TextUtils.isEmpty(stringExtra)) {
                        etd_mailbox_authentication_code.hideError();
                        AuthEmail(stringExtra, etd_mailbox_authentication_code.getText());
                    }
                }
            }
        });
        //注册修改成功后要关闭当前页面
        LocalBroadcastManager.getInstance(ACT_BindMailBox_Confirm.this).registerReceiver(ChangeMailBoxReceiver, new IntentFilter("modify_mailbox_success"));
    }

    BroadcastReceiver ChangeMailBoxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // RESULT_OK is set before finishing so a caller that started this page for a result
            // can tell the bind completed.
            ACT_BindMailBox_Confirm.this.setResult(Activity.RESULT_OK);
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
        // Removes the receiver registered in init; that receiver is also what finishes this page
        // after getUserInfo succeeds.
        LocalBroadcastManager.getInstance(ACT_BindMailBox_Confirm.this).unregisterReceiver(ChangeMailBoxReceiver);
    }
}

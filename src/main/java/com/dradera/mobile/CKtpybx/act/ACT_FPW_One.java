/*
 * Collects an account name, asks the server which identity checks that account supports, and
 * routes to the next password-recovery step. The SMS screen opens when mobile verification is
 * available, an email verification request is sent when only email is, and otherwise the
 * no-verification screen opens. The click handler and sendEmailListener share userInfo. The
 * progress dialog opened for the account check is closed by that check's callback, or on the email
 * route by sendEmailListener once the second request ends. A local login-success broadcast
 * finishes the screen.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.FPW_UserInfo;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ACT_FPW_One extends BaseActivity {

    @ViewInject(id = R.id.etwd_find_pw_name)
    EditTextWithDel etwd_find_pw_name;
    @ViewInject(id = R.id.btn_find_pw_next)
    Button btn_find_pw_next;

    /**
     * Result of the latest account check, read by sendEmailListener and by the account check's
     * onFinished to decide which callback closes the progress dialog.
     */
    FPW_UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.act_fpw_one;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.find_password, null);

        // Attaches a validation rule built from the reg_exp_length string with bounds 1 and 30,
        // paired with the error text shown for a bad name.
        etwd_find_pw_name.addRule(getString(R.string.reg_exp_length, 1, 30), getString(R.string.find_pw_name_error));

        btn_find_pw_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accountName = etwd_find_pw_name.getText();
                // The account check is sent only when the field returns non-null text.
                if (accountName != null) {
                    // Cleared before each request so that onFinished judges this response and not
                    // a result left over from an earlier click.
                    userInfo = null;
                    ApiClient.getInstance(mContext).checkAccount(new ResponseCallback() {
                        @Override
                        public void onSuccess(ResponseBean response) {
                            userInfo = JsonUtils.fromJson(response.getData(), FPW_UserInfo.class);
                            if (userInfo != null) {

                                if (userInfo.AuthMobile) { //优先 验证手机
                                    // Only the mobile route stores the typed login name, which the
                                    // SMS screen later forwards as login_name.
                                    userInfo.loginName = etwd_find_pw_name.getText();
                                    putExtra("intent_data", userInfo);
                                    startActivity(ACT_FPW_SMS.class, AnimType.RIGHT_IN);
                                } else if (userInfo.AuthEmail) { //其次 邮箱验证
                                    ApiClient.getInstance(mContext).sendEmailVerify(sendEmailListener, userInfo.UserId);
                                } else { //没有验证
                                    putExtra("intent_data", userInfo);
                                    startActivity(ACT_FPW_NoVerify.class, AnimType.RIGHT_IN);
                                }
                            }
                        }

                        @Override
                        public void onFailed(ResponseBean response) {
                            showToast(response.getMsg());
                        }

                        // Closes the dialog when the check failed, when parsing gave no user info,
                        // or when the mobile or no-verification route was taken; with AuthMobile
                        // false and AuthEmail true the dialog stays open for the email request.
                        @Override
                        public void onFinished(ResponseBean response) {
                            // the email branch closes the progress in sendEmailListener
                            if (userInfo == null || userInfo.AuthMobile || !userInfo.AuthEmail) {
                                toCloseProgressMsg();
                            }
                        }

                        @Override
                        public void onPreExecute(String showMsg) {
                            toShowProgressMsg();
                        }

                        @Override
                        public void onAsyncParse(ResponseBean response) {

                        }
                    }, accountName);
                }
            }
        });

    }

    /**
     * Handles the email request started from the account check; onPreExecute is empty because the
     * dialog opened for that check is still showing.
     */
    public ResponseCallback sendEmailListener = new ResponseCallback() {
        @Override
        public void onPreExecute(String showMsg) {

        }

        @Override
        public void onFinished(ResponseBean response) {
            toCloseProgressMsg();
        }

        @Override
        public void onSuccess(ResponseBean response) {
            try {
                JSONObject jsonObject = new JSONObject(response.getData());
                // optString yields an empty string when rpId is absent, so the email screen still
                // opens; a body that is not JSON skips navigation and only prints the stack trace.
                String email = jsonObject.optString("rpId");
                putExtra("intent_data", userInfo);
                putExtra("rpId", email);
                startActivity(ACT_FPW_Email.class, AnimType.RIGHT_IN);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAsyncParse(ResponseBean response) {

        }

        @Override
        public void onFailed(ResponseBean response) {
            showToast(response.getMsg());
        }
    };


    /**
     * Finishes this screen when the local login-success broadcast arrives; it is registered in
     * onResume and removed in onDestroy.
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
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,new IntentFilter("action_login_is_success"));
    }
}

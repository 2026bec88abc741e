/*
 * A nickname editing screen: the confirm button checks the new name against three field rules and
 * sends it only when the field yields non-null text. A successful change starts a fresh user-info
 * request. Once that response parses, two local broadcasts go out: one carries the UserInfoRps for
 * other screens, and one "modify_nickname_success" is caught by this screen's own receiver, which
 * sets RESULT_OK and finishes. The screen therefore closes only after the updated user info has
 * been fetched and parsed.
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
import com.dradera.mobile.CKtpybx.response.UserInfoRps;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;

public class ACT_ModifyAccountNickName extends BaseActivity {

    @ViewInject(id = R.id.etd_new_nickname)
    EditTextWithDel etd_new_nickname;
    @ViewInject(id = R.id.btn_confirm_modify)
    Button btn_confirm_modify;

    /**
     * Holds the text read when confirm is tapped; null when the field's rules fail.
     */
    String NewNickName;
    /**
     * 绑定网络接口
     */
    ResponseCallback ModifyNickNameNetListener = new ResponseCallback() {
        @Override
        public void onPreExecute(String url) {
        }

        // The change request shows no progress message of its own; on success the toast appears
        // and getUserInfo takes over, with progress shown while it runs.
        @Override
        public void onSuccess(ResponseBean responseData) {
            //昵称修改成功 请求成功
            showToast(responseData.getMsg());
            getUserInfo();
        }

        @Override
        public void onFailed(ResponseBean responseData) {
            showToast(responseData.getMsg());
        }

        @Override
        public void onFinished(ResponseBean responseData) {

        }

        @Override
        public void onAsyncParse(ResponseBean responseData) {

        }
    };
    /**
     * 标记广播
     */
    BroadcastReceiver ChangeNickNameReceiver = new BroadcastReceiver() {
        // Triggered by the broadcast that getUserInfo sends, so the result is set only after fresh
        // user info has arrived.
        @Override
        public void onReceive(Context context, Intent intent) {
            ACT_ModifyAccountNickName.this.setResult(RESULT_OK);
            finish();
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.act_modify_account_nickname;
    }


    /**
     * Fetches the user's info after a nickname change and parses it into UserInfoRps with
     * JsonUtils.
     */
    public void getUserInfo() {
        ApiClient.getInstance(getActivity()).getUserInfo(new ResponseCallback() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseData) {
                //昵称修改成功 请求成功
                UserInfoRps userInfo = JsonUtils.fromJson(responseData.getData(), UserInfoRps.class);
                // A null parse result sends neither broadcast, so the screen stays open with no
                // message.
                if (null != userInfo) {
                    // Screens listening for the user-info update action receive the parsed user
                    // info as the intent_data extra.
                    Intent intent1 = new Intent("com.dradera.mobile.ACTION_UPDATE_USER_INFO");
                    intent1.putExtra("intent_data", userInfo);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                    // Sent after the update broadcast; this screen's receiver answers it by
                    // setting RESULT_OK and finishing.
                    Intent receiverAccountIntent = new Intent("modify_nickname_success");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(receiverAccountIntent);
                }
            }

            @Override
            public void onFailed(ResponseBean responseData) {
                showToast(responseData.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseData) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseData) {
            }
        });
    }

    @Override
    public void init() {
        /**
         * 绑定标题
         */
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.modify_account_nickname, null);
        /**
         * 验证 输入框
         */
        etd_new_nickname.setPendingRule(getString(R.string.reg_exp_length, 4, 20), getString(R.string.error_member_nickname));
        // The pending rule above is formatted with 4 and 20; together with these two rules it
        // decides whether getText returns the name or null.
        etd_new_nickname.addRuleWithFlag(getString(R.string.reg_exp_member_name_2), getString(R.string.error_member_nickname_2));
        etd_new_nickname.addRule(getString(R.string.reg_exp_member_nickName), getString(R.string.error_member_nickName));
        btn_confirm_modify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NewNickName = etd_new_nickname.getText();
                // Null means a rule failed, so no request is sent.
                if (NewNickName != null) {
                    ApiClient.getInstance(mContext).modifyNickName(ModifyNickNameNetListener, NewNickName);
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(ChangeNickNameReceiver, new IntentFilter("modify_nickname_success"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(ChangeNickNameReceiver);
    }
}

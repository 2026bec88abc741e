/*
 * Handles login responses for a BaseActivity and forwards every callback to the activity's
 * optional mChildNetListener. A success body is parsed into LoginRps. An OtherLoginBranch of 1
 * sends the user to ACT_UnionLogin with a binding GUID. Any other value stores the session and
 * user data, announces the login, dismisses the logout and session dialogs and refreshes the
 * activity. On failure the dialogs leave their loading state so the user can retry.
 */
package com.dradera.mobile.app.base;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dradera.mobile.CKtpybx.act.ACT_Perfect_Information;
import com.dradera.mobile.CKtpybx.act.ACT_UnionLogin;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.LoginRps;
import com.dradera.mobile.CKtpybx.services.HzService;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.statistics.StatAgent;

/**
 * 登录网络回调
 */
 class LoginNetListener implements ResponseCallback {
     final BaseActivity activity;
     LoginNetListener(BaseActivity activity) {
         this.activity = activity;
     }

    @Override
    public void onPreExecute(String cmd) {
        if(activity.mChildNetListener!=null){
            activity.mChildNetListener.onPreExecute(cmd);
        }
    }

    @Override
    public void onSuccess(ResponseBean bean) {
        //更新session
        Log.i("Login_success: ", "onSucess");
        // When fromJson yields null, onSuccess does nothing at all and the child listener is not
        // notified either.
        LoginRps rps= JsonUtils.fromJson(bean.getData(), LoginRps.class);
        if (rps != null) {
            if (rps.OtherLoginBranch == 1) {
                // This branch stores only the binding GUID, with no session, and also passes it to
                // the next screen as the BindingUserGuId extra.
                UserManager.getInstance(activity.getActivity()).setBindingUserGuId(rps.BindingUserGuId);
                activity.putExtra("BindingUserGuId", rps.BindingUserGuId);
                activity.startActivity(ACT_UnionLogin.class, AnimType.RIGHT_IN);
            } else {
                UserManager.getInstance(activity.getActivity()).setSession(rps.Session);
                UserManager.getInstance(activity.getActivity()).setUserId(rps.UserInfo.Id);
                UserManager.getInstance(activity.getActivity()).setHasPassword(rps.UserInfo.HasPassword);
                // The binding GUID is cleared so a value left by an earlier branch-1 response does
                // not outlive a full login.
                UserManager.getInstance(activity.getActivity()).setBindingUserGuId(null);


                // The login is announced through LocalBroadcastManager, so only receivers
                // registered in this app process for "action_login_is_success" hear it.
                Intent intent2 = new Intent("action_login_is_success");
                LocalBroadcastManager.getInstance(activity.mContext).sendBroadcast(intent2);

                //更新推送信息
                StatAgent.setAppKeys(Integer.toString(UserManager.getInstance(activity.getApplicationContext()).getUserId()), UserManager.getInstance(activity.getApplicationContext()).getAccount());
                // The StatAgent call above reads back the user id that was just stored, so the
                // session and user data must be saved before this block.
                Intent intentService = new Intent(activity.getApplicationContext(), HzService.class);
                intentService.setAction("com.dradera.mobile.ACTION_BIND_GETUI_CID");
                activity.startService(intentService);

                // Each dialog is dismissed only if it exists and is showing, so a login started
                // without these dialogs still goes through.
                if (activity.mLogoutDialog != null && activity.mLogoutDialog.isShowing()) {
                    activity.mLogoutDialog.dismiss();
                }
                if (activity.mClearSessionDialog != null && activity.mClearSessionDialog.isShowing()) {
                    activity.mClearSessionDialog.dismiss();
                }
                // The child listener hears of success only after the new session is stored.
                if (activity.mChildNetListener != null) {
                    activity.mChildNetListener.onSuccess(bean);
                }
                activity.refresh();

                // Branch 2 gets the full login above and then also opens ACT_Perfect_Information.
                if (rps.OtherLoginBranch == 2) {
                    activity.startActivity(ACT_Perfect_Information.class, AnimType.RIGHT_IN);
                }
            }
        }
    }

    @Override
    public void onFailed(ResponseBean bean) {
        if (activity.mLogoutDialog != null && activity.mLogoutDialog.isShowing()) {
            // The failed response's message replaces the logout dialog text, and the dialog leaves
            // its loading state.
            activity.mLogoutDialog.setMessage(bean.getMsg());
            activity.mLogoutDialog.setLoading(false);
        }
        if (activity.mClearSessionDialog != null && activity.mClearSessionDialog.isShowing()) {
            activity.mClearSessionDialog.setLoading(false);
        }

        if(activity.mChildNetListener!=null){
            activity.mChildNetListener.onFailed(bean);
        }

    }

    @Override
    public void onFinished(ResponseBean bean) {
        // The session dialog leaves loading here as well as in onFailed, while the logout dialog
        // is reset only in onFailed.
        if (activity.mClearSessionDialog != null && activity.mClearSessionDialog.isShowing()) {
            activity.mClearSessionDialog.setLoading(false);
        }
        if(activity.mChildNetListener!=null){
            activity.mChildNetListener.onFinished(bean);
        }
    }

    @Override
    public void onAsyncParse(ResponseBean bean) {
        if(activity.mChildNetListener!=null){
            activity.mChildNetListener.onAsyncParse(bean);
        }
    }
}

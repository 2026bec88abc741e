/*
 * Handles the choice in a ClearSessionDialog the same way ConfirmDialogListener handles a
 * LogoutDialog. Choice 1 stores a fixed session value and restarts at ACT_DraderaMainTabNew in a
 * new, cleared task. Any other choice sets the dialog loading and logs in again with the saved
 * credentials.
 */
package com.dradera.mobile.app.base;

import android.content.Intent;

import com.dradera.mobile.CKtpybx.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.app.dialog.ClearSessionDialog;
import com.dradera.mobile.app.dialog.ClearSessionListener;
import com.dradera.mobile.CKtpybx.utils.UserManager;

/**
 * 退出或登录对话框回调
 */
class SessionDialogListener implements ClearSessionListener {
    final BaseActivity activity;
    SessionDialogListener(BaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResult(ClearSessionDialog dlg, int index) {
        //退出
        if(index==1){
            // The stored session is overwritten before the restart, so the screens that follow
            // read this fixed value instead of the old session.
            UserManager.getInstance(activity.mContext).setSession("12345");
            Intent intent = new Intent(activity.getActivity(), ACT_DraderaMainTabNew.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        else{
            dlg.setLoading(true);
            // Type 0 uses account and password, 100 calls h5Login with the account, and any other
            // value calls otherLogin with the token too. LoginNetListener turns the session
            // dialog's loading off on failure or finish.
            int loginType=UserManager.getInstance(activity.getActivity()).getLoginType();
            if(loginType==0){
                activity.login(
                        UserManager.getInstance(activity.getActivity()).getAccount(),
                        UserManager.getInstance(activity.getActivity()).getPassword(),
                        null);
            }
            else if(loginType==100){
                activity.h5Login(
                        UserManager.getInstance(activity.getActivity()).getAccount(),
                        null);
            }
            else{
                //第三方登录
                activity.otherLogin(
                        loginType,
                        UserManager.getInstance(activity.getActivity()).getAccount(),
                        UserManager.getInstance(activity.getActivity()).getPassword(),
                        UserManager.getInstance(activity.getActivity()).getToken(),
                        null);
            }
        }
    }
}

/*
 * Handles the choice made in a LogoutDialog. Choice 1 restarts at ACT_DraderaMainTabNew in a fresh
 * task. Any other choice puts the dialog into loading and logs in again with the credentials
 * UserManager holds, choosing the login call by the stored login type.
 */
package com.dradera.mobile.app.base;

import android.content.Intent;

import com.dradera.mobile.CKtpybx.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.app.dialog.LogoutCallback;
import com.dradera.mobile.app.dialog.LogoutDialog;
import com.dradera.mobile.CKtpybx.utils.UserManager;

/**
 * 退出或登录对话框回调
 */
class ConfirmDialogListener implements LogoutCallback {
      final BaseActivity activity;
      ConfirmDialogListener(BaseActivity activity) {
          this.activity = activity;
      }

    @Override
    public void onChoice(LogoutDialog dlg, int index) {
        //退出
        if (index == 1) {
            Intent intent = new Intent(activity.getActivity(), ACT_DraderaMainTabNew.class);
            // NEW_TASK together with CLEAR_TASK removes the task's existing activities, so back
            // cannot return to the screen that showed the dialog.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else {
            // LoginNetListener.onFailed turns loading off again on the activity's mLogoutDialog
            // when that dialog is showing.
            dlg.setLoading(true);
            int loginType = UserManager.getInstance(activity.getActivity()).getLoginType();
            // Type 0 sends account and password, and type 100 calls h5Login with the account only.
            // Every other value is treated as a third-party login that also sends the stored
            // token.
            if (loginType == 0) {
                activity.login(
                        UserManager.getInstance(activity.getActivity()).getAccount(),
                        UserManager.getInstance(activity.getActivity()).getPassword(),
                        null);
            } else if (loginType == 100) {
                activity.h5Login(
                        UserManager.getInstance(activity.getActivity()).getAccount(),
                        null);
            } else {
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

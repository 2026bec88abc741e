/*
 * Handles the result of the bind request. On success it broadcasts a local bind-success action and
 * passes the counselor's name, chat URL and profile URL as extras through the hosting
 * BaseActivity. It then opens the chat screen and dismisses the dialog. The failure handler and
 * the other callbacks are empty, so the dialog stays open after a failed request.
 */
package com.dradera.mobile.app.dialog;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dradera.mobile.CKtpybx.act.ACT_CounselorChat;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.core.activity.BaseActivity;

class BindResponseCallback implements ResponseCallback { // 绑定顾问点击事件结果返回
    /**
     * This field holds the click listener, not the dialog; dialog.dialog is the
     * BindCounselorDialog.
     */
    final BindClickListener dialog;

    BindResponseCallback(BindClickListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPreExecute(String requestName) {

    }

    @Override
    public void onSuccess(ResponseBean responseBean) {
        Intent sendIntent = new Intent();
        sendIntent.setAction("action_bind_adviser_success");
        LocalBroadcastManager.getInstance(dialog.dialog.context).sendBroadcast(sendIntent);
        ((BaseActivity) dialog.dialog.context).putExtra("counselor_name", dialog.dialog.counselor.Name);
        ((BaseActivity) dialog.dialog.context).putExtra("chatUrl", dialog.dialog.counselor.ChartUrl);
        ((BaseActivity) dialog.dialog.context).putExtra("showCounselorUrl", dialog.dialog.counselor.ViewUrl);
        ((BaseActivity) dialog.dialog.context).startActivity(ACT_CounselorChat.class);

        dialog.dialog.dismiss();
    }

    @Override
    public void onFailed(ResponseBean responseBean) {

    }

    @Override
    public void onAsyncParse(ResponseBean responseBean) {

    }

    @Override
    public void onFinished(ResponseBean responseBean) {

    }
}

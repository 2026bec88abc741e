/*
 * The click handler for the bind button. It requests binding of the dialog's counselor number and
 * passes the reply to BindResponseCallback, which reaches the dialog through this listener.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

import com.dradera.mobile.CKtpybx.net.RequestManager;

class BindClickListener implements View.OnClickListener { //绑定顾问点击事件
    final BindCounselorDialog dialog;

    BindClickListener(BindCounselorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RequestManager.getInstance(dialog.context).bindAdviser(new BindResponseCallback(this), dialog.no);
    }
}

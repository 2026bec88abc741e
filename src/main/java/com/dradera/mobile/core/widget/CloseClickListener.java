/*
 * Logs the click and then passes it to the progress dialog's back-press handling, so a close
 * control behaves like the back key.
 */
package com.dradera.mobile.core.widget;

import android.view.View;

import com.dradera.mobile.core.utils.LogUtils;

class CloseClickListener implements View.OnClickListener
{
    final DradeRaProgressDialog dialog;


    CloseClickListener(DradeRaProgressDialog progressDialog) {
        this.dialog = progressDialog;
    }

    @Override
    public void onClick(View v) {
        LogUtils.log(this, "close click");
        this.dialog.onBackPressed();
    }
}

/*
 * Cancel button of the mobile check dialog; it only dismisses the dialog.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.content.DialogInterface;

class FMT_NewTabCounselor$3 implements DialogInterface.OnClickListener {
    final FMT_NewTabCounselor this$0;

    FMT_NewTabCounselor$3(FMT_NewTabCounselor fragment) {
        this.this$0 = fragment;
    }

    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}

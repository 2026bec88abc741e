/*
 * Confirm button of the mobile check dialog: it opens the mobile binding screen with a right-in
 * animation, then dismisses the dialog.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.content.DialogInterface;

import com.dradera.mobile.CKtpybx.act.ACT_MyBindMobile;
import com.dradera.mobile.core.activity.AnimType;

class FMT_NewTabCounselor$4 implements DialogInterface.OnClickListener {
    final FMT_NewTabCounselor this$0;

    FMT_NewTabCounselor$4(FMT_NewTabCounselor fragment) {
        this.this$0 = fragment;
    }

    public void onClick(DialogInterface dialog, int i) {
        this$0.startActivity(ACT_MyBindMobile.class, AnimType.RIGHT_IN);
        dialog.dismiss();
    }
}

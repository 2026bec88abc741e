/*
 * Dialog base that only applies a fixed theme style from resources; ChoiceBaseDialog builds on it.
 */
package com.dradera.mobile.app.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dradera.mobile.CKtpybx.R;

public class Down2UpDialog extends Dialog {
    public Down2UpDialog(Context context) {
        super(context, R.style.BaseFollowWeixinDialog);
    }

}

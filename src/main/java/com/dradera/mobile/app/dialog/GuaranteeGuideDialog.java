package com.dradera.mobile.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dradera.mobile.CKtpybx.R;

/**
 * A guide laid over the guarantee page; a tap anywhere on it closes it.
 */
public class GuaranteeGuideDialog extends Dialog {

    View.OnClickListener clickListener;

    public GuaranteeGuideDialog(Context context) {
        super(context, R.style.simpleDialog);
        setContentView(R.layout.dialog_guarantee_guide);
        findViewById(R.id.iv_guarantee_guide).setOnClickListener(new GuaranteeGuideClickListener(this));
    }
}

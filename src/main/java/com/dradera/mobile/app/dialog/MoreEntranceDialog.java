/*
 * Creates a dialog with the shared simpleDialog style and no content of its own, so callers must
 * supply the view.
 */
package com.dradera.mobile.app.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dradera.mobile.CKtpybx.R;

public class MoreEntranceDialog extends Dialog{
    public MoreEntranceDialog(Context context) {
        super(context, R.style.simpleDialog);
    }
}

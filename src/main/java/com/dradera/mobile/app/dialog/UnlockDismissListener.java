/*
 * Right button of the unlock-frozen dialog, which closes it without calling the unlock callback.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class UnlockDismissListener implements View.OnClickListener {

    final UnlockFrozenDialog unlockDialog;

    UnlockDismissListener(UnlockFrozenDialog dialog) {
        this.unlockDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        unlockDialog.dismiss();
    }

}

/*
 * Result listener ClearSessionDialog starts with, which dismisses the dialog it receives whatever
 * the code.
 */
package com.dradera.mobile.app.dialog;

class ClearSessionDefaultListener implements ClearSessionListener {
    final ClearSessionDialog dialog;

    ClearSessionDefaultListener(ClearSessionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(ClearSessionDialog dialog, int code) {
        dialog.dismiss();
    }
}

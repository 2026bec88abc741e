/*
 * Right button of the delete dialog, which closes it without calling the delete callback.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class DeleteRightClickListener implements View.OnClickListener {

    final DialogDeleteCollectZuji deleteDialog;

    DeleteRightClickListener(DialogDeleteCollectZuji dialog) {
        this.deleteDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        deleteDialog.dismiss();
    }

}

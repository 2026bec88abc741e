/*
 * Cancels the given AddPicDialog on click; cancel, unlike dismiss, also runs the dialog's cancel
 * listener.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {

    final AddPicDialog dialog;

    DialogCancelListener(AddPicDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}

/*
 * Routes a right-button click to the dialog's clickListener with position 1; the field is read at
 * click time, so later replacements apply.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class AlreadyBindMobileRightListener implements View.OnClickListener {

    final AlreadyBindMobileDialog dialog;

    AlreadyBindMobileRightListener(AlreadyBindMobileDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.clickListener.onClick(dialog, 1);
    }
}

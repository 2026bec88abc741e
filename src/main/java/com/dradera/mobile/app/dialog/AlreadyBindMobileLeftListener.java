/*
 * Routes a left-button click to the dialog's clickListener with position 0; the field is read at
 * click time, so later replacements apply.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class AlreadyBindMobileLeftListener implements View.OnClickListener {

    final AlreadyBindMobileDialog dialog;

    AlreadyBindMobileLeftListener(AlreadyBindMobileDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.clickListener.onClick(dialog, 0);
    }
}

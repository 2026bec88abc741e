package com.dradera.mobile.app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AlreadyBindMobileKeyListener implements DialogInterface.OnKeyListener {

    final AlreadyBindMobileDialog dialog;

    AlreadyBindMobileKeyListener(AlreadyBindMobileDialog dialog){
        this.dialog = dialog;
    }

    // Consumes the first back key press so the dialog is not closed by it
    @Override
    public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
        // Repeated back events and every other key return false and get default handling.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }
}

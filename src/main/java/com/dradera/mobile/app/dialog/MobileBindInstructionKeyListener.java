/*
 * A key listener for the mobile-binding instruction dialog. It consumes the first back-key press
 * so back does not close the dialog. Repeated presses and all other keys return false and get
 * default handling.
 */
package com.dradera.mobile.app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MobileBindInstructionKeyListener implements DialogInterface.OnKeyListener { // 手机号绑定指导键盘按键监听
    final MobileBindInstruction instruction;

    MobileBindInstructionKeyListener(MobileBindInstruction instruction) {
        this.instruction = instruction;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }
}

/*
 * Forwards a button click to the instruction dialog's callback, passing that dialog along. The
 * callback must be set before any click, or the call throws.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class InstructionClickListener implements View.OnClickListener { // 手机号绑定指导按钮监听
    final MobileBindInstruction instruction;

    InstructionClickListener(MobileBindInstruction instruction) {
        this.instruction = instruction;
    }

    @Override
    public void onClick(View v) {
        instruction.callback.onClick(instruction);
    }
}

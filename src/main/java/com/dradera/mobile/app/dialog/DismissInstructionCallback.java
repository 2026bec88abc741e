/*
 * An instruction click callback that only dismisses the instance passed to onClick, whichever
 * button triggered it.
 */
package com.dradera.mobile.app.dialog;

class DismissInstructionCallback implements InstructionClickCallback { // 手机号绑定指导关闭
    final MobileBindInstruction instruction;

    DismissInstructionCallback(MobileBindInstruction instruction) {
        this.instruction = instruction;
    }

    @Override
    public void onClick(MobileBindInstruction instruction) {
        instruction.dismiss();
    }
}

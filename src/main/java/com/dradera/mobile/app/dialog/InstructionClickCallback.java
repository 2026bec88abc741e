/*
 * Receives the instruction dialog whose button was clicked, sent by InstructionClickListener.
 */
package com.dradera.mobile.app.dialog;

public interface InstructionClickCallback { // 手机号绑定指导点击回调
    void onClick(MobileBindInstruction instruction);
}

package com.dradera.mobile.app.dialog;

/**
 * 点击按钮回调
 */
public interface InstructionConfirmListener {

    /**
     * 点击确定按钮
     */
    public void onClickConfirmButtonCallBack();
}

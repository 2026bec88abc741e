package com.dradera.mobile.app.dialog;

/**
 * 点击按钮回调
 */
public interface InputNumConfirmListener {

    /**
     * 点击确定按钮
     */
    void onConfirm();
}

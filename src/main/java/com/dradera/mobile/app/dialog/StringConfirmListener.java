/*
 * Callback receiving a confirmed string value from a dialog.
 */
package com.dradera.mobile.app.dialog;

public interface StringConfirmListener {
    /**
     * 点击完成按钮所执行的逻辑
     */
    public void onClickConfirmCallBack(String name);
}

package com.dradera.mobile.app.dialog;

/**
 * 点击按钮回调
 */
public interface InsurePswConfirmListener {

    /**
     * 点击完成按钮所执行的逻辑
     */
    public void onClickConfirmCallBack();
}

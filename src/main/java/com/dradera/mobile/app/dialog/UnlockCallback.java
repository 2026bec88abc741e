package com.dradera.mobile.app.dialog;

/**
 * 描述：解锁的回调方法
 */
public interface UnlockCallback {

    /**
     * 点击回调
     */
    void onClickButtonCallBack();

}

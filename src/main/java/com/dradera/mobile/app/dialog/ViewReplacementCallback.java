package com.dradera.mobile.app.dialog;

/**
 * 描述：查看替代产品的回调方法
 */
public interface ViewReplacementCallback {

    /**
     * 查看替代产品的回调方法
     */
    void onClickViewReplacementCallBack();

}

package com.dradera.mobile.app.widget;

/**
 * 图片单击事件回调接口
 */
public interface ImageViewListener {
    /**
     * 图片单击事件的回调函数，需要调用者实现
     */
    public void onClickImageViewCallBack();
}

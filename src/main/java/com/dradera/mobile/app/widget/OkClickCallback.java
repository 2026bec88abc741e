package com.dradera.mobile.app.widget;

/**
 * 按钮单击事件回调接口
 */
public interface OkClickCallback {
    //按钮单击事件的回调函数，需要调用者实现
    void onOkClickListener(String mb);
}

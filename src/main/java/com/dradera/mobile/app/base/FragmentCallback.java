/*
 * Lets a host activity receive a code and data from its BaseTitleFragment children.
 */
package com.dradera.mobile.app.base;

/**
 * 自定义FragmentCallback 回调调fragment发送过来的数据
 */
public interface FragmentCallback {
    void onFragmentCallback(BaseTitleFragment fragment, int requestCode, Object data);

}

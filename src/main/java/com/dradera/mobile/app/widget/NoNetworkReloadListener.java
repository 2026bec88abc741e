/*
 * Callback a NoNetworkView invokes when its reload button is clicked.
 */
package com.dradera.mobile.app.widget;

/**
 * 加载中按钮接口声明
 */
public interface NoNetworkReloadListener {
    void onReloadRequested();
}

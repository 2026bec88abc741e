/*
 * Callback taking a single float progress value.
 */
package com.dradera.mobile.app.widget;

/**
 * 进度回调
 */
public interface PullProgressListener {

    void onProgress(float progress);

}

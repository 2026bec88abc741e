/*
 * Receives the result of ShareDialog's image load and finishes the share. A loaded bitmap is
 * shrunk with compressBitmap and shared with the image, while a null bitmap or a failed load
 * shares without one. Cancel and start events do nothing, so a cancelled load shares nothing.
 */
package com.dradera.mobile.app.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ShareImageLoadListener implements ImageLoadingListener {

    final ShareDialog dialog;

    ShareImageLoadListener(final ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            loadedImage = dialog.compressBitmap(loadedImage);
            dialog.shareByType(true, loadedImage);
        } else {
            dialog.shareByType(false, null);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        dialog.shareByType(false, null);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}

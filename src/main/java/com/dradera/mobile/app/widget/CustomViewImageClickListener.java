/*
 * Forwards any click it receives to the owning Custom_View's imageViewListener and logs the call,
 * or only logs when no callback is set.
 */
package com.dradera.mobile.app.widget;

import android.util.Log;
import android.view.View;

class CustomViewImageClickListener implements View.OnClickListener {

    final Custom_View customView;

    CustomViewImageClickListener(Custom_View customView) {

        this.customView = customView;
    }

    @Override
    public void onClick(View v) {
        if (this.customView.imageViewListener != null) {
            // 调用者的单击事件回调
            Log.i("Custom_View", "mImageViewListener.onClickImageViewCallBack()");
            this.customView.imageViewListener.onClickImageViewCallBack();
        } else {
            Log.i("Custom_View", "mImageViewListener == null");
        }
    }
}

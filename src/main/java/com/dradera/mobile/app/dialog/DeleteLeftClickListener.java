/*
 * Runs the delete dialog's callback on a left-button click, logging at info level whether or not a
 * callback was set.
 */
package com.dradera.mobile.app.dialog;

import android.util.Log;
import android.view.View;

/**
 * 删除收藏与足迹点击事件
 */
class DeleteLeftClickListener implements View.OnClickListener {

    final DialogDeleteCollectZuji deleteDialog;

    DeleteLeftClickListener(DialogDeleteCollectZuji dialog) {
        this.deleteDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (deleteDialog.callback == null) {
            Log.i("DialogDeleteCollectorZuji", "LeftButtonListener == null");
        } else {
            Log.i("DialogDeleteCollectorZuji", "LeftButtonListener.onClickButtonCallBack()");
            // This listener does not dismiss the dialog, so it stays open unless the callback
            // closes it.
            deleteDialog.callback.onClickButtonCallBack();
        }
    }

}

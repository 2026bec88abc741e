/*
 * Callback fired when the delete dialog's left button is clicked.
 */
package com.dradera.mobile.app.dialog;

public interface DeleteCallback {

    void onClickButtonCallBack();

}

/*
 * Callback that DialDialog's left button runs when it is clicked.
 */
package com.dradera.mobile.app.dialog;

public interface DialCallback {

    void onClickButtonCallBack();
}

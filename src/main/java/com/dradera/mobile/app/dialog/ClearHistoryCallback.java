/*
 * Action run when the clear-history dialog's left button is tapped.
 */
package com.dradera.mobile.app.dialog;

public interface ClearHistoryCallback {

    void onClickButtonCallBack();
}

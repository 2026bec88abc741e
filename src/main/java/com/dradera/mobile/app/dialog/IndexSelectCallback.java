/*
 * Receives an int; NumWidgetV2ConfirmListener passes the validated entered value here.
 */
package com.dradera.mobile.app.dialog;

public interface IndexSelectCallback {
    void onIndexSelected(int index);
}

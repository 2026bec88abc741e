/*
 * Receives the confirmed double once any range and step check has passed.
 */
package com.dradera.mobile.app.dialog;

public interface NumWidgetValueCallback {
    void onValueSelected(double value);
}

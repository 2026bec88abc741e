/*
 * Single-method callback that hands a string value back to its caller.
 */
package com.dradera.mobile.app.dialog;

public interface StringCallback {
    void onValue(String value);
}

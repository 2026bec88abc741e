/*
 * Callback receiving a NumberFormWdiget and its new numeric value.
 */
package com.dradera.mobile.app.widget;

public interface NumChangeListener {

    void onNumChange(NumberFormWdiget widget, double value);

}

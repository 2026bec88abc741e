/*
 * Callback receiving the dialog whose single button was clicked.
 */
package com.dradera.mobile.app.dialog;

/**
 * 点击监听
 */
public interface DialogClickListener {
    void onClick(HzBaseDialog dialog);
}

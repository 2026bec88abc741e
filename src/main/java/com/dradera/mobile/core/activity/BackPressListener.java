/*
 * Callback that BaseActivity hands to each progress dialog it builds through
 * setOnBackPressedListener.
 */
package com.dradera.mobile.core.activity;

public interface BackPressListener {
    void onBackPressedListener();
}

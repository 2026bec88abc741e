package com.dradera.mobile.core.widget.pickerview.listener;

/**
 * Told when a picker has left the screen.
 */
public interface OnDismissListener {
    void onDismiss(Object picker);
}

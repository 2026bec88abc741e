package com.dradera.mobile.core.widget.pickerview.listener;

/**
 * Told the index a wheel settles on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

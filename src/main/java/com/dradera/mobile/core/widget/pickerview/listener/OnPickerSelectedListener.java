package com.dradera.mobile.core.widget.pickerview.listener;

/**
 * Told the index a picker's user settles on.
 */
public interface OnPickerSelectedListener extends OnItemSelectedListener {
    void onPickerSelected(int index);

    /**
     * A wheel's settled item is the picker's choice.
     */
    @Override
    default void onItemSelected(int index) {
        onPickerSelected(index);
    }
}

/*
 * Reads the selection from up to three wheels. getSelectedIndexes returns each wheel's current
 * item in order in a three-element array. Each of the three wheel fields must be set before that
 * call, or it throws NullPointerException.
 */
package com.dradera.mobile.core.widget.pickerview.view;

import android.view.View;

import com.dradera.mobile.core.widget.pickerview.lib.WheelView;

public class WheelPicker<T> {

    private View view;

    private WheelView option1Wheel;
    private WheelView option2Wheel;
    private WheelView option3Wheel;
    private boolean linkage = false;

    public WheelPicker(View view) {
        this.view = view;
        setView(view);
    }

    public void setView(View view) {
        this.view = view;
    }

    public int[] getSelectedIndexes() {
        int[] indexes = new int[3];
        indexes[0] = option1Wheel.getCurrentItem();
        indexes[1] = option2Wheel.getCurrentItem();
        indexes[2] = option3Wheel.getCurrentItem();
        return indexes;
    }

}

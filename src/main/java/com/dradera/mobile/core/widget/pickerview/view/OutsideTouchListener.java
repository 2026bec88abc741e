/*
 * Calls dismiss on every ACTION_DOWN. It returns false so the touch is not consumed and the
 * touched view still gets it. Presses during the exit animation are ignored through the dismissing
 * flag.
 */
package com.dradera.mobile.core.widget.pickerview.view;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {

    final BasePickerView picker;

    OutsideTouchListener(BasePickerView pickerView) {
        picker = pickerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            picker.dismiss();
        }
        return false;
    }
}

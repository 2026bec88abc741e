/*
 * Finishes a dismiss. It removes the picker's root view from the content parent and clears
 * dismissing, so a later dismiss can animate again. Only then does it call the dismiss listener,
 * if one is set.
 */
package com.dradera.mobile.core.widget.pickerview.view;

class DismissRunnable implements Runnable {


    final DismissAnimationListener listener;

    DismissRunnable(DismissAnimationListener dismissAnimationListener) {
        listener = dismissAnimationListener;
    }

    @Override
    public void run() {
        listener.picker.contentParent.removeView(((BasePickerView) listener.picker).rootView);
        listener.picker.dismissing = false;
        if (listener.picker.pickerListener != null) {
            listener.picker.pickerListener.onDismiss(listener.picker);
        }
    }
}

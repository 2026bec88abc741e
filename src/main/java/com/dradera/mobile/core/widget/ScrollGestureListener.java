/*
 * Scroll test for DragLayout gestures: onScroll returns true only when the horizontal distance is
 * at least the vertical. For example, dx 10 and dy 10 passes, while dx 5 and dy 8 does not.
 */
package com.dradera.mobile.core.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final DragLayout layout;


    ScrollGestureListener(DragLayout imageContainer)
    {
        layout = imageContainer;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY)
    {
        return (Math.abs(distanceY) <= Math.abs(distanceX));
    }
}

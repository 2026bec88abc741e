/*
 * Callback receiving a MyProgressView together with a progress angle during a drag.
 */
package com.dradera.mobile.app.widget;

public interface DragListener {

    void onDrag(MyProgressView progressView, float progressAngle);

}

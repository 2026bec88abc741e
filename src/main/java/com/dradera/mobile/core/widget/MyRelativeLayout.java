/*
 * Relative layout that takes over touches whenever an attached DragLayout is not closed, so its
 * children get nothing until the panel closes. With no DragLayout set, or with it closed, events
 * follow normal RelativeLayout handling.
 */
package com.dradera.mobile.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

    private DragLayout dragLayout;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting sends the rest of the gesture to onTouchEvent below instead of to the
        // children.
        if(dragLayout!=null&&dragLayout.getStatus()!=DragStatus.Close){
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragLayout == null || dragLayout.getStatus() == DragStatus.Close) {
            return super.onTouchEvent(event);
        } else {
            // Only ACTION_UP closes the panel, so the down and move events of a tap are consumed
            // without effect.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dragLayout.close();
            }
            return true;
        }
    }

    public void setDragLayout(DragLayout dragLayout) {
        this.dragLayout = dragLayout;
    }
}

/*
 * Drives horizontal dragging of a DragLayout's main and menu views through ViewDragHelper. Every
 * move updates the layout's shared mainLeft offset, keeps it within 0 to range, moves the overlay
 * and main view, and reports the offset through dispatchDragEvent. On release, the fling velocity
 * decides open or close, and position decides when there is no velocity.
 */
package com.dradera.mobile.core.widget;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragCallback extends ViewDragHelper.Callback
{
    final DragLayout layout;


    DragCallback(DragLayout imageContainer)
    {
        layout = imageContainer;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx)
    {
        // Bounds are tested on mainLeft plus dx, not on the proposed left. For example, with range
        // 600 and mainLeft 580, a dx of 30 gives 610, so the view is held at 600.
        if ((layout.mainLeft + dx) < 0)
            left = 0;
        else if ((layout.mainLeft + dx) > layout.range)
        {
            left = layout.range;
        }

        return left;
    }

    @Override
    public int getViewHorizontalDragRange(View child)
    {
        return layout.width;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy)
    {
        // Dragging the main view sets mainLeft directly, while dragging any other view adds its
        // left to mainLeft.
        if (changedView == layout.mainView)
            layout.mainLeft = left;
        else
            layout.mainLeft += left;

        if (layout.mainLeft < 0)
            layout.mainLeft = 0;
        else if (layout.mainLeft > layout.range)
        {
            layout.mainLeft = layout.range;
        }

        if (layout.overlayEnabled)
        {
            layout.overlayView.layout(layout.mainLeft, 0, layout.mainLeft + layout.width, layout.height);
        }

        // The menu view is pinned back at 0 and the main view takes the offset instead, so
        // dragging the menu slides the main view.
        if (changedView == layout.menuView)
        {
            layout.menuView.layout(0, 0, layout.width, layout.height);
            layout.mainView.layout(layout.mainLeft, 0, layout.mainLeft + layout.width, layout.height);

        }
        layout.dispatchDragEvent(layout.mainLeft);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel)
    {
        super.onViewReleased(releasedChild, xvel, yvel);

        if (xvel > 0)
        {
            layout.open();
        } else if (xvel < 0)
        {
            layout.close();
        } else if (releasedChild == layout.mainView)
        {
            // With no velocity, the main view opens past 30% of range (beyond 180 for range 600),
            // and the menu view only past 70% (beyond 420).
            if (layout.mainLeft > (layout.range * 0.3))
                layout.open();
            else
                layout.close();
        } else if ((releasedChild == layout.menuView) && layout.mainLeft > (layout.range * 0.7))
        {
            layout.open();
        } else
        {
            layout.close();
        }
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId)
    {
        return true;
    }
}

/*
 * Callbacks for a drag panel opening, closing, and reporting partial drag progress.
 */
package com.dradera.mobile.core.widget;

public interface DragListener
{
    void open();

    void drag(float percent);

    void close();
}

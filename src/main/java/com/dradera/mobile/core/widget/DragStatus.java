/*
 * States of a drag layout: being dragged, fully open, or fully closed.
 */
package com.dradera.mobile.core.widget;

public enum DragStatus {
    Drag, Open, Close
}

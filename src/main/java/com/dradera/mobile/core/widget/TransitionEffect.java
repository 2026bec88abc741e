/*
 * Named set of page transition effects.
 */
package com.dradera.mobile.core.widget;

public enum TransitionEffect {
    Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut, RotateUp, RotateDown, Accordion
}

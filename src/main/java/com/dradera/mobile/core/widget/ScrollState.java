/*
 * Scroll direction states: idle, moving left, or moving right.
 */
package com.dradera.mobile.core.widget;

enum ScrollState
{
    IDLE, GOING_LEFT, GOING_RIGHT;
}

/*
 * Tells a two-button dialog listener whether the left or right button was pressed.
 */
package com.dradera.mobile.app.dialog;

/**
 * 按钮位置
 */
public enum ButtonPosition {
    LEFT,
    RIGHT
}

/*
 * Names the enter and exit slide transitions that BaseActivity can apply.
 */
package com.dradera.mobile.core.activity;

public enum AnimType {
    NONE,
    RIGHT_IN,
    LEFT_IN,
    LEFT_OUT,
    RIGHT_OUT,
}

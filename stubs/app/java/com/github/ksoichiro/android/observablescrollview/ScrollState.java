/*
 * Stand-in for the observablescrollview library (not served): the scroll direction that
 * ObservableListView reports when a touch ends.
 */
package com.github.ksoichiro.android.observablescrollview;

public enum ScrollState {
    STOP,
    UP,
    DOWN
}

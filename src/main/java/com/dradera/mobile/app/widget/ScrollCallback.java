/*
 * Listener for a view's scroll state, position and offset changes.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

public interface ScrollCallback {

    void onStateChanged(View view, int state);

    void onPositionChanged(View view, int position);

    void onOffsetChanged(View view,float offset);
}

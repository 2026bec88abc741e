package com.dradera.mobile.app.widget;

/**
 * Arguments follow View.onScrollChanged: new left and top, then the old ones.
 */
public interface ScrollChangedListener {
    /**
     * Notifies the listener that the scroll has changed.
     */
    void onScrollChanged(ObservableScrollView v, int l, int t, int oldl, int oldt);
}

/*
 * Generic callback that receives a single value of type T.
 */
package com.dradera.mobile.app.widget;

public interface ValueCallback2<T> {

    void onValue(T value);
}

/*
 * Generic callback that passes one value of type T to its receiver.
 */
package com.dradera.mobile.app.dialog;

public interface OkClickListener<T> {

    void onOkClickListener(T ins);

}

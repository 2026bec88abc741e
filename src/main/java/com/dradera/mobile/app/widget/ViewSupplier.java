/*
 * Interface for objects that supply a View through getView.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

public interface ViewSupplier<T> {

    View getView();
}

/*
 * Receives ClearSessionDialog button results: 0 from the left button, 1 from the right.
 */
package com.dradera.mobile.app.dialog;

public interface ClearSessionListener {

    void onResult(ClearSessionDialog dialog, int code);
}

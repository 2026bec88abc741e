/*
 * Receives the dialog and the pressed button: 0 for the left button, 1 for the right.
 */
package com.dradera.mobile.app.dialog;

public interface LogoutCallback {
    void onChoice(LogoutDialog dialog, int index);
}

/*
 * The fallback logout handler. Whichever button is pressed, it only dismisses the dialog it is
 * given.
 */
package com.dradera.mobile.app.dialog;

class DefaultLogoutCallback implements LogoutCallback {
    final LogoutDialog dialog;

    DefaultLogoutCallback(LogoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChoice(LogoutDialog dialog, int choice) {
        dialog.dismiss();
    }
}

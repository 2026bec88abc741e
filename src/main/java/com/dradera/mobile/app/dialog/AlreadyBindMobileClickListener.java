/*
 * Receives button clicks from AlreadyBindMobileDialog: position 0 is the left button, 1 the right.
 */
package com.dradera.mobile.app.dialog;

public interface AlreadyBindMobileClickListener {
    void onClick(AlreadyBindMobileDialog dialog, int position);
}

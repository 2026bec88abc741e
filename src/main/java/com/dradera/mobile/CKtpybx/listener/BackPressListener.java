package com.dradera.mobile.CKtpybx.listener;

/**
 * Marks a screen that needs a signed-in user. Opened without one, the screen sends the user to
 * sign in; backing out of that without signing in leaves the screen too.
 */
public interface BackPressListener {
}

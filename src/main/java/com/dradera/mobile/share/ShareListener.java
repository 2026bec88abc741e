package com.dradera.mobile.share;

/**
 * How a share or a third-party sign-in ends: with the platform's answer (a sign-in hands back
 * the user's profile), cancelled, or failed.
 */
public interface ShareListener {
    void onSuccess(Object result);

    void onFailure(String msg);

    void onCancel(String msg);
}

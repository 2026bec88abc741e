package com.dradera.mobile.statistics.network;

/**
 * The outcome of a statistics upload.
 */
public abstract class ResponseCallback {
    public abstract void onSuccess();

    public abstract void onFailure();
}

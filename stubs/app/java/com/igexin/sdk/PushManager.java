/*
 * Stand-in for the Getui push SDK (a push service, not rebuilt): there is no push server here,
 * so no message arrives and the receipts the app sends back go nowhere.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return true;
    }
}

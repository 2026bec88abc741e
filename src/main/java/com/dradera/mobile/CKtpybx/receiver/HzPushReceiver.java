/*
 * Handles two kinds of broadcast. A notification tap carries the Intent to open in the intent_data
 * extra. That Intent is opened only if it resolves to an activity of this app, and it goes through
 * ACT_Splash when the app is not running. The tap is then reported as read, and a broadcast asks
 * for a fresh message count. Any other broadcast is treated as a push SDK event: pass-through
 * payloads are acknowledged and handed to HzService for parsing, and a new client id is saved and
 * then bound through HzService.
 */
package com.dradera.mobile.CKtpybx.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradera.mobile.CKtpybx.base.DraderaApplication;
import com.dradera.mobile.CKtpybx.act.ACT_Splash;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.services.HzService;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.igexin.sdk.PushManager;

public class HzPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        if (TextUtils.equals(intent.getAction(), "com.dradera.mobile.ACTION_NOTIFY")) {
            try {
                Intent intent_data = intent.getParcelableExtra("intent_data");
                if (intent_data != null) {
                    // A wrapped Intent that resolves outside this package, or to nothing, is
                    // dropped without any action.
                    if (!isOwnActivity(context, intent_data))
                        return;
                    // URI read and write grant flags are cleared so the forwarded Intent does not
                    // pass this app's URI permissions on to its target.
                    intent_data.setFlags(intent_data.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                }
                Intent targetIntent = intent_data;
                // When the app is not running, the splash screen starts instead and carries the
                // original Intent plus flag "notification". With no intent_data it starts bare.
                if (!DraderaApplication.isAppRunning()) {
                    targetIntent = new Intent(context, ACT_Splash.class);
                    if (intent_data != null) {
                        targetIntent.putExtra("intent_data", intent_data);
                        targetIntent.putExtra("flag", "notification");
                    }
                }
                // targetIntent is null only when the app is running and no intent_data came; then
                // nothing is opened or reported.
                if (targetIntent != null) {
                    if (intent_data != null)
                        reportNotificationRead(context, intent_data.getIntExtra("MsgType", -1), intent_data.getIntExtra("MsgID", -1));
                    // setFlags replaces every flag, so a wrapped Intent launched directly starts
                    // with NEW_TASK alone. NEW_TASK is required to start an activity from a
                    // receiver context.
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(targetIntent);
                    context.sendBroadcast(new Intent("com.dradera.mobile.ACTION_GET_MESSAGE_COUNT"));
                }

            } catch (Exception | Error e) {
            }
        } else {
            // Expects extras to be present and dispatches on the integer "action" key. Any value
            // other than 10001 and 10002 is ignored.
            Bundle bundle = intent.getExtras();
            switch (bundle.getInt("action")) {
                // 透传消息
                case 10001:
                    byte[] payload = bundle.getByteArray("payload");
                    String taskid = bundle.getString("taskid");
                    String messageid = bundle.getString("messageid");
                    // The feedback is sent before the payload is checked, so even a message
                    // without payload is acknowledged.
                    PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                    if (payload != null) {
                        // Payload bytes are decoded with the platform default charset and handed
                        // to HzService as a String extra.
                        String data = new String(payload);
                        Intent i = new Intent(context, HzService.class);
                        i.setAction("com.dradera.mobile.ACTION_PUSH_DATA_PARSE");
                        i.putExtra("intent_data", data);
                        context.startService(i);
                    }
                    break;
                // 获取到clientid
                case 10002:
                    String clientId = bundle.getString("clientid");
                    // The id is saved first, then HzService is started with the bind action and no
                    // extras.
                    UserManager.getInstance(context).saveClientId(clientId);
                    Intent i = new Intent(context, HzService.class);
                    i.setAction("com.dradera.mobile.ACTION_BIND_GETUI_CID");
                    context.startService(i);
                    break;
            }
        }
    }

    private static boolean isOwnActivity(Context context, Intent target) {
        // Asks the package manager which activity the Intent would open, and accepts it only if
        // that activity belongs to this app.
        ComponentName component = target.resolveActivity(context.getPackageManager());
        return component != null && TextUtils.equals(component.getPackageName(), context.getPackageName());
    }

    public void reportNotificationRead(Context context, int type, int notificationId) {
        // The API client gets the application context, while failure toasts use the receiver's
        // context.
        ApiClient.getInstance(context.getApplicationContext())
            .reportRead(new ToastFailureCallback(this, context), type, notificationId);
    }

}

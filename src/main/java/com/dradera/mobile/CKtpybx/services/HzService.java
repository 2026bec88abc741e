/*
 * Runs push work on the IntentService worker thread and picks the job by the intent's action. The
 * bind action sends the stored client id only for a signed-in user. The parse action reads a
 * PushPayLoad from the "intent_data" JSON extra and posts it as a notification. The notification's
 * tap sends an ACTION_NOTIFY broadcast that carries the screen chosen by targetOf. The message id
 * serves as both the notification id and the request code of its PendingIntent.
 */
package com.dradera.mobile.CKtpybx.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.CKtpybx.act.ACT_WebView;
import com.dradera.mobile.CKtpybx.bean.PushPayLoad;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.core.utils.JsonUtils;

/**
 * The push work that HzPushReceiver and a login hand over: binding the push client id to the
 * signed-in user, and turning a pushed message into a notification. Its tap comes back to
 * HzPushReceiver with the screen the message names: the page at its address, else the main tab.
 */
public class HzService extends IntentService {
    static final String CHANNEL = "push";

    public HzService() {
        // The name given here names the worker thread that runs onHandleIntent.
        super("HzService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent carries no action, so there is no work to do.
        if (intent == null) {
            return;
        }
        if ("com.dradera.mobile.ACTION_BIND_GETUI_CID".equals(intent.getAction())) {
            UserManager user = UserManager.getInstance(this);
            // Both are needed: a signed-in user and a non-empty client id; otherwise nothing is
            // sent.
            if (user.isLogin() && !TextUtils.isEmpty(user.getClientId())) {
                ApiClient.getInstance(this).bindPushClient(new QuietCallback(), user.getClientId());
            }
        } else if ("com.dradera.mobile.ACTION_PUSH_DATA_PARSE".equals(intent.getAction())) {
            // A payload that reads as null is dropped and no notification is posted.
            PushPayLoad payLoad = JsonUtils.fromJson(intent.getStringExtra("intent_data"), PushPayLoad.class);
            if (payLoad != null) {
                notify(payLoad);
            }
        }
    }

    /** The screen a message names. */
    public Intent targetOf(PushPayLoad payLoad) {
        // The web page opens only when the data exists and has a non-empty url; a payload without
        // either falls back to the main tab.
        if (payLoad.getData() != null && !TextUtils.isEmpty(payLoad.getData().getUrl())) {
            return ACT_WebView.getIntentFromNotify(this, payLoad.getTitle(), payLoad.getData().getUrl(),
                    payLoad.getMsgType(), payLoad.getMsgID(), true);
        }
        Intent target = new Intent(this, ACT_DraderaMainTabNew.class);
        // Message type and id go under ACT_WebView's extra keys, so either target reads them the
        // same way.
        target.putExtra(ACT_WebView.INTENT_MSGTYPE, payLoad.getMsgType());
        target.putExtra(ACT_WebView.INTENT_MSGID, payLoad.getMsgID());
        return target;
    }

    void notify(PushPayLoad payLoad) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a builder needs a channel, so the channel is created before
            // it is used.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        // setPackage limits the broadcast to this app's own receivers.
        Intent tap = new Intent("com.dradera.mobile.ACTION_NOTIFY").setPackage(getPackageName());
        tap.putExtra("intent_data", targetOf(payLoad));
        // With FLAG_UPDATE_CURRENT, a second message with the same id, for example 7, replaces the
        // extras of the earlier PendingIntent, so its tap opens the newer target.
        PendingIntent pending = PendingIntent.getBroadcast(this, payLoad.getMsgID(), tap,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(payLoad.getTitle())
                .setContentText(payLoad.getContent())
                .setAutoCancel(true)
                .setContentIntent(pending);
        // The same id replaces a notification already shown for that message rather than adding a
        // second one.
        manager.notify(payLoad.getMsgID(), builder.build());
    }

    /** The binding needs no answer. */
    static class QuietCallback implements ResponseCallback {
        @Override
        public void onPreExecute(String method) {
        }

        @Override
        public void onSuccess(ResponseBean response) {
        }

        @Override
        public void onFailed(ResponseBean response) {
        }

        @Override
        public void onFinished(ResponseBean response) {
        }

        @Override
        public void onAsyncParse(ResponseBean response) {
        }
    }
}

/*
 * Keeps one app-wide Volley RequestQueue and lets callers cancel queued requests by tag. The queue
 * is built lazily on first use, with an HTTPS stack whose socket factory comes from a certificate
 * bundled in the app's assets.
 */
package com.dradera.mobile.CKtpybx.net.base;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.dradera.mobile.CKtpybx.utils.CertificateUtils;
import com.dradera.mobile.CKtpybx.utils.SslConfig;

import java.io.IOException;

/**
 * 网络请求辅助类
 *
 */
public class RequestHelper {
    /**
     * 网络请求队列
     */
    private static RequestQueue queue;

    /**
     * 获取网络请求队列
     *
     * 注意：此处会构建https请求队列，如果要使用http协议，直接调用{@link Volley#newRequestQueue}即可
     */
    public static synchronized RequestQueue getQueue(Context context) {
        // Synchronized so that concurrent first calls build only one queue. Later calls return
        // that queue whatever context they pass.
        if (queue == null) {
            SslConfig config = null;
            HurlStack stack = null;
            try {
                config = CertificateUtils.load(context.getAssets().open("huize.cer"));
                stack = new HurlStack(null, config.sslSocketFactory);
            } catch (IOException e) {
                // If the certificate cannot be read, stack stays null and Volley picks its own
                // default stack.
                e.printStackTrace();
            }
            queue = Volley.newRequestQueue(context, stack);
        }
        return queue;
    }

    /**
     * 取消队列中所有请求
     *
     * @param tag 标签
     */
    public static synchronized void cancelAll(Object tag) {
        // Before the first getQueue call there is no queue, so this does nothing.
        if (queue != null) {
            queue.cancelAll(tag);
        }
    }

}

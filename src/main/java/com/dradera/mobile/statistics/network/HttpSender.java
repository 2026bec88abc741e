/*
 * Sends one blocking POST of JSON statistics per call and reports the outcome through the callback
 * on the calling thread. HTTPS connections trust a certificate loaded from the app's assets.
 * Success needs status 200 and a parsed answer whose state is 0; anything else, including any
 * exception, ends in onFailure.
 */
package com.dradera.mobile.statistics.network;

import com.dradera.mobile.CKtpybx.net.base.ApiUrlHelper;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.utils.CertificateUtils;
import com.dradera.mobile.core.app.CoreApplication;
import com.dradera.mobile.core.utils.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * Posts statistics records, as JSON, to the statistics service of the app's server, on the
 * calling thread. The server answers as to any request: State 0 is taken.
 */
public class HttpSender {
    public static final String URL = "https://app.example/stat/collect";

    public static void send(String data, ResponseCallback callback) {
        HttpURLConnection connection = null;
        try {
            // URL is passed to ApiUrlHelper as the second argument alongside the path.
            connection = (HttpURLConnection) new URL(ApiUrlHelper.backendUrl("stat/collect", URL)).openConnection();
            // The socket factory is set only for HTTPS connections.
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(CertificateUtils.load(
                        CoreApplication.appContext.getAssets().open("huize.cer")).sslSocketFactory);
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connect and read each time out after 15 seconds; a timeout lands in the catch as a
            // failure.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(data.getBytes(StandardCharsets.UTF_8));
            out.close();
            // Any status other than 200 fails without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                callback.onFailure();
                return;
            }
            ResponseBean answer = JsonUtils.fromJson(read(connection.getInputStream()), ResponseBean.class);
            // A null answer or any state other than 0 counts as failure.
            if (answer != null && answer.getState() == 0) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        } catch (Exception e) {
            callback.onFailure();
        } finally {
            if (connection != null) {
                // Runs on every path and releases the connection.
                connection.disconnect();
            }
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at end of stream, which stops the loop.
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // The whole body is decoded as UTF-8.
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}

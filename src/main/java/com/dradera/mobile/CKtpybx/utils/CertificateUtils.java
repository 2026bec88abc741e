/*
 * Reads one X.509 certificate into an empty key store and builds a TLS context whose trust manager
 * accepts only chains that lead to that entry.
 */
package com.dradera.mobile.CKtpybx.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Pins the server's certificate: the TLS setup it builds trusts that certificate alone.
 */
public class CertificateUtils {

    public static SslConfig load(InputStream certificate) throws IOException {
        try {
            Certificate cert;
            // The stream is closed whether or not parsing succeeds.
            try {
                cert = CertificateFactory.getInstance("X.509").generateCertificate(certificate);
            } finally {
                certificate.close();
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store, which must be done before an entry can be
            // set.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("server", cert);
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            X509TrustManager trustManager = null;
            // If there are several X509 managers, the last one found is kept.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null random means the
            // default source is used.
            context.init(null, new TrustManager[]{trustManager}, null);
            return new SslConfig(context.getSocketFactory(), trustManager);
        } catch (GeneralSecurityException e) {
            // Security failures are rethrown as IOException, so callers handle a single type.
            throw new IOException(e);
        }
    }
}

/*
 * Holds an SSL socket factory together with the trust manager it goes with, as two final fields
 * set once in the constructor.
 */
package com.dradera.mobile.CKtpybx.utils;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS setup of the app's HTTPS stack.
 */
public class SslConfig {
    public final SSLSocketFactory sslSocketFactory;
    public final X509TrustManager trustManager;

    public SslConfig(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        this.sslSocketFactory = sslSocketFactory;
        this.trustManager = trustManager;
    }
}

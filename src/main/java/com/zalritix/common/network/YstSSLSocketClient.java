/*
 * Builds TLS socket factories and hostname verifiers from the platform defaults, so HTTPS
 * connections check certificates against the system trust store.
 */
package com.zalritix.common.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import java.security.KeyStore;

/**
 * HTTPS 的 SSLSocketFactory 与主机名校验，用系统信任的证书
 */
public class YstSSLSocketClient {

    private YstSSLSocketClient() {
    }

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            tmf.init((KeyStore) null);
            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered, and a null
            // SecureRandom lets the platform choose one.
            context.init(null, tmf.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            // Checked JCA exceptions become unchecked, so callers get a runtime failure instead of
            // a null factory.
            throw new IllegalStateException(e);
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}

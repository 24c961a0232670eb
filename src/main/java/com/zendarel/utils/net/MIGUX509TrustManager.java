/*
 * Checks certificate chains by passing them to the platform's default X509 trust manager, which is
 * found once in the constructor. When no such manager can be obtained, every check fails instead.
 */
package com.zendarel.utils.net;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the SDK's HTTPS requests: checks the server chain against the system's
 * trusted certificates.
 */
public class MIGUX509TrustManager implements X509TrustManager {
    private X509TrustManager mDefault;

    public MIGUX509TrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore makes the factory load the platform's default
            // trusted certificates.
            factory.init((KeyStore) null);
            // The first X509TrustManager the factory offers is kept; if it offers none, mDefault
            // stays null.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    mDefault = (X509TrustManager) tm;
                    break;
                }
            }
        } catch (Exception e) {
            // After any setup failure, both check methods throw CertificateException, so every
            // chain is rejected.
            mDefault = null;
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (mDefault == null) {
            throw new CertificateException("no trust manager");
        }
        mDefault.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (mDefault == null) {
            throw new CertificateException("no trust manager");
        }
        mDefault.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // With no delegate, the list of accepted issuers is empty rather than null.
        return mDefault == null ? new X509Certificate[0] : mDefault.getAcceptedIssuers();
    }
}

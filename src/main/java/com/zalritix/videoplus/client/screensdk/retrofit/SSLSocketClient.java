/*
 * Builds an in-memory keystore holding every issuer that the platform trust managers accept, plus
 * the certificate from raw/ystenssl, and returns a TLS socket factory that trusts that set. The
 * hostname verifier handed out beside it accepts SSL_HOST and its subdomains only when a peer
 * certificate equals the bundled one or is signed by its key. Every other case is decided by the
 * platform's default verifier.
 */
package com.zalritix.videoplus.client.screensdk.retrofit;

import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.R;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS for the SDK's clients: the platform's trusted CAs plus the certificate shipped as
 * raw/ystenssl, whose host is accepted beside the names the default verifier accepts.
 */
public class SSLSocketClient {
    private static final String SSL_HOST = "ssl.videohost.example";

    public static SSLSocketFactory getSSLSocketFactory() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null input creates an empty keystore that entries can then be added to.
        keyStore.load(null, null);
        // the platform's CAs first, then the bundled certificate
        TrustManagerFactory system = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initialising with a null KeyStore makes the factory use the platform's default CA store.
        system.init((KeyStore) null);
        int i = 0;
        for (javax.net.ssl.TrustManager tm : system.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                for (X509Certificate ca : ((X509TrustManager) tm).getAcceptedIssuers()) {
                    // Aliases run ca0, ca1 and so on, so no issuer overwrites another, and none of
                    // them clashes with the "ystenssl" alias.
                    keyStore.setCertificateEntry("ca" + (i++), ca);
                }
            }
        }
        // Reading the resource needs NetWorkApp.singleton to be set; any failure here is thrown to
        // the caller.
        try (InputStream in = NetWorkApp.singleton.getResources().openRawResource(R.raw.ystenssl)) {
            Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(in);
            keyStore.setCertificateEntry("ystenssl", certificate);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    public static HostnameVerifier getHostnameVerifier() {
        final HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
        return (hostname, session) -> {
            if (hostname != null) {
                String name = hostname.toLowerCase(Locale.ROOT);
                // The host is compared in lower case. The leading "." means
                // "a.ssl.videohost.example" matches while "xssl.videohost.example" does not.
                if ((name.equals(SSL_HOST) || name.endsWith("." + SSL_HOST)) && isBundledPeer(session)) {
                    return true;
                }
            }
            return platform.verify(hostname, session);
        };
    }

    private static boolean isBundledPeer(SSLSession session) {
        // The certificate is read again on every check. Any failure, such as a missing resource or
        // an unverified session, returns false, which leaves the decision to the platform
        // verifier.
        try (InputStream in = NetWorkApp.singleton.getResources().openRawResource(R.raw.ystenssl)) {
            Certificate bundled = CertificateFactory.getInstance("X.509").generateCertificate(in);
            for (Certificate peer : session.getPeerCertificates()) {
                if (peer.equals(bundled)) {
                    return true;
                }
                try {
                    // verify throws when this certificate was not signed by the bundled key; the
                    // exception is swallowed so that the next certificate in the chain is tried.
                    peer.verify(bundled.getPublicKey());
                    return true;
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}

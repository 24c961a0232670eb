package com.zendarel.utils.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname check of the SDK's HTTPS requests: the platform's default verifier.
 */
public class MIGUHostnameVerifier implements HostnameVerifier {
    /**
     * Captured once, when the class loads.
     */
    private static final HostnameVerifier DEFAULT = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // If this class is itself the default verifier, every host is rejected instead of the call
        // recursing.
        return !(DEFAULT instanceof MIGUHostnameVerifier) && DEFAULT.verify(hostname, session);
    }
}

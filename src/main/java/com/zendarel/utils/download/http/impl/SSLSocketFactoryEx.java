/*
 * An Apache HttpClient HTTPS socket factory built on the given trust store. The constructor hands
 * the store to the superclass, which uses it to check server certificates and throws the listed
 * exceptions when the store or SSL context cannot be set up.
 */
package com.zendarel.utils.download.http.impl;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

/**
 * HTTPS socket factory of HttpClients over the given trust store.
 */
class SSLSocketFactoryEx extends SSLSocketFactory {

    SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);
    }
}

/*
 * HttpExchange variant for HTTPS that also exposes the SSLSession of the connection.
 */
package app.http.server;

import javax.net.ssl.SSLSession;

public abstract class HttpsExchange extends HttpExchange {
    public abstract SSLSession getSSLSession();
}

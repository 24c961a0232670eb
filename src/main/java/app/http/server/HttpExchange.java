/*
 * Abstract model of one HTTP request and response pair as handlers and filters see it. It exposes
 * the request method, URI, headers and body stream, and on the response side the headers, status
 * code and body. It also gives the local and remote addresses, the principal and attributes set
 * per exchange. Headers2 serves as the header type in both directions.
 */
package app.http.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;

public abstract class HttpExchange {

    public abstract void close();

    public abstract Object getAttribute(String name);

    public abstract HttpContext getHttpContext();

    public abstract InetSocketAddress getLocalAddress();

    public abstract HttpPrincipal getPrincipal();

    public abstract String getProtocol();

    public abstract InetSocketAddress getRemoteAddress();

    public abstract InputStream getRequestBody();

    public abstract Headers2 getRequestHeaders();

    public abstract String getRequestMethod();

    public abstract URI getRequestURI();

    public abstract OutputStream getResponseBody();

    public abstract int getResponseCode();

    public abstract Headers2 getResponseHeaders();

    public abstract void sendResponseHeaders(int code, long length) throws IOException;

    public abstract void setAttribute(String name, Object value);

    public abstract void setStreams(InputStream input, OutputStream output);
}

/*
 * HTTPS counterpart of HttpServer. The factory methods ask the JDK provider for an HTTPS server
 * and wrap it through ServerAdapter. The configurator is read and set through abstract accessors.
 */
package app.http.server;

import com.sun.net.httpserver.spi.HttpServerProvider;

import java.io.IOException;
import java.net.InetSocketAddress;

public abstract class HttpsServer extends HttpServer {
    public static HttpsServer create() throws IOException {
        // A null address and a backlog of 0 give an unbound server with the default backlog.
        return create((InetSocketAddress) null, 0);
    }

    public static HttpsServer create(InetSocketAddress address, int backlog) throws IOException {
        return ServerAdapter.wrap(HttpServerProvider.provider().createHttpsServer(address, backlog));
    }

    public abstract HttpsConfigurator getHttpsConfigurator();

    public abstract void setHttpsConfigurator(HttpsConfigurator configurator);
}

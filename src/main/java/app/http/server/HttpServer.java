/*
 * Abstract HTTP server API. The factory methods get a server from the JDK's com.sun.net.httpserver
 * provider and wrap it through ServerAdapter. Callers create a server, bind it, map paths to
 * handlers with createContext, optionally set an executor, then start it and later stop it.
 */
package app.http.server;

import com.sun.net.httpserver.spi.HttpServerProvider;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executor;

public abstract class HttpServer {

    public static HttpServer create() throws IOException {
        // Passes a null address and a backlog of 0. With the JDK provider, that leaves the server
        // unbound until bind is called, and the system default backlog is used.
        return create((InetSocketAddress) null, 0);
    }

    public static HttpServer create(InetSocketAddress address, int backlog) throws IOException {
        return ServerAdapter.wrap(HttpServerProvider.provider().createHttpServer(address, backlog));
    }

    public abstract void bind(InetSocketAddress address, int backlog) throws IOException;

    public abstract void start();

    public abstract void setExecutor(Executor executor);

    public abstract Executor getExecutor();

    public abstract void stop(int delay);

    public abstract HttpContext createContext(String path, HttpHandler handler);

    public abstract HttpContext createContext(String path);

    public abstract void removeContext(String path);

    public abstract void removeContext(HttpContext context);

    public abstract InetSocketAddress getAddress();
}

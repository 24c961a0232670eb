/*
 * Puts this package's server API over the JDK HttpServer and HttpsServer by delegation. wrap
 * returns a Server, or a SecureServer that forwards every call to an inner Server whose owner is
 * the SecureServer. Each createContext makes a JDK context and a Context that installs its own
 * dispatch as the JDK handler. Per request, dispatch wraps the JDK exchange in an Exchange or
 * SecureExchange and runs it through a Filter.Chain built from the context's filters and handler.
 * setAuthenticator turns this package's Authenticator into a JDK one and maps its results across.
 */
package app.http.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLSession;

/**
 * Puts the server the JDK's HttpServerProvider makes (com.sun.net.httpserver) behind this
 * package's API: each context runs its filters, then its handler, through a Filter.Chain, and its
 * Authenticator through the JDK context.
 */
final class ServerAdapter {

    /**
     * Only the static wrap methods are used; no instance is ever made.
     */
    private ServerAdapter() {
    }

    static HttpServer wrap(com.sun.net.httpserver.HttpServer server) {
        // A null owner makes the Server its own owner, so its contexts return it from getServer.
        return new Server(server, null);
    }

    static HttpsServer wrap(com.sun.net.httpserver.HttpsServer server) {
        return new SecureServer(server);
    }

    static final class Server extends HttpServer {
        final com.sun.net.httpserver.HttpServer jdk;
        /**
         * The HttpServer each Context returns from getServer: this Server for plain HTTP, or the
         * enclosing SecureServer for HTTPS, so handlers see the wrapper they were registered on.
         */
        final HttpServer owner;

        Server(com.sun.net.httpserver.HttpServer jdk, HttpServer owner) {
            this.jdk = jdk;
            this.owner = owner != null ? owner : this;
        }

        @Override
        public void bind(InetSocketAddress address, int backlog) throws IOException {
            jdk.bind(address, backlog);
        }

        @Override
        public void start() {
            jdk.start();
        }

        @Override
        public void setExecutor(Executor executor) {
            jdk.setExecutor(executor);
        }

        @Override
        public Executor getExecutor() {
            return jdk.getExecutor();
        }

        @Override
        public void stop(int delay) {
            jdk.stop(delay);
        }

        @Override
        public HttpContext createContext(String path, HttpHandler handler) {
            // The JDK context is made first; the Context constructor replaces its handler with
            // dispatch, so the JDK never calls the given handler directly. A null handler is
            // allowed here, and requests are then answered with 500 until setHandler is called.
            Context context = new Context(owner, jdk.createContext(path));
            context.setHandler(handler);
            return context;
        }

        @Override
        public HttpContext createContext(String path) {
            return createContext(path, null);
        }

        @Override
        public void removeContext(String path) {
            jdk.removeContext(path);
        }

        @Override
        public void removeContext(HttpContext context) {
            // Removal goes by path only, so any context with the same path removes the registered
            // one.
            removeContext(context.getPath());
        }

        @Override
        public InetSocketAddress getAddress() {
            return jdk.getAddress();
        }
    }

    static final class SecureServer extends HttpsServer {
        private final Server server;
        /**
         * Null until setHttpsConfigurator is called.
         */
        private HttpsConfigurator configurator;

        SecureServer(com.sun.net.httpserver.HttpsServer jdk) {
            // Passing this as owner makes contexts created through the inner Server report the
            // SecureServer from getServer.
            this.server = new Server(jdk, this);
        }

        /**
         * Kept and handed back; the configurator carries no SSLContext for the JDK server.
         */
        @Override
        public HttpsConfigurator getHttpsConfigurator() {
            return configurator;
        }

        @Override
        public void setHttpsConfigurator(HttpsConfigurator configurator) {
            this.configurator = configurator;
        }

        @Override
        public void bind(InetSocketAddress address, int backlog) throws IOException {
            server.bind(address, backlog);
        }

        @Override
        public void start() {
            server.start();
        }

        @Override
        public void setExecutor(Executor executor) {
            server.setExecutor(executor);
        }

        @Override
        public Executor getExecutor() {
            return server.getExecutor();
        }

        @Override
        public void stop(int delay) {
            server.stop(delay);
        }

        @Override
        public HttpContext createContext(String path, HttpHandler handler) {
            return server.createContext(path, handler);
        }

        @Override
        public HttpContext createContext(String path) {
            return server.createContext(path);
        }

        @Override
        public void removeContext(String path) {
            server.removeContext(path);
        }

        @Override
        public void removeContext(HttpContext context) {
            server.removeContext(context);
        }

        @Override
        public InetSocketAddress getAddress() {
            return server.getAddress();
        }
    }

    static final class Context extends HttpContext {
        private final HttpServer server;
        private final com.sun.net.httpserver.HttpContext jdk;
        /**
         * getFilters hands out this live list for callers to change. Copy-on-write lets a request
         * iterate over a snapshot while another thread adds or removes filters, without
         * ConcurrentModificationException; each change copies the array.
         */
        private final List<Filter> filters = new CopyOnWriteArrayList<>();
        /**
         * Volatile, as are authenticator below, so a value set on one thread is seen by the
         * executor threads that run dispatch.
         */
        private volatile HttpHandler handler;
        private volatile Authenticator authenticator;

        Context(HttpServer server, com.sun.net.httpserver.HttpContext jdk) {
            this.server = server;
            this.jdk = jdk;
            // Every request to this path now enters through dispatch, which reads the handler
            // field at request time, so setHandler takes effect on the next request.
            jdk.setHandler(this::dispatch);
        }

        private void dispatch(com.sun.net.httpserver.HttpExchange jdkExchange) throws IOException {
            // Read once into a local so a concurrent setHandler(null) cannot clear it between the
            // check and the chain.
            HttpHandler current = handler;
            if (current == null) {
                // A length of -1 tells the JDK there is no response body; close then ends the
                // exchange.
                jdkExchange.sendResponseHeaders(500, -1);
                jdkExchange.close();
                return;
            }
            // HTTPS requests get a SecureExchange so handlers and filters can reach the
            // SSLSession.
            HttpExchange exchange = jdkExchange instanceof com.sun.net.httpserver.HttpsExchange
                    ? new SecureExchange((com.sun.net.httpserver.HttpsExchange) jdkExchange, this)
                    : new Exchange(jdkExchange, this);
            // A new chain is built for every request over the current filter list and the handler
            // read above.
            new Filter.Chain(filters, current).doFilter2(exchange);
        }

        @Override
        public HttpHandler getHandler() {
            return handler;
        }

        @Override
        public void setHandler(HttpHandler handler) {
            this.handler = handler;
        }

        @Override
        public String getPath() {
            return jdk.getPath();
        }

        @Override
        public HttpServer getServer() {
            return server;
        }

        @Override
        public Authenticator setAuthenticator(Authenticator authenticator) {
            // The previous authenticator is returned, null if there was none.
            Authenticator old = this.authenticator;
            this.authenticator = authenticator;
            // A null authenticator removes the JDK one. Otherwise the adapter calls the given
            // authenticator, captured here rather than read from the field, with a plain Exchange
            // even on HTTPS, so no SSLSession is reachable during authentication.
            jdk.setAuthenticator(authenticator == null ? null : new com.sun.net.httpserver.Authenticator() {
                @Override
                public Result authenticate(com.sun.net.httpserver.HttpExchange jdkExchange) {
                    Authenticator.Result result = authenticator.authenticate(new Exchange(jdkExchange, Context.this));
                    if (result instanceof Authenticator.Success) {
                        HttpPrincipal principal = ((Authenticator.Success) result).getPrincipal();
                        // Only the principal's name crosses to the JDK principal; getPrincipal
                        // below maps it back through getUsername.
                        return new Success(new com.sun.net.httpserver.HttpPrincipal(principal.getName(), ""));
                    }
                    if (result instanceof Authenticator.Retry) {
                        // Response headers the authenticator set through the Exchange reach the
                        // JDK, because its Headers2 writes into the JDK's own header map.
                        return new Retry(((Authenticator.Retry) result).getResponseCode());
                    }
                    // A Failure keeps its code; any other Result, including a null one, becomes a
                    // 401 failure.
                    return new Failure(result instanceof Authenticator.Failure
                            ? ((Authenticator.Failure) result).getResponseCode() : 401);
                }
            });
            return old;
        }

        @Override
        public Authenticator getAuthenticator() {
            return authenticator;
        }

        @Override
        public List<Filter> getFilters() {
            // The live list, so changes apply from the next request on.
            return filters;
        }

        @Override
        public Map<String, Object> getAttributes() {
            // The JDK context's own attribute map, not a copy.
            return jdk.getAttributes();
        }
    }

    static class Exchange extends HttpExchange {
        final com.sun.net.httpserver.HttpExchange jdk;
        private final Context context;
        private final Headers2 requestHeaders;
        private final Headers2 responseHeaders;

        Exchange(com.sun.net.httpserver.HttpExchange jdk, Context context) {
            this.jdk = jdk;
            this.context = context;
            // Each Headers2 stores the JDK map it is given, so headers read and set here are those
            // the JDK parsed and will send.
            this.requestHeaders = new Headers2(jdk.getRequestHeaders());
            this.responseHeaders = new Headers2(jdk.getResponseHeaders());
        }

        @Override
        public void close() {
            jdk.close();
        }

        @Override
        public Object getAttribute(String name) {
            return jdk.getAttribute(name);
        }

        @Override
        public HttpContext getHttpContext() {
            return context;
        }

        @Override
        public InetSocketAddress getLocalAddress() {
            return jdk.getLocalAddress();
        }

        @Override
        public HttpPrincipal getPrincipal() {
            // Null while no principal is set, for example with no authenticator. Otherwise a new
            // wrapper is made on every call, exposing only the user name.
            final com.sun.net.httpserver.HttpPrincipal principal = jdk.getPrincipal();
            if (principal == null) {
                return null;
            }
            return new HttpPrincipal() {
                @Override
                public String getName() {
                    return principal.getUsername();
                }
            };
        }

        @Override
        public String getProtocol() {
            return jdk.getProtocol();
        }

        @Override
        public InetSocketAddress getRemoteAddress() {
            return jdk.getRemoteAddress();
        }

        @Override
        public InputStream getRequestBody() {
            return jdk.getRequestBody();
        }

        @Override
        public Headers2 getRequestHeaders() {
            return requestHeaders;
        }

        @Override
        public String getRequestMethod() {
            return jdk.getRequestMethod();
        }

        @Override
        public URI getRequestURI() {
            return jdk.getRequestURI();
        }

        @Override
        public OutputStream getResponseBody() {
            return jdk.getResponseBody();
        }

        @Override
        public int getResponseCode() {
            return jdk.getResponseCode();
        }

        @Override
        public Headers2 getResponseHeaders() {
            return responseHeaders;
        }

        @Override
        public void sendResponseHeaders(int code, long length) throws IOException {
            // With the JDK server, a length of 0 means a chunked body of any length and -1 means
            // no body.
            jdk.sendResponseHeaders(code, length);
        }

        @Override
        public void setAttribute(String name, Object value) {
            jdk.setAttribute(name, value);
        }

        @Override
        public void setStreams(InputStream input, OutputStream output) {
            jdk.setStreams(input, output);
        }
    }

    static final class SecureExchange extends HttpsExchange {
        /**
         * Everything except getSSLSession is forwarded to a plain Exchange over the same JDK
         * object, so headers, principal and streams behave as for HTTP.
         */
        private final Exchange exchange;
        private final com.sun.net.httpserver.HttpsExchange jdk;

        SecureExchange(com.sun.net.httpserver.HttpsExchange jdk, Context context) {
            this.jdk = jdk;
            this.exchange = new Exchange(jdk, context);
        }

        @Override
        public SSLSession getSSLSession() {
            // The only call that goes straight to the JDK HttpsExchange.
            return jdk.getSSLSession();
        }

        @Override
        public void close() {
            exchange.close();
        }

        @Override
        public Object getAttribute(String name) {
            return exchange.getAttribute(name);
        }

        @Override
        public HttpContext getHttpContext() {
            return exchange.getHttpContext();
        }

        @Override
        public InetSocketAddress getLocalAddress() {
            return exchange.getLocalAddress();
        }

        @Override
        public HttpPrincipal getPrincipal() {
            return exchange.getPrincipal();
        }

        @Override
        public String getProtocol() {
            return exchange.getProtocol();
        }

        @Override
        public InetSocketAddress getRemoteAddress() {
            return exchange.getRemoteAddress();
        }

        @Override
        public InputStream getRequestBody() {
            return exchange.getRequestBody();
        }

        @Override
        public Headers2 getRequestHeaders() {
            return exchange.getRequestHeaders();
        }

        @Override
        public String getRequestMethod() {
            return exchange.getRequestMethod();
        }

        @Override
        public URI getRequestURI() {
            return exchange.getRequestURI();
        }

        @Override
        public OutputStream getResponseBody() {
            return exchange.getResponseBody();
        }

        @Override
        public int getResponseCode() {
            return exchange.getResponseCode();
        }

        @Override
        public Headers2 getResponseHeaders() {
            return exchange.getResponseHeaders();
        }

        @Override
        public void sendResponseHeaders(int code, long length) throws IOException {
            exchange.sendResponseHeaders(code, length);
        }

        @Override
        public void setAttribute(String name, Object value) {
            exchange.setAttribute(name, value);
        }

        @Override
        public void setStreams(InputStream input, OutputStream output) {
            exchange.setStreams(input, output);
        }
    }
}

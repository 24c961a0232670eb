/*
 * Abstract view of one path mapping on an HttpServer. It carries the handler bound to the path,
 * its authenticator, its ordered filter list and a map of free-form attributes.
 */
package app.http.server;

import java.util.List;
import java.util.Map;

public abstract class HttpContext {
    public abstract HttpHandler getHandler();

    public abstract void setHandler(HttpHandler handler);

    public abstract String getPath();

    public abstract HttpServer getServer();

    public abstract Authenticator setAuthenticator(Authenticator authenticator);

    public abstract Authenticator getAuthenticator();

    public abstract List<Filter> getFilters();

    public abstract Map<String, Object> getAttributes();
}

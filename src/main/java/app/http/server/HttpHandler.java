/*
 * Callback that processes one HttpExchange; Filter.Chain calls it after the last filter.
 */
package app.http.server;

public interface HttpHandler {
    void handle(HttpExchange exchange);
}

/*
 * Filter chain for the HTTP server. A Chain walks the filter list with one iterator. Each filter's
 * doFilter receives the chain and calls doFilter2 to pass control on. Once the list is used up,
 * the handler runs.
 */
package app.http.server;

import java.util.List;
import java.util.ListIterator;

public abstract class Filter {

    /**
     * Implements a filter chain: each filter is called in turn, then the handler.
     */
    public static class Chain {
        public Chain(List<Filter> filters, HttpHandler handler)
        {
            this.iter = filters.listIterator();
            this.handler = handler;
        }

        /**
         * Each call consumes one filter from the shared iterator, so a Chain serves one pass only.
         * A filter that never calls doFilter2 ends the request before the handler runs. With an
         * empty list, the handler runs on the first call.
         */
        public void doFilter2(HttpExchange exchange) {
            if (!this.iter.hasNext()) {
                this.handler.handle (exchange);
            } else {
                Filter next = this.iter.next();
                next.doFilter (exchange, this);
            }
        }

        public ListIterator<Filter> iter;
        public HttpHandler handler;
    }

    public abstract String description();

    public abstract void doFilter(HttpExchange exchange, Filter.Chain chain);
}

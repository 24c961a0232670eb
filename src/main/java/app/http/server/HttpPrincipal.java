/*
 * Principal subtype returned by HttpExchange.getPrincipal; it adds no members.
 */
package app.http.server;

import java.security.Principal;

public abstract class HttpPrincipal implements Principal {
}

/*
 * HTTPS configuration type that HttpsServer takes and returns; it declares no members.
 */
package app.http.server;

public class HttpsConfigurator {
}

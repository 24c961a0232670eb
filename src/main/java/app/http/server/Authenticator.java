package app.http.server;

/**
 * Checks the credentials of each request of a context before its filters and handler run; the
 * Result says whether the request goes on (Success) or is answered with a code (Failure, Retry).
 */
public abstract class Authenticator {

    public abstract static class Result {
    }

    /**
     * The request is refused with this response code.
     */
    public static class Failure extends Result {
        private final int responseCode;

        public Failure(int responseCode) {
            this.responseCode = responseCode;
        }

        public int getResponseCode() {
            return responseCode;
        }
    }

    /**
     * The request goes on, made by this principal.
     */
    public static class Success extends Result {
        private final HttpPrincipal principal;

        public Success(HttpPrincipal principal) {
            this.principal = principal;
        }

        public HttpPrincipal getPrincipal() {
            return principal;
        }
    }

    /**
     * The request is answered with this code (usually 401) and the headers the authenticator set,
     * asking the client to try again.
     */
    public static class Retry extends Result {
        private final int responseCode;

        public Retry(int responseCode) {
            this.responseCode = responseCode;
        }

        public int getResponseCode() {
            return responseCode;
        }
    }

    /**
     * Called for every request of the context. ServerAdapter turns a null or unrecognised Result
     * into Failure 401, and a Success principal supplies only its name.
     */
    public abstract Result authenticate(HttpExchange exchange);
}

package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app talks to (BIMS boot, UCS, NDMS, Jarvis, EPG, album, ad, log ...).
 * One small HTTP server on loopback; every host the app reads from the BIMS boot config points here,
 * and hosts written into the code are reached through the system property "magicbox.backend".
 * Each part registers its endpoints in {@link #start()}; they work on in-memory state built from the
 * requests they receive.
 */
public final class Backend {

    /** Answers one request. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** What a handler sees of a request. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** Form fields of an urlencoded body, else the query. */
        public Map<String, String> form() {
            String type = header("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                return parse(text());
            }
            return query;
        }

        /** The body as JSON: an empty object when it is none. */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** A parameter from the JSON body, the form or the query. */
        public String param(String name) {
            JsonObject json = json();
            if (json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            String v = form().get(name);
            return v != null ? v : query.get(name);
        }
    }

    /** A response other than 200 with a JSON body. */
    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static Backend instance;
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** BIMS boot config handed to the app: every host key points at this server. */
    public final Map<String, String> bims = new LinkedHashMap<>();
    /** Every request received, oldest first, so that tests can read what the app sent. */
    public final List<Request> received = new ArrayList<>();

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server once per JVM, registers every part's endpoints and points the app at it. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("magicbox.backend", instance.url());
            // each part registers its endpoints here, one line each
            Bims.register(instance);
            Ads.register(instance);
            Analytics.register(instance);
            MgsvComponents.register(instance);
            TvSdk.register(instance);
            Player.register(instance);
            VideoSdk.register(instance);
            MgsvPlayer.register(instance);
            VideoTab.register(instance);
            Album.register(instance);
            TvRemote.register(instance);
            VideoScreens.register(instance);
            Small.register(instance);
            Business.register(instance);
            TvConsole.register(instance);
        }
        return instance;
    }

    /** The base address, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Routes every request whose path ends with {@code suffix} to the handler. */
    public void route(String suffix, Handler handler) {
        routes.put(suffix.startsWith("/") ? suffix : "/" + suffix, handler);
    }

    public synchronized List<Request> received(String suffix) {
        List<Request> out = new ArrayList<>();
        for (Request r : received) {
            if (r.path.endsWith(suffix)) {
                out.add(r);
            }
        }
        return out;
    }

    public static String json(Object o) {
        return GSON.toJson(o);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            // the raw target: "//a/b" would parse as authority "a"
            String target = ex.getRequestURI().toString();
            String path = (target.indexOf('?') < 0 ? target : target.substring(0, target.indexOf('?'))).replaceAll("/{2,}", "/");
            Request request = new Request(ex.getRequestMethod(), path, parse(ex.getRequestURI().getRawQuery()),
                    ex.getRequestHeaders(), readAll(ex.getRequestBody()));
            synchronized (this) {
                received.add(request);
            }
            Handler handler = null;
            int best = -1;
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                if (path.endsWith(e.getKey()) && e.getKey().length() > best) {
                    handler = e.getValue();
                    best = e.getKey().length();
                }
            }
            Object result = handler == null ? new Response(404, "text/plain", ("no route " + path).getBytes())
                    : handler.handle(request);
            Response response = result instanceof Response ? (Response) result
                    : new Response(200, "application/json;charset=utf-8",
                    (result instanceof String ? (String) result : json(result)).getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", response.contentType);
            ex.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(response.body);
            }
        } catch (Exception e) {
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, msg.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(msg);
            }
        } finally {
            ex.close();
        }
    }

    static Map<String, String> parse(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

package stub;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app-update download host (small parts, com.zalritix.version): a file store.
 * PUT small/apk?name=N stores the request body as N; GET small/apk?name=N serves it, 404 while
 * there is none.
 */
final class Small {
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private Small() {
    }

    static void register(Backend backend) {
        backend.route("small/apk", request -> {
            String name = request.query.get("name");
            if (name == null) {
                return new Backend.Response(400, "text/plain", "no name".getBytes(StandardCharsets.UTF_8));
            }
            if ("PUT".equals(request.method)) {
                FILES.put(name, request.body);
                return new Backend.Response(201, "text/plain", new byte[0]);
            }
            byte[] data = FILES.get(name);
            return data == null ? new Backend.Response(404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8))
                    : new Backend.Response(200, "application/vnd.android.package-archive", data);
        });
    }
}

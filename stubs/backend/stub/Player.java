package stub;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The media host the player SDK downloads from: a file store. POST player/media?name=N stores the
 * body under N; GET player/media?name=N returns it, from the offset of a "Range: bytes=K-" header
 * with status 206 when one is sent; DELETE removes it.
 */
final class Player {
    private static final Map<String, byte[]> MEDIA = new ConcurrentHashMap<>();

    private Player() {
    }

    static void register(Backend backend) {
        backend.route("player/media", Player::media);
    }

    private static Object media(Backend.Request request) {
        String name = request.query.get("name");
        if (name == null || name.isEmpty()) {
            return new Backend.Response(400, "text/plain", "no name".getBytes(StandardCharsets.UTF_8));
        }
        switch (request.method) {
            case "POST":
            case "PUT":
                MEDIA.put(name, request.body);
                return new Backend.Response(201, "text/plain", name.getBytes(StandardCharsets.UTF_8));
            case "DELETE":
                return MEDIA.remove(name) != null ? new Backend.Response(204, "text/plain", new byte[0])
                        : new Backend.Response(404, "text/plain", new byte[0]);
            default:
                byte[] data = MEDIA.get(name);
                if (data == null) {
                    return new Backend.Response(404, "text/plain", ("no media " + name).getBytes(StandardCharsets.UTF_8));
                }
                String range = request.header("Range");
                // Only the open-ended form bytes=K- is served partially. A bounded range such as
                // bytes=0-99 gets the whole file with 200, which HTTP allows but a host that
                // honours ranges would not do.
                if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
                    int from = Integer.parseInt(range.substring(6, range.length() - 1));
                    if (from >= data.length) {
                        return new Backend.Response(416, "text/plain", new byte[0]);
                    }
                    return new Backend.Response(206, "video/mp4", Arrays.copyOfRange(data, from, data.length));
                }
                return new Backend.Response(200, "video/mp4", data);
        }
    }
}

package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the family album's servers (package family): the cloud album API
 * (wxcas/yst-cas-api: each TV user's photo and video stream, and the albums - "collections" - of
 * an owner with their resources) and the file store (wxcloud/upload, which keeps the uploaded file
 * and serves it back under wxcloud/file/...). State is in memory and built from the requests: an
 * uploaded file is served, added photos and videos are listed newest first and paged, a created
 * album is listed for its owner and holds the resources bound to it, an edit changes it, and a
 * deleted album or photo is gone. Unknown albums and resources are answered with HTTP 404.
 */
final class Album {
    private static final String API = "wxcas/yst-cas-api/";

    private static final Object lock = new Object();
    /** Photo and video stream of each TV user (albumUid), newest first. */
    private static final Map<String, List<Map<String, Object>>> streams = new HashMap<>();
    /** Albums by id, in creation order. */
    private static final Map<String, Map<String, Object>> collections = new LinkedHashMap<>();
    /** Resources of each album, newest first. */
    private static final Map<String, List<Map<String, Object>>> collectionResources = new HashMap<>();
    private static long next = 1;
    private static Backend backend;

    private Album() {
    }

    static void register(Backend b) {
        backend = b;
        b.route(API + "photo/createAlbum", r -> createSpace(r));
        b.route(API + "photo/queryPhoto", r -> queryPhoto(r));
        b.route(API + "photo/batchAddPhoto", r -> batchAddPhoto(r));
        b.route(API + "photo/addPhoto", r -> addPhoto(r));
        b.route(API + "photo/deletePhoto", r -> deletePhoto(r));
        b.route(API + "collection/create", r -> create(r));
        b.route(API + "collection/update", r -> update(r));
        b.route(API + "collection/query", r -> query(r));
        b.route(API + "collection/addResource", r -> addResource(r));
        b.route("wxcloud/upload", r -> upload(r));
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", "000");
        result.put("message", "SUCCESS");
        if (data != null) {
            result.put("data", data);
        }
        return result;
    }

    private static Backend.Response fail(int status, String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", String.valueOf(status));
        result.put("message", message);
        return new Backend.Response(status, "application/json;charset=utf-8",
                Backend.json(result).getBytes(StandardCharsets.UTF_8));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String id() {
        return String.valueOf(next++);
    }

    /** The album space of a TV user: its stream exists from then on. */
    private static Object createSpace(Backend.Request r) {
        String uid = r.param("masterUid");
        if (empty(uid)) {
            return fail(400, "masterUid required");
        }
        synchronized (lock) {
            streams.computeIfAbsent(uid, k -> new ArrayList<>());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("albumUid", uid);
        return ok(data);
    }

    /** One page (pageNo from 1, pageSize) of a user's stream, of one resourceType when given. */
    private static Object queryPhoto(Backend.Request r) {
        String uid = r.param("albumUid");
        if (empty(uid)) {
            return fail(400, "albumUid required");
        }
        String type = r.param("resourceType");
        int pageNo = Math.max(1, number(r.param("pageNo"), 1));
        int pageSize = Math.max(1, number(r.param("pageSize"), 20));
        List<Map<String, Object>> matching = new ArrayList<>();
        synchronized (lock) {
            for (Map<String, Object> item : streams.getOrDefault(uid, new ArrayList<>())) {
                if (empty(type) || type.equals(item.get("resourceType"))) {
                    matching.add(item);
                }
            }
        }
        int from = Math.min(matching.size(), (pageNo - 1) * pageSize);
        int to = Math.min(matching.size(), from + pageSize);
        Map<String, Object> result = ok(null);
        result.put("total", matching.size());
        result.put("resourceList", new ArrayList<>(matching.subList(from, to)));
        return result;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A resource as the app lists it; the uploader's name and face come from the request. */
    private static Map<String, Object> resource(String type, String url, String thumbnail, String face, String nickName) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("code", "R" + id());
        item.put("resourceType", type);
        item.put("resourceUrl", url);
        item.put("thumbnailUrl", empty(thumbnail) ? url : thumbnail);
        item.put("faceImg", face == null ? "" : face);
        item.put("uploadNickName", nickName == null ? "" : nickName);
        item.put("createTime", now());
        return item;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The items of a resourceList; a request without one adds nothing. */
    private static List<Map<String, Object>> resources(Backend.Request r, String face, String nickName) {
        List<Map<String, Object>> items = new ArrayList<>();
        JsonElement list = r.json().get("resourceList");
        if (list == null || !list.isJsonArray()) {
            return items;
        }
        for (JsonElement e : (JsonArray) list) {
            JsonObject o = e.getAsJsonObject();
            if (empty(text(o, "resourceUrl"))) {
                continue;
            }
            synchronized (lock) {
                items.add(resource(text(o, "resourceType"), text(o, "resourceUrl"), text(o, "thumbnailUrl"), face, nickName));
            }
        }
        return items;
    }

    /** Photos (a resourceList) into the stream of uid. */
    private static Object batchAddPhoto(Backend.Request r) {
        String uid = r.param("uid");
        if (empty(uid)) {
            return fail(400, "uid required");
        }
        List<Map<String, Object>> items = resources(r, r.param("faceImg"), r.param("uploadNickName"));
        if (items.isEmpty()) {
            return fail(400, "resourceList required");
        }
        synchronized (lock) {
            List<Map<String, Object>> stream = streams.computeIfAbsent(uid, k -> new ArrayList<>());
            for (Map<String, Object> item : items) {
                stream.add(0, item);
            }
        }
        return ok(codes(items));
    }

    private static List<Object> codes(List<Map<String, Object>> items) {
        List<Object> codes = new ArrayList<>();
        for (Map<String, Object> item : items) {
            codes.add(item.get("code"));
        }
        return codes;
    }

    /** One video (or photo) given by flat fields into the stream of uid. */
    private static Object addPhoto(Backend.Request r) {
        String uid = r.param("uid");
        String url = r.param("resourceUrl");
        if (empty(uid) || empty(url)) {
            return fail(400, "uid and resourceUrl required");
        }
        synchronized (lock) {
            Map<String, Object> item = resource(r.param("resourceType"), url, r.param("thumbnailUrl"),
                    r.param("faceImg"), r.param("uploadNickName"));
            streams.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, item);
            return ok(item.get("code"));
        }
    }

    /** A resource of the user's stream or of one of the albums, by its code. */
    private static Object deletePhoto(Backend.Request r) {
        String code = r.param("resourceCode");
        boolean found = false;
        synchronized (lock) {
            List<List<Map<String, Object>>> lists = new ArrayList<>(streams.values());
            lists.addAll(collectionResources.values());
            for (List<Map<String, Object>> list : lists) {
                for (Iterator<Map<String, Object>> it = list.iterator(); it.hasNext(); ) {
                    if (it.next().get("code").equals(code)) {
                        it.remove();
                        found = true;
                    }
                }
            }
        }
        return found ? ok(null) : fail(404, "NOT_FOUND");
    }

    /** A new album of masterUid; its resources are queried and it is deleted under its id. */
    private static Object create(Backend.Request r) {
        String owner = r.param("masterUid");
        if (empty(owner)) {
            return fail(400, "masterUid required");
        }
        Map<String, Object> album = new LinkedHashMap<>();
        String id;
        synchronized (lock) {
            id = id();
            album.put("id", id);
            album.put("collectionName", r.param("collectionName"));
            album.put("collectionType", r.param("collectionType"));
            album.put("description", r.param("description"));
            album.put("coverUrl", "");
            album.put("masterUid", owner);
            album.put("createUid", r.param("createUid"));
            album.put("createNickName", r.param("createNickName"));
            album.put("createHeadImg", r.param("createHeadImg"));
            album.put("createTime", now());
            collections.put(id, album);
            collectionResources.put(id, new ArrayList<>());
        }
        backend.route(API + "collection/queryResource/" + id, q -> queryResource(id));
        backend.route(API + "collection/deleteCollection/" + id, q -> deleteCollection(id));
        return ok(album);
    }

    private static Object update(Backend.Request r) {
        synchronized (lock) {
            Map<String, Object> album = collections.get(r.param("collectionId"));
            if (album == null) {
                return fail(404, "NOT_FOUND");
            }
            for (String key : new String[]{"collectionName", "collectionType", "description"}) {
                String value = r.param(key);
                if (value != null) {
                    album.put(key, value);
                }
            }
            return ok(null);
        }
    }

    /** The albums of masterUid, newest first, each with its newest resource as cover. */
    private static Object query(Backend.Request r) {
        String owner = r.param("masterUid");
        List<Map<String, Object>> albums = new ArrayList<>();
        synchronized (lock) {
            for (Map<String, Object> album : collections.values()) {
                if (owner != null && owner.equals(album.get("masterUid"))) {
                    List<Map<String, Object>> items = collectionResources.get((String) album.get("id"));
                    Map<String, Object> copy = new LinkedHashMap<>(album);
                    copy.put("coverUrl", items.isEmpty() ? "" : items.get(0).get("thumbnailUrl"));
                    albums.add(0, copy);
                }
            }
        }
        return ok(albums);
    }

    private static Object addResource(Backend.Request r) {
        String id = r.param("collectionId");
        synchronized (lock) {
            if (!collections.containsKey(id)) {
                return fail(404, "NOT_FOUND");
            }
        }
        List<Map<String, Object>> items = resources(r, r.param("uploadHeadImg"), r.param("uploadNickName"));
        if (items.isEmpty()) {
            return fail(400, "resourceList required");
        }
        synchronized (lock) {
            List<Map<String, Object>> list = collectionResources.get(id);
            if (list == null) {
                return fail(404, "NOT_FOUND");
            }
            for (Map<String, Object> item : items) {
                list.add(0, item);
            }
        }
        return ok(codes(items));
    }

    private static Object queryResource(String id) {
        synchronized (lock) {
            List<Map<String, Object>> list = collectionResources.get(id);
            return list == null ? fail(404, "NOT_FOUND") : ok(new ArrayList<>(list));
        }
    }

    private static Object deleteCollection(String id) {
        synchronized (lock) {
            if (collections.remove(id) == null) {
                return fail(404, "NOT_FOUND");
            }
            collectionResources.remove(id);
            return ok(null);
        }
    }

    /** Keeps the multipart field "file" and answers where it is served. */
    private static Object upload(Backend.Request r) {
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return fail(400, "multipart body required");
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        // bytes kept one to one as chars, to find the boundaries
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (int start = body.indexOf(boundary); start >= 0; ) {
            int headersStart = start + boundary.length() + 2;
            int end = body.indexOf("\r\n" + boundary, headersStart);
            int headersEnd = body.indexOf("\r\n\r\n", headersStart);
            if (end < 0 || headersEnd < 0 || headersEnd > end) {
                break;
            }
            String headers = body.substring(headersStart, headersEnd);
            if (headers.contains("name=\"file\"")) {
                String name = "file";
                int f = headers.indexOf("filename=\"");
                if (f >= 0) {
                    int close = headers.indexOf('"', f + 10);
                    name = new String(headers.substring(f + 10, close).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                }
                String contentType = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.US).startsWith("content-type:")) {
                        contentType = line.substring("content-type:".length()).trim();
                    }
                }
                byte[] data = body.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
                if (data.length == 0) {
                    return fail(400, "empty file");
                }
                String stored;
                synchronized (lock) {
                    stored = id() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
                }
                String served = contentType;
                backend.route("wxcloud/file/" + stored, q -> new Backend.Response(200, served, data));
                String url = backend.url() + "wxcloud/file/" + stored;
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("code", "000");
                result.put("message", "SUCCESS");
                result.put("url", url);
                result.put("thumbnail", url);
                return result;
            }
            start = body.indexOf(boundary, end + 2);
        }
        return fail(400, "field file required");
    }
}

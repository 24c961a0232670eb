package app.http.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Request or response headers: a map from header name to its values. Names are case-insensitive,
 * kept with the first letter upper case and the rest lower case.
 */
public class Headers2 implements Map<String, List<String>> {

    /**
     * Can be shared with the JDK server's map, and then every change here is a change to it.
     */
    private final Map<String, List<String>> map;

    public Headers2() {
        this(new HashMap<>(32));
    }

    /**
     * Headers over an existing map (for example the JDK server's own), so that changes reach it.
     */
    Headers2(Map<String, List<String>> map) {
        this.map = map;
    }

    /**
     * Normalizes a name, for example "content-TYPE" becomes "Content-type". Null stays null, ""
     * stays "", and other objects go through toString.
     */
    private static String normalize(Object key) {
        if (key == null) {
            return null;
        }
        String k = key.toString();
        if (k.isEmpty()) {
            return k;
        }
        return Character.toUpperCase(k.charAt(0)) + k.substring(1).toLowerCase();
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        // A key that is not a String is always reported as absent.
        return key instanceof String && map.containsKey(normalize(key));
    }

    @Override
    public boolean containsValue(Object value) {
        // Compares whole value lists, not single header values.
        return map.containsValue(value);
    }

    @Override
    public List<String> get(Object key) {
        return map.get(normalize(key));
    }

    /**
     * The first value of the header, or null when it is absent.
     */
    public String getFirst(String key) {
        List<String> values = map.get(normalize(key));
        // A header whose list is empty is treated as absent.
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    @Override
    public List<String> put(String key, List<String> value) {
        return map.put(normalize(key), value);
    }

    /**
     * Adds a value to the header's list, creating the header when it is absent.
     */
    public void add(String key, String value) {
        String k = normalize(key);
        // A list that came in through put is appended to in place.
        List<String> values = map.get(k);
        if (values == null) {
            values = new ArrayList<>();
            map.put(k, values);
        }
        values.add(value);
    }

    /**
     * Replaces the header's values with this one value.
     */
    public void set(String key, String value) {
        List<String> values = new ArrayList<>();
        values.add(value);
        put(key, values);
    }

    @Override
    public List<String> remove(Object key) {
        return map.remove(normalize(key));
    }

    @Override
    public void putAll(Map<? extends String, ? extends List<String>> m) {
        for (Map.Entry<? extends String, ? extends List<String>> e : m.entrySet()) {
            // Goes through put so that every key is normalized.
            put(e.getKey(), e.getValue());
        }
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<String> keySet() {
        // Keys are returned as stored. Entries already in a wrapped map keep their own spelling,
        // and removing through this view skips normalization.
        return map.keySet();
    }

    @Override
    public Collection<List<String>> values() {
        return map.values();
    }

    @Override
    public Set<Map.Entry<String, List<String>>> entrySet() {
        return map.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return map.equals(o);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}

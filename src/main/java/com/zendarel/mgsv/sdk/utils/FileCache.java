/*
 * get hands out one FileCache per folder under the context's cache dir. put and getAsObject store
 * and read Java-serialized objects in that folder, locked per instance. The static CDN table is
 * swapped in by updateCdnCache and read by getCdnDomainCache, both under the class lock.
 */
package com.zendarel.mgsv.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Objects kept in files under the app's cache dir, one folder per cache name, and the CDN table
 * built from the cached domains (API path -> CDN host).
 */
public class FileCache {
    /**
     * Keyed by absolute folder path, so every get for the same cache dir and name returns the same
     * instance and shares its lock.
     */
    private static final Map<String, FileCache> CACHES = new HashMap<String, FileCache>();
    private static HashMap<String, String> sCdnDomains;
    private final File mDir;

    private FileCache(File dir) {
        mDir = dir;
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
    }

    public static synchronized FileCache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        FileCache cache = CACHES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new FileCache(dir);
            CACHES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        // The file name is the key's hashCode in decimal, so the key text itself is not written to
        // disk.
        return new File(mDir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            // A failed write deletes the file, so a partly written object is not read back later.
            file(key).delete();
        }
    }

    public synchronized Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            // Any read or class failure gives null, the same result as a missing key.
            return null;
        }
    }

    /** Every path listed under a host is served from that host. */
    public void updateCdnCache(HashMap<String, List<String>> domains) {
        if (domains == null) {
            return;
        }
        HashMap<String, String> table = new HashMap<String, String>();
        for (Map.Entry<String, List<String>> e : domains.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            for (String path : e.getValue()) {
                // A path listed under two hosts keeps whichever host the HashMap visits last.
                table.put(path, e.getKey());
            }
        }
        synchronized (FileCache.class) {
            sCdnDomains = table;
        }
    }

    public HashMap<String, String> getCdnDomainCache() {
        synchronized (FileCache.class) {
            // Returns the shared map itself; it is null until the first updateCdnCache call with a
            // non-null argument.
            return sCdnDomains;
        }
    }
}

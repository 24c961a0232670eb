/*
 * Looks a host up with InetAddress.getAllByName on a shared thread pool and waits at most
 * timeoutMs for the answer. The distinct addresses are then joined with ';' in the order returned.
 * init sets the timeout and creates the pool; lookUp creates the pool itself if init was never
 * called.
 */
package com.ixvevik.player.httpdns;

import android.content.Context;
import android.text.TextUtils;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Resolves a host to its addresses for the player's own DNS cache. resolve gives the addresses as
 * one string, separated by ';', or null when the host cannot be resolved within the timeout set
 * by init.
 */
public class HttpDnsResolver {
    private static final String TAG = "HttpDnsResolver";
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern IPV6 = Pattern.compile("^[0-9a-fA-F:.]+$");

    /**
     * Shared by all lookups. A timeout of zero or less passed to init keeps the previous value.
     */
    private static volatile int timeoutMs = 1000;
    private static volatile boolean registered = false;
    private static ExecutorService executor;

    private HttpDnsResolver() {
    }

    /**
     * The account, secret and server arguments are for a DNS-over-HTTP service; this resolver
     * uses the system resolver and keeps only the timeout.
     */
    public static synchronized void init(Context context, String accountId, String secret, String server,
                                         boolean useHttps, int timeout) {
        if (timeout > 0) {
            timeoutMs = timeout;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
    }

    public static synchronized void register(Context context) {
        registered = true;
    }

    public static synchronized void release(Context context) {
        registered = false;
    }

    public static String resolve(final String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        try {
            // The LinkedHashSet drops duplicate addresses while keeping the resolver's order.
            Set<String> ips = new LinkedHashSet<>();
            InetAddress[] addresses = lookUp(host);
            if (addresses != null) {
                for (InetAddress address : addresses) {
                    if (address instanceof Inet4Address || address instanceof Inet6Address) {
                        ips.add(address.getHostAddress());
                    }
                }
            }
            // Two addresses give "a;b"; none gives null rather than an empty string.
            return ips.isEmpty() ? null : TextUtils.join(";", ips);
        } catch (Exception e) {
            // A timeout, an unknown host and an interrupted wait all end here and return null.
            MGLog.e(TAG, "resolve " + host + " failed: " + e);
            return null;
        }
    }

    private static InetAddress[] lookUp(final String host) throws Exception {
        ExecutorService pool;
        synchronized (HttpDnsResolver.class) {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            pool = executor;
        }
        // On timeout the lookup task is not cancelled and keeps its pool thread until the system
        // resolver returns. The cached pool adds threads as they are needed.
        Future<InetAddress[]> future = pool.submit(() -> InetAddress.getAllByName(host));
        return future.get(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public static boolean isIpv4(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }

    public static boolean isIpv6(String ip) {
        return ip != null && ip.contains(":") && IPV6.matcher(ip).matches();
    }
}

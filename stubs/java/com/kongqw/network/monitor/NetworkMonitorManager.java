/*
 * Stand-in for com.kongqw.network.monitor.NetworkMonitorManager of the kongqw network monitor
 * library, which the registry does not serve. It does the library's work: it listens for
 * connectivity changes and calls the @NetworkMonitor methods of the registered objects with the
 * new NetworkState.
 */
package com.kongqw.network.monitor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kongqw.network.monitor.enums.NetworkState;
import com.kongqw.network.monitor.interfaces.NetworkMonitor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NetworkMonitorManager {

    private static final NetworkMonitorManager INSTANCE = new NetworkMonitorManager();

    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    private Application application;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                post(currentState(context));
            }
        }
    };

    private NetworkMonitorManager() {
    }

    public static NetworkMonitorManager getInstance() {
        return INSTANCE;
    }

    /** Starts listening once per process. */
    @SuppressWarnings("deprecation")
    public synchronized void init(Application application) {
        if (this.application != null || application == null) {
            return;
        }
        this.application = application;
        application.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void register(Object object) {
        if (object == null || subscribers.containsKey(object)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(NetworkMonitor.class) && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0] == NetworkState.class) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        subscribers.put(object, methods);
    }

    public synchronized void unregister(Object object) {
        subscribers.remove(object);
    }

    @SuppressWarnings("deprecation")
    static NetworkState currentState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkState.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkState.WIFI : NetworkState.CELLULAR;
    }

    private void post(NetworkState state) {
        List<Map.Entry<Object, List<Method>>> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> e : targets) {
            for (Method m : e.getValue()) {
                try {
                    m.invoke(e.getKey(), state);
                } catch (Exception ignored) {
                    // a failing subscriber does not stop the others
                }
            }
        }
    }
}

/*
 * Stand-in for the network transport of cling (the UPnP library), which the registry does not
 * serve. Here the "LAN" is in-process: a device (a renderer stand-in) announces itself, a control
 * point's search finds what is announced, and an event a device sends reaches the subscriptions of
 * its service. A withdrawn device no longer answers. Watchers hear each device coming or going.
 */
package org.fourthline.cling.transport;

import org.fourthline.cling.controlpoint.SubscriptionCallback;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Router {

    private static final List<Device> DEVICES = new CopyOnWriteArrayList<>();
    private static final List<SubscriptionCallback> SUBSCRIPTIONS = new CopyOnWriteArrayList<>();
    private static final List<Runnable> WATCHERS = new CopyOnWriteArrayList<>();

    private Router() {
    }

    /** Brings a device online: later searches find it. */
    public static void announce(Device device) {
        if (!DEVICES.contains(device)) {
            DEVICES.add(device);
            changed();
        }
    }

    /** Takes a device offline (byebye): it answers nothing more and its subscriptions end. */
    public static void withdraw(Device device) {
        DEVICES.remove(device);
        for (SubscriptionCallback callback : SUBSCRIPTIONS) {
            if (callback.getService().getDevice() == device) {
                SUBSCRIPTIONS.remove(callback);
            }
        }
        changed();
    }

    public static boolean isOnline(Device device) {
        return device != null && DEVICES.contains(device);
    }

    /** The devices online now, as a search finds them. */
    public static List<Device> getDevices() {
        return new ArrayList<>(DEVICES);
    }

    public static void subscribe(SubscriptionCallback callback) {
        SUBSCRIPTIONS.add(callback);
    }

    public static void unsubscribe(SubscriptionCallback callback) {
        SUBSCRIPTIONS.remove(callback);
    }

    /** Sends an event of the service (its changed evented variables) to every subscriber. */
    public static void notify(Service service, Map<String, String> values) {
        for (SubscriptionCallback callback : SUBSCRIPTIONS) {
            if (callback.getService() == service) {
                callback.receive(values);
            }
        }
    }

    /** Runs the watcher whenever a device comes online or goes offline. */
    public static void watch(Runnable watcher) {
        if (!WATCHERS.contains(watcher)) {
            WATCHERS.add(watcher);
        }
    }

    public static void unwatch(Runnable watcher) {
        WATCHERS.remove(watcher);
    }

    private static void changed() {
        for (Runnable watcher : WATCHERS) {
            watcher.run();
        }
    }
}

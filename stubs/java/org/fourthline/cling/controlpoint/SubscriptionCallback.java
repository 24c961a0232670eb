/*
 * Stand-in for org.fourthline.cling.controlpoint.SubscriptionCallback (cling, the UPnP library),
 * which the registry does not serve: subscribes to the events of a service, hands each event to
 * eventReceived, and ends the subscription on end().
 */
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.transport.Router;

import java.util.Map;

public abstract class SubscriptionCallback implements Runnable {

    protected final Service service;

    protected final Integer requestedDurationSeconds;

    private ControlPoint controlPoint;

    private GENASubscription subscription;

    protected SubscriptionCallback(Service service) {
        this(service, 1800);
    }

    protected SubscriptionCallback(Service service, int requestedDurationSeconds) {
        this.service = service;
        this.requestedDurationSeconds = requestedDurationSeconds;
    }

    public Service getService() {
        return service;
    }

    public synchronized ControlPoint getControlPoint() {
        return controlPoint;
    }

    public synchronized void setControlPoint(ControlPoint controlPoint) {
        this.controlPoint = controlPoint;
    }

    public synchronized GENASubscription getSubscription() {
        return subscription;
    }

    @Override
    public synchronized void run() {
        // No control point is needed and no network request is sent: where cling's run throws
        // IllegalStateException without a control point, this one subscribes through Router
        // in-process.
        if (service == null || !Router.isOnline(service.getDevice())) {
            failed(null, null, null, "Subscription failed: device not reachable");
            return;
        }
        subscription = new GENASubscription(service, requestedDurationSeconds);
        Router.subscribe(this);
        established(subscription);
    }

    /** Ends the subscription (unsubscribes); does nothing when none is established. */
    public synchronized void end() {
        if (subscription == null) {
            return;
        }
        Router.unsubscribe(this);
        ended(subscription, null, new UpnpResponse(200, "OK"));
        subscription = null;
    }

    /** An event of the service arrived: its evented values. */
    public void receive(Map<String, String> values) {
        GENASubscription current;
        synchronized (this) {
            current = subscription;
        }
        if (current == null) {
            return;
        }
        current.receive(values);
        eventReceived(current);
    }

    protected abstract void failed(GENASubscription subscription, UpnpResponse responseStatus, Exception exception,
            String defaultMsg);

    protected abstract void established(GENASubscription subscription);

    protected abstract void ended(GENASubscription subscription, CancelReason reason, UpnpResponse responseStatus);

    protected abstract void eventReceived(GENASubscription subscription);

    @Override
    public String toString() {
        return "(SubscriptionCallback) " + service;
    }
}

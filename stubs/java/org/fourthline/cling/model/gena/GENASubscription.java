/*
 * Stand-in for org.fourthline.cling.model.gena.GENASubscription (cling, the UPnP library), which
 * the registry does not serve: an event subscription to a service, with the evented values of the
 * last event received (for AVTransport, "LastChange" holds the changed state variables as XML).
 */
package org.fourthline.cling.model.gena;

import org.fourthline.cling.model.meta.Service;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class GENASubscription {

    private final Service service;
    private final int requestedDurationSeconds;
    private volatile Map<String, String> currentValues = Collections.emptyMap();
    private volatile long currentSequence = -1;

    public GENASubscription(Service service, int requestedDurationSeconds) {
        this.service = service;
        this.requestedDurationSeconds = requestedDurationSeconds;
    }

    public Service getService() {
        return service;
    }

    public int getRequestedDurationSeconds() {
        return requestedDurationSeconds;
    }

    /**
     * Plain strings here; cling maps each name to a StateVariableValue.
     */
    public Map<String, String> getCurrentValues() {
        return currentValues;
    }

    public long getCurrentSequence() {
        return currentSequence;
    }

    public void receive(Map<String, String> values) {
        currentValues = Collections.unmodifiableMap(new LinkedHashMap<>(values));
        currentSequence++;
    }
}

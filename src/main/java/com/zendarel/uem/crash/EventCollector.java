package com.zendarel.uem.crash;

/**
 * The source of the crash-side events that CrashAgent.onEvent records (one per process).
 */
final class EventCollector {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final EventCollector INSTANCE = new EventCollector();

    private EventCollector() {
    }

    static EventCollector getInstance() {
        return INSTANCE;
    }
}

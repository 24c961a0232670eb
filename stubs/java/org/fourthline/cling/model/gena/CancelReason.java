/*
 * Stand-in for org.fourthline.cling.model.gena.CancelReason (cling, the UPnP library), which the
 * registry does not serve: why an event subscription ended on its own.
 */
package org.fourthline.cling.model.gena;

public enum CancelReason {
    RENEWAL_FAILED,
    DEVICE_WAS_REMOVED,
    UNSUBSCRIBE_FAILED,
    EXPIRED
}

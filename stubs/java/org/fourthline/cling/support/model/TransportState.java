/*
 * Stand-in for org.fourthline.cling.support.model.TransportState (cling, the UPnP library), which
 * the registry does not serve: the AVTransport TransportState values; a value outside the list
 * becomes CUSTOM carrying the string.
 */
package org.fourthline.cling.support.model;

public enum TransportState {

    STOPPED,
    PLAYING,
    TRANSITIONING,
    PAUSED_PLAYBACK,
    PAUSED_RECORDING,
    RECORDING,
    NO_MEDIA_PRESENT,
    CUSTOM;

    private String value;

    TransportState() {
        this.value = name();
    }

    public String getValue() {
        return value;
    }

    public TransportState setValue(String value) {
        this.value = value;
        return this;
    }

    public static TransportState valueOrCustomOf(String s) {
        // Null gives CUSTOM here; in cling it throws NullPointerException.
        try {
            return TransportState.valueOf(s);
        } catch (IllegalArgumentException | NullPointerException e) {
            return TransportState.CUSTOM.setValue(s);
        }
    }
}

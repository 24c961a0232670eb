/*
 * Stand-in for org.fourthline.cling.support.model.TransportInfo (cling, the UPnP library), which
 * the registry does not serve: the result of GetTransportInfo.
 */
package org.fourthline.cling.support.model;

public class TransportInfo {

    private final TransportState currentTransportState;
    /**
     * The status is a plain string here, while cling's TransportInfo holds it as a TransportStatus
     * enum.
     */
    private final String currentTransportStatus;
    private final String currentSpeed;

    public TransportInfo(TransportState currentTransportState, String currentTransportStatus, String currentSpeed) {
        this.currentTransportState = currentTransportState;
        this.currentTransportStatus = currentTransportStatus;
        this.currentSpeed = currentSpeed;
    }

    public TransportState getCurrentTransportState() {
        return currentTransportState;
    }

    public String getCurrentTransportStatus() {
        return currentTransportStatus;
    }

    public String getCurrentSpeed() {
        return currentSpeed;
    }

    @Override
    public String toString() {
        return "(TransportInfo) " + currentTransportState + " " + currentTransportStatus + " " + currentSpeed;
    }
}

/*
 * Stand-in for org.fourthline.cling.support.model.Res (cling, the UPnP library), which the registry
 * does not serve: a resource of a DIDL-Lite item, its URI (value), protocolInfo and size.
 */
package org.fourthline.cling.support.model;

public class Res {

    protected ProtocolInfo protocolInfo;
    protected Long size;
    protected String value;

    public Res() {
    }

    public ProtocolInfo getProtocolInfo() {
        return protocolInfo;
    }

    public void setProtocolInfo(ProtocolInfo protocolInfo) {
        this.protocolInfo = protocolInfo;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

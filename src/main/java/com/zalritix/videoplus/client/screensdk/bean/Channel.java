/*
 * Holds one channel record of five strings, and each getter turns null into an empty string so
 * callers can compare or display values without null checks; toString instead prints the raw
 * fields, so an unset field shows as null there.
 */
package com.zalritix.videoplus.client.screensdk.bean;

public class Channel {
    private String index;
    private String uuid;
    private String channelName;
    private String logoUrl;
    private String channel_code_bd;

    public String getIndex() {
        return index == null ? "" : index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getUuid() {
        return uuid == null ? "" : uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getChannelName() {
        return channelName == null ? "" : channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getLogoUrl() {
        return logoUrl == null ? "" : logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getChannel_code_bd() {
        return channel_code_bd == null ? "" : channel_code_bd;
    }

    public void setChannel_code_bd(String channel_code_bd) {
        this.channel_code_bd = channel_code_bd;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so this text can differ from
        // what the getters return for unset values.
        return "Channel{" +
                "index='" + index + '\'' +
                ", uuid='" + uuid + '\'' +
                ", channelName='" + channelName + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", channel_code_bd='" + channel_code_bd + '\'' +
                '}';
    }
}

package com.zalritix.videoplus.client.screensdk.bean;

import java.util.List;

/**
 * The TV's answer to a shop command (MQTT type 40): which operation it ran on which app and how it
 * went. STBext (type 41) is the TV's ability set, the key for the app store list.
 */
public class TvShopBean {
    /** the operation sent in the type 39 command */
    private int oType;
    /**
     * oType, appId and packetName are read back to match this answer to the type 39 command that
     * caused it.
     */
    private String appId;
    private String packetName;
    /** SUCCEED, FAILURE, INSTALLED ... as the TV reports it */
    private String handleType;
    /**
     * A primitive, so an absent stamp reads as 0.
     */
    private long stamp;

    public int getOType() {
        return oType;
    }

    public String getAppId() {
        return appId;
    }

    public String getPacketName() {
        return packetName;
    }

    public String getHandleType() {
        return handleType;
    }

    public long getStamp() {
        return stamp;
    }

    /**
     * Its keys match the default YstConstants.LIVE_MOBILE_ABILITYSTR, so that string can be read
     * into this type. Any list is null when its key is absent.
     */
    public static class STBext {
        private List<String> deviceGroupIds;
        private List<String> userGroupIds;
        private String districtCode;
        private List<String> abilities;
        private String dType;

        public List<String> getDeviceGroupIds() {
            return deviceGroupIds;
        }

        public List<String> getUserGroupIds() {
            return userGroupIds;
        }

        public String getDistrictCode() {
            return districtCode;
        }

        public List<String> getAbilities() {
            return abilities;
        }

        public String getDType() {
            return dType;
        }
    }
}

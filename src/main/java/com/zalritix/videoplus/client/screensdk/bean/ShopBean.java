/*
 * Holds an app list reply with an int code, a message and a list of AppsBean entries, each naming
 * one app, its package, version and icon.
 */
package com.zalritix.videoplus.client.screensdk.bean;

import java.util.List;

/**
 * Reply of the TV app store (AMS): code 0 is success.
 */
public class ShopBean {
    /**
     * An int, so a reply without a code parses as 0 and reads as success.
     */
    private int code;
    private String msg;
    private List<AppsBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AppsBean> getData() {
        return data;
    }

    public static class AppsBean {
        private String appId;
        private String appName;
        /**
         * Spelled packetName, the package name of the app; the JSON key must match this spelling.
         */
        private String packetName;
        private String versionName;
        private String iconUrl;

        public String getAppId() {
            return appId;
        }

        public String getAppName() {
            return appName;
        }

        public String getPacketName() {
            return packetName;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}

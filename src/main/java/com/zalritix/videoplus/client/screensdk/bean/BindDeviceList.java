/*
 * Holds the list of bound TVs with a result code and message, each TV a DataBean of ids, name, MAC
 * and ability string; callers only read it.
 */
package com.zalritix.videoplus.client.screensdk.bean;

import java.util.List;

/**
 * Reply of UCS queryBindDevice: the TVs bound to a user.
 */
public class BindDeviceList {
    private String resultCode;
    private String resultMessage;
    private List<DataBean> data;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        // Logs the list's size rather than its entries, and a null list counts as size 0, so
        // logging a reply without data never throws.
        return "BindDeviceList{resultCode='" + resultCode + "', resultMessage='" + resultMessage
                + "', size=" + (data == null ? 0 : data.size()) + "}";
    }

    /**
     * One bound TV; every field is a string as received, and nothing here checks or normalizes the
     * MAC or ids.
     */
    public static class DataBean {
        private String uid;
        private String deviceName;
        private String mac;
        private String abilityString;
        private String deviceCode;
        private String familyId;

        public String getUid() {
            return uid;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getMac() {
            return mac;
        }

        public String getAbilityString() {
            return abilityString;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getFamilyId() {
            return familyId;
        }
    }
}

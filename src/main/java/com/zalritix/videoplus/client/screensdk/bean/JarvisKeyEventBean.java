/*
 * Describes a key action aimed at a device. The top level holds uid, mac, an integer type and an
 * action string, and the key details are nested in a KeyEventBean holding the key event, a value
 * and sNo. Both classes are plain holders with getters and setters and no checks.
 */
package com.zalritix.videoplus.client.screensdk.bean;

public class JarvisKeyEventBean {

    private String uid;
    private String mac;
    private int type;
    private String action;
    private KeyEventBean actionData;
    /**
     * deviceCode and abilityString start as empty strings, so they are never null unless a caller
     * sets null; the other strings start as null and type starts at 0.
     */
    private String deviceCode = "";
    private String abilityString = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public KeyEventBean getActionData() {
        return actionData;
    }

    public void setActionData(KeyEventBean actionData) {
        this.actionData = actionData;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getAbilityString() {
        return abilityString;
    }

    public void setAbilityString(String abilityString) {
        this.abilityString = abilityString;
    }

    @Override
    public String toString() {
        // Leaves out deviceCode and abilityString, and embeds actionData through its own toString,
        // which prints null when no KeyEventBean is set.
        return "JarvisKeyEventBean{" +
                "uid='" + uid + '\'' +
                ", mac='" + mac + '\'' +
                ", type=" + type +
                ", action='" + action + '\'' +
                ", actionData=" + actionData +
                '}';
    }

    /**
     * Key details nested under actionData; all three fields are strings that stay null until set.
     */
    public static class KeyEventBean {

        private String keyEvent;
        private String value;
        private String sNo;

        public String getKeyEvent() {
            return keyEvent;
        }

        public void setKeyEvent(String keyEvent) {
            this.keyEvent = keyEvent;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getsNo() {
            return sNo;
        }

        public void setsNo(String sNo) {
            this.sNo = sNo;
        }

        @Override
        public String toString() {
            return "KeyEventBean{" +
                    "keyEvent='" + keyEvent + '\'' +
                    ", value='" + value + '\'' +
                    ", sNo='" + sNo + '\'' +
                    '}';
        }
    }
}

/*
 * Holds the response of the settings calls getData and changeDeviceName: a result code and
 * message, plus a nested DataBean with one device's screen and mode options. Both classes are
 * Serializable, so a whole response can be put into a Bundle or an Intent extra.
 */
package business.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing a
 * field makes copies serialized before the change unreadable.
 */
public class YstSettingBean implements Serializable {

    private String resultMessage;
    private String resultCode;
    /**
     * May be null. DataBean must stay Serializable: serializing this object with a non-null data
     * writes it too, and a class that is not Serializable would throw NotSerializableException.
     */
    private DataBean data;

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A plain holder with one getter and setter per field and no checks. String fields stay null
     * and int fields stay 0 unless they are set.
     */
    public static class DataBean implements Serializable {

        private String uid;
        private String mac;
        private String deviceCode;
        /**
         * openSwitch, aiSwitch, noActionTime and isMute are ints, while isAiMode is a String, so
         * callers test these flags in different ways.
         */
        private int openSwitch;
        private int aiSwitch;
        /**
         * The open and close times, both normal and ai, are kept as Strings; nothing here parses
         * or checks their format.
         */
        private String openScreenTime;
        private String closeScreenTime;
        /**
         * The underscore is kept in the field and in its accessors get_id and set_id.
         */
        private String _id;
        private String aiOpenScreenTime;
        private String aiCloseScreenTime;
        private String isAiMode;
        private int noActionTime;
        private int isMute;
        private String deviceType;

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

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public int getOpenSwitch() {
            return openSwitch;
        }

        public void setOpenSwitch(int openSwitch) {
            this.openSwitch = openSwitch;
        }

        public int getAiSwitch() {
            return aiSwitch;
        }

        public void setAiSwitch(int aiSwitch) {
            this.aiSwitch = aiSwitch;
        }

        public String getOpenScreenTime() {
            return openScreenTime;
        }

        public void setOpenScreenTime(String openScreenTime) {
            this.openScreenTime = openScreenTime;
        }

        public String getCloseScreenTime() {
            return closeScreenTime;
        }

        public void setCloseScreenTime(String closeScreenTime) {
            this.closeScreenTime = closeScreenTime;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getAiOpenScreenTime() {
            return aiOpenScreenTime;
        }

        public void setAiOpenScreenTime(String aiOpenScreenTime) {
            this.aiOpenScreenTime = aiOpenScreenTime;
        }

        public String getAiCloseScreenTime() {
            return aiCloseScreenTime;
        }

        public void setAiCloseScreenTime(String aiCloseScreenTime) {
            this.aiCloseScreenTime = aiCloseScreenTime;
        }

        public String getIsAiMode() {
            return isAiMode;
        }

        public void setIsAiMode(String isAiMode) {
            this.isAiMode = isAiMode;
        }

        public int getNoActionTime() {
            return noActionTime;
        }

        public void setNoActionTime(int noActionTime) {
            this.noActionTime = noActionTime;
        }

        public int getIsMute() {
            return isMute;
        }

        public void setIsMute(int isMute) {
            this.isMute = isMute;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }
    }
}

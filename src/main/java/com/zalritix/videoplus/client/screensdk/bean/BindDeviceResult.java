package com.zalritix.videoplus.client.screensdk.bean;

/**
 * Reply of UCS bindDevice: the family the TV was bound into.
 */
public class BindDeviceResult {
    private String resultCode;
    private String resultMessage;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // data is left out, so only the code and message are printed.
        return "BindDeviceResult{resultCode='" + resultCode + "', resultMessage='" + resultMessage + "'}";
    }

    public static class DataBean {
        /** the family id */
        private String id;
        /** the TV's uid within the family */
        private String familyUid;

        public String getId() {
            return id;
        }

        public String getFamilyUid() {
            return familyUid;
        }
    }
}

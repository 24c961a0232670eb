package com.zalritix.videoplus.client.screensdk.bean.login;

/**
 * Reply of userservice mgLogin (super login). Some servers answer in resultCode, others in result.
 */
public class MgLoginBean {
    private String resultCode;
    private String result;
    private String message;
    private DataBean data;

    /**
     * Read both resultCode and result, because the server may fill only one.
     */
    public String getResultCode() {
        return resultCode;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long uid;

        /**
         * A primitive, so a missing uid reads as 0; check the result code before using it.
         */
        public long getUid() {
            return uid;
        }
    }
}

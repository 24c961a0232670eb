package com.zalritix.videoplus.client.screensdk.bean.login;

/**
 * Reply of mgLogin as the Beijing platform answers it.
 */
public class BeiJingUserBean {
    /**
     * resultCode is a String; compare it with equals.
     */
    private String resultCode;
    private String message;

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}

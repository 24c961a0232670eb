package com.zalritix.videoplus.client.screensdk.bean.login;

/**
 * Reply of mglogin as the Jiangsu platform answers it.
 */
public class JiangSuUserBean {
    /**
     * Same fields as BeiJingUserBean; resultCode is a String, so compare it with equals.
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

/*
 * Holds only the result code and the anonymous uid returned.
 */
package com.zalritix.videoplus.client.screensdk.bean.login;

/**
 * Reply of UCS anonymous login.
 */
public class AnonyUserBean {
    private String resultCode;
    private String uid;

    public String getResultCode() {
        return resultCode;
    }

    public String getUid() {
        return uid;
    }
}

/*
 * Holds only a result code and message; the invite endpoints return no payload.
 */
package com.zalritix.videoplus.client.screensdk.bean;

/**
 * Reply of the share-invite endpoints.
 */
public class FriendShareInviteBean {
    private String resultCode;
    private String resultMessage;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}

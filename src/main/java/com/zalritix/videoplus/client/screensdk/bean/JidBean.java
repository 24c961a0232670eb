/*
 * Holds the jid and xmppCode with a string code, so success is compared as the text "0", unlike
 * BaseBean's int.
 */
package com.zalritix.videoplus.client.screensdk.bean;

/**
 * Reply of MC getJid; code "0" is success.
 */
public class JidBean {
    private String code;
    private String message;
    private String jid;
    private String xmppCode;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getJid() {
        return jid;
    }

    public String getXmppCode() {
        return xmppCode;
    }
}

/*
 * Plain holder for a session's id, version and source, with only getters and setters. It does not
 * implement JsonBean or Serializable, and with only the default constructor all three fields start
 * null.
 */
package com.valrerex.analitics.domain;

public class NewSessionBean {
    private String sessionId;//sessionId标识
    private String sessionVer;//版本号
    private String sessionCid;//来源

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionVer() {
        return sessionVer;
    }

    public void setSessionVer(String sessionVer) {
        this.sessionVer = sessionVer;
    }

    public String getSessionCid() {
        return sessionCid;
    }

    public void setSessionCid(String sessionCid) {
        this.sessionCid = sessionCid;
    }
}

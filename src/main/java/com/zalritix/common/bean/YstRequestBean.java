/*
 * Holds the token, user id, MAC, content id and authorization result strings in a mutable holder
 * with no checks, and all of them start null.
 */
package com.zalritix.common.bean;

public class YstRequestBean {
    public String getOTTUserToken() {
        return OTTUserToken;
    }

    public void setOTTUserToken(String OTTUserToken) {
        this.OTTUserToken = OTTUserToken;
    }

    private String OTTUserToken;

    public String getUserID() {
        return UserID;
    }

    /**
     * The parameter is lower-case, so the field is assigned without this. Under JavaBeans naming
     * the getter exposes a property called userID while the field is UserID, so getter-based and
     * field-based mappers see different keys; ContentID behaves the same way.
     */
    public void setUserID(String userID) {
        UserID = userID;
    }

    private String UserID;

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    private String MAC;

    public String getContentID() {
        return ContentID;
    }

    public void setContentID(String contentID) {
        ContentID = contentID;
    }

    private String ContentID;

    public String getSPAuthResult() {
        return SPAuthResult;
    }

    public void setSPAuthResult(String SPAuthResult) {
        this.SPAuthResult = SPAuthResult;
    }

    private String SPAuthResult;
}

/*
 * Holds update details: an id, a download page, a download URL, a version number and an int switch
 * value. The version number is text, so comparing two versions needs the caller to parse them.
 */
package com.zendarel.video.components.widgets.bean;

/**
 * 版本更新信息
 */
public class MGSVUpdateDataBean {

    private String id;
    private String downloadPage;
    private String downloadUrl;
    private String versionNumber;
    /**
     * An int that reads 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int switchBut;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDownloadPage() {
        return downloadPage;
    }

    public void setDownloadPage(String downloadPage) {
        this.downloadPage = downloadPage;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public int getSwitchBut() {
        return switchBut;
    }

    public void setSwitchBut(int switchBut) {
        this.switchBut = switchBut;
    }

}

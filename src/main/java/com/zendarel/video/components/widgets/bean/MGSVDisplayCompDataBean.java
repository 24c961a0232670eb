/*
 * Holds the data for one displayed component item, such as titles, ids, pictures, type, score,
 * duration, area list, tip text and author, as a plain bean. All values are stored as given with
 * no checks or conversion. Only fitArea gets special handling: it starts as an empty list and
 * addFitArea recreates it when it is null, though getFitArea does not.
 */
package com.zendarel.video.components.widgets.bean;

import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;

import java.util.ArrayList;
import java.util.List;

public class MGSVDisplayCompDataBean {
    private String title;
    private String name;
    private String pID;
    /**
     * Accessed through getRefpID/setRefpID, so introspection sees a property named refpID rather
     * than refPID.
     */
    private String refPID;
    private String pageID;
    private MGSVDisplayCompDataPicBean pics;
    private String contentID;
    /**
     * Primitive int, so an unset size reads 0.
     */
    private int mediaSize;
    private String action;
    private String vomsID;
    private String programType;
    private String subTitle;
    private String updateEP;
    private String updateTimeDesc;
    private String auth;
    private String publishTime;
    private String assetID;
    private String videoType;
    private String detail;
    private String score;
    private String duration;
    /**
     * Starts empty; after setFitArea(null), getFitArea returns null until addFitArea runs, because
     * only the add method recreates the list.
     */
    private List<String> fitArea = new ArrayList<>();
    private String tip_code;
    private String tip_msg;
    private String author;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUpdateEP() {
        return updateEP;
    }

    public void setUpdateEP(String updateEP) {
        this.updateEP = updateEP;
    }

    public String getVomsID() {
        return vomsID;
    }

    public void setVomsID(String vomsID) {
        this.vomsID = vomsID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Not created lazily, so this returns null when no pictures were set.
     */
    public MGSVDisplayCompDataPicBean getPics() {
        return pics;
    }

    public void setPics(MGSVDisplayCompDataPicBean pics) {
        this.pics = pics;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getRefpID() {
        return refPID;
    }

    public void setRefpID(String refPID) {
        this.refPID = refPID;
    }

    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getUpdateTimeDesc() {
        return updateTimeDesc;
    }

    public void setUpdateTimeDesc(String updateTimeDesc) {
        this.updateTimeDesc = updateTimeDesc;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public int getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(int mediaSize) {
        this.mediaSize = mediaSize;
    }

    public String getTip_code() {
        return tip_code;
    }

    public void setTip_code(String tip_code) {
        this.tip_code = tip_code;
    }

    public String getTip_msg() {
        return tip_msg;
    }

    public void setTip_msg(String tip_msg) {
        this.tip_msg = tip_msg;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Returns the live list itself, so changes made through it show up in this bean.
     */
    public List<String> getFitArea() {
        return fitArea;
    }

    public void setFitArea(List<String> fitArea) {
        this.fitArea = fitArea;
    }

    /**
     * Appends in call order and accepts duplicates and null entries.
     */
    public void addFitArea(String fitArea) {
        if (this.fitArea == null) {
            this.fitArea = new ArrayList<>();
        }
        this.fitArea.add(fitArea);
    }
}

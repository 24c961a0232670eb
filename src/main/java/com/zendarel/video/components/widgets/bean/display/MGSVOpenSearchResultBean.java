/*
 * Holds the fields of one search result item, each set on its own through a setter, with no
 * parsing or validation here. Values such as duration, size, score and year are held as strings
 * exactly as given, while index, auth and way are ints that read 0 until set. The two episode
 * lists start empty; their add methods recreate a list after it was set to null, but their getters
 * return whatever is stored, null included.
 */
package com.zendarel.video.components.widgets.bean.display;

import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;

import java.util.ArrayList;
import java.util.List;

public class MGSVOpenSearchResultBean {
    private int index;
    private String duration;
    private String mediaSize;
    private String tip_code;
    private String tip_msg;
    private String name;
    /**
     * Holds the picture bean passed to setPics by reference, so later changes to that bean show
     * through here.
     */
    private MGSVDisplayCompDataPicBean pics;
    private String programType;
    private String pID;
    private String publishTime;
    /**
     * Unlike the JSONObject action of the notice bean, this action is a plain string, so any JSON
     * it holds stays unparsed.
     */
    private String action;
    private String updateEP;
    private String updateV;
    private String score;
    private int auth;
    private String assetID;
    private String detail;
    private String videoType;

    /**
     * Both lists start empty, so a new item returns an empty list rather than null until a setter
     * stores null.
     */
    private List<String> extraData_episodesTips = new ArrayList<>();
    private List<String> extraData_episodes = new ArrayList<>();

    private String contentType;
    private String director;
    private String actor;
    private String year;
    private String contentStyle;
    private int way;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(String mediaSize) {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    /**
     * Accessor names copy the field name pID with its lowercase p, giving getpID and setpID.
     */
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

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUpdateEP() {
        return updateEP;
    }

    public void setUpdateEP(String updateEP) {
        this.updateEP = updateEP;
    }

    public String getUpdateV() {
        return updateV;
    }

    public void setUpdateV(String updateV) {
        this.updateV = updateV;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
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

    /**
     * Unlike the add method, this does not replace a null list, so callers must check for null
     * after setExtraData_episodesTips(null).
     */
    public List<String> getExtraData_episodesTips() {
        return extraData_episodesTips;
    }

    /**
     * Appends to the stored list, creating one first if it was set to null; duplicates and null
     * strings are added as given.
     */
    public void addExtraData_episodesTip(String s) {
        if (this.extraData_episodesTips == null){
            this.extraData_episodesTips = new ArrayList<>();
        }
        this.extraData_episodesTips.add(s);
    }

    public void setExtraData_episodesTips(List<String> extraData_episodesTips) {
        this.extraData_episodesTips = extraData_episodesTips;
    }

    /**
     * Same rule as the tips list: this may return null, while the add method recreates the list.
     */
    public List<String> getExtraData_episodes() {
        return extraData_episodes;
    }

    public void addExtraData_episode(String s) {
        if (this.extraData_episodes == null){
            this.extraData_episodes = new ArrayList<>();
        }
        this.extraData_episodes.add(s);
    }

    /**
     * Stores the caller's list itself, so later adds go into that list and the caller sees them.
     */
    public void setExtraData_episodes(List<String> extraData_episodes) {
        this.extraData_episodes = extraData_episodes;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getContentStyle() {
        return contentStyle;
    }

    public void setContentStyle(String contentStyle) {
        this.contentStyle = contentStyle;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }
}

/*
 * Holds the body of the live TV data answer as plain mutable objects: a list of channels, a list
 * of program entries with their current and next programs, and the id of the current channel. The
 * constructor starts both lists empty, and the add methods append to them. The getters return the
 * stored lists themselves, so a caller that changes a returned list changes this bean. The nested
 * types only carry values, and nothing here links an entry of dataList to one in liveList.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播频道数据（/live/v2/tv-data/ 的 body）：频道列表、各频道的当前节目与当前频道ID。
 */
public class MGSVTVDataBean {
    /**
     * Channels in the order they were added; getLiveList hands out this list itself, not a copy.
     */
    private List<LiveListItem> liveList;
    /**
     * Program entries. Like liveList, addDataList appends them in call order and keeps null items
     * and duplicates.
     */
    private List<DataListItem> dataList;
    /**
     * The current channel id. It is written only through setNowVomsId and stays null until then.
     */
    private String nowVomsId;

    /**
     * Both lists exist from construction on, so the getters return an empty list, not null, until
     * the fields are replaced.
     */
    public MGSVTVDataBean() {
        this.liveList = new ArrayList<>();
        this.dataList = new ArrayList<>();
    }

    public List<LiveListItem> getLiveList() {
        return liveList;
    }

    /**
     * The null check recreates the list if the field has become null after construction, so adding
     * never fails on a missing list.
     */
    public void addLiveList(LiveListItem item) {
        if (this.liveList == null) {
            this.liveList = new ArrayList<>();
        }
        this.liveList.add(item);
    }

    public List<DataListItem> getDataList() {
        return dataList;
    }

    /**
     * Same rule as addLiveList, applied to program entries.
     */
    public void addDataList(DataListItem item) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.add(item);
    }

    public void setNowVomsId(String nowVomsId) {
        this.nowVomsId = nowVomsId;
    }

    /**
     * 频道：名称与频道ID。
     */
    public static class LiveListItem {

        private String name;
        /**
         * The channel id is kept as a string; nothing here checks that it is unique within
         * liveList.
         */
        private String vomsID;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVomsID() {
            return vomsID;
        }

        public void setVomsID(String vomsID) {
            this.vomsID = vomsID;
        }
    }

    /**
     * 频道下的直播节目：正在播放与下一个节目。
     */
    public static class DataListItem {

        private String name;
        private String pID;
        private String videoType;
        /**
         * nowPlaying, startTime and endTime are stored exactly as given; this class does no
         * parsing or time arithmetic on them.
         */
        private String nowPlaying;
        private String startTime;
        private String endTime;
        private MGSVDisplayCompDataPicBean pics;
        /**
         * now and next are separate ProgramDataBean objects, and each stays null until it is set.
         */
        private ProgramDataBean now;
        private ProgramDataBean next;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The accessors of pID are named getpID and setpID, with a lowercase p after get and set.
         */
        public String getpID() {
            return pID;
        }

        public void setpID(String pID) {
            this.pID = pID;
        }

        public String getVideoType() {
            return videoType;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public String getNowPlaying() {
            return nowPlaying;
        }

        public void setNowPlaying(String nowPlaying) {
            this.nowPlaying = nowPlaying;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public MGSVDisplayCompDataPicBean getPics() {
            return pics;
        }

        public void setPics(MGSVDisplayCompDataPicBean pics) {
            this.pics = pics;
        }

        public ProgramDataBean getNow() {
            return now;
        }

        public void setNow(ProgramDataBean now) {
            this.now = now;
        }

        public ProgramDataBean getNext() {
            return next;
        }

        public void setNext(ProgramDataBean next) {
            this.next = next;
        }
    }

    /**
     * 节目单中的一个节目。
     */
    public static class ProgramDataBean {

        private String playbillId;
        private String startTime;
        private String endTime;
        private String playName;
        private String ranking;
        private String sequence;
        /**
         * status is a primitive int, so it reads 0 when never set, while every other field here
         * reads null.
         */
        private int status;

        public String getPlaybillId() {
            return playbillId;
        }

        public void setPlaybillId(String playbillId) {
            this.playbillId = playbillId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getPlayName() {
            return playName;
        }

        public void setPlayName(String playName) {
            this.playName = playName;
        }

        public String getRanking() {
            return ranking;
        }

        public void setRanking(String ranking) {
            this.ranking = ranking;
        }

        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}

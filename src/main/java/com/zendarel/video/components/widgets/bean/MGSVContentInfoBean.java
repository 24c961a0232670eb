/*
 * Gathers the details of one content item, its episode list, the currently playing entry, star
 * list and time-limited tip rules into a single bean. Several getters create an empty object or
 * list when the field is null and store it, so callers can chain calls without null checks; that
 * means reading those properties changes the bean. getLimitedTimeTipCode is the only method with
 * real logic: it walks limitedTimeTips in order, parses each window's begin and end text through
 * TimeUtil.str2Date, and returns the code of the first tip whose window strictly contains the
 * current time. The nested LimitedTimeTip and LimitedTime types hold the rule data it reads.
 */
package com.zendarel.video.components.widgets.bean;

import com.zendarel.video.components.widgets.util.TimeUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MGSVContentInfoBean {

    private String assetID;
    private String epsID;
    private String epsAssetID;
    private String year;
    private String contentStyle;
    /**
     * The accessors for tipCode and tipMsg are named getContentTipCode/setContentTipCode and
     * getContentTipMsg/setContentTipMsg, so bean introspection sees properties contentTipCode and
     * contentTipMsg, not tipCode and tipMsg.
     */
    private String tipCode;
    private String tipMsg;
    private MGSVDisplayCompDataPicBean pics;
    private String programType;
    private String detail;
    private String score;
    private String publishTime;
    private String stateTime;
    private String area;
    private String director;
    private String actor;
    private String name;
    /**
     * Starts as an empty list, unlike star and limitedTimeTips, which start null; setDatas(null)
     * can still clear it, and getDatas or addData then recreate it.
     */
    private List<MGSVContentInfoDataBean> datas = new ArrayList<>();
    private MGSVContentInfoPlayingBean playing;
    private String cpName;
    /**
     * Primitive ints, so totalCount and epsCount read 0 until set; 0 cannot be told apart from an
     * unset value.
     */
    private int totalCount;
    private String updateEP;
    private String prdPackId;
    private int epsCount;
    private String way;
    private List<MGSVContentInfoStarBean> star;
    /**
     * No lazy creation for this list: getLimitedTimeTips can return null, and
     * getLimitedTimeTipCode treats null and empty the same way.
     */
    private List<LimitedTimeTip> limitedTimeTips;

    public void setLimitedTimeTips(List<LimitedTimeTip> limitedTimeTips) {
        this.limitedTimeTips = limitedTimeTips;
    }

    public List<LimitedTimeTip> getLimitedTimeTips() {
        return limitedTimeTips;
    }

    public String getContentTipCode() {
        return tipCode;
    }

    public void setContentTipCode(String tipCode) {
        this.tipCode = tipCode;
    }

    public String getContentTipMsg() {
        return tipMsg;
    }

    public void setContentTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public String getEpsID() {
        return epsID;
    }

    public void setEpsID(String epsID) {
        this.epsID = epsID;
    }

    public String getEpsAssetID() {
        return epsAssetID;
    }

    public void setEpsAssetID(String epsAssetID) {
        this.epsAssetID = epsAssetID;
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

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getEpsCount() {
        return epsCount;
    }

    public void setEpsCount(int epsCount) {
        this.epsCount = epsCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getStateTime() {
        return stateTime;
    }

    public void setStateTime(String stateTime) {
        this.stateTime = stateTime;
    }

    public String getUpdateEP() {
        return updateEP;
    }

    public void setUpdateEP(String updateEP) {
        this.updateEP = updateEP;
    }

    public String getPrdPackId() {
        return prdPackId;
    }

    public void setPrdPackId(String prdPackId) {
        this.prdPackId = prdPackId;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Never returns null: on first read with no pictures it stores a new empty
     * MGSVDisplayCompDataPicBean, so later reads and edits through the returned object go to that
     * same instance.
     */
    public MGSVDisplayCompDataPicBean getPics() {
        if (pics == null) {
            pics = new MGSVDisplayCompDataPicBean();
        }
        return pics;
    }

    public void setPics(MGSVDisplayCompDataPicBean pics) {
        this.pics = pics;
    }

    /**
     * Same lazy rule as getPics; the live list is returned, so adding to it changes this bean.
     */
    public List<MGSVContentInfoDataBean> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    public void setDatas(List<MGSVContentInfoDataBean> datas) {
        this.datas = datas;
    }

    /**
     * Recreates the list if setDatas(null) cleared it, so adding never fails on a null list; the
     * element itself may be null.
     */
    public void addData(MGSVContentInfoDataBean contentInfoDataBean) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        this.datas.add(contentInfoDataBean);
    }

    /**
     * Returns a stored empty playing entry instead of null, so a bean with no playing data still
     * answers getPlaying().getName() with null rather than throwing.
     */
    public MGSVContentInfoPlayingBean getPlaying() {
        if (playing == null) {
            playing = new MGSVContentInfoPlayingBean();
        }
        return playing;
    }

    public void setPlaying(MGSVContentInfoPlayingBean playing) {
        this.playing = playing;
    }

    /**
     * Same lazy creation as getDatas; star starts null, so the first call here or to addStar
     * creates it.
     */
    public List<MGSVContentInfoStarBean> getStar() {
        if (star == null) {
            star = new ArrayList<>();
        }
        return star;
    }

    public void setStar(List<MGSVContentInfoStarBean> star) {
        this.star = star;
    }

    public void addStar(MGSVContentInfoStarBean star) {
        if (this.star == null) {
            this.star = new ArrayList<>();
        }
        this.star.add(star);
    }

    /**
     * Returns the code of the first tip whose time window contains the current time, or null.
     */
    public String getLimitedTimeTipCode() {
        if (limitedTimeTips == null || limitedTimeTips.isEmpty()) {
            return null;
        }
        // Read once before the loops, so every window is compared against the same instant even if
        // parsing takes time.
        long currentTimeMillis = System.currentTimeMillis();
        for (LimitedTimeTip limitedTimeTip : limitedTimeTips) {
            // A tip with a null or empty window list can never match and is skipped.
            List<LimitedTime> limitedTime = limitedTimeTip.getLimitedTime();
            if (limitedTime == null || limitedTime.isEmpty()) {
                continue;
            }
            for (LimitedTime time : limitedTime) {
                try {
                    // The text format accepted is whatever TimeUtil.str2Date parses; a null result
                    // or a thrown exception both just skip this window.
                    Date begin = TimeUtil.str2Date(time.getBeginDate());
                    Date end = TimeUtil.str2Date(time.getEndDate());
                    if (begin == null || end == null) {
                        continue;
                    }
                    long beginTime = begin.getTime();
                    long endTime = end.getTime();
                    // Both bounds are exclusive: with begin 1000 and end 2000, a current time of
                    // 1000 or 2000 does not match, while 1500 does.
                    if (currentTimeMillis > beginTime && currentTimeMillis < endTime) {
                        // Returns on the first hit in list order, so when windows overlap, the
                        // earlier tip's code wins; the code may itself be null.
                        return limitedTimeTip.getCode();
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }


    /**
     * One tip rule: a code and message that apply during any of its time windows;
     * getLimitedTimeTipCode reads only code and limitedTime.
     */
    public static class LimitedTimeTip {
        private String code;
        private String msg;
        private List<LimitedTime> limitedTime;


        public void setCode(String code) {
            this.code = code;
        }

        public void setLimitedTime(List<LimitedTime> limitedTime) {
            this.limitedTime = limitedTime;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<LimitedTime> getLimitedTime() {
            return limitedTime;
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * One time window given as two text dates, parsed only when getLimitedTimeTipCode checks it.
     */
    public static class LimitedTime {
        private String beginDate;
        private String endDate;

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }

}

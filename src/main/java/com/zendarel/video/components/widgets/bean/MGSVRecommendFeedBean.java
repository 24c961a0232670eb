package com.zendarel.video.components.widgets.bean;

import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.CompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;

/**
 * There is no equals or hashCode override, so two instances with identical field values are still
 * unequal under equals and count as distinct keys in a HashMap or HashSet. To deduplicate entries,
 * compare the fields directly.
 */
public class MGSVRecommendFeedBean {

    /**
     * All text fields are plain Strings that default to null. Nothing here trims, parses or
     * rejects empty text, so an empty string and an unset field are different states, and callers
     * must handle both.
     */
    private String compId;
    private String compStyle;
    private String name;
    private MGSVDisplayCompDataPicBean pics;
    private String programType;
    private String programTypeV2;
    private String pID;
    private String publishTime;
    private String action;
    private CopyRightVoBean copyRightVo;
    /**
     * Held as a String, like score, mediaSize and playTimes, so any caller that needs a number
     * must convert it and handle null or non-numeric text itself.
     */
    private String duration;
    private String score;
    private String auth;
    private String assetID;
    private String detail;
    private String videoType;
    private String author;
    private String contentType;
    private String contentStyle;
    private String mediaSize;
    private String tip_code;
    private String tip_msg;
    private String pageID;
    private String contentID;
    private String way;
    private String url;
    /**
     * The four bean references below stay null until set and are independent of one another. For
     * example, an entry can carry miguNativeAdDataRef while mgsvPlayUrlBean is still null, so
     * check each one before use.
     */
    private MGSVUserInfoBean userInfoBean;
    private MIGUNativeAdDataRef miguNativeAdDataRef;
    private MGSVPlayUrlBean mgsvPlayUrlBean;
    private CompDataBean compDataBean;
    private String playTimes;

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getCompStyle() {
        return compStyle;
    }

    public void setCompStyle(String compStyle) {
        this.compStyle = compStyle;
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

    public String getProgramTypeV2() {
        return programTypeV2;
    }

    public void setProgramTypeV2(String programTypeV2) {
        this.programTypeV2 = programTypeV2;
    }

    public String getPID() {
        return pID;
    }

    public void setPID(String pID) {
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

    public CopyRightVoBean getCopyRightVo() {
        return copyRightVo;
    }

    public void setCopyRightVo(CopyRightVoBean copyRightVo) {
        this.copyRightVo = copyRightVo;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentStyle() {
        return contentStyle;
    }

    public void setContentStyle(String contentStyle) {
        this.contentStyle = contentStyle;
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

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public String getContentID() {
        return contentID;
    }

    /**
     * The compDataBean accessors sit between getContentID and setContentID. Member order has no
     * effect, so keep each getter and setter pair in sync when renaming.
     */
    public CompDataBean getCompDataBean() {
        return compDataBean;
    }

    public void setCompDataBean(CompDataBean compDataBean) {
        this.compDataBean = compDataBean;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public MGSVUserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(MGSVUserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public MIGUNativeAdDataRef getMiguNativeAdDataRef() {
        return miguNativeAdDataRef;
    }

    public void setMiguNativeAdDataRef(MIGUNativeAdDataRef miguNativeAdDataRef) {
        this.miguNativeAdDataRef = miguNativeAdDataRef;
    }

    public MGSVPlayUrlBean getMgsvPlayUrlBean() {
        return mgsvPlayUrlBean;
    }

    public void setMgsvPlayUrlBean(MGSVPlayUrlBean mgsvPlayUrlBean) {
        this.mgsvPlayUrlBean = mgsvPlayUrlBean;
    }

    public static class CopyRightVoBean {
        private String area;
        /**
         * beginDate and endDate are raw Strings. This class neither parses them nor checks that
         * the begin comes before the end.
         */
        private String beginDate;
        /**
         * Typed as Object, so whatever value is stored comes back unchanged. Callers must check
         * its runtime type, for example with instanceof, before casting.
         */
        private Object copyRightObjectID;
        private String endDate;
        private String terminal;

        public String getTerminal() {
            return terminal;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public Object getCopyRightObjectID() {
            return copyRightObjectID;
        }

        public void setCopyRightObjectID(Object copyRightObjectID) {
            this.copyRightObjectID = copyRightObjectID;
        }
    }
}

package com.zendarel.video.components.widgets.bean;

import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.CompDataBean;

import java.util.List;

public class MGSVShortVideoDataBean {

    private String name;

    /**
     * Read and written through getpID and setpID, which keep the lower-case p of the field name;
     * nothing here derives it from assetID or from the ids inside Action.Params.
     */
    private String pID;

    /**
     * Kept as raw text, like duration below, so a caller that sorts or does arithmetic must parse
     * it and handle null or non-numeric values itself.
     */
    private String publishTime;

    private String duration;

    /**
     * Spelled assetID here and in LongInfo but assetId in Action.Params; these are three separate
     * fields and no code copies one into another.
     */
    private String assetID;

    private String contentType;

    private String contentStyle;

    /**
     * Starts null, so a chain such as getDisplayName().getFirst() needs a null check on the first
     * step.
     */
    private DisplayName displayName;

    private CopyRightVo copyRightVo;

    private String auth;

    private String programType;

    private String programTypeV2;

    private String detail;

    private String videoType;

    private String source;

    private String director;

    private String url;

    /**
     * Stored next to the plain url string above; the class never fills one from the other, so
     * either can be set while the other is still null.
     */
    private MGSVPlayUrlBean mgsvPlayUrlBean;

    private SubTxt subTxt;

    /**
     * Shares the Pics layout with h5pics below but is a separate reference; setting one leaves the
     * other untouched, and both point at one instance if the caller passes the same object twice.
     */
    private Pics pics;

    private Pics h5pics;

    private String gkeUserid;

    private String author;

    private ShieldStrategy shieldStrategy;

    private Action action;

    /**
     * A primitive that reads 0 when never set, so a stored 0 and a missing value look the same to
     * any reader of this field.
     */
    private int dataType;

    /**
     * Holds a CompDataBean from the player SDK package by reference; this class only stores and
     * returns it and never builds or inspects it.
     */
    private CompDataBean shortWithLongCompDataBean;

    private String screenType;
    /**
     * clipBegin and clipEnd both default to 0, and no check keeps clipBegin at or below clipEnd; a
     * length taken as clipEnd - clipBegin gives 45 - 10 = 35 for a well-ordered pair but -35 if
     * the two are swapped.
     */
    private int clipBegin;
    private int clipEnd;

    private String reason;
    /**
     * Null unless a linked entry was set; LongInfo reuses the Action and Pics types, so code that
     * reads a short video's action or images can read the linked entry's the same way.
     */
    private LongInfo longInfo;

    /**
     * Independent of the videoTypeStream inside Action.Params.ReportingData.Detail; nothing keeps
     * the two in step, so they can hold different values for one item.
     */
    private String videoTypeStream;

    public CompDataBean getShortWithLongCompDataBean() {
        return shortWithLongCompDataBean;
    }

    public void setShortWithLongCompDataBean(CompDataBean shortWithLongCompDataBean) {
        this.shortWithLongCompDataBean = shortWithLongCompDataBean;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MGSVPlayUrlBean getMgsvPlayUrlBean() {
        return mgsvPlayUrlBean;
    }

    public void setMgsvPlayUrlBean(MGSVPlayUrlBean mgsvPlayUrlBean) {
        this.mgsvPlayUrlBean = mgsvPlayUrlBean;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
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

    public DisplayName getDisplayName() {
        return displayName;
    }

    public void setDisplayName(DisplayName displayName) {
        this.displayName = displayName;
    }

    public CopyRightVo getCopyRightVo() {
        return copyRightVo;
    }

    public void setCopyRightVo(CopyRightVo copyRightVo) {
        this.copyRightVo = copyRightVo;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public SubTxt getSubTxt() {
        return subTxt;
    }

    public void setSubTxt(SubTxt subTxt) {
        this.subTxt = subTxt;
    }

    public Pics getPics() {
        return pics;
    }

    public void setPics(Pics pics) {
        this.pics = pics;
    }

    public Pics getH5pics() {
        return h5pics;
    }

    public void setH5pics(Pics h5pics) {
        this.h5pics = h5pics;
    }

    public String getGkeUserid() {
        return gkeUserid;
    }

    public void setGkeUserid(String gkeUserid) {
        this.gkeUserid = gkeUserid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public ShieldStrategy getShieldStrategy() {
        return shieldStrategy;
    }

    public void setShieldStrategy(ShieldStrategy shieldStrategy) {
        this.shieldStrategy = shieldStrategy;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public int getClipBegin() {
        return clipBegin;
    }

    public void setClipBegin(int clipBegin) {
        this.clipBegin = clipBegin;
    }

    public int getClipEnd() {
        return clipEnd;
    }

    public void setClipEnd(int clipEnd) {
        this.clipEnd = clipEnd;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public LongInfo getLongInfo() {
        return longInfo;
    }

    public void setLongInfo(LongInfo longInfo) {
        this.longInfo = longInfo;
    }

    public String getVideoTypeStream() {
        return videoTypeStream;
    }

    public void setVideoTypeStream(String videoTypeStream) {
        this.videoTypeStream = videoTypeStream;
    }

    /**
     * Each switch is a primitive boolean, so a new instance has all five flags false until a
     * setter turns one on, and a flag that was never set cannot be told apart from an explicit
     * false.
     */
    public static class ShieldStrategy {

        private boolean allowBarrage;
        private boolean allowComment;
        private boolean allowRedPacket;
        private boolean allowShare;
        private boolean allowLike;

        public boolean isAllowBarrage() {
            return allowBarrage;
        }

        public void setAllowBarrage(boolean allowBarrage) {
            this.allowBarrage = allowBarrage;
        }

        public boolean isAllowComment() {
            return allowComment;
        }

        public void setAllowComment(boolean allowComment) {
            this.allowComment = allowComment;
        }

        public boolean isAllowRedPacket() {
            return allowRedPacket;
        }

        public void setAllowRedPacket(boolean allowRedPacket) {
            this.allowRedPacket = allowRedPacket;
        }

        public boolean isAllowShare() {
            return allowShare;
        }

        public void setAllowShare(boolean allowShare) {
            this.allowShare = allowShare;
        }

        public boolean isAllowLike() {
            return allowLike;
        }

        public void setAllowLike(boolean allowLike) {
            this.allowLike = allowLike;
        }
    }

    /**
     * Pairs a text with its style string; both are null until set, and no style is applied or
     * checked here.
     */
    public static class SubTxt {

        private String txt;

        private String subTxtStyle;

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public String getSubTxtStyle() {
            return subTxtStyle;
        }

        public void setSubTxtStyle(String subTxtStyle) {
            this.subTxtStyle = subTxtStyle;
        }
    }

    /**
     * first is a single string while second is a list; nothing fills second with a default, so it
     * is null until setSecond runs.
     */
    public static class DisplayName {

        private String first;

        private List<String> second;

        public String getFirst() {
            return first;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        /**
         * Returns the stored list itself, so adding to or clearing the result changes this
         * DisplayName and every other holder of that list.
         */
        public List<String> getSecond() {
            return second;
        }

        public void setSecond(List<String> second) {
            this.second = second;
        }
    }

    /**
     * beginDate and endDate are plain strings with no parsing and no check that the begin comes
     * before the end, so any test of the window against the current time must parse them outside
     * this class.
     */
    public static class CopyRightVo {

        private String terminal;

        private String area;

        private String beginDate;

        private String endDate;

        private String way;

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

        public String getWay() {
            return way;
        }

        public void setWay(String way) {
            this.way = way;
        }
    }

    /**
     * Six independent image slots, low and high resolution each in H, V and V34 forms; any of them
     * may be null and the class chooses no fallback, so falling back from highResolutionH to
     * lowResolutionH is left to the caller.
     */
    public static class Pics {

        private String lowResolutionH;
        private String lowResolutionV;
        private String lowResolutionV34;

        private String highResolutionH;
        private String highResolutionV;
        private String highResolutionV34;

        public String getLowResolutionH() {
            return lowResolutionH;
        }

        public void setLowResolutionH(String lowResolutionH) {
            this.lowResolutionH = lowResolutionH;
        }

        public String getLowResolutionV() {
            return lowResolutionV;
        }

        public void setLowResolutionV(String lowResolutionV) {
            this.lowResolutionV = lowResolutionV;
        }

        public String getLowResolutionV34() {
            return lowResolutionV34;
        }

        public void setLowResolutionV34(String lowResolutionV34) {
            this.lowResolutionV34 = lowResolutionV34;
        }

        public String getHighResolutionH() {
            return highResolutionH;
        }

        public void setHighResolutionH(String highResolutionH) {
            this.highResolutionH = highResolutionH;
        }

        public String getHighResolutionV() {
            return highResolutionV;
        }

        public void setHighResolutionV(String highResolutionV) {
            this.highResolutionV = highResolutionV;
        }

        public String getHighResolutionV34() {
            return highResolutionV34;
        }

        public void setHighResolutionV34(String highResolutionV34) {
            this.highResolutionV34 = highResolutionV34;
        }
    }

    /**
     * Groups a type, a name and a Params block; LongInfo holds its own Action, so a short video
     * and its linked entry can carry different targets.
     */
    public static class Action {
        private String type;
        private String name;

        private Params params;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Params getParams() {
            return params;
        }

        public void setParams(Params params) {
            this.params = params;
        }

        /**
         * detailPageType is the only primitive field here and reads 0 when unset, while every
         * other field is null until set; assetId in this block is separate from the assetID fields
         * of the outer class and of LongInfo.
         */
        public static class Params {

            /**
             * 服务术语
             */
            private String frameID;

            /**
             * 页面术语
             */
            private String pageID;

            /**
             * 内容ID
             */
            private String contentID;

            /**
             * 位置信息
             */
            private String location;

            /**
             * programType信息
             */
            private String programTypeV2;

            /**
             * 自动播放方式
             */
            private String autoPlayType;

            /**
             * 上报信息
             */
            private ReportingData reportingData;

            /**
             * 详情页类型
             */
            private int detailPageType;

            /**
             * assetId
             */
            private String assetId;

            public String getFrameID() {
                return frameID;
            }

            public void setFrameID(String frameID) {
                this.frameID = frameID;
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

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getProgramTypeV2() {
                return programTypeV2;
            }

            public void setProgramTypeV2(String programTypeV2) {
                this.programTypeV2 = programTypeV2;
            }

            public String getAutoPlayType() {
                return autoPlayType;
            }

            public void setAutoPlayType(String autoPlayType) {
                this.autoPlayType = autoPlayType;
            }

            public ReportingData getReportingData() {
                return reportingData;
            }

            public void setReportingData(ReportingData reportingData) {
                this.reportingData = reportingData;
            }

            public int getDetailPageType() {
                return detailPageType;
            }

            public void setDetailPageType(int detailPageType) {
                this.detailPageType = detailPageType;
            }

            public String getAssetId() {
                return assetId;
            }

            public void setAssetId(String assetId) {
                this.assetId = assetId;
            }

            /**
             * Reaching the stream value needs null checks on params, reportingData and detail in
             * turn, since any of these levels may be left unset.
             */
            public static class ReportingData {

                private String type;

                private Detail detail;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public Detail getDetail() {
                    return detail;
                }

                public void setDetail(Detail detail) {
                    this.detail = detail;
                }

                /**
                 * Holds just one string, kept apart from the top-level videoTypeStream of the
                 * outer class.
                 */
                public static class Detail {

                    private String videoTypeStream;

                    public String getVideoTypeStream() {
                        return videoTypeStream;
                    }

                    public void setVideoTypeStream(String videoTypeStream) {
                        this.videoTypeStream = videoTypeStream;
                    }
                }
            }
        }
    }

    /**
     * Summarises a linked long-form entry and mirrors several outer fields (name, programTypeV2,
     * contentStyle, assetID, pics, h5pics, action) without sharing them; stars is a single string
     * here, unlike the list of items in MGSVStarSectionBean.
     */
    public static class LongInfo {

        private String id;
        private String name;
        private String programTypeV2;
        private String contentStyle;
        private String stars;
        private Action action;

        private Pics pics;

        private Pics h5pics;

        private String assetID;
        private String decision;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProgramTypeV2() {
            return programTypeV2;
        }

        public void setProgramTypeV2(String programTypeV2) {
            this.programTypeV2 = programTypeV2;
        }

        public String getContentStyle() {
            return contentStyle;
        }

        public void setContentStyle(String contentStyle) {
            this.contentStyle = contentStyle;
        }

        public String getStars() {
            return stars;
        }

        public void setStars(String stars) {
            this.stars = stars;
        }

        public Action getAction() {
            return action;
        }

        public void setAction(Action action) {
            this.action = action;
        }

        public Pics getPics() {
            return pics;
        }

        public void setPics(Pics pics) {
            this.pics = pics;
        }

        public Pics getH5pics() {
            return h5pics;
        }

        public void setH5pics(Pics h5pics) {
            this.h5pics = h5pics;
        }

        public String getAssetID() {
            return assetID;
        }

        public void setAssetID(String assetID) {
            this.assetID = assetID;
        }

        /**
         * Returns the raw string as stored, with no check on its value.
         */
        public String getDecision() {
            return decision;
        }

        public void setDecision(String decision) {
            this.decision = decision;
        }
    }
}

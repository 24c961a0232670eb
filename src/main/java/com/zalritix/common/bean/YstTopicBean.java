/*
 * Models a topic response as a tree of plain data beans. The outer object carries a result code, a
 * series number and a list of YstDataBean sections. Each section carries its title, layout and
 * display settings, a list of YstItemBean entries and a list of YstTitleExtendItemBean links, and
 * each entry carries a list of YstContentBean posters. YstAppData hangs off both posters and title
 * links. Apart from the toString methods, which build debug strings, every method only reads or
 * writes one field. Setters keep the passed lists and objects by reference, so later changes to
 * them show through the getters.
 */
package com.zalritix.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * description：专题请求实体对象
 */
public class YstTopicBean {

    /**
     * seriesNumberBack : 期数
     * resultCode : 结果码
     * data : 专题列表
     */
    private String seriesNumberBack = "";
    /**
     * Has no initializer, so it stays null until set, unlike seriesNumberBack, which starts as an
     * empty string.
     */
    private String resultCode;
    /**
     * Null until set, so readers must check for null before walking the sections; an empty list is
     * stored as is and simply yields no sections.
     */
    private List<YstDataBean> data;

    /**
     * Returns "" for a bean that was never given a value, because of the field initializer; it
     * returns null only if null was set explicitly.
     */
    public String getSeriesNumberBack() {
        return seriesNumberBack;
    }

    /**
     * Passing null here replaces the empty-string default, after which the getter returns null.
     */
    public void setSeriesNumberBack(String seriesNumberBack) {
        this.seriesNumberBack = seriesNumberBack;
    }

    public String getResultCode() {
        return resultCode;
    }

    /**
     * Stored exactly as given, with no check against any set of known codes.
     */
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing sections through
     * the result changes this bean.
     */
    public List<YstDataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference without copying it or checking it for null.
     */
    public void setData(List<YstDataBean> data) {
        this.data = data;
    }

    /**
     * One section of the topic. Like every nested bean here it implements Serializable, so a
     * section and everything under it can go through Java serialization, provided each list it
     * holds is a serializable list implementation.
     */
    public static class YstDataBean implements Serializable {
        /**
         * currentIndex, totalIndex and scrollPosition are plain ints that start at 0 and are only
         * stored and returned. Nothing here keeps currentIndex within 0..totalIndex-1; for
         * example, totalIndex 5 with currentIndex 7 is accepted, so any clamping is left to
         * callers.
         */
        private int currentIndex;//当前图片下标
        /**
         * title : 专题标题
         * titleIcon : 标题图标地址
         * layoutType : 布局类型
         * items : 专题条目列表
         */
        private String title;
        /**
         * Null until set; it is held separately from the title text and no link between the two is
         * checked.
         */
        private String titleIcon;
        /**
         * layoutType and lineNumber are ints that default to 0 when no value is set; the bean
         * gives no meaning to their values and passes them through unchanged.
         */
        private int layoutType;
        private int lineNumber;//标题展示行数
        /**
         * hasSection and isShowChange are primitive booleans, so a section built without them
         * reports false rather than null.
         */
        private boolean hasSection;//标题是否有区域
        private boolean isShowChange;//是否展示换一换
        /**
         * Null until set; each entry in it holds its own contents list, so reaching a poster takes
         * a walk from section to item to content.
         */
        private List<YstItemBean> items;
        private String titleImage;
        private String actionType;
        private String actionUrl;
        /**
         * Null until set, while flowId starts as "", so code comparing the two ids must handle a
         * null topicId.
         */
        private String topicId;
        /**
         * False by default; the bean only stores this flag and does no sorting of items itself.
         */
        private boolean ordered;//是否按照传递下来的顺序进行排序
        /**
         * Null until set; each link reuses YstItemBean.YstAppData, so links and posters share one
         * app-data class.
         */
        private List<YstTitleExtendItemBean> titleExtendItemList;

        /**
         * Starts at 0 and changes only through its setter; nothing in the bean updates it on its
         * own.
         */
        private int scrollPosition;

        public int getScrollPosition() {
            return scrollPosition;
        }

        public void setScrollPosition(int scrollPosition) {
            this.scrollPosition = scrollPosition;
        }

        /**
         * Returns the stored id or null; no default is supplied.
         */
        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }


        /**
         * Declared after some accessors, but like every instance field it is set to its default of
         * 0 before any method can run, so its position in the class has no effect.
         */
        private int totalIndex;//数据总长度

        /**
         * flowId : 栏目ID
         */
        private String flowId = "";

        /**
         * Returns "" until a value is set, because the field has an empty-string initializer.
         */
        public String getFlowId() {
            return flowId;
        }

        public void setFlowId(String flowId) {
            this.flowId = flowId;
        }

        /**
         * Reports only the stored flag; the order of items is whatever the list already holds.
         */
        public boolean isOrdered() {
            return ordered;
        }

        public void setOrdered(boolean ordered) {
            this.ordered = ordered;
        }

        public List<YstTitleExtendItemBean> getTitleExtendItemList() {
            return titleExtendItemList;
        }

        public void setTitleExtendItemList(List<YstTitleExtendItemBean> titleExtendItemList) {
            this.titleExtendItemList = titleExtendItemList;
        }

        /**
         * The getter is named isHasSection because it wraps the field hasSection directly.
         */
        public boolean isHasSection() {
            return hasSection;
        }

        public void setHasSection(boolean hasSection) {
            this.hasSection = hasSection;
        }

        /**
         * Returns 0 for a section where no line count was set.
         */
        public int getLineNumber() {
            return lineNumber;
        }

        public void setLineNumber(int lineNumber) {
            this.lineNumber = lineNumber;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleIcon() {
            return titleIcon;
        }

        public void setTitleIcon(String titleIcon) {
            this.titleIcon = titleIcon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getLayoutType() {
            return layoutType;
        }

        public void setLayoutType(int layoutType) {
            this.layoutType = layoutType;
        }

        /**
         * Returns the list reference or null, so callers must guard against a null list before
         * iterating.
         */
        public List<YstItemBean> getItems() {
            return items;
        }

        public void setItems(List<YstItemBean> items) {
            this.items = items;
        }

        /**
         * Returns 0 for a fresh bean, which is also a valid first index.
         */
        public int getCurrentIndex() {
            return currentIndex;
        }

        public void setCurrentIndex(int currentIndex) {
            this.currentIndex = currentIndex;
        }

        /**
         * Returns 0 for a fresh bean; with totalIndex 0, no index is in range, so callers reading
         * both values should check it first.
         */
        public int getTotalIndex() {
            return totalIndex;
        }

        public void setTotalIndex(int totalIndex) {
            this.totalIndex = totalIndex;
        }

        /**
         * isShowChange and setShowChange wrap the field isShowChange; the setter can assign
         * without "this." because its parameter has a different name.
         */
        public boolean isShowChange() {
            return isShowChange;
        }

        public void setShowChange(boolean showChange) {
            isShowChange = showChange;
        }

        /**
         * A link shown in a section's title area. It carries the same mobile navigation fields as
         * YstContentBean (page ids, detail path, browser type, path and open way) plus a
         * mixed-text title, and it borrows YstAppData from YstItemBean.
         */
        public static class YstTitleExtendItemBean implements Serializable {
            private String title;
            private String mixedTextTitle;//栏目标题
            private String titleImage;
            private String actionType;
            private String actionUrl;
            /**
             * Starts as "" while the other string fields here start as null, so getProgramSetId
             * returns "" until a value is set.
             */
            private String programSetId = "";
            private String mobileProgramTypeV2;
            private String mobileMgdbId;
            /**
             * Typed as the static nested YstItemBean.YstAppData, so it needs no YstItemBean
             * instance to exist.
             */
            private YstItemBean.YstAppData appData;
            private String mobilePageId;
            private String mobileDetailPageId;
            private String mobileDetailPageType;
            private String mobileContentId;
            private String mobileDetailPath;
            private String mobileBrowserType;
            private String mobilePath;
            private String mobileOpenWay;

            public String getProgramSetId() {
                return programSetId;
            }

            public void setProgramSetId(String programSetId) {
                this.programSetId = programSetId;
            }

            public String getMobileProgramTypeV2() {
                return mobileProgramTypeV2;
            }

            public void setMobileProgramTypeV2(String mobileProgramTypeV2) {
                this.mobileProgramTypeV2 = mobileProgramTypeV2;
            }

            public String getMobileMgdbId() {
                return mobileMgdbId;
            }

            public void setMobileMgdbId(String mobileMgdbId) {
                this.mobileMgdbId = mobileMgdbId;
            }

            /**
             * Returns the app-data object by reference, so changing it also changes what this link
             * holds.
             */
            public YstItemBean.YstAppData getAppData() {
                return appData;
            }

            public void setAppData(YstItemBean.YstAppData appData) {
                this.appData = appData;
            }

            public String getMobilePageId() {
                return mobilePageId;
            }

            public void setMobilePageId(String mobilePageId) {
                this.mobilePageId = mobilePageId;
            }

            public String getMobileDetailPageId() {
                return mobileDetailPageId;
            }

            public void setMobileDetailPageId(String mobileDetailPageId) {
                this.mobileDetailPageId = mobileDetailPageId;
            }

            public String getMobileDetailPageType() {
                return mobileDetailPageType;
            }

            public void setMobileDetailPageType(String mobileDetailPageType) {
                this.mobileDetailPageType = mobileDetailPageType;
            }

            public String getMobileContentId() {
                return mobileContentId;
            }

            public void setMobileContentId(String mobileContentId) {
                this.mobileContentId = mobileContentId;
            }

            public String getMobileDetailPath() {
                return mobileDetailPath;
            }

            public void setMobileDetailPath(String mobileDetailPath) {
                this.mobileDetailPath = mobileDetailPath;
            }

            public String getMobileBrowserType() {
                return mobileBrowserType;
            }

            public void setMobileBrowserType(String mobileBrowserType) {
                this.mobileBrowserType = mobileBrowserType;
            }

            public String getMobilePath() {
                return mobilePath;
            }

            public void setMobilePath(String mobilePath) {
                this.mobilePath = mobilePath;
            }

            public String getMobileOpenWay() {
                return mobileOpenWay;
            }

            public void setMobileOpenWay(String mobileOpenWay) {
                this.mobileOpenWay = mobileOpenWay;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getMixedTextTitle() {
                return mixedTextTitle;
            }

            public void setMixedTextTitle(String mixedTextTitle) {
                this.mixedTextTitle = mixedTextTitle;
            }

            public String getTitleImage() {
                return titleImage;
            }

            public void setTitleImage(String titleImage) {
                this.titleImage = titleImage;
            }

            public String getActionType() {
                return actionType;
            }

            public void setActionType(String actionType) {
                this.actionType = actionType;
            }

            public String getActionUrl() {
                return actionUrl;
            }

            public void setActionUrl(String actionUrl) {
                this.actionUrl = actionUrl;
            }

            /**
             * Prints only title, mixedTextTitle, titleImage, actionType and actionUrl. The mobile
             * fields, programSetId and appData are left out, so two links that differ only in
             * navigation data print the same.
             */
            @Override
            public String toString() {
                return "YstTitleExtendItemBean{" +
                        "title='" + title + '\'' +
                        "mixedTextTitle='" + mixedTextTitle + '\'' +
                        ", titleImage='" + titleImage + '\'' +
                        ", actionType='" + actionType + '\'' +
                        ", actionUrl='" + actionUrl + '\'' +
                        '}';
            }
        }


        /**
         * One entry inside a section, holding its title parts, images, title position and a list
         * of YstContentBean posters.
         */
        public static class YstItemBean implements Serializable {

            /**
             * title : 条目标题
             * contents : 条目内容列表
             * titlePosition : 标题位置
             */

            private String title;
            private String subTitle;

            /**
             * The itemId accessors sit above the field declaration, which Java allows because
             * instance fields can be used by any method whatever their order in the class.
             */
            public String getItemId() {
                return itemId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            /**
             * Null until set and not included in toString.
             */
            private String itemId;
            private String titleImag;
            private String backgroundImage;
            /**
             * Held as a String with no check on its value, so any mapping to an actual position is
             * done by the reader.
             */
            private String titlePosition;
            private List<YstContentBean> contents;

            /**
             * Covers title, subTitle, titleImag, titlePosition, backgroundImage and contents, but
             * not itemId. contents is printed through List.toString, which calls
             * YstContentBean.toString for each element, so an entry with many posters gives a long
             * string, and a null list prints as "null".
             */
            @Override
            public String toString() {
                return "YstItemBean{" +
                        "title='" + title + '\'' +
                        ", subTitle='" + subTitle + '\'' +
                        ", titleImag='" + titleImag + '\'' +
                        ", titlePosition='" + titlePosition + '\'' +
                        ", backgroundImage='" + backgroundImage + '\'' +
                        ", contents=" + contents +
                        '}';
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public String getTitleImag() {
                return titleImag;
            }

            public void setTitleImag(String titleImag) {
                this.titleImag = titleImag;
            }

            public String getBackgroundImage() {
                return backgroundImage;
            }

            public void setBackgroundImage(String backgroundImage) {
                this.backgroundImage = backgroundImage;
            }

            public String getTitlePosition() {
                return titlePosition;
            }

            public void setTitlePosition(String titlePosition) {
                this.titlePosition = titlePosition;
            }

            /**
             * Returns the list reference or null; a null list and an empty list mean different
             * things to a caller that only checks size.
             */
            public List<YstContentBean> getContents() {
                return contents;
            }

            public void setContents(List<YstContentBean> contents) {
                this.contents = contents;
            }

            /**
             * One poster item. Flow figures, timestamps, scores, play counts and episode counts
             * are all held as Strings exactly as received, so any numeric use needs parsing by the
             * caller, and parsing fails on empty or non-numeric text.
             */
            public static class YstContentBean implements Serializable {
                /**
                 * contentImage : 海报图片地址
                 * totalFlow : 81
                 * remainFlow : 81
                 * flowUnit : %
                 * showTime : 2017-11-21 12:12:21
                 * actionType : YstJump
                 * actionUrl : {"jumpType":"2","channelId":"3","jumpUrl":"","programType":"","posterId":"659f1834"}
                 * contentName : 内容名称
                 * channelName : 电视剧
                 * appData : {"apkUrl":""}
                 * liveStartTimestamp:1506929700000
                 * liveEndTimestamp:1506929700000
                 * mobilePageId : 55
                 * mobileDetailPageId : 2015
                 * mobileDetailPageType : 3
                 * mobileContentId : 1041502441
                 * mobileDetailPath : 手机端详情页路径
                 * mobileBrowserType : 1
                 * mobilePath : 手机端路径
                 * isReserve=false
                 * imgHeight:139
                 * upperLeftCornerImage:"直播左上角图片"
                 * upperRightCornerImage:"直播右上角图片"
                 * programSetId: 点播专题集id
                 * updateEpisodes: 集数更新至
                 * totalEpisodes: 总集数
                 */
                private String contentId;// 海报ID
                private String contentImage;
                /**
                 * totalFlow, remainFlow and flowUnit are three separate Strings; nothing here
                 * computes a ratio or checks that remainFlow does not exceed totalFlow.
                 */
                private String totalFlow;
                private String remainFlow;
                private String flowUnit;
                private String showTime;
                private String actionType;
                private String actionUrl;
                private String contentName;
                private String title;
                private String subTitle;
                private String programSeriesScore;//评分
                private String watchTime;//播放时长
                private String channelName;
                private String heatValue;
                /**
                 * Null until set; when present, it prints through Object's default toString
                 * because YstAppData defines none.
                 */
                private YstAppData appData;
                /**
                 * Both live timestamps are Strings. Comparing them as strings orders them
                 * correctly only when both have the same number of digits; for example, "9" sorts
                 * after "10". They should be parsed to long before any comparison or arithmetic.
                 */
                private String liveStartTimestamp;
                private String liveEndTimestamp;
                private String mobilePageId;
                private String mobileDetailPageId;
                private String mobileDetailPageType;
                private String mobileContentId;
                private String mobileDetailPath;
                private String mobileBrowserType;
                private String mobilePath;
                private String channelSort;
                /**
                 * A primitive boolean, so it is false unless set; its accessors are named
                 * isReserve and setReserve.
                 */
                private boolean isReserve;
                /**
                 * A primitive int, so it is 0 when no height was set.
                 */
                private int imgHeight;
                /**
                 * updateEpisodes and totalEpisodes start as "", so their getters return an empty
                 * string rather than null until a value is set.
                 */
                private String updateEpisodes = "";//集数更新至
                private String totalEpisodes = "";//总集数
                private String upperLeftCornerImage;
                private String upperRightCornerImage;
                private String downLeftCornerImage;
                private String downRightCornerImage;
                /**
                 * Starts as "" and is the only field that toString leaves out.
                 */
                private String programSetId = "";
                private String mobileProgramTypeV2;
                private String mobileMgdbId;
                private String mobileOpenWay;
                /**
                 * Null until set, unlike the episode fields, which start as "".
                 */
                private String programSeriesPlays;//期数

                public String getProgramSetId() {
                    return programSetId;
                }

                public void setProgramSetId(String programSetId) {
                    this.programSetId = programSetId;
                }

                /**
                 * Returns "" for a bean that never received a value.
                 */
                public String getUpdateEpisodes() {
                    return updateEpisodes;
                }

                public void setUpdateEpisodes(String updateEpisodes) {
                    this.updateEpisodes = updateEpisodes;
                }

                public String getTotalEpisodes() {
                    return totalEpisodes;
                }

                public void setTotalEpisodes(String totalEpisodes) {
                    this.totalEpisodes = totalEpisodes;
                }

                public String getTotalFlow() {
                    return totalFlow;
                }

                public void setTotalFlow(String totalFlow) {
                    this.totalFlow = totalFlow;
                }

                public String getRemainFlow() {
                    return remainFlow;
                }

                public void setRemainFlow(String remainFlow) {
                    this.remainFlow = remainFlow;
                }

                public String getFlowUnit() {
                    return flowUnit;
                }

                public void setFlowUnit(String flowUnit) {
                    this.flowUnit = flowUnit;
                }

                public String getShowTime() {
                    return showTime;
                }

                public void setShowTime(String showTime) {
                    this.showTime = showTime;
                }

                public String getMobileMgdbId() {
                    return mobileMgdbId;
                }

                public void setMobileMgdbId(String mobileMgdbId) {
                    this.mobileMgdbId = mobileMgdbId;
                }

                public String getMobileProgramTypeV2() {
                    return mobileProgramTypeV2;
                }

                public void setMobileProgramTypeV2(String mobileProgramTypeV2) {
                    this.mobileProgramTypeV2 = mobileProgramTypeV2;
                }

                public String getMobileOpenWay() {
                    return mobileOpenWay;
                }

                public void setMobileOpenWay(String mobileOpenWay) {
                    this.mobileOpenWay = mobileOpenWay;
                }

                public String getHeatValue() {
                    return heatValue;
                }

                public void setHeatValue(String heatValue) {
                    this.heatValue = heatValue;
                }

                public String getChannelSort() {
                    return channelSort;
                }

                public void setChannelSort(String channelSort) {
                    this.channelSort = channelSort;
                }

                /**
                 * Prints every field except programSetId; null fields print as "null", and appData
                 * prints as its class name and hash code because YstAppData has no toString of its
                 * own.
                 */
                @Override
                public String toString() {
                    return "YstContentBean{" +
                            "title='" + title + '\'' +
                            ", subTitle='" + subTitle + '\'' +
                            ", contentImage='" + contentImage + '\'' +
                            ", showTime='" + showTime + '\'' +
                            ", totalFlow='" + totalFlow + '\'' +
                            ", remainFlow='" + remainFlow + '\'' +
                            ", flowUnit='" + flowUnit + '\'' +
                            ", channelSort='" + channelSort + '\'' +
                            ", actionType='" + actionType + '\'' +
                            ", actionUrl='" + actionUrl + '\'' +
                            ", programSeriesScore='" + programSeriesScore + '\'' +
                            ", watchTime='" + watchTime + '\'' +
                            ", contentName='" + contentName + '\'' +
                            ", programSeriesPlays='" + programSeriesPlays + '\'' +
                            ", channelName='" + channelName + '\'' +
                            ", appData=" + appData +
                            ", liveStartTimestamp='" + liveStartTimestamp + '\'' +
                            ", liveEndTimestamp='" + liveEndTimestamp + '\'' +
                            ", mobilePageId='" + mobilePageId + '\'' +
                            ", mobileDetailPageId='" + mobileDetailPageId + '\'' +
                            ", mobileDetailPageType='" + mobileDetailPageType + '\'' +
                            ", mobileContentId='" + mobileContentId + '\'' +
                            ", mobileDetailPath='" + mobileDetailPath + '\'' +
                            ", mobileBrowserType='" + mobileBrowserType + '\'' +
                            ", mobileProgramTypeV2='" + mobileProgramTypeV2 + '\'' +
                            ", mobilePath='" + mobilePath + '\'' +
                            ", mobileMgdbId='" + mobileMgdbId + '\'' +
                            ", mobileOpenWay='" + mobileOpenWay + '\'' +
                            ", upperLeftCornerImage='" + upperLeftCornerImage + '\'' +
                            ", upperRightCornerImage='" + upperRightCornerImage + '\'' +
                            ", downLeftCornerImage='" + downLeftCornerImage + '\'' +
                            ", downRightCornerImage='" + downRightCornerImage + '\'' +
                            ", contentId='" + contentId + '\'' +
                            ", heatValue='" + heatValue + '\'' +
                            ", isReserve=" + isReserve +
                            ", imgHeight=" + imgHeight +
                            ", updateEpisodes='" + updateEpisodes + '\'' +
                            ", totalEpisodes='" + totalEpisodes + '\'' +
                            '}';
                }

                /**
                 * Returns the stored id or null; there is no default.
                 */
                public String getContentId() {
                    return contentId;
                }

                public void setContentId(String contentId) {
                    this.contentId = contentId;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getSubTitle() {
                    return subTitle;
                }

                public void setSubTitle(String subTitle) {
                    this.subTitle = subTitle;
                }

                public String getContentImage() {
                    return contentImage;
                }

                public void setContentImage(String contentImage) {
                    this.contentImage = contentImage;
                }

                public String getActionType() {
                    return actionType;
                }

                public void setActionType(String actionType) {
                    this.actionType = actionType;
                }

                public String getActionUrl() {
                    return actionUrl;
                }

                public void setActionUrl(String actionUrl) {
                    this.actionUrl = actionUrl;
                }

                public String getProgramSeriesScore() {
                    return programSeriesScore;
                }

                public void setProgramSeriesScore(String programSeriesScore) {
                    this.programSeriesScore = programSeriesScore;
                }

                public String getWatchTime() {
                    return watchTime;
                }

                public void setWatchTime(String watchTime) {
                    this.watchTime = watchTime;
                }

                public String getContentName() {
                    return contentName;
                }

                public void setContentName(String contentName) {
                    this.contentName = contentName;
                }

                public String getProgramSeriesPlays() {
                    return programSeriesPlays;
                }

                public void setProgramSeriesPlays(String programSeriesPlays) {
                    this.programSeriesPlays = programSeriesPlays;
                }
                public String getChannelName() {
                    return channelName;
                }

                public void setChannelName(String channelName) {
                    this.channelName = channelName;
                }

                /**
                 * Returns the app-data object by reference or null, so callers must check before
                 * reading apkUrl.
                 */
                public YstAppData getAppData() {
                    return appData;
                }

                public void setAppData(YstAppData appData) {
                    this.appData = appData;
                }

                public String getLiveStartTimestamp() {
                    return liveStartTimestamp;
                }

                public void setLiveStartTimestamp(String liveStartTimestamp) {
                    this.liveStartTimestamp = liveStartTimestamp;
                }

                public String getLiveEndTimestamp() {
                    return liveEndTimestamp;
                }

                public void setLiveEndTimestamp(String liveEndTimestamp) {
                    this.liveEndTimestamp = liveEndTimestamp;
                }

                public String getMobilePageId() {
                    return mobilePageId;
                }

                public void setMobilePageId(String mobilePageId) {
                    this.mobilePageId = mobilePageId;
                }

                public String getMobileDetailPageId() {
                    return mobileDetailPageId;
                }

                public void setMobileDetailPageId(String mobileDetailPageId) {
                    this.mobileDetailPageId = mobileDetailPageId;
                }

                public String getMobileDetailPageType() {
                    return mobileDetailPageType;
                }

                public void setMobileDetailPageType(String mobileDetailPageType) {
                    this.mobileDetailPageType = mobileDetailPageType;
                }

                public String getMobileContentId() {
                    return mobileContentId;
                }

                public void setMobileContentId(String mobileContentId) {
                    this.mobileContentId = mobileContentId;
                }

                public String getMobileDetailPath() {
                    return mobileDetailPath;
                }

                public void setMobileDetailPath(String mobileDetailPath) {
                    this.mobileDetailPath = mobileDetailPath;
                }

                public String getMobileBrowserType() {
                    return mobileBrowserType;
                }

                public void setMobileBrowserType(String mobileBrowserType) {
                    this.mobileBrowserType = mobileBrowserType;
                }

                public String getMobilePath() {
                    return mobilePath;
                }

                public void setMobilePath(String mobilePath) {
                    this.mobilePath = mobilePath;
                }

                /**
                 * Returns false unless setReserve(true) was called.
                 */
                public boolean isReserve() {
                    return isReserve;
                }

                public void setReserve(boolean reserve) {
                    isReserve = reserve;
                }

                /**
                 * Returns 0 when no height was set, so a caller using it as a view size needs its
                 * own fallback for 0.
                 */
                public int getImgHeight() {
                    return imgHeight;
                }

                public void setImgHeight(int imgHeight) {
                    this.imgHeight = imgHeight;
                }

                public String getUpperLeftCornerImage() {
                    return upperLeftCornerImage;
                }

                public void setUpperLeftCornerImage(String upperLeftCornerImage) {
                    this.upperLeftCornerImage = upperLeftCornerImage;
                }

                public String getUpperRightCornerImage() {
                    return upperRightCornerImage;
                }

                public void setUpperRightCornerImage(String upperRightCornerImage) {
                    this.upperRightCornerImage = upperRightCornerImage;
                }

                public String getDownLeftCornerImage() {
                    return downLeftCornerImage;
                }

                public void setDownLeftCornerImage(String downLeftCornerImage) {
                    this.downLeftCornerImage = downLeftCornerImage;
                }

                public String getDownRightCornerImage() {
                    return downRightCornerImage;
                }

                public void setDownRightCornerImage(String downRightCornerImage) {
                    this.downRightCornerImage = downRightCornerImage;
                }
            }

            /**
             * Holds only apkUrl. YstContentBean and YstTitleExtendItemBean both use this class for
             * their app data.
             */
            public static class YstAppData implements Serializable {

                /**
                 * Null until set; the bean does no checking of its form.
                 */
                private String apkUrl;

                public String getApkUrl() {
                    return apkUrl;
                }

                public void setApkUrl(String apkUrl) {
                    this.apkUrl = apkUrl;
                }

            }
        }
    }


}

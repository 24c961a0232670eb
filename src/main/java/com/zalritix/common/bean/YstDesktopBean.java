/*
 * Holds a desktop response as plain mutable objects: a result code plus one YstDataBean, which
 * carries a desktop id and four lists of nested records for marketing entries, desktop entries,
 * flows and extra flows. No method here validates, converts or computes anything; every accessor
 * reads or writes one field directly, so whatever fills the object decides the values. Lists,
 * strings and the data object stay null until set, and int fields read 0 until set. The four
 * record classes and their nested helper classes implement Serializable; YstDesktopBean and
 * YstDataBean do not.
 */
package com.zalritix.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope of the response. The setters and getters touch only their own field, and nothing
 * compares resultCode with data, so a caller must test the code itself before relying on the
 * payload.
 */
public class YstDesktopBean {

    /**
     * Kept as text rather than a number, so values such as "0" and "00" stay different and any
     * test on it has to be a string comparison.
     */
    private String resultCode;

    /**
     * Null until setData runs, and getData hands back that same reference, so callers null-check
     * it before reaching the lists inside.
     */
    private YstDataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public YstDataBean getData() {
        return data;
    }

    public void setData(YstDataBean data) {
        this.data = data;
    }

    /**
     * Builds its text by string concatenation, so a null field prints as null. The output opens
     * with DesktopBean, and data prints through Object.toString because YstDataBean does not
     * override it, so the result shows a class name and hash code rather than the lists.
     */
    @Override
    public String toString() {
        return "DesktopBean{" +
                "resultCode='" + resultCode + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Not Serializable itself, unlike the four record classes it nests. Because those records are
     * static nested classes, they hold no reference to an enclosing instance and can be serialized
     * on their own.
     */
    public static class YstDataBean {
        /**
         * This is a field of its own. The desktopId fields in YstDesktopDataBean, YstFlowBean and
         * YstExtraFlowBean are separate, and nothing here keeps them equal or matches entries to
         * this value.
         */
        private String desktopId;

        /**
         * Like the other three lists, this one starts as null rather than empty, so any loop over
         * it needs a null check first.
         */
        private List<YstMarktingBean> marketings;

        private List<YstDesktopDataBean> desktops;

        private List<YstExtraFlowBean> extraFlows;

        /**
         * Inside this class the simple name YstFlowBean means the member class declared below.
         * That class shadows com.zalritix.common.bean.YstFlowBean, a different type that cannot be
         * assigned here.
         */
        private List<YstFlowBean> flows;

        public List<YstFlowBean> getFlows() {
            return flows;
        }

        public String getDesktopId() {
            return desktopId;
        }

        public void setDesktopId(String desktopId) {
            this.desktopId = desktopId;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through the result changes
         * this bean's contents.
         */
        public List<YstMarktingBean> getMarketings() {
            return marketings;
        }

        /**
         * Stores the caller's list reference as given, so later changes the caller makes to that
         * list show up here. Passing null clears the field.
         */
        public void setMarketings(List<YstMarktingBean> marketings) {
            this.marketings = marketings;
        }

        public List<YstDesktopDataBean> getDesktops() {
            return desktops;
        }

        public void setDesktops(List<YstDesktopDataBean> desktops) {
            this.desktops = desktops;
        }

        public List<YstExtraFlowBean> getExtraFlows() {
            return extraFlows;
        }

        public void setExtraFlows(List<YstExtraFlowBean> extraFlows) {
            this.extraFlows = extraFlows;
        }

        /**
         * Keeps the passed list reference as is, like setMarketings, and accepts null.
         */
        public void setFlows(List<YstFlowBean> flows) {
            this.flows = flows;
        }

        /**
         * One marketing entry. Its timing and targeting values (startTime, endTime, timeBucket,
         * timePeriod, periodValue and the label filter expressions) are kept as raw strings and
         * are neither parsed nor checked here, so their format is set by whatever fills the bean.
         */
        public static class YstMarktingBean implements Serializable {
            private String type;
            private String position;
            /**
             * A primitive int, so an absent value reads as 0 and cannot be told apart from an
             * explicit 0. setShowTimes accepts any int, negatives included, because no range is
             * enforced.
             */
            private int showTimes;
            private String actionType;
            /**
             * actionUrl and actionUrlNew are two independent fields. Setting one leaves the other
             * as it was, so the reading code decides which one applies.
             */
            private String actionUrl;
            private String actionUrlNew;
            /**
             * Text, not a date type, and never parsed here. Comparing two such values as strings
             * orders them by time only when both use the same zero-padded, most-significant-first
             * layout.
             */
            private String startTime;
            private String endTime;
            /**
             * An int that defaults to 0 when unset. Nothing in this class sorts by it, so the
             * marketings list keeps whatever order it was given in.
             */
            private int priority;
            private String userLabelFilterExpression;
            /**
             * timeBucket, timePeriod and periodValue are unrelated in code. None is derived from
             * or checked against another, or against startTime and endTime.
             */
            private String timeBucket;
            private String timePeriod;
            private String periodValue;
            /**
             * deviceLabelFilterExpression and deviceLabelExpressionString are filled separately.
             * Each setter writes only its own field, so the two can hold different text.
             */
            private String deviceLabelFilterExpression;
            private String deviceLabelExpressionString;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public int getShowTimes() {
                return showTimes;
            }

            public void setShowTimes(int showTimes) {
                this.showTimes = showTimes;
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

            public String getActionUrlNew() {
                return actionUrlNew;
            }

            public void setActionUrlNew(String actionUrlNew) {
                this.actionUrlNew = actionUrlNew;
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

            public int getPriority() {
                return priority;
            }

            public void setPriority(int priority) {
                this.priority = priority;
            }

            public String getUserLabelFilterExpression() {
                return userLabelFilterExpression;
            }

            public void setUserLabelFilterExpression(String userLabelFilterExpression) {
                this.userLabelFilterExpression = userLabelFilterExpression;
            }

            public String getTimeBucket() {
                return timeBucket;
            }

            public void setTimeBucket(String timeBucket) {
                this.timeBucket = timeBucket;
            }

            public String getTimePeriod() {
                return timePeriod;
            }

            public void setTimePeriod(String timePeriod) {
                this.timePeriod = timePeriod;
            }

            public String getPeriodValue() {
                return periodValue;
            }

            public void setPeriodValue(String periodValue) {
                this.periodValue = periodValue;
            }

            public String getDeviceLabelFilterExpression() {
                return deviceLabelFilterExpression;
            }

            public void setDeviceLabelFilterExpression(String deviceLabelFilterExpression) {
                this.deviceLabelFilterExpression = deviceLabelFilterExpression;
            }

            public String getDeviceLabelExpressionString() {
                return deviceLabelExpressionString;
            }

            public void setDeviceLabelExpressionString(String deviceLabelExpressionString) {
                this.deviceLabelExpressionString = deviceLabelExpressionString;
            }
        }

        /**
         * One desktop entry. Its desktopId is independent of YstDataBean.desktopId, and every
         * accessor reads or writes only its own field.
         */
        public static class YstDesktopDataBean implements Serializable {
            private String desktopId;
            private String panelType;
            private String timingSwitch;
            /**
             * Typed as int rather than boolean, so an unset value and an explicit 0 look the same
             * to callers.
             */
            private int isSwitchConfirm;

            public String getDesktopId() {
                return desktopId;
            }

            public void setDesktopId(String desktopId) {
                this.desktopId = desktopId;
            }

            public String getPanelType() {
                return panelType;
            }

            public void setPanelType(String panelType) {
                this.panelType = panelType;
            }

            public String getTimingSwitch() {
                return timingSwitch;
            }

            public void setTimingSwitch(String timingSwitch) {
                this.timingSwitch = timingSwitch;
            }

            public int getIsSwitchConfirm() {
                return isSwitchConfirm;
            }

            public void setIsSwitchConfirm(int isSwitchConfirm) {
                this.isSwitchConfirm = isSwitchConfirm;
            }

        }

        /**
         * One flow entry. It shares most field names with YstExtraFlowBean, but the two have no
         * common supertype, so code must handle them separately. Only this class has
         * backgroundColor and the three title colours, while only YstExtraFlowBean has
         * startUpDefaultFocus, focusAnimationType and terminalDataFilterType.
         */
        public static class YstFlowBean implements Serializable {
            private String flowId;
            private String title;
            private String desktopVersion;
            private String flowType;
            /**
             * A primitive int, so it reads 0 when unset. Nothing here bounds it.
             */
            private int iconWidth;
            private String defaultFocus;
            /**
             * An int that defaults to 0, so an absent mode and an explicit mode 0 are
             * indistinguishable.
             */
            private int labelMatchMode;
            private String desktopId;
            /**
             * Kept as a String rather than a boolean, as are supportLoop and isSend. An unset
             * value is null, not false, and callers compare the text themselves.
             */
            private String isLock;
            /**
             * Typed as the member YstFlowBean.LoadConfigBean. That is a different class from
             * YstExtraFlowBean.LoadConfigBean despite the matching simple name, so a value of one
             * cannot be assigned to the other.
             */
            private LoadConfigBean loadConfig;
            private ActionBean action;
            /**
             * A primitive boolean, false until set. Its getter is named isHasMore, so under the
             * JavaBeans naming rule the property is hasMore.
             */
            private boolean hasMore;
            private String topicTitleColor;
            private String contentTitleColor;
            private String contentSubTitleColor;

            private String focusTipColor;
            private String focusColor;
            private String flowInstruction;
            private String userLabelExpression;
            /**
             * deviceLabelExpression and deviceLabelExpressionStr are separate fields. Each setter
             * writes only its own, so the two can disagree.
             */
            private String deviceLabelExpression;
            private String deviceLabelExpressionStr;
            private String backgroundMusic;
            private String supportLoop;
            private String defaultAgeGroup;
            private String isSend;
            private String smsTemplateContent;
            private String backgroundColor;

            public String getFlowType() {
                return flowType;
            }

            public void setFlowType(String flowType) {
                this.flowType = flowType;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesktopVersion() {
                return desktopVersion;
            }

            public void setDesktopVersion(String desktopVersion) {
                this.desktopVersion = desktopVersion;
            }

            public String getFocusColor() {
                return focusColor;
            }

            public void setFocusColor(String focusColor) {
                this.focusColor = focusColor;
            }

            public String getFocusTipColor() {
                return focusTipColor;
            }

            public void setFocusTipColor(String focusTipColor) {
                this.focusTipColor = focusTipColor;
            }

            public int getIconWidth() {
                return iconWidth;
            }

            public void setIconWidth(int iconWidth) {
                this.iconWidth = iconWidth;
            }

            public String getDefaultFocus() {
                return defaultFocus;
            }

            public void setDefaultFocus(String defaultFocus) {
                this.defaultFocus = defaultFocus;
            }

            public int getLabelMatchMode() {
                return labelMatchMode;
            }

            public void setLabelMatchMode(int labelMatchMode) {
                this.labelMatchMode = labelMatchMode;
            }

            public String getDesktopId() {
                return desktopId;
            }

            public void setDesktopId(String desktopId) {
                this.desktopId = desktopId;
            }

            public String getIsLock() {
                return isLock;
            }

            public void setIsLock(String isLock) {
                this.isLock = isLock;
            }

            public LoadConfigBean getLoadConfig() {
                return loadConfig;
            }

            public void setLoadConfig(LoadConfigBean loadConfig) {
                this.loadConfig = loadConfig;
            }

            public ActionBean getAction() {
                return action;
            }

            public void setAction(ActionBean action) {
                this.action = action;
            }

            public boolean isHasMore() {
                return hasMore;
            }

            public void setHasMore(boolean hasMore) {
                this.hasMore = hasMore;
            }

            public static class LoadConfigBean implements Serializable{
            }

            public static class ActionBean implements Serializable{

            }

            public String getFlowInstruction() {
                return flowInstruction;
            }

            public void setFlowInstruction(String flowInstruction) {
                this.flowInstruction = flowInstruction;
            }

            public String getUserLabelExpression() {
                return userLabelExpression;
            }

            public void setUserLabelExpression(String userLabelExpression) {
                this.userLabelExpression = userLabelExpression;
            }

            public String getDeviceLabelExpression() {
                return deviceLabelExpression;
            }

            public void setDeviceLabelExpression(String deviceLabelExpression) {
                this.deviceLabelExpression = deviceLabelExpression;
            }

            public String getDeviceLabelExpressionStr() {
                return deviceLabelExpressionStr;
            }

            public void setDeviceLabelExpressionStr(String deviceLabelExpressionStr) {
                this.deviceLabelExpressionStr = deviceLabelExpressionStr;
            }

            public String getBackgroundMusic() {
                return backgroundMusic;
            }

            public void setBackgroundMusic(String backgroundMusic) {
                this.backgroundMusic = backgroundMusic;
            }

            public String getSupportLoop() {
                return supportLoop;
            }

            public void setSupportLoop(String supportLoop) {
                this.supportLoop = supportLoop;
            }

            public String getDefaultAgeGroup() {
                return defaultAgeGroup;
            }

            public void setDefaultAgeGroup(String defaultAgeGroup) {
                this.defaultAgeGroup = defaultAgeGroup;
            }

            public String getIsSend() {
                return isSend;
            }

            public void setIsSend(String isSend) {
                this.isSend = isSend;
            }

            public String getSmsTemplateContent() {
                return smsTemplateContent;
            }

            public void setSmsTemplateContent(String smsTemplateContent) {
                this.smsTemplateContent = smsTemplateContent;
            }

            public String getBackgroundColor() {
                return backgroundColor;
            }

            public void setBackgroundColor(String backgroundColor) {
                this.backgroundColor = backgroundColor;
            }

            public String getTopicTitleColor() {
                return topicTitleColor;
            }

            public void setTopicTitleColor(String topicTitleColor) {
                this.topicTitleColor = topicTitleColor;
            }

            public String getContentTitleColor() {
                return contentTitleColor;
            }

            public void setContentTitleColor(String contentTitleColor) {
                this.contentTitleColor = contentTitleColor;
            }

            public String getContentSubTitleColor() {
                return contentSubTitleColor;
            }

            public void setContentSubTitleColor(String contentSubTitleColor) {
                this.contentSubTitleColor = contentSubTitleColor;
            }

            public String getFlowId() {
                return flowId;
            }

            public void setFlowId(String flowId) {
                this.flowId = flowId;
            }
        }
        /**
         * Extra flow entry with the same accessor style as YstFlowBean but a separate type. Its
         * LoadConfigBean and ActionBean are its own member classes, declared further down.
         */
        public static class YstExtraFlowBean implements Serializable {
            private String flowId;
            private String title;
            private String desktopVersion;
            private String flowType;
            private int iconWidth;
            private String defaultFocus;
            /**
             * Separate from defaultFocus; setting one leaves the other unchanged.
             */
            private String startUpDefaultFocus;
            private int labelMatchMode;
            private String desktopId;
            private String isLock;
            /**
             * Refers to YstExtraFlowBean.LoadConfigBean, declared below, not to the YstFlowBean
             * class of the same simple name.
             */
            private LoadConfigBean loadConfig;
            private ActionBean action;
            /**
             * Like hasMore in YstFlowBean, this is false until set and is read through isHasMore.
             */
            private boolean hasMore;

            private String focusTipColor;
            private String focusColor;
            private String focusAnimationType;
            private String flowInstruction;
            private String userLabelExpression;
            private String deviceLabelExpression;
            private String deviceLabelExpressionStr;
            private String backgroundMusic;
            private String supportLoop;
            private String defaultAgeGroup;
            private String isSend;
            private String smsTemplateContent;
            private String terminalDataFilterType;

            public String getFlowId() {
                return flowId;
            }

            public void setFlowId(String flowId) {
                this.flowId = flowId;
            }

            public String getFlowType() {
                return flowType;
            }

            public void setFlowType(String flowType) {
                this.flowType = flowType;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesktopVersion() {
                return desktopVersion;
            }

            public void setDesktopVersion(String desktopVersion) {
                this.desktopVersion = desktopVersion;
            }

            public String getFocusColor() {
                return focusColor;
            }

            public void setFocusColor(String focusColor) {
                this.focusColor = focusColor;
            }

            public String getFocusTipColor() {
                return focusTipColor;
            }

            public void setFocusTipColor(String focusTipColor) {
                this.focusTipColor = focusTipColor;
            }

            public String getFocusAnimationType() {
                return focusAnimationType;
            }

            public void setFocusAnimationType(String focusAnimationType) {
                this.focusAnimationType = focusAnimationType;
            }

            public int getIconWidth() {
                return iconWidth;
            }

            public void setIconWidth(int iconWidth) {
                this.iconWidth = iconWidth;
            }

            public String getDefaultFocus() {
                return defaultFocus;
            }

            public void setDefaultFocus(String defaultFocus) {
                this.defaultFocus = defaultFocus;
            }

            public String getStartUpDefaultFocus() {
                return startUpDefaultFocus;
            }

            public void setStartUpDefaultFocus(String startUpDefaultFocus) {
                this.startUpDefaultFocus = startUpDefaultFocus;
            }

            public int getLabelMatchMode() {
                return labelMatchMode;
            }

            public void setLabelMatchMode(int labelMatchMode) {
                this.labelMatchMode = labelMatchMode;
            }

            public String getDesktopId() {
                return desktopId;
            }

            public void setDesktopId(String desktopId) {
                this.desktopId = desktopId;
            }

            public String getIsLock() {
                return isLock;
            }

            public void setIsLock(String isLock) {
                this.isLock = isLock;
            }

            public LoadConfigBean getLoadConfig() {
                return loadConfig;
            }

            public void setLoadConfig(LoadConfigBean loadConfig) {
                this.loadConfig = loadConfig;
            }

            public ActionBean getAction() {
                return action;
            }

            public void setAction(ActionBean action) {
                this.action = action;
            }

            public boolean isHasMore() {
                return hasMore;
            }

            public void setHasMore(boolean hasMore) {
                this.hasMore = hasMore;
            }

            public String getTerminalDataFilterType() {
                return terminalDataFilterType;
            }

            public void setTerminalDataFilterType(String terminalDataFilterType) {
                this.terminalDataFilterType = terminalDataFilterType;
            }

            public static class LoadConfigBean implements Serializable {
                private String type;
            }

            public static class ActionBean implements Serializable{

            }

            public String getFlowInstruction() {
                return flowInstruction;
            }

            public void setFlowInstruction(String flowInstruction) {
                this.flowInstruction = flowInstruction;
            }

            public String getUserLabelExpression() {
                return userLabelExpression;
            }

            public void setUserLabelExpression(String userLabelExpression) {
                this.userLabelExpression = userLabelExpression;
            }

            public String getDeviceLabelExpression() {
                return deviceLabelExpression;
            }

            public void setDeviceLabelExpression(String deviceLabelExpression) {
                this.deviceLabelExpression = deviceLabelExpression;
            }

            public String getDeviceLabelExpressionStr() {
                return deviceLabelExpressionStr;
            }

            public void setDeviceLabelExpressionStr(String deviceLabelExpressionStr) {
                this.deviceLabelExpressionStr = deviceLabelExpressionStr;
            }

            public String getBackgroundMusic() {
                return backgroundMusic;
            }

            public void setBackgroundMusic(String backgroundMusic) {
                this.backgroundMusic = backgroundMusic;
            }

            public String getSupportLoop() {
                return supportLoop;
            }

            public void setSupportLoop(String supportLoop) {
                this.supportLoop = supportLoop;
            }

            public String getDefaultAgeGroup() {
                return defaultAgeGroup;
            }

            public void setDefaultAgeGroup(String defaultAgeGroup) {
                this.defaultAgeGroup = defaultAgeGroup;
            }

            public String getIsSend() {
                return isSend;
            }

            public void setIsSend(String isSend) {
                this.isSend = isSend;
            }

            public String getSmsTemplateContent() {
                return smsTemplateContent;
            }

            public void setSmsTemplateContent(String smsTemplateContent) {
                this.smsTemplateContent = smsTemplateContent;
            }
        }
    }
}

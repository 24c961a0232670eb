/*
 * Models a nested result record: a result code and message beside a content object. The content
 * holds a list of channel entries, and each channel has one program plus a list of resolution
 * entries. Every level is a plain holder with getter/setter pairs and no logic, so data goes in
 * only through setters (or tools that call them) and comes out through getters. All nested types
 * are static and implement Serializable, so the whole tree can go through Java serialization as
 * long as the List instances stored in it are serializable too. Getters return the stored
 * references, not copies, so changing a returned list changes the bean.
 */
package com.zalritix.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree. Every field starts null, so a caller walking down to channels must check
 * content first.
 */
public class YstLiveDetailListBean implements Serializable {

    /**
     * Kept as a String, so any comparison against an expected code must use equals rather than ==.
     */
    private String resultCode;
    private String resultMessage;
    /**
     * Null until setContent is called, and getContent returns null until then.
     */
    private ContentBean content;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Wraps only the channel list. An unset list is null rather than empty, so any loop over
     * getChannels needs a null check first.
     */
    public static class ContentBean implements Serializable {
        /**
         * The same List object passed to setChannels is stored and handed back, so later changes
         * made through either reference show up in both.
         */
        private List<ChannelsBean> channels;

        public List<ChannelsBean> getChannels() {
            return channels;
        }

        public void setChannels(List<ChannelsBean> channels) {
            this.channels = channels;
        }

        /**
         * One channel entry. The flag-like fields are int, so an unset flag reads as 0, and a
         * caller cannot tell an explicit 0 from a value that was never set.
         */
        public static class ChannelsBean implements Serializable {

            private String uuid;
            private String name;
            /**
             * Stored as text, not a number, so ordering channels by it needs parsing first; plain
             * string order puts "10" before "9".
             */
            private String num;
            private int isShowBack;
            private int isReport;
            private int isContinuePlay;
            private int noPlayIsStop;
            private int isCollect;
            /**
             * This class does not check it against the resolution list; any matching to an entry
             * there is left to callers.
             */
            private String defaultResolution;
            /**
             * One program object per channel, null when unset.
             */
            private ProgramBean program;
            /**
             * Entries stay in whatever order the setter received, because nothing here sorts them,
             * by weight or otherwise.
             */
            private List<ResolutionBean> resolution;

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public int getIsShowBack() {
                return isShowBack;
            }

            public void setIsShowBack(int isShowBack) {
                this.isShowBack = isShowBack;
            }

            public int getIsReport() {
                return isReport;
            }

            public void setIsReport(int isReport) {
                this.isReport = isReport;
            }

            public int getIsContinuePlay() {
                return isContinuePlay;
            }

            public void setIsContinuePlay(int isContinuePlay) {
                this.isContinuePlay = isContinuePlay;
            }

            public int getNoPlayIsStop() {
                return noPlayIsStop;
            }

            public void setNoPlayIsStop(int noPlayIsStop) {
                this.noPlayIsStop = noPlayIsStop;
            }

            public int getIsCollect() {
                return isCollect;
            }

            public void setIsCollect(int isCollect) {
                this.isCollect = isCollect;
            }

            public String getDefaultResolution() {
                return defaultResolution;
            }

            public void setDefaultResolution(String defaultResolution) {
                this.defaultResolution = defaultResolution;
            }

            public ProgramBean getProgram() {
                return program;
            }

            public void setProgram(ProgramBean program) {
                this.program = program;
            }

            public List<ResolutionBean> getResolution() {
                return resolution;
            }

            public void setResolution(List<ResolutionBean> resolution) {
                this.resolution = resolution;
            }

            /**
             * Program details for the channel. startTime and endTime are int, so each holds at
             * most 2,147,483,647; the matching class in YstLiveRecommendDataBean stores them as
             * long.
             */
            public static class ProgramBean implements Serializable {

                private int programId;
                private String programName;
                private int startTime;
                private int endTime;
                private String urlType;
                /**
                 * psId and pId are typed Object, so they accept any value, and callers must check
                 * the runtime type before casting.
                 */
                private Object psId;
                private Object pId;

                public int getProgramId() {
                    return programId;
                }

                public void setProgramId(int programId) {
                    this.programId = programId;
                }

                public String getProgramName() {
                    return programName;
                }

                public void setProgramName(String programName) {
                    this.programName = programName;
                }

                public int getStartTime() {
                    return startTime;
                }

                public void setStartTime(int startTime) {
                    this.startTime = startTime;
                }

                public int getEndTime() {
                    return endTime;
                }

                public void setEndTime(int endTime) {
                    this.endTime = endTime;
                }

                public String getUrlType() {
                    return urlType;
                }

                public void setUrlType(String urlType) {
                    this.urlType = urlType;
                }

                public Object getPsId() {
                    return psId;
                }

                public void setPsId(Object psId) {
                    this.psId = psId;
                }

                /**
                 * The accessor pair is spelled getpId/setpId with a lowercase p, so JavaBean
                 * introspection reports the property name as pId, which matches the field.
                 */
                public Object getpId() {
                    return pId;
                }

                public void setpId(Object pId) {
                    this.pId = pId;
                }
            }

            /**
             * One playable variant of the channel. Its String, Object and List fields stay null
             * until set, while weight, isCumulativeDuration and isShield read 0 when unset.
             */
            public static class ResolutionBean implements Serializable {

                private String uuid;
                private String name;
                private String url;
                private String multicastUrl;
                /**
                 * Typed Object, while url and multicastUrl are String, so reading it as a link
                 * needs a type check first.
                 */
                private Object backPlayUrl;
                private String timeShiftAlias;
                private String timeShiftRule;
                private int weight;
                private int isCumulativeDuration;
                /**
                 * trialLength, trialTimes, shieldCycle, trialCycle and trialTipDelay are all
                 * Object, so any numeric use needs an instanceof check and a conversion by the
                 * caller.
                 */
                private Object trialLength;
                private Object trialTimes;
                private String trialTip;
                private int isShield;
                private Object shieldCycle;
                private Object trialCycle;
                private Object trialTipDelay;
                /**
                 * These three lists use a wildcard element type: reading yields Object, and only
                 * null can be added through the returned List<?> without an unchecked cast.
                 */
                private List<?> corner;
                private List<?> ppvList;
                /**
                 * Untyped here, whereas YstLiveRecommendDataBean gives poster its own element
                 * class with posterType and posterUrl.
                 */
                private List<?> poster;

                public String getUuid() {
                    return uuid;
                }

                public void setUuid(String uuid) {
                    this.uuid = uuid;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getMulticastUrl() {
                    return multicastUrl;
                }

                public void setMulticastUrl(String multicastUrl) {
                    this.multicastUrl = multicastUrl;
                }

                public Object getBackPlayUrl() {
                    return backPlayUrl;
                }

                public void setBackPlayUrl(Object backPlayUrl) {
                    this.backPlayUrl = backPlayUrl;
                }

                public String getTimeShiftAlias() {
                    return timeShiftAlias;
                }

                public void setTimeShiftAlias(String timeShiftAlias) {
                    this.timeShiftAlias = timeShiftAlias;
                }

                public String getTimeShiftRule() {
                    return timeShiftRule;
                }

                public void setTimeShiftRule(String timeShiftRule) {
                    this.timeShiftRule = timeShiftRule;
                }

                public int getWeight() {
                    return weight;
                }

                public void setWeight(int weight) {
                    this.weight = weight;
                }

                public int getIsCumulativeDuration() {
                    return isCumulativeDuration;
                }

                public void setIsCumulativeDuration(int isCumulativeDuration) {
                    this.isCumulativeDuration = isCumulativeDuration;
                }

                public Object getTrialLength() {
                    return trialLength;
                }

                public void setTrialLength(Object trialLength) {
                    this.trialLength = trialLength;
                }

                public Object getTrialTimes() {
                    return trialTimes;
                }

                public void setTrialTimes(Object trialTimes) {
                    this.trialTimes = trialTimes;
                }

                public String getTrialTip() {
                    return trialTip;
                }

                public void setTrialTip(String trialTip) {
                    this.trialTip = trialTip;
                }

                public int getIsShield() {
                    return isShield;
                }

                public void setIsShield(int isShield) {
                    this.isShield = isShield;
                }

                public Object getShieldCycle() {
                    return shieldCycle;
                }

                public void setShieldCycle(Object shieldCycle) {
                    this.shieldCycle = shieldCycle;
                }

                public Object getTrialCycle() {
                    return trialCycle;
                }

                public void setTrialCycle(Object trialCycle) {
                    this.trialCycle = trialCycle;
                }

                public Object getTrialTipDelay() {
                    return trialTipDelay;
                }

                public void setTrialTipDelay(Object trialTipDelay) {
                    this.trialTipDelay = trialTipDelay;
                }

                public List<?> getCorner() {
                    return corner;
                }

                public void setCorner(List<?> corner) {
                    this.corner = corner;
                }

                public List<?> getPpvList() {
                    return ppvList;
                }

                public void setPpvList(List<?> ppvList) {
                    this.ppvList = ppvList;
                }

                public List<?> getPoster() {
                    return poster;
                }

                public void setPoster(List<?> poster) {
                    this.poster = poster;
                }
            }
        }
    }
}

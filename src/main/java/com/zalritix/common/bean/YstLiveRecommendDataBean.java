/*
 * Holds a result code and message plus a content object whose channel list nests a program and
 * resolution entries, all as plain Serializable holders with getter/setter pairs and no logic. The
 * layout mirrors YstLiveDetailListBean field for field, with two differences: program start and
 * end times are long, and each resolution's poster list has a typed element class. Data moves one
 * way, from setters into fields and back out through getters. The getters return the stored
 * objects directly, so callers share, not copy, any list they read. Every reference field is null
 * and every numeric field is 0 until set.
 */
package com.zalritix.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root object. Check content before use, because it is null whenever setContent has not been
 * called.
 */
public class YstLiveRecommendDataBean implements Serializable {

    /**
     * A String code, so comparisons against an expected value need equals, not ==.
     */
    private String resultCode;
    private String resultMessage;
    private YstContentBean content;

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

    public YstContentBean getContent() {
        return content;
    }

    public void setContent(YstContentBean content) {
        this.content = content;
    }

    /**
     * Only carries the channel list, which is null rather than empty when never set.
     */
    public static class YstContentBean implements Serializable{
        private List<YstChannelsBean> channels;

        public List<YstChannelsBean> getChannels() {
            return channels;
        }

        public void setChannels(List<YstChannelsBean> channels) {
            this.channels = channels;
        }

        /**
         * Channel entry. The int flags default to 0 when unset, so 0 also stands for a value that
         * was never supplied.
         */
        public static class YstChannelsBean implements Serializable{

            private String uuid;
            private String name;
            /**
             * Text, not a number; sorting by it as a string puts "10" ahead of "9", so numeric
             * order needs parsing.
             */
            private String num;
            private int isShowBack;
            private int isReport;
            private int isContinuePlay;
            private int noPlayIsStop;
            private int isCollect;
            /**
             * Plain String with no link enforced to any entry in resolution; matching it to a
             * resolution is up to callers.
             */
            private String defaultResolution;
            private YstProgramBean program;
            /**
             * Kept in the order handed to setResolution; no sorting by weight or any other field
             * happens here.
             */
            private List<YstResolutionBean> resolution;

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

            public YstProgramBean getProgram() {
                return program;
            }

            public void setProgram(YstProgramBean program) {
                this.program = program;
            }

            public List<YstResolutionBean> getResolution() {
                return resolution;
            }

            public void setResolution(List<YstResolutionBean> resolution) {
                this.resolution = resolution;
            }

            /**
             * Program data for the channel; each field is a direct copy of whatever the setter
             * last received.
             */
            public static class YstProgramBean implements Serializable{

                private int programId;
                private String programName;
                /**
                 * long, unlike the int start and end in YstLiveDetailListBean's program class, so
                 * values above 2,147,483,647 fit here without overflow.
                 */
                private long startTime;
                private long endTime;
                private String urlType;
                /**
                 * psId and pId are Object, so callers must check the runtime type before treating
                 * either as a number or a string.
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

                public long getStartTime() {
                    return startTime;
                }

                public void setStartTime(long startTime) {
                    this.startTime = startTime;
                }

                public long getEndTime() {
                    return endTime;
                }

                public void setEndTime(long endTime) {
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
                 * Spelled getpId/setpId, so JavaBean introspection sees the property as pId, the
                 * same as the field name.
                 */
                public Object getpId() {
                    return pId;
                }

                public void setpId(Object pId) {
                    this.pId = pId;
                }
            }

            /**
             * One resolution entry. Its reference fields are null until set, and weight,
             * isCumulativeDuration and isShield read 0.
             */
            public static class YstResolutionBean implements Serializable{

                private String uuid;
                private String name;
                private String url;
                private String multicastUrl;
                /**
                 * Object rather than String, unlike url and multicastUrl, so a caller must check
                 * its type before using it as a link.
                 */
                private Object backPlayUrl;
                private String timeShiftAlias;
                private String timeShiftRule;
                private int weight;
                private int isCumulativeDuration;
                /**
                 * The trial and cycle fields are Object, so numeric use needs an instanceof check
                 * and a conversion.
                 */
                private Object trialLength;
                private Object trialTimes;
                private String trialTip;
                private int isShield;
                private Object shieldCycle;
                private Object trialCycle;
                private Object trialTipDelay;
                /**
                 * Wildcard lists: elements come back as Object, and only null can be added through
                 * the returned List<?>.
                 */
                private List<?> corner;
                private List<?> ppvList;
                /**
                 * The one typed list in this entry; each element is a YstPosterBean with a type
                 * code and an address string.
                 */
                private List<YstPosterBean> poster;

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

                public List<YstPosterBean> getPoster() {
                    return poster;
                }

                public void setPoster(List<YstPosterBean> poster) {
                    this.poster = poster;
                }

                /**
                 * Poster element. posterType is an int that reads 0 when unset, and posterUrl is
                 * null when unset.
                 */
                public static class YstPosterBean implements Serializable{

                    /**
                     * The meaning of each type number is not defined in this class; any choice of
                     * poster by type is made by callers.
                     */
                    private int posterType;
                    private String posterUrl;

                    public int getPosterType() {
                        return posterType;
                    }

                    public void setPosterType(int posterType) {
                        this.posterType = posterType;
                    }

                    public String getPosterUrl() {
                        return posterUrl;
                    }

                    public void setPosterUrl(String posterUrl) {
                        this.posterUrl = posterUrl;
                    }
                }
            }
        }
    }
}

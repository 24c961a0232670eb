/*
 * Holds a result code and a data object whose marquee message carries a list of display items plus
 * scroll settings. Each item can carry app launch data and a time configuration, and all levels
 * are plain getter/setter holders with no logic. Unlike the other bean classes here, none of these
 * types implements Serializable, so Java serialization of this tree fails with
 * NotSerializableException. intervalTime is the only field given a starting value; every other
 * field is null until set.
 */
package com.zalritix.common.bean;

import java.util.List;

/**
 * 跑马灯bean
 */
public class YstMarqueeBean {

    private String resultCode;
    private DataDTO data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Holds one marquee message object, null until setMarqueeMessage is called.
     */
    public static class DataDTO {
        private MarqueeMessageDTO marqueeMessage;

        public MarqueeMessageDTO getMarqueeMessage() {
            return marqueeMessage;
        }

        public void setMarqueeMessage(MarqueeMessageDTO marqueeMessage) {
            this.marqueeMessage = marqueeMessage;
        }

        /**
         * Marquee message with its items and display settings. rollRate and rollDirection are kept
         * as text, so any numeric or enum use needs parsing by the caller.
         */
        public static class MarqueeMessageDTO {
            /**
             * The list passed in is stored as is and returned by the getter, so it is null when
             * unset and shared with the caller.
             */
            private List<MarqueeMessageItemListDTO> marqueeMessageItemList;
            /**
             * Wildcard list: elements read back as Object, and nothing here gives them a typed
             * structure.
             */
            private List<?> futureMarqueeMessageItemList;
            private String rollRate;
            private String rollDirection;
            /**
             * Starts at 0 rather than null, so getIntervalTime returns 0 when no value was set. A
             * setter call with null still stores null, though, and unboxing that into an int
             * throws NullPointerException.
             */
            private Integer intervalTime= 0;
            /**
             * No starting value, so it is null when unset, and auto-unboxing it into an int throws
             * NullPointerException.
             */
            private Integer canFocus;
            private String appendSource;

            public String getRollRate() {
                return rollRate;
            }

            public void setRollRate(String rollRate) {
                this.rollRate = rollRate;
            }

            public String getRollDirection() {
                return rollDirection;
            }

            public void setRollDirection(String rollDirection) {
                this.rollDirection = rollDirection;
            }

            public Integer getCanFocus() {
                return canFocus;
            }

            public void setCanFocus(Integer canFocus) {
                this.canFocus = canFocus;
            }

            public String getAppendSource() {
                return appendSource;
            }

            public void setAppendSource(String appendSource) {
                this.appendSource = appendSource;
            }

            public Integer getIntervalTime() {
                return intervalTime;
            }

            public void setIntervalTime(Integer intervalTime) {
                this.intervalTime = intervalTime;
            }

            public List<MarqueeMessageItemListDTO> getMarqueeMessageItemList() {
                return marqueeMessageItemList;
            }

            public void setMarqueeMessageItemList(List<MarqueeMessageItemListDTO> marqueeMessageItemList) {
                this.marqueeMessageItemList = marqueeMessageItemList;
            }

            public List<?> getFutureMarqueeMessageItemList() {
                return futureMarqueeMessageItemList;
            }

            public void setFutureMarqueeMessageItemList(List<?> futureMarqueeMessageItemList) {
                this.futureMarqueeMessageItemList = futureMarqueeMessageItemList;
            }

            /**
             * One marquee item. Every field is a String or a nested object and is null until set.
             */
            public static class MarqueeMessageItemListDTO {
                private String messageContent;
                private String actionType;
                private String locationId;
                private String displayPosition;
                /**
                 * Launch details for the item; null when the item was built without them, so check
                 * before reading apkUrl or packageName.
                 */
                private AppDataDTO appData;
                private String actionUrl;
                /**
                 * Optional time settings for the item, null when unset.
                 */
                private TimeConfigDTO timeConfig;

                public String getMessageContent() {
                    return messageContent;
                }

                public void setMessageContent(String messageContent) {
                    this.messageContent = messageContent;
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

                public AppDataDTO getAppData() {
                    return appData;
                }

                public void setAppData(AppDataDTO appData) {
                    this.appData = appData;
                }

                public TimeConfigDTO getTimeConfig() {
                    return timeConfig;
                }

                public void setTimeConfig(TimeConfigDTO timeConfig) {
                    this.timeConfig = timeConfig;
                }

                public String getLocationId() {
                    return locationId;
                }

                public void setLocationId(String locationId) {
                    this.locationId = locationId;
                }

                public String getDisplayPosition() {
                    return displayPosition;
                }

                public void setDisplayPosition(String displayPosition) {
                    this.displayPosition = displayPosition;
                }

                /**
                 * App launch data. Every scalar field is a String, so flags such as forceUpdate
                 * and version need parsing before any numeric or boolean use.
                 */
                public static class AppDataDTO {
                    private String apkUrl ;
                    private String packageName ;
                    private String className ;
                    private String appName ;
                    /**
                     * A String, not a boolean, so a caller must compare its text to decide whether
                     * it is set.
                     */
                    private String forceUpdate ;
                    private String appExt ;
                    private String version ;
                    /**
                     * Stored as plain text; this class neither checks its format nor compares it
                     * with any file.
                     */
                    private String md5 ;
                    private String action ;
                    private String appActionType ;
                    private String outerApkUrl ;
                    private String appId ;
                    /**
                     * Wildcard list: elements read back as Object, and only null can be added
                     * through the returned List<?>.
                     */
                    private List<?> params;

                    public String getAction() {
                        return action;
                    }

                    public void setAction(String action) {
                        this.action = action;
                    }

                    public String getApkUrl() {
                        return apkUrl;
                    }

                    public void setApkUrl(String apkUrl) {
                        this.apkUrl = apkUrl;
                    }

                    public String getPackageName() {
                        return packageName;
                    }

                    public void setPackageName(String packageName) {
                        this.packageName = packageName;
                    }

                    public String getClassName() {
                        return className;
                    }

                    public void setClassName(String className) {
                        this.className = className;
                    }

                    public List<?> getParams() {
                        return params;
                    }

                    public void setParams(List<?> params) {
                        this.params = params;
                    }

                    public String getAppName() {
                        return appName;
                    }

                    public void setAppName(String appName) {
                        this.appName = appName;
                    }

                    public String getForceUpdate() {
                        return forceUpdate;
                    }

                    public void setForceUpdate(String forceUpdate) {
                        this.forceUpdate = forceUpdate;
                    }

                    public String getAppExt() {
                        return appExt;
                    }

                    public void setAppExt(String appExt) {
                        this.appExt = appExt;
                    }

                    public String getVersion() {
                        return version;
                    }

                    public void setVersion(String version) {
                        this.version = version;
                    }


                    public String getAppActionType() {
                        return appActionType;
                    }

                    public void setAppActionType(String appActionType) {
                        this.appActionType = appActionType;
                    }
                    public String getMd5() {
                        return md5;
                    }

                    public void setMd5(String md5) {
                        this.md5 = md5;
                    }

                    public String getOuterApkUrl() {
                        return outerApkUrl;
                    }

                    public void setOuterApkUrl(String outerApkUrl) {
                        this.outerApkUrl = outerApkUrl;
                    }

                    public String getAppId() {
                        return appId;
                    }

                    public void setAppId(String appId) {
                        this.appId = appId;
                    }
                }

                /**
                 * Wraps a single period string. This class does not parse it, so any split into
                 * start and end is done by callers.
                 */
                public static class TimeConfigDTO {
                    private String timePeriod;

                    public String getTimePeriod() {
                        return timePeriod;
                    }

                    public void setTimePeriod(String timePeriod) {
                        this.timePeriod = timePeriod;
                    }
                }
            }
        }
    }
}

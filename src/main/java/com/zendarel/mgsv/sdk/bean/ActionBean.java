/*
 * Mutable, serializable record of one action: a type string, a millisecond timestamp and a nested
 * parameter bag whose extra map holds any key-value pairs that have no dedicated field.
 */
package com.zendarel.mgsv.sdk.bean;

import java.io.Serializable;
import java.util.HashMap;

public class ActionBean implements Serializable{
    public String type;
    public long timeStamp;
    public ParamBean params;

    /**
     * params is created up front so callers can fill its fields at once without a null check.
     */
    public ActionBean() {
        params = new ParamBean();
    }

    /**
     * Not called by the constructor, so timeStamp stays 0 until this runs.
     */
    public void setTimeStamp() {
        this.timeStamp = System.currentTimeMillis();
    }

    public static class ParamBean implements Serializable {
        public String location;
        public String url;
        public String groupId;
        public String imgUrl;
        public String path;
        public String value;
        public int index;
        public String[] fitArea;
        public String frameID;
        public String autoPlayType;

        /**
         * 埋点参数
         */
        //专辑ID
        public String albumID;

        /**
         * 内容ID
         */
        public String contentID;

        /**
         * 页面ID
         */
        public String pageID;

        public String popType;

        public HashMap<String, String> extra;

        public ParamBean() {
            extra = new HashMap<String, String>();
        }
    }

}

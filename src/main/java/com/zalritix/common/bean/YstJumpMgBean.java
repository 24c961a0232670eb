/*
 * Describes a jump as a type string plus a ParamsBean of four identifiers. Both classes are
 * Serializable plain beans whose accessors just read and write fields, and nothing here checks
 * that type and params fit together.
 */
package com.zalritix.common.bean;

import java.io.Serializable;

public class YstJumpMgBean implements Serializable {
    private String type;
    private ParamsBean params;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    /**
     * Static nested, so it holds no reference to an outer YstJumpMgBean and can be serialized
     * alone. Every field is a String that stays null until set.
     */
    public static class ParamsBean  implements Serializable{
        private String frameID;
        private String pageID;
        private String contentID;
        private String location;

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
    }
}

/*
 * Describes a click action as a serializable tree: a type and name at the top, and a ParamsBean
 * with the target's frame, page, content, location, url, path and detail-page data. ParamsBean in
 * turn holds a ReportingDataBean and an ExtraBean, each wrapping one private string. Each class
 * implements Serializable, so Java serialization can write the whole tree as long as every
 * referenced object is serializable too. Getters hand back the stored references, so changing a
 * returned list or bean changes this object.
 */
package com.zalritix.common.bean;

import java.io.Serializable;
import java.util.List;

public  class YstMiguClickData implements Serializable {

    private String type;
    private String name;
    /**
     * Null until set, and toString then shows params=null instead of the nested fields.
     */
    private ParamsBean params;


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

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "YstMiguClickData{" +
                "type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", params=" + params +
                '}';
    }

    public  static class ParamsBean implements Serializable {

        private String frameID;
        private String pageID;
        private String contentID;
        private String location;
        private String url;
        private String path;
        private String programTypeV2;
        private ReportingDataBean reportingData;
        private String detailPageID;
        /**
         * A primitive, so it reads 0 when never set, and a real type of 0 cannot be told apart
         * from a missing one. Every other field in ParamsBean defaults to null.
         */
        private int detailPageType;
        private ExtraBean extra;
        /**
         * Java serialization of this field works only if the list's runtime class is serializable,
         * as ArrayList is. The declared List type does not guarantee it.
         */
        private List<String> fitArea;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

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

        public ReportingDataBean getReportingData() {
            return reportingData;
        }

        public void setReportingData(ReportingDataBean reportingData) {
            this.reportingData = reportingData;
        }

        public String getDetailPageID() {
            return detailPageID;
        }

        public void setDetailPageID(String detailPageID) {
            this.detailPageID = detailPageID;
        }

        public int getDetailPageType() {
            return detailPageType;
        }

        public void setDetailPageType(int detailPageType) {
            this.detailPageType = detailPageType;
        }

        public ExtraBean getExtra() {
            return extra;
        }

        public void setExtra(ExtraBean extra) {
            this.extra = extra;
        }

        public List<String> getFitArea() {
            return fitArea;
        }

        public void setFitArea(List<String> fitArea) {
            this.fitArea = fitArea;
        }

        /**
         * reportingData and extra print through Object's default toString, because neither nested
         * class overrides it, so they show as the class name, an @ and a hex hash code rather than
         * their field values.
         */
        @Override
        public String toString() {
            return "ParamsBean{" +
                    "frameID='" + frameID + '\'' +
                    ", pageID='" + pageID + '\'' +
                    ", contentID='" + contentID + '\'' +
                    ", location='" + location + '\'' +
                    ", url='" + url + '\'' +
                    ", path='" + path + '\'' +
                    ", programTypeV2='" + programTypeV2 + '\'' +
                    ", reportingData=" + reportingData +
                    ", detailPageID='" + detailPageID + '\'' +
                    ", detailPageType=" + detailPageType +
                    ", extra=" + extra +
                    ", fitArea=" + fitArea +
                    '}';
        }

        /**
         * Has no accessors, so its type field can be filled or read only through field-level
         * access such as reflection or Java serialization.
         */
        public  static class ReportingDataBean implements Serializable {

            private String type;
        }

        /**
         * Like ReportingDataBean, it exposes no accessors, so mgdbID can be reached only through
         * field-level access.
         */
        public static class ExtraBean implements Serializable {

            private String mgdbID;
        }
    }
}

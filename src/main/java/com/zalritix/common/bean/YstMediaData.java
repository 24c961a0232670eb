/*
 * Describes one programme series for the detail screen: text fields for its names, kinds, counts,
 * credits and posters, a list of YstSourcesBean episodes and a list of RecommendsDTO slots. Each
 * episode holds its own Corner badges and PpvListBean product entries, so the allowed products of
 * episode n are sources.get(n).getPpvList(). Every type here implements Serializable and holds
 * only strings, primitives and lists of these types, which lets a whole detail travel inside
 * YstPlayData. Counts, lengths and times are text, so any numeric use needs parsing.
 */
package com.zalritix.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a programme series (the EPG getDetail answer): its texts, pictures and episodes
 * (sources), and the recommendation slots shown with it.
 */
public class YstMediaData implements Serializable {
    /**
     * This is the series' own id, separate from the id, programId and programSetId that each
     * source carries.
     */
    private String id;
    private String name;
    /**
     * The four kind fields, type, typeCode, videoType and contentType, are independent strings;
     * nothing here keeps them consistent with one another.
     */
    private String type;
    private String typeCode;
    private String videoType;
    private String contentType;
    private String programClass;
    private String tag;
    private String zone;
    private String releaseDate;
    private String director;
    private String actor;
    private String grade;
    /**
     * From here through programTotalCount the fields are numbers held as text. Integer.parseInt
     * throws NumberFormatException on null, empty or non-digit values, so parse with care; for
     * example, nowCount "12" and programTotalCount "40" parse to 12 of 40.
     */
    private String playCounts;
    private String length;
    private String nowCount;
    private String programCount;
    private String programTotalCount;
    private String information;
    /**
     * This is kept as a raw string, and no allowed values are checked when it is set.
     */
    private String anthologyMode;
    /** Horizontal and vertical posters; their callers read them under both getter spellings. */
    private String hImg;
    private String vImg;
    /**
     * Unlike hImg and vImg, this field has only the one getter spelling, getMimg.
     */
    private String mimg;
    /**
     * Episodes are held in the order they were set; the getter returns this same list, so changes
     * to it show in this object.
     */
    private List<YstSourcesBean> sources;
    /**
     * These recommendation slots are separate from the episodes and stay null until set, so check
     * for null before looping.
     */
    private List<RecommendsDTO> recommends;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getProgramClass() {
        return programClass;
    }

    public void setProgramClass(String programClass) {
        this.programClass = programClass;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getPlayCounts() {
        return playCounts;
    }

    public void setPlayCounts(String playCounts) {
        this.playCounts = playCounts;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getNowCount() {
        return nowCount;
    }

    public void setNowCount(String nowCount) {
        this.nowCount = nowCount;
    }

    public String getProgramCount() {
        return programCount;
    }

    public void setProgramCount(String programCount) {
        this.programCount = programCount;
    }

    public String getProgramTotalCount() {
        return programTotalCount;
    }

    public void setProgramTotalCount(String programTotalCount) {
        this.programTotalCount = programTotalCount;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getAnthologyMode() {
        return anthologyMode;
    }

    public void setAnthologyMode(String anthologyMode) {
        this.anthologyMode = anthologyMode;
    }

    public String getHImg() {
        return hImg;
    }

    /**
     * Returns the same field as getHImg. Bean introspection names getHImg's property HImg, because
     * its first two letters are capitals, and names this one's property hImg, so both spellings
     * find the value.
     */
    public String gethImg() {
        return hImg;
    }

    /**
     * This is the only setter for the horizontal poster; there is no sethImg, so introspection
     * sees HImg as read-write and hImg as read-only.
     */
    public void setHImg(String hImg) {
        this.hImg = hImg;
    }

    public String getVImg() {
        return vImg;
    }

    /**
     * Returns the same field as getVImg, spelled for the property name vImg; as with hImg, only
     * the capital-V form has a setter.
     */
    public String getvImg() {
        return vImg;
    }

    public void setVImg(String vImg) {
        this.vImg = vImg;
    }

    public String getMimg() {
        return mimg;
    }

    public void setMimg(String mimg) {
        this.mimg = mimg;
    }

    public List<YstSourcesBean> getSources() {
        return sources;
    }

    public void setSources(List<YstSourcesBean> sources) {
        this.sources = sources;
    }

    public List<RecommendsDTO> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<RecommendsDTO> recommends) {
        this.recommends = recommends;
    }

    /** One episode (or, for live and TV programmes, one broadcast) of the series. */
    public static class YstSourcesBean implements Serializable {
        /**
         * Each episode carries this id alongside programId, programSetId and uuid, all separate
         * strings.
         */
        private String id;
        /** Content id; its callers read it under both getter spellings. */
        private String cId;
        private String uuid;
        private String name;
        /**
         * This is text, so sorting on it as strings puts "10" before "2"; parse it to an int to
         * order episodes by number.
         */
        private String setNumber;
        private String programId;
        private String programSetId;
        private String mediaType;
        private String actionUrl;
        private String poster;
        /**
         * Length, size and trial duration are numbers held as text; parse them before doing
         * arithmetic, and expect empty or null values.
         */
        private String programLength;
        private String definition;
        private String fileSize;
        private String trialDurationM;
        /** Start and end as timestamps in text. */
        private String startTime;
        /**
         * Comparing these as text works only when both strings have the same length, since "999"
         * sorts after "1000"; parse them to long before comparing.
         */
        private String endTime;
        private String channelUuid;
        /**
         * The channel uuid and name sit beside the episode's own uuid; the two uuids are separate
         * fields.
         */
        private String channelName;
        /** True for the episode the server marks as the current one. */
        private boolean cur;
        /** Index of the selected episode range, kept by the episode lists. */
        private int selectIndex;
        /**
         * One episode can have several badges, each with its own position and picture address.
         */
        private List<Corner> corner;
        /** The products that allow this episode, sent as the authentication's cosInquiryInfo. */
        private List<PpvListBean> ppvList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCId() {
            return cId;
        }

        /**
         * Returns the same field as getCId; introspection names getCId's property CId and this
         * one's property cId, and only setCId writes the field.
         */
        public String getcId() {
            return cId;
        }

        public void setCId(String cId) {
            this.cId = cId;
        }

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

        public String getSetNumber() {
            return setNumber;
        }

        public void setSetNumber(String setNumber) {
            this.setNumber = setNumber;
        }

        public String getProgramId() {
            return programId;
        }

        public void setProgramId(String programId) {
            this.programId = programId;
        }

        public String getProgramSetId() {
            return programSetId;
        }

        public void setProgramSetId(String programSetId) {
            this.programSetId = programSetId;
        }

        public String getMediaType() {
            return mediaType;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public String getProgramLength() {
            return programLength;
        }

        public void setProgramLength(String programLength) {
            this.programLength = programLength;
        }

        public String getDefinition() {
            return definition;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public String getTrialDurationM() {
            return trialDurationM;
        }

        public void setTrialDurationM(String trialDurationM) {
            this.trialDurationM = trialDurationM;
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

        public String getChannelUuid() {
            return channelUuid;
        }

        public void setChannelUuid(String channelUuid) {
            this.channelUuid = channelUuid;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        /**
         * This defaults to false, so an episode the answer leaves unmarked is not current; several
         * episodes may be true, since nothing here limits it to one.
         */
        public boolean isCur() {
            return cur;
        }

        public void setCur(boolean cur) {
            this.cur = cur;
        }

        /**
         * This defaults to 0, the first range, until an episode list sets it; it is kept per
         * episode, not per series.
         */
        public int getSelectIndex() {
            return selectIndex;
        }

        public void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
        }

        public List<Corner> getCorner() {
            return corner;
        }

        public void setCorner(List<Corner> corner) {
            this.corner = corner;
        }

        /**
         * Returns the stored list itself, which is null until set.
         */
        public List<PpvListBean> getPpvList() {
            return ppvList;
        }

        public void setPpvList(List<PpvListBean> ppvList) {
            this.ppvList = ppvList;
        }

        /** A corner badge: position 1 top left, 2 bottom left, 3 top right, 4 bottom right. */
        public static class Corner implements Serializable {
            /**
             * This defaults to 0 when unset, which matches none of the four listed positions.
             */
            private int position;
            private String cornerImg;

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public String getCornerImg() {
                return cornerImg;
            }

            public void setCornerImg(String cornerImg) {
                this.cornerImg = cornerImg;
            }
        }

        /**
         * One product entry of an episode: the content id it applies to, the product ids that
         * allow it, an idType and a ppvId, all stored as given.
         */
        public static class PpvListBean implements Serializable {
            private String contentId;
            /**
             * Several product ids can allow the same content; an empty list is not the same as
             * null, which means the list was never set.
             */
            private List<String> productIdList;
            private String idType;
            private String ppvId;

            public String getContentId() {
                return contentId;
            }

            public void setContentId(String contentId) {
                this.contentId = contentId;
            }

            public List<String> getProductIdList() {
                return productIdList;
            }

            public void setProductIdList(List<String> productIdList) {
                this.productIdList = productIdList;
            }

            public String getIdType() {
                return idType;
            }

            public void setIdType(String idType) {
                this.idType = idType;
            }

            public String getPpvId() {
                return ppvId;
            }

            public void setPpvId(String ppvId) {
                this.ppvId = ppvId;
            }
        }
    }

    /** A recommendation slot shown with the detail (for instance a VIP advert), by recommendType. */
    public static class RecommendsDTO implements Serializable {
        /**
         * This selects the kind of slot; as a String it must be matched with equals, and unknown
         * values pass through unchecked.
         */
        private String recommendType;
        private String imgUrl;
        /**
         * This is paired with actionUrl below; both are plain strings, and nothing checks that one
         * is set when the other is.
         */
        private String actionType;
        private String actionUrl;

        public String getRecommendType() {
            return recommendType;
        }

        public void setRecommendType(String recommendType) {
            this.recommendType = recommendType;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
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
    }
}

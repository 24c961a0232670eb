/*
 * Holds a related-programmes answer in three levels: a list of result entries, each with
 * horizontal and vertical poster addresses and a content list, and each content item with a cause,
 * a recommendation text, a contentType, corner badges and a content info object that gives the
 * series id and name. Every list and nested object stays null until set, so readers must check
 * each level before going down, from resultList to content to contentInfo.
 */
package com.zalritix.common.bean;

import java.util.List;

/**
 * Programmes recommended next to a programme (the watch list server's related list).
 */
public class YstRecommendResult {
    private List<YstResultListEntity> resultList;

    public List<YstResultListEntity> getResultList() {
        return resultList;
    }

    public void setResultList(List<YstResultListEntity> resultList) {
        this.resultList = resultList;
    }

    public static class YstResultListEntity {
        /**
         * The two poster addresses belong to the result entry and are shared by all of its content
         * items, not held per item.
         */
        private String posterAddr;
        private String verticalPosterAddr;
        private List<YstContentEntity> content;

        public String getPosterAddr() {
            return posterAddr;
        }

        public void setPosterAddr(String posterAddr) {
            this.posterAddr = posterAddr;
        }

        public String getVerticalPosterAddr() {
            return verticalPosterAddr;
        }

        public void setVerticalPosterAddr(String verticalPosterAddr) {
            this.verticalPosterAddr = verticalPosterAddr;
        }

        public List<YstContentEntity> getContent() {
            return content;
        }

        public void setContent(List<YstContentEntity> content) {
            this.content = content;
        }

        public static class YstContentEntity {
            /**
             * The cause is kept apart from the recommendation text; both are plain strings, and
             * nothing links them in this class.
             */
            private String cause;
            private YstContentInfoEntity contentInfo;
            private List<CornerDTO> corner;
            /** Why it is recommended, shown under the name. */
            private String recommendation;
            /** The play type of the programme ("vod" ...). */
            private String contentType;

            public String getCause() {
                return cause;
            }

            public void setCause(String cause) {
                this.cause = cause;
            }

            public YstContentInfoEntity getContentInfo() {
                return contentInfo;
            }

            public void setContentInfo(YstContentInfoEntity contentInfo) {
                this.contentInfo = contentInfo;
            }

            public List<CornerDTO> getCorner() {
                return corner;
            }

            public void setCorner(List<CornerDTO> corner) {
                this.corner = corner;
            }

            /**
             * Neither recommendation nor contentType has a setter, so outside this class they can
             * only be read, and nothing in this class assigns them.
             */
            public String getRecommendation() {
                return recommendation;
            }

            public String getContentType() {
                return contentType;
            }

            public static class YstContentInfoEntity {
                /**
                 * The content item holds no id of its own, so the series id and name here, both
                 * text, are what identify the recommended programme.
                 */
                private String programSeriesId;
                private String programSeriesName;

                public String getProgramSeriesId() {
                    return programSeriesId;
                }

                public void setProgramSeriesId(String programSeriesId) {
                    this.programSeriesId = programSeriesId;
                }

                public String getProgramSeriesName() {
                    return programSeriesName;
                }

                public void setProgramSeriesName(String programSeriesName) {
                    this.programSeriesName = programSeriesName;
                }
            }

            /** A corner badge: position "1" top left, "2" bottom left, "3" top right, "4" bottom right. */
            public static class CornerDTO {
                /**
                 * This is a String, unlike the int position of YstMediaData's Corner, so it must
                 * be compared as text, as in "1".equals(position), not as position == 1.
                 */
                private String position;
                private String cornerImg;

                public String getPosition() {
                    return position;
                }

                public void setPosition(String position) {
                    this.position = position;
                }

                public String getCornerImg() {
                    return cornerImg;
                }

                public void setCornerImg(String cornerImg) {
                    this.cornerImg = cornerImg;
                }
            }
        }
    }
}

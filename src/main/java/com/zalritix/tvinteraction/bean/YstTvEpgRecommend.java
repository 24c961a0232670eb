/*
 * Holds the parsed label-and-series answer: a result code and message, and a content block with
 * the label's name and its programme series. Each series has an id, a name, two image fields and a
 * list of corner badges.
 */
package com.zalritix.tvinteraction.bean;

import java.util.List;

/**
 * EPG answer to v5/label/getLabelAndPsList: the programme series filed under a label.
 */
public class YstTvEpgRecommend {
    private String resultCode;
    private String resultMessage;
    private ContentBean content;

    public boolean isSuccess() {
        // Comparing from the literal makes a missing resultCode give false instead of throwing;
        // only "000" counts as success.
        return "000".equals(resultCode);
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String labelName;
        /**
         * Null until a value is assigned, as is corner below, so a null list and an empty one are
         * separate cases for whoever iterates it.
         */
        private List<ProgramSeriesBean> programSeries;

        public String getLabelName() {
            return labelName;
        }

        public List<ProgramSeriesBean> getProgramSeries() {
            return programSeries;
        }

        public static class ProgramSeriesBean {
            private String psId;
            private String psName;
            private String hImg;
            private String vImg;
            private List<CornerBean> corner;

            public String getPsId() {
                return psId;
            }

            public String getPsName() {
                return psName;
            }

            public String getHImg() {
                return hImg;
            }

            public String getVImg() {
                return vImg;
            }

            public List<CornerBean> getCorner() {
                return corner;
            }

            /**
             * A badge on the poster; position 1 top left, 2 bottom left, 3 top right, 4 bottom right.
             */
            public static class CornerBean {
                private int position;
                private String cornerImg;

                public int getPosition() {
                    return position;
                }

                public String getCornerImg() {
                    return cornerImg;
                }
            }
        }
    }
}

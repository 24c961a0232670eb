/*
 * Data holder for one page of filter results: a list of program series entries, each of which
 * carries a list of corner badges. The classes only store values; nothing here checks a corner
 * position or resolves a poster address.
 */
package video.bean;

import java.util.List;

/**
 * Description : 筛选结果（ns.json）的一页节目集
 */
public class YstScreenProgramBean {

    /**
     * Null until set, so a reader must handle a null page as well as an empty one.
     */
    private List<FilterProgramSeriesBean> programSeries;

    public List<FilterProgramSeriesBean> getProgramSeries() {
        return programSeries;
    }

    public void setProgramSeries(List<FilterProgramSeriesBean> programSeries) {
        this.programSeries = programSeries;
    }

    /**
     * 一个节目集：searchType 为打开详情用的类型，corner 为角标
     */
    public static class FilterProgramSeriesBean {
        private String id;
        private String name;
        private String searchType;
        private String verticalPosterAddr;
        /**
         * Free text carried through unchanged; nothing in this class parses it.
         */
        private String extInfo;
        /**
         * One entry per badge; this class does not stop two entries from sharing a position.
         */
        private List<CornerBean> corner;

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

        public String getSearchType() {
            return searchType;
        }

        public void setSearchType(String searchType) {
            this.searchType = searchType;
        }

        public String getVerticalPosterAddr() {
            return verticalPosterAddr;
        }

        public void setVerticalPosterAddr(String verticalPosterAddr) {
            this.verticalPosterAddr = verticalPosterAddr;
        }

        public String getExtInfo() {
            return extInfo;
        }

        public void setExtInfo(String extInfo) {
            this.extInfo = extInfo;
        }

        public List<CornerBean> getCorner() {
            return corner;
        }

        public void setCorner(List<CornerBean> corner) {
            this.corner = corner;
        }

        /**
         * position：1 左上，2 左下，3 右上，4 右下
         */
        public static class CornerBean {
            /**
             * Defaults to 0, which is none of the four positions named above, so an unset corner
             * matches no position.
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
    }
}

/*
 * Holds the programmes a search returned, each one a ResultListDTO with its name, poster, type,
 * classes, date, people and corner badges. Every field is set and read through plain accessors
 * with no checks or conversions. Lists are stored and returned as they are given, so a null list
 * stays null and changes made through a returned list change this bean.
 */
package com.zalritix.common.bean;

import java.util.List;

/**
 * Programmes found by a search.
 */
public class ProgramSearchBean {
    private List<ResultListDTO> resultList;

    public List<ResultListDTO> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListDTO> resultList) {
        this.resultList = resultList;
    }

    /**
     * One programme in the result; every string is null until set.
     */
    public static class ResultListDTO {
        private String name;
        private String verticalPosterAddr;
        private String programType;
        /**
         * A programme can have several classes, kept as plain strings in the order given.
         */
        private List<String> programClass;
        /**
         * showDate is text, so no date format is enforced.
         */
        private String showDate;
        private String director;
        /**
         * director and leadRoles are single strings; several names, if present, stay in one string
         * as received.
         */
        private String leadRoles;
        /**
         * A programme can carry several badges, each placed by its own position value.
         */
        private List<CornerDTO> corner;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVerticalPosterAddr() {
            return verticalPosterAddr;
        }

        public void setVerticalPosterAddr(String verticalPosterAddr) {
            this.verticalPosterAddr = verticalPosterAddr;
        }

        public String getProgramType() {
            return programType;
        }

        public void setProgramType(String programType) {
            this.programType = programType;
        }

        public List<String> getProgramClass() {
            return programClass;
        }

        public void setProgramClass(List<String> programClass) {
            this.programClass = programClass;
        }

        public String getShowDate() {
            return showDate;
        }

        public void setShowDate(String showDate) {
            this.showDate = showDate;
        }

        public String getDirector() {
            return director;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        public String getLeadRoles() {
            return leadRoles;
        }

        public void setLeadRoles(String leadRoles) {
            this.leadRoles = leadRoles;
        }

        public List<CornerDTO> getCorner() {
            return corner;
        }

        public void setCorner(List<CornerDTO> corner) {
            this.corner = corner;
        }

        /** A corner badge: position 1 top left, 2 bottom left, 3 top right, 4 bottom right. */
        public static class CornerDTO {
            /**
             * An int that is 0 until set, which lies outside the 1 to 4 range listed above;
             * nothing here rejects other values.
             */
            private int position;
            /**
             * The badge image as text; nothing checks that it is set when position is.
             */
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

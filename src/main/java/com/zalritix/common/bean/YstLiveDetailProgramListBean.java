/*
 * Holds a live programme list answer: a result code and a list of content entries, each wrapping
 * its own list of programmes with an int id, a name, a uuid and int start and end times; every
 * list stays null until set.
 */
package com.zalritix.common.bean;

import java.util.List;

/**
 * Programme lists of live channels (the live EPG programme list answer).
 */
public class YstLiveDetailProgramListBean {
    private String resultCode;
    private List<ContentBean> content;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean {
        private List<ProgramsBean> programs;

        public List<ProgramsBean> getPrograms() {
            return programs;
        }

        public void setPrograms(List<ProgramsBean> programs) {
            this.programs = programs;
        }

        /** One programme of the channel; start and end in seconds. */
        public static class ProgramsBean {
            /**
             * This int id defaults to 0 when unset and sits beside a separate uuid string.
             */
            private int programId;
            private String programName;
            private String uuid;
            /**
             * Converting these seconds to milliseconds needs a long factor, as in startTime *
             * 1000L, because int arithmetic overflows for any value above 2147483 (2147483647 /
             * 1000); the length is endTime - startTime, so 3600 is one hour.
             */
            private int startTime;
            private int endTime;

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

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public int getStartTime() {
                return startTime;
            }

            public void setStartTime(int startTime) {
                this.startTime = startTime;
            }

            public int getEndTime() {
                return endTime;
            }

            public void setEndTime(int endTime) {
                this.endTime = endTime;
            }
        }
    }
}

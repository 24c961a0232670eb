/*
 * Data holder for a live channel's program list response: a result code and message around a list
 * of content entries, each holding programs. Each program carries response fields alongside fields
 * the screens fill in, such as state, the miracast flag, the play bill and the user's
 * subscription. Its nested resolution entries carry poster lists. Every class here only stores and
 * returns values; none checks or converts them.
 */
package video.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 直播频道节目单（lvps/getAllProgramlist），resultCode 为 "000" 表示成功。
 * 节目条目另带界面状态：state（-1 回看，0 直播中，1 预告）、是否投屏中、VGS 播放信息和用户的订阅
 */
public class YstLiveDetailProgramListBean {

    /**
     * Kept as a String, so leading zeros in a code such as "000" survive.
     */
    private String resultCode;
    private String resultMessage;
    /**
     * Null until set; no getter here substitutes an empty list.
     */
    private List<ContentBean> content;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Implements Serializable, which only works if every field type it reaches is serializable as
     * well. The nested program, resolution and poster classes all implement it.
     */
    public static class ContentBean implements Serializable {
        private List<ProgramsBean> programs;

        public List<ProgramsBean> getPrograms() {
            return programs;
        }

        public void setPrograms(List<ProgramsBean> programs) {
            this.programs = programs;
        }

        /**
         * 一个节目，uuid 为频道 uuid，开始、结束时间单位为秒
         */
        public static class ProgramsBean implements Serializable {
            private String programId;
            private String programName;
            private String psId;
            private String uuid;
            /**
             * Values are in seconds, so multiply by 1000 before building a java.util.Date from
             * this or endTime.
             */
            private long startTime;
            private long endTime;
            /**
             * Each resolution holds its own poster list, so finding a poster by posterType means
             * searching across these entries.
             */
            private List<ResolutionBean> resolution;
            /**
             * Defaults to 0, so under the class comment's coding a program whose state was never
             * set reads as live.
             */
            private int state;
            /**
             * This flag is per program. The day-level flag in YstLiveDetailListData is a separate
             * field, and this class does not keep the two in step.
             */
            private boolean miracast;
            /**
             * Reuses the VGS play bill result type. Null means no play bill was attached, which
             * the play bill class comment ties to the program not being subscribable.
             */
            private YstTvLivePlayBillBean.ResultBean playBill;
            /**
             * The user's subscription for this program. This type must be Serializable too for the
             * program to serialize.
             */
            private YstTvUserProgram userProgram;

            public String getProgramId() {
                return programId;
            }

            public void setProgramId(String programId) {
                this.programId = programId;
            }

            public String getProgramName() {
                return programName;
            }

            public void setProgramName(String programName) {
                this.programName = programName;
            }

            public String getPsId() {
                return psId;
            }

            public void setPsId(String psId) {
                this.psId = psId;
            }

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public List<ResolutionBean> getResolution() {
                return resolution;
            }

            public void setResolution(List<ResolutionBean> resolution) {
                this.resolution = resolution;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public boolean isMiracast() {
                return miracast;
            }

            public void setMiracast(boolean miracast) {
                this.miracast = miracast;
            }

            public YstTvLivePlayBillBean.ResultBean getPlayBill() {
                return playBill;
            }

            public void setPlayBill(YstTvLivePlayBillBean.ResultBean playBill) {
                this.playBill = playBill;
            }

            public YstTvUserProgram getUserProgram() {
                return userProgram;
            }

            public void setUserProgram(YstTvUserProgram userProgram) {
                this.userProgram = userProgram;
            }

            public static class ResolutionBean implements Serializable {
                private List<PosterBean> poster;

                public List<PosterBean> getPoster() {
                    return poster;
                }

                public void setPoster(List<PosterBean> poster) {
                    this.poster = poster;
                }

                /**
                 * posterType 100 为节目海报，103 为频道台标
                 */
                public static class PosterBean implements Serializable {
                    private int posterType;
                    private String posterUrl;

                    public int getPosterType() {
                        return posterType;
                    }

                    public void setPosterType(int posterType) {
                        this.posterType = posterType;
                    }

                    public String getPosterUrl() {
                        return posterUrl;
                    }

                    public void setPosterUrl(String posterUrl) {
                        this.posterUrl = posterUrl;
                    }
                }
            }
        }
    }
}

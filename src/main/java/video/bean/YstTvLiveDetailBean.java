/*
 * Data holder for a live program detail response: a result code and one content entry. The content
 * entry holds the series id, name, description text and a poster list. It also holds a program
 * list entry attached by the screen rather than by the server, and it is Serializable along with
 * its poster class.
 */
package video.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 直播节目详情（lvps/psdetail），resultCode 为 "000" 表示成功
 */
public class YstTvLiveDetailBean {

    private String resultCode;
    /**
     * A single object, not a list; null until set.
     */
    private ContentBean content;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * 节目集详情；programBean 为界面带上的节目单条目，不来自接口
     */
    public static class ContentBean implements Serializable {
        private String psId;
        private String name;
        private String information;
        private List<PosterBean> poster;
        /**
         * Shares the program list bean's entry type. Because that type is Serializable, the entry
         * is written along with the content whenever the content is serialized.
         */
        private YstLiveDetailProgramListBean.ContentBean.ProgramsBean programBean;

        public String getPsId() {
            return psId;
        }

        public void setPsId(String psId) {
            this.psId = psId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInformation() {
            return information;
        }

        public void setInformation(String information) {
            this.information = information;
        }

        public List<PosterBean> getPoster() {
            return poster;
        }

        public void setPoster(List<PosterBean> poster) {
            this.poster = poster;
        }

        public YstLiveDetailProgramListBean.ContentBean.ProgramsBean getProgramBean() {
            return programBean;
        }

        public void setProgramBean(YstLiveDetailProgramListBean.ContentBean.ProgramsBean programBean) {
            this.programBean = programBean;
        }

        /**
         * posterType 100 为横版、101 为竖版
         */
        public static class PosterBean implements Serializable {
            /**
             * Defaults to 0, which is neither poster type named above, so an unset entry matches
             * no orientation. These codes differ from the program list's poster codes: here 100
             * and 101 are orientations, while there 100 and 103 mean program poster and channel
             * logo.
             */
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

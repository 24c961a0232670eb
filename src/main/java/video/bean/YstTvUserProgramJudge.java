/*
 * Typed reply of the judge call. Its data is a DataBean pairing a result string with the matching
 * reservation.
 */
package video.bean;

/**
 * Description :  标记判定当前节目是否已订阅
 */


public class YstTvUserProgramJudge extends YstTvJarvisBaseResult<YstTvUserProgramJudge.DataBean> {


    public static class DataBean {
        /**
         * result : false
         * userProgram : 订阅到的节目信息
         */

        private String result;
        private YstTvUserProgram userProgram;

        /**
         * result is text such as "false" in the sample rather than a boolean, so callers must
         * compare strings; userProgram is null whenever the reply omits it.
         */
        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public YstTvUserProgram getUserProgram() {
            return userProgram;
        }

        public void setUserProgram(YstTvUserProgram userProgram) {
            this.userProgram = userProgram;
        }
    }
}

/*
 * Data holder for a VGS live play bill response: a single result entry with the program set id,
 * description, update cycle and two poster addresses. The result entry is Serializable, so a
 * program list entry that holds it can be serialized.
 */
package video.bean;

import java.io.Serializable;

/**
 * Description : VGS 直播频道播放信息（live/base-play-bill），订阅直播节目前先查询；result 为空表示该节目不能订阅
 */
public class YstTvLivePlayBillBean {

    /**
     * Check for null before reading any field through it.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * 节目所属节目集、简介、更新周期与海报
     */
    public static class ResultBean implements Serializable {
        private String programSetId;
        private String desc;
        /**
         * Kept as text exactly as sent; nothing here turns it into a period or a date.
         */
        private String playCycle;
        private String vposter;
        private String hposter;

        public String getProgramSetId() {
            return programSetId;
        }

        public void setProgramSetId(String programSetId) {
            this.programSetId = programSetId;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPlayCycle() {
            return playCycle;
        }

        public void setPlayCycle(String playCycle) {
            this.playCycle = playCycle;
        }

        public String getVposter() {
            return vposter;
        }

        public void setVposter(String vposter) {
            this.vposter = vposter;
        }

        public String getHposter() {
            return hposter;
        }

        public void setHposter(String hposter) {
            this.hposter = hposter;
        }
    }
}

/*
 * Pairs the keyword k with its list of suggestion entries, each carrying one tip string. Both
 * fields are null until set, and the list is returned as held, not copied.
 */
package com.zalritix.common.bean;

import java.util.List;

/**
 * Search suggestions for the typed keyword k.
 */
public class SearchTipsBean {
    private String k;
    private List<HighLightTipsDTO> highLightTips;

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public List<HighLightTipsDTO> getHighLightTips() {
        return highLightTips;
    }

    public void setHighLightTips(List<HighLightTipsDTO> highLightTips) {
        this.highLightTips = highLightTips;
    }

    public static class HighLightTipsDTO {
        /**
         * The text of one suggestion; nothing here checks that it contains k.
         */
        private String tip;

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }
}

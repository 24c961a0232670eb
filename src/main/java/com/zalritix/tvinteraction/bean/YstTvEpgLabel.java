package com.zalritix.tvinteraction.bean;

import java.util.List;

/**
 * EPG answer to v5/label/getLabelList: the labels of a programme series. The selected flag is the
 * phone's own (which label tag is chosen).
 */
public class YstTvEpgLabel {
    private String resultCode;
    private String resultMessage;
    private List<ContentBean> content;

    public boolean isSuccess() {
        // Only "000" counts as success; a missing code is a failure.
        return "000".equals(resultCode);
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String labelId;
        private String labelName;
        /**
         * Java serialization and Gson's default settings leave transient fields out, so a parsed
         * or restored label starts unselected.
         */
        private transient boolean selected;

        public String getLabelId() {
            return labelId;
        }

        public String getLabelName() {
            return labelName;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

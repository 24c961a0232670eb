/*
 * Holds a flow response as plain beans: a result code and one YstDataBean with a flow id, a
 * desktop id, four colour strings and a list of topics that each carry only an id. Every accessor
 * reads or writes one field directly, and none of these classes implements Serializable.
 */
package com.zalritix.common.bean;

import java.util.List;

//dataflow model
public class YstFlowBean {

    private String resultCode;

    /**
     * Null until set. This is YstFlowBean.YstDataBean, unrelated to YstDesktopBean.YstDataBean
     * despite the shared simple name, so code using both must qualify one of them.
     */
    private YstDataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public YstDataBean getData() {
        return data;
    }

    public void setData(YstDataBean data) {
        this.data = data;
    }

    /**
     * Shares flowId, desktopId and four colour fields with YstDesktopBean's member YstFlowBean but
     * is a different type, so values move between them only by copying field by field.
     */
    public static class YstDataBean {
        private String flowId;
        private String desktopId;
        private String backgroundColor;
        private String topicTitleColor;
        private String contentTitleColor;
        private String contentSubTitleColor;

        /**
         * Null until set, and the setter keeps the caller's list reference as given.
         */
        private List<YstTopicBean> topics;

        public String getFlowId() {
            return flowId;
        }

        public void setFlowId(String flowId) {
            this.flowId = flowId;
        }

        public String getDesktopId() {
            return desktopId;
        }

        public void setDesktopId(String desktopId) {
            this.desktopId = desktopId;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public String getTopicTitleColor() {
            return topicTitleColor;
        }

        public void setTopicTitleColor(String topicTitleColor) {
            this.topicTitleColor = topicTitleColor;
        }

        public String getContentTitleColor() {
            return contentTitleColor;
        }

        public void setContentTitleColor(String contentTitleColor) {
            this.contentTitleColor = contentTitleColor;
        }

        public String getContentSubTitleColor() {
            return contentSubTitleColor;
        }

        public void setContentSubTitleColor(String contentSubTitleColor) {
            this.contentSubTitleColor = contentSubTitleColor;
        }

        public List<YstTopicBean> getTopics() {
            return topics;
        }

        public void setTopics(List<YstTopicBean> topics) {
            this.topics = topics;
        }

        /**
         * Carries only topicId.
         */
        public static class YstTopicBean {
            private String topicId;

            public String getTopicId() {
                return topicId;
            }

            public void setTopicId(String topicId) {
                this.topicId = topicId;
            }
        }
    }
}

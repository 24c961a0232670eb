/*
 * Holds a live group answer: a result code and one content object whose assortList gives the
 * channel groups, each with an int id, a name and an actionType string; content and the list stay
 * null until set.
 */
package com.zalritix.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Live channel groups (the live EPG assortment answer).
 */
public class YstLiveListBean {
    private String resultCode;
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
     * Unlike AssortListBean, neither this class nor the outer one implements Serializable, so Java
     * serialization can write single group entries but not the whole answer.
     */
    public static class ContentBean {
        private List<AssortListBean> assortList;

        public List<AssortListBean> getAssortList() {
            return assortList;
        }

        public void setAssortList(List<AssortListBean> assortList) {
            this.assortList = assortList;
        }

        /** One channel group, one tab each. */
        public static class AssortListBean implements Serializable {
            /**
             * This defaults to 0 when unset, so a 0 cannot tell a missing id from a real one.
             */
            private int assortId;
            private String assortName;
            private String actionType;

            public int getAssortId() {
                return assortId;
            }

            public void setAssortId(int assortId) {
                this.assortId = assortId;
            }

            public String getAssortName() {
                return assortName;
            }

            public void setAssortName(String assortName) {
                this.assortName = assortName;
            }

            public String getActionType() {
                return actionType;
            }

            public void setActionType(String actionType) {
                this.actionType = actionType;
            }
        }
    }
}

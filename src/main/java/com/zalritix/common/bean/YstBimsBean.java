/*
 * Holds a boot answer's result code and its configuration as a list of key/text pairs; finding one
 * setting means scanning the list for its key, and nothing here stops the same key from appearing
 * twice.
 */
package com.zalritix.common.bean;

import java.util.List;

/**
 * BIMS boot answer: the result code and the key/text pairs of the boot config.
 */
public class YstBimsBean {
    /**
     * Spelled all lower case, unlike the resultCode of the other answer beans.
     */
    private String resultcode;
    private List<SysconfigBean> sysconfig;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public List<SysconfigBean> getSysconfig() {
        return sysconfig;
    }

    public void setSysconfig(List<SysconfigBean> sysconfig) {
        this.sysconfig = sysconfig;
    }

    public static class SysconfigBean {
        private String key;
        private String text;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}

/*
 * Holds a configuration reply: a result code, the screen and account ids, and a list of key/text
 * settings. Values are read only through the getters; a setting is found by matching its key.
 */
package com.zalritix.videoplus.client.screensdk.bean;

import java.util.List;

/**
 * Reply of BIMS boot.json: the configuration as key/text pairs.
 */
public class BIMSBean {
    /**
     * The result code is kept as text, so callers compare it as a string.
     */
    private String resultcode;
    private String resultdesc;
    private String screenId;
    private String zalritixId;
    private List<SysconfigBean> sysconfig;

    public String getResultcode() {
        return resultcode;
    }

    public String getScreenId() {
        return screenId;
    }

    public String getZalritixId() {
        return zalritixId;
    }

    public List<SysconfigBean> getSysconfig() {
        return sysconfig;
    }

    /**
     * One configuration entry: its name in key and its value in text.
     */
    public static class SysconfigBean {
        private String key;
        private String text;

        public String getKey() {
            return key;
        }

        public String getText() {
            return text;
        }
    }
}

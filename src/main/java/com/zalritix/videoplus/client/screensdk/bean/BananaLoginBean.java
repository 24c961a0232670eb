/*
 * Holds a login reply: a result code and message, plus a nested DataBean with the broker host, app
 * key, sign, client id and topic list. It has no setters or constructor arguments, so callers only
 * read it.
 */
package com.zalritix.videoplus.client.screensdk.bean;

import java.util.List;

/**
 * Reply of Jarvis v1/login: the MQTT broker, credentials, client id and the topics of this user.
 */
public class BananaLoginBean {
    private String resultCode;
    private String resultMessage;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints only the code and message; data, including the sign and cid, never appears in
        // this text.
        return "BananaLoginBean{resultCode='" + resultCode + "', resultMessage='" + resultMessage + "'}";
    }

    public static class DataBean {
        private String host;
        private String appKey;
        private String sign;
        private String cid;
        private List<String> clientTopic;

        public String getHost() {
            return host;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getSign() {
            return sign;
        }

        public String getCid() {
            return cid;
        }

        public List<String> getClientTopic() {
            return clientTopic;
        }
    }
}

/*
 * Data holder for a message list response: a string result code and text alongside a list of
 * message entries. Each entry only stores what the server sent, plus a read flag that defaults to
 * false.
 */
package video.bean;

import java.util.List;

/**
 * Description : 消息列表，resultCode 为 "000" 表示成功
 */
public class YstMessageListBean {

    private String resultCode;
    private String message;
    /**
     * Null until set, so callers need a null check as well as an empty check.
     */
    private List<MessageData> data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<MessageData> getData() {
        return data;
    }

    public void setData(List<MessageData> data) {
        this.data = data;
    }

    /**
     * 一条消息：type 为 "system" 是系统消息
     */
    public static class MessageData {
        private String msgId;
        /**
         * Stored as sent; no constant or enum limits it to the value named above.
         */
        private String type;
        private String icon;
        private String posterUrl;
        private String text;
        /**
         * Kept as a String, not a Date, so a time has to be parsed before it can be compared or
         * shown as an age.
         */
        private String createTime;
        /**
         * Defaults to false, so a message whose flag was never set counts as unread.
         */
        private boolean hasRead;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public void setPosterUrl(String posterUrl) {
            this.posterUrl = posterUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public boolean isHasRead() {
            return hasRead;
        }

        public void setHasRead(boolean hasRead) {
            this.hasRead = hasRead;
        }
    }
}

/*
 * Serializable data holder for one chat-room message: an action name, its payload in the nested
 * ActionDataBean, a delay and a sequence id. The payload carries the channel, the playbill name
 * and time span, the message text, the topic, and the sender's id, icon and name. Every field is
 * reached only through plain accessors that store values as given, with no checks.
 */
package com.zalritix.tvinteraction.bean;

import java.io.Serializable;

public class YstChatRoomBean implements Serializable {
    /**
     * Names what the receiver should do with actionData; stored as given, and null when absent.
     */
    private String action;

    private ActionDataBean actionData;

    /**
     * Primitive int, so an absent value reads as 0, which cannot be told apart from an explicit
     * zero delay.
     */
    private int delayTime;

    private String sequenceId;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public ActionDataBean getActionData() {
        return actionData;
    }

    public void setActionData(ActionDataBean actionData) {
        this.actionData = actionData;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    /**
     * Must stay Serializable: Java serialization of the outer bean walks into actionData and would
     * throw NotSerializableException otherwise.
     */
    public static class ActionDataBean implements Serializable {
        private String channelUuid;

        private String msg;

        private String playType;

        /**
         * The three times are longs that default to 0, so an unset time reads as 0 rather than
         * null.
         */
        private long playbillEndTime;

        private String playbillName;

        private long playbillStartTime;

        private long timestamp;

        private String topic;

        /**
         * Sender identity fields; null until set, and the accessors fall back to no default.
         */
        private String uid;

        private String userIcon;

        private String username;

        public String getChannelUuid() {
            return channelUuid;
        }

        public void setChannelUuid(String channelUuid) {
            this.channelUuid = channelUuid;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getPlayType() {
            return playType;
        }

        public void setPlayType(String playType) {
            this.playType = playType;
        }

        public long getPlaybillEndTime() {
            return playbillEndTime;
        }

        public void setPlaybillEndTime(int playbillEndTime) {
            this.playbillEndTime = playbillEndTime;
        }

        public String getPlaybillName() {
            return playbillName;
        }

        public void setPlaybillName(String playbillName) {
            this.playbillName = playbillName;
        }

        public long getPlaybillStartTime() {
            return playbillStartTime;
        }

        public void setPlaybillStartTime(long playbillStartTime) {
            this.playbillStartTime = playbillStartTime;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}

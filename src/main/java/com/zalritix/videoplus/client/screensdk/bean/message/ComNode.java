/*
 * Identifies one end of a message by uid, jid, nickname, mac and topic. equals and hashCode use
 * only uid, jid and nickname, so two nodes that differ only in mac or topic are equal and hash
 * alike. toString shows topic but not mac.
 */
package com.zalritix.videoplus.client.screensdk.bean.message;

public class ComNode {

    private String uid;

    private String jid;

    private String nickname;

    private String mac;

    private String topic;

    public String getUid() {
        return this.uid;
    }

    public String getJid() {
        return this.jid;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Sets only jid; uid, nickname, mac and topic stay null until their setters run.
     */
    public ComNode(String jid) {
        this.jid = jid;
    }
    public ComNode() {}

    public String getMac() {
        return this.mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getTopic() {
        return this.topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    protected boolean canEqual(Object obj) {
        return obj instanceof ComNode;
    }

    /**
     * Uses an exact class match, and a null field matches only null. Mac and topic are not
     * compared, so changing them never changes equality.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        ComNode comNode = (ComNode) o;
        if (this.uid != null ? !this.uid.equals(comNode.uid) : comNode.uid != null) {
            return false;
        }
        if (this.jid != null ? !this.jid.equals(comNode.jid) : comNode.jid != null) {
            return false;
        }
        if (this.nickname != null) {
            return this.nickname.equals(comNode.nickname);
        }
        return comNode.nickname == null;
    }

    /**
     * Same three fields as equals, in the same order. For example, uid and nickname null with jid
     * "x" gives 31 * (0 * 31 + "x".hashCode()).
     */
    public int hashCode() {
        int result = this.uid != null ? this.uid.hashCode() : 0;
        result = 31 * result + (this.jid != null ? this.jid.hashCode() : 0);
        result = 31 * result + (this.nickname != null ? this.nickname.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "ComNode(uid=" + getUid() + ", jid=" + getJid() + ", nickname=" + getNickname() + ", topic=" + getTopic() + ")";
    }
}

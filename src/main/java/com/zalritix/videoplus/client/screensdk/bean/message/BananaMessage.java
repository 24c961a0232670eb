/*
 * Models one message: a sender node, an array of recipient nodes, integer type and persistence
 * values, a subject, a Gson JsonElement body and a map of string extensions. equals, hashCode and
 * toString all work on the same seven fields. Recipients are compared, hashed and printed through
 * the Arrays helpers, so the array's contents count rather than its identity.
 */
package com.zalritix.videoplus.client.screensdk.bean.message;

import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.Map;

public class BananaMessage {

    private ComNode from;

    private ComNode[] to;

    private int type;

    private int persistent;

    private String subject;

    /**
     * Body kept as a Gson tree. Gson's element classes compare by content, so equal JSON bodies
     * make equal messages.
     */
    private JsonElement content;

    private Map<String, String> extensions;

    public ComNode getFrom() {
        return this.from;
    }

    public ComNode[] getTo() {
        return this.to;
    }

    public int getType() {
        return this.type;
    }

    public int getPersistent() {
        return this.persistent;
    }

    public String getSubject() {
        return this.subject;
    }

    public JsonElement getContent() {
        return this.content;
    }

    public Map<String, String> getExtensions() {
        return this.extensions;
    }

    public void setFrom(ComNode from) {
        this.from = from;
    }

    public void setTo(ComNode[] to) {
        this.to = to;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPersistent(int persistent) {
        this.persistent = persistent;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setContent(JsonElement content) {
        this.content = content;
    }

    public void setExtensions(Map<String, String> extensions) {
        this.extensions = extensions;
    }

    /**
     * The getClass check means an instance of a subclass never equals a BananaMessage. For each
     * nullable field, two nulls match, while null against non-null does not.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        BananaMessage message = (BananaMessage) o;
        if (this.type != message.type) {
            return false;
        }
        if (this.persistent != message.persistent) {
            return false;
        }
        if (this.from != null ? !this.from.equals(message.from) : message.from != null) {
            return false;
        }
        // Arrays.equals treats two null arrays as equal and otherwise compares element by element
        // with ComNode.equals. That method ignores mac and topic.
        if (!Arrays.equals(this.to, message.to)) {
            return false;
        }
        if (this.subject != null ? !this.subject.equals(message.subject) : message.subject != null) {
            return false;
        }
        if (this.content != null ? !this.content.equals(message.content) : message.content != null) {
            return false;
        }
        if (this.extensions != null) {
            return this.extensions.equals(message.extensions);
        }
        return message.extensions == null;
    }

    /**
     * Folds the same fields as equals, with a multiplier of 31, so equal messages hash equally.
     * For example, type 2 with every other field null or 0 gives 2, then 62, 1922, 59582 and
     * finally 1847042. A message with every field null or 0 hashes to 0.
     */
    public int hashCode() {
        int result = this.from != null ? this.from.hashCode() : 0;
        result = 31 * result + Arrays.hashCode(this.to);
        result = 31 * result + this.type;
        result = 31 * result + this.persistent;
        result = 31 * result + (this.subject != null ? this.subject.hashCode() : 0);
        result = 31 * result + (this.content != null ? this.content.hashCode() : 0);
        result = 31 * result + (this.extensions != null ? this.extensions.hashCode() : 0);
        return result;
    }

    public String toString() {
        // deepToString prints each recipient through ComNode.toString. The label reads "Message(",
        // not the class name.
        return "Message(from=" + getFrom() + ", to=" + Arrays.deepToString(getTo()) + ", type=" + getType() + ", persistent=" + getPersistent() + ", subject=" + getSubject() + ", content=" + getContent() + ", extensions=" + getExtensions() + ")";
    }
}

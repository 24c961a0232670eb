/*
 * Wraps one JSON message and decides its direction from the payload: a "did" member marks a
 * received message whose targets come from "dest", and any other message counts as outgoing, with
 * targets from "dests". Delivery state, retry count and ack are plain fields that callers set
 * after construction. The retained and QoS setters call checkMutable, so they throw once the
 * protected mutable flag has been cleared.
 */
package com.zalritix.banana.engine;

import org.json.JSONArray;
import org.json.JSONObject;

public class YstMessage {
    private JSONObject data;
    private boolean mutable = true;
    private JSONArray destId;
    private int qos = 0;
    private boolean retained = false;
    private boolean dup = false;
    private String msgs;
    private String messageId;
    private String src;
    private boolean isDeliveryComplete = false;
    private long generatedTime;
    private int hasRetryCount = 0;

    public void setDeliveryComplete(boolean isDeliveryComplete) {
        this.isDeliveryComplete = isDeliveryComplete;
    }

    public boolean getDeliveryComplete() {
        return isDeliveryComplete;
    }

    public void setGeneratedTime(long generatedTime) {
        this.generatedTime = generatedTime;
    }

    public long getGeneratedTime() {
        return generatedTime;
    }

    public void setRetryCount(int hasRetryCount) {
        this.hasRetryCount = hasRetryCount;
    }

    public int getRetryCount() {
        return hasRetryCount;
    }

    /**
     * Missing members take the org.json defaults: "" for id, msg and src, 0 for qos and null for
     * the destination array. generatedTime records when the object was built, not when it was
     * sent.
     */
    public YstMessage(JSONObject data) {
        this.data = data;
        if (data.has("did")) {
            this.deliveryId = data.optString("did");
            this.isSend = false;
            this.destId = data.optJSONArray("dest");
        } else {
            this.isSend = true;
            this.destId = data.optJSONArray("dests");
        }
        this.messageId = data.optString("id");
        this.qos = data.optInt("qos");
        this.msgs = data.optString("msg");
        this.src = data.optString("src");
        this.generatedTime = System.currentTimeMillis();
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * Only the levels 0, 1 and 2 pass; any other value throws IllegalArgumentException.
     */
    public static void validateQos(int qos) {
        if ((qos < 0) || (qos > 2))
            throw new IllegalArgumentException();
    }

    public boolean isRetained() {
        return retained;
    }

    public void setRetained(boolean retained) {
        checkMutable();
        this.retained = retained;
    }

    public int getQos() {
        return this.qos;
    }

    public void setQos(int qos) {
        checkMutable();
        // checkMutable runs first, so a frozen message throws IllegalStateException even when the
        // level is valid.
        validateQos(qos);
        this.qos = qos;
    }

    @Override
    public String toString() {
        // Returns only the "msg" text, not the whole JSON, so the result is empty when that member
        // is missing.
        return msgs;
    }

    protected void setMutable(boolean mutable) {
        this.mutable = mutable;
    }

    protected void checkMutable() throws IllegalStateException {
        if (mutable == false)
            throw new IllegalStateException();
    }

    protected void setDuplicate(boolean dup) {
        this.dup = dup;
    }

    public boolean isDuplicate() {
        return dup;
    }

    public void setId(String messageId) {
        this.messageId = messageId;
    }

    public String getId() {
        return messageId;
    }

    /**
     * Set only for received messages, that is, payloads that carry "did"; for outgoing messages it
     * stays null.
     */
    private String deliveryId;

    public String getDeliveryId() {
        return deliveryId;
    }

    private boolean isSend = true;

    public String getSrc() {
        return src;
    }

    private int ack = 0;

    public int getAck() {
        return ack;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public JSONArray getDestId() {
        return destId;
    }
}

/*
 * Wraps a BananaMessage as actionData in an outer envelope that also carries a sequence id, a TTS
 * flag and type, and two id strings. Version starts as "1.0" and action as "XMPP". The two ids
 * start as empty strings, so their getters return "" rather than null until they are set.
 */
package com.zalritix.videoplus.client.screensdk.bean.message;

public class BananaJarvisMessage {
    /**
     * These defaults mean a freshly built envelope already carries "1.0" and "XMPP" unless a
     * setter overwrites them.
     */
    private String version = "1.0";
    private String action = "XMPP";
    private String sequenceId;
    private int ttsType;
    private boolean tts;
    private BananaMessage actionData;
    /**
     * Field names are capitalized. The setters below assign them directly, because the lower-case
     * parameter names do not shadow them.
     */
    private String JarvisID = "";
    private String BananaID = "";

    public String getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    public int getTtsType() {
        return ttsType;
    }

    public void setTtsType(int ttsType) {
        this.ttsType = ttsType;
    }

    public boolean isTts() {
        return tts;
    }

    public void setTts(boolean tts) {
        this.tts = tts;
    }

    public BananaMessage getActionData() {
        return actionData;
    }

    public void setActionData(BananaMessage actionData) {
        this.actionData = actionData;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getJarvisID() {
        return JarvisID;
    }

    public void setJarvisID(String jarvisID) {
        JarvisID = jarvisID;
    }

    public String getBananaID() {
        return BananaID;
    }

    public void setBananaID(String bananaID) {
        BananaID = bananaID;
    }
}

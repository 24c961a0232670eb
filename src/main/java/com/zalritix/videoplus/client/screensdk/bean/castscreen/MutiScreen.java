/*
 * Mutable description of one track for the TV: an action, its name, the media url, a cover image
 * url and a playback position. Callers fill it through setters before sending.
 */
package com.zalritix.videoplus.client.screensdk.bean.castscreen;

/**
 * Multi-screen interaction (command 10602, music played in step on phone and TV): sent to the TV as
 * JSON.
 */
public class MutiScreen {
    private String action;
    private String name;
    private String url;
    private String cover;
    /**
     * A long with no unit fixed here; sender and TV must agree on it.
     */
    private long progress;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}

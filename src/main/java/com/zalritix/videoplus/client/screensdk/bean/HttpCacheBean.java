/*
 * Mutable holder for one cached reply, with the url and params that identify it, the stored body,
 * and when it was stored.
 */
package com.zalritix.videoplus.client.screensdk.bean;

/**
 * A cached response body, keyed by request url and body.
 */
public class HttpCacheBean {
    private String url;
    /**
     * The request body half of the cache key, so two calls to one url with different bodies get
     * separate entries.
     */
    private String params;
    private String body;
    private long updateTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}

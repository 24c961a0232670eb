/*
 * Holds the parts of one HTTP request and assembles its URL. The connection utility reads the URL,
 * method, header and body from it on each attempt.
 */
package com.zendarel.mgsv.sdk.download.network;

import java.util.Map;

public class MGSVDownloadHttpRequest {
    private String host;
    private String method;
    private MGSVDownloadHeader header;
    private String body;
    private Map<String, String> params;

    /**
     * Defaults to GET, with a fresh header, no query parameters and an empty body.
     */
    public MGSVDownloadHttpRequest(String host) {
        this.host = host;
        this.method = "GET";
        this.header = new MGSVDownloadHeader();
        this.params = null;
        this.body = "";
    }

    public MGSVDownloadHttpRequest(String host, String method, MGSVDownloadHeader header, Map<String,
            String> params, String body) {
        this.host = host;
        this.method = method;
        this.header = header;
        this.params = params;
        this.body = body;
    }

    /**
     * Appends params as a query string in the map's iteration order, without URL-encoding. For
     * example, host h with {a=1, b=2} gives h?a=1&b=2. A null or empty map leaves the host
     * unchanged.
     */
    public String getUrl() {
        StringBuilder url = new StringBuilder(host);
        if(!MGSVDownloadCollectionUtil.isEmptyMap(params)) {
            url.append("?");
            int index = 0;
            for (String key :params.keySet()
            ) {
                if(index != 0) {
                    url.append("&");
                }
                url.append(key).append("=").append(params.get(key));
                index++;
            }
        }
        // Removes every newline, including any inside parameter values, and trims outer whitespace
        // from the finished URL.
        return url.toString().replaceAll("\n","").trim();
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public MGSVDownloadHeader getHeader(){
        return this.header;
    }
    public void setHeader(MGSVDownloadHeader header) {
        this.header = header;
    }

    public String getBody(){
        return this.body;
    }
    public void setBody(String body) {
        this.body = body;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}

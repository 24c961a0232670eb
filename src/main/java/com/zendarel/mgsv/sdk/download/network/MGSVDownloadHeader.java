/*
 * Holds a mutable header map and a Content-Type that starts as application/json.
 */
package com.zendarel.mgsv.sdk.download.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers of a download-SDK request: the header table and the Content-Type.
 */
public class MGSVDownloadHeader {
    private Map<String, String> headerParams = new HashMap<String, String>();
    private String contentType = "application/json";

    /**
     * Returns the live map, so headers added to it stay with this object.
     */
    public Map<String, String> getHeaderParams() {
        return headerParams;
    }

    public void setHeaderParams(Map<String, String> headerParams) {
        // Null is replaced by an empty map, so getHeaderParams never returns null.
        this.headerParams = headerParams == null ? new HashMap<String, String>() : headerParams;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}

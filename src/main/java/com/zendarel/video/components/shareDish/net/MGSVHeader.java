/*
 * Request header settings: a map of header parameters and a content type that defaults to
 * "application/json".
 */
package com.zendarel.video.components.shareDish.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求头：头参数表和 Content-Type
 */
public class MGSVHeader {

	private Map<String, String> headerParams = new HashMap<>();
	private String contentType = "application/json";

	public Map<String, String> getHeaderParams() {
		return headerParams;
	}

	public void setHeaderParams(Map<String, String> headerParams) {
		// A null map is replaced by an empty one, so getHeaderParams never returns null.
		this.headerParams = headerParams == null ? new HashMap<String, String>() : headerParams;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}

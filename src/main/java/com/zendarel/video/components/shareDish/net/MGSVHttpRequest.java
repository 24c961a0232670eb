/*
 * Holds the pieces of one HTTP request (host, method, header, query parameters and body) and
 * assembles the final URL that MGSVHttpConnectionUtil connects to.
 */
package com.zendarel.video.components.shareDish.net;

import java.util.Map;

public class MGSVHttpRequest {
	
	private String host;
	private Map<String, String > params;
	private String method;
	private MGSVHeader header;
	private String body;
	
	/**
	 * Defaults to a GET with an empty MGSVHeader, no parameters and an empty body.
	 */
	public MGSVHttpRequest(String host) {
		this.host = host;
		this.method = "GET";
		this.header = new MGSVHeader();
		this.params = null;
		this.body = "";
	}

	public MGSVHttpRequest(String host, String method, MGSVHeader header, Map<String, String> params, String body) {
		this.host = host;
		this.method = method;
		this.header = header;
		this.params = params;
		this.body = body;
	}
	
	public String getUrl(){
		StringBuilder sb = new StringBuilder(host);
		if(!MGSVCollectionUtil.isEmptyMap(params)){
			sb.append("?");
			int index = 0; 
			for(String key: params.keySet()){
				if(index!=0){
					sb.append("&");
				}
				sb.append(key);
				sb.append("=");
				sb.append(params.get(key));
				index++;
			}
		}
		// Newlines anywhere in the result are removed and outer whitespace trimmed.
		return sb.toString().replaceAll("\n", "").trim();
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

	public MGSVHeader getHeader() {
		return header;
	}

	public void setHeader(MGSVHeader header) {
		this.header = header;
	}

	public String getBody() {
		return body;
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

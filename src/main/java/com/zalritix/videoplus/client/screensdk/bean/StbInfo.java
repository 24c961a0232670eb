/*
 * Holds a uid and an STBInfo string; the setter's parameter differs from the field only in case,
 * so the bare assignment writes the field.
 */
package com.zalritix.videoplus.client.screensdk.bean;

public class StbInfo {

	private String uid;
	private String STBInfo;
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getSTBInfo() {
		return STBInfo;
	}
	public void setSTBInfo(String sTBInfo) {
		STBInfo = sTBInfo;
	}
	
	
	@Override
	public String toString() {
		return "StbInfo{uid='" + uid + "', STBInfo='" + STBInfo + "'}";
	}
	
	
	
}

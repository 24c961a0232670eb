/*
 * Holds the fields of a click response parsed from JSON: ret at the top level, and dstlink and
 * clickid inside the "data" object.
 */
package com.zendarel.utils.guangdiantong;

import com.zendarel.utils.CatchLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GDTClickResponse {

	public int ret;

	public String dstlink;

	public String clickid;

    private static final String TAG="GDTClickResponse";
	public GDTClickResponse() {
	}

	/**
	 * Fields keep their earlier values when the text is not valid JSON, and dstlink and clickid
	 * keep theirs when there is no "data" object.
	 */
	public void parseData(String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			this.ret = jsonObj.optInt("ret");
			JSONObject bodyObj = jsonObj.optJSONObject("data");
			if (bodyObj != null) {
				this.dstlink = bodyObj.optString("dstlink");
				this.clickid = bodyObj.optString("clickid");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			CatchLog.sendLog(1, TAG+e.getMessage(), null);
		}
	}
}

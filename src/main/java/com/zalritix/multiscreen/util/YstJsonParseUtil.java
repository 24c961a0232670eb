package com.zalritix.multiscreen.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the dictation result the speech recogniser returns: words ("ws"), each with candidate
 * words ("cw"), of which the first ("w") is taken.
 */
public class YstJsonParseUtil {

    /**
     * Returns "" for null input or for JSON without "ws". On malformed JSON it logs the error and
     * returns whatever words were joined before the failure.
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        if (json == null) {
            return "";
        }
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.optJSONArray("ws");
            if (words == null) {
                return "";
            }
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).optJSONArray("cw");
                // A word without candidates adds nothing instead of ending the parse.
                if (items != null && items.length() > 0) {
                    ret.append(items.getJSONObject(0).optString("w"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}

/*
 * Prints one SQM event map to the log as a block framed by start and end lines that carry the
 * event code. Each entry becomes a "[ key ] = [ value ]" line, except the "type" entry, which
 * supplies the code; entries whose key looks like a time also get a formatted date line.
 */
package com.ixvevik.player.sqm.util;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;
import com.ixvevik.player.sqm.constants.SqmKeys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class SqmEventLogger {
    
    private static final String TAG = "MGSqmCollection-MGSQMTEST";
    private static final String TIME_KEY_SUFFIX = "Time";
    private static final String TIME_KEY = "TIME";
    private static final String START_SUFFIX = "_START";
    private static final String END_SUFFIX = "_END";
    private static final String TYPE_KEY = "type";
    
    private static String formatTime(long timestamp) {
        // Zero or negative timestamps print as "00" rather than as a date near the epoch.
        if (timestamp <= 0) {
            return "00";
        }
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS z", Locale.getDefault());
        return sdf.format(date);
    }
    
    public static void logEvent(Map<String, String> params) {
        StringBuilder logBuilder = new StringBuilder();
        String eventCode = "";
        
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            
            // Matched case-insensitively, so "Type" or "TYPE" also becomes the event code; with no
            // such key the code stays empty.
            if (key.equalsIgnoreCase(TYPE_KEY)) {
                eventCode = value;
            } else {
                logBuilder.append("[ " + key + " ] = [ " + value + " ]\n");
            }
            
            // Substring markers: for example "MG_MSG_STUCK_END" matches "_END"; the four exact
            // keys below are excluded.
            if (key.contains(TIME_KEY) || key.contains(TIME_KEY_SUFFIX) 
                    || key.contains(START_SUFFIX) || key.contains(END_SUFFIX)
                    || key.contains("Begin") || key.contains("End")) {
                if (!key.equals(SqmKeys.KEY_MG_MSG_FFRAME_TIME) 
                        && !key.equals(SqmKeys.KEY_MG_MSG_AVDIFF_START_VALUE) 
                        && !key.equals(SqmKeys.KEY_MG_MSG_AVDIFF_END_VALUE) 
                        && !key.equals(SqmKeys.KEY_MG_MSG_AVDIFF_END_REASON)) {
                    // The value must be decimal long text; null or other text makes Long.valueOf
                    // throw NumberFormatException, and nothing is logged.
                    String formattedTime = formatTime(Long.valueOf(value));
                    logBuilder.append("[ 日期 ] = [ " + formattedTime + " ]\n");
                }
            }
        }
        
        MGLog.i(TAG, "============================<<-----Event Code(" + eventCode + ")----->>==============开始========================");
        MGLog.i(TAG, logBuilder.toString());
        MGLog.i(TAG, "============================<<-----Event Code(" + eventCode + ")----->>==============结束========================");
    }
}

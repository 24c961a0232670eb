/*
 * Sends search analytics events: each method puts its arguments into a key-value map, either
 * through YstPageExposePropsBean or directly, and passes it with the event id to
 * ZalritixClickAgent.eventTrack. Callers reach it through one lazily created shared instance.
 */
package com.zalritix.videosdk.ui.util;

import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.statistcs.YstPageExposePropsBean;

import java.util.HashMap;
import java.util.Map;

public class YstStatisticsManager {
    public static YstStatisticsManager mInstance;
    private static final String TAG = "YstStatisticsManager";
    /**
     * Each direct-map method replaces this with a new map, so keys from one event never carry into
     * the next.
     */
    private Map<String, Object> data = new HashMap<String, Object>();

    public static YstStatisticsManager getInstance() {
        // The first call creates the instance and later calls return that same one.
        if (mInstance == null) {
            mInstance = new YstStatisticsManager();
        }
        return mInstance;
    }

    public void SearchStatistics(String event_id, String from, String widget_id, String type, String time) {
        YstPageExposePropsBean bean = new YstPageExposePropsBean();
        bean.setFrom(from);
        bean.setWidgetId(widget_id);
        bean.setType(type);
        ZalritixClickAgent.eventTrack(event_id, bean.buildSearchMap());
    }

    public void SearchStatistics(String event_id, String search_word, String get_model, String from) {
        data = new HashMap<String, Object>();
        data.put("key", search_word);
        data.put("input_model", get_model);
        // The caller's from value is sent under the "sid" key.
        data.put("sid", from);
        ZalritixClickAgent.eventTrack(event_id, data);
    }

    public void SearchStatistics_Searchcw(String event_id, String search_word, String search_key, String isNull, String position) {
        data = new HashMap<String, Object>();
        data.put("key", search_word);
        data.put("key_source", search_key);
        data.put("is_empty", isNull);
        data.put("sid", position);
        ZalritixClickAgent.eventTrack(event_id, data);
    }


    public void SearchStatistics(String event_id, int isNull, String type) {
        data = new HashMap<String, Object>();
        data.put("type", type);
        // Here is_empty is sent as a boxed Integer, while the five-argument method sends it as a
        // String.
        data.put("is_empty", isNull);
        ZalritixClickAgent.eventTrack(event_id, data);
    }
}

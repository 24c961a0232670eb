/*
 * Holds one event: its page, its name, its creation time and an ordered list of parameters. It
 * serializes them as a JSON object with the keys PAGE, EVENT, TIME and PARAMS.
 */
package com.zendarel.uem.statistics.event.pre.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An event as the uem store keeps it: its page, name, time and parameters, as JSON.
 */
public class Action {
    private final String page;
    private final String name;
    private final long time;
    private final List<ActionData> data = new ArrayList<ActionData>();

    public Action(String page, String name) {
        this.page = page;
        this.name = name;
        // The time is stamped when the object is constructed, in epoch milliseconds, not when
        // toJson runs.
        this.time = System.currentTimeMillis();
    }

    public void addActionData(ActionData actionData) {
        data.add(actionData);
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        // A JSONException, for example from a null parameter key, stops the filling, and the
        // partly built object is still returned.
        try {
            json.put("PAGE", page);
            json.put("EVENT", name);
            json.put("TIME", time);
            JSONObject params = new JSONObject();
            for (ActionData d : data) {
                // A later parameter with the same key overwrites an earlier one, and a null value
                // leaves the key out.
                params.put(d.key, d.value);
            }
            json.put("PARAMS", params);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}

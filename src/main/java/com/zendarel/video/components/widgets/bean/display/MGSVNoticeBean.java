/*
 * Holds the display data of one notice, filled from a JSON object by the constructor or by a later
 * transform call, which overwrites every field. The action object is left out of default
 * serialization and travels as JSON text through writeObject and readObject, since org.json's
 * JSONObject is not Serializable.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;

import org.json.JSONObject;

public class MGSVNoticeBean implements Serializable {
    private String id;
    private String activatedTextColor;
    private String defaultTextColor;
    private String icon;
    private String title;
    private boolean visible;//是否显示
    /**
     * Rebuilt from its JSON text in readObject; a null action stays null across serialization.
     */
    private transient JSONObject action;

    public MGSVNoticeBean(JSONObject jsonObject) {
        transform(jsonObject);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public JSONObject getAction() {
        return action;
    }

    public void setAction(JSONObject action) {
        this.action = action;
    }

    public String getActivatedTextColor() {
        return activatedTextColor;
    }

    public void setActivatedTextColor(String activatedTextColor) {
        this.activatedTextColor = activatedTextColor;
    }

    public String getDefaultTextColor() {
        return defaultTextColor;
    }

    public void setDefaultTextColor(String defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Relies on the org.json opt accessors, which return defaults rather than throw: a missing
     * string key gives an empty string, a missing or non-boolean visible gives false, and a
     * missing or non-object action gives null. Example: {"title":"News","visible":"true"} yields
     * title News, visible true, and empty colors, icon and id.
     */
    public void transform(JSONObject jsonObject) {
        activatedTextColor = jsonObject.optString("activatedTextColor") == null ? "" : jsonObject.optString("activatedTextColor");
        defaultTextColor = jsonObject.optString("defaultTextColor") == null ? "" : jsonObject.optString("defaultTextColor");
        icon = jsonObject.optString("icon") == null ? "" : jsonObject.optString("icon");
        title = jsonObject.optString("title") == null ? "" : jsonObject.optString("title");
        visible = jsonObject.optString("visible") == null ? false : jsonObject.optBoolean("visible");
        id = jsonObject.optString("id") == null ? "" : jsonObject.optString("id");
        action = jsonObject.optJSONObject("action") == null ? null : jsonObject.optJSONObject("action");
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Default fields go first, then the action string or null; readObject reads in the same
        // order, so the two methods must change together.
        out.defaultWriteObject();
        out.writeObject(action == null ? null : action.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String actionJson = (String) in.readObject();
        try {
            action = actionJson == null ? null : new JSONObject(actionJson);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

}

package com.zendarel.bussiness;

import android.content.Context;
import android.util.ArrayMap;

import com.zendarel.param.AdParam;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * What every ad request has in common: its parameters (strings, and int or string arrays that go
 * into the request body as JSON arrays), the request body being built, its timeout and its
 * timestamp.
 */
public abstract class BaseAd {
    /** Replaces the server's answer in debug builds when not empty. */
    public static String testData = "";

    protected Context mContext;
    protected AdParam mParams;
    protected String mAdUnitId = "";
    /** The request body of the current request, filled by RequestData.packData and the ad's own keys. */
    protected JSONObject requestJson;
    /** The body that was sent, for the request log. */
    protected JSONObject requestData;
    protected long requestStartDate;
    /** Milliseconds. */
    protected long mTimeout;

    private Map<String, int[]> mArrayParams = null;
    private ArrayMap<String, String[]> mStrArrayParams = null;

    /**
     * mParams is not set here; subclasses must assign it before the String parameter methods are
     * used.
     */
    public BaseAd(Context context, String adUnitId) {
        this.mContext = context;
        this.mAdUnitId = adUnitId;
        this.mTimeout = getDefaultTime();
    }

    /** The request timeout before setTimeout is called, in milliseconds. */
    public int getDefaultTime() {
        // 3000 ms, which is 3 seconds.
        return 3000;
    }

    public void setTimeout(long timeout) {
        mTimeout = timeout;
    }

    public void setParameter(String key, String value) {
        mParams.setParameter(key, value);
    }

    public String getParameter(String key) {
        return mParams.getParameter(key);
    }

    public void removeParameter(String key) {
        mParams.removeParameter(key);
    }

    /** Null or empty values are ignored; a repeated key replaces the earlier array. */
    public void setParameter(String key, int... value) {
        if (value == null || value.length <= 0) {
            return;
        }
        if (mArrayParams == null) {
            mArrayParams = new ArrayMap<String, int[]>();
        }
        mArrayParams.put(key, value);
    }

    /**
     * Same rules as the int form: null or empty values are ignored, and a repeated key replaces
     * the earlier array.
     */
    public void setParameter(String key, String... value) {
        if (value == null || value.length <= 0) {
            return;
        }
        if (mStrArrayParams == null) {
            mStrArrayParams = new ArrayMap<String, String[]>();
        }
        mStrArrayParams.put(key, value);
    }

    /** Current time in whole seconds. */
    protected String getTS() {
        // Truncated, not rounded: 12345 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Writes each int array under its key as a JSON array, overwriting a key that body already
     * holds.
     */
    protected void packArrayParams(JSONObject body) {
        if (mArrayParams == null || mArrayParams.size() <= 0) {
            return;
        }
        for (String key : mArrayParams.keySet()) {
            int[] value = mArrayParams.get(key);
            if (value == null || value.length <= 0) {
                continue;
            }
            JSONArray array = new JSONArray();
            for (int v : value) {
                array.put(v);
            }
            try {
                // Only a null key makes put throw; that key is then logged and skipped, and the
                // other keys are still written.
                body.put(key, array);
            } catch (JSONException e) {
                Logger.e_dev("Ad_Android_SDK", e.getMessage());
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            }
        }
    }

    /**
     * Same as packArrayParams, but for the String arrays.
     */
    protected void packStrArrayParams(JSONObject body) {
        if (mStrArrayParams == null || mStrArrayParams.size() <= 0) {
            return;
        }
        for (String key : mStrArrayParams.keySet()) {
            String[] value = mStrArrayParams.get(key);
            if (value == null || value.length <= 0) {
                continue;
            }
            JSONArray array = new JSONArray();
            for (String v : value) {
                array.put(v);
            }
            try {
                body.put(key, array);
            } catch (JSONException e) {
                Logger.e_dev("Ad_Android_SDK", e.getMessage());
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            }
        }
    }
}

package com.zendarel;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Result of a video ad request: the ads, an error, or the unit's time slots.
 */
public interface MIGUVideoAdListener {
    void onAdLoaded(ArrayList<MIGUVideoAdDataRef> adData);

    void onAdFailed(MIGUAdError error);

    /**
     * Delivers the unit's time slots instead of ads, as MIGUCornerAdListener does.
     */
    void onAdLoadedTimeslots(JSONArray timeslots);
}

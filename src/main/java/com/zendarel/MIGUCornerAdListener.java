package com.zendarel;

import com.zendarel.bussiness.cornerad.MIGUCornerAdDataRef;

import org.json.JSONArray;

import java.util.List;

/**
 * Result of a corner ad request: the ads, an error, or the unit's time slots.
 */
public interface MIGUCornerAdListener {
    void onAdLoaded(List<MIGUCornerAdDataRef> adData);

    void onAdFailed(MIGUAdError error);

    /**
     * Delivers the unit's time slots as a JSON array instead of ads.
     */
    void onAdLoadedTimeslots(JSONArray timeslots);
}

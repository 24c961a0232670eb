package com.ixvevik.player.sqm;

import java.util.Map;

/**
 * An app's listener for the player's quality (SQM) events, registered through MGSqm.
 */
public interface IMGSqmListener {
    /**
     * Keys and values are both strings; any number in an event has to be parsed from text.
     */
    void handleSQMEvent(Map<String, String> event);
}

/*
 * Holds media type names and key prefixes, adding them to the constants inherited from SqmKeys so
 * both sets are reachable through this one class.
 */
package com.ixvevik.player.report;

import com.ixvevik.player.sqm.constants.SqmKeys;

public final class MediaTypes extends SqmKeys {

    // Type definition
    public static final String TYPE_VIDEO = "Video";
    public static final String TYPE_AUDIO = "Audio";
    public static final String TYPE_AV = "AV";

    // Prefix
    public static final String PREFIX_AV = "AV_";
    public static final String PREFIX_A = "A_";
    public static final String TYPE_SUBTITLE = "S";
}

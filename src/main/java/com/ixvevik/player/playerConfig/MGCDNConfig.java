/*
 * Holds CDN settings in public fields that start null; toString reports only cdnDomain.
 */
package com.ixvevik.player.playerConfig;

import java.util.Map;

public class MGCDNConfig {
    public Map cdnDomain = null;
    public String hostname = null;
    public String cdnList = null;

    protected MGCDNConfig() {
    }

    public String toString() {
        return "cdnDomain=" + cdnDomain + "\n";
    }
}

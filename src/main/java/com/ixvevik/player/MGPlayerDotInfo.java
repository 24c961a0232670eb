/*
 * Mutable pair of begin and end times in milliseconds. set assigns both and returns this, so calls
 * can be chained.
 */
package com.ixvevik.player;

public class MGPlayerDotInfo {
    public long beginInMs;
    public long endInMs;
    public MGPlayerDotInfo() {
    }
    public MGPlayerDotInfo set(long beginInMs, long endInMs) {
        this.beginInMs = beginInMs;
        this.endInMs = endInMs;
        return this;
    }
}

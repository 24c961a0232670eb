/*
 * Stand-in for org.fourthline.cling.support.model.PositionInfo (cling, the UPnP library), which the
 * registry does not serve: the result of GetPositionInfo; times are "H+:MM:SS[.F+]" strings.
 */
package org.fourthline.cling.support.model;

public class PositionInfo {

    private final long track;
    private final String trackDuration;
    private final String trackMetaData;
    private final String trackURI;
    private final String relTime;
    private final String absTime;

    public PositionInfo(long track, String trackDuration, String trackMetaData, String trackURI, String relTime,
            String absTime) {
        this.track = track;
        this.trackDuration = trackDuration;
        this.trackMetaData = trackMetaData;
        this.trackURI = trackURI;
        this.relTime = relTime;
        this.absTime = absTime;
    }

    public long getTrack() {
        return track;
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public String getTrackMetaData() {
        return trackMetaData;
    }

    public String getTrackURI() {
        return trackURI;
    }

    public String getRelTime() {
        return relTime;
    }

    public String getAbsTime() {
        return absTime;
    }

    public long getTrackDurationSeconds() {
        return toSeconds(trackDuration);
    }

    public long getTrackElapsedSeconds() {
        return toSeconds(relTime);
    }

    private static long toSeconds(String time) {
        // A time that is not H+:MM:SS[.F+], such as "NOT_IMPLEMENTED", gives 0 here, while cling's
        // PositionInfo parses any three colon-separated numbers and throws
        // IllegalArgumentException on other text.
        if (time == null || !time.matches("\\d+:\\d{2}:\\d{2}(\\.\\d+)?")) {
            return 0;
        }
        String[] parts = time.split("[:.]");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
    }

    @Override
    public String toString() {
        return "(PositionInfo) Track: " + track + " RelTime: " + relTime + " Duration: " + trackDuration
                + " URI: " + trackURI;
    }
}

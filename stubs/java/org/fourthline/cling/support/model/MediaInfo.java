/*
 * Stand-in for org.fourthline.cling.support.model.MediaInfo (cling, the UPnP library), which the
 * registry does not serve: the result of GetMediaInfo, the media the renderer has set.
 */
package org.fourthline.cling.support.model;

public class MediaInfo {

    private final String currentURI;
    private final String currentURIMetaData;
    private final long numberOfTracks;
    private final String mediaDuration;

    public MediaInfo(String currentURI, String currentURIMetaData, long numberOfTracks, String mediaDuration) {
        this.currentURI = currentURI;
        this.currentURIMetaData = currentURIMetaData;
        this.numberOfTracks = numberOfTracks;
        this.mediaDuration = mediaDuration;
    }

    public String getCurrentURI() {
        return currentURI;
    }

    public String getCurrentURIMetaData() {
        return currentURIMetaData;
    }

    public long getNumberOfTracks() {
        return numberOfTracks;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }

    @Override
    public String toString() {
        return "(MediaInfo) " + currentURI + " tracks " + numberOfTracks + " duration " + mediaDuration;
    }
}

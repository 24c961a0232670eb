package com.ixvevik.player.misc;

/**
 * A view of one track's stream, as TrackInfo.newView hands it out.
 */
public interface MGInfoView {
}

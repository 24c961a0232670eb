package com.zendarel;

/**
 * A configuration entry of the video ad (MIGUVideoAd keeps a list of them; no entry is read yet).
 */
public class VideoAdConfigPatameter {
}

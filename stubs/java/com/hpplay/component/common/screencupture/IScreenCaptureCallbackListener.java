/*
 * Stand-in for com.hpplay.component.common.screencupture.IScreenCaptureCallbackListener (the Lelink
 * SDK's screen-capture callback), which the registry does not serve: receives the encoded video
 * (codec config first, with presentation time 0) and the result of a screenshot request.
 */
package com.hpplay.component.common.screencupture;

import java.nio.ByteBuffer;

public interface IScreenCaptureCallbackListener {

    void onVideoDataCallback(ByteBuffer data, int width, int height, int codecType, long presentationTimeUs);

    /**
     * The path of the PNG written, or null when the capture failed.
     */
    void onScreenshot(String path);
}

/*
 * Receives MediaCodec's asynchronous callbacks for a video encoder and forwards each encoded frame
 * to an IScreenCaptureCallbackListener, together with the encoder's size, codec type and
 * timestamp. Each output buffer goes through MediaCodecEncoder.processOutputBuffer, which decides
 * whether the frame is skipped, sent as is or replaced by a processed buffer. The buffer is then
 * released back to the encoder. A codec error, or an exception while handling output, tears down
 * the encoder and posts message 100 to the owner's Handler, unless markStopped was called first.
 * pause only stops delivery; frames keep being drained and released.
 */
package com.hpplay.component.screencapture.encode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.hpplay.component.common.screencupture.IScreenCaptureCallbackListener;
import com.hpplay.component.common.utils.CLog;

import java.nio.ByteBuffer;

public class CallbackVideoEncoder extends MediaCodec.Callback implements EncoderControl {
    private static final String LOG_TAG = "VideoCallbackEncoder";
    private boolean running = true;
    private boolean paused;
    boolean stopped;
    private MediaCodecEncoder encoder;
    private IScreenCaptureCallbackListener listener;
    private int frameCount = 0;
    /**
     * Starts at 0, so the first frame handled always logs and resets the frame count.
     */
    private long lastFpsTime;
    private Handler handler;
    private boolean formatReported;

    public CallbackVideoEncoder(IScreenCaptureCallbackListener listener, MediaCodecEncoder encoder, Handler handler) {
        this.listener = listener;
        this.handler = handler;
        this.encoder = encoder;
    }

    public void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo bufferInfo) {
        try {
            if (!running) {
                return;
            }
            ByteBuffer buffer = mediaCodec.getOutputBuffer(index);
            int code = encoder.processOutputBuffer(buffer, index, bufferInfo);
            // Either of these two codes drops the buffer here without counting, delivering or
            // releasing it.
            if (code == -10001 || code == -10000) {
                return;
            }
            // With this code the encoder supplies a replacement buffer, which is sent and released
            // in place of the codec's.
            if (code == 10000) {
                buffer = encoder.getProcessedBuffer();
            }
            frameCount++;
            if (index >= 0) {
                // Logs the average fps over windows longer than 20 s; for example, 500 frames in
                // 20.5 s logs 500 / 20 = 25 by integer division.
                if (System.currentTimeMillis() - lastFpsTime > 20000) {
                    CLog.i(LOG_TAG, "fps ==> " + frameCount / 20);
                    lastFpsTime = System.currentTimeMillis();
                    frameCount = 0;
                    if (paused) {
                        CLog.i(LOG_TAG, ".... mirror is pause ....");
                    }
                }
                if (running && !paused) {
                    if (listener != null) {
                        listener.onVideoDataCallback(buffer, encoder.videoWidth, encoder.videoHeight,
                                encoder.getCodecType(), bufferInfo.presentationTimeUs);
                    }
                }
                // Released even when paused or without a listener, so the codec keeps getting its
                // output buffers back.
                encoder.releaseOutputBuffer(buffer, index);
            }
        } catch (Exception e) {
            CLog.w(LOG_TAG, e);
            stopCallback(-1);
        }
    }

    public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {
        stopCallback(-1);
    }

    public void onInputBufferAvailable(MediaCodec mediaCodec, int i) {

    }

    public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
        try {
            CLog.i(LOG_TAG, "---------------  onOutputFormatChanged");
            if (listener != null) {
                // Sends the codec configuration from the new format with a presentation time of 0,
                // ahead of any frame data.
                listener.onVideoDataCallback(encoder.getCodecConfig(mediaFormat), encoder.videoWidth,
                        encoder.videoHeight, encoder.getCodecType(), 0);
            }
            // Below Android 9 the encoder's format hook runs only on the first format change;
            // formatReported blocks later runs.
            if (!formatReported && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) { //Android 9.0
                encoder.handleFormatChanged();
                formatReported = true;
            }
        } catch (Exception e) {
            CLog.w(LOG_TAG, e);
        }
    }

    /**
     * Releases and drops the encoder only once, so a later stop or release does not release it
     * again; arg1 of the Handler message carries what. The listener is cleared in every case, so
     * no further data is delivered.
     */
    private void stopCallback(int what) {
        CLog.i(LOG_TAG, " stopCallback ");
        if (handler != null && !stopped) {
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
            handler.sendMessage(Message.obtain(null, 100, what, 0));
        }
        listener = null;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void markStopped() {
        stopped = true;
    }

    @Override
    public void release() {
        CLog.i(LOG_TAG, " video encoder release ");
        // Clearing running makes later output callbacks return at once.
        running = false;
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
        clearReferences();
    }

    @Override
    public void start() {
        CLog.i(LOG_TAG, " coder startCapture ... ");
    }

    private void clearReferences() {
        encoder = null;
        listener = null;
    }

}

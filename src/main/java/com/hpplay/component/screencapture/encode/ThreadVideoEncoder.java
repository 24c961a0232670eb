/*
 * Runs a dedicated thread that polls a MediaCodecEncoder for output and passes each encoded frame
 * to an IScreenCaptureCallbackListener, along with the codec configuration whenever the format
 * changes. The loop continues while running is true. release clears running, releases the encoder
 * and interrupts the thread; the loop then notifies the owner's Handler with message 100 unless
 * markStopped was called. An exception in the loop sends the same notification. pause only stops
 * delivery; buffers keep being drained and released.
 */
package com.hpplay.component.screencapture.encode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;

import com.hpplay.component.common.screencupture.IScreenCaptureCallbackListener;
import com.hpplay.component.common.utils.CLog;

import java.nio.ByteBuffer;

public class ThreadVideoEncoder extends Thread implements EncoderControl {
    private static final String LOG_TAG = "VideoEncoder";
    private MediaCodecEncoder encoder;
    private IScreenCaptureCallbackListener listener;
    private boolean running = true;
    private boolean paused;
    private boolean stopped;
    private Handler handler;

    public ThreadVideoEncoder(IScreenCaptureCallbackListener listener, MediaCodecEncoder encoder, Handler handler) {
        setName(LOG_TAG);
        this.handler = handler;
        CLog.i(LOG_TAG, "+++++++++++VideoEncoder++++++++++++++");
        this.encoder = encoder;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            CLog.i(LOG_TAG, "start  run");
            recordLoop();
        } catch (Exception e) {
            notifyStopCallback();
            CLog.w(LOG_TAG, e);
        }
    }

    /**
     * Any index other than a format change, a buffer change or a valid buffer index is ignored,
     * and the loop polls again.
     */
    public void recordLoop() {
        long fpsCheckTime = System.currentTimeMillis();
        int frameNum = 0;
        while (running) {
            int outputBufferIndex = encoder.dequeueOutputBuffer();
            if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                CLog.i(LOG_TAG, "------------> INFO_OUTPUT_FORMAT_CHANGED");
                MediaFormat mediaFormat = encoder.mediaCodec.getOutputFormat();
                if (listener != null) {
                    // The codec configuration goes out with timestamp 0, ahead of frame data.
                    listener.onVideoDataCallback(encoder.getCodecConfig(mediaFormat), encoder.videoWidth,
                            encoder.videoHeight, encoder.getCodecType(), 0);
                }
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // Lets the encoder refresh its output buffers before the next buffer index is
                // used.
                encoder.updateOutputBuffers();
            } else if (outputBufferIndex >= 0) {
                ByteBuffer encodedData = encoder.getOutputBuffer(outputBufferIndex);
                int code = encoder.processOutputBuffer(encodedData, outputBufferIndex, encoder.bufferInfo);
                // These two codes skip the buffer without counting, delivering or releasing it
                // here.
                if (code == -10001 || code == -10000) {
                    continue;
                }
                if (code == 10000) {
                    encodedData = encoder.getProcessedBuffer();
                }
                frameNum++;
                // Logs fps roughly every 3 s; for example, 95 frames over 3.1 s logs 95 / 3 = 31.
                if (System.currentTimeMillis() - fpsCheckTime > 3000) {
                    CLog.i(LOG_TAG, "fps ======> " + frameNum / 3);
                    fpsCheckTime = System.currentTimeMillis();
                    if (paused) {
                        CLog.d(LOG_TAG, "... mirror pause ...");
                    }
                    frameNum = 0;
                }
                if (!paused) {
                    if (listener != null) {
                        listener.onVideoDataCallback(encodedData, encoder.videoWidth, encoder.videoHeight,
                                encoder.getCodecType(), encoder.bufferInfo.presentationTimeUs);
                    }
                }
                // Released whether or not the frame was delivered, so the codec keeps its output
                // buffers free.
                encoder.releaseOutputBuffer(encodedData, outputBufferIndex);
            }
        }
        // Reached once release clears running; the references are dropped afterwards so the
        // finished thread holds nothing.
        notifyStopCallback();
        encoder = null;
        listener = null;
        CLog.d(LOG_TAG, " record over ---> ");
    }

    private void notifyStopCallback() {
        try {
            if (handler != null && !stopped) {
                CLog.i(LOG_TAG, "  ++++++++++--->stopCallback ");
                handler.sendEmptyMessage(100);
                if (encoder != null) {
                    encoder.release();
                }
            }
        } catch (Exception e) {
            CLog.w(LOG_TAG, e);
        }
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
        // Clearing running ends the loop after the current poll; interrupt sets the thread's
        // interrupt flag in case it is blocked.
        running = false;
        if (encoder != null) {
            encoder.release();
        }
        try {
            this.interrupt();
        } catch (Exception e) {
            CLog.w(LOG_TAG, e);
        }
    }

}

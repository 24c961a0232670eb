package com.hpplay.component.screencapture.encode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import com.hpplay.component.common.utils.CLog;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A MediaCodec video encoder fed through its input surface. Output buffers are handed out as they
 * are, except that the codec config (SPS/PPS, or VPS/SPS/PPS for HEVC) is kept and put in front of
 * every key frame, so that a receiver can start decoding at any key frame.
 */
public class MediaCodecEncoder {
    private static final String TAG = "MediaCodecEncoder";
    public static final int CODEC_H264 = 1;
    public static final int CODEC_H265 = 2;
    /** processOutputBuffer: nothing to deliver (empty buffer); it was released. */
    public static final int RESULT_EMPTY = -10000;
    /** processOutputBuffer: the codec config, kept for key frames; it was released. */
    public static final int RESULT_CONFIG = -10001;
    /** processOutputBuffer: deliver getProcessedBuffer() (config + key frame). */
    public static final int RESULT_PROCESSED = 10000;

    public MediaCodec mediaCodec;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public int videoWidth;
    public int videoHeight;
    private final String mimeType;
    private final MediaFormat format;
    private Surface inputSurface;
    private ByteBuffer codecConfig;
    private ByteBuffer processedBuffer;
    private ByteBuffer[] outputBuffers;
    private boolean released;

    public MediaCodecEncoder(String mimeType, int width, int height, int bitrate, int frameRate) throws IOException {
        this.mimeType = mimeType;
        this.videoWidth = width;
        this.videoHeight = height;
        format = MediaFormat.createVideoFormat(mimeType, width, height);
        // Surface input needs this color format for createInputSurface.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // A key frame at least every second, so a receiver waits at most about a second for config
        // plus key frame.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mediaCodec = MediaCodec.createEncoderByType(mimeType);
    }

    /**
     * Configures the codec and returns the surface the mirror renderer draws into. A
     * MediaCodec.Callback (CallbackVideoEncoder) must be set on mediaCodec before this.
     */
    public Surface prepare() {
        // configure must precede createInputSurface, and prepare must precede start.
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = mediaCodec.createInputSurface();
        return inputSurface;
    }

    public void start() {
        mediaCodec.start();
    }

    public int getCodecType() {
        return MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mimeType) ? CODEC_H265 : CODEC_H264;
    }

    public int dequeueOutputBuffer() {
        // The timeout is in microseconds (10 ms). Negative results are MediaCodec INFO_* codes,
        // not indices.
        return mediaCodec.dequeueOutputBuffer(bufferInfo, 10000);
    }

    public void updateOutputBuffers() {
        outputBuffers = mediaCodec.getOutputBuffers();
    }

    public ByteBuffer getOutputBuffer(int index) {
        // The old buffer array is used only after updateOutputBuffers; otherwise buffers come per
        // index.
        return outputBuffers != null ? outputBuffers[index] : mediaCodec.getOutputBuffer(index);
    }

    /**
     * Looks at one output buffer: an empty one or the codec config is released here and not
     * delivered; a key frame gets the codec config in front (RESULT_PROCESSED); any other frame is
     * delivered as it is (0).
     */
    public int processOutputBuffer(ByteBuffer buffer, int index, MediaCodec.BufferInfo info) {
        // The buffer is released here, so the caller must not release it again.
        if (buffer == null || info.size <= 0) {
            mediaCodec.releaseOutputBuffer(index, false);
            return RESULT_EMPTY;
        }
        // Narrows the buffer to the valid payload, which the remaining() calls below rely on.
        buffer.position(info.offset);
        buffer.limit(info.offset + info.size);
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // Copied because the codec reuses the buffer once it is released.
            codecConfig = copy(buffer);
            mediaCodec.releaseOutputBuffer(index, false);
            return RESULT_CONFIG;
        }
        // A key frame before any config is returned as 0. For 0 and RESULT_PROCESSED the caller
        // still releases index.
        if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 && codecConfig != null) {
            // For example a 30-byte config and a 5000-byte frame give a 5030-byte buffer.
            ByteBuffer frame = ByteBuffer.allocate(codecConfig.remaining() + buffer.remaining());
            // The duplicate leaves the kept config's position unchanged, so it can be reused for
            // every key frame.
            frame.put(codecConfig.duplicate());
            frame.put(buffer);
            frame.flip();
            processedBuffer = frame;
            return RESULT_PROCESSED;
        }
        return 0;
    }

    public ByteBuffer getProcessedBuffer() {
        return processedBuffer;
    }

    /**
     * The codec config of a new output format (csd-0, then csd-1 for H.264), kept for key frames.
     */
    public ByteBuffer getCodecConfig(MediaFormat mediaFormat) {
        ByteBuffer csd0 = mediaFormat.getByteBuffer("csd-0");
        ByteBuffer csd1 = mediaFormat.getByteBuffer("csd-1");
        // For HEVC the whole config is in csd-0 and csd-1 is absent, counting as 0 bytes.
        int size = (csd0 == null ? 0 : csd0.remaining()) + (csd1 == null ? 0 : csd1.remaining());
        ByteBuffer config = ByteBuffer.allocate(size);
        if (csd0 != null) {
            config.put(csd0.duplicate());
        }
        if (csd1 != null) {
            config.put(csd1.duplicate());
        }
        config.flip();
        codecConfig = config;
        // A duplicate, so reading it does not move the kept config.
        return config.duplicate();
    }

    /**
     * Before Android 9 some encoders send no key frame after a format change: ask for one.
     */
    public void handleFormatChanged() {
        // The sync-frame request exists from API 19; older devices skip it. The value 0 is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            mediaCodec.setParameters(params);
        }
    }

    public void releaseOutputBuffer(ByteBuffer buffer, int index) {
        mediaCodec.releaseOutputBuffer(index, false);
    }

    public synchronized void release() {
        // A second call returns at once; synchronized keeps two callers from both releasing.
        if (released) {
            return;
        }
        released = true;
        try {
            // stop can throw in a stopped or error state; release still runs.
            mediaCodec.stop();
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
        mediaCodec.release();
        if (inputSurface != null) {
            inputSurface.release();
        }
    }

    private static ByteBuffer copy(ByteBuffer buffer) {
        ByteBuffer copy = ByteBuffer.allocate(buffer.remaining());
        copy.put(buffer.duplicate());
        copy.flip();
        return copy;
    }
}

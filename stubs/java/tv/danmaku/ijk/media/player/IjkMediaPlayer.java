/*
 * Runs the player's lifecycle as a state machine on the main looper. prepareAsync reads the length
 * on a daemon thread and posts the result back, where a generation check drops any result made
 * stale by stop, reset or release. Position is a millisecond anchor plus the elapsed uptime scaled
 * by speed, and a posted completion runnable fires when the remaining time runs out.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), which is not served. A
 * player is a device, so this one decodes and draws nothing: preparing reads the stream's HLS
 * playlist for its length (the #EXTINF segments; a playlist without #EXT-X-ENDLIST is live and
 * has no end), a clock runs while it is started, and it reports to its listeners on the main
 * thread as ijkplayer does: prepared, the first rendered frame (MEDIA_INFO_VIDEO_RENDERING_START),
 * buffering around seeks, seek complete, completion at the end of the stream, and an error (then
 * completion, when the error listener returns false) when the stream cannot be read.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_UNKNOWN = 0;
    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_VERBOSE = 2;
    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_INFO = 4;
    public static final int IJK_LOG_WARN = 5;
    public static final int IJK_LOG_ERROR = 6;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARING = 2;
    private static final int PREPARED = 3;
    private static final int STARTED = 4;
    private static final int PAUSED = 5;
    private static final int COMPLETED = 6;
    private static final int STOPPED = 7;
    private static final int ERROR = 8;
    private static final int END = 9;

    private static int logLevel = IJK_LOG_DEFAULT;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<>();
    private final Runnable completion = this::complete;

    private int state = IDLE;
    private String dataSource;
    /** Length in ms; 0 while unknown or for a live stream. */
    private long duration;
    /** Position in ms at {@link #anchor}. */
    private long position;
    private long anchor;
    private boolean startWhenPrepared;
    private boolean rendered;
    private float speed = 1.0f;
    /** Bumped by reset and release, so a late prepare result is dropped. */
    private int generation;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    public IjkMediaPlayer() {
    }

    public static void native_setLogLevel(int level) {
        // Only stores the level and nothing here reads it, unlike ijkplayer, which sets its native
        // log level.
        logLevel = level;
    }

    public void setOption(int category, String name, long value) {
        // Options are only stored under "category:name", and only the player's start-on-prepared
        // is read back, unlike ijkplayer, which hands every option to its native player.
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        dataSource = path;
        state = INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        final int gen = generation;
        final String source = dataSource;
        Thread reader = new Thread(() -> {
            long[] length = new long[1];
            Exception failure = null;
            try {
                length[0] = readLength(source);
            } catch (Exception e) {
                failure = e;
            }
            final Exception error = failure;
            handler.post(() -> {
                if (gen != generation || state != PREPARING) {
                    return;
                }
                if (error != null) {
                    fail(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                } else {
                    prepared(length[0]);
                }
            });
        }, "IjkMediaPlayer-prepare");
        reader.setDaemon(true);
        reader.start();
    }

    private void prepared(long length) {
        duration = length;
        // a seek made while preparing is kept
        position = duration > 0 ? Math.min(position, duration) : position;
        state = PREPARED;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        if (onVideoSizeChangedListener != null) {
            // Always reports a fixed 1280x720 size with a 1:1 sample aspect, whatever the stream,
            // where ijkplayer reports the decoded video's own size.
            onVideoSizeChangedListener.onVideoSizeChanged(this, 1280, 720, 1, 1);
        }
        if (onBufferingUpdateListener != null) {
            // Always reports the buffer as full at once, where ijkplayer reports the real buffered
            // percentage as data arrives.
            onBufferingUpdateListener.onBufferingUpdate(this, 100);
        }
        Object autoStart = options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
        boolean startOnPrepared = autoStart == null || !"0".equals(String.valueOf(autoStart));
        if (state == PREPARED && (startWhenPrepared || startOnPrepared)) {
            start();
        }
    }

    private void fail(int what, int extra) {
        stopClock();
        state = ERROR;
        boolean handled = onErrorListener != null && onErrorListener.onError(this, what, extra);
        if (!handled && onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    @Override
    public void start() {
        if (state == PREPARING || state == INITIALIZED) {
            startWhenPrepared = true;
            return;
        }
        if (state != PREPARED && state != PAUSED && state != COMPLETED) {
            return;
        }
        if (state == COMPLETED) {
            position = 0;
        }
        state = STARTED;
        anchor = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!rendered) {
            rendered = true;
            if (onInfoListener != null) {
                onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    @Override
    public void pause() {
        if (state == STARTED) {
            stopClock();
            state = PAUSED;
        } else if (state == PREPARING) {
            startWhenPrepared = false;
        }
    }

    @Override
    public void stop() {
        if (state == STARTED || state == PAUSED || state == PREPARED || state == COMPLETED || state == PREPARING) {
            stopClock();
            generation++;
            state = STOPPED;
        }
    }

    @Override
    public void reset() {
        stopClock();
        generation++;
        state = IDLE;
        dataSource = null;
        duration = 0;
        position = 0;
        rendered = false;
        startWhenPrepared = false;
    }

    @Override
    public void release() {
        reset();
        state = END;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public long getCurrentPosition() {
        if (state == STARTED) {
            long now = position + (long) ((SystemClock.uptimeMillis() - anchor) * speed);
            return duration > 0 ? Math.min(now, duration) : now;
        }
        return position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void seekTo(long msec) {
        if (state == PREPARING) {
            position = Math.max(0, msec);
            return;
        }
        if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED) {
            return;
        }
        long target = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        boolean playing = state == STARTED;
        if (playing && onInfoListener != null) {
            onInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_START, 0);
        }
        position = target;
        anchor = SystemClock.uptimeMillis();
        if (state == COMPLETED) {
            state = PAUSED;
        }
        if (playing) {
            scheduleCompletion();
        }
        handler.post(() -> {
            if (state == END) {
                return;
            }
            if (playing && onInfoListener != null) {
                onInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_END, 0);
            }
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(this);
            }
        });
    }

    public void setSpeed(float speed) {
        if (state == STARTED) {
            position = getCurrentPosition();
            anchor = SystemClock.uptimeMillis();
            this.speed = speed;
            scheduleCompletion();
        } else {
            this.speed = speed;
        }
    }

    public float getSpeed(float defaultSpeed) {
        return speed > 0 ? speed : defaultSpeed;
    }

    /**
     * The volume is ignored here, unlike ijkplayer, which applies it to its audio output.
     */
    @Override
    public void setVolume(float left, float right) {
    }

    /**
     * No display is attached and nothing is drawn, unlike ijkplayer, which renders video onto the
     * given holder.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    /**
     * The surface is ignored here, unlike ijkplayer, which renders video onto it.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    /**
     * The flag is ignored here, unlike ijkplayer, which keeps the screen on through the display
     * holder while playing.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (duration > 0 && speed > 0) {
            long left = duration - getCurrentPosition();
            handler.postDelayed(completion, Math.max(0, (long) (left / speed)));
        }
    }

    private void stopClock() {
        handler.removeCallbacks(completion);
        if (state == STARTED) {
            position = getCurrentPosition();
        }
    }

    private void complete() {
        if (state != STARTED) {
            return;
        }
        position = duration;
        state = COMPLETED;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    /** The stream's length in ms: the sum of an HLS playlist's segments, 0 for a live or unknown one. */
    private static long readLength(String source) throws IOException {
        if (source == null || !(source.startsWith("http://") || source.startsWith("https://"))) {
            throw new IOException("cannot open " + source);
        }
        String text = fetch(source);
        if (!text.startsWith("#EXTM3U")) {
            return 0;
        }
        for (String line : text.split("\n")) {
            if (line.trim().length() > 0 && !line.startsWith("#") && text.contains("#EXT-X-STREAM-INF")) {
                // a master playlist: the first variant's media playlist tells the length
                return readLength(new URL(new URL(source), line.trim()).toString());
            }
        }
        if (!text.contains("#EXT-X-ENDLIST")) {
            return 0;
        }
        double seconds = 0;
        for (String line : text.split("\n")) {
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                seconds += Double.parseDouble((comma < 0 ? value : value.substring(0, comma)).trim());
            }
        }
        return (long) (seconds * 1000);
    }

    private static String fetch(String source) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + source);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    if (out.size() > 1 << 20) {
                        break;
                    }
                }
                return out.toString(StandardCharsets.UTF_8.name()).replace("\r", "");
            }
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}

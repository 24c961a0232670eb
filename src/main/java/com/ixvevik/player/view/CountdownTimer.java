/*
 * A single Runnable, tick, is posted on a Handler of the main looper. Each run measures the time
 * left against an absolute deadline on the elapsedRealtime clock, so late messages do not add
 * drift. start and resume both go through run(), which sets that deadline from remainingMs, and
 * pause writes what is left back into remainingMs.
 */
package com.ixvevik.player.view;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts a duration down on the main thread in ticks, and can be paused and resumed: the time
 * left is kept while paused. start() begins a new count only when none is running or paused.
 */
public class CountdownTimer {

    public enum TimerState {
        IDLE,
        RUNNING,
        PAUSE,
        FINISH,
        CANCEL
    }

    public interface TimerCallback {
        void onFinish();

        void onTick(long millisUntilFinished);
    }

    private final long durationMs;
    private final long tickMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimerCallback callback;
    private TimerState state = TimerState.IDLE;
    private long remainingMs;
    /**
     * Absolute end time on SystemClock.elapsedRealtime; it is only meaningful while the state is
     * RUNNING.
     */
    private long deadline;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != TimerState.RUNNING) {
                return;
            }
            long left = deadline - SystemClock.elapsedRealtime();
            if (left <= 0) {
                state = TimerState.FINISH;
                remainingMs = 0;
                if (callback != null) {
                    callback.onFinish();
                }
                return;
            }
            if (callback != null) {
                callback.onTick(left);
            }
            // This is checked again because onTick may have paused or cancelled the timer. The
            // delay is capped by left so the last run lands on the deadline: with 2500 ms left and
            // 1000 ms ticks, posts go at 1000, 1000, then 500.
            if (state == TimerState.RUNNING) {
                handler.postDelayed(this, Math.min(tickMs, left));
            }
        }
    };

    public CountdownTimer(long durationMs, long tickMs) {
        this.durationMs = durationMs;
        this.tickMs = tickMs > 0 ? tickMs : 1;
        this.remainingMs = durationMs;
    }

    public void setCallback(TimerCallback callback) {
        this.callback = callback;
    }

    public TimerState getState() {
        return state;
    }

    public synchronized void start() {
        if (state == TimerState.RUNNING || state == TimerState.PAUSE) {
            return;
        }
        // After FINISH or CANCEL, a start counts the full duration again instead of what was left.
        remainingMs = durationMs;
        run();
    }

    public synchronized void pause() {
        if (state != TimerState.RUNNING) {
            return;
        }
        handler.removeCallbacks(tick);
        // Clamped at 0, so pausing after the deadline has passed resumes with nothing left and
        // finishes on the first tick.
        remainingMs = Math.max(0, deadline - SystemClock.elapsedRealtime());
        state = TimerState.PAUSE;
    }

    public synchronized void resume() {
        if (state != TimerState.PAUSE) {
            return;
        }
        run();
    }

    public synchronized void cancel() {
        handler.removeCallbacks(tick);
        state = TimerState.CANCEL;
    }

    private void run() {
        state = TimerState.RUNNING;
        deadline = SystemClock.elapsedRealtime() + remainingMs;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, Math.min(tickMs, remainingMs));
    }
}

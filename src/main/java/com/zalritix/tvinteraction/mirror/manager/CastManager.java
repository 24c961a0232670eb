/*
 * A process-wide singleton that fans out player events. The SDK is meant to get the single
 * listener from getPlayerListener; each of its callbacks then passes the same arguments,
 * unchanged, to every listener added through addPlayerListener, in the order they were added.
 * Advert start and stop events from getDaPlayerListener are only logged and are not passed on.
 */
package com.zalritix.tvinteraction.mirror.manager;

import com.hpplay.sdk.source.api.IDaPlayerListener;
import com.hpplay.sdk.source.api.INewPlayerListener;
import com.hpplay.sdk.source.bean.CastBean;
import com.zalritix.common.util.YstLogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the player listener set on the Lelink SDK and passes each cast or mirror event on to every
 * listener added here.
 */
public class CastManager {
    private static final String TAG = "CastManager";

    /**
     * volatile together with the double check in getInstance makes every thread see one fully
     * built instance, while taking the lock only on the first calls.
     */
    private static volatile CastManager sInstance;

    /**
     * CopyOnWriteArrayList lets listeners be added or removed, even from inside a callback, while
     * a loop below runs. Each loop walks the snapshot taken when it started, so it never throws
     * ConcurrentModificationException.
     */
    private final List<INewPlayerListener> mListeners = new CopyOnWriteArrayList<>();

    public static CastManager getInstance() {
        if (sInstance == null) {
            synchronized (CastManager.class) {
                if (sInstance == null) {
                    sInstance = new CastManager();
                }
            }
        }
        return sInstance;
    }

    public void addPlayerListener(INewPlayerListener listener) {
        // Null and already-added listeners are skipped, so each listener gets each event once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(INewPlayerListener listener) {
        // Removing a listener that was never added does nothing.
        mListeners.remove(listener);
    }

    public INewPlayerListener getPlayerListener() {
        return mPlayerListener;
    }

    public IDaPlayerListener getDaPlayerListener() {
        return mDaPlayerListener;
    }

    /**
     * The same instance is returned on every call, so the SDK can be given this listener once and
     * the listener list can change afterward.
     */
    private final INewPlayerListener mPlayerListener = new INewPlayerListener() {
        @Override
        public void onLoading(CastBean castBean) {
            for (INewPlayerListener listener : mListeners) {
                listener.onLoading(castBean);
            }
        }

        @Override
        public void onStart(CastBean castBean) {
            for (INewPlayerListener listener : mListeners) {
                listener.onStart(castBean);
            }
        }

        @Override
        public void onPause(CastBean castBean) {
            for (INewPlayerListener listener : mListeners) {
                listener.onPause(castBean);
            }
        }

        // The int argument is passed on as received; nothing here reads it.
        @Override
        public void onCompletion(CastBean castBean, int i) {
            for (INewPlayerListener listener : mListeners) {
                listener.onCompletion(castBean, i);
            }
        }

        @Override
        public void onStop(CastBean castBean) {
            for (INewPlayerListener listener : mListeners) {
                listener.onStop(castBean);
            }
        }

        @Override
        public void onSeekComplete(CastBean castBean, int i) {
            for (INewPlayerListener listener : mListeners) {
                listener.onSeekComplete(castBean, i);
            }
        }

        @Override
        public void onInfo(CastBean castBean, int i, int i1) {
            for (INewPlayerListener listener : mListeners) {
                listener.onInfo(castBean, i, i1);
            }
        }

        @Override
        public void onInfo(CastBean castBean, int i, String s) {
            for (INewPlayerListener listener : mListeners) {
                listener.onInfo(castBean, i, s);
            }
        }

        // Errors reach every listener; nothing is logged or handled here.
        @Override
        public void onError(CastBean castBean, int what, int extra) {
            for (INewPlayerListener listener : mListeners) {
                listener.onError(castBean, what, extra);
            }
        }

        @Override
        public void onVolumeChanged(CastBean castBean, float v) {
            for (INewPlayerListener listener : mListeners) {
                listener.onVolumeChanged(castBean, v);
            }
        }

        // duration and position are passed through in that order.
        @Override
        public void onPositionUpdate(CastBean castBean, long duration, long position) {
            for (INewPlayerListener listener : mListeners) {
                listener.onPositionUpdate(castBean, duration, position);
            }
        }
    };

    /**
     * Adverts the receiver plays before a cast: only logged.
     */
    private final IDaPlayerListener mDaPlayerListener = new IDaPlayerListener() {
        @Override
        public void onStart(CastBean castBean) {
            YstLogUtils.v(TAG, "DA start");
        }

        @Override
        public void onStop(CastBean castBean) {
            YstLogUtils.v(TAG, "DA stop");
        }
    };
}

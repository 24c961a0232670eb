/*
 * Keeps one process-wide wrapper around AudioManager for the player. requestTheAudioFocus asks for
 * lasting focus on the music stream and remembers a listener. releaseAudioManagerAndListener
 * abandons focus and forgets the listener. One system callback object is used for both request and
 * abandon, so abandoning removes the registration made by the request. Focus changes become gain
 * or loss calls on whichever listener was set last.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.media.AudioManager;

/**
 * 播放器音频焦点：开始播放时申请，暂停/停止时释放；被其他应用抢占时通知监听者。
 */
public class MGSVAudioManager {

    private static final String TAG = "MGSVAudioManager";
    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile MGSVAudioManager sInstance;

    private AudioManager mAudioManager;
    private OnMGSVAudioFocusChangeListener mListener;

    /**
     * Only gain and the two listed kinds of loss are passed on. Other codes, such as the ducking
     * loss, are only logged.
     */
    private final AudioManager.OnAudioFocusChangeListener mFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            MGSVLogUtil.d(TAG, "onAudioFocusChange focusChange=" + focusChange);
            // The field is read once, so the null check and the call use the same listener even if
            // release clears the field in between.
            OnMGSVAudioFocusChangeListener listener = mListener;
            if (listener == null) {
                return;
            }
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                listener.onAudioFocusGain();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                    || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                listener.onAudioFocusLoss();
            }
        }
    };

    public interface OnMGSVAudioFocusChangeListener {
        void onAudioFocusLoss();

        void onAudioFocusGain();
    }

    public static MGSVAudioManager getInstance() {
        if (sInstance == null) {
            synchronized (MGSVAudioManager.class) {
                if (sInstance == null) {
                    sInstance = new MGSVAudioManager();
                }
            }
        }
        return sInstance;
    }

    private MGSVAudioManager() {
    }

    /**
     * @return 是否获得焦点
     */
    public boolean requestTheAudioFocus(Context context, OnMGSVAudioFocusChangeListener listener) {
        if (context == null) {
            return false;
        }
        if (mAudioManager == null) {
            // The AudioManager is fetched once from the application context and then kept, so
            // later calls may pass any context.
            mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        // The listener is replaced even if the request below is refused. A refused request still
        // leaves that listener receiving later focus changes.
        mListener = listener;
        if (mAudioManager == null) {
            return false;
        }
        int result = mAudioManager.requestAudioFocus(mFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        // Only AUDIOFOCUS_REQUEST_GRANTED gives true; any other result gives false.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void releaseAudioManagerAndListener() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mFocusChangeListener);
        }
        // The listener is cleared after focus is abandoned, so no later callback reaches the old
        // listener.
        mListener = null;
    }
}

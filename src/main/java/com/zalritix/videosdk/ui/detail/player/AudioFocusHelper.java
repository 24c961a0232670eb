package com.zalritix.videosdk.ui.detail.player;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio focus for one VideoPlayerIJK: playback pauses when another app takes the focus for good
 * or for a while, and resumes when a short loss ends.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private final VideoPlayerIJK videoView;
    private final AudioManager audioManager;
    /**
     * Set when a transient loss paused playback, so a regained focus resumes only what it paused.
     */
    private boolean pausedByLoss;

    public AudioFocusHelper(VideoPlayerIJK videoView) {
        this.videoView = videoView;
        this.audioManager = (AudioManager) videoView.getContext().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * @return true when the focus was granted
     */
    public boolean requestFocus() {
        if (audioManager == null) {
            return false;
        }
        // Long-lasting music focus; only a granted request counts as true.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus() {
        // Cleared so a later focus gain cannot resume what was paused before the focus was given
        // up.
        pausedByLoss = false;
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (pausedByLoss) {
                    pausedByLoss = false;
                    videoView.resume();
                }
                // Full volume comes back after a duck as well as after a pause.
                videoView.setVolume(1.0f, 1.0f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducking lowers the volume to 10% instead of pausing.
                videoView.setVolume(0.1f, 0.1f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Pauses only what is playing, so a pause the user made is not undone when the
                // focus returns.
                if (videoView.isPlaying()) {
                    pausedByLoss = true;
                    videoView.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // A permanent loss pauses without resume; only the user can start playback again.
                pausedByLoss = false;
                videoView.pause();
                break;
            default:
                break;
        }
    }
}

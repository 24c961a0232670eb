/*
 * Receives every MediaPlayer callback for one AndroidMediaPlayerAdapter. It updates the adapter's
 * currentState on prepare, completion and error, then forwards each event to the adapter's
 * listener with the adapter as the source. Events are dropped once the adapter is gone or while no
 * listener is set.
 */
package com.ixvevik.player;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.TimedText;

import com.ixvevik.player.view.MGTimedText;

import java.lang.ref.WeakReference;

class MediaPlayerEventHandler
        implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnTimedTextListener,
        MediaPlayer.OnVideoSizeChangedListener
{


    /**
     * Weak, so registering this handler with the MediaPlayer does not keep the adapter reachable;
     * each callback checks for null.
     */
    private final WeakReference<AndroidMediaPlayerAdapter> playerRef;

    MediaPlayerEventHandler(AndroidMediaPlayerAdapter player)
    {
        playerRef = new WeakReference<>(player);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent)
    {
        AndroidMediaPlayerAdapter player = playerRef.get();
        if(player != null && player.listener != null)
            player.listener.onBufferingUpdate(player, percent);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        AndroidMediaPlayerAdapter player = playerRef.get();
        // The state moves to 6 even without a listener, and the listener is always given 0 as the
        // extra value.
        if (player != null)
            player.currentState = 6;
        if (player != null && player.listener != null)
            player.listener.onCompletion(player, 0);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        AndroidMediaPlayerAdapter player = playerRef.get();
        // Returning false tells MediaPlayer the error was not handled, and the platform then calls
        // onCompletion, which changes the state from -1 to 6.
        if (player != null)
            player.currentState = -1;
        if(player != null && player.listener != null)
            return player.listener.onError(player, what, extra);
        else return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        AndroidMediaPlayerAdapter player = playerRef.get();
        if(player != null && player.listener != null)
            return player.listener.onInfo(player, what, extra);
        else return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        AndroidMediaPlayerAdapter player = playerRef.get();
        // The state is set to 2 before the listener runs, so the listener can call start() from
        // inside onPrepared.
        if (player != null)
            player.currentState = 2;
        if (player != null && player.listener != null)
            player.listener.onPrepared(player);
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        AndroidMediaPlayerAdapter player = playerRef.get();
        if (player != null && player.listener != null)
            player.listener.onSeekComplete(player);
    }

    @Override
    public void onTimedText(MediaPlayer mediaPlayer, TimedText text) {
        AndroidMediaPlayerAdapter player = playerRef.get();
        if (player != null && player.listener != null)
        {
            // The region is always the fixed rectangle (0,0,1,1), and a null TimedText becomes an
            // empty string.
            MGTimedText mg_text = new MGTimedText(new Rect(0,0,1,1), text != null ? text.getText() : "");
            player.listener.onTimedText(player, mg_text);
        }

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        AndroidMediaPlayerAdapter player = playerRef.get();
        // The aspect ratio is always passed as 1:1, which matches getVideoSarNum and
        // getVideoSarDen in the adapter.
        if (player != null && player.listener != null)
            player.listener.onVideoSizeChanged(player, width, height, 1, 1);
    }


}

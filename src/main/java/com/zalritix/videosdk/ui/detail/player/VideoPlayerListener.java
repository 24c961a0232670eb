package com.zalritix.videosdk.ui.detail.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Every callback VideoPlayerIJK hands to its IjkMediaPlayer, in one listener.
 */
public interface VideoPlayerListener extends IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnVideoSizeChangedListener {
}

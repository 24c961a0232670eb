/*
 * Shows one album resource read from the albumData argument. A video gets a cover image, a play
 * toggle and a seek bar; anything else gets a zoomable photo added in code. Video playback starts
 * once the data is loaded and the fragment has been reported visible. It loops after its first
 * end, pauses and resumes with the visibility hint, and stops on destroy. While the video plays, a
 * handler reschedules itself every 500 ms to move the seek bar, and dragging the bar seeks the
 * video.
 */
package family.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.github.chrisbanes.photoview.PhotoView;
import com.zalritix.common.base.BaseYstFragment;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.smartfamily.R;

import family.bean.YstQueryPhotoBean;
import family.util.YstAlbumGlideUtils;

public class YstVideoFragment extends BaseYstFragment {
    private RelativeLayout photoRl;
    private VideoView mVideoView;
    private ImageView ivPlayState;
    private boolean isFinish;
    private SeekBar mSeekBar;
    private ImageView coverImage;
    /**
     * Delay in milliseconds between seek-bar refreshes.
     */
    private final int time = 500;
    /**
     * 当前展示的资源数据
     */
    private YstQueryPhotoBean.ResourceListDTO albumData;

    /**
     * Set once the fragment has been shown, so initData can start playback at once if visibility
     * arrived before the data.
     */
    private boolean onVisibleToUser;
    /**
     * True only after setUserVisibleHint paused a playing video, so resume applies only to
     * playback this fragment itself paused.
     */
    private boolean isPause;
    private static final String TAG = "YstVideoFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.yst_item_show_photo;
    }

    @Override
    protected void initView(View view) {
        photoRl = view.findViewById(R.id.photo_rl);
        mVideoView = view.findViewById(R.id.video_view);
        ivPlayState = view.findViewById(R.id.iv_play_state);
        mSeekBar = view.findViewById(R.id.seek_bar);
        coverImage = view.findViewById(R.id.cover_image);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);

        if (bundle != null && bundle.containsKey("albumData")) {
            albumData = (YstQueryPhotoBean.ResourceListDTO) bundle.getSerializable("albumData");
        }

        // Without data there is nothing to show, and no click listeners get attached either.
        if (albumData == null) {
            return;
        }
        if ("VIDEO".equals(albumData.getResourceType())) {
            mVideoView.setVisibility(View.VISIBLE);
            ivPlayState.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.VISIBLE);
            YstAlbumGlideUtils.load(getContext(), albumData.getThumbnailUrl(), coverImage);
            // With an empty URL the cover and play icon stay visible, but the seek bar is not
            // shown and no video path is set.
            if (!TextUtils.isEmpty(albumData.getResourceUrl())) {
                // 处理小视频
                mSeekBar.setVisibility(View.VISIBLE);
                mVideoView.seekTo(0);
                mVideoView.requestFocus();
                // If visibility came before the data, playback starts now; otherwise
                // onVisibleToUser starts it later.
                if(onVisibleToUser) {
                    startVideo();
                }
                mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (coverImage != null) {
                            // 播放视频前先去除封面
                            coverImage.setVisibility(View.GONE);
                        }
                        // Starts the refresh chain: arg1 carries the duration and arg2 the
                        // position in milliseconds, both read at prepare time.
                        Message msg = Message.obtain();
                        msg.arg1 = mVideoView.getDuration();
                        msg.arg2 = mVideoView.getCurrentPosition();
                        msg.what = 1;
                        handler.sendMessageDelayed(msg, time);
                    }
                });

                mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (ivPlayState != null) {
                            isFinish = true;
                        }
                        // After the first end the player is set to loop and restarted, so later
                        // playback repeats without stopping.
                        mp.setLooping(true);
                        mp.start();

                    }
                });
            }
        } else {
            coverImage.setVisibility(View.GONE);
            mVideoView.setVisibility(View.GONE);
            ivPlayState.setVisibility(View.GONE);
            mSeekBar.setVisibility(View.GONE);
//设置大图
            PhotoView photoPv = new PhotoView(getContext());
            // Added in code at full size inside photo_rl, once each time initData runs for a
            // non-video item.
            photoRl.addView(photoPv, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            YstAlbumGlideUtils.load(getContext(), albumData.getResourceUrl(), photoPv);
        }

        ivPlayState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    ivPlayState.setVisibility(View.VISIBLE);
                    ivPlayState.setImageResource(R.mipmap.yst_stop);
                } else {
                    // Clears any queued refresh before queuing a new one, so only one refresh
                    // chain follows the restart.
                    handler.removeMessages(1);
                    mVideoView.start();
                    ivPlayState.setVisibility(View.INVISIBLE);
                    ivPlayState.setImageResource(R.mipmap.yst_start);
                    Message msg = Message.obtain();
                    msg.arg1 = mVideoView.getDuration();
                    msg.arg2 = mVideoView.getCurrentPosition();
                    msg.what = 1;
                    handler.sendMessageDelayed(msg, time);
                }
            }
        });
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPlayState.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Each what-1 message applies the duration and position it carries to the seek bar. It then
     * reads fresh values and reposts itself only while the video plays, so the chain ends on pause
     * or stop. Example: a 30000 ms video at 12000 ms sets max to 30000 and progress to 12000, and
     * the next check follows 500 ms later.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int totalTime = msg.arg1;
                int currenPlayTime = msg.arg2;
                mSeekBar.setMax(totalTime);
                mSeekBar.setProgress(currenPlayTime);
                Message message = Message.obtain();
                message.arg1 = mVideoView.getDuration();
                message.arg2 = mVideoView.getCurrentPosition();
                message.what = 1;
                if (mVideoView.isPlaying()) {
                    handler.sendMessageDelayed(message, time);
                }
            }
        }

    };

    @Override
    protected void initListener() {
        super.initListener();
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // setProgress from the handler also lands here with fromUser false, so clearing
                // what-1 messages first keeps refreshes from piling up. This path queues one more
                // refresh whether or not the video is playing.
                handler.removeMessages(1);
                if (fromUser) {
                    // Progress is in milliseconds because the handler sets the maximum to the
                    // video's duration, so it maps straight to a seek position.
                    mVideoView.seekTo(progress);
                }
                Message msg = Message.obtain();
                msg.arg1 = mVideoView.getDuration();
                msg.arg2 = mVideoView.getCurrentPosition();
                msg.what = 1;
                handler.sendMessageDelayed(msg, time);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Returns null when no resource data was supplied.
     */
    public String getCode() {
        if (albumData != null) {
            return albumData.getCode();
        }
        return null;
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        YstLogUtils.i(TAG, " " + toString() + " onVisibleToUser");
        onVisibleToUser = true;
        // Sets the video path again and starts playback each time the fragment becomes visible;
        // startVideo skips photos itself.
        startVideo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        YstLogUtils.i(TAG, " " + toString() + " setUserVisibleHint:" + isVisibleToUser);
        // The hint can arrive before initView runs, while the view is still null.
        if (mVideoView == null) return;
        if (mVideoView.getVisibility() == View.VISIBLE) {
            if (mVideoView.isPlaying() && !isVisibleToUser) {
                mVideoView.pause();
                isPause = true;
                YstLogUtils.i(TAG, " " + toString() + " mVideoView pause");
            } else if (isVisibleToUser && isPause) {
                mVideoView.resume();
                isPause = false;
                YstLogUtils.i(TAG, " " + toString() + " mVideoView resume");
            }
        }
    }

    private void startVideo() {
        if (mVideoView != null && albumData != null) {
            // initData hides the video view for non-video resources, so photo pages never start
            // playback here.
            if (mVideoView.getVisibility() == View.VISIBLE) {
                mVideoView.setVideoPath(albumData.getResourceUrl());
                mVideoView.start();
                YstLogUtils.i(TAG, " " + toString() + " setVideoPath and start");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // Stops playback and releases the player when the fragment is destroyed.
            mVideoView.stopPlayback();
        }
    }
}

/*
 * The constructor builds a black full-screen layout with the video view and a hidden close button.
 * setRewardedVideoData then wires the player callbacks to the ad item and sets the URI; it must
 * come before show, which starts playback. While the video plays, the mProgress task polls every
 * 500 ms and reports each quartile once. Dismissing the dialog, from the close button or from a
 * playback error, stops playback and reports the close, unless an error cleared the listener
 * first.
 */
package com.zendarel.bussiness.rewardedvideoad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGURewardedVideoAdDataRef;

/**
 * Full-screen dialog that plays a rewarded video ad. The video's start, quartiles and end are
 * reported to the ad item; a click on the video is the ad click. The close button appears once
 * the video has ended, and closing tells the listener the ad was watched; a playback error ends
 * with 71017 (video not played to the end).
 */
public class RewardedVideoDialogView extends Dialog {
    private final FullScreen mVideoView;
    private final TextView mCloseView;
    private MIGURewardedVideoAdDataRef mData;
    private RewardedVideoAdListener mListener;
    /**
     * Highest quartile already reported, from 0 to 3; it only grows, so each quartile is sent at
     * most once.
     */
    private int mReported = 0;

    public RewardedVideoDialogView(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        mVideoView = new FullScreen(context);
        root.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mCloseView = new TextView(context);
        mCloseView.setText("\u5173\u95ed");
        mCloseView.setTextColor(Color.WHITE);
        mCloseView.setBackgroundColor(0x99000000);
        mCloseView.setPadding(24, 12, 24, 12);
        mCloseView.setVisibility(View.GONE);
        root.addView(mCloseView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        // The back key cannot dismiss the dialog, so within this class it is closed only by the
        // close button shown after completion or by the error path.
        setCancelable(false);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs on every dismiss, so both the close button and the error path stop playback here.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mVideoView.stopPlayback();
                if (mListener != null) {
                    mListener.onRewardedVideoAdClosed();
                }
            }
        });
    }

    public void setRewardedVideoData(final MIGURewardedVideoAdDataRef data, RewardedVideoAdListener listener) {
        mData = data;
        mListener = listener;
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mData.onStart();
                mData.onExposured(mVideoView);
                // Quartile polling starts only once the player is prepared, so getDuration returns
                // the real length.
                mVideoView.post(mProgress);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Polling stops before onOver, so no quartile report can follow the end report.
                mVideoView.removeCallbacks(mProgress);
                mData.onOver();
                mCloseView.setVisibility(View.VISIBLE);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mVideoView.removeCallbacks(mProgress);
                RewardedVideoAdListener l = mListener;
                // Clearing the listener before dismiss keeps the dismiss listener from also
                // reporting a close, so the caller gets only onAdFailed with 71017.
                mListener = null;
                dismiss();
                if (l != null) {
                    l.onAdFailed(new MIGUAdError(71017));
                }
                // Returning true tells the video view that the error was handled.
                return true;
            }
        });
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mData.onClick(v);
            }
        });
        mVideoView.setVideoURI(Uri.parse(data.getVideoUrl()));
    }

    /** Reports the quartiles while the video plays. */
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            int duration = mVideoView.getDuration();
            if (duration > 0) {
                // Integer division gives the finished quarter. At 16000 ms of a 30000 ms video,
                // 64000 / 30000 = 2, so the first quartile and the middle are both sent in this
                // run, in that order, if neither was sent yet.
                int quarter = mVideoView.getCurrentPosition() * 4 / duration;
                if (quarter >= 1 && mReported < 1) {
                    mData.onFirstQuartile();
                    mReported = 1;
                }
                if (quarter >= 2 && mReported < 2) {
                    mData.onMiddle();
                    mReported = 2;
                }
                if (quarter >= 3 && mReported < 3) {
                    mData.onThirdQuartile();
                    mReported = 3;
                }
            }
            // The task reschedules itself until the completion or error listener removes it.
            mVideoView.postDelayed(this, 500);
        }
    };

    @Override
    public void show() {
        super.show();
        mVideoView.start();
    }
}

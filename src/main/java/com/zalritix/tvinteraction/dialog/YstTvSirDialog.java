/*
 * Shows a full-screen, transparent voice-input dialog over a pressed button. It records speech,
 * types partial recognition text into a label one character at a time, and sends the final text
 * through YstScreenManager. showSir stores the pressed button. When the dialog shows with
 * RECORD_AUDIO granted, setButtonPosition lays mIbSir over that button and onDownAction starts
 * listening; the public onMoveAction and onUpOrCancelAction end it. Partial text from onProgress
 * is shared with a one-thread executor under the dialog's own lock, and beginSpeech resets the
 * typing position.
 */
package com.zalritix.tvinteraction.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zalritix.multiscreen.util.YstSpeechRecognitionUtil;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.tvinteraction.util.YstTvToastUtil;
import com.zalritix.tvinteraction.widget.YstTvWaveView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 语音输入弹窗
 */
public class YstTvSirDialog extends DialogFragment implements YstSpeechRecognitionUtil.OnResultListener {
    private static final String TAG = "YstTvSirDialog";

    /**
     * Request code that onRequestPermissionsResult matches to pick out this dialog's audio
     * permission answer.
     */
    private final static int AUDIO_PERMISSION_REQUEST_CODE = 500;
    private TextView mTvSir;
    private ImageButton mIbSir;
    private ImageButton mIbPressed;
    private YstTvWaveView mWaveView;
    private YstSpeechRecognitionUtil mRecognitionUtil;
    private View mRootView;
    private TextView mTvTopTip;
    /**
     * One worker thread with an unbounded queue, so typing steps run one at a time in the order
     * submitted. The 1000 ms keep-alive only matters once onDestroy lets the core thread time out.
     */
    private final ExecutorService mExecutors = new ThreadPoolExecutor(1, 1, 1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    thread.setName("sirWordThread");
                    return thread;
                }
            }, new ThreadPoolExecutor.AbortPolicy());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yst_tv_sir_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        mTvTopTip = view.findViewById(R.id.tv_top_tip);
        mWaveView = view.findViewById(R.id.wave_view);
        mIbSir = view.findViewById(R.id.ib_sir);
        mTvSir = view.findViewById(R.id.tv_sir);
        // Without permission the content stays hidden while the system prompt is up; the
        // recognizer below is created either way.
        if (!checkPermission()) {
            view.setVisibility(View.INVISIBLE);
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_PERMISSION_REQUEST_CODE);
        }
        mRecognitionUtil = new YstSpeechRecognitionUtil(getContext());
        mRecognitionUtil.setListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Listening starts on show only when permission is already granted; otherwise
        // onRequestPermissionsResult ends in dismissal.
        dialog.setOnShowListener(dialog1 -> {
            if (checkPermission()) {
                setButtonPosition();
                onDownAction();
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            // -1 is MATCH_PARENT, so the window fills the screen and the transparent background
            // shows the activity beneath the overlay.
            layoutParams.width = -1;
            layoutParams.height = -1;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Places mIbSir over mIbPressed, using the pressed button's window position less the top of
     * the activity's visible frame as the top-left margin. A button at window y 300 with a frame
     * top of 60 gets a top margin of 240; with no activity the rect stays empty and top is 0. A
     * wider-than-tall button also passes on its background, its size and a pressed icon; otherwise
     * only the position changes. Does nothing until both buttons are known.
     */
    private void setButtonPosition() {
        if (mIbPressed != null && mIbSir != null) {
            int width = mIbPressed.getMeasuredWidth();
            int height = mIbPressed.getMeasuredHeight();
            int[] img = new int[2];
            mIbPressed.getLocationInWindow(img);
            Rect rect = new Rect();
            if (getActivity() != null) {
                Window window = getActivity().getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
            }
            int top = rect.top;
            if (width > height) {
                mIbSir.setBackground(mIbPressed.getBackground());
                mIbSir.setImageResource(R.mipmap.yst_tv_sir_press_icon);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIbSir.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                layoutParams.setMargins(img[0], img[1] - top, 0, 0);
                mIbSir.setLayoutParams(layoutParams);
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIbSir.getLayoutParams();
                layoutParams.setMargins(img[0], img[1] - top, 0, 0);
                mIbSir.setLayoutParams(layoutParams);
            }
            mIbSir.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断录音权限
     */
    private boolean checkPermission() {
        // Runtime permissions start at API 23; earlier versions grant them at install, so the
        // check passes.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // A fragment with no context is treated as lacking the permission.
        if (getContext() == null) {
            return false;
        }
        int permission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        return permission == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == AUDIO_PERMISSION_REQUEST_CODE) {
            // Both answers end in dismissal: a grant only makes the content visible again before
            // closing, and a denial, including an empty result array, shows a toast first.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mRootView != null) {
                    mRootView.setVisibility(View.VISIBLE);
                }
                YstTvLogUtils.dTag(TAG, "onRequestPermissionsResult granted");
                dismissAllowingStateLoss();
            } else {
                YstTvLogUtils.dTag(TAG, "onRequestPermissionsResult denied");
                YstTvToastUtil.showShortToast(getContext(), getResources().getString(R.string.yst_no_permission_sir));
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * 按下说话
     */
    private void onDownAction() {
        if (mIbSir != null) {
            mIbSir.setPressed(true);
        }
        if (mTvTopTip != null) {
            mTvTopTip.setText(getResources().getString(R.string.yst_tv_siring));
        }
        if (mWaveView != null) {
            mWaveView.setVisibility(View.VISIBLE);
            mWaveView.startAnim();
        }
        if (mRecognitionUtil != null) {
            mRecognitionUtil.startListening();
        }
    }

    /**
     * 触摸移动，取消说话
     */
    public void onMoveAction() {
        if (mIbSir != null) {
            mIbSir.setPressed(false);
        }
        if (mWaveView != null) {
            mWaveView.setVisibility(View.INVISIBLE);
            mWaveView.stopAnim();
        }
        if (mRecognitionUtil != null) {
            // Move uses cancelListening while release uses stopListening; the rest of the two
            // resets is identical.
            mRecognitionUtil.cancelListening();
        }
        if (mTvTopTip != null) {
            mTvTopTip.setText(getResources().getString(R.string.yst_tv_sir_tip));
        }
    }

    /**
     * 松开/取消说话
     */
    public void onUpOrCancelAction() {
        if (mIbSir != null) {
            mIbSir.setPressed(false);
        }
        if (mWaveView != null) {
            mWaveView.setVisibility(View.INVISIBLE);
            mWaveView.stopAnim();
        }
        if (mRecognitionUtil != null) {
            mRecognitionUtil.stopListening();
        }
        if (mTvTopTip != null) {
            mTvTopTip.setText(getResources().getString(R.string.yst_tv_sir_tip));
        }
    }

    @Override
    public void beginSpeech() {
        YstTvLogUtils.dTag(TAG, "beginSpeech");
        if (mTvSir != null) {
            mTvSir.setText("");
        }
        // Resets the typing position so a new utterance starts from its first character; a chain
        // already running keeps going against the new word and length.
        shownCount = 0;
        length = 0;
    }

    @Override
    public void endSpeech() {
        YstTvLogUtils.dTag(TAG, "endSpeech");
    }

    /**
     * Shared between recognizer callbacks and the typing worker: shownCount is the next step, word
     * and length hold the latest partial text, and typing is true while a chain of startTv tasks
     * is pending; updates are made under the dialog's monitor.
     */
    volatile int shownCount = 0;
    volatile int length;
    volatile String word;
    boolean typing;

    @Override
    public void onProgress(String s) {
        YstTvLogUtils.dTag(TAG, "onProgress：" + s);
        // Only a call that finds no chain running starts one. Later calls just replace word and
        // length, and the running chain types until it passes the new length.
        synchronized (this) {
            word = s;
            length = s.length();
            if (!typing) {
                typing = true;
                startTv(shownCount);
            }
        }
    }


    @Override
    public void onResult(String s, boolean b) {
        YstTvLogUtils.dTag(TAG, "word:" + s + ",b:" + b);
        // Text is sent and confirmed only when the flag is true; other results are only logged.
        if (b) {
            YstScreenManager.getInstance(getContext()).sendSir(s);
            YstTvLogUtils.dTag(TAG, "发送语音:" + s);
            YstTvToastUtil.showShortToast(getContext(), R.string.yst_send_success);
        }
    }

    @Override
    public void onError(String s) {
        YstTvLogUtils.dTag(TAG, "onError：" + s);
        YstTvToastUtil.showShortToast(getContext(), s);
    }

    public void showSir(FragmentManager manager, ImageButton imageButton) {
        show(manager, "sir_dialog");
        // show commits its transaction asynchronously, so this assignment is in place before the
        // show listener reads mIbPressed.
        mIbPressed = imageButton;
    }

    /**
     * Types word at one character per 100 ms on the worker. Step count appends the character at
     * count-1 on the UI thread, then schedules step count+1 while that does not exceed length. For
     * "ab" from 0: step 0 appends nothing, step 1 appends "a", step 2 appends "b", then shownCount
     * 3 passes length 2 and typing turns false.
     */
    private void startTv(int count) {
        mExecutors.execute(() -> {
            try {
                int min = Math.max(count - 1, 0);
                String substring = word.substring(min, count);
                if (mTvSir != null) {
                    mTvSir.post(() -> {
                        if (mTvSir != null) {
                            mTvSir.append(substring);
                        }
                    });
                }
                Thread.sleep(100);
                // Inside the lambda, this is the dialog, so this is the same lock onProgress
                // takes.
                synchronized (this) {
                    shownCount = count + 1;
                    if (shownCount <= length) {
                        startTv(shownCount);
                    } else {
                        typing = false;
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a substring out of range or an interrupted sleep, ends the
                // chain so a later onProgress can start another.
                synchronized (this) {
                    typing = false;
                }
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same dialog is shown again later, so the worker is let end when idle, not shut down.
        ((ThreadPoolExecutor) mExecutors).allowCoreThreadTimeOut(true);
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Exceptions from the framework dismissal are printed instead of thrown.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

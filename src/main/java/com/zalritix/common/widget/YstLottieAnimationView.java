/*
 * A LottieAnimationView that, when given a URL, runs the base view's URL handling and also starts
 * its own composition fetch through LottieCompositionFactory. The listeners on that tracked task
 * hand a successful result to setComposition and only log a failure. Before a new task is tracked,
 * the held composition is cleared and both listeners are removed from the previous task. As a
 * result, a result that arrives late from an older task is not passed on to the view.
 */
package com.zalritix.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;

/**
 * 自定义 LottieAnimationView 方便加载 自己维护的json 格式数据
 */
public class YstLottieAnimationView extends LottieAnimationView {

    /**
     * This drawable is created here as a separate instance, and clearComposition is the only place
     * that touches it.
     */
    private final LottieDrawable lottieDrawable = new LottieDrawable();

    /**
     * This holds the task that currently has both listeners attached.
     */
    private LottieTask<LottieComposition> compositionTask;
    /** 加载成功监听 */
    private final LottieListener<LottieComposition> loadedListener = new LottieListener<LottieComposition>() {
        @Override
        public void onResult(LottieComposition composition) {
            // A successful load passes the parsed composition to the base view, which displays it.
            setComposition(composition);
        }
    };
    /** 失败监听 */
    private final LottieListener<Throwable> failureListener = new LottieListener<Throwable>() {
        @Override
        public void onResult(Throwable result) {
            // Only a fixed message is logged, and the Throwable itself is not included in the log.
            Log.e("error", "LottieListener Unable to parse composition");
        }
    };
    /**
     * clearComposition resets this field to null and nothing else assigns it.
     */
    private LottieComposition composition;
    private LottieTask<LottieComposition> compositionTaskYst;

    public YstLottieAnimationView(Context context) {
        super(context);
    }

    public YstLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YstLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAnimationFromUrl(String url) {
        super.setAnimationFromUrl(url);
        // After the base view has handled the URL, a second task for the same URL is created here
        // and tracked.
        setCompositionTask(LottieCompositionFactory.fromUrl(getContext(), url));
    }

    /**
     * Clears the held composition and detaches listeners from the previous task before attaching
     * both listeners to the new task. That task is kept in compositionTask.
     */
    private void setCompositionTask(LottieTask<LottieComposition> compositionTask) {
        clearComposition();
        // The listeners have to come off the old task before the field is overwritten. Once the
        // reference is replaced, the old task can no longer be detached, and its result would
        // still call setComposition.
        cancelLoaderTask();
        this.compositionTask = compositionTask
                .addListener(loadedListener)
                .addFailureListener(failureListener);
    }

    private void cancelLoaderTask() {
        // 清除监听
        if (compositionTask != null) {
            compositionTask.removeListener(loadedListener);
            compositionTask.removeFailureListener(failureListener);
        }
    }

    private void clearComposition() {
        composition = null;
        lottieDrawable.clearComposition();
    }
}

package com.zalritix.tvinteraction.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Image loading for the TV remote screens: circle avatars and covers, and covers whose load
 * result is reported back (the live frame falls back to the channel poster on failure).
 */
public class YstTvGlideUtils {

    /**
     * Told whether a loadTrans image arrived.
     */
    public interface OnImageLoadCallBack {
        void onSuccess();

        void onFailed();
    }

    /**
     * A null context or view does nothing.
     */
    public static void loadCircle(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * placeholder and error are drawable resource ids shown while loading and on failure.
     */
    public static void loadCircleHeader(Context context, String url, ImageView imageView, int placeholder, int error) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(error))
                .into(imageView);
    }

    /**
     * Cross-fades the image into the view, keeping what it showed until the new one is ready.
     * The callback, when given, hears whether the load succeeded.
     */
    public static void loadTrans(Context context, String url, ImageView imageView, final OnImageLoadCallBack callBack) {
        // A null context or view returns before the callback is called, so a caller waiting on it
        // hears nothing.
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(imageView.getDrawable()).dontAnimate())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        if (callBack != null) {
                            callBack.onFailed();
                        }
                        // Returning false leaves Glide to handle the failure on the view as usual.
                        // The callback only observes it.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                        // Returning false lets Glide put the image into the view. Returning true
                        // would leave that to this listener.
                        return false;
                    }
                })
                .into(imageView);
    }
}

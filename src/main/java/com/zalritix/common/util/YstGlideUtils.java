/*
 * Loads network images into ImageViews through Glide and picks the placeholder, error and
 * background drawables by whether isMBH reports true for the context. The short load overloads
 * fill in default drawable ids and hand off to the seven-argument load. That method sends URLs
 * ending in gif to loadGif and everything else through a bitmap request whose custom
 * ImageViewTarget keeps the view's current drawable while loading and sets the scale type at each
 * stage. load, loadNo and loadGif return without doing anything when called off the main thread.
 * The RequestOptions builders are shared by the load, round and circle paths.
 */
package com.zalritix.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Process;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.zalritix.common.R;
import com.zalritix.common.util.transform.YstGlideCircleTransformation;
import com.zalritix.common.util.transform.YstGlideRadianTransform;

import java.util.List;

import static android.widget.ImageView.ScaleType.CENTER;
import static android.widget.ImageView.ScaleType.CENTER_CROP;

public class YstGlideUtils {

    /**
     * Uses one drawable for both placeholder and error, and switches both to the mipmap icon when
     * isMBH is true; the background id passed on is applied only on that same isMBH branch inside
     * the full load.
     */
    public static void load(Context context, String url, ImageView imageView) {
        int default_error = R.drawable.yst_shape_rectangle_d8d8d8_8;
        int default_place = R.drawable.yst_shape_rectangle_d8d8d8_8;
        if (isMBH(context)) {
            default_error = R.mipmap.yst_icon_tv_default;
            default_place = R.mipmap.yst_icon_tv_default;
        }
        load(context, url, imageView, default_place, default_error, R.drawable.yst_shape_rectangle_1e2633, null);
    }

    /**
     * Keeps the caller's placeholder and chooses only the error drawable here, with the same isMBH
     * switch as the three-argument overload.
     */
    public static void load(Context context, String url, ImageView imageView, int placeHolderId) {
        int default_error = R.drawable.yst_shape_rectangle_d8d8d8_8;
        if (isMBH(context)) {
            default_error = R.mipmap.yst_icon_tv_default;
        }
        load(context, url, imageView, placeHolderId, default_error, R.drawable.yst_shape_rectangle_1e2633, null);
    }

    /**
     * Full loader behind the other load overloads: place_id and error_id feed requestOptions,
     * bg_id becomes the view background only when isMBH is true, and loadListener may be null,
     * otherwise it hears onComplete for a decoded bitmap and onFailure when Glide reports a failed
     * load.
     */
    public static void load(final Context context, String url, final ImageView imageView, int place_id, int error_id, int bg_id, final LoadListener loadListener) {
        // A call from another thread is dropped silently and no listener callback fires.
        if (!isMainThread()) {
            return;
        }
        if (isMBH(context)) {
            imageView.setBackground(context.getResources().getDrawable(bg_id));
        }
        // The suffix is whatever follows the last dot, so "a/b.GIF" gives "GIF" and matches
        // case-insensitively; a URL with no dot gives lastIndexOf -1 and so a suffix equal to the
        // whole URL, and a null URL keeps the empty suffix and takes the bitmap path.
        String suffix = "";
        if (url!=null) {
            suffix = url.substring(url.lastIndexOf(".") + 1, url.length());
        }
        if ("gif".equalsIgnoreCase(suffix)) {
            // The GIF branch takes none of the drawable ids or the listener given here, so
            // loadListener gets no callback for GIF URLs.
            loadGif(context, url, imageView, 4);
        } else {
            // Captured before the request starts so that onLoadStarted can keep showing the image
            // the view already has instead of the placeholder.
            final Drawable drawable = imageView.getDrawable();
            // DiskCacheStrategy.ALL stores both the fetched source data and the decoded, resized
            // result on disk.
            Glide.with(context)
                    .asBitmap()
                    .apply(requestOptions(error_id, place_id))
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new ImageViewTarget<Bitmap>(imageView) {

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            // super shows the placeholder first; the branch then puts back the
                            // previous drawable centre-cropped like a loaded image, or keeps the
                            // placeholder unscaled and centred when the view was empty.
                            super.onLoadStarted(placeholder);
                            if (drawable != null) {
                                imageView.setImageDrawable(drawable);
                                imageView.setScaleType(CENTER_CROP);
                            } else {
                                imageView.setImageDrawable(placeholder);
                                imageView.setScaleType(CENTER);
                            }
                        }

                        @Override
                        protected void setResource(final Bitmap bitmap) {
                            // A decoded bitmap is centre-cropped and the bg_id background is
                            // cleared so only the image remains, and the listener is told only
                            // after the view is updated.
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                                imageView.setScaleType(CENTER_CROP);
                                imageView.setBackground(null);
                                if (loadListener != null) {
                                    loadListener.onComplete();
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // super puts the error_id drawable on the view; CENTER then shows the
                            // isMBH icon at its own size, while other contexts get CENTER_CROP to
                            // fill the view.
                            super.onLoadFailed(errorDrawable);
                            if (loadListener != null) {
                                loadListener.onFailure();
                            }
                            if (isMBH(context)) {
                                imageView.setScaleType(CENTER);
                            } else {
                                imageView.setScaleType(CENTER_CROP);
                            }
                        }
                    });
        }
    }

    /**
     * Same flow as load but with no RequestOptions, so there is no placeholder, no error drawable,
     * no background change and no listener.
     */
    public static void loadNo(final Context context, String url, final ImageView imageView) {
        if (!isMainThread()) {
            return;
        }
        String suffix = "";
        if (url!=null) {
            suffix = url.substring(url.lastIndexOf(".") + 1, url.length());
        }
        if ("gif".equalsIgnoreCase(suffix)) {
            loadGif(context, url, imageView, 4);
        } else {
            final Drawable drawable = imageView.getDrawable();
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            imageView.setScaleType(CENTER_CROP);
                            return false;
                        }
                    })
                    .into(new ImageViewTarget<Bitmap>(imageView) {

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            if (drawable != null) {
                                imageView.setImageDrawable(drawable);
                                imageView.setScaleType(CENTER_CROP);
                            } else {
                                // No placeholder is set on this request, so a view that had no
                                // drawable gets Glide's null placeholder here and shows nothing
                                // while loading.
                                imageView.setImageDrawable(placeholder);
                                imageView.setScaleType(CENTER);
                            }
                        }

                        @Override
                        protected void setResource(final Bitmap bitmap) {
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                                imageView.setScaleType(CENTER_CROP);
                                imageView.setBackground(null);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // Whatever super.onLoadFailed put on the view is shown with
                            // CENTER_CROP.
                            imageView.setScaleType(CENTER_CROP);
                        }
                    });
        }
    }

    /**
     * Loads the URL as an animated GIF straight into the view through Glide's default target, with
     * no placeholder, error drawable or scale-type handling of its own.
     */
    public static void loadGif(Context context, String url, ImageView imageView, int place_id) {
        if (!isMainThread()) {
            return;
        }
        if (isMBH(context)) {
            imageView.setBackground(null);
        }
        // The suffix here feeds only the log message below.
        String suffix = "";
        if (url!=null) {
            suffix = url.substring(url.lastIndexOf(".") + 1, url.length());
        }
        YstLogUtils.e("loadGif","loadGif: "+suffix);
        Glide.with(context).asGif().load(url).into(imageView);
    }

    /**
     * Rounded-corner variant: radius reaches YstGlideRadianTransform through roundRequestOptions;
     * it has no main-thread check or listener, and when isMBH is true it sets the
     * yst_shape_rectangle_1e2633 background and uses the mipmap icon as placeholder and error.
     */
    public static void loadRound(Context context, String url, final ImageView imageView, int radius) {

        int default_error = R.drawable.yst_shape_rectangle_d8d8d8_8;
        int default_place = R.drawable.yst_shape_rectangle_d8d8d8_8;
        if (isMBH(context)) {
            imageView.setBackground(context.getResources().getDrawable(R.drawable.yst_shape_rectangle_1e2633));
            default_error = R.mipmap.yst_icon_tv_default;
            default_place = R.mipmap.yst_icon_tv_default;
        }
        String suffix = "";
        if (url!=null) {
            suffix = url.substring(url.lastIndexOf(".") + 1, url.length());
        }
        if ("gif".equalsIgnoreCase(suffix)) {
            loadGif(context, url, imageView, 4);
        } else {
            final Drawable drawable = imageView.getDrawable();
            Glide.with(context)
                    .asBitmap()
                    .apply(roundRequestOptions(default_error, default_place,radius))
                    .load(url)
                    .into(new ImageViewTarget<Bitmap>(imageView) {

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            YstLogUtils.e("YstGlideUtils", "onLoadStarted: ");
                            // The previous drawable goes to the background rather than the image,
                            // so the placeholder is drawn on top of it until setResource clears
                            // the background.
                            if (drawable != null) {
                                imageView.setBackground(drawable);
                            }
                        }

                        @Override
                        protected void setResource(final Bitmap bitmap) {
                            YstLogUtils.e("YstGlideUtils", "setResource: ");
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                                imageView.setScaleType(CENTER_CROP);
                                imageView.setBackground(null);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            YstLogUtils.e("YstGlideUtils", "onLoadFailed: ");
                        }
                    });
        }
    }

    /**
     * Circle-cropped load that uses one circle drawable as both placeholder and error and forces
     * CENTER_CROP at every stage, so placeholder, result and error drawable all fill the view.
     */
    public static void loadCircle(final Context context, String url, final ImageView imageView) {
        Glide.with(context)
                .asBitmap()
                .apply(circleRequestOptions(R.drawable.yst_shape_circle_d8d8d8_8_mg, R.drawable.yst_shape_circle_d8d8d8_8_mg))
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        imageView.setScaleType(CENTER_CROP);
                    }

                    @Override
                    protected void setResource(final Bitmap bitmap) {
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                            imageView.setScaleType(CENTER_CROP);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        imageView.setScaleType(CENTER_CROP);
                    }
                });
    }

    /**
     * Pauses the requests of the RequestManager for this context and does nothing off the main
     * thread; requests started later through the same manager stay pending until it is resumed.
     */
    public static void exitGlideLoading(Context context) {
        if (isMainThread()) {
            Glide.with(context).pauseRequests();
        }
    }

    /**
     * Callback for the seven-argument load: onComplete follows a decoded bitmap being shown,
     * onFailure follows Glide reporting a failed load.
     */
    public interface LoadListener {
        void onComplete();

        void onFailure();
    }

    /**
     * A thread with no Looper gets null from myLooper and so counts as off the main thread.
     */
    private static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Builds on requestOptions, so the placeholder, error and no-animation settings carry over,
     * and adds the circle transformation.
     */
    public static RequestOptions circleRequestOptions(int default_error, int default_place) {
        return requestOptions(default_error, default_place).transform(new YstGlideCircleTransformation());
    }

    public static RequestOptions roundRequestOptions(int default_error, int default_place,int radius) {
        return requestOptions(default_error, default_place).transform(new YstGlideRadianTransform(radius));
    }

    /**
     * default_place becomes the placeholder and default_error the error drawable. dontAnimate
     * swaps the placeholder for the result without a fade, and the memory cache stays on.
     */
    public static RequestOptions requestOptions(int default_error, int default_place) {
        return new RequestOptions()
                .skipMemoryCache(false)
                .placeholder(default_place)
                .dontAnimate()
                .error(default_error);
    }

    /**
     * Delegates to YstMBHUtils; it runs on each load and again inside load's failure callback.
     */
    private static boolean isMBH(Context context) {
        return YstMBHUtils.isMBH(context);
    }

    /**
     * 根据Pid得到进程名
     */
    public static String getAppProcessName(Context context) {
        // A null context yields the empty string, the same result as when no running process has
        // this pid.
        if (context==null){
            return "";
        }
        //1)通过Pid得到进程名
        int pid = Process.myPid();
        //2)通过调用ActivityManager的getRunningAppProcesses()方法获得系统里所有正在运行的进程
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // The running processes are scanned for the entry whose pid equals this process's pid, and
        // the first match's processName is returned.
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

}

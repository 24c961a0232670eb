/*
 * Static Glide helpers that show images in ImageViews, fetch bitmaps, download files, load a video
 * frame as a cover and clear Glide's caches. Each load method builds its own RequestOptions
 * inline, with a scale mode, optional placeholder or error drawable, a disk cache strategy and
 * sometimes a crossfade, and hands it straight to Glide with no thread checks or custom targets.
 * The private constructor throws, so the class is used only through its static methods.
 */
package com.zalritix.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalritix.common.util.transform.YstGlideRadianTransform;
import com.zalritix.common.util.transform.YstGlideRoundTransform;

import java.io.File;

/**
 * 网络图片加载通用类
 */

public class YstImageLoadUtils {
    /**
     * Throwing here keeps even reflective instantiation from succeeding.
     */
    private YstImageLoadUtils() {
        throw new Error("Do not need instantiate!");
    }

    // ----------回调接口---------

    public interface YstDownCallback{
        /**
         * Receives the file from saveImgToLocal; error gets the GlideException Glide reports,
         * which Glide may pass as null.
         */
        void success(File resultFile);

        void error(GlideException e);
    }


    public interface YstBitmapCallback{
        void success(Bitmap bitmap);
    }

    // ----------加载图片---------

    public static void loadIcon(Context context, String imgUrl, ImageView iv) {
        // Fit-centre keeps the whole image visible, and ALL caches both the source data and the
        // resized result.
        Glide.with(context)
                .load(imgUrl)
                .apply(new RequestOptions()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(iv);
    }

    /**
     * 将图片中心裁剪填充满imageView
     * @param context
     * @param imgUrl
     * @param iv
     * @param placeHolder
     */
    public static void loadImage(Context context, String imgUrl, ImageView iv, int placeHolder) {
        // placeHolder serves only as the error drawable, so nothing is shown while loading;
        // AUTOMATIC lets Glide choose what to cache by data source, and the result fades in over
        // 200 ms.
        Glide.with(context)
                .load(imgUrl)
                .apply(new RequestOptions()
                        .centerCrop()
                        .error(placeHolder)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .transition(new DrawableTransitionOptions().crossFade(200))
                .into(iv);
    }

    /**
     * 加载图片并不缓存
     * @param context
     * @param imgUrl
     * @param iv
     * @param placeHolder
     */
    public static void loadImageNoCache(Context context, String imgUrl, ImageView iv, int placeHolder) {
        // NONE writes nothing to disk, but the memory cache stays on, so a repeat load in the same
        // process can still come from memory.
        Glide.with(context)
                .load(imgUrl)
                .apply(new RequestOptions()
                        .centerCrop()
                        .error(placeHolder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(iv);
    }

    public static void loadImageFitCenter(Context context, String imgUrl, ImageView iv, int placeHolder) {
        Glide.with(context)
                .load(imgUrl)
                .apply(new RequestOptions()
                        .fitCenter()
                        .error(placeHolder)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                )
                .transition(new DrawableTransitionOptions().crossFade(100))
                .into(iv);
    }

    /**
     * placeHolder is both the loading and the error drawable, radian goes to
     * YstGlideRadianTransform, and the result crossfades in over 300 ms.
     */
    public static void loadRadianImage(Context context, String imgUrl, ImageView iv, float radian, int placeHolder) {
        Glide.with(context)
                .load(imgUrl)
                .apply(new RequestOptions().centerCrop()
                        .transform(new YstGlideRadianTransform(radian))
                        .error(placeHolder)
                        .placeholder(placeHolder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(iv);
    }

    /**
     * Same as loadRadianImage except that YstGlideRoundTransform takes no argument and placeHolder
     * is only the error drawable.
     */
    public static void loadRoundImage(Context context, String imgUrl, ImageView iv, int placeHolder) {
        Glide.with(context)
                .load(imgUrl)
                .apply(new RequestOptions().centerCrop()
                        .transform(new YstGlideRoundTransform())
                        .error(placeHolder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(iv);
    }


    /**
     * override fixes the decoded size at width by height pixels instead of the view's measured
     * size.
     */
    public static void loadImageWH(Context context, String imgUrl, ImageView iv, int width, int height) {
        Glide.with(context)
                .load(imgUrl)
                .apply(new RequestOptions().override(width, height)
                )
                .into(iv);
    }

    /**
     * 获取图片的Bitmap，该方法只能在异步线程中调用
     * @param context
     * @param imgUrl 图片的地址
     * @param width 获取bitmap的宽
     * @param height 获取bitmap的高
     * @return
     */
    public static Bitmap getBitmap(Context context, String imgUrl,int width,int height){
        // submit().get() blocks until Glide delivers; called on the main thread Glide's get
        // throws, and that, like interruption or a failed load, lands in the catch, so null is
        // returned.
        Bitmap returnBitmap = null;
        try {
            returnBitmap = Glide.with(context)
                    .asBitmap()
                    .apply(new RequestOptions().override(width,height).centerCrop())
                    .load(imgUrl)
                    .submit()
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBitmap;
    }

    // ----------清空缓存---------

    public static void clearImageDiskCache(final Context context) {
        // Glide's clearDiskCache refuses the main thread, so from there the work moves to a new
        // thread and this returns before clearing finishes; on any other thread it clears
        // synchronously.
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From any other thread this does nothing and reports nothing.
     */
    public static void clearImageMemoryCache(Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the trim level to Glide, which releases memory and bitmap cache space according to
     * how severe that level is.
     */
    public static void onTrimMemory(Context context, int level) {
        Glide.get(context).onTrimMemory(level);
    }

    public static void setRectImage(Context context, String imgUrl, ImageView image) {
        // centerInside scales an image down to fit but never up, so a small image keeps its size;
        // dontAnimate turns off the transition.
        Glide.with(context)
                .load(imgUrl)
                .apply(new RequestOptions()
                        .centerInside()
                        .dontAnimate()
                )
                .into(image);
    }

    // ----------加载视频帧封面---------

    public static void loadCover(Context context, String path, ImageView view) {
        // frame takes microseconds, so 4000000 asks for the frame at 4 s; setDefaultRequestOptions
        // sets these options on the RequestManager that Glide.with returns for this context, not
        // only on this request.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context)
                .setDefaultRequestOptions(new RequestOptions()
                        .frame(4000000)
                        .centerCrop())
                .load(path)
                .into(view);
    }


    // ----------下载保存图片---------
    public static void saveImgToLocal(Context context, String imgUrl, final YstDownCallback downCallback) {
        // Downloads into Glide's disk cache without a target. success is called only for a
        // non-null file, and downCallback must be non-null.
        Glide.with(context).downloadOnly()
                .load(imgUrl).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                // Returning false in both callbacks lets Glide carry on with its own result
                // handling.
                downCallback.error(e);
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                if (resource != null) {
                    // getAbsoluteFile hands the callback the cached file with an absolute path.
                    downCallback.success(resource.getAbsoluteFile());
                }
                return false;
            }
        }).preload();
    }
}

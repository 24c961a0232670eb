/*
 * Wraps Glide so callers can load a URL or a resource into an ImageView, with options for a fixed
 * decode size, center crop, rounded corners, circle crop, blur, placeholders and a result
 * listener. Each public overload builds a RequestOptions and hands it to load. load skips the
 * request when the context or the view is null or the Activity is finishing or destroyed. It logs,
 * rather than throws, an exception raised while the request is being built or started. An empty
 * URL is passed as a null model, so no request is made for an empty string.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.zendarel.mgsv.sdk.glide.MGSVBlurTransformation;
import com.zendarel.mgsv.sdk.glide.MGSVGlideRoundTransform;

/**
 * Glide 加载图片的统一入口。尺寸参数为请求的解码尺寸（像素，<=0 表示按控件大小）；
 * 圆角 int 参数为 dp；已销毁的 Activity 不再加载。
 */
public class MGSVGlideTools {

    private static final String TAG = "MGSVGlideTools";

    /**
     * Glide refuses to start a load for a destroyed Activity, so such contexts are filtered out
     * here. A context that is not an Activity, such as the application context, passes as long as
     * it is not null.
     */
    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private static void load(Context context, Object model, RequestOptions options, ImageView imageView,
                             RequestListener<Drawable> listener) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // Any exception raised while building or starting the request is caught and only logged,
        // so a bad load never throws to the caller.
        try {
            RequestBuilder<Drawable> builder = Glide.with(context).load(model).apply(options);
            if (listener != null) {
                builder = builder.listener(listener);
            }
            builder.into(imageView);
        } catch (Exception e) {
            MGSVLogUtil.e(TAG, "load e=" + e);
        }
    }

    private static Object model(String url) {
        return TextUtils.isEmpty(url) ? null : url;
    }

    private static RequestOptions sized(int width, int height) {
        RequestOptions options = new RequestOptions();
        // An override is applied only when both sides are positive. If either side is zero or
        // negative, the view's own size is used; for example, (300, 0) is ignored.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        return options;
    }

    public static void setImageWithGlide(Context context, String url, ImageView imageView) {
        load(context, model(url), new RequestOptions(), imageView, null);
    }

    public static void setImageWithGlide(Context context, int resId, ImageView imageView) {
        load(context, resId, new RequestOptions(), imageView, null);
    }

    /**
     * @param centerCrop 按 centerCrop 裁剪
     */
    public static void setImageWithGlide(Context context, String url, ImageView imageView, boolean centerCrop) {
        RequestOptions options = new RequestOptions();
        if (centerCrop) {
            options = options.centerCrop();
        }
        load(context, model(url), options, imageView, null);
    }

    /**
     * @param radiusDp 圆角（dp）
     */
    public static void setImageWithGlide(Context context, String url, ImageView imageView, int radiusDp) {
        RequestOptions options = new RequestOptions();
        if (radiusDp > 0) {
            // CenterCrop runs before the rounding transform, so the corners are cut from the
            // cropped image. A radius of 0 or less leaves the default options.
            options = options.transform(new CenterCrop(), new MGSVGlideRoundTransform(context, radiusDp));
        }
        load(context, model(url), options, imageView, null);
    }

    /**
     * 宽高以文本给出（来自图片配置），无法解析时按控件大小。
     */
    public static void setImageWithGlide(Context context, String url, String width, String height, ImageView imageView) {
        // The sizes are parsed from text. For example, "300" and "abc" give 300 and 0, so sized
        // ignores the pair and the view's size is used.
        setImageWithGlide(context, url, parseSize(width), parseSize(height), imageView);
    }

    public static void setImageWithGlide(Context context, String url, int width, int height, ImageView imageView) {
        load(context, model(url), sized(width, height), imageView, null);
    }

    public static void setImageWithGlide(Context context, String url, int width, int height, ImageView imageView, boolean centerCrop) {
        RequestOptions options = sized(width, height);
        if (centerCrop) {
            options = options.centerCrop();
        }
        load(context, model(url), options, imageView, null);
    }

    public static void setImageWithGlide(Context context, String url, int width, int height, ImageView imageView, int radiusDp) {
        RequestOptions options = sized(width, height);
        if (radiusDp > 0) {
            options = options.transform(new CenterCrop(), new MGSVGlideRoundTransform(context, radiusDp));
        }
        load(context, model(url), options, imageView, null);
    }

    public static void setImageWithGlide(Context context, String url, int placeholder, int error, int width, int height, ImageView imageView) {
        setImageWithGlide(context, url, placeholder, error, width, height, imageView, null);
    }

    public static void setImageWithGlide(Context context, String url, int placeholder, int error, int width, int height,
                                         ImageView imageView, RequestListener<Drawable> listener) {
        // Placeholder and error drawables are added on top of the size options, and the listener,
        // if not null, receives the result.
        load(context, model(url), withPlaceholder(sized(width, height), placeholder, error), imageView, listener);
    }

    /**
     * 高斯模糊后显示。
     *
     * @param blurRadius 模糊半径
     * @param sampling   采样倍数
     */
    public static void setBlurImageWithGlide(Context context, String url, int placeholder, int error, int width, int height,
                                             int blurRadius, int sampling, ImageView imageView) {
        RequestOptions options = withPlaceholder(sized(width, height), placeholder, error);
        // Blur is applied only when both the radius and the sampling are positive. Otherwise the
        // image loads sharp, with the same placeholders.
        if (blurRadius > 0 && sampling > 0) {
            options = options.transform(new MGSVBlurTransformation(context, blurRadius, sampling));
        }
        load(context, model(url), options, imageView, null);
    }

    public static void setCircleImage(Context context, String url, int placeholder, ImageView imageView) {
        // The same drawable serves as both the placeholder and the error image.
        // circleCropTransform supplies the crop.
        RequestOptions options = withPlaceholder(RequestOptions.circleCropTransform(), placeholder, placeholder);
        load(context, model(url), options, imageView, null);
    }

    /**
     * @param corner 圆角（像素）
     */
    public static void seCornerImage(Context context, String url, int placeholder, ImageView imageView, int corner) {
        // Unlike the radiusDp overloads, the corner here is in pixels and is applied with Glide's
        // RoundedCorners after CenterCrop.
        RequestOptions options = withPlaceholder(new RequestOptions(), placeholder, placeholder);
        if (corner > 0) {
            options = options.transform(new CenterCrop(), new RoundedCorners(corner));
        }
        load(context, model(url), options, imageView, null);
    }

    private static RequestOptions withPlaceholder(RequestOptions options, int placeholder, int error) {
        // 0 stands for no resource, since 0 is not a valid Android resource id, so only non-zero
        // ids are set.
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        return options;
    }

    /**
     * Null, empty or non-numeric text gives 0, which makes sized fall back to the view's size.
     * Negative numbers parse but are ignored there too.
     */
    private static int parseSize(String size) {
        try {
            return Integer.parseInt(size);
        } catch (Exception e) {
            return 0;
        }
    }
}

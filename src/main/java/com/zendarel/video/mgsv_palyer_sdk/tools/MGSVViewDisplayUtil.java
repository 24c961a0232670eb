/*
 * Collects stateless static helpers for the player UI. They cover pixel conversions and screen
 * size from the context's display metrics, text formatting of playback times and byte counts,
 * toasts, window flags for keep-screen-on, the status bar and immersive mode, and rounded clipping
 * of views. getUUID keeps one device identifier in shared preferences. urlJidGenerator adds that
 * identifier, plus the current time, as a jid query parameter to play URLs that lack one.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * 显示相关工具：尺寸换算、屏幕宽高、时间与大小格式、提示、窗口状态。
 */
public class MGSVViewDisplayUtil {

    /**
     * Preference key under which getUUID stores the identifier.
     */
    private static final String KEY_UUID = "mgsv_uuid";

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, float dip) {
        return dp2px(context, dip);
    }

    public static float px2sp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Divides by scaledDensity, which includes the user's font scale, so the same pixels give
        // fewer sp at larger font settings.
        return px / scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        // The width comes from the resources' display metrics, so it swaps with the height when
        // the orientation changes.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 毫秒 -> "mm:ss"，满一小时为 "hh:mm:ss"；负数按 0 处理。
     */
    public static String stringForTime(long timeMs) {
        if (timeMs < 0) {
            timeMs = 0;
        }
        // Integer division drops the milliseconds. For example, 3,725,999 ms gives 3725 s, which
        // yields seconds 5, minutes 62 % 60 = 2 and hours 1, formatted as "01:02:05".
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // Below one hour the hours field is left out, so 65,000 ms becomes "01:05"; minutes never
        // exceed 59 here.
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 拖动距离（毫秒，可为负）-> "+mm:ss" / "-mm:ss"。
     */
    public static String stringForDistance(long distanceMs) {
        String sign = distanceMs < 0 ? "-" : "+";
        // The sign is chosen before taking the absolute value, so -65,000 ms gives "-01:05" and 0
        // gives "+00:00".
        return sign + stringForTime(Math.abs(distanceMs));
    }

    /**
     * 字节数 -> 带单位文本，保留 scale 位小数，例如 (1536000, 1) -> "1.5M"。
     */
    public static String getFileSize(long size, int scale) {
        // Builds the DecimalFormat pattern: scale 2 gives "0.00", and a scale of 0 or below gives
        // "0" with no decimals.
        StringBuilder pattern = new StringBuilder("0");
        if (scale > 0) {
            pattern.append('.');
            for (int i = 0; i < scale; i++) {
                pattern.append('0');
            }
        }
        // DecimalFormat uses the default locale, so the decimal separator can be a comma.
        DecimalFormat df = new DecimalFormat(pattern.toString());
        // The thresholds are powers of 1024. Sizes below 1024 are printed whole, without the
        // pattern, so 512 gives "512B".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            // 1536000 is at least 1048576, so it lands here: 1536000 / 1048576 ≈ 1.46, which scale
            // 1 formats as "1.5M".
            return df.format(size / (1024.0 * 1024)) + "M";
        }
        // Anything from 1024^3 up stays in G, since there is no larger unit.
        return df.format(size / (1024.0 * 1024 * 1024)) + "G";
    }

    public static void ToastTips(Context context, String tips, boolean isLong) {
        ToastTips(context, tips, isLong, false);
    }

    /**
     * @param isLong   长时提示
     * @param isCenter 屏幕居中显示
     */
    public static void ToastTips(Context context, String tips, boolean isLong, boolean isCenter) {
        // A null context or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(tips)) {
            return;
        }
        Toast toast = Toast.makeText(context, tips, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (isCenter) {
            // Uses center gravity with zero offsets; otherwise the system's default position is
            // kept.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * 同 ToastTips，文字带颜色样式。
     */
    public static void ToastColorWord(Context context, SpannableStringBuilder tips, boolean isLong, boolean isCenter) {
        // Same guard as ToastTips, with the length check in place of isEmpty.
        if (context == null || tips == null || tips.length() == 0) {
            return;
        }
        Toast toast = Toast.makeText(context, tips, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (isCenter) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * 给视图裁出圆角（像素）。
     */
    public static void setClipViewCornerRadius(View view, final int radius) {
        if (view == null) {
            return;
        }
        // getOutline reads the view's size each time the outline is rebuilt, so the rounded
        // rectangle follows later size changes.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Without clipping, the outline would only shape shadows, not the drawn content.
        view.setClipToOutline(true);
    }

    /**
     * 播放时保持屏幕常亮，停止时取消。
     */
    public static void screenKeepOnOrNot(Window window, boolean keepOn) {
        if (window == null) {
            return;
        }
        if (keepOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 显示或隐藏状态栏。
     */
    public static void setStatusBarVisibility(Window window, boolean show) {
        if (window == null) {
            return;
        }
        if (show) {
            // Clearing FLAG_FULLSCREEN brings the status bar back for this window; adding it hides
            // the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * show=true 恢复系统栏；false 全屏沉浸（隐藏状态栏与导航栏）。
     */
    public static void setSystemUiVisibility(Activity activity, boolean show) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (show) {
            // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag the other branch sets.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            // IMMERSIVE_STICKY lets a swipe from the edge show the bars briefly without clearing
            // these flags. The LAYOUT flags keep content laid out as if the bars were hidden, so
            // it does not jump when they appear.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 本机唯一标识：首次生成后保存，之后一直返回同一值。
     */
    public static String getUUID(Context context) {
        // On the first call, or when the stored value is empty, a random UUID with its dashes
        // removed (32 hex characters) is written back, so later calls read that same value.
        String uuid = MGSVSharedPreferUtil.read(context, KEY_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            MGSVSharedPreferUtil.write(context, KEY_UUID, uuid);
        }
        return uuid;
    }

    /**
     * 播放地址带上本次播放的会话标识 jid（已带 jid 的地址不变），便于服务端按会话统计。
     */
    public static String urlJidGenerator(String url, Context context) {
        if (TextUtils.isEmpty(url) || context == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // isOpaque is checked first because getQueryParameter throws on opaque URIs such as
        // mailto:. A URL that already has a non-empty jid is returned unchanged.
        if (uri.isOpaque() || !TextUtils.isEmpty(uri.getQueryParameter("jid"))) {
            return url;
        }
        // The jid is the device UUID followed by the current time in milliseconds, so each call
        // gives a new value.
        String jid = getUUID(context) + System.currentTimeMillis();
        return url + (url.contains("?") ? "&" : "?") + "jid=" + jid;
    }
}

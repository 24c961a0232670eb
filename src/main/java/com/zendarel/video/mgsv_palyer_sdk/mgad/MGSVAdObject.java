/*
 * Builds and starts ad requests for the player: native ads for a position the caller names, a
 * pause ad whose position ID comes from the app's manifest meta-data, and video ads before or
 * after playback. Each request first checks the static supportAD switch, and native and video
 * requests also check the static ADType list of allowed types. Each rejected request or thrown
 * exception is reported through the listener's onAdFailed(null). Video requests take their maximum
 * length from MGSVAdDurationUtil and their position ID from shared preferences or a static live
 * ID, and native and video requests add channel, member number and content tag when present.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zendarel.MIGUNativeAd;
import com.zendarel.MIGUNativeAdListener;
import com.zendarel.MIGUVideoAd;
import com.zendarel.MIGUVideoAdListener;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.utils.NumberUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MGSVAdObject {

    /**
     * Ad type names matched against ADType; BPLAY, APLAY, BEFORE and AFTER are also the
     * shared-preference keys under which video ad position IDs are read.
     */
    public static final String ADTYPE_BEFORE = "BEFORE";
    public static final String ADTYPE_AFTER = "AFTER";
    public static final String ADTYPE_PAUSE = "PAUSE";
    public static final String ADTYPE_BANNER = "BANNER";
    public static final String ADTYPE_APLAY = "APLAY";
    public static final String ADTYPE_BPLAY = "BPLAY";
    public static final String ADTYPE_OTHERS = "OTHERS";

    /**
     * Video types that route to the BPLAY/APLAY flags and IDs instead of BEFORE/AFTER.
     */
    public static final String STYLE_BIG_PLAY_IMG_09 = "BIG_PLAY_IMG-09";
    public static final String STYLE_BIG_PLAY_IMG_10 = "BIG_PLAY_IMG-10";
    public static final String STYLE_BIG_PLAY_IMG_11 = "BIG_PLAY_IMG-11";
    public static final String STYLE_BIG_PLAY_IMG_12 = "BIG_PLAY_IMG-12";

    /**
     * 广告ID相关的变量
     */
    public static final String SHORT_VIDEO = "SHORT_VIDEO";
    /**
     * Position ID used for every LIVE video request; it is public and not final, so it can be
     * reassigned at run time.
     */
    public static String ID_VIDEO_LIVE_AD = "YOUR_LIVE_AD_ID";

    /**
     * 上下文变量，用来获取manifest数据
     */
    private Context mContext;

    /**
     * 广告是否可用
     */
    public static boolean supportAD;


    /**
     * Passed unchanged to each loadAd call; nothing in this class changes it.
     */
    private int count = 1;
    /**
     * Static list of allowed ad types, shared by all instances and null until assigned.
     */
    public static String[] ADType;

    public MGSVAdObject(Context ctx) {
        // Only the application context is kept, so the object does not hold on to an activity.
        this.mContext = ctx.getApplicationContext();
    }

    /**
     * 初始化原生广告位区域
     *
     * @param activity 窗口活动块
     * @param posId    广告位ID
     * @param adType   广告类型：BEFORE(播放前贴片)、AFTER(播放后贴片)、
     *                 PAUSE(暂停广告)、BANNER(横幅广告)、OTHERS（其他）
     * @param styles   广告素材类型
     * @param tag      打点标记
     * @param listener 广告事件监听器
     */
    public void nativeADInit(Activity activity, String posId, String adType, List<String> styles,
                             String tag, MIGUNativeAdListener listener) {
        try {
            if (!supportAD) {
                listener.onAdFailed(null);
                return;
            }

            if (TextUtils.isEmpty(posId)) {
                listener.onAdFailed(null);
                return;
            }

            //广告类型判断处理
            if (!isContainValue(ADType, adType) && !ADTYPE_OTHERS.equals(adType)) {
                // OTHERS is accepted even when ADType does not list it.
                listener.onAdFailed(null);
                return;
            }

            String channelID = ManifestUtils.Companion.getChannelID(mContext);
            //广告数据请求
            MIGUNativeAd nativetAd = new MIGUNativeAd(null == activity ? mContext:activity, posId, listener);
            if (!TextUtils.isEmpty(channelID)) {
                nativetAd.setParameter("channelid", channelID);
                nativetAd.setParameter("playersource", channelID);
            }
            String strPNumber = MGSVSharedPreferUtil.read(activity,"MEMBER_NUMBER");
            if(!TextUtils.isEmpty(strPNumber)){
                nativetAd.setParameter("pnumber", strPNumber);
            }

            //设置广告是否可分享
            nativetAd.setParameter("shareable", "true");

            //设置自定义打点标记
            if(!TextUtils.isEmpty(tag)){
                nativetAd.setParameter("contentId",tag);
            }

            // Style strings are converted one by one with NumberUtils.str2Int into the int array
            // set on the request.
            if (null != styles && styles.size() > 0) {
                int[] adStyles = new int[styles.size()];
                for (int i = 0; i < adStyles.length; ++i) {
                    adStyles[i] = NumberUtils.str2Int(styles.get(i));
                }
                nativetAd.setParameter("materialstyles", adStyles);
            }

            nativetAd.loadAd(count);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdFailed(null);
        }
    }

    /**
     * 初始化暂停广告
     */
    public void nativePauseADInit(MIGUNativeAdListener listener) {
        try {
            // Unlike the other requests, the pause ad ignores ADType and sends a fixed style list
            // without member number or content tag.
            if (!supportAD) {
                listener.onAdFailed(null);
                return;
            }
            // The ID comes from the manifest's application meta-data; if there is no meta-data
            // bundle the call throws and the catch reports a failure.
            String adID = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("ID_VIDEO_PAUSE_AD");

            String channelID = ManifestUtils.Companion.getChannelID(mContext);
            MIGUNativeAd nativetAd = new MIGUNativeAd(mContext, adID, listener);
            if (!TextUtils.isEmpty(channelID)) {
                nativetAd.setParameter("channelid", channelID);
                nativetAd.setParameter("playersource", channelID);
            }

            nativetAd.setParameter("shareable", "true");
            int[] adStyles = {
                    0,
                    4
            };
            nativetAd.setParameter("materialstyles", adStyles);
            nativetAd.loadAd(count);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdFailed(null);
        }
    }

    /**
     * 初始化视频贴片广告
     *
     */
    public void videoADInit(Activity activity, String tag, String level,
                            long duration, String type, boolean isBefore, MIGUVideoAdListener listener) {
        try {
            if (!supportAD) {
                listener.onAdFailed(null);
                return;
            }

            // Requests whose video type is AD are refused.
            if (TextUtils.equals(type, "AD")) {
                listener.onAdFailed(null);
                return;
            }

            if (TextUtils.isEmpty(level)) {
                level = "";
            }

            // Negative durations become 0, which for non-live video makes the computed ad length
            // 0.
            if (duration <= 0) {
                duration = 0;
            }

            if (TextUtils.isEmpty(type)) {
                type = "";
            }

            // Example: type SHORT_VIDEO with duration 600 gets 30; type LIVE ignores duration and
            // uses the current hour.
            int adDuration = MGSVAdDurationUtil.getAdDuration(type, level, duration);

            if (null == ADType || ADType.length < 1) {
                listener.onAdFailed(null);
                return;
            }

            // Example: type BIG_PLAY_IMG-10 with isBefore false maps to APLAY, which must be
            // listed in ADType; LIVE and every other type map to BEFORE or AFTER.
            String flag = convertType(type, isBefore);
            if (!isContainValue(ADType, flag)) {
                listener.onAdFailed(null);
                return;
            }

            // The ID lookup uses the same type split, so an allowed flag reads the preference
            // stored under that flag's name.
            String videoAdId = getAdId(type, isBefore);
            MGSVLogUtil.i("MGSVLogUtil", "MGSVAdObject videoADInit: type " + type);
            MGSVLogUtil.i("MGSVLogUtil", "MGSVAdObject videoADInit: videoAdId " + videoAdId);

            if (TextUtils.isEmpty(videoAdId)) {
                listener.onAdFailed(null);
                return;
            }

            MIGUVideoAd videoAd = new MIGUVideoAd(activity, videoAdId, listener);
            /**
             * 设置广告数据可被分享
             */
            videoAd.setParameter("shareable", "true");

            // Non-live requests send the duration as a JSON string such as {"duration":"600"}; a
            // JSON failure lands in the catch.
            if (!type.equals("LIVE")) {
                /**
                 * 传视频时长
                 */
                JSONObject context = new JSONObject();
                context.put("duration", String.valueOf(duration));
                videoAd.setParameter("context", context.toString());
            }

            String strPNumber = MGSVSharedPreferUtil.read(activity, "MEMBER_NUMBER");

            if (!TextUtils.isEmpty(strPNumber)) {
                videoAd.setParameter("pnumber", strPNumber);
            }

            /**
             * 设置广告时长
             */
            videoAd.setParameter("maxduration", String.valueOf(adDuration));
            /**
             * 设置配置拉单数
             */
            videoAd.setParameter("batch_cnt", "6");

            /**
             * 传渠道号
             */
            String channelID = ManifestUtils.Companion.getChannelID(mContext);
            if (!TextUtils.isEmpty(channelID)) {
                videoAd.setParameter("channelid", channelID);
                videoAd.setParameter("playersource", channelID);
            }

            if(!TextUtils.isEmpty(tag)){
                videoAd.setParameter("contentId",tag);
            }

            videoAd.setAdSize(1280, 720);

            videoAd.startRequestAd(-1);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdFailed(null);
        }
    }

    /**
     * Maps a video type and position to the ad-type flag that must appear in ADType.
     */
    private String convertType(String type, boolean isBefore) {
        String flag;
        if (STYLE_BIG_PLAY_IMG_09.equals(type) || STYLE_BIG_PLAY_IMG_10.equals(type) ||
                STYLE_BIG_PLAY_IMG_11.equals(type) || STYLE_BIG_PLAY_IMG_12.equals(type)) {
            flag = isBefore ? ADTYPE_BPLAY : ADTYPE_APLAY;
        } else {
            flag = isBefore ? ADTYPE_BEFORE : ADTYPE_AFTER;
        }
        return flag;
    }

    private String parseMetaData(String type, boolean isBefore) {
        if (type.equals("LIVE")) {
            return "ID_VIDEO_LIVE_AD";
        } else {
            if (type.equals(SHORT_VIDEO)) {
                if (isBefore) {
                    return "ID_SHORT_VIDEO_START_AD";
                } else {
                    return "ID_SHORT_VIDEO_END_AD";
                }
            } else {
                if (isBefore) {
                    return "ID_VIDEO_START_AD";
                } else {
                    return "ID_VIDEO_END_AD";
                }
            }
        }
    }

    /**
     * Returns the live ID for LIVE, otherwise the preference stored under BPLAY, APLAY, BEFORE or
     * AFTER; an empty result makes videoADInit fail.
     */
    private String getAdId(String type, boolean isBefore) {
        String videoAdId;
        if ("LIVE".equals(type)) {
            videoAdId = ID_VIDEO_LIVE_AD;
        } else if (STYLE_BIG_PLAY_IMG_09.equals(type) || STYLE_BIG_PLAY_IMG_10.equals(type) ||
                STYLE_BIG_PLAY_IMG_11.equals(type) || STYLE_BIG_PLAY_IMG_12.equals(type)) {
            videoAdId = isBefore ? MGSVSharedPreferUtil.read(mContext, ADTYPE_BPLAY) : MGSVSharedPreferUtil.read(mContext, ADTYPE_APLAY);
        } else {
            videoAdId = isBefore ? MGSVSharedPreferUtil.read(mContext, ADTYPE_BEFORE) : MGSVSharedPreferUtil.read(mContext, ADTYPE_AFTER);
        }
        return videoAdId;
    }

    /**
     * src must not be null, since Arrays.asList throws NullPointerException for a null array.
     */
    private boolean isContainValue(String[] src, String value) {
        return Arrays.asList(src).contains(value);
    }


}

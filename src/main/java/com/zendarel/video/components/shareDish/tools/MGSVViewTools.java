/*
 * Static helpers that bind playback data to views. The badge methods pick a drawable from a tag
 * code. The image variant looks up a configured remote image in the shared static MGSVImgSettings
 * list and sizes it after layout. The remaining helpers show a trial toast or choose duration,
 * episode or score text by program type. Nothing is stored here; views and contexts are used only
 * during a call, except that the posted runnable holds the ImageView and Context until it runs.
 */
package com.zendarel.video.components.shareDish.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.components.widgets.bean.MGSVContentInfoBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.network.MGSVImgSettings;
import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVImgBaseBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVImgSetBean;

import java.util.List;

/**
 * 用于对View的处理，注意防止导致内存泄漏
 */

public class MGSVViewTools {
    //针对分集角标的特殊处理
    public static void setEpisodeTag(TextView viewById, String code, String text) {
        // An empty or null code hides the badge with INVISIBLE, so it still takes up layout space.
        // Any non-empty code shows the caller's text, and codes are compared case-insensitively. A
        // code that matches no branch keeps whatever background the view already had.
        if (!TextUtils.isEmpty(code)) {
            viewById.setText(text);
            viewById.setVisibility(View.VISIBLE);
            if (code.equalsIgnoreCase("VIP")) {
                viewById.setBackgroundResource(R.drawable.episode_tag_vip);
            } else if (code.equalsIgnoreCase("NEW")) {
                viewById.setBackgroundResource(R.drawable.episode_tag_new);
            } else if (code.equalsIgnoreCase("PREVUE")) {
                // The preview badge ignores the caller's text and shows a fixed single character
                // instead.
                viewById.setText("预");
                viewById.setBackgroundResource(R.drawable.episode_tag_preview);
            } else if (code.equalsIgnoreCase("USE_TICKET")) {
                viewById.setBackgroundResource(R.drawable.episode_tag_ticket);
            } else if (code.equalsIgnoreCase("FREE_LIMIT")) {
                viewById.setBackgroundResource(R.drawable.episode_tag_free_new);
            }


        } else {
            viewById.setVisibility(View.INVISIBLE);
        }
    }

    //设置角标
    public static void setTag(TextView viewById, String code, String text) {
        // Same scheme as the episode badge, but with the general tag drawables and three more
        // codes; here a preview code keeps the caller's text.
        if (!TextUtils.isEmpty(code)) {
            viewById.setText(text);
            viewById.setVisibility(View.VISIBLE);
            if (code.equalsIgnoreCase("VIP")) {
                viewById.setBackgroundResource(R.drawable.background_tag_vip);
            } else if (code.equalsIgnoreCase("NEW")) {
                viewById.setBackgroundResource(R.drawable.background_tag_new);
            } else if (code.equalsIgnoreCase("PREVUE")) {
                viewById.setBackgroundResource(R.drawable.background_tag_preview);
            } else if (code.equalsIgnoreCase("USE_TICKET")) {
                viewById.setBackgroundResource(R.drawable.background_tag_ticket);
            } else if (code.equalsIgnoreCase("FREE_LIMIT")) {
                viewById.setBackgroundResource(R.drawable.background_tag_free_new);
            } else if (code.equalsIgnoreCase("INDE")) {
                viewById.setBackgroundResource(R.drawable.background_tag_inde);
            } else if (code.equalsIgnoreCase("PREMIERE")) {
                viewById.setBackgroundResource(R.drawable.background_tag_premiere);
            } else if (code.equalsIgnoreCase("HOT")) {
                // HOT shares the premiere drawable.
                viewById.setBackgroundResource(R.drawable.background_tag_premiere);
            }
        } else {
            viewById.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows a remote badge image configured for the code, scaled to the view's height with the
     * configured aspect ratio kept. isSetA chooses between the two image sets of a config entry.
     * An empty code collapses the view with GONE instead of INVISIBLE.
     */
    public static void setTag(final Context context, final ImageView imageView, final String code, final boolean isSetA) {
        if (!TextUtils.isEmpty(code)) {
            imageView.setVisibility(View.VISIBLE);

            // Deferred with post so the view has been laid out and getMeasuredHeight returns its
            // real height instead of 0.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    MGSVImgSetBean bean = getTipUrlByCode(code, isSetA);
                    if (bean != null) {
                        int originalW = parseInt(bean.getWidth());
                        int originalH = parseInt(bean.getHeight());
                        // Guards the division below: a missing or non-numeric height arrives here
                        // as 0 and skips loading.
                        if (originalH == 0) {
                            return;
                        }

                        int targetH = imageView.getMeasuredHeight();
                        // Example: a configured 120x40 image and a measured height of 30 give
                        // targetW = 120*30/40 = 90. Multiplying before dividing keeps the
                        // precision that integer division would lose if done first.
                        int targetW = (originalW * targetH) / originalH;

                        MGSVGlideTools.setImageWithGlide(context, bean.getUrl(), String.valueOf(targetW), String.valueOf(targetH), imageView);
                    }
                }
            });

        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 for null, empty or non-numeric input and logs the message, so callers treat 0 as
     * unknown.
     */
    private static int parseInt(String numeric) {
        try {
            return Integer.parseInt(numeric);
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
            return 0;
        }
    }

    /**
     * Searches the shared static list for an entry whose code equals the given one exactly, which
     * is case-sensitive, unlike the badge methods. The first match that has the requested set
     * wins. A match that lacks that set is passed over and the search continues. Returns null when
     * the list is not loaded or nothing fits.
     */
    public static MGSVImgSetBean getTipUrlByCode(String code, boolean isSetA) {
        List<MGSVImgBaseBean> imgBaseBeans = MGSVImgSettings.imgBaseBeans;
        if (imgBaseBeans == null) {
            return null;
        }
        for (MGSVImgBaseBean bean : imgBaseBeans) {
            if (bean.getCode().equals(code)) {
                if (isSetA && bean.getSetA() != null) {
                    return bean.getSetA();
                } else if (!isSetA && bean.getSetB() != null) {
                    return bean.getSetB();
                }
            }
        }
        return null;
    }


    /**
     * Shows the trial-time toast only when the playing item's tip code is VIP or USE_TICKET,
     * case-insensitively; null info, null playing data or an empty code do nothing. The toast uses
     * the application context, not the caller's.
     */
    public static void showVipTip(Context context, MGSVContentInfoBean info) {
        if (info != null && info.getPlaying() != null) {
            String tip_code = info.getPlaying().getTip_code();
            if (!TextUtils.isEmpty(tip_code)) {
                if (tip_code.equalsIgnoreCase("VIP") || tip_code.equalsIgnoreCase("USE_TICKET")) {
                    MGSVViewDisplayUtil.ToastTips(context.getApplicationContext(), context.getResources().getString(R.string.try_watching_time_tip), false);
                }
            }
        }
    }

    /**
     * Chooses the field from the program type, compared case-sensitively. OTHER and GKE show the
     * duration, and TV_PLAY and VARIETY_SHOW show the update-episode text. TV_PLAY turns a null or
     * empty update into an empty string. GKEGP and every other type show the score. Every branch
     * sets white text, and a null bean, type or view leaves the view unchanged.
     */
    public static void setTimeScore(Context context, TextView viewById, MGSVDisplayCompDataBean bean) {
        if (bean != null && bean.getProgramType() != null && viewById != null) {
            if (bean.getProgramType().equals("OTHER")) {
                //时长
                viewById.setText(bean.getDuration());
                viewById.setTextColor(context.getResources().getColor(R.color.white));
            } else if (bean.getProgramType().equals("TV_PLAY")) {
                //连载
                viewById.setText(TextUtils.isEmpty(bean.getUpdateEP()) ? "" : bean.getUpdateEP());
                viewById.setTextColor(context.getResources().getColor(R.color.white));
            } else if (bean.getProgramType().equals("VARIETY_SHOW")) {
                //第几期
                viewById.setText(bean.getUpdateEP());
                viewById.setTextColor(context.getResources().getColor(R.color.white));
            } else if (bean.getProgramType().equals("GKE")) {
                //时长
                viewById.setText(bean.getDuration());
                viewById.setTextColor(context.getResources().getColor(R.color.white));
            } else if (bean.getProgramType().equals("GKEGP")) {
                //GKEGP 替换为评准率
                viewById.setText(bean.getScore());
                viewById.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                viewById.setText(bean.getScore());
                viewById.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
    }
}

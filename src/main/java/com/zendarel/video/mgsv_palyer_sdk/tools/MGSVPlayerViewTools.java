/*
 * Applies episode tags to list-item views. One overload styles a TextView by tag name. The other
 * picks a tag image by code from a list of image beans and loads it through MGSVGlideTools, with
 * the width scaled to the ImageView's measured height. The image work is posted to the view's
 * message queue, so the height is read then rather than at call time.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVImgBaseBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVImgSetBean;

import java.util.List;

public class MGSVPlayerViewTools {

    /**
     * description 方法描述 ： 设置标签
     * VIP vip
     * NEW 新
     * PREVUE 预告
     * USE_TICKET 用券
     * FREE_LIMIT 限免
     */
    public static void setTag(TextView tiv, String tag, String value) {
        // A null or empty tag hides the view with INVISIBLE, which keeps its space in the layout.
        // An unrecognised tag shows value over whatever background the view already has.
        if (!TextUtils.isEmpty(tag)) {
            tiv.setText(value);
            tiv.setVisibility(View.VISIBLE);
            if (tag
                    .equalsIgnoreCase("VIP")) {
                tiv.setBackgroundResource(R.drawable.episode_tag_vip);
            } else if (tag
                    .equalsIgnoreCase("NEW")) {
                tiv.setBackgroundResource(R.drawable.episode_tag_new);
            } else if (tag
                    .equalsIgnoreCase("PREVUE")) {
                // PREVUE replaces value with a fixed one-character label.
                tiv.setText("预");
                tiv.setBackgroundResource(R.drawable.episode_tag_preview);
            } else if (tag
                    .equalsIgnoreCase("USE_TICKET")) {
                tiv.setBackgroundResource(R.drawable.episode_tag_ticket);
            } else if (tag
                    .equalsIgnoreCase("FREE_LIMIT")) {
                tiv.setBackgroundResource(R.drawable.episode_tag_free_new);
            }
        } else {
            tiv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the image when code is empty or the list is null or empty. Otherwise the first bean
     * whose code matches (ignoring case) is used: its setA when isSetA is true, its setB when
     * false. If the chosen set is null the loop moves on to later beans. If nothing matches, the
     * view stays VISIBLE with its previous content.
     */
    public static void setTag(final Context context, final List<MGSVImgBaseBean> baseBeans, final ImageView imageView, final String code, boolean isSetA) {
        if (TextUtils.isEmpty(code) || baseBeans == null || baseBeans.size() <= 0) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.post(new Runnable() {
                @Override
                public void run() {

                    for (int i = 0; i < baseBeans.size(); i++) {
                        if (code.equalsIgnoreCase(baseBeans.get(i).getCode())) {
                            MGSVImgSetBean setABean = baseBeans.get(i).getSetA();
                            if (isSetA && setABean != null){
                                // Keeps the set's aspect ratio at the measured height, e.g. width
                                // 120, height 40 and measured 30 give reqWidth 120*30/40 = 90.
                                // Multiplying before dividing keeps integer math from truncating
                                // the ratio first.
                                int width = parseInt(setABean.getWidth());
                                int height = parseInt(setABean.getHeight());
                                if (height == 0) {
                                    return;
                                }
                                int reqHeight = imageView.getMeasuredHeight();
                                // A zero height (parseInt returns 0 for missing or non-numeric
                                // text) loads nothing, since dividing by it would throw
                                // ArithmeticException inside the posted runnable.
                                int reqWidth = width * reqHeight / height;
                                MGSVGlideTools.setImageWithGlide(context, setABean.getUrl(), String.valueOf(reqWidth), String.valueOf(reqHeight), imageView);
                                return;
                            }
                            MGSVImgSetBean setBBean = baseBeans.get(i).getSetB();
                            if (!isSetA && baseBeans.get(i).getSetB() != null){
                                // Same scaling as setA, e.g. a 16x9 set at measured height 90
                                // gives reqWidth 160.
                                int width = parseInt(setBBean.getWidth());
                                int height = parseInt(setBBean.getHeight());
                                if (height == 0) {
                                    return;
                                }
                                int reqHeight = imageView.getMeasuredHeight();
                                int reqWidth = width * reqHeight / height;
                                MGSVGlideTools.setImageWithGlide(context, setBBean.getUrl(), String.valueOf(reqWidth), String.valueOf(reqHeight), imageView);
                                return;
                            }

                        }
                    }

                }
            });
        }
    }

    /**
     * Returns 0 for null or non-numeric text, because Integer.parseInt throws and the exception is
     * caught. The callers treat a 0 height as a reason to skip the load, while a 0 width still
     * loads with reqWidth 0.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
            return 0;
        }
    }

}

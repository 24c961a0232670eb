/*
 * Keeps one shared set of four color strings and applies them to views. setYstColor stores the
 * colors, and the setBackground and set...Color methods then parse and apply one each. Colors are
 * stored only outside night mode, so in night mode the views keep their own colors unless values
 * were stored earlier in day mode. Each apply method does nothing while its color is null or
 * empty.
 */
package com.zalritix.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YstColorUtils {

    public static final String TAG = "YstColorUtils";
    
    private static YstColorUtils instance;
    private int currentMode = -1;

    private String backgroundColor;
    private String topicTitleColor;
    private String contentTitleColor;
    private String contentSubTitleColor;

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static YstColorUtils getInstance() {
        if (instance == null) {
            instance = new YstColorUtils();
        }
        return instance;
    }

    public void setYstColor(Context context, String backgroundColor, String topicTitleColor, String contentTitleColor, String contentSubTitleColor) {
        if(!isNightMode(context)) {
            this.backgroundColor = backgroundColor;
            this.topicTitleColor = topicTitleColor;
            this.contentTitleColor = contentTitleColor;
            this.contentSubTitleColor = contentSubTitleColor;
        }
    }


    public void setBackground(FrameLayout backgroundLayout) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse; only null or
        // empty values are filtered out here.
        if(TextUtils.isEmpty(backgroundColor)) return;

        backgroundLayout.setBackgroundColor(Color.parseColor(backgroundColor));
    }

    public void setTopicTitleColor(TextView topicTitleColorView) {
        if(TextUtils.isEmpty(topicTitleColor)) return;

        topicTitleColorView.setTextColor(Color.parseColor(topicTitleColor));
    }

    public void setContentTitleColor(TextView contentTitleColorView) {
        if(TextUtils.isEmpty(contentTitleColor)) return;

        contentTitleColorView.setTextColor(Color.parseColor(contentTitleColor));
    }

    public void setContentSubTitleColor(TextView contentSubTitleColorView) {
        if(TextUtils.isEmpty(contentSubTitleColor)) return;

        contentSubTitleColorView.setTextColor(Color.parseColor(contentSubTitleColor));
    }

    /**
     * 是否夜间模式
     */
    public boolean isNightMode(Context context) {
        // With a null context the last computed mode is reused; before any call with a non-null
        // context it is -1, so the result is false.
        if (context != null) {
            currentMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        }
        return Configuration.UI_MODE_NIGHT_YES == currentMode;
    }

}

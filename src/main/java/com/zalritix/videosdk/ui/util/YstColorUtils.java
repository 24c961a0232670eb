/*
 * Holds four colour strings for a themed page and applies each one to a view on request.
 * setYstColor must run first, since until then every field is null and each apply method does
 * nothing. In night mode the strings are stored as empty, so views keep the colours they already
 * have.
 */
package com.zalritix.videosdk.ui.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YstColorUtils {
    public static final String TAG = "YstColorUtils";
    /**
     * Created on the first getInstance call; the public constructor still allows separate
     * instances with their own colours.
     */
    private static YstColorUtils instance = null;
    private String backgroundColor;
    private String topicTitleColor;
    private String contentTitleColor;
    private String contentSubTitleColor;

    /**
     * Set only by isNightMode, to the night bits of the last configuration it checked.
     */
    private int currentMode;
    public YstColorUtils() {
    }

    public static YstColorUtils getInstance() {
        if (instance == null) {
            instance = new YstColorUtils();
        }
        return instance;
    }

    public void setYstColor(Context context, String backgroundColor, String topicTitleColor, String contentTitleColor, String contentSubTitleColor) {
        // Night mode is read from the context's configuration on each call, so a later theme
        // change needs another setYstColor call to take effect.
        if (isNightMode(context)) {
            this.backgroundColor = "";
            this.topicTitleColor = "";
            this.contentTitleColor = "";
            this.contentSubTitleColor = "";
        } else {
            this.backgroundColor = backgroundColor;
            this.topicTitleColor = topicTitleColor;
            this.contentTitleColor = contentTitleColor;
            this.contentSubTitleColor = contentSubTitleColor;
        }
    }

    public void setBackground(FrameLayout frameLayout) {
        if (TextUtils.isEmpty(backgroundColor))
            return;
        // Color.parseColor throws IllegalArgumentException for any string it cannot parse; the
        // same holds for the three text colour methods.
        frameLayout.setBackgroundColor(Color.parseColor(backgroundColor));
    }

    public void setTopicTitleColor(TextView textView) {
        if (TextUtils.isEmpty(topicTitleColor))
            return;
        textView.setTextColor(Color.parseColor(topicTitleColor));
    }

    public void setContentTitleColor(TextView textView) {
        if (TextUtils.isEmpty(contentTitleColor))
            return;
        textView.setTextColor(Color.parseColor(contentTitleColor));
    }

    public void setContentSubTitleColor(TextView textView) {
        if (TextUtils.isEmpty(contentSubTitleColor))
            return;
        textView.setTextColor(Color.parseColor(contentSubTitleColor));
    }

    public boolean isNightMode(Context context) {
        currentMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return currentMode == Configuration.UI_MODE_NIGHT_YES;
    }

}

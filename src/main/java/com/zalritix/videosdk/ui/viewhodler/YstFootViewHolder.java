/*
 * Footer holder for a RecyclerView that tints its loading views once, at construction, to match
 * the system night mode. If the llLoading view is present, view1 and view3 get the theme color as
 * background and view2 as text color; isNightMode reads the mode from the current configuration.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.videosdk.R;

public class YstFootViewHolder extends RecyclerView.ViewHolder {

    /**
     * Last night-mode bits read by isNightMode, overwritten as a side effect of each call.
     */
    public int currentMode;

    public Context mContext;

    public YstFootViewHolder(View view) {
        super(view);
        View inflate = view.findViewById(R.id.llLoading);
        mContext = view.getContext();
        if (inflate != null) {
            View view1 = inflate.findViewById(R.id.view1);
            View view3 = inflate.findViewById(R.id.view3);
            TextView view2 = inflate.findViewById(R.id.view2);
            int color_theme = 0;
            // Dark color in night mode, light color otherwise.
            if (isNightMode()) {
                color_theme = com.zalritix.common.R.color.yst_color_263340;
            } else {
                color_theme = com.zalritix.common.R.color.yst_color_e8e8e8;
            }
            int colorTheme = mContext.getResources().getColor(color_theme);
            view1.setBackgroundColor(colorTheme);
            view3.setBackgroundColor(colorTheme);
            view2.setTextColor(colorTheme);
        }
    }

    public boolean isNightMode() {
        Configuration configuration=mContext.getResources().getConfiguration();
        // Masks uiMode to its night bits; any value other than yes or no, such as undefined,
        // yields false.
        currentMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
        }
        return false;
    }
}

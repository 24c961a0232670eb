/*
 * Footer holder for the list that gives the loading bar's two side views and its text one shared
 * color, chosen for night or day mode. When YstTvFlowItemFactory.getType() returns true, the
 * tinting is skipped and the colors stay as inflated.
 */
package video.tvui.holder;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.videosdk.R;

import video.tvui.YstTvFlowItemFactory;

public class YstTvFootViewHolder extends RecyclerView.ViewHolder {
    public Context mContext;
    public int currentMode;

    public YstTvFootViewHolder(View itemView) {
        super(itemView);
        View llLoading = itemView.findViewById(R.id.llLoading);
        mContext = itemView.getContext();
        if (YstTvFlowItemFactory.getType()) return;
        // llLoading may be missing from the inflated layout, and then nothing is tinted; when it
        // is present, view1, view2 and view3 are looked up inside it.
        if (null != llLoading) {
            View view1 = llLoading.findViewById(R.id.view1);
            View view3 = llLoading.findViewById(R.id.view3);
            TextView view2 = llLoading.findViewById(R.id.view2);
            int color = isNightMode() ? com.zalritix.common.R.color.yst_color_263340 : com.zalritix.common.R.color.yst_color_e8e8e8;
            view1.setBackgroundColor(mContext.getResources().getColor(color));
            view3.setBackgroundColor(mContext.getResources().getColor(color));
            view2.setTextColor(mContext.getResources().getColor(color));
        }
    }

    public boolean isNightMode() {
        // Masking uiMode keeps only the night bits; each call also stores the result in
        // currentMode.
        currentMode = mContext.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return currentMode == Configuration.UI_MODE_NIGHT_YES;
    }
}

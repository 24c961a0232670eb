/*
 * Looks up the poster, a title container, and the title, label and description text for one
 * recommended child entry. It declares no binding logic of its own.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritix.videosdk.R;

public class YstRecommendChildViewholder extends YstChildBaseWaterViewHolder {
    /**
     * These fields are public so the views can be filled from outside this holder.
     */
    public LinearLayout llTitle;
    public TextView tvTitle;
    public TextView tvLabel;
    public TextView tvDesc;

    public YstRecommendChildViewholder(View itemView) {
        super(itemView);
        // ivPoster is inherited from the base holder
        ivPoster = itemView.findViewById(R.id.ivPoster);
        llTitle = itemView.findViewById(R.id.llTitle);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvLabel = itemView.findViewById(R.id.tvLabel);
        tvDesc = itemView.findViewById(R.id.tvDesc);
    }

}

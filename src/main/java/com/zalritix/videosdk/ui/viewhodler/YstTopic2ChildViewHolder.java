/*
 * Holds the views of a topic or carousel item: the poster, stored in the inherited ivPoster field,
 * plus a title and a subtitle, each looked up from itemView.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalritix.videosdk.R;

/**
 * 专题、轮播子项：海报（ivPoster）、标题与副标题，角标由父类查找
 */
public class YstTopic2ChildViewHolder extends YstChildBaseWaterViewHolder {
    public TextView tvTitle;
    public TextView tvDesc;

    public YstTopic2ChildViewHolder(@NonNull View itemView) {
        super(itemView);
        ivPoster = itemView.findViewById(R.id.ivPoster);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvDesc = itemView.findViewById(R.id.tvDesc);
    }
}

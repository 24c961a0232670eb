/*
 * Holds the views of a 3xN grid item: the rounded poster, the title and the subtitle, each looked
 * up once from itemView.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalritix.videosdk.R;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

/**
 * 3xN 子项：海报（iv_new_Poster）、标题与副标题，角标由父类查找
 */
public class YstNewChildViewHolder extends YstChildBaseWaterViewHolder {
    public YstRoundedAllImageView iv_new_Poster;
    public TextView tvTitle;
    public TextView tvDesc;

    public YstNewChildViewHolder(@NonNull View itemView) {
        super(itemView);
        iv_new_Poster = itemView.findViewById(R.id.iv_new_Poster);
        // Points the inherited ivPoster field at the same rounded image view, so both fields refer
        // to one view.
        ivPoster = iv_new_Poster;
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvDesc = itemView.findViewById(R.id.tvDesc);
    }
}

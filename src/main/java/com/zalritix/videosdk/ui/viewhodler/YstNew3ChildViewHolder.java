/*
 * Holds the views of one child entry in the same shape as YstNew2ChildViewHolder: a poster, title
 * and description text, and four corner-badge images exposed as public fields. Here the poster is
 * looked up under iv_new_Poster.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;

public class YstNew3ChildViewHolder extends YstBaseWaterFallViewHolder {
    public ImageView ivPoster;
    public TextView tvTitle;
    public TextView tvDesc;
    public ImageView iv_up_left_vip;
    public ImageView iv_up_right_vip;
    public ImageView iv_down_left_vip;
    public ImageView iv_down_right_vip;

    public YstNew3ChildViewHolder(View itemView) {
        super(itemView);
        ivPoster = itemView.findViewById(R.id.iv_new_Poster);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvDesc = itemView.findViewById(R.id.tvDesc);
        iv_up_left_vip = itemView.findViewById(R.id.iv_up_left_vip);
        iv_up_right_vip = itemView.findViewById(R.id.iv_up_right_vip);
        iv_down_left_vip = itemView.findViewById(R.id.iv_down_left_vip);
        iv_down_right_vip = itemView.findViewById(R.id.iv_down_right_vip);
    }

    @Override
    public void exposureView( boolean visible) {

        YstLogUtils.d(TAG, "exposureView");
    }

    @Override
    public void fillData(YstDataBean ystDataBean, int adapterPosition) {
    }
}

/*
 * Holds the views of one live-recommendation card. fillData is empty and exposureView only logs,
 * so nothing here fills the views; they are public fields so that other code holding the holder
 * can set them.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;

public class YstLiveRecommendChildViewHolder extends YstBaseWaterFallViewHolder {

    //直播推荐
    public ImageView ivPoster;
    public TextView tvTitle, tvChannelName, tvTime, tvReserve;
    public ImageView ivCircle;

    public YstLiveRecommendChildViewHolder(View itemView) {
        super(itemView);

        ivPoster = itemView.findViewById(R.id.ivPoster);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvChannelName = itemView.findViewById(R.id.tvChannelName);
        tvTime = itemView.findViewById(R.id.tvTime);
        tvReserve = itemView.findViewById(R.id.tvReserve);
        ivCircle = itemView.findViewById(R.id.ivCircle);
    }

    @Override
    public void exposureView(boolean isVisible) {
        // Only logs; no exposure is reported for a single card.
        YstLogUtils.d(TAG, "exposureView");
    }

    @Override
    public void fillData(YstDataBean dataBean, int parentIndex) {

    }
}

/*
 * Shows a capped list of video cards, each with a 16:9 cover, a title, a duration and a fixed
 * view-count icon. Tapping a card opens the vertical playing screen with the whole list and the
 * tapped index. The list is held by reference as given to the constructor, and one layout id is
 * used for every row.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.VerticalVideoPlayingActivity;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;

import java.util.List;

public class MGSVDisplayComponentBigPlayImgEightAdapter extends RecyclerView.Adapter<MGSVDisplayComponentBigPlayImgEightAdapter.BigPlayImgEightHolder> {
    private List<MGSVDisplayCompDataBean> dataList;
    private int layoutId;
    private Context mContext;
    private int displayCount;

    /**
     * displayCount: a negative value shows nothing, 0 shows the whole list and a positive value
     * caps the row count.
     */
    public MGSVDisplayComponentBigPlayImgEightAdapter(Context context, List<MGSVDisplayCompDataBean> data,int displayCount,int layoutId){
        this.dataList = data;
        this.layoutId = layoutId;
        this.mContext = context;
        this.displayCount = displayCount;
    }
    @Override
    public BigPlayImgEightHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId,parent,false);
        return new BigPlayImgEightHolder(view);
    }

    @Override
    public void onBindViewHolder(BigPlayImgEightHolder holder, int position) {
        bindData(holder,position);
    }

    private void bindData(BigPlayImgEightHolder holder, final int position){
        if (holder == null){
            return;
        }
        // With a null list no view is filled; the holder keeps whatever it showed before.
        if (dataList == null){
            return;
        }
        // The cover is requested at full screen width with a 16:9 height. Example: width 1080
        // gives 1080 * 9 / 16 = 607 in integer math.
        MGSVGlideTools.setImageWithGlide(
                mContext,
                dataList.get(position).getPics().getImage(false,false),
                MGSVViewDisplayUtil.getScreenWidth(mContext), MGSVViewDisplayUtil.getScreenWidth(mContext) * 9 / 16, holder.recommendFeedCoverImage);
        holder.title.setText(dataList.get(position).getName());
        holder.recommendFeedVideoDuration.setText(dataList.get(position).getDuration());
        MGSVGlideTools.setImageWithGlide(
                mContext,
                R.drawable.icon_view_count,
                holder.recommendFeedUserPicOrPlayIcon);
        // The listener captures the position and list at bind time, so the index sent is the one
        // this row had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //竖向滑动播放集合数据传递
                Intent intent = new Intent(mContext, VerticalVideoPlayingActivity.class);
                // The whole list is serialized to JSON, not just the tapped item, so the next
                // screen can swipe through it starting at Position. videoType is always 1 from
                // this adapter.
                String videoList = new Gson().toJson(dataList);
                intent.putExtra("list", videoList);
                intent.putExtra("Position", position);
                intent.putExtra("videoType", 1) ;

                // The context passed to the constructor must be an Activity, otherwise this cast
                // throws ClassCastException.
                Activity activity = (Activity) mContext;
                activity.startActivity(intent);
        }});

    }

    @Override
    public int getItemCount() {
        // Example: 10 items with displayCount 4 gives 4 rows, with 0 gives 10, with -1 gives 0. A
        // null list throws here unless displayCount is negative.
        if (displayCount < 0) {
            return 0;
        } else if (displayCount == 0){
            return dataList.size();
        } else {
            return Math.min(dataList.size(), displayCount);
        }
    }

    /**
     * Static holder that only looks up views; all content and click wiring is set in the adapter's
     * bindData.
     */
    public static class BigPlayImgEightHolder extends RecyclerView.ViewHolder {
        public TextView recommendFeedDescriptionText;
        public TextView recommendFeedUserNameOrPlayTimes;
        public ImageView recommendFeedVolumeSwitch;
        //封面图
        public ImageView recommendFeedCoverImage;
        //中间的播放按钮
        public ImageView recommendFeedPlayBtn;
        //用户头像or播放次数图标
        public ImageView recommendFeedUserPicOrPlayIcon;
        //视频播放控件
        public MGSVPlayingWidget playingWidget;
        //视频时长
        public TextView recommendFeedVideoDuration;
        private TextView adMark;
        private LinearLayout adLayout;
        private TextView adClickBtn;
        private TextView adSubTitle;
        private TextView title;
        public View itemView;
        public RelativeLayout playingWidgetContainer;
        private TextView playErrorCodeTips;
        public LinearLayout recommend_feed_bottom_info;
        public RelativeLayout finishTipView;
        //返回按钮
        public ImageView sixBackBtn;



        public BigPlayImgEightHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            //初始化播放控件
            playingWidgetContainer = (RelativeLayout) itemView.findViewById(R.id.recommend_feed_playing_widget_container);
            playingWidget = (MGSVPlayingWidget) itemView.findViewById(R.id.recommend_feed_playing_widget);
            recommendFeedCoverImage = (ImageView) itemView.findViewById(R.id.recommend_feed_cover_image);
            recommendFeedPlayBtn = (ImageView) itemView.findViewById(R.id.recommend_feed_play_btn);
            recommendFeedVolumeSwitch = (ImageView) itemView.findViewById(R.id.play_feed_volume_switch);
            recommendFeedDescriptionText = (TextView) itemView.findViewById(R.id.recommend_feed_description_text);
            recommendFeedUserPicOrPlayIcon= (ImageView) itemView.findViewById(R.id.recommend_feed_user_pic_or_play_icon);
            recommendFeedUserNameOrPlayTimes = (TextView) itemView.findViewById(R.id.recommend_feed_user_name_or_play_times);
            recommendFeedVideoDuration = (TextView) itemView.findViewById(R.id.recommend_feed_video_duration);
            title = (TextView) itemView.findViewById(R.id.text_title);
            recommend_feed_bottom_info = (LinearLayout) itemView.findViewById(R.id.recommend_feed_bottom_info);
            finishTipView = (RelativeLayout) itemView.findViewById(R.id.finish_tip_view_feed);
            // The back button is looked up inside the finish tip view, so that view must exist in
            // the layout or this call throws.
            sixBackBtn = (ImageView) finishTipView.findViewById(R.id.six_back_btn_feed);

            // The finish tip starts hidden on every newly created holder.
            finishTipView.setVisibility(View.GONE);

        }

    }
}

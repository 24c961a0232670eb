/*
 * Shows a numbered list of music rows with one highlighted, playing row. The constructor fills the
 * list with twenty empty strings that only set the row count; binding never reads them. Each bind
 * resets the play icon's frame animation. It then either starts the animation on the selected row
 * with highlight colours, or hides and stops it everywhere else.
 */
package com.zalritix.tvinteraction.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.tvinteraction.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 音乐列表
 */
public class YstTvMusicListAdapter extends RecyclerView.Adapter<YstTvMusicListAdapter.MusicViewHolder> {
    private final List<String> list = new ArrayList<>();
    /**
     * Row that gets the highlight; it starts at 0 and is not reassigned in this class, so the
     * first row is the highlighted one.
     */
    private int selectPosition = 0;
    private Context mContext;

    public YstTvMusicListAdapter(Context mContext) {
        this.mContext = mContext;
        for (int i = 0; i < 20; i++) {
            list.add("");
        }
    }

    @NonNull
    @Override
    public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yst_tv_item_music_list, viewGroup, false);
        return new MusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MusicViewHolder viewHolder, int i) {
        // Row numbers are one-based: position 0 shows "1".
        viewHolder.mTvNum.setText((i + 1 + ""));
        // 播放动画
        viewHolder.mImgPlay.setBackgroundResource(com.zalritix.video.R.drawable.yst_anim_live_play_icon_night);
        AnimationDrawable playAnimDrawable = (AnimationDrawable) viewHolder.mImgPlay.getBackground();
        // Looping, so the selected row keeps animating until it is rebound as unselected.
        playAnimDrawable.setOneShot(false);
        if (i == selectPosition) {
            // The selected row uses one highlight colour for all four texts, while other rows use
            // a separate colour per text.
            viewHolder.mTvNum.setTextColor(mContext.getResources().getColor(R.color.yst_color_0AACFF));
            viewHolder.mTvMusicName.setTextColor(mContext.getResources().getColor(R.color.yst_color_0AACFF));
            viewHolder.mTvMusicSubName.setTextColor(mContext.getResources().getColor(R.color.yst_color_0AACFF));
            viewHolder.mTvMusicAuthor.setTextColor(mContext.getResources().getColor(R.color.yst_color_0AACFF));
            viewHolder.mImgPlay.setVisibility(View.VISIBLE);
            playAnimDrawable.start();
        } else {
            viewHolder.mTvNum.setTextColor(mContext.getResources().getColor(R.color.yst_color_667380));
            viewHolder.mTvMusicName.setTextColor(mContext.getResources().getColor(R.color.yst_color_D9DFE5));
            viewHolder.mTvMusicSubName.setTextColor(mContext.getResources().getColor(R.color.yst_color_2A3132));
            viewHolder.mTvMusicAuthor.setTextColor(mContext.getResources().getColor(R.color.yst_color_667380));
            // INVISIBLE rather than GONE keeps the icon's space, so a row's layout does not shift
            // when the selection changes.
            viewHolder.mImgPlay.setVisibility(View.INVISIBLE);
            // Stops an animation still running from when this holder showed the selected row.
            if (playAnimDrawable.isRunning()) {
                playAnimDrawable.stop();
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MusicViewHolder extends RecyclerView.ViewHolder {
        TextView mTvNum, mTvMusicName, mTvMusicSubName, mTvMusicAuthor;
        ImageView mImgPlay;

        public MusicViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvNum = itemView.findViewById(R.id.tv_num);
            mTvMusicName = itemView.findViewById(R.id.tv_music_name);
            mTvMusicSubName = itemView.findViewById(R.id.tv_music_subName);
            mTvMusicAuthor = itemView.findViewById(R.id.tv_music_author);
            mImgPlay = itemView.findViewById(com.zalritix.video.R.id.img_play);
        }
    }
}

/*
 * Supplies list rows for TV channels, each showing the channel name and a "now playing" line built
 * from a label string plus the bean's current programme. Row views are inflated once and reused
 * through a holder kept in the view's tag.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoChannelBean;

import java.util.List;

/**
 * 电视直播频道列表适配器
 */

public class MGSVChannelListAdapter extends MGSVBaseAdapter {
    private Context mContext;
    /**
     * Held as passed, not copied, so getCount and getView read the caller's current contents.
     */
    private List<MGSVVideoChannelBean> mChannelList;

    public MGSVChannelListAdapter(Context context, List<MGSVVideoChannelBean> channelList) {
        this.mContext = context;
        this.mChannelList = channelList;
    }

    @Override
    public int getCount() {
        return mChannelList != null ? mChannelList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mChannelList != null ? mChannelList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Returns null when there is no context or list, or when the position is past the end.
        if (mContext == null || mChannelList == null || position >= mChannelList.size()) {
            return null;
        }
        ChannelListViewHolder holder;
        // A new row stores its holder as the tag; a recycled row reads it back instead of looking
        // the views up again.
        if (convertView == null) {
            holder = new ChannelListViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mgsv_video_channel_list, parent, false);

            holder.mChannelProgramText = convertView.findViewById(R.id.channel_program);
            holder.mChannelNameText = convertView.findViewById(R.id.channel_name);
            convertView.setTag(holder);
        } else {
            holder = (ChannelListViewHolder) convertView.getTag();
        }

        holder.mChannelNameText.setText(mChannelList.get(position).getName());
        // The programme line is the playing-label string directly followed by the bean's
        // getNowPlaying value.
        holder.mChannelProgramText.setText(mContext.getResources().getString(R.string.mgsv_channel_playing)
                + mChannelList.get(position).getNowPlaying());

        return convertView;
    }

    private class ChannelListViewHolder {
        TextView mChannelProgramText;
        TextView mChannelNameText;
    }
}

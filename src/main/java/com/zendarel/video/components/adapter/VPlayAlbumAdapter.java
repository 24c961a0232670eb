/*
 * Shows an episode list in a RecyclerView, one row per MGSVContentInfoDataBean. The row whose pID
 * equals the stored playing id is marked selected. Tapping a row makes that row's item the playing
 * one and rebinds every row so only it stays selected. It then passes the item to
 * IMGSVUserAndSDKCallback under the MSGV_EPISODE_ITEM_CLICK_LIST event.
 */
package com.zendarel.video.components.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoDataBean;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 竖屏播放页的选集列表：当前播放的一集高亮，点击一集以 MSGV_EPISODE_ITEM_CLICK_LIST 回调
 */
public class VPlayAlbumAdapter extends RecyclerView.Adapter<VPlayAlbumAdapter.AlbumHolder> {

    private final Context mContext;
    private final List<MGSVContentInfoDataBean> mDatas;
    private final IMGSVUserAndSDKCallback mCallback;
    /**
     * The only mutable state: it is set by the constructor and by row taps, and compared with each
     * item's pID on bind.
     */
    private String mPlayingId;

    public VPlayAlbumAdapter(Context context, String playingId, List<MGSVContentInfoDataBean> datas, IMGSVUserAndSDKCallback callback) {
        mContext = context;
        mPlayingId = playingId;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing. A
        // non-null list is kept by reference, so later changes to it appear after a notify call.
        mDatas = datas == null ? new ArrayList<MGSVContentInfoDataBean>() : datas;
        mCallback = callback;
    }

    @NonNull
    @Override
    public AlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mgsv_play_vertical_album_item, parent, false);
        return new AlbumHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumHolder holder, int position) {
        final MGSVContentInfoDataBean bean = mDatas.get(position);
        holder.title.setText(bean.getName());
        // Items with a null pID are never marked, even when mPlayingId is also null.
        boolean playing = bean.getpID() != null && bean.getpID().equals(mPlayingId);
        holder.itemView.setSelected(playing);
        holder.title.setSelected(playing);
        // The listener is set again on every bind because holders are recycled; it captures this
        // position's bean, not the holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayingId = bean.getpID();
                // A full rebind clears the selected state of the previously playing row, which a
                // notify on the tapped row alone would leave set.
                notifyDataSetChanged();
                if (mCallback != null) {
                    Map<String, Object> args = new HashMap<>();
                    args.put("MGSVContentInfoDataBean", bean);
                    mCallback.onClickEventToUser(MGSVViewClickEvents.MSGV_EPISODE_ITEM_CLICK_LIST, args);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {
        final TextView title;

        AlbumHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_album_item_title);
        }
    }
}

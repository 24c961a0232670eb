/*
 * Binds message-center rows on top of YstBaseRecyclerViewAdapter, which supplies mContext,
 * mDataList and the default holder and view-type handling. Rows whose type is "system" get their
 * own layout with an icon, optional poster, timestamp, optional text and an unread marker. Every
 * in-range row, whatever its type, gets click and long-click handlers that report its position to
 * optional listeners. The base class runs first in both creation and binding, so the code here
 * only adds to it.
 */
package com.zalritix.tvinteraction.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.tvinteraction.R;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import video.bean.YstMessageListBean;

/**
 * @Description 消息中心列表适配器
 */
public class YstTvMessageCenterAdapter extends YstBaseRecyclerViewAdapter<YstMessageListBean.MessageData> {
    /**
     * View type for system messages; other messages keep whatever type the base class returns.
     */
    private static final int TYPE_SYSTEM = 100;
    private OnItemClickListener mListener;
    private OnItemLongClickListener mLongClickListener;

    public YstTvMessageCenterAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only system messages inflate here; every other view type is created by the base class.
        if (viewType == TYPE_SYSTEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.yst_tv_item_msg_center, parent, false);
            return new MsgViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A null list or a position past its end gets neither binding nor listeners.
        if (mDataList != null && mDataList.size() > position) {
            YstMessageListBean.MessageData msgData = mDataList.get(position);
            if (msgData == null) {
                return;
            }
            if (holder instanceof MsgViewHolder) {
                // Loads the message icon into the type image, passing the system-message drawable
                // and a transparent colour as extra arguments to the loader.
                YstGlideUtils.load(mContext, msgData.getIcon(), ((MsgViewHolder) holder).mIvType, R.mipmap.yst_tv_system_msg,
                        R.mipmap.yst_tv_system_msg, R.color.transparent, null);
                // The cover and the message text are hidden entirely when empty rather than shown
                // blank.
                if (TextUtils.isEmpty(msgData.getPosterUrl())) {
                    ((MsgViewHolder) holder).mIvCover.setVisibility(View.GONE);
                } else {
                    ((MsgViewHolder) holder).mIvCover.setVisibility(View.VISIBLE);
                    YstGlideUtils.load(mContext, msgData.getPosterUrl(), ((MsgViewHolder) holder).mIvCover);
                }
                ((MsgViewHolder) holder).mTvDateTime.setText(msgData.getCreateTime());
                if (TextUtils.isEmpty(msgData.getText())) {
                    ((MsgViewHolder) holder).mTvMsg.setVisibility(View.GONE);
                } else {
                    ((MsgViewHolder) holder).mTvMsg.setVisibility(View.VISIBLE);
                    ((MsgViewHolder) holder).mTvMsg.setText(msgData.getText());
                }
                ((MsgViewHolder) holder).mNewView.setVisibility(msgData.isHasRead() ? View.GONE : View.VISIBLE);

            }
            // Position is captured at bind time, and the listeners are read on each event, so they
            // may be set after binding.
            holder.itemView.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener((v) -> {
                if (mLongClickListener != null) {
                    mLongClickListener.onItemLongClick(holder.itemView, position);
                }
                // Returning false leaves the long press unmarked as handled.
                return false;
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Matches the type string exactly; a null type or any other value falls through to the
        // base class.
        if (TextUtils.equals(mDataList.get(position).getType(), "system")) {
            return TYPE_SYSTEM;
        }
        return super.getItemViewType(position);
    }


    static class MsgViewHolder extends YstBaseRecyclerViewHolder {
        ImageView mIvType;
        View mNewView;
        TextView mTvTitle, mTvDateTime, mTvMsg;
        YstRoundedAllImageView mIvCover;

        public MsgViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvType = itemView.findViewById(R.id.iv_type);
            mNewView = itemView.findViewById(R.id.new_view);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvDateTime = itemView.findViewById(R.id.tv_dateTime);
            mTvMsg = itemView.findViewById(R.id.tv_msg);
            mIvCover = itemView.findViewById(R.id.iv_cover);
            mIvCover.setDip2px(YstPxUtils.dip2px(8.0F));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mLongClickListener = listener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}

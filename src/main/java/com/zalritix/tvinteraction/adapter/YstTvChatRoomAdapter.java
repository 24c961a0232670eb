/*
 * A chat list adapter that keeps at most maxValue messages. setData replaces the list and trims
 * its front when it is large. addData appends one message and drops the oldest once the limit is
 * reached. Each row shows a circular avatar and the text "username  message", with the name and
 * the message in different colours, and a username that is a phone number is masked.
 */
package com.zalritix.tvinteraction.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.bean.YstChatRoomBean;
import com.zalritix.tvinteraction.util.YstPhoneUtils;
import com.zalritix.tvinteraction.util.YstTvGlideUtils;

import java.util.ArrayList;
import java.util.List;

public class YstTvChatRoomAdapter extends RecyclerView.Adapter<YstTvChatRoomAdapter.MyViewHolder> {

    private Context mContext;
    private final List<YstChatRoomBean> mData = new ArrayList<>();
    /**
     * maxValue caps the list size in dataVerify. setData keeps only items from index maxValue
     * minus minValue onward when the list is full.
     */
    private int minValue = 100;
    private int maxValue = 200;

    public YstTvChatRoomAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yst_tv_item_chat_room, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Example: 250 items give subList(100, 250), keeping 150 items. Exactly 200 give subList(100,
     * 200), keeping 100 items. 199 items are all kept. A null list leaves the current data
     * untouched.
     */
    public void setData(List<YstChatRoomBean> chatRoomBeanList) {
        if (chatRoomBeanList == null) return;
        int position;
        if (chatRoomBeanList.size() >= maxValue) {
            position = maxValue - minValue;
        } else {
            position = 0;
        }
        chatRoomBeanList = chatRoomBeanList.subList(position, chatRoomBeanList.size());
        this.mData.clear();
        this.mData.addAll(chatRoomBeanList);
        notifyDataSetChanged();
    }

    public synchronized void addData(YstChatRoomBean bean) {
        if (bean == null) return;
        dataVerify(bean);
    }

    /**
     * When the list is at the limit, the oldest item is removed and notified before the append, so
     * the size stays at 200. Removal and insertion are reported separately so RecyclerView can
     * animate them.
     */
    public void dataVerify(YstChatRoomBean bean) {
        if (mData.size() >= maxValue) {
            //集合中移除一个元素
            mData.remove(0);
            //刷新适配器
            this.notifyItemRemoved(0);
        }
        mData.add(bean);
        this.notifyItemInserted(mData.size() - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        YstChatRoomBean chatRoomBean = mData.get(position);
        // A row without action data returns early, leaving the recycled view showing its previous
        // content.
        if (chatRoomBean.getActionData() == null) {
            return;
        }
        // The two leading spaces separate the username from the message in the combined text.
        String contentText = "  " + chatRoomBean.getActionData().getMsg();
        holder.tvContent.setText(contentText);

        ForegroundColorSpan usernameColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.yst_color_8a8f95));
        ForegroundColorSpan msgColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.yst_white));
        String phone = chatRoomBean.getActionData().getUsername();
        if (YstPhoneUtils.verifyPhoneNumber(phone)) {
            phone = YstPhoneUtils.phoneDesensitization(phone);
        }
        holder.tvContent.setText(phone + contentText);
        //设置span，记录位置
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(holder.tvContent.getText().toString());
        spanBuilder.setSpan(usernameColorSpan, 0, phone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(msgColorSpan, phone.length(), phone.length() + contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvContent.setText(spanBuilder);
        YstTvGlideUtils.loadCircleHeader(mContext, chatRoomBean.getActionData().getUserIcon(), holder.imageView, R.mipmap.yst_icon_comment_header, R.mipmap.yst_icon_comment_header);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Same count as getItemCount, exposed for callers outside RecyclerView.
     */
    public int getCount() {
        return mData.size();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView tvContent;


        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_logo);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}

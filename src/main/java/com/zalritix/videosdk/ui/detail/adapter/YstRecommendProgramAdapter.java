/*
 * Shows recommended programs as poster tiles with a title and up to four corner badges, and
 * reports taps by position. The tile layout and the poster view's setDip2px value both switch on
 * YstMBHUtils.isMBH for the app context, checked in onCreateViewHolder and in the holder
 * constructor. Each bind reads the title and badges from the item's first content entry. The
 * poster comes from the vertical address, falling back to the plain one.
 */
package com.zalritix.videosdk.ui.detail.adapter;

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
import com.zalritix.common.bean.YstRecommendResult;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstMBHUtils;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.YstVideoSdk;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.List;

public class YstRecommendProgramAdapter extends YstBaseRecyclerViewAdapter<YstRecommendResult.YstResultListEntity> {

    /**
     * May be null; taps are then ignored, because the field is read at click time.
     */
    private YstOnProClickListener proClickListener;
    /**
     * Corner position codes are held as strings and matched with equals: 1 left top, 2 left
     * bottom, 3 right top, 4 right bottom.
     */
    private static final String TAG_LEFT_TOP = "1";
    private static final String TAG_LEFT_BOTTOM = "2";
    private static final String TAG_RIGHT_TOP = "3";
    private static final String TAG_RIGHT_BOTTOM = "4";

    /**
     * The context is stored in the inherited mContext, used for image loading during binds.
     */
    public YstRecommendProgramAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setProClickListener(YstOnProClickListener listener) {
        proClickListener = listener;
    }

    /**
     * 设置recyclerview_item的样式
     */
    @NonNull
    @Override
    public YstRecViewHolder onCreateViewHolder(@NonNull ViewGroup view, int viewType) {
        // The alternate tile layout is used when isMBH is true for the app context; otherwise the
        // default layout is used.
        int layoutId = R.layout.yst_zt_adapter_rec_item;
        if (YstMBHUtils.isMBH(YstVideoSdk.getApp())) {
            layoutId = R.layout.yst_zt_adapter_tv_rec_item;
        }
        View itemView = LayoutInflater.from(view.getContext()).inflate(layoutId, view, false);
        return new YstRecViewHolder(itemView);

    }

    /**
     * 设置recyclerview_item中每一个控件的内容
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        YstRecViewHolder viewHolder = (YstRecViewHolder) holder;
        final YstRecommendResult.YstResultListEntity entity = mDataList.get(position);
        // The title comes from the first content entry only, so each entity needs a non-empty
        // content list that carries content info.
        viewHolder.mText.setText(entity.getContent().get(0).getContentInfo().getProgramSeriesName());
        String verticalPosterAddr = entity.getVerticalPosterAddr();
        // A null or empty vertical poster address falls back to the regular poster address.
        if (TextUtils.isEmpty(verticalPosterAddr)) {
            verticalPosterAddr = entity.getPosterAddr();
        }
        YstGlideUtils.loadRound(mContext, verticalPosterAddr, viewHolder.mIcon, 8);
        List<YstRecommendResult.YstResultListEntity.YstContentEntity.CornerDTO> corner = entity.getContent().get(0).getCorner();
        // Corner positions arrive as the strings "1" to "4". Comparing from the constant side
        // keeps a null position from throwing. All badges are hidden first, then matching ones shown.
        viewHolder.iv_up_left_vip.setVisibility(View.GONE);
        viewHolder.iv_down_left_vip.setVisibility(View.GONE);
        viewHolder.iv_up_right_vip.setVisibility(View.GONE);
        viewHolder.iv_down_right_vip.setVisibility(View.GONE);
        if (corner != null) {
            for (YstRecommendResult.YstResultListEntity.YstContentEntity.CornerDTO cornerBean : corner) {
                if (TAG_LEFT_TOP.equals(cornerBean.getPosition())) {
                    YstGlideUtils.load(mContext, cornerBean.getCornerImg(), viewHolder.iv_up_left_vip);
                    viewHolder.iv_up_left_vip.setVisibility(View.VISIBLE);
                }
                if (TAG_LEFT_BOTTOM.equals(cornerBean.getPosition())) {
                    YstGlideUtils.load(mContext, cornerBean.getCornerImg(), viewHolder.iv_down_left_vip);
                    viewHolder.iv_down_left_vip.setVisibility(View.VISIBLE);
                }
                if (TAG_RIGHT_TOP.equals(cornerBean.getPosition())) {
                    YstGlideUtils.load(mContext, cornerBean.getCornerImg(), viewHolder.iv_up_right_vip);
                    viewHolder.iv_up_right_vip.setVisibility(View.VISIBLE);
                }
                if (TAG_RIGHT_BOTTOM.equals(cornerBean.getPosition())) {
                    YstGlideUtils.load(mContext, cornerBean.getCornerImg(), viewHolder.iv_down_right_vip);
                    viewHolder.iv_down_right_vip.setVisibility(View.VISIBLE);
                }
            }
        }

        // The listener gets the tapped view and this bind's position, and maps that position back
        // to its own data.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != proClickListener) {
                    proClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * 点击回调使用
     */
    public interface YstOnProClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds the poster, the title and four corner badge views for one recommendation tile.
     */
    static class YstRecViewHolder extends YstBaseRecyclerViewHolder {

        YstRoundedAllImageView mIcon;
        TextView mText;
        ImageView iv_up_left_vip;
        ImageView iv_up_right_vip;
        ImageView iv_down_left_vip;
        ImageView iv_down_right_vip;

        public YstRecViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.grid_image);
            mText = itemView.findViewById(R.id.grid_text);
            iv_up_left_vip = itemView.findViewById(R.id.iv_up_left_vip);
            iv_up_right_vip = itemView.findViewById(R.id.iv_up_right_vip);
            iv_down_left_vip = itemView.findViewById(R.id.iv_down_left_vip);
            iv_down_right_vip = itemView.findViewById(R.id.iv_down_right_vip);
            // In the same mode that picks the alternate layout, setDip2px receives 8 dp converted
            // to pixels; otherwise it receives 4 dp.
            if (YstMBHUtils.isMBH(YstVideoSdk.getApp())) {
                mIcon.setDip2px(YstPxUtils.dip2px(8));
            } else {
                mIcon.setDip2px(YstPxUtils.dip2px(4));
            }
        }
    }
}

/*
 * Binds program-series beans to poster cards in a RecyclerView; each card has a poster image, a
 * name and up to four corner badge images. The data list and context are inherited from the base
 * adapter as mDataList and mContext. This class inflates the card layout and fills one
 * ProgramViewHolder per position. Each corner bean picks its badge slot with a numeric position
 * that is matched against the four TAG_ constants.
 */
package com.zalritix.tvinteraction.adapter;

import android.content.Context;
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
import com.zalritix.tvinteraction.bean.YstTvEpgRecommend;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.List;

public class YstTvSubscribeRecommendAdapter extends YstBaseRecyclerViewAdapter<YstTvEpgRecommend.ContentBean.ProgramSeriesBean> {
    public YstTvSubscribeRecommendAdapter(Context context) {
        // Stores the context in the inherited field, which is used for inflating rows and loading
        // images.
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yst_tv_item_subscribe_label_recommend, parent, false);
        return new ProgramViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base class binding runs first, before the guards below can return.
        super.onBindViewHolder(holder, position);

        // Out-of-range positions and null beans leave the row as the base bind left it.
        if (mDataList.size() <= position) {
            return;
        }
        YstTvEpgRecommend.ContentBean.ProgramSeriesBean programBean = mDataList.get(position);
        if (programBean == null) {
            return;
        }

        // Only rows created by this adapter are filled; any other holder type gets no content.
        if (holder instanceof ProgramViewHolder) {
            YstGlideUtils.load(mContext, programBean.getHImg(), ((ProgramViewHolder) holder).mIvPoster);
            ((ProgramViewHolder) holder).mTvName.setText(programBean.getPsName());
            /** 左上1,左下2,右上3,右下4 **/
            List<YstTvEpgRecommend.ContentBean.ProgramSeriesBean.CornerBean> corner = programBean.getCorner();
            ((ProgramViewHolder) holder).iv_up_left_vip.setVisibility(View.GONE);
            ((ProgramViewHolder) holder).iv_down_left_vip.setVisibility(View.GONE);
            ((ProgramViewHolder) holder).iv_up_right_vip.setVisibility(View.GONE);
            ((ProgramViewHolder) holder).iv_down_right_vip.setVisibility(View.GONE);
            // All four badges were hidden just before this, so a recycled row never keeps a badge
            // from its previous bean. Only slots named by a corner bean are shown again.
            if (corner != null && !corner.isEmpty()) {
                // Each bean's position is tested against all four slots. A value outside 1 to 4
                // shows nothing, and two beans for the same slot both load into the same view in
                // list order.
                for (YstTvEpgRecommend.ContentBean.ProgramSeriesBean.CornerBean cornerBean : corner) {
                    if (cornerBean.getPosition() == TAG_LEFT_TOP) {//左上角图标
                        YstGlideUtils.load(mContext, cornerBean.getCornerImg(), ((ProgramViewHolder) holder).iv_up_left_vip);
                        ((ProgramViewHolder) holder).iv_up_left_vip.setVisibility(View.VISIBLE);
                    }
                    if (cornerBean.getPosition() == TAG_LEFT_BOTTOM) {//左下角图标
                        YstGlideUtils.load(mContext, cornerBean.getCornerImg(), ((ProgramViewHolder) holder).iv_down_left_vip);
                        ((ProgramViewHolder) holder).iv_down_left_vip.setVisibility(View.VISIBLE);
                    }
                    if (cornerBean.getPosition() == TAG_RIGHT_TOP) {//右上角图标
                        YstGlideUtils.load(mContext, cornerBean.getCornerImg(), ((ProgramViewHolder) holder).iv_up_right_vip);
                        ((ProgramViewHolder) holder).iv_up_right_vip.setVisibility(View.VISIBLE);
                    }
                    if (cornerBean.getPosition() == TAG_RIGHT_BOTTOM) {//右下角图标
                        YstGlideUtils.load(mContext, cornerBean.getCornerImg(), ((ProgramViewHolder) holder).iv_down_right_vip);
                        ((ProgramViewHolder) holder).iv_down_right_vip.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    //左上1,左下2,右上3,右下4
    private static final int TAG_LEFT_TOP = 1;
    private static final int TAG_LEFT_BOTTOM = 2;
    private static final int TAG_RIGHT_TOP = 3;
    private static final int TAG_RIGHT_BOTTOM = 4;

    /**
     * Looks up the poster, name and four badge views once per inflated card.
     */
    static class ProgramViewHolder extends YstBaseRecyclerViewHolder {
        YstRoundedAllImageView mIvPoster;
        TextView mTvName;
        ImageView iv_up_left_vip, iv_up_right_vip, iv_down_left_vip, iv_down_right_vip;

        public ProgramViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvPoster = itemView.findViewById(R.id.iv_poster);
            // Passes 8 dp, converted to pixels, to the poster view through setDip2px. This is done
            // once at creation rather than on every bind.
            mIvPoster.setDip2px(YstPxUtils.dip2px(8.0F));
            mTvName = itemView.findViewById(R.id.tv_name);
            iv_up_left_vip = itemView.findViewById(R.id.iv_up_left_vip);
            iv_up_right_vip = itemView.findViewById(R.id.iv_up_right_vip);
            iv_down_left_vip = itemView.findViewById(R.id.iv_down_left_vip);
            iv_down_right_vip = itemView.findViewById(R.id.iv_down_right_vip);
        }
    }
}

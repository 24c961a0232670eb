/*
 * Binds a list of program sources to one of three row layouts: episode numbers, text names, or
 * poster plus name. One adapter-wide mIsSeries value picks the layout for every row. Selection is
 * kept on the beans themselves. setSelection writes the chosen index into each bean's selectIndex,
 * and each onBindViewHolder copies that value into mCurrentPos. Each holder's setData compares it
 * with the row's position to highlight the current item. isScreen, set through setState, decides
 * whether the highlighted row shows the looping play animation. Clicks go to
 * YstOnItemClickListener with the bean and position.
 */
package com.zalritix.videosdk.ui.tv;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.common.bean.YstMediaData;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.List;

public class YstTVProgramListAdapter extends YstBaseRecyclerViewAdapter<YstMediaData.YstSourcesBean> {
    /**
     * Copied from the bean on every bind; because setSelection gives all beans the same value, it
     * equals the selected position whichever row was bound last.
     */
    private int mCurrentPos = 0;
    /**
     * Must be set before holders are created. onBindViewHolder casts holders by the current value,
     * so it has to match the layout they were created with.
     */
    private int mIsSeries = 1;//列表样式：1 分集数字，2 文字，3 图文
    private static final String TAG = "YstProgramListAdapter";
    /**
     * When true, the selected row shows the animated play icon; when false, that icon is hidden
     * and its animation stopped.
     */
    private boolean isScreen = false;

    public static final int PROGRAM_NUM = 1;
    public static final int PROGRAM_TEXT = 2;
    public static final int PROGRAM_IMG_TEXT = 3;

    private static final int TAG_LEFT_TOP = 1;
    private static final int TAG_LEFT_BOTTOM = 2;
    private static final int TAG_RIGHT_TOP = 3;
    private static final int TAG_RIGHT_BOTTOM = 4;

    private static final String SERIES_NUM_0 = "0";
    private static final String SERIES_NUM_1 = "1";

    private YstOnItemClickListener listener;

    public YstTVProgramListAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(YstOnItemClickListener listener) {
        this.listener=listener;
    }

    public void setmIsSeries(int mIsSeries) {
        this.mIsSeries=mIsSeries;
    }

    @Override
    public YstBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the layout picked by mIsSeries. Any value other than
        // 1 or 2 inflates the poster-and-name layout, but onBindViewHolder binds it only when the
        // value is 3.
        View itemView;
        YstBaseRecyclerViewHolder holder;
        if (mIsSeries == PROGRAM_NUM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_zt_adapter_tv_movie_list_item, parent, false);
            holder = new YstViewHolder(itemView);
        } else {
            if (mIsSeries == PROGRAM_TEXT) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_zt_adapter_tv_movie_list_variety_item, parent, false);
                holder = new YstVarietyViewHolder(itemView);
            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_zt_adapter_tv_movie_list_img_text_item, parent, false);
                holder = new YstViewImgTextHolder(itemView);
            }

        }
        return holder;
    }

    /**
     * Returns the select index read from the most recently bound bean, not a value set directly on
     * the adapter.
     */
    public int getCurrentPos() {
        return mCurrentPos;
    }

    public void setState(boolean isScreen) {
        this.isScreen = isScreen;
        // A full refresh rebinds every row, so the play icon on the selected row appears or stops
        // at once.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final  YstMediaData.YstSourcesBean bean = mDataList.get(position);
        // Must run before setData on the holder, which compares mCurrentPos with this row's
        // position.
        mCurrentPos = bean.getSelectIndex();
        if (mIsSeries == PROGRAM_NUM) {
            YstViewHolder holder2 = (YstViewHolder) holder;
            holder2.setData(bean, position,isScreen);
            // The listener is read when the row is clicked, so one set after binding still
            // receives clicks; bean and position are captured at bind time.
            holder2.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null){
                        listener.onItemClick(bean,position);
                    }
                }
            });
        } else {
            if (mIsSeries == PROGRAM_TEXT) {
                YstVarietyViewHolder holder2 = (YstVarietyViewHolder) holder;
                holder2.setData(bean, position,isScreen);
                holder2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener!=null){
                            listener.onItemClick(bean,position);
                        }
                    }
                });
            } else if(mIsSeries == PROGRAM_IMG_TEXT ) {
                YstViewImgTextHolder holder1 = (YstViewImgTextHolder) holder;
                holder1.setData(bean, position,isScreen);
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener!=null){
                            listener.onItemClick(bean,position);
                        }
                    }
                });
            }
        }


    }


    /**
     * 更新选中位置
     *
     * @param selection 选中的位置
     */
    public void setSelection(int selection) {
        // With a null or empty list nothing is stored, but the list is still refreshed.
        if (mDataList != null) {
            int count = mDataList.size();
            YstLogUtils.d(TAG, selection + "setSelection:onItemClick" + count);
            if (count > 0) {
                YstLogUtils.d(TAG, selection + "setSelection1:onItemClick");
                for(int i=0;i<count;i++){
                    YstMediaData.YstSourcesBean bean = mDataList.get(i);
                    // Every bean gets the same index, so whichever bean is bound next restores
                    // mCurrentPos to the selection.
                    bean.setSelectIndex(selection);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holder for the episode-number layout: a number cell, an optional play animation and up to
     * four corner badges.
     */
    class YstViewHolder extends YstBaseRecyclerViewHolder {

        private TextView mSeries;
        private RelativeLayout rlProgramItem;
        private ImageView ivPlLeftTop, ivPlRightTop, ivPlLeftBottom, ivPlRightBottom, ivPlay;

        public YstViewHolder(View itemView) {
            super(itemView);
            mSeries = itemView.findViewById(R.id.tv_item_num);
            rlProgramItem = itemView.findViewById(R.id.rl_program_item);
            ivPlLeftTop = itemView.findViewById(R.id.iv_pl_left_top);
            ivPlRightTop = itemView.findViewById(R.id.iv_pl_right_top);
            ivPlLeftBottom = itemView.findViewById(R.id.iv_pl_left_bottom);
            ivPlRightBottom = itemView.findViewById(R.id.iv_pl_right_bottom);
            ivPlay = itemView.findViewById(R.id.iv_play);
        }

        public void setData(YstMediaData.YstSourcesBean programBean, int position,boolean isScreen) {
            String setNumber;
            if (mIsSeries == 1) {
                setNumber = programBean.getSetNumber();
                // An empty or "0" episode number is shown as "1".
                if (TextUtils.isEmpty(setNumber) || SERIES_NUM_0.equals(setNumber)) {
                    setNumber =  SERIES_NUM_1;
                }
            } else {
                setNumber = programBean.getName();
            }
            YstLogUtils.d("cornerBean", setNumber);
            mSeries.setText(setNumber);

            TypedValue typedValue = new TypedValue();
            // Resolves a theme attribute to a colour int through TypedValue.data, so the normal
            // text colour follows the active theme.
            mContext.getTheme().resolveAttribute(R.attr.ystColor666666, typedValue, true);
            int black = typedValue.data;
            // The background is reset on each bind and cast to AnimationDrawable.
            // setOneShot(false) makes the play icon loop until stop() is called.
            ivPlay.setBackgroundResource(R.drawable.yst_anim_live_play_icon_braadcase);
            AnimationDrawable ad = (AnimationDrawable) ivPlay.getBackground();
            ad.setOneShot(false);
            // Only the row whose position equals the stored selection gets the highlight colour
            // and, when isScreen is true, the running animation.
            if (mCurrentPos == position) {
                if (mIsSeries == 1) {
                    mSeries.setTextColor(mContext.getResources().getColor(R.color.yst_color_00FFF9));
                    mSeries.setBackgroundResource(R.drawable.yst_bg_series_item);
                    if (isScreen) {
                        ivPlay.setVisibility(View.VISIBLE);
                        ad.start();
                    } else {
                        ivPlay.setVisibility(View.GONE);
                        ad.stop();
                    }


                } else if (mIsSeries == 2) {
                    mSeries.setTextColor(black);
                } else {
                    mSeries.setTextColor(black);
                }
            } else {
                if (mIsSeries == 1) {
                    mSeries.setTextColor(black);
                    mSeries.setBackgroundResource(R.drawable.yst_bg_series_item);
                    ivPlay.setVisibility(View.GONE);
                    ad.stop();
                }
                // This check runs after the normal styling, so a row with no action URL gets grey
                // text and a different background in place of the default ones. The selected row
                // is never greyed this way.
                if (TextUtils.isEmpty(programBean.getActionUrl())) {
                    mSeries.setTextColor(mContext.getResources().getColor(R.color.yst_color_9a9a9a));
                    mSeries.setBackgroundResource(R.drawable.yst_shape_e3e3e3_radius_8);
                }
            }
            List<YstMediaData.YstSourcesBean.Corner> corners = programBean.getCorner();
            // All badges are hidden first because recycled holders keep the visibility from their
            // previous row; only corners found below are shown again.
            ivPlLeftTop.setVisibility(View.GONE);
            ivPlLeftBottom.setVisibility(View.GONE);
            ivPlRightTop.setVisibility(View.GONE);
            ivPlRightBottom.setVisibility(View.GONE);
            if (corners != null && corners.size() > 0) {
                // Corner positions 1 to 4 map to the four badge views, and other values are
                // ignored. If two corners share a position, the later one loads into the same view
                // and wins.
                for (YstMediaData.YstSourcesBean.Corner cornerBean : corners) {
                    if (cornerBean.getPosition() == TAG_LEFT_TOP) {
                        YstLogUtils.d("cornerBean1:" + position);
                        ivPlLeftTop.setVisibility(View.VISIBLE);
                        YstGlideUtils.load(mContext, cornerBean.getCornerImg(), ivPlLeftTop);
                    }
                    if (cornerBean.getPosition() == TAG_LEFT_BOTTOM) {
                        YstLogUtils.d("cornerBean2:" + position);
                        YstGlideUtils.load(mContext, cornerBean.getCornerImg(), ivPlLeftBottom);
                        ivPlLeftBottom.setVisibility(View.VISIBLE);
                    }
                    if (cornerBean.getPosition() == TAG_RIGHT_TOP) {
                        YstLogUtils.d("cornerBean3:" + position);
                        YstGlideUtils.load(mContext, cornerBean.getCornerImg(), ivPlRightTop);
                        ivPlRightTop.setVisibility(View.VISIBLE);
                    }
                    if (cornerBean.getPosition() == TAG_RIGHT_BOTTOM) {
                        YstLogUtils.d("cornerBean4:" + position);
                        YstGlideUtils.load(mContext, cornerBean.getCornerImg(), ivPlRightBottom);
                        ivPlRightBottom.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ivPlLeftTop.setVisibility(View.GONE);
                ivPlLeftBottom.setVisibility(View.GONE);
                ivPlRightTop.setVisibility(View.GONE);
                ivPlRightBottom.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Holder for the text-name layout. It uses only the right-top and right-bottom corner
     * positions, shown in two badge views.
     */
    class YstVarietyViewHolder extends YstBaseRecyclerViewHolder {

        private TextView mSeries;
        private RelativeLayout rlProgramItem;
        private ImageView imgVipTop, imgVipBottom, ivPlay;

        public YstVarietyViewHolder(View itemView) {
            super(itemView);
            mSeries = itemView.findViewById(R.id.tv_item_num);
            rlProgramItem = itemView.findViewById(R.id.rl_program_item);
            imgVipTop = itemView.findViewById(R.id.img_vip_top);
            imgVipBottom = itemView.findViewById(R.id.img_vip_bottom);
            ivPlay = itemView.findViewById(R.id.iv_play);
        }

        public void setData(YstMediaData.YstSourcesBean programBean, int position,boolean isScreen) {
            String setNumber;
            // This layout always shows the source name, never an episode number.
            setNumber = programBean.getName();
            mSeries.setText(setNumber);
            ivPlay.setBackgroundResource(R.drawable.yst_anim_live_play_icon_braadcase);
            AnimationDrawable ad = (AnimationDrawable) ivPlay.getBackground();
            ad.setOneShot(false);

            YstLogUtils.d(TAG, mCurrentPos + "onItemClick" + position);
            // The selected row gets the highlight colour; the animation runs only while isScreen
            // is true.
            if (mCurrentPos == position) {
                mSeries.setTextColor(mContext.getResources().getColor(R.color.yst_color_00FFF9));
                rlProgramItem.setBackgroundResource(R.drawable.yst_bg_series_item);
                if (isScreen) {
                    ivPlay.setVisibility(View.VISIBLE);
                    ad.start();
                } else {
                    ivPlay.setVisibility(View.GONE);
                    ad.stop();
                }
            } else {
                // Unselected rows take their text colour from a theme attribute and get the same
                // background as the selected row, so only colour and icon tell them apart.
                TypedValue typedValue = new TypedValue();
                mContext.getTheme().resolveAttribute(R.attr.ystColor333333, typedValue, true);
                int color = typedValue.data;
                mSeries.setTextColor(color);
                rlProgramItem.setBackgroundResource(R.drawable.yst_bg_series_item);
                ivPlay.setVisibility(View.GONE);
                ad.stop();
            }
            List<YstMediaData.YstSourcesBean.Corner> corners = programBean.getCorner();
            // Both badges are hidden before the corner scan, since the holder may still show
            // badges from a recycled row.
            imgVipTop.setVisibility(View.GONE);
            imgVipBottom.setVisibility(View.GONE);
            if (corners != null && corners.size() > 0) {
                for (YstMediaData.YstSourcesBean.Corner cornerBean : corners) {
                    // Corners at positions 1 and 2 have no view in this layout and are skipped.
                    if (cornerBean.getPosition() == TAG_RIGHT_TOP) {
                        imgVipTop.setVisibility(View.VISIBLE);
                        YstGlideUtils.load(mContext, cornerBean.getCornerImg(), imgVipTop);
                    }
                    if (cornerBean.getPosition() == TAG_RIGHT_BOTTOM) {
                        imgVipBottom.setVisibility(View.VISIBLE);
                        YstGlideUtils.load(mContext, cornerBean.getCornerImg(), imgVipBottom);
                    }
                }
            } else {
                imgVipTop.setVisibility(View.GONE);
                imgVipBottom.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Holder for the poster-and-name layout: a rounded poster image, the name and four corner
     * badges.
     */
    class YstViewImgTextHolder extends YstBaseRecyclerViewHolder {

        private YstRoundedAllImageView ivItemMovie;
        private ImageView ivPlay, ivItemPlay;
        private ImageView ivPlLeftTop, ivPlRightTop, ivPlLeftBottom, ivPlRightBottom;
        private LinearLayout llProgramItem;
        private TextView tvItemMovieName, tvSubTime;

        public YstViewImgTextHolder(View itemView) {
            super(itemView);
            ivItemMovie = itemView.findViewById(R.id.iv_item_movie);
            tvSubTime = itemView.findViewById(R.id.tv_sub_time);
            ivItemPlay = itemView.findViewById(R.id.iv_item_play);
            tvItemMovieName = itemView.findViewById(R.id.tv_item_movie_name);
            ivPlLeftTop = itemView.findViewById(R.id.iv_pl_left_top);
            ivPlRightTop = itemView.findViewById(R.id.iv_pl_right_top);
            ivPlLeftBottom = itemView.findViewById(R.id.iv_pl_left_bottom);
            ivPlRightBottom = itemView.findViewById(R.id.iv_pl_right_bottom);
            llProgramItem = itemView.findViewById(R.id.ll_program_item);
            ivPlay = itemView.findViewById(R.id.iv_play);
        }

        public void setData(YstMediaData.YstSourcesBean programBean, int position,boolean isScreen) {
            programBean.getActionUrl();
            String poster = programBean.getPoster();
            // The poster is loaded on every bind, so a recycled holder shows the new row's image
            // in place of the old one.
            YstGlideUtils.load(mContext, poster, ivItemMovie);
            String name = programBean.getName();
            tvItemMovieName.setText(name);

            ivPlay.setBackgroundResource(R.drawable.yst_anim_live_play_icon_braadcase);
            AnimationDrawable ad = (AnimationDrawable) ivPlay.getBackground();
            ad.setOneShot(false);
            // Only the name colour marks the selected row here; the animated icon follows isScreen
            // as in the other holders.
            if (mCurrentPos == position) {
                tvItemMovieName.setTextColor(mContext.getResources().getColor(R.color.yst_color_00FFF9));
                if (isScreen) {
                    ivPlay.setVisibility(View.VISIBLE);
                    ad.start();
                } else {
                    ivPlay.setVisibility(View.GONE);
                    ad.stop();
                }
            } else {
                // Unselected names are shown in the white colour resource, and their animation is
                // stopped so a recycled row does not keep playing.
                tvItemMovieName.setTextColor(mContext.getResources().getColor(R.color.yst_white));
                ivPlay.setVisibility(View.GONE);
                ad.stop();
            }
            List<YstMediaData.YstSourcesBean.Corner> corners = programBean.getCorner();
            // Badges are reset before the scan for the same reason as in the number layout.
            // Positions 1 to 4 each map to one corner view, and other values are ignored.
            ivPlLeftTop.setVisibility(View.GONE);
            ivPlLeftBottom.setVisibility(View.GONE);
            ivPlRightTop.setVisibility(View.GONE);
            ivPlRightBottom.setVisibility(View.GONE);
            if (corners != null && corners.size() > 0) {
                for (YstMediaData.YstSourcesBean.Corner cornerBean : corners) {
                    if (cornerBean.getPosition() == TAG_LEFT_TOP) {
                        ivPlLeftTop.setVisibility(View.VISIBLE);
                        YstGlideUtils.load(mContext, cornerBean.getCornerImg(), ivPlLeftTop);
                    }
                    if (cornerBean.getPosition() == TAG_LEFT_BOTTOM) {
                        YstGlideUtils.load(mContext, cornerBean.getCornerImg(), ivPlLeftBottom);
                        ivPlLeftBottom.setVisibility(View.VISIBLE);
                    }
                    if (cornerBean.getPosition() == TAG_RIGHT_TOP) {
                        YstGlideUtils.load(mContext, cornerBean.getCornerImg(), ivPlRightTop);
                        ivPlRightTop.setVisibility(View.VISIBLE);
                    }
                    if (cornerBean.getPosition() == TAG_RIGHT_BOTTOM) {
                        YstGlideUtils.load(mContext, cornerBean.getCornerImg(), ivPlRightBottom);
                        ivPlRightBottom.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ivPlLeftTop.setVisibility(View.GONE);
                ivPlLeftBottom.setVisibility(View.GONE);
                ivPlRightTop.setVisibility(View.GONE);
                ivPlRightBottom.setVisibility(View.GONE);
            }
        }

    }

    public interface YstOnItemClickListener {
        void onItemClick(YstMediaData.YstSourcesBean bean, int position);
    }
}

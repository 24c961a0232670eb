/*
 * A RecyclerView adapter that lists media sources in one of three layouts: numbered tiles, text
 * tiles, or a poster with a title. The layout is chosen by the mode in mIsSeries. On each bind,
 * the bean's selectIndex is copied into mCurrentPos, and the holder whose position equals it is
 * highlighted. That row also shows a looping play animation while isScreen is true. setSelection
 * writes one index into every bean, setState toggles isScreen, and both refresh the whole list.
 * Corner badges from each bean's corner list are loaded into corner image views by position code.
 */
package com.zalritix.tvinteraction.adapter;

import android.annotation.SuppressLint;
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

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseRecyclerViewAdapter;
import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.common.bean.YstMediaData;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.List;

@SuppressLint("NotifyDataSetChanged")
public class YstTVMBHProgramListAdapter extends YstBaseRecyclerViewAdapter<YstMediaData.YstSourcesBean> {

    private static final String TAG = "YstProgramListAdapter";

    /**
     * Codes 1 to 4 are compared with Corner.getPosition(). A corner with any other code shows no
     * badge, and the text-tile layout reacts only to the two right-side codes.
     */
    private static final int TAG_LEFT_TOP = 1;          //左上角
    private static final int TAG_LEFT_BOTTOM = 2;       //左下角
    private static final int TAG_RIGHT_TOP = 3;         //右上角
    private static final int TAG_RIGHT_BOTTOM = 4;       //右下角
    /**
     * In numbered mode, an empty set number or "0" is displayed as "1", so numbering never starts
     * at zero.
     */
    private static final String SERIES_NUM_0 = "0";
    private static final String SERIES_NUM_1 = "1";

    /**
     * Values for mIsSeries. onCreateViewHolder inflates the image-text layout for any value other
     * than the first two, but onBindViewHolder binds only when the value equals PROGRAM_IMG_TEXT.
     */
    public static final int PROGRAM_NUM = 1;
    public static final int PROGRAM_TEXT = 2;
    public static final int PROGRAM_IMG_TEXT = 3;

    /**
     * Overwritten on every bind with the bound bean's selectIndex, so getCurrentPos returns the
     * selectIndex of the most recently bound item.
     */
    private int mCurrentPos = 0;
    private YstOnItemClickListener listener;

    /**
     * Defaults to numbered tiles when setmIsSeries is never called.
     */
    private int mIsSeries = 1;

    /**
     * When true, the highlighted row shows and runs the play animation; when false, the animation
     * is hidden and stopped on every row.
     */
    private boolean isScreen = false;

    public YstTVMBHProgramListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnItemClickListener(YstOnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not refresh the list. Call it before holders are created, because onBindViewHolder
     * casts each holder to the type of the current mode, while holders keep the type of the mode
     * they were created in.
     */
    public void setmIsSeries(int isSeries) {
        this.mIsSeries = isSeries;
    }

    @NonNull
    @Override
    public YstBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        YstBaseRecyclerViewHolder holder;
        if (mIsSeries == PROGRAM_NUM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_zt_adapter_tv_movie_list_item,
                    parent, false);
            holder = new YstViewHolder(view);
        } else if (mIsSeries == PROGRAM_TEXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_zt_adapter_tv_movie_list_variety_item,
                    parent, false);
            holder = new YstVarietyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_zt_adapter_tv_movie_list_img_text_item,
                    parent, false);
            holder = new YstViewImgTextHolder(view);
        }
        return holder;
    }

    public int getCurrentPos() {
        return mCurrentPos;
    }

    /**
     * The full refresh rebinds every row, which is what starts or stops the play animation on the
     * highlighted row.
     */
    public void setState(boolean isScreen) {
        this.isScreen = isScreen;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final YstMediaData.YstSourcesBean bean = mDataList.get(position);
        mCurrentPos = bean.getSelectIndex();
        if (mIsSeries == PROGRAM_NUM) {
            ((YstViewHolder) holder).setData(bean, position, isScreen);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(bean, position);
                    }
                }
            });
        } else if (mIsSeries == PROGRAM_TEXT) {
            ((YstVarietyViewHolder) holder).setData(bean, position, isScreen);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(bean, position);
                    }
                }
            });
        } else if (mIsSeries == PROGRAM_IMG_TEXT) {
            ((YstViewImgTextHolder) holder).setData(bean, position, isScreen);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(bean, position);
                    }
                }
            });
        }
    }

    /**
     * 更新数组，控制列表的选中位置
     *
     * @param j
     */
    public void setSelection(int j) {
        if (mDataList != null) {
            int size = mDataList.size();
            YstLogUtils.d(TAG, j + "setSelection:" + "onItemClick" + size);
            if (size > 0) {
                YstLogUtils.d(TAG, j + "setSelection1:" + "onItemClick");
                for (int i = 0; i < size; i++) {
                    mDataList.get(i).setSelectIndex(j);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 自定义ViewHolder
     */
    class YstViewHolder extends YstBaseRecyclerViewHolder {
        /**
         * Views of the numbered-tile layout. Four corner views are reused across binds, so their
         * visibility is reset on every bind.
         */
        private RelativeLayout rlProgramItem;
        private TextView mSeries;
        private ImageView ivPlLeftTop;
        private ImageView ivPlRightTop;
        private ImageView ivPlLeftBottom;
        private ImageView ivPlRightBottom;
        private ImageView ivPlay;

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

        /**
         * The label is the set number in numbered mode and the name otherwise. The play drawable
         * is reassigned on each bind so the animation state is set fresh for this row.
         */
        public void setData(YstMediaData.YstSourcesBean bean, int position, boolean isScreen) {
            String setNumber;
            if (mIsSeries == PROGRAM_NUM) {
                setNumber = bean.getSetNumber();
                if (TextUtils.isEmpty(setNumber) || SERIES_NUM_0.equals(setNumber)) {
                    setNumber = SERIES_NUM_1;
                }
            } else {
                setNumber = bean.getName();
            }

            YstLogUtils.d("cornerBean", setNumber);
            mSeries.setText(setNumber);

            // Resolves the theme attribute for unselected text. typedValue.data holds the colour
            // once the attribute resolves to a colour value.
            TypedValue typedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.ystColor666666, typedValue, true);
            @ColorInt int color = typedValue.data;
            ivPlay.setBackgroundResource(R.drawable.yst_anim_live_play_icon_braadcase);
            // The background assigned just above is cast to AnimationDrawable. setOneShot(false)
            // makes it loop for as long as it runs.
            AnimationDrawable animationDrawable = (AnimationDrawable) ivPlay.getBackground();
            animationDrawable.setOneShot(false);

            if (mCurrentPos == position) {
                if (mIsSeries == PROGRAM_NUM) {
                    mSeries.setTextColor(mContext.getResources().getColor(R.color.yst_color_00FFF9));
                    mSeries.setBackgroundResource(R.drawable.yst_shape_2d3541_radius_8);
                    if (isScreen) {
                        ivPlay.setVisibility(View.VISIBLE);
                        animationDrawable.start();
                    } else {
                        ivPlay.setVisibility(View.GONE);
                        animationDrawable.stop();
                    }
                } else if (mIsSeries == PROGRAM_TEXT) {
                    mSeries.setTextColor(color);
                } else {
                    mSeries.setTextColor(color);
                }
            } else {
                if (mIsSeries == PROGRAM_NUM) {
                    mSeries.setTextColor(color);
                    mSeries.setBackgroundResource(R.drawable.yst_shape_2d3541_radius_8);
                    ivPlay.setVisibility(View.GONE);
                    animationDrawable.stop();
                }
                if (TextUtils.isEmpty(bean.getActionUrl())) {
                    mSeries.setTextColor(mContext.getResources().getColor(R.color.yst_color_9a9a9a));
                    mSeries.setBackgroundResource(R.drawable.yst_shape_e3e3e3_radius_8);
                }
            }
            // All four badges are hidden first, because a recycled holder still shows the badges
            // of its previous item. Each matching corner then re-shows its view, and for a
            // repeated code the last corner in the list is the one loaded.
            List<YstMediaData.YstSourcesBean.Corner> cornerList = bean.getCorner();
            ivPlLeftTop.setVisibility(View.GONE);
            ivPlLeftBottom.setVisibility(View.GONE);
            ivPlRightTop.setVisibility(View.GONE);
            ivPlRightBottom.setVisibility(View.GONE);
            if (null != cornerList && cornerList.size() > 0) {
                for (YstMediaData.YstSourcesBean.Corner corner : cornerList) {
                    if (corner.getPosition() == TAG_LEFT_TOP) {
                        YstLogUtils.d("cornerBean1:" + position);
                        ivPlLeftTop.setVisibility(View.VISIBLE);
                        YstGlideUtils.load(mContext, corner.getCornerImg(), ivPlLeftTop);
                    }

                    if (corner.getPosition() == TAG_LEFT_BOTTOM) {
                        YstLogUtils.d("cornerBean2:" + position);
                        YstGlideUtils.load(mContext, corner.getCornerImg(), ivPlLeftBottom);
                        ivPlLeftBottom.setVisibility(View.VISIBLE);
                    }

                    if (corner.getPosition() == TAG_RIGHT_TOP) {
                        YstLogUtils.d("cornerBean3:" + position);
                        YstGlideUtils.load(mContext, corner.getCornerImg(), ivPlRightTop);
                        ivPlRightTop.setVisibility(View.VISIBLE);
                    }

                    if (corner.getPosition() == TAG_RIGHT_BOTTOM) {
                        YstLogUtils.d("cornerBean4:" + position);
                        YstGlideUtils.load(mContext, corner.getCornerImg(), ivPlRightBottom);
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
     * 自定义ViewHolder
     */
    class YstVarietyViewHolder extends YstBaseRecyclerViewHolder {
        /**
         * Views of the text-tile layout. Only the top and bottom badge views exist here, mapped to
         * the right-top and right-bottom codes.
         */
        private RelativeLayout rlProgramItem;
        private TextView mSeries;
        private ImageView imgVipTop;
        private ImageView imgVipBottom;
        private ImageView ivPlay;

        public YstVarietyViewHolder(View itemView) {
            super(itemView);
            mSeries = itemView.findViewById(R.id.tv_item_num);
            rlProgramItem = itemView.findViewById(R.id.rl_program_item);
            imgVipTop = itemView.findViewById(R.id.img_vip_top);
            imgVipBottom = itemView.findViewById(R.id.img_vip_bottom);
            ivPlay = itemView.findViewById(R.id.iv_play);
        }

        /**
         * The name is always the label. Both selected and unselected rows get the same background,
         * so only the text colour and the play icon mark the selection.
         */
        public void setData(YstMediaData.YstSourcesBean bean, int position, boolean isScreen) {
            String setNumber = bean.getName();
            mSeries.setText(setNumber);

            ivPlay.setBackgroundResource(R.drawable.yst_anim_live_play_icon_braadcase);
            AnimationDrawable animationDrawable = (AnimationDrawable) ivPlay.getBackground();
            animationDrawable.setOneShot(false);

            YstLogUtils.d(TAG, mCurrentPos + "onItemClick" + position);

            if (mCurrentPos == position) {
                mSeries.setTextColor(mContext.getResources().getColor(R.color.yst_color_00FFF9));
                rlProgramItem.setBackgroundResource(R.drawable.yst_shape_2d3541_radius_8);
                if (isScreen) {
                    ivPlay.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                } else {
                    ivPlay.setVisibility(View.GONE);
                    animationDrawable.stop();
                }
            } else {
                // Unselected text takes its colour from a theme attribute, while the selected
                // colour comes from a fixed colour resource.
                TypedValue typedValue = new TypedValue();
                mContext.getTheme().resolveAttribute(R.attr.ystColor333333, typedValue, true);
                @ColorInt int color = typedValue.data;
                mSeries.setTextColor(color);
                rlProgramItem.setBackgroundResource(R.drawable.yst_shape_2d3541_radius_8);
                ivPlay.setVisibility(View.GONE);
                animationDrawable.stop();
            }

            // Both badges are hidden before the loop so a recycled row shows only this bean's
            // corners. Left-side corner codes are ignored in this layout.
            List<YstMediaData.YstSourcesBean.Corner> cornerList = bean.getCorner();
            imgVipTop.setVisibility(View.GONE);
            imgVipBottom.setVisibility(View.GONE);
            if (null != cornerList && cornerList.size() > 0) {
                for (YstMediaData.YstSourcesBean.Corner corner : cornerList) {
                    if (corner.getPosition() == TAG_RIGHT_TOP) {
                        imgVipTop.setVisibility(View.VISIBLE);
                        YstGlideUtils.load(mContext, corner.getCornerImg(), imgVipTop);
                    }

                    if (corner.getPosition() == TAG_RIGHT_BOTTOM) {
                        imgVipBottom.setVisibility(View.VISIBLE);
                        YstGlideUtils.load(mContext, corner.getCornerImg(), imgVipBottom);
                    }
                }
            } else {
                imgVipTop.setVisibility(View.GONE);
                imgVipBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 自定义ViewHolder
     */
    class YstViewImgTextHolder extends YstBaseRecyclerViewHolder {
        /**
         * Views of the poster layout. ivItemMovie receives the poster image, and the four corner
         * views work the same way as in the numbered holder.
         */
        private TextView tvItemMovieName;
        private TextView tvSubTime;
        private ImageView ivPlLeftTop;
        private ImageView ivPlRightTop;
        private ImageView ivPlLeftBottom;
        private ImageView ivPlRightBottom;
        private ImageView ivItemPlay;
        private ImageView ivPlay;
        private YstRoundedAllImageView ivItemMovie;
        private LinearLayout llProgramItem;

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

        /**
         * The poster is loaded on every bind. Selection changes only the title colour and, while
         * isScreen is true, the play animation.
         */
        public void setData(YstMediaData.YstSourcesBean bean, int position, boolean isScreen) {
            String url = bean.getActionUrl();
            String posterUrl = bean.getPoster();
            YstGlideUtils.load(mContext, posterUrl, ivItemMovie);
            String itemMovieName = bean.getName();
            tvItemMovieName.setText(itemMovieName);
            // 播放动画展示
            ivPlay.setBackgroundResource(R.drawable.yst_anim_live_play_icon_braadcase);
            AnimationDrawable animationDrawable = (AnimationDrawable) ivPlay.getBackground();
            animationDrawable.setOneShot(false);

            if (mCurrentPos == position) {
                tvItemMovieName.setTextColor(mContext.getResources().getColor(R.color.yst_color_00FFF9));
                if (isScreen) {
                    ivPlay.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                } else {
                    ivPlay.setVisibility(View.GONE);
                    animationDrawable.stop();
                }
            } else {
                // Unselected titles use a fixed colour resource here, not the theme attribute used
                // by the other two holders.
                tvItemMovieName.setTextColor(mContext.getResources().getColor(R.color.yst_color_333333));
                ivPlay.setVisibility(View.GONE);
                animationDrawable.stop();
            }
            // All badges are reset and then re-shown per corner code, the same way as in the
            // numbered holder.
            List<YstMediaData.YstSourcesBean.Corner> cornerList = bean.getCorner();
            ivPlLeftTop.setVisibility(View.GONE);
            ivPlLeftBottom.setVisibility(View.GONE);
            ivPlRightTop.setVisibility(View.GONE);
            ivPlRightBottom.setVisibility(View.GONE);
            if (null != cornerList && cornerList.size() > 0) {
                for (YstMediaData.YstSourcesBean.Corner corner : cornerList) {
                    if (corner.getPosition() == TAG_LEFT_TOP) {
                        ivPlLeftTop.setVisibility(View.VISIBLE);
                        YstGlideUtils.load(mContext, corner.getCornerImg(), ivPlLeftTop);
                    }

                    if (corner.getPosition() == TAG_LEFT_BOTTOM) {
                        YstGlideUtils.load(mContext, corner.getCornerImg(), ivPlLeftBottom);
                        ivPlLeftBottom.setVisibility(View.VISIBLE);
                    }

                    if (corner.getPosition() == TAG_RIGHT_TOP) {
                        YstGlideUtils.load(mContext, corner.getCornerImg(), ivPlRightTop);
                        ivPlRightTop.setVisibility(View.VISIBLE);
                    }

                    if (corner.getPosition() == TAG_RIGHT_BOTTOM) {
                        YstGlideUtils.load(mContext, corner.getCornerImg(), ivPlRightBottom);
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
     * Receives the clicked bean and the position captured when that row was last bound.
     */
    public interface YstOnItemClickListener {
        void onItemClick(YstMediaData.YstSourcesBean bean, int position);
    }
}

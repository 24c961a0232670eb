/*
 * Renders a program list in one of three row styles, chosen by the mode set through setmIsSeries:
 * numbered tiles, text-name tiles, or poster-with-name rows. onCreateViewHolder inflates the
 * layout for the current mode, and onBindViewHolder casts the holder to the matching class and
 * calls its setData. setData styles the row as playing or idle and shows corner badge images. The
 * playing row comes from the selectIndex stored on each bean: setSelection writes one index into
 * every bean and redraws, and each bind copies that index into mCurrentPos, which the holders
 * compare with their own position. Row clicks go to the registered listener with the bean and the
 * position.
 */
package com.zalritix.videosdk.ui.detail.adapter;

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

/**
 * @description 电影（电视剧、综艺）列表
 */
public class YstProgramListAdapter extends YstBaseRecyclerViewAdapter<YstMediaData.YstSourcesBean> {
    private static final String TAG = "YstProgramListAdapter";
    /**
     * A null, empty or "0" set number is shown as "1" in numbered rows.
     */
    private static final String SERIES_NUM_0 = "0";
    private static final String SERIES_NUM_1 = "1";
    /**
     * Corner badge position codes as compared with Corner.getPosition(): 1 left top, 2 left
     * bottom, 3 right top, 4 right bottom.
     */
    private static final int TAG_LEFT_TOP = 1;
    private static final int TAG_LEFT_BOTTOM = 2;
    private static final int TAG_RIGHT_TOP = 3;
    private static final int TAG_RIGHT_BOTTOM = 4;
    /**
     * Mode values for mIsSeries. Each one selects both the layout and the holder class, and
     * onCreateViewHolder also gives the image-text layout to any value other than 1 or 2.
     */
    public static final int PROGRAM_NUM = 1;    //数字集数
    public static final int PROGRAM_TEXT = 2;   //文字集数
    public static final int PROGRAM_IMG_TEXT = 3;   //图文
    /**
     * Index of the playing row. It is refreshed from the bean's selectIndex at the start of every
     * bind and read by the holder's setData during that same bind.
     */
    private int mCurrentPos = 0;
    /**
     * Numbered mode is the default until setmIsSeries is called.
     */
    private int mIsSeries = PROGRAM_NUM;
    /**
     * May be null; rows then ignore clicks, because the field is read when the click happens.
     */
    private YstOnItemClickListener listener;

    /**
     * The context is stored in the inherited mContext, which the holders use for theme attributes,
     * resources and image loading.
     */
    public YstProgramListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnItemClickListener(YstOnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Call this before the RecyclerView creates holders. onCreateViewHolder ignores viewType and
     * builds holders for this mode, and onBindViewHolder casts by the mode at bind time, so
     * changing it while holders of another class exist makes those casts fail.
     */
    public void setmIsSeries(int isSeries) {
        mIsSeries = isSeries;
    }

    @NonNull
    @Override
    public YstBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        YstBaseRecyclerViewHolder viewHolder;
        if (mIsSeries == PROGRAM_NUM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_zt_adapter_movie_list_item, parent, false);
            viewHolder = new YstViewHolder(view);
        } else if (mIsSeries == PROGRAM_TEXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_zt_adapter_movie_list_variety_item, parent, false);
            viewHolder = new YstVarietyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_zt_adapter_movie_list_img_text_item, parent, false);
            viewHolder = new YstViewImgTextHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The selectIndex is copied before setData so the holder compares against the index stored
        // by setSelection. For example, after setSelection(2), binding position 2 shows the
        // playing style and position 0 does not.
        final YstMediaData.YstSourcesBean bean = mDataList.get(position);
        mCurrentPos = bean.getSelectIndex();

        if (mIsSeries == PROGRAM_NUM) {
            final YstViewHolder viewHolder = (YstViewHolder) holder;
            viewHolder.setData(bean, position);
            // The click captures this bind's bean and position, so a row reports the values it had
            // when it was last bound.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(bean, position);
                    }
                }
            });
        } else if (mIsSeries == PROGRAM_TEXT) {
            final YstVarietyViewHolder viewHolder = (YstVarietyViewHolder) holder;
            viewHolder.setData(bean, position);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(bean, position);
                    }
                }
            });
        } else if (mIsSeries == PROGRAM_IMG_TEXT) {
            final YstViewImgTextHolder viewHolder = (YstViewImgTextHolder) holder;
            viewHolder.setData(bean, position);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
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
     * @description 设置当前播放的集数
     */
    public void setSelection(int number) {
        // The same index is stored in every bean instead of flagging one bean, because rows decide
        // selection by comparing that index with their own position. An index outside 0 to size-1
        // highlights no row. With a null list nothing is stored, but the full redraw still runs.
        if (mDataList != null) {
            int size = mDataList.size();
            YstLogUtils.d(TAG, number + "setSelection:onItemClick" + size);
            if (size > 0) {
                YstLogUtils.d(TAG, number + "setSelection1:onItemClick");
                for (int i = 0; i < size; i++) {
                    mDataList.get(i).setSelectIndex(number);
                }
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Holder for numbered mode: a number tile, a looping play animation on the selected row, and
     * up to four corner badges.
     */
    class YstViewHolder extends YstBaseRecyclerViewHolder {

        private TextView mSeries;
        private RelativeLayout rlProgramItem;
        private ImageView ivPlay;
        private ImageView ivPlLeftTop;
        private ImageView ivPlRightTop;
        private ImageView ivPlLeftBottom;
        private ImageView ivPlRightBottom;

        public YstViewHolder(@NonNull View itemView) {
            super(itemView);
            mSeries = itemView.findViewById(R.id.tv_item_num);
            rlProgramItem = itemView.findViewById(R.id.rl_program_item);
            ivPlLeftTop = itemView.findViewById(R.id.iv_pl_left_top);
            ivPlRightTop = itemView.findViewById(R.id.iv_pl_right_top);
            ivPlLeftBottom = itemView.findViewById(R.id.iv_pl_left_bottom);
            ivPlRightBottom = itemView.findViewById(R.id.iv_pl_right_bottom);
            ivPlay = itemView.findViewById(R.id.iv_play);
        }

        public void setData(YstMediaData.YstSourcesBean sourcesBean, int position) {
            // In numbered mode the set number is shown; the else branch shows the bean's name
            // instead.
            String series = "";
            if (mIsSeries == PROGRAM_NUM) {
                series = sourcesBean.getSetNumber();
                if (TextUtils.isEmpty(series) || SERIES_NUM_0.equals(series)) {
                    series = SERIES_NUM_1;
                }
            } else {
                series = sourcesBean.getName();
            }
            YstLogUtils.d("cornerBean", series);
            mSeries.setText(series);

            // The idle text color is resolved from a theme attribute, so it follows the active
            // theme; data holds the resolved color value.
            TypedValue normalTv = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.ystColor666666, normalTv, true);
            int normalColor = normalTv.data;//未播放状态

            // The play icon background is reset to the animation drawable on every bind and then
            // cast to AnimationDrawable. setOneShot(false) makes it loop for as long as it runs.
            ivPlay.setBackgroundResource(R.drawable.yst_anim_live_play_icon_night);
            AnimationDrawable animBg = (AnimationDrawable) ivPlay.getBackground();
            animBg.setOneShot(false);

            // The full selected styling (color, background, visible play icon, running animation)
            // is applied only in numbered mode; the other branches only set the idle color.
            if (mCurrentPos == position) {//选中状态
                if (mIsSeries == PROGRAM_NUM) {
                    mSeries.setTextColor(mContext.getResources().getColor(R.color.yst_color2_0B03D3_night));
                    mSeries.setBackgroundResource(R.drawable.yst_bg_series_item);
                    ivPlay.setVisibility(View.VISIBLE);
                    animBg.start();
                } else if (mIsSeries == PROGRAM_TEXT) {
                    mSeries.setTextColor(normalColor);
                } else {
                    mSeries.setTextColor(normalColor);
                }
            } else {//非选中状态
                if (mIsSeries == PROGRAM_NUM) {
                    mSeries.setTextColor(normalColor);
                    mSeries.setBackgroundResource(R.drawable.yst_shape_f6f6fc_radius_8);
                    ivPlay.setVisibility(View.GONE);
                    animBg.stop();
                }
                // This check runs after the idle styling, so an unselected row without an action
                // URL gets the grey text and grey background on top of it. A selected row keeps
                // its highlight even without a URL.
                if (TextUtils.isEmpty(sourcesBean.getActionUrl())) {
                    mSeries.setTextColor(mContext.getResources().getColor(R.color.yst_color_9a9a9a));
                    mSeries.setBackgroundResource(R.drawable.yst_shape_e3e3e3_radius_8);
                }
            }

            List<YstMediaData.YstSourcesBean.Corner> corner = sourcesBean.getCorner();
            // Every badge is hidden first because a recycled view may still show badges from an
            // earlier row. Each corner then shows and loads the image for its position code. A
            // later corner with the same code replaces the earlier image, and unknown codes are
            // skipped.
            if (corner != null && corner.size() > 0) {
                ivPlLeftTop.setVisibility(View.GONE);
                ivPlLeftBottom.setVisibility(View.GONE);
                ivPlRightTop.setVisibility(View.GONE);
                ivPlRightBottom.setVisibility(View.GONE);
                for (YstMediaData.YstSourcesBean.Corner cornerBean : corner) {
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
     * Holder for text mode: it shows the name and highlights the whole row container rather than
     * the text view. It uses only the two right-side badge positions.
     */
    class YstVarietyViewHolder extends YstBaseRecyclerViewHolder {

        private TextView mSeries;
        private ImageView imgVipBottom;
        private ImageView imgVipTop;
        private RelativeLayout rlProgramItem;
        private ImageView ivPlay;

        public YstVarietyViewHolder(@NonNull View itemView) {
            super(itemView);
            mSeries = itemView.findViewById(R.id.tv_item_num);
            rlProgramItem = itemView.findViewById(R.id.rl_program_item);
            imgVipTop = itemView.findViewById(R.id.img_vip_top);
            imgVipBottom = itemView.findViewById(R.id.img_vip_bottom);
            ivPlay = itemView.findViewById(R.id.iv_play);
        }

        public void setData(YstMediaData.YstSourcesBean sourcesBean, int position) {
            String series = sourcesBean.getName();
            mSeries.setText(series);

            ivPlay.setBackgroundResource(R.drawable.yst_anim_live_play_icon_night);
            AnimationDrawable animBg = (AnimationDrawable) ivPlay.getBackground();
            animBg.setOneShot(false);
            YstLogUtils.d(TAG, mCurrentPos + "onItemClick" + position);
            // The selected background goes on rlProgramItem, unlike the numbered holder, which
            // sets it on the text view.
            if (mCurrentPos == position) {//选中状态
                mSeries.setTextColor(mContext.getResources().getColor(R.color.yst_color2_0B03D3_night));
                rlProgramItem.setBackgroundResource(R.drawable.yst_bg_series_item);
                ivPlay.setVisibility(View.VISIBLE);
                animBg.start();
            } else {//非选中状态
                TypedValue normalTv = new TypedValue();
                // Idle text here uses the ystColor333333 theme attribute, which differs from the
                // attribute in numbered mode.
                mContext.getTheme().resolveAttribute(R.attr.ystColor333333, normalTv, true);
                int normalColor = normalTv.data;//未播放状态
                mSeries.setTextColor(normalColor);
                rlProgramItem.setBackgroundResource(R.drawable.yst_shape_f6f6fc_radius_8);
                ivPlay.setVisibility(View.GONE);
                animBg.stop();
            }

            List<YstMediaData.YstSourcesBean.Corner> corner = sourcesBean.getCorner();
            // Only codes 3 and 4 are handled, mapped to the top and bottom badge views; left-side
            // codes 1 and 2 are ignored. The views are reset first for the same recycling reason
            // as in the numbered holder.
            if (corner != null && corner.size() > 0) {
                imgVipTop.setVisibility(View.GONE);
                imgVipBottom.setVisibility(View.GONE);
                for (YstMediaData.YstSourcesBean.Corner cornerBean : corner) {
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
     * Holder for image-text mode: a poster, a name, the play animation and four corner badges.
     * Selection changes only the name color and the animation, never a background.
     */
    class YstViewImgTextHolder extends YstBaseRecyclerViewHolder {

        private YstRoundedAllImageView ivItemMovie;
        private TextView tvSubTime;
        private ImageView ivItemPlay;
        private TextView tvItemMovieName;
        private LinearLayout llProgramItem;
        private ImageView ivPlay;
        private ImageView ivPlLeftTop;
        private ImageView ivPlRightTop;
        private ImageView ivPlLeftBottom;
        private ImageView ivPlRightBottom;

        public YstViewImgTextHolder(@NonNull View itemView) {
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

        public void setData(YstMediaData.YstSourcesBean sourcesBean, int position) {
            sourcesBean.getActionUrl();
            //图片
            String posterAddr = sourcesBean.getPoster();
            // The poster is requested on every bind, so a recycled row swaps to this bean's image.
            YstGlideUtils.load(mContext, posterAddr, ivItemMovie);
            //名字
            String programName = sourcesBean.getName();
            tvItemMovieName.setText(programName);

            ivPlay.setBackgroundResource(R.drawable.yst_anim_live_play_icon_night);
            AnimationDrawable animBg = (AnimationDrawable) ivPlay.getBackground();
            animBg.setOneShot(false);
            // Both colors here come straight from color resources rather than theme attributes.
            if (mCurrentPos == position) {//选中状态
                tvItemMovieName.setTextColor(mContext.getResources().getColor(R.color.yst_color2_0B03D3_night));
                ivPlay.setVisibility(View.VISIBLE);
                animBg.start();
            } else {
                tvItemMovieName.setTextColor(mContext.getResources().getColor(R.color.yst_color_333333));
                ivPlay.setVisibility(View.GONE);
                animBg.stop();
            }
            List<YstMediaData.YstSourcesBean.Corner> corner = sourcesBean.getCorner();
            // Same corner handling as the numbered holder: hide all four, then show each matching
            // code, with later duplicates replacing earlier images.
            if (corner != null && corner.size() > 0) {
                ivPlLeftTop.setVisibility(View.GONE);
                ivPlLeftBottom.setVisibility(View.GONE);
                ivPlRightTop.setVisibility(View.GONE);
                ivPlRightBottom.setVisibility(View.GONE);
                for (YstMediaData.YstSourcesBean.Corner cornerBean : corner) {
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

    /**
     * Receives the bean and the adapter position captured when the clicked row was last bound.
     */
    public interface YstOnItemClickListener {
        public void onItemClick(YstMediaData.YstSourcesBean sourcesBean, int position);
    }
}

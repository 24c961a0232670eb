/*
 * Feeds a list of source entries into grid tiles for an episode picker and marks the one being
 * played. setData copies the list and the current index, setSelection moves only the index, and
 * both trigger a redraw. getView inflates or reuses a tile, takes its view holder from the tile's
 * tag according to mIsSeries, and then styles the highlight, the play animation, the text and up
 * to four corner badges. mIsSeries is read on every bind, so it must be set before the grid first
 * draws its rows.
 */
package com.zalritix.videosdk.ui.detail.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritix.common.bean.YstMediaData;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.util.YstVideoUtils;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Episode picker adapter with two tile styles, chosen by setmIsSeries: 0 and 2 show a numbered
 * tile, 1 shows a poster with name and duration. The item being played gets highlight colours
 * and a looping play animation.
 */
public class YstSeriesAdapter extends BaseAdapter {

    /**
     * Names for the three values setmIsSeries accepts, though getView compares mIsSeries with the
     * literals 0, 1 and 2 rather than with these constants.
     */
    public static final int TypeOne = 0;
    public static final int TypeTwo = 1;
    public static final int TypeThere = 2;

    /**
     * Codes matched against Corner.getPosition(), one for each badge view in a tile; a corner
     * entry with any other code shows no badge.
     */
    private static final int TAG_LEFT_TOP = 1;
    private static final int TAG_LEFT_BOTTOM = 2;
    private static final int TAG_RIGHT_TOP = 3;
    private static final int TAG_RIGHT_BOTTOM = 4;

    private Context context;
    /**
     * The adapter owns this list: setData copies the caller's entries into it, so later changes to
     * the caller's list do not show until setData is called again.
     */
    private List<YstMediaData.YstSourcesBean> sourcesBeans = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Tile positions start at 0, so -1 matches none and no tile is highlighted until setData or
     * setSelection passes a real index.
     */
    private int currentPosition = -1;

    /**
     * Chooses both the layout inflated and the binding path in getView; setmIsSeries does not call
     * notifyDataSetChanged, so a change shows only when rows are next bound.
     */
    private int mIsSeries = 1;

    public YstSeriesAdapter(Context context) {
        this.context = context;
        // One inflater is used for both tile layouts.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 设置数据
     *
     * @param list            全部的集数
     * @param currentPosition 当前播放的集数
     */
    public void setData(List<YstMediaData.YstSourcesBean> list, int currentPosition) {
        // Clearing before addAll replaces the old entries rather than appending to them, and
        // addAll throws if list is null.
        sourcesBeans.clear();
        sourcesBeans.addAll(list);
        this.currentPosition = currentPosition;
        // Rebinds the visible tiles so that the new entries and the new highlight appear together.
        notifyDataSetChanged();
    }

    /**
     * 设置该选中的集数
     *
     * @param currentPosition 选中的集数
     */
    public void setSelection(int currentPosition) {
        // Only the highlighted index changes and the entries stay as they are; for example,
        // setSelection(4) highlights the fifth tile, which reads "5" in numbered mode.
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    /**
     * 设置条目的显示方式
     *
     * @param isSeries 0：按集数显示，1：按图文显示
     */
    public void setmIsSeries(int isSeries) {
        mIsSeries = isSeries;
    }

    @Override
    public int getCount() {
        return sourcesBeans != null ? sourcesBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return sourcesBeans != null ? sourcesBeans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids change if the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder textViewHolder = null;
        ImageTextViewHolder imageTextViewHolder = null;
        // A new tile is inflated for the current mode, and its child views are cached in a holder
        // stored as the tag so later binds skip findViewById.
        if (convertView == null) {
            if (mIsSeries == 0 || mIsSeries == 2) {
                convertView = inflater.inflate(R.layout.yst_zt_series_item, null);
                textViewHolder = new TextViewHolder();
                textViewHolder.itemText = (TextView) convertView.findViewById(R.id.tv_series_item);
                textViewHolder.ivPlay = (ImageView) convertView.findViewById(R.id.iv_play);
                textViewHolder.iv_up_left_vip = (ImageView) convertView.findViewById(R.id.iv_up_left_vip);
                textViewHolder.iv_up_right_vip = (ImageView) convertView.findViewById(R.id.iv_up_right_vip);
                textViewHolder.iv_down_left_vip = (ImageView) convertView.findViewById(R.id.iv_down_left_vip);
                textViewHolder.iv_down_right_vip = (ImageView) convertView.findViewById(R.id.iv_down_right_vip);
                convertView.setTag(textViewHolder);
            } else if (mIsSeries == 1) {
                convertView = inflater.inflate(R.layout.yst_zt_series_image_item, null);
                imageTextViewHolder = new ImageTextViewHolder();
                imageTextViewHolder.ivRoundedAll = (YstRoundedAllImageView) convertView.findViewById(R.id.iv_roundedAll);
                imageTextViewHolder.itemText = (TextView) convertView.findViewById(R.id.tv_series_item);
                imageTextViewHolder.ll_play = (LinearLayout) convertView.findViewById(R.id.ll_play);
                imageTextViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                imageTextViewHolder.ivPlay = (ImageView) convertView.findViewById(R.id.iv_play);
                imageTextViewHolder.iv_up_left_vip = (ImageView) convertView.findViewById(R.id.iv_up_left_vip);
                imageTextViewHolder.iv_up_right_vip = (ImageView) convertView.findViewById(R.id.iv_up_right_vip);
                imageTextViewHolder.iv_down_left_vip = (ImageView) convertView.findViewById(R.id.iv_down_left_vip);
                imageTextViewHolder.iv_down_right_vip = (ImageView) convertView.findViewById(R.id.iv_down_right_vip);
                convertView.setTag(imageTextViewHolder);
            } else {
                textViewHolder = null;
                imageTextViewHolder = null;
            }

        } else {
            // On reuse the tag is cast to the holder type that matches the current mode, because
            // modes 0 and 2 share TextViewHolder and mode 1 uses ImageTextViewHolder.
            if (mIsSeries == 0) {
                textViewHolder = (TextViewHolder) convertView.getTag();
            } else if (mIsSeries == 1) {
                imageTextViewHolder = (ImageTextViewHolder) convertView.getTag();
            } else if (mIsSeries == 2) {
                textViewHolder = (TextViewHolder) convertView.getTag();
            } else {
                textViewHolder = null;
                imageTextViewHolder = null;
            }

        }

        //判断是否为剧集
        if (mIsSeries == 0 || mIsSeries == 2) {
            // Setting the background on every bind gives ivPlay its animation drawable, and the
            // cast on the next line relies on this resource being an animation list.
            textViewHolder.ivPlay.setBackgroundResource(R.drawable.yst_anim_live_play_icon_night);
            AnimationDrawable itemAnim = (AnimationDrawable) textViewHolder.ivPlay.getBackground();
            // The play icon loops for as long as it runs, instead of playing its frames once.
            itemAnim.setOneShot(false);
            // With a null context none of the highlight styling below is applied, so the tile
            // keeps whatever text colour and background it already had.
            if (context != null) {
                // Only the tile at currentPosition gets the selected background, the accent text
                // colour and a running animation; every other tile gets the unselected background,
                // white text, a hidden icon and a stopped animation.
                if (currentPosition == position) {
                    textViewHolder.itemText.setBackgroundResource(R.drawable.yst_bg_series_item_text);
                    textViewHolder.itemText.setTextColor(Color.parseColor("#0087D1"));
                    textViewHolder.ivPlay.setVisibility(View.VISIBLE);
                    itemAnim.start();
                } else {
                    textViewHolder.itemText.setBackground(context.getResources().getDrawable(R.drawable.yst_bg_series_unchoose_item));
                    textViewHolder.itemText.setTextColor(Color.parseColor("#FFFFFF"));
                    textViewHolder.ivPlay.setVisibility(View.GONE);
                    itemAnim.stop();
                }
            }

            List<YstMediaData.YstSourcesBean.Corner> corner = sourcesBeans.get(position).getCorner();
            // All four badges are hidden first so that a reused tile does not keep badges from the
            // entry it showed before.
            textViewHolder.iv_up_left_vip.setVisibility(View.GONE);
            textViewHolder.iv_down_left_vip.setVisibility(View.GONE);
            textViewHolder.iv_up_right_vip.setVisibility(View.GONE);
            textViewHolder.iv_down_right_vip.setVisibility(View.GONE);
            if (corner != null && corner.size() > 0) {
                // Each corner entry turns on at most one badge view, the one whose TAG_ code
                // equals its position.
                for (YstMediaData.YstSourcesBean.Corner item : corner) {
                    if (item.getPosition() == TAG_LEFT_TOP) {
                        YstGlideUtils.load(context, item.getCornerImg(), textViewHolder.iv_up_left_vip);
                        textViewHolder.iv_up_left_vip.setVisibility(View.VISIBLE);
                    }
                    if (item.getPosition() == TAG_LEFT_BOTTOM) {
                        YstGlideUtils.load(context, item.getCornerImg(), textViewHolder.iv_down_left_vip);
                        textViewHolder.iv_down_left_vip.setVisibility(View.VISIBLE);
                    }
                    if (item.getPosition() == TAG_RIGHT_TOP) {
                        YstGlideUtils.load(context, item.getCornerImg(), textViewHolder.iv_up_right_vip);
                        textViewHolder.iv_up_right_vip.setVisibility(View.VISIBLE);
                    }
                    if (item.getPosition() == TAG_RIGHT_BOTTOM) {
                        YstGlideUtils.load(context, item.getCornerImg(), textViewHolder.iv_down_right_vip);
                        textViewHolder.iv_down_right_vip.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                textViewHolder.iv_up_left_vip.setVisibility(View.GONE);
                textViewHolder.iv_down_left_vip.setVisibility(View.GONE);
                textViewHolder.iv_up_right_vip.setVisibility(View.GONE);
                textViewHolder.iv_down_right_vip.setVisibility(View.GONE);
            }

            // Numbered tiles show the position counted from 1, so position 0 reads "1" and
            // position 9 reads "10".
            String num = position + 1 + "";
            textViewHolder.itemText.setText(num);
        } else {
            // Poster tiles use the white variant of the play animation and follow the same
            // highlight rule as numbered tiles.
            imageTextViewHolder.ivPlay.setBackgroundResource(R.drawable.yst_anim_live_play_icon_white);
            AnimationDrawable itemAnim = (AnimationDrawable) imageTextViewHolder.ivPlay.getBackground();
            itemAnim.setOneShot(false);
            if (context != null) {
                if (currentPosition == position) {
                    imageTextViewHolder.itemText.setTextColor(Color.parseColor("#0087D1"));
                    imageTextViewHolder.ivPlay.setVisibility(View.VISIBLE);
                    // ll_play is shown and hidden together with the icon, so the whole play area
                    // appears only on the current tile.
                    imageTextViewHolder.ll_play.setVisibility(View.VISIBLE);
                    itemAnim.start();
                } else {
                    imageTextViewHolder.itemText.setTextColor(Color.parseColor("#FFFFFF"));
                    imageTextViewHolder.ivPlay.setVisibility(View.GONE);
                    imageTextViewHolder.ll_play.setVisibility(View.GONE);
                    itemAnim.stop();
                }
            }

            imageTextViewHolder.itemText.setText(sourcesBeans.get(position).getName());
            String programLength = sourcesBeans.get(position).getProgramLength();
            // A null or empty length skips setting tv_time, while a non-numeric length makes
            // Long.parseLong throw NumberFormatException.
            if (!TextUtils.isEmpty(programLength))
                imageTextViewHolder.tv_time.setText(YstVideoUtils.getAudioTime(Long.parseLong(programLength)));

            String poster = sourcesBeans.get(position).getPoster();
            YstLogUtils.d("poster" + poster);
            // The poster is requested on every bind because a reused tile may last have shown
            // another entry's poster.
            YstGlideUtils.load(context, poster, imageTextViewHolder.ivRoundedAll);
            List<YstMediaData.YstSourcesBean.Corner> corner = sourcesBeans.get(position).getCorner();
            // The badge handling repeats the hide-first step and the corner matching used for
            // numbered tiles, this time against the poster tile's badge views.
            imageTextViewHolder.iv_up_left_vip.setVisibility(View.GONE);
            imageTextViewHolder.iv_down_left_vip.setVisibility(View.GONE);
            imageTextViewHolder.iv_up_right_vip.setVisibility(View.GONE);
            imageTextViewHolder.iv_down_right_vip.setVisibility(View.GONE);

            if (corner != null && corner.size() > 0) {
                for (YstMediaData.YstSourcesBean.Corner item : corner) {
                    if (item.getPosition() == TAG_LEFT_TOP) {
                        YstGlideUtils.load(context, item.getCornerImg(), imageTextViewHolder.iv_up_left_vip);
                        imageTextViewHolder.iv_up_left_vip.setVisibility(View.VISIBLE);
                    }
                    if (item.getPosition() == TAG_LEFT_BOTTOM) {
                        YstGlideUtils.load(context, item.getCornerImg(), imageTextViewHolder.iv_down_left_vip);
                        imageTextViewHolder.iv_down_left_vip.setVisibility(View.VISIBLE);
                    }
                    if (item.getPosition() == TAG_RIGHT_TOP) {
                        YstGlideUtils.load(context, item.getCornerImg(), imageTextViewHolder.iv_up_right_vip);
                        imageTextViewHolder.iv_up_right_vip.setVisibility(View.VISIBLE);
                    }
                    if (item.getPosition() == TAG_RIGHT_BOTTOM) {
                        YstGlideUtils.load(context, item.getCornerImg(), imageTextViewHolder.iv_down_right_vip);
                        imageTextViewHolder.iv_down_right_vip.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                imageTextViewHolder.iv_up_left_vip.setVisibility(View.GONE);
                imageTextViewHolder.iv_down_left_vip.setVisibility(View.GONE);
                imageTextViewHolder.iv_up_right_vip.setVisibility(View.GONE);
                imageTextViewHolder.iv_down_right_vip.setVisibility(View.GONE);
            }
        }

        // The returned tile carries the holder for the current mode in its tag, and the next reuse
        // depends on that holder.
        return convertView;
    }

    /**
     * Views of one numbered tile (modes 0 and 2), cached in the row's tag.
     */
    class TextViewHolder {
        private TextView itemText;
        private ImageView ivPlay, iv_up_left_vip, iv_up_right_vip, iv_down_left_vip, iv_down_right_vip;
    }

    /**
     * Views of one poster tile (mode 1), cached in the row's tag, with the poster image, the name,
     * the duration and the play area added to the play icon and badge views.
     */
    class ImageTextViewHolder {
        private YstRoundedAllImageView ivRoundedAll;
        private TextView itemText;
        private LinearLayout ll_play;
        private TextView tv_time;
        private ImageView ivPlay, iv_up_left_vip, iv_up_right_vip, iv_down_left_vip, iv_down_right_vip;
    }
}

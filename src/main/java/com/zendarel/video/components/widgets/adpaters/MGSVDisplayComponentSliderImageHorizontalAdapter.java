/*
 * Shows a horizontal strip of video cards in one of two layouts, chosen by the style
 * STYLE_SLIDER_IMG_07 or STYLE_SLIDER_IMG_08. updateItems stores the list and style and caps the
 * row count at the display limit. onBindViewHolder then hands each position to the list-based
 * bindData, which sizes and decorates the card for the style and loads the cover. It also fills
 * the time, tag and name, routes a click on the cover, and copies the title and subtitle from the
 * slider extra-data bean. The style, picture size and image flags are adapter fields shared by
 * every bind, so every card bound afterwards follows the style last passed to updateItems.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.util.List;

public class MGSVDisplayComponentSliderImageHorizontalAdapter
        extends MGSVBaseRecyclerViewAdapter<MGSVDisplayCompDataBean> {

    /**
     * Number of rows reported to the RecyclerView; it stays 0 until updateItems runs.
     */
    private int COUNT = 0;

    private int mDisplayCount = 0;

    /**
     * Group id passed to the router when a cover is clicked.
     */
    private String currentGroupId;
    private String currentPageId;
    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mOnItemCommonClickListener;
    private boolean mIsUseVerticalImage;
    private boolean mIsUseHighImage;
    private String mCompStyle;
    /**
     * Extra data for the whole slider; its title and subtitle are written into each card's title
     * views.
     */
    private MGSVGroupItemComponentExtraDataSliderBean dataBaen;

    /**
     * Cover size in pixels, set by the style branch of bindData and kept between binds; both
     * values stay 0 until a card is bound under style 07 or 08.
     */
    private int mSlidePicWidth;
    private int mSlidePicHeight;

    public MGSVDisplayComponentSliderImageHorizontalAdapter(Context context, int layoutId,
                                                            MGSVBaseRecyclerViewHolder.onItemCommonClickListener onItemCommonClickListener,
                                                            int displayCount,
                                                            boolean isUseVerticalImage,
                                                            boolean isUseHighImage,
                                                            MGSVGroupItemComponentExtraDataSliderBean mgsvGroupItemComponentExtraDataSliderBean,
                                                            String currentGroupId, String currentpageId) {
        super(context, layoutId);

        this.mDisplayCount = displayCount;

        this.mOnItemCommonClickListener = onItemCommonClickListener;
        this.mIsUseVerticalImage = isUseVerticalImage;
        this.mIsUseHighImage = isUseHighImage;
        this.dataBaen = mgsvGroupItemComponentExtraDataSliderBean;
        currentPageId = currentpageId;


        this.currentGroupId = currentGroupId;
    }

    /**
     * Routes binding to the list-based bindData with the adapter position, which the style-07
     * branch needs to show the header only on the first card. Nothing is bound while no list has
     * been set.
     */
    @Override
    public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, int position) {
        if (dataList != null) {
            bindData(holder, dataList, position);
        }
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(layoutId, parent, false);
        return new SliderImageSevenHolder(view);
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVDisplayCompDataBean dataBean) {

    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVDisplayCompDataBean> list, int position) {
        if (holder != null && list != null) {
            SliderImageSevenHolder viewHolder = (SliderImageSevenHolder) holder;


            // position is below COUNT, and COUNT never exceeds the list size, so this get stays in
            // range.
            final MGSVDisplayCompDataBean mgsvDisplayCompDataBean = list.get(position);
            viewHolder.mView.setTag(mgsvDisplayCompDataBean);
            // Overwrites the constructor's image flags on every bind, so getImage below is always
            // asked for the non-vertical, non-high variant, whatever was passed in.
            mIsUseVerticalImage = false;
            mIsUseHighImage = false;

            // Both time labels are hidden first because holders are reused; a label made visible
            // for an earlier item would otherwise stay visible.
            viewHolder.mRightBottomUpdateTimeText.setVisibility(View.GONE);
            viewHolder.mLeftBottomUpdateTimeText.setVisibility(View.GONE);


            // Style 07 uses a white name on a cover sized by the 280dp and 160dp dimensions and
            // shows the right time label and type icon. It shows the header block only at position
            // 0, so a 4-item list shows it on the first card and hides it on the other three.
            if (MGSVDisplayKey.STYLE_SLIDER_IMG_07.equals(mCompStyle)) {
                viewHolder.mRightBottomUpdateTimeText.setVisibility(View.VISIBLE);
                viewHolder.mVideoType.setVisibility(View.VISIBLE);
                if (position > 0) {
                    viewHolder.mTitleLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.mTitleLayout.setVisibility(View.VISIBLE);
                }
                mSlidePicWidth = (int) mContext.getResources().getDimension(R.dimen.mgsv_280dp);
                mSlidePicHeight = (int) mContext.getResources().getDimension(R.dimen.mgsv_160dp);

                viewHolder.mVideoNameText.setTextColor(Color.WHITE);
                MGSVViewTools.setTimeScore(mContext, viewHolder.mRightBottomUpdateTimeText, mgsvDisplayCompDataBean);

                // Sets the backdrop image's width to the picture width so the backdrop lines up
                // with the cover.
                ViewGroup.LayoutParams contentLayoutParams = viewHolder.mSlideImageHorizontalBg.getLayoutParams();
                contentLayoutParams.width = mSlidePicWidth;
                viewHolder.mSlideImageHorizontalBg.setLayoutParams(contentLayoutParams);


                MGSVViewDisplayUtil.setClipViewCornerRadius(viewHolder.mCoverImage,
                        MGSVViewDisplayUtil.dp2px(mContext, 6));
            } else if (MGSVDisplayKey.STYLE_SLIDER_IMG_08.equals(mCompStyle)) {
                // Style 08 uses a cover sized by the 290dp and 170dp dimensions and a black name,
                // with no header block, no layout background and no backdrop image. The content
                // gets a bottom margin and the name a top margin instead.
                mSlidePicWidth = (int) mContext.getResources().getDimension(R.dimen.mgsv_290dp);
                mSlidePicHeight = (int) mContext.getResources().getDimension(R.dimen.mgsv_170dp);
                viewHolder.mTitleLayout.setVisibility(View.GONE);
                viewHolder.mVideoNameText.setTextColor(Color.BLACK);
                viewHolder.mSlideImageHorizontalLayout.setBackgroundResource(0);
                viewHolder.mSlideImageHorizontalBg.setVisibility(View.GONE);
                // These casts require the content and name views to sit inside a LinearLayout,
                // since getLayoutParams returns the parent's params type.
                LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) viewHolder.mSlideImageContent.getLayoutParams();
                contentLayoutParams.setMargins(0, 0, 0, (int) mContext.getResources().getDimension(R.dimen.mgsv_20));
                viewHolder.mSlideImageContent.setLayoutParams(contentLayoutParams);
                LinearLayout.LayoutParams videoNameLayoutParams = (LinearLayout.LayoutParams) viewHolder.mVideoNameText.getLayoutParams();
                videoNameLayoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.mgsv_10);
                viewHolder.mVideoNameText.setLayoutParams(videoNameLayoutParams);
                MGSVViewDisplayUtil.setClipViewCornerRadius(viewHolder.mCoverImage,
                        MGSVViewDisplayUtil.dp2px(mContext, 6));
            }

            // For any style other than 07 or 08, the size left from the last bind is used, or 0 by
            // 0 if none has run. New FrameLayout params replace those from the layout file.
            viewHolder.mCoverImage.setLayoutParams(new FrameLayout.LayoutParams(mSlidePicWidth,
                    mSlidePicHeight));


            String coverImageUrl = mgsvDisplayCompDataBean.getPics().getImage(mIsUseVerticalImage, mIsUseHighImage);

            MGSVGlideTools.setImageWithGlide(mContext, coverImageUrl,
                    viewHolder.mCoverImage);
            // Fills both time labels for every style; the left one stays hidden, and the right one
            // is shown only under style 07.
            MGSVViewTools.setTimeScore(mContext, viewHolder.mRightBottomUpdateTimeText, mgsvDisplayCompDataBean);
            MGSVViewTools.setTimeScore(mContext, viewHolder.mLeftBottomUpdateTimeText, mgsvDisplayCompDataBean);

            // Sets the type icon from the bean's tip code.
            MGSVViewTools.setTag(mContext, viewHolder.mVideoType, mgsvDisplayCompDataBean.getTip_code(), true);
            // 设置视频的名称
            viewHolder.mVideoNameText.setText(!TextUtils.isEmpty(mgsvDisplayCompDataBean.getName()) ? mgsvDisplayCompDataBean.getName() : "");


            // The bean is captured as a final local, so each cover's listener routes the item that
            // was bound to it, passing its pID and the current group id. A rebind replaces the
            // listener.
            viewHolder.mCoverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mgsvDisplayCompDataBean != null) {
                        MGSVRouterUtils.doAction(mContext, mgsvDisplayCompDataBean, mgsvDisplayCompDataBean.getpID(), "1", currentGroupId, "", "");
                    }

                }
            });


            // Title and subtitle are set on every card, but only a card whose header block is
            // visible shows them.
            if (dataBaen != null) {
                viewHolder.mSlideImageSevenTitle.setText(dataBaen.getTitle());
                viewHolder.mSlideImageSevenSubheadingText.setText(dataBaen.getSubTitle());
            }
        }
    }


    @Override
    public int getItemCount() {
        return COUNT;
    }

    /**
     * A null list is ignored and keeps the previous data and style. Otherwise the style is stored
     * for bindData, and a different list held before is cleared in place before the new one is
     * kept by reference.
     */
    public void updateItems(List<MGSVDisplayCompDataBean> list, String style) {

        if (list == null) {
            return;
        }
        mCompStyle = style;

        if (dataList != null && dataList != list && dataList.size() > 0) {
            dataList.clear();
        }
        dataList = list;

        // COUNT becomes the smaller of the list size and the limit: a limit of 6 gives 6 rows for
        // 10 items and 2 rows for 2 items.
        if (dataList.size() >= mDisplayCount) {
            COUNT = mDisplayCount;
        } else if (dataList.size() < mDisplayCount) {
            COUNT = dataList.size();
        }
        notifyDataSetChanged();
    }


    /**
     * Looks up each child view once when a card is inflated; bindData reads these fields directly.
     */
    private class SliderImageSevenHolder extends MGSVBaseRecyclerViewHolder {


        private View mView;

        private ImageView mCoverImage;
        private TextView mVideoNameText;
        private TextView mSlideImageSevenTitle;
        private ImageView mVideoCoupon;
        private TextView mRightBottomUpdateTimeText;
        private TextView mLeftBottomUpdateTimeText;
        private ImageView mVideoType;
        private LinearLayout mTitleLayout;
        private TextView mSlideImageSevenSubheadingText;
        private ImageView mSlideImageHorizontalBg;
        private LinearLayout mSlideImageHorizontalLayout;
        private LinearLayout mSlideImageContent;


        public SliderImageSevenHolder(View view) {
            super(view);

            this.mView = view;

            mSlideImageContent = mView.findViewById(R.id.slide_image_content);
            mSlideImageHorizontalBg = mView.findViewById(R.id.slide_image_horizontal_image_bg);
            mSlideImageHorizontalLayout = mView.findViewById(R.id.slide_image_horizontal_layout);
            mSlideImageSevenSubheadingText = mView.findViewById(R.id.slide_image_seven_subheading_text);
            mSlideImageSevenTitle = mView.findViewById(R.id.slide_image_seven_title_text);
            mTitleLayout = mView.findViewById(R.id.slide_image_seven_title_layout);
            mCoverImage = (ImageView) mView.findViewById(R.id.slide_image_seven_image);
            mVideoCoupon = (ImageView) mView.findViewById(R.id.slide_image_seven_iv_ticket_icon);
            mRightBottomUpdateTimeText = (TextView) mView.findViewById(R.id.slide_image_seven_bottom_right_update_time);
            mLeftBottomUpdateTimeText = (TextView) mView.findViewById(R.id.slide_image_seven_bottom_left_update_time);
            mVideoType = (ImageView) mView.findViewById(R.id.slide_image_seven_video_type_text);
            mVideoNameText = (TextView) mView.findViewById(R.id.slide_image_seven_video_title_text);
        }
    }
}

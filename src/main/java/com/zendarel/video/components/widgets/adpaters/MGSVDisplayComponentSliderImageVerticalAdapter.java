/*
 * Shows a capped number of cover items for a slider component in a RecyclerView, laying each one
 * out by a style string. Callers must call updateItems to supply the items and the style: it
 * copies the list, caps the item count at the display count given to the constructor, and triggers
 * a full rebind. Each bind reads mCompStyle to pick visibility, margins and cover size. It then
 * loads the cover through MGSVGlideTools, fills the time, score and tag views, and fills the title
 * texts from the slider extra bean. Taps on the cover go to MGSVRouterUtils.doAction.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.mgsv.sdk.download.tools.DeviceUtil;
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

import java.util.ArrayList;
import java.util.List;

public class MGSVDisplayComponentSliderImageVerticalAdapter extends MGSVBaseRecyclerViewAdapter<MGSVDisplayCompDataBean> {

    /**
     * Number of rows reported to the RecyclerView, set only by updateItems to min(list size,
     * mDisplayCount); it stays 0 until then, so no bind happens before data arrives.
     */
    private int COUNT = 0;
    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mOnItemCommonClickListener;
    /**
     * Upper bound on shown items; a list longer than this is truncated on screen, not in dataList.
     */
    private int mDisplayCount;
    /**
     * Cover size in pixels, recomputed per bind for the four known styles and shared across binds;
     * for any other style the values from the previous bind, or 0 before any, are applied.
     */
    private int mSlidePicWidth;
    private int mSlidePicHeight;
    /**
     * Style key set by updateItems and compared against the MGSVDisplayKey slider constants in
     * bindData.
     */
    private String mCompStyle;
    private boolean mIsUseVerticalImage;
    private boolean mIsUseHighImage;
    private final int screenWidth;
    private final int screenHeight;
    /**
     * Component-level extra data supplying the title, subtitle and button state shown on every
     * item; may be null, in which case those views keep whatever they last held.
     */
    private MGSVGroupItemComponentExtraDataSliderBean dataBean;
    /**
     * Passed to the router as the group argument when a cover is tapped.
     */
    private String currentGroupId;
    private String currentPageId;

    public MGSVDisplayComponentSliderImageVerticalAdapter(Context context, int layout, MGSVBaseRecyclerViewHolder.onItemCommonClickListener listener, int displayCount,boolean isUseVerticalImage, boolean isUseHighImage, MGSVGroupItemComponentExtraDataSliderBean data, String currentGroupId, String currentPageId) {
        super(context, layout);
        this.mDisplayCount = displayCount;
        this.mOnItemCommonClickListener = listener;
        this.mIsUseVerticalImage = isUseVerticalImage;
        this.mIsUseHighImage = isUseHighImage;
        this.dataBean = data;
        // Screen size is read once here, but bindData calls DeviceUtil.getDeviceWidth again for
        // its own sizing.
        screenWidth = DeviceUtil.getDeviceWidth(mContext);
        screenHeight = DeviceUtil.getDeviceHeight(mContext);
        this.currentPageId = currentPageId;
        this.currentGroupId = currentGroupId;
    }

    @Override
    public void onBindViewHolder(MGSVBaseRecyclerViewHolder holder, int position) {
        // Guards against binding before updateItems has assigned dataList.
        if (dataList != null) {
            bindData(holder, dataList, position);
        }
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder is a SliderImageFourHolder built from the single layoutId given to the
        // constructor, which lets bindData cast without checking the view type.
        View view = layoutInflater.inflate(layoutId, parent, false);
        return new SliderImageFourHolder(view);
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVDisplayCompDataBean bean) {

    }

    /**
     * Applies style-specific layout first, then sizes and loads the cover, then fills shared texts
     * and the click handler. Holders are recycled, so each style branch sets visibility and
     * margins explicitly instead of relying on the XML defaults.
     */
    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVDisplayCompDataBean> mDataList,final int position) {
        if (holder != null && mDataList != null) {
            SliderImageFourHolder appHolder = (SliderImageFourHolder) holder;
            final MGSVDisplayCompDataBean mgsvDisplayCompDataBean = mDataList.get(position);
            // The bound item is kept as the root view's tag, so code holding only the view can
            // reach the data.
            appHolder.mView.setTag(mgsvDisplayCompDataBean);
            // Styles 03 and 04 size the cover from the screen width: for a 1080 px wide screen,
            // width = 1080 / 4 = 270 and height = 270 * 3 / 2 = 405, a 2:3 portrait cover.
            if(MGSVDisplayKey.STYLE_SLIDER_IMG_04.equals(mCompStyle)||MGSVDisplayKey.STYLE_SLIDER_IMG_03.equals(mCompStyle)){
                appHolder.mRightBottomUpdateTimeText.setVisibility(View.VISIBLE);
                appHolder.mVideoType.setVisibility(View.VISIBLE);
                appHolder.mNewSeriesStationLayout.setVisibility(View.GONE);
                appHolder.mVideoNameText.setVisibility(View.VISIBLE);
                appHolder.mVideoNameText.setText(mgsvDisplayCompDataBean.getName());
                mSlidePicWidth= DeviceUtil.getDeviceWidth(mContext) / 4;
                mSlidePicHeight = mSlidePicWidth * 3 / 2;
                if(MGSVDisplayKey.STYLE_SLIDER_IMG_04.equals(mCompStyle)){
                    appHolder.mSlideImageFramlayoutLayout.setPadding(0, 0, 0, 0);
                    appHolder.mTitleLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams recyclerItemLp = (RelativeLayout.LayoutParams) appHolder.mNewSeriesRecyclerItemLayout.getLayoutParams();
                    recyclerItemLp.rightMargin = (int) mContext.getResources().getDimension(R.dimen.mgsv_10);
                    appHolder.mNewSeriesRecyclerItemLayout.setLayoutParams(recyclerItemLp);
                    appHolder.mSlideImageBgPic.setMaxWidth(mSlidePicWidth);
                    LinearLayout.LayoutParams textViewLp = (LinearLayout.LayoutParams) appHolder.mVideoNameText.getLayoutParams();
                    textViewLp.leftMargin = (int) mContext.getResources().getDimension(R.dimen.mgsv_10);
                    appHolder.mVideoNameText.setLayoutParams(textViewLp);

                    // In style 04 only the first item shows the component title block, so the
                    // header appears once at the head of the row rather than on every item.
                    if(position > 0){
                        appHolder.mTitleLayout.setVisibility(View.GONE);
                    }else{
                        appHolder.mTitleLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Style 03 drops the title block, background and outer margins so items sit
                    // flush.
                    appHolder.mTitleLayout.setVisibility(View.GONE);
                    appHolder.mNewSeriesRecyclerItemLayout.setBackgroundResource(0);
                    RelativeLayout.LayoutParams recyclerItemLp = (RelativeLayout.LayoutParams) appHolder.mNewSeriesRecyclerItemLayout.getLayoutParams();
                    recyclerItemLp.setMargins(0, 0, 0, 0);
                    appHolder.mNewSeriesRecyclerItemLayout.setLayoutParams(recyclerItemLp);
                    appHolder.mSlideImageRecyclerLayout.setBackgroundResource(0);
                    appHolder.mSlideImageRecyclerFramLayout.setPadding(0, 0, 0, 0);
                }
                // Rounds the item corners by 6 dp converted to pixels for both 03 and 04.
                MGSVViewDisplayUtil.setClipViewCornerRadius(appHolder.mSlideImageRecyclerLayout, MGSVViewDisplayUtil.dp2px(mContext, 6.0F));
            }else if(MGSVDisplayKey.STYLE_SLIDER_IMG_01.equals(mCompStyle) || MGSVDisplayKey.STYLE_SLIDER_IMG_02.equals(mCompStyle)){
                appHolder.mTitleLayout.setVisibility(View.GONE);
                appHolder.mNewSeriesRecyclerItemLayout.setBackgroundResource(0);
                appHolder.mSlideImageRecyclerLayout.setBackgroundResource(0);
                appHolder.mSlideImageRecyclerFramLayout.setPadding(0, 0, 0, 0);
                appHolder.mRightBottomUpdateTimeText.setVisibility(View.INVISIBLE);
                appHolder.mLeftBottomUpdateTimeText.setVisibility(View.INVISIBLE);
                appHolder.mVideoNameText.setVisibility(View.GONE);
                RelativeLayout.LayoutParams recyclerItemLp = (RelativeLayout.LayoutParams) appHolder.mNewSeriesRecyclerItemLayout.getLayoutParams();
                recyclerItemLp.setMargins(0, 0, 0, 0);
                appHolder.mNewSeriesRecyclerItemLayout.setLayoutParams(recyclerItemLp);
                if(MGSVDisplayKey.STYLE_SLIDER_IMG_01.equals(mCompStyle)){
                    // mSlideImageVedioTitleText and mVideoNameText are looked up by the same view
                    // id, so hiding one here hides the other.
                    appHolder.mNewSeriesStationLayout.setVisibility(View.GONE);
                    appHolder.mSlideImageVedioTitleText.setVisibility(View.GONE);
                    mSlidePicWidth= (int) mContext.getResources().getDimension(R.dimen.mgsv_230dp);
                    mSlidePicHeight = (int) mContext.getResources().getDimension(R.dimen.mgsv_345dp);
                } else {
                    appHolder.mNewSeriesStationLayout.setVisibility(View.VISIBLE);
                    mSlidePicWidth= (int) mContext.getResources().getDimension(R.dimen.mgsv_180dp);
                    mSlidePicHeight = (int) mContext.getResources().getDimension(R.dimen.mgsv_280dp);
                }
            }
            // Replaces the cover's layout params outright with FrameLayout params, which assumes
            // the cover's parent is a FrameLayout.
            appHolder.mCoverImage.setLayoutParams(new FrameLayout.LayoutParams(mSlidePicWidth, mSlidePicHeight));
            // The background image keeps its existing params and only takes the cover width, so
            // its height follows the layout file.
            ViewGroup.LayoutParams lp1 = appHolder.mSlideImageBgPic.getLayoutParams();
            lp1.width = mSlidePicWidth;
            appHolder.mSlideImageBgPic.setLayoutParams(lp1);

            String cover = mgsvDisplayCompDataBean.getPics().getImage(true, false);
            MGSVGlideTools.setImageWithGlide(mContext, cover, appHolder.mCoverImage);
            // The same time and score are written to both corner texts; the style branches decide
            // which of the two is visible.
            MGSVViewTools.setTimeScore(mContext, appHolder.mRightBottomUpdateTimeText, mgsvDisplayCompDataBean);
            MGSVViewTools.setTimeScore(mContext, appHolder.mLeftBottomUpdateTimeText, mgsvDisplayCompDataBean);
            MGSVViewTools.setTag(mContext,appHolder.mVideoType,mgsvDisplayCompDataBean.getTip_code(),true);
            if (dataBean != null){
                appHolder.mSlideImageTitleText.setText(dataBean.getTitle());
                appHolder.mSlideImageSubheadingText.setText(dataBean.getSubTitle());
                // A null button value leaves the button's visibility as it was on this recycled
                // view.
                if (dataBean.getButtons() != null){
                    if (dataBean.getButtons().contains("")){
                        appHolder.mSlideImageFourButton.setVisibility(View.GONE);
                    } else {
                        appHolder.mSlideImageFourButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            // position is captured at bind time and sent to the router as a 1-based string, so the
            // first item reports "1".
            appHolder.mCoverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mgsvDisplayCompDataBean != null){
                        MGSVRouterUtils.doAction(mContext,mgsvDisplayCompDataBean,mgsvDisplayCompDataBean.getpID(),"1",currentGroupId,"", String.valueOf(position + 1));
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Returns the capped count, not dataList.size(), so only the first mDisplayCount items are
        // ever bound.
        return COUNT;
    }

    /**
     * A null list is ignored, leaving the current items and style untouched; an empty list sets
     * COUNT to 0.
     */
    public void updateItems(List<MGSVDisplayCompDataBean> itemDataes, String compStyle) {
        if (itemDataes == null) {
            return;
        }
        mCompStyle = compStyle;
        // The old list is cleared only when it is a different object from the incoming one, since
        // clearing the same list would empty the source before it is copied.
        if (this.dataList != null && this.dataList != itemDataes && this.dataList.size() > 0) {
            this.dataList.clear();
        }
        // A copy is kept so later changes to the caller's list do not reach the adapter without
        // another updateItems call.
        this.dataList = new ArrayList<>(itemDataes);
        // For example, with mDisplayCount 4, a list of 7 gives COUNT 4 and a list of 2 gives COUNT
        // 2.
        if (this.dataList.size() >= mDisplayCount) {
            this.COUNT = mDisplayCount;
        } else if (this.dataList.size() < mDisplayCount) {
            this.COUNT = this.dataList.size();
        }
        // Rebinds everything, since both the items and the style may have changed.
        notifyDataSetChanged();
    }

    /**
     * Caches every child view of the item layout once per inflated view, so bindData reaches them
     * without repeated lookups.
     */
    private class SliderImageFourHolder extends MGSVBaseRecyclerViewHolder {

        private View mView;
        private LinearLayout mSlideImageFramlayoutLayout;
        private TextView mSlideImageVedioTitleText;
        private FrameLayout mSlideImageRecyclerFramLayout;
        private ImageView mSlideImageBgPic;
        private LinearLayout mNewSeriesRecyclerItemLayout;
        private RelativeLayout mNewSeriesStationLayout;
        private RelativeLayout mSlideImageRecyclerLayout;
        private Button mSlideImageFourButton;
        private TextView mSlideImageTitleText;
        private TextView mSlideImageSubheadingText;
        private RelativeLayout mTitleLayout;
        private ImageView mCoverImage;
        private ImageView mVideoCoupon;
        private TextView mRightBottomUpdateTimeText;
        private TextView mLeftBottomUpdateTimeText;
        private ImageView mVideoType;
        private TextView mVideoNameText;

        public SliderImageFourHolder(View view) {
            super(view);
            mView = view;
            // Looked up from view while the rest use mView; both refer to the same inflated root.
            mSlideImageFramlayoutLayout = (LinearLayout)view.findViewById(R.id.slide_image_framlayout_layout);
            mSlideImageVedioTitleText = (TextView) mView.findViewById(R.id.slide_image_four_video_title_text);
            mSlideImageRecyclerFramLayout = (FrameLayout) mView.findViewById(R.id.slide_image_recycler_framlayout);
            mSlideImageBgPic = (ImageView) mView.findViewById(R.id.slide_image_bgpic);
            mNewSeriesRecyclerItemLayout = (LinearLayout) mView.findViewById(R.id.new_series_recycler_item_layout);
            mNewSeriesStationLayout = (RelativeLayout) mView.findViewById(R.id.new_series_station_layout);
            mSlideImageRecyclerLayout = (RelativeLayout) mView.findViewById(R.id.slide_image_recycler_layout);
            mSlideImageFourButton = (Button) mView.findViewById(R.id.slide_image_four_button);
            mSlideImageTitleText = (TextView) mView.findViewById(R.id.slide_image_four_title_text);
            mSlideImageSubheadingText = (TextView) mView.findViewById(R.id.slide_image_four_subheading_text);
            mTitleLayout = (RelativeLayout) mView.findViewById(R.id.slide_image_four_title_layout);

            mCoverImage = (ImageView) mView.findViewById(R.id.slide_image_four_image);
            mVideoCoupon = (ImageView) mView.findViewById(R.id.slide_image_four_iv_ticket_icon);
            mRightBottomUpdateTimeText = (TextView) mView.findViewById(R.id.slide_image_four_bottom_right_update_time);
            mLeftBottomUpdateTimeText = (TextView) mView.findViewById(R.id.slide_image_four_bottom_left_update_time);
            mVideoType = (ImageView) mView.findViewById(R.id.slide_image_four_video_type_text);
            mVideoNameText = (TextView) mView.findViewById(R.id.slide_image_four_video_title_text);

        }
    }
}

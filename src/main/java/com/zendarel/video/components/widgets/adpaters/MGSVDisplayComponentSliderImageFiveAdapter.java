/*
 * Feeds a RecyclerView with up to a fixed number of video items, each shown as a tall cover image
 * with the video name under it. updateItems stores the list and style, then sets the item count to
 * the smaller of the list size and the display limit. getItemCount reports that count, and
 * bindData fills one holder from a single bean: it sizes the cover, loads it with Glide, sets the
 * name and rounds the cover frame. The holder class looks up the child views once per inflated
 * item, so binding does no view lookups.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.util.List;

public class MGSVDisplayComponentSliderImageFiveAdapter
        extends MGSVBaseRecyclerViewAdapter<MGSVDisplayCompDataBean> {

    /**
     * Number of rows reported to the RecyclerView; it stays 0 until updateItems runs, so nothing
     * is shown before the first data update.
     */
    private int count = 0;


    /**
     * Upper limit on shown items, fixed at construction.
     */
    private int mDisplayCount = 0;

    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mOnItemCommonClickListener;


    private boolean mIsUseVerticalImage;
    private boolean mIsUseHighImage;
    private String mCompStyle;

    public MGSVDisplayComponentSliderImageFiveAdapter(Context context, int layoutId,
                                                    MGSVBaseRecyclerViewHolder.onItemCommonClickListener onItemCommonClickListener,
                                                    int displayCount,
                                                    boolean isUseVerticalImage,
                                                    boolean isUseHighImage) {
        super(context, layoutId);
        this.mDisplayCount = displayCount;

        this.mOnItemCommonClickListener = onItemCommonClickListener;
        this.mIsUseVerticalImage = isUseVerticalImage;
        this.mIsUseHighImage = isUseHighImage;
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflates with attachToRoot false so the RecyclerView, not the inflater, adds the view to
        // its parent.
        View view = layoutInflater.inflate(layoutId, viewGroup, false);
        return new SliderImageSixHolder(view);
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVDisplayCompDataBean dataBean) {
        if (holder != null && dataBean != null) {
            SliderImageSixHolder viewHolder = (SliderImageSixHolder) holder;

            // Stores the bound bean on the item's root view so it can be read back from that view
            // later.
            viewHolder.mView.setTag(dataBean);

            // getDimension returns a pixel size as a float, and the cast drops the fraction.
            int slidePicWidth = (int) mContext.getResources().getDimension(R.dimen.mgsv_230dp);

            int slidePicHeight = (int) mContext.getResources().getDimension(R.dimen.mgsv_345dp);

            // Replaces the cover's layout params outright with new FrameLayout params, so any
            // margins or gravity from the layout file are dropped.
            viewHolder.mCoverImage.setLayoutParams(new FrameLayout.LayoutParams(slidePicWidth,
                    slidePicHeight));


            // getPics() must return non-null here; the two constructor flags choose which image
            // variant's URL is returned.
            String coverImageUrl = dataBean.getPics().getImage(mIsUseVerticalImage, mIsUseHighImage);

            MGSVGlideTools.setImageWithGlide(mContext, coverImageUrl,viewHolder.mCoverImage);

            // 设置视频的名称
            viewHolder.mVideoNameText.setText(dataBean.getName());


            viewHolder.setRecycleViewItemClickListener(mOnItemCommonClickListener);


            // Clips the frame that holds the cover to rounded corners of 6dp, converted to pixels.
            MGSVViewDisplayUtil.setClipViewCornerRadius(viewHolder.slideImageFiveFl,
                    MGSVViewDisplayUtil.dp2px(mContext,6));
        }
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVDisplayCompDataBean> list, int position) {

    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * A null list is ignored and keeps the previous data and style in place.
     */
    public void updateItems(List<MGSVDisplayCompDataBean> list,String style) {

        if(list == null){
            return;
        }
        mCompStyle = style;

        // The old list is cleared in place only when a different list replaces it. The adapter
        // keeps the caller's list by reference, so a list passed earlier becomes empty here, while
        // passing the same list again keeps its contents.
        if(dataList != null && dataList != list && dataList.size() > 0){
            dataList.clear();
        }
        dataList = list;

        // Caps the count at mDisplayCount: with a limit of 5, an 8-item list gives 5 rows and a
        // 3-item list gives 3.
        if (dataList.size() >= mDisplayCount) {
            count = mDisplayCount;
        } else if (dataList.size() < mDisplayCount) {
            count = dataList.size();
        }
            notifyDataSetChanged();
    }


    private class SliderImageSixHolder extends MGSVBaseRecyclerViewHolder {


        private View mView;

        private ImageView mCoverImage;
        private TextView mVideoNameText;
        private ImageView mVideoCoupon;

        private FrameLayout slideImageFiveFl;

        public SliderImageSixHolder(View view) {
            super(view);

            this.mView = view;

            slideImageFiveFl = (FrameLayout) mView.findViewById(R.id.slide_image_five_fl);

            mCoverImage = (ImageView) mView.findViewById(R.id.slide_image_six_image);
            mVideoCoupon = (ImageView) mView.findViewById(R.id.slide_image_six_iv_ticket_icon);
            mVideoNameText = (TextView) mView.findViewById(R.id.slide_image_six_video_title_text);


        }
    }


}

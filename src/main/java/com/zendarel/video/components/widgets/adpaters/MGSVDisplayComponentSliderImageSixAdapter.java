/*
 * Fills a RecyclerView with up to a fixed number of tall video cards, each with a cover, a name,
 * time labels, a type tag and a date line. updateItems stores the list and style and caps the row
 * count at the display limit. bindData fills one holder from a single bean and turns an
 * eight-digit subtitle into a month-and-day label before showing it. The right time label and the
 * type icon are switched on only under STYLE_SLIDER_IMG_06, checked against the style last passed
 * to updateItems.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MGSVDisplayComponentSliderImageSixAdapter
        extends MGSVBaseRecyclerViewAdapter<MGSVDisplayCompDataBean> {

    /**
     * Number of rows reported to the RecyclerView; it stays 0 until updateItems runs.
     */
    private int COUNT = 0;


    private int mDisplayCount = 0;

    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mOnItemCommonClickListener;


    private boolean mIsUseVerticalImage;
    private boolean mIsUseHighImage;
    private String mCompStyle;

    public MGSVDisplayComponentSliderImageSixAdapter(Context context, int layoutId,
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
        View view = layoutInflater.inflate(layoutId, viewGroup, false);
        return new SliderImageSixHolder(view);
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVDisplayCompDataBean dataBean) {
        if (holder != null && dataBean != null) {
            SliderImageSixHolder viewHolder = (SliderImageSixHolder) holder;

            viewHolder.mView.setTag(dataBean);

            // Only style 06 turns these two views on; under other styles they keep whatever
            // visibility the layout or an earlier bind gave them.
            if(MGSVDisplayKey.STYLE_SLIDER_IMG_06.equals(mCompStyle)){
                viewHolder.mRightBottomUpdateTimeText.setVisibility(View.VISIBLE);
                viewHolder.mVideoType.setVisibility(View.VISIBLE);
            }


            // The subtitle becomes the date text. It is shown unchanged when it is null, shorter
            // than eight characters or not parseable.
            String strDate = dataBean.getSubTitle();

            //e.g. 20180505 --> 5月05日
            if (strDate != null && strDate.length() >= 8) {
                try {
                    // SimpleDateFormat is lenient by default, so out-of-range months or days roll
                    // over instead of failing, and parse ignores any characters after the pattern.
                    // Both formats use the default locale and time zone, so the day does not shift
                    // between parse and format.
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
                    Date date = fmt.parse(strDate);
                    String strStart = new SimpleDateFormat("M月dd日").format(date);
                    strDate = strStart;


                } catch (ParseException e) {
                    // On failure, strDate keeps the raw subtitle.
                    e.printStackTrace();
                }
            }

            // Writes the date through the holder's id-based setter into the same view that is held
            // as mVideoUpdateDateText.
            viewHolder.setText(R.id.slide_image_six_video_date_text, strDate);

            // getDimension returns pixels as a float, and the cast drops the fraction. The new
            // FrameLayout params below replace those from the layout file.
            int slidePicWidth = (int) mContext.getResources().getDimension(R.dimen.mgsv_230dp);

            int slidePicHeight = (int) mContext.getResources().getDimension(R.dimen.mgsv_345dp);

            viewHolder.mCoverImage.setLayoutParams(new FrameLayout.LayoutParams(slidePicWidth,
                    slidePicHeight));


            // getPics() must return non-null here; the constructor flags choose the image variant.
            String coverImageUrl = dataBean.getPics().getImage(mIsUseVerticalImage, mIsUseHighImage);

            MGSVGlideTools.setImageWithGlide(mContext, coverImageUrl,viewHolder.mCoverImage);



            // Both time labels are filled; which one shows depends on the layout and the style
            // branch above.
            MGSVViewTools.setTimeScore(mContext, viewHolder.mRightBottomUpdateTimeText, dataBean);
            MGSVViewTools.setTimeScore(mContext, viewHolder.mLeftBottomUpdateTimeText, dataBean);

            MGSVViewTools.setTag(mContext, viewHolder.mVideoType, dataBean.getTip_code(), true);


            // 设置视频的名称
            viewHolder.mVideoNameText.setText(dataBean.getName());


            // Registers the listener given to the constructor on this holder.
            viewHolder.setRecycleViewItemClickListener(mOnItemCommonClickListener);


            // Clips the cover frame to rounded corners of 8dp, converted to pixels.
            MGSVViewDisplayUtil.setClipViewCornerRadius(viewHolder.mSlideImageFl,
                    MGSVViewDisplayUtil.dp2px(mContext,8));
        }
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, List<MGSVDisplayCompDataBean> list, int position) {

    }

    @Override
    public int getItemCount() {
        return COUNT;
    }

    /**
     * A null list is ignored. Otherwise a different list held before is cleared in place, and the
     * new one is kept by reference along with the style.
     */
    public void updateItems(List<MGSVDisplayCompDataBean> list,String style) {

        if(list == null){
            return;
        }
        mCompStyle = style;

        if(dataList != null && dataList != list && dataList.size() > 0){
            dataList.clear();
        }
        dataList = list;

        // The count is the smaller of the list size and the limit: a limit of 5 gives 5 rows for 7
        // items and 4 rows for 4 items.
        if (dataList.size() >= mDisplayCount) {
            COUNT = mDisplayCount;
        } else if (dataList.size() < mDisplayCount) {
            COUNT = dataList.size();
        }
            notifyDataSetChanged();
    }


    /**
     * Looks up each child view once per inflated card so that bindData does no lookups.
     */
    private class SliderImageSixHolder extends MGSVBaseRecyclerViewHolder {


        private View mView;

        private ImageView mCoverImage;
        private TextView mVideoNameText;
        private ImageView mVideoCoupon;
        private FrameLayout mSlideImageFl;

        private TextView mVideoUpdateDateText;
        private TextView mVideoCouponTex;

        private TextView mRightBottomUpdateTimeText;
        private TextView mLeftBottomUpdateTimeText;

        private ImageView mVideoType;
        public SliderImageSixHolder(View view) {
            super(view);

            this.mView = view;

            mSlideImageFl = (FrameLayout) mView.findViewById(R.id.slide_image_six_image_fl);
            mVideoUpdateDateText = (TextView) mView.findViewById(R.id.slide_image_six_video_date_text);

            mCoverImage = (ImageView) mView.findViewById(R.id.slide_image_six_image);
            mVideoCoupon = (ImageView) mView.findViewById(R.id.slide_image_six_iv_ticket_icon);

            mRightBottomUpdateTimeText = (TextView) mView.findViewById(R.id.slide_image_six_bottom_right_update_time);
            mLeftBottomUpdateTimeText = (TextView) mView.findViewById(R.id.slide_image_six_bottom_left_update_time);
            mVideoType = (ImageView) mView.findViewById(R.id.slide_image_six_video_type_text);

            mVideoNameText = (TextView) mView.findViewById(R.id.slide_image_six_video_title_text);


        }
    }


}

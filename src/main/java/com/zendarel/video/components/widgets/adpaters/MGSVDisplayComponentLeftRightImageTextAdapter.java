/*
 * Feeds a RecyclerView with left/right image-and-text cards whose layout and sizing depend on a
 * component type and style fixed at construction. updateItems copies the caller's list and caps
 * the item count at the configured display count. getItemViewType marks every fifth position, and
 * for left-text-right-image style 01 onCreateViewHolder inflates a larger top-text layout there.
 * bindData sizes and loads the cover and fills the text fields for the matching type and style. It
 * then asks the server for the item's play time and writes it back only if the holder still shows
 * the same bean. Clicks go through the holder to the shared item listener, except the share
 * button, which is handled separately.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendarel.mgsv.sdk.download.tools.DeviceUtil;
import com.zendarel.video.components.R;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 卡片-左右左右图文横排
 */
public class MGSVDisplayComponentLeftRightImageTextAdapter extends MGSVBaseRecyclerViewAdapter<MGSVDisplayCompDataBean> {
    /**
     * Type and style are fixed for the adapter's lifetime; every layout choice and bind branch
     * compares against these two.
     */
    private String mCompType;
    private String mCompStyle;
    /**
     * Item count reported to RecyclerView: 0 until updateItems sets it to the smaller of the list
     * size and mDisplayCount.
     */
    private int COUNT = 0;
    private MGSVBaseRecyclerViewHolder.onItemCommonClickListener mOnItemCommonClickListener;

    /**
     * Upper limit on how many cards are shown, whatever the list length.
     */
    private int mDisplayCount;
    private boolean mIsUseVerticalImage;
    private boolean mIsUseHighImage;
    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕高度
    //样式1 特殊显示 用
    private int mDisplayNum = 1;
    /**
     * Pseudo type key passed only to getItemLayout to pick the big picture layout; it is never
     * compared with mCompType.
     */
    private String BIG_PICS = "BIG_PICS"; //某些位置 使用 BIG_PIC的 item 适配
    /**
     * @param itemCommonClickListener 监听器
     * @param videoVerticalImg        用户选择仅使用竖图
     * @param HighImg                 用户选择使用高清图
     * @param displayCount            卡片显示数量
     */
    public MGSVDisplayComponentLeftRightImageTextAdapter(Context context,
                                                         String compType,
                                                         String compStyle,
                                                         MGSVBaseRecyclerViewHolder.onItemCommonClickListener itemCommonClickListener,
                                                         int displayCount,
                                                         boolean videoVerticalImg, boolean HighImg) {
        super(context);
        mCompType = compType;
        mCompStyle = compStyle;
        mOnItemCommonClickListener = itemCommonClickListener;
        mDisplayCount = displayCount;
        mIsUseVerticalImage = videoVerticalImg;
        mIsUseHighImage = HighImg;
        // Screen size is read once here, so cover sizes keep this measurement.
        screenWidth = DeviceUtil.getDeviceWidth(mContext);
        screenHeight = DeviceUtil.getDeviceHeight(mContext);
        MGSVLogUtil.i("VIDEO_PLAYING", "mDisplayCount=" + mDisplayCount);
    }

    @Override
    public MGSVBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = null;
        // Only LEFT_TXT_RIGHT_IMG with style 03 or 01, and LEFT_IMG_RIGHT_TXT with style 01,
        // inflate a view here. Any other pair gets an empty view.
        if (mCompType != null) {

            if (MGSVDisplayKey.TYPE_LEFT_TXT_RIGHT_IMG.equals(mCompType)) { //左文右图
                if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_03.equals(mCompStyle)) { //大卡片

                    view = LayoutInflater.from(mContext).inflate(getItemLayout(mCompType, mCompStyle), viewGroup, false);
                } else if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_01.equals(mCompStyle)) { //图片+文字

                    // The view type, taken from the position, chooses the layout.
                    if (i != 1) { //默认5个一次循环
                        view = LayoutInflater.from(mContext).inflate(getItemLayout(mCompType, mCompStyle), viewGroup, false);

                    } else {
                        view = LayoutInflater.from(mContext).inflate(getItemLayout(BIG_PICS, mCompStyle), viewGroup, false);
                    }

                }
            } else if (MGSVDisplayKey.TYPE_LEFT_IMG_RIGHT_TXT.equals(mCompType)) { //左图右文
                if (MGSVDisplayKey.STYLE_LEFT_IMG_RIGHT_TXT_01.equals(mCompStyle)) { //图片+文字
                    view = LayoutInflater.from(mContext).inflate(getItemLayout(mCompType, mCompStyle), viewGroup, false);
                }
            }

        }
        // Unmatched type/style pairs get a bare View, whose holder finds none of the ids.
        // bindData's branches match the same pairs, so it never touches those null fields.
        if (view == null) {
            view = new View(mContext);
        }
        MGSVLeftRightImageTextHolder commonViewHolder = new MGSVLeftRightImageTextHolder(view);

        return commonViewHolder;
    }

    /**
     * Maps a type and style to a layout resource and returns 0 when nothing matches.
     * onCreateViewHolder calls it only for pairs it has already matched. Styles 02 and 03 share
     * the item_three layout.
     */
    private int getItemLayout(String compType, String compStyle) {
        int layoutId = 0;
        if (MGSVDisplayKey.TYPE_LEFT_TXT_RIGHT_IMG.equals(compType)) { //左文右图
            if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_01.equals(compStyle)) { //左文右图
                layoutId = R.layout.mgsv_display_component_left_text_right_image_item_one;
            }
            if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_02.equals(compStyle)) { //左文右图
                layoutId = R.layout.mgsv_display_component_left_text_right_image_item_three;
            }
            if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_03.equals(compStyle)) { //大卡片
                layoutId = R.layout.mgsv_display_component_left_text_right_image_item_three;
            }

        } else if (MGSVDisplayKey.TYPE_LEFT_IMG_RIGHT_TXT.equals(compType)) {//左图右文
            if (MGSVDisplayKey.STYLE_LEFT_IMG_RIGHT_TXT_01.equals(mCompStyle)) { //左图右文
                layoutId = R.layout.mgsv_display_component_right_text_left_image_item;
            }

        } else if (BIG_PICS.equals(compType)) {
            layoutId = R.layout.mgsv_display_component_top_text_bottom_image_item;
        }
        return layoutId;
    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder holder, MGSVDisplayCompDataBean bean) {
        // A null holder or bean makes the bind do nothing at all, including the play-time request.
        if (null != holder && bean != null) {
            final MGSVDisplayCompDataBean data = bean;
            MGSVLeftRightImageTextHolder viewHolder = (MGSVLeftRightImageTextHolder) holder;
            // The tag is set first so the play-time callback below can tell whether this holder
            // has since been bound to a different bean.
            viewHolder.mView.setTag(data);
            if (mCompType != null) {
                if (MGSVDisplayKey.TYPE_LEFT_TXT_RIGHT_IMG.equals(mCompType)) {
                    if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_03.equals(mCompStyle)) { //大卡片
                        // Fixed size from dimension resources; getDimension returns pixels as a
                        // float, truncated by the cast.
                        int width = (int) mContext.getResources().getDimension(R.dimen.mgsv_280dp); //图片的宽度
                        int height = (int) mContext.getResources().getDimension(R.dimen.mgsv_170dp);
                        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height);
                        viewHolder.mCoverImage.setLayoutParams(param);
                        String imageurl = data.getPics().getImage(mIsUseVerticalImage, mIsUseHighImage);
                        MGSVGlideTools.setImageWithGlide(mContext, imageurl, viewHolder.mCoverImage);
                        //设置时间和分数
                        MGSVViewTools.setTimeScore(mContext, viewHolder.mDurationInfoText, data);
                        viewHolder.mDetailText.setText(data.getName());
                        viewHolder.mUpdateTimeText.setText(TextUtils.isEmpty(data.getUpdateTimeDesc()) ? "" : data
                                .getUpdateTimeDesc());

                        if (viewHolder.leftTxtRightImageFl != null) {
                            MGSVViewDisplayUtil.setClipViewCornerRadius(viewHolder.leftTxtRightImageFl, MGSVViewDisplayUtil.dp2px(mContext, 6));
                        }

                    } else if (MGSVDisplayKey.STYLE_LEFT_TXT_RIGHT_IMG_01.equals(mCompStyle)) { //左文右图
                        // Big-pic positions were created with the large layout for view type 1, so
                        // they are sized here as a wide banner.
                        boolean bigPic = isBigPic(viewHolder.getAdapterPosition());

                        if (mCompType != null && !bigPic && mCompType.equals(MGSVDisplayKey.TYPE_LEFT_TXT_RIGHT_IMG)) {
                            viewHolder.mDurationInfoText.setVisibility(View.VISIBLE);
                        }

                        if (mCompType != null && (bigPic || mCompType.equals(MGSVDisplayKey.TYPE_BIG_PLAY_IMG))) { //默认5个一次循环
                            // The big card spans the screen minus 22dp at a 706:330 ratio. If
                            // dp2px gives 66 px on a 1080 px screen, the cover is 1014 x 473.
                            int width = screenWidth - MGSVViewDisplayUtil.dp2px(mContext.getApplicationContext(), 22); //图片的宽度
                            int height = width * 330 / 706;
                            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height);
                            viewHolder.mCoverImage.setLayoutParams(param);
                        } else {
                            // Ordinary rows use a fixed 249dp x 150dp cover.
                            int width = (int) mContext.getResources().getDimension(R.dimen.mgsv_249dp); //图片的宽度
                            int height = (int) mContext.getResources().getDimension(R.dimen.mgsv_150dp);
                            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height);
                            viewHolder.mCoverImage.setLayoutParams(param);
                        }
                        String imageurl = data.getPics().getImage(mIsUseVerticalImage, mIsUseHighImage);
                        MGSVGlideTools.setImageWithGlide(mContext, imageurl, viewHolder.mCoverImage);
                        MGSVViewTools.setTimeScore(mContext, viewHolder.mDurationInfoText, data);
                        MGSVLogUtil.i("VIDEO_PLAYING", "data.getDetail()=" + data.getDetail());
                        // Only every fifth position shows the top background; the rest hide it, so a
                        // reused view does not keep it.
                        if (bigPic) {
                            viewHolder.mDetailText.setText(data.getName());
                            if (viewHolder.mTopBg != null) {
                                viewHolder.mTopBg.setVisibility(View.VISIBLE);
                            }
                        } else {
                            viewHolder.mDetailText.setText(data.getName());
                            if (viewHolder.mTopBg != null) {
                                viewHolder.mTopBg.setVisibility(View.GONE);
                            }
                        }
                    }

                } else if (MGSVDisplayKey.TYPE_LEFT_IMG_RIGHT_TXT.equals(mCompType)) { //左图右文
                    if (MGSVDisplayKey.STYLE_LEFT_IMG_RIGHT_TXT_01.equals(mCompStyle)) { //图片+文字
                        // This type always shows the duration text and hides the top background.
                        viewHolder.mDurationInfoText.setVisibility(View.VISIBLE);
                        int width = (int) mContext.getResources().getDimension(R.dimen.mgsv_249dp); //图片的宽度
                        int height = (int) mContext.getResources().getDimension(R.dimen.mgsv_150dp);
                        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height);
                        viewHolder.mCoverImage.setLayoutParams(param);
                        String imageurl = data.getPics().getImage(mIsUseVerticalImage, mIsUseHighImage);
                        MGSVGlideTools.setImageWithGlide(mContext, imageurl, viewHolder.mCoverImage);
                        MGSVViewTools.setTimeScore(mContext, viewHolder.mDurationInfoText, data);

                        MGSVViewDisplayUtil.setClipViewCornerRadius(viewHolder.leftRightImageFl, MGSVViewDisplayUtil.dp2px(mContext, 6));
                        viewHolder.mDetailText.setText(data.getName());

                        if (viewHolder.mTopBg != null) {
                            viewHolder.mTopBg.setVisibility(View.GONE);
                        }

                    }
                }
            }

            // One request per bind, carrying only this item's id. The reply is parsed and looked
            // up by that same id.
            List<String> ids = new ArrayList<>();
            ids.add(data.getpID());
            MGSVServer.getMGSVServer(mContext.getApplicationContext()).
                    getPlayTime(ids, new MGSVNetHandler() {
                        @Override
                        public void onSuccess(final String msg) {
                            Map<String, String> strings = MGSVParseTools.parsePlayTime(msg);
                            if (strings != null) {
                                if (viewHolder.mCountText != null) {
                                    final String playTime = strings.get(data.getpID());
                                    // View.post runs the update on the main thread through the
                                    // view's message queue.
                                    viewHolder.mCountText.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Identity check against the bean tagged at bind time.
                                            // If the holder was reused for another item while the
                                            // request was in flight, the stale result is dropped.
                                            if (viewHolder.mView.getTag() != data) {
                                                return;
                                            }
                                            // A missing or empty time shows "0"; otherwise the
                                            // time is followed by the description_time string.
                                            if (!TextUtils.isEmpty(playTime)) {
                                                viewHolder.mCountText.setText(playTime + mContext.getString(R.string.description_time));
                                            } else {
                                                viewHolder.mCountText.setText("0");
                                            }
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFail(String msg) {

                        }
                    });
            // The shared click listener is attached again on every bind, whichever holder is
            // reused.
            viewHolder.setRecycleViewItemClickListener(mOnItemCommonClickListener);
            // Counts binds.
            mDisplayNum = mDisplayNum + 1;
        }

    }

    @Override
    public void bindData(MGSVBaseRecyclerViewHolder commonViewHolder, List<MGSVDisplayCompDataBean> info, int index) {
        return;
    }

    @Override
    public int getItemCount() {
        return COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for big-pic positions and 0 otherwise; onCreateViewHolder receives it as i.
        return isBigPic(position) ? 1 : 0;
    }

    private boolean isBigPic(int position) {
        // True at 0-based positions 4, 9, 14 and so on, so every fifth card: (4 + 1) % 5 == 0,
        // while (3 + 1) % 5 == 4.
        return (position + 1) % 5 == 0;
    }

    /**
     * @param items 返回的数据列表
     * @param type  卡片类型
     */
    public void updateItems(List<MGSVDisplayCompDataBean> items, String type) {
        // A null list is ignored: the previous data and COUNT stay, and there is no refresh.
        if (null == items) {
            return;
        }
        // clear() empties the adapter's own copy of the previous list; the caller's list is
        // copied, not kept.
        if (null != dataList && dataList.size() > 0) {
            dataList.clear();

        }
        dataList = new ArrayList<>(items);
        // COUNT becomes the smaller of the list size and mDisplayCount. For example, 8 items with
        // a cap of 5 give 5, 3 items give 3, and an empty list gives 0.
        if (dataList.size() >= mDisplayCount) {
            COUNT = mDisplayCount;
        } else if (dataList.size() < mDisplayCount) {
            COUNT = dataList.size();
        }
        MGSVLogUtil.i("VIDEO_PLAYING", "mDisplayCount dataList.size()=" + dataList.size());
        // Full refresh, since both the data and the count may have changed.
        notifyDataSetChanged();
    }

    /**
     * Looks up every id that any of the card layouts may use. Ids missing from the inflated layout
     * leave their fields null, which is why bindData null-checks mTopBg, mCountText and
     * leftTxtRightImageFl.
     */
    private class MGSVLeftRightImageTextHolder extends MGSVBaseRecyclerViewHolder {

        private ImageView mCoverImage;
        private TextView mDurationInfoText;
        private TextView mDetailText;
        private ImageView mTopBg;
        private TextView mCountText;
        private TextView mUpdateTimeText;
        private TextView mShareText;
        private TextView mCommentText;
        private View mView;
        private FrameLayout leftRightImageFl;
        private FrameLayout leftTxtRightImageFl;

        public MGSVLeftRightImageTextHolder(View itemView) {
            super(itemView);
            mView = itemView;
            leftRightImageFl = (FrameLayout) mView.findViewById(R.id.left_right_image_fl);
            leftTxtRightImageFl = (FrameLayout) mView.findViewById(R.id.left_txt_right_img_fl);
            mCoverImage = mView.findViewById(R.id.left_right_image_cover_image);
            mDurationInfoText = mView.findViewById(R.id.left_right_image_duration_text);
            mDetailText = mView.findViewById(R.id.left_right_image_description_text);
            mTopBg = (ImageView) mView.findViewById(R.id.top_bg);
            mCountText = mView.findViewById(R.id.left_right_image_view_count_text);
            mUpdateTimeText = mView.findViewById(R.id.left_right_update_time_text);
            mShareText = (TextView) mView.findViewById(R.id.left_right_share);
            mCommentText = (TextView) mView.findViewById(R.id.left_right_comment_text);
            // Only some layouts contain a share button; when present, the holder itself handles
            // its click.
            if (mShareText != null) {
                mShareText.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // A share tap shows a toast and never reaches the common listener; every other click
            // goes to the base holder's handler.
            if (v.getId() == R.id.left_right_share) {
                MGSVViewDisplayUtil.ToastTips(MGSVDisplayComponentLeftRightImageTextAdapter.this.mContext.getApplicationContext(), "share click ", false);
            } else {
                super.onClick(v);
            }
        }
    }
}

/*
 * Builds the cards of a horizontal image-and-text strip from a list of beans, sizing each cover
 * from the screen width and switching labels on and off by a component style string. updateItems
 * must run before any bind. It fills the adapter's own list by repeating or trimming the caller's
 * items, stores the style that onBindViewHolder later compares, and then refreshes the whole list.
 * onBindViewHolder sizes the cover, loads it through Glide, fills name, title, tags and
 * time/score, and then applies the visibility for the style. Each card view carries its bean as a
 * tag and sends clicks through this adapter to the listener given at construction.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.mgsv.sdk.download.tools.DeviceUtil;
import com.zendarel.video.components.R;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.MGPaddingConfig;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片-图文横排
 */
public class MGSVDisplayComponentImageTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * List owned by the adapter and rebuilt by updateItems; the caller's list is never stored.
     */
    private List<MGSVDisplayCompDataBean> mItems;
    /**
     * When more than one item arrives, this many slots are filled, and items repeat in order to
     * reach it.
     */
    private int displayCount;//卡片显示数量
    private boolean isUseVerticalImage;//用户是否 使用 竖图
    private boolean isUseHighImage;//用户是否 使用 高清图
    private static int ITEM_SPACE = 14; //间隔
    /**
     * Read once in the constructor, so covers keep the width measured then.
     */
    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕高度
    private View.OnClickListener mOnClickListener;
    /**
     * Set only by updateItems; onBindViewHolder compares it with the BIG_STATIC_IMG-01/02/03
     * strings.
     */
    private String compStyle; //根据卡片的不同类型 显示对应得item 模式


    /**
     * Looks up each child view once per inflated card so binds do not search the tree again.
     */
    private class ContentListViewHolder extends RecyclerView.ViewHolder {
        View mView;
        FrameLayout topImgContainer;
        ImageView image; //图片
        TextView name; //名称
        TextView title; //描述
        TextView updateTime;//更新集数
        ImageView vipTag;//vip tag 图片
        ImageView ticketTag; //图片vip什么的

        TextView updateLeft;//左侧text
        ImageView vipTagLeft;//左侧图片
        ImageView img_play;//图片播放

        public ContentListViewHolder(View view) {
            super(view);
            mView = view;
            topImgContainer = (FrameLayout) mView.findViewById(R.id.top_img_container);
            image = mView.findViewById(R.id.image);
            updateTime = mView.findViewById(R.id.update_time);
            vipTag = mView.findViewById(R.id.vip_tag);
            vipTagLeft = mView.findViewById(R.id.vip_tag_left);
            ticketTag = mView.findViewById(R.id.ticket_tag);
            name = mView.findViewById(R.id.name);
            title = mView.findViewById(R.id.title);

            updateLeft = mView.findViewById(R.id.update_left);
            img_play = mView.findViewById(R.id.img_paly);

        }
    }

    /**
     * @param listener        监听器
     * @param videoVerticalImg 用户选择仅使用竖图
     * @param HighImg          用户选择使用高清图
     * @param displayCount    卡片显示数量
     */
    public MGSVDisplayComponentImageTextAdapter(Context context, View.OnClickListener listener, boolean videoVerticalImg,
                                                boolean HighImg, int displayCount) {
        mContext = context;
        isUseVerticalImage = videoVerticalImg;
        isUseHighImage = HighImg;
        mItems = new ArrayList<>();
        mOnClickListener = listener;
        this.displayCount = displayCount;
        screenWidth = DeviceUtil.getDeviceWidth(mContext);
        screenHeight = DeviceUtil.getDeviceHeight(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.mgsv_display_top_image, viewGroup, false);

        return new ContentListViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if(mItems == null || mItems.size() <= position){
            return;
        }
        MGSVDisplayCompDataBean info = mItems.get(position);
        if (null == info) {
            return;
        }
        ContentListViewHolder vHolder = (ContentListViewHolder) viewHolder;
        // A single item fills the row: its width is the screen width minus the horizontal padding
        // configured for the big static image style, and its height is half of that. For example,
        // a 1080 px screen with 30 px padding on each side gives 1020 x 510.
        if (mItems.size() == 1) { //只有1个的时候
            int width = screenWidth;
            Rect padding = MGPaddingConfig.getCompPadding(MGSVDisplayKey.TYPE_BIG_STATIC_IMG, MGSVDisplayKey.STYLE_BIG_STATIC_IMG_01);
            // Without a padding config the full screen width is used.
            if (padding != null) {
                width = width - padding.left - padding.right;
            }

            // Multiplying before dividing keeps integer truncation to a single step; 375/750 gives
            // a 2:1 cover.
            int height = width * 375 / 750;
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                    width,
                    height
            );
            vHolder.image.setLayoutParams(param);
            MGSVGlideTools.setImageWithGlide(mContext, info.getPics().getImage(isUseVerticalImage, isUseHighImage), vHolder.image);
        } else {
            int width = 0;
            int height = 0;
            // Several items: vertical covers take a third of the screen at 2:3, so 1080 gives 360
            // x 540. Horizontal covers take half the screen at 16:9, so 1080 gives 540 x 303 after
            // truncation.
            if (isUseVerticalImage) { //使用竖图的情况
                width = screenWidth / 3;
                height = width * 3 / 2;
            } else {
                width = screenWidth / 2;
                height = width * 9 / 16;
            }

            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                    width, height);
            vHolder.image.setLayoutParams(param);
            String imageurl = info.getPics().getImage(isUseVerticalImage, isUseHighImage);
            MGSVGlideTools.setImageWithGlide(mContext, imageurl, vHolder.image);
        }
        // GONE, not INVISIBLE, so an empty name leaves no gap.
        if (!TextUtils.isEmpty(info.getName())) {
            vHolder.name.setText(info.getName());
            vHolder.name.setVisibility(View.VISIBLE);
        } else {
            vHolder.name.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.getTitle())) {
            vHolder.title.setText(info.getTitle());
            vHolder.title.setVisibility(View.VISIBLE);
        } else {
            vHolder.title.setVisibility(View.GONE);
        }
        // The same tip code fills both the top tag and the left tag; the style branches below hide
        // one of them.
        MGSVViewTools.setTag(mContext, vHolder.vipTag, info.getTip_code(), true); //vip tag
        MGSVViewTools.setTag(mContext, vHolder.vipTagLeft, info.getTip_code(), true); //左侧tag
        // Reset on every bind because styles 01 and 03 set it INVISIBLE and card views are reused.
        vHolder.updateTime.setVisibility(View.VISIBLE);
        MGSVViewTools.setTimeScore(mContext, vHolder.updateTime, info);
        MGSVViewTools.setTimeScore(mContext, vHolder.updateLeft, info);


        // Style 01 hides the top labels but keeps their space (INVISIBLE), and writes the name
        // into the left text, replacing the time/score set just above.
        if (compStyle.equals("BIG_STATIC_IMG-01")) {//样式1
            vHolder.updateTime.setVisibility(View.INVISIBLE);
            vHolder.ticketTag.setVisibility(View.INVISIBLE);
            vHolder.vipTag.setVisibility(View.INVISIBLE);

            vHolder.name.setVisibility(View.GONE);
            vHolder.title.setVisibility(View.GONE);

            vHolder.updateLeft.setVisibility(View.VISIBLE);
            vHolder.updateLeft.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
        } else if (compStyle.equals("BIG_STATIC_IMG-02")) { //样式2
            vHolder.title.setVisibility(View.GONE);
            vHolder.img_play.setVisibility(View.VISIBLE);
        } else if (compStyle.equals("BIG_STATIC_IMG-03")) { //样式3
            vHolder.updateTime.setVisibility(View.INVISIBLE);
            vHolder.ticketTag.setVisibility(View.INVISIBLE);
            vHolder.vipTag.setVisibility(View.INVISIBLE);
            vHolder.updateLeft.setVisibility(View.VISIBLE);
        } else {//其他样式
            vHolder.vipTagLeft.setVisibility(View.INVISIBLE);
        }

        // The tag lets the listener reached through onClick find out which bean was tapped.
        vHolder.mView.setTag(info);
        vHolder.mView.setOnClickListener(this);
        MGSVViewDisplayUtil.setClipViewCornerRadius(vHolder.topImgContainer, MGSVViewDisplayUtil.dp2px(mContext, 6));

    }

    @Override
    public int getItemCount() {
        return null == mItems ? 0 : mItems.size();
    }

    /**
     * 更新数据，根据条件改变显示条目
     */
    public void updateItems(List<MGSVDisplayCompDataBean> items, String style) {
        // A null list is ignored: the current items and style stay, and there is no refresh.
        if (null == items) {
            return;
        }
        // Any exception during the rebuild is logged and swallowed, and the refresh below still
        // runs. For an empty list with displayCount above 0, i % 0 throws ArithmeticException, so
        // mItems stays empty and compStyle keeps its old value.
        try {
            mItems.clear();
            //只有一个的时候只展示一个
            if (items.size() == 1) {
                mItems.add(items.get(0));
            } else {
                //最多就是设置的个数
                for (int i = 0; i < displayCount; i++) {
                    // The modulo cycles through the input: 3 items with displayCount 5 give
                    // indexes 0,1,2,0,1. When there are more items than displayCount, the extra
                    // ones are dropped.
                    mItems.add(items.get(i % items.size()));
                }
            }

            compStyle = style;
            // The three BIG_STATIC_IMG styles show every slot; every other style is laid out in
            // full rows and is trimmed below.
            boolean haveFooter = !(style.equals("BIG_STATIC_IMG-01") || style.equals("BIG_STATIC_IMG-02")
                    || style.equals("BIG_STATIC_IMG-03"));
            if (haveFooter && items.size() > 0) {
                int size = mItems.size();
                int footerIndex = size - 1; //文字列表的下标
                // Row width is 2 for any style other than the two named ones.
                int max= 2;

                if ("TOP_IMG_BOTTOM_TXT-01".equals(style)) {
                    max = 2;
                } else if ("TOP_IMG_BOTTOM_TXT-02".equals(style)) {
                    max = 3;
                }
                // 为适配布局，去掉末尾不足整行的元素
                while (mItems.size() % max != 0) { //不是整倍数的情况下
                    mItems.remove(footerIndex);
                    footerIndex = footerIndex - 1;
                }
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
        // Refreshes the whole list, including after a caught exception.
        this.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (null != mOnClickListener) {
            mOnClickListener.onClick(v);
        }
    }
}

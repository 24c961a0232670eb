/*
 * Binds a topic module shown as a swiping banner above a blurred backdrop and a title and subtitle
 * strip. fillData drops items that have no contents and hides the holder when nothing remains.
 * Otherwise it builds a fresh child adapter, gives it the items, and paints the backdrop and texts
 * from the first item's first content. A page-change listener on the banner's layout manager
 * repaints the backdrop and texts on each swipe and writes the selected slot back into the bound
 * bean. exposureView reports the module only when the banner view passes the visibility check.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.adapter.YstGalleryChildAdapter;
import com.zalritix.videosdk.ui.main.flow.YstFlowDataManage;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.widget.YstBlurringView;
import com.zalritix.videosdk.widget.gallery.YstBannerLayout;
import com.zalritix.videosdk.widget.gallery.YstBannerLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class YstGalleryViewHolder extends YstBaseWaterFallViewHolder {

    //轮播图
    YstBannerLayout bannerGallery;
    //底部黑块标题、详情
    TextView tvTitle, tvDec;
    //背景模糊及高斯模糊
    ImageView ivBg;
    YstBlurringView ystBlurringView;

    //适配器
    private YstGalleryChildAdapter galleryChildAdapter;
    /**
     * Index of the selected banner item, always reduced modulo the item count; reset to 0 on every
     * bind and updated by the page listener.
     */
    private int currentPosition = 0;
    private final Context mContext;

    public YstGalleryViewHolder(View itemView) {
        super(itemView);

        bannerGallery = itemView.findViewById(R.id.banner_gallery);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDec = itemView.findViewById(R.id.tv_dec);
        ivBg = itemView.findViewById(R.id.ivBg);
        ystBlurringView = itemView.findViewById(R.id.blurring_view);

        mContext = itemView.getContext();
    }

    @Override
    public void exposureView(boolean isVisible) {
        YstLogUtils.d(TAG, "exposureView");
        // The isVisible argument is not read. Reporting depends only on the banner passing the
        // visibility check, and then sends the fixed codes 10011 and 3 with homeExposeBean.
        if (YstFlowExposeUtil.moduleVisibleView(bannerGallery)) {
            YstFlowDataManage.getInstance().dataTransition(homeExposeBean, 10011, 3);
        }
    }

    @Override
    public void fillData(YstDataBean dataBean, int parentIndex) {

        if (dataBean == null) {
            setVisibility(false);
            return;
        }

        List<YstDataBean.YstItemBean> items = dataBean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }

        //如果轮播图的某一项没有内容则直接去除
        List<Integer> list = new ArrayList<>();
        // Collects the indices of items whose content list is null or empty; four items where the
        // second and fourth are empty give [1, 3].
        for (int i = 0; i < items.size(); i++) {
            List<YstDataBean.YstItemBean.YstContentBean> contents = items.get(i).getContents();
            if (YstCollectionUtils.isEmpty(contents)) {
                list.add(i);
            }
        }
        //从后往前删除，避免下标偏移
        for (int i = list.size() - 1; i >= 0; i--) {
            // The (int) cast selects List.remove(int index); without it the boxed Integer would
            // call remove(Object) and match no item. With [1, 3], index 3 is removed first, then
            // 1.
            items.remove((int) list.get(i));
        }

        // Checked again because every item may have been removed above.
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }

        setVisibility(true);

        //首次初始化
        YstGalleryChildAdapter adapter = new YstGalleryChildAdapter(mContext);
        // A new adapter and a new listener are set on each bind, so the listener always reads the
        // adapter and bean of the latest fillData call.
        galleryChildAdapter = adapter;
        bannerGallery.setAdapter(galleryChildAdapter);
        bannerGallery.getmLayoutManager().setOnPageChangeListener(new YstBannerLayoutManager.YstOnPageChangeListener() {
            @Override
            public void onPageSelected(int positions) {
                List<YstDataBean.YstItemBean> itemBeans = galleryChildAdapter.getData();
                if (YstCollectionUtils.isEmpty(itemBeans)) {
                    return;
                }

                // Positions above half of Integer.MAX_VALUE are shifted back by Integer.MAX_VALUE
                // % size before the modulo. With 3 items i is 1, so page 1073741824 becomes
                // 1073741823 and maps to slot 0, while a small page such as 4 maps straight to 4 %
                // 3 = 1.
                int i = Integer.MAX_VALUE % itemBeans.size();
                if (positions > Integer.MAX_VALUE / 2) {
                    positions = positions - i;
                }
                YstLogUtils.e("GalleryViewHolder", positions + ":::");
                int position = positions % itemBeans.size();
                currentPosition = position;

                dataBean.setScrollPosition(currentPosition);
                YstDataBean.YstItemBean contentBean = itemBeans.get(position);
                if (contentBean == null) {
                    return;
                }
                List<YstDataBean.YstItemBean.YstContentBean> contents = contentBean.getContents();
                if (YstCollectionUtils.isEmpty(contents)) {
                    return;
                }
                YstDataBean.YstItemBean.YstContentBean bean = contents.get(0);
                String iv = bean.getContentImage();
                // Only a non-empty image replaces the backdrop; otherwise the previous page's
                // image stays. Unlike the first bind, no text colours are applied here.
                if (!TextUtils.isEmpty(iv)) {
                    YstGlideUtils.load(mContext, iv, ivBg);
                }

                String title = bean.getTitle();
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                }

                String subTitle = bean.getSubTitle();
                YstLogUtils.e("GalleryViewHolder", title + "onPageSelected: " + subTitle);
                if (TextUtils.isEmpty(subTitle)) {
                    tvDec.setVisibility(View.GONE);
                } else {
                    tvDec.setVisibility(View.VISIBLE);
                    tvDec.setText(subTitle);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Every bind starts on the first item and records that in the bean before the adapter
        // receives its data.
        currentPosition = 0;
        dataBean.setScrollPosition(currentPosition);

        // The header gets the one-based component index parentIndex + 1, which is also passed to
        // the adapter.
        handleHeadView(dataBean, parentIndex + 1);
        String title = dataBean.getTitle();
        int layoutType = dataBean.getLayoutType();
        //设置数据
        galleryChildAdapter.setData(items, dataBean.getFlowId(), dataBean.getTopicId(), parentIndex + 1, title, layoutType);


        // Paints the starting page directly from item 0; the list is known to be non-empty here,
        // so the index exists.
        YstDataBean.YstItemBean itemBean = items.get(currentPosition);
        if (itemBean == null) {
            return;
        }

        List<YstDataBean.YstItemBean.YstContentBean> contents = itemBean.getContents();
        if (YstCollectionUtils.isNotEmpty(contents)) {
            YstDataBean.YstItemBean.YstContentBean contentBean = contents.get(0);
            String imageUrl = contentBean.getContentImage();
            YstGlideUtils.load(mContext, imageUrl, ivBg);
            // Only this first bind points the blur view at ivBg; later swipes just reload ivBg's
            // image.
            ystBlurringView.setBlurredView(ivBg);
            String top = contentBean.getTitle();
            if (TextUtils.isEmpty(top)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(top);

                //设置文字颜色
                YstColorUtils.getInstance().setContentTitleColor(tvTitle);
            }

            String dec = contentBean.getSubTitle();
            YstLogUtils.e("GalleryViewHolder", top + "onPageSelected: " + dec);
            if (TextUtils.isEmpty(dec)) {
                tvDec.setVisibility(View.GONE);
            } else {
                tvDec.setVisibility(View.VISIBLE);
                tvDec.setText(dec);

                //设置文字颜色
                YstColorUtils.getInstance().setContentSubTitleColor(tvDec);
            }
        }
    }
}

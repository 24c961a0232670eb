/*
 * Binds a looping gallery row whose selected item sets a blurred background image, a title and a
 * subtitle. fillData hides the row when the bean is null or has no items. Otherwise it creates a
 * new child adapter and registers a page-change listener. That listener maps the layout manager's
 * position back to an item index, stores it on the bean as the scroll position, and redraws the
 * texts and background from that item's first content. fillData then resets the position to 0,
 * refreshes the header with a one-based index, fills the adapter and draws item 0 directly.
 * exposureView reports code 10011 with value 3 only while the gallery is visible.
 */
package video.tvui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.flow.YstFlowDataManage;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;
import com.zalritix.videosdk.widget.YstBlurringView;
import com.zalritix.videosdk.widget.gallery.YstBannerLayout;
import com.zalritix.videosdk.widget.gallery.YstBannerLayoutManager;

import java.util.List;

import video.tvui.adapter.YstTvGalleryChildAdapter;

public class YstTvGalleryViewHolder extends YstBaseWaterFallViewHolder {


    YstBannerLayout bannerGallery;
    TextView tvTitle;
    TextView tvDec;
    ImageView ivBg;
    YstBlurringView ystBlurringView;

    private final Context mContext;
    /**
     * Index of the selected item within the adapter data, kept in step with the bean's scroll
     * position; fillData resets it to 0.
     */
    private int currentPosition = 0;
    private YstTvGalleryChildAdapter galleryChildAdapter;

    public YstTvGalleryViewHolder(View itemView) {
        super(itemView);
        bannerGallery = itemView.findViewById(R.id.banner_gallery);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDec = itemView.findViewById(R.id.tv_dec);
        ivBg = itemView.findViewById(R.id.ivBg);
        ystBlurringView = itemView.findViewById(R.id.blurring_view);
        mContext = itemView.getContext();
    }


    @Override
    public void exposureView(boolean isScroll) {
        YstLogUtils.d(TAG, "exposureView");
        if (YstFlowExposeUtil.moduleVisibleView(bannerGallery)) {
            YstFlowDataManage.getInstance().dataTransition(homeExposeBean, 10011, 3);
        }
    }


    @Override
    public void fillData(YstDataBean baseWaterFallBean, int position) {
        if (baseWaterFallBean == null) {
            setVisibility(false);
            return;
        }
        List<YstItemBean> items = baseWaterFallBean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }
        setVisibility(true);

        galleryChildAdapter = new YstTvGalleryChildAdapter(mContext);
        bannerGallery.setAdapter(galleryChildAdapter);
        // The listener reads the data from galleryChildAdapter when a page event fires, so it sees
        // the list that setData passes further below.
        bannerGallery.getmLayoutManager().setOnPageChangeListener(new YstBannerLayoutManager.YstOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                List<YstItemBean> datas = galleryChildAdapter.getData();
                if (YstCollectionUtils.isEmpty(datas)) return;
                // Positions above 1073741823 are first shifted back by Integer.MAX_VALUE % size
                // and then reduced modulo size. With 3 items, firstItem is 2147483647 % 3 = 1, so
                // pos 1073741824 becomes 1073741823 and then 0.
                int firstItem = Integer.MAX_VALUE % datas.size();
                if (pos > 1073741823) {
                    pos = pos - firstItem;
                }
                YstLogUtils.e("GalleryViewHolder", pos + ":::");
                // The modulo keeps a non-negative pos within 0..size-1, so the get below stays in
                // range.
                pos = pos % datas.size();
                currentPosition = pos;
                // Writes the index back on the bound bean so the selection is kept with the data,
                // not only in this holder.
                baseWaterFallBean.setScrollPosition(currentPosition);
                YstItemBean itemBean = datas.get(pos);
                // A null item, or an item with no contents, leaves the previous background and
                // texts in place.
                if (itemBean == null) return;
                List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = itemBean.getContents();
                if (YstCollectionUtils.isEmpty(contents)) return;
                YstTopicBean.YstDataBean.YstItemBean.YstContentBean contentBean = contents.get(0);

                String contentImage = contentBean.getContentImage();
                // An empty image URL keeps the old background in place.
                if (!TextUtils.isEmpty(contentImage)) {
                    YstGlideUtils.load(mContext, contentImage, ivBg);
                }
                String title = contentBean.getTitle();
                // An empty title or subtitle hides its TextView, so no text from the previous page
                // stays on screen.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                }
                String subTitle = contentBean.getSubTitle();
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
        // Reset before setData so a reused holder does not keep the selection of an earlier bean.
        currentPosition = 0;
        baseWaterFallBean.setScrollPosition(currentPosition);
        position++;
        handleHeadView(baseWaterFallBean, position);
        String title = baseWaterFallBean.getTitle();
        int layoutType = baseWaterFallBean.getLayoutType();
        galleryChildAdapter.setData(items, baseWaterFallBean.getFlowId(), baseWaterFallBean.getTopicId(), position, title, layoutType);
        // Draws item 0 without waiting for a page event, so the row shows content from the first
        // bind.
        YstItemBean itemBean = items.get(currentPosition);
        if (itemBean == null) return;
        List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = itemBean.getContents();
        if (YstCollectionUtils.isNotEmpty(contents)) {
            YstTopicBean.YstDataBean.YstItemBean.YstContentBean contentBean = contents.get(0);
            YstGlideUtils.load(mContext, contentBean.getContentImage(), ivBg);
            // The blurring view is attached to ivBg so that it blurs the image just loaded.
            ystBlurringView.setBlurredView(ivBg);

            String title1 = contentBean.getTitle();
            if (TextUtils.isEmpty(title1)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title1);
                // The color helper is applied to the title and subtitle here whenever they are
                // shown.
                YstColorUtils.getInstance().setContentTitleColor(tvTitle);
            }
            String subTitle = contentBean.getSubTitle();
            YstLogUtils.e("GalleryViewHolder", title1 + "onPageSelected: " + subTitle);
            if (TextUtils.isEmpty(subTitle)) {
                tvDec.setVisibility(View.GONE);
            } else {
                tvDec.setVisibility(View.VISIBLE);
                tvDec.setText(subTitle);
                YstColorUtils.getInstance().setContentSubTitleColor(tvDec);
            }
        }
    }

}

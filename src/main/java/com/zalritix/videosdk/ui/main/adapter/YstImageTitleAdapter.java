/*
 * Binds banner pages on top of the banner base adapter, each showing one content's image, title
 * and up to four corner badge images. The nested holder caches the views of the banner layout once
 * per inflation. onBindView fills those views from the inherited mDatas and tags the image view
 * with the bound content and its index.
 */
package com.zalritix.videosdk.ui.main.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseApp;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.widget.banner.adapter.YstBannerAdapter;
import com.zalritix.videosdk.R;

import java.util.List;

public class YstImageTitleAdapter extends YstBannerAdapter<YstTopicBean.YstDataBean.YstItemBean.YstContentBean, YstImageTitleAdapter.YstImageTitleHolder> {

    /**
     * The list is passed to the base adapter; onBindView later reads the contents from the
     * inherited mDatas.
     */
    public YstImageTitleAdapter(List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> mDatas) {
        super(mDatas);
    }

    @Override
    public YstImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new YstImageTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.yst_zt_banner_image_title, parent, false));
    }

    @Override
    public void onBindView(YstImageTitleHolder holder, YstTopicBean.YstDataBean.YstItemBean.YstContentBean data, int position, int size) {
        // The data argument is not used. The content is read from mDatas at position modulo
        // getItemCount(), so a position at or beyond that count wraps back to the start.
        int realPosition = position % getItemCount();
        YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = mDatas.get(realPosition);
        String bannerImageUrl;
        holder.bannerTitle.setText(ystContentBean.getTitle());
        // Each of the four corner badges follows the same rule: it is loaded and shown only when
        // its URL is non-empty, and hidden otherwise. This keeps a reused holder from showing a
        // badge left over from the content it displayed before.
        String upLeftUrl = ystContentBean.getUpperLeftCornerImage();
        if (!TextUtils.isEmpty(upLeftUrl)) {
            YstGlideUtils.loadNo(holder.itemView.getContext(), upLeftUrl, holder.iv_up_left_vip);
            holder.iv_up_left_vip.setVisibility(View.VISIBLE);
        } else {
            holder.iv_up_left_vip.setVisibility(View.GONE);
        }
        String upRightUrl = ystContentBean.getUpperRightCornerImage();
        if (!TextUtils.isEmpty(upRightUrl)) {
            YstGlideUtils.loadNo(holder.itemView.getContext(), upRightUrl, holder.iv_up_right_vip);
            holder.iv_up_right_vip.setVisibility(View.VISIBLE);
        } else {
            holder.iv_up_right_vip.setVisibility(View.GONE);
        }
        String downLeftUrl = ystContentBean.getDownLeftCornerImage();
        if (!TextUtils.isEmpty(downLeftUrl)) {
            YstGlideUtils.loadNo(holder.itemView.getContext(), downLeftUrl, holder.iv_down_left_vip);
            holder.iv_down_left_vip.setVisibility(View.VISIBLE);
        } else {
            holder.iv_down_left_vip.setVisibility(View.GONE);
        }
        String downRightUrl = ystContentBean.getDownRightCornerImage();
        if (!TextUtils.isEmpty(downRightUrl)) {
            YstGlideUtils.loadNo(holder.itemView.getContext(), downRightUrl, holder.iv_down_right_vip);
            holder.iv_down_right_vip.setVisibility(View.VISIBLE);
        } else {
            holder.iv_down_right_vip.setVisibility(View.GONE);
        }
        // The content and its wrapped index are stored on the image view under the two banner key
        // ids, so whatever receives that view can read back which content it shows and where it
        // sits.
        holder.imageView.setTag(com.zalritix.common.R.id.yst_banner_data_key, ystContentBean);
        holder.imageView.setTag(com.zalritix.common.R.id.yst_banner_pos_key, realPosition);
        bannerImageUrl = ystContentBean.getContentImage();
        YstLogUtils.d("BannerPagerAdapter" + bannerImageUrl);
        // The main image is requested with the application context from YstBaseApp rather than the
        // item view's context.
        YstGlideUtils.load(YstBaseApp.getApp(), bannerImageUrl, holder.imageView);
    }

    /**
     * Holds the main image, the title and the four corner badge views, each looked up once when
     * the layout is inflated.
     */
    public static class YstImageTitleHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView bannerTitle;
        public ImageView iv_up_left_vip;
        public ImageView iv_up_right_vip;
        public ImageView iv_down_left_vip;
        public ImageView iv_down_right_vip;

        public YstImageTitleHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.img_banner);
            this.iv_up_left_vip = view.findViewById(R.id.iv_up_left_vip);
            this.iv_up_right_vip = view.findViewById(R.id.iv_up_right_vip);
            this.iv_down_left_vip = view.findViewById(R.id.iv_down_left_vip);
            this.iv_down_right_vip = view.findViewById(R.id.iv_down_right_vip);
            this.bannerTitle = view.findViewById(R.id.bannerTitle);
        }
    }
}

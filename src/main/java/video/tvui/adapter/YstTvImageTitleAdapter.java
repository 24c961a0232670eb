/*
 * Binds content beans to the TV image-and-title banner. It builds on YstBannerAdapter, whose
 * mDatas, getItemCount and onCreateHolder/onBindView hooks it uses. Each page shows a title, up to
 * four corner badge images and a poster. The bean and its folded index are stored as tags on the
 * poster view. The holder inflates one fixed layout and passes 8dp or 0 to the poster's setDip2px,
 * depending on YstTvFlowItemFactory.getType().
 */
package video.tvui.adapter;

import android.content.Context;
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
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.common.widget.banner.adapter.YstBannerAdapter;
import com.zalritix.video.R;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.List;

import video.tvui.YstTvFlowItemFactory;

/**
 * TV 图文轮播 adapter
 *
 */
public class YstTvImageTitleAdapter extends YstBannerAdapter<
        YstTopicBean.YstDataBean.YstItemBean.YstContentBean,
        YstTvImageTitleAdapter.YstImageTitleHolder> {

    /**
     * The list is handed to the base class; onBindView later reads beans from mDatas.
     */
    public YstTvImageTitleAdapter(List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> mDatas) {
        super(mDatas);
    }

    @Override
    public YstImageTitleHolder onCreateHolder(ViewGroup parent, int type) {
        // Always inflates the TV banner layout; getType() only affects the value the holder passes
        // to setDip2px.
        return new YstImageTitleHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yst_zt_tv_banner_image_title, parent, false));
    }

    @Override
    public void onBindView(YstImageTitleHolder holder, YstTopicBean.YstDataBean.YstItemBean.YstContentBean data, int position, int size) {
        // Reduces position modulo getItemCount() and reads the bean from mDatas rather than using
        // the data argument; for example, with a count of 4, position 6 reads index 2.
        int realPosition = position % getItemCount();
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = mDatas.get(realPosition);

        holder.bannerTitle.setText(ystContentBean.getTitle());
        //图片四角标
        String upperLeftCornerImage = ystContentBean.getUpperLeftCornerImage();
        // Each corner badge is loaded and shown when its URL is non-empty, and set to GONE
        // otherwise, so a reused holder does not keep a badge from the content it showed before.
        if (!TextUtils.isEmpty(upperLeftCornerImage)) {
            YstGlideUtils.loadNo(holder.itemView.getContext(), upperLeftCornerImage, holder.iv_up_left_vip);
            holder.iv_up_left_vip.setVisibility(View.VISIBLE);
        } else {
            holder.iv_up_left_vip.setVisibility(View.GONE);
        }
        String upperRightCornerImage = ystContentBean.getUpperRightCornerImage();
        if (!TextUtils.isEmpty(upperRightCornerImage)) {
            YstGlideUtils.loadNo(holder.itemView.getContext(), upperRightCornerImage, holder.iv_up_right_vip);
            holder.iv_up_right_vip.setVisibility(View.VISIBLE);
        } else {
            holder.iv_up_right_vip.setVisibility(View.GONE);
        }
        String downLeftCornerImage = ystContentBean.getDownLeftCornerImage();
        if (!TextUtils.isEmpty(downLeftCornerImage)) {
            YstGlideUtils.loadNo(holder.itemView.getContext(), downLeftCornerImage, holder.iv_down_left_vip);
            holder.iv_down_left_vip.setVisibility(View.VISIBLE);
        } else {
            holder.iv_down_left_vip.setVisibility(View.GONE);
        }
        String downRightCornerImage = ystContentBean.getDownRightCornerImage();
        if (!TextUtils.isEmpty(downRightCornerImage)) {
            YstGlideUtils.loadNo(holder.itemView.getContext(), downRightCornerImage, holder.iv_down_right_vip);
            holder.iv_down_right_vip.setVisibility(View.VISIBLE);
        } else {
            holder.iv_down_right_vip.setVisibility(View.GONE);
        }

        // The bean and its folded index are stored under the two banner keys, so code holding only
        // the poster view can read back which content and index it shows.
        holder.imageView.setTag(com.zalritix.common.R.id.yst_banner_data_key, ystContentBean);
        holder.imageView.setTag(com.zalritix.common.R.id.yst_banner_pos_key, realPosition);

        String url = ystContentBean.getContentImage();
        // The poster loads with the application context from YstBaseApp, while the badges use the
        // item view's context.
        YstGlideUtils.load(YstBaseApp.getApp(), url, holder.imageView);
    }

    /**
     * Public fields let onBindView set the title, badges and poster directly.
     */
    public static class YstImageTitleHolder extends RecyclerView.ViewHolder {
        public YstRoundedAllImageView imageView;
        public TextView bannerTitle;
        public ImageView iv_up_left_vip;
        public ImageView iv_up_right_vip;
        public ImageView iv_down_left_vip;
        public ImageView iv_down_right_vip;
        private ImageView imgBack;

        public YstImageTitleHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img_banner);

            Context context = itemView.getContext();

            imgBack = view.findViewById(R.id.img_back);
            //图片四角标
            iv_up_left_vip = view.findViewById(R.id.iv_up_left_vip);
            iv_up_right_vip = view.findViewById(R.id.iv_up_right_vip);
            iv_down_left_vip = view.findViewById(R.id.iv_down_left_vip);
            iv_down_right_vip = view.findViewById(R.id.iv_down_right_vip);

            bannerTitle = view.findViewById(R.id.bannerTitle);

            // In TV mode 8dp is converted to pixels with this view's context and passed to
            // setDip2px; otherwise 0 is passed.
            if (YstTvFlowItemFactory.getType()) {
                imageView.setDip2px(YstPxUtils.dip2px(context, 8.0F));
            } else {
                imageView.setDip2px(0);
            }

        }
    }
}

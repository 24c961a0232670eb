/*
 * Shows the items of one short-video topic block in a RecyclerView, one card per item built from
 * that item's first content entry. setData stores the block's metadata and item list, and
 * onBindViewHolder fills each card and attaches a click handler. On a click, sendDate combines
 * that stored metadata with the clicked item and its content into a YstClickData and passes it to
 * YstWaterFallClickUtils to open a page. Whenever YstTvFlowItemFactory.getType() returns true, the
 * TV layout is used and the image setting and first-row margins change to match.
 */
package video.tvui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.video.R;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstChildBaseWaterViewHolder;
import com.zalritix.videosdk.widget.YstRoundedTopLRImageView;

import java.util.ArrayList;
import java.util.List;

import video.tvui.YstTvFlowItemFactory;

public class YstTvShortVideoChildAdapter extends RecyclerView.Adapter<YstTvShortVideoChildAdapter.YstItemHolder> {


    /**
     * Starts as an empty list so getItemCount returns 0 before setData supplies items.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String flowId;
    private String topicId;
    /**
     * One-based index of this block among its siblings, derived in setData and sent as comindex on
     * click.
     */
    private int compIndex;
    private String comName;
    private int layoutType;

    public YstTvShortVideoChildAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Null bean is ignored entirely. Otherwise the metadata fields are always overwritten, but the
     * list is replaced and refreshed only when the bean has items, so an empty item list keeps
     * whatever was shown before.
     */
    public void setData(YstTopicBean.YstDataBean bean, int cpos) {
        if (bean == null) {
            return;
        }
        flowId = bean.getFlowId();
        topicId = bean.getTopicId();
        // cpos is zero-based; storing cpos + 1 makes the first block report comindex "1".
        compIndex = cpos + 1;
        comName = bean.getTitle();
        layoutType = bean.getLayoutType();
        List<YstTopicBean.YstDataBean.YstItemBean> ystItemBeans = bean.getItems();
        if (YstCollectionUtils.isNotEmpty(ystItemBeans)) {
            list = ystItemBeans;
            notifyDataSetChanged();

        }
    }

    @Override
    public YstItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Picks the layout here rather than by viewType, so every row uses the same layout, chosen
        // by the factory flag at creation time.
        int lay = R.layout.yst_zt_item_home_short_child;
        if (YstTvFlowItemFactory.getType()) {
            lay = R.layout.yst_zt_tv_item_home_short_child;
        }
        return new YstItemHolder(LayoutInflater.from(parent.getContext()).inflate(lay, parent, false));
    }

    @Override
    public void onBindViewHolder(YstItemHolder holder, final int position) {
        // Each row shows only the first content of its item; rows whose item or content list is
        // missing bind nothing and get no click handler.
        final YstTopicBean.YstDataBean.YstItemBean ystItemBean = list.get(position);
        if (null == ystItemBean) {
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = ystItemBean.getContents();
        if (YstCollectionUtils.isEmpty(contents)) {
            return;
        }
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = contents.get(0);
        if (null == ystContentBean) {
            return;
        }
        if (YstTvFlowItemFactory.getType()) {
            // On the TV layout only the first two positions get fresh LinearLayout params with
            // right and bottom margins of yst_dimen_20; other positions keep the params they were
            // inflated with.
            if (position == 1 || position == 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, (int) (mContext.getResources().getDimension(R.dimen.yst_dimen_20)), (int) (mContext.getResources().getDimension(R.dimen.yst_dimen_20)));
                holder.itemView.setLayoutParams(layoutParams);
            }
        }
        ViewGroup.LayoutParams layoutParams = holder.waterfallImg.getLayoutParams();
        int pxHeight = ystContentBean.getImgHeight();
        // The content's image height goes through YstPxUtils.dip2px before being applied, so the
        // image view's height follows the content rather than the layout file.
        layoutParams.height = YstPxUtils.dip2px(holder.itemView.getContext(), pxHeight);
        holder.waterfallImg.setLayoutParams(layoutParams);
        String img_url = ystContentBean.getContentImage();
        if (!TextUtils.isEmpty(img_url)) {
            YstGlideUtils.load(mContext, img_url, holder.waterfallImg);
        }
        String titles = ystContentBean.getTitle();
        // Empty titles explicitly clear the text so a recycled holder does not keep the previous
        // row's title; the title color is applied only when there is text.
        if (TextUtils.isEmpty(titles)) {
            holder.tvTitle.setText("");
        } else {
            holder.tvTitle.setText(titles);
            YstColorUtils.getInstance().setContentTitleColor(holder.tvTitle);
        }
        String subTitle = ystContentBean.getSubTitle();
        if (TextUtils.isEmpty(subTitle)) {
            holder.tvSubtitle.setText("");
        } else {
            holder.tvSubtitle.setText(subTitle);
            YstColorUtils.getInstance().setContentSubTitleColor(holder.tvSubtitle);
        }
        // Passes the holder itself, which works because YstItemHolder extends
        // YstChildBaseWaterViewHolder.
        YstDataTransformUtils.drawCornerMark(mContext, ystContentBean, holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, so the reported position is the one the
                // row had when last bound.
                sendDate(position, ystItemBean, ystContentBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Both possible layouts must contain waterfall_img, tvTitle and tvSubtitle, and waterfall_img
     * must be a YstRoundedTopLRImageView or the cast fails.
     */
    public class YstItemHolder extends YstChildBaseWaterViewHolder {

        TextView tvTitle;
        TextView tvSubtitle;
        YstRoundedTopLRImageView waterfallImg;

        public YstItemHolder(View itemView) {
            super(itemView);
            waterfallImg = (YstRoundedTopLRImageView) itemView.findViewById(R.id.waterfall_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tvSubtitle);
            // Passes dip2px(8) to setDip2px on the TV layout and dip2px(4) otherwise.
            if (YstTvFlowItemFactory.getType()) {
                waterfallImg.setDip2px(YstPxUtils.dip2px(8));
            } else
                waterfallImg.setDip2px(YstPxUtils.dip2px(4));
        }
    }

    /**
     * Builds the click payload from the block metadata stored by setData plus the clicked item and
     * content; the only caller passes a content already checked for null, so the guarded fields
     * are always filled from this path.
     */
    private void sendDate(int position, YstTopicBean.YstDataBean.YstItemBean index, YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean) {

        YstClickData data = new YstClickData();
        data.setFlowId(flowId);
        data.setTopicId(topicId);
        data.setPosition(position);
        if (ystContentBean != null) {
            data.setComname(comName);
            data.setContentId(ystContentBean.getContentId());
            // Numbers are sent as strings, e.g. compIndex 3 becomes "3" and the layout type
            // likewise.
            data.setComindex(compIndex + "");
            data.setComtype(layoutType + "");
            data.setItemId(index.getItemId());
            data.setItemName(index.getTitle());
            data.setActionType(ystContentBean.getActionType());
            data.setActionUrl(ystContentBean.getActionUrl());
            data.setTitle(ystContentBean.getTitle());
            // The APK URL is copied only when the content carries app data; otherwise it stays
            // unset.
            if (ystContentBean.getAppData() != null) {
                data.setApkUrl(ystContentBean.getAppData().getApkUrl());
            }
            data.setMobilePageId(ystContentBean.getMobilePageId());
            data.setMobileDetailPageId(ystContentBean.getMobileDetailPageId());
            data.setMobileDetailPageType(ystContentBean.getMobileDetailPageType());
            data.setMobileDetailPath(ystContentBean.getMobileDetailPath());
            data.setMobileBrowserType(ystContentBean.getMobileBrowserType());
            data.setMobilePath(ystContentBean.getMobilePath());
            data.setMobileContentId(ystContentBean.getMobileContentId());
            data.setMobileOpenWay(ystContentBean.getMobileOpenWay());
            data.setMobileMgdbId(ystContentBean.getMobileMgdbId());
            data.setMobileProgramTypeV2(ystContentBean.getMobileProgramTypeV2());
            data.setProgramSetId(ystContentBean.getProgramSetId());
        }

        YstWaterFallClickUtils.getInstance().startNewPager(mContext, data);

    }

}

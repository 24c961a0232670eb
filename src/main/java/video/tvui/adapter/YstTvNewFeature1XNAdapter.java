/*
 * Shows a list of topic items as cards, each built from the first content entry of its item. The
 * image is loaded through YstGlideUtils, and the title is shown or hidden depending on whether it
 * is empty. setData stores the list together with the flow id, topic id, component index,
 * component name and layout type. Those values are used only when a card is clicked, where
 * sendData copies them, with the item and content, into a YstClickData for
 * YstWaterFallClickUtils.startNewPager. Nothing shows until setData accepts a list, because the
 * item count is zero while the list is null.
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

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.video.R;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import java.util.List;

import video.tvui.YstTvFlowItemFactory;

public class YstTvNewFeature1XNAdapter extends RecyclerView.Adapter<YstTvNewFeature1XNAdapter.YstItemHolder> {

    /**
     * The id, name, index and type fields stay null or zero until the first setData call with a
     * list that YstCollectionUtils.isNotEmpty accepts.
     */
    private Context mContext;
    private List<YstTopicBean.YstDataBean.YstItemBean> featureBeanList;
    private String flowId, topicId, comName;
    private int compIndex, layoutType;

    public YstTvNewFeature1XNAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * When the list is rejected, the method returns without touching any field, so the ids stay
     * paired with the list they arrived with.
     */
    public void setData(List<YstTopicBean.YstDataBean.YstItemBean> itemBeanList, String flowId, String topicId, int compIndex, String comName, int layoutType) {
        if (YstCollectionUtils.isNotEmpty(itemBeanList)) {
            this.flowId = flowId;
            this.topicId = topicId;
            featureBeanList = itemBeanList;
            this.compIndex = compIndex;
            this.comName = comName;
            this.layoutType = layoutType;
            notifyDataSetChanged();
        }
    }

    @Override
    public YstItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen each time a holder is created, from whatever
        // YstTvFlowItemFactory.getType() returns at that moment; viewType is not used.
        int resId = YstTvFlowItemFactory.getType() ? R.layout.yst_zt_tv_feature_1xn_item : R.layout.yst_zt_feature_1xn_item;
        return new YstItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(resId, parent, false));
    }

    @Override
    public void onBindViewHolder(YstItemHolder viewholder, final int position) {
        if (featureBeanList == null || featureBeanList.size() <= 0) {
            return;
        }
        final YstTopicBean.YstDataBean.YstItemBean itemBean = featureBeanList.get(position);
        // An item with no contents is left unbound, so a recycled holder keeps the image, title
        // and click listener from its earlier position.
        if (itemBean == null || YstCollectionUtils.isEmpty(itemBean.getContents())) {
            return;
        }
        // Only the first content entry of an item is shown and reported on click; any others are
        // ignored.
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = itemBean.getContents().get(0);
        if(ystContentBean == null) {
            return;
        }
        String logoUrl = ystContentBean.getContentImage();
        // With an empty URL no load is started, so the ImageView keeps whatever it showed before.
        if (!TextUtils.isEmpty(logoUrl)) {
            YstGlideUtils.load(mContext, logoUrl, viewholder.featureRvImg);
        }
        String title = ystContentBean.getTitle();
        if (TextUtils.isEmpty(title)) {
            viewholder.featureRvName.setVisibility(View.GONE);
        } else {
            viewholder.featureRvName.setVisibility(View.VISIBLE);
            viewholder.featureRvName.setText(title);
            YstColorUtils.getInstance().setContentSubTitleColor(viewholder.featureRvName);
        }
        // The listener captures the position and beans from this bind; a later bind of the same
        // holder replaces it.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(position, itemBean, ystContentBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return featureBeanList == null ? 0 : featureBeanList.size();
    }

    public class YstItemHolder extends RecyclerView.ViewHolder {

        ImageView featureRvImg;
        TextView featureRvName;

        /**
         * Both item layouts must contain these two ids from the videosdk resources, or the fields
         * are null and binding fails.
         */
        public YstItemHolder(View itemView) {
            super(itemView);
            featureRvImg = (ImageView) itemView.findViewById(com.zalritix.videosdk.R.id.feature_rv_img);
            featureRvName = (TextView) itemView.findViewById(com.zalritix.videosdk.R.id.feature_rv_name);
        }

    }

    /**
     * flowId, topicId and the activation call are always set. The other fields are filled only
     * when contentBean is present, and from onBindViewHolder it always is. Numbers become strings
     * by concatenation, so compIndex 2 and layoutType 5 are sent as "2" and "5".
     */
    private void sendData(int position, YstTopicBean.YstDataBean.YstItemBean itemBean, YstTopicBean.YstDataBean.YstItemBean.YstContentBean contentBean) {
        YstClickData ystClickData = new YstClickData();
        ystClickData.setFlowId(flowId);
        ystClickData.setTopicId(topicId);

        if (contentBean != null) {
            ystClickData.setComname(comName);
            ystClickData.setContentId(contentBean.getContentId());
            ystClickData.setComindex(compIndex + "");
            ystClickData.setComtype(layoutType + "");

            ystClickData.setItemId(itemBean.getItemId());
            ystClickData.setItemName(itemBean.getTitle());
            ystClickData.setPosition(position);

            ystClickData.setActionType(contentBean.getActionType());
            ystClickData.setActionUrl(contentBean.getActionUrl());
            ystClickData.setTitle(contentBean.getTitle());
            if (contentBean.getAppData() != null) {
                ystClickData.setApkUrl(contentBean.getAppData().getApkUrl());
            }
            ystClickData.setMobilePageId(contentBean.getMobilePageId());
            ystClickData.setMobileDetailPageId(contentBean.getMobileDetailPageId());
            ystClickData.setMobileDetailPageType(contentBean.getMobileDetailPageType());
            ystClickData.setMobileDetailPath(contentBean.getMobileDetailPath());
            ystClickData.setMobileBrowserType(contentBean.getMobileBrowserType());
            ystClickData.setMobilePath(contentBean.getMobilePath());
            ystClickData.setMobileContentId(contentBean.getMobileContentId());
            ystClickData.setMobileOpenWay(contentBean.getMobileOpenWay());
            ystClickData.setMobileMgdbId(contentBean.getMobileMgdbId());

            ystClickData.setMobileProgramTypeV2(contentBean.getMobileProgramTypeV2());
            ystClickData.setProgramSetId(contentBean.getProgramSetId());

        }
        // The page is started with the adapter's own context, not the clicked view's.
        YstWaterFallClickUtils.getInstance()
                .startNewPager(mContext, ystClickData);
    }

}

/*
 * Feeds a gallery carousel that appears endless. While the item list is non-empty, getItemCount
 * reports Integer.MAX_VALUE, and onBindViewHolder folds each huge adapter position back onto a
 * list index. Either setData overload swaps in a new non-empty list and refreshes; the
 * six-argument overload also stores the flow, topic and component values that sendData later
 * copies into each click record. Binding draws corner marks and the poster from the first content
 * of the item. A click builds a YstClickData carrying the folded index and passes it to
 * YstWaterFallClickUtils.
 */
package video.tvui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.video.R;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import java.util.ArrayList;
import java.util.List;

import video.tvui.YstTvFlowItemFactory;
import video.tvui.holder.YstTvTopic2ChildViewHolder;

/**
 * 画廊内部图片轮播
 *
 */
public class YstTvGalleryChildAdapter extends RecyclerView.Adapter<YstTvTopic2ChildViewHolder> {
    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private String mFlowId;
    private String mTopicId;
    private int compIndex;
    private String comName;
    private int layoutType;

    public YstTvGalleryChildAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces only the items: component values from an earlier six-argument call are kept, and an
     * empty list is ignored, so the old items stay.
     */
    public void setData(List<YstTopicBean.YstDataBean.YstItemBean> itemList) {
        if (YstCollectionUtils.isNotEmpty(itemList)) {
            list = itemList;
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the component values even when itemList is empty; only a non-empty list replaces the
     * items and triggers a full refresh.
     */
    public void setData(List<YstTopicBean.YstDataBean.YstItemBean> itemList,
                        String flowId, String topicId, int mComindex, String mComname, int mComtype) {
        this.mFlowId = flowId;
        this.mTopicId = topicId;
        this.compIndex = mComindex;
        this.comName = mComname;
        this.layoutType = mComtype;

        if (YstCollectionUtils.isNotEmpty(itemList)) {
            list = itemList;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the list the adapter is using, not a copy.
     */
    public List<YstTopicBean.YstDataBean.YstItemBean> getData() {
        return list;
    }

    @NonNull
    @Override
    public YstTvTopic2ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The TV variant of the gallery child layout is used when YstTvFlowItemFactory.getType()
        // is true.
        int layoutId = R.layout.yst_zt_item_home_gallery_child;
        if (YstTvFlowItemFactory.getType()) {
            layoutId = R.layout.yst_zt_tv_item_home_gallery_child;
        }
        return new YstTvTopic2ChildViewHolder(mLayoutInflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull YstTvTopic2ChildViewHolder holder, final int position) {

        //将近乎无限的位置映射回列表下标
        int offset = Integer.MAX_VALUE % list.size();
        // Positions in the upper half of the range first have offset subtracted, then every
        // position is reduced modulo the list size. With 3 items the offset is Integer.MAX_VALUE %
        // 3 = 1: position 4 gives 4 % 3 = 1, and position 2000000000 gives 1999999999 % 3 = 1.
        // Binds only run while the list is non-empty, because getItemCount returns 0 otherwise.
        final int realPosition = (position > Integer.MAX_VALUE / 2 ? position - offset : position) % list.size();

        final YstTopicBean.YstDataBean.YstItemBean itemBean = list.get(realPosition);

        if (itemBean == null) {
            return;
        }

        List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = itemBean.getContents();
        // Only the first content of each item is shown; a missing or null first content returns
        // before the poster, marks and listener are set for this bind.
        if (YstCollectionUtils.isEmpty(contents)) {
            return;
        }
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = contents.get(0);
        if (ystContentBean == null) {
            return;
        }
        // Passes 8dp, converted to pixels, to the poster's setDip2px on every bind.
        holder.ivPoster.setDip2px(YstPxUtils.dip2px(8.0F));

        //铺设角标
        YstDataTransformUtils.drawCornerMark(mContext, ystContentBean, holder);
        //铺设海报
        String contentImage = ystContentBean.getContentImage();
        if (!TextUtils.isEmpty(contentImage)) {
            YstGlideUtils.load(mContext, contentImage, holder.ivPoster);
        }
        // The listener captures realPosition, so the click record carries the list index, not the
        // huge adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ystContentBean == null)
                    return;
                sendData(realPosition, itemBean, ystContentBean);
            }
        });
    }

    /**
     * 拼接数据，根据不同动作进行不同跳转
     *
     * @param realPosition 点击位置
     * @param itemBean     item数据
     * @param contentBean  内容数据
     */
    private void sendData(int realPosition, YstTopicBean.YstDataBean.YstItemBean itemBean,
                          YstTopicBean.YstDataBean.YstItemBean.YstContentBean contentBean) {

        // A new record is built per click. Flow, topic, name, index and type come from the
        // six-argument setData and stay null or 0 if only the one-argument overload was ever
        // called.
        YstClickData clickData = new YstClickData();

        clickData.setActionType(contentBean.getActionType());
        clickData.setActionUrl(contentBean.getActionUrl());
        clickData.setTitle(contentBean.getTitle());
        if (contentBean.getAppData() != null) {
            clickData.setApkUrl(contentBean.getAppData().getApkUrl());
        }
        clickData.setFlowId(this.mFlowId);
        clickData.setTopicId(this.mTopicId);
        clickData.setPosition(realPosition);
        clickData.setComname(this.comName);
        clickData.setContentId(contentBean.getContentId());
        // Index and type go out as decimal strings, for example layoutType 5 becomes "5".
        clickData.setComindex(compIndex + "");
        clickData.setComtype(layoutType + "");
        clickData.setItemId(itemBean.getItemId());
        clickData.setItemName(itemBean.getTitle());
        clickData.setMobilePageId(contentBean.getMobilePageId());
        clickData.setMobileDetailPageId(contentBean.getMobileDetailPageId());
        clickData.setMobileDetailPageType(contentBean.getMobileDetailPageType());
        clickData.setMobileDetailPath(contentBean.getMobileDetailPath());
        clickData.setMobileBrowserType(contentBean.getMobileBrowserType());
        clickData.setMobilePath(contentBean.getMobilePath());
        clickData.setMobileContentId(contentBean.getMobileContentId());
        clickData.setMobileOpenWay(contentBean.getMobileOpenWay());
        clickData.setMobileMgdbId(contentBean.getMobileMgdbId());
        clickData.setMobileProgramTypeV2(contentBean.getMobileProgramTypeV2());
        clickData.setProgramSetId(contentBean.getProgramSetId());
        // Navigation is handed to startNewPager on the shared YstWaterFallClickUtils instance,
        // along with the adapter's context.
        YstWaterFallClickUtils.getInstance().startNewPager(mContext, clickData);
    }

    @Override
    public int getItemCount() {
        // Fixed count while the list holds items. onBindViewHolder maps each position back into
        // range.
        return YstCollectionUtils.isEmpty(list) ? 0 : Integer.MAX_VALUE;
    }
}

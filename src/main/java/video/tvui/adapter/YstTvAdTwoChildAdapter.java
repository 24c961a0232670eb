/*
 * Shows a list of poster tiles for one layout component and opens the matching page when a tile is
 * clicked. Each tile draws the first content of a topic item. The owner calls setData with the
 * item list plus the component's flow, topic, index, name and type, and those values are kept in
 * fields for every later click record. onCreateViewHolder picks the TV or default child layout
 * from YstTvFlowItemFactory.getType(). onBindViewHolder loads the poster and corner marks and sets
 * a listener that calls sendData, which builds a YstClickData and passes it to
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
import com.zalritix.video.R;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstAdTwoChildViewHolder;

import java.util.ArrayList;
import java.util.List;

import video.tvui.YstTvFlowItemFactory;

/**
 * TV 双海报 child
 *
 */
public class YstTvAdTwoChildAdapter extends RecyclerView.Adapter<YstAdTwoChildViewHolder> {
    /**
     * Holds the caller's list itself once setData accepts it, not a copy; it starts empty so
     * getItemCount returns 0 before any data arrives.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    //专题的id
    private String flowId;
    //话题标识
    private String topicId;
    //组件序号
    private int compIndex;
    //组件名称
    private String comName;
    //组件类型
    private int layoutType;

    public YstTvAdTwoChildAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * The five component values are stored even when itemList is empty; in that case the previous
     * items stay on screen, no refresh is issued, and clicks on those tiles report the newly
     * stored values.
     */
    public void setData(List<YstTopicBean.YstDataBean.YstItemBean> itemList,
                        String mFlowId, String mTopicId, int mComindex, String mComname, int mComtype) {

        this.flowId = mFlowId;
        this.topicId = mTopicId;
        this.compIndex = mComindex;
        this.comName = mComname;
        this.layoutType = mComtype;

        if (YstCollectionUtils.isNotEmpty(itemList)) {
            this.list = itemList;
            notifyDataSetChanged();
        }

    }

    @NonNull
    @Override
    public YstAdTwoChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = R.layout.yst_zt_item_home_ad_2_child;
        // When YstTvFlowItemFactory.getType() is true the TV variant of the child layout is
        // inflated; otherwise the default layout is kept.
        if (YstTvFlowItemFactory.getType()) {
            layoutId = R.layout.yst_zt_tv_item_home_ad_2_child;
        }

        return new YstAdTwoChildViewHolder(mLayoutInflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull YstAdTwoChildViewHolder holder, int position) {
        final YstTopicBean.YstDataBean.YstItemBean itemBean = list.get(position);

        if (itemBean == null) {
            return;
        }

        // Only the first content of each item is shown; an item with no contents, or a null first
        // content, returns here before the poster, corner marks and click listener are set for
        // this bind.
        List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = itemBean.getContents();
        if (YstCollectionUtils.isEmpty(contents)) {
            return;
        }
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = contents.get(0);
        if (ystContentBean == null) {
            return;
        }

        String contentImage = ystContentBean.getContentImage();
        // An empty image URL skips the load, so the view keeps whatever it already displays.
        if (!TextUtils.isEmpty(contentImage)) {
            YstGlideUtils.load(mContext, contentImage, holder.ivAdTwo);
        }

        //角标区域 Mark
        YstDataTransformUtils.drawCornerMark(mContext, ystContentBean, holder);

        // The listener captures the bind-time position and beans, so a click reports the position
        // the tile had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ystContentBean == null)
                    return;
                sendData(position, itemBean, ystContentBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 拼接数据，根据不同动作进行不同跳转
     *
     * @param position     点击位置
     * @param itemBean     item数据
     * @param contentBean  内容数据
     */
    private void sendData(int position, YstTopicBean.YstDataBean.YstItemBean itemBean,
                          YstTopicBean.YstDataBean.YstItemBean.YstContentBean contentBean) {

        // A fresh record is built on every click from the content's fields, the item's id and
        // title, and the component values stored by setData.
        YstClickData clickData = new YstClickData();

        clickData.setActionType(contentBean.getActionType());
        clickData.setActionUrl(contentBean.getActionUrl());
        clickData.setTitle(contentBean.getTitle());
        // The APK URL is copied only when the content carries app data; otherwise it stays unset
        // on the record.
        if (contentBean.getAppData() != null) {
            clickData.setApkUrl(contentBean.getAppData().getApkUrl());
        }
        clickData.setFlowId(this.flowId);
        clickData.setTopicId(this.topicId);
        clickData.setComname(this.comName);
        clickData.setContentId(contentBean.getContentId());
        // Index and type are sent as decimal strings, for example compIndex 2 becomes "2".
        clickData.setComindex(this.compIndex + "");
        clickData.setComtype(this.layoutType + "");
        clickData.setItemId(itemBean.getItemId());
        clickData.setItemName(itemBean.getTitle());
        clickData.setPosition(position);
        clickData.setItemId(itemBean.getItemId());
        clickData.setItemName(itemBean.getTitle());
        clickData.setProgramSetId(contentBean.getProgramSetId());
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
        // The jump itself happens in startNewPager on the shared YstWaterFallClickUtils instance,
        // given the adapter's context and the filled record.
        YstWaterFallClickUtils.getInstance().startNewPager(mContext, clickData);
    }
}

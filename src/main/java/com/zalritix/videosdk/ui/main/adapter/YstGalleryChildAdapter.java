/*
 * Feeds a looping horizontal strip of gallery posters. setData stores the item list together with
 * the flow id, topic id, component index, name and layout type of the owning component.
 * getItemCount reports Integer.MAX_VALUE so scrolling never reaches an end, and onBindViewHolder
 * folds each adapter position back onto a real list index. Each cell shows the corner marks and
 * cover image of its item's first content. A tap passes that content, the item and the stored
 * component fields through sendData into a YstClickData that is handed to YstWaterFallClickUtils.
 */
package com.zalritix.videosdk.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstTopic2ChildViewHolder;

import java.util.ArrayList;
import java.util.List;

public class YstGalleryChildAdapter extends RecyclerView.Adapter<YstTopic2ChildViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before any data arrives; setData later
     * stores the caller's list reference itself, not a copy.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String mFlowId;
    private String mTopicId;
    private int compIndex;
    private String comName;
    private int layoutType;

    public YstGalleryChildAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Only a list that passes isNotEmpty replaces the current one and triggers a full refresh;
     * otherwise the old data stays on screen.
     */
    public void setData(List<YstTopicBean.YstDataBean.YstItemBean> list) {
        if (YstCollectionUtils.isNotEmpty(list)) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * The component fields are stored even when the list is rejected, so taps on the old items
     * then report the new flow and topic ids. pos is kept exactly as given, with no +1 as in
     * setData of the like and live adapters.
     */
    public void setData(List<YstTopicBean.YstDataBean.YstItemBean> list, String flowId, String topicId, int pos, String comname, int layoutType) {
        mFlowId = flowId;
        mTopicId = topicId;
        compIndex = pos;
        this.comName = comname;
        this.layoutType = layoutType;
        if (YstCollectionUtils.isNotEmpty(list)) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    public List<YstTopicBean.YstDataBean.YstItemBean> getData() {
        return list;
    }

    @Override
    public YstTopic2ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new YstTopic2ChildViewHolder(mLayoutInflater.inflate(R.layout.yst_zt_item_home_gallery_child, parent, false));
    }

    @Override
    public void onBindViewHolder(YstTopic2ChildViewHolder holder, int pos) {
        // Positions above the midpoint first have initPosition (MAX_VALUE modulo size) subtracted,
        // then every position is taken modulo size. With 3 items initPosition is 1, so position
        // 1073741824 becomes 1073741823 and then 0, while position 5 maps straight to 2.
        // list.size() cannot be 0 here because getItemCount reports 0 rows for an empty list.
        int initPosition = (Integer.MAX_VALUE) % list.size();
        if (pos > (Integer.MAX_VALUE / 2)) {
            pos -= initPosition;
        }
        pos = pos % list.size();
        // Held in a final variable so the click listener can capture it; this wrapped index, not
        // the huge adapter position, is what the click data reports.
        final int realPosition = pos;
        final YstTopicBean.YstDataBean.YstItemBean itemBean = list.get(realPosition);
        if (itemBean == null) {
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = itemBean.getContents();
        if (YstCollectionUtils.isEmpty(contents)) {
            return;
        }
        // Only the first content of each item is drawn and sent on click.
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = contents.get(0);
        if (ystContentBean == null) {
            return;
        }
        YstDataTransformUtils.drawCornerMark(mContext, ystContentBean,holder);
        String coverImageUrl = ystContentBean.getContentImage();
        if (!TextUtils.isEmpty(coverImageUrl)) {
            YstGlideUtils.load(mContext, coverImageUrl, holder.ivPoster);
        }
        // The listener is replaced on every bind, so a recycled cell always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ystContentBean == null) {
                    return;
                }
                sendData(realPosition, itemBean, ystContentBean);
            }
        });
    }

    /**
     * Copies the action, link, title, APK URL and mobile routing fields of the content, plus the
     * item's id and title and the stored component fields, into a fresh YstClickData. comindex and
     * comtype are sent as strings, e.g. compIndex 0 becomes "0".
     */
    private void sendData(int pos, YstTopicBean.YstDataBean.YstItemBean itemBean, YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean) {
        YstClickData clickData = new YstClickData();
        clickData.setActionType(ystContentBean.getActionType());
        clickData.setActionUrl(ystContentBean.getActionUrl());
        clickData.setTitle(ystContentBean.getTitle());
        // The APK URL is set only when app data is present; otherwise YstClickData keeps whatever
        // it holds by default.
        if (ystContentBean.getAppData() != null) {
            clickData.setApkUrl(ystContentBean.getAppData().getApkUrl());
        }
        clickData.setFlowId(mFlowId);
        clickData.setTopicId(mTopicId);
        clickData.setPosition(pos);

        clickData.setComname(comName);
        clickData.setContentId(ystContentBean.getContentId());
        clickData.setComindex("" + compIndex);
        clickData.setComtype(layoutType + "");
        clickData.setItemId(itemBean.getItemId());
        clickData.setItemName(itemBean.getTitle());
        clickData.setMobilePageId(ystContentBean.getMobilePageId());
        clickData.setMobileDetailPageId(ystContentBean.getMobileDetailPageId());
        clickData.setMobileDetailPageType(ystContentBean.getMobileDetailPageType());
        clickData.setMobileDetailPath(ystContentBean.getMobileDetailPath());
        clickData.setMobileBrowserType(ystContentBean.getMobileBrowserType());
        clickData.setMobilePath(ystContentBean.getMobilePath());
        clickData.setMobileContentId(ystContentBean.getMobileContentId());
        clickData.setMobileOpenWay(ystContentBean.getMobileOpenWay());
        clickData.setMobileMgdbId(ystContentBean.getMobileMgdbId());
        clickData.setMobileProgramTypeV2(ystContentBean.getMobileProgramTypeV2());
        clickData.setProgramSetId(ystContentBean.getProgramSetId());


        YstWaterFallClickUtils.getInstance().startNewPager(mContext, clickData);
    }

    @Override
    public int getItemCount() {
        // Any non-empty list, even a single item, reports this count, so the mapping in
        // onBindViewHolder handles every position.
        return YstCollectionUtils.isEmpty(list) ? 0 : Integer.MAX_VALUE;//无限轮播

    }
}

/*
 * Binds a card that runs the first item's contents through two auto-scrolling views, one of images
 * and one of text, and gives both the same list and the same tracking values. fillData hides the
 * card on a null bean, empty items or a null first item. It then stores the flow id, topic id,
 * 1-based index, title and layout type. exposureView needs fillData to have run first, since it
 * passes the stored layoutType, and it registers only when needExposure is true.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.view.ScrollImageView;
import com.zalritix.videosdk.view.ScrollTextView;

import java.util.List;

public class YstScrollTextViewHolder extends YstBaseWaterFallViewHolder {
    private Context context;
    private String flowId;
    private String topicId;
    private int compIndex;  //组件序号
    private String comName; //组件名称
    private int layoutType;
    private ScrollImageView scrollImageView;
    private ScrollTextView scrollTextView;
    private TextView tv_flow;

    public YstScrollTextViewHolder(View itemView) {
        super(itemView);
        scrollImageView = itemView.findViewById(R.id.scrollImageView);
        scrollTextView = itemView.findViewById(R.id.scrollTextView);
        context = itemView.getContext();
    }

    @Override
    public void exposureView(boolean needExposure) {
        YstLogUtils.d(TAG,"exposureView");
        if (needExposure) {
            // Uses the layoutType from the latest fillData; before any bind it is 0.
            YstFlowExposeUtil.listenerScrollTextView(scrollTextView, layoutType, homeExposeBean);
        }
    }

    @Override
    public void fillData(YstTopicBean.YstDataBean dataBean, int position) {
        if (dataBean == null) {
            setVisibility(false);
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean> items = dataBean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }
        // Only the first item is shown; any further items are ignored.
        YstTopicBean.YstDataBean.YstItemBean itemBean = items.get(0);
        if (itemBean == null) {
            setVisibility(false);
            return;
        }
        setVisibility(true);
        flowId = dataBean.getFlowId();
        topicId = dataBean.getTopicId();
        compIndex = position + 1;
        comName = dataBean.getTitle();
        layoutType = dataBean.getLayoutType();
        String itemTitle = itemBean.getTitle();
        String itemId = itemBean.getItemId();
        List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = itemBean.getContents();
        // An empty contents list, or a null first entry, returns after the card was already made
        // visible, so on this bind the scrollers are neither refilled nor restarted.
        if (YstCollectionUtils.isEmpty(contents)) {
            return;
        }
        YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = contents.get(0);
        if (ystContentBean == null) {
            return;
        }
        scrollImageView.setList(contents, flowId, topicId, compIndex, comName, layoutType, itemId, itemTitle);
        scrollImageView.startScroll();
        scrollTextView.setList(contents, flowId, topicId, compIndex, comName, layoutType, itemId, itemTitle);
        scrollTextView.startScroll();

    }

}

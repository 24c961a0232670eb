/*
 * Binds a component whose first item's first content is shown as one image in ivAdOne, and turns a
 * tap on the row into a YstClickData handed to YstWaterFallClickUtils. fillData caches the
 * component's flow id, topic id, title, layout type and one-based index, plus the first item's id
 * and name, in fields that sendData reads later. A click therefore reports the values from the
 * most recent fillData. exposureView reports the image as position 0 only when YstFlowExposeUtil
 * judges it visible, passing homeExposeBean, which the base setData builds after fillData, to
 * YstFlowDataManage.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.flow.YstFlowDataManage;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import java.util.ArrayList;
import java.util.List;

public class YstAdOneViewHolder extends YstBaseWaterFallViewHolder {

    public ImageView ivAdOne;

    private String flowId;//流水id
    private String topicId;//专题id
    private String comName;//组件名称
    private int compIndex;//组件index（从1开始）
    private int layoutType;//组件类型
    private String itemId;
    private String itemName;

    /**
     * Holds the bean from the last fillData call, stored before the null check, so it can be null.
     */
    private YstTopicBean.YstDataBean waterFallBean;

    public YstAdOneViewHolder(@NonNull View itemView) {
        super(itemView);
        ivAdOne = itemView.findViewById(R.id.ivAD1);
    }

    /**
     * Reports nothing when tab is false. When tab is true and the image is not visible,
     * dataTransition is still called, with an empty position list.
     */
    @Override
    public void exposureView(boolean tab) {
        YstLogUtils.d(TAG, "exposureView");
        if (tab) {
            List<Integer> positions = new ArrayList<>();
            if (YstFlowExposeUtil.moduleVisibleView(ivAdOne)) {
                // Position 0 because this layout has a single image slot.
                positions.add(0);
            }
            YstFlowDataManage.getInstance().dataTransition(homeExposeBean, positions, layoutType);
        }
    }

    @Override
    public void fillData(YstTopicBean.YstDataBean waterFallBean, int parentIndex) {
        this.waterFallBean = waterFallBean;
        if (waterFallBean == null) {
            return;
        }
        if (waterFallBean == null) {
            setVisibility(false);
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean> itemBeans = waterFallBean.getItems();
        if (YstCollectionUtils.isEmpty(itemBeans)) {
            setVisibility(false);
            return;
        }
        setVisibility(true);
        flowId = waterFallBean.getFlowId();
        topicId = waterFallBean.getTopicId();
        // parentIndex is zero-based and the stored index is one-based, e.g. parentIndex 2 gives
        // compIndex 3.
        compIndex = parentIndex + 1;
        comName = waterFallBean.getTitle();
        layoutType = waterFallBean.getLayoutType();
        // Only the first item, and below only its first content, is used; further items or
        // contents are ignored.
        YstTopicBean.YstDataBean.YstItemBean itemBean = itemBeans.get(0);
        // Returns after the row was made visible, leaving the image and click listener as an
        // earlier bind on this holder left them.
        if (itemBean == null) {
            return;
        }
        itemId = itemBean.getItemId();
        itemName = itemBean.getTitle();
        List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contentBeans = itemBean.getContents();
        if (YstCollectionUtils.isEmpty(contentBeans)) {
            return;
        }
        YstTopicBean.YstDataBean.YstItemBean.YstContentBean contentBean = contentBeans.get(0);
        if (contentBean == null) {
            return;
        }
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = contentBean;
        String url = ystContentBean.getContentImage();
        // An empty URL leaves whatever image the view already showed.
        if (!TextUtils.isEmpty(url) && itemView != null) {
            YstGlideUtils.load(itemView.getContext(), url, ivAdOne);
        }
        // The listener goes on the whole itemView, so a tap anywhere in the row opens the content.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ystContentBean == null) {
                    return;
                }
                sendData(ystContentBean);
            }
        });
    }

    /**
     * Copies the content's action, title, ids and mobile routing fields and the cached component
     * fields into a new YstClickData. Position is fixed at 0, and comindex and comtype are sent as
     * text, e.g. compIndex 3 becomes "3".
     */
    private void sendData(YstTopicBean.YstDataBean.YstItemBean.YstContentBean contentBean) {
        YstClickData ystClickData = new YstClickData();
        ystClickData.setActionType(contentBean.getActionType());
        ystClickData.setActionUrl(contentBean.getActionUrl());
        ystClickData.setTitle(contentBean.getTitle());
        // apkUrl stays unset when the content has no app data.
        if (contentBean.getAppData() != null) {
            ystClickData.setApkUrl(contentBean.getAppData().getApkUrl());
        }
        ystClickData.setFlowId(flowId);
        ystClickData.setTopicId(topicId);
        ystClickData.setPosition(0);
        ystClickData.setComname(comName);
        ystClickData.setContentId(contentBean.getContentId());
        ystClickData.setComindex(compIndex + "");
        ystClickData.setComtype(layoutType + "");
        ystClickData.setItemId(itemId);
        ystClickData.setItemName(itemName);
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
        // Navigation starts only when itemView is present, since its context is needed to open the
        // page.
        if (itemView != null) {
            YstWaterFallClickUtils.getInstance().startNewPager(itemView.getContext(), ystClickData);

        }
    }

}

/*
 * Binds one waterfall section that pairs a large poster with a two-column grid of further entries.
 * fillData hides the item when the section or its item list is missing. Otherwise it stores the
 * section's ids, 1-based index, title and layout type in fields, fills the poster, title and four
 * corner badges from the first content of the first item, and hands the whole section to a freshly
 * created child adapter. A later poster click reads those stored fields in sendData to build the
 * navigation data, so a click reflects the most recent bind. exposureView reports the poster and
 * then watches the child grid.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean.YstContentBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.adapter.YstNew1ADD2XNChildAdapter;
import com.zalritix.videosdk.ui.main.flow.YstFlowDataManage;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import java.util.List;

public class YstNew1Add2XNHolder extends YstBaseWaterFallViewHolder {

    RecyclerView rv_new2;
    ImageView ivPoster;
    TextView tvTitle;

    private final Context mContext;
    ImageView iv_up_left_vip;
    ImageView iv_up_right_vip;
    ImageView iv_down_left_vip;
    ImageView iv_down_right_vip;
    /**
     * Replaced with a new instance on every fillData call, so the grid never keeps a previous
     * section's adapter.
     */
    private YstNew1ADD2XNChildAdapter ystNew2ChildAdapter;
    /**
     * These section fields are written by fillData and read later by sendData when the poster is
     * clicked.
     */
    private String flowId;
    private String topicId;
    private int compIndex;
    private String comName;
    private int layoutType;

    public YstNew1Add2XNHolder( View itemView) {
        super(itemView);
        rv_new2 = itemView.findViewById(R.id.rv_new2);
        ivPoster = itemView.findViewById(R.id.iv_new_Poster);
        tvTitle = itemView.findViewById(R.id.tv_new_name);
        iv_up_left_vip = itemView.findViewById(R.id.iv_up_left_vip);
        iv_up_right_vip = itemView.findViewById(R.id.iv_up_right_vip);
        iv_down_left_vip = itemView.findViewById(R.id.iv_down_left_vip);
        iv_down_right_vip = itemView.findViewById(R.id.iv_down_right_vip);
        mContext = itemView.getContext();
        // Two columns for the child entries shown beside the poster.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        rv_new2.setLayoutManager(gridLayoutManager);

    }

    @Override
    public void exposureView( boolean visible) {
        YstLogUtils.d(TAG, "exposureView");
        // The poster view's visibility decides whether the section itself is reported through
        // dataTransition. The child grid listener below is registered whatever that check returns,
        // and the visible argument is not consulted.
        if (YstFlowExposeUtil.moduleVisibleView(ivPoster)){
            YstFlowDataManage.getInstance().dataTransition(homeExposeBean,layoutType,2);
        }
        YstFlowExposeUtil.listenerRecycler(rv_new2,layoutType,homeExposeBean);
    }

    @Override
    public void fillData(YstDataBean dataBean, int adapterPosition) {
        // A null section or an empty item list hides the whole item and skips every binding step.
        if (dataBean == null) {
            setVisibility(false);
            return;
        }

        final List<YstItemBean> items = dataBean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }
        setVisibility(true);
        ystNew2ChildAdapter = new YstNew1ADD2XNChildAdapter(mContext);
        rv_new2.setAdapter(ystNew2ChildAdapter);
        flowId = dataBean.getFlowId();
        topicId = dataBean.getTopicId();
        // This is a 1-based position for reporting, so adapterPosition 0 gives compIndex 1. The
        // child adapter below still receives the 0-based adapterPosition.
        compIndex = adapterPosition + 1;
        handleHeadView(dataBean, compIndex);
        comName=dataBean.getTitle();
        layoutType = dataBean.getLayoutType();
        // Only the first item drives the poster area, and only the first of its contents is read.
        if (YstCollectionUtils.isInner(items, 0)) {
            YstItemBean itemBean = items.get(0);
            List<YstContentBean> contents = itemBean.getContents();
            // With no contents there is nothing to show in the poster, so the grid still gets its
            // data before the early return.
            if (YstCollectionUtils.isEmpty(contents)){
                ystNew2ChildAdapter.setData(dataBean, adapterPosition);
                return;
            }
            YstContentBean ystContentBean = contents.get(0);
            if (ystContentBean!=null){
                // Each corner badge is loaded and shown when its URL is non-empty and set to GONE
                // otherwise. This way a recycled view never keeps a badge from an earlier bind.
                String upLeftVip = ystContentBean.getUpperLeftCornerImage();
                if (!TextUtils.isEmpty(upLeftVip)){
                    YstGlideUtils.loadNo(mContext,upLeftVip,iv_up_left_vip);
                    iv_up_left_vip.setVisibility(View.VISIBLE);
                }else{
                    iv_up_left_vip.setVisibility(View.GONE);
                }

                String upRightVip = ystContentBean.getUpperRightCornerImage();
                if (!TextUtils.isEmpty(upRightVip)){
                    YstGlideUtils.loadNo(mContext,upRightVip,iv_up_right_vip);
                    iv_up_right_vip.setVisibility(View.VISIBLE);
                }else{
                    iv_up_right_vip.setVisibility(View.GONE);
                }

                String downLeftVip = ystContentBean.getDownLeftCornerImage();
                if (!TextUtils.isEmpty(downLeftVip)){
                    YstGlideUtils.loadNo(mContext,downLeftVip,iv_down_left_vip);
                    iv_down_left_vip.setVisibility(View.VISIBLE);
                }else{
                    iv_down_left_vip.setVisibility(View.GONE);
                }

                String downRightVip = ystContentBean.getDownRightCornerImage();
                if (!TextUtils.isEmpty(downRightVip)){
                    YstGlideUtils.loadNo(mContext,downRightVip,iv_down_right_vip);
                    iv_down_right_vip.setVisibility(View.VISIBLE);
                }else{
                    iv_down_right_vip.setVisibility(View.GONE);
                }

                String contentImage = ystContentBean.getContentImage();
                if (!TextUtils.isEmpty(contentImage)) {
                    YstGlideUtils.load(itemView.getContext(), contentImage, ivPoster);
                }
                String title = ystContentBean.getTitle();
                String subTitle = ystContentBean.getSubTitle();

                // An empty title hides the text view rather than leaving a blank line.
                if (TextUtils.isEmpty(title)){
                    tvTitle.setVisibility(View.GONE);
                }else{
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                }
                // The listener captures this bind's item and content. The remaining click fields
                // come from the holder's fields at click time.
                ivPoster.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendData(itemBean,ystContentBean);
                    }
                });
            }
        }

        // This is reached when the first item is missing, when its first content is null, or after
        // the poster was bound, so in each of those cases the grid receives the whole section.
        ystNew2ChildAdapter.setData(dataBean, adapterPosition);

    }

    /**
     * Builds the navigation payload for the poster and opens the target page. Position is fixed at
     * 0 because only the first content is clicked here. Index and layout type become strings, so
     * compIndex 3 gives "3". The content-dependent fields are set only for a non-null content, and
     * the apk URL only when app data exists.
     */
    private void sendData(YstItemBean itemBean, YstContentBean ystContentBean) {
        YstClickData clickData = new YstClickData();
        clickData.setFlowId(flowId);
        clickData.setTopicId(topicId);
        clickData.setPosition(0);
        if (ystContentBean != null) {
            clickData.setComname(comName);
            clickData.setContentId(ystContentBean.getContentId());
            clickData.setComindex(compIndex + "");
            clickData.setComtype(layoutType + "");
            clickData.setItemId(itemBean.getItemId());
            clickData.setItemName(itemBean.getTitle());
            clickData.setActionType(ystContentBean.getActionType());
            clickData.setActionUrl(ystContentBean.getActionUrl());
            clickData.setTitle(ystContentBean.getTitle());
            if (ystContentBean.getAppData() != null) {
                clickData.setApkUrl(ystContentBean.getAppData().getApkUrl());
            }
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
        }
        YstWaterFallClickUtils.getInstance().startNewPager(itemView.getContext(), clickData);
    }
}

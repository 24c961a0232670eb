/*
 * Draws a row with one large poster beside a two-column grid, using the bean exactly as passed.
 * fillData hides the row when the bean is null or has no items. Otherwise it records the flow id,
 * topic id, 1-based index, title and layout type, binds the poster and four corner badges from the
 * first content of the first item, and gives the whole bean to a new child adapter. Clicking the
 * poster passes that item and content to sendData, which builds click data and opens the target
 * page through the shared click helper. exposureView uses the layoutType from the last bind, which
 * is 0 before any bind.
 */
package video.tvui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.flow.YstFlowDataManage;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;

import java.util.List;

import video.tvui.adapter.YstTvNew1ADD2XNChildAdapter;

public class YstTvNew1Add2XNHolder extends YstBaseWaterFallViewHolder {

    RecyclerView rv_new2;
    ImageView ivPoster;
    TextView tvTitle;
    ImageView iv_up_left_vip;
    ImageView iv_up_right_vip;
    ImageView iv_down_left_vip;
    ImageView iv_down_right_vip;
    private final Context mContext;
    private YstTvNew1ADD2XNChildAdapter ystNew2ChildAdapter;
    private String flowId;
    private int compIndex;
    private String comName;
    private int layoutType;
    private String topicId;

    public YstTvNew1Add2XNHolder(View itemView) {
        super(itemView);
        rv_new2 = itemView.findViewById(R.id.rv_new2);
        ivPoster = itemView.findViewById(R.id.iv_new_Poster);
        tvTitle = itemView.findViewById(R.id.tv_new_name);
        iv_up_left_vip = itemView.findViewById(R.id.iv_up_left_vip);
        iv_up_right_vip = itemView.findViewById(R.id.iv_up_right_vip);
        iv_down_left_vip = itemView.findViewById(R.id.iv_down_left_vip);
        iv_down_right_vip = itemView.findViewById(R.id.iv_down_right_vip);
        mContext = itemView.getContext();
        /*设置网格布局*/
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        // No orientation is set here, so GridLayoutManager's default of vertical applies.
        rv_new2.setLayoutManager(manager);

    }

    @Override
    public void exposureView(boolean isBackPlay) {
        YstLogUtils.d(TAG, "exposureView");
        // The poster is reported only while visible; the grid's cards are reported separately
        // through the recycler listener, both under the bound layout type.
        if (YstFlowExposeUtil.moduleVisibleView(ivPoster)) {
            YstFlowDataManage.getInstance().dataTransition(homeExposeBean, layoutType, 2);
        }
        YstFlowExposeUtil.listenerRecycler(rv_new2, layoutType, homeExposeBean);
    }

    @Override
    public void fillData(YstTopicBean.YstDataBean dataBean, int position) {
        if (dataBean == null) {
            setVisibility(false);
            return;
        }
        final List<YstTopicBean.YstDataBean.YstItemBean> items = dataBean.getItems();
        // An empty list hides the row and returns early, so the stored statistics fields keep
        // their values from any earlier bind.
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        } else {
            setVisibility(true);
        }

        ystNew2ChildAdapter = new YstTvNew1ADD2XNChildAdapter(mContext);
        rv_new2.setAdapter(ystNew2ChildAdapter);

        flowId = dataBean.getFlowId();
        topicId = dataBean.getTopicId();
        // Turns the 0-based adapter position into a 1-based index; position 0 becomes 1 in the
        // header and the click data.
        compIndex = position + 1;
        handleHeadView(dataBean, compIndex);

        /*spm统计数据*/
        comName = dataBean.getTitle();
        layoutType = dataBean.getLayoutType();

        // The poster is touched only when element 0 exists. Otherwise the poster, title, badges
        // and listener keep their state from an earlier bind.
        if (YstCollectionUtils.isInner(items, 0)) {
            // itemBean is final so that the click listener below can capture it for sendData.
            final YstTopicBean.YstDataBean.YstItemBean itemBean = items.get(0);
            List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = itemBean.getContents();
            // An item without contents gives null, and the else branch then blanks the poster.
            final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean =
                    YstCollectionUtils.isEmpty(contents) ? null : contents.get(0);
            if (ystContentBean != null) {
                /*立即播放功能左上角图*/
                String upperLeftCornerImage = ystContentBean.getUpperLeftCornerImage();
                // Each badge is shown only for a non-empty URL and hidden otherwise, so a recycled
                // view drops badges from a previous section.
                if (!TextUtils.isEmpty(upperLeftCornerImage)) {
                    YstGlideUtils.loadNo(mContext, upperLeftCornerImage, iv_up_left_vip);
                    iv_up_left_vip.setVisibility(View.VISIBLE);
                } else {
                    iv_up_left_vip.setVisibility(View.GONE);
                }
                /*立即播放功能右上角图*/
                String upperRightCornerImage = ystContentBean.getUpperRightCornerImage();
                if (!TextUtils.isEmpty(upperRightCornerImage)) {
                    YstGlideUtils.loadNo(mContext, upperRightCornerImage, iv_up_right_vip);
                    iv_up_right_vip.setVisibility(View.VISIBLE);
                } else {
                    iv_up_right_vip.setVisibility(View.GONE);
                }
                /*立即播放功能左下角图*/
                String downLeftCornerImage = ystContentBean.getDownLeftCornerImage();
                if (!TextUtils.isEmpty(downLeftCornerImage)) {
                    YstGlideUtils.loadNo(mContext, downLeftCornerImage, iv_down_left_vip);
                    iv_down_left_vip.setVisibility(View.VISIBLE);
                } else {
                    iv_down_left_vip.setVisibility(View.GONE);
                }
                /*立即播放功角色右下角图*/
                String downRightCornerImage = ystContentBean.getDownRightCornerImage();
                if (!TextUtils.isEmpty(downRightCornerImage)) {
                    YstGlideUtils.loadNo(mContext, downRightCornerImage, iv_down_right_vip);
                    iv_down_right_vip.setVisibility(View.VISIBLE);
                } else {
                    iv_down_right_vip.setVisibility(View.GONE);
                }
                /*海报图*/
                String contentImage = ystContentBean.getContentImage();
                // With no poster URL the old image stays in place, because nothing clears it in
                // this branch.
                if (!TextUtils.isEmpty(contentImage)) {
                    YstGlideUtils.load(itemView.getContext(), contentImage, ivPoster);
                }
                /*标题*/
                String title = ystContentBean.getTitle();
                String subTitle = ystContentBean.getSubTitle();
                // An empty title hides the text view instead of leaving blank text visible.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                }
                // The listener is attached only when there is content and is cleared in the else
                // branch, so a blanked poster does not respond to clicks.
                ivPoster.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendData(itemBean, ystContentBean);
                    }
                });
            } else {
                // With no content, the poster image, title and all four badges are cleared or
                // hidden.
                ivPoster.setImageDrawable(null);
                tvTitle.setVisibility(View.GONE);
                iv_up_left_vip.setVisibility(View.GONE);
                iv_up_right_vip.setVisibility(View.GONE);
                iv_down_left_vip.setVisibility(View.GONE);
                iv_down_right_vip.setVisibility(View.GONE);
                ivPoster.setOnClickListener(null);
            }
        }
        // The adapter gets the 0-based position, while the header uses compIndex.
        ystNew2ChildAdapter.setData(dataBean, position);

    }

    /**
     * Builds click data for the poster. The flow and topic ids come from the last bind, and the
     * item id and name come from the item captured by the listener. Position is always 0 because
     * the poster stands for the first item.
     */
    private void sendData(YstTopicBean.YstDataBean.YstItemBean itemBean,
            YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean) {
        YstClickData ystClickData = new YstClickData();
        ystClickData.setFlowId(flowId);
        ystClickData.setTopicId(topicId);
        ystClickData.setPosition(0);
        // The component, item and navigation fields are filled only when there is content. The
        // navigation call still runs with just the base fields otherwise.
        if (ystContentBean != null) {
            ystClickData.setComname(comName);
            ystClickData.setContentId(ystContentBean.getContentId());  //内容ID
            // The index and layout type go out as strings; for example, compIndex 2 becomes "2".
            ystClickData.setComindex(compIndex + "");
            ystClickData.setComtype(layoutType + "");
            ystClickData.setItemId(itemBean.getItemId());
            ystClickData.setItemName(itemBean.getTitle());
            ystClickData.setActionType(ystContentBean.getActionType());
            ystClickData.setActionUrl(ystContentBean.getActionUrl());
            ystClickData.setTitle(ystContentBean.getTitle());
            // The apk URL is set only when app data exists; otherwise it stays unset.
            if (ystContentBean.getAppData() != null) {
                ystClickData.setApkUrl(ystContentBean.getAppData().getApkUrl());
            }
            ystClickData.setMobilePageId(ystContentBean.getMobilePageId());
            /*移动端二级页面id*/
            ystClickData.setMobileDetailPageId(ystContentBean.getMobileDetailPageId());
            /*移动端二级页面类型*/
            ystClickData.setMobileDetailPageType(ystContentBean.getMobileDetailPageType());
            /*移动端二级页面路径*/
            ystClickData.setMobileDetailPath(ystContentBean.getMobileDetailPath());
            /*移动端应用内浏览器类型*/
            ystClickData.setMobileBrowserType(ystContentBean.getMobileBrowserType());
            /*移动端路径*/
            ystClickData.setMobilePath(ystContentBean.getMobilePath());
            /*移动端内容id*/
            ystClickData.setMobileContentId(ystContentBean.getMobileContentId());
            /*移动端打开方式*/
            ystClickData.setMobileOpenWay(ystContentBean.getMobileOpenWay());
            /*移动端库id*/
            ystClickData.setMobileMgdbId(ystContentBean.getMobileMgdbId());
            /*移动端程序包类型*/
            ystClickData.setMobileProgramTypeV2(ystContentBean.getMobileProgramTypeV2());
            /*移动端剧集 */
            ystClickData.setProgramSetId(ystContentBean.getProgramSetId());
        }
        // This runs on every call, with or without content.
        YstWaterFallClickUtils.getInstance().startNewPager(itemView.getContext(), ystClickData);
    }
}

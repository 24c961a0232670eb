/*
 * Draws a row with one large poster next to a three-column grid of smaller cards, from a bean that
 * handleWidget04Data reshapes first. fillData keeps the reshaped bean and the statistics fields
 * (flow id, topic id, 1-based index, title, layout type). It then fills the poster and its four
 * corner badges from the first content of the first item and passes the bean to a new child
 * adapter. A poster click reads those stored fields in sendData to build click data and open the
 * target page. exposureView reads layoutType from the last fillData, so before any bind it passes
 * 0.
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
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;

import java.util.List;

import video.tvui.adapter.YstTvNew1ADD3XNChildAdapter;

/**
 * @Title: 适合电影、电视剧、综艺等单张海报UI
 */

public class YstTvNew1ADD3XNViewHolder extends YstBaseWaterFallViewHolder {

    RecyclerView rv_new3;
    ImageView ivPoster;
    TextView tvTitle;
    ImageView iv_up_left_vip;
    ImageView iv_up_right_vip;
    ImageView iv_down_left_vip;
    ImageView iv_down_right_vip;
    private YstTvNew1ADD3XNChildAdapter ystNew3ChildAdapter;
    private final Context mContext;
    /**
     * Holds the reshaped bean, not the one the caller passed in.
     */
    private YstTopicBean.YstDataBean dataBean;
    /**
     * This field and the four below are set on each fillData and read later by sendData and
     * exposureView.
     */
    private String flowId;
    private int compIndex;
    private String comName;
    private int layoutType;
    private String topicId;

    public YstTvNew1ADD3XNViewHolder(View v) {
        super(v);
        rv_new3 = v.findViewById(R.id.rv_new3);
        ivPoster = v.findViewById(R.id.iv_new_Poster_3);
        tvTitle = v.findViewById(R.id.tv_new_name);
        iv_up_left_vip = v.findViewById(R.id.iv_up_left_vip);
        iv_up_right_vip = v.findViewById(R.id.iv_up_right_vip);
        iv_down_left_vip = v.findViewById(R.id.iv_down_left_vip);
        iv_down_right_vip = v.findViewById(R.id.iv_down_right_vip);
        mContext = v.getContext();
        /*设置网格布局*/
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rv_new3.setLayoutManager(manager);
    }

    @Override
    public void exposureView(boolean isBackPlay) {
        YstLogUtils.d(TAG, "exposureView");
        // The poster counts as exposed only while it is visible. The grid's children are reported
        // separately below, both under the bound layout type.
        if (YstFlowExposeUtil.moduleVisibleView(ivPoster)) {
            YstFlowDataManage.getInstance().dataTransition(homeExposeBean, layoutType, 2);
        }
        YstFlowExposeUtil.listenerRecycler(rv_new3, layoutType, homeExposeBean);
    }

    @Override
    public void fillData(YstTopicBean.YstDataBean dataBean, int position) {
        // The bean is reshaped before the null check, so a null result from the helper also hides
        // the row.
        this.dataBean = YstDataTransformUtils.handleWidget04Data(dataBean);
        if (this.dataBean == null) {
            setVisibility(false);
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean> items = this.dataBean.getItems();
        // An empty list hides the row and skips all binding, so fields from any earlier bind stay
        // as they were.
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        } else {
            setVisibility(true);
        }

        ystNew3ChildAdapter = new YstTvNew1ADD3XNChildAdapter(mContext);
        rv_new3.setAdapter(ystNew3ChildAdapter);

        flowId = this.dataBean.getFlowId();
        topicId = this.dataBean.getTopicId();
        // position is 0-based and compIndex is 1-based: the row at position 0 reports index 1 in
        // the header and in the click data.
        compIndex = position + 1;
        handleHeadView(this.dataBean, compIndex);

        /*spm统计数据*/
        comName = dataBean.getTitle();
        // The title and layout type are read from the bean as passed in, while the items and ids
        // come from the reshaped bean.
        layoutType = dataBean.getLayoutType();

        // items is non-empty here, so get(0) is in range. An item with no contents yields null,
        // and the else branch blanks the poster.
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean =
                YstCollectionUtils.isEmpty(items.get(0).getContents()) ? null : items.get(0).getContents().get(0);
        if (ystContentBean != null) {
            /*立即播放功能左上角图*/
            String upperLeftCornerImage = ystContentBean.getUpperLeftCornerImage();
            // Each corner badge is shown only when its image URL is non-empty and is hidden
            // otherwise, so a recycled view never keeps a badge from an earlier bind.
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
            // With no poster URL the image view is not cleared, so it keeps whatever it showed
            // before.
            if (!TextUtils.isEmpty(contentImage)) {
                YstGlideUtils.load(itemView.getContext(), contentImage, ivPoster);
            }
            /*标题*/
            String title = ystContentBean.getTitle();
            String subTitle = ystContentBean.getSubTitle();
            // An empty title hides the text view entirely instead of showing blank text.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }
        } else {
            // With no content, the poster image is cleared and the title and all four badges are
            // hidden.
            ivPoster.setImageDrawable(null);
            tvTitle.setVisibility(View.GONE);
            iv_up_left_vip.setVisibility(View.GONE);
            iv_up_right_vip.setVisibility(View.GONE);
            iv_down_left_vip.setVisibility(View.GONE);
            iv_down_right_vip.setVisibility(View.GONE);
        }
        // The listener is attached in both branches. With null content, sendData sends only the
        // flow id, topic id and position.
        ivPoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendData(items, ystContentBean);
            }
        });

        // The child adapter gets the 0-based position, not compIndex.
        ystNew3ChildAdapter.setData(this.dataBean, position);

    }

    /**
     * Builds click data for the poster and passes it to the shared click helper, which opens the
     * target page. The position is always 0 because the poster stands for the first item, and the
     * item id and name come from element 0 of the list.
     */
    private void sendData(List<YstTopicBean.YstDataBean.YstItemBean> list,
            YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean) {
        YstClickData ystClickData = new YstClickData();
        ystClickData.setFlowId(flowId);
        ystClickData.setTopicId(topicId);
        ystClickData.setPosition(0);
        // The component, item and navigation fields are filled only when there is content. The
        // navigation call below still runs with only the base fields.
        if (ystContentBean != null) {
            ystClickData.setComname(comName);
            ystClickData.setContentId(ystContentBean.getContentId());  //内容ID
            // The index and layout type are sent as strings; for example, compIndex 3 becomes "3".
            ystClickData.setComindex(compIndex + "");
            ystClickData.setComtype(layoutType + "");
            ystClickData.setItemId(list.get(0).getItemId());
            ystClickData.setItemName(list.get(0).getTitle());
            ystClickData.setActionType(ystContentBean.getActionType());
            ystClickData.setActionUrl(ystContentBean.getActionUrl());
            ystClickData.setTitle(ystContentBean.getTitle());
            // The apk URL is copied only when app data is present; otherwise it stays unset.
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
            /*二级打开方式*/
            ystClickData.setMobileOpenWay(ystContentBean.getMobileOpenWay());
            /*移动端程序包类型*/
            ystClickData.setMobileProgramTypeV2(ystContentBean.getMobileProgramTypeV2());
            /*移动端剧集 */
            ystClickData.setProgramSetId(ystContentBean.getProgramSetId());
        }
        // This runs on every poster click, with or without content.
        YstWaterFallClickUtils.getInstance().startNewPager(itemView.getContext(), ystClickData);
    }
}

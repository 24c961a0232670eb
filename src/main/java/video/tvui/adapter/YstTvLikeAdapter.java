/*
 * Shows the recommendation row of a topic component. setData takes one YstDataBean, caches its
 * flow, topic, title and layout type, and displays the contents of only its first item. Each bound
 * tile gets TV-mode margins, a poster, an optional score, title and subtitle, and corner marks; a
 * click passes the tile's position and content to sendData. sendData merges that content with the
 * cached values into a YstClickData and hands it to YstWaterFallClickUtils. Until setData supplies
 * a non-empty content list, likeBeanList is null and getItemCount returns 0.
 */
package video.tvui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.video.R;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstChildBaseWaterViewHolder;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.List;

import video.tvui.YstTvFlowItemFactory;

/**
 * TV 猜你喜欢
 *
 */
public class YstTvLikeAdapter extends RecyclerView.Adapter<YstTvLikeAdapter.YstItemHolder> {
    private Context mContext;
    /**
     * Null until setData finds contents on the first item; once set, it is the caller's list
     * itself, not a copy.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> likeBeanList;
    private String flowId;
    private String topicId;
    private int compIndex;
    private String comName;
    private int layoutType;
    /**
     * itemId and itemName come from the first item and are sent with every click, whichever tile
     * was pressed.
     */
    private String itemId;
    private String itemName;

    public YstTvLikeAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null likeData returns at once, leaving all fields and the shown tiles as they were.
     */
    public void setData(YstTopicBean.YstDataBean likeData, int index) {
        if (likeData == null)
            return;

        this.flowId = likeData.getFlowId();
        this.topicId = likeData.getTopicId();
        // Converts the zero-based index to one-based, so index 0 is sent as comindex "1".
        this.compIndex = index + 1;
        this.comName = likeData.getTitle();
        this.layoutType = likeData.getLayoutType();

        List<YstTopicBean.YstDataBean.YstItemBean> items = likeData.getItems();
        // With no items, the component values above are already updated, but the tiles stay
        // unchanged and no refresh is issued.
        if (YstCollectionUtils.isEmpty(items))
            return;

        // Only the first item is used; any later items are ignored.
        YstTopicBean.YstDataBean.YstItemBean itemBean = items.get(0);
        itemId = itemBean.getItemId();
        itemName = itemBean.getTitle();
        List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> itemBeanContents =
                itemBean.getContents();
        // An empty contents list is ignored, leaving the previous tiles in place.
        if (YstCollectionUtils.isNotEmpty(itemBeanContents)) {
            likeBeanList = itemBeanContents;
            notifyDataSetChanged();
        }


    }

    @NonNull
    @Override
    public YstItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = R.layout.yst_zt_like_item;
        if (YstTvFlowItemFactory.getType()) {
            layoutId = R.layout.yst_tv_zt_like_item;
        }
        return new YstItemHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull YstItemHolder holder, final int position) {

        if (likeBeanList != null && likeBeanList.size() > 0) {

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // In TV mode every tile gets a left margin of yst_dimen_20, and the last tile also
            // gets a right margin of the same size; outside TV mode the inflated margins are left
            // as they are.
            if (YstTvFlowItemFactory.getType()) {
                if (position == likeBeanList.size() - 1) {
                    layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.yst_dimen_20);
                    layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.yst_dimen_20);
                } else {
                    layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.yst_dimen_20);
                }
            }
            // Logs the resulting margins under the tag "YstTopic2ChildAdapter".
            YstLogUtils.d("YstTopic2ChildAdapter", layoutParams.leftMargin + ":" + layoutParams.rightMargin);
            // Setting the params back on the view is what applies the changed margins.
            holder.itemView.setLayoutParams(layoutParams);


            final YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = likeBeanList.get(position);
            // A null content returns after the margins are set but before the image, text and
            // listener are set.
            if (ystContentBean == null)
                return;
            String imgUrl = ystContentBean.getContentImage();
            if (!TextUtils.isEmpty(imgUrl)) {
                YstGlideUtils.load(mContext, imgUrl, holder.likeItemImg);
            }
            // The score is shown with "分" appended, for example "8.5" displays as "8.5分"; an empty
            // score hides the view.
            String programSeriesScore = ystContentBean.getProgramSeriesScore();
            if (TextUtils.isEmpty(programSeriesScore)) {
                holder.tvScore.setVisibility(View.GONE);
            } else {
                holder.tvScore.setVisibility(View.VISIBLE);
                holder.tvScore.setText(programSeriesScore + "分");
            }
            // Title and subtitle are hidden when empty, and their colors from YstColorUtils are
            // applied only when they are shown.
            String title = ystContentBean.getTitle();
            if (TextUtils.isEmpty(title)) {
                holder.tvVideoName.setVisibility(View.GONE);
            } else {
                holder.tvVideoName.setVisibility(View.VISIBLE);
                holder.tvVideoName.setText(title);
                YstColorUtils.getInstance().setContentTitleColor(holder.tvVideoName);
            }
            String subTitle = ystContentBean.getSubTitle();
            if (TextUtils.isEmpty(subTitle)) {
                holder.tvIntroduce.setVisibility(View.GONE);
            } else {
                holder.tvIntroduce.setVisibility(View.VISIBLE);
                holder.tvIntroduce.setText(subTitle);
                YstColorUtils.getInstance().setContentSubTitleColor(holder.tvIntroduce);
            }
            //角标区域 Mark
            YstDataTransformUtils.drawCornerMark(mContext, ystContentBean, holder);
            // The listener captures the bind-time position and content, and both are passed to
            // sendData on click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendData(position, ystContentBean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return likeBeanList == null ? 0 : likeBeanList.size();
    }

    /**
     * Extends YstChildBaseWaterViewHolder, the holder type drawCornerMark receives, and looks up
     * the poster, score, title and subtitle views by id.
     */
    public class YstItemHolder extends YstChildBaseWaterViewHolder {
        YstRoundedAllImageView likeItemImg;
        TextView tvScore;
        TextView tvVideoName;
        TextView tvIntroduce;

        public YstItemHolder(View itemView) {
            super(itemView);
            likeItemImg = itemView.findViewById(R.id.like_item_img);
            tvScore = itemView.findViewById(R.id.like_item_score);
            tvVideoName = itemView.findViewById(R.id.like_item_video_name);
            tvIntroduce = itemView.findViewById(R.id.like_item_introduce);
        }
    }

    /**
     * 拼接数据，根据不同动作进行不同跳转
     *
     * @param position    点击位置
     * @param contentBean 内容数据
     */
    private void sendData(int position, YstTopicBean.YstDataBean.YstItemBean.YstContentBean contentBean) {
        // Flow, topic and position are always set; every other field is filled only when
        // contentBean is non-null, so a null bean still reaches startNewPager with just those
        // three.
        YstClickData ystClickData = new YstClickData();
        ystClickData.setFlowId(flowId);
        ystClickData.setTopicId(topicId);
        ystClickData.setPosition(position);
        if (contentBean != null) {
            ystClickData.setComname(comName);
            ystClickData.setContentId(contentBean.getContentId());
            // Index and type are sent as decimal strings, for example compIndex 1 becomes "1".
            ystClickData.setComindex(compIndex + "");
            ystClickData.setComtype(layoutType + "");
            ystClickData.setItemId(itemId);
            ystClickData.setItemName(itemName);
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
        // Navigation is delegated to startNewPager on the shared YstWaterFallClickUtils instance,
        // with the adapter's context.
        YstWaterFallClickUtils.getInstance().startNewPager(mContext, ystClickData);
    }
}

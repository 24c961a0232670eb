/*
 * Shows ranking cards, one per item. Each card has the item's title, a header image with
 * transformed corners, and a YstNoScrollListView that lists the item's contents through a
 * YstRankingListAdapter. setData takes the flow id, topic id, name, layout type and items from a
 * data bean and stores the component index plus one. A tap on a row of a nested list goes to
 * sendData, which fetches the content at that row from the item's contents and passes a
 * YstClickData to YstWaterFallClickUtils.startNewPager. The layout, the corner radius and the item
 * margins change with YstTvFlowItemFactory.getType().
 */
package video.tvui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.transform.YstRoundedCornersTransform;
import com.zalritix.video.R;
import com.zalritix.videosdk.ui.main.adapter.YstRankingListAdapter;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.widget.YstNoScrollListView;

import java.util.List;

import video.tvui.YstTvFlowItemFactory;

public class YstTvRankingAdapter extends RecyclerView.Adapter<YstTvRankingAdapter.YstItemHolder> {

    private Context mContext;
    private List<YstTopicBean.YstDataBean.YstItemBean> rankingBeanList;
    private String flowId, topicId, comName;
    private int compIndex, layoutType;

    public YstTvRankingAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * This constructor sets only the list; the ids, name, index and type stay null or zero until
     * setData runs.
     */
    public YstTvRankingAdapter(Context context, List<YstTopicBean.YstDataBean.YstItemBean> rankingBeans) {
        this.rankingBeanList = rankingBeans;
        this.mContext = context;
    }

    @Override
    public YstItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int resId = YstTvFlowItemFactory.getType() ? R.layout.yst_zt_tv_ranking_item2 : R.layout.yst_zt_ranking_item2;
        return new YstItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(resId, parent, false));
    }

    @Override
    public void onBindViewHolder(final YstItemHolder viewholder, final int position) {
        if (rankingBeanList == null || rankingBeanList.size() <= 0) {
            return;
        }
        // The radius for the header image transform is yst_dimen_6, or yst_dimen_10 when getType()
        // returns true.
        float dimension = mContext.getResources().getDimension(com.zalritix.videosdk.R.dimen.yst_dimen_6);
        if (YstTvFlowItemFactory.getType()) {
            dimension = mContext.getResources().getDimension(com.zalritix.videosdk.R.dimen.yst_dimen_10);

            // tv 每项加左边距，最后一项再加右边距
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewholder.itemView.getLayoutParams();
            if (position == (rankingBeanList.size() - 1)) {
                layoutParams.leftMargin = (int) mContext.getResources().getDimension(com.zalritix.videosdk.R.dimen.yst_dimen_20);
                layoutParams.rightMargin = (int) mContext.getResources().getDimension(com.zalritix.videosdk.R.dimen.yst_dimen_20);
            } else {
                layoutParams.leftMargin = (int) mContext.getResources().getDimension(com.zalritix.videosdk.R.dimen.yst_dimen_20);
            }
            viewholder.itemView.setLayoutParams(layoutParams);
        }

        // A null item returns before the title, image and nested list are touched, although the
        // margins above are already applied.
        YstTopicBean.YstDataBean.YstItemBean bean = rankingBeanList.get(position);
        if (bean == null) {
            return;
        }
        // A null title is passed straight to setText, which leaves the TextView empty.
        viewholder.rankingName.setText(bean.getTitle());
        //使用glide加载标题背景图

        String imageUrl = bean.getTitleImag();
        if (!TextUtils.isEmpty(imageUrl)) {

            // The transform uses the radius chosen above, and the four corner flags are passed as
            // true, true, false, false. The placeholder is shown until Glide finishes loading.
            YstRoundedCornersTransform transform = new YstRoundedCornersTransform(mContext,dimension);
            transform.setNeedCorner(true, true, false, false);
            Glide.with(mContext)
                    .asBitmap()
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .transform(transform)
                            .placeholder(com.zalritix.common.R.drawable.yst_shape_rectangle_d8d8d8_8)
                    )
                    .into(viewholder.rankingNameBg);

        }

        List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> itemList = bean.getContents();
        // The nested list is filled only for items that have contents; the title doubles as the
        // type sent with clicks.
        if (YstCollectionUtils.isNotEmpty(itemList)) {
            String rankingTitle = bean.getTitle();
            YstTopicBean.YstDataBean.YstItemBean itemBean = bean;
            viewholder.fillData(itemList, rankingTitle, itemBean);
        }

    }

    /**
     * A null bean is ignored. Otherwise the ids, name and type are taken from the bean, and
     * compIndex is stored one higher, so an index of 0 is later sent as "1".
     */
    public void setData(YstTopicBean.YstDataBean bean, int compIndex) {
        if (bean == null) {
            return;
        }
        this.flowId = bean.getFlowId();
        this.topicId = bean.getTopicId();
        this.compIndex = compIndex + 1;
        this.comName = bean.getTitle();
        this.layoutType = bean.getLayoutType();

        List<YstTopicBean.YstDataBean.YstItemBean> itemBeanList = bean.getItems();
        // The list is replaced and redrawn only when the bean has items, though the ids above are
        // updated either way.
        if (YstCollectionUtils.isNotEmpty(itemBeanList)) {
            this.rankingBeanList = itemBeanList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return rankingBeanList == null ? 0 : rankingBeanList.size();
    }

    public class YstItemHolder extends RecyclerView.ViewHolder {

        TextView rankingName;
        ImageView rankingNameBg ;
        YstNoScrollListView listView;

        public YstItemHolder(View itemView) {
            super(itemView);
            rankingName = (TextView) itemView.findViewById(com.zalritix.videosdk.R.id.rankingName);
            listView = ((YstNoScrollListView) itemView.findViewById(com.zalritix.videosdk.R.id.rankingList));
            rankingNameBg = (ImageView)itemView.findViewById(com.zalritix.videosdk.R.id.rankimgName_bg);
        }

        /**
         * Each bind builds a new YstRankingListAdapter over the item's contents and installs it
         * with a fresh click listener.
         */
        public void fillData(final List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> itemList, final String rankingTitle, final YstTopicBean.YstDataBean.YstItemBean itemBean) {
            YstRankingListAdapter listAdapter = new YstRankingListAdapter(mContext, itemList);
            if (listView == null) {
                return;
            }
            listView.setAdapter(listAdapter);
            // The position here is the row inside the nested list, not the card position. itemBean
            // is captured so that sendData knows which card the row belongs to.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    YstTopicBean.YstDataBean.YstItemBean.YstContentBean bean = itemList.get(position);
                    sendData(position, rankingTitle, itemBean);
                }
            });


        }
    }

    /**
     * position is a row index in the nested list. It selects the content from
     * itemBean.getContents(), the same source that supplied the rows when fillData ran, and is
     * also reported as the click position.
     */
    private void sendData(int position, String rankingTitle, YstTopicBean.YstDataBean.YstItemBean itemBean) {
        YstClickData ystClickData = new YstClickData();
        ystClickData.setFlowId(flowId);
        ystClickData.setTopicId(topicId);
        ystClickData.setPosition(position);
        YstTopicBean.YstDataBean.YstItemBean.YstContentBean contentBean = itemBean.getContents().get(position);
        // rankingTitle comes from the item's title, so the type and the item name below carry the
        // same text.
        ystClickData.setType(rankingTitle);

        if (contentBean != null) {
            ystClickData.setComname(comName);
            ystClickData.setContentId(contentBean.getContentId());
            // compIndex already holds the index plus one from setData.
            ystClickData.setComindex(compIndex + "");
            ystClickData.setComtype(layoutType + "");

            ystClickData.setItemId(itemBean.getItemId());
            ystClickData.setItemName(itemBean.getTitle());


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
        YstWaterFallClickUtils.getInstance()
                .startNewPager(mContext, ystClickData);
    }


}

/*
 * Binds a list of live-stream recommendation cards, each showing a channel name, a subtitle, the
 * first content's title and poster, a live-status dot and a reservation button. Items arrive
 * through one of the setData overloads. The full bind draws everything, while the payload bind
 * driven by PAY_LOAD redraws only the button and the dot. upData and notifyItem post those partial
 * refreshes; notifyItem first flips the reserve flag itself. A tap on the button goes to sendData,
 * which hands the reservation to the waterfall click helper and reports a click event built from
 * the tracking fields stored by the seven-argument setData.
 */
package com.zalritix.videosdk.ui.main.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.statistcs.YstClickPropsBean;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstLiveRecommendChildViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The item list is replaced, never merged, by setData and upData. The tracking fields below stay
 * at their defaults (null strings, zero ints) until the seven-argument setData runs, and sendData
 * reports whatever they hold.
 */
public class YstLiveRecommendChildAdapter extends RecyclerView.Adapter<YstLiveRecommendChildViewHolder> {
    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private int parentIndex;
    private int currentMode;
    private Context mContext;
    private long startTimestamp;
    private long endTimestamp;
    /**
     * Payload string passed to notifyItemRangeChanged. The three-argument onBindViewHolder
     * compares each payload's String.valueOf against it and, on a match, redraws only the
     * reservation button and the live dot.
     */
    public static final String PAY_LOAD = "refresh_button_line";

    private String mFlowId;
    private String mTopicId;
    private String comName;
    private int compIndex;//组件的下标
    private int layoutType;//布局类型


    public YstLiveRecommendChildAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty list keeps the previous items and skips the refresh, but parentIndex is
     * still overwritten. The tracking fields keep whatever an earlier call set.
     */
    public void setData(int parentIndex, List<YstTopicBean.YstDataBean.YstItemBean> list) {
        this.parentIndex = parentIndex;
        if (YstCollectionUtils.isNotEmpty(list)) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Follows the same empty-list rule as the two-argument overload. flowId, topicId, compIndex,
     * comName and layoutType are stored unconditionally for sendData's click report.
     */
    public void setData(int parentIndex, List<YstTopicBean.YstDataBean.YstItemBean> list, String flowId, String topicId, int compIndex, String comName, int layoutType) {
        this.parentIndex = parentIndex;
        this.mFlowId = flowId;
        this.mTopicId = topicId;
        this.compIndex = compIndex;
        this.comName = comName;
        this.layoutType = layoutType;
        if (YstCollectionUtils.isNotEmpty(list)) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Swaps in the new list without a full notifyDataSetChanged. Only positions whose first
     * content is reserved get a PAY_LOAD partial rebind, so unreserved cards keep the views they
     * already show.
     */
    public void upData(List<YstTopicBean.YstDataBean.YstItemBean> list) {
        YstLogUtils.e("upData","upData: ");
        if (YstCollectionUtils.isNotEmpty(list)){
            this.list = list;
            for (int i = 0; i < list.size(); i++) {
                YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = this.list.get(i).getContents().get(0);
                boolean reserve = ystContentBean.isReserve();
                if (reserve){
                    YstLogUtils.e("upData","upData: 2");
                    // Each call covers a range of one starting at i, so each reserved item is
                    // refreshed separately. With reserved items at 0 and 2, two notifications are
                    // posted.
                    notifyItemRangeChanged(i, 1, PAY_LOAD);
                }
            }
        }
    }

    @Override
    public YstLiveRecommendChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        return new YstLiveRecommendChildViewHolder(mLayoutInflater.inflate(R.layout.yst_zt_item_home_live_recommend_child, parent, false));
    }

    @Override
    public void onBindViewHolder(YstLiveRecommendChildViewHolder holder, int position) {

        // A null item returns before any view is touched. The later returns for empty contents or
        // a null first content happen after the channel name and subtitle are already set.
        YstTopicBean.YstDataBean.YstItemBean itemBean = list.get(position);
        if (itemBean == null) {
            return;
        }
        //频道名字
        holder.tvChannelName.setText(itemBean.getTitle());
        holder.tvTime.setText(itemBean.getSubTitle());
        YstColorUtils.getInstance().setContentTitleColor(holder.tvChannelName);
        YstColorUtils.getInstance().setContentSubTitleColor(holder.tvTime);
        List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = itemBean.getContents();
        if (YstCollectionUtils.isEmpty(contents)) {
            return;
        }
        YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = contents.get(0);
        if (ystContentBean == null) {
            return;
        }
        //直播名字
        holder.tvTitle.setText(ystContentBean.getTitle());
        YstColorUtils.getInstance().setContentTitleColor(holder.tvTitle);

        //直播海报
        String contentImage = ystContentBean.getContentImage();
        if (!android.text.TextUtils.isEmpty(contentImage)) {
            YstGlideUtils.load(mContext, contentImage, holder.ivPoster);
        }

        String liveStartTimestamp = ystContentBean.getLiveStartTimestamp();
        // An empty timestamp becomes 0, and a non-numeric one makes Long.parseLong throw
        // NumberFormatException. With endTime 0, liveIsEnd is true for any current time, so a card
        // with no end timestamp is drawn as ended.
        long startTime = TextUtils.isEmpty(liveStartTimestamp) ? 0 : Long.parseLong(liveStartTimestamp);
        String liveEndTimestamp = ystContentBean.getLiveEndTimestamp();
        long endTime = TextUtils.isEmpty(liveEndTimestamp) ? 0 : Long.parseLong(liveEndTimestamp);


        // The dot is selected only while the current time lies strictly between start and end. For
        // example, start 1000 and end 5000 with now at 3000 gives true, while now equal to either
        // bound gives false.
        holder.ivCircle.setSelected(liveIsPlaying(startTime, endTime));
        boolean reserve = ystContentBean.isReserve();

        // The listener is set before setClickable because View.setOnClickListener turns
        // clickability back on; reversing the order would make ended or live cards tappable. It
        // captures position and both beans as of this bind.
        holder.tvReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(position, itemBean, ystContentBean);
            }
        });

        // Ended or live cards get icon 3 and ignore taps. Upcoming cards stay tappable: reserved
        // ones show icon 4 in night mode or icon 2 otherwise, and unreserved ones show icon 1. The
        // payload bind repeats this exact choice, so a change must be made in both places.
        if (liveIsEnd(endTime) || liveIsPlaying(startTime, endTime)) {
            holder.tvReserve.setClickable(false);
            holder.tvReserve.setBackgroundResource(R.mipmap.yst_icon_live_3);

        } else {
            holder.tvReserve.setClickable(true);
            if (reserve) {
                if (isNightMode()) {
                    holder.tvReserve.setBackgroundResource(R.mipmap.yst_icon_live_4);
                } else {
                    holder.tvReserve.setBackgroundResource(R.mipmap.yst_icon_live_2);
                }
            } else {
                holder.tvReserve.setBackgroundResource(R.mipmap.yst_icon_live_1);
            }
        }
        // The selected state mirrors reserve whatever branch ran above, so an ended but reserved
        // card is still selected.
        holder.tvReserve.setSelected(reserve);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The first card gets 10 on the left and none on the right, the last gets 5 and 10, and
        // the others get 5 on the left. A one-item list takes the first branch, so its single card
        // has no right margin.
        if (position == 0) {
            layoutParams.leftMargin = (int) (mContext.getResources().getDimension(R.dimen.yst_dimen_10));
            layoutParams.rightMargin = 0;
        }else if(position == list.size() - 1){
            layoutParams.leftMargin = (int) (mContext.getResources().getDimension(R.dimen.yst_dimen_5));
            layoutParams.rightMargin = (int) (mContext.getResources().getDimension(R.dimen.yst_dimen_10));
        }else {
            layoutParams.leftMargin = (int) (mContext.getResources().getDimension(R.dimen.yst_dimen_5));
        }
        holder.itemView.setLayoutParams(layoutParams);

    }

    /**
     * 夜间
     */
    public boolean isNightMode() {
        // Masks uiMode down to its night bits and caches the result in currentMode.
        // UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both yield false.
        currentMode = mContext.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;
        if (currentMode == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(YstLiveRecommendChildViewHolder holder, int position, List<Object> payloads) {
        // Non-empty payloads take the partial path, which leaves text, poster and margins as they
        // are. Empty payloads fall to super, which RecyclerView routes to the two-argument full
        // bind.
        if (YstCollectionUtils.isNotEmpty(payloads)) {
            YstTopicBean.YstDataBean.YstItemBean itemBean = list.get(position);
            if (itemBean == null) {
                return;
            }
            List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = itemBean.getContents();
            if (YstCollectionUtils.isEmpty(contents)) {
                return;
            }
            YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = contents.get(0);
            String liveStartTimestamp = ystContentBean.getLiveStartTimestamp();
            // Kept in fields rather than locals; sendData reads the times from the clicked content.
            startTimestamp = TextUtils.isEmpty(liveStartTimestamp) ? 0 : Long.parseLong(liveStartTimestamp);
            String liveEndTimestamp = ystContentBean.getLiveEndTimestamp();
            endTimestamp = TextUtils.isEmpty(liveEndTimestamp) ? 0 : Long.parseLong(liveEndTimestamp);
            // Payloads posted before a bind can arrive together. A matching payload seen twice
            // redraws twice with the same result, and unmatched payloads draw nothing.
            for (Object payLoad : payloads) {
                if (TextUtils.equals(String.valueOf(payLoad), PAY_LOAD)) {//刷新预约按钮
                    holder.tvReserve.setSelected(ystContentBean.isReserve());
                    if (liveIsEnd(endTimestamp) || liveIsPlaying(startTimestamp, endTimestamp)) {
                        holder.tvReserve.setClickable(false);
                        holder.tvReserve.setBackgroundResource(R.mipmap.yst_icon_live_3);

                    } else {
                        holder.tvReserve.setClickable(true);
                        if (ystContentBean.isReserve()) {
                            if (isNightMode()) {
                                holder.tvReserve.setBackgroundResource(R.mipmap.yst_icon_live_4);
                            } else {
                                holder.tvReserve.setBackgroundResource(R.mipmap.yst_icon_live_2);
                            }
                        } else {
                            holder.tvReserve.setBackgroundResource(R.mipmap.yst_icon_live_1);
                        }
                    }
                    holder.ivCircle.setSelected(liveIsPlaying(startTimestamp, endTimestamp));
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }

    }

    @Override
    public long getItemId(int position) {
        // RecyclerView consults this only when stable ids are enabled, and the id then changes
        // whenever an item shifts position.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    //直播正在进行
    private boolean liveIsPlaying(long startTimestamp, long endTimestamp) {
        // Both bounds are exclusive. With start and end both 0, the result is false for any
        // current time.
        long currentTimeMillis = System.currentTimeMillis();
        //直播正在进行中
        return (currentTimeMillis > startTimestamp) && (currentTimeMillis < endTimestamp);
    }

    //直播结束了
    private boolean liveIsEnd(long endTimestamp) {
        // When now equals endTimestamp, this returns false; liveIsPlaying also excludes that
        // moment, so the card is treated as upcoming and stays tappable.
        long currentTimeMillis = System.currentTimeMillis();
        //如果当前时间大于结束时间、直播就是已经结束
        return currentTimeMillis > endTimestamp;
    }

    /**
     * 切换预约状态并手动刷新UI
     *
     * @param pisition
     */
    public void notifyItem(int pisition) {
        // pisition must be in range and the item must hold at least one content. The reserve flag
        // is flipped in place on the bean held by the list, then PAY_LOAD redraws just that card's
        // button and dot.
        if (list != null && list.size() > 0) {
            YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean = list.get(pisition).getContents().get(0);
            boolean reserve = ystContentBean.isReserve();
            YstLogUtils.e("WaterFallFragment", "notifyLiveRecommend: " + reserve);
            ystContentBean.setReserve(!reserve);
            YstLogUtils.e("WaterFallFragment", "notifyLiveRecommend: " + ystContentBean.isReserve());
            notifyItemRangeChanged(pisition, 1, PAY_LOAD);
        }
    }
    private void sendData(int position, YstTopicBean.YstDataBean.YstItemBean itemBean, YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean) {
        // The times are re-parsed from the clicked content, so clickReserve gets this card's own
        // window, with empty again meaning 0.
        long startTime = TextUtils.isEmpty(ystContentBean.getLiveStartTimestamp()) ? 0 : Long.parseLong(ystContentBean.getLiveStartTimestamp());
        long endTime = TextUtils.isEmpty(ystContentBean.getLiveEndTimestamp()) ? 0 : Long.parseLong(ystContentBean.getLiveEndTimestamp());
        // Passes the reserve flag as it stands when the tap is handled, together with parentIndex
        // and this card's position.
        YstWaterFallClickUtils.getInstance().clickReserve(ystContentBean.getTitle(), ystContentBean.getContentId(), startTime, endTime, ystContentBean.isReserve(), parentIndex, position);
        //预约点击上报
        // 瀑布卡片各个模块坐标
        //1.{flowId}.{topicId}.{已预约为7、未预约为8}.{position}
        String widgetId = ystContentBean.isReserve() ? "1." + mFlowId + "." + mTopicId + ".7." + (position + 1) : "1." + mFlowId + "." + mTopicId + ".8." + (position + 1);
        // The widgetId above uses 7 for reserved and 8 otherwise, plus a 1-based position, and
        // reads isReserve after clickReserve has run. For example, flowId f and topicId t with a
        // reserved card at position 2 give 1.f.t.7.3.
        YstUserInfoBean user = YstUserService.getInstance().getUser();
        // The phone stays empty when getUser returns null or the user has no phone, and the report
        // is still sent.
        String phoneNumber = "";
        if (user != null) {
            phoneNumber = user.getPhone();
        }
        YstClickPropsBean bean = new YstClickPropsBean();
        bean.setFrom("1");
        bean.setWidgetId(widgetId);
        bean.setPhone_no(TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber);
        bean.setComname(comName);
        // Numeric fields are sent as strings by concatenation, so comtype and comindex read 0 if
        // the seven-argument setData was never called.
        bean.setComtype(layoutType + "");
        bean.setComindex(compIndex + "");
        bean.setA_type(ystContentBean.getActionType() + "");
        bean.setTarget_id(TextUtils.isEmpty(ystContentBean.getMobilePageId()) ? "" : ystContentBean.getMobilePageId());
        bean.setContent_id(ystContentBean.getContentId());
        bean.setContent_name(ystContentBean.getContentName());
        bean.setItem_id(itemBean.getItemId());
        bean.setItem_name(itemBean.getTitle());
        // The bean builds the event map, which is then sent under the event name click.
        Map<String, Object> objectMap = bean.buildLiveRecommendMap();
        ZalritixClickAgent.eventTrack("click", objectMap);
    }

}

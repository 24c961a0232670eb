/*
 * Binds live-schedule rows. Each row shows an item's title and subtitle plus the poster and title
 * of its first content, a dot that is selected while the broadcast is on, and a reserve button.
 * The button's background and clickability follow the broadcast's start and end timestamps and its
 * reserve flag. Full binds draw everything, while binds with the PAY_LOAD payload, sent by upData
 * and notifyItem, redraw only the reserve button and the dot. Tapping the reserve button calls
 * sendData, which passes the reservation to YstWaterFallClickUtils.clickReserve and records a
 * click event built from the block fields given to the longer setData.
 */
package video.tvui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.video.R;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.statistcs.YstClickPropsBean;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstLiveRecommendChildViewHolder;

import java.util.ArrayList;
import java.util.List;

import video.tvui.YstTvFlowItemFactory;

public class YstTvLiveRecommendChildAdapter extends RecyclerView.Adapter<YstLiveRecommendChildViewHolder> {
    /**
     * Payload tag for partial rebinds. The payload overload of onBindViewHolder compares each
     * payload's string form to this tag and, on a match, redraws only the reserve button and the
     * dot.
     */
    public static final String PAY_LOAD = "refresh_button_line";

    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private int parentIndex;
    private long startTimestamp;
    private long endTimestamp;
    private int currentMode;
    private String mFlowId;
    private String mTopicId;

    // 组件顺序
    private int compIndex;
    //组件名称
    private String comName;
    //布局类型
    private int layoutType;

    public YstTvLiveRecommendChildAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Updates only the parent index and the list, leaving the flow, topic and block fields from
     * any earlier call in place. An empty or null list keeps the current rows.
     */
    public void setData(int position, List<YstTopicBean.YstDataBean.YstItemBean> itemBeans) {
        parentIndex = position;
        if (YstCollectionUtils.isNotEmpty(itemBeans)) {
            list = itemBeans;
            notifyDataSetChanged();
        }
    }

    /**
     * Also stores the values that sendData reports. compIndex is stored as given, so the caller
     * decides its base.
     */
    public void setData(int parentIndex, List<YstTopicBean.YstDataBean.YstItemBean> itemBeans, String flowId, String topicId, int compIndex, String comName, int layoutType) {
        this.parentIndex = parentIndex;
        mFlowId = flowId;
        mTopicId = topicId;
        this.compIndex = compIndex;
        this.comName = comName;
        this.layoutType = layoutType;
        if (YstCollectionUtils.isNotEmpty(itemBeans)) {
            list = itemBeans;
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list without a full refresh and sends a payload rebind only for rows whose
     * first content is reserved; rows that are not reserved keep their last drawing. Every item
     * must have at least one content, because each item's first content is read without a check.
     */
    public void upData(List<YstTopicBean.YstDataBean.YstItemBean> itemBeans) {
        YstLogUtils.e("upData", "upData: ");
        if (YstCollectionUtils.isNotEmpty(itemBeans)) {
            list = itemBeans;
            for (int i = 0; i < itemBeans.size(); i++) {
                YstTopicBean.YstDataBean.YstItemBean itemBean = list.get(i);
                YstTopicBean.YstDataBean.YstItemBean.YstContentBean contentBean = itemBean.getContents().get(0);
                if (contentBean.isReserve()) {
                    YstLogUtils.e("upData", "upData: 2");
                    notifyItemRangeChanged(i, 1, PAY_LOAD);
                }
            }
        }
    }

    @NonNull
    @Override
    public YstLiveRecommendChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // YstTvFlowItemFactory.getType() selects the TV layout when it returns true. Either layout
        // must provide the views that YstLiveRecommendChildViewHolder expects.
        int layoutId = R.layout.yst_zt_item_home_live_recommend_child;
        if (YstTvFlowItemFactory.getType()) {
            layoutId = R.layout.yst_zt_tv_item_home_live_recommend_child;
        }
        return new YstLiveRecommendChildViewHolder(mLayoutInflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final YstLiveRecommendChildViewHolder holder, final int position) {
        final YstTopicBean.YstDataBean.YstItemBean itemBean = list.get(position);
        if (itemBean == null) {
            return;
        }
        holder.tvChannelName.setText(itemBean.getTitle());
        holder.tvTime.setText(itemBean.getSubTitle());
        YstColorUtils.getInstance().setContentTitleColor(holder.tvChannelName);
        YstColorUtils.getInstance().setContentSubTitleColor(holder.tvTime);
        // The channel and time texts are set before the contents check. An item without contents
        // still shows them, while its poster, title and button keep what the recycled view had.
        final List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> yiBeanContents = itemBean.getContents();
        if (YstCollectionUtils.isEmpty(yiBeanContents)) {
            return;
        }
        final YstTopicBean.YstDataBean.YstItemBean.YstContentBean yyBeanContent = yiBeanContents.get(0);
        if (yyBeanContent == null) {
            return;
        }
        holder.tvTitle.setText(yyBeanContent.getTitle());
        YstColorUtils.getInstance().setContentTitleColor(holder.tvTitle);
        String contentImage = yyBeanContent.getContentImage();
        if (!TextUtils.isEmpty(contentImage)) {
            YstGlideUtils.load(mContext, contentImage, holder.ivPoster);
        }
        String liveStartDate = yyBeanContent.getLiveStartTimestamp();
        // An empty timestamp counts as 0. The values are compared with System.currentTimeMillis(),
        // so they are treated as epoch milliseconds.
        long beginTime = TextUtils.isEmpty(liveStartDate) == true ? 0 : Long.parseLong(liveStartDate);
        String liveEndDate = yyBeanContent.getLiveEndTimestamp();
        long endTime = TextUtils.isEmpty(liveEndDate) == true ? 0 : Long.parseLong(liveEndDate);
        // With start 1000 and end 2000, the dot is selected at a current time of 1500 and cleared
        // at 2500 or 500. Both bounds are exclusive.
        holder.ivCircle.setSelected(liveIsPlaying(beginTime, endTime));

        boolean hadReserve = yyBeanContent.isReserve();
        // The listener is attached before the clickable state is set because setOnClickListener
        // makes the view clickable. The setClickable calls below must come after it to take
        // effect.
        holder.tvReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(position, itemBean, yyBeanContent);
            }
        });
        // Ended or live broadcasts get a disabled button with yst_icon_live_3. An empty end
        // timestamp gives an end of 0, and liveIsEnd(0) is true for any current time, so such rows
        // are always disabled. Only upcoming broadcasts are clickable: a reserved one shows
        // yst_icon_live_4 at night or yst_icon_live_2 by day, and an unreserved one shows
        // yst_icon_live_1.
        if (liveIsEnd(endTime) || liveIsPlaying(beginTime, endTime)) {
            holder.tvReserve.setClickable(false);
            holder.tvReserve.setBackgroundResource(com.zalritix.videosdk.R.mipmap.yst_icon_live_3);// 已结束或者直播中
        } else {
            holder.tvReserve.setClickable(true);
            if (hadReserve) {
                if (isNightMode()) {
                    holder.tvReserve.setBackgroundResource(com.zalritix.videosdk.R.mipmap.yst_icon_live_4);
                } else {
                    holder.tvReserve.setBackgroundResource(com.zalritix.videosdk.R.mipmap.yst_icon_live_2);// 已预约
                }
            } else {
                holder.tvReserve.setBackgroundResource(com.zalritix.videosdk.R.mipmap.yst_icon_live_1);// 去预约
            }
        }
        // The selected state mirrors the reserve flag in every branch, including the disabled one.
        holder.tvReserve.setSelected(hadReserve);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The position 0 check wins over the last-position check, so a single-item list gets a
        // left margin of yst_dimen_10 and a right margin of 0. The last of several items gets
        // yst_dimen_5 on the left and yst_dimen_10 on the right, and the others get yst_dimen_5 on
        // the left.
        if (position == 0) {
            layoutParams.leftMargin = (int) mContext.getResources().getDimension(com.zalritix.videosdk.R.dimen.yst_dimen_10);
            layoutParams.rightMargin = 0;
        } else if (position == list.size() - 1) {
            layoutParams.leftMargin = (int) mContext.getResources().getDimension(com.zalritix.videosdk.R.dimen.yst_dimen_5);
            layoutParams.rightMargin = (int) mContext.getResources().getDimension(com.zalritix.videosdk.R.dimen.yst_dimen_10);
        } else {
            layoutParams.leftMargin = (int) mContext.getResources().getDimension(com.zalritix.videosdk.R.dimen.yst_dimen_5);
        }
        holder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * Masks uiMode down to its night bits, stores them in currentMode, and returns true only for
     * UI_MODE_NIGHT_YES, so an undefined night mode counts as day.
     */
    public boolean isNightMode() {
        // 获取当前配置
        Configuration config = mContext.getResources().getConfiguration();
        // 查询暗模式配置（Configuration.UI_MODE_NIGHT_NO = 16;Configuration.UI_MODE_NIGHT_YES = 32;）
        currentMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (currentMode == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull YstLiveRecommendChildViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list goes to super, which in RecyclerView.Adapter runs the full
        // onBindViewHolder above. A non-empty list redraws only when one of its payloads equals
        // PAY_LOAD; other payloads are ignored.
        if (YstCollectionUtils.isNotEmpty(payloads)) {
            YstTopicBean.YstDataBean.YstItemBean datasBean = list.get(position);
            if (datasBean == null) {
                return;
            }
            List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents = datasBean.getContents();
            if (YstCollectionUtils.isEmpty(contents)) {
                return;
            }
            YstTopicBean.YstDataBean.YstItemBean.YstContentBean yBySubTitleContent = contents.get(0);
            String liveStartDate = yBySubTitleContent.getLiveStartTimestamp();
            // These fields are written only here and hold the start and end of the last row redrawn
            // through the payload.
            startTimestamp = TextUtils.isEmpty(liveStartDate) == true ? 0 : Long.parseLong(liveStartDate);
            String liveEndDate = yBySubTitleContent.getLiveEndTimestamp();
            endTimestamp = TextUtils.isEmpty(liveEndDate) == true ? 0 : Long.parseLong(liveEndDate);

            // The button and dot rules repeat those of the full bind, so a partial redraw, for
            // example after notifyItem toggles the flag, ends in the same state a full bind would
            // produce.
            for (Object o : payloads) {
                if (TextUtils.equals(String.valueOf(o), PAY_LOAD)) {
                    holder.tvReserve.setSelected(yBySubTitleContent.isReserve());
                    if (liveIsEnd(endTimestamp) || liveIsPlaying(startTimestamp, endTimestamp)) {
                        holder.tvReserve.setClickable(false);
                        holder.tvReserve.setBackgroundResource(com.zalritix.videosdk.R.mipmap.yst_icon_live_3);
                    } else {
                        holder.tvReserve.setClickable(true);
                        if (yBySubTitleContent.isReserve()) {
                            if (isNightMode()) {
                                holder.tvReserve.setBackgroundResource(com.zalritix.videosdk.R.mipmap.yst_icon_live_4);
                            } else {
                                holder.tvReserve.setBackgroundResource(com.zalritix.videosdk.R.mipmap.yst_icon_live_2);
                            }
                        } else {
                            holder.tvReserve.setBackgroundResource(com.zalritix.videosdk.R.mipmap.yst_icon_live_1);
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
    public int getItemCount() {
        return list.size();
    }

    /**
     * True only strictly between the two times. With both times at 0 it is false for any current
     * time after the epoch.
     */
    private boolean liveIsPlaying(long beginTime, long endTime) {
        long current = System.currentTimeMillis();
        if (current > beginTime && current < endTime) {
            return true;
        }
        return false;
    }

    /**
     * True only strictly after endTime, so at the exact end millisecond the broadcast does not yet
     * count as ended.
     */
    private boolean liveIsEnd(long endTime) {
        long current = System.currentTimeMillis();
        return current > endTime;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it changes whenever rows move.
        return position;
    }

    /**
     * Flips the reserve flag of the row's first content in place and redraws only its button and
     * dot through PAY_LOAD. The list is checked to be non-empty, but position must still be within
     * range and the item must have contents.
     */
    public  void notifyItem(int position) {
        if (list != null && list.size() > 0) {
            YstTopicBean.YstDataBean.YstItemBean tempBean = list.get(position);
            YstTopicBean.YstDataBean.YstItemBean.YstContentBean tempContent = tempBean.getContents().get(0);
            boolean reserve = tempContent.isReserve();
            YstLogUtils.e("WaterFallFragment", "notifyLiveRecommend: " + reserve);
            tempContent.setReserve(!reserve);
            YstLogUtils.e("WaterFallFragment", "notifyLiveRecommend: " + tempContent.isReserve());
            notifyItemRangeChanged(position, 1, PAY_LOAD);
        }
    }

    // 上报行为数据
    private void sendData(int position, YstTopicBean.YstDataBean.YstItemBean itemBean, YstTopicBean.YstDataBean.YstItemBean.YstContentBean bean) {
        // Parses the timestamps again from the content so that clickReserve receives numeric start
        // and end times, with 0 when one is missing. It also passes the current reserve flag, the
        // parent index and the row position captured at bind time.
        String liveStartDate = bean.getLiveStartTimestamp();
        long beanStart = TextUtils.isEmpty(liveStartDate) ? 0 : Long.parseLong(liveStartDate);
        String liveEndDate = bean.getLiveEndTimestamp();
        long beanEnd = TextUtils.isEmpty(liveEndDate) ? 0 : Long.parseLong(liveEndDate);
        YstWaterFallClickUtils.getInstance().clickReserve(bean.getTitle(), bean.getContentId(), beanStart, beanEnd, bean.isReserve(), parentIndex, position);

        // 控件编号：1.流id.专题id.(已预约 7 / 未预约 8).位置
        String widgetId = bean.isReserve() ? ("1." + mFlowId + "." + mTopicId + ".7." + (position + 1)) : ("1." + mFlowId + "." + mTopicId + ".8." + (position + 1));
        YstUserInfoBean userBean = YstUserService.getInstance().getUser();
        // With no user, or with an empty phone, the phone field is sent as an empty string.
        String msisdn = userBean != null ? userBean.getPhone() : "";
        YstClickPropsBean propsBean = new YstClickPropsBean();
        propsBean.setFrom("1");
        propsBean.setWidgetId(widgetId);
        propsBean.setPhone_no(TextUtils.isEmpty(msisdn) ? "" : msisdn);
        propsBean.setComname(comName);
        propsBean.setComtype(layoutType + "");
        propsBean.setComindex(compIndex + "");
        propsBean.setA_type(bean.getActionType() + "");
        // The target id falls back to an empty string when the content has no mobile page id.
        propsBean.setTarget_id(!TextUtils.isEmpty(bean.getMobilePageId()) ? bean.getMobilePageId() : "");
        propsBean.setContent_id(bean.getContentId());
        propsBean.setContent_name(bean.getContentName());
        propsBean.setItem_id(itemBean.getItemId());
        propsBean.setItem_name(itemBean.getTitle());
        // buildLiveRecommendMap turns the props into a map, which is sent as a "click" event.
        ZalritixClickAgent.eventTrack("click", propsBean.buildLiveRecommendMap());
    }
}

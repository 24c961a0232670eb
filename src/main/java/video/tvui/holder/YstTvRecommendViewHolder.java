/*
 * Shows a recommendation module in the feed as a two-column vertical grid. fillData converts the
 * raw data with handleWidget04Data and hides the holder when the result is null or has no items.
 * Otherwise it binds a new child adapter and the header, and keeps the title, layout type, flow id
 * and topic id for click reporting. When the data allows a change of batch, a tap on rlChange
 * gives the stored data to the adapter again and, 500 ms later, sends a click event through
 * sendData. exposureView registers the grid for exposure tracking with the fixed code 10004.
 */
package video.tvui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.statistcs.YstClickPropsBean;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;

import java.util.List;

import video.tvui.adapter.YstTvRecommendChildAdapter;

/**
 * 推荐模块（推荐更多）
 */
public class YstTvRecommendViewHolder extends YstBaseWaterFallViewHolder {

    RecyclerView rvRecommend;
    RelativeLayout rlChange;

    private final Context context;
    private YstTvRecommendChildAdapter childAdapter;

    //换一批数据
    private YstTopicBean.YstDataBean dataBean;

    /**
     * These initial values remain until the first fillData that passes both visibility checks
     * overwrites them; sendData joins them into the widget id.
     */
    private String flowId = "000000";
    private String topicId = "000000";
    private String title;
    private int layoutType;

    public YstTvRecommendViewHolder(@NonNull View itemView) {
        super(itemView);
        rvRecommend = itemView.findViewById(R.id.rvRecommend);
        rlChange = itemView.findViewById(R.id.rlChange);
        context = itemView.getContext();
        // Two columns, laid out vertically; the layout manager is set once here and not in
        // fillData.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvRecommend.setLayoutManager(layoutManager);
    }

    @Override
    public void exposureView(boolean selected) {
        YstLogUtils.d(TAG, "exposureView");
        YstFlowExposeUtil.listenerRecycler(rvRecommend, 10004, homeExposeBean);
    }

    @Override
    public void fillData(YstTopicBean.YstDataBean dataBean, int index) {
        // The field is assigned before the null check, so the change-batch listener always reads
        // the most recently bound data, even after the holder is rebound.
        YstTopicBean.YstDataBean tvDataBean = YstDataTransformUtils.handleWidget04Data(dataBean);
        this.dataBean = tvDataBean;
        if (tvDataBean == null) {
            setVisibility(false);
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean> items = tvDataBean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }
        setVisibility(true);

        // A fresh adapter on every bind drops the items from whatever this recycled holder showed
        // before.
        childAdapter = new YstTvRecommendChildAdapter(context);
        rvRecommend.setAdapter(childAdapter);

        // The header gets a 1-based position, so index 0 becomes 1.
        handleHeadView(tvDataBean, index + 1);

        title = tvDataBean.getTitle();
        layoutType = tvDataBean.getLayoutType();

        flowId = tvDataBean.getFlowId();
        topicId = tvDataBean.getTopicId();
        childAdapter.setData(tvDataBean, index);
        // rlChange is hidden when isShowChange is false, so a listener from an earlier bind stays
        // set but cannot be tapped.
        if (tvDataBean.isShowChange()) {
            rlChange.setVisibility(View.VISIBLE);
            rlChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A change duration of zero makes the refreshed items appear without the
                    // item-change animation.
                    rvRecommend.getItemAnimator().setChangeDuration(0);
                    // This reads the field, not the local tvDataBean, and reuses the index
                    // captured from this fillData call.
                    childAdapter.setData(YstTvRecommendViewHolder.this.dataBean,index);
                    // mHandler comes from the base class; the click is reported 500 ms after the
                    // refresh.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendData(index);
                        }
                    }, 500);
                }
            });
        } else {
            rlChange.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the click event from the fields that fillData stored. Example: flowId "12" and
     * topicId "34" give widgetId "1.12.34.3.1". For compIndex 2, compIndex + 1 + "" is evaluated
     * left to right as 3 and then "3".
     */
    private void sendData(int compIndex) {
        String widgetId = "1." + flowId
                + "." + topicId + ".3.1";
        YstUserInfoBean user = YstUserService.getInstance().getUser();
        String mobile = "";
        if (user != null) {
            mobile = user.getPhone();
        }
        YstClickPropsBean clickPropsBean = new YstClickPropsBean();
        clickPropsBean.setComname(title);
        clickPropsBean.setComindex(compIndex + 1 + "");
        clickPropsBean.setFrom("1");
        clickPropsBean.setWidgetId(widgetId);
        // A user that is absent, or a phone value that is null or empty, both become an empty
        // string.
        clickPropsBean.setPhone_no(TextUtils.isEmpty(mobile) ? "" : mobile);
        clickPropsBean.setComtype(layoutType + "");
        // The event name is "click" and the property map comes from buildRecommendMap.
        ZalritixClickAgent.eventTrack("click", clickPropsBean.buildRecommendMap());
    }
}

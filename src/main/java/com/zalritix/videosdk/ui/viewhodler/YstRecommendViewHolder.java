/*
 * Binds one feed card that shows a two-column vertical grid of recommended items, with an optional
 * button that reloads them. fillData first reshapes the incoming bean through handleWidget04Data.
 * It hides the card when that yields null or no items, and otherwise builds a fresh child adapter,
 * the header and the button state. It caches title, layoutType, flowId and topicId in fields
 * because the button's click handler reports them later through sendData. exposureView attaches
 * the exposure listener to the inner grid.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.zalritix.videosdk.ui.main.adapter.YstRecommendChildAdapter;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;

import java.util.List;

/**
 * 猜你喜欢/看过又看
 *
 */
public class YstRecommendViewHolder extends YstBaseWaterFallViewHolder {
    private Context context;
    RecyclerView rvRecommend;
    RelativeLayout rlChange;
    /**
     * Defaults that sendData puts into its widget id until fillData copies the bean's own flow and
     * topic ids over them.
     */
    private String flowId = "000000";
    private String topicId = "000000";
    private String title;
    private int layoutType;
    private YstTopicBean.YstDataBean dataBean;
    private YstRecommendChildAdapter childAdapter;

    public YstRecommendViewHolder(View itemView) {
        super(itemView);
        rvRecommend = itemView.findViewById(R.id.rvRecommend);
        rlChange = itemView.findViewById(R.id.rlChange);
        context = itemView.getContext();
        // Two columns, set up once per holder; fillData only swaps the adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvRecommend.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void exposureView(boolean needExposure) {
        YstLogUtils.d(TAG,"exposureView");
        // Registers on every call whatever needExposure is, passing the inner grid and the base
        // class's homeExposeBean.
        YstFlowExposeUtil.listenerRecycler(rvRecommend, 10004,
                homeExposeBean);
    }

    @Override
    public void fillData(YstTopicBean.YstDataBean dataBean, int position) {
        // The reshaped bean is kept in a field rather than only in the parameter, so the click
        // handler below reads the bean from the latest bind.
        this.dataBean = YstDataTransformUtils.handleWidget04Data(dataBean);
        if (this.dataBean == null) {
            setVisibility(false);
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean> items = this.dataBean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
        } else {
            setVisibility(true);
            // A new adapter is made per bind, so no adapter instance is shared between binds of
            // this holder.
            childAdapter = new YstRecommendChildAdapter(context);
            rvRecommend.setAdapter(childAdapter);
            // The header gets the 1-based index: position 0 shows as 1.
            handleHeadView(this.dataBean, position + 1);
            title = this.dataBean.getTitle();
            layoutType = this.dataBean.getLayoutType();
            flowId = this.dataBean.getFlowId();
            topicId = this.dataBean.getTopicId();
            childAdapter.setData(this.dataBean, position);
            if (this.dataBean.isShowChange()) {
                rlChange.setVisibility(View.VISIBLE);
                rlChange.setOnClickListener(new View.OnClickListener() {
                    // Setting the item animator's change duration to zero before setData makes the
                    // reloaded cells swap with no change animation. position here is the value
                    // captured by the bind that set this listener.
                    @Override
                    public void onClick(View v) {
                        //刷新动画置空
                        rvRecommend.getItemAnimator().setChangeDuration(0);
                        //刷新数据
                        childAdapter.setData(YstRecommendViewHolder.this.dataBean, position);
                        // The click report is posted 500 ms later on the base class's mHandler, so
                        // it runs after the refresh and after this click handler has returned.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //点击换一批 上报数据
                                sendData(position);
                            }
                        }, 500);

                    }
                });
            } else {
                // Hidden explicitly because a recycled holder may still show the button from an
                // earlier bind.
                rlChange.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds and sends the click event for the reload button from the fields cached in fillData.
     * The widget id joins fixed parts with the two ids: flowId 12 and topicId 34 give 1.12.34.3.1.
     */
    private void sendData(int position) {
        String widgetId = "1." + flowId + "." + topicId + ".3.1";
        YstUserInfoBean userInfo = YstUserService.getInstance().getUser();
        // With no logged-in user the phone is empty, and an empty or null phone is also sent as an
        // empty string.
        String phone = null != userInfo ? userInfo.getPhone() : "";
        YstClickPropsBean clickPropsBean = new YstClickPropsBean();
        clickPropsBean.setComname(title);
        // The 1-based component index is sent as text: position 4 gives "5".
        clickPropsBean.setComindex(position+1+"");
        clickPropsBean.setFrom("1");
        clickPropsBean.setWidgetId(widgetId);
        clickPropsBean.setPhone_no(TextUtils.isEmpty(phone) ? "" : phone);
        clickPropsBean.setComtype(layoutType + "");
        ZalritixClickAgent.eventTrack("click", clickPropsBean.buildRecommendMap());  //点击换一批 埋点
    }
}

/*
 * Draws a three-column grid from a bean reshaped by handleWidget06Data, with a change button shown
 * only when the bean reports sections. fillData hides the row for a null reshaped bean or an empty
 * item list. Otherwise it records the ids, the 1-based index, the title and the layout type, and
 * binds a new adapter. Pressing the change button rebinds the same bean to the adapter and, half a
 * second later, records a click event that sendData builds from those stored fields.
 */
package video.tvui.holder;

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
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;

import video.tvui.adapter.YstTvNew3XNAdapter;

/**
 * @Title: 适合电影、电视剧、综艺等单张海报，两类标题UI
 */

public class YstTvNew3XNHolder extends YstBaseWaterFallViewHolder {

    RecyclerView rvNew;
    RelativeLayout rlChange;
    /**
     * These ids are placeholders until fillData replaces them with the bean's values.
     */
    private String flowId = "000000";
    private String topicId = "000000";
    private YstTvNew3XNAdapter ystNewChildAdapter;
    private final Context context;
    private int comIndex;
    private String comName;
    private int layoutType;
    private YstTopicBean.YstDataBean dataBean;

    public YstTvNew3XNHolder(View v) {
        super(v);
        rvNew = v.findViewById(R.id.rv_new);
        context = v.getContext();
        rlChange = v.findViewById(R.id.rlChange);
        /*设置网格布局*/
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvNew.setLayoutManager(manager);
    }

    @Override
    public void exposureView(boolean isBackPlay) {
        YstLogUtils.d(TAG, "exposureView");
        // The layout code here is a fixed constant rather than the stored layoutType.
        YstFlowExposeUtil.listenerRecycler(rvNew, 10015, homeExposeBean);
    }

    @Override
    public void fillData(YstTopicBean.YstDataBean dataBean, int position) {
        this.dataBean = YstDataTransformUtils.handleWidget06Data(dataBean);
        if (this.dataBean == null) {
            setVisibility(false);
            return;
        }

        if (YstCollectionUtils.isEmpty(this.dataBean.getItems())) {
            setVisibility(false);
            return;
        } else {
            setVisibility(true);
        }
        ystNewChildAdapter = new YstTvNew3XNAdapter(context);
        rvNew.setAdapter(ystNewChildAdapter);

        flowId = this.dataBean.getFlowId();
        topicId = this.dataBean.getTopicId();

        comIndex = position + 1;
        handleHeadView(this.dataBean, comIndex);

        /*spm统计数据*/
        comName = dataBean.getTitle();
        layoutType = dataBean.getLayoutType();

        // Unlike the other rows, this adapter receives the 1-based comIndex instead of the raw
        // position.
        ystNewChildAdapter.setData(this.dataBean, comIndex);

        // The button's visibility is set on every bind, so a recycled holder does not keep it from
        // a previous section.
        if (this.dataBean.isHasSection()) {
            rlChange.setVisibility(View.VISIBLE);
            rlChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting the change duration to zero makes the rebound cards switch with no
                    // change animation.
                    rvNew.getItemAnimator().setChangeDuration(0);
                    ystNewChildAdapter.setData(YstTvNew3XNHolder.this.dataBean, comIndex);

                    // mHandler comes from the base holder, and the click event is posted 500 ms
                    // after the press.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendData();
                        }
                    }, 500);
                }
            });
        } else {
            rlChange.setVisibility(View.GONE);
        }

    }

    /**
     * Records the change-button click with the analytics agent, using the fields stored by the
     * last fillData.
     */
    private void sendData() {
        //模块ID规则：版本号.流量ID.专题ID.点位版式.组件ID
        String widgetId = "1" + "." + flowId + "." + topicId + "." + 3 + "." + 1;

        YstUserInfoBean user = YstUserService.getInstance().getUser();
        // With no signed-in user, the phone stays empty.
        String phone = "";
        if (user != null) {
            phone = user.getPhone();
        }

        YstClickPropsBean ystClickPropsBean = new YstClickPropsBean();

        ystClickPropsBean.setComname(comName);
        ystClickPropsBean.setComindex(comIndex + "");
        ystClickPropsBean.setComtype(layoutType + "");
        ystClickPropsBean.setFrom("1");
        ystClickPropsBean.setWidgetId(widgetId);
        // The empty check also turns a null phone from the user into "".
        ystClickPropsBean.setPhone_no(TextUtils.isEmpty(phone) ? "" : phone);
        ZalritixClickAgent.eventTrack("click", ystClickPropsBean.buildNew2XNMap());
    }
}

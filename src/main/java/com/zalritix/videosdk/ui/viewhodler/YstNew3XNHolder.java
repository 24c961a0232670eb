/*
 * Binds a three-column grid section whose data is first reshaped by
 * YstDataTransformUtils.handleWidget06Data. fillData hides the item when the reshaped section or
 * its items are missing. Otherwise it stores the reshaped section, ids, 1-based index, title and
 * layout type, and hands the section to a new adapter. When the section has a change button, a tap
 * rebinds the adapter from the stored fields and, 500 ms later, sends a click event built by
 * sendData from those same fields. exposureView registers the grid with YstFlowExposeUtil.
 */
package com.zalritix.videosdk.ui.viewhodler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.statistcs.YstClickPropsBean;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.main.adapter.YstNew3XNAdapter;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;

import java.util.List;

public class YstNew3XNHolder extends YstBaseWaterFallViewHolder {

    RecyclerView rvNew;
    private final Context context;
    private YstNew3XNAdapter ystNewChildAdapter;
    /**
     * These defaults are replaced by fillData before sendData can run, because the change button
     * is only wired during a bind that has set them.
     */
    private String flowId="000000";
    private String topicId="000000";
    /**
     * Holds the reshaped section so the change-button listener can rebind from it after fillData
     * has returned.
     */
    private YstDataBean dataBean;
    RelativeLayout rlChange;
    private int comIndex;
    private String comName;
    private int layoutType;

    public YstNew3XNHolder(View itemView) {
        super(itemView);
        rvNew = itemView.findViewById(R.id.rv_new);
        context = itemView.getContext();
        rlChange = itemView.findViewById(R.id.rlChange);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvNew.setLayoutManager(gridLayoutManager);
    }


    @Override
    public void exposureView( boolean visible) {
        YstLogUtils.d(TAG, "exposureView");
        YstFlowExposeUtil.listenerRecycler(rvNew,10015,homeExposeBean);
    }

    @Override
    public void fillData(YstDataBean dataBeans, int adapterPosition) {
      // The reshaped section drives visibility, the ids and the adapter. The title and layout type
      // below are read from the unreshaped dataBeans argument.
      dataBean =YstDataTransformUtils.handleWidget06Data(dataBeans);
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
        ystNewChildAdapter = new YstNew3XNAdapter(context);
        rvNew.setAdapter(ystNewChildAdapter);
        flowId = dataBean.getFlowId();
        topicId = dataBean.getTopicId();
        comIndex = adapterPosition + 1;
        handleHeadView(dataBean, comIndex);
        comName=dataBeans.getTitle();
        layoutType = dataBeans.getLayoutType();

        // Unlike the other section holders, the adapter receives the 1-based comIndex, so
        // adapterPosition 2 gives 3.
        ystNewChildAdapter.setData(dataBean, comIndex);

        //是否有按钮更换
        if(dataBean.isHasSection()){
            rlChange.setVisibility(View.VISIBLE);
            rlChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A zero change duration applies the rebind without the default change
                    // animation.
                    rvNew.getItemAnimator().setChangeDuration(0);
                    ystNewChildAdapter.setData(dataBean,comIndex);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendData();
                        }
                    },500);
                }
            });
        }else{
            rlChange.setVisibility(View.GONE);
        }

    }

    private void sendData() {
        // The id is joined with dots, so flowId "12" and topicId "34" give "1.12.34.3.1".
        String widgetId = "1." + flowId+ "." + topicId + "."+3+ "."+1;
        // Without a logged-in user, or with an empty phone, the event carries an empty phone
        // number.
        YstUserInfoBean user = YstUserService.getInstance().getUser();
        String account ="";
        if(user!=null) {
            account = user.getPhone();
        }
        YstClickPropsBean clickPropsBean = new YstClickPropsBean();
        clickPropsBean.setComname(comName);

        clickPropsBean.setComindex(comIndex + "");
        clickPropsBean.setComtype(layoutType + "");
        clickPropsBean.setFrom("1");//固定值
        clickPropsBean.setWidgetId(widgetId);
        clickPropsBean.setPhone_no(TextUtils.isEmpty(account) ? "" : account);
        ZalritixClickAgent.eventTrack("click", clickPropsBean.buildNew2XNMap());

    }
}

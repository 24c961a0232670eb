/*
 * Shows a bean's items in one horizontal list inside a waterfall row. The constructor sets up the
 * horizontal layout once. fillData hides the row when the bean is null or has no items. Otherwise
 * it saves the flow and topic ids in fields and passes them, with the title, the layout type and a
 * one-based position, to a newly created adapter. exposureView registers the list under code 10019
 * only when called with isScroll true, so a call with false records nothing.
 */
package video.tvui.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;

import java.util.List;

import video.tvui.adapter.YstTvNewFeature1XNAdapter;

public class YstTvFeature1XNViewHolder extends YstBaseWaterFallViewHolder {
    private Context mContext;
    RecyclerView recyclerView;
    private YstTvNewFeature1XNAdapter ystNewFeature1Adapter;
    /**
     * flowId and topicId hold the values of the last bean bound; only fillData writes them.
     */
    private String flowId;
    private String topicId;

    public YstTvFeature1XNViewHolder(View view) {
        super(view);
        recyclerView = view.findViewById(R.id.rv_new_feature);
        mContext = view.getContext();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void exposureView(boolean isScroll) {
        YstLogUtils.d(TAG, "exposureView");
        if(isScroll){
            YstFlowExposeUtil.listenerRecycler(recyclerView, 10019, homeExposeBean);
        }
    }

    @Override
    public void fillData(YstDataBean bean, int position) {
        if (bean == null) {
            setVisibility(false);
            return;
        }
        List<YstItemBean> items = bean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }
        setVisibility(true);
        flowId = bean.getFlowId();
        topicId = bean.getTopicId();
        // One-based position passed to the adapter, e.g. 2 becomes 3.
        position++;
        String title = bean.getTitle();
        int layoutType = bean.getLayoutType();
        if(YstCollectionUtils.isNotEmpty(items)){
            // A new adapter on each bind replaces the items of the previous bean.
            ystNewFeature1Adapter = new YstTvNewFeature1XNAdapter(mContext);
            recyclerView.setAdapter(ystNewFeature1Adapter);
            ystNewFeature1Adapter.setData(items,flowId,topicId,position,title,layoutType);
        }
    }

}

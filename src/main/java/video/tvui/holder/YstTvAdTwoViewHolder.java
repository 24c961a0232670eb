/*
 * Shows a data bean's items as a two-column vertical grid inside one waterfall row. The
 * constructor sets up the grid once. Each fillData call hides the row when the bean is null or has
 * no items. Otherwise it builds a new child adapter and gives it the items, the bean's flow and
 * topic ids, its title, its layout type and a one-based position. exposureView registers the grid
 * with the exposure listener under code 10010, using the inherited homeExposeBean.
 */
package video.tvui.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.bean.YstTopicBean.YstDataBean.YstItemBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;

import java.util.List;

import video.tvui.adapter.YstTvAdTwoChildAdapter;

/**
 * 大小图
 */
public class YstTvAdTwoViewHolder extends YstBaseWaterFallViewHolder {

    RecyclerView rvAdTwo;
    private YstTvAdTwoChildAdapter childAdapter;
    private Context context;

    public YstTvAdTwoViewHolder(View itemView) {
        super(itemView);
        rvAdTwo = itemView.findViewById(R.id.rvAD2);
        context = itemView.getContext();
        // A span count of 2 puts two items in each grid row; it is set once here because
        // RecyclerView reuses the holder across binds.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvAdTwo.setLayoutManager(layoutManager);
    }

    @Override
    public void exposureView(boolean isScroll) {
        YstLogUtils.d(TAG, "exposureView");
        YstFlowExposeUtil.listenerRecycler(rvAdTwo, 10010, homeExposeBean);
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
        // A new adapter on each bind drops any items left from the bean this holder showed before.
        childAdapter = new YstTvAdTwoChildAdapter(context);
        rvAdTwo.setAdapter(childAdapter);
        // Turns the zero-based adapter position into a one-based one, e.g. 0 becomes 1; the same
        // value goes to both the header and the child adapter.
        position++;
        handleHeadView(bean,position);
        String title = bean.getTitle();
        int layoutType = bean.getLayoutType();
        childAdapter.setData(items,bean.getFlowId(),bean.getTopicId(),position,title,layoutType);
    }

}

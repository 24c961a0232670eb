/*
 * Shows a topic module as a poster image with a three-column grid below it. fillData uses only the
 * first item. That item's background image is loaded into the poster. Its contents go to a
 * YstTvTopic2ChildAdapter built with the flag true, together with the flow and topic ids, the
 * 1-based position, the module title, the layout type, and the item's id and title. The holder is
 * hidden when the data is null, when it has no items, or when the first item has no contents.
 * exposureView registers the grid with the fixed code 10012.
 */
package video.tvui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;
import com.zalritix.videosdk.widget.HorizontalItemDecoration;

import java.util.List;

import video.tvui.adapter.YstTvTopic2ChildAdapter;

/**
 * 专题模块：背景海报 + 三列内容列表
 */
public class YstTvTopic1ViewHolder extends YstBaseWaterFallViewHolder {

    RecyclerView rvTopic1;
    ImageView ivPoster;
    public ImageView iv_up_left_vip, iv_up_right_vip, iv_down_left_vip, iv_down_right_vip;

    private Context context;

    private YstTvTopic2ChildAdapter topic2ChildAdapter;

    private String flowId;
    private String topicId;

    public YstTvTopic1ViewHolder(@NonNull View itemView) {
        super(itemView);
        rvTopic1 = itemView.findViewById(R.id.rvTopic1);
        ivPoster = itemView.findViewById(R.id.ivPoster);
        iv_up_left_vip = itemView.findViewById(R.id.iv_up_left_vip);
        iv_up_right_vip = itemView.findViewById(R.id.iv_up_right_vip);
        iv_down_left_vip = itemView.findViewById(R.id.iv_down_left_vip);
        iv_down_right_vip = itemView.findViewById(R.id.iv_down_right_vip);
        context = itemView.getContext();
        // A three-column grid whose layout manager never reports that it can scroll horizontally.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        rvTopic1.setLayoutManager(layoutManager);
        HorizontalItemDecoration horizontalItemDecoration = new
                HorizontalItemDecoration(-5, context);
        rvTopic1.addItemDecoration(horizontalItemDecoration);
    }

    @Override
    public void exposureView(boolean selected) {
        YstLogUtils.d(TAG, "exposureView");
        YstFlowExposeUtil.listenerRecycler(rvTopic1, 10012, homeExposeBean);
    }

    @Override
    public void fillData(YstTopicBean.YstDataBean dataBean, int index) {
        if (dataBean == null) {
            setVisibility(false);
            return;
        }
        List<YstTopicBean.YstDataBean.YstItemBean> items = dataBean.getItems();
        if (YstCollectionUtils.isEmpty(items)) {
            setVisibility(false);
            return;
        }
        // Visibility is set before the content check, which can turn it off again below.
        setVisibility(true);
        handleHeadView(dataBean, index + 1);

        // A new adapter is built per bind. The flag passed is true, where YstTvTopic2ViewHolder
        // passes false to the same adapter class.
        topic2ChildAdapter = new YstTvTopic2ChildAdapter(context, true);
        rvTopic1.setAdapter(topic2ChildAdapter);

        this.flowId = dataBean.getFlowId();
        topicId = dataBean.getTopicId();
        // Items are known to be non-empty here, so items.get(0) is reached on every bind that gets
        // this far.
        if (YstCollectionUtils.isNotEmpty(items)) {
            YstTopicBean.YstDataBean.YstItemBean ystItemBean = items.get(0);

            String backgroundImage = ystItemBean.getBackgroundImage();
            // The poster is loaded only when the URL is non-empty; otherwise ivPoster is left
            // untouched.
            if (!TextUtils.isEmpty(backgroundImage)) {
                YstGlideUtils.load(itemView.getContext(), backgroundImage, ivPoster);
            }
            List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> contents =
                    ystItemBean.getContents();

            String title = dataBean.getTitle();
            int compType = dataBean.getLayoutType();
            String itemId = ystItemBean.getItemId();
            String itemTitle = ystItemBean.getTitle();
            if (YstCollectionUtils.isNotEmpty(contents)) {
                // The adapter gets the 1-based position; for example, index 4 is passed as 5.
                topic2ChildAdapter.setData(contents, flowId, topicId, index + 1, title, compType,
                        itemId, itemTitle);
                setVisibility(true);
            } else {
                // The whole module is hidden when the first item has no contents, even though the
                // item list itself is not empty.
                setVisibility(false);
            }
        }
    }
}

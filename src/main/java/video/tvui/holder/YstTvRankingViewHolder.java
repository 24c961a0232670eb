/*
 * Shows a ranking list as a single horizontal row inside one waterfall row. Unlike the other
 * holders, it takes its Context from the caller rather than from the view. fillData hides the row
 * when the bean is null or has no items. Otherwise it draws the header with a 1-based index and
 * binds a new adapter with the 0-based position. exposureView reports the visible children with a
 * fixed layout code.
 */
package video.tvui.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.main.flow.YstFlowExposeUtil;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;
import com.zalritix.videosdk.widget.SpacesItemDecoration;

import video.tvui.adapter.YstTvRankingAdapter;

public class YstTvRankingViewHolder extends YstBaseWaterFallViewHolder {

    RecyclerView rvRanking;
    private YstTvRankingAdapter rankingAdapter;
    private Context mContext;

    public YstTvRankingViewHolder(Context context, View v) {
        super(v);
        rvRanking = v.findViewById(R.id.rv_ranking);
        this.mContext = context;
        /*设置线性布局*/
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRanking.setLayoutManager(manager);
        // The decoration is added once, in the constructor; adding it on each bind would stack
        // another copy every time.
        rvRanking.addItemDecoration(new SpacesItemDecoration(-11));
    }

    @Override
    public void exposureView(boolean isBackPlay) {
        YstLogUtils.d(TAG, "exposureView");
        YstFlowExposeUtil.listenerRecycler(rvRanking, 10007, homeExposeBean);
    }

    @Override
    public void fillData(YstTopicBean.YstDataBean dataBean, int position) {
        if (dataBean == null) {
            setVisibility(false);
            return;
        }

        if (YstCollectionUtils.isEmpty(dataBean.getItems())) {
            setVisibility(false);
            return;
        } else {
            setVisibility(true);
        }

        handleHeadView(dataBean, position + 1);
        // A new adapter on every bind drops the rows of any earlier section.
        rankingAdapter = new YstTvRankingAdapter(mContext);
        rvRanking.setAdapter(rankingAdapter);
        rankingAdapter.setData(dataBean, position);
    }
}

/*
 * Extends the waterfall adapter with a themed inflater and its own mapping from item view types to
 * view holders. The constructor replaces mLayoutInflater with a copy cloned under YstAppTheme2.
 * onCreateViewHolder passes that inflater to YstTvFlowItemFactory for every holder, so all rows
 * inflate with that theme. Only view-holder creation is overridden here.
 */
package video;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.R;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.ui.main.adapter.YstWaterFallAdapter;

import video.tvui.YstTvFlowItemFactory;

public class YstMoreAdapter extends YstWaterFallAdapter {

    public YstMoreAdapter(Context context) {
        super(context);
        // The clone keeps the context's inflater setup but resolves theme attributes against
        // YstAppTheme2. It replaces whatever inflater the superclass constructor set.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.YstAppTheme2);
        mLayoutInflater = LayoutInflater.from(context).cloneInContext(contextThemeWrapper);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        YstLogUtils.e("waterFall", "" + viewType);
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 10001://轮播图
                viewHolder = YstTvFlowItemFactory.createBannerViewHolder(mLayoutInflater, parent);
                break;
            case 10002://推荐
                viewHolder = YstTvFlowItemFactory.createFeatureViewHolder(mLayoutInflater, parent);
                break;
            case 10003://猜你喜欢
                viewHolder = YstTvFlowItemFactory.createLikeViewHolder(mLayoutInflater, parent);
                break;
            case 10004:
                viewHolder = YstTvFlowItemFactory.createRecommendViewHolder(mLayoutInflater, parent);
                break;
            case 10005://短视频
                viewHolder = YstTvFlowItemFactory.createShortVideoViewHolder(mLayoutInflater, parent);
                break;
            case 10006://直播推荐
                viewHolder = YstTvFlowItemFactory.createLiveRecommendViewHolder(mLayoutInflater, parent);
                break;
            case 10007://大家都在看
                viewHolder = YstTvFlowItemFactory.createRankingViewHolder(mLayoutInflater, parent);
                break;
            case 10008://直播
                viewHolder = YstTvFlowItemFactory.createLiveViewHolder(mLayoutInflater, parent);
                break;
            case 10009://单广告位
                viewHolder = YstTvFlowItemFactory.createAdOneViewHolder(mLayoutInflater, parent);
                break;
            case 10010://双广告位
                viewHolder = YstTvFlowItemFactory.createAdTwoViewHolder(mLayoutInflater, parent);
                break;
            case 10011://滚动多广告
                viewHolder = YstTvFlowItemFactory.createGalleryViewHolder(mLayoutInflater, parent);
                break;
            case 10012://专题1
                viewHolder = YstTvFlowItemFactory.createTopic1ViewHolder(mLayoutInflater, parent);
                break;
            case 10013://专题2
                viewHolder = YstTvFlowItemFactory.createTopic2ViewHolder(mLayoutInflater, parent);
                break;
            case 10014:
                viewHolder = YstTvFlowItemFactory.createRecommendAdViewHolder(mLayoutInflater, parent);
                break;
            case 10015:
                viewHolder = YstTvFlowItemFactory.createNew3XNViewHolder(mLayoutInflater, parent);
                break;
            case 10016:
                viewHolder = YstTvFlowItemFactory.create1Add2XNViewHolder(mLayoutInflater, parent);
                break;
            case 10017:
                viewHolder = YstTvFlowItemFactory.create1ADD3XNViewHolder(mLayoutInflater, parent);
                break;
            case 10018:
                viewHolder = YstTvFlowItemFactory.createScrollTextViewHolder(mLayoutInflater, parent);
                break;
            case 10019:
                //推荐
                viewHolder = YstTvFlowItemFactory.createFeature1XNViewHolder(mLayoutInflater, parent);
                break;
            case 10020:
                //分割线
                viewHolder = YstTvFlowItemFactory.createFlowBarViewHolder(mLayoutInflater,parent);
                break;
            case -1://加载更多
                viewHolder = YstTvFlowItemFactory.createFootViewHolder(mLayoutInflater, parent);
                break;
            default:
                //默认占位ViewHolder
                viewHolder = YstTvFlowItemFactory.createDefaultViewHolder(mLayoutInflater, parent);
                break;
        }
        return viewHolder;
    }

}

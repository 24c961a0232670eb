/*
 * Static factory that builds the RecyclerView view holders for each kind of waterfall item. Most
 * methods pick a TV layout or a default layout through `getType`, then wrap the inflated view in
 * the matching holder. Every inflation passes the parent with attachToRoot false, so the parent is
 * used only for layout params and the RecyclerView attaches the view itself. A few item kinds use
 * a single layout in both modes, and some holders come from the SDK package rather than this one.
 */
package video.tvui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.util.YstLogUtils;
import com.zalritix.video.R;
import com.zalritix.videosdk.YstSdkManager;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstAdOneViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstDefaultViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstFeatureViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstFlowBarViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstRecommendAdViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstScrollTextViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstTopic1RollViewHolder;

import video.tvui.holder.YstTvAdTwoViewHolder;
import video.tvui.holder.YstTvBannerViewHolder;
import video.tvui.holder.YstTvFeature1XNViewHolder;
import video.tvui.holder.YstTvFootViewHolder;
import video.tvui.holder.YstTvGalleryViewHolder;
import video.tvui.holder.YstTvLikeViewHolder;
import video.tvui.holder.YstTvLiveRecommendViewHolder;
import video.tvui.holder.YstTvLiveViewHolder;
import video.tvui.holder.YstTvNew1ADD3XNViewHolder;
import video.tvui.holder.YstTvNew1Add2XNHolder;
import video.tvui.holder.YstTvNew3XNHolder;
import video.tvui.holder.YstTvRankingViewHolder;
import video.tvui.holder.YstTvRecommendViewHolder;
import video.tvui.holder.YstTvShortVideoViewHolder;
import video.tvui.holder.YstTvTopic1ViewHolder;
import video.tvui.holder.YstTvTopic2ViewHolder;

public class YstTvFlowItemFactory {
    /**
     * The play type is checked on every call, so switching it changes only holders created
     * afterwards. The comparison is exact and case-sensitive, and a null play type gives false.
     */
    public static boolean getType(){
        return  "Tv".equals(YstWaterFallClickUtils.getInstance().getPlayType());
    }

    public static RecyclerView.ViewHolder createFootViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The same pattern repeats below: the TV layout when the play type is "Tv", otherwise the
        // standard layout, with the holder class unchanged.
        int resId = getType()?
                R.layout.yst_tv_zt_fragment_foot:
                R.layout.yst_zt_fragment_foot;
        return new YstTvFootViewHolder(inflater.inflate(resId, parent, false));
    }

    public static RecyclerView.ViewHolder createBannerViewHolder(LayoutInflater inflater, ViewGroup parent) {
        int resId = getType()?
                R.layout.yst_zt_tv_fragment_home_banner:
                R.layout.yst_zt_fragment_home_banner;

        return new YstTvBannerViewHolder(inflater.inflate(resId, parent, false));
    }


    public static RecyclerView.ViewHolder createFeatureViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Feature items use one layout in both modes, and the holder comes from the SDK package.
        int resId = R.layout.yst_zt_item_home_feature;

        return new YstFeatureViewHolder(inflater.inflate(resId, parent, false));
    }

        public static RecyclerView.ViewHolder createLikeViewHolder(LayoutInflater inflater, ViewGroup parent) {
        int resId = getType()?
                R.layout.yst_zt_tv_item_home_like:
                R.layout.yst_zt_item_home_like;

        return new YstTvLikeViewHolder(inflater.inflate(resId, parent, false));
    }



    public static RecyclerView.ViewHolder createRecommendViewHolder(LayoutInflater inflater, ViewGroup parent) {
        int resId = getType()?
                R.layout.yst_zt_tv_item_home_recommend:
                R.layout.yst_zt_item_home_recommend;

        return new YstTvRecommendViewHolder(inflater.inflate(resId, parent,false));
    }

    public static RecyclerView.ViewHolder createShortVideoViewHolder(LayoutInflater inflater, ViewGroup parent) {
        int resId = getType()?
                R.layout.yst_zt_tv_item_home_short_video:
                R.layout.yst_zt_item_home_short_video;

        return new YstTvShortVideoViewHolder(inflater.inflate(resId, parent,false));
    }

    public static RecyclerView.ViewHolder createLiveRecommendViewHolder(LayoutInflater inflater, ViewGroup parent) {
        int resId = getType()?
                R.layout.yst_zt_tv_item_home_live_recommend:
                R.layout.yst_zt_item_home_live_recommend;

        return new YstTvLiveRecommendViewHolder(inflater.inflate(resId, parent,false));
    }

    public static RecyclerView.ViewHolder createRankingViewHolder(LayoutInflater inflater, ViewGroup parent) {
        int resId = getType()?
                R.layout.yst_zt_tv_ranking:
                R.layout.yst_zt_ranking;

        // Unlike the other holders, the ranking holder also receives the inflater's context.
        return new YstTvRankingViewHolder(inflater.getContext(),inflater.inflate(resId, parent,false));
    }

    public static RecyclerView.ViewHolder createLiveViewHolder(LayoutInflater inflater, ViewGroup parent) {
        int resId = getType()?
                R.layout.yst_zt_tv_item_home_live:
                R.layout.yst_zt_item_home_live;

        return new YstTvLiveViewHolder(inflater.inflate(resId, parent,false));
    }

    public static RecyclerView.ViewHolder createAdOneViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The single-ad item has one layout for both modes.
        int resId = R.layout.yst_zt_item_home_ad_1;

        return new YstAdOneViewHolder(inflater.inflate(resId, parent,false));
    }

    public static RecyclerView.ViewHolder createAdTwoViewHolder(LayoutInflater inflater, ViewGroup parent) {
        int resId = getType()?
                R.layout.yst_zt_tv_item_home_ad_2:
                R.layout.yst_zt_item_home_ad_2;

        return new YstTvAdTwoViewHolder(inflater.inflate(resId, parent,false));
    }

    public static RecyclerView.ViewHolder createGalleryViewHolder(LayoutInflater inflater, ViewGroup parent) {
        int resId = getType()?
                R.layout.yst_zt_tv_item_home_gallery:
                R.layout.yst_zt_item_home_gallery;

        return new YstTvGalleryViewHolder(inflater.inflate(resId, parent,false));
    }

    public static RecyclerView.ViewHolder createTopic1ViewHolder(LayoutInflater inflater, ViewGroup parent) {
        int resId = getType()?
                R.layout.yst_zt_tv_item_home_topic_1:
                R.layout.yst_zt_item_home_topic_1;

        return new YstTvTopic1ViewHolder(inflater.inflate(resId, parent,false));
    }

    public static RecyclerView.ViewHolder createTopicRollViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The layout comes from the com.zalritix.videosdk resources rather than this module's R, and
        // it is the same in both modes.
        return new YstTopic1RollViewHolder(inflater.inflate(com.zalritix.videosdk.R.layout.yst_zt_item_home_topic_1_roll, parent,false));
    }

    public static RecyclerView.ViewHolder createTopic2ViewHolder(LayoutInflater inflater, ViewGroup parent) {
        int resId = getType()?
                R.layout.yst_zt_tv_item_home_topic_2:
                R.layout.yst_zt_item_home_topic_2;

        return new YstTvTopic2ViewHolder(inflater.inflate(resId, parent,false));
    }

    public static RecyclerView.ViewHolder createRecommendAdViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Uses one layout in both modes, with a holder from the SDK package.
        return new YstRecommendAdViewHolder(inflater.inflate(R.layout.yst_zt_item_home_ad_recommend, parent,false));
    }

    public static RecyclerView.ViewHolder createNew3XNViewHolder(LayoutInflater inflater, ViewGroup parent){
        int resId = getType()?
                R.layout.yst_zt_tv_item_home_3xn:
                R.layout.yst_zt_item_home_3xn;
        return new YstTvNew3XNHolder(inflater.inflate(resId, parent,false));
    }

    public static RecyclerView.ViewHolder create1Add2XNViewHolder(LayoutInflater inflater, ViewGroup parent){
        int resId = getType()?
                R.layout.yst_zt_tv_item_home_1add2xn:
                R.layout.yst_zt_item_home_1add2xn;
        return new YstTvNew1Add2XNHolder(inflater.inflate(resId, parent,false));
    }

    public static RecyclerView.ViewHolder create1ADD3XNViewHolder(LayoutInflater inflater, ViewGroup parent){
        int resId = getType()?
                R.layout.yst_zt_tv_item_home_1add3xn:
                R.layout.yst_zt_item_home_1add3xn;
        return new YstTvNew1ADD3XNViewHolder(inflater.inflate(resId, parent,false));
    }

    public static RecyclerView.ViewHolder createScrollTextViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Scroll-text items use one layout in both modes.
        return new YstScrollTextViewHolder(inflater.inflate(R.layout.yst_zt_item_home_scrroll_text, parent,false));
    }

    public static RecyclerView.ViewHolder createFeature1XNViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Wraps the 1xN layout in the TV-package feature holder, whatever the play type.
        return new YstTvFeature1XNViewHolder(inflater.inflate(R.layout.yst_zt_item_home_new_1xn, parent,false));
    }

    public static RecyclerView.ViewHolder createFlowBarViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Flow-bar items use one layout in both modes, with a holder from the SDK package.
        return new YstFlowBarViewHolder(inflater.inflate(R.layout.yst_zt_item_home_flow_bar, parent,false));
    }


    public static RecyclerView.ViewHolder createDefaultViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // A value of -1 means the SDK manager has no extra layout. Any other value is inflated
        // with the parent's context.
        int addLayout = YstSdkManager.getInstance().getAddLayout();
        if(addLayout!=-1)
        {
            LayoutInflater.from(parent.getContext()).inflate(addLayout, parent, false);
        }
        YstLogUtils.d("YstDefaultViewHolder",""+true);
        YstSdkManager.getInstance().getVideoView(null);
        // Whatever happens above, the returned holder always wraps the default item layout.
        int resId = R.layout.yst_zt_item_home_default;
        View view = inflater.inflate(resId, parent, false);
        return new YstDefaultViewHolder(view);
    }

}

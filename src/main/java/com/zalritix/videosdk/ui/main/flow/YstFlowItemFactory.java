/*
 * Builds the RecyclerView holders for each home-feed module type. Every create method inflates one
 * layout from R.layout against the parent and wraps it in the matching holder class, with no state
 * kept between calls. getType reads the current play type from YstWaterFallClickUtils.
 * createDefaultViewHolder also inflates an optional host-supplied layout obtained from
 * YstSdkManager and passes it back to that manager before building the default holder.
 */
package com.zalritix.videosdk.ui.main.flow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.YstSdkManager;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstAdOneViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstAdTwoViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstBannerViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstDefaultViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstFeature1XNViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstFeatureViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstFlowBarViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstFootViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstGalleryViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstLikeViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstLiveRecommendViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstLiveViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstNew1ADD3XNViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstNew1Add2XNHolder;
import com.zalritix.videosdk.ui.viewhodler.YstNew3XNHolder;
import com.zalritix.videosdk.ui.viewhodler.YstRankingViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstRecommendAdViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstRecommendViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstScrollTextViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstShortVideoViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstTopic1RollViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstTopic1ViewHolder;
import com.zalritix.videosdk.ui.viewhodler.YstTopic2ViewHolder;

/**
 * All members are static and the class has no fields.
 */
public class YstFlowItemFactory {

    /**
     * Returns true only when the play type equals "Tv" exactly, case-sensitive. A null play type
     * gives false because equals is called on the literal.
     */
    public static boolean getType() {
        String type = YstWaterFallClickUtils.getInstance().getPlayType();
        return "Tv".equals(type);
    }

    /**
     * Each layout is inflated with parent so its root layout params resolve against the
     * RecyclerView, and with attachToRoot false because RecyclerView attaches item views itself.
     */
    public static RecyclerView.ViewHolder createFootViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstFootViewHolder(inflater.inflate(R.layout.yst_zt_fragment_foot, parent, false));
    }

    public static RecyclerView.ViewHolder createBannerViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstBannerViewHolder(inflater.inflate(R.layout.yst_zt_fragment_home_banner, parent, false));
    }

    //点播大卡
    public static RecyclerView.ViewHolder createFeatureViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstFeatureViewHolder(inflater.inflate(R.layout.yst_zt_item_home_feature, parent, false));
    }

    //点播2点播
    public static RecyclerView.ViewHolder createLikeViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstLikeViewHolder(inflater.inflate(R.layout.yst_zt_item_home_like, parent, false));
    }

    //点播3点播
    public static RecyclerView.ViewHolder createRecommendViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstRecommendViewHolder(inflater.inflate(R.layout.yst_zt_item_home_recommend, parent, false));
    }

    //点播短视频
    public static RecyclerView.ViewHolder createShortVideoViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstShortVideoViewHolder(inflater.inflate(R.layout.yst_zt_item_home_short_video, parent, false));
    }

    public static RecyclerView.ViewHolder createLiveRecommendViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstLiveRecommendViewHolder(inflater.inflate(R.layout.yst_zt_item_home_live_recommend, parent, false));
    }

    public static RecyclerView.ViewHolder createRankingViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // This is the only holder here that also receives a Context, taken from the inflater.
        return new YstRankingViewHolder(inflater.getContext(), inflater.inflate(R.layout.yst_zt_ranking, parent, false));
    }

    public static RecyclerView.ViewHolder createLiveViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstLiveViewHolder(inflater.inflate(R.layout.yst_zt_item_home_live, parent, false));
    }

    public static RecyclerView.ViewHolder createAdOneViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstAdOneViewHolder(inflater.inflate(R.layout.yst_zt_item_home_ad_1, parent, false));
    }

    public static RecyclerView.ViewHolder createAdTwoViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstAdTwoViewHolder(inflater.inflate(R.layout.yst_zt_item_home_ad_2, parent, false));
    }

    public static RecyclerView.ViewHolder createGalleryViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstGalleryViewHolder(inflater.inflate(R.layout.yst_zt_item_home_gallery, parent, false));
    }

    public static RecyclerView.ViewHolder createTopic1ViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstTopic1ViewHolder(inflater.inflate(R.layout.yst_zt_item_home_topic_1, parent, false));
    }

    public static RecyclerView.ViewHolder createTopicRollViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstTopic1RollViewHolder(inflater.inflate(R.layout.yst_zt_item_home_topic_1_roll, parent, false));
    }

    public static RecyclerView.ViewHolder createTopic2ViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstTopic2ViewHolder(inflater.inflate(R.layout.yst_zt_item_home_topic_2, parent, false));
    }

    public static RecyclerView.ViewHolder createRecommendAdViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstRecommendAdViewHolder(inflater.inflate(R.layout.yst_zt_item_home_ad_recommend, parent, false));
    }

    public static RecyclerView.ViewHolder createNew3XNViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstNew3XNHolder(inflater.inflate(R.layout.yst_zt_item_home_3xn, parent, false));
    }

    public static RecyclerView.ViewHolder create1Add2XNViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstNew1Add2XNHolder(inflater.inflate(R.layout.yst_zt_item_home_1add2xn, parent, false));
    }

    public static RecyclerView.ViewHolder create1ADD3XNViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstNew1ADD3XNViewHolder(inflater.inflate(R.layout.yst_zt_item_home_1add3xn, parent, false));
    }

    public static RecyclerView.ViewHolder createScrollTextViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstScrollTextViewHolder(inflater.inflate(R.layout.yst_zt_item_home_scrroll_text, parent, false));
    }

    public static RecyclerView.ViewHolder createFeature1XNViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstFeature1XNViewHolder(inflater.inflate(R.layout.yst_zt_item_home_new_1xn, parent, false));
    }

    //流瀑布
    public static RecyclerView.ViewHolder createFlowBarViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new YstFlowBarViewHolder(inflater.inflate(R.layout.yst_zt_item_home_flow_bar, parent, false));
    }


    public static RecyclerView.ViewHolder createDefaultViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // A layout resource id from the SDK manager, where -1 means the host supplied none.
        int addLayout = YstSdkManager.getInstance().getAddLayout();
        View addView = null;
        // When addLayout is -1, addView stays null and getVideoView below is still called with
        // null.
        if (addLayout != -1) {
            // Uses a LayoutInflater from the parent's context rather than the passed inflater, and
            // does not attach the result to parent.
            addView = LayoutInflater.from(parent.getContext()).inflate(addLayout, parent, false);
        }
        // Logs a fixed "true" on every default holder creation.
        YstLogUtils.d("YstDefaultViewHolder", "" + true);
        // The host's listener receives the inflated view and decides where it goes.
        YstSdkManager.getInstance().getVideoView(addView);
        // Only this SDK layout becomes the holder's item view; addView is not passed to the
        // holder.
        View inflate = inflater.inflate(R.layout.yst_zt_item_home_default, parent, false);
        return new YstDefaultViewHolder(inflate);
    }


}

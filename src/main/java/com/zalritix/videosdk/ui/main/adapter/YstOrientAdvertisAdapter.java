/*
 * Shows each item's first content as a poster. A tap opens that content's action and sends a click
 * event whose widget id comes from the cell position. setData has to run before any cells appear.
 */
package com.zalritix.videosdk.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.YstBaseRecyclerViewHolder;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.statistcs.YstClickPropsBean;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for orient ad posters. A click opens the first content's target and sends a click event
 * to ZalritixClickAgent.
 */
public class YstOrientAdvertisAdapter extends RecyclerView.Adapter<YstOrientAdvertisAdapter.YstAdViewholder> {

    /**
     * Starts empty, so getItemCount is 0 until setData gets a list.
     */
    private List<YstTopicBean.YstDataBean.YstItemBean> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public YstOrientAdvertisAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }


    /**
     * A null list is ignored and the old list stays. An empty list replaces the old one, but no
     * refresh is requested for it.
     */
    public void setData(List<YstTopicBean.YstDataBean.YstItemBean> listItem) {
        if (listItem == null) {
            return;
        }
        list = listItem;
        if (YstCollectionUtils.isNotEmpty(list)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public YstAdViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the constructor's context inflater for every poster cell.
        return new YstAdViewholder(mLayoutInflater.inflate(R.layout.yst_zt_item_orient_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(YstAdViewholder viewholder, int position) {
        YstTopicBean.YstDataBean.YstItemBean beanItem = list.get(position);
        // Items that are null or have no contents are left unbound.
        if (beanItem == null || beanItem.getContents() == null || beanItem.getContents().size() <= 0) {
            return;
        }
        YstTopicBean.YstDataBean.YstItemBean.YstContentBean contentBean = beanItem.getContents().get(0);
        YstGlideUtils.load(mContext, contentBean.getContentImage(), viewholder.ivPoster);
        // A missing app data gives an empty apkUrl string, which is passed on to the page opener.
        String finalApkUrl = contentBean.getAppData() != null ? contentBean.getAppData().getApkUrl() : "";
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This call takes the action fields and apkUrl one by one instead of a
                // YstClickData, together with the zero-based position.
                YstWaterFallClickUtils.getInstance().startNewPager(mContext, contentBean.getActionType(), contentBean.getActionUrl(), finalApkUrl, "", "", "", position);
                // The widget id ends with the one-based position, so the first cell gives "5.18.1"
                // and the third gives "5.18.3".
                String widgetId = "5.18." + (position + 1);

                YstClickPropsBean propsBean = new YstClickPropsBean();
                propsBean.setWidgetId(widgetId);
                // The event is tracked after the page call and uses the map built by
                // buildOrientAdMap from the widget id.
                ZalritixClickAgent.eventTrack("click", propsBean.buildOrientAdMap());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list from the last setData that was given a non-null list.
        return list.size();
    }

    class YstAdViewholder extends YstBaseRecyclerViewHolder {
        public ImageView ivPoster;

        public YstAdViewholder(View itemView) {
            super(itemView);
            ivPoster = itemView.findViewById(R.id.iv_poster);
        }
    }

}

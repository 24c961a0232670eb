/*
 * Supplies one ViewPager page per channel in channelDatas, with page titles taken from the channel
 * names. Each page is a new ChannelView set up with the channel's VomsID and the stored pId. Item
 * clicks inside a page go to the callback set through setChannelDataCallBackInterface. setData
 * replaces the channel list, the content list and pId together, then calls notifyDataSetChanged.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.station.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.channel.ChannelView;

import java.util.List;

/**
 * Description ：频道列表
 */
public class XTabChannelAdapter extends PagerAdapter {
    private Context context;
    private List<MGSVTVDataBean.LiveListItem> channelDatas;
    private List<MGSVTVDataBean.DataListItem> channelContentDatas;
    private IMGSVViewClickCallbackInterface mChannelPopViewInterface;
    private String pId;

    public XTabChannelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty channel list gives zero pages.
        if (channelDatas != null && channelDatas.size() > 0) {
            return channelDatas.size();
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (channelDatas != null && channelDatas.size() > 0) {
            return channelDatas.get(position).getName();
        }
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page is built only when the content list is non-empty; otherwise nothing is added to
        // the container and null is returned.
        if (channelContentDatas != null && channelContentDatas.size() > 0) {
            ChannelView view = new ChannelView(context);
            view.initChannelListView(context, channelDatas.get(position).getVomsID(), pId);
            // The callback reads mChannelPopViewInterface at click time, so a later
            // setChannelDataCallBackInterface call also reaches pages that already exist.
            view.setChannelDataCallBackInterface(new IMGSVViewClickCallbackInterface() {
                @Override
                public void onItemClick(Object obj, Object extra) {
                    if (mChannelPopViewInterface != null) {
                        mChannelPopViewInterface.onItemClick(obj, extra);
                    }
                }
            });
            container.addView(view);
            return view;
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ChannelView that instantiateItem added and returned for this position.
        container.removeView((View) object);
    }

    public void setData(List<MGSVTVDataBean.LiveListItem> channelDatas, List<MGSVTVDataBean.DataListItem> data, String pId) {
        this.channelContentDatas = data;
        this.channelDatas = channelDatas;
        this.pId = pId;
        notifyDataSetChanged();
    }

    public void setChannelDataCallBackInterface(IMGSVViewClickCallbackInterface mChannelPopViewInterface) {
        this.mChannelPopViewInterface = mChannelPopViewInterface;
    }

}

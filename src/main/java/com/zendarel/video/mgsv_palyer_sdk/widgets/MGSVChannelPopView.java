/*
 * Shows a pop-up channel list. On construction it builds 50 channel beans, inflates the layout
 * from getResLayoutId into itself and binds a ListView to an adapter over those beans. A tap on a
 * row is passed, with the tapped bean and the row view, to a callback set through
 * setChannelDataCallBackInterface. Until a callback is set, taps do nothing. All three
 * constructors run initPopView, so the view gets the same list and layout whether it is created in
 * code or from XML.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.widgets.adpater.MGSVChannelListAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoChannelBean;

import java.util.ArrayList;
import java.util.List;

public class MGSVChannelPopView extends MGSVBaseLinearLayout {

    private Context mContext;
    /**
     * inflate with this view as root and attachToRoot true returns the root, so this field refers
     * to this view itself rather than to the inflated child.
     */
    private LinearLayout mChannelPopViewLayout;
    /**
     * Starts as null; the item click handler checks it, so no tap is forwarded before a caller
     * sets it.
     */
    private IMGSVViewClickCallbackInterface mChannelPopViewInterface;
    /**
     * Row positions in the ListView index straight into this list, which is the one handed to the
     * adapter.
     */
    private List<MGSVVideoChannelBean> mChannelList;
    private List<String> ulrList = new ArrayList<>();

    public MGSVChannelPopView(Context context) {
        super(context);
        initPopView( context );
    }

    public MGSVChannelPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPopView( context );
    }

    public MGSVChannelPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        // attrs and defStyleAttr go only to the base constructor; initPopView reads neither, so
        // XML attributes don't change the list contents.
        super(context, attrs, defStyleAttr);
        initPopView( context );
    }

    /**
     * Supplies the layout that initPopView inflates into this view; that layout must contain
     * lv_channel_list.
     */
    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_video_channel_popup;
    }

    /**
     * Public and can run again. A second call replaces mChannelList but appends another 50 entries
     * to ulrList and inflates the layout a second time into this view. The list is built before
     * the adapter is created, so the first display already holds all 50 rows.
     */
    public void initPopView(Context context) {
        // A fresh list on every call, so beans from an earlier call are not carried over.
        mChannelList =  new ArrayList<MGSVVideoChannelBean>();

        // ulrList gets ten repeats of the same five entries, 50 in all, the same count as the
        // beans built below.
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");

        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");

        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");

        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");

        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");

        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");

        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");

        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");

        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");

        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");

        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=cctv5hd");
        ulrList.add("http://203.0.113.24:8088/wd_r4/dfl/dongfangwshd/350/index.m3u8?jid=东方卫视普清_LIVE_M3U8_54");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=live&jid=liveseek_84");
        ulrList.add("http://203.0.113.10:8080/gslbadapter/forwardServlet?type=vod_56");
        ulrList.add("http://203.0.113.24:8088/800033/20160115/16/3011040848/3011043162/3011040857_63.mp4.m3u8?is_ec=1");


        // Each of the 50 beans appends its index i by string concatenation, not arithmetic. For i
        // = 3 the pID is "6302887603" and for i = 12 it is "63028876012", so pIDs grow one
        // character longer from i = 10.
        for (int i = 0 ; i < 50 ; i++){
            MGSVVideoChannelBean videoChannel = new MGSVVideoChannelBean();
            videoChannel.setName("湖北卫视" + i);
            videoChannel.setpID("630288760" + i);
            // Every bean built here is typed "LIVE".
            videoChannel.setVideoType("LIVE");
            videoChannel.setNowPlaying("好久不见" + i);
            mChannelList.add(videoChannel);
        }

        mContext = context;
        // The layout is inflated only after the data exists, and before the list view is looked
        // up, since bindView below needs the inflated children.
        mChannelPopViewLayout = (LinearLayout) LayoutInflater.from(context).inflate(getResLayoutId(), this);

        // The layout must hold lv_channel_list as a ListView, or this cast fails at runtime.
        ListView listView = (ListView) bindView(R.id.lv_channel_list);
        // The adapter is built over mChannelList, the same list the click handler reads positions
        // from, so rows and beans stay aligned.
        MGSVChannelListAdapter adapter = new MGSVChannelListAdapter(context , mChannelList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // No header rows are added to this ListView here, so position i is used directly
                // as an index into mChannelList. The size check means an empty list forwards
                // nothing.
                if (mChannelPopViewInterface != null && mChannelList != null && mChannelList.size() > 0) {
                    // Both the tapped bean and the row view are passed on, so the callback can
                    // react to the row's own on-screen state.
                    mChannelPopViewInterface.onItemClick(mChannelList.get(i) , view);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Each call replaces any earlier callback, and passing null stops taps from being forwarded.
     */
    public void setChannelDataCallBackInterface(IMGSVViewClickCallbackInterface callBackInterface){
        mChannelPopViewInterface = callBackInterface;
    }
}

/*
 * Shows a tabbed, paged channel list inside a popup and loads its data from the network.
 * initPopView must be called first: it stores the starting page and ids, connects the tab strip,
 * pager and adapter, hooks up the retry button, and then starts the request. The network callbacks
 * only post a success or failure message to MyHandler. handleMessage then shows the data or the
 * retry panel on the handler's thread. A tap on a channel item reaches the registered listener
 * together with the index of the selected tab.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.parse.MGSVParseTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.adapters.XTabChannelAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;

import java.lang.ref.WeakReference;

public class MGSVChannelsPopView extends MGSVBaseLinearLayout {

    /**
     * Message codes read by MyHandler: SUCCESS carries the parsed bean in obj, and FAIL carries
     * nothing.
     */
    private static final int HANDLER_GET_STATION_SUCCESS = 0x3;
    private static final int HANDLER_GET_STATION_FAIL = 0x4;

    private XTabChannelAdapter mChannelAdapter;//frag适配器
    private XTabLayout xTabLayout;
    private ViewPager vpChannelContent;
    private ProgressBar loadingView;
    /**
     * Page selected after data arrives; -1 opens page index 1 instead.
     */
    private int stationPosition;
    private Context mContext;
    private MyHandler handler;
    private View errViewRetry;
    /**
     * Id sent to getTVData; a retry only sends a new request when this is non-empty.
     */
    private String vomsID;
    /**
     * Handed to the adapter's setData together with the two lists.
     */
    private String pId;

    private IMGSVViewClickCallbackInterface mChannelPopViewInterface;
    private MGSVTVDataBean mMGSVTVDataBean;

    public MGSVChannelsPopView(Context context) {
        super(context);
    }

    public MGSVChannelsPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGSVChannelsPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_video_channels_popup;
    }

    /**
     * All views, the adapter and the handler are set up before setTVData runs, so a response that
     * comes back quickly still finds everything it needs.
     */
    public void initPopView(Context context, int position, String vomsID, String pID) {
        this.mContext = context;
        this.stationPosition = position;
        this.vomsID = vomsID;
        this.pId = pID;
        // Created before the request starts because both network callbacks take their Message from
        // it.
        handler = new MyHandler(this);
        xTabLayout = findViewById(R.id.xTablayout_item);
        vpChannelContent = findViewById(R.id.vp_channel_content);
        mChannelAdapter = new XTabChannelAdapter(getContext());
        mChannelAdapter.setChannelDataCallBackInterface(new IMGSVViewClickCallbackInterface() {
            @Override
            public void onItemClick(Object obj, Object viewObj) {
                if (mChannelPopViewInterface != null) {
                    // The selected tab index goes out as the second argument in place of the item
                    // view.
                    Integer postion = xTabLayout.getSelectedTabPosition();
                    mChannelPopViewInterface.onItemClick(obj, postion);
                }
            }
        });
        xTabLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        vpChannelContent.setAdapter(mChannelAdapter);
        // Runs after setAdapter so the tabs are built from the adapter's pages.
        xTabLayout.setupWithViewPager(vpChannelContent);
        vpChannelContent.setOverScrollMode(View.OVER_SCROLL_NEVER);
        loadingView = (ProgressBar) bindView(R.id.pb_loading_channel);
        errViewRetry = bindView(R.id.err_view_retry);
        errViewRetry.findViewById(R.id.retry_button).setOnClickListener(this);
        setTVData(vomsID);
    }

    /**
     * Progress bar and retry panel are switched separately: (true, false) means loading, (false,
     * true) means error, and (false, false) shows the content.
     */
    private void setLoading(boolean show, boolean err) {
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
        errViewRetry.setVisibility(err ? View.VISIBLE : View.GONE);
    }

    /**
     * The callbacks do no view work themselves; they hand the result to the handler, so every view
     * change happens in handleMessage.
     */
    private void setTVData(String vcpid) {
        setLoading(true, false);
        final MGSVServer instance = MGSVServer.getMGSVServer(mContext);
        instance.getTVData(vcpid, new MGSVNetHandler() {
            @Override
            public void onSuccess(String msg) {
                mMGSVTVDataBean = MGSVParseTools.parseMGSVTVDataBean(msg);
                //通知处理线程
                Message message = handler.obtainMessage();
                // A response that parses to null is treated the same as a network failure.
                if (mMGSVTVDataBean != null) {
                    message.obj = mMGSVTVDataBean;
                    message.what = HANDLER_GET_STATION_SUCCESS;
                } else {
                    message.what = HANDLER_GET_STATION_FAIL;
                }
                message.sendToTarget();
            }

            @Override
            public void onFail(String error) {
                //通知处理线程
                Message message = handler.obtainMessage();
                message.what = HANDLER_GET_STATION_FAIL;
                message.sendToTarget();
            }
        });
    }

    public void setChannelDataCallBackInterface(IMGSVViewClickCallbackInterface channelDataCallBackInterface) {
        mChannelPopViewInterface = channelDataCallBackInterface;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry_button) {
            // With no id there is nothing to request, so the error panel stays visible.
            if (!TextUtils.isEmpty(vomsID)) {
                setTVData(vomsID);
            } else {
                setLoading(false, true);
            }


        }
    }

    private void setStationDataFail() {
        setLoading(false, true);
    }

    private void setStationDataSuccess(Object obj) {
        setLoading(false, false);
        if (obj == null) {
            return;
        }

        // Reads the bean stored by onSuccess; obj is only checked for null.
        mChannelAdapter.setData(mMGSVTVDataBean.getLiveList(), mMGSVTVDataBean.getDataList(), pId);

        // Posting waits until the pager has taken in the new adapter data before setting the
        // current page.
        vpChannelContent.post(new Runnable() {
            @Override
            public void run() {
                if (stationPosition == -1) {
                    vpChannelContent.setCurrentItem(1);
                } else {
                    vpChannelContent.setCurrentItem(stationPosition);
                }
            }
        });
    }

    /**
     * Holds the view weakly so a message still in the queue does not keep a discarded popup alive;
     * if the view is gone, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MGSVChannelsPopView> mMGSVChannels;


        private MyHandler(MGSVChannelsPopView view) {
            mMGSVChannels = new WeakReference<MGSVChannelsPopView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            MGSVChannelsPopView view = mMGSVChannels.get();
            if (view == null) {
                return;
            }

            switch (msg.what) {
                case HANDLER_GET_STATION_SUCCESS:
                    view.setStationDataSuccess(msg.obj);
                    break;
                case HANDLER_GET_STATION_FAIL:
                    view.setStationDataFail();
                    break;
                default:
                    break;

            }
        }

    }

}

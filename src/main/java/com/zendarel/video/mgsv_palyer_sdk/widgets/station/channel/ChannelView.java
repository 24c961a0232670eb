/*
 * Shows a station's channel list in a RecyclerView with a loading spinner and a retry view, and
 * reports item clicks to an optional callback. initChannelListView must run first, because it
 * stores the ids, binds the views, builds the adapter and starts the request through MGSVServer.
 * The response is parsed on the callback's thread. The adapter update, the selection by pId, the
 * scroll and the hiding of the spinner then run on the main looper. A failure shows the retry
 * view, whose button repeats the request.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.station.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.parse.MGSVParseTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.adapters.MGSVStationContentRecyclerAdapter;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces.OnItemClickListener;

public class ChannelView extends MGSVBaseLinearLayout {
    private MGSVStationContentRecyclerAdapter mMGSVStationContentRecyclerAdapter;
    private MGSVTVDataBean mMGSVTVDataBean;
    private RecyclerView channelContent;
    private ProgressBar loadingView;
    private View errViewRetry;
    /**
     * Set in initChannelListView, not by the constructors, and setTVData uses it to get the
     * server, so it stays null until init runs.
     */
    private Context context;
    private IMGSVViewClickCallbackInterface mChannelPopViewInterface;
    /**
     * vomsID selects what the server returns and is reused by retry, while pId marks the selected
     * channel after each load.
     */
    private String vomsID;
    private String pId;

    public ChannelView(Context context) {
        super(context);
    }

    public ChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout is expected to contain the list, progress bar and retry views looked up in
     * initChannelListView.
     */
    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_station_content;
    }

    public void initChannelListView(Context context, String vomsID, String pId) {
        this.context = context;
        this.vomsID = vomsID;
        this.pId = pId;
        channelContent = (RecyclerView) findViewById(R.id.rv_channel_content);
        loadingView = (ProgressBar) bindView(R.id.pb_loading_channels);
        errViewRetry = bindView(R.id.err_view_retry_channels);
        View retryBtn = errViewRetry.findViewById(R.id.retry_button);
        retryBtn.setOnClickListener(this);

        mMGSVStationContentRecyclerAdapter = new MGSVStationContentRecyclerAdapter(context);
        mMGSVStationContentRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The clicked item comes from the adapter, but the content id comes from
                // mMGSVTVDataBean at the same position, so the adapter's data must match that
                // list. Without a callback, a click only updates the selection.
                MGSVTVDataBean.DataListItem mDataListItem = mMGSVStationContentRecyclerAdapter.getData(position);
                mMGSVStationContentRecyclerAdapter.setContentId(mMGSVTVDataBean.getDataList().get(position).getpID());
                if (mChannelPopViewInterface != null) {
                    mChannelPopViewInterface.onItemClick(mDataListItem, view);
                }

            }
        });

        // The request starts before this page is attached. Its results go to the main Looper, not
        // to View.post, whose queue for an unattached view can lose a pool thread's post.
        setTVData(vomsID);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        channelContent.setAdapter(mMGSVStationContentRecyclerAdapter);
        channelContent.setHasFixedSize(true);
        channelContent.setLayoutManager(linearLayoutManager);
    }

    /**
     * The spinner and the retry view are toggled independently, and (false, false) leaves only the
     * list visible.
     */
    private void setLoading(boolean isLoading, boolean isError) {
        loadingView.setVisibility(isLoading ? VISIBLE : GONE);
        errViewRetry.setVisibility(isError ? VISIBLE : GONE);
    }

    private void setTVData(final String vomsID) {
        setLoading(true, false);
        MGSVServer.getMGSVServer(context).getTVData(vomsID, new MGSVNetHandler() {
            @Override
            public void onSuccess(String data) {
                // Parsing happens on the thread that delivers onSuccess, before the post to the
                // main thread.
                mMGSVTVDataBean = MGSVParseTools.parseMGSVTVDataBean(data);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mMGSVStationContentRecyclerAdapter.setData(mMGSVTVDataBean.getDataList(), mMGSVStationContentRecyclerAdapter.getSelectStationPosition());
                        // Every successful load reselects pId, so a retry goes back to the channel
                        // given at init rather than one clicked since.
                        mMGSVStationContentRecyclerAdapter.setContentId(pId);
                        int selectPosition = mMGSVStationContentRecyclerAdapter.getSelectedStationPosition(pId);
                        channelContent.smoothScrollToPosition(selectPosition);

                        setLoading(false, false);
                    }
                });
            }

            @Override
            public void onFail(String data) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false, true);
                    }
                });
            }
        });
    }

    public void setChannelDataCallBackInterface(IMGSVViewClickCallbackInterface callBackInterface) {
        this.mChannelPopViewInterface = callBackInterface;
    }

    @Override
    public void onClick(View v) {
        // With no vomsID the request isn't retried and the retry view stays visible.
        if (v.getId() == R.id.retry_button) {
            if (!TextUtils.isEmpty(vomsID)) {
                setTVData(vomsID);
            } else {
                setLoading(false, true);
            }

        }
    }
}

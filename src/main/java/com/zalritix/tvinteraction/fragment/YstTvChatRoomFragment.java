/*
 * Runs a live chat room. initData fills program fields from a saved-state JSON and asks the
 * presenter for a topic, which onSuccess subscribes to through YstScreenManager. Incoming messages
 * reach onMsgCallBack and are handed to MyHandle, which queues them and adds them to the list one
 * at a time, scrolling only when the list is at its bottom. Text from YstInputTextMsgDialog goes
 * out through sendMsg with program, user and topic fields, and onDestroy unsubscribes and clears
 * pending handler messages.
 */
package com.zalritix.tvinteraction.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.tvinteraction.util.YstTvToastUtil;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.adapter.YstTvChatRoomAdapter;
import com.zalritix.tvinteraction.bean.YstChatRoomBean;
import com.zalritix.tvinteraction.bean.YstTvLiveTopicBean;
import com.zalritix.tvinteraction.contract.YstTvChatRoomContract;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.dialog.YstInputTextMsgDialog;
import com.zalritix.tvinteraction.presenter.YstChatRoomPresenter;
import com.zalritix.tvinteraction.util.YstTvParseUtil;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstQueueData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天室
 */
public class YstTvChatRoomFragment extends BaseYstMvpFragment<YstTvChatRoomContract.YstPresenter> implements YstTvChatRoomContract.YstView {

    /**
     * Holds the instance most recently built by getInstance; each call replaces it.
     */
    private static YstTvChatRoomFragment fragment;
    private RecyclerView recyclerChatRoom;
    private YstTvChatRoomAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView sendDanmu;
    private YstInputTextMsgDialog inputTextMsgDialog;
    private ArrayList<String> strings;
    private LinearSmoothScroller smoothScroller;
    /**
     * Handler message kinds: ADD_DATA queues an incoming bean and SAND_CHAT shows the next queued
     * one; MyHandle does not handle INTERVAL_DATA.
     */
    public static final int ADD_DATA = 2;
    public static final int SAND_CHAT = 3;
    public static final int INTERVAL_DATA = 4;
    private String topic = "";
    private String playbillStartTime;
    private String playbillEndTime;
    /**
     * cacheData holds the draft the input dialog last reported, and it is handed back each time
     * the dialog opens.
     */
    private String playbillName, cacheData = "";
    private String mPlayType;
    private String mProgramId;
    private String mProgramSetId;
    private String mPlayUrl;
    private int mDatePoint;
    private String channelUuid;

    @Override
    public YstTvChatRoomContract.YstPresenter initPresenter() {
        return new YstChatRoomPresenter(this);
    }

    public static YstTvChatRoomFragment getInstance(Bundle bundle) {
        fragment = new YstTvChatRoomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yst_tv_chat_room;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.ll_danmu).setVisibility(View.GONE);
        sendDanmu = view.findViewById(R.id.tv_send_danmu);
        recyclerChatRoom = view.findViewById(R.id.recycler_chat_room);
        // Any IndexOutOfBoundsException thrown while laying out children is swallowed, so that
        // layout pass is skipped instead of crashing.
        layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                }
            }
        };
        // Items fill from the bottom, so a short chat sits against the bottom edge.
        layoutManager.setStackFromEnd(true);
        recyclerChatRoom.setLayoutManager(layoutManager);
        recyclerChatRoom.setHasFixedSize(true);
        ((SimpleItemAnimator) recyclerChatRoom.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new YstTvChatRoomAdapter(getActivity());
        recyclerChatRoom.setAdapter(adapter);
        recyclerChatRoom.setItemAnimator(new DefaultItemAnimator());
        smoothScroller = new LinearSmoothScroller(getContext()) {
            // Speed is 40 ms per inch divided by screen density: at 320 dpi that is 0.125 ms per
            // pixel, so an 800-pixel scroll takes about 100 ms.
            private static final float MILLISECONDS_PER_INCH = 40f;

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                // The target item is aligned with the top of the list.
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        parseArgument(savedInstanceState);
        HashMap<String, String> map = new HashMap<>();
        map.put("channelUuid", channelUuid);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        mPresenter.getTopic(map);
    }

    private void parseArgument(Bundle savedInstanceState) {
        // Program fields come only from the "content" JSON in the saved-state bundle; with no
        // bundle or an empty string they stay null, and channelUuid is sent to the topic request
        // as null.
        if (savedInstanceState != null) {
            String dataStr = savedInstanceState.getString("content");
            if (!TextUtils.isEmpty(dataStr)) {
                YstApiUtils.MContent data = new Gson().fromJson(dataStr, YstApiUtils.MContent.class);
                if (data != null) {
                    mPlayType = data.playType;
                    mProgramId = data.programId;
                    mProgramSetId = data.programSetId;
                    playbillName = data.programName;
                    mPlayUrl = data.playUrl;
                    mDatePoint = data.time;
                    channelUuid = data.channelUuid;
                    playbillStartTime = data.beginTime;
                    playbillEndTime = data.endTime;
                }
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The listener reads inputTextMsgDialog only when clicked, by which time the code below
        // has created it.
        sendDanmu.setOnClickListener(view -> {
            inputTextMsgDialog.setCacheData(cacheData);
            inputTextMsgDialog.show();
        });
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new YstInputTextMsgDialog(getActivity(), R.style.inputDialog);
            inputTextMsgDialog.setmOnTextSendListener(new YstInputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    sendMsg(msg);
                }

                @Override
                public void dismiss() {

                }

                @Override
                public void cacheData(String s) {
                    cacheData = s;
                }
            });
        }
        // Registers onMsgCallBack as the receiver of live chat-room messages from
        // YstScreenManager.
        YstScreenManager.getInstance(getContext()).setOnLiveChatRoomMsgCallBack(this::onMsgCallBack);
    }

    public void onMsgCallBack(String result) {
        YstLogUtils.d("onMsgCallBack:" + result);
        YstChatRoomBean bean = YstGsonUtils.fromJson(result, YstChatRoomBean.class);
        // Parsing runs on the caller's thread. The bean then reaches myHandle after 50 ms, and its
        // no-argument Handler is bound to the looper of the thread that built this fragment, where
        // the adapter is updated.
        Message msg = Message.obtain();
        msg.what = ADD_DATA;
        msg.obj = bean;
        myHandle.sendMessageDelayed(msg, 50);
    }

    public void sendMsg(String msg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("channelUuid", channelUuid);
        // Start and end times are parsed and multiplied by 1000 before being sent as text, so a
        // parsed 120 becomes "120000".
        params.put("playbillStartTime", (YstTvParseUtil.parseLong(playbillStartTime) * 1000) + "");
        params.put("playbillEndTime", (YstTvParseUtil.parseLong(playbillEndTime) * 1000) + "");
        params.put("playbillName", playbillName);
        params.put("msg", msg);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("username", YstUserService.getInstance().getUser().getNickName());
        params.put("uid", YstUserService.getInstance().getUser().getUid() + "");
        params.put("userIcon", YstUserService.getInstance().getUser().getUserPortrait());
        params.put("topic", topic);
        params.put("playType", transitionType(mPlayType));
        mPresenter.sendMsg(params);
    }

    /**
     * Maps watchTV to live and liveReplay to replay; any other value, null included, becomes an
     * empty string.
     */
    public String transitionType(String type) {
        if (TextUtils.equals(type, "watchTV")) {
            return "live";
        } else if (TextUtils.equals(type, "liveReplay")) {
            return "replay";
        } else {
            return "";
        }
    }

    public void moveToPosition(RecyclerView mRecyclerView, int n) {
        if (mRecyclerView == null) {
            return;
        }
        // canScrollVertically(1) is false only at the bottom, so a reader who has scrolled up to
        // older messages is not pulled down when new ones arrive.
        if (!mRecyclerView.canScrollVertically(1)) {
            RecyclerView.LayoutManager Manager = mRecyclerView.getLayoutManager();
            smoothScroller.setTargetPosition(n);
            Manager.startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Holds the fragment weakly so delayed messages do not keep a destroyed fragment reachable;
     * queueData buffers beans waiting to be shown.
     */
    static class MyHandle extends Handler {
        public WeakReference<YstTvChatRoomFragment> weakReference;
        public YstQueueData<YstChatRoomBean> queueData;

        public MyHandle(YstTvChatRoomFragment fragment) {
            weakReference = new WeakReference<>(fragment);
            queueData = new YstQueueData<>();
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            YstTvChatRoomFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // Shows the item from get, scrolls toward the last row, removes the first entry,
                // and schedules the next step 200 ms later while items remain.
                case SAND_CHAT:
                    YstChatRoomBean data = queueData.get();
                    fragment.adapter.addData(data);
                    fragment.moveToPosition(fragment.recyclerChatRoom, fragment.adapter.getItemCount() - 1);
                    queueData.removeFirst();
                    if (!queueData.isEmpty()) {
                        fragment.myHandle.sendEmptyMessageDelayed(SAND_CHAT, 200);
                    }
                    break;
                case ADD_DATA:
                    // A drain chain is pending exactly while the queue is non-empty, because only
                    // an add that finds it empty schedules SAND_CHAT. Three messages arriving
                    // together appear about 150, 350 and 550 ms after their callbacks.
                    if (queueData.isEmpty()) {
                        queueData.put((YstChatRoomBean) msg.obj);
                        fragment.myHandle.sendEmptyMessageDelayed(SAND_CHAT, 100);
                    } else {
                        queueData.put((YstChatRoomBean) msg.obj);
                    }
                    break;
            }
        }
    }

    /**
     * Created at construction, so it exists before any callback can post to it.
     */
    private MyHandle myHandle = new MyHandle(this);

    @Override
    public void onSuccess(int type, String json) {
        if (type == YstChatRoomPresenter.CODE_GET_TOPIC) {
            YstTvLiveTopicBean bean = YstGsonUtils.fromJson(json, YstTvLiveTopicBean.class);
            // Only code 200 stores the topic and subscribes; any other code leaves topic empty, so
            // onDestroy skips unsubscribing.
            if (bean.getCode() == 200) {
                topic = bean.getData();
                YstScreenManager.getInstance(getContext()).subscribeTopicByLiveChatRoom(topic);
            }
        }
    }

    @Override
    public void onError(int type, String msg) {
        // Only a failed topic request is shown to the user; other request types fail silently
        // here.
        if (type == YstChatRoomPresenter.CODE_GET_TOPIC) {
            YstTvToastUtil.showLongToast(getContext(), "加入聊天室失败，请稍后再试！");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(topic)) {
            YstScreenManager.getInstance(getContext()).unSubscribeTopicByLiveChatRoom(topic);
        }
        if (myHandle != null) {
            // Drops queued ADD_DATA and SAND_CHAT messages so none run after the fragment is
            // destroyed.
            myHandle.removeCallbacksAndMessages(null);
        }
    }

}

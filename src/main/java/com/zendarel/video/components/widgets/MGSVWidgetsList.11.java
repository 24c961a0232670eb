package com.zendarel.video.components.widgets;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.OrientationEventListener;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.widgets.adpaters.MGSVWidgetAdapter;
import com.zendarel.video.components.widgets.bean.MGSVShortVideoDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVWidgetItemDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.lang.ref.WeakReference;
import java.util.List;

public class MGSVWidgetsList extends MGSVBaseLinearLayout {

    private String mProgramListID;

    private LRecyclerView mRecyclerViewContainer;

    private boolean mIsFresh = false;

    private MyHandler handler;

    private OrientationEventListener mOrientationListener;

    private MGSVWidgetAdapter.FeedItemInterface feedItemInterface;

    private List<MGSVWidgetItemDataBean> groupDatas;

    private MGSVWidgetAdapter mWidgetsListAdapter;

    private boolean isFirstLoad;

    private Context mContext;

    private int recommendFeedIndex = -1;

    private int compsFeedIndex = -1;

    private boolean isReloadSqm;

    private boolean isCompUploadEvent;

    private String pageId;

    public enum MGSVListType {

        MGSV_LIST_NORMAL("NORMAL"),
        MGSV_LIST_VIDEO("VIDEO_LIST");

        MGSVListType(String listType) {
            this.listType = listType;
        }

        private String listType;

        public String getListType() {
            return listType;
        }

    }

    /**
     * 获取短视频中借视频数据成功
     */
    private void getShortWithLongSuccess(Object data){
        List<MGSVShortVideoDataBean> listInfo = null;
        try {
            // Generic types are erased, so this cast only checks that data is a List; element
            // types are checked only as the loop reads them.
            listInfo = (List<MGSVShortVideoDataBean>) data;
        } catch (Exception e) {
        }
        // Null or non-list data returns here, so no rows are added and first-load autoplay stays
        // pending.
        if (listInfo == null) {
            return;
        }
        for (MGSVShortVideoDataBean programInfo : listInfo) {
            MGSVWidgetItemDataBean mItem = new MGSVWidgetItemDataBean();
            mItem.setmMGSVShortVideoDataBean(programInfo);
            groupDatas.add(mItem);
            mWidgetsListAdapter.notifyItemInserted(mWidgetsListAdapter.getItemCount());
        }
        // The flag is cleared before posting, so autoplay is scheduled only once. It runs 1000 ms
        // after the rows are added.
        if (isFirstLoad) {
            //第一次获取数据后自动播放视频
            isFirstLoad = false;
            mWidgetsListAdapter.setFeedItemInterface(feedItemInterface);
            mRecyclerViewContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //FeedVideo 第一次自动播放
                    getFirstCompletelyVisibleFeedDataAndPlay(mRecyclerViewContainer);
                }
            }, 1000);
        }
        // Runs after every batch, even an empty one, so loading more stays enabled.
        mRecyclerViewContainer.setNoMore(false);
    }

    /**
     * 刷新页面
     */
    public void refreshData() {
        // new Handler() binds to the calling thread's Looper, so refreshData must be called on a
        // thread that has one. The reload runs 1500 ms later, but isReloadSqm is set at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsFresh = true;
                isCompUploadEvent = false;
                // Drops the value stored under pageId before the reload starts.
                MGSVSharedPreferUtil.remove(mContext, pageId);
                onRefreshDate(mProgramListID, false);
            }
        }, 1500);
        isReloadSqm = true;
    }

    /**
     * 下拉刷新开关
     */
    public void setPullRefreshEnabled(boolean isOpen) {
        mRecyclerViewContainer.setPullRefreshEnabled(isOpen);
    }

    /**
     * 旋转屏幕监听器
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        RotationObserver(Handler handler) {
            super(handler);
            // Reads mContext in the constructor, so mContext must be set before an observer is
            // created.
            mResolver = mContext.getContentResolver();
        }

        /**
         * 当所监听的Uri发生改变时，就会回调此方法
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            int rotationStatus = getRotationStatus(mContext);
            // ACCELEROMETER_ROTATION is 1 when auto-rotate is on and 0 when it is off. Any other
            // value leaves the listener unchanged.
            if (rotationStatus == 1) {
                if (mOrientationListener != null) {
                    mOrientationListener.enable();
                }
            } else if (getRotationStatus(mContext) == 0) {
                if (mOrientationListener != null) {
                    mOrientationListener.disable();
                }
            }
        }

        /**
         * 开始监听
         */
        void startObserver() {
            // false means only this exact setting URI is watched. Each start needs a matching
            // stopObserver, or the resolver keeps a reference to the observer.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        /**
         * 取消监听
         */
        void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    private static class MyHandler extends Handler {
        /**
         * 获取关系待加载数据的fd
         */
        private static final int GET_RELATION_DATA = 6;
        /**
         * 获取关系待加载数据的fd成功
         */
        private static final int GET_RELATION_DATA_SUCC = 7;
        /**
         * 获取关系Fd数据成功
         */
        private static final int GET_RELATION_FEEDDATA = 8;
        /**
         * 获取短视频中借视频数据成功
         */
        private static final int GET_SHORTWITHLONG_SUCC = 11;

        /**
         * StartRequest开始请求分组流程
         */
        private static final int START_REQUEST_GROUP = 4;

        /**
         * FinishRequest结束请求分组流程
         */
        private static final int FINISH_REQUEST_GROUP = 5;

        /**
         * 自定义错误布局
         */
        private static final int SHOW_CUSTOM_ERR = 10;
        /**
         * Holds the view weakly so a queued message does not keep it alive; messages that arrive
         * after it is collected are dropped.
         */
        private final WeakReference<MGSVWidgetsList> mMGSVWidgetsLists;

        private MyHandler(MGSVWidgetsList list) {
            mMGSVWidgetsLists = new WeakReference<>(list);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MGSVWidgetsList instance = mMGSVWidgetsLists.get();
            if (instance == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // A null payload is passed on as an empty string.
                    instance.setDataSuccess(msg.obj != null ? msg.obj.toString() : "");
                    break;
                case 2:
                    instance.setDataFail(msg.obj != null ? msg.obj.toString() : "");
                    break;
                case 3:
                    // Only acts while a refresh is pending. Clearing the flag means later code-3
                    // messages do nothing.
                    if (instance.mIsFresh) {
                        instance.mWidgetsListAdapter.clearData();
                        instance.mRecyclerViewContainer.refreshComplete(3);
                        instance.mIsFresh = false;
                    }
                    break;
                case START_REQUEST_GROUP:
                    // Only arg2 is read here; FINISH_REQUEST_GROUP reads both arg1 and arg2.
                    instance.startRequestGroup(msg.obj, msg.arg2);
                    break;
                case FINISH_REQUEST_GROUP:
                    instance.finishRequestGroup(msg.obj, msg.arg1, msg.arg2);
                    break;
                case GET_RELATION_DATA:
                    instance.getUserPseudoCode(msg.obj != null ? msg.obj.toString() : "");
                    break;
                case GET_RELATION_DATA_SUCC:
                    // -1 means that kind of feed has no slot on the page.
                    if (instance.recommendFeedIndex >= 0 && instance.compsFeedIndex >= 0) {
                        if (instance.compsFeedIndex > instance.recommendFeedIndex) {
                            instance.getCompsFeedData();
                        } else {
                            instance.getFeedData();
                        }
                    }
                    if (instance.recommendFeedIndex >= 0) {
                        instance.getFeedData();
                    }
                    if (instance.compsFeedIndex >= 0) {
                        instance.getCompsFeedData();
                    }
                    break;
                case GET_RELATION_FEEDDATA:
                    instance.getFeedDataSuccess(msg.obj);
                    break;
                case SHOW_CUSTOM_ERR:
                    instance.showCustomErrView(msg.obj);
                    break;
                case GET_SHORTWITHLONG_SUCC:
                    instance.getShortWithLongSuccess(msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

}

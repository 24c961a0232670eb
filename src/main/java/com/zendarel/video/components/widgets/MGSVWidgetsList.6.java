package com.zendarel.video.components.widgets;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.widgets.adpaters.MGSVWidgetAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.display.MGSVAdInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentSearchConditionBean;
import com.zendarel.video.components.widgets.bean.display.MGSVWidgetItemDataBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.component.MGSVDisplayNavBarPage;
import com.zendarel.video.components.widgets.listener.player.VideoStatusListener;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.CompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler2;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a display set (mProgramListID) as a refreshable list. Groups are loaded one at a time,
 * each row is appended as its data arrives, and loading and error views are switched to match.
 */
public class MGSVWidgetsList extends MGSVBaseLinearLayout {
    private LRecyclerView mRecyclerViewContainer;
    private LinearLayout errView;//加载数据失败view
    private List<MGSVWidgetItemDataBean> groupDatas;
    private String mProgramListID;//画面集ID
    private MGSVGroupBean mMGSVGroupBean;
    private MGSVWidgetAdapter mWidgetsListAdapter;
    private View loadingView;
    private boolean mIsFresh = false;
    private MyHandler handler;
    private int requestTime;
    private boolean isLoadSuccess;
    private CompDataBean compDataBean;
    private MGSVAdInfoBean adInfoBean;
    private int recommendFeedIndex = -1;
    private boolean isCompUploadEvent;
    private long startTime;
    private boolean isBannerTwelveFirstLoaded = true;
    private boolean isBigPlayImgsFirstLoaded = true;
    private String mute = "0";
    private boolean isFeedVideoMute = false;
    private Map<String, String> compMap = new HashMap<>();
    private boolean needReConnected;
    private MGSVWidgetAdapter.BigPlayImgsInterface bigPlayImgsInterface;
    private boolean hasShortWithLong;

    private int totalPage;
    private String groupId;
    private String compsId;
    private String comStyle;
    private CompDataBean mShortWithLongCompDataBean;
    private MGSVGroupItemComponentSearchConditionBean searchConditionBean;
    private int feedDataRequestSize;
    /**
     * Hides the loading view and the list and shows the error view.
     */
    private void setDataFail(String errorMessage) {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (mRecyclerViewContainer != null) {
            mRecyclerViewContainer.setVisibility(GONE);
        }
        if (errView != null) {
            errView.setVisibility(VISIBLE);
            // Marks that a retry is needed, but only when an error view exists to show it.
            needReConnected = true;
        }
    }

    /**
     * 展示layout框架，以及拉取画面组产生的相关初始数据
     */
    private void setDataSuccess(String str) {
        String code = MGSVSqm.getCode(str);
        String message = "";

        if (TextUtils.equals(code, "0")) {//成功
        } else {
            message = "MGSVWidgetsList getPlayingInfo getDisplayLayoutPages " + MGSVSqm.getCodeDesc(str);
        }

        // Reports a non-zero server code once, before parsing. Because isCompUploadEvent is then
        // set, the later "4000" parse-failure report is skipped. For example, code "1" is reported
        // here and a null parse result adds nothing.
        if (!TextUtils.equals("0", code)) {
            if (!isCompUploadEvent) {
                isCompUploadEvent = true;
                pageLoadEvent(startTime, code, message);
            }
        }

        // Padding is applied on every reply, including ones that then fail to parse.
        if (MGPaddingConfig.getPagePadding() != null) {
            Rect padding = MGPaddingConfig.getPagePadding();
            setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        mMGSVGroupBean = MGSVParseTools.parseMGSVGroupBean(str);
        // Generation counter for this load. Every group request and handler message carries the
        // value current when it started, and results whose value no longer matches are dropped. A
        // refresh increments it, so replies to the previous load are ignored.
        requestTime++;
        if (mMGSVGroupBean != null) {
            //针对 画面组长度为1 ，并且画面长度为1 并且导航栏的长度是1.  导航组里面是一条
            if (mMGSVGroupBean.getGroups().size() == 1 && mMGSVGroupBean.getGroups().get(0).getComponents().size() == 1) {
                MGSVGroupItemComponentBean bean = mMGSVGroupBean.getGroups().get(0).getComponents().get(0);
                if (TextUtils.equals(bean.getCompType(), MGSVDisplayKey.TYPE_NAV_BAR)
                        && TextUtils.equals(bean.getCompStyle(), MGSVDisplayKey.STYLE_NAV_BAR_01)) {   //画面集只请求了一条导航栏，是顶部导航栏的需求，所以需要隐藏掉recycleview ，并且添加一个导航栏进去
                    // The recycler's parent must be a LinearLayout. The nav-bar page is inserted
                    // at index 0, above the hidden list.
                    LinearLayout ll = (LinearLayout) mRecyclerViewContainer.getParent();
                    mRecyclerViewContainer.setVisibility(View.GONE);
                    ll.addView(new MGSVDisplayNavBarPage(getContext(), bean), 0);
                }

            }
            MGSVLogUtil.i("VIDEO_PLAYING", "mIsFresh =" + mIsFresh);
            // Both branches post message 4 with the first group's id and the current requestTime.
            // They differ only in clearing the old rows first.
            if (!mIsFresh) {//不是刷新的状态

                if (mMGSVGroupBean.getGroups() != null && mMGSVGroupBean.getGroups().size() > 0) {
                    Message message1 = handler.obtainMessage();
                    message1.what = 4;
                    message1.obj = mMGSVGroupBean.getGroups().get(0).getId();
                    message1.arg2 = requestTime;
                    message1.sendToTarget();
                } else {
                    setDataFail("数据解析错误");
                    code = "4000";
                    message = "MGSVWidgetsList getDisplayLayoutPages mMGSVGroupBean.getGroups() is null or equal to 0";
                }
            } else {//刷新状态
                //刷新时清空旧数据
                mRecyclerViewContainer.refresh();
                if (mIsFresh) {
                    // Clear old rows and drop mIsFresh before posting the first group.
                    // startRequestGroup and finishRequestGroup do nothing while mIsFresh is true,
                    // so the new load would stall if this came later.
                    mWidgetsListAdapter.clearData();
                    mRecyclerViewContainer.refreshComplete(3);
                    mIsFresh = false;
                }
                if (mMGSVGroupBean.getGroups() != null && mMGSVGroupBean.getGroups().size() > 0) {
                    //获取到分组
                    //判断 查询某个分组的数据

                    Message message1 = handler.obtainMessage();
                    message1.what = 4;
                    message1.obj = mMGSVGroupBean.getGroups().get(0).getId();
                    message1.arg2 = requestTime;
                    message1.sendToTarget();
                } else {
                    setDataFail("数据解析错误");
                    code = "4000";
                    message = "MGSVWidgetsList getDisplayLayoutPages mMGSVGroupBean.getGroups() is null or equal to 0";
                }
            }
        } else {
            setDataFail("数据解析错误");
            code = "4000";
            message = "MGSVWidgetsList getDisplayLayoutPages mMGSVGroupBean is null";
        }
        if (!TextUtils.equals("0", code)) {
            if (!isCompUploadEvent) {
                isCompUploadEvent = true;
                pageLoadEvent(startTime, code, message);
            }
        }
    }

    private void startRequestGroup(Object obj, int requestTime) {
        if (obj == null) {
            if (!isCompUploadEvent) {
                pageLoadEvent(startTime, "9999", "MGSVWidgetsList startRequestGroup obj is null");
            }
            return;
        }
        if (!mIsFresh) {
            String id = obj.toString();
            int size = mMGSVGroupBean.getGroups().size();
            for (int i = 0; i < size; i++) {
                MGSVGroupItemBean item = mMGSVGroupBean.getGroups().get(i);
                if (!id.equals(item.getId())) {
                    continue;
                }
                // Match-list and ad groups get no group-data request. A bean holding only the
                // layout item is still added, so the adapter can tell the row type, and the load
                // moves straight on to the next group.
                if (item.getComponents().size() > 0 && ("MATCH_LIST".equals(item.getComponents().get(0).getCompType()) || MGSVDisplayKey.TYPE_AD.equals(item.getComponents().get(0).getCompType()))) {
                    //首个组件是赛程或广告组件时不请求组数据，需要构建一个MGSVWidgetItemDataBean 防止RecycleView 填充数据的时候无法判定数据类型
                    MGSVWidgetItemDataBean dataBean = new MGSVWidgetItemDataBean();
                    dataBean.setmMGSVGroupItemBean(item);
                    groupDatas.add(dataBean);
                    try {
                        // The item count is read after the bean is added, so it is passed as the
                        // inserted position. Adapter errors are logged, not thrown, so the load
                        // keeps going.
                        int pos = mWidgetsListAdapter.getItemCount();
                        mWidgetsListAdapter.notifyItemInserted(pos);
                    } catch (Exception e) {
                        MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                    }
                    if (loadingView != null) {
                        loadingView.setVisibility(GONE);
                    }
                    if (mRecyclerViewContainer != null) {
                        mRecyclerViewContainer.setVisibility(VISIBLE);
                    }
                    if (requestTime == this.requestTime) {
                        getNextGroup(id, requestTime);
                    }
                    return;
                }
            }
            // Shadows the field, so the page-load event for this request is timed from the group
            // request, not from the page start.
            long startTime = System.currentTimeMillis();
            MGSVServer.getMGSVServer(mAppContext).getDisplayLayoutGroups(mProgramListID, id, new MGSVNetHandler2() {
                @Override
                public void onSuccess(String str) {
                    Message message = handler.obtainMessage();
                    message.what = 5;
                    MGSVGroupDataBean groupDataBean = MGSVParseTools.parseMGSVGroupDataBean(str);
                    // A stale reply is dropped here and the obtained message is never sent. Only
                    // the first report is stopped by isCompUploadEvent, because this path does not
                    // set it.
                    if (MGSVWidgetsList.this.requestTime != requestTime) {
                        if (!isCompUploadEvent) {
                            pageLoadEvent(startTime, "9999", "getDisplayLayoutGroups 方法 请求不同步");
                        }
                        return;
                    }
                    // arg1 tells finishRequestGroup what obj holds. 1 means the parsed group data.
                    // 0 means only the group id, which still lets the load move past a group that
                    // failed to parse.
                    if (groupDataBean == null) {
                        message.obj = id;
                        message.arg1 = 0;
                        message.arg2 = requestTime;
                    } else {
                        message.obj = groupDataBean;
                        message.arg1 = 1;
                        message.arg2 = requestTime;
                    }
                    message.sendToTarget();
                    String code = MGSVSqm.getCode(str);
                    if (TextUtils.equals(code, "0")) {//成功
                        if (!isCompUploadEvent) {
                            isCompUploadEvent = true;
                            pageLoadEvent(startTime, code, "");
                        }
                    }
                }

                @Override
                public void onFail(String s, Exception e) {
                    Message message = handler.obtainMessage();
                    message.what = 5;
                    message.obj = id;
                    message.arg1 = 0;
                    message.sendToTarget();
                    dealFailEvent(startTime, s, e);
                }
            });

        }
    }

    private void finishRequestGroup(Object obj, int arg1, int requestTime) {
        if (obj != null) {
            String id = null;
            // A refresh has started, so results for the old list are dropped.
            if (mIsFresh) {
                return;
            }
            if (arg1 == 0) {
                id = obj.toString();
            } else if (arg1 == 1) {

                if (this.requestTime != requestTime) {
                    return;
                }
                MGSVGroupDataBean mgsvGroupDataBean = (MGSVGroupDataBean) obj;
                String groupID = mgsvGroupDataBean.getId();
                id = groupID;
                MGSVGroupItemBean groupItemBean = getMGSVGroupItemBean(groupID);
                if (groupItemBean != null) {
                    if (groupItemBean.getComponents() != null && groupItemBean.getComponents().size() > 0) {
                        //按组件类型处理大图组件和相关推荐组件
                        for (int i = 0; i < groupItemBean.getComponents().size(); i++) {
                            if (TextUtils.equals(groupItemBean.getComponents().get(i).getCompType(), MGSVDisplayKey.TYPE_BIG_PLAY_IMG)) {
                                if (mWidgetsListAdapter != null) {
                                    mWidgetsListAdapter.setCompStyle(groupItemBean.getComponents().get(i).getCompStyle());
                                }
                                if (TextUtils.equals(groupItemBean.getComponents().get(i).getCompStyle(),
                                        MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05)) {
                                    // The big-image callback is attached only the first time a
                                    // style-05 group arrives. Style 12 keeps its own flag, so each
                                    // style attaches it at most once.
                                    if (isBigPlayImgsFirstLoaded) {
                                        if (mWidgetsListAdapter != null) {
                                            isBigPlayImgsFirstLoaded = false;
                                            mWidgetsListAdapter.setBigPlayImgsInterface(bigPlayImgsInterface);
                                        }
                                    }
                                } else if (TextUtils.equals(groupItemBean.getComponents().get(i).getCompStyle(),
                                        MGSVDisplayKey.STYLE_BIG_PLAY_IMG_10)) {
                                    // Records the component id under style 10 before loading its
                                    // feed data.
                                    compMap.put(((MGSVDisplayCompBean) mgsvGroupDataBean.getComponents().get(i)).getId(), MGSVDisplayKey.STYLE_BIG_PLAY_IMG_10);
                                    styleBigPlayData(mgsvGroupDataBean, groupItemBean, i);
                                } else if (TextUtils.equals(groupItemBean.getComponents().get(i).getCompStyle(),
                                        MGSVDisplayKey.STYLE_BIG_PLAY_IMG_12)) {
                                    if (isBannerTwelveFirstLoaded) {
                                        if (mWidgetsListAdapter != null) {
                                            isBannerTwelveFirstLoaded = false;
                                            mWidgetsListAdapter.setBigPlayImgsInterface(bigPlayImgsInterface);
                                        }
                                    }
                                } else if (TextUtils.equals(groupItemBean.getComponents().get(i).getCompStyle(),
                                        MGSVDisplayKey.STYLE_BIG_PLAY_IMG_08)
                                        || TextUtils.equals(groupItemBean.getComponents().get(i).getCompStyle(),
                                        MGSVDisplayKey.STYLE_BIG_PLAY_IMG_09)
                                        || TextUtils.equals(groupItemBean.getComponents().get(i).getCompStyle(),
                                        MGSVDisplayKey.STYLE_BIG_PLAY_IMG_11)) {

                                } else {
                                    styleBigPlayData(mgsvGroupDataBean, groupItemBean, i);
                                }
                            } else if (TextUtils.equals(groupItemBean.getComponents().get(i).getCompType(), "SHORT_WITH_LONG")) {
                                MGSVGroupItemComponentBean shortWithLongCompBean = groupItemBean.getComponents().get(i);//相关推荐组件
                                if (shortWithLongCompBean != null) {
                                    mShortWithLongCompDataBean = new CompDataBean(mProgramListID, id, shortWithLongCompBean.getId());//组件层级的供sqm使用的数据bean
                                }
                                // A related-recommendation component starts muted, whatever mute
                                // value an earlier feed set.
                                isFeedVideoMute = true;//获取到相关推荐组件时，默认静音状态
                                requestShortWithLongData(shortWithLongCompBean);
                            }
                        }
                    }
                }

                MGSVWidgetItemDataBean dataBean = new MGSVWidgetItemDataBean();
                dataBean.setmMGSVGroupDataBean(mgsvGroupDataBean);
                dataBean.setmMGSVGroupItemBean(groupItemBean);
                // Checked again after the component handling above, so a load replaced in the
                // meantime does not add a row to the new list.
                if (this.requestTime != requestTime) {
                    return;
                }
                groupDatas.add(dataBean);
                try {
                    int pos = mWidgetsListAdapter.getItemCount();
                    mWidgetsListAdapter.notifyItemInserted(pos);
                } catch (Exception e) {
                    MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                }
                if (loadingView != null) {
                    loadingView.setVisibility(GONE);
                }
                if (mRecyclerViewContainer != null) {
                    mRecyclerViewContainer.setVisibility(VISIBLE);
                }

                isLoadSuccess = true;
                sqmPageShow();
            }

            // Requests the next group only while this load is still current. While
            // hasShortWithLong is true, this method does not advance; the related-recommendation
            // request path is left to continue the load.
            if (requestTime == this.requestTime && !hasShortWithLong) {
                getNextGroup(id, requestTime);
            }

            if (mWidgetsListAdapter == null) return;
            // Replaced on every finished group. Starting one kind of video first stops the feed
            // item and releases the other players, so only one plays at a time.
            mWidgetsListAdapter.setOnVideoStatusListener(new VideoStatusListener() {
                @Override
                public void hasVideoStartPlay(String type, View view, boolean isSetUrlAndPlayOnCreate) {
                    // The carousel branch does not release the carousel player, because that is
                    // the video being started.
                    if (MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_01.equals(type)) {
                        //轮播组件播放视频，停止其他正在播放的视频
                        stopLastFeedDataItem();
                        releaseAllVideo();
                        releaseBannerVideo();
                        if (mWidgetsListAdapter != null) {
                            if (mWidgetsListAdapter.getCarouselVideo() != null) {
                                mWidgetsListAdapter.getCarouselVideo().startPlay();
                            }
                        }
                    } else if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_09.equals(type) || MGSVDisplayKey.STYLE_BIG_PLAY_IMG_11.equals(type)) {
                        //普通banner 播放视频
                        stopLastFeedDataItem();
                        releaseAllVideo();
                        releaseBannerVideo();
                        releaseCarouselVideo();

                        if (mWidgetsListAdapter != null) {
                            if (mWidgetsListAdapter.getBannerVideoWidget() != null) {
                                mWidgetsListAdapter.getBannerVideoWidget().startPlay(view);
                            }
                        }
                    } else if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_05.equals(type)) {
                        stopLastFeedDataItem();
                        releaseAllVideo();
                        releaseBannerVideo();
                        releaseCarouselVideo();
                        if (mWidgetsListAdapter != null) {
                            if (mWidgetsListAdapter.getBigPlayImgsWidget() != null) {
                                mWidgetsListAdapter.getBigPlayImgsWidget().startPlay(view);
                            }
                        }
                    } else if (MGSVDisplayKey.STYLE_BIG_PLAY_IMG_12.equals(type)) {
                        stopLastFeedDataItem();
                        releaseAllVideo();
                        releaseBannerVideo();
                        releaseCarouselVideo();
                        if (mWidgetsListAdapter != null) {
                            if (mWidgetsListAdapter.getBigPlayImgs12Widget() != null) {
                                mWidgetsListAdapter.getBigPlayImgs12Widget().startPlay(view);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载信息流
     */
    private void styleBigPlayData(MGSVGroupDataBean mgsvGroupDataBean,MGSVGroupItemBean groupItemBean,int position){

        comStyle = groupItemBean.getComponents().get(position).getCompStyle();
        mute = groupItemBean.getComponents().get(position).getMute();
        // A mute value of "1" turns on muted feed playback. Any other value, including null,
        // leaves it off.
        isFeedVideoMute = TextUtils.equals("1", mute);
        autoPlay = groupItemBean.getComponents().get(position).getAutoPlay();
        adInfoBean = groupItemBean.getComponents().get(position).getAdInfo();
        if(TextUtils.equals(groupItemBean.getComponents().get(position).getDataSource(),"PER_RECOMMAND")){
            // Personal recommendations use a fixed request size of 10. The search condition and
            // the sqm data bean come from the layout component, because this branch reads no
            // data-group fields.
            feedDataRequestSize = 10;
            // groupDatas.size() is taken before this group is added, which happens after the
            // component loop. So it is the index the group will get: with 3 groups already listed,
            // the feed sits at index 3.
            recommendFeedIndex = groupDatas.size();//相关推荐位置
            searchConditionBean = groupItemBean.getComponents().get(position).getSearchConditionBean();
            compDataBean = new CompDataBean(mProgramListID, groupItemBean.getId(), groupItemBean.getComponents().get(position).getId());
        }else {
            groupId = mgsvGroupDataBean.getId();
            compsId = ((MGSVDisplayCompBean) mgsvGroupDataBean.getComponents().get(position)).getId();
            totalPage = ((MGSVDisplayCompBean) mgsvGroupDataBean.getComponents().get(position)).getTotalPage();
            // The index this group will get in groupDatas, since it is added only after the
            // component loop.
            compsFeedIndex = groupDatas.size();//信息流在列表中的位置
            // The next feed request asks for as many items as the first page returned.
            feedDataRequestSize = ((MGSVDisplayCompBean) mgsvGroupDataBean.getComponents().get(position)).getData().size();
        }
        requestFeedAdData();
    }

    private int compsFeedIndex = -1;
    private String autoPlay = "0";

}

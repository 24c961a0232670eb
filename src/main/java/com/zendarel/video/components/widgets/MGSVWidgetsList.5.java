package com.zendarel.video.components.widgets;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.zendarel.video.components.R;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.refresh.interfaces.OnLoadMoreListener;
import com.zendarel.video.components.refresh.interfaces.OnRefreshListener;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerViewAdapter;
import com.zendarel.video.components.widgets.adpaters.MGSVScaleInAnimationAdapter;
import com.zendarel.video.components.widgets.adpaters.MGSVWidgetAdapter;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVWidgetItemDataBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler2;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.utils.NumberUtils;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

public class MGSVWidgetsList extends MGSVBaseLinearLayout {
    private LinearLayout errView;
    private List<MGSVWidgetItemDataBean> groupDatas;
    private MyHandler handler;
    private boolean isReloadSqm;
    private ImageView ivTipNetFailed;
    private View loadingView;
    private Context mContext;
    private LRecyclerView mRecyclerViewContainer;
    private MGSVGroupItemComponentBean mShortWithLongComp;
    /**
     * -1 means unset. Load more asks for feed ads only when one of these two indexes is at least
     * 0.
     */
    private int recommendFeedIndex = -1;
    private int compsFeedIndex = -1;
    private boolean needReConnected;
    private boolean finishAllGroup;
    private int feedDataIndex;
    /**
     * Feed ads are requested on load more only once this count reaches 2.
     */
    private int getDataResultNum;
    private boolean hasShortWithLong;

    private boolean mIsFresh;
    private MGSVWidgetAdapter mWidgetsListAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * <pre>
     * MGSV_LIST_NORMAL
     * LinearLayoutManager正常的竖向列表的布局
     *
     * MGSV_LIST_VIDEO
     * 禁止竖向滑动的列表布局
     * </pre>
     */
    public enum MGSVListType {
        //正常的竖向列表的布局
        MGSV_LIST_NORMAL("NORMAL"),
        //禁止竖向滑动的列表布局
        MGSV_LIST_VIDEO("VIDEO_LIST");

        /**
         * listType is the string form of the type, read through getListType.
         */
        MGSVListType(String type) {
            this.listType = type;
        }

        private String listType;

        public String getListType() {
            return listType;
        }
    }

    private MGSVListType mWidgetType = MGSVListType.MGSV_LIST_NORMAL;

    private String mProgramListID;

    private void initWidgetsView(Context context, boolean pullRefreshEnabled) {
    	MGSVLogUtil.d("MGSVLogUtil","2222 MGSVConfig.CONFIG_KEY=" + MGSVConfig.CONFIG_KEY);
    	MGSVLogUtil.d("MGSV_VERSION","Version=v11.5.9.1");
        mContext = context;
        if (handler == null) {
            handler = new MyHandler(this);
        }
        // A failure to set the layout params is only logged, and setup continues with the view's
        // existing params.
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            setLayoutParams(params);
        } catch (Exception e) {
        	MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }

        // 1.初始化控制View
        mRecyclerViewContainer = (LRecyclerView) findViewById(R.id.program_container);

        // 2.设置刷新UI属性
        // 2.1设置每个组件的布局方向
        MGSVLogUtil.d("VIDEO_PLAYING","mWidgetType==" + mWidgetType);
        LinearLayoutManager linearLayoutManager = null;
        // The layout manager is chosen once, from the value of mWidgetType at this moment.
        // Changing mWidgetType later does not replace it.
        if (mWidgetType == MGSVListType.MGSV_LIST_NORMAL) {
            linearLayoutManager = new LinearLayoutManager(mContext);
        } else {
            linearLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    // 直接禁止垂直滑动
                    return false;
                }
            };
        }
        
        linearLayoutManager.setOrientation(LRecyclerView.VERTICAL);
        mRecyclerViewContainer.setLayoutManager(linearLayoutManager);

        // 2.2设置刷新样式
        mRecyclerViewContainer.setRefreshProgressStyle(23);
        mRecyclerViewContainer.setLoadingMoreProgressStyle(23);

        groupDatas = new ArrayList<MGSVWidgetItemDataBean>();
        // 2.2设置适配器

        mWidgetsListAdapter = new MGSVWidgetAdapter(mContext, mProgramListID,
                (ArrayList<MGSVWidgetItemDataBean>) groupDatas, R.layout.mgsv_widget_list_item,
                pullRefreshEnabled);
        AnimationAdapter animAdapter = new MGSVScaleInAnimationAdapter(mWidgetsListAdapter);
        // Animates every bind, not only the first appearance of an item. Items scrolled back into
        // view scale in again, over 300 ms with a mild overshoot.
        animAdapter.setFirstOnly(false);
        animAdapter.setDuration(300);
        animAdapter.setInterpolator(new OvershootInterpolator(.8f));
        // Wrap order is widget adapter inside the animation adapter inside LRecyclerViewAdapter.
        // The outer adapter is the one given to the list.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(animAdapter);

        mRecyclerViewContainer.setAdapter(mLRecyclerViewAdapter);
        ViewTreeObserver vto = mRecyclerViewContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = mRecyclerViewContainer.getMeasuredWidth();
                // Item height keeps a 16:9 ratio of the list width, truncated by integer division:
                // a width of 1080 gives 607, not 607.5. This listener is never removed, so the
                // height is recomputed on every layout pass and follows width changes.
                int h = w * 9 / 16;
                mWidgetsListAdapter.setFeedItemHeight(h);
            }
        });

        if (!pullRefreshEnabled) {
            // 关闭上下拉刷新
            mRecyclerViewContainer.setPullRefreshEnabled(false);
            // 关闭底部滑动刷新
            mRecyclerViewContainer.setLoadMoreEnabled(false);
        } else {
            // 开启上下拉的刷新和加载
            mRecyclerViewContainer.setPullRefreshEnabled(true);
            mRecyclerViewContainer.setLoadMoreEnabled(true);
        }

        String textErr = mContext.getResources().getString(R.string.loading_error_text);
        String textLoading = mContext.getResources().getString(R.string.loading_text);
        String textFinished = mContext.getResources().getString(R.string.loading_finished_text);
        // 设置底部下载更多的加载文字
        mRecyclerViewContainer.setFooterViewHint(textLoading, textFinished, textErr);
        // 设置刷新控件的字体颜色
        mRecyclerViewContainer.setHeaderViewColor(R.color.light_black, R.color.light_gray,
                R.color.background);
        mRecyclerViewContainer.setFooterViewColor(R.color.light_black, R.color.light_gray,
                R.color.background);

        mRecyclerViewContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The reload runs 1.5 s after the pull, but isReloadSqm is set at once. During
                // that gap isReloadSqm is already true while mIsFresh is not yet set.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mIsFresh = true;
                        isCompUploadEvent = false;
                        // This overload removes the stored pageId entry before reloading. The
                        // custom-header overload reloads without removing it.
                        MGSVSharedPreferUtil.remove(context, pageId);
                        onRefreshDate(mProgramListID, false);
                    }
                }, 1500);

                isReloadSqm = true;
            }
        });

        mRecyclerViewContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The branches are checked in order. When a short-with-long component is present,
                // the feed-ad request is skipped even if its conditions also hold. Feed ads need a
                // feed index of at least 0, at least two data results, and at least one of the two
                // feed indexes set.
                if (hasShortWithLong && mShortWithLongComp != null){
                    requestShortWithLongData(mShortWithLongComp);
                }else if (feedDataIndex >= 0 && getDataResultNum >= 2
                        && (recommendFeedIndex >= 0 || compsFeedIndex >= 0)) {
                    requestFeedAdData();
                } else if (finishAllGroup) {
                    // 进入底部的情况
                    new Handler().postDelayed(new Runnable() {
                        // The no-more footer is shown only after 1.5 s, matching the refresh
                        // delay.
                        public void run() {
                            mRecyclerViewContainer.setNoMore(true);
                        }
                    }, 1500);
                } else {
                    // None of the earlier branches apply, so the pending load-more state is ended
                    // directly here.
                    mRecyclerViewContainer.setLoadingData(false);
                }
            }
        });
        // 设置loadingview 是否显示
        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);

        errView = (LinearLayout)findViewById(R.id.err_view_layout);
        // Inflated with no parent, so the root layout params of mgsv_err_view_layout are dropped
        // and addView applies default ones.
        View ll = LayoutInflater.from(mBaseContext).inflate(
                R.layout.mgsv_err_view_layout, null);
        errView.addView(ll);
        errView.setVisibility(View.GONE);
        // needReConnected stays false whenever the error view is hidden.
        needReConnected=false;
        ivTipNetFailed = (ImageView) errView.findViewById(R.id.iv_tip_net_failed);
        // Retry clicks are delivered to this view's own onClick.
        errView.findViewById(R.id.retry_button).setOnClickListener(this);

        MGSVWidgetsList.startDownload(context, MGSVConfig.CONFIG_KEY);

        //添加滑动监听
        mRecyclerViewContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay is looked up only after scrolling stops, and only when a feed index is
                // set. The external listener is told afterwards.
                if (feedDataIndex >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getFirstCompletelyVisibleFeedDataAndPlay(recyclerView);
                }

                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (onScrollListener != null) {
                    onScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });

        //含导航栏的子项不让父容器拦截触摸事件
        mRecyclerViewContainer.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {

                if (e != null) {
                    float x = e.getX();
                    float y = e.getY();

                    View childView = recyclerView.findChildViewUnder(x, y);
                    if (childView != null) {
                        // Checks only the item under the first touch point. Items without the
                        // nav-bar tag keep the normal intercept behaviour.
                        if (childView.findViewWithTag(MGSVDisplayKey.STYLE_NAV_BAR_01) != null) {
                            ViewGroup parent = (ViewGroup)childView;
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                // Always returns false, so the RecyclerView never takes the gesture here. It only
                // asks the ancestors of a nav-bar item not to intercept, which leaves that item's
                // own scrolling in the item's hands.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    private void initWidgetsView(Context context, boolean pullRefreshEnabled,
            int pullRefreshViewId) {
    	MGSVLogUtil.d("MGSVLogUtil","2222 MGSVConfig.CONFIG_KEY=" +MGSVConfig.CONFIG_KEY);
    	MGSVLogUtil.d("MGSV_VERSION","Version=v11.5.9.1");
        mContext = context;
        if (handler == null) {
            handler = new MyHandler(this);
        }
        // This overload inflates its own layout before any findViewById call. The other overload
        // does not inflate, so program_container, loading_view and err_view_layout must already be
        // children of this view before it runs.
        View.inflate(mContext, getResLayoutId(), this);
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            setLayoutParams(params);
        } catch (Exception e) {
        	MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }

        // 1.初始化控制View
        mRecyclerViewContainer = (LRecyclerView) findViewById(R.id.program_container);

        // 2.设置刷新UI属性
        // 2.1设置每个组件的布局方向
        MGSVLogUtil.d("VIDEO_PLAYING","mWidgetType==" + mWidgetType);
        LinearLayoutManager linearLayoutManager = null;
        if (mWidgetType == MGSVListType.MGSV_LIST_NORMAL) {
            linearLayoutManager = new LinearLayoutManager(mContext);
        } else {
            linearLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    // 直接禁止垂直滑动
                    return false;
                }
            };
        }
        linearLayoutManager.setOrientation(LRecyclerView.VERTICAL);
        mRecyclerViewContainer.setLayoutManager(linearLayoutManager);

        // 2.2设置刷新样式
        mRecyclerViewContainer.setRefreshProgressStyle(23);
        mRecyclerViewContainer.setLoadingMoreProgressStyle(23);
        // The refresh header is built from the layout id given by the caller, using the
        // application context.
        mRecyclerViewContainer.setCustomRefreshHeader(mAppContext, pullRefreshViewId);

        groupDatas = new ArrayList<MGSVWidgetItemDataBean>();
        // 2.2设置适配器

        mWidgetsListAdapter = new MGSVWidgetAdapter(mContext, mProgramListID,
                (ArrayList<MGSVWidgetItemDataBean>) groupDatas,
                R.layout.mgsv_widget_list_item, pullRefreshEnabled);

        AnimationAdapter animAdapter = new MGSVScaleInAnimationAdapter(mWidgetsListAdapter);
        animAdapter.setFirstOnly(false);
        animAdapter.setDuration(300);
        animAdapter.setInterpolator(new OvershootInterpolator(.8f));
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(animAdapter);


        mRecyclerViewContainer.setAdapter(mLRecyclerViewAdapter);
        ViewTreeObserver vto = mRecyclerViewContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = mRecyclerViewContainer.getMeasuredWidth();
                int h = w * 9 / 16;
                mWidgetsListAdapter.setFeedItemHeight(h);
            }
        });

        if (!pullRefreshEnabled) {
            // 关闭上下拉刷新
            mRecyclerViewContainer.setPullRefreshEnabled(false);
            // 关闭底部滑动刷新
            mRecyclerViewContainer.setLoadMoreEnabled(false);
        } else {
            // 开启上下拉的刷新和加载
            mRecyclerViewContainer.setPullRefreshEnabled(true);
            mRecyclerViewContainer.setLoadMoreEnabled(true);
        }

        String textErr = mContext.getResources().getString(R.string.loading_error_text);
        String textLoading = mContext.getResources().getString(R.string.loading_text);
        String textFinished = mContext.getResources().getString(R.string.loading_finished_text);
        // 设置底部下载更多的加载文字
        mRecyclerViewContainer.setFooterViewHint(textLoading, textFinished, textErr);
        // 设置刷新控件的字体颜色
        mRecyclerViewContainer.setHeaderViewColor(R.color.light_black, R.color.light_gray,
                R.color.background);
        mRecyclerViewContainer.setFooterViewColor(R.color.light_black, R.color.light_gray,
                R.color.background);

        mRecyclerViewContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mIsFresh = true;
                        isCompUploadEvent = false;
                        onRefreshDate(mProgramListID, false);
                    }
                }, 1500);

                isReloadSqm = true;
            }
        });

        mRecyclerViewContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The branches are checked in order. When a short-with-long component is present,
                // the feed-ad request is skipped even if its conditions also hold.
                if (hasShortWithLong && mShortWithLongComp != null){
                    // 上拉加载的逻辑
                    requestShortWithLongData(mShortWithLongComp);
                }else if (feedDataIndex >= 0 && getDataResultNum >= 2
                        && (recommendFeedIndex >= 0  || compsFeedIndex >= 0)) {
                    requestFeedAdData();
                } else if (finishAllGroup) {
                    // 进入底部的情况
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mRecyclerViewContainer.setNoMore(true);
                        }
                    }, 1500);
                } else {
                    mRecyclerViewContainer.setLoadingData(false);
                }
            }
        });
        // 设置loadingview 是否显示
        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);

        errView = (LinearLayout)findViewById(R.id.err_view_layout);
        View ll = LayoutInflater.from(mBaseContext).inflate(
                R.layout.mgsv_err_view_layout, null);
        errView.addView(ll);
        errView.setVisibility(View.GONE);
        needReConnected=false;
        ivTipNetFailed = (ImageView) errView.findViewById(R.id.iv_tip_net_failed);
        errView.findViewById(R.id.retry_button).setOnClickListener(this);

        MGSVWidgetsList.startDownload(context, MGSVConfig.CONFIG_KEY);

        //添加滑动监听
        mRecyclerViewContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (feedDataIndex >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getFirstCompletelyVisibleFeedDataAndPlay(recyclerView);
                }

                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (onScrollListener != null) {
                    onScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });

        //含导航栏的子项不让父容器拦截触摸事件
        mRecyclerViewContainer.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {

                if (e != null) {
                    float x = e.getX();
                    float y = e.getY();

                    View childView = recyclerView.findChildViewUnder(x, y);
                    if (childView != null) {
                        if (childView.findViewWithTag(MGSVDisplayKey.STYLE_NAV_BAR_01) != null) {
                            ViewGroup parent = (ViewGroup)childView;
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    private RecyclerView.OnScrollListener onScrollListener;

    /**
     * 设置外部的RecyclerView滑动监听
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        // Replaces the previous external listener instead of adding one. Passing null stops
        // forwarding scroll events.
        this.onScrollListener = listener;
    }

    // 会员
    private void requestMember(final String phone) {
        // Reuses the cached membership status for up to one day per phone number. A successful
        // answer also passes the number to MGSVPlayerResource.
        String numberCache = MGSVSharedPreferUtil.read(mAppContext,
                                                       "MEMBER_NUMBER");
        // A cache written for a different number must not be reused. Clearing all three keys here
        // leaves MEMBER and MEMBER_TIME empty, which forces the request below.
        if (TextUtils.isEmpty(numberCache) || !numberCache.equals(phone)) {
            // 号码发生了改变，清除会员缓存
            MGSVSharedPreferUtil.remove(mAppContext, "MEMBER_NUMBER");
            MGSVSharedPreferUtil.remove(mAppContext, "MEMBER");
            MGSVSharedPreferUtil.remove(mAppContext, "MEMBER_TIME");
        }
        String str = MGSVSharedPreferUtil.read(mAppContext, "MEMBER_TIME");
        String isMember = MGSVSharedPreferUtil.read(mAppContext, "MEMBER");
        // 缓存为空或超过一天时重新请求会员状态
        if (TextUtils.isEmpty(isMember) || TextUtils.isEmpty(str)
                || Math.abs(System.currentTimeMillis() - NumberUtils.str2long(str).longValue()) > 86400000L) {
            MGSVServer.getMGSVServer(mAppContext).getMember(phone, new MGSVNetHandler() {
                @Override
                public void onSuccess(String result) {
                    String member = MGSVParseTools.parseMember(result);
                    if (!TextUtils.isEmpty(member)) {
                        boolean isSuccess = false;
                        // Only "SUCCESS", in any letter case, is stored as "true". Any other
                        // non-empty value is stored as "false". An empty parse result writes
                        // nothing, so the next call asks the server again.
                        if (member.equalsIgnoreCase("SUCCESS")) {
                            isSuccess = true;
                        }
                        MGSVSharedPreferUtil.write(mAppContext, "MEMBER",
                                                   isSuccess ? "true" : "false");
                        MGSVSharedPreferUtil.write(mAppContext,
                                                   "MEMBER_TIME",
                                                   String.valueOf(System.currentTimeMillis()));
                        MGSVSharedPreferUtil.write(mAppContext, "MEMBER_NUMBER",
                                                   phone);
                        MGSVPlayerResource.setPhoneNumber(mAppContext, phone);
                    }
                }

                @Override
                public void onFail(String e) {

                }
            });
        }

    }

    /**
     * Requests the pseudo code for the phone. Failures are handed to the handler, with at most 10
     * attempts counted per instance.
     */
    private void getUserPseudoCode(final String phone) {
        // Caps pseudo-code requests at 10 per instance. The counter is never reset here, so after
        // ten attempts later calls do nothing.
        if (getUserPseudoCodeTime < 10) {
            getUserPseudoCodeTime++;
            MGSVPlayerServer.getPlayerMGSVServer().getUserPseudoCode(mAppContext, phone,
                                                                     new MGSVNetHandler() {

                                                                         @Override
                                                                         public void onSuccess(
                                                                                 String result) {

                                                                         }

                                                                         @Override
                                                                         public void onFail(
                                                                                 String error) {
                                                                             // 失败后交给handler重新请求
                                                                             Message message = handler
                                                                                     .obtainMessage();
                                                                             // what 6 carries the phone number back to the
                                                                             // handler so the request can be made again. Retries
                                                                             // stop once the counter above reaches 10.
                                                                             message.what = 6;
                                                                             message.obj = phone;
                                                                             message.sendToTarget();
                                                                         }
                                                                     });
        }
    }

    private void requestWidgetsForLoading(String id, final boolean showAnim) {
        // The id is stored before the request, so the refresh listener reloads whichever list was
        // requested last.
        mProgramListID = id;
        // With showAnim false, the loading and error views keep their current visibility and only
        // the data is requested again.
        if (showAnim) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            if (errView != null) {
                errView.setVisibility(View.GONE);
                needReConnected=false;
            }

        }
        // startTime is a single field. If a second request starts before the first answers, both
        // callbacks measure from the later start.
        startTime = System.currentTimeMillis();
        MGSVServer.getMGSVServer(mAppContext).getDisplayLayoutPages(mProgramListID, false,
                                                                    new MGSVNetHandler2() {

                                                                        @Override
                                                                        public void onSuccess(
                                                                                String result) {
                        // The custom page event is logged for every successful response, before
                        // the result code is checked.
                        MGSVSqm.logPageCustomEvent(mProgramListID);
                                                                            Message message = handler
                                                                                    .obtainMessage();
                                                                            message.what = 1;
                                                                            message.obj = result;
                                                                            message.sendToTarget();

                                                                            String code = MGSVSqm.getCode(result);
                        // The page-load event is reported only for codes other than "0". Message 1
                        // has already been sent, so the handler receives the result even when the
                        // code reports an error.
                        if(!TextUtils.equals(code,"0")){
                            String msgDesc = "MGSVWidgetList.class requestWidgetsForLoading "
                                    + MGSVSqm.getCodeDesc(result);
                            pageLoadEvent(startTime, code, msgDesc);
                        }
                                                                        }

                                                                        @Override
                                                                        public void onFail(
                                                                                String msg,
                                                                                Exception e) {
                                                                            Message message = handler
                                                                                    .obtainMessage();
                                                                            message.what = 2;
                                                                            message.obj = msg;
                                                                            message.sendToTarget();
                        // The failure message is posted to the handler first, then the failure
                        // event is reported with the same start time.
                        dealFailEvent(startTime, msg, e);
                                                                        }
                                                                    });
    }

    /**
     * Shared by every request started from this view; see requestWidgetsForLoading.
     */
    private long startTime;
    private int getUserPseudoCodeTime = 0;

    private String pageId;

    private boolean isCompUploadEvent;
}

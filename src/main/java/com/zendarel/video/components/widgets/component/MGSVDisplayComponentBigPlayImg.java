/*
 * Shows a paged vertical list of video rows and plays a row's small video inline, either when the
 * user taps the row or when getUrl is called with a row's player. setData loads the first page and
 * stores the component id and page count. Each load-more then asks MGSVServer for the next page
 * after a delay, and SmallVideoHandler routes the result back to append rows or end paging.
 * Playing a row resolves a play URL through getVideoInfo, then swaps the row's cover views for its
 * player and reports quality events to MGSVSqm. The player, replay view and URL of the current row
 * live in shared fields, and a home or recent-apps key press stops playback.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.video.components.R;
import com.zendarel.video.components.refresh.interfaces.OnLoadMoreListener;
import com.zendarel.video.components.refresh.interfaces.OnNetWorkErrorListener;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;
import com.zendarel.video.components.refresh.recyclerview.LRecyclerViewAdapter;
import com.zendarel.video.components.shareDish.tools.MGSVNetworkUtil;
import com.zendarel.video.components.widgets.MGSVScrollCalculatorHelper;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentBigPlayImgAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.components.widgets.util.RateTypeUtil;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVHomeWatcher;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler2;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVSmallVideoWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import java.lang.ref.WeakReference;

/**
 * Acts as the click listener for the adapter's rows, and as the click listener for the replay view
 * of whichever row is current.
 */
public class MGSVDisplayComponentBigPlayImg extends MGSVBaseLinearLayout implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener {

    private LRecyclerView                       mBigPlayImgRecycler;
    private MGSVDisplayComponentBigPlayImgAdapter     mAdapter;
    private LRecyclerViewAdapter                mLRecyclerViewAdapter;
    private LinearLayoutManager                 linearLayout;
    /**
     * Every network result arrives here as a message, so list updates run on the thread that owns
     * this handler, whatever thread the callback used.
     */
    private SmallVideoHandler                   handler;
    /**
     * Pairs the attach and detach callbacks so the home watcher is started and stopped once per
     * attachment.
     */
    private boolean                             mIsViewAttached = false;
    /**
     * Passed only to refreshComplete; the page request itself sends just mId and the page number.
     */
    private static final int                    REQUEST_PER_PAGE_COUNT = 20;
    private MGSVHomeWatcher                           mHomeWatcher;
    /**
     * Page 1 is the one given to setData, so the first load-more requests page 2.
     */
    private int                                 mCurrentPage = 1;
    /**
     * Stays 0 until setData runs, so a load-more before setData finds 0 >= 2 false and only marks
     * the list as having no more pages.
     */
    private int                                 mTotalPage;
    private static final int HANDLER_FINSIH_SUCCESS = 1;
    private static final int HANDLER_FINSIH_FAIL    = 2;
    private static final int HANDLER_NETWORK_ERROR  = 3;
    /**
     * Set by setData and sent with every page request.
     */
    private String                              mId;
    /**
     * Delay in milliseconds between a load-more and the page request it triggers.
     */
    private static final int                    FRESH_DURATION_TIME = 1500;
    private MGSVScrollCalculatorHelper                scrollCalculatorHelper;
    /**
     * Set from the clicked row together with mCurSmallPlayer and mReplay.
     */
    private MGSVSmallVideoList                        mSmallVideoList;
    /**
     * Player of the row chosen last; reply runnables compare their row's player against it to drop
     * replies for rows that are no longer current.
     */
    private MGSVSmallVideoWidget                      mCurSmallPlayer;
    /**
     * Replay view of the current row; it gets this component as its click listener on each row
     * click.
     */
    private TextView                            mReplay;
    /**
     * Last resolved play URL, reused by the replay button without a new request.
     */
    private String                              mUrl;

    /**
     * mId and mTotalPage are only set by setData, so paging works only once setData has been
     * called after construction.
     */
    public MGSVDisplayComponentBigPlayImg(Context context, MGSVGroupItemComponentBean bean) {
        super(context);
        initView(bean);
    }

    private void initView(MGSVGroupItemComponentBean bean) {
        mBigPlayImgRecycler = (LRecyclerView) bindView(R.id.big_play_image_recycler);
        // The band spans 200 dp above and below the screen centre; with a 1920-pixel screen and
        // dip2px returning 600, it runs from 360 to 1560.
        int topLimit = MGSVViewDisplayUtil.getScreenHeight(mAppContext)/2-MGSVViewDisplayUtil.dip2px(mAppContext,200);
        int bottomLimit = MGSVViewDisplayUtil.getScreenHeight(mAppContext)/2+MGSVViewDisplayUtil.dip2px(mAppContext,200);
        // The helper receives the id of the video layout inside each row, the band limits and this
        // component, and the scroll listener below feeds it scroll state and the visible range.
        scrollCalculatorHelper = new MGSVScrollCalculatorHelper(R.id.big_play_image_small_video_layout, 
                topLimit, bottomLimit, this);
        linearLayout = new LinearLayoutManager(mAppContext);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mBigPlayImgRecycler.setLayoutManager(linearLayout);
        // The adapter receives this component as its row click listener, plus the component style
        // and display count from the bean.
        mAdapter = new MGSVDisplayComponentBigPlayImgAdapter(mAppContext,bean.getCompStyle(), this,bean.getDisplayCount());
        // The list shows the wrapping adapter, so the row refreshes in resetOldPlayer and
        // releasePlayer notify both adapters.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mBigPlayImgRecycler.setAdapter(mLRecyclerViewAdapter);
        // A null item animator means the item changes notified when a player is reset rebind
        // without animation.
        mBigPlayImgRecycler.setItemAnimator(null);
        // Only load-more paging is offered; there is no pull-to-refresh.
        mBigPlayImgRecycler.setPullRefreshEnabled(false);
        mBigPlayImgRecycler.setLoadMoreEnabled(true);
        mBigPlayImgRecycler.setLoadingMoreProgressStyle(23);
        String mLoadingErrorText = mAppContext.getResources().getString(R.string.loading_error_text);
        String mLoadingText = mAppContext.getResources().getString(R.string.loading_text);
        String mLoadingFinishedText = mAppContext.getResources().getString(R.string.loading_finished_text);
        mBigPlayImgRecycler.setFooterViewHint(mLoadingText, mLoadingFinishedText, mLoadingErrorText);
        mBigPlayImgRecycler.setHeaderViewColor(R.color.orange3, R.color.light_gray, R.color.white);
        mBigPlayImgRecycler.setFooterViewColor(R.color.orange3, R.color.light_gray, R.color.white);
        if (handler == null) {
            handler = new SmallVideoHandler(this);
        }
        mBigPlayImgRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // These fields keep their last values between callbacks, so if the layout manager were
            // null the previous range would be passed on again.
            int firstVisibleItem,lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (linearLayout != null) {
                    firstVisibleItem = linearLayout.findFirstVisibleItemPosition();
                    lastVisibleItem = linearLayout.findLastVisibleItemPosition();
                }
                // The count is the difference of the positions, not an inclusive count: first 2
                // and last 5 pass 3.
                scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
            }
        });
        mBigPlayImgRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the check, so with mTotalPage 3 load-mores request
                // pages 2 and 3 and the next one sets no-more. mCurrentPage
                // keeps rising on every later load-more even when nothing is requested.
                mCurrentPage++;
                if (mTotalPage >= mCurrentPage) {//还有下一页数据
                    updateSmallVideoPageData();
                } else {//已经达到请求的最大页数了
                    mBigPlayImgRecycler.setNoMore(true);
                }
            }
        });
    }

    private void updateSmallVideoPageData() {
        // With no connection, nothing is requested and the handler shows the error footer with a
        // reload hook.
        if(MGSVNetworkUtil.isNetworkConnected(mAppContext)) {
            // The Handler binds to the looper of the calling thread, and mCurrentPage is read only
            // when the delayed runnable runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MGSVServer.getMGSVServer(mAppContext).getDisplayLayoutComps(mId, mCurrentPage, new MGSVNetHandler() {
                        @Override
                        public void onSuccess(String response) {
                            // The raw response text goes to the handler, and setDataSuccess parses
                            // it there.
                            Message message = handler.obtainMessage();
                            message.what = HANDLER_FINSIH_SUCCESS;
                            message.obj = response;
                            message.sendToTarget();
                        }

                        @Override
                        public void onFail(String response) {
                            // A failed page request ends paging; the handler sets no-more.
                            Message message = handler.obtainMessage();
                            message.what = HANDLER_FINSIH_FAIL;
                            message.sendToTarget();
                        }
                    });
                }
            }, FRESH_DURATION_TIME);
        } else {
            handler.sendEmptyMessage(HANDLER_NETWORK_ERROR);
        }
    }

    //重置以前的播放器
    private void resetOldPlayer() {
        // Stops the current player and rebinds its row in both adapters so the row goes back to
        // its non-playing state; mCurSmallPlayer itself is left unchanged.
        if (mCurSmallPlayer != null) {
            mCurSmallPlayer.stopPlayback();
            int position = ((MGSVDisplayComponentBigPlayImgAdapter.MGSVBigPlayImgHolder) mCurSmallPlayer.getTag()).getCurPosition();
            ((MGSVDisplayComponentBigPlayImgAdapter.MGSVBigPlayImgHolder) mCurSmallPlayer.getTag()).getAdapter().notifyItemChanged(position);
            mLRecyclerViewAdapter.notifyItemChanged(position);
        }
    }

    private void setDataSuccess(String response) {
        // A null parse result is treated like a failed request, so paging ends.
        MGSVDisplayCompBean mgsvDisplayCompBean = MGSVParseTools.parseComp(response);
        if (mgsvDisplayCompBean != null) {
            // Items are appended only while mTotalPage is at or above mCurrentPage. A parse result
            // that reaches here otherwise is dropped and the footer stays in its loading state.
            if (mBigPlayImgRecycler != null && mAdapter != null && mTotalPage >= mCurrentPage) {
                mAdapter.addNewItems(mgsvDisplayCompBean.getData());
                mBigPlayImgRecycler.refreshComplete(REQUEST_PER_PAGE_COUNT);
            }
        } else {
            Message message = handler.obtainMessage();
            message.what = HANDLER_FINSIH_FAIL;
            message.sendToTarget();
        }
    }

    /**
     * Unlike resetOldPlayer, this rebinds every row and keeps mCurSmallPlayer, so a later replay
     * click can still use mUrl.
     */
    public void releasePlayer() {
        //停止当前的播放器
        if (mCurSmallPlayer != null){
            MGSVDisplayComponentBigPlayImgAdapter adapter = ((MGSVDisplayComponentBigPlayImgAdapter.MGSVBigPlayImgHolder) 
                    mCurSmallPlayer.getTag()).getAdapter();
            mCurSmallPlayer.stopPlayback();
            adapter.notifyDataSetChanged();
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.small_video_list_replay) {
            if (mCurSmallPlayer != null) {
                mCurSmallPlayer.setVideoPath(mUrl);
            }
        }
    }

    /**
     * resetOldPlayer runs before the current player is switched, so the previous row is stopped
     * even when it is the same player passed in here.
     */
    public void getUrl(final MGSVSmallVideoWidget smallPlayer) {
        //恢复之前的播放器
        resetOldPlayer();

        //获取播放器
        final MGSVDisplayComponentBigPlayImgAdapter.MGSVBigPlayImgHolder holder = (MGSVDisplayComponentBigPlayImgAdapter.MGSVBigPlayImgHolder) smallPlayer.getTag();
        if (holder == null) {
            return;
        }
        // Taken together, these branches leave mCurSmallPlayer equal to smallPlayer in every case
        // where the holder exists.
        if(mCurSmallPlayer != null && mCurSmallPlayer != smallPlayer) {
            mCurSmallPlayer = smallPlayer;
        } else if (mCurSmallPlayer == null) {
            mCurSmallPlayer = smallPlayer;
        }
        final MGSVDisplayCompDataBean dataBean = holder.getDataBean();
        if (dataBean == null) {
            return;
        }
        // The start time is passed to each quality event sent for this request.
        final long startTime = System.currentTimeMillis();
        // An empty pID is reported with code "4001", but the request is still sent with it.
        if(TextUtils.isEmpty(dataBean.getpID())){
            MGSVSqm.playingProcessQualityEvent(mAppContext,"",startTime,"4001","", " MGSVDisplayComponentBigPlayImg.class dataBean.getpID() is null","");
        }
        MGSVServer.getMGSVServer(mAppContext).getVideoInfo(dataBean.getpID(), false, false, false, RateTypeUtil.getRateType(mAppContext),new MGSVNetHandler2() {
            @Override
            public void onSuccess(String response) {
                // The channel id from the manifest is passed along with the response to the
                // parser.
                final MGSVPlayUrlBean mMGSVPlayUrlBean = MGSVParseTools.parseMGSVPlayUrlBean(ManifestUtils.Companion.getChannelID(mAppContext), response);
                if(mMGSVPlayUrlBean != null) {
                    // The runnable goes on only while smallPlayer is still mCurSmallPlayer, so a
                    // reply for a row that is no longer current is dropped.
                    mCurSmallPlayer.post(new Runnable() {
                        @Override
                        public void run() {
                            if (smallPlayer != mCurSmallPlayer) {
                                return;
                            }
                            try {
                                mUrl = mMGSVPlayUrlBean.getUrlInfo_url();
                                setViewVisibility(holder.mPlayBtn, false);
                                setViewVisibility(holder.mCoverImage, false);
                                setViewVisibility(holder.mDetailText, false);
                                setViewVisibility(holder.mSmallVideoPreviewCover, true);
                                mCurSmallPlayer.setVideoPath(mUrl);
                            } catch (Exception e) {
                                MGSVLogUtil.e("MGSVLogUtil",e.getLocalizedMessage());
                            }
                        }
                    });
                }
                // Three cases are reported: a null parse with the parser's result code, a full
                // success when URL, content id and name are all non-empty, and nothing when any of
                // the three is empty.
                if(mMGSVPlayUrlBean == null){
                    MGSVSqm.playingProcessQualityEvent(mAppContext,"",startTime, MGSVParseTools.getResultCode(),"","MGSVDisplayComponentBigPlayImg.class mMGSVPlayUrlBean is null","");
                }else if(!TextUtils.isEmpty(mMGSVPlayUrlBean.getUrlInfo_url()) 
                        && !TextUtils.isEmpty(mMGSVPlayUrlBean.getContent_contId()) 
                        && !TextUtils.isEmpty(mMGSVPlayUrlBean.getContent_contName())){
                    MGSVSqm.playingProcessQualityEvent(mAppContext,mMGSVPlayUrlBean.getContent_contId(),startTime, MGSVParseTools.getResultCode(),mMGSVPlayUrlBean.getUrlInfo_url(),"",mMGSVPlayUrlBean.getContent_contName());
                }
            }

            @Override
            public void onFail(String response, Exception e) {
                // Failures are reported with the pID and a code derived from the exception.
                MGSVSqm.playingProcessQualityEvent(mAppContext,dataBean.getpID(),startTime,MGSVSqm.handleException(e),"",response,"");
            }
        });
    }

    /**
     * Differs from getUrl by needing internet, by also taking the row's video list and replay
     * view, and by ignoring a tap on the row that is already playing.
     */
    @Override
    public void onItemClickListener(View view, int position) {
        if (MGSVNetworkUtil.isInternetConnected(mAppContext)) {
            //获取播放器
            final MGSVDisplayComponentBigPlayImgAdapter.MGSVBigPlayImgHolder holder = (MGSVDisplayComponentBigPlayImgAdapter.MGSVBigPlayImgHolder) view.getTag();
            if (holder != null) {
                final MGSVDisplayCompDataBean dataBean = holder.getDataBean();
                // Switching rows resets the old row, stops it and then moves all three current-row
                // fields to the tapped row; a tap on the current row changes none of them.
                if (holder.mSmallPlayer != mCurSmallPlayer && mCurSmallPlayer != null) {
                    //恢复之前的播放器
                    resetOldPlayer();
                    mCurSmallPlayer.stopPlayback();
                    mCurSmallPlayer = holder.mSmallPlayer;
                    mSmallVideoList = holder.mSmallVideoList;
                    mReplay = holder.mReplay;
                } else if (mCurSmallPlayer == null) {
                    mCurSmallPlayer = holder.mSmallPlayer;
                    mSmallVideoList = holder.mSmallVideoList;
                    mReplay = holder.mReplay;
                }
                // state 3: already playing
                if (mCurSmallPlayer != null && mCurSmallPlayer.getPlayerState() == 3) {
                    return;
                }
                if (mReplay != null) {
                    // The listener is rebound on every click so replay always acts on the current
                    // player.
                    mReplay.setOnClickListener(this);
                }
                final long startTime = System.currentTimeMillis();
                if(TextUtils.isEmpty(dataBean.getpID())){
                    MGSVSqm.playingProcessQualityEvent(mAppContext,"",startTime,"4001","", " MGSVDisplayComponentBigPlayImg.class dataBean.getpID() is null","");
                }
                MGSVServer.getMGSVServer(mAppContext).getVideoInfo(dataBean.getpID(), false, false, false, RateTypeUtil.getRateType(mAppContext),new MGSVNetHandler2() {
                    @Override
                    public void onSuccess(String response) {
                        final MGSVPlayUrlBean mMGSVPlayUrlBean = MGSVParseTools.parseMGSVPlayUrlBean(ManifestUtils.Companion.getChannelID(mAppContext), response);
                        if (mMGSVPlayUrlBean != null) {
                            // The guard compares the tapped row's player, so a reply that arrives
                            // after another row was tapped does not start playback.
                            mCurSmallPlayer.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (holder.mSmallPlayer != mCurSmallPlayer) {
                                        return;
                                    }
                                    try {
                                        mUrl = mMGSVPlayUrlBean.getUrlInfo_url();
                                        setViewVisibility(holder.mPlayBtn, false);
                                        setViewVisibility(holder.mCoverImage, false);
                                        setViewVisibility(holder.mDetailText, false);
                                        setViewVisibility(holder.mSmallVideoPreviewCover, true);
                                        mCurSmallPlayer.setVideoPath(mUrl);
                                    } catch (Exception e) {
                                        MGSVLogUtil.e("MGSVLogUtil",e.getLocalizedMessage());
                                    }
                                }
                            });
                        }
                        if(mMGSVPlayUrlBean == null){
                            MGSVSqm.playingProcessQualityEvent(mAppContext,"",startTime, MGSVParseTools.getResultCode(),"","MGSVDisplayComponentBigPlayImg.class mMGSVPlayUrlBean is null","");
                        }else if(!TextUtils.isEmpty(mMGSVPlayUrlBean.getUrlInfo_url()) 
                                && !TextUtils.isEmpty(mMGSVPlayUrlBean.getContent_contId()) 
                                && !TextUtils.isEmpty(mMGSVPlayUrlBean.getContent_contName())) {
                            MGSVSqm.playingProcessQualityEvent(mAppContext, mMGSVPlayUrlBean.getContent_contId(), 
                                    startTime, MGSVParseTools.getResultCode(), 
                                    mMGSVPlayUrlBean.getUrlInfo_url(), "", mMGSVPlayUrlBean.getContent_contName());
                        }
                    }

                    @Override
                    public void onFail(String response, Exception e) {
                        MGSVSqm.playingProcessQualityEvent(mAppContext, dataBean.getpID(), startTime, 
                                MGSVSqm.handleException(e), "", response, "");
                    }
                });

            }
        }else {
            // The tap only shows a disconnect toast when there is no internet.
            MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.disconnect_net), false, true);
        }
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onItemLongClickListener(View itemView, int postion) {
    }

    @Override
    protected int getResLayoutId() {
        // The layout must hold the views this class binds, among them the big_play_image_recycler
        // list.
        return R.layout.mgsv_display_component_big_play_img;
    }

    /**
     * Replaces the rows with the first page, whereas setDataSuccess appends later pages;
     * mCurrentPage is not touched here.
     */
    public void setData(MGSVDisplayCompBean componentBean) {
        if (componentBean != null) {
            mId = componentBean.getId();
            mTotalPage = componentBean.getTotalPage();
            mAdapter.updateItems(componentBean.getData());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The watcher is dropped on detach so a later attach creates and starts a fresh one.
        if (mIsViewAttached && mHomeWatcher!=null) {
            mHomeWatcher.stopWatch();
            mHomeWatcher = null;
            mIsViewAttached = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Home and recent-apps presses stop playback through releasePlayer; returning from recent
        // apps does nothing.
        if (!mIsViewAttached && mHomeWatcher == null) {
            mHomeWatcher = new MGSVHomeWatcher(mAppContext);
            mHomeWatcher.setOnHomePressedListener(new MGSVHomeWatcher.OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    releasePlayer();
                }
                @Override
                public void onRecentKeyGoBack() {
                }
                @Override
                public void onRecentKeyPressed() {
                    releasePlayer();
                }
            });
            mHomeWatcher.startWatch();
            mIsViewAttached = true;
        }
    }

    /**
     * Holding the component only weakly lets pending messages arrive after it is gone, and they
     * are then dropped without effect.
     */
    private static class SmallVideoHandler extends Handler {

        private final WeakReference<MGSVDisplayComponentBigPlayImg> mMGSVWidgetsLists;

        private SmallVideoHandler(MGSVDisplayComponentBigPlayImg mgsvWidgetsList) {
            mMGSVWidgetsLists = new WeakReference<MGSVDisplayComponentBigPlayImg>(mgsvWidgetsList);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MGSVDisplayComponentBigPlayImg mMGSVWidgetsList = mMGSVWidgetsLists.get();
            if (mMGSVWidgetsList != null) {
                switch (msg.what) {
                case HANDLER_FINSIH_SUCCESS:
                    // The response text from the page request is parsed and appended.
                    mMGSVWidgetsList.setDataSuccess(msg.obj.toString());
                    break;
                case HANDLER_FINSIH_FAIL:
                    mMGSVWidgetsList.mBigPlayImgRecycler.setNoMore(true);
                    break;
                case HANDLER_NETWORK_ERROR:
                    // The footer is completed, the list is rebound, and a reload hook is set that
                    // retries without advancing mCurrentPage.
                    mMGSVWidgetsList.mBigPlayImgRecycler.refreshComplete(REQUEST_PER_PAGE_COUNT);
                    mMGSVWidgetsList.mLRecyclerViewAdapter.notifyDataSetChanged();
                    mMGSVWidgetsList.mBigPlayImgRecycler.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                        @Override
                        public void reload() {
                            // The retry requests the same page that failed: with mCurrentPage 3
                            // and mTotalPage 3 it requests page 3 again, while with mCurrentPage 4
                            // it only sets no-more.
                            if (mMGSVWidgetsList.mTotalPage >= mMGSVWidgetsList.mCurrentPage) {//还有下一页数据
                                mMGSVWidgetsList.updateSmallVideoPageData();
                            } else {//已经达到请求的最大页数了
                                mMGSVWidgetsList.mBigPlayImgRecycler.setNoMore(true);
                            }
                        }
                    });
                    break;
                }
            }
        }
    }
}

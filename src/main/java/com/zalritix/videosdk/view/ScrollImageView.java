/*
 * Vertical two-image ticker that steps through a list of content beans. setList stores the list
 * and the tracking identifiers, and startScroll then shows the first image and, when there is more
 * than one entry, schedules a handler message every 4000 ms. Each message calls setScroll, which
 * loads the outgoing and incoming images into the two ImageViews in alternating roles. It then
 * animates them 100 px upward over 300 ms, so one slides out as the other slides in.
 * ystContentBean tracks the entry sliding in, and a click on either image sends that entry to the
 * click utility. stopScroll, exit and detaching from the window remove the pending messages.
 */
package com.zalritix.videosdk.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalritix.common.R;
import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class ScrollImageView extends LinearLayout {
    private Context mContext;
    private ImageView mBannerTV1;
    private ImageView mBannerTV2;
    /**
     * Flips on every tick and decides which ImageView slides in: false before the first tick, then
     * the second view on odd ticks and the first view on even ticks.
     */
    private boolean isShow = false;
    private int position = 0;
    /**
     * Vertical travel of each slide, in pixels, because it is applied through translationY.
     */
    private int offsetY = 100;
    /**
     * Delay in milliseconds between ticks.
     */
    private int time = 4000;
    private Handler handler;
    private static final int LOOPERNUM = 1003;
    private List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> list;
    private Runnable runnable;
    private int startY1;
    private int endY1;
    private int startY2;
    private int endY2;

    private boolean hasPostRunnable = false;

    private String flowId;
    private String topicId;
    private int compIndex;
    private String comName;
    private int layoutType;
    private String itemId;
    private String itemTitle;

    /**
     * Entry that a click on either image opens; it is set when a slide starts, not when it
     * finishes.
     */
    private YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean;

    public ScrollImageView(@NonNull Context context) {
        this(context, null);
    }

    public ScrollImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollImageView(@NonNull Context mContext, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.mContext = mContext;
        View view = LayoutInflater.from(mContext).inflate(R.layout.yst_scroll_image_item, this);
        mBannerTV1 = view.findViewById(R.id.iv_banner1);
        mBannerTV2 = view.findViewById(R.id.iv_banner2);
        // The handler is bound to the looper of the thread that constructs the view, and both
        // ticks and animations run there.
        handler = new TimerHandler(this);
        initClick();
    }

    /**
     * Resolves the view through a weak reference and skips the scroll if it is gone.
     */
    class TimerHandler extends Handler {
        private WeakReference<ScrollImageView> scrollViewWeakReference;

        private TimerHandler(ScrollImageView scrollView) {
            scrollViewWeakReference = new WeakReference<>(scrollView);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case LOOPERNUM:
                    ScrollImageView scrollView = scrollViewWeakReference.get();
                    if (scrollView != null) {
                        scrollView.setScroll();
                    }
                    break;
            }
            // Every handled message schedules the next one, so the loop continues until its
            // messages are removed.
            handler.sendEmptyMessageDelayed(LOOPERNUM, time);
        }
    }

    public void exit() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are cleared on detach so the carousel does not keep animating off screen.
        exit();
        super.onDetachedFromWindow();
    }

    /**
     * Trace with three entries from position 0: tick one loads entry 0 into view 1 and entry 1
     * into view 2, and view 2 slides in. Tick two loads entry 1 into view 2 and entry 2 into view
     * 1, and view 1 slides in. Tick three wraps position back to 0.
     */
    private void setScroll() {
        isShow = !isShow;
        // Resets the index if the list was replaced by a shorter one since the last tick.
        if (position > list.size() - 1) {
            position = 0;
        }
        if (isShow) {
            YstGlideUtils.load(mContext,list.get(position).getContentImage(),mBannerTV1);
            position++;
            if (position > list.size() - 1) {
                position = 0;
            }
            ystContentBean = list.get(position);
            YstGlideUtils.load(mContext,list.get(position).getContentImage(),mBannerTV2);
        } else {
            YstGlideUtils.load(mContext,list.get(position).getContentImage(),mBannerTV2);
            position++;
            if (position > list.size() - 1) {
                position = 0;
            }
            ystContentBean = list.get(position);
            YstGlideUtils.load(mContext,list.get(position).getContentImage(),mBannerTV1);
        }
        // When isShow is true, view 1 moves 0→-100 and view 2 moves 100→0; otherwise view 1 moves
        // 100→0 and view 2 moves 0→-100.
        startY1 = isShow ? 0 : offsetY;
        endY1 = isShow ? -offsetY : 0;
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mBannerTV1, "translationY", startY1, endY1).setDuration(300);
        alpha.start();
        startY2 = isShow ? offsetY : 0;
        endY2 = isShow ? 0 : -offsetY;
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(mBannerTV2, "translationY", startY2, endY2).setDuration(300);
        alpha2.start();
    }

    private void initClick(){
        mBannerTV1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData();
            }
        });
        mBannerTV2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData();
            }
        });
    }

    public List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> getList() {
        return list;
    }

    public void setList(List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> list,String flowId,String topicId,int compIndex,String comName,int layoutType,String itemId,String itemTitle) {
        this.list = list;
        this.flowId = flowId;
        this.topicId = topicId;
        this.compIndex = compIndex;
        this.comName = comName;
        this.layoutType = layoutType;
        this.itemId = itemId;
        this.itemTitle = itemTitle;
    }

    public void startScroll(){
        // Needs a non-empty list from setList first, because entry 0 is read here.
        YstGlideUtils.load(mContext,list.get(0).getContentImage(),mBannerTV1);
        YstGlideUtils.load(mContext,list.get(0).getContentImage(),mBannerTV2);
        //滑动不好判断当前是哪个，直接取消安排任务
        handler.removeMessages(LOOPERNUM);
        // With more than one entry, ystContentBean is left as it was until the first tick sets it.
        if (list.size() > 1) {
            handler.sendEmptyMessageDelayed(LOOPERNUM,time);
        } else {
            //只有一条数据时，不走轮播
            hasPostRunnable = false;
            //单条数据时，取当前位置的数据
            position = 0;
            ystContentBean = list.get(position);
        }
    }

    public void stopScroll(){
        // Only tick messages are removed; position and isShow are kept.
        handler.removeMessages(LOOPERNUM);
        //标记取消
        hasPostRunnable = false;
    }

    private void sendData(){
        // A click is ignored until some entry has been chosen.
        if(ystContentBean==null) return;
        YstClickData clickData = new YstClickData();

        clickData.setActionType(ystContentBean.getActionType());
        clickData.setActionUrl(ystContentBean.getActionUrl());
        clickData.setTitle(ystContentBean.getTitle());
        if (ystContentBean.getAppData() != null) {
            clickData.setApkUrl(ystContentBean.getAppData().getApkUrl());
        }
        clickData.setChannelSort(ystContentBean.getChannelSort());

        clickData.setFlowId(flowId);
        clickData.setTopicId(topicId);
        // Always reported as position 0, whichever entry is showing.
        clickData.setPosition(0);

        clickData.setComname(comName);
        clickData.setContentId(ystContentBean.getContentId());
        clickData.setComindex(compIndex+"");
        clickData.setComtype(layoutType+"");

        clickData.setItemId(itemId);
        clickData.setItemName(itemTitle);
        //组装栏目参数
        clickData.setMobilePageId(ystContentBean.getMobilePageId());
        clickData.setMobileDetailPageId(ystContentBean.getMobileDetailPageId());
        clickData.setMobileDetailPageType(ystContentBean.getMobileDetailPageType());
        clickData.setMobileDetailPath(ystContentBean.getMobileDetailPath());
        clickData.setMobileBrowserType(ystContentBean.getMobileBrowserType());
        clickData.setMobilePath(ystContentBean.getMobilePath());
        clickData.setMobileContentId(ystContentBean.getMobileContentId());
        clickData.setMobileOpenWay(ystContentBean.getMobileOpenWay());
        clickData.setMobileMgdbId(ystContentBean.getMobileMgdbId());
        clickData.setMobileProgramTypeV2(ystContentBean.getMobileProgramTypeV2());
        clickData.setProgramSetId(ystContentBean.getProgramSetId());
        YstWaterFallClickUtils.getInstance().startNewPager(mContext,clickData);
    }
}

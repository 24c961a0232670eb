/*
 * Shows a bottom message bar that queues messages and registers itself with YstTvMessageManager
 * through the YstTvMessageInterface it implements. The bar starts hidden and becomes visible
 * through showMessageDialog. The close and goto buttons each drop the current message, then either
 * keep the bar up for the next one or dismiss it. Dismissal hides the bar, reports type 3 to the
 * close callback and removes the bar from its parent. buildMsg sets this up by adding a bar at the
 * bottom of a FrameLayout and queuing one message.
 */
package com.zalritix.tvinteraction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritix.common.util.YstPxUtils;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.util.YstTvMessageManager;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.util.ArrayList;
import java.util.List;

import video.util.YstTvMessageInterface;

/**
 * 底部消息栏
 */
public class YstTvBottomMsgBarLayout extends FrameLayout implements View.OnClickListener, YstTvMessageInterface {

    private LinearLayout mLlBottomMsg;
    private ImageView mIvClose;
    private YstRoundedAllImageView mIvCover;
    private TextView mTvMsg;
    private TextView mTvGoto;
    private OnCloseDialogCallBack mCallBack;
    /**
     * Pending messages in arrival order; index 0 is the current one.
     */
    private final List<Object> messages = new ArrayList<>();

    public YstTvBottomMsgBarLayout(Context context) {
        super(context);
        initView();
    }

    public YstTvBottomMsgBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public YstTvBottomMsgBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public YstTvBottomMsgBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.yst_tv_layout_bottom_msg, this, true);
        mLlBottomMsg = findViewById(R.id.ll_bottomMsg);
        mIvClose = findViewById(R.id.iv_close);
        mIvCover = findViewById(R.id.iv_cover);
        mIvCover.setDip2px(YstPxUtils.dip2px(8));
        mTvMsg = findViewById(R.id.tv_msg);
        mTvGoto = findViewById(R.id.tv_goto);
        mIvClose.setOnClickListener(this);
        mTvGoto.setOnClickListener(this);
        // The bar stays hidden until showMsgTip makes it visible.
        setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            showNextOrCloseMsg();
        } else if (v.getId() == R.id.tv_goto) {
            // After doNext, goto advances to the next message the same way close does.
            doNext();
            showNextOrCloseMsg();
        }
    }

    /**
     * 关闭或者显示下一条弹框
     */
    private void showNextOrCloseMsg() {
        // Drops the current message, then dismisses if none remain. With two messages queued, one
        // close leaves one and the bar stays up, and a second close dismisses it.
        if (!messages.isEmpty()) {
            messages.remove(0);
        }
        if (messages.isEmpty()) {
            dismissMessageDialog();
        } else {
            showMsgTip();
        }
    }

    /**
     * goto指向
     */
    private void doNext() {
        messages.get(0);
    }

    /**
     * 显示消息
     */
    private void showMsgTip() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessageDialog() {
        showMsgTip();
    }

    @Override
    public void dismissMessageDialog() {
        setVisibility(GONE);
        if (null != mCallBack) {
            // 3 is the same value getDialogType reports.
            mCallBack.onClose(this, 3);
        }
        ViewParent parent = getParent();
        // Once removed from its parent, the bar is no longer drawn unless it is added back.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    @Override
    public boolean isShowing() {
        // Showing means only that visibility is VISIBLE, not that the bar is attached.
        return getVisibility() == VISIBLE;
    }

    @Override
    public int getDialogType() {
        return 3;
    }

    @Override
    public void setDialogType(int type) {
        //无需设置类型，直接返回
    }

    @Override
    public void setOnCloseDialogCallBack(OnCloseDialogCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void receiverMsg(Object msg) {
        // The bar is registered again on every call, once per queued message.
        messages.add(msg);
        YstTvMessageManager.getInstance().addMessageDialog(this);
    }

    /**
     * 在父布局底部添加消息栏并提交一条消息
     */
    public static void buildMsg(FrameLayout parent) {
        // A null parent adds no bar.
        if (null == parent) {
            return;
        }
        YstTvBottomMsgBarLayout bar = new YstTvBottomMsgBarLayout(parent.getContext());
        FrameLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width and content height, pinned to the bottom of parent.
        layoutParams.gravity = Gravity.BOTTOM;
        bar.setLayoutParams(layoutParams);
        parent.addView(bar);
        // The empty string only counts as a pending message; the bar stays hidden until
        // showMessageDialog runs.
        bar.receiverMsg("");
    }
}

/*
 * Adds elastic over-scroll to a view by becoming its OnTouchListener and running a three-state
 * machine. Idle watches move events until the view sits at its start or end and the finger keeps
 * pushing outward. OverScrollingState then translates the view by the finger distance divided by a
 * drag ratio and tracks velocity. On release or a pointer change, BounceBackState animates a
 * slowdown followed by a return to the start offset, and goes back to Idle when the animation
 * ends. Every change goes through issueStateTransition, which runs the new state's entry hook and
 * notifies the state listener.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll.adapters.IOverScrollDecoratorAdapter;

import static com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll.IOverScrollState.STATE_BOUNCE_BACK;
import static com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll.IOverScrollState.STATE_DRAG_END_SIDE;
import static com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll.IOverScrollState.STATE_DRAG_START_SIDE;
import static com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll.IOverScrollState.STATE_IDLE;

/**
 * 弹性过度滚动的基类：一个三态（空闲 / 拖动 / 回弹）状态机。
 * 视图到达起点或终点后继续拖动时，按拖动比例平移视图；松手后先按拖动速度减速，再回弹到原位。
 * 子类给出方向相关的运动属性、动画属性与平移方式。
 */
public abstract class OverScrollBounceEffectDecoratorBase implements IOverScrollDecor, View.OnTouchListener {

    public static final String TAG = "OverScrollDecor";

    /**
     * Bounce duration scales with the offset, up to 800 ms for an offset equal to the view size,
     * and never drops below 200 ms.
     */
    protected static final int MAX_BOUNCE_BACK_DURATION_MS = 800;
    protected static final int MIN_BOUNCE_BACK_DURATION_MS = 200;

    /**
     * IdleState writes this when over-scroll starts, and the other two states read it; its offset
     * is where the view returns.
     */
    protected final OverScrollStartAttributes mStartAttr = new OverScrollStartAttributes();
    protected final IOverScrollDecoratorAdapter mViewAdapter;

    /**
     * One instance of each state is created in the constructor and reused, and mCurrentState
     * always points at one of them.
     */
    protected final IdleState mIdleState;
    protected final OverScrollingState mOverScrollingState;
    protected final BounceBackState mBounceBackState;
    protected IDecoratorState mCurrentState;

    /**
     * Stubs stand in for null so listener calls need no null checks; the setters below restore a
     * stub when given null.
     */
    protected IOverScrollStateListener mStateListener = new ListenerStubs.OverScrollStateListenerStub();
    protected IOverScrollUpdateListener mUpdateListener = new ListenerStubs.OverScrollUpdateListenerStub();

    /** 最近一次拖动的速度（偏移/毫秒），决定回弹前的减速段 */
    protected float mVelocity;

    /**
     * 一次移动事件的方向属性：视图当前偏移、本次偏移量、方向（true 为朝起点一侧拖动）。
     */
    protected static abstract class MotionAttributes {
        public float mAbsOffset;
        public float mDeltaOffset;
        public boolean mDir;

        /**
         * @return 事件能否确定为本方向上的移动
         */
        protected abstract boolean init(View view, MotionEvent event);
    }

    /**
     * 过度滚动开始时的记录：手指、起始偏移与方向。
     */
    protected static class OverScrollStartAttributes {
        /**
         * Only the id of the event's first pointer is kept, and a different id later ends the
         * drag.
         */
        protected int mPointerId;
        protected float mAbsOffset;
        protected boolean mDir;
    }

    /**
     * 回弹动画的属性：动画作用的视图属性、当前偏移与最大偏移（视图尺寸）。
     */
    protected static abstract class AnimationAttributes {
        /**
         * init fills these from the view just before each bounce animation is built.
         */
        public Property<View, Float> mProperty;
        public float mAbsOffset;
        public float mMaxOffset;

        protected abstract void init(View view);
    }

    /**
     * Each state decides what move and up/cancel events do. Its return value becomes onTouch's
     * result, so true consumes the event.
     */
    protected interface IDecoratorState {
        boolean handleMoveTouchEvent(MotionEvent event);

        boolean handleUpOrCancelTouchEvent(MotionEvent event);

        void handleEntryTransition(IDecoratorState fromState);

        int getStateId();
    }

    /**
     * 空闲：视图在起点向前拖，或在终点向后拖时，进入拖动状态。
     */
    protected class IdleState implements IDecoratorState {

        final MotionAttributes mMoveAttr;

        public IdleState() {
            // createMotionAttributes is abstract and is called while the base constructor runs,
            // before the subclass constructor body, so implementations must not rely on subclass
            // fields.
            mMoveAttr = createMotionAttributes();
        }

        @Override
        public int getStateId() {
            return STATE_IDLE;
        }

        @Override
        public boolean handleMoveTouchEvent(MotionEvent event) {
            final View view = mViewAdapter.getView();
            // Events that init cannot read as movement on this axis are left to the view.
            if (!mMoveAttr.init(view, event)) {
                return false;
            }
            // Over-scroll starts only at the start edge moving towards the start, or at the end
            // edge moving towards the end; any other move scrolls normally.
            if ((mViewAdapter.isInAbsoluteStart() && mMoveAttr.mDir)
                    || (mViewAdapter.isInAbsoluteEnd() && !mMoveAttr.mDir)) {
                mStartAttr.mPointerId = event.getPointerId(0);
                mStartAttr.mAbsOffset = mMoveAttr.mAbsOffset;
                mStartAttr.mDir = mMoveAttr.mDir;
                // Switches state first, then handles the same event in the new state, so the view
                // moves on this very event.
                issueStateTransition(mOverScrollingState);
                return mOverScrollingState.handleMoveTouchEvent(event);
            }
            return false;
        }

        @Override
        public boolean handleUpOrCancelTouchEvent(MotionEvent event) {
            // There is nothing to do on release while idle; the view handles it.
            return false;
        }

        @Override
        public void handleEntryTransition(IDecoratorState fromState) {
            // Idle's entry only notifies the listener and does not move the view.
            mStateListener.onOverScrollStateChange(OverScrollBounceEffectDecoratorBase.this, fromState.getStateId(), getStateId());
        }
    }

    /**
     * 拖动：视图随手指按比例平移（顺着开始方向用 fwd 比例，反向用 bck 比例）；
     * 拖回起始位置以内时交还给普通滚动；松手进入回弹。
     */
    protected class OverScrollingState implements IDecoratorState {

        protected final float mTouchDragRatioFwd;
        protected final float mTouchDragRatioBck;
        final MotionAttributes mMoveAttr;
        /**
         * Set on entry to DRAG_START_SIDE or DRAG_END_SIDE from the start direction, and reported
         * as this state's id.
         */
        int mCurrDragState;

        public OverScrollingState(float touchDragRatioFwd, float touchDragRatioBck) {
            mMoveAttr = createMotionAttributes();
            mTouchDragRatioFwd = touchDragRatioFwd;
            mTouchDragRatioBck = touchDragRatioBck;
        }

        @Override
        public int getStateId() {
            return mCurrDragState;
        }

        @Override
        public boolean handleMoveTouchEvent(MotionEvent event) {
            // 中途换手指：直接回弹
            if (mStartAttr.mPointerId != event.getPointerId(0)) {
                issueStateTransition(mBounceBackState);
                return true;
            }
            final View view = mViewAdapter.getView();
            if (!mMoveAttr.init(view, event)) {
                // Unreadable moves are still consumed, so the view does not scroll while it is
                // displaced.
                return true;
            }
            // The finger distance is divided by the ratio. With a forward ratio of 3, a 30 px move
            // in the start direction moves the view 10 px; a move the other way uses the backward
            // ratio.
            float deltaOffset = mMoveAttr.mDeltaOffset / (mMoveAttr.mDir == mStartAttr.mDir ? mTouchDragRatioFwd : mTouchDragRatioBck);
            float newOffset = mMoveAttr.mAbsOffset + deltaOffset;

            // 反向拖回起始位置：结束过度滚动，交还普通滚动
            if ((mStartAttr.mDir && !mMoveAttr.mDir && (newOffset <= mStartAttr.mAbsOffset))
                    || (!mStartAttr.mDir && mMoveAttr.mDir && (newOffset >= mStartAttr.mAbsOffset))) {
                translateViewAndEvent(view, mStartAttr.mAbsOffset, event);
                mUpdateListener.onOverScrollUpdate(OverScrollBounceEffectDecoratorBase.this, mCurrDragState, 0);
                issueStateTransition(mIdleState);
                return true;
            }

            // Stops the parent from taking over the gesture while the view is displaced.
            if (view.getParent() != null) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Velocity is the scaled delta over the time since the oldest batched sample, so 10 px
            // over 16 ms gives 0.625 px/ms. With no history, or zero elapsed time, the previous
            // value is kept.
            if (event.getHistorySize() > 0) {
                long dt = event.getEventTime() - event.getHistoricalEventTime(0);
                if (dt > 0) {
                    mVelocity = deltaOffset / dt;
                }
            }
            // The offset is absolute: the view's current offset plus the scaled delta.
            translateView(view, newOffset);
            mUpdateListener.onOverScrollUpdate(OverScrollBounceEffectDecoratorBase.this, mCurrDragState, newOffset);
            return true;
        }

        @Override
        public boolean handleUpOrCancelTouchEvent(MotionEvent event) {
            // Returning false lets the view also handle the up or cancel event.
            issueStateTransition(mBounceBackState);
            return false;
        }

        @Override
        public void handleEntryTransition(IDecoratorState fromState) {
            // The drag side is fixed by the start direction and stays the same even if the finger
            // reverses.
            mCurrDragState = mStartAttr.mDir ? STATE_DRAG_START_SIDE : STATE_DRAG_END_SIDE;
            mStateListener.onOverScrollStateChange(OverScrollBounceEffectDecoratorBase.this, fromState.getStateId(), getStateId());
        }
    }

    /**
     * 回弹：按松手速度在拖动方向上减速一段，再回到起始偏移；动画结束回到空闲。
     */
    protected class BounceBackState implements IDecoratorState, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

        /**
         * Shared by the slowdown animation and the return animation.
         */
        protected final Interpolator mBounceBackInterpolator = new DecelerateInterpolator();
        protected final float mDecelerateFactor;
        protected final float mDoubleDecelerateFactor;
        protected final AnimationAttributes mAnimAttributes;

        public BounceBackState(float decelerateFactor) {
            mDecelerateFactor = decelerateFactor;
            // 2a is computed once here for the distance formula in createAnimator.
            mDoubleDecelerateFactor = 2f * decelerateFactor;
            mAnimAttributes = createAnimationAttributes();
        }

        @Override
        public int getStateId() {
            return STATE_BOUNCE_BACK;
        }

        @Override
        public void handleEntryTransition(IDecoratorState fromState) {
            // The listener hears of the new state before the animation starts; a new animator is
            // built on every entry.
            mStateListener.onOverScrollStateChange(OverScrollBounceEffectDecoratorBase.this, fromState.getStateId(), getStateId());
            Animator bounceBackAnim = createAnimator();
            bounceBackAnim.addListener(this);
            bounceBackAnim.start();
        }

        @Override
        public boolean handleMoveTouchEvent(MotionEvent event) {
            // Touches are consumed while bouncing, so the view neither scrolls nor starts a new
            // drag until the animation ends.
            return true;
        }

        @Override
        public boolean handleUpOrCancelTouchEvent(MotionEvent event) {
            return true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Returns to Idle when the whole animator ends; Android also calls onAnimationEnd
            // after a cancel.
            issueStateTransition(mIdleState);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Reports every animated offset, from both the slowdown and the return animators, as
            // bounce-back progress.
            mUpdateListener.onOverScrollUpdate(OverScrollBounceEffectDecoratorBase.this, STATE_BOUNCE_BACK, (Float) animation.getAnimatedValue());
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        protected Animator createAnimator() {
            final View view = mViewAdapter.getView();
            // Reads the current offset and the view size before deciding the phases.
            mAnimAttributes.init(view);
            // 没有朝拖动方向的速度：直接回弹
            if (mVelocity == 0f || (mVelocity < 0 && mStartAttr.mDir) || (mVelocity > 0 && !mStartAttr.mDir)) {
                return createBounceBackAnimator(mAnimAttributes.mAbsOffset);
            }
            // 匀减速到 0：t = -v / a，x = -v^2 / 2a
            float slowdownDuration = -mVelocity / mDecelerateFactor;
            // A negative duration is clamped to zero.
            slowdownDuration = slowdownDuration < 0 ? 0 : slowdownDuration;
            float slowdownDistance = -mVelocity * mVelocity / mDoubleDecelerateFactor;
            // The slowdown ends at the current offset plus the slowdown distance, and the return
            // phase starts from there.
            float slowdownEndOffset = mAnimAttributes.mAbsOffset + slowdownDistance;

            ObjectAnimator slowdownAnim = createSlowdownAnimator(view, (int) slowdownDuration, slowdownEndOffset);
            ObjectAnimator bounceBackAnim = createBounceBackAnimator(slowdownEndOffset);
            AnimatorSet wholeAnim = new AnimatorSet();
            // The slowdown and the return play one after the other, and the end of the set
            // triggers onAnimationEnd.
            wholeAnim.playSequentially(slowdownAnim, bounceBackAnim);
            return wholeAnim;
        }

        protected ObjectAnimator createSlowdownAnimator(View view, int slowdownDuration, float slowdownEndOffset) {
            ObjectAnimator slowdownAnim = ObjectAnimator.ofFloat(view, mAnimAttributes.mProperty, slowdownEndOffset);
            slowdownAnim.setDuration(slowdownDuration);
            slowdownAnim.setInterpolator(mBounceBackInterpolator);
            slowdownAnim.addUpdateListener(this);
            return slowdownAnim;
        }

        protected ObjectAnimator createBounceBackAnimator(float startOffset) {
            final View view = mViewAdapter.getView();
            // 时长与偏移占视图尺寸的比例成正比
            float bounceBackDuration = mAnimAttributes.mMaxOffset > 0
                    ? (Math.abs(startOffset) / mAnimAttributes.mMaxOffset) * MAX_BOUNCE_BACK_DURATION_MS : 0;
            // Always animates to the offset recorded when the drag started.
            ObjectAnimator bounceBackAnim = ObjectAnimator.ofFloat(view, mAnimAttributes.mProperty, mStartAttr.mAbsOffset);
            bounceBackAnim.setDuration(Math.max((int) bounceBackDuration, MIN_BOUNCE_BACK_DURATION_MS));
            bounceBackAnim.setInterpolator(mBounceBackInterpolator);
            bounceBackAnim.addUpdateListener(this);
            return bounceBackAnim;
        }
    }

    /**
     * @param viewAdapter       视图适配器
     * @param decelerateFactor  松手后减速段的加速度（负值）
     * @param touchDragRatioFwd 顺着开始方向拖动时手指位移与视图位移之比
     * @param touchDragRatioBck 反方向拖动时的比例
     */
    public OverScrollBounceEffectDecoratorBase(IOverScrollDecoratorAdapter viewAdapter, float decelerateFactor,
                                               float touchDragRatioFwd, float touchDragRatioBck) {
        // mViewAdapter is assigned first and attach runs last, because attach reaches the view
        // through the adapter. mCurrentState starts at Idle.
        mViewAdapter = viewAdapter;
        mBounceBackState = new BounceBackState(decelerateFactor);
        mOverScrollingState = new OverScrollingState(touchDragRatioFwd, touchDragRatioBck);
        mIdleState = new IdleState();
        mCurrentState = mIdleState;
        attach();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction keeps the pointer-index bits, so ACTION_DOWN and the pointer down and up
        // actions fall to default and are left to the view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                return mCurrentState.handleMoveTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                return mCurrentState.handleUpOrCancelTouchEvent(event);
            default:
                return false;
        }
    }

    @Override
    public void setOverScrollStateListener(IOverScrollStateListener listener) {
        mStateListener = listener != null ? listener : new ListenerStubs.OverScrollStateListenerStub();
    }

    @Override
    public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
        mUpdateListener = listener != null ? listener : new ListenerStubs.OverScrollUpdateListenerStub();
    }

    @Override
    public int getCurrentState() {
        return mCurrentState.getStateId();
    }

    @Override
    public View getView() {
        return mViewAdapter.getView();
    }

    protected void issueStateTransition(IDecoratorState state) {
        // mCurrentState changes before the new state's entry hook runs, and the old state is
        // passed in so the listener can report both from and to.
        IDecoratorState oldState = mCurrentState;
        mCurrentState = state;
        mCurrentState.handleEntryTransition(oldState);
    }

    protected void attach() {
        // Takes over the view's touch listener, replacing any set earlier, and turns off the
        // platform over-scroll glow.
        getView().setOnTouchListener(this);
        getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void detach() {
        // Detaching during an over-scroll only logs a warning; the view is not moved back.
        if (mCurrentState != mIdleState) {
            MGSVLogUtil.w(TAG, "Decorator detached while over-scroll is in effect");
        }
        getView().setOnTouchListener(null);
        // Sets OVER_SCROLL_ALWAYS whatever mode the view had before attach.
        getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    /**
     * Called once by IdleState and once by OverScrollingState, and each keeps its own result.
     */
    protected abstract MotionAttributes createMotionAttributes();

    protected abstract AnimationAttributes createAnimationAttributes();

    /**
     * Sets the view's offset on the subclass's axis on every drag move.
     */
    protected abstract void translateView(View view, float offset);

    /**
     * Receives the event as well as the offset, and is called only when the drag hands back to
     * normal scrolling.
     */
    protected abstract void translateViewAndEvent(View view, float offset, MotionEvent event);
}

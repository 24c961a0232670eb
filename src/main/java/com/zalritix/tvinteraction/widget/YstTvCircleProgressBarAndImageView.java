/*
 * Shows a circular progress ring around either a loaded round image or a channel name, with a
 * cover frame that can spin, and lets the user drag the whole view inside its parent. The
 * constructor inflates the child layout and reads the customIsDrag and customIsAttach flags, which
 * default to true. One rotation animator is built on the first start and is then paused, resumed
 * or ended by the other animation methods. Touch handling stores the parent's size and top edge on
 * the down event. It uses them to bound every move and to pick the edge to snap to on release.
 */
package com.zalritix.tvinteraction.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.util.YstTvGlideUtils;

public class YstTvCircleProgressBarAndImageView extends RelativeLayout {

    private final String TAG = "AttachButton";
    /**
     * Raw screen coordinates of the last touch point handled. They are set on down and after each
     * accepted move, so each move's delta is measured from the previous accepted point.
     */
    private float mLastRawX;
    private float mLastRawY;
    /**
     * 当前事件是否为drug事件,默认为false
     */
    private boolean isDrug = false;
    /**
     * 父容器的参数
     */
    private int mRootMeasuredWidth = 0;
    private int mRootMeasuredHeight = 0;
    /**
     * Parent's top in window coordinates, taken on down. Moves whose raw Y lies above it, or below
     * it plus the parent height, are ignored.
     */
    private int mRootTopY = 0;
    /**
     * 进度条
     */
    private YstTvCircleProgressBar mProgressBar;

    private ImageView imageView;

    private TextView tvChannel;

    private FrameLayout flCover;

    /**
     * When true, a drag that ends animates to the nearer side edge; read from XML with a default
     * of true.
     */
    private boolean customIsAttach;

    /**
     * When false, every event goes straight to RelativeLayout and the view never moves.
     */
    private boolean customIsDrag;

    /**
     * Created on the first call to imageStartAnimation and reused after that; the other animation
     * methods check it for null.
     */
    private ObjectAnimator objectAnimator;
    private String miraCastContent;

    public YstTvCircleProgressBarAndImageView(Context context) {
        this(context, null);
    }

    public YstTvCircleProgressBarAndImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YstTvCircleProgressBarAndImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public YstTvCircleProgressBarAndImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.yst_tv_layout_progress_image,this, true);
        mProgressBar = (YstTvCircleProgressBar) findViewById(R.id.progressBar);
        imageView = (ImageView) findViewById(R.id.circle_image);
        tvChannel = (TextView) findViewById(R.id.tv_channel);
        flCover = (FrameLayout) findViewById(R.id.fl_cover);
        // Both flags fall back to true when the attribute set is null or lacks them.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.YstTvCircleProgressBarAndImageView);
        customIsAttach = a.getBoolean(R.styleable.YstTvCircleProgressBarAndImageView_customIsAttach,true);
        customIsDrag = a.getBoolean(R.styleable.YstTvCircleProgressBarAndImageView_customIsDrag,true);
        a.recycle();

    }


    public void setProgress(int progress, int max) {
        if (mProgressBar != null) {
            mProgressBar.setProgressAndMax(progress, max);
        }
    }


    /**
     * 是否有动画在运行中
     */
    public boolean isRunningAnim() {
        if (objectAnimator == null) {
            return false;
        } else {
            return objectAnimator.isRunning();
        }
    }

    /**
     * 恢复动画
     */
    public void imageResumeAnimation() {
        if (objectAnimator != null) {
            // Only a paused animator is resumed, so a call before any start does nothing.
            if (objectAnimator.isPaused()) {
                objectAnimator.resume();
            }
        }
    }


    /**
     * 暂停动画
     */
    public void imagePauseAnimation() {
        if (objectAnimator != null) {
            if (objectAnimator.isRunning()) {
                objectAnimator.pause();
            }
        }
    }

    /**
     * 开始动画
     */
    public void imageStartAnimation() {
        if (flCover == null) {
            return;
        }
        if (objectAnimator == null) {
            // The cover turns once every 5000 ms at constant speed and repeats without limit, so
            // the spin only stops when the caller pauses or ends it.
            objectAnimator = ObjectAnimator.ofFloat(flCover, "rotation", 0, 360);
            objectAnimator.setDuration(5000);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }

        // This check stops a second call from restarting the rotation at 0 degrees.
        if (!objectAnimator.isRunning()) {
            objectAnimator.start();
        }

    }

    /**
     * 结束动画
     */
    public void imageStopAnimation() {
        if (objectAnimator != null) {
            if (objectAnimator.isRunning()) {
                objectAnimator.end();
            }
        }

    }

    /**
     * The content type "vod" always shows the image, even when the URL is empty. Any other type
     * shows the image only for a non-empty URL; otherwise it shows the channel text, so a non-vod
     * call with an empty URL and the name News shows News.
     */
    public void setCenterImageUrl(String imgUrl, String contentType,String channelName) {
        if(imageView == null){
            return;
        }
        if(TextUtils.equals(contentType,"vod")){
            imageView.setVisibility(VISIBLE);
            YstTvGlideUtils.loadCircle(getContext(),imgUrl,imageView);
            if (tvChannel != null) {
                tvChannel.setVisibility(GONE);
            }
        }else{
            if(!TextUtils.isEmpty(imgUrl)){
                if (tvChannel != null) {
                    tvChannel.setVisibility(GONE);
                }
                imageView.setVisibility(VISIBLE);
                YstTvGlideUtils.loadCircle(getContext(),imgUrl,imageView);
            }else{
                imageView.setVisibility(GONE);
                if (tvChannel != null) {
                    tvChannel.setVisibility(VISIBLE);
                    // An empty channelName leaves the view's earlier text in place.
                    if(!TextUtils.isEmpty(channelName))
                    tvChannel.setText(channelName);
                }
            }
        }

    }


    public void setMiraCastContent(String content){
        miraCastContent = content;
    }
    public String getMiraCastContent(){
        return miraCastContent;
    }


    /**
     * Returning true whatever the children return keeps this view the target for the rest of each
     * gesture, so move and up events keep arriving after a down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(customIsDrag){
            float curRawX = event.getRawX();//相对屏幕的x轴方向距离
            float curRawY = event.getRawY();//相对屏幕的y轴方向距离
            int action = event.getAction();//获取点击方式　down move up
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    //ACTION_DOWN事件，isDrag设置为false
                    isDrug = false;
                    //新的坐标点记录为刚刚点击的坐标点
                    mLastRawX = curRawX;
                    mLastRawY = curRawY;

                    // Parent bounds are sampled once per gesture. With no parent they keep their
                    // previous values, which start at 0.
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        int[] location = new int[2];
                        parent.getLocationInWindow(location);
                        mRootMeasuredHeight = parent.getMeasuredHeight();
                        mRootMeasuredWidth = parent.getMeasuredWidth();
                        mRootTopY = location[1];
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Points outside the parent's span are dropped without updating the last
                    // point, so the next accepted move measures from the last point that was
                    // inside.
                    if (curRawX < 0 || curRawX > mRootMeasuredWidth || curRawY < mRootTopY || curRawY > mRootTopY + mRootMeasuredHeight) {
                        break;
                    }
                    //非isDrag状态下，移动距离满足对应数值才可触发isDrag事件
                    float deltaX = curRawX - mLastRawX;
                    float deltaY = curRawY - mLastRawY;
                    // Once a gesture passes 2 pixels it stays a drag until the next down. A delta
                    // of (1, 1), about 1.41, is not a drag and (3, 4), which is 5, is one; the
                    // view moves in both cases.
                    if (!isDrug) {
                        double dragLength = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                        if (dragLength < 2) {
                            isDrug = false;
                        } else {
                            isDrug = true;
                        }
                    }
                    float oriLeft = getX();
                    float oriTop = getY();
                    float left = oriLeft + deltaX;
                    float top = oriTop + deltaY;
                    // With a parent 1000 wide and a view 200 wide, right is 800, so a computed
                    // left of -30 becomes 0 and 900 becomes 800.
                    float right = mRootMeasuredWidth - getWidth();//防止越出边界
                    float bottom = mRootMeasuredHeight - getHeight();
                    if (left < 0) {
                        left = 0;
                    } else if (left > right) {
                        left = right;
                    }
                    if (top < 0) {
                        top = 0;
                    } else if (top > bottom) {
                        top = bottom;
                    }
                    setX(left);
                    setY(top);
                    mLastRawX = curRawX;
                    mLastRawY = curRawY;
                    break;
                case MotionEvent.ACTION_UP:
                    if (customIsAttach){
                        if (isDrug) {
                            //贴边动画
                            int middle = mRootMeasuredWidth / 2;
                            if (mLastRawX <= middle) {
                                animate().setInterpolator(new BounceInterpolator())
                                        .setDuration(500)
                                        .x(0)
                                        .start();
                            } else {
                                animate().setInterpolator(new BounceInterpolator())
                                        .setDuration(500)
                                        .x(mRootMeasuredWidth - getWidth())
                                        .start();
                            }
                        }
                    }

                    break;
            }
            // A drag consumes the event; otherwise RelativeLayout handles it, so a tap can still
            // reach click handling.
            return isDrug ? isDrug : super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);

    }
  




}

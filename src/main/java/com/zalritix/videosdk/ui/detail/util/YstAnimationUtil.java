/*
 * Static helpers that animate view visibility changes: sliding in or out by the view's own height
 * at the top or bottom, fading by alpha, and expanding or collapsing by animating the layout
 * height. The four TranslateAnimation factories feed viewTopMove and viewBottomMove, and viewDodge
 * uses the view's property animator. expand and collapse drive the height from a custom Animation
 * that calls requestLayout on each frame.
 */
package com.zalritix.videosdk.ui.detail.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

/**
 * Description：动画相关的工具类
 */
public class YstAnimationUtil {

    /**
     * 顶部消失,顶部出现
     * @param view 执行动画的对象
     * @param visible 可见性的设为VISIBLE,消失的设为GONE
     */
    public static void viewTopMove(final View view, int visible) {
        // Visibility is applied before the slide is attached, so the state change does not wait
        // for the animation; any value other than VISIBLE picks the slide-out.
        view.setVisibility(visible);
        if (visible != View.VISIBLE) {
            view.setAnimation(moveToViewTop());
        } else {
            view.setAnimation(moveTopToViewLocation());
        }
    }

    /**
     * 底部消失,底部出现
     * @param view 执行动画的对象
     * @param visible 可见性的设为VISIBLE,消失的设为GONE
     */
    public static void viewBottomMove(final View view, int visible) {
        view.setVisibility(visible);
        if (visible != View.VISIBLE) {
            view.setAnimation(moveToViewBottom());
        } else {
            view.setAnimation(moveBottomToViewLocation());
        }
    }

    /**
     * 渐变动画
     * @param view 执行动画的对象
     * @param visible 目标透明度,为1时显示,其他值渐变结束后设为GONE
     */
    public static void viewDodge(final View view, float visible) {
        // Only exactly 1 counts as showing; any other target, such as 0.5, fades to that alpha and
        // then the end listener sets the view GONE. setListener(null) drops a hide listener that
        // an earlier fade-out left on the same property animator, which would otherwise hide the
        // view again.
        if (visible == 1F) {
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }
            view.animate().alpha(visible).setDuration(500).setListener(null);
        } else {
            view.animate().alpha(visible).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * RELATIVE_TO_SELF values are fractions of the view's own size: Y goes from 0 to 1.0, a drop
     * of one full view height, over 500 ms, with X unchanged.
     */
    public static TranslateAnimation moveToViewBottom() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * Same as moveToViewBottom, but Y ends at -1.0, one view height upward.
     */
    public static TranslateAnimation moveToViewTop() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * Reverse of moveToViewBottom: starts one view height below and ends at the laid-out position.
     */
    public static TranslateAnimation moveBottomToViewLocation() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * Starts one view height above the laid-out position and slides down to it.
     */
    public static TranslateAnimation moveTopToViewLocation() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * 展开动画
     * @param view 执行动画的对象
     */
    public static void expand(final View view) {
        // Uses the parent's current width as an exact width, or an unspecified width when the
        // parent is not a View, with an unspecified height, so getMeasuredHeight gives the content
        // height at that width.
        int widthSpec = view.getParent() instanceof View
                ? View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        // Height is set to 0 before VISIBLE so the view does not show at full size before the
        // first frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame sets height = targetHeight * interpolatedTime; for example, 200 px at
                // 0.5 gives 100 px. On the last frame WRAP_CONTENT replaces the fixed height, so
                // later content changes still resize the view.
                if(interpolatedTime == 1){
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }else{
                    view.getLayoutParams().height = (int)(targetHeight * interpolatedTime);
                }
                view.requestLayout();
            }
        };

        a.setDuration((long) 300);
        a.setInterpolator(new FastOutLinearInInterpolator());
        view.startAnimation(a);
    }

    /**
     * 收起动画
     * @param view 执行动画的对象
     */
    public static void collapse(final View view) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int initialHeight = view.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height shrinks as initialHeight minus initialHeight * interpolatedTime; for
                // example, 200 px at 0.25 gives 150 px. On the last frame the view is set GONE
                // rather than given height 0, so the last fixed height stays in its layout params.
                if(interpolatedTime == 1){
                    view.setVisibility(View.GONE);
                }else{
                    view.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }
        };
        a.setDuration((long) 300);
        a.setInterpolator(new FastOutLinearInInterpolator());
        view.startAnimation(a);
    }
}

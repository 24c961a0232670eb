/*
 * Runs short one-off ObjectAnimator effects on an ImageView: a 500 ms half-turn rotation and its
 * reverse, and a 200 ms fade-in and fade-out that also toggle visibility. Each call builds and
 * starts a new animator and ignores a null view.
 */
package com.zalritix.tvinteraction.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

public class YstTvAnimatorUtils {

    public static void startRotationAnim(ImageView targetImageView) {
        if (targetImageView == null)
            return;
        // Rotation always runs from 0 to 180 degrees, whatever the current angle is, so it pairs
        // with resetRotationAnim, which runs from 180 back to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetImageView, "rotation", 0, 180);
        animator.setDuration(500);
        animator.start();
    }

    public static void resetRotationAnim(ImageView targetImageView) {
        if (targetImageView == null)
            return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetImageView, "rotation", 180, 0);
        animator.setDuration(500);
        animator.start();
    }

    public static void startAlphaAnim(final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // The view is set INVISIBLE when the fade-in starts and VISIBLE only when it ends, so it
        // cannot be seen while alpha rises from 0 to 1.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                imageView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imageView.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    public static void resetAlphaAnim(final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // This mirrors startAlphaAnim: the view stays visible while alpha falls from 1 to 0, then
        // becomes INVISIBLE. Alpha is left at 0, which matches the starting value of a later
        // fade-in.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "alpha", 1, 0);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imageView.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }
}

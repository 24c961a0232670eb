/*
 * Builds a PopupWindow from a layout and a few settings, and can dim the host Activity's window
 * while the popup shows. The Builder collects the settings. create() inflates the layout, applies
 * the settings and passes the inflated view to the OnCreateViewListener before returning the
 * window. showAtLocation and showAsDropDown lower the host window's alpha after showing when
 * dimming is enabled. The dismiss listener registered in the constructor restores alpha 1 and then
 * forwards to the caller's listener, which is kept in its own field.
 */
package com.zalritix.tvinteraction.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow put together by its Builder: content layout, size, focus, animation and, when
 * asked, the host window dimmed behind it while it shows.
 */
public class YstCommonPopupWindow extends PopupWindow {

    /**
     * Hands the inflated content view to its owner before the window is first shown.
     */
    public interface OnCreateViewListener {
        void onCreateView(View contentView);
    }

    /**
     * Used only to find the Activity whose window is dimmed; if it does not lead to an Activity,
     * dimming and restoring do nothing.
     */
    private final Context mContext;
    private boolean mBackgroundAlphaEnabled;
    private float mBackgroundAlpha = 1f;
    private OnDismissListener mDismissListener;

    private YstCommonPopupWindow(Context context) {
        super(context);
        mContext = context;
        // Registered on super so the public override below cannot replace it; the alpha reset runs
        // on every dismiss, even when dimming was never enabled, where setting 1 just clears the
        // dim flag.
        super.setOnDismissListener(() -> {
            setWindowAlpha(1f);
            if (mDismissListener != null) {
                mDismissListener.onDismiss();
            }
        });
    }

    /**
     * Stores the caller's listener for forwarding instead of replacing the internal one; passing
     * null only stops the forwarding.
     */
    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mDismissListener = onDismissListener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dimming follows the show call, so the popup is already attached when the host window
        // changes.
        dimBackground();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        dimBackground();
    }

    private void dimBackground() {
        if (mBackgroundAlphaEnabled) {
            setWindowAlpha(mBackgroundAlpha);
        }
    }

    /**
     * Changes the host window's alpha and toggles FLAG_DIM_BEHIND to match. Example: 0.5 adds the
     * flag and 1 clears it. setAttributes is what applies the edited params to the window.
     */
    private void setWindowAlpha(float alpha) {
        Activity activity = findActivity(mContext);
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        if (alpha < 1f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(params);
    }

    /**
     * Unwraps nested ContextWrappers through getBaseContext until it reaches an Activity. It
     * returns null for a context that is not a wrapper or has no Activity in its chain. The
     * Activity test sits inside the loop because an Activity is itself a ContextWrapper.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Width, height and layoutId default to 0. create() needs setContentView with a real layout
     * resource, and a size set by the caller, because 0 is not a layout id.
     */
    public static class Builder {
        private final Context context;
        private int width;
        private int height;
        private int layoutId;
        private boolean focusable;
        private boolean outsideTouchable;
        private boolean enableBackgroundAlpha;
        private float backgroundAlpha = 1f;
        /**
         * -1 means not set, so create() leaves the PopupWindow's own animation in place.
         */
        private int animationStyle = -1;
        private OnCreateViewListener onCreateView;
        private OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * @param alpha the host window's alpha while the popup shows, 0 to 1
         */
        public Builder enableBackgroundAlpha(boolean enable, float alpha) {
            // The alpha is stored even when disabled but is read only while dimming is enabled.
            this.enableBackgroundAlpha = enable;
            this.backgroundAlpha = alpha;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setOnCreateView(OnCreateViewListener listener) {
            this.onCreateView = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public YstCommonPopupWindow create() {
            YstCommonPopupWindow window = new YstCommonPopupWindow(context);
            // Inflated without a parent, so the layout's root size attributes are not applied; the
            // window size comes from setWidth and setHeight.
            View contentView = LayoutInflater.from(context).inflate(layoutId, null);
            window.setContentView(contentView);
            window.setWidth(width);
            window.setHeight(height);
            window.setFocusable(focusable);
            window.setOutsideTouchable(outsideTouchable);
            // A transparent background, so only the content layout's own drawing is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (animationStyle != -1) {
                window.setAnimationStyle(animationStyle);
            }
            window.mBackgroundAlphaEnabled = enableBackgroundAlpha;
            window.mBackgroundAlpha = backgroundAlpha;
            // Goes through the override, so the listener is forwarded after the alpha reset.
            window.setOnDismissListener(onDismissListener);
            if (onCreateView != null) {
                // Runs after every setting is applied and before anyone shows the window, so the
                // caller can bind views and click handlers on the content.
                onCreateView.onCreateView(contentView);
            }
            return window;
        }
    }
}

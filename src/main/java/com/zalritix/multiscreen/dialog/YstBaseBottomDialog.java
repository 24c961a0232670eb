/*
 * Base class for dialogs shown as full-width panels pinned to the bottom of the screen. Subclasses
 * supply a layout id and a bindView implementation. onCreateView inflates the layout, stores it as
 * the root, then runs the hooks in a fixed order: bindView, initListener, parseArguments,
 * initOther, loadData. onStart then sizes and positions the window. show(manager) acts as a
 * toggle: it shows the dialog when it is not yet added and dismisses it when it is.
 */
package com.zalritix.multiscreen.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zalritix.multiscreen.R;

public abstract class YstBaseBottomDialog extends DialogFragment {

    /**
     * Assigned in onCreateView before bindView runs, so findViewById works inside every hook but
     * not before the view exists.
     */
    protected View mRootView;

    private static final String TAG = "base_bottom_dialog";
    private static final float DEFAULT_DIM = 0.5F;

    public abstract int getLayoutRes();

    public abstract void bindView(View view);

    protected void initListener() {
    }


    /**
     * Read once in onCreateView, so an override must return its final value before the view is
     * created.
     */
    public boolean getCancelOutside() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before DialogFragment builds the Dialog, for the style to apply to
        // it.
        setStyle(STYLE_NO_TITLE, R.style.yst_bottom_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Feature requests must happen before the dialog's content is set, which
            // DialogFragment does after onCreateView returns.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(getCancelOutside());
        }
        View inflate = inflater.inflate(getLayoutRes(), container, false);
        mRootView = inflate;
        bindView(inflate);
        initListener();
        // Arguments are parsed only after views and listeners are bound, so bindView and
        // initListener cannot depend on argument values.
        parseArguments(getArguments());
        initOther();
        loadData();
        return inflate;
    }

    public <T extends View> T findViewById(int resId) {
        return mRootView.findViewById(resId);
    }

    public float getDimAmount() {
        return DEFAULT_DIM;
    }

    /**
     * MATCH_PARENT is negative, so with this default onStart falls back to WRAP_CONTENT; return a
     * positive pixel value to fix the height.
     */
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.dimAmount = getDimAmount();
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Only positive values are used as given: a height of 600 sets 600 px, while -1
                // (the default) or 0 becomes WRAP_CONTENT.
                if (getHeight() > 0) {
                    attributes.height = getHeight();
                } else {
                    attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // Clearing the decor padding lets the content reach both screen edges, which the
                // MATCH_PARENT width alone does not do.
                window.getDecorView().setPadding(0, 0, 0, 0);
                attributes.gravity = Gravity.BOTTOM;

                window.setAttributes(attributes);
            }
        }
    }

    /**
     * 解析启动fragment传递的参数
     */
    protected void parseArguments(Bundle args) {

    }

    protected void initOther() {

    }

    protected void loadData() {
    }


    public void show(FragmentManager manager) {
        this.show(manager, getFragmentTag());
    }

    /**
     * A second call while the dialog is added dismisses it instead of showing it again; any
     * exception from the transaction is printed and swallowed.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (!isAdded()) {
                super.show(manager, tag);
            } else {
                dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every subclass shares this tag unless it overrides the method.
     */
    public String getFragmentTag() {
        return TAG;
    }
}

/*
 * Gives fragments one view setup order: inflate the layout, register a connectivity receiver on
 * the host activity, then initView, initData with the arguments, and initListener. mIsPrepare
 * marks that a view exists; it is set in onCreateView and cleared in onDestroyView. The visibility
 * callbacks run onVisibleToUser only while it is set. The first showing is caught in
 * onViewCreated, and later ones come through the user-visible hint or a hidden change.
 */
package com.zalritix.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalritix.common.receiver.YstNetStateChangeReceiver;

/**
 * Fragment base: inflates getLayoutId(), then initView, initData with the arguments and
 * initListener; onVisibleToUser() runs each time the prepared page is shown to the user.
 */
public abstract class BaseYstFragment extends Fragment implements YstNetStateChangeReceiver.NetStateChangeObserver {
    protected final String TAG = getClass().getSimpleName();
    protected View mRootView;
    protected boolean mIsPrepare;
    protected Activity mActivity;
    protected YstNetStateChangeReceiver changeReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // The receiver object is kept across view re-creations, but it is registered again each
        // time a view is made.
        if (changeReceiver == null) {
            changeReceiver = new YstNetStateChangeReceiver();
        }
        // Registered on the host activity, so it must be unregistered there, as onDestroyView
        // does.
        getBaseActivity().registerReceiver(changeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        changeReceiver.registerObserver(this);
        // Set before the init hooks, so a visibility change that arrives from here on can run
        // onVisibleToUser.
        mIsPrepare = true;
        initView(mRootView);
        initData(getArguments());
        initListener();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A hint that arrived before the view existed was ignored, because mIsPrepare was false
        // then; this check covers that first showing.
        if (getUserVisibleHint() && !isHidden()) {
            onVisibleToUser();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mIsPrepare) {
            onVisibleToUser();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mIsPrepare) {
            onVisibleToUser();
        }
    }

    @Override
    public void onDestroyView() {
        // If the fragment is already detached from its activity, the unregister is skipped.
        if (changeReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(changeReceiver);
        }
        // Reset so that hint or hidden changes made while no view exists do not run
        // onVisibleToUser.
        mIsPrepare = false;
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected void initData(Bundle arguments) {
    }

    protected void initListener() {
    }

    /**
     * The page is shown to the user.
     */
    protected void onVisibleToUser() {
    }

    public Activity getBaseActivity() {
        // Falls back to getActivity when onAttach has not stored an activity.
        return mActivity != null ? mActivity : getActivity();
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onWifiConnect() {
    }

    @Override
    public void onMobileConnect() {
    }

    public void toast(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}

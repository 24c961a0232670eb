/*
 * Base fragment that inflates a subclass's layout and then drives its setup in onViewCreated.
 * There it stores the root view and calls initView, initListener, parseArguments, initOther and
 * loadData, in that order. It also offers helpers to finish the host activity and to hide this
 * fragment.
 */
package com.zalritix.multiscreen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class YstBaseFragment extends Fragment {

    protected View mRootView;

    protected abstract int getLayoutRes();

    protected abstract void initView();

    protected void initListener() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before initView so that findViewById resolves against the inflated layout inside
        // every hook.
        mRootView = view;
        initView();
        initListener();
        // Arguments are parsed after views and listeners are set up, so initView cannot use them.
        parseArguments(getArguments());
        initOther();
        loadData();
    }

    public <T extends View> T findViewById(int resId) {
        return mRootView.findViewById(resId);
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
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

    /**
     * Only hides when added and currently visible; commitAllowingStateLoss avoids an exception
     * after state is saved, at the cost that the hide may not survive a restore.
     */
    protected void hideFragment() {
        try {
            if (isAdded() && !isHidden()) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().getSupportFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

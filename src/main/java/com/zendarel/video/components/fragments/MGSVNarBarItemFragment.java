/*
 * Builds one page of a top navigation bar. When the stored type equals JUMP_H5_BY_WEB_VIEW, the
 * page holds a WebView that loads the target as a url. Otherwise it holds an MGSVWidgetsList that
 * requests data with the target as a page id. Target and type travel in the fragment arguments set
 * by newInstance. Visibility, resume and pause go only to the widget list, and onDestroyView
 * releases whichever view was built.
 */
package com.zendarel.video.components.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.MGSVWidgetsList;

/**
 * 顶部导航栏的一页：网页类型加载网址，其余类型按页面 id 展示组件列表
 */
public class MGSVNarBarItemFragment extends Fragment {

    private static final String KEY_TARGET = "key_target";
    private static final String KEY_TYPE = "key_type";
    private static final String TYPE_WEB_VIEW = "JUMP_H5_BY_WEB_VIEW";

    private MGSVWidgetsList mWidgetsList;
    private WebView mWebView;

    /**
     * @param target 页面 id，网页类型时为网址
     * @param type   导航项的跳转类型
     */
    public static MGSVNarBarItemFragment newInstance(String target, String type) {
        // Arguments go in a Bundle rather than in fields, so the framework restores them when it
        // recreates the fragment.
        MGSVNarBarItemFragment fragment = new MGSVNarBarItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TARGET, target);
        bundle.putString(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mgsv_nav_bar_item_fragment, container, false);
        FrameLayout content = root.findViewById(R.id.nav_bar_item_content);
        Bundle args = getArguments();
        String target = args == null ? null : args.getString(KEY_TARGET);
        String type = args == null ? null : args.getString(KEY_TYPE);
        // With no arguments, type is null, so the page takes the widget-list branch and requests
        // data with a null target.
        if (TYPE_WEB_VIEW.equals(type)) {
            mWebView = new WebView(getContext());
            mWebView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // urls to another app.
            mWebView.setWebViewClient(new WebViewClient());
            content.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (target != null) {
                mWebView.loadUrl(target);
            }
        } else {
            mWidgetsList = new MGSVWidgetsList(getContext(), MGSVWidgetsList.MGSVListType.MGSV_LIST_NORMAL);
            content.addView(mWidgetsList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mWidgetsList.requestWidgetsData(target);
        }
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView or after onDestroyView, when no list
        // exists, hence the null check; a web page gets no forwarding.
        if (mWidgetsList != null) {
            mWidgetsList.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWidgetsList != null) {
            mWidgetsList.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWidgetsList != null) {
            mWidgetsList.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWidgetsList != null) {
            // Both fields are nulled so a later onCreateView starts fresh and the forwarding
            // methods above skip a destroyed list.
            mWidgetsList.onDestroy();
            mWidgetsList = null;
        }
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}

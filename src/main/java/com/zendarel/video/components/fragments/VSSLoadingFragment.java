/*
 * Inflates one fixed layout as the fragment's whole view; nothing shown depends on data or
 * arguments.
 */
package com.zendarel.video.components.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zendarel.video.components.R;

/**
 * 竖屏播放中数据尚未就绪的一页：显示加载中
 */
public class VSSLoadingFragment extends Fragment {

    private static final String KEY_POSITION = "key_position";

    /**
     * The page position is stored in the arguments under KEY_POSITION, so it survives when the
     * framework recreates the fragment.
     */
    public static VSSLoadingFragment newInstance(int position) {
        VSSLoadingFragment fragment = new VSSLoadingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mgsv_vss_loading_fragment, container, false);
    }
}

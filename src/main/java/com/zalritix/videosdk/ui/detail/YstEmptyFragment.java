package com.zalritix.videosdk.ui.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalritix.videosdk.R;

/**
 * Shown in the detail area when the detail answer carries no content.
 */
public class YstEmptyFragment extends Fragment {

    /**
     * A static layout only: no state, no listeners, nothing to restore.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yst_zt_fragment_detail_empty, container, false);
    }
}

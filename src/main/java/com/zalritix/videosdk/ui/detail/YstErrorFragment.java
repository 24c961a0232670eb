package com.zalritix.videosdk.ui.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalritix.videosdk.R;

/**
 * Shown in the detail area when the detail could not be loaded (no connection, server error).
 * Retry asks the host screen to load its intent again.
 */
public class YstErrorFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yst_zt_fragment_detail_error, container, false);
        view.findViewById(R.id.tvRefresh).setOnClickListener(v -> {
            // Retry works only inside one of the two detail screens; anywhere else, or once
            // detached, when getActivity() is null, the tap does nothing.
            if (getActivity() instanceof YstPlayDetailActivity) {
                ((YstPlayDetailActivity) getActivity()).initData();
            } else if (getActivity() instanceof com.zalritix.videosdk.ui.tv.YstTVPlayDetailActivity) {
                ((com.zalritix.videosdk.ui.tv.YstTVPlayDetailActivity) getActivity()).initData();
            }
        });
        return view;
    }
}

/*
 * A screen that starts and stops mirroring. The receiver is whichever one DeviceManager holds as
 * picked; the fragment only shows its name and never picks one itself. Start goes through
 * YstTvMirrorManager, while stop calls the Lelink SDK directly.
 */
package com.zalritix.tvinteraction.mirror;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.core.YstTvMirrorManager;
import com.zalritix.tvinteraction.mirror.manager.DeviceManager;

/**
 * Mirrors the phone to the receiver picked in DeviceManager: start and stop.
 */
public class MirrorFragment extends Fragment implements View.OnClickListener {

    /**
     * The name TextView is filled on every onResume, not once in onCreateView.
     */
    private TextView mDeviceName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yst_tv_fragment_mirror, container, false);
        mDeviceName = view.findViewById(R.id.tv_mirror_device);
        view.findViewById(R.id.btn_start_mirror).setOnClickListener(this);
        view.findViewById(R.id.btn_stop_mirror).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume, so a receiver picked on another screen shows when the user
        // comes back. With no pick, the name is blank.
        LelinkServiceInfo info = DeviceManager.getInstance().getSelectInfo();
        mDeviceName.setText(info == null ? "" : info.getName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start_mirror) {
            // Without a picked receiver startMirror does nothing.
            YstTvMirrorManager.getInstance().startMirror(DeviceManager.getInstance().getSelectInfo());
        } else if (v.getId() == R.id.btn_stop_mirror) {
            // Stops through the SDK without checking for a picked receiver.
            LelinkSourceSDK.getInstance().stopPlay();
        }
    }
}

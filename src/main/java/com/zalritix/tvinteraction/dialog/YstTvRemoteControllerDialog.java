/*
 * A bottom dialog whose buttons all share one click handler. bindView attaches this dialog to
 * every key id, and onClick maps the clicked id to a YstScreenManager call. The mute key chooses
 * mute or unmute from the manager's current state, and the close key dismisses the dialog.
 */
package com.zalritix.tvinteraction.dialog;

import android.view.View;

import com.zalritix.multiscreen.dialog.YstBaseBottomDialog;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.core.YstScreenManager;

/**
 * The remote control keypad for the linked TV: direction keys and OK, back and home, volume up,
 * down and mute. Each key goes to the TV through YstScreenManager.
 */
public class YstTvRemoteControllerDialog extends YstBaseBottomDialog implements View.OnClickListener {
    private static final String TAG = "remote_controller_dialog";

    /**
     * A new keypad each time; the caller shows it with show(FragmentManager).
     */
    public static YstTvRemoteControllerDialog getInstance() {
        return new YstTvRemoteControllerDialog();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.yst_tv_dialog_remote_controller;
    }

    @Override
    public void bindView(View view) {
        // The list includes the close icon, so closing goes through onClick too. Each id must
        // exist in the layout, or findViewById returns null and the loop throws.
        int[] keys = {R.id.tv_key_ok, R.id.iv_key_up, R.id.iv_key_down, R.id.iv_key_left, R.id.iv_key_right,
                R.id.iv_key_back, R.id.iv_key_home, R.id.iv_volume_add, R.id.iv_volume_sub, R.id.iv_mute,
                R.id.iv_close};
        for (int id : keys) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // The manager is fetched on each click from the clicked view's context rather than kept in
        // a field.
        YstScreenManager manager = YstScreenManager.getInstance(v.getContext());
        int id = v.getId();
        if (id == R.id.tv_key_ok) {
            manager.sendKeyOk();
        } else if (id == R.id.iv_key_up) {
            manager.sendKeyUp();
        } else if (id == R.id.iv_key_down) {
            manager.sendKeyDown();
        } else if (id == R.id.iv_key_left) {
            manager.sendKeyLeft();
        } else if (id == R.id.iv_key_right) {
            manager.sendKeyRight();
        } else if (id == R.id.iv_key_back) {
            manager.sendKeyBack();
        } else if (id == R.id.iv_key_home) {
            manager.sendKeyHome();
        } else if (id == R.id.iv_volume_add) {
            manager.volumeAdd();
        } else if (id == R.id.iv_volume_sub) {
            manager.volumeSub();
        } else if (id == R.id.iv_mute) {
            // This key toggles: it asks isMute first, so a muted TV is unmuted and an unmuted TV
            // is muted.
            if (manager.isMute()) {
                manager.volumeUmMute();
            } else {
                manager.volumeMute();
            }
        } else if (id == R.id.iv_close) {
            dismissAllowingStateLoss();
        }
    }
}

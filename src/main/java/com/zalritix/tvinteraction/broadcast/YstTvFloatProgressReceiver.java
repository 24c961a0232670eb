/*
 * Shows or hides a floating progress button on a controller fragment when show or hide broadcasts
 * arrive. The fragment is held through a weak reference. onReceive reads four extras, the cover
 * URL, program type, channel id and cast content, with an empty string for each missing one. It
 * passes them with a visibility flag to switchFloatProgressBtn.
 */
package com.zalritix.tvinteraction.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalritix.tvinteraction.fragment.YstTvControllerFragment;

import java.lang.ref.WeakReference;

public class YstTvFloatProgressReceiver extends BroadcastReceiver {
    /**
     * Null when the constructor got a null fragment.
     */
    private WeakReference<YstTvControllerFragment> mFragmentRef;

    public YstTvFloatProgressReceiver(YstTvControllerFragment mFragment) {
        if (mFragment != null) {
            mFragmentRef = new WeakReference<YstTvControllerFragment>(mFragment);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stops if no fragment was given or it has already been garbage collected.
        if (mFragmentRef == null || mFragmentRef.get() == null) {
            return;
        }
        if (intent == null) {
            return;
        }

        // Empty-string defaults keep nulls away from the fragment; the extras are read before the
        // action is checked, even when no branch matches.
        String coverUrl = intent.hasExtra("coverUrl") ? intent.getStringExtra("coverUrl") : "";
        String programType = intent.hasExtra("programType") ? intent.getStringExtra("programType") : "";
        String channelId = intent.hasExtra("channelUUid") ? intent.getStringExtra("channelUUid") : "";
        String content = intent.hasExtra("miraCastContent") ? intent.getStringExtra("miraCastContent") : "";
        // Both branches pass the same extras; only the flag differs, true for show and false for
        // hidden.
        if (TextUtils.equals(intent.getAction(), "com.zalritix.tvinteraction.floatAction.show")) {
            mFragmentRef.get().switchFloatProgressBtn(true, coverUrl, programType, channelId, content);
        } else if (TextUtils.equals(intent.getAction(), "com.zalritix.tvinteraction.floatAction.hidden")) {
            mFragmentRef.get().switchFloatProgressBtn(false, coverUrl, programType, channelId, content);
        }
    }
}

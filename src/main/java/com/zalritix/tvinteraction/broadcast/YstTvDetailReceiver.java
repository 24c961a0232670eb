/*
 * Routes detail-screen broadcasts to a detail fragment held through a weak reference, so the
 * receiver never keeps the fragment alive. onReceive matches the action against four strings and
 * forwards the extras: an episode position, a collection type, program set and program ids for a
 * cast detail, or a serialized subscription record. Intents that arrive after the fragment is
 * collected, or with any other action, are dropped.
 */
package com.zalritix.tvinteraction.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalritix.common.util.YstLogUtils;
import com.zalritix.tvinteraction.fragment.YstTvMBHDetailFragment;

import java.lang.ref.WeakReference;

import video.bean.YstTvUserProgram;

/**
 * story:广播
 */

public class YstTvDetailReceiver extends BroadcastReceiver {
    /**
     * Stays null when the constructor gets a null fragment, and then every broadcast is ignored.
     */
    private WeakReference<YstTvMBHDetailFragment> mFragmentRef;

    public YstTvDetailReceiver(YstTvMBHDetailFragment fragment) {
        if (fragment != null) {
            mFragmentRef = new WeakReference<YstTvMBHDetailFragment>(fragment);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        final YstTvMBHDetailFragment mFragment = mFragmentRef != null ? mFragmentRef.get() : null;
        if (mFragmentRef == null || mFragment == null) {
            return;
        }

        if (intent == null) {
            return;
        }

        if ("com.zalritix.tvinteraction.detail.select.show".equals(intent.getAction())) {
            // A missing "number" extra falls back to 0, so changeDetail(0) still runs.
            int position = intent.getIntExtra("number", 0);
            YstLogUtils.d("onReceive" + position);
            mFragment.changeDetail(position);
        } else if ("com.zalritix.tvinteraction.collection.action".equals(intent.getAction())) {
            // Checked first so that no collection call is made when the sender set no type,
            // instead of using the default of 0.
            if (intent.hasExtra("type")) {
                int type = intent.getIntExtra("type", 0);
                mFragment.doUserCollection(type);
            }
        } else if ("com.zalritix.tvinteraction.detail.miracast.action".equals(intent.getAction())) {
            // Each id is null when its extra is absent, and both values are passed on either way.
            String pId = intent.hasExtra("programSetId") ? intent.getStringExtra("programSetId") : null;
            String programId = intent.hasExtra("programId") ? intent.getStringExtra("programId") : null;
            mFragment.autoShowMiracastDetail(pId, programId);
        } else if ("com.zalritix.tvinteraction.subscribe.action".equals(intent.getAction())) {
            // The value stored under this key must be a YstTvUserProgram for the cast to succeed.
            if (intent.hasExtra("userProgram")) {
                mFragment.callBackSubscribeInfo((YstTvUserProgram) intent.getSerializableExtra("userProgram"));
            }
        }
    }
}

/*
 * On re-creation with saved state, reads the play type from a JSON "content" entry and adds one
 * child into frame_type: a danmu fragment for onDemand, vod or liveReplay, or a chat room fragment
 * for watchTV. sendMag passes a message to whichever child matches the same play type.
 */
package com.zalritix.tvinteraction.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.zalritix.common.base.BaseYstFragment;
import com.zalritix.tvinteraction.R;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;

public class YstTvLanguageFragment extends BaseYstFragment {
    /**
     * Static reference to the instance most recently made by getInstance, replaced on each call.
     */
    private static YstTvLanguageFragment fragment;
    private String type;
    private String mPlayType;

    private YstTvChatRoomFragment chatRoomFragment;
    private YstTvDanmuFragment danmuFragment;

    public static YstTvLanguageFragment getInstance(Bundle args) {
        fragment = new YstTvLanguageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yst_tv_language;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Children are built only when saved state exists; on a first creation mPlayType stays
        // null, no branch in sendMag matches, and nothing is sent.
        if (savedInstanceState != null) {
            String bundle = savedInstanceState.getString("content");
            if (!TextUtils.isEmpty(bundle)) {
                YstApiUtils.MContent mContent = new Gson().fromJson(bundle, YstApiUtils.MContent.class);
                if (mContent != null) {
                    mPlayType = mContent.playType;
                }
            }
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
            if (TextUtils.equals(mPlayType,"onDemand") || TextUtils.equals(mPlayType, "vod") || TextUtils.equals(mPlayType, "liveReplay")) {
                // The saved bundle itself becomes the child's argument source.
                danmuFragment = YstTvDanmuFragment.getInstance(savedInstanceState);
                beginTransaction.add(R.id.frame_type, danmuFragment);
            } else if (TextUtils.equals(mPlayType, "watchTV")) {
                chatRoomFragment = YstTvChatRoomFragment.getInstance(savedInstanceState);
                beginTransaction.add(R.id.frame_type, chatRoomFragment);
            }
            // If the play type matches neither group, an empty transaction is committed.
            beginTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void initView(View view) {

    }

    public void sendMag(String message) {
        if (TextUtils.equals(mPlayType,"onDemand") || TextUtils.equals(mPlayType, "vod") || TextUtils.equals(mPlayType, "liveReplay")) {
            // Relies on initData having created the child for the same play type; both methods
            // test the same strings in the same order.
            danmuFragment.sendMsg(message);
        } else if (TextUtils.equals(mPlayType, "watchTV")) {
            chatRoomFragment.sendMsg(message);
        }
    }
}

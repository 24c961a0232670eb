package com.zalritix.magicbox;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.zalritix.common.util.YstFragmentPermissionUtils;
import com.zalritix.tvinteraction.core.YstTvMiracastBridge;
import com.zalritix.tvinteraction.fragment.YstTvInteractionFragment;
import com.zalritix.tvinteraction.util.YstMagicMainPageInterface;
import com.zalritix.videosdk.YstVideoSdk;
import com.zalritix.videosdk.ui.main.YstWaterFallFragment;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;

import business.YstBusinessHallFragment;
import family.YstSmartFamilyFragment;
import video.YstInteractionFragment;
import video.bean.YstTvGTMessageBean;

/**
 * The launcher: five tabs along the bottom, each fragment made on first use (the TV remote at
 * start) and kept alive (shown and hidden) afterwards. A TV channel reminder ("payload", a
 * YstTvGTMessageBean as JSON) opens the channel on the interaction tab. It hands the video SDK its
 * host hooks: casts go to the TV through one YstTvMiracastBridge at a time, MG items and jumps to
 * the MGSV router, permissions are asked here.
 */
public class MainActivity extends AppCompatActivity implements YstMagicMainPageInterface {
    private static final int TAB_INTERACTION = 1;
    private static final int TAB_REMOTE = 2;
    private static final int REQUEST_PERMISSION = 601;
    /**
     * The index is also the fragment tag and the case in createTab; TAB_INTERACTION and TAB_REMOTE
     * must match this order.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_interaction, R.id.tab_remote, R.id.tab_album, R.id.tab_mine};
    private final Fragment[] mTabs = new Fragment[TAB_IDS.length];
    private int mCurrent = -1;
    private YstFragmentPermissionUtils.YstFragmentPermissionCallBack mPermissionCallBack;
    private YstTvMiracastBridge mBridge;
    private Context mBridgeScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> selectTab(index));
            // made again (a turn): the fragment manager brought back the tabs added before, the shown one current
            mTabs[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (mTabs[i] != null && !mTabs[i].isHidden()) {
                mCurrent = i;
            }
        }
        // Listeners are not saved with fragments, so a restored business hall tab gets its device
        // picker again.
        if (mTabs[4] instanceof YstBusinessHallFragment) {
            withDevicePicker((YstBusinessHallFragment) mTabs[4]);
        }
        // The router listener holds the application context, not this activity.
        Context app = getApplicationContext();
        // Both cast entries go through bridge(), keyed by the screen's context.
        YstVideoSdk.ystForTvScreenClickListener(b -> bridge(b.frameLayout.getContext()).show(
                b.supportFragmentManager, b.frameLayout, b.ivConnect, b.playTyp, b.programId, b.programSetId,
                b.programName, b.programUrl, b.currentPosition, b.extInfo, b.isAutomatic));
        // This entry has no connect icon and no extra info, and is never automatic.
        YstVideoSdk.ystForScreenClickListener((fm, container, orientation, playType, programId, programSetId, name, url, position) ->
                bridge(container.getContext()).show(fm, container, null, playType, programId,
                        programSetId, name, url, position, null, false));
        YstVideoSdk.ystClickListener(json -> MGSVRouterUtils.doAction(app, false, json, ""));
        YstVideoSdk.ystPermission((tips, message, permissions, callBack) -> {
            // Only the last callback is kept; a second request before the answer replaces the
            // first.
            mPermissionCallBack = callBack;
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
        });
        // Restored: the tab shown before; fresh start: tab 0, the home tab.
        selectTab(Math.max(mCurrent, 0));
        // the TV remote is made at start too (hidden): its receiver logs the TV side in on a login from any tab
        if (mTabs[TAB_REMOTE] == null) {
            mTabs[TAB_REMOTE] = createTab(TAB_REMOTE);
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, mTabs[TAB_REMOTE], String.valueOf(TAB_REMOTE))
                    .hide(mTabs[TAB_REMOTE]).commitNowAllowingStateLoss();
        }
        // made again, the intent still holds the reminder opened before
        if (savedInstanceState == null) {
            openPayload(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBridge != null) {
            // Null when no cast was ever asked for.
            mBridge.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION && mPermissionCallBack != null) {
            // An empty result, as after a cancelled request, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                mPermissionCallBack.onPermissionsGranted();
            } else {
                mPermissionCallBack.onPermissionsDenied();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openPayload(intent);
    }

    private void openPayload(Intent intent) {
        String payload = intent == null ? null : intent.getStringExtra("payload");
        if (!TextUtils.isEmpty(payload)) {
            switchLiveChannel(new Gson().fromJson(payload, YstTvGTMessageBean.class));
        }
    }

    @Override
    public void switchLiveChannel(YstTvGTMessageBean bean) {
        // Shown first so the interaction fragment exists before the cast is passed to it.
        selectTab(TAB_INTERACTION);
        ((YstInteractionFragment) mTabs[TAB_INTERACTION]).switchLiveChannel(bean);
    }

    /**
     * Shows tab index, hiding the one shown before.
     */
    public void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // mCurrent is -1 on the first call, so nothing is hidden.
        if (mCurrent >= 0 && mTabs[mCurrent] != null) {
            transaction.hide(mTabs[mCurrent]);
        }
        if (mTabs[index] == null) {
            mTabs[index] = createTab(index);
            // Tagged with its index, which onCreate uses to find the tab again after a restore.
            transaction.add(R.id.main_container, mTabs[index], String.valueOf(index));
        } else {
            transaction.show(mTabs[index]);
        }
        // Committed at once so the fragment exists before callers use it; allowing state loss lets
        // it run after the state is saved.
        transaction.commitNowAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        mCurrent = index;
    }

    /**
     * The cast bridge of this screen: kept while the same screen asks again, released when another
     * screen asks or this activity goes.
     */
    private YstTvMiracastBridge bridge(Context screen) {
        // Compared by identity: another screen's context releases the old bridge before a new one
        // is made.
        if (screen != mBridgeScreen) {
            if (mBridge != null) {
                mBridge.release();
            }
            mBridge = new YstTvMiracastBridge(screen);
            mBridgeScreen = screen;
        }
        return mBridge;
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new YstWaterFallFragment();
            case TAB_INTERACTION:
                Bundle bundle = new Bundle();
                bundle.putInt(YstInteractionFragment.TYPE, YstInteractionFragment.TV);
                return YstInteractionFragment.getInstance(bundle);
            case TAB_REMOTE:
                return YstTvInteractionFragment.getInstance();
            case 3:
                return new YstSmartFamilyFragment();
            default:
                // The default covers index 4, the business hall, which always gets the device
                // picker.
                return withDevicePicker(new YstBusinessHallFragment());
        }
    }

    private Fragment withDevicePicker(YstBusinessHallFragment hall) {
        // a menu entry that needs a TV: pick one on the remote tab
        hall.setOnSelectDevicePopListener(() -> {
            // selectTab commits at once, so the remote tab is shown before its popup opens.
            selectTab(TAB_REMOTE);
            ((YstTvInteractionFragment) mTabs[TAB_REMOTE]).showPopUpWindow();
        });
        return hall;
    }
}

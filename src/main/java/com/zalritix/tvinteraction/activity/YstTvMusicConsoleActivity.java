/*
 * Shows a console screen over a blurred snapshot held in the shared
 * YstTvScreenShotUtils.blurBitmap, and hosts a YstTvNewControllerFragment in frame_content that
 * receives the launching intent's extras. startActivity launches with CLEAR_TOP and SINGLE_TOP, so
 * a running instance is reused through onNewIntent, which swaps in the new intent and reruns
 * initData to rebuild the fragment. The back icon finishes the screen, and the miracast text asks
 * for confirmation before ending mirroring through YstScreenManager and finishing. finish adds a
 * slide-out animation, and onDestroy releases the shared bitmap if this screen still shows it.
 */
package com.zalritix.tvinteraction.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalritix.common.base.BaseYstActivity;
import com.zalritix.common.util.YstStatusBarCompat;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.dialog.YstTvDialogFragment;
import com.zalritix.tvinteraction.fragment.YstTvNewControllerFragment;
import com.zalritix.tvinteraction.util.YstClickUtils;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.tvinteraction.util.YstTvScreenShotUtils;

/**
 * 调音台
 */
public class YstTvMusicConsoleActivity extends BaseYstActivity implements View.OnClickListener {

    private static final String TAG = "YstTvMusicConsoleActivity";

    private ImageView mIvBackground;
    private ImageView mIvBack;
    private TextView mTvMiracast;
    private Bitmap mShownBitmap;

    public static void startActivity(Activity activity, Bundle bundle) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, YstTvMusicConsoleActivity.class);
        intent.putExtras(bundle);
        // With both flags, an existing instance in the task is brought to the front, the
        // activities above it are cleared, and it receives onNewIntent instead of being created
        // again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.yst_tv_activity_push_bottom_in,R.anim.yst_tv_activity_push_none);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yst_tv_activity_music_console;
    }

    @Override
    public void initView() {
        mIvBackground = findViewById(R.id.iv_background);
        mIvBack = findViewById(R.id.iv_back);
        float size = getResources().getDimension(R.dimen.yst_dimen_5);
        // Widens the back icon's touch area by the yst_dimen_5 size on all four sides, so touches
        // just outside the icon still reach it.
        YstClickUtils.expandViewTouchDelegate(mIvBack,size,size,size,size);
        mTvMiracast = findViewById(R.id.tv_miracast);
    }

    @Override
    public void initBar() {
        super.initBar();
        YstStatusBarCompat.StatusBarLightMode(this, false);

        YstScreenManager.getInstance(this).getVolumeInfo();
    }

    @Override
    public void initListener() {
        super.initListener();
        mIvBack.setOnClickListener(this);
        mTvMiracast.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in initData would still return the first intent, and the
        // rebuilt fragment would get the old extras.
        setIntent(intent);
        YstTvLogUtils.dTag(TAG,"onNewIntent");
        initData();
    }

    @Override
    public void initData() {
        // Relies on initView having already set mIvBackground, and runs again on each onNewIntent.
        super.initData();
        //加载图片
        if (YstTvScreenShotUtils.blurBitmap != null) {
            mIvBackground.setImageBitmap(YstTvScreenShotUtils.blurBitmap);
            // Records which bitmap object is shown, so onDestroy recycles the shared one only
            // while the field still holds this same object and not a newer one stored there later.
            mShownBitmap = YstTvScreenShotUtils.blurBitmap;
        }

        // A new fragment is built on each call, and replace drops the one from any earlier call,
        // so frame_content keeps a single controller fragment.
        YstTvNewControllerFragment newControllerFragment = new YstTvNewControllerFragment();
        if (getIntent()!=null){
            newControllerFragment.setArguments(getIntent().getExtras());
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, newControllerFragment);
        // Unlike commit, this does not throw when state has already been saved, for example if a
        // new intent arrives while the screen is stopped. In that case the change may be lost on
        // restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_miracast) {
            YstTvDialogFragment.createConfirmDialog(
                    getResources().getString(R.string.yst_tv_exit_dialog_title),
                    null,
                    getResources().getString(R.string.yst_tv_exit_miracst),
                    getResources().getString(R.string.yst_tv_dialog_cancel),
                    new YstTvDialogFragment.OnDialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogFragment dialog, View view) {
                        }

                        @Override
                        public void onNeutralClick(DialogFragment dialog, View view) {
                            // Only this callback acts. It ends mirroring first and then closes
                            // this screen.
                            YstScreenManager.getInstance(YstTvMusicConsoleActivity.this).exitMiracast();
                            YstTvMusicConsoleActivity.this.finish();
                        }
                    }).show(getSupportFragmentManager(), "exitDialog");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish so the slide-out to the bottom replaces the default exit. The 0
        // means no enter animation for the screen beneath.
        overridePendingTransition(0,R.anim.yst_tv_activity_push_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the shared bitmap and clears it when it is still the one this screen shows, so
        // later instances show no blur until a new one is set. If it is already null, the
        // NullPointerException is caught and printed.
        try {
            if (YstTvScreenShotUtils.blurBitmap == mShownBitmap) {
                YstTvScreenShotUtils.blurBitmap.recycle();
                YstTvScreenShotUtils.blurBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

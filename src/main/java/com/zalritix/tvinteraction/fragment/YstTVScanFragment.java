/*
 * Handles the scanner's returned result. A result for REQUEST_SCAN_CODE that carries a
 * "qrcode_result" extra is passed, together with the child fragment manager and the optional
 * no-bind listener, to a lazily created YstTvScanResultUtils. On destroy, release resets that
 * helper's bind-TV listener and drops the no-bind listener.
 */
package com.zalritix.tvinteraction.fragment;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalritix.common.base.BaseYstFragment;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.util.YstTvScanResultUtils;

/**
 * 扫码页面
 */
public class YstTVScanFragment extends BaseYstFragment {

    public static final int REQUEST_SCAN_CODE = 501;
    private YstTvScanResultUtils mScanResultUtils;

    private YstTvScanResultUtils.OnDeviceNoBindListener mNoBindListener;

    public static YstTVScanFragment getInstance() {
        return new YstTVScanFragment();
    }

    public void setOnDeviceNoBindListener(YstTvScanResultUtils.OnDeviceNoBindListener noBindListener) {
        mNoBindListener = noBindListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yst_tv_scan_fragment;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with another code, no data or no extra are ignored; the helper is created on
        // first use and then reused.
        if (requestCode == REQUEST_SCAN_CODE && data != null && data.hasExtra("qrcode_result")) {
            String qrCodeResult = data.getStringExtra("qrcode_result");
            if (mScanResultUtils == null) {
                mScanResultUtils = new YstTvScanResultUtils(getContext());
            }
            mScanResultUtils.doScanResult(getChildFragmentManager(), qrCodeResult, mNoBindListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    public void release() {
        if (mScanResultUtils != null) {
            mScanResultUtils.resetBindTvListener();
        }
        if (mNoBindListener != null) {
            mNoBindListener = null;
        }
    }
}

package com.zendarel.video.components.vu;

import android.content.Context;

/**
 * 包月购买的支付结果回调
 */
public interface EndTrialPayListener {

    /**
     * 支付成功
     */
    void paySuccess(Context context);

    /**
     * 支付失败
     */
    void payFailed(Context context);
}

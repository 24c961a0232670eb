/*
 * A screen that only inflates its layout; initView does no further setup.
 */
package com.zalritix.videosdk.ui.account;

import com.zalritix.common.base.BaseYstActivity;
import com.zalritix.videosdk.R;

public class YstVerbTrafficActivity extends BaseYstActivity {


    @Override
    public int getLayoutId() {
        return R.layout.yst_zt_activity_verb_traffic;
    }

    @Override
    public void initView() {

    }
}

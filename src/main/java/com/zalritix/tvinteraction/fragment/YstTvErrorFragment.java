/*
 * Shows an error layout whose refresh button asks the hosting YstTVMBHPlayDetailActivity to load
 * its data again.
 */
package com.zalritix.tvinteraction.fragment;

import android.view.View;

import com.zalritix.common.base.BaseYstFragment;
import com.zalritix.tvinteraction.activity.YstTVMBHPlayDetailActivity;
import com.zalritix.videosdk.R;

public class YstTvErrorFragment extends BaseYstFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.yst_mbh_layout_error;
    }

    @Override
    protected void initView(View v) {
        // The click casts the host to YstTVMBHPlayDetailActivity, so any other host activity would
        // throw on click.
        v.findViewById(R.id.tvRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新请求数据
                ((YstTVMBHPlayDetailActivity) getActivity()).initData();
            }
        });
    }
}

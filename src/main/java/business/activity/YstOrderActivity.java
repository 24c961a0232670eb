/*
 * Shows the order screen with a fixed title and a back button that finishes the activity, backed
 * by a business hall presenter. Its view callbacks and its click handler take no action.
 */
package business.activity;

import android.view.View;
import android.widget.TextView;

import business.contract.YstBusinessHallContract;
import business.presenter.YstBusinessHallPresenter;

import com.zalritix.businesshall.R;
import com.zalritix.common.base.BaseYstMvpActivity;

public class YstOrderActivity extends BaseYstMvpActivity<YstBusinessHallContract.YstPresenter> implements YstBusinessHallContract.YstView, View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.yst_activity_order;
    }

    @Override
    public void initView() {
        // The back button is wired here in initView, not in initListener.
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        TextView btnRight = findViewById(R.id.tv_title);
        btnRight.setText("我的订单");
    }

    @Override
    public YstBusinessHallContract.YstPresenter initPresenter() {
        return new YstBusinessHallPresenter(this);
    }

    @Override
    public void onError(String resultCode, String resultDes) {

    }

    @Override
    public <T> void onSuccess(T object, int from) {

    }

    @Override
    public void onClick(View v) {

    }
}

/*
 * Shows the VIP benefits screen from a fixed layout, with a title and a back button that finishes
 * the activity. A presenter is created, but the click, success and error callbacks are empty, so
 * this screen sends no requests and handles no results.
 */
package business.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import business.contract.YstBusinessHallContract;
import business.presenter.YstBusinessHallPresenter;

import com.zalritix.businesshall.R;
import com.zalritix.common.base.BaseYstMvpActivity;

public class YstEquityActivity extends BaseYstMvpActivity<YstBusinessHallContract.YstPresenter> implements YstBusinessHallContract.YstView, View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.yst_activity_equity;
    }

    @Override
    public void initView() {
        ImageButton btnLeft = findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(v-> finish());
        TextView textView = findViewById(R.id.tv_title);
        textView.setText("VIP权益");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public <T> void onSuccess(T t, int requestType) {

    }

    @Override
    public void onError(String code, String msg) {

    }

    @Override
    public YstBusinessHallContract.YstPresenter initPresenter() {
        // Creates a presenter like the other screens, even though nothing here calls it.
        return new YstBusinessHallPresenter(this);
    }
}

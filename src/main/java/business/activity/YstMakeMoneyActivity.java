/*
 * Shows a screen titled "剧赚钱" with a back button that closes it; it creates no presenter, and its
 * result and click callbacks do nothing.
 */
package business.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import business.contract.YstBusinessHallContract;

import com.zalritix.businesshall.R;
import com.zalritix.common.base.BaseYstMvpActivity;

/**
 * 剧赚钱
 */
public class YstMakeMoneyActivity extends BaseYstMvpActivity<YstBusinessHallContract.YstPresenter> implements YstBusinessHallContract.YstView, View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.yst_activity_make_money;
    }

    @Override
    public void initView() {
        ImageButton btnLeft = findViewById(R.id.btn_left);

        btnLeft.setOnClickListener(view -> {
            finish();
        });

        TextView tvTitle = findViewById(R.id.tv_title);

        // The title is set here in code rather than taken from the layout.
        tvTitle.setText("剧赚钱");
    }

    @Override
    public <T> void onSuccess(T result, int from) {

    }

    @Override
    public void onError(String err, String from) {

    }

    @Override
    public YstBusinessHallContract.YstPresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }
}

/*
 * Shows the signed-in user's profile from YstUserService (display name, avatar and phone) and
 * offers logout through a confirmation dialog. The dialog's neutral action logs the user out in
 * the SDK, clears the values stored by YstWxUtils, sends the login-state broadcast and closes the
 * screen. The positive action only dismisses the dialog. initPresenter returns null and the view
 * callbacks are empty, so no requests are made here.
 */
package business.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import business.contract.YstBusinessHallContract;
import business.utils.YstBusinessGlideUtils;
import business.utils.YstWxUtils;

import com.zalritix.businesshall.R;
import com.zalritix.common.base.BaseYstMvpActivity;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstStatusBarCompat;
import com.zalritix.tvinteraction.dialog.YstTvDialogFragment;
import com.zalritix.videosdk.YstVideoSdk;
import com.zalritix.videosdk.ui.main.YstUserService;

public class YstInformationActivity extends BaseYstMvpActivity<YstBusinessHallContract.YstPresenter> implements YstBusinessHallContract.YstView, View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.yst_activity_information;
    }

    @Override
    public void initView() {
        ImageButton btnLeft = findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(v -> finish());
        TextView tvPhone = findViewById(R.id.tv_phone);
        TextView tvNickname = findViewById(R.id.tv_nickname);
        ImageView ivHeadPortrait = findViewById(R.id.iv_head_portrait);
        Button btnExit = findViewById(R.id.btn_exit);
        TextView textView = findViewById(R.id.tv_title);
        textView.setText("我的资料");
        YstUserInfoBean userInfo = YstUserService.getInstance().getUser();
        // Uses the nickname when it is non-empty and falls back to the phone number, so the name
        // line is never left blank when a nickname is missing.
        if (!userInfo.getNickName().isEmpty()) {
            tvNickname.setText(userInfo.getNickName());
        } else {
            tvNickname.setText(userInfo.getPhone());
        }
        YstBusinessGlideUtils.loadImageHeader(this, userInfo.getUserPortrait(), ivHeadPortrait);
        tvPhone.setText(userInfo.getPhone());
        btnExit.setOnClickListener(this);
        YstLogUtils.d("YstInformationActivity:" + YstUserService.getInstance().getTvUserId());
    }

    @Override
    public void initBar() {
        super.initBar();
        YstStatusBarCompat.StatusBarLightMode(this, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_exit) {
            YstTvDialogFragment.createConfirmDialog(getResources().getString(R.string.yst_dialog_account_hint), null,
                    getResources().getString(R.string.yst_dialog_exit),
                    getResources().getString(R.string.yst_dialog_cancel), new YstTvDialogFragment.OnDialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogFragment dialog, View view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNeutralClick(DialogFragment dialog, View view) {
                            // Logout happens in this order: the SDK session, then the stored
                            // values, then the broadcast, so any receiver sees the cleared state.
                            YstVideoSdk.userLogOut();
                            YstWxUtils.wxClear(YstInformationActivity.this);
                            sendLoginState();
                            dialog.dismiss();
                            finish();
                        }
                    }).show(getSupportFragmentManager(), "unbind_dialog");
        }
    }


    @Override
    public void onError(String code, String msg) {

    }

    @Override
    public YstBusinessHallContract.YstPresenter initPresenter() {
        return null;
    }

    @Override
    public <T> void onSuccess(T t, int requestType) {


    }

    /**
     * Uses the action constant from YstBindWXInfoActivity so login and logout reach the same
     * receivers; only the global broadcast is sent here, not the local one.
     */
    public void sendLoginState() {
        Intent intent = new Intent();
        intent.setAction(YstBindWXInfoActivity.ACTION_MBH_UP_DATA_LOGIN);
        sendBroadcast(intent);
    }
}

/*
 * Collects a phone number and a verification code, with an agreement checkbox. One text watcher
 * serves both fields and switches the login button's background depending on whether both are
 * filled. Tapping the code button starts a 60-second countdown: a worker thread posts one message
 * a second to a main-thread handler, which decrements the shared mTime and updates the button
 * text. Tapping login checks that both fields are filled and the agreement is ticked, and shows a
 * toast when a check fails.
 */
package business.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import business.contract.YstBusinessHallContract;
import business.presenter.YstBusinessHallPresenter;

import com.zalritix.businesshall.R;
import com.zalritix.common.base.BaseYstMvpActivity;
import com.zalritix.tvinteraction.util.YstTvToastUtil;

public class YstPerfectDataActivity extends BaseYstMvpActivity<YstBusinessHallContract.YstPresenter> implements YstBusinessHallContract.YstView, View.OnClickListener, TextWatcher {
    private Button btLogin;
    private TextView btIdentify;
    private CheckBox checkAgree;
    private EditText etPhone;
    private EditText etIdentify;

    @Override
    public int getLayoutId() {
        return R.layout.yst_fragment_login_message;
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        btLogin = findViewById(R.id.bt_login);
        btIdentify = findViewById(R.id.bt_identify);
        etPhone = findViewById(R.id.et_phone);
        etIdentify = findViewById(R.id.et_identify);
        checkAgree = findViewById(R.id.check_agree);
    }

    @Override
    public void initListener() {
        super.initListener();
        etPhone.addTextChangedListener(this);
        etIdentify.addTextChangedListener(this);
        btLogin.setOnClickListener(this);
        btIdentify.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_identify) {
            // The counter is reset before the thread starts, so each press begins again at 60.
            mTime = 60;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The worker only reads mTime; the handler decrements it. The loop ends once
                    // the handler has processed remaining 0 and set mTime to -1, so about 61
                    // messages are sent: 60 down to 1 show the countdown, and 0 restores the
                    // button.
                    while (mHandler != null && mTime >= 0) {
                        mHandler.sendMessage(new Message());
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
        if (v.getId() == R.id.bt_login) {
            String phone = etPhone.getText().toString();
            String identify = etIdentify.getText().toString();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(identify)) {
                YstTvToastUtil.showShortToast(this, "手机号或验证码不能为空");
                return;
            }
            if (!checkAgree.isChecked()) {
                YstTvToastUtil.showShortToast(this, "请先勾选同意协议政策后再登陆");
                return;
            }
        }
    }

    /**
     * volatile because the handler writes it on the main thread while the worker thread reads it
     * in its loop condition.
     */
    private volatile int mTime = 60;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Post-decrement: with mTime at 60, the first message shows 60 and leaves 59. At
            // remaining 0 the text is reset and the button becomes clickable again.
            int remaining = mTime--;
            if (remaining > 0) {
                btIdentify.setClickable(false);
                String btnTxt = remaining + "秒后可获取";
                btIdentify.setText(btnTxt);
            } else {
                btIdentify.setText("获取验证码");
                btIdentify.setClickable(true);
            }
        }
    };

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

    /**
     * Both fields are read on every change because the same watcher is registered on each; the
     * dimmer background is used while either one is empty.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String phone = etPhone.getText().toString();
        String identify = etIdentify.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(identify)) {
            btLogin.setBackgroundResource(R.drawable.yst_shape_login_button_60_bg);
        } else {
            btLogin.setBackgroundResource(R.drawable.yst_shape_login_button_bg);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

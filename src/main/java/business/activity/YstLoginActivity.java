/*
 * Runs a phone-number login screen with an SMS verification code, and can also start a WeChat
 * authorization request. Two text watchers keep the phone and code fields current and restyle the
 * login button. The code button goes through authCodeVerify into MyHandler, which sends the SMS
 * request and runs a one-second countdown guarded by allowCode. The login button validates the
 * input and passes a parameter map to the presenter. The presenter's result returns through
 * onSuccess; a successful login fills the shared user object, broadcasts ACTION_MBH_UP_DATA_LOGIN
 * and closes the screen, and the network callbacks show or hide a warning view.
 */
package business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import business.bean.YstValidateCodeBean;
import business.contract.YstBusinessHallContract;
import business.presenter.YstBusinessHallPresenter;
import business.utils.YstWxUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalritix.businesshall.R;
import com.zalritix.common.base.BaseYstMvpActivity;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.util.YstDateUtils;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstStatusBarCompat;
import com.zalritix.tvinteraction.util.YstPhoneUtils;
import com.zalritix.tvinteraction.util.YstTvToastUtil;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstBimsUtils;
import com.zalritix.videosdk.ui.util.YstKeyboardUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import com.zalritix.common.bean.YstLoginBean;

/**
 * 登录
 */
public class YstLoginActivity extends BaseYstMvpActivity<YstBusinessHallContract.YstPresenter> implements YstBusinessHallContract.YstView, View.OnClickListener {

    private Button btLogin;
    private volatile int mTime = 60;
    private MyHandler myHandler;
    private TextView btIdentify, tvWxLogin;
    /**
     * Kept in step with the two input fields by the text watchers; the login map and the SMS
     * request in MyHandler read these fields rather than the views.
     */
    private String phone, code;
    private YstValidateCodeBean ystValidateCodeBean;
    private EditText etPhone, etIdentify;
    /**
     * Blocks repeat SMS requests: MyHandler clears it once a request is sent and sets it again
     * only when the countdown reaches zero, and authCodeVerify refuses to send while it is false.
     */
    private boolean allowCode = true;
    private CheckBox checkAgree;
    private View networkView;
    private LinearLayout llCheck;
    /**
     * Action of the broadcast sent by sendLoginState after a successful login.
     */
    public static final String ACTION_MBH_UP_DATA_LOGIN = "action_mbh_up_data_login";

    @Override
    public void onBackPressed() {
        // Only the system back key sets result code 100; the toolbar back button in initView calls
        // finish() without setting a result.
        setResult(100);
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.yst_fragment_login;
    }

    @Override
    public void initView() {
        ImageButton btnLeft = findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(view -> {
            finish();
        });

        btLogin = findViewById(R.id.bt_login);
        networkView = findViewById(R.id.network_view);
        btIdentify = findViewById(R.id.bt_identify);
        etPhone = findViewById(R.id.et_phone);
        etIdentify = findViewById(R.id.et_identify);
        checkAgree = findViewById(R.id.check_agree);
        tvWxLogin = findViewById(R.id.tv_wx_login);
        llCheck = findViewById(R.id.ll_check);

        initListener();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initBar() {
        super.initBar();
        YstStatusBarCompat.StatusBarLightMode(this, false);
    }

    @Override
    public void initListener() {
        super.initListener();

        // The view is made visible by onDisconnect, and tapping it only explains the problem with
        // a toast.
        networkView.setOnClickListener(view -> toast("网络不可用，请检查网络连接"));

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence != null) {
                    // phone is assigned here and again in afterTextChanged with the same text.
                    phone = charSequence.toString();

                    YstLogUtils.d("onTextChanged", phone);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Editable text = etIdentify.getText();

                phone = editable.toString();

                // The two drawables only signal whether the input looks complete; the button stays
                // clickable, and onClick repeats the checks before logging in.
                if (text != null && verifyState(phone, text.toString())) {
                    btLogin.setBackground(getResources().getDrawable(R.drawable.yst_shape_login_button_bg));
                } else {
                    btLogin.setBackground(getResources().getDrawable(R.drawable.yst_shape_login_button_60_bg));
                }
            }
        });

        etIdentify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Editable text = etPhone.getText();
                code = editable.toString();

                // Mirrors the phone watcher, so the button style is recomputed whichever field
                // changes.
                if (text != null && verifyState(text.toString(), code)) {
                    btLogin.setBackground(getResources().getDrawable(R.drawable.yst_shape_login_button_bg));
                } else {
                    btLogin.setBackground(getResources().getDrawable(R.drawable.yst_shape_login_button_60_bg));
                }
            }
        });

        btIdentify.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        llCheck.setOnClickListener(this);
        tvWxLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Separate if statements rather than else-if; each view id matches only one branch, so at
        // most one action runs per click.
        if (v.getId() == R.id.ll_check) {
            checkAgree.setChecked(!checkAgree.isChecked());
        }

        if (v.getId() == R.id.bt_identify) {
            authCodeVerify();// 验证码
        }

        if (v.getId() == R.id.tv_wx_login) {// 微信登录
            if (!checkAgree.isChecked()) {
                YstTvToastUtil.showShortToast(this, "请阅读并同意《用户协议》《隐私协议》");
                return;
            }

            // The activity finishes right after sending the request, without waiting for a
            // response on this screen.
            if (YstWxUtils.success(this)) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wx_login_yst";
                YstWxUtils.reg(this).sendReq(req);
                finish();
            } else {
                YstTvToastUtil.showShortToast(this, R.string.yst_dialog_no_installation_wx);
            }
        }

        if (v.getId() == R.id.bt_login) {// 登录
            YstKeyboardUtils.hideKeyboard(this);
            // Checks the field's current text, while the map below uses the phone field, which the
            // watcher keeps equal to it.
            if (!YstPhoneUtils.verifyPhoneNumber(etPhone.getText().toString())) {
                YstTvToastUtil.showShortToast(this, "请输入正确手机号");
                return;
            }

            // Same minimum of four characters that verifyState uses for the button style.
            if (TextUtils.isEmpty(code) || code.length() < 4) {
                YstTvToastUtil.showShortToast(this, "请输入正确得验证码");
                return;
            }

            if (!checkAgree.isChecked()) {
                YstTvToastUtil.showShortToast(this, "请阅读并同意《用户协议》《隐私协议》");
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("serviceChannelId", "JSMOBILE-MOBAIHEV1-c7a8b17e");
            map.put("loginType", "01");
            map.put("verificationCode", code);
            map.put("msgType", "login");
            // openId and token are sent empty for this phone-and-code login type.
            map.put("openId", "");
            map.put("token", "");

            // The response comes back through onSuccess with from equal to
            // YstBusinessHallPresenter.LOGIN.
            mPresenter.login(map);
        }
    }

    /**
     * Called from onSuccess on result code "000"; copies the response data onto the shared user
     * object, stores it again, notifies listeners with a broadcast and closes the screen.
     */
    public void login(YstLoginBean loginBean) {
        YstTvToastUtil.showShortToast(YstLoginActivity.this, "登录成功");

        YstUserInfoBean user = YstUserService.getInstance().getUser();

        if (loginBean != null) {
            YstLoginBean.DataDTO data = loginBean.getData();
            user.setUid(data.getUid());
            user.setPhone(data.getPhone());
            user.setScreenId(data.getScreenId());
            user.setNickName(data.getNickName());
            user.setUserPortrait(data.getFaceImg());

            // The login flag is stored as true only when the response carries a non-empty open id,
            // so a plain phone login without one stores false.
            YstWxUtils.setSpLogin(this, YstWxUtils.KEY_IS_LOGIN, !TextUtils.isEmpty(data.getOpenId()));
            YstWxUtils.setSpString(this, YstWxUtils.KEY_OPEN_ID, data.getOpenId());
        }

        // Runs even when loginBean is null, in which case the user object is stored back
        // unchanged.
        YstUserService.getInstance().setUser(user);

        YstLogUtils.d(TAG, "login:" + YstBimsUtils.getInstance().getValue("BIMS_MOBILE_BOXTV_ABILITYSTR"));

        sendLoginState();
        finish();
    }

    /**
     * Runs only for a valid phone number and only while no countdown is active; the handler is
     * created on first use and reused afterwards.
     */
    public void authCodeVerify() {
        if (!YstPhoneUtils.verifyPhoneNumber(etPhone.getText().toString())) {
            YstTvToastUtil.showShortToast(YstLoginActivity.this, "请输入正确手机号");
            return;
        }

        if (!allowCode) {
            YstTvToastUtil.showShortToast(YstLoginActivity.this, "验证码获取中");
            return;
        }

        if (myHandler == null) {
            myHandler = new MyHandler(YstLoginActivity.this);
        }

        // Message 1 sends the SMS request and starts the countdown in MyHandler.
        myHandler.sendEmptyMessage(1);
    }

    public void sendLoginState() {
        Intent intent = new Intent();
        intent.setAction(ACTION_MBH_UP_DATA_LOGIN);
        sendBroadcast(intent);
    }

    /**
     * Reaches the activity through a weak reference and drops the message once the activity is
     * gone; message 1 sends the request, and message 2 is one countdown tick that reschedules
     * itself.
     */
    public class MyHandler extends Handler {
        /**
         * Seconds left in the countdown; reset to 60 when it finishes so the next request starts a
         * full count.
         */
        public int time = 60;
        WeakReference<Activity> weakReference;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            YstLoginActivity activity = (YstLoginActivity) weakReference.get();

            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 1://获取验证码

                    Map<String, String> map = new HashMap<>();
                    // Reads the outer phone field as it is when the message is handled.
                    map.put("phoneNo", phone);
                    map.put("msgType", "login");
                    map.put("timestamp", YstDateUtils.getFormatDateFileName());
                    map.put("signVersion", "1.0");
                    map.put("sign", "");

                    activity.mPresenter.sendValidateCode(map);

                    activity.allowCode = false;
                    // The first tick is sent with no delay, so the button text changes straight
                    // away.
                    sendEmptyMessage(2);
                    break;

                case 2:
                    // Trace: time 60 shows "60秒后可获取", drops to 59 and schedules the next tick a
                    // second later; at time 1 the text shows 1, time drops to 0, resets to 60, the
                    // button reads "重新获取" and allowCode is set true again, so the wait lasts about
                    // 60 seconds.
                    if (time <= 60 && time > 0) {
                        activity.btIdentify.setText(time + "秒后可获取");
                    }
                    if (--time <= 0) {
                        time = 60;
                        activity.btIdentify.setText("重新获取");
                        activity.allowCode = true;
                    } else {
                        sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
            }
        }
    }

    @Override
    public <T> void onSuccess(T result, int from) {
        // from tells which presenter request produced result, and result is cast to the bean type
        // matching that request.
        if (from == YstBusinessHallPresenter.LOGIN) {
            YstLoginBean loginBean = (YstLoginBean) result;

            YstLogUtils.e(TAG, YstGsonUtils.objectToJson(loginBean));

            // "000" means success; any other code shows the server's own message.
            if (loginBean.getResultCode().equals("000")) {

                login(loginBean);
            } else {
                YstTvToastUtil.showShortToast(YstLoginActivity.this, loginBean.getResultMessage());
            }
        } else if (YstBusinessHallPresenter.VALIDEATECODE == from) {
            ystValidateCodeBean = (YstValidateCodeBean) result;

            YstLogUtils.e(TAG, YstGsonUtils.objectToJson(ystValidateCodeBean));

            // Either "BSS-000" or "000" counts as sent; the outcome only picks the toast, and the
            // countdown already started keeps running.
            if (!ystValidateCodeBean.getResultCode().equals("BSS-000") && !ystValidateCodeBean.getResultCode().equals("000")) {
                YstTvToastUtil.showShortToast(YstLoginActivity.this, "短信发送失败");
            } else {
                YstTvToastUtil.showShortToast(YstLoginActivity.this, "短信发送成功");
            }
        }
    }

    @Override
    public void onError(String err, String from) {
    }

    @Override
    public YstBusinessHallContract.YstPresenter initPresenter() {
        return new YstBusinessHallPresenter(this);
    }

    /**
     * Returns false for an empty code, otherwise requires a valid phone and at least four code
     * characters; for example, a valid phone with code "123" gives false and with "1234" gives
     * true.
     */
    public boolean verifyState(String phone, String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }

        return (YstPhoneUtils.verifyPhoneNumber(phone) && code.length() >= 4);
    }

    @Override
    public void onDisconnect() {
        // networkView is assigned only in initView, so the check skips callbacks that arrive
        // before it.
        if (networkView != null) {
            networkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMobileConnect() {
        if (networkView != null) {
            networkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWifiConnect() {
        if (networkView != null) {
            networkView.setVisibility(View.GONE);
        }
    }
}

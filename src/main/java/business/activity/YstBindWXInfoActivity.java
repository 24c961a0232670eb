/*
 * Binds a phone number to an account: the phone and SMS code typed here are sent together with the
 * nickname, openId and head image that initData reads through YstWxUtils. The two text watchers
 * restyle the login button whenever both fields pass verifyState. The code button goes through
 * authCodeVerify and MyHandler, which requests the SMS and runs a 60-second countdown. The login
 * button validates and calls the presenter; a LOGIN success goes to login(), which updates the
 * shared user, stores the flags, broadcasts the change and finishes.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import business.bean.YstValidateCodeBean;
import business.contract.YstBusinessHallContract;
import business.presenter.YstBusinessHallPresenter;
import business.utils.YstWxUtils;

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
import com.zalritix.videosdk.ui.util.YstKeyboardUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import com.zalritix.common.bean.YstLoginBean;

public class YstBindWXInfoActivity extends BaseYstMvpActivity<YstBusinessHallContract.YstPresenter> implements YstBusinessHallContract.YstView, View.OnClickListener{
    private Button btLogin;
    private View networkView;
    private TextView btIdentify;
    private EditText etPhone,etIdentify;
    private YstValidateCodeBean ystValidateCodeBean;
    /**
     * Kept current by the phone field's watcher and read by both the login map and MyHandler's
     * code request.
     */
    private String phone;
    /**
     * Written only by the code field's watcher; onClick checks it before logging in.
     */
    private String code;
    private MyHandler myHandler;
    private volatile int mTime = 60;
    /**
     * False from the moment a code request is sent until the countdown ends, which blocks repeated
     * requests.
     */
    private boolean allowCode = true;
    private boolean isLogin;
    private String nickname;
    private String openid;
    private String headImgUrl;
    public static final String ACTION_MBH_UP_DATA_LOGIN = "action_mbh_up_data_login";

    @Override
    public void onBackPressed() {
        // Sets result 100 before super finishes, so the caller receives it; the header back button
        // calls finish() and does not set this result.
        setResult(100);
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.yst_activity_bind_wx_info;
    }

    @Override
    public void initView() {
        ImageButton btnLeft = findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(v -> finish());
        btLogin = findViewById(R.id.bt_login);
        networkView = findViewById(R.id.network_view);
        btIdentify = findViewById(R.id.bt_identify);
        etPhone = findViewById(R.id.et_phone);
        etIdentify = findViewById(R.id.et_identify);
        initListener();
    }

    @Override
    public void initData() {
        super.initData();
        // The stored identity fields default to empty strings and are sent unchanged in the login
        // request.
        isLogin = YstWxUtils.getSpLogin(this, YstWxUtils.KEY_IS_LOGIN, false);
        nickname = YstWxUtils.getSpString(this, YstWxUtils.KEY_NICKNAME, "");
        headImgUrl = YstWxUtils.getSpString(this, YstWxUtils.KEY_HEAD_IMG_URL, "");
        openid = YstWxUtils.getSpString(this, YstWxUtils.KEY_OPEN_ID, "");
    }

    @Override
    public void initBar() {
        super.initBar();
        YstStatusBarCompat.StatusBarLightMode(this,false);
    }

    @Override
    public void initListener() {
        super.initListener();
        networkView.setOnClickListener(v -> toast("网络不可用，请检查网络连接"));
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the phone as typed; afterTextChanged then re-evaluates the button with
                // both fields.
                if (s != null) {
                    phone = s.toString();
                    YstLogUtils.d("onTextChanged",phone);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable text = etIdentify.getText();
                phone = s.toString();
                // The full-opacity background is used only when the phone passes verification and
                // the code has at least 4 characters; otherwise the button shows the 60
                // background.
                if (text  != null && verifyState(phone,text.toString())) {
                    btLogin.setBackground(getResources().getDrawable(R.drawable.yst_shape_login_button_bg));
                } else {
                    btLogin.setBackground(getResources().getDrawable(R.drawable.yst_shape_login_button_60_bg));
                }
            }
        });
        etIdentify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable text = etPhone.getText();
                code = s.toString();
                // Mirrors the phone watcher, so the button updates whichever field changes last.
                if (text  != null && verifyState(text.toString(),code)) {
                    btLogin.setBackground(getResources().getDrawable(R.drawable.yst_shape_login_button_bg));
                } else {
                    btLogin.setBackground(getResources().getDrawable(R.drawable.yst_shape_login_button_60_bg));
                }
            }
        });
        btIdentify.setOnClickListener(this);
        btLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_identify){
            authCodeVerify();
        }
        if (v.getId() == R.id.bt_login){
            YstKeyboardUtils.hideKeyboard(this);
            // Checks the live field text, while the request below sends the phone string stored by
            // the watcher.
            if (!YstPhoneUtils.verifyPhoneNumber(etPhone.getText().toString())) {
                YstTvToastUtil.showShortToast(this,"请输入正确手机号");
                return;
            }
            // Codes shorter than 4 characters are rejected here, with the same threshold
            // verifyState uses.
            if (TextUtils.isEmpty(code) || code.length() < 4){
                YstTvToastUtil.showShortToast(this,"请输入正确得验证码");
                return ;
            }
            Map<String, String> map = new HashMap<>();
            map.put("phone",phone);
            map.put("serviceChannelId","YOUR_SERVICE_CHANNEL_ID");
            map.put("loginType","02");
            map.put("verificationCode",code);
            map.put("msgType","login");
            map.put("openId",openid);
            map.put("faceImg",headImgUrl);
                map.put("nickName",nickname);
            mPresenter.login(map);
        }
    }


    @Override
    public <T> void onSuccess(T loginInfo, int requestType) {
        if (requestType == YstBusinessHallPresenter.LOGIN) {
            YstLoginBean ystLoginBean = (YstLoginBean) loginInfo;
            YstLogUtils.e(TAG, YstGsonUtils.objectToJson(ystLoginBean));
            // Login success is exactly "000"; any other code shows the server's message and keeps
            // the screen open.
            if (ystLoginBean.getResultCode().equals("000")) {
                login(ystLoginBean);
            } else {
                YstTvToastUtil.showShortToast(this,ystLoginBean.getResultMessage());
            }
        } else if (YstBusinessHallPresenter.VALIDEATECODE == requestType) {
            ystValidateCodeBean = (YstValidateCodeBean) loginInfo;
            YstLogUtils.e(TAG, YstGsonUtils.objectToJson(ystValidateCodeBean));
            // A code request counts as sent when the result is either "BSS-000" or "000".
            if (ystValidateCodeBean.getResultCode().equals("BSS-000") || ystValidateCodeBean.getResultCode().equals("000")) {
                YstTvToastUtil.showShortToast(this, "短信发送成功");
            } else {
                YstTvToastUtil.showShortToast(this, "短信发送失败");
            }
        }
    }

    /**
     * Overwrites fields on the user from YstUserService with the response data and saves it back.
     * The login flag is stored as true only when the response carries a non-empty openId. Two
     * broadcasts with the same action go out, one global and one local, before the screen closes.
     */
    public void login(YstLoginBean ystLoginBean) {
        YstLogUtils.d("YstLoginBean:" + YstGsonUtils.objectToJson(ystLoginBean));
        YstTvToastUtil.showShortToast(this, "绑定成功");
        YstUserInfoBean userInfoBean = YstUserService.getInstance().getUser();
        if (ystLoginBean != null) {
            YstLoginBean.DataDTO data = ystLoginBean.getData();
            userInfoBean.setUid(data.getUid());
            userInfoBean.setPhone(data.getPhone());
            userInfoBean.setScreenId(data.getScreenId());
            userInfoBean.setNickName(data.getNickName());
            userInfoBean.setMBHToken(data.getToken());
            userInfoBean.setUserPortrait(data.getFaceImg());
            YstWxUtils.setSpLogin(this, YstWxUtils.KEY_IS_LOGIN,!TextUtils.isEmpty(data.getOpenId()));
            YstWxUtils.setSpString(this, YstWxUtils.KEY_OPEN_ID,data.getOpenId());
            YstLogUtils.d(TAG, "screenId:" + data.getScreenId());
        }
        YstUserService.getInstance().setUser(userInfoBean);
        sendLoginState();
        LocalBroadcastManager.getInstance(YstBindWXInfoActivity.this).sendBroadcast(new Intent(ACTION_MBH_UP_DATA_LOGIN));
        finish();
    }

    @Override
    public YstBusinessHallContract.YstPresenter initPresenter() {
        return new YstBusinessHallPresenter(YstBindWXInfoActivity.this);
    }

    @Override
    public void onError(String code, String msg) {

    }

    /**
     * Returns false for an empty code, otherwise needs a valid phone and at least 4 characters;
     * for example, a valid phone with "123" fails and with "1234" passes.
     */
    public boolean verifyState(String phone,String code){
        if (TextUtils.isEmpty(code)) return false;
        return YstPhoneUtils.verifyPhoneNumber(phone) && code.length() >= 4;

    }

    @Override
    public void onDisconnect() {
        // Guarded because networkView is assigned only in initView.
        if (networkView != null)
            networkView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMobileConnect() {
        if (networkView != null)
            networkView.setVisibility(View.GONE);
    }

    @Override
    public void onWifiConnect() {
        if (networkView != null)
            networkView.setVisibility(View.GONE);
    }

    /**
     * Rejects an invalid phone, then rejects clicks while a countdown is running. The handler is
     * created once and reused, so its time field carries over between requests.
     */
    public void authCodeVerify(){
        if(!YstPhoneUtils.verifyPhoneNumber(etPhone.getText().toString())) {
            YstTvToastUtil.showShortToast(this,"请输入正确手机号");
            return;
        }
        if (!allowCode) {
            YstTvToastUtil.showShortToast(this,"验证码获取中");
            return;
        }

        if (myHandler == null) {
            myHandler = new MyHandler(this);
        }
        myHandler.sendEmptyMessage(1);
    }

    /**
     * Message 1 sends the code request and starts the countdown; message 2 is one countdown tick
     * that reposts itself every second.
     */
    public class MyHandler extends Handler {
        public int time = 60;
        /**
         * The weak reference lets a pending message do nothing once the activity has been
         * collected.
         */
        WeakReference<Activity> weakReference;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            YstBindWXInfoActivity activity = (YstBindWXInfoActivity) weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                //获取验证码
                case 1:
                    Map<String, String> map = new HashMap<>();
                    map.put("phoneNo",phone);
                    map.put("msgType","login");
                    map.put("timestamp", YstDateUtils.getFormatDateFileName());
                    map.put("signVersion","1.0");
                    map.put("sign","");
                    // allowCode is cleared right after the request so further clicks are refused
                    // until the countdown ends.
                    activity.mPresenter.sendValidateCode(map);
                    activity.allowCode = false;
                    sendEmptyMessage(2);
                    break;
                //验证码计时器
                case 2:
                    // Trace: at time 60 the label shows 60 and time drops to 59, then the tick is
                    // reposted after 1000 ms. At time 1 the label shows 1 and time drops to 0, so
                    // the counter is reset to 60, the retry text appears and codes are allowed
                    // again. That makes 60 ticks in about 60 seconds.
                    if (time <= 60 && time > 0) {
                        activity.btIdentify.setText(time + "秒后可获取");
                    }
                    --time;
                    if (time <= 0) {
                        time = 60;
                        activity.btIdentify.setText("重新获取");
                        activity.allowCode = true;
                    } else {
                        sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                default:
            }
        }
    }

    /**
     * A global broadcast with the same action as the local one; YstInformationActivity sends it on
     * logout too.
     */
    public void sendLoginState(){
        Intent intent = new Intent();
        intent.setAction(ACTION_MBH_UP_DATA_LOGIN);
        sendBroadcast(intent);
    }
}

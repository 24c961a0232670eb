/*
 * Shows the signed-in user's nickname, phone, portrait and WeChat binding state above a list of
 * feature entries, and routes taps to login, profile, WeChat bind or unbind, and the feature
 * screens. initView must run before anything else: it builds the views and list and registers the
 * receiver that later refreshes the header or inserts a details panel. initData fills the header
 * once, and the same refresh runs again whenever ACTION_MBH_UP_DATA_LOGIN arrives, including the
 * broadcast this fragment sends after a successful unbind. Unbinding is sent through the
 * presenter, whose reply comes back in onSuccess. A long press on the portrait opens camera or
 * gallery, and onActivityResult shows the picked image.
 */
package business;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import business.activity.YstAboutUsActivity;
import business.activity.YstAutomaticModeActivity;
import business.activity.YstEquityActivity;
import business.activity.YstInformationActivity;
import business.activity.YstLoginActivity;
import business.activity.YstMakeMoneyActivity;
import business.activity.YstManagementActivity;
import business.activity.YstOrderActivity;
import business.activity.YstSubscribeActivity;
import business.activity.YstSwitchSettingActivity;
import business.adpater.YstBusinessListAdapter;
import business.bean.YstBusinessModeBean;
import business.contract.YstBusinessHallContract;
import business.fragment.YstBottomAlbumFragment;
import business.presenter.YstBusinessHallPresenter;
import business.utils.YstBusinessGlideUtils;
import business.utils.YstBusinessHallDataUtils;
import business.utils.YstBusinessUtils;
import business.utils.YstWxUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalritix.businesshall.R;
import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.dialog.YstTvDialogFragment;
import com.zalritix.tvinteraction.util.YstPhoneUtils;
import com.zalritix.tvinteraction.util.YstTvToastUtil;
import com.zalritix.videoplus.client.screensdk.util.YstSignUtils;
import com.zalritix.videosdk.ui.account.YstCollectActivity;
import com.zalritix.videosdk.ui.account.YstWatchRecordActivity;
import com.zalritix.videosdk.ui.main.YstUserService;

import family.activity.YstMainAlbumActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import video.YstMoreDetailsFragment;
import video.view.YstTvExpandView;

/**
 * 营业厅
 */
public class YstBusinessHallFragment extends BaseYstMvpFragment<YstBusinessHallContract.YstPresenter> implements YstBusinessHallContract.YstView, View.OnClickListener, View.OnLongClickListener, YstBusinessListAdapter.OnItemClickListener {
    /**
     * Sent from onSuccess and also listened for by LocalReceiver, so one broadcast both announces
     * the change and makes this fragment redraw its own header.
     */
    public static final String ACTION_MBH_UP_DATA_LOGIN = "action_mbh_up_data_login";//更新用户登录成功
    private ImageView ivPortrait;
    private TextView tvPhone;
    private TextView tvName;
    private LinearLayout tvWx;
    private TextView tvWxState;//微信绑定状态
    private RecyclerView mBusinessRv;
    private YstTvExpandView expandView;
    private FrameLayout expandFrameLayout;
    /**
     * Cached binding flag read from YstWxUtils in initData and on each login broadcast; onClick
     * uses it to decide between starting a WeChat auth request and asking to unbind.
     */
    private boolean isWxLogin;
    /**
     * Request code for the camera intent; it must differ from SELECT_PIC_BY_TACK_PHOTO (1) so
     * onActivityResult can tell the two results apart.
     */
    public static int TACK_CAMERA_PHOTO = 2;
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    private YstBusinessListAdapter businessAdapter;
    private LocalReceiver localReceiver;
    /**
     * Field set only once by MyHandler. Later broadcasts reuse this instance and discard the newly
     * built fragment they carry.
     */
    private YstMoreDetailsFragment moreDetailsFragment;
    public MyHandler myHandler;
    /**
     * Written by openCamera. On devices below Android Q it is stored in the DATA column of the new
     * media row.
     */
    private String mFilePath;
    /**
     * Kept between openCamera and onActivityResult so the capture result can be matched to the
     * file name created for it.
     */
    private String fileName;
    private YstBottomAlbumFragment bottomAlbumFragment;
    /**
     * Optional host callback. When it is null, tapping a device-only entry with no linked screen
     * does nothing.
     */
    private OnSelectDevicePopListener mPopListener;


    @Override
    protected int getLayoutId() {
        return R.layout.yst_fragment_business_hall;
    }

    @Override
    protected void initView(View view) {
        // Resolves every header view before any listener or data call; initListener and initData
        // dereference these fields without null checks.
        ivPortrait = view.findViewById(R.id.iv_portrait);
        tvPhone = view.findViewById(R.id.tv_phone);
        tvName = view.findViewById(R.id.tv_name);
        tvWx = view.findViewById(R.id.tv_wx);
        tvWxState = view.findViewById(R.id.tv_wx_state);
        localReceiver = new LocalReceiver();
        expandFrameLayout = (FrameLayout) view.findViewById(R.id.frame_data);
        // The expand view is built in code and added to frame_data rather than inflated from the
        // layout.
        expandView = new YstTvExpandView(getContext());
        expandFrameLayout.addView(expandView);
        mBusinessRv = view.findViewById(R.id.business_rv);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("yst_water_fall_personal_data");
        intentFilter.addAction(ACTION_MBH_UP_DATA_LOGIN);
        // Registered against the host activity rather than the fragment, so onDestroy must
        // unregister it from the same activity. RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        getActivity().registerReceiver(localReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        // Created after the receiver is registered, so an early personal-data broadcast arriving
        // before this line would find myHandler still null.
        myHandler = new MyHandler(getActivity());
        mBusinessRv.setLayoutManager(new LinearLayoutManager(getContext()));
        businessAdapter = new YstBusinessListAdapter(getContext());
        mBusinessRv.setAdapter(businessAdapter);
        // The list content comes from the static YstBusinessHallDataUtils.getData(); onItemClick
        // relies on each entry's code and its need-login and need-device flags.
        businessAdapter.setDataList(YstBusinessHallDataUtils.getData());
        businessAdapter.setOnItemClickListener(this);
    }

    /**
     * Hides the view for an empty or null value instead of showing blank text. Example:
     * setText(tvPhone, "") collapses the phone line for a logged-out user.
     */
    public void setText(TextView tv, String value) {
        if (TextUtils.isEmpty(value)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(value);
            tv.setVisibility(View.VISIBLE);
        }
        TextPaint paint = tvPhone.getPaint();
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The user object is fetched before the login check because both branches below read it or
        // rely on it.
        YstUserInfoBean user = YstUserService.getInstance().getUser();
        // isLogin treats a non-empty phone as logged in. A user object whose nickname is set but
        // whose phone is empty is therefore shown as logged out.
        if (isLogin()) {
            setText(tvName, user.getNickName());
            setText(tvPhone, YstPhoneUtils.phoneDesensitization(user.getPhone()));
            YstBusinessGlideUtils.loadImageHeader(getContext(), user.getUserPortrait(), ivPortrait);
            // The binding state comes from shared preferences under KEY_IS_LOGIN and defaults to
            // false, so the label shows unbound until a bind has been saved.
            isWxLogin = YstWxUtils.getSpLogin(getContext(), YstWxUtils.KEY_IS_LOGIN, false);
            if (isWxLogin) {
                tvWxState.setText("已绑定");
            } else {
                tvWxState.setText("未绑定");
            }
        } else {
            setText(tvName, "登录后更精彩哦");
            setText(tvPhone, "");
            tvWxState.setText("未绑定");
        }
    }

    @Override
    public YstBusinessHallContract.YstPresenter initPresenter() {
        return new YstBusinessHallPresenter(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvWx.setOnClickListener(this);
        ivPortrait.setOnClickListener(this);
        // The same portrait view gets both listeners. onLongClick returns true, which consumes the
        // press so a long press does not also open login or profile.
        ivPortrait.setOnLongClickListener(this);
        tvName.setOnClickListener(this);
    }

    public boolean isLogin() {
        // Calls getUser() without a null check, so the user service is expected to always return a
        // user object, even for guests.
        return !TextUtils.isEmpty(YstUserService.getInstance().getUser().getPhone());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Portrait and name share one target: login for a guest, the profile screen otherwise.
        // Both are started with request code 100.
        if (id == R.id.iv_portrait || id == R.id.tv_name) {
            if (!isLogin()) {
                startActivityForResult(new Intent(getContext(), YstLoginActivity.class), 100);
            } else {
                startActivityForResult(new Intent(getContext(), YstInformationActivity.class), 100);
            }
        } else if (id == R.id.tv_wx) {
            // Binding needs an account first, so a guest is sent to login and the WeChat flow is
            // not started.
            if (!isLogin()) {
                startActivityForResult(new Intent(getContext(), YstLoginActivity.class), 100);
                return;
            }
            // When YstWxUtils.success is false, the yst_dialog_no_installation_wx toast is shown
            // instead of starting auth.
            if (YstWxUtils.success(getContext())) {
                if (!isWxLogin) {
                    // WeChat OpenSDK auth request with the user-info scope. The state string is
                    // echoed back in the auth response, so whatever handles that response can
                    // recognise this request.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wx_login_yst";
                    YstWxUtils.reg(getContext()).sendReq(req);
                } else {
                    unBindWx();
                }
            } else {
                YstTvToastUtil.showShortToast(getContext(), R.string.yst_dialog_no_installation_wx);
            }
        }
    }

    public void unBindWx() {
        String title = getResources().getString(R.string.yst_dialog_wx_unbind_hint);
        // The message is the only text; null is passed for the second argument. Positive click
        // only closes the dialog, and the unbind request is sent from onNeutralClick.
        YstTvDialogFragment dialogFragment = YstTvDialogFragment.createConfirmDialog(title, null, getResources().getString(R.string.yst_dialog_confirm), getResources().getString(R.string.yst_dialog_cancel), new YstTvDialogFragment.OnDialogClickListener() {
            @Override
            public void onPositiveClick(DialogFragment dialog, View v) {
                dialog.dismiss();
            }

            @Override
            public void onNeutralClick(DialogFragment dialog, View v) {
                // Builds the signed unbind parameters. The timestamp is added before signing so
                // the sign covers openId, phone, signVersion and timestamp together, computed by
                // YstSignUtils.getSign with the given key string.
                Map<String, String> map = new HashMap<>();
                // The openId comes from preferences and defaults to an empty string when none was
                // saved.
                map.put("openId", YstWxUtils.getSpString(getContext(), YstWxUtils.KEY_OPEN_ID, ""));
                map.put("phone", YstUserService.getInstance().getUser().getPhone());
                map.put("signVersion", "1.0");
                map.put("timestamp", String.valueOf(System.currentTimeMillis()));
                map.put("sign", YstSignUtils.getSign(map, "YOUR_SIGN_KEY"));
                YstLogUtils.d("onNeutralClick", YstGsonUtils.objectToJson(map));
                // The reply does not come back here; it arrives asynchronously in onSuccess with
                // flag UNBIND_WX.
                mPresenter.unbindWechat(map);
                dialog.dismiss();
            }
        });
        dialogFragment.show(getChildFragmentManager(), "unbind_dialog");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onError(String errorCode, String errorMessage) {

    }

    @Override
    public <T> void onSuccess(T response, int flag) {
        // Only the unbind reply is handled. Any other flag, and every onError call, is ignored.
        if (flag == YstBusinessHallPresenter.UNBIND_WX) {
            // Assumes the presenter hands back the raw response body as a String for this flag.
            String data = (String) response;
            YstLogUtils.d(TAG, data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                String resultCode = jsonObject.getString("resultCode");
                // Only resultCode "000" is acted on. Any other code leaves local state untouched
                // and shows nothing, and a malformed body is only logged by printStackTrace.
                if ("000".equals(resultCode)) {
                    // Clears stored WeChat data, then blanks the portrait and nickname on the
                    // saved user before broadcasting, so LocalReceiver redraws the header from the
                    // already-updated user.
                    YstWxUtils.wxClear(getContext());
                    YstUserInfoBean user = YstUserService.getInstance().getUser();
                    user.setUserPortrait("");
                    user.setNickName("");
                    YstUserService.getInstance().setUser(user);
                    Intent intent = new Intent();
                    intent.setAction(ACTION_MBH_UP_DATA_LOGIN);
                    getActivity().sendBroadcast(intent);
                    YstTvToastUtil.showShortToast(getContext(), R.string.yst_dialog_unbind_wx);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // switch on a String throws NullPointerException for an intent with no action. The
                // filter only passes the two registered actions, both of which are set.
                switch (intent.getAction()) {
                    case "yst_water_fall_personal_data":
                        String key = intent.getStringExtra("desktopId");
                        String flowId = intent.getStringExtra("flowId");
                        // Both extras are required. A broadcast missing either the desktopId or
                        // the flowId is dropped without building a fragment.
                        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(flowId)) {
                            return;
                        }
                        YstLogUtils.d("LocalReceiver" + key);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("flowId", flowId);
                        bundle2.putString("desktopId", key);
                        bundle2.putBoolean("isExpand", true);
                        // This local variable shadows the field of the same name. The field is
                        // assigned only inside MyHandler.
                        YstMoreDetailsFragment moreDetailsFragment = YstMoreDetailsFragment.getInstance(bundle2);
                        Message message1 = new Message();
                        message1.obj = moreDetailsFragment;
                        // dispatchMessage runs handleMessage right away on the current thread
                        // instead of queueing the message, so the fragment transaction happens
                        // during onReceive.
                        myHandler.dispatchMessage(message1);
                        break;
                    case ACTION_MBH_UP_DATA_LOGIN:
                        // The same refresh as initData. In addition, the guest branch reloads the
                        // portrait, so clearing the user resets the image too.
                        YstUserInfoBean user = YstUserService.getInstance().getUser();
                        if (isLogin()) {
                            setText(tvName, user.getNickName());
                            setText(tvPhone, YstPhoneUtils.phoneDesensitization(user.getPhone()));
                            YstBusinessGlideUtils.loadImageHeader(getContext(), user.getUserPortrait(), ivPortrait);
                            isWxLogin = YstWxUtils.getSpLogin(getContext(), YstWxUtils.KEY_IS_LOGIN, false);
                            if (isWxLogin) {
                                tvWxState.setText("已绑定");
                            } else {
                                tvWxState.setText("未绑定");
                            }
                        } else {
                            setText(tvName, "登录后更精彩哦");
                            setText(tvPhone, "");
                            tvWxState.setText("未绑定");
                            YstBusinessGlideUtils.loadImageHeader(getContext(), user.getUserPortrait(), ivPortrait);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.iv_portrait) {
            bottomAlbumFragment = YstBottomAlbumFragment.newInstance("拍照", "相册");
            bottomAlbumFragment.setOnItemClickListener(new YstBottomAlbumFragment.OnItemClickListener() {
                @Override
                public void onclick(int index) {
                    // Index 1 and 2 match the order of the two labels passed to newInstance: the
                    // first opens the camera, the second opens the gallery picker.
                    if (index == 1) {
                        openCamera();
                    }
                    if (index == 2) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO); //打开相册的意图
                    }
                }
            });
            bottomAlbumFragment.show(getChildFragmentManager(), "");
        }
        return true;
    }

    private void openCamera() {
        // Used only on devices below Android Q, where the legacy DATA column points the new media
        // row at this file.
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        if (!dir.exists()) {
            dir.mkdir();
        }
        // A millisecond timestamp makes the name unique per capture. Example: a capture at
        // 1700000000000 ms gets the name IMG_1700000000000.jpg.
        fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        mFilePath = dir.getAbsolutePath() + "/" + fileName;
        Uri imageUri = null;
        // Android Q and later use scoped storage, where RELATIVE_PATH puts the image under
        // DCIM/Pictures. Older releases instead take an absolute path through DATA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Pictures");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG");
            // insert can return null. In that case EXTRA_OUTPUT below carries null and the camera
            // app decides where the image goes.
            imageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.DATA, mFilePath);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG");
            imageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//打开相机的 Intent
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//将拍取的照片保存到指定 URI
        startActivityForResult(intent, TACK_CAMERA_PHOTO);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Images are handled only for RESULT_OK. A cancelled camera or picker leaves the current
        // portrait unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            if (requestCode == TACK_CAMERA_PHOTO) {
                // The camera result is decoded from the file named in fileName, because the camera
                // wrote to the URI from openCamera rather than returning the image in data.
                bitmap = YstBusinessUtils.setTaskPhotoResult(getActivity(), requestCode, resultCode, data, fileName);
                ivPortrait.setImageBitmap(bitmap);
            }
            if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {
                // The picker returns the chosen image's URI in data, so a null intent is skipped.
                if (data != null) {
                    YstBusinessUtils.setSelectPhotoResult(getActivity(), requestCode, resultCode, data);
                    Uri uri = data.getData();
                    ivPortrait.setImageURI(uri);
                }
            }
        }
        // This checks the result code, not the request code. A screen that finishes with code 100
        // triggers a header refresh; the WeChat label and portrait are not refreshed here.
        if (resultCode == 100) {
            YstUserInfoBean user = YstUserService.getInstance().getUser();
            if (isLogin()) {
                tvName.setText(user.getNickName());
                tvPhone.setText(YstPhoneUtils.phoneDesensitization(user.getPhone()));
            } else {
                tvName.setText("登录后更精彩哦");
                tvPhone.setText("");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView. Unregistering from the same host activity stops
        // broadcasts from reaching a destroyed fragment's views.
        if (localReceiver != null) {
            getActivity().unregisterReceiver(localReceiver);
        }
    }


    @Override
    public void onItemClick(View view, int position, YstBusinessModeBean bean) {
        // The guards run in order: null entry, login required, device link required. Only an entry
        // that passes all three reaches the switch.
        if (bean == null) {
            return;
        }
        if (bean.isNeedLogin() && !isLogin()) {
            startActivityForResult(new Intent(getContext(), YstLoginActivity.class), 100);
            return;
        }
        if (bean.isNeedDevice()) {
            // For entries that need a device, an unlinked screen routes to the host's device
            // picker, and the feature screen is not opened.
            if (!YstScreenManager.getInstance(getContext()).isLinkState()) {
                selectDevicePop();
                return;
            }
        }
        // Each code opens exactly one activity. A code that matches no case does nothing.
        switch (bean.getCode()) {
            case YstBusinessHallDataUtils.CODE_MAK_MONEY://我的收益
                startActivity(new Intent(getContext(), YstMakeMoneyActivity.class));
                break;
            case YstBusinessHallDataUtils.CODE_VIP_RIGHT://我的权益
                startActivity(new Intent(getContext(), YstEquityActivity.class));
                break;
            case YstBusinessHallDataUtils.CODE_WATCH_RECORD://播放记录
                startActivity(new Intent(getContext(), YstWatchRecordActivity.class));
                break;
            case YstBusinessHallDataUtils.CODE_COLLECT://我的收藏
                startActivity(new Intent(getContext(), YstCollectActivity.class));
                break;
            case YstBusinessHallDataUtils.CODE_ORDER://我的订单
                startActivity(new Intent(getContext(), YstOrderActivity.class));
                break;
            case YstBusinessHallDataUtils.CODE_AUTOMATIC_MODE://自动下单模式
                startActivity(new Intent(getContext(), YstAutomaticModeActivity.class));
                break;
            case YstBusinessHallDataUtils.CODE_SWITCH_SETTING://开关设置
                startActivity(new Intent(getContext(), YstSwitchSettingActivity.class));
                break;
            case YstBusinessHallDataUtils.CODE_SUBSCRIBE://我的专题
                startActivity(new Intent(getActivity(), YstSubscribeActivity.class));
                break;
            case YstBusinessHallDataUtils.CODE_ALBUM://我的创作
                startActivity(new Intent(getContext(), YstMainAlbumActivity.class));
                break;
            case YstBusinessHallDataUtils.CODE_DEVICE_MANAGE://后台管理
                startActivity(new Intent(getContext(), YstManagementActivity.class));
                break;
            case YstBusinessHallDataUtils.CODE_ABOUT_US://关于我们
                startActivity(new Intent(getContext(), YstAboutUsActivity.class));
                break;
        }
    }

    public class MyHandler extends Handler {
        /**
         * Holds the activity weakly so a pending message does not keep a destroyed activity alive.
         */
        WeakReference<Activity> weakReference;

        public MyHandler(Activity activity) {
            this.weakReference = new WeakReference<Activity>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The transaction uses the fragment's child manager, so the details panel lives inside
            // frame_placeholder of this fragment's layout.
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            // The first message adds the carried fragment. Later messages only show the existing
            // one and call onRefreshData, ignoring the new flowId and desktopId they carry.
            if (moreDetailsFragment == null) {
                moreDetailsFragment = (YstMoreDetailsFragment) msg.obj;
                // commitAllowingStateLoss lets the add go through even after state has been saved,
                // at the cost of the change possibly not being restored.
                beginTransaction.add(R.id.frame_placeholder, moreDetailsFragment).commitAllowingStateLoss();
            } else {
                beginTransaction.show(moreDetailsFragment).commitAllowingStateLoss();
                moreDetailsFragment.onRefreshData();
            }
        }
    }

    /**
     * Delegates to the host. Without a registered listener, a tap on a device-only entry does
     * nothing.
     */
    private void selectDevicePop() {
        if (mPopListener != null) {
            mPopListener.onShowSelectDevicePop();
        }
    }

    public void setOnSelectDevicePopListener(OnSelectDevicePopListener popListener) {
        this.mPopListener = popListener;
    }

    public interface OnSelectDevicePopListener {
        void onShowSelectDevicePop();
    }
}

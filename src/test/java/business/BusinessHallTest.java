/*
 * Robolectric tests drive the My tab and its screens end to end: clicks, broadcasts and launched
 * activities, with await polling until asynchronous server answers land. Each test calls start()
 * first and gets a Backend whose per-endpoint request log lets a test compare counts before and
 * after an action. State carries across steps through the YstUserService singleton user, the SMS
 * codes and WeChat bindings kept by Business, and the request log. The helpers log a phone in by
 * SMS, lay out a RecyclerView so its rows exist, and replay a drag gesture. The TV tests hold a
 * TvRemoteRig in try-with-resources, so the linked box lasts only for that block.
 */
package business;

import static business.BusinessTestSupport.await;
import static business.BusinessTestSupport.clickDialog;
import static business.BusinessTestSupport.idle;
import static business.BusinessTestSupport.launch;
import static business.BusinessTestSupport.newPhone;
import static business.BusinessTestSupport.start;
import static business.BusinessTestSupport.tab;
import static business.BusinessTestSupport.wechatResponse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import business.activity.YstAboutUsActivity;
import business.activity.YstAutomaticModeActivity;
import business.activity.YstBindWXInfoActivity;
import business.activity.YstEquityActivity;
import business.activity.YstInformationActivity;
import business.activity.YstLoginActivity;
import business.activity.YstMakeMoneyActivity;
import business.activity.YstManagementActivity;
import business.activity.YstOrderActivity;
import business.activity.YstPerfectDataActivity;
import business.activity.YstSubscribeActivity;
import business.activity.YstSwitchSettingActivity;
import business.bean.YstBusinessModeBean;
import business.fragment.YstSubscribeFragment;
import business.utils.YstBusinessHallDataUtils;
import business.utils.YstBusinessUtils;
import business.utils.YstWxUtils;
import business.view.PickerView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zalritix.businesshall.R;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.magicbox.wxapi.WXEntryActivity;
import com.zalritix.tvinteraction.core.TvRemoteRig;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videosdk.ui.account.YstCollectActivity;
import com.zalritix.videosdk.ui.account.YstWatchRecordActivity;
import com.zalritix.videosdk.ui.main.YstUserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import family.activity.YstMainAlbumActivity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stub.Backend;
import stub.Business;
import stub.TvBox;
import video.YstMoreDetailsFragment;

/**
 * The My tab: its header and menu, SMS and WeChat login, the account screen, the TV boxes, the
 * TV screen settings, the reservations and the plain screens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessHallTest {

    /**
     * The generic return type spares the call site a cast. An id not in the tree gives null.
     */
    private static <T extends View> T find(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is absent.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs phone in through the login screen with the code the SMS brought. */
    private static void loginBySms(String phone) {
        YstLoginActivity login = Robolectric.buildActivity(YstLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.bt_identify).performClick();
        // The SMS request runs asynchronously, so this polls until Business has issued a code for
        // the phone.
        await("SMS code", () -> Business.smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_identify)).setText(Business.smsCode(phone));
        // Ticks the agreement. Without it, bt_login only shows a toast and sends nothing.
        login.findViewById(R.id.ll_check).performClick();
        login.findViewById(R.id.bt_login).performClick();
        // The login screen finishes only after the server accepts, so isFinishing marks the login
        // as done.
        await("login", login::isFinishing);
    }

    private static View row(RecyclerView list, int position) {
        // Under Robolectric a RecyclerView has no view holders until it is measured and laid out.
        // Here it gets 480 px of width and up to 2000 px of height. A position whose row does not
        // fit gives a null holder and a NullPointerException. Each call lays the list out again,
        // so the row reflects the adapter's current data.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void myTabShowsTheUserAndGatesItsMenuByLoginAndLinkedTv() {
        start();
        YstBusinessHallFragment tab = tab();
        Activity activity = tab.getActivity();
        View root = tab.getView();
        // The header shows the logged-out state: the placeholder name, a hidden phone and WeChat
        // marked as not bound.
        assertEquals("登录后更精彩哦", text(root, R.id.tv_name));
        assertEquals(View.GONE, root.findViewById(R.id.tv_phone).getVisibility());
        assertEquals("未绑定", text(root, R.id.tv_wx_state));
        RecyclerView menu = find(root, R.id.business_rv);
        // Logged out, the menu has four rows, with device management at index 2 and about at index
        // 3.
        assertEquals(4, menu.getAdapter().getItemCount());
        assertEquals("设备管理", text(row(menu, 2), R.id.tv_name));
        // logged out: device management asks for the login first; about needs nothing
        row(menu, 2).performClick();
        // getNextStartedActivity removes the intent it returns. The next check therefore sees only
        // the start caused by row 3.
        assertEquals(YstLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row(menu, 3).performClick();
        assertEquals(YstAboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // a login elsewhere: the header follows the broadcast
        YstUserInfoBean user = new YstUserInfoBean();
        user.setPhone("13912345678");
        user.setNickName("小明");
        YstUserService.getInstance().setUser(user);
        // The user is set directly on the service. The broadcast is what makes the tab redraw its
        // header.
        activity.sendBroadcast(new Intent(YstBusinessHallFragment.ACTION_MBH_UP_DATA_LOGIN));
        idle();
        assertEquals("小明", text(root, R.id.tv_name));
        // The phone is masked to its first three and last four digits: 13912345678 becomes
        // 139****5678.
        assertEquals("139****5678", text(root, R.id.tv_phone));
        // the watch record needs a linked TV: with none the TV picker of MainActivity is asked for
        int[] asked = {0};
        tab.setOnSelectDevicePopListener(() -> asked[0]++);
        row(menu, 0).performClick();
        assertEquals(1, asked[0]);
        // Both earlier starts were already taken off the queue, so null means this click started
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // the personal-data broadcast embeds the video tab's page; without its ids it is dropped
        activity.sendBroadcast(new Intent("yst_water_fall_personal_data").putExtra("desktopId", "d1"));
        idle();
        // With desktopId alone, no fragment is placed in frame_placeholder.
        assertNull(tab.getChildFragmentManager().findFragmentById(R.id.frame_placeholder));
        activity.sendBroadcast(new Intent("yst_water_fall_personal_data").putExtra("desktopId", "d1").putExtra("flowId", "flow-personal"));
        idle();
        Fragment page = tab.getChildFragmentManager().findFragmentById(R.id.frame_placeholder);
        assertTrue(page instanceof YstMoreDetailsFragment);
        assertEquals("flow-personal", page.getArguments().getString("flowId"));
    }

    @Test
    public void smsLoginRefusesBadInputAndLogsInWithTheCodeSent() {
        Backend backend = start();
        Application app = RuntimeEnvironment.getApplication();
        // TV SDK asks for the login screen by its action
        assertEquals(YstLoginActivity.class.getName(), app.getPackageManager()
                .resolveActivity(new Intent("com.zalritix.magicbox.business.activity.YstLoginActivity"), 0).activityInfo.name);
        YstLoginActivity login = Robolectric.buildActivity(YstLoginActivity.class).setup().get();
        String phone = newPhone();
        // With an empty phone field, the code is refused locally with a toast.
        login.findViewById(R.id.bt_identify).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.bt_identify).performClick();
        await("SMS sent", () -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = Business.smsCode(phone);
        // Baseline count of login requests, used below to prove that the local refusals reach no
        // server.
        int before = backend.received("mobile/login/withVerificationCode").size();
        // empty code, then no agreement: refused here, nothing sent
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入正确得验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_identify)).setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请阅读并同意《用户协议》《隐私协议》", ShadowToast.getTextOfLatestToast());
        // Neither refusal above sent a login request.
        assertEquals(before, backend.received("mobile/login/withVerificationCode").size());
        // a wrong code: the server says so
        login.findViewById(R.id.ll_check).performClick();
        // Now with the agreement ticked, the wrong code reaches the server and comes back as a
        // toast.
        login.findViewById(R.id.bt_login).performClick();
        await("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, backend.received("mobile/login/withVerificationCode").size());
        // The failed login leaves the stored user with an empty phone.
        assertEquals("", YstUserService.getInstance().getUser().getPhone());
        // the code sent logs in
        ((EditText) login.findViewById(R.id.et_identify)).setText(code);
        login.findViewById(R.id.bt_login).performClick();
        await("login", login::isFinishing);
        YstUserInfoBean user = YstUserService.getInstance().getUser();
        assertEquals(phone, user.getPhone());
        // A positive uid shows the server created or found an account.
        assertTrue(user.getUid() > 0);
        // The login broadcast is what lets the My tab refresh, as shown in the first test.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> YstLoginActivity.ACTION_MBH_UP_DATA_LOGIN.equals(i.getAction())));
    }

    /** The activity as a device has it: the caller gets the result set when finish() is called. */
    @Implements(Activity.class)
    public static class ShadowResultAtFinish extends ShadowActivity {
        /**
         * Static, so the test can read it after the activity is gone. It is shared by every
         * activity in the JVM, so it is reset between checks.
         */
        static int resultAtFinish;

        @Implementation
        protected void finish() {
            // Reads the result code before super.finish(), at the moment the caller would receive
            // it.
            resultAtFinish = getResultCode();
            super.finish();
        }
    }

    @Test
    @Config(shadows = ShadowResultAtFinish.class)
    public void backOnTheLoginAndBindScreensAnswers100() {
        start();
        Robolectric.buildActivity(YstLoginActivity.class).setup().get().onBackPressed();
        assertEquals(100, ShadowResultAtFinish.resultAtFinish);
        // Reset so the second assertion proves the bind screen set 100 itself.
        ShadowResultAtFinish.resultAtFinish = 0;
        Robolectric.buildActivity(YstBindWXInfoActivity.class).setup().get().onBackPressed();
        assertEquals(100, ShadowResultAtFinish.resultAtFinish);
    }

    @Test
    public void wechatBindsToThePhoneUserUnbindsAndSignsInANewUserByBindingAPhone() {
        Backend backend = start();
        String phone = newPhone();
        loginBySms(phone);
        YstBusinessHallFragment tab = tab();
        Activity activity = tab.getActivity();
        // Baseline of token exchanges with WeChat's server, so the refusal below can be shown to
        // send none.
        int tokenRequests = backend.received("sns/oauth2/access_token").size();
        // no WeChat on this phone: the tab says so
        tab.getView().findViewById(R.id.tv_wx).performClick();
        // WeChat is not installed under Robolectric, so tapping the bind button only shows this
        // toast.
        assertEquals(activity.getString(R.string.yst_dialog_no_installation_wx), ShadowToast.getTextOfLatestToast());
        // the user refuses in WeChat: nothing is asked of WeChat's server
        WXEntryActivity refused = launch(wechatResponse(activity, BaseResp.ErrCode.ERR_AUTH_DENIED, null, "wx_login_yst"), WXEntryActivity.class);
        assertTrue(refused.isFinishing());
        assertEquals("用户拒绝授权", ShadowToast.getTextOfLatestToast());
        assertEquals(tokenRequests, backend.received("sns/oauth2/access_token").size());
        // WeChat answers the sign-in: the account is bound to the phone user
        String openId = "o-" + phone;
        // Registers the WeChat account with Business and returns the auth code WeChat would hand
        // the app. The portrait URL points at the test backend.
        String code = Business.wechatAuthorize(WXEntryActivity.APP_ID, openId, "微信用户", backend.url() + "yst/img?id=wx");
        WXEntryActivity entry = launch(wechatResponse(activity, BaseResp.ErrCode.ERR_OK, code, "wx_login_yst"), WXEntryActivity.class);
        await("bind", entry::isFinishing);
        assertEquals(openId, Business.boundOpenId(phone));
        assertEquals("微信用户", YstUserService.getInstance().getUser().getNickName());
        // A refresh_token request shows the app refreshed its WeChat token after exchanging the
        // code.
        assertFalse(backend.received("sns/oauth2/refresh_token").isEmpty());
        // Lets the broadcast from the bind reach the tab before its header is read.
        idle();
        assertEquals("已绑定", text(tab.getView(), R.id.tv_wx_state));
        assertEquals("微信用户", text(tab.getView(), R.id.tv_name));
        // unbind, confirmed in the dialog
        tab.unBindWx();
        // In this dialog, cancel_tv is the button that confirms the unbind.
        clickDialog(tab.getChildFragmentManager(), "unbind_dialog", R.id.cancel_tv);
        // the server's answer reaches the app after the server has unbound: wait for the app's toast
        await("unbind", () -> "".equals(Business.boundOpenId(phone))
                && activity.getString(R.string.yst_dialog_unbind_wx).equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertEquals("未绑定", text(tab.getView(), R.id.tv_wx_state));
        assertEquals(activity.getString(R.string.yst_dialog_unbind_wx), ShadowToast.getTextOfLatestToast());

        // logged out, a WeChat account no phone has: bind one by SMS, which logs in
        YstUserService.getInstance().setUser(new YstUserInfoBean());
        String newPhone = newPhone();
        String openId2 = "o-" + newPhone;
        code = Business.wechatAuthorize(WXEntryActivity.APP_ID, openId2, "新朋友", "");
        WXEntryActivity unbound = launch(wechatResponse(activity, BaseResp.ErrCode.ERR_OK, code, "wx_login_yst"), WXEntryActivity.class);
        // For an account with no phone, WXEntryActivity finishes after starting the bind screen,
        // whose intent is launched next.
        await("bind screen", unbound::isFinishing);
        YstBindWXInfoActivity bind = launch(shadowOf(unbound).getNextStartedActivity(), YstBindWXInfoActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone)).setText(newPhone);
        bind.findViewById(R.id.bt_identify).performClick();
        await("SMS code", () -> Business.smsCode(newPhone) != null);
        ((EditText) bind.findViewById(R.id.et_identify)).setText(Business.smsCode(newPhone));
        bind.findViewById(R.id.bt_login).performClick();
        await("login", bind::isFinishing);
        assertEquals(newPhone, YstUserService.getInstance().getUser().getPhone());
        assertEquals("新朋友", YstUserService.getInstance().getUser().getNickName());
        assertEquals(openId2, Business.boundOpenId(newPhone));
        // A successful bind also records the logged-in flag in the WeChat preferences.
        assertTrue(YstWxUtils.getSpLogin(activity, YstWxUtils.KEY_IS_LOGIN, false));
        // the next WeChat sign-in of that account logs straight in
        YstUserService.getInstance().setUser(new YstUserInfoBean());
        code = Business.wechatAuthorize(WXEntryActivity.APP_ID, openId2, "新朋友", "");
        WXEntryActivity bound = launch(wechatResponse(activity, BaseResp.ErrCode.ERR_OK, code, "wx_login_yst"), WXEntryActivity.class);
        await("login", bound::isFinishing);
        assertEquals(newPhone, YstUserService.getInstance().getUser().getPhone());
        // A bound account starts no bind screen; the entry screen logs in and finishes.
        assertNull(shadowOf(bound).getNextStartedActivity());
    }

    @Test
    public void wechatBoundToAnotherPhoneUserIsRefusedAndTheScreenCloses() {
        start();
        String other = newPhone();
        String openId = "o-" + other;
        loginBySms(other);
        YstBusinessHallFragment tab = tab();
        Activity activity = tab.getActivity();
        tab.getView().findViewById(R.id.tv_wx).performClick();
        String code = Business.wechatAuthorize(WXEntryActivity.APP_ID, openId, "微信用户", "");
        // The first user binds the account, and the test waits for the entry screen to finish.
        await("bind", launch(wechatResponse(activity, BaseResp.ErrCode.ERR_OK, code, "wx_login_yst"), WXEntryActivity.class)::isFinishing);
        // a second phone user signs in with that WeChat account: the server refuses the binding
        String phone = newPhone();
        // A second phone user replaces the first as the logged-in user.
        loginBySms(phone);
        code = Business.wechatAuthorize(WXEntryActivity.APP_ID, openId, "微信用户", "");
        WXEntryActivity entry = launch(wechatResponse(activity, BaseResp.ErrCode.ERR_OK, code, "wx_login_yst"), WXEntryActivity.class);
        await("refused", entry::isFinishing);
        // The binding stays with the first phone, and the second user remains logged in.
        assertEquals(openId, Business.boundOpenId(other));
        assertEquals(phone, YstUserService.getInstance().getUser().getPhone());
    }

    @Test
    public void accountScreenLogsOutAndThePortraitComesFromTheAlbum() throws Exception {
        start();
        String phone = newPhone();
        loginBySms(phone);
        YstBusinessHallFragment tab = tab();
        Activity activity = tab.getActivity();
        // the portrait, long pressed: camera or album; the album's pick shows at once
        tab.getView().findViewById(R.id.iv_portrait).performLongClick();
        idle();
        // tv_dialog_video is the album choice, which starts ACTION_PICK on the media store.
        clickDialog(tab.getChildFragmentManager(), "", R.id.tv_dialog_video);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // the gallery hands back its photo as content
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 PNG encoded on the JVM gives the content resolver real image bytes to decode.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picked = Uri.parse("content://com.example.gallery/photo/7");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        // receiveResult delivers the pick to the activity's onActivityResult as if the gallery had
        // answered.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertNotNull(((ImageView) tab.getView().findViewById(R.id.iv_portrait)).getDrawable());
        // the account screen, opened from the header
        tab.getView().findViewById(R.id.tv_name).performClick();
        // The header opens the account screen for a result, so that request is taken and launched.
        YstInformationActivity info = launch(shadowOf(activity).getNextStartedActivityForResult().intent, YstInformationActivity.class);
        assertEquals(phone, text(info.getWindow().getDecorView(), R.id.tv_phone));
        assertEquals(phone, text(info.getWindow().getDecorView(), R.id.tv_nickname));
        // A leftover open id, so the test can show that logout clears it.
        YstWxUtils.setSpString(info, YstWxUtils.KEY_OPEN_ID, "o-left-over");
        info.findViewById(R.id.btn_exit).performClick();
        // Confirms the logout; the screen then clears the user and the open id and finishes.
        clickDialog(info.getSupportFragmentManager(), "unbind_dialog", R.id.cancel_tv);
        assertTrue(info.isFinishing());
        assertEquals("", YstUserService.getInstance().getUser().getPhone());
        assertEquals("", YstWxUtils.getSpString(info, YstWxUtils.KEY_OPEN_ID, ""));
        idle();
        assertEquals("登录后更精彩哦", text(tab.getView(), R.id.tv_name));
    }

    @Test
    public void aTakenPhotoThatIsNotFoundGivesNoPicture() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "a.jpg");
        // Inserts a media-store row named a.jpg and serves the PNG bytes for its URI.
        Uri taken = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(taken, () -> new ByteArrayInputStream(png.toByteArray()));
        // A name found in the media store gives a picture.
        assertNotNull(YstBusinessUtils.setTaskPhotoResult(activity, 0, Activity.RESULT_OK, null, "a.jpg"));
        // the next photo is not in the media store: no picture, not the one before
        assertNull(YstBusinessUtils.setTaskPhotoResult(activity, 0, Activity.RESULT_OK, null, "b.jpg"));
    }

    @Test
    public void tvBoxesAreListedRenamedAndUnbound() throws Exception {
        Backend backend = start();
        try (TvRemoteRig rig = new TvRemoteRig()) {
            TvBox box = rig.box();
            // Binds the box to the account and returns the device record the app will list.
            YstApiUtils.MsDevice device = rig.link(box);
            YstManagementActivity screen = Robolectric.buildActivity(YstManagementActivity.class).setup().get();
            RecyclerView list = screen.findViewById(R.id.recycler_view);
            // The screen loads the TV list asynchronously.
            await("TV list", () -> list.getAdapter().getItemCount() == 1);
            assertEquals(device.msid_name, text(row(list, 0), R.id.tv_name));
            // rename: an empty name is refused in the dialog, a new one shows in the list
            row(list, 0).findViewById(R.id.iv_edit).performClick();
            idle();
            // The rename dialog is looked up by its "dialog" tag, and its views are read from the
            // dialog's window.
            View dialog = ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager()
                    .findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
            ((EditText) dialog.findViewById(R.id.et_content)).setText("");
            dialog.findViewById(R.id.confirm_tv).performClick();
            // An empty name shows tv_error and keeps the dialog open.
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_error).getVisibility());
            ((EditText) dialog.findViewById(R.id.et_content)).setText("卧室");
            dialog.findViewById(R.id.confirm_tv).performClick();
            await("renamed", () -> list.getAdapter().getItemCount() == 1 && "卧室".equals(text(row(list, 0), R.id.tv_name)));
            // The rig's record shows the new name reached the device side, not just the list.
            assertEquals("卧室", rig.device(box.uid).msid_name);
            // unbind, confirmed: the list is empty and Jarvis hears of it
            row(list, 0).findViewById(R.id.iv_delete).performClick();
            clickDialog(screen.getSupportFragmentManager(), "unbind_dialog", R.id.cancel_tv);
            await("unbound", () -> screen.findViewById(R.id.rlEmptyError).getVisibility() == View.VISIBLE);
            // The unbind is also reported to the api/user/unbind endpoint, awaited separately
            // because it can arrive after the list empties.
            await("Jarvis unbind", () -> !backend.received("api/user/unbind").isEmpty());
            assertEquals(screen.getString(R.string.yst_no_remote_device), text(screen.getWindow().getDecorView(), R.id.tvEmptyError));
        }
    }

    /**
     * Replays a vertical swipe through the view's centre as a down event, two moves (half then
     * full distance) and an up event, 10 ms apart. The intermediate move gives the picker a
     * position to track between the start and the end.
     */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void screenTimesAndAutomaticModeAreSavedForTheLinkedTv() throws Exception {
        Backend backend = start();
        try (TvRemoteRig rig = new TvRemoteRig()) {
            rig.link(rig.box());
            ActivityController<YstSwitchSettingActivity> first = Robolectric.buildActivity(YstSwitchSettingActivity.class).setup();
            YstSwitchSettingActivity s = first.get();
            // new box: the automatic times are shown
            await("screen options", () -> "07:00".equals(text(s.getWindow().getDecorView(), R.id.tv_on)));
            assertEquals("23:00", text(s.getWindow().getDecorView(), R.id.tv_off));
            // timed on/off, switching the automatic one off; closing two hours earlier
            ((Switch) s.findViewById(R.id.switchBtn1)).setChecked(true);
            ((Switch) s.findViewById(R.id.switchBtn2)).setChecked(true);
            // Turning on the timed switch turns off the automatic one, so the two are never on
            // together.
            assertFalse(((Switch) s.findViewById(R.id.switchBtn1)).isChecked());
            s.findViewById(R.id.ll_shutdown).performClick();
            PickerView hours = s.findViewById(R.id.picker1);
            // Opening the shutdown row shows the hour picker set to the current off time.
            assertEquals("23时", hours.getData());
            // A downward drag of 0.28 × 2.2 = 0.616 of the picker's height moves it two hours,
            // from 23 to 21, as the next check shows.
            drag(hours, hours.getHeight() * 0.28f * 2.2f);
            assertEquals("21:00", text(s.getWindow().getDecorView(), R.id.tv_off));
            // saved when the screen pauses (before it goes, which would drop the request)
            int saves = backend.received("setScreenOption").size();
            first.pause();
            await("save", () -> backend.received("setScreenOption").size() > saves);
            // Stopped and destroyed only after the save has landed.
            first.stop().destroy();
            // A fresh screen has to read the options back from the server, which proves they were
            // stored.
            YstSwitchSettingActivity again = Robolectric.buildActivity(YstSwitchSettingActivity.class).setup().get();
            await("saved options", () -> ((Switch) again.findViewById(R.id.switchBtn2)).isChecked());
            assertEquals("21:00", text(again.getWindow().getDecorView(), R.id.tv_off));
            assertEquals("07:00", text(again.getWindow().getDecorView(), R.id.tv_on));

            ActivityController<YstAutomaticModeActivity> auto = Robolectric.buildActivity(YstAutomaticModeActivity.class).setup();
            YstAutomaticModeActivity a = auto.get();
            // The automatic-mode screen starts at the value 6.
            await("automatic mode", () -> "6".equals(text(a.getWindow().getDecorView(), R.id.tv_value)));
            ((Switch) a.findViewById(R.id.switchBtn1)).setChecked(true);
            a.findViewById(R.id.iv_plus).performClick();
            // Two taps on plus take the value from 6 to 8, as checked after reopening.
            a.findViewById(R.id.iv_plus).performClick();
            ((Switch) a.findViewById(R.id.switchBtn2)).setChecked(true);
            auto.pause();
            // saves + 1 waits for a second save, beyond the one from the switch screen.
            await("save", () -> backend.received("setScreenOption").size() > saves + 1);
            auto.stop().destroy();
            YstAutomaticModeActivity b = Robolectric.buildActivity(YstAutomaticModeActivity.class).setup().get();
            await("saved mode", () -> ((Switch) b.findViewById(R.id.switchBtn1)).isChecked());
            assertEquals("8", text(b.getWindow().getDecorView(), R.id.tv_value));
            assertTrue(((Switch) b.findViewById(R.id.switchBtn2)).isChecked());
        }
    }

    @Test
    public void reservationsOfTheDayAreListedByHourAndDeleted() throws Exception {
        Backend backend = start();
        try (TvRemoteRig rig = new TvRemoteRig()) {
            YstApiUtils.MsDevice device = rig.link(rig.box());
            // as the TV tab does once a TV is linked
            YstUserService.getInstance().setTvUserId(device.msid);
            // Today at 20:30. tvStartTime is sent in seconds, so the milliseconds are divided by
            // 1000.
            Calendar at = Calendar.getInstance();
            at.set(Calendar.HOUR_OF_DAY, 20);
            at.set(Calendar.MINUTE, 30);
            JsonObject program = new JsonObject();
            program.addProperty("uid", device.msid);
            program.addProperty("objectId", "ch-cctv5");
            program.addProperty("objectName", "中超联赛");
            program.addProperty("businessType", "live");
            program.addProperty("startTimeSlot", "20:30");
            program.addProperty("endTimeSlot", "22:00");
            program.addProperty("tvStartTime", at.getTimeInMillis() / 1000);
            // The reservation is added by posting straight to the backend's endpoint, not through
            // the app.
            try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                    .url(backend.url() + "jarvis-program-api/v1/userProgram/add")
                    .post(RequestBody.create(MediaType.parse("application/json"), program.toString())).build()).execute()) {
                assertEquals(200, r.code());
            }
            YstSubscribeActivity screen = Robolectric.buildActivity(YstSubscribeActivity.class).setup().get();
            // Formatted as yyyyMMdd to match the date_time argument of each day's fragment.
            String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
            com.google.android.material.tabs.TabLayout tabs = screen.findViewById(R.id.tab_layout);
            // the days are worked out off the main thread: the tabs come when they are posted back
            await("day tabs", () -> tabs.getTabCount() > 0);
            // Seven day tabs, with the one at position 1 selected.
            assertEquals(7, tabs.getTabCount());
            assertEquals(1, tabs.getSelectedTabPosition());
            YstSubscribeFragment day = null;
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // Finds the fragment whose date_time is today. If several matched, the last one
                // would win.
                if (f instanceof YstSubscribeFragment && today.equals(f.getArguments().getString("date_time"))) {
                    day = (YstSubscribeFragment) f;
                }
            }
            assertNotNull(day);
            RecyclerView list = day.getView().findViewById(R.id.recycler_view);
            // Two rows: an hour header and the group of programs under it.
            await("reservations", () -> list.getAdapter().getItemCount() == 2);
            // The 20:30 program is grouped under the 20:00 hour header.
            assertEquals("20:00", text(row(list, 0), R.id.tv_time));
            RecyclerView programs = row(list, 1).findViewById(R.id.recycler_view);
            View item = row(programs, 0);
            assertEquals("中超联赛", text(item, R.id.tv_name));
            assertEquals("20:30-22:00", text(item, R.id.tv_time));
            // delete, all of it
            item.findViewById(R.id.ib_delete).performClick();
            clickDialog(day.getChildFragmentManager(), "delete_dialog", R.id.cancel_tv);
            // day is reassigned in the loop above, so the lambda needs this effectively final
            // copy.
            YstSubscribeFragment shown = day;
            await("deleted", () -> shown.getView().findViewById(R.id.rlEmptyError).getVisibility() == View.VISIBLE);
            // Deleting the only program empties the list, not just the group.
            assertEquals(0, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void menuCodesOpenTheirScreensAndThePlainScreensShow() {
        start();
        YstUserInfoBean user = new YstUserInfoBean();
        user.setPhone(newPhone());
        // A logged-in user, so no menu code is held back for a login.
        YstUserService.getInstance().setUser(user);
        YstBusinessHallFragment tab = tab();
        Activity activity = tab.getActivity();
        // Each menu code paired with the activity it should start. null means the code starts
        // nothing.
        Object[][] routes = {
                {YstBusinessHallDataUtils.CODE_MAK_MONEY, YstMakeMoneyActivity.class},
                {YstBusinessHallDataUtils.CODE_VIP_RIGHT, YstEquityActivity.class},
                {YstBusinessHallDataUtils.CODE_WATCH_RECORD, YstWatchRecordActivity.class},
                {YstBusinessHallDataUtils.CODE_COLLECT, YstCollectActivity.class},
                {YstBusinessHallDataUtils.CODE_ORDER, YstOrderActivity.class},
                {YstBusinessHallDataUtils.CODE_IOT, null},
                {YstBusinessHallDataUtils.CODE_AUTOMATIC_MODE, YstAutomaticModeActivity.class},
                {YstBusinessHallDataUtils.CODE_SWITCH_SETTING, YstSwitchSettingActivity.class},
                {YstBusinessHallDataUtils.CODE_SUBSCRIBE, YstSubscribeActivity.class},
                {YstBusinessHallDataUtils.CODE_ALBUM, YstMainAlbumActivity.class},
                {YstBusinessHallDataUtils.CODE_DEVICE_MANAGE, YstManagementActivity.class},
                {YstBusinessHallDataUtils.CODE_ABOUT_US, YstAboutUsActivity.class}};
        for (Object[] route : routes) {
            // Each click passes a bean that carries the code, with a blank name and fixed flags.
            tab.onItemClick(null, 0, new YstBusinessModeBean((Integer) route[0], "", 0, true, false));
            // Taking the next started intent clears it, so each route is checked against only its
            // own start.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (route[1] == null) {
                assertNull(started);
            } else {
                assertEquals(((Class<?>) route[1]).getName(), started.getComponent().getClassName());
            }
        }
        YstAboutUsActivity about = Robolectric.buildActivity(YstAboutUsActivity.class).setup().get();
        assertEquals("关于", text(about.getWindow().getDecorView(), R.id.tv_title));
        // The version label is the app name followed by the version text.
        assertEquals(about.getString(R.string.app_name) + "V1.0.44", text(about.getWindow().getDecorView(), R.id.tv_version));
        assertEquals("VIP权益", text(Robolectric.buildActivity(YstEquityActivity.class).setup().get().getWindow().getDecorView(), R.id.tv_title));
        assertEquals("我的订单", text(Robolectric.buildActivity(YstOrderActivity.class).setup().get().getWindow().getDecorView(), R.id.tv_title));
        assertEquals("剧赚钱", text(Robolectric.buildActivity(YstMakeMoneyActivity.class).setup().get().getWindow().getDecorView(), R.id.tv_title));
        YstPerfectDataActivity perfect = Robolectric.buildActivity(YstPerfectDataActivity.class).setup().get();
        // With both fields empty, the button only shows a toast.
        perfect.findViewById(R.id.bt_login).performClick();
        assertEquals("手机号或验证码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) perfect.findViewById(R.id.et_phone)).setText("13900000000");
        ((EditText) perfect.findViewById(R.id.et_identify)).setText("1234");
        perfect.findViewById(R.id.bt_login).performClick();
        // With both fields filled but the agreement unticked, the button is still refused locally.
        assertEquals("请先勾选同意协议政策后再登陆", ShadowToast.getTextOfLatestToast());
    }
}

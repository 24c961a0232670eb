package com.zalritix.tvinteraction.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalritix.magicbox.MainActivity;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.core.TvRemoteRig;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.popupwindow.YstCommonPopupWindow;
import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.TvBox;
import stub.TvRemote;

/**
 * Binding a TV from its scanned QR code: the name dialog, the bind, the Jarvis user binding, the
 * new TV linked and announced; a TV already bound is only selected; unbinding; a second TV bound
 * from the TV remote tab.
 */
@RunWith(RobolectricTestRunner.class)
public class YstTvScanResultUtilsTest {
    private TvRemoteRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new TvRemoteRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    @Test
    public void bindsTheScannedTvThenSelectsItAndUnbinds() throws Exception {
        TvBox tv = rig.box();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YstTvScanResultUtils utils = new YstTvScanResultUtils(host);
        List<YstApiUtils.MsDevice> selected = new ArrayList<>();
        // The callback fires only when a TV is selected. A first scan binds instead, as the size
        // check after the second scan shows.
        utils.doScanResult(host.getSupportFragmentManager(), tv.qrCode(), selected::add);
        // Lets the name dialog's fragment commit so it can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("edit_dialog");
        View view = dialog.getView();
        // an empty name is refused in the dialog
        view.findViewById(R.id.confirm_tv).performClick();
        TextView tip = view.findViewById(R.id.tv_error);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(host.getString(R.string.yst_tv_device_name_empty), tip.getText().toString());
        ((EditText) view.findViewById(R.id.et_content)).setText("卧室");
        view.findViewById(R.id.confirm_tv).performClick();

        YstScreenManager manager = rig.manager;
        // Binding ends with the scanned TV linked as the current device under the name given.
        TvRemoteRig.waitFor("linked", () -> manager.isLinkState() && manager.getCurrentDevice() != null
                && tv.uid.equals(manager.getCurrentDevice().msid));
        assertEquals("卧室", manager.getCurrentDevice().msid_name);
        assertEquals(host.getString(R.string.yst_bind_success), ShadowToast.getTextOfLatestToast());
        String uid = String.valueOf(NetWorkApp.getUserInfoBean().getUid());
        // The Jarvis binding is keyed by the logged-in user's uid, and the MAC is stored
        // upper-case.
        TvRemoteRig.waitFor("jarvis bind", () -> TvRemote.boundMacs(uid).contains(tv.mac.toUpperCase()));
        boolean announced = false;
        // The bind is announced as an app-wide broadcast with this action.
        for (Intent intent : shadowOf(rig.app).getBroadcastIntents()) {
            announced |= "com.zalritix.tvinteraction.bind.device".equals(intent.getAction());
        }
        assertTrue(announced);

        // scanning the same TV again only selects it
        utils.doScanResult(host.getSupportFragmentManager(), tv.qrCode(), selected::add);
        assertEquals(1, selected.size());
        assertEquals(tv.uid, selected.get(0).msid);

        // The array lets the callback hand its code back to the test thread.
        String[] unbound = {null};
        manager.unBindTv(tv.uid, new YstScreenManager.UnBindTvListener() {
            @Override
            public void onLogin(String errorCode, String errMsg) {
            }

            @Override
            public void onInit(String errorCode, String errMsg) {
            }

            @Override
            public void onUnBind(String code, String errMsg) {
                unbound[0] = code;
            }
        });
        TvRemoteRig.waitFor("unbind", () -> unbound[0] != null);
        // "0000" is the success code for the unbind.
        assertEquals("0000", unbound[0]);
        List<List<YstApiUtils.MsDevice>> lists = new ArrayList<>();
        // The listener is added before the refresh so it collects the list that follows the
        // unbind.
        manager.addRemoteDeviceChangedListener(list -> lists.add(list));
        manager.refreshDevice();
        TvRemoteRig.waitFor("list", () -> !lists.isEmpty());
        assertNull(manager.getDeviceByMac(tv.mac));
        // The last list must be null or empty.
        assertFalse(lists.get(lists.size() - 1) != null && !lists.get(lists.size() - 1).isEmpty());
    }

    @Test
    public void aSecondTvBoundFromTheRemoteTabIsLinkedUnderItsName() throws Exception {
        TvBox living = rig.box();
        TvBox bedroom = rig.box();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The remote tab's fragment is added under tag "2".
        main.findViewById(com.zalritix.magicbox.R.id.tab_remote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("2");
        TextView top = tab.getView().findViewById(R.id.tv_device);
        // the top bar opens the TV list; its scan button binds a TV by its QR code
        tab.getView().findViewById(R.id.ly_deviceName).performClick();
        scanAndName(main, tab, living, "客厅");
        awaitTicking("first linked", () -> "客厅".contentEquals(top.getText()));
        // the second bind: the platform tells the phone its TVs changed and the open list refreshes;
        // the top bar only ever shows a name given when binding (or no TV while the new one comes
        // online), until the new TV is linked
        scanAndName(main, tab, bedroom, "卧室");
        String none = main.getString(R.string.yst_tv_device_unconnect);
        // The top-bar check runs on every poll, so any other value shown in passing fails the
        // test.
        awaitTicking("second linked", () -> {
            assertTrue("top bar: " + top.getText(), List.of("客厅", "卧室", none).contains(top.getText().toString()));
            return "卧室".contentEquals(top.getText());
        });
        assertTrue(rig.manager.isLinkState());
        assertEquals(bedroom.uid, rig.manager.getCurrentDevice().msid);
    }

    /** Taps the TV list's scan button, hands the QR code back as the scanner does, names the TV. */
    private static void scanAndName(Activity main, Fragment tab, TvBox tv, String name) {
        // Both private fields are read by name, so renaming either field breaks this lookup.
        YstCommonPopupWindow list = ReflectionHelpers.getField(ReflectionHelpers.getField(tab, "mDevicePopUpWindow"), "mPopupWindow");
        list.getContentView().findViewById(R.id.iv_scan).performClick();
        // The scanner activity never runs. Its result is fed back with the QR code in
        // "qrcode_result".
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qrcode_result", tv.qrCode()));
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) tab.getChildFragmentManager().findFragmentByTag("edit_dialog")).getView();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(name);
        dialog.findViewById(R.id.confirm_tv).performClick();
    }

    /** Waits with the main looper's clock moving on, so the TV list's held-back refreshes run. */
    private static void awaitTicking(String what, BooleanSupplier done) throws Exception {
        TvRemoteRig.waitFor(what, () -> {
            // Each poll moves the looper 500 ms on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return done.getAsBoolean();
        });
    }
}

/*
 * Robolectric test of the device popup against a TvRemoteRig that runs TV boxes and a
 * YstScreenManager. Three boxes are linked, the last link leaving the living one current, and one
 * is then stopped and dropped from rig.boxes so it is still bound but offline. The popup is shown
 * on a host's decor view, its inner YstCommonPopupWindow is read by reflection, and the list is
 * awaited; clicks on row buttons then check the offline refusal, the callback and link for the
 * picked TV, and that the pick persists. Persistence is checked by clearing the config singleton
 * and reading the history device through a new instance.
 */
package com.zalritix.tvinteraction.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.core.TvRemoteRig;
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

import stub.TvBox;

/**
 * Picking a TV in the device popup: the list is fetched on show, an online TV is linked and
 * saved as the history device, an offline one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class YstDevicePopUpWindowTest {
    /**
     * Fresh per test, created in setUp and closed in tearDown.
     */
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
    public void listsTheBoundTvsAndLinksTheOnePicked() throws Exception {
        TvBox living = rig.box();
        TvBox bedroom = rig.box();
        TvBox offline = rig.box();
        // Order matters: each link moves the current device, so after these three the living TV is
        // current, as checked after the offline click.
        rig.link(offline);
        rig.link(bedroom);
        rig.link(living);
        // Stopping the box and removing it from rig.boxes leaves it in the bound list but offline.
        offline.stop();
        rig.boxes.remove(offline);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YstDevicePopUpWindow popup = new YstDevicePopUpWindow(host.getSupportFragmentManager(), host);
        List<YstApiUtils.MsDevice> picked = new ArrayList<>();
        // Only onClickDevice records anything; the other two callbacks do nothing.
        popup.setOnPopupWindowCallBack(new YstDevicePopUpWindow.OnPopupWindowCallBack() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onJumpScanActivity() {
            }

            @Override
            public void onClickDevice(YstApiUtils.MsDevice msDevice) {
                picked.add(msDevice);
            }
        });
        View root = host.getWindow().getDecorView();
        popup.show(root, "客厅", null);
        // mPopupWindow is read by reflection to check isShowing and reach the content view.
        YstCommonPopupWindow window = ReflectionHelpers.getField(popup, "mPopupWindow");
        assertTrue(window.isShowing());
        View content = window.getContentView();
        RecyclerView list = content.findViewById(R.id.rv_remote);
        // the list shows once it came and the loading animation had its half second
        TvRemoteRig.waitFor("list", () -> {
            // Advancing the clock inside the polled condition lets delayed posts run; the count of
            // 3 includes the offline TV.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 3;
        });
        // An AT_MOST height lets the list wrap its rows; layout then attaches the children that
        // row() searches.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);

        // the offline TV is refused
        row(list, offline.uid).findViewById(R.id.btn_link).performClick();
        // The refusal leaves the current device unchanged, still the living TV.
        assertEquals(host.getString(R.string.yst_tv_device_offline), ShadowToast.getTextOfLatestToast());
        assertEquals(living.uid, rig.manager.getCurrentDevice().msid);
        // picking the bedroom TV links it and closes the popup
        row(list, bedroom.uid).findViewById(R.id.btn_link).performClick();
        // Drains the main looper so the posted dismiss and callback run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(bedroom.uid, picked.get(0).msid);
        assertFalse(window.isShowing());
        assertTrue(rig.manager.isLinkState());
        assertEquals(bedroom.uid, rig.manager.getCurrentDevice().msid);
        // saved in the preferences: the next start reads it back as the history device
        Class<?> config = Class.forName("com.zalritix.tvinteraction.core.YstTvUserConfigUtil");
        // Clearing the singleton makes getInstance build a new instance, so the history device
        // must come from the preferences, not memory.
        ReflectionHelpers.setStaticField(config, "mInstance", null);
        Object fresh = ReflectionHelpers.callStaticMethod(config, "getInstance");
        // getHistoryDevice takes a Context, so the rig's application is passed with its parameter
        // type.
        YstApiUtils.MsDevice history = ReflectionHelpers.callInstanceMethod(fresh, "getHistoryDevice",
                ReflectionHelpers.ClassParameter.from(android.content.Context.class, rig.app));
        assertEquals(bedroom.uid, history.msid);
    }

    /**
     * Rows show the device uid in deviceName_tv, so the match is on exact text; throws
     * AssertionError naming the uid when no attached row matches.
     */
    private static View row(RecyclerView list, String uid) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView name = child.findViewById(R.id.deviceName_tv);
            if (name.getText().toString().equals(uid)) {
                return child;
            }
        }
        throw new AssertionError("no row for " + uid);
    }
}

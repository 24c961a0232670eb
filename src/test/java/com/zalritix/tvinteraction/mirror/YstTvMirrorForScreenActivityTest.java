/*
 * Robolectric tests of the mirroring screen against a CastReceiver started by each test: one that
 * accepts mirroring and one that refuses it. Each test opens the activity through open(), which
 * waits for a single receiver row, finds that row's action button by device name with rowButton,
 * and clicks it. The first test follows mirroring starting on both the receiver and
 * YstTvMirrorManager, the nearby list hiding, and the exit dialog stopping both before the
 * activity finishes; the second expects a toast and an unchanged button. await advances the main
 * looper clock in steps while polling a condition. tearDown destroys the activity and stops the
 * receiver when each was set.
 */
package com.zalritix.tvinteraction.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.activity.YstTvMirrorForScreenActivity;
import com.zalritix.tvinteraction.core.YstTvMirrorManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.CastReceiver;

/**
 * Screen mirroring as the TV tab opens it: the receivers nearby (the TV box's, through the Lelink
 * stand-in), mirroring to one and exiting.
 */
@RunWith(RobolectricTestRunner.class)
public class YstTvMirrorForScreenActivityTest {

    /**
     * Set inside each test; still null in tearDown if the test failed before starting it.
     */
    private CastReceiver tv;
    /**
     * Kept so tearDown can walk the activity through pause, stop and destroy.
     */
    private ActivityController<YstTvMirrorForScreenActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // Ends the activity's lifecycle before the receiver is stopped.
            controller.pause().stop().destroy();
        }
        if (tv != null) {
            tv.stop();
        }
    }

    @Test
    public void mirrorsThePhoneToTheTvBoxAndExits() throws Exception {
        // The two-argument start gives a receiver that mirrors; the other test passes false as a
        // third argument for one that does not.
        tv = CastReceiver.start("客厅的电视", "192.168.1.20");
        YstTvMirrorForScreenActivity activity = open();
        TextView button = rowButton(activity, "客厅的电视");
        // The label holds two spaces exactly as the row shows it.
        assertEquals("投  屏", button.getText().toString());

        button.performClick();
        // Both the receiver's flag and the manager's state must turn on.
        await(() -> tv.mirroring && YstTvMirrorManager.getInstance().isMirrorCast());
        await(() -> activity.findViewById(R.id.near_equipment).getVisibility() == View.GONE);

        // exit mirroring: confirm in the dialog, mirroring stops and the screen closes
        activity.findViewById(R.id.screen_exit).performClick();
        // Runs the posted work so the exit dialog fragment is added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found under the tag "mBrowseAdapter".
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mBrowseAdapter");
        // The confirm action is the view with id cancel_tv, whose text is checked next.
        TextView confirm = dialog.getDialog().findViewById(R.id.cancel_tv);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        // Confirming must stop mirroring on the receiver and in the manager, and then finish the
        // screen.
        await(() -> !tv.mirroring && !YstTvMirrorManager.getInstance().isMirrorCast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReceiverWithoutMirroringIsReported() throws Exception {
        tv = CastReceiver.start("卧室的电视", "192.168.1.21", false);
        YstTvMirrorForScreenActivity activity = open();
        rowButton(activity, "卧室的电视").performClick();
        // Polled because the refusal toast does not appear synchronously with the click.
        await(() -> "此设备不支持镜像".equals(ShadowToast.getTextOfLatestToast()));
        // The label is unchanged and the receiver never started mirroring.
        assertEquals("投  屏", rowButton(activity, "卧室的电视").getText().toString());
        assertFalse(tv.mirroring);
    }

    private YstTvMirrorForScreenActivity open() throws InterruptedException {
        controller = Robolectric.buildActivity(YstTvMirrorForScreenActivity.class).setup();
        YstTvMirrorForScreenActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // the device list is debounced by a second
        await(() -> list.getChildCount() == 1);
        // Exactly one row is expected, so only this test's receiver may be found.
        return activity;
    }

    /**
     * Scans only attached rows, matching equipment_name text exactly, and returns that row's
     * textview; throws AssertionError naming the device when none matches.
     */
    private static TextView rowButton(YstTvMirrorForScreenActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.equipment_name)).getText().toString())) {
                return row.findViewById(R.id.textview);
            }
        }
        throw new AssertionError("no row for " + name);
    }

    /**
     * Up to 300 rounds, each advancing the main looper clock 100 ms then sleeping 10 ms real time
     * for background threads: about 30 s of looper time and at least 3 s of wall time before
     * failing with "timed out". The condition is checked only after an advance.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}

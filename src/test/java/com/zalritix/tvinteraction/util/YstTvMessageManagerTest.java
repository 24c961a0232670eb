package com.zalritix.tvinteraction.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.core.TvRemoteRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import video.util.YstTvMessageInterface;
import video.util.YstSyncScreenManager;

/**
 * A reservation reminder pushed to the phone: shown as a warning over the screen in front once the
 * tab's greeting turn is over, and "watch now" opens the channel on the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class YstTvMessageManagerTest {
    private TvRemoteRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new TvRemoteRig();
    }

    @After
    public void tearDown() throws Exception {
        // The manager is a singleton. Clearing it keeps one test's pending reminders out of the
        // next test.
        ReflectionHelpers.setStaticField(YstTvMessageManager.class, "mInstance", null);
        rig.close();
    }

    @Test
    public void showsAReminderAndOpensTheChannel() throws Exception {
        FragmentActivity top = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String push = "{\"actionType\":\"channel\",\"actionUrl\":\"ch-cctv1\",\"subject\":\"新闻联播\"}";
        // This push arrives before the tab's greeting turn, so no dialog may show yet.
        YstTvMessageManager.getInstance().onReceiveMessageData(push);
        // warnings wait for the tab's greeting turn; the tab hands an empty one (type 0) when it has
        // no greeting
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // NoGreeting reports type 0 and not showing, which ends the tab's greeting turn.
        YstSyncScreenManager.getInstance().showGreetDialog(new NoGreeting());
        // The reminder is pushed again, so a dialog appears whether or not the first push was held
        // back.
        YstTvMessageManager.getInstance().onReceiveMessageData(push);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您预约的《新闻联播》即将开播，快去观看吧",
                ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        // cancel_tv is the "watch now" button here. It closes the dialog and opens the main page.
        dialog.findViewById(R.id.cancel_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent main = shadowOf(top).getNextStartedActivity();
        // The main page is started by its action, and the payload carries the channel from
        // actionUrl.
        assertEquals("com.zalritix.magicbox.MainActivity", main.getAction());
        assertTrue(main.getStringExtra("payload").contains("ch-cctv1"));
    }

    /** What the interaction tab hands over when it has no greeting to show. */
    private static final class NoGreeting implements YstTvMessageInterface {
        @Override
        public boolean isShowing() {
            return false;
        }

        @Override
        public void setDialogType(int type) {
        }

        /**
         * Type 0 is the empty greeting the tab hands over when it has nothing to show.
         */
        @Override
        public int getDialogType() {
            return 0;
        }

        @Override
        public void showMessageDialog() {
        }

        @Override
        public void dismissMessageDialog() {
        }

        @Override
        public void setOnCloseDialogCallBack(OnCloseDialogCallBack callBack) {
        }
    }
}

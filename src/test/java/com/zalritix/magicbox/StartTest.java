package com.zalritix.magicbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zalritix.common.base.YstBaseApp;
import com.zalritix.tvinteraction.fragment.YstTvInteractionFragment;
import com.zalritix.videosdk.ui.main.YstWaterFallFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import business.YstBusinessHallFragment;
import family.YstSmartFamilyFragment;
import video.YstInteractionFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void programStartsWithItsTabsKeptAlive() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MagicBoxApp);
        assertEquals(RuntimeEnvironment.getApplication(), YstBaseApp.getApp());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.tab_home, R.id.tab_interaction, R.id.tab_remote, R.id.tab_album, R.id.tab_mine};
        Class<?>[] pages = {YstWaterFallFragment.class, YstInteractionFragment.class, YstTvInteractionFragment.class,
                YstSmartFamilyFragment.class, YstBusinessHallFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            assertTrue(pages[i].isInstance(page) && page.isVisible());
            assertTrue(activity.findViewById(tabs[i]).isSelected());
        }
        // the first tab was hidden, not dropped
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("0");
        assertTrue(home.isAdded());
        assertFalse(home.isVisible());
    }
}

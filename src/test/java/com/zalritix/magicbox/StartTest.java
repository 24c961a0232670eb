package com.zalritix.magicbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.zalritix.common.base.YstBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void programStartsWithItsTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MagicBoxApp);
        assertEquals(RuntimeEnvironment.getApplication(), YstBaseApp.getApp());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.tab_home).isSelected());
        activity.findViewById(R.id.tab_mine).performClick();
        assertTrue(activity.findViewById(R.id.tab_mine).isSelected());
    }
}

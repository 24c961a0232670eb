package com.zalritix.magicbox;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void starts() {
        assertNotNull(Robolectric.buildActivity(MainActivity.class).setup().get());
    }
}

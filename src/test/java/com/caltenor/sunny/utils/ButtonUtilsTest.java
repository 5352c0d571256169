package com.caltenor.sunny.utils;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ButtonUtilsTest {

    @Test
    public void aRepeatedTapOnTheSameButtonIsDropped() {
        SystemClock.sleep(5000);
        assertFalse(ButtonUtils.isFastDoubleClick(1));
        SystemClock.sleep(100);
        assertTrue(ButtonUtils.isFastDoubleClick(1));
        assertFalse(ButtonUtils.isFastDoubleClick(2));
        SystemClock.sleep(1000);
        assertFalse(ButtonUtils.isFastDoubleClick(2));
    }
}

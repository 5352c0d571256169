package com.caltenor.sunny.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WfActivityUtilsTest {

    @Test
    public void skipActivityHandsTheBundleOnAsExtras() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("society_id", "7");
        WfActivityUtils.skipActivity(activity, Activity.class, bundle);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("7", next.getStringExtra("society_id"));
        assertEquals("7", next.getExtras().getString("society_id"));
    }

    @Test
    public void skipActivityAndFinishAllClosesTheRegisteredScreens() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        WfActivityUtils.addActivity(first);
        WfActivityUtils.addActivity(second);
        WfActivityUtils.skipActivityAndFinishAll(second, Activity.class);
        assertTrue(first.isFinishing() && second.isFinishing());
        assertEquals(Activity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}

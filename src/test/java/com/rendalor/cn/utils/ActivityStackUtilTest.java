package com.rendalor.cn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackUtilTest {

    public static class HomeActivity extends Activity {
    }

    public static class DetailActivity extends Activity {
    }

    @Test
    public void findsAndClosesTheOpenActivitiesByClass() {
        ActivityStackUtil.init((Application) RuntimeEnvironment.getApplication());
        Activity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        Activity first = Robolectric.buildActivity(DetailActivity.class).create().get();
        Activity second = Robolectric.buildActivity(DetailActivity.class).create().get();

        assertEquals(0, ActivityStackUtil.indexOf(HomeActivity.class.getName()));
        assertSame(second, ActivityStackUtil.findActivity(DetailActivity.class.getName()));
        assertSame(second, ActivityStackUtil.getTopActivity());

        ActivityStackUtil.backTo(HomeActivity.class.getName());
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(home.isFinishing());
        assertTrue(ActivityStackUtil.isAlive(home));
        assertFalse(ActivityStackUtil.isAlive(first));
    }

    @Test
    public void aDestroyedActivityLeavesTheStack() {
        ActivityStackUtil.init((Application) RuntimeEnvironment.getApplication());
        org.robolectric.android.controller.ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class).create();
        assertTrue(ActivityStackUtil.contains(HomeActivity.class.getName()));
        controller.destroy();
        assertEquals(-1, ActivityStackUtil.indexOf(HomeActivity.class.getName()));
    }
}

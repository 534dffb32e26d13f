package com.rendalor.cn.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The page-view screen counts the page it is given and closes itself once shown. */
@RunWith(RobolectricTestRunner.class)
public class CountActivityTest {

    @Test
    public void closesItselfShortlyAfterItShows() {
        Intent intent = new Intent().putExtra("name", "topic_list").putExtra("appId", "app");
        CountActivity activity = Robolectric.buildActivity(CountActivity.class, intent).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
    }
}

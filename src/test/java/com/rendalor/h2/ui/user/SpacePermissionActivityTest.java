package com.rendalor.h2.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.h2.ui.ScreenBackend;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The practice history's privacy switch: once the server takes the change, the page hands the new state back. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SpacePermissionActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend().answer("/620/user/zone/updateUserZonePrivacy", "\"\"").start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void aPublicHistoryTurnsPrivate() throws Exception {
        Activity activity = AppHost.start(SpacePermissionActivity.class.getName(),
                SpacePermissionActivity.createIntent(AppHost.application(), false, new ArrayList<>()));

        AppHost.find("iv_btn").performClick();
        for (int i = 0; i < 50 && shadowOf(activity).getResultIntent() == null; i++) {
            Thread.sleep(100);
            AppHost.idle();
        }

        assertTrue(backend.paths.contains("/620/user/zone/updateUserZonePrivacy"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("private", false));
    }

    @Test
    public void feedbackOpensThePostEditor() throws Exception {
        Activity activity = AppHost.start(SpacePermissionActivity.class.getName(),
                SpacePermissionActivity.createIntent(AppHost.application(), false, new ArrayList<>()));

        AppHost.find("tv_feedback").performClick();
        assertEquals(CreateTopicActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

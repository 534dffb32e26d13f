package com.rendalor.h2.ui.active;

import static org.junit.Assert.assertTrue;

import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** My activities: lists the activities that the server says the user joined. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserJoinActiveActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/620/activity/activity/userActivityChildList", "{\"userActivityList\":[{\"activity_name\":"
                        + "\"21-day core challenge\",\"activity_status\":1,\"button_word\":\"Go on\","
                        + "\"start_time\":1700000000,\"end_time\":1701814400}]}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void theJoinedActivitiesAreListed() throws Exception {
        AppHost.start(UserJoinActiveActivity.class.getName(), null);
        ScreenWait.forText("21-day core challenge");
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("21-day core challenge"));
    }
}

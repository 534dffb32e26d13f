package com.rendalor.h2.ui.course.session;

import static org.junit.Assert.assertTrue;

import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

/** A session opened from a list (ActivityRouter) shows the session that the server gives for its id. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SessionDetailActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/api/course/session/detail", "{\"session_id\":12,\"title\":\"Morning Stretch\","
                        + "\"intensity\":[{\"level\":1}]}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void sessionDetailShowsTheSession() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openSessionDetail(list, "12", 0, 0, false);
        AppHost.follow(list);
        ScreenWait.forText("Morning Stretch");
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Morning Stretch"));
    }
}

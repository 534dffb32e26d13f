package com.rendalor.h2.ui.activitycenter;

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

/** The activity centre lists the challenges that the server gives. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChallengeCenterActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/api/challenge/challenge_activity/index", "{\"all_activity\":[{\"id\":1,\"name\":\"21-Day Core Challenge\","
                        + "\"enroll_user_number\":120},{\"id\":2,\"name\":\"Spring Flow Challenge\"}],\"hot_activity\":[]}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void allChallengesAreListed() throws Exception {
        AppHost.start(ChallengeCenterActivity.class.getName(), ChallengeCenterActivity.createIntent(AppHost.application(), 0));
        ScreenWait.forText("21-Day Core Challenge");
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("21-Day Core Challenge"));
    }
}

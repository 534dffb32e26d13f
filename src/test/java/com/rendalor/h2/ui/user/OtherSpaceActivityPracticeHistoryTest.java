package com.rendalor.h2.ui.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.ui.ScreenBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A user's space: its practice-history tab loads the user's diary and practice history once it is shown. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OtherSpaceActivityPracticeHistoryTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend().answer("/api/user/notebook/info", "{}").start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void thePracticeHistoryTabLoadsWhenShown() throws Exception {
        Activity space = AppHost.start(OtherSpaceActivity.class.getName(), OtherSpaceActivity.getStartIntent(AppHost.application(), "u7"));

        ((ViewPager) space.findViewById(R.id.view_pager)).setCurrentItem(0);
        for (int i = 0; i < 100 && !backend.paths.contains("/620/user/zone/getUserPracticeCourse"); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }

        assertTrue(backend.paths.toString(), backend.paths.contains("/api/user/notebook/info"));
        assertTrue(backend.paths.toString(), backend.paths.contains("/620/user/zone/getUserPracticeCourse"));
    }
}

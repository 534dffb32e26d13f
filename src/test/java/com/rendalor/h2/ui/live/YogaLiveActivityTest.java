package com.rendalor.h2.ui.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The live lessons list opens with its head bound and asks the server for its categories. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class YogaLiveActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend().start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void opensWithItsHeadAndAsksForTheCategories() throws Exception {
        Activity live = AppHost.start(YogaLiveActivity.class.getName(), YogaLiveActivity.createIntent(AppHost.application()));
        String title = live.getString(R.string.yoga_live_title);
        ScreenWait.forText(title);
        assertFalse(live.isFinishing());
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains(title));
        assertTrue(backend.paths.toString(), backend.paths.contains("/live/home/getLiveHomeExt"));
    }
}

package com.rendalor.cn.module.course.play;

import static org.junit.Assert.assertTrue;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.ui.ScreenBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The player's cast button opens the cast panel, whose search (the casting stand-in) finds no TV. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KolAndSourcePlayCastTest {

    @Test
    public void theCastButtonSearchesAndShowsThatNoDeviceWasFound() throws Exception {
        // The app of a user who agreed to the privacy policy (its image loader and services set up).
        ScreenBackend backend = new ScreenBackend().start();
        try {
            KolAndSourcePlayActivity player = Robolectric.buildActivity(KolAndSourcePlayActivity.class,
                    KolAndSourcePlayActivity.createStreamIntent(AppHost.application(), "Morning Stretch",
                            "http://127.0.0.1/v.mp4", "", "", 1)).setup().get();
            player.findViewById(R.id.iv_play_smart_screen).performClick();
            AppHost.idle();
            assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("No TV found on your Wi-Fi"));
        } finally {
            backend.stop();
        }
    }
}

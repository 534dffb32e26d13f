package com.rendalor.h2.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.h2.ui.ScreenBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The live player: a running live whose stream (the live stand-in) drops, its controls brought back by a tap on the video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the words read as the screen draws them
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LivePlayActivityTest {

    @Test
    public void aTapOnTheVideoBringsBackTheControlsInWordsThatCanBeRead() throws Exception {
        ScreenBackend backend = new ScreenBackend().answer("/live/user/getLiveRoom", "{\"session_id\":\"41\",\"live_status\":1,"
                + "\"start_time\":1000,\"current_time\":1010,\"end_time\":9000,\"title\":\"Evening Flow\",\"pull_url\":\"rtmp://127.0.0.1/live/41\"}").start();
        try {
            AppHost.start(LivePlayActivity.class.getName(), LivePlayActivity.newIntent(AppHost.application(), "41"));
            for (int i = 0; i < 50 && AppHost.find("tv_error") == null; i++) {
                Thread.sleep(100);
                AppHost.idle();
            }
            // The dropped stream says so on the dark video, and the ended live's "View now" waits for its end.
            assertTrue(Finger.readable(AppHost.find("tv_error")));
            assertNull(AppHost.find("tv_btn"));
            // The controls hide themselves after five seconds; a tap on the video, above the message, brings them back
            // with the title.
            for (int i = 0; i < 80 && AppHost.find("tv_title") != null; i++) {
                Thread.sleep(100);
                AppHost.idle();
            }
            assertNull(AppHost.find("tv_title"));
            Finger.tap(AppHost.find("view_play"), 0.5f, 0.3f);
            assertEquals("Evening Flow", ((TextView) AppHost.find("tv_title")).getText().toString());
            assertTrue(Finger.readable(AppHost.find("tv_title")));
            AppHost.wholly(AppHost.find("iv_back"));
        } finally {
            backend.stop();
        }
    }
}

package com.rendalor.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.module.Backend;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import okhttp3.HttpUrl;

/** Writing a post: a post that the server turned down goes out again on the next tap of send. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CreateTopicActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void aPostTurnedDownIsSentAgainOnTheNextTap() throws Exception {
        backend = new Backend(Collections.singletonMap("yogacircle/createPost",
                "{\"status\":0,\"error_code\":0,\"error_desc\":\"Please try again later\",\"result\":{}}"));
        AppHost.start(CreateTopicActivity.class.getName(), null);
        ((EditText) AppHost.find("post_title")).setText("Morning flow");
        ((EditText) AppHost.find("post_content")).setText("Ten minutes");

        // The page drops a send within half a second of the last one (CommonUtil.isFastDoubleClick).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Finger.tap(AppHost.find("mSendTopic"));
        for (int i = 0; i < 100 && !ShadowToast.showedToast("Please try again later"); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertTrue(ShadowToast.showedToast("Please try again later"));
        assertEquals(1, createRequests());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Finger.tap(AppHost.find("mSendTopic"));
        for (int i = 0; i < 100 && createRequests() < 2; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertEquals(2, createRequests());
    }

    private int createRequests() {
        int count = 0;
        for (HttpUrl url : backend.requests) {
            count += url.encodedPath().contains("yogacircle/createPost") ? 1 : 0;
        }
        return count;
    }
}

package com.rendalor.cn.module.course.play.exithalfway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.model.ExitHalfwayJumpBeanKt;
import com.rendalor.h2.model.UnifyUploadBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Leaving a practice halfway, as the play screens open it: the reasons of the client config, then what the server recommends. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ExitHalfwayFlowTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void asksWhyThenRecommendsWhatTheServerSends() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("base/clientconfig/indexOnStart", Backend.ok(
                "{\"config_list\":{\"quick_video\":{},\"halfway_exit_label_list\":[{\"name\":\"Too hard\",\"type\":3,\"id\":7}]}}"));
        answers.put("base/feedback/getFeedbackRecommendList", Backend.ok(
                "{\"title\":\"Try these\",\"session_list\":[{\"title\":\"Gentle Flow\"}]}"));
        backend = new Backend(answers);
        // A fresh manager: an earlier test's may still count its own request as loading.
        java.lang.reflect.Field instance = StartupConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        StartupConfigManager.getInstance().requestStartupConfig(null);
        for (int i = 0; i < 100 && ExitHalfwayReasonCollectFragment.getReasonList().isEmpty(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }

        Activity play = Robolectric.buildActivity(Activity.class).setup().get();
        UnifyUploadBean upload = new UnifyUploadBean();
        upload.session_id = 42;
        ExitHalfwayTransparentActivity.launch(play, ExitHalfwayJumpBeanKt.uploadBean2ExitHalfwayJumpBean(upload));
        Activity flow = AppHost.follow(play);
        assertTrue(flow instanceof ExitHalfwayTransparentActivity);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        List<String> texts = AppHost.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Too hard"));

        AppHost.find("text_view").performClick();
        texts = Backend.textsOnceShown("Gentle Flow");
        assertTrue(texts.toString(), texts.contains("Gentle Flow"));
        assertTrue(backend.request("getFeedbackRecommendList").toString().contains("label_id=7"));
    }

    @Test
    public void aConfigWithoutAdvertSettingsLetsTheNextStartAskAgain() throws Exception {
        // The first start's config sets no adverts; the next start's answer brings the reasons.
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        backend = new Backend(path -> !path.contains("base/clientconfig/indexOnStart") ? Backend.FAILURE
                : Backend.ok(asked.incrementAndGet() == 1 ? "{\"config_list\":{\"quick_video\":{}}}"
                : "{\"config_list\":{\"quick_video\":{},\"halfway_exit_label_list\":[{\"name\":\"Too long\",\"type\":3,\"id\":8}]}}"));
        java.lang.reflect.Field instance = StartupConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        StartupConfigManager.getInstance().requestStartupConfig(null);
        for (int i = 0; i < 20 || (i < 100 && asked.get() == 0); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }

        StartupConfigManager.getInstance().requestStartupConfig(null);
        for (int i = 0; i < 100 && ExitHalfwayReasonCollectFragment.getReasonList().isEmpty(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertEquals(2, asked.get());
        assertEquals("Too long", ExitHalfwayReasonCollectFragment.getReasonList().get(0).name);
    }
}

package com.rendalor.h2.ui.course.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.course.session.SessionCompletedActivity;
import com.rendalor.h2.model.CoursePlay;
import com.rendalor.h2.model.CoursePlayLevel;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.Session;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** A downloaded meditation session is played in the chosen language to its end, then the completion page uploads it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MeditationSessionPlayActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/620/user/userActionLog", "{\"status\":\"success\"}")
                .start();
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        // The guidance plays for a second on the host's media player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void aDownloadedMeditationIsPlayedToTheCompletionPageAndUploaded() throws Exception {
        Session session = new Gson().fromJson("{\"session_id\":33,\"title\":\"Evening Breath\",\"content_type\":2,"
                + "\"download\":{\"version\":1,\"package_name\":\"session_33\",\"link\":[\"http://127.0.0.1/m.zip\"]}}",
                Session.class);
        DownloadWrapper wrapper = session.getDownloadWrapper();
        // The package: its sign, its version, the guidance list and the Chinese guidance's audio.
        File assets = wrapper.getSessionAssetsDir();
        assertTrue(new File(assets, "ogg-zh").mkdirs());
        Files.write(new File(wrapper.getSessionDir(), "sign").toPath(), new byte[] {1});
        Files.write(new File(assets, "configs.json").toPath(), "{\"version\":1}".getBytes("UTF-8"));
        Files.write(new File(assets, "meditation_session_info.json").toPath(),
                "{\"meditationInfoList\":[{\"AudioName\":\"breath\",\"type\":0}]}".getBytes("UTF-8"));
        Files.write(new File(assets, "ogg-zh/breath.mp3").toPath(), new byte[] {1});
        CoursePlay play = CoursePlayLevel.sessionToCoursePlay(false, 1,
                AppHost.application().getString(R.string.cn_meditation_chinese_text), session);

        Activity player = Robolectric.buildActivity(MeditationSessionPlayActivity.class,
                MeditationSessionPlayActivity.createIntent(AppHost.application(), play)).setup().get();
        Intent completed = null;
        for (int i = 0; i < 100 && completed == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            completed = shadowOf(player).getNextStartedActivity();
        }
        assertNotNull("the meditation never finished: " + AppHost.visibleTexts(), completed);
        assertEquals(SessionCompletedActivity.class.getName(), completed.getComponent().getClassName());
        assertTrue(player.isFinishing());

        AppHost.follow(player);
        for (int i = 0; i < 100 && !backend.paths.contains("/620/user/userActionLog"); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertTrue(backend.paths.toString(), backend.paths.contains("/620/user/userActionLog"));
    }
}

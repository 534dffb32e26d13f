package com.rendalor.h2.ui.course.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.course.session.SessionCompletedActivity;
import com.rendalor.h2.model.CoursePlay;
import com.rendalor.h2.model.CoursePlayLevel;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.Session;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.user.UserPracticeHistoryActivity;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;

/**
 * A downloaded session is played through its opening clip, its actions and its closing clip to the completion page,
 * which uploads the practice; the practice history then lists it. A downloaded meditation plays its guidance to the
 * same end.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SessionPlayActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/620/user/userActionLog", "{\"status\":\"success\"}")
                .answer("/620/user/zone/getUserRecentExercisesMore",
                        "{\"list\":[{\"resource_type\":2,\"id\":31,\"title\":\"Morning Stretch\"}]}")
                .answer("/620/user/practice/getUserPracticeTimes", "{\"play_time\":2}")
                .start();
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        // A returning user: the first-play guide was seen before.
        PersistenceUtils.putBoolean("first_play_session", false);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the words read as the screen draws them
    public void aDownloadedSessionIsPlayedToTheCompletionPageAndUploaded() throws Exception {
        Session session = new Gson().fromJson("{\"session_id\":31,\"title\":\"Morning Stretch\","
                + "\"intensity\":[{\"duration\":20,\"display_duration\":20}],\"stream_media\":{\"media_cn\":\"http://127.0.0.1/cast.mp4\"},"
                + "\"download\":{\"version\":1,\"package_name\":\"session_31\",\"link\":[\"http://127.0.0.1/s.zip\"]}}",
                Session.class);
        unpackSession(session.getDownloadWrapper());
        CoursePlay play = CoursePlayLevel.sessionToCoursePlay(false, 1, "session_20.xml", session);

        Activity player = Robolectric.buildActivity(SessionPlayActivity.class,
                SessionPlayActivity.newIntent(AppHost.application(), play, false)).setup().get();
        // The action's video shows its first frame, and with it the player's controls (its music button among them),
        // and the act's name.
        for (int i = 0; i < 20 && (AppHost.find("iv_play_music") == null || !actName(player).contains("Cat")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // They lie over the playing video on the 320x470 screen, each with a size: back, cast, music, menu and the progress bar.
        onScreen("iv_back", "iv_play_smart_screen", "iv_play_music", "iv_play_menu", "interval_progress_bar");
        assertEquals("当前动作：Cat", ((TextView) onScreen("tv_act_name")).getText().toString());
        // Back asks first: one panel, its readable title above its two readable worded buttons side by side; keep
        // training closes it.
        Finger.tap(onScreen("iv_back"));
        Rect title = AppHost.wholly(readable("tv_title"));
        Rect end = AppHost.wholly(readable("tv_double_cancel"));
        Rect keep = AppHost.wholly(readable("tv_double_submit"));
        assertEquals(player.getString(R.string.end_training), ((TextView) AppHost.find("tv_double_cancel")).getText().toString());
        assertEquals(player.getString(R.string.keep_training), ((TextView) AppHost.find("tv_double_submit")).getText().toString());
        assertTrue(title + " " + end + " " + keep, title.bottom <= end.top && end.right <= keep.left && end.top == keep.top);
        Finger.tap(AppHost.find("tv_double_submit"));
        assertEquals(null, AppHost.find("tv_double_submit"));
        // The cast button opens the cast panel, whose search (the casting stand-in) finds no TV: on its black ground
        // its words read light, the title above the message and the two worded options side by side below it; its
        // close button takes a finger and closes it.
        Finger.tap(onScreen("iv_play_smart_screen"));
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains(player.getString(R.string.smart_screen_scan_no)));
        Rect castTitle = AppHost.wholly(readable("tv_title"));
        Rect message = AppHost.wholly(readable("tv_message"));
        Rect help = AppHost.wholly(readable("tv_1"));
        Rect install = AppHost.wholly(readable("tv_2"));
        assertTrue(castTitle + " " + message + " " + help + " " + install, castTitle.bottom <= message.top
                && message.bottom <= help.top && help.right <= install.left && help.top == install.top);
        // See help shows the help on the same black ground, its title and words light, and its close button back
        // to the two options.
        Finger.tap(onScreen("tv_1"));
        assertEquals(player.getString(R.string.smart_screen_help_title), ((TextView) readable("tv_title")).getText().toString());
        assertTrue(Finger.readable(((android.view.ViewGroup) onScreen("ll_help")).getChildAt(0)));
        Finger.tap(onScreen("iv_cancel"));
        readable("tv_2");
        Finger.tap(onScreen("iv_cancel"));
        assertEquals(null, AppHost.find("tv_message"));
        // The menu shows the act strip at the foot, its acts' names readable; a tap on the video brings the controls
        // back, and with the strip shown a finger on pause pauses and on next moves to the next act.
        Finger.tap(onScreen("iv_play_menu"));
        Finger.frames(500);
        readable("tv_act_title");
        assertEquals(null, AppHost.find("iv_play"));
        Finger.tap(onScreen("player_view"));
        Finger.frames(500);
        onScreen("rv_actions");
        Finger.tap(onScreen("iv_play"));
        // Paused, the button offers to play.
        Finger.frames(500);
        assertEquals(player.getDrawable(R.drawable.icon_video_play_large_grey).getConstantState(),
                ((ImageView) onScreen("iv_play")).getDrawable().getConstantState());
        Finger.tap(onScreen("iv_action_next"));
        assertEquals("当前动作：Cow", actName(player));
        // The music button opens the volume sheet: its two titles, the music switch and the entry that adds music.
        AppHost.find("iv_play_music").performClick();
        AppHost.idle();
        assertEquals(AppHost.application().getString(R.string.cn_voice_guide_title), ((TextView) onScreen("tv_guide_title")).getText().toString());
        assertEquals("Background music", ((TextView) onScreen("tv_bg_title")).getText().toString());
        assertEquals(AppHost.application().getString(R.string.cn_back_music_add_text), ((TextView) onScreen("tv_back_music_add")).getText().toString());
        onScreen("swb_back_music");
        playsToTheUploadedCompletionPage(player);
        // The player asked how often the user had played the session (the completion page counts this practice after those).
        assertTrue(backend.paths.toString(), backend.paths.contains("/620/user/practice/getUserPracticeTimes"));

        // The user's own practice history, as the server keeps it after the upload, lists the session.
        Activity history = Robolectric.buildActivity(UserPracticeHistoryActivity.class,
                UserPracticeHistoryActivity.newIntent(AppHost.application(), "", false)).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertEquals("Morning Stretch", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aDownloadedMeditationIsPlayedToTheCompletionPageAndUploaded() throws Exception {
        Session session = new Gson().fromJson("{\"session_id\":33,\"title\":\"Evening Breath\",\"content_type\":2,"
                + "\"download\":{\"version\":1,\"package_name\":\"session_33\",\"link\":[\"http://127.0.0.1/m.zip\"]}}",
                Session.class);
        DownloadWrapper wrapper = session.getDownloadWrapper();
        // The package: its sign, its version, the guidance list and the Chinese guidance's audio of a second.
        File assets = wrapper.getSessionAssetsDir();
        assertTrue(new File(assets, "ogg-zh").mkdirs());
        Files.write(new File(wrapper.getSessionDir(), "sign").toPath(), new byte[] {1});
        Files.write(new File(assets, "configs.json").toPath(), "{\"version\":1}".getBytes("UTF-8"));
        Files.write(new File(assets, "meditation_session_info.json").toPath(),
                "{\"meditationInfoList\":[{\"AudioName\":\"breath\",\"type\":0}]}".getBytes("UTF-8"));
        Files.write(new File(assets, "ogg-zh/breath.mp3").toPath(), new byte[] {1});
        CoursePlay play = CoursePlayLevel.sessionToCoursePlay(false, 1,
                AppHost.application().getString(R.string.cn_meditation_chinese_text), session);

        playsToTheUploadedCompletionPage(Robolectric.buildActivity(MeditationSessionPlayActivity.class,
                MeditationSessionPlayActivity.createIntent(AppHost.application(), play)).setup().get());
    }

    /** The shown view with that id, whose words can be read where it lies. */
    private static View readable(String id) {
        assertTrue(id, Finger.readable(onScreen(id)));
        return AppHost.find(id);
    }

    private static String actName(Activity player) {
        return ((TextView) player.findViewById(R.id.tv_act_name)).getText().toString();
    }

    /** The shown view with that id, which has a size and lies on the screen. */
    private static View onScreen(String id) {
        // AppHost.find takes only a view that a finger reaches (a size, on the screen), else says why.
        View view = AppHost.find(id);
        assertNotNull(id, view);
        return view;
    }

    private static void onScreen(String... ids) {
        for (String id : ids) {
            onScreen(id);
        }
    }

    /** The player plays to its end and opens the completion page, which uploads the practice. */
    private void playsToTheUploadedCompletionPage(Activity player) throws Exception {
        Intent completed = null;
        // The clips play on the main looper's clock, the actions' countdown on a timer thread's.
        for (int i = 0; i < 300 && completed == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            completed = shadowOf(player).getNextStartedActivity();
        }
        assertNotNull("the player never finished: " + AppHost.visibleTexts(), completed);
        assertEquals(SessionCompletedActivity.class.getName(), completed.getComponent().getClassName());
        assertTrue(player.isFinishing());

        AppHost.follow(player);
        for (int i = 0; i < 100 && !backend.paths.contains("/620/user/userActionLog"); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertTrue(backend.paths.toString(), backend.paths.contains("/620/user/userActionLog"));
    }

    /** The files of a downloaded session package: two actions (of eight seconds, as long as its video, and of one), each with its video and icon. */
    private static void unpackSession(DownloadWrapper wrapper) throws Exception {
        File assets = wrapper.getSessionAssetsDir();
        assertTrue(new File(assets, "video").mkdirs());
        Files.write(new File(wrapper.getSessionDir(), "sign").toPath(), new byte[] {1});
        Files.write(new File(assets, "configs.json").toPath(), "{\"version\":1}".getBytes("UTF-8"));
        Files.write(new File(assets, "strings.xml").toPath(), ("<resources><string name=\"a1\">Cat</string>"
                + "<string name=\"a2\">Cow</string></resources>").getBytes("UTF-8"));
        Files.write(new File(assets, "session_20.xml").toPath(), ("<Session>"
                + "<Act id=\"a1\" titleString=\"@string/a1\" playTime=\"8000\" playFile=\"video/a1.mp4\" icon=\"video/a1.png\"/>"
                + "<Act id=\"a2\" titleString=\"@string/a2\" playTime=\"1000\" playFile=\"video/a2.mp4\" icon=\"video/a2.png\"/>"
                + "</Session>").getBytes("UTF-8"));
        for (String name : new String[] {"a1.png", "a2.mp4", "a2.png"}) {
            Files.write(new File(assets, "video/" + name).toPath(), new byte[] {1});
        }
        // The first act's video lasts as long as the act: a movie header (mvhd) of 8000 units of a millisecond.
        Files.write(new File(assets, "video/a1.mp4").toPath(), ByteBuffer.allocate(40).putInt(0).put("mvhd".getBytes("UTF-8"))
                .putInt(0).putLong(0).putInt(1000).putInt(8000).array());
    }
}

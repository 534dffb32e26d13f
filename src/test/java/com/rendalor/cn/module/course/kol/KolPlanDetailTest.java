package com.rendalor.cn.module.course.kol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.course.common.PlanInfoActivity;
import com.rendalor.cn.module.course.play.KolAndSourcePlayActivity;
import com.rendalor.cn.module.course.session.SessionCompletedActivity;
import com.rendalor.h2.player.PLVideoTextureView;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.startup.FrescoStartTask;
import com.rendalor.h2.startup.HttpStartTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A KOL plan (series type 2) opened from the practice tab's plan card, as its holder opens it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KolPlanDetailTest {

    private final MockWebServer server = new MockWebServer();
    /** Results of the other requests, by path; and every path asked for. */
    private final Map<String, String> answers = new HashMap<>();
    private final List<String> paths = Collections.synchronizedList(new ArrayList<>());

    private Activity openPlan(String id, String plan) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                paths.add(path);
                // Only the plan whose cover was tapped is answered.
                boolean detail = request.getPath().startsWith("/620/course/program/detail")
                        && id.equals(request.getRequestUrl().queryParameter("program_id"));
                String result = detail ? plan : answers.get(path);
                return new MockResponse().setBody(result != null
                        ? "{\"status\":1,\"error_code\":0,\"error_desc\":\"\",\"result\":" + result + "}"
                        : "{\"status\":0,\"error_code\":0,\"error_desc\":\"\",\"result\":{}}");
            }
        });
        server.start();
        String backend = server.url("").toString().replaceAll("/$", "");
        AppHost.pointBackendAt(backend);
        AppHost.application();
        // ApiUrls read the setting when an earlier test of this JVM loaded it: point its host here too.
        ApiUrls.o2oBaseUrl = backend;
        // The start tasks that the screen rests on, as AppInitializer runs them once the user has agreed to the privacy policy.
        new HttpStartTask("yogaHttp").execute();
        new FrescoStartTask("fresco").execute();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openPlanDetail(host, id, 2, "", 0, false, null);
        Activity detail = AppHost.follow(host);
        assertTrue(detail instanceof KOLPlanDetailActivity);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        return detail;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Lets the app run, its requests answer and the main looper's clock move on, until done (at most ten seconds of that clock). */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void showsThePlanThatTheServerSends() throws Exception {
        // A bought plan (purchase_permission 1): its session list and its info button show.
        Activity detail = openPlan("17", "{\"program_id\":17,\"title\":\"Morning Flow\",\"series_type\":2,\"purchase_permission\":1,"
                + "\"sessions\":[{\"session_id\":11,\"title\":\"Wake Up\"}]}");
        String texts = AppHost.visibleTexts().toString();
        assertTrue(texts, AppHost.visibleTexts().contains("Morning Flow"));
        assertTrue(texts, texts.contains("Wake Up"));
        // The title and the Start button lie on the 320x470 screen, above its bottom.
        for (String id : new String[]{"tv_course_title", "tv_continue_plan"}) {
            View view = AppHost.find(id);
            Rect shown = new Rect();
            assertTrue(id, view != null && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
        }

        // The info button opens the plan's information page on the same plan.
        AppHost.find("iv_course_info").performClick();
        Activity info = AppHost.follow(detail);
        assertTrue(info instanceof PlanInfoActivity);
        ArrayList<View> titles = new ArrayList<>();
        info.getWindow().getDecorView().findViewsWithText(titles, "Morning Flow", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(titles.isEmpty());
    }

    /** A plan not bought yet: its header reads how many sessions it holds and how many practise it, each with its unit. */
    @Test
    public void aPlanNotBoughtShowsItsSessionAndPractiserCounts() throws Exception {
        openPlan("19", "{\"program_id\":19,\"title\":\"Hip Openers\",\"series_type\":2,\"session_count\":12,"
                + "\"practice_person\":3450,\"sessions\":[{\"session_id\":91,\"title\":\"Warm Hips\"}]}");
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().containsAll(
                java.util.Arrays.asList("12", "sessions", "3450", "people practised")));
        // Each count and its unit read as two words: a gap between them.
        for (String count : new String[]{"tv_course_time", "tv_course_count"}) {
            Rect number = AppHost.wholly(AppHost.find(count));
            Rect unit = AppHost.wholly(AppHost.find(count + "_unit"));
            assertTrue(number + " " + unit, number.right < unit.left);
        }
    }

    /** A signed-in user's start on the plan's page, on mobile data (the app asks first): the KOL player on the session's stream. */
    private Activity startTheNextSession() throws Exception {
        signInReturning();
        answers.put("/620/yogao2school/session/info", "{\"play_time\":2}");
        Activity detail = openPlan("31", "{\"program_id\":31,\"title\":\"Core with Anna\",\"series_type\":2,"
                + "\"purchase_permission\":1,\"sessions\":[{\"session_id\":311,\"title\":\"Core Warm-up\","
                + "\"stream_media\":{\"media_cn\":\"http://127.0.0.1/kol_311.mp4\"}}]}");
        Finger.tap(AppHost.find("tv_continue_plan"));
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("You're on mobile data. Play anyway?"));
        Finger.tap(AppHost.find("tv_submit"));
        Activity player = AppHost.follow(detail);
        assertTrue(player instanceof KolAndSourcePlayActivity);
        assertEquals("http://127.0.0.1/kol_311.mp4", player.getIntent().getStringExtra("videoPath"));
        return player;
    }

    private static void signInReturning() {
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        user.is_played_session = true; // a returning user: no first-time guide over the page
        AppHost.application();
        UserUtil.getInstance().setUser(user);
    }

    /** A plan under way: its progress, in the app's colour, reads on the header's ground. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the progress read as the screen draws it
    public void theProgressReadsOnTheHeader() throws Exception {
        signInReturning();
        openPlan("23", "{\"program_id\":23,\"title\":\"Core with Anna\",\"series_type\":2,\"purchase_permission\":1,"
                + "\"session_count\":2,\"sessions\":[{\"session_id\":231,\"title\":\"Core Warm-up\",\"is_finish\":true},"
                + "{\"session_id\":232,\"title\":\"Plank Flow\"}]}");
        TextView progress = (TextView) AppHost.find("tv_progress");
        assertEquals("1/2", progress.getText().toString());
        assertTrue(Finger.contrast(progress) + "", Finger.readable(progress));
    }

    /**
     * The start opens the plan's next session in the KOL player, which asks how often the user played it (the school
     * session's answer) and takes the answer, plays the stream to its end and uploads the practice.
     */
    @Test
    public void theStartOpensTheNextSessionInThePlayer() throws Exception {
        Activity player = startTheNextSession();
        runUntil(() -> paths.contains("/620/yogao2school/session/info"));
        assertTrue(paths.toString(), paths.contains("/620/yogao2school/session/info"));
        // The player takes the user's play count from the answer (it cast the answer to another type and ended the app).
        runUntil(() -> (boolean) ReflectionHelpers.getField(player, "playTimesLoaded"));
        assertEquals(2, (int) ReflectionHelpers.getField(player, "playTimeFromServer"));

        // The stream plays to its end: the player posts the time played and opens the completion page, which uploads the practice.
        runUntil(() -> shadowOf(player).peekNextStartedActivity() != null);
        Intent completed = shadowOf(player).getNextStartedActivity();
        assertNotNull("the player never finished: " + AppHost.visibleTexts(), completed);
        assertTrue(player.isFinishing());
        runUntil(() -> paths.contains("/620/statistic/playtime"));
        assertTrue(paths.toString(), paths.contains("/620/statistic/playtime"));
        assertEquals(SessionCompletedActivity.class.getName(), completed.getComponent().getClassName());
        AppHost.follow(player);
        runUntil(() -> paths.contains("/620/user/userActionLog"));
        assertTrue(paths.toString(), paths.contains("/620/user/userActionLog"));
    }

    /** The session plays; a finger over the video shows the controls, pauses, and opens the cast panel, whose search (the casting stand-in) finds no TV. */
    @Test
    public void aFingerOverThePlayingVideoPausesAndCasts() throws Exception {
        Activity player = startTheNextSession();
        // The stream prepares and its first frame shows: the loading cover goes and the video plays.
        for (int i = 0; i < 20 && !AppHost.findShown("fl_cover_loading").isEmpty(); i++) {
            Finger.frames(10);
        }
        assertTrue(AppHost.findShown("fl_cover_loading").isEmpty());
        PLVideoTextureView video = (PLVideoTextureView) AppHost.find("plv_texture_view");
        assertTrue(video.isPlaying());

        // While it plays its controls are hidden: a finger on the video shows them.
        assertTrue(AppHost.findShown("cb_play").isEmpty());
        Finger.tap(video);
        Finger.tap(AppHost.find("cb_play"));
        assertFalse(video.isPlaying());

        Finger.tap(AppHost.find("iv_play_smart_screen"));
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("No TV found on your Wi-Fi"));
        assertFalse(player.isFinishing());
    }

    /** The presenter drops a plan with no sessions: the page keeps showing no plan. */
    @Test
    public void aPlanWithoutSessionsIsNotShown() throws Exception {
        // Another plan than the first test's, which the plan cache of this JVM may hold.
        openPlan("8", "{\"program_id\":8,\"title\":\"Morning Flow\",\"series_type\":2,\"sessions\":[]}");
        assertFalse(AppHost.visibleTexts().contains("Morning Flow"));
    }
}

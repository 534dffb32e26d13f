package com.rendalor.cn.module.course.kol;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.course.common.PlanInfoActivity;
import com.rendalor.h2.startup.FrescoStartTask;
import com.rendalor.h2.startup.HttpStartTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A KOL plan (series type 2) opened from the practice tab's plan card, as its holder opens it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KolPlanDetailTest {

    private final MockWebServer server = new MockWebServer();

    private Activity openPlan(String id, String plan) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the plan whose cover was tapped is answered.
                boolean detail = request.getPath().startsWith("/620/course/program/detail")
                        && id.equals(request.getRequestUrl().queryParameter("program_id"));
                return new MockResponse().setBody(detail
                        ? "{\"status\":1,\"error_code\":0,\"error_desc\":\"\",\"result\":" + plan + "}"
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

    /** The presenter drops a plan with no sessions: the page keeps showing no plan. */
    @Test
    public void aPlanWithoutSessionsIsNotShown() throws Exception {
        // Another plan than the first test's, which the plan cache of this JVM may hold.
        openPlan("8", "{\"program_id\":8,\"title\":\"Morning Flow\",\"series_type\":2,\"sessions\":[]}");
        assertFalse(AppHost.visibleTexts().contains("Morning Flow"));
    }
}

package com.rendalor.cn.module.course.yogaschool;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.startup.FrescoStartTask;
import com.rendalor.h2.startup.HttpStartTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A yoga school camp's training plan, opened from the practice tab's camp card as its holder opens it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TrainingPlanDetailTest {

    private final MockWebServer server = new MockWebServer();

    private Activity openPlan(String plan) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                boolean detail = request.getPath().startsWith("/620/Yogao2School/Partner/o2sessionTaskIndex");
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
        host.startActivity(TrainingPlanDetailActivity.newIntent(host, "21", "9"));
        Activity detail = AppHost.follow(host);
        assertTrue(detail instanceof TrainingPlanDetailActivity);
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
    public void showsTheCampPlanThatTheServerSends() throws Exception {
        openPlan("{\"detail_info\":{\"programId\":9,\"title\":\"Camp Plan\",\"day_list\":[[{\"title\":\"Day One Flow\"}]]},"
                + "\"partner_info\":{\"o2_session_info\":{\"session_name\":\"Spring Camp\"},\"partner_team\":{},"
                + "\"user_session_info\":{\"finished_day_list\":[],\"today_timestamp\":0}}}");
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Spring Camp"));
        // the plan's first day row, under the camp's head
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Day One Flow"));
    }
}

package com.rendalor.cn.module.course.userschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.CommonNavigator;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.startup.FrescoStartTask;
import com.rendalor.h2.startup.HttpStartTask;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.UserScheduleData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The user's own schedule, opened from the practice tab's schedule card: the cached schedule shows at once,
 * and the server's copy replaces it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserSchedulePlanDetailTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsTheScheduleThatTheServerSends() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                boolean detail = request.getPath().startsWith("/620/session/schedule/getUserScheduleDetail")
                        && request.getRequestUrl().queryParameter("user_schedule_id").equals("5");
                return new MockResponse().setBody(detail
                        ? "{\"status\":1,\"error_code\":0,\"error_desc\":\"\",\"result\":{\"id\":5,\"name\":\"Evening Week\","
                        + "\"user_schedule_template_day\":3,\"session_count\":3,\"sessions\":[[{\"session_id\":3,\"title\":\"Stretch\"}],"
                        + "[{\"session_id\":4,\"title\":\"Twist\"}],[{\"session_id\":5,\"title\":\"Rest Flow\"}]]}}"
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

        UserScheduleData cached = new UserScheduleData();
        cached.history_schedule = true;
        cached.userSchedule = new UserScheduleData.UserSchedule();
        cached.userSchedule.id = 5;
        cached.userSchedule.name = "Morning Week";
        YogaDatabase.getInstance().noticeMessageDao().insert(cached);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonNavigator.openUserSchedule(host, 0, null, 0, 5, 0, false);
        Activity detail = AppHost.follow(host);
        assertTrue(detail instanceof UserSchedulePlanDetailActivity);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        List<String> texts = AppHost.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Evening Week"));
        // The name, the progress row, the Start button and the day's row lie on the 320x470 screen.
        for (String id : new String[]{"tv_plan_name", "tv_plan_progress", "tv_schedule_day", "tv_continue_plan"}) {
            View view = AppHost.find(id);
            assertTrue(id, view != null && view.getGlobalVisibleRect(new Rect()));
        }
        // The progress "0/3" can be read, and the page scrolls every day of the list onto the screen.
        for (String id : new String[]{"tv_progress_current", "tv_progress_count"}) {
            assertTrue(id, AppHost.find(id).getWidth() > 0);
        }
        RecyclerView days = detail.findViewById(R.id.rv_user_schedule_plan_session);
        assertTrue(days.getChildCount() > 0 && days.getChildAt(0).getGlobalVisibleRect(new Rect()));
        assertEquals(days.getAdapter().getItemCount(), days.getChildCount());
        View last = days.getChildAt(days.getChildCount() - 1);
        last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
        AppHost.idle();
        assertTrue(last.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void showsTheServersScheduleWhenNoneIsCached() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().startsWith("/620/session/schedule/getUserScheduleDetail")
                        ? "{\"status\":1,\"error_code\":0,\"error_desc\":\"\",\"result\":{\"id\":6,\"name\":\"Noon Week\","
                        + "\"user_schedule_template_day\":2,\"session_count\":2,\"sessions\":[[{\"session_id\":3,\"title\":\"Stretch\"}],"
                        + "[{\"session_id\":4,\"title\":\"Twist\"}]]}}"
                        : "{\"status\":0,\"error_code\":0,\"error_desc\":\"\",\"result\":{}}");
            }
        });
        server.start();
        String backend = server.url("").toString().replaceAll("/$", "");
        AppHost.pointBackendAt(backend);
        AppHost.application();
        ApiUrls.o2oBaseUrl = backend;
        new HttpStartTask("yogaHttp").execute();
        new FrescoStartTask("fresco").execute();
        // Nothing cached yet: the page draws the plan once the server's copy has come.
        YogaDatabase.getInstance().noticeMessageDao().deleteAll();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonNavigator.openUserSchedule(host, 0, null, 0, 6, 0, false);
        AppHost.follow(host);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Noon Week"));
    }
}

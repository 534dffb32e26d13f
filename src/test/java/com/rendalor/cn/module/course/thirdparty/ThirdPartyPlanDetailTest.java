package com.rendalor.cn.module.course.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.h2.startup.FrescoStartTask;
import com.rendalor.h2.startup.HttpStartTask;
import com.rendalor.h2.ui.sign.LoginFragment;
import com.rendalor.h2.ui.sign.LoginFragmentDialog;
import com.rendalor.h2.util.UserUtil;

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

/** A third party's plan (series type 4), opened as the practice tab opens plans. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ThirdPartyPlanDetailTest {

    private final MockWebServer server = new MockWebServer();

    private Activity openPlan(String plan) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                boolean detail = request.getPath().startsWith("/620/session/kol/detail");
                // a join earns five points
                boolean join = request.getPath().startsWith("/620/user/userActionLog");
                return new MockResponse().setBody(detail || join
                        ? "{\"status\":1,\"error_code\":0,\"error_desc\":\"\",\"result\":" + (detail ? plan : "{\"status\":\"success\",\"points\":5}") + "}"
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
        ActivityRouter.openPlanDetail(host, "9", 4, "", 0, false, null);
        Activity detail = AppHost.follow(host);
        assertTrue(detail instanceof ThirdPartyPlanDetailActivity);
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
        openPlan("{\"programId\":9,\"title\":\"Core Basics\"}");
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Core Basics"));
    }

    @Test
    public void aSignedOutJoinAsksToSignIn() throws Exception {
        FragmentActivity detail = (FragmentActivity) openPlan("{\"programId\":9,\"title\":\"Core Basics\"}");
        AppHost.signOut();

        Finger.tap(AppHost.find("tv_join_plan"));
        AppHost.idle();
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()) instanceof LoginFragmentDialog);
    }

    @Test
    public void aSignedInJoinAddsTheEarnedPointsToTheUsersPoints() throws Exception {
        User user = new User();
        user.uid = "1001";
        user.sid = "s1001";
        user.points = 10;
        user.accountType = 2;
        openPlan("{\"programId\":9,\"title\":\"Core Basics\"}");
        UserUtil.getInstance().setUser(user);

        Finger.tap(AppHost.find("tv_join_plan"));
        for (int i = 0; i < 50 && MemberManager.getInstance().getPoints() == 10; i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        assertEquals(15, MemberManager.getInstance().getPoints());
        assertEquals(2, MemberManager.getInstance().getAccountType());
        AppHost.signOut();
    }
}

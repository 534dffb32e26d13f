package com.rendalor.cn.netrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.module.welcome.JumpActivity;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.RunningTaskInfoBuilder;

/** The older request tasks: signed form and common headers out, the answer back, and a lapsed sign-in sent to the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseNetJsonTaskTest {

    @Test
    public void aLapsedSignInAnswerReachesTheCallerAndOpensSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(RunningTaskInfoBuilder.newBuilder()
                .setTopActivity(new ComponentName(app, JumpActivity.class)).build()));
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"error_code\":999,\"error_desc\":\"signed out\"}"));
        server.start();
        String hosts = ApiUrls.o2oBaseUrl;
        ApiUrls.o2oBaseUrl = server.url("").toString().replaceAll("/$", "");
        final CountDownLatch done = new CountDownLatch(1);
        final String[] answer = new String[1];
        try {
            ProjTaskHandler.getInstance().addTask(new CheckNewVersionTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, String content, long length) {
                    answer[0] = content;
                    done.countDown();
                }

                @Override
                public void onConnectionError(ProjProtocolTask task, Exception e) {
                    done.countDown();
                }
            }));
            assertTrue(done.await(10, TimeUnit.SECONDS));
            RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
            assertEquals("/620/user/checkVersion", request.getRequestUrl().encodedPath());
            assertNotNull(request.getHeader("rendalor-version"));
            assertTrue((request.getPath() + request.getBody().readUtf8()).contains("sign="));
        } finally {
            ApiUrls.o2oBaseUrl = hosts;
            server.shutdown();
        }
        assertTrue(answer[0].contains("999"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NewLogInActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void thePlanListIsAskedOfTheBackendSetting() throws Exception {
        Backend backend = new Backend(Collections.emptyMap());
        final CountDownLatch done = new CountDownLatch(1);
        ProjTaskHandler.getInstance().addTask(new GetPlanListTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String content, long length) {
                done.countDown();
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {
                done.countDown();
            }
        }));
        done.await(10, TimeUnit.SECONDS);
        backend.shutdown();
        assertTrue(backend.requests.toString(), backend.requests.toString().contains("/620/session/yogaProgram?"));
    }
}

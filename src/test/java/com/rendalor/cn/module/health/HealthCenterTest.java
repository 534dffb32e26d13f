package com.rendalor.cn.module.health;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.BodyFatUserInfo;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.health.history.HealthHistoryActivity;
import com.rendalor.cn.module.health.report.DeepnessReportActivity;
import com.rendalor.cn.module.health.scale.ScaleScanActivity;
import com.rendalor.cn.module.health.target.HealthTargetFirstActivity;
import com.rendalor.h2.util.UserUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The health module's screens for a signed-in user, each opened with the intent the app builds for
 * it, after the launcher's privacy consent (which sets up the HTTP client and Fresco). The backend
 * answers from stubs/server-data, as the stand-in server does.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HealthCenterTest {

    // One server for the class: the app reads the backend's address once, when its settings load.
    private static final MockWebServer server = new MockWebServer();
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                File file = new File("stubs/server-data" + request.getPath().replaceAll("\\?.*", "") + ".json");
                try {
                    return new MockResponse().setBody(file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                            : "{\"status\":0,\"error_code\":0,\"error_desc\":\"\",\"result\":{}}");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        server.start();
        AppHost.pointBackendAt(server.url("").toString().replaceAll("/$", ""));
    }

    @Before
    public void setUp() throws Exception {
        AppHost.pointBackendAt(server.url("").toString().replaceAll("/$", ""));
        context = AppHost.application();
        com.rendalor.h2.components.datastore.DataStore.getInstance().getMmkv().clearAll();
        // Signed in as the sign-in pages leave it: the user with its uid and session id.
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        AppHost.start(null, null);
        AppHost.find("tv_submit").performClick();
        AppHost.idle();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    private List<String> open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildActivity(type, intent).setup();
        for (int i = 0; i < 10; i++) {
            AppHost.idle();
            Thread.sleep(150);
        }
        List<View> windows = AppHost.windows();
        return texts(windows.get(windows.size() - 1), new java.util.ArrayList<>());
    }

    private static List<String> texts(View view, List<String> into) {
        if (view.isShown() && view instanceof android.widget.TextView) {
            into.add(((android.widget.TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void theHealthCentreShowsTheLatestMeasurementFromTheServer() throws Exception {
        List<String> texts = open(HealthCenterActivity.createIntent(context));
        for (String figure : new String[]{"58.6", "24.3%", "21.5", "86.0", "1310"}) {
            assertTrue(figure + " in " + texts, texts.contains(figure));
        }
    }

    @Test
    public void theHistoryListsTheMeasurementsOfTheServer() throws Exception {
        List<String> texts = open(HealthHistoryActivity.getStartIntent(context));
        assertTrue(texts.toString(), texts.contains("58.6") && texts.contains("86"));
    }

    @Test
    public void theTargetScreenShowsHowMuchWeightIsLeftToLose() throws Exception {
        // As the health centre opens it: the current weight, then the target weight.
        List<String> texts = open(HealthTargetFirstActivity.createIntent(context, "58.6", "55.0"));
        assertTrue(texts.toString(), texts.contains("3.6") && texts.contains("55.0"));
    }

    @Test
    public void theReportShowsTheServersCurveOfTheFirstIndex() throws Exception {
        List<String> texts = open(DeepnessReportActivity.newIntentByBodyInfoId(context, 7));
        assertTrue(texts.toString(), texts.contains("Weight") && texts.contains("Unit: kg"));
        // The shown range ends today (its timestamps are in seconds).
        String today = new java.text.SimpleDateFormat("yyyy.M.d").format(new java.util.Date());
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith(today)));
    }

    @Test
    public void theAccountListShowsTheScaleAccounts() throws Exception {
        List<String> texts = open(HealthUserListActivity.createIntent(context));
        assertTrue(texts.toString(), texts.contains("Lin") && texts.contains("Mei"));
    }

    @Test
    public void measuringWithoutTheScaleSdksLicenceShowsNoScan() throws Exception {
        // The scale SDK is never initialised here (its app id and init file are the vendor's
        // licence), so discovery is refused and the scanning wave does not show.
        BodyFatUserInfo info = new BodyFatUserInfo();
        info.body_info_id = "7";
        info.height = 165;
        info.birth_date = 631152000;
        open(ScaleScanActivity.createIntent(context, info));
        assertNull(AppHost.find("circle_wave"));
        assertNotNull(AppHost.find("iv_icon"));
    }
}

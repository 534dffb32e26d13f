package com.rendalor.cn.module.welcome;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.sign.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The start, as the host starts the program: the launcher asks for consent to the privacy policy;
 * a first-time user who agrees and looks around as a guest reaches the main frame and its tab bar;
 * one who does not agree is told why and may still agree or quit.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchToMainFrameTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // The backend has no data: every request gets the envelope's failure, as from an empty stand-in.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"status\":0,\"error_code\":0,\"error_desc\":\"\",\"result\":{}}");
            }
        });
        server.start();
        AppHost.pointBackendAt(server.url("").toString().replaceAll("/$", ""));
        // A first launch: the process-wide store keeps nothing from an earlier test of the run.
        AppHost.application();
        com.rendalor.h2.components.datastore.DataStore.getInstance().getMmkv().clearAll();
        AppHost.signOut();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void agreeingToThePrivacyPolicyLeadsToTheMainFrame() throws Exception {
        Activity launcher = AppHost.start(null, null);
        Application app = AppHost.application();

        assertTrue(launcher instanceof AdvertActivity);
        assertTrue(AppHost.visibleTexts().contains(app.getString(R.string.privacy_policy_launch_text2)
                + app.getString(R.string.privacy_policy_launch_text3)));
        AppHost.find("tv_submit").performClick();
        AppHost.idle();

        // A first-time user who is not signed in is asked to sign in; one-key sign-in is not to be
        // had here, so the sign-in page opens, where the user agrees and looks around as a guest.
        Activity login = AppHost.follow(AppHost.follow(launcher));
        assertTrue(login instanceof LoginActivity);
        AppHost.find("cb_user_case").performClick();
        AppHost.find("tv_look_around").performClick();
        AppHost.idle();

        Activity main = AppHost.follow(login);
        assertTrue(main instanceof FrameworkActivity);
        assertNotNull(AppHost.find("rg_bottom_tab"));
        List<String> texts = AppHost.visibleTexts();
        for (int label : new int[]{R.string.tab_home, R.string.tab_courses, R.string.members,
                R.string.tab_community, R.string.tab_me}) {
            assertTrue(app.getString(label), texts.contains(app.getString(label)));
        }
    }

    @Test
    public void notAgreeingSaysWhyAndOffersBothChoicesWhole() throws Exception {
        Activity launcher = AppHost.start(null, null);
        AppHost.find("tv_cancel").performClick();
        AppHost.idle();

        // The second prompt says what not agreeing means; its two buttons keep their words on one line.
        List<String> texts = AppHost.visibleTexts();
        assertTrue(texts.toString(), texts.contains(launcher.getString(R.string.privacy_policy_launch_cancel_text)));
        for (String id : new String[] {"tv_submit", "tv_cancel"}) {
            android.widget.TextView button = (android.widget.TextView) AppHost.find(id);
            android.graphics.Rect rect = new android.graphics.Rect();
            assertTrue(id, button.getGlobalVisibleRect(rect) && button.getLineCount() == 1
                    && button.getLayout().getLineWidth(0) <= button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight());
        }
        assertTrue(texts.contains(launcher.getString(R.string.privacy_policy_launch_text10)));
        assertTrue(texts.contains(launcher.getString(R.string.privacy_policy_launch_text9)));

        // Agreeing from there goes on to the sign-in page.
        AppHost.find("tv_submit").performClick();
        AppHost.idle();
        assertTrue(AppHost.follow(AppHost.follow(launcher)) instanceof LoginActivity);
    }

    @Test
    public void aReturningUserGetsOnlyTheNextAdvertOfItsPackage() throws Exception {
        // A package of three video adverts, of which the last launch showed the first.
        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        String base = server.url("").toString();
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            list.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"ads_type\":3,\"duration\":3,\"image\":\"")
                    .append(base).append("advert").append(i).append(".mp4\",\"use_image\":\"").append(base).append("advert").append(i).append(".mp4\"}");
        }
        String answer = "{\"status\":1,\"error_code\":0,\"result\":{\"package_key\":\"spring\",\"list\":[" + list + "]}}";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                return new MockResponse().setBody(request.getPath().contains("openingScreenPackage") ? answer
                        : "{\"status\":0,\"error_code\":0,\"error_desc\":\"\",\"result\":{}}");
            }
        });
        com.rendalor.h2.util.PersistenceUtils.putBoolean("first_open_app", false);
        com.rendalor.h2.util.PersistenceUtils.putInt("open_advert_packagespring", 0);

        AppHost.start(null, null);
        AppHost.find("tv_submit").performClick();
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }

        // Only the next advert in turn is fetched.
        assertTrue(asked.toString(), asked.contains("/advert1.mp4"));
        assertTrue(asked.toString(), !asked.contains("/advert2.mp4") && !asked.contains("/advert0.mp4"));
    }
}

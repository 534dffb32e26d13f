package com.rendalor.h2.ui.course.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.paysvip.VipCenterNewActivity;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.Session;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.util.UserUtil;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;

/**
 * A session opened from a list (ActivityRouter) shows the session that the server gives for its id, with its back
 * and share buttons; once its package is downloaded, the start button reads on its coloured bar.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SessionDetailActivityTest {

    private static final String SESSION = "{\"session_id\":12,\"title\":\"Morning Stretch\","
            + "\"intensity\":[{\"level\":1,\"duration\":20}],\"label_list\":[\"Meditation\"],"
            + "\"download\":{\"version\":1,\"package_name\":\"session_12\",\"link\":[\"http://127.0.0.1/s.zip\"]}}";

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/api/course/session/detail", SESSION)
                .start();
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sessionDetailShowsTheSession() throws Exception {
        openDownloaded(SESSION);
        // Its intro (behind its tags) names it; once a tap closes the first-time guide, its tag reads on the tag's ground.
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().stream().anyMatch(t -> t.endsWith("Morning Stretch")));
        Finger.tap(onScreen("view_new_guide"));
        assertTrue(Finger.readable(ScreenWait.viewWithText("Meditation")));
        onScreen("iv_back");
        onScreen("iv_share");
        // The start button is the downloaded bar's first intensity, white on the bar's colour.
        TextView start = (TextView) onScreen("tv_session1");
        assertEquals("开始训练", start.getText().toString());
        assertSame(AppHost.find("ll_downloaded"), start.getParent());
        assertNotNull(((View) start.getParent()).getBackground());
    }

    @Test
    public void aSessionOfTwoLengthsOffersEachAsANumberAndItsUnit() throws Exception {
        String twoLengths = SESSION.replace("{\"level\":1,\"duration\":20}",
                "{\"level\":1,\"duration\":20,\"display_duration\":20},{\"level\":2,\"duration\":25,\"display_duration\":25}");
        backend.answer("/api/course/session/detail", twoLengths);
        openDownloaded(twoLengths);
        assertEquals("20 min", ((TextView) onScreen("tv_session1")).getText().toString());
        assertEquals("25 min", ((TextView) onScreen("tv_session2")).getText().toString());
    }

    /**
     * A members' session, signed in and not a member: the bar's VIP button, its words on the VIP pill, reads pressed
     * or not, and a tap opens the VIP centre that the sign-in's remind info (620/base/clientconfig/userguide) links.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMembersSessionsVipButtonOpensTheVipCentre() throws Exception {
        String members = SESSION.replace("\"session_id\":12,", "\"session_id\":12,\"resource_level\":true,");
        backend.answer("/api/course/session/detail", members)
                .answer("/620/base/clientconfig/userguide", "{\"session\":{\"guide_button\":\"Become a VIP\",\"link\":{\"link_type\":13}}}");
        YogaHttpCommonRequest.fetchNewUserVipGuide();
        for (int i = 0; i < 100 && !NewUserVipInfo.getUserVipRemindInfo(NewUserVipInfo.SESSION).available(); i++) {
            Thread.sleep(50);
        }
        Activity session = openDownloaded(members);
        Finger.tap(onScreen("view_new_guide"));

        View button = onScreen("cbv_vip");
        assertEquals(AppHost.wholly(button), AppHost.wholly(onScreen("tv_text")));
        assertTrue(Finger.readablePressedOrNot(onScreen("tv_text")));
        YogaJumpHelper.prepare();
        Finger.tap(button);
        assertEquals(VipCenterNewActivity.class.getName(), Shadows.shadowOf(session).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the session from a list, its package on the device already. */
    private static Activity openDownloaded(String session) throws Exception {
        DownloadWrapper wrapper = new Gson().fromJson(session, Session.class).getDownloadWrapper();
        assertTrue(wrapper.getSessionAssetsDir().mkdirs());
        Files.write(new File(wrapper.getSessionDir(), "sign").toPath(), new byte[] {1});
        Files.write(new File(wrapper.getSessionAssetsDir(), "configs.json").toPath(), "{\"version\":1}".getBytes("UTF-8"));

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openSessionDetail(list, "12", 0, 0, false);
        Activity detail = AppHost.follow(list);
        ScreenWait.forText("Morning Stretch");
        return detail;
    }

    /** The shown view with that id, which has a size and lies on the screen. */
    private static View onScreen(String id) {
        // AppHost.find takes only a view that a finger reaches (a size, on the screen), else says why.
        View view = AppHost.find(id);
        assertNotNull(id, view);
        return view;
    }
}

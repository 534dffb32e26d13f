package com.rendalor.h2.ui.course.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.User;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * A session's share button opens the share panel with its platforms; a platform's share goes to ShareSDK,
 * whose stand-in cancels it, and the session page reports that result (a signed-in user's action log).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SessionDetailSharePanelTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/api/course/session/detail", "{\"session_id\":12,\"title\":\"Morning Stretch\","
                        + "\"intensity\":[{\"level\":1}],\"share_info\":{\"share_url\":\"http://127.0.0.1/s/12\"}}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void theShareButtonShowsThePlatformsAndASharedPlatformIsCancelled() throws Exception {
        // WeChat is installed on this phone, so its platform takes the share.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(AppHost.application().getPackageManager()).installPackage(wechat);
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openSessionDetail(list, "12", 0, 0, false);
        AppHost.follow(list);
        ScreenWait.forText("Morning Stretch");

        AppHost.find("iv_share").performClick();
        AppHost.idle();
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("WeChat moments"));
        // The panel's platform row sits above its worded cancel button.
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Cancel"));
        assertTrue(AppHost.find("recycler_view").getBottom() <= AppHost.find("tv_cancel").getTop());

        ScreenWait.viewWithText("WeChat moments").performClick();
        AppHost.idle();
        assertFalse(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("WeChat moments"));
        for (int i = 0; i < 20 && !backend.paths.toString().contains("user/userActionLog"); i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        assertTrue(backend.paths.toString(), backend.paths.toString().contains("user/userActionLog"));
    }
}

package com.rendalor.cn.module.course.yogaschool;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.ui.custom.YxmCustomServiceActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

/** A course of the Courses tab's school list: its page shows the course, and its bottom bar opens the class chat. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UnderlineTrainingDetailTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void aSchoolCourseShowsItsPageAndItsBottomBarOpensTheChat() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("yogao2school/session/homepage", Backend.ok("{\"session_list\":["
                + "{\"id\":81,\"session_type\":2,\"session_name\":\"Teacher Training\"},"
                + "{\"id\":82,\"session_type\":2,\"session_name\":\"Retreat Week\"}]}"));
        answers.put("yogao2school/session/info", Backend.ok("{\"id\":81,\"session_type\":2,\"session_name\":\"Teacher Training\","
                + "\"user_enroll_status\":2,\"session_content\":\"http://127.0.0.1/school/81?a=1\"}"));
        answers.put("customer_service/staff_group/choice", Backend.ok("{}"));
        // the app's settings, as the server gives them at start (no teachers' phone numbers among them)
        answers.put("base/clientconfig/indexOnStart", Backend.ok("{\"config_list\":{}}"));
        backend = new Backend(answers);

        Activity main = AppHost.start(FrameworkActivity.class.getName(),
                FrameworkActivity.createTabIntent(AppHost.application(), BottomTabConfig.create(BottomTabConfig.PRACTICE)));
        // The app asks for its settings at start (AdvertActivity), which this test passes by; an earlier test's
        // request may have been left loading when its server stopped.
        ReflectionHelpers.setField(StartupConfigManager.getInstance(), "configLoading", false);
        StartupConfigManager.getInstance().requestStartupConfig(null);
        // The school's tab of the Courses tab lists the school's courses; a tap on one opens its page.
        ScreenWait.viewWithText(main.getString(R.string.dicover_underline_train_text)).performClick();
        Finger.drawFrames(main.getWindow().getDecorView(), 60, 16);
        Backend.textsOnceShown("Retreat Week");
        AppHost.find("cl_card").performClick();
        AppHost.idle();
        Activity detail = AppHost.follow(main);
        assertTrue(String.valueOf(detail), detail instanceof UnderlineTrainingDetailActivity);

        // Once the course has come, its loading view is gone and the chat of its bottom bar lies on the screen.
        Backend.textsOnceShown("Teacher Training");
        assertFalse(detail.findViewById(R.id.fl_root_loading_view).isShown());
        for (int i = 0; i < 600 && StartupConfigManager.getClientConfig().config_list == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        View chat = AppHost.find("tv_offline_yxm");
        assertNotNull(chat);
        chat.performClick();
        for (int i = 0; i < 600 && backend.request("customer_service/staff_group/choice") == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        // the answer comes on another thread: idle until the page starts
        for (int i = 0; i < 600 && org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        Activity service = AppHost.follow(detail);
        assertTrue(String.valueOf(service), service instanceof YxmCustomServiceActivity);
    }
}

package com.rendalor.h2.ui.course.manage;

import static org.junit.Assert.assertTrue;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.h2.model.Permission;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Collections;

/** Course management, opened from the practice page with the user's plans: lists each plan as the server gives it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PracticeManagerActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/api/course/download/resource", "[{\"resource_type\":2,\"program_id\":7,"
                        + "\"title\":\"Two Weeks of Morning Yoga\",\"session_count\":2}]")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void managerListsTheUsersPlans() throws Exception {
        YogaPlanData plan = new YogaPlanData();
        plan.programId = 7;
        plan.title = "Two Weeks of Morning Yoga";
        plan.logo_cover = "";
        plan.permission = new Permission();
        AppHost.start(PracticeManagerActivity.class.getName(), PracticeManagerActivity.createIntent(
                AppHost.application(), 0, new ArrayList<>(), Collections.singletonList(plan)));
        ScreenWait.forText("Two Weeks of Morning Yoga");
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Two Weeks of Morning Yoga"));
        assertTrue(backend.paths.contains("/api/course/download/resource"));
        // the plans' tab and each plan's progress, its count and unit apart
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Plans")
                && AppHost.visibleTexts().stream().anyMatch(t -> t.matches("\\d+/\\d+ sessions")));
    }
}

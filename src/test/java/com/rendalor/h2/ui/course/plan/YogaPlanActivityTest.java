package com.rendalor.h2.ui.course.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.model.Plan;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * A plan opened from a list (ActivityRouter) shows the plan that the server gives for its id; a cached copy
 * with no sessions (as an earlier answer may leave) is passed over, not bound.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class YogaPlanActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/api/course/program/detail", "{\"program_id\":7,\"title\":\"Two Weeks of Morning Yoga\","
                        + "\"session_count\":2,\"description\":\"Wake up gently.\",\"sessions\":["
                        + "{\"session_id\":31,\"title\":\"Morning Stretch\"},{\"session_id\":32,\"title\":\"Sun Salutation\"}]}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void planDetailShowsThePlanAndItsSessions() throws Exception {
        PlanCacheKt.savePlan(new Gson().fromJson("{\"program_id\":7,\"title\":\"Morning Flow\",\"sessions\":[]}", Plan.class));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openPlanDetail(list, "7", 1, "0", 0, false, null);
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(YogaPlanActivity.class.getName(), intent.getComponent().getClassName());

        Activity plan = AppHost.start(YogaPlanActivity.class.getName(), intent);
        ScreenWait.forText("Two Weeks of Morning Yoga");
        assertTrue(AppHost.visibleTexts().toString().contains("Two Weeks of Morning Yoga"));
        // Below the plan's introduction, its two sessions.
        RecyclerView list2 = plan.findViewById(R.id.recycler_view);
        assertEquals(3, list2.getAdapter().getItemCount());
        assertTrue(backend.paths.contains("/api/course/program/detail"));
    }
}

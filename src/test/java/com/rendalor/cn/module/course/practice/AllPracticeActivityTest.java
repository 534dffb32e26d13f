package com.rendalor.cn.module.course.practice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.widget.TabStrips;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The courses' filter page: the server's filter rows, and right below them the tabs of what it found. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AllPracticeActivityTest {

    private ScreenBackend backend;

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tabs' labels measured as drawn
    public void theTabsFollowTheFilterRows() throws Exception {
        backend = new ScreenBackend()
                .answer("/api/course/filter_tag/list", "{\"list\":[{\"id\":1,\"name\":\"Level\",\"list\":["
                        + "{\"id\":-100,\"name\":\"Any level\",\"selected\":true},{\"id\":4,\"name\":\"Beginner\"}]},"
                        + "{\"id\":2,\"name\":\"Length\",\"list\":[{\"id\":-100,\"name\":\"Any length\",\"selected\":true}]}]}")
                .answer("/api/course/resource/list", "{\"list_info\":[{\"list_sort\":1,\"list_name\":\"Plans\",\"list_key\":\"program_list\"},"
                        + "{\"list_sort\":2,\"list_name\":\"Sessions\",\"list_key\":\"session_list\"}]}")
                .start();
        Activity page = AppHost.start(AllPracticeActivity.class.getName(), AllPracticeActivity.createIntent(AppHost.application()));
        ScreenWait.forText("Beginner");
        ScreenWait.forText("Sessions");

        Rect filters = new Rect();
        Rect tabs = new Rect();
        assertTrue(ScreenWait.viewWithText("Beginner").getGlobalVisibleRect(new Rect()));
        assertTrue(page.findViewById(R.id.recyclerView).getGlobalVisibleRect(filters));
        assertTrue(page.findViewById(R.id.tabStrip).getGlobalVisibleRect(tabs));
        assertTrue(ScreenWait.viewWithText("Sessions").getGlobalVisibleRect(new Rect()));
        assertTrue(filters + " " + tabs, tabs.top >= filters.bottom && tabs.top - filters.bottom < 100);
        TabStrips.assertLabelsWholeAndApart(page.findViewById(R.id.tabStrip));
    }
}

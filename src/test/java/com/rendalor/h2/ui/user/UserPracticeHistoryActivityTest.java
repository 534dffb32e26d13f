package com.rendalor.h2.ui.user;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A user's recent practice: each item shown as the kind that its resource_type names, and the back arrow that leaves it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserPracticeHistoryActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/620/user/zone/getUserRecentExercisesMore", "{\"list\":["
                        + "{\"resource_type\":2,\"id\":11,\"sessionId\":11,\"title\":\"Morning Stretch\"},"
                        + "{\"resource_type\":4,\"id\":12,\"session_name\":\"Core Camp\"}]}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void historyShowsTheSessionAndTheTrainingCamp() throws Exception {
        Activity history = AppHost.start(UserPracticeHistoryActivity.class.getName(),
                UserPracticeHistoryActivity.newIntent(AppHost.application(), "u7", false));
        ScreenWait.forText("Core Camp");
        List<String> texts = AppHost.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Morning Stretch"));
        // both rows lie on the screen, under the loading views that hide once the list has come
        assertTrue(ScreenWait.viewWithText("Morning Stretch").getGlobalVisibleRect(new Rect()));
        assertTrue(ScreenWait.viewWithText("Core Camp").getGlobalVisibleRect(new Rect()));
        // The title bar's back arrow leaves the page.
        ViewGroup toolbar = (ViewGroup) AppHost.find("toolbar");
        View back = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            back = toolbar.getChildAt(i) instanceof ImageButton ? toolbar.getChildAt(i) : back;
        }
        assertNull(AppHost.unreachable(back));
        back.performClick();
        assertTrue(history.isFinishing());
    }
}

package com.rendalor.h2.ui.user;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import androidx.appcompat.app.AppCompatActivity;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.model.bean.User;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.util.UserUtil;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The own space's practice-history tab on the small screen: its figures, its recent session and the way to all of them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OtherPracticeHistoryFragmentTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/api/user/notebook/info", "{}")
                .answer("/620/user/zone/getUserPracticeCourse", "{\"reg_days\":\"30\",\"user_data\":{\"play_time\":\"120\","
                        + "\"practice_days\":\"12\",\"practice_days_notice\":\"Practised 12 days\",\"practice_days_sub_notice\":\"Keep going\","
                        + "\"calories\":\"300\",\"calories_notice\":\"Burnt 300 kcal\",\"calories_sub_notice\":\"A slice of cake\"},"
                        + "\"user_recent_exercises\":{\"has_more\":true,\"list\":["
                        + "{\"resource_type\":2,\"id\":11,\"sessionId\":11,\"title\":\"Morning Stretch\"}]}}")
                .start();
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        UserUtil.getInstance().setUser(null);
    }

    @Test
    public void theFiguresAndTheRecentSessionShowOnTheSmallScreen() throws Exception {
        AppCompatActivity space = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        space.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, OtherPracticeHistoryFragment.newInstance("1001")).commitNow();
        ScreenWait.forText("Morning Stretch");
        for (String text : new String[]{"120", "Practised 12 days", "Burnt 300 kcal", "Morning Stretch", space.getString(R.string.see_all)}) {
            assertTrue(text + " " + AppHost.visibleTexts(), ScreenWait.viewWithText(text).getGlobalVisibleRect(new Rect()));
        }
    }
}

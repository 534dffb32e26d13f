package com.rendalor.h2.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.User;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.util.NotebookManager;
import com.rendalor.h2.util.UserUtil;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
        // The head's sentence reads on: its words, the 30 days since joining digit by digit, then "days".
        TextView end = (TextView) AppHost.find("tv_tips_end");
        assertTrue(Finger.readable(end) && Finger.readable(AppHost.find("tv_tips")));
        RecyclerView digits = ((View) end.getParent()).findViewById(R.id.recycler_view);
        assertEquals(2, digits.getChildCount());
        for (int i = 0; i < digits.getChildCount(); i++) {
            AppHost.wholly(digits.getChildAt(i));
        }
        // The footer's word beside "Practice history" opens the practice data page.
        RecyclerView list = (RecyclerView) AppHost.find("recycler_view");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.idle();
        AppHost.find("tv_desc_4").performClick();
        AppHost.idle();
        assertTrue(org.robolectric.Shadows.shadowOf(space).getNextStartedActivity().getComponent().getClassName().endsWith("WebBrowserActivity"));
    }

    @Test
    public void anotherUsersFeedbackRowShowsTheDiaryCardAndThePostInTheirCards() throws Exception {
        backend.stop();
        backend = new ScreenBackend()
                .answer("/api/user/notebook/info", "{\"join_status\":1,\"total_record_day_num\":\"3\",\"join_time\":1700000000}")
                .answer("/620/user/zone/getUserPracticeCourse", "{\"user_data\":{\"play_time\":\"120\",\"practice_days\":\"12\","
                        + "\"practice_days_notice\":\"Practised 12 days\",\"calories\":\"300\",\"calories_notice\":\"Burnt 300 kcal\"},\"user_practice_course\":{\"list\":["
                        + "{\"content\":\"Felt light after the flow\",\"createTime\":\"2024-03-05 08:00\"},"
                        + "{\"content\":\"Hips open at last\",\"createTime\":\"2024-03-04 08:00\"}]}}")
                .start();
        AppCompatActivity space = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        space.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, OtherPracticeHistoryFragment.newInstance("2002")).commitNow();
        ScreenWait.forText("Felt light after the flow");
        RecyclerView list = (RecyclerView) AppHost.find("recycler_view");
        list.scrollToPosition(1);
        AppHost.idle();

        // The first post's row: its title, the diary card with its title, and the post card holding its text and day.
        View row = list.getLayoutManager().findViewByPosition(1);
        View diary = row.findViewById(R.id.cl_has_notebook);
        View post = row.findViewById(R.id.card_view);
        assertTrue(isInside(row.findViewById(R.id.tv_notebook_title), diary) && isInside(row.findViewById(R.id.tv_content), post)
                && isInside(row.findViewById(R.id.tv_day), post) && isInside(row.findViewById(R.id.tv_title), row.findViewById(R.id.cl_title)));
        for (View shown : new View[]{diary, post, row.findViewById(R.id.tv_content)}) {
            Rect rect = new Rect();
            assertTrue(String.valueOf(shown), shown.getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0);
        }
        assertTrue(row.getHeight() < list.getHeight());
    }

    @Test
    public void theOwnDiaryCardShowsTheDiaryOpenedOnAnotherScreenOnReturn() throws Exception {
        backend.stop();
        backend = new ScreenBackend()
                .answer("/api/user/notebook/info", "{}")
                .answer("/620/user/zone/getUserPracticeCourse", "{\"user_data\":{\"play_time\":\"120\",\"practice_days\":\"12\","
                        + "\"practice_days_notice\":\"Practised 12 days\",\"calories\":\"300\",\"calories_notice\":\"Burnt 300 kcal\"},\"user_practice_course\":{\"list\":["
                        + "{\"content\":\"Felt light after the flow\",\"createTime\":\"2024-03-05 08:00\"}]}}")
                .start();
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        user.logo = new User.Logo();
        UserUtil.getInstance().setUser(user);
        ActivityController<AppCompatActivity> space = Robolectric.buildActivity(AppCompatActivity.class).setup();
        space.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, OtherPracticeHistoryFragment.newInstance("1001")).commitNow();
        ScreenWait.forText("Felt light after the flow");
        RecyclerView list = (RecyclerView) AppHost.find("recycler_view");
        assertTrue(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.cl_no_notebook).isShown());

        // The diary is opened on its own screen, then written in on another, and each time the
        // space comes back to the front: the row shows the diary as it is now.
        for (String days : new String[]{"3", "5"}) {
            NotebookBaseBean diary = new NotebookBaseBean();
            diary.join_status = 1;
            diary.total_record_day_num = days;
            NotebookManager.getInstance().setBaseBean(diary);
            space.pause().resume();
            AppHost.idle();
            View row = list.getLayoutManager().findViewByPosition(1);
            assertTrue(row.findViewById(R.id.cl_has_notebook).isShown()
                    && ((TextView) row.findViewById(R.id.tv_notebook_time)).getText().toString().contains(days));
        }
    }

    private static boolean isInside(View view, View container) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == container) {
                return view.isShown();
            }
        }
        return false;
    }
}

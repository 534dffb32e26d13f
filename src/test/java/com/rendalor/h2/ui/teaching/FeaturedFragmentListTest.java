package com.rendalor.h2.ui.teaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The courses tab's featured page draws its goals and the first subject's sessions inside its list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeaturedFragmentListTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/620/session/selectsession/index", "{\"page\":1,\"icon_list\":[{\"id\":1,\"name\":\"Flexibility\"}],"
                        + "\"source_list\":[{\"id\":\"11\",\"type\":1,\"name\":\"Yoga for Beginners\",\"show_count\":2,"
                        + "\"list\":[{\"resource_type\":2,\"id\":103,\"title\":\"Hip Opening Basics\"}]}]}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void theGoalAndTheSessionLieInsideTheList() throws Exception {
        FrameworkActivity main = (FrameworkActivity) AppHost.start(FrameworkActivity.class.getName(), new Intent().putExtra("position", 1));
        ScreenWait.forText("Flexibility");
        RecyclerView list = main.findViewById(R.id.rv_teaching_category);
        Rect bounds = new Rect();
        list.getGlobalVisibleRect(bounds);
        TextView goal = list.findViewById(R.id.tv_title_top);
        Rect shown = new Rect();
        assertTrue(goal.getGlobalVisibleRect(shown) && bounds.contains(shown) && shown.width() > 0);
        assertEquals("Flexibility", goal.getText().toString());
        // The subject lies below the header: scrolled to, its first session shows in the list too.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.idle();
        assertTrue(ScreenWait.viewWithText("Hip Opening Basics").getGlobalVisibleRect(shown));
        assertTrue(shown + " in " + bounds, bounds.contains(shown.centerX(), shown.centerY()));
    }

    @Test
    public void aSessionWhoseCalorieIsNullStillShows() throws Exception {
        // The server gives null for a number it doesn't have, here the session's calorie.
        backend.answer("/620/session/selectsession/index", "{\"page\":1,\"icon_list\":[{\"id\":1,\"name\":\"Flexibility\"}],"
                + "\"source_list\":[{\"id\":\"11\",\"type\":1,\"name\":\"Yoga for Beginners\",\"show_count\":2,"
                + "\"list\":[{\"resource_type\":2,\"id\":103,\"title\":\"Hip Opening Basics\",\"calorie\":null}]}]}");
        FrameworkActivity main = (FrameworkActivity) AppHost.start(FrameworkActivity.class.getName(), new Intent().putExtra("position", 1));
        ScreenWait.forText("Flexibility");
        RecyclerView list = main.findViewById(R.id.rv_teaching_category);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.idle();
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Hip Opening Basics"));
    }
}

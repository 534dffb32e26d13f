package com.rendalor.h2.ui.intellgence.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The intelligent schedule's detail: the greeting and the days of the schedule that the server sends. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class IntelligenceDetailActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        String day = "{\"day_order\":%d,\"session_count\":1,\"sessions\":[{\"title\":\"Gentle Flow\"}]}";
        backend = new ScreenBackend()
                .answer("/620/session/IntelligenceSchedule/getScheduleDetail", "{\"nick_name\":\"Ann\",\"time_tips\":\"Good morning, \","
                        + "\"tips\":\"Two sessions this week\",\"user_schedule_id\":\"8\",\"session_list\":["
                        + String.format(day, 1) + "," + String.format(day, 2)
                        + ",{\"day_order\":3,\"is_last_day\":true,\"sessions\":[]}]}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void showsTheScheduleThatTheServerSends() throws Exception {
        Activity detail = AppHost.start(IntelligenceDetailActivity.class.getName(),
                IntelligenceDetailActivity.createIntent(AppHost.application(), new PracticeIntelligenceForm()));
        ScreenWait.forText("Good morning, Ann");
        List<String> texts = AppHost.visibleTexts();
        assertTrue(texts.toString() + backend.paths, texts.contains("Good morning, Ann"));
        // The days lie side by side: the first day's session row shows on the screen, and each day,
        // the end of the phase last, comes on the screen as the list scrolls to it.
        assertTrue(ScreenWait.viewWithText("Gentle Flow").getGlobalVisibleRect(new Rect()));
        RecyclerView days = detail.findViewById(R.id.recycler_view);
        assertEquals(3, days.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            days.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View day = days.getLayoutManager().findViewByPosition(i);
            assertTrue("day " + i, day != null && day.getGlobalVisibleRect(new Rect()));
        }
        assertTrue(AppHost.visibleTexts().contains(AppHost.application().getString(R.string.end_of_phase)));
    }
}

package com.rendalor.h2.ui.intellgence.detail;

import static org.junit.Assert.assertTrue;

import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The intelligent schedule's detail: the greeting of the schedule that the server sends. */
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
                        + String.format(day, 1) + "," + String.format(day, 2) + "]}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void showsTheScheduleThatTheServerSends() throws Exception {
        AppHost.start(IntelligenceDetailActivity.class.getName(),
                IntelligenceDetailActivity.createIntent(AppHost.application(), new PracticeIntelligenceForm()));
        ScreenWait.forText("Good morning, Ann");
        List<String> texts = AppHost.visibleTexts();
        assertTrue(texts.toString() + backend.paths, texts.contains("Good morning, Ann"));
    }
}

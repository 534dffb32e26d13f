package com.rendalor.h2.ui.user;

import static org.junit.Assert.assertTrue;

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

/** A user's practice feedback: the notebook and the first page of posts come together, the posts grouped by month. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserPracticeFeedbackActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/api/user/notebook/info", "{\"nick_name\":\"Lin\"}")
                .answer("/620/user/zone/getUserPracticeCourseMore", "{\"list\":["
                        + "{\"content\":\"Felt light today\",\"createTime\":\"2026-11-03 08:00:00\",\"practice_info\":{\"feel\":3}}]}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void feedbackShowsUnderItsMonth() throws Exception {
        AppHost.start(UserPracticeFeedbackActivity.class.getName(),
                UserPracticeFeedbackActivity.newIntent(AppHost.application(), "u7", ""));
        ScreenWait.forText("Felt light today");
        List<String> texts = AppHost.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Felt light today"));
        assertTrue(texts.toString(), texts.contains("2026.11"));
        assertTrue(texts.toString(), texts.contains("03"));
    }

    @Test
    public void aPullToRefreshRedrawsTheNotebookWithItsNewDays() throws Exception {
        backend.answer("/api/user/notebook/info", "{\"join_status\":1,\"total_record_day_num\":\"3\",\"join_time\":1700000000}");
        UserPracticeFeedbackActivity screen = (UserPracticeFeedbackActivity) AppHost.start(UserPracticeFeedbackActivity.class.getName(),
                UserPracticeFeedbackActivity.newIntent(AppHost.application(), "u7", ""));
        ScreenWait.forText("已记录 3 天");
        backend.answer("/api/user/notebook/info", "{\"join_status\":1,\"total_record_day_num\":\"5\",\"join_time\":1700000000}");
        screen.onRefresh(null);
        ScreenWait.forText("已记录 5 天");
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("已记录 5 天"));
    }
}

package com.rendalor.h2.ui.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Collections;
import java.util.List;

/** The ability-test history: lists the user's past tests, a test opens its report, and a failed load can be retried. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AbilityMeasureHistoryActivityTest {

    private static final String HISTORY = "/620/user/assess/getAssessHistoryList";

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend().start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void historyListsTestsAndOpensTheReport() throws Exception {
        backend.answer(HISTORY, "[{\"assess_id\":\"a1\",\"assess_name\":\"Flexibility test\","
                + "\"assess_date\":\"2026-11-02\",\"to_user_id\":\"u9\"},{\"assess_id\":\"a2\","
                + "\"assess_name\":\"Balance test\",\"assess_date\":\"2026-10-01\"}]");
        Activity history = AppHost.start(AbilityMeasureHistoryActivity.class.getName(), null);
        ScreenWait.forText("Flexibility test");
        List<String> texts = AppHost.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Balance test") && texts.contains("2026-11-02"));

        ScreenWait.viewWithText("Flexibility test").performClick();
        Intent report = Shadows.shadowOf(history).getNextStartedActivity();
        assertEquals(AbilityMeasureReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("a1", report.getStringExtra("assess_id"));
        assertEquals("u9", report.getStringExtra("to_user_id"));
    }

    @Test
    public void aFailedLoadShowsTheNetworkErrorWithItsRetry() throws Exception {
        Activity history = AppHost.start(AbilityMeasureHistoryActivity.class.getName(), null);
        String retry = history.getString(R.string.click_refresh);
        ScreenWait.forText(retry);
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains(retry));
        assertEquals(1, Collections.frequency(backend.paths, HISTORY));
    }
}

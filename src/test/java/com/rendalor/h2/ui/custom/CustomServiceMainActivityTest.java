package com.rendalor.h2.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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

/** The customer service centre shows the server's categories and questions; a question opens its answer. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CustomServiceMainActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/api/customer_service/question/list", "{\"category_list\":[{\"id\":\"1\",\"title\":\"Payments\"}],"
                        + "\"question_list\":[{\"id\":\"9\",\"category_id\":\"1\",\"question\":\"How do I cancel my membership?\"}],"
                        + "\"contact_list\":[{\"title\":\"Online service\",\"link_info\":{}}]}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void theQuestionsShowAndOneOpensItsAnswer() throws Exception {
        Activity centre = AppHost.start(CustomServiceMainActivity.class.getName(),
                CustomServiceMainActivity.createIntent(AppHost.application(), 0, ""));
        ScreenWait.forText("How do I cancel my membership?");
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Payments"));

        ScreenWait.viewWithText("How do I cancel my membership?").performClick();
        Intent next = Shadows.shadowOf(centre).getNextStartedActivity();
        assertEquals(CustomSerQueDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anEmptyContactListStillShowsTheQuestions() throws Exception {
        backend.answer("/api/customer_service/question/list", "{\"category_list\":[{\"id\":\"1\",\"title\":\"Payments\"}],"
                + "\"question_list\":[{\"id\":\"9\",\"category_id\":\"1\",\"question\":\"How do I cancel my membership?\"}],"
                + "\"contact_list\":[]}");
        AppHost.start(CustomServiceMainActivity.class.getName(),
                CustomServiceMainActivity.createIntent(AppHost.application(), 0, ""));
        ScreenWait.forText("How do I cancel my membership?");
    }
}

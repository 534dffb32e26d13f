package com.rendalor.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.module.personal.ChallengeActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The community's topic page opens, its recommend button opens the recommended users, and its Selected tab shows its rows. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TopicActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void theRecommendButtonOpensTheRecommendedUsers() throws Exception {
        backend = new Backend(Collections.emptyMap());
        Activity topics = AppHost.start(TopicActivity.class.getName(), new Intent());
        shadowOf(topics).getNextStartedActivity();

        topics.findViewById(R.id.iv_reccomend_user).performClick();

        Intent started = shadowOf(topics).getNextStartedActivity();
        assertEquals(RecommentUserListActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theSelectedTabShowsItsActivityAndChallengeOnceItsDataArrives() throws Exception {
        backend = new Backend(Collections.singletonMap("Yogaparadise/index/index", Backend.ok(
                "{\"forumActivity\":[{\"title\":\"Spring retreat\"}],\"challenge\":[{\"title\":\"Plank week\"}],"
                        + "\"hotTopic\":[],\"topicList\":[],\"modules\":{\"forumActivity\":{\"url\":\"http://127.0.0.1/a\"},"
                        + "\"challenge\":{\"url\":\"http://127.0.0.1/c\"}}}")));
        Activity topics = AppHost.start(TopicActivity.class.getName(), new Intent());
        for (int i = 0; i < 100 && !AppHost.visibleTexts().contains("Plank week"); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }

        assertTrue(AppHost.visibleTexts().contains("Spring retreat"));
        shadowOf(topics).getNextStartedActivity();
        AppHost.find("rl_race").performClick();
        assertEquals(ChallengeActivity.class.getName(), shadowOf(topics).getNextStartedActivity().getComponent().getClassName());
    }
}

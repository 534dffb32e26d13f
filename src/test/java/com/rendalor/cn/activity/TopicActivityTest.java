package com.rendalor.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The community's topic page opens, and its recommend button opens the recommended users. */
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
}

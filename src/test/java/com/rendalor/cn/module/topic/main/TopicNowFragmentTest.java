package com.rendalor.cn.module.topic.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The community's "Topic now" tab: the server's latest posts are listed with their writers; the first post's title and text can be read on the screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TopicNowFragmentTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void theLatestPostsAreListed() throws Exception {
        backend = new Backend(Collections.singletonMap("yogacircle/getPostsListByType", Backend.ok("["
                + "{\"postId\":\"31\",\"title\":\"Morning flow\",\"content\":\"Ten minutes of sun salutes\",\"username\":\"Ann Lee\",\"cursor\":31,"
                + "\"user_level_info\":{\"user_level\":3}},"
                + "{\"postId\":\"30\",\"content\":\"First headstand\",\"username\":\"Bo Xu\",\"cursor\":30,"
                + "\"user_level_info\":{\"user_level\":5}}]")));

        AppHost.start(RecommendTopicActivity.class.getName(), null);
        ((ViewPager) AppHost.find("viewPager")).setCurrentItem(0, false);
        List<String> texts = Backend.textsOnceShown("Ann Lee");

        assertTrue(texts.toString(), texts.contains("Ann Lee"));
        assertTrue(texts.toString(), texts.contains("Ten minutes of sun salutes"));
        // The first post's writer, title and text lie on the screen, above its like and comment row.
        for (String id : new String[] {"tv_name", "tv_title", "tv_content", "iv_comment"}) {
            assertTrue(id, AppHost.find(id).getGlobalVisibleRect(new Rect()));
        }
        assertEquals("Morning flow", ((TextView) AppHost.find("tv_title")).getText().toString());
    }
}

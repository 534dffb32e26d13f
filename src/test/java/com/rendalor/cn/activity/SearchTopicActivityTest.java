package com.rendalor.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

/** The post search offers the server's keywords, and a keyword shows the posts found for it, or says there are none. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SearchTopicActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void aKeywordShowsThePostsFound() throws Exception {
        searchTheKeyword(Backend.ok("[{\"postId\":7,\"title\":\"Open hips in ten minutes\","
                + "\"content\":\"A short flow\",\"userId\":5,\"username\":\"Lotus Mei\"}]"));

        assertTrue(Backend.textsOnceShown("Open hips in ten minutes").contains("Open hips in ten minutes"));
        assertEquals("Hip openers", backend.request("yogacircle/getPostsListByType").queryParameter("keyword"));
    }

    @Test
    public void aKeywordWithNoPostsSaysSo() throws Exception {
        searchTheKeyword(Backend.ok("[]"));

        assertTrue(Backend.textsOnceShown("No data").contains("No data"));
    }

    @Test
    public void aFailedSearchEndsItsLoading() throws Exception {
        // The search itself gets the envelope's failure.
        Activity search = searchTheKeyword(null);

        assertTrue(Backend.textsOnceShown("No data").contains("No data"));
        assertEquals(View.GONE, search.findViewById(R.id.loadinglayout).getVisibility());
    }

    /** Opens the search, waits for the keyword "Hip openers" and taps it; the posts' search gets postsAnswer. */
    private Activity searchTheKeyword(String postsAnswer) throws Exception {
        Map<String, String> answers = new LinkedHashMap<>();
        answers.put("yogacircle/getSearchKeyword", Backend.ok("[\"Hip openers\"]"));
        if (postsAnswer != null) {
            answers.put("yogacircle/getPostsListByType", postsAnswer);
        }
        backend = new Backend(answers);
        Activity search = AppHost.start(SearchTopicActivity.class.getName(), new Intent());
        assertTrue(Backend.textsOnceShown("Hip openers").contains("Hip openers"));

        GridView keywords = search.findViewById(R.id.search_keyword_grid);
        // The app drops a search within three seconds of the one before (CommonUtil.isFastThirdDoubleClick), by the main
        // clock, whose last time is static: an earlier test's (on its own clock) goes, as with a new process.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.rendalor.cn.utils.CommonUtil.class, "lastThirdClickTime", 0L);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        keywords.performItemClick(keywords.getChildAt(0), 0, 0);
        return search;
    }
}

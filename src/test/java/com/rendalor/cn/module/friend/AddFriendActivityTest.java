package com.rendalor.cn.module.friend;

import static org.junit.Assert.assertTrue;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** "Add friend": the users that the server recommends to follow are listed (the first fills the screen). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AddFriendActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void theRecommendedUsersAreListed() throws Exception {
        backend = new Backend(Collections.singletonMap("Yogaparadise/index/getRecommendFollowList", Backend.ok(
                "{\"list\":[{\"uid\":\"7\",\"nickname\":\"Mia Chen\",\"posts_count\":4,\"logo\":{\"small\":\"\"}},"
                + "{\"uid\":\"8\",\"nickname\":\"Leo Wang\",\"posts_count\":2,\"logo\":{\"small\":\"\"}}]}")));

        AppHost.start(AddFriendActivity.class.getName(), null);
        List<String> texts = Backend.textsOnceShown("Mia Chen");

        assertTrue(texts.toString(), texts.contains("Mia Chen"));
        assertTrue(texts.toString(), texts.contains("4篇"));
    }
}

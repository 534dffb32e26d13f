package com.rendalor.cn.module.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.module.search.YogaSearchActivity;
import com.rendalor.h2.ui.user.OtherSpaceActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** "Add friend": the users that the server recommends to follow are listed ; the ways to find friends, the search row and Follow show on the screen; a user's name and Follow take a tap. */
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
        Map<String, String> answers = new HashMap<>();
        answers.put("Yogaparadise/index/getRecommendFollowList", Backend.ok(
                "{\"list\":[{\"uid\":\"7\",\"nickname\":\"Mia Chen\",\"posts_count\":4,\"logo\":{\"small\":\"\"}},"
                + "{\"uid\":\"8\",\"nickname\":\"Leo Wang\",\"posts_count\":2,\"logo\":{\"small\":\"\"}}]}"));
        answers.put("user/follow", Backend.ok("\"success\""));
        backend = new Backend(answers);

        Activity addFriend = AppHost.start(AddFriendActivity.class.getName(), null);
        List<String> texts = Backend.textsOnceShown("Mia Chen");

        assertTrue(texts.toString(), texts.contains("Mia Chen"));
        assertTrue(texts.toString(), texts.contains("4篇"));
        // The ways to find friends, the first user's name and Follow button carry words on the screen.
        for (String id : new String[] {"tv_contact", "tv_wechat", "tv_official_account", "tv_talent_coach", "tv_name", "text_attention"}) {
            TextView entry = (TextView) AppHost.find(id);
            assertTrue(id, entry.getGlobalVisibleRect(new Rect()) && entry.getText().length() > 0);
        }
        // A tap on the search row opens the friend search.
        View search = AppHost.find("ll_search");
        assertTrue(search.getGlobalVisibleRect(new Rect()));
        search.performClick();
        Intent started = shadowOf(addFriend).getNextStartedActivity();
        assertEquals(YogaSearchActivity.class.getName(), started.getComponent().getClassName());
        // The first user's name opens their space, and their Follow follows them: both tap areas take the finger.
        for (String id : new String[] {"view_1", "view_2"}) {
            assertNotNull(id, AppHost.find(id));
        }
        AppHost.find("view_1").performClick();
        assertEquals(OtherSpaceActivity.class.getName(), shadowOf(addFriend).getNextStartedActivity().getComponent().getClassName());
        AppHost.find("view_2").performClick();
        assertTrue(Backend.textsOnceShown("Followed").contains("Followed"));
    }
}

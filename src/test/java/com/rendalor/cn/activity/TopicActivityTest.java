package com.rendalor.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.fragment.FollowFragment;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.manager.MemberManager;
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

    @Test
    public void anEmptyNextPageOfTheFollowedTopicsAddsNoRows() throws Exception {
        backend = new Backend(path -> !path.contains("getFollowList") ? Backend.FAILURE
                : path.contains("page=1&") ? Backend.ok("{\"list_type\":\"2\",\"content\":{\"list\":["
                        + "{\"postId\":\"7\",\"title\":\"Morning flow\",\"username\":\"Lin\"}]}}")
                : Backend.ok("{\"list_type\":\"2\",\"content\":{\"list\":[]}}"));
        MemberManager.getInstance().setSid("sid-1001");
        Activity topics = AppHost.start(TopicActivity.class.getName(), new Intent());
        ((ViewPager) topics.findViewById(R.id.pager)).setCurrentItem(2);
        assertTrue(Backend.textsOnceShown("Morning flow").contains("Morning flow"));
        View follow = null;
        for (Fragment fragment : ((FragmentActivity) topics).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FollowFragment) {
                follow = fragment.getView();
            }
        }
        ListView list = follow.findViewById(R.id.listview);
        int rows = list.getAdapter().getCount();

        // The user scrolls to the end of the list and pulls on, which loads the next page; it is empty.
        list.setSelection(rows - 1);
        Finger.frames(500);
        View refresh = follow.findViewById(R.id.refresh_layout);
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() * 0.9f;
        Finger.move(refresh, new float[][]{{0, x, y, MotionEvent.ACTION_DOWN}, {100, x, y - 20, MotionEvent.ACTION_MOVE},
                {400, x, y - 240, MotionEvent.ACTION_MOVE}, {500, x, y - 240, MotionEvent.ACTION_UP}});
        for (int i = 0; i < 100 && !backend.requests.toString().contains("page=2"); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        // and its answer is handled.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }

        assertTrue(backend.requests.toString(), backend.requests.toString().contains("page=2"));
        assertEquals(rows, list.getAdapter().getCount());
    }
}

package com.rendalor.cn.module.systemnotice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.util.UserUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The new fans notices of a signed-in user: the newest fan first, with a follow button that offers to follow back, and the more icon in the title bar. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FansNoticeActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
        YogaDatabase.getInstance().yogaPlanDao().deleteNoticeMessages("NewFansFragment", "1001");
        UserUtil.getInstance().setUser(null);
    }

    @Test
    public void listsTheNewFansWithAFollowButton() throws Exception {
        backend = new Backend(Collections.singletonMap("notice/newfansList", Backend.ok("{\"less_count\":0,\"data_list\":["
                + "{\"id\":\"31\",\"uid\":\"21\",\"username\":\"Ivy Sun\",\"messagetime\":1700000200,\"isFollow\":0},"
                + "{\"id\":\"32\",\"uid\":\"22\",\"username\":\"Max Li\",\"messagetime\":1700000100,\"isFollow\":1}]}")));
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        AppHost.start(FansNoticeActivity.class.getName(), new Intent(AppHost.application(), FansNoticeActivity.class));
        // the list refreshes itself once its refresh layout's delay has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        List<String> texts = Backend.textsOnceShown("Ivy Sun");
        assertTrue(texts.toString(), texts.contains("Ivy Sun"));
        assertTrue(texts.toString(), texts.contains(AppHost.application().getString(R.string.follow)));
        // both fans' rows lie on the screen
        assertTrue(texts.toString(), ScreenWait.viewWithText("Max Li").getGlobalVisibleRect(new Rect()));
        // the title bar's more icon shows, and no share icon
        android.widget.ImageView more = (android.widget.ImageView) AppHost.find("iv_more");
        assertTrue(more.getDrawable() != null && more.getGlobalVisibleRect(new Rect()) && more.getWidth() > 0);
        assertTrue(AppHost.find("iv_share") == null);
    }

    @Test
    public void aSecondPullAsksOnlyForFansNewerThanTheStoredOnes() throws Exception {
        backend = new Backend(Collections.singletonMap("notice/newfansList", Backend.ok("{\"less_count\":0,\"data_list\":["
                + "{\"id\":\"31\",\"uid\":\"21\",\"username\":\"Ivy Sun\",\"messagetime\":1700000200,\"isFollow\":0}]}")));
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        YogaDatabase.getInstance().yogaPlanDao().deleteNoticeMessages("NewFansFragment", "1001");
        AppHost.start(FansNoticeActivity.class.getName(), new Intent(AppHost.application(), FansNoticeActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Backend.textsOnceShown("Ivy Sun");
        Finger.frames(1500);

        // The user pulls the list down again.
        View refresh = AppHost.find("smart_refresh_layout");
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() * 0.2f;
        Finger.move(refresh, new float[][]{{0, x, y, MotionEvent.ACTION_DOWN}, {100, x, y + 20, MotionEvent.ACTION_MOVE},
                {200, x, y + 100, MotionEvent.ACTION_MOVE}, {300, x, y + 200, MotionEvent.ACTION_MOVE},
                {400, x, y + 300, MotionEvent.ACTION_MOVE}, {500, x, y + 300, MotionEvent.ACTION_UP}});
        Finger.frames(1000);
        for (int i = 0; i < 100 && backend.requests.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        List<HttpUrl> asked = new ArrayList<>();
        for (HttpUrl url : backend.requests) {
            if (url.encodedPath().contains("notice/newfansList")) {
                asked.add(url);
            }
        }
        assertEquals(asked.toString(), 2, asked.size());
        assertEquals("1700000200", asked.get(1).queryParameter("createtime"));
    }

    @Test
    public void pullingUpAtTheEndShowsTheFanWhoCameInTheSameSecondAsTheLastShown() throws Exception {
        StringBuilder fans = new StringBuilder();
        for (int i = 0; i < 21; i++) {
            // the last two of the 21 fans came in the same second, the 20th and 21st rows
            fans.append(i == 0 ? "" : ",").append("{\"id\":\"").append(50 + i).append("\",\"uid\":\"").append(60 + i)
                    .append("\",\"username\":\"Fan ").append(i).append("\",\"messagetime\":").append(1700000300 - Math.min(i, 19)).append("}");
        }
        backend = new Backend(Collections.singletonMap("notice/newfansList", Backend.ok("{\"less_count\":0,\"data_list\":[" + fans + "]}")));
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        YogaDatabase.getInstance().yogaPlanDao().deleteNoticeMessages("NewFansFragment", "1001");
        AppHost.start(FansNoticeActivity.class.getName(), new Intent(AppHost.application(), FansNoticeActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Backend.textsOnceShown("Fan 0");

        // The user scrolls to the end of the list and pulls it up, which loads the next page.
        RecyclerView list = (RecyclerView) AppHost.find("recycler_view");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Finger.frames(500);
        View refresh = AppHost.find("smart_refresh_layout");
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() * 0.8f;
        Finger.move(refresh, new float[][]{{0, x, y, MotionEvent.ACTION_DOWN}, {100, x, y - 30, MotionEvent.ACTION_MOVE},
                {300, x, y - 250, MotionEvent.ACTION_MOVE}, {400, x, y - 250, MotionEvent.ACTION_UP}});
        Finger.frames(500);
        assertEquals(21, list.getAdapter().getItemCount());
    }
}

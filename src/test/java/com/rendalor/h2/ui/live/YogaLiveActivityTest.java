package com.rendalor.h2.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;

import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.User;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.util.UserUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The live lessons list opens with its head bound and shows the server's categories as its pages. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class YogaLiveActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/live/home/getLiveHomeExt", "{\"category_list\":["
                        + "{\"category_id\":\"1\",\"category_name\":\"Morning Flow\"},"
                        + "{\"category_id\":\"2\",\"category_name\":\"Power Yoga\"}],"
                        + "\"calendar_list\":[{\"week_day\":\"Mon\",\"day\":\"14\",\"time_stamp\":1797206400}]}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void opensWithItsHeadAndShowsTheCategoriesAsPages() throws Exception {
        Activity live = AppHost.start(YogaLiveActivity.class.getName(), YogaLiveActivity.createIntent(AppHost.application()));
        String title = live.getString(R.string.yoga_live_title);
        ScreenWait.forText(title);
        assertFalse(live.isFinishing());
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains(title));
        ScreenWait.forText("Power Yoga");
        assertTrue(backend.paths.toString(), backend.paths.contains("/live/home/getLiveHomeExt"));
        // The tabs and the pages lie on the screen, not pushed below it by the head.
        assertTrue(ScreenWait.viewWithText("Morning Flow").getGlobalVisibleRect(new Rect()));
        assertTrue(ScreenWait.viewWithText("Power Yoga").getGlobalVisibleRect(new Rect()));
        ViewPager pages = live.findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue(pages.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void aPullToRefreshEndsWhenTheSignedInHomeFails() throws Exception {
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        AppHost.application();
        UserUtil.getInstance().setUser(user);
        try {
            // The backend fails the signed-in user's cards; the pull to refresh gives up its spinner all the same.
            Activity live = AppHost.start(YogaLiveActivity.class.getName(), YogaLiveActivity.createIntent(AppHost.application()));
            ScreenWait.forText("Power Yoga");
            SmartRefreshLayout refresh = live.findViewById(R.id.smart_refresh);
            assertTrue(refresh.autoRefresh());
            Finger.frames(1000);
            for (int i = 0; i < 50 && refresh.isRefreshing(); i++) {
                Thread.sleep(100);
                Finger.frames(100);
            }
            assertFalse(refresh.isRefreshing());
        } finally {
            AppHost.signOut();
        }
    }
}

package com.rendalor.h2.ui.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A user's badge wall: the user's name, then the badge categories that the server gives, and a category's badges. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BadgeWallActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/620/user/friendInfo", "{\"username\":\"Lin\"}")
                .answer("/api/user/badge/category/detail_list", "{\"total\":3,\"badge_category_list\":["
                        + "{\"category_id\":\"1\",\"category_name\":\"Early Bird\",\"status\":4,\"obtain_badge_num\":3,"
                        + "\"badge_info\":{\"category_id\":\"1\",\"badge_id\":12}},"
                        + "{\"category_id\":\"2\",\"category_name\":\"Night Owl\",\"status\":1,\"badge_info\":{}}]}")
                .answer("/api/user/badge_category/badge/list", "{\"badge_list\":["
                        + "{\"badge_id\":11,\"badge_name\":\"First Sunrise\",\"badge_desc\":\"Practise before seven\",\"status\":3,\"receive_time\":1700000000},"
                        + "{\"badge_id\":12,\"badge_name\":\"Ten Sunrises\",\"badge_desc\":\"Ten mornings before seven\",\"status\":3,\"receive_time\":1700086400}]}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void wallShowsTheUserAndTheBadgeCategories() throws Exception {
        AppHost.start(BadgeWallActivity.class.getName(), BadgeWallActivity.intentForUid(AppHost.application(), "u7"));
        ScreenWait.forText("Early Bird");
        String texts = AppHost.visibleTexts().toString();
        assertTrue(texts, AppHost.visibleTexts().contains("Early Bird"));
        assertTrue(texts, AppHost.visibleTexts().contains("Night Owl"));
        assertTrue(texts, texts.contains("Lin"));
    }

    @Test
    public void aTappedBadgeShowsItsGuideThenItsDetailOnItsOwnGroundAndItsCloseClosesIt() throws Exception {
        FragmentActivity wall = (FragmentActivity) AppHost.start(BadgeWallActivity.class.getName(),
                BadgeWallActivity.intentForUid(AppHost.application(), "u7"));
        ScreenWait.forText("Early Bird");
        AppHost.find("sdv_img").performClick();
        ScreenWait.forText("Ten Sunrises");
        // A first sheet of several badges shows the swipe guide over it; a tap on it puts it away.
        AppHost.find("iv_guide").performClick();
        AppHost.idle();
        assertTrue(AppHost.findShown("fl_guide").isEmpty());
        // The sheet opens on the category's badge, its words on a white ground that covers the page below.
        View sheet = wall.getSupportFragmentManager().findFragmentByTag("BadgeListDialog").getView();
        assertEquals(Color.WHITE, ((ColorDrawable) sheet.getBackground()).getColor());
        assertEquals(sheet.getRootView().getWidth(), sheet.getWidth());
        for (String id : new String[]{"tv_name", "tv_desc", "tv_time"}) {
            assertTrue(id, ((android.widget.TextView) AppHost.find(id)).getText().length() > 0);
        }
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Ten mornings before seven"));
        AppHost.find("iv_back").performClick();
        AppHost.idle();
        assertNull(wall.getSupportFragmentManager().findFragmentByTag("BadgeListDialog"));
        assertTrue(AppHost.findShown("iv_back").isEmpty());
    }
}

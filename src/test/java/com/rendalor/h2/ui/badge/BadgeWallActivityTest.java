package com.rendalor.h2.ui.badge;

import static org.junit.Assert.assertTrue;

import com.rendalor.cn.host.AppHost;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A user's badge wall: the user's name, then the badge categories that the server gives. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BadgeWallActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/620/user/friendInfo", "{\"username\":\"Lin\"}")
                .answer("/api/user/badge/category/detail_list", "{\"total\":3,\"badge_category_list\":["
                        + "{\"category_id\":\"1\",\"category_name\":\"Early Bird\",\"status\":4,\"obtain_badge_num\":3,\"badge_info\":{}},"
                        + "{\"category_id\":\"2\",\"category_name\":\"Night Owl\",\"status\":1,\"badge_info\":{}}]}")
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
}

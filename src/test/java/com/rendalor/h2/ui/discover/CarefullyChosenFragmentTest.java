package com.rendalor.h2.ui.discover;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.TabStrips;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The main frame's discover tab opens on the community's featured page, which lists the server's posts. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CarefullyChosenFragmentTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/620/yogaparadise/index/modules", "{\"category_list\":[{\"title\":\"Beginners\",\"category_type\":1},"
                        + "{\"title\":\"Stretching\",\"category_type\":2},{\"title\":\"Meditation\",\"category_type\":3}],\"operation_position\":[]}")
                .answer("/620/yogacircle/getPostsListByType", "[{\"postId\":\"501\",\"title\":\"Sunrise on the mat\","
                        + "\"username\":\"Lin\",\"liked\":\"3\",\"user_level_info\":{\"user_level\":2}}]")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the category tabs' labels measured as drawn
    public void theFeaturedPageListsThePosts() throws Exception {
        AppHost.start(FrameworkActivity.class.getName(), new Intent().putExtra("position", 3));
        ScreenWait.forText("Sunrise on the mat");
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Sunrise on the mat"));
        assertTrue(backend.paths.contains("/620/yogaparadise/index/modules"));
        // above them the server's categories, each tab's word readable on its ground
        ScreenWait.forText("Stretching");
        TabStrips.assertLabelsWholeAndApart((PagerSlidingTabStrip) ScreenWait.viewWithText("Stretching").getParent().getParent().getParent());
    }
}

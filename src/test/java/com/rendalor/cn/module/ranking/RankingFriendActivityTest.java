package com.rendalor.cn.module.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.TabStrips;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.util.UserUtil;


import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Friends' practice ranking: the user's rows on the screen, the worded buttons, the share icon, and the month board asked
 * for; the total ranking it opens, with its back, tabs and share in the title bar, its popular tab and its share card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RankingFriendActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend().answer("/api/user/top_list/List", "{\"user_top_info\":{\"ranking\":2,\"count_value\":35,"
                + "\"userinfo\":{\"uid\":1001,\"name\":\"Me\"}},\"top_list\":["
                + "{\"uid\":21,\"count_value\":60,\"progress\":\"1\",\"userinfo\":{\"uid\":21,\"name\":\"Ivy Sun\"}},"
                + "{\"uid\":1001,\"count_value\":35,\"progress\":\"0.6\",\"userinfo\":{\"uid\":1001,\"name\":\"Max Li\"}}]}").start();
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        UserUtil.getInstance().setUser(null);
    }

    @Test
    public void theFriendsRowsShowAndTheMonthBoardIsAskedFor() throws Exception {
        Activity ranking = AppHost.start(RankingFriendActivity.class.getName(), RankingFriendActivity.createIntent(AppHost.application(), 2));
        ScreenWait.forText("Max Li");
        assertTrue(AppHost.visibleTexts().contains("Friends ranking"));
        assertTrue(ScreenWait.viewWithText("Ivy Sun").getGlobalVisibleRect(new Rect()));
        assertTrue(ScreenWait.viewWithText("Max Li").getGlobalVisibleRect(new Rect()));
        // The first two places read in their podium colours on the list's white.
        for (int place = 1; place <= 2; place++) {
            TextView rank = (TextView) AppHost.findShown("tv_rank").get(place - 1);
            assertTrue(rank.getText() + "", rank.getText().toString().equals("" + place) && Finger.readable(rank));
        }
        for (String button : new String[]{"btn_rank_total", "btn_add_friend", "rb_week", "rb_month"}) {
            Button shown = (Button) AppHost.find(button);
            assertTrue(button, shown != null && shown.getText().length() > 0 && shown.getGlobalVisibleRect(new Rect()));
        }

        assertIconShown("iv_share");

        AppHost.find("rb_month").performClick();
        for (int i = 0; i < 50 && requests() < 2; i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        assertEquals(backend.paths.toString(), 2, requests());
        assertTrue(AppHost.visibleTexts().contains(ranking.getString(R.string.month_ranking_tips)));
    }

    @Test
    public void aMonthBoardThatFailsToLoadShowsTheErrorInPlaceOfTheWeeksRows() throws Exception {
        AppHost.start(RankingFriendActivity.class.getName(), RankingFriendActivity.createIntent(AppHost.application(), 2));
        ScreenWait.forText("Max Li");
        backend.answer("/api/user/top_list/List", null);

        Finger.tap(AppHost.find("rb_month"));
        for (int i = 0; i < 50 && requests() < 2; i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        for (int i = 0; i < 100 && AppHost.findShown("ll_error").isEmpty(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }

        assertEquals(backend.paths.toString(), 2, requests());
        assertFalse(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Ivy Sun"));
        assertFalse(AppHost.findShown("ll_error").isEmpty());
        assertTrue(AppHost.findShown("av_loading").isEmpty());
    }

    @Test
    public void theTotalRankingShowsItsBackTabsAndShareInTheTitleBar() throws Exception {
        Activity ranking = AppHost.start(RankingFriendActivity.class.getName(), RankingFriendActivity.createIntent(AppHost.application(), 2));
        AppHost.find("btn_rank_total").performClick();
        Activity total = AppHost.follow(ranking);
        assertEquals(RankingTotalActivity.class, total.getClass());
        assertIconShown("iv_back_menu");
        assertIconShown("iv_share");
        TabStrips.assertLabelsWholeAndApart((PagerSlidingTabStrip) AppHost.find("psts_tab"));
        // Each tab lies whole on the bar, none running past its right edge.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) AppHost.find("psts_tab")).getChildAt(0);
        for (int i = 0; i < ((ViewGroup) tabs.getChildAt(0)).getChildCount(); i++) {
            AppHost.wholly(((ViewGroup) tabs.getChildAt(0)).getChildAt(i));
        }
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().containsAll(java.util.Arrays.asList("Practice time", "Popularity")));

        // The popular tab: the user's own figures stand labelled in the bar above the list, and a row fits in the list.
        ScreenWait.forText("Ivy Sun");
        View popularTab = ((ViewGroup) ((ViewGroup) AppHost.find("psts_tab")).getChildAt(0)).getChildAt(0);
        popularTab = ((ViewGroup) popularTab).getChildAt(1);
        assertNull(AppHost.unreachable(popularTab));
        popularTab.performClick();
        // The pager scrolls to the tab as the screen draws its frames.
        Finger.drawFrames(popularTab.getRootView(), 20, 50);
        List<String> texts = AppHost.visibleTexts();
        assertTrue(texts.toString(), texts.contains(total.getString(R.string.my_ranking)) && texts.contains(total.getString(R.string.notice_praise)));
        RecyclerView list = (RecyclerView) AppHost.find("recyclerView");
        assertTrue(AppHost.wholly(AppHost.find("tv_minute")).bottom <= AppHost.wholly(list).top);
        assertEquals("35", ((TextView) AppHost.find("tv_minute")).getText().toString());
        AppHost.wholly(list.getChildAt(0));
        // The first place reads white on its podium colour.
        assertTrue(Finger.readable(list.getChildAt(0).findViewById(R.id.tv_rank)));

        // Its share opens a card whose WeChat, Moments and Weibo say so, whole on the card's own ground; the cross closes it.
        AppHost.find("iv_share").performClick();
        AppHost.idle();
        for (String[] button : new String[][]{{"tv_wechat", total.getString(R.string.wechat)}, {"tv_qq", total.getString(R.string.share_weixinyuan)},
                {"tv_blog", total.getString(R.string.sinaweibo)}}) {
            TextView shown = (TextView) AppHost.find(button[0]);
            assertEquals(button[1], shown.getText().toString());
            AppHost.wholly(shown);
            // each word whole on a line, and every line within the button
            for (String word : button[1].split(" ")) {
                assertTrue(button[0], shown.getPaint().measureText(word) <= shown.getWidth());
            }
            assertTrue(button[0], shown.getLayout().getHeight() <= shown.getHeight());
            assertNotNull(((View) shown.getParent()).getBackground());
        }
        AppHost.find("iv_cancel").performClick();
        AppHost.idle();
        assertNull(AppHost.find("tv_wechat"));
    }

    /** A title-bar icon with its image, a size and a place on the screen. */
    private static void assertIconShown(String id) {
        ImageView icon = (ImageView) AppHost.find(id);
        assertTrue(id, icon != null && icon.getDrawable() != null && icon.getGlobalVisibleRect(new Rect()));
        assertTrue(id, icon.getWidth() > 0 && icon.getHeight() > 0);
    }

    private long requests() {
        return backend.paths.stream().filter("/api/user/top_list/List"::equals).count();
    }
}

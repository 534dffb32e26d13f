package com.rendalor.h2.ui.activitycenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.TabStrips;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.util.UserUtil;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The activity centre lists the challenges that the server gives, all of them and the user's own by state, under tabs whose labels fit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChallengeCenterActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/api/challenge/challenge_activity/index", "{\"all_activity\":[{\"id\":1,\"name\":\"21-Day Core Challenge\","
                        + "\"enroll_user_number\":120},{\"id\":2,\"name\":\"Spring Flow Challenge\"}],\"hot_activity\":[]}")
                .answer("/api/challenge/my_challenge/index", "{\"in_progress\":[{\"id\":3,\"name\":\"Plank Month\",\"process\":40,"
                        + "\"count_down\":\"5\"},{\"id\":4,\"name\":\"Balance Week\",\"process\":10}],\"not_start\":[],\"complete\":[]}")
                .start();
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
    public void allChallengesAreListed() throws Exception {
        AppHost.start(ChallengeCenterActivity.class.getName(), ChallengeCenterActivity.createIntent(AppHost.application(), 0));
        ScreenWait.forText("21-Day Core Challenge");
        assertTrue(ScreenWait.viewWithText("Spring Flow Challenge").getGlobalVisibleRect(new Rect()));
        TabStrips.assertLabelsWholeAndApart((PagerSlidingTabStrip) AppHost.find("psts_tab"));
    }

    @Test
    public void myChallengesInProgressShowWithoutNoDataAndAnEmptyStateSaysNoData() throws Exception {
        Activity centre = AppHost.start(ChallengeCenterActivity.class.getName(), ChallengeCenterActivity.createIntent(AppHost.application(), 1));
        ScreenWait.forText("Balance Week");
        assertTrue(ScreenWait.viewWithText("Plank Month").getGlobalVisibleRect(new Rect()));
        assertFalse(noData(centre, 1).isShown());
        PagerSlidingTabStrip strip = mine(centre).getView().findViewById(R.id.psts_tab);
        TabStrips.assertLabelsWholeAndApart(strip);
        // Each state's tab, the selected one too, reads its whole label against its box.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) strip.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertTrue(tab.getText() + " " + Finger.contrast(tab), Finger.readable(tab));
            assertTrue(tab.getText() + " cut", tab.getLayout().getEllipsisCount(0) == 0
                    && tab.getPaint().measureText(tab.getText().toString()) <= tab.getWidth() - tab.getTotalPaddingLeft() - tab.getTotalPaddingRight());
        }

        ((ViewPager) mine(centre).getView().findViewById(R.id.view_pager)).setCurrentItem(1, false);
        AppHost.idle();
        assertTrue(noData(centre, 2).isShown() && noData(centre, 2).getGlobalVisibleRect(new Rect()));
    }

    private static Fragment mine(Activity centre) {
        Fragment mine = null;
        for (Fragment fragment : ((FragmentActivity) centre).getSupportFragmentManager().getFragments()) {
            mine = fragment instanceof MyChallengeFragment ? fragment : mine;
        }
        return mine;
    }

    /** The "No data" of the user's challenges in that state (1 in progress, 2 not started). */
    private static View noData(Activity centre, int type) {
        for (Fragment sub : mine(centre).getChildFragmentManager().getFragments()) {
            if (sub.getArguments().getInt("type") == type) {
                return sub.getView().findViewById(R.id.tv_no_data);
            }
        }
        return null;
    }
}

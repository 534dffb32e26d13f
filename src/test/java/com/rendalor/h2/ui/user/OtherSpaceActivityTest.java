package com.rendalor.h2.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.widget.TabStrips;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.ui.sign.LoginFragment;
import com.rendalor.h2.ui.sign.LoginFragmentDialog;
import com.rendalor.h2.util.UserUtil;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** Another user's space: who they are, their level and counts, their tabs and posts, once both the user and their posts tab answer. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OtherSpaceActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/620/user/friendInfo", "{\"username\":\"Lin\",\"fans\":5,\"follows\":12,\"logo\":{\"middle\":\"\"},"
                        + "\"user_level_info\":{\"user_level\":3,\"user_level_name\":\"Seeker\"},"
                        + "\"user_zone\":{\"zone_signature\":\"Breathe first\"}}")
                .answer("/620/yogacircle/getPostsListByType", "[{\"postId\":11,\"title\":\"Morning flow notes\",\"content\":\"Ten minutes\","
                        + "\"userId\":7,\"username\":\"Lin\",\"user_level_info\":{\"user_level\":3}}]")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tabs' labels measured as drawn
    public void spaceShowsTheUser() throws Exception {
        Activity space = AppHost.start(OtherSpaceActivity.class.getName(), OtherSpaceActivity.getStartIntent(AppHost.application(), "u7"));
        ScreenWait.forText("Breathe first");
        List<String> texts = AppHost.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Lin"));
        assertTrue(texts.toString(), texts.contains("Breathe first"));
        assertTrue(texts.toString(), texts.contains("Lv3"));
        assertTrue(texts.toString(), texts.contains("12关注   |"));
        // The header sits in the app bar: the tabs and the posts tab's first post lie on the screen below it.
        ScreenWait.forText("Morning flow notes");
        Rect screen = new Rect(0, 0, space.getResources().getDisplayMetrics().widthPixels, space.getResources().getDisplayMetrics().heightPixels);
        for (View shown : new View[] {space.findViewById(R.id.psts_tab), ScreenWait.viewWithText("Morning flow notes"),
                space.findViewById(R.id.tv_fans_btn)}) {
            Rect rect = new Rect();
            assertTrue(String.valueOf(shown), shown.getGlobalVisibleRect(rect) && screen.contains(rect) && rect.height() > 0);
        }
        assertEquals(space.getString(R.string.follow), ((TextView) space.findViewById(R.id.tv_fans_btn)).getText().toString());
        TabStrips.assertLabelsWholeAndApart(space.findViewById(R.id.psts_tab));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the sheet's words measured as drawn
    public void aSignedInUserTapsTheMoreMenusBlacklistAction() throws Exception {
        User user = new User();
        user.uid = "1001";
        user.sid = "s1001";
        UserUtil.getInstance().setUser(user);
        Activity space = AppHost.start(OtherSpaceActivity.class.getName(), OtherSpaceActivity.getStartIntent(AppHost.application(), "u7"));
        ScreenWait.forText("Breathe first");
        Finger.tap(AppHost.find("iv_more"));
        // The sheet lies across the screen's foot: its action, whole on one line as written, above Cancel.
        TextView block = (TextView) ScreenWait.viewWithText(space.getString(R.string.add_balck_title));
        Rect action = AppHost.wholly(block);
        assertTrue(action + " " + AppHost.wholly(AppHost.find("btn_cancel")), block.getLineCount() == 1 && !block.isAllCaps()
                && action.bottom <= AppHost.wholly(AppHost.find("btn_cancel")).top
                && action.width() > space.getResources().getDisplayMetrics().widthPixels * 9 / 10);
        Finger.tap(block);
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("确定要将Lin移至黑名单吗？"));
        UserUtil.getInstance().setUser(null);
    }

    @Test
    public void theMoreMenuAsksAGuestToSignIn() throws Exception {
        // A user that an earlier test saved stays in the database that the app keeps open: the guest starts with none.
        YogaDatabase.getInstance().trainingListDao().deleteAll();
        UserUtil.getInstance().setUser(null);
        OtherSpaceActivity space = (OtherSpaceActivity) AppHost.start(OtherSpaceActivity.class.getName(),
                OtherSpaceActivity.getStartIntent(AppHost.application(), "u7"));
        ScreenWait.forText("Breathe first");
        space.findViewById(R.id.iv_more).performClick();
        AppHost.idle();
        assertTrue(String.valueOf(space.getSupportFragmentManager().getFragments()),
                space.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()) instanceof LoginFragmentDialog);
    }
}

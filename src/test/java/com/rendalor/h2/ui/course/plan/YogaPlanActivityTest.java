package com.rendalor.h2.ui.course.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.paysvip.VipCenterNewActivity;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.h2.model.CoursePlay;
import com.rendalor.h2.model.Plan;
import com.rendalor.h2.ui.ScreenBackend;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.ui.course.play.SessionPlayActivity;
import com.rendalor.h2.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A plan opened from a list (ActivityRouter) shows the plan that the server gives for its id; a cached copy
 * with no sessions (as an earlier answer may leave) is passed over, not bound.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class YogaPlanActivityTest {

    private ScreenBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ScreenBackend()
                .answer("/api/course/program/detail", "{\"program_id\":7,\"title\":\"Two Weeks of Morning Yoga\","
                        + "\"session_count\":2,\"description\":\"Wake up gently.\",\"sessions\":["
                        + "{\"session_id\":31,\"title\":\"Morning Stretch\"},{\"session_id\":32,\"title\":\"Sun Salutation\",\"is_finish\":true}]}")
                .answer("/620/user/userActionLog", "{\"status\":\"success\",\"points\":0}")
                .start();
    }

    @After
    public void tearDown() throws Exception {
        UserUtil.getInstance().setUser(null);
        backend.stop();
    }

    @Test
    public void planDetailShowsThePlanAndItsSessions() throws Exception {
        PlanCacheKt.savePlan(new Gson().fromJson("{\"program_id\":7,\"title\":\"Morning Flow\",\"sessions\":[]}", Plan.class));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openPlanDetail(list, "7", 1, "0", 0, false, null);
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(YogaPlanActivity.class.getName(), intent.getComponent().getClassName());

        Activity plan = AppHost.start(YogaPlanActivity.class.getName(), intent);
        ScreenWait.forText("Two Weeks of Morning Yoga");
        assertTrue(AppHost.visibleTexts().toString().contains("Two Weeks of Morning Yoga"));
        // Below the plan's introduction, its two sessions.
        RecyclerView list2 = plan.findViewById(R.id.recycler_view);
        assertEquals(3, list2.getAdapter().getItemCount());
        // The start and join buttons lie at the foot of the 320x470 screen, the introduction above them.
        Rect bar = new Rect();
        assertTrue(plan.findViewById(R.id.planBottomView).getGlobalVisibleRect(bar));
        for (String id : new String[]{"tv_basic", "tv_join"}) {
            View button = AppHost.find(id);
            assertTrue(id, button != null && button.getGlobalVisibleRect(new Rect()));
        }
        Rect intro = new Rect();
        assertTrue(list2.getChildAt(0).getGlobalVisibleRect(intro) && intro.top < bar.top);
        // A done session's mark stands beside its name, no taller than the name's line.
        View done = AppHost.findShown("tv_status").get(0);
        View name = ((View) done.getParent()).findViewById(R.id.tv_name);
        assertTrue(done.getLeft() + "," + done.getHeight() + " beside " + name.getRight() + "," + name.getHeight(),
                done.getLeft() >= name.getRight() && done.getHeight() <= name.getHeight());
        assertTrue(backend.paths.contains("/api/course/program/detail"));
    }

    /** A signed-in user joins the plan (the join is sent, the bar shows it joined), then starts its next session. */
    @Test
    public void joinsThePlanAndPlaysItsNextSession() throws Exception {
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        ConnectivityManager connectivity = (ConnectivityManager) AppHost.application().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity plan = AppHost.start(YogaPlanActivity.class.getName(),
                new Intent().putExtra(YogaPlanActivity.launcher.ID, 7));
        ScreenWait.forText("加入练习");

        plan.findViewById(R.id.tv_join).performClick();
        ScreenWait.forText("已添加");
        assertTrue(backend.paths.toString(), backend.paths.contains("/620/user/userActionLog"));
        assertEquals("已添加", ((TextView) plan.findViewById(R.id.tv_join)).getText().toString());

        plan.findViewById(R.id.tv_basic).performClick();
        Intent player = Shadows.shadowOf(plan).getNextStartedActivity();
        assertEquals(SessionPlayActivity.class.getName(), player.getComponent().getClassName());
        CoursePlay play = (CoursePlay) player.getSerializableExtra(CoursePlay.class.getName());
        assertEquals(31, play.getSessionId());
        assertEquals(7, play.getPlanId());
    }

    /**
     * A members' plan, signed in and not a member: the bar's VIP button, its words on the VIP pill, reads pressed or
     * not, and a tap opens the VIP centre that the sign-in's remind info (620/base/clientconfig/userguide) links.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMembersPlansVipButtonOpensTheVipCentre() throws Exception {
        backend.answer("/api/course/program/detail", "{\"program_id\":8,\"title\":\"Deep Stretch\",\"resource_level\":1,"
                        + "\"session_count\":1,\"sessions\":[{\"session_id\":33,\"title\":\"Hamstrings\"}]}")
                .answer("/620/base/clientconfig/userguide", "{\"program\":{\"guide_button\":\"Become a VIP\",\"link\":{\"link_type\":13}}}");
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        YogaHttpCommonRequest.fetchNewUserVipGuide();
        for (int i = 0; i < 100 && !NewUserVipInfo.getUserVipRemindInfo(NewUserVipInfo.PROGRAM).available(); i++) {
            Thread.sleep(50);
        }
        Activity plan = AppHost.start(YogaPlanActivity.class.getName(), new Intent().putExtra(YogaPlanActivity.launcher.ID, 8));
        ScreenWait.forText("Become a VIP");

        View button = AppHost.find("cbv_vip");
        assertEquals(AppHost.wholly(button), AppHost.wholly(AppHost.find("tv_text")));
        assertTrue(Finger.readablePressedOrNot(AppHost.find("tv_text")));
        YogaJumpHelper.prepare();
        Finger.tap(button);
        Activity vip = AppHost.follow(plan);
        assertTrue(String.valueOf(vip), vip instanceof VipCenterNewActivity);
        // The plan, stopped under it, is hidden: its button is out of a finger's reach.
        assertNull(AppHost.find("cbv_vip"));
    }

    /** A plan whose partner activity is going, on its partner day 0 (not begun), shows its bar's partner start. */
    @Test
    public void aPartnerPlanOnItsDayZeroShowsThePartnerStart() throws Exception {
        backend.answer("/api/course/program/detail", "{\"program_id\":9,\"title\":\"Partner Flow\",\"session_count\":2,"
                + "\"partner_info\":{\"activity_going\":true,\"partner_status\":2,\"partner_index\":0},"
                + "\"sessions\":[{\"session_id\":41,\"title\":\"Day One\"},{\"session_id\":42,\"title\":\"Day Two\"}]}");
        Activity plan = AppHost.start(YogaPlanActivity.class.getName(), new Intent().putExtra(YogaPlanActivity.launcher.ID, 9));
        String start = plan.getString(R.string.start_today_part);
        ScreenWait.forText(start);
        assertEquals(start, ((TextView) plan.findViewById(R.id.tv_basic)).getText().toString());
    }
}

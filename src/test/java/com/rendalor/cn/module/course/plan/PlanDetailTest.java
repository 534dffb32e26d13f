package com.rendalor.cn.module.course.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.h2.startup.FrescoStartTask;
import com.rendalor.h2.startup.HttpStartTask;
import com.rendalor.h2.util.UserUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A plan of the app's own (series type 1), opened as the practice lists' plan items open it (Dispatch.enterPlanDetail). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlanDetailTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> asked = new CopyOnWriteArrayList<>();

    private Activity openPlan(String plan) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                boolean detail = request.getPath().startsWith("/620/course/program/detail");
                return new MockResponse().setBody(detail
                        ? "{\"status\":1,\"error_code\":0,\"error_desc\":\"\",\"result\":" + plan + "}"
                        : "{\"status\":0,\"error_code\":0,\"error_desc\":\"\",\"result\":{}}");
            }
        });
        server.start();
        String backend = server.url("").toString().replaceAll("/$", "");
        AppHost.pointBackendAt(backend);
        AppHost.application();
        // ApiUrls read the setting when an earlier test of this JVM loaded it: point its host here too.
        ApiUrls.o2oBaseUrl = backend;
        // The start tasks that the screen rests on, as AppInitializer runs them once the user has agreed to the privacy policy.
        new HttpStartTask("yogaHttp").execute();
        new FrescoStartTask("fresco").execute();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dispatch.enterPlanDetail(host, "8", 1, 0, false);
        Activity detail = AppHost.follow(host);
        assertTrue(detail instanceof PlanDetailActivity);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        return detail;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsThePlanThatTheServerSends() throws Exception {
        Activity detail = openPlan("{\"programId\":8,\"title\":\"Gentle Start\",\"series_type\":1,"
                + "\"sessions\":[{\"session_id\":11,\"title\":\"Wake Up\",\"display_duration\":15},"
                + "{\"session_id\":12,\"title\":\"Wind Down\",\"display_duration\":20}]}");
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Gentle Start"));
        // The header's title lies whole on the 320x470 screen, the session list below it takes the rest,
        // and once a swipe has folded the header the tabs show in its bar.
        AppHost.wholly(AppHost.find("tv_course_title"));
        RecyclerView list = (RecyclerView) AppHost.find("recycler_view");
        assertTrue(list.getHeight() > 0 && list.getChildCount() > 0);
        ((AppBarLayout) AppHost.find("appBarLayout")).setExpanded(false, false);
        AppHost.idle();
        assertTrue(AppHost.find("tab_strip").getHeight() > 0);
        // Each session row reads its number, its name and its length.
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().containsAll(
                Arrays.asList("1", "Wake Up", "15 min", "2", "Wind Down", "20 min")));
        // A plan not joined yet offers its join button, with its word, in the bottom bar.
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Join plan"));
        Rect join = new Rect();
        assertTrue(detail.findViewById(R.id.cl_join_plan).getGlobalVisibleRect(join) && join.height() > 0);
    }

    @Test
    public void aFingerOnASessionRowOpensItsSheetWithItsCountsAndActions() throws Exception {
        AppHost.application();
        AppHost.signOut(); // a guest, who is offered the membership in the sheet
        openPlan("{\"programId\":8,\"title\":\"Gentle Start\",\"series_type\":1,"
                + "\"sessions\":[{\"session_id\":11,\"title\":\"Wake Up\",\"display_duration\":15,"
                + "\"actions\":[{\"action_id\":1,\"title\":\"Cat Pose\",\"play_time\":75000},"
                + "{\"action_id\":2,\"title\":\"Child Pose\",\"play_time\":600000}],"
                + "\"link_video_list\":[{\"link_title\":\"Breathing Basics\"}]}]}");
        // A new user's first look shows the join guide over the page: the first touch puts it away.
        Finger.tap(AppHost.find("view_new_guide"));
        Finger.tap(AppHost.find("tv_item_session_title"));
        // The sheet counts its one video and two actions, and lists each action with its length.
        assertEquals("1", ((TextView) AppHost.find("tv_practice_rare_count")).getText().toString());
        assertEquals("2", ((TextView) AppHost.find("tv_action_count")).getText().toString());
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().containsAll(
                Arrays.asList("Videos", "Actions", "Cat Pose", "01:15")));
        // The session's title heads the sheet, above its list; the start button lies below the list;
        // each count reads beside its label.
        Rect title = AppHost.wholly(AppHost.find("tv_title"));
        Rect list = AppHost.wholly(AppHost.find("recyclerView"));
        Rect start = AppHost.wholly(AppHost.find("cl_start_practice"));
        assertTrue(title + " " + list + " " + start, title.bottom <= list.top && list.bottom <= start.top);
        for (String[] pair : new String[][]{{"tv_practice_rare_title", "tv_practice_rare_count"}, {"tv_action_title", "tv_action_count"}}) {
            Rect label = AppHost.wholly(AppHost.find(pair[0]));
            Rect count = AppHost.wholly(AppHost.find(pair[1]));
            assertTrue(label + " " + count, label.right <= count.left && label.top < count.bottom && count.top < label.bottom);
        }
        // The VIP line reads its words beside Join VIP, a button on its own ground, readable pressed or not;
        // a finger on it asks the guest to sign in first.
        TextView open = (TextView) AppHost.find("tv_open");
        Rect words = AppHost.wholly(AppHost.find("tv_card_name"));
        Rect button = AppHost.wholly(open);
        assertTrue(words + " " + button, words.left > 0 && words.right <= button.left && button.top < words.bottom && words.top < button.bottom);
        assertTrue(open.getBackground() != null && Finger.readablePressedOrNot(open));
        // A swipe up the list brings the second action in.
        ((RecyclerView) AppHost.find("recyclerView")).scrollBy(0, list.height());
        AppHost.idle();
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().containsAll(Arrays.asList("Child Pose", "10:00")));
        Finger.tap(AppHost.find("tv_open"));
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains("Other ways to sign in"));
    }

    @Test
    public void aMembersPlanOffersTheMembershipInsteadOfJoiningToAUserOfAnotherLevel() throws Exception {
        // Signed in as a user of type 2; the plan is for members (level 2 and up), free to type 4.
        AppHost.application();
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        user.userType = 2;
        UserUtil.getInstance().setUser(user);
        openPlan("{\"programId\":8,\"title\":\"Gentle Start\",\"member_level\":2,\"limit_free_type\":2,"
                + "\"member_level_free\":[\"4\"]}");
        assertTrue(AppHost.find("cl_yobi_and_vip") != null);
        assertNull(AppHost.find("cl_join_plan"));
    }

    @Test
    public void theYobiDialogsExchangeButtonExchangesThePlanAndItsCancelDoesNot() throws Exception {
        // A user of type 1 with 100 yobi; the members' plan can be had for 50.
        AppHost.application();
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        user.userType = 1;
        user.points = 100;
        UserUtil.getInstance().setUser(user);
        openPlan("{\"programId\":8,\"title\":\"Gentle Start\",\"member_level\":2,"
                + "\"conversion\":{\"permit\":true,\"yo_currency_num\":50,\"duration\":7}}");
        // A new user's first look shows the join guide over the page: the first touch puts it away.
        if (AppHost.find("view_new_guide") != null) Finger.tap(AppHost.find("view_new_guide"));
        Finger.tap(AppHost.find("btn_yobi_exchange"));
        // Cancel exchanges nothing (the exchange button takes one tap a second).
        Finger.tap(buttonReading("取消"));
        for (int i = 0; i < 11; i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        assertFalse(asked.toString(), asked.toString().contains("course/program/exchange"));
        Finger.tap(AppHost.find("btn_yobi_exchange"));
        Finger.tap(buttonReading("立即兑换"));
        for (int i = 0; i < 20 && !asked.toString().contains("course/program/exchange"); i++) {
            Thread.sleep(100);
            AppHost.idle();
        }
        assertTrue(asked.toString(), asked.toString().contains("course/program/exchange"));
        AppHost.signOut();
    }

    /** The dialog's button that reads the given text. */
    private static TextView buttonReading(String text) {
        for (String id : new String[]{"btn_negative", "btn_positive"}) {
            TextView button = (TextView) AppHost.find(id);
            if (button != null && text.contentEquals(button.getText())) return button;
        }
        throw new AssertionError("no button reads " + text + ": " + AppHost.visibleTexts());
    }

    private static void signIn(int userType) {
        User user = new User();
        user.uid = "100" + userType;
        user.sid = "sid-100" + userType;
        user.userType = userType;
        UserUtil.getInstance().setUser(user);
    }

    @Test
    public void aMembersPlanIsOpenToItsMembersAndToWhomARunningOfferCoversAndAFreePlanToAnyone() throws Exception {
        AppHost.application();
        // A plan for members of type 2, with a running offer that makes it free to type 4.
        YogaPlanData members = new YogaPlanData();
        members.member_level = 2;
        members.member_level_array = Arrays.asList("2");
        members.limit_free_type = 2;
        members.member_level_free = Arrays.asList("4");
        YogaPlanData free = new YogaPlanData();
        AppHost.signOut();
        assertFalse("guest", members.isCanUse());
        assertTrue("guest, free plan", free.isCanUse());
        signIn(1);
        assertFalse("no member, offer not covering", members.isCanUse());
        assertTrue("no member, free plan", free.isCanUse());
        signIn(2);
        assertTrue("member, offer not covering", members.isCanUse());
        signIn(4);
        assertTrue("offer covering", members.isCanUse());
        AppHost.signOut();
    }
}

package com.rendalor.cn.module.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.cn.module.search.YogaSearchActivity;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.TabStrips;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.util.UserUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** The partner home of a user with no team yet: the recruiting teams are listed with captain and places. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PartnerMainActivityTest {

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        UserUtil.getInstance().setUser(null);
        YogaDatabase.getInstance().unifyUploadDao().savePartners(Collections.emptyList(), 1);
        backend.shutdown();
    }

    @Test
    public void theRecruitingTeamsAreListed() throws Exception {
        Activity main = startSignedIn(Collections.singletonMap("Partner/index/index", Backend.ok("{"
                + "\"partner_main\":{\"partner_member_count\":\"12\"},\"partner_list\":[{"
                + "\"partner_team_info\":{\"team_name\":\"Dawn Team\",\"member_num\":3,\"member_max\":10,"
                + "\"partner_captain\":{\"nickname\":\"Ann\"}},"
                + "\"partner_activity_info\":{\"activity_source_info\":[{\"source_name\":\"Core plan\"}],"
                + "\"activity_start_time\":1700000000}},{"
                + "\"partner_team_info\":{\"team_name\":\"Dusk Team\",\"member_num\":2,\"member_max\":10,\"user_team_status_id\":1,"
                + "\"partner_captain\":{\"nickname\":\"Bo\"}},"
                + "\"partner_activity_info\":{\"activity_source_info\":[{\"source_name\":\"Core plan\"}],"
                + "\"activity_start_time\":1700000000}}]}")));
        List<String> texts = Backend.textsOnceShown("Dawn Team");

        assertTrue(texts.toString(), texts.contains("Dawn Team"));
        assertTrue(texts.contains("Ann"));
        assertTrue(texts.contains("3/10"));
        assertTrue(texts.contains("Core plan"));
        assertTrue(texts.toString(), texts.contains("My teams") && texts.contains("Recruiting"));
        // each team's join button reads on its ground, joined or not
        List<View> joins = AppHost.findShown("add_team");
        assertEquals(2, joins.size());
        for (View join : joins) {
            assertTrue(((TextView) join).getText() + " " + Finger.contrast((TextView) join), Finger.readable(join));
        }
        // a team's row lays its cover, beside it its texts, and its join button at the row's end
        View row = joins.get(0);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        Rect cover = AppHost.wholly(row.findViewById(R.id.team_icon));
        Rect name = AppHost.wholly(row.findViewById(R.id.team_name));
        Rect join = AppHost.wholly(joins.get(0));
        Rect whole = AppHost.wholly(row);
        assertTrue(cover + " " + name + " " + join + " in " + whole, name.left >= cover.right && name.top < cover.bottom
                && join.left >= name.right && join.top < cover.bottom && whole.right - join.right < join.width());
        // The scroll view holds the header and the lists, so the first team lies on the 320x470 screen, and
        // the title bar's icons, the rank entry and create / join show what a finger taps.
        assertTrue(ScreenWait.viewWithText("Ann").getGlobalVisibleRect(new Rect()));
        for (String id : new String[]{"iv_notice", "iv_search", "partner_introduce"}) {
            ImageView icon = (ImageView) AppHost.find(id);
            assertTrue(id, icon.getDrawable() != null);
        }
        assertTrue(AppHost.find("rl_ranking") != null && AppHost.find("sdv_no_3") != null);
        for (String id : new String[]{"tv_create_partner", "tv_join_partner"}) {
            TextView button = (TextView) AppHost.find(id);
            assertTrue(id, button.getText().length() > 0);
        }
        // The search icon opens the team search, whose field spans the bar and says what it takes.
        AppHost.find("iv_search").performClick();
        Activity search = AppHost.follow(main);
        TextView field = (TextView) AppHost.find("search_edit");
        assertEquals(search.getString(R.string.partner_search_hint), field.getHint().toString());
        assertTrue(field.getWidth() > field.getRootView().getWidth() / 2 && field.getHeight() >= field.getLineHeight());
    }

    @Test
    public void onlyConfirmClearsTheTeamSearchHistory() throws Exception {
        backend = new Backend(Collections.emptyMap());
        SharedPreferences history = AppHost.application().getSharedPreferences("partner_search_history", Context.MODE_PRIVATE);
        history.edit().putString("partner_search_history", "[{\"title\":\"Dawn\"}]").commit();
        AppHost.start(YogaSearchActivity.class.getName(), YogaSearchActivity.newIntent(AppHost.application(), 4));
        AppHost.find("mivDeleteHistory").performClick();
        AppHost.idle();
        AppHost.find("tv_cancel").performClick();
        AppHost.idle();
        assertTrue(history.contains("partner_search_history"));
        AppHost.find("mivDeleteHistory").performClick();
        AppHost.idle();
        AppHost.find("tv_submit").performClick();
        AppHost.idle();
        assertFalse(history.contains("partner_search_history"));
    }

    @Test
    public void noRecruitingTeamSaysSo() throws Exception {
        backend = new Backend(Collections.singletonMap("Partner/index/index", Backend.ok(
                "{\"partner_main\":{\"partner_member_count\":\"0\"},\"partner_list\":[]}")));

        AppHost.start(PartnerMainActivity.class.getName(), null);
        Backend.textsOnceShown("No data");

        assertTrue(ScreenWait.viewWithText("No data").getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void aMemberWithNoTeamCreatesOne() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("Partner/index/getPartnerRole", Backend.ok("{\"create_partner\":[\"Level 3 or above\"],"
                + "\"create_info\":{\"start_time_min\":1,\"start_time_max\":7,\"create_info\":{\"member_number_min\":2,\"member_number_max\":10}},"
                + "\"partner_tag_array\":[{\"partner_tag_id\":3,\"partner_tag_name\":\"Morning\"}]}"));
        answers.put("Partner/index/createPartnerAuthority", Backend.ok("\"\""));
        Activity main = startSignedIn(answers);

        // The create page's button has its word; it opens the team's details, whose name dialog spans the screen.
        AppHost.find("tv_create_partner").performClick();
        Activity create = AppHost.follow(main);
        Backend.textsOnceShown("Level 3 or above");
        TextView createButton = (TextView) AppHost.find("create_team");
        assertEquals(create.getString(R.string.create_team), createButton.getText().toString());
        createButton.performClick();
        for (int i = 0; i < 100 && backend.request("createPartnerAuthority") == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        AppHost.idle();
        AppHost.follow(create).findViewById(R.id.tv_team_name).performClick();
        AppHost.idle();
        List<View> windows = AppHost.windows();
        View dialog = windows.get(windows.size() - 1);
        assertTrue(dialog.findViewById(R.id.et_send_content) != null && dialog.getWidth() == windows.get(0).getWidth());
        assertNull(AppHost.unreachable(dialog.findViewById(R.id.tv_send)));
    }

    @Test
    public void aMemberOpensTheTeamUnderWay() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("Partner/index/getMyPartnerList", Backend.ok("[{\"id\":5,\"partner_team_info\":{\"team_name\":\"Dawn Team\"},"
                + "\"partner_activity_info\":{\"id\":\"77\",\"activity_source_info\":[{\"source_name\":\"Core plan\"}]}}]"));
        StringBuilder members = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            members.append(i == 0 ? "" : ",").append("{\"uid\":\"").append(1001 + i).append("\",\"nickname\":\"M").append(i).append("\"}");
        }
        answers.put("partner/index/taskindex", Backend.ok("{\"partner_team_info\":{\"id\":\"50\",\"groupid\":\"g50\",\"team_type\":2,\"team_name\":\"Dawn Team\","
                + "\"team_energy\":\"980\",\"user_team_status_id\":1,\"member_num\":6,\"member_list\":[" + members + "],"
                + "\"partner_captain\":{\"uid\":\"1002\"},\"partner_activity_info\":{\"id\":\"77\",\"activity_status_id\":2,"
                + "\"activity_start_time\":1765670400,\"activity_end_time\":1766275200,\"user_keep_time\":3,\"done_days\":7,"
                + "\"user_activity_info\":{\"finished_day_list\":[],\"today_timestamp\":1765929600},"
                + "\"activity_source_info\":[{\"source_name\":\"Core plan\"}]}}}"));
        Activity main = startSignedIn(answers);
        Backend.textsOnceShown("Dawn Team");
        // a member's tabs, My teams / Recruiting, read on their grounds
        TabStrips.assertLabelsWholeAndApart((PagerSlidingTabStrip) AppHost.find("tabs"));

        // The team under way: its progress bar is a bar, its members' link and the chat icon show.
        View row = ScreenWait.viewWithText("Dawn Team");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView teams = (ListView) row.getParent();
        teams.performItemClick(row, teams.getPositionForView(row), 0);
        Activity task = AppHost.follow(main);
        Backend.textsOnceShown("980");
        View progress = AppHost.find("progress_bar");
        assertTrue(progress.getHeight() < progress.getWidth() / 10);
        TextView all = (TextView) AppHost.find("tv_check_all_member");
        assertEquals(task.getString(R.string.check_all_member), all.getText().toString());
        ImageView chat = (ImageView) AppHost.find("iv_chat");
        assertNotNull(chat.getDrawable());
        // The calendar: each date reads on its bar or ground, and today's cell offers the practice under its word.
        ViewGroup calendar = (ViewGroup) AppHost.find("rv_partner_calendar");
        int dates = 0;
        for (int i = 0; i < calendar.getChildCount(); i++) {
            TextView date = calendar.getChildAt(i).findViewById(R.id.tv_date);
            if (date.isShown()) {
                dates++;
                assertTrue(date.getText() + " " + Finger.contrast(date), Finger.readable(date));
            }
        }
        assertTrue(dates + " dates", dates > 5);
        assertTrue(Finger.readable(AppHost.find("tv_to_practice")) && Finger.readable(AppHost.find("tv_today")));
    }

    @Test
    public void aRetryAfterAFailedLoadListsTheTeamsAlone() throws Exception {
        Map<String, String> answers = new ConcurrentHashMap<>();
        backend = new Backend(answers);
        AppHost.start(PartnerMainActivity.class.getName(), null);
        for (int i = 0; i < 100 && backend.request("Partner/index/index") == null; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        for (int i = 0; i < 100 && AppHost.findShown("tv_empty_network_extra").isEmpty(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }

        answers.put("Partner/index/index", Backend.ok("{\"partner_main\":{\"partner_member_count\":\"1\"},\"partner_list\":[{"
                + "\"partner_team_info\":{\"team_name\":\"Dawn Team\",\"member_num\":3,\"member_max\":10,"
                + "\"partner_captain\":{\"nickname\":\"Ann\"}},\"partner_activity_info\":{\"activity_source_info\":[{\"source_name\":\"Core plan\"}],"
                + "\"activity_start_time\":1700000000}}]}"));
        AppHost.find("tv_empty_network_extra").performClick();
        Backend.textsOnceShown("Dawn Team");

        // The teams show, and the failed load's retry line is gone.
        View row = ScreenWait.viewWithText("Dawn Team");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        View page = (View) row.getParent().getParent();
        assertEquals(View.GONE, page.findViewById(R.id.ll_empty_layout).getVisibility());
    }

    private Activity startSignedIn(Map<String, String> answers) throws Exception {
        backend = new Backend(answers);
        User user = new User();
        user.uid = "1001";
        user.sid = "sid-1001";
        UserUtil.getInstance().setUser(user);
        return AppHost.start(PartnerMainActivity.class.getName(), null);
    }
}

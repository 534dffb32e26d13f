package com.rendalor.h2.ui.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.Backend;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.ScreenWait;
import com.rendalor.h2.ui.intellgence.detail.IntelligenceDetailActivity;
import com.rendalor.h2.ui.practice.calendar.AddPlanToUserCalendarActivity;
import com.rendalor.h2.ui.practice.calendar.UserCalendarRemindSettingActivity;
import com.rendalor.h2.ui.practice.calendar.UserCalendarSettingActivity;
import com.rendalor.h2.util.UserUtil;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The Home tab of a signed-in user, as the sign-in opens it, with the stand-in server's data files and the
 * user's own answers (drawn as on a device): today in the calendar bar, selected and with practice to do,
 * a completed day marked, a tapped day that leaves the bar whole and its rows as wide as the list, today's smart schedule, the calendar's settings button and its page with
 * its reminder page, whose time a swipe of the time sheet sets, and the user's purchased camp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PracticeFragmentCalendarCampTest {

    private static final String CAMP = "\"userO2PartnerList\":[{\"id\":301,\"o2_session_info\":{\"id\":301,\"session_link_type\":3},"
            + "\"partner_info\":{\"partner_team\":{\"program_session_count\":21,\"user_keep_days\":5,"
            + "\"label_obj\":{\"label_desc\":\"Day 5 of 21\",\"label_status\":3}}}}],";

    private static final String INTELLIGENCE = "{\"intelligence\":{\"user_schedule_id\":\"8\",\"session_list\":"
            + "{\"day_order\":3,\"sessions\":[{\"title\":\"Gentle Flow\"}]}}}";

    private static final String PLAN = "\"programList\":[{\"programId\":41,\"title\":\"Two Weeks of Morning Yoga\",\"session_count\":14}],";

    private Backend backend;

    @After
    public void tearDown() throws Exception {
        UserUtil.getInstance().setUser(null);
        YogaDatabase.getInstance().trainingListDao().deleteAll();
        YogaDatabase.getInstance().downloadWrapperDao().saveSchoolSessions(Collections.emptyList(), "1");
        backend.shutdown();
    }

    @Test
    public void showsTodayInTheCalendarAndThePurchasedCamp() throws Exception {
        SimpleDateFormat key = new SimpleDateFormat("yyyyMMdd");
        Calendar day = Calendar.getInstance();
        String today = key.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = key.format(day.getTime());
        String tomorrowOfMonth = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
        day.add(Calendar.DAY_OF_MONTH, 2);
        String calendar = "{\"start_date\":\"" + today + "\",\"end_date\":\"" + key.format(day.getTime())
                + "\",\"has_content_date\":[\"" + today + "\"],\"done_date\":[\"" + tomorrow + "\"]}";
        backend = new Backend(request -> {
            String path = request.replaceAll("\\?.*", "");
            File data = new File("stubs/server-data" + path + ".json");
            try {
                return path.endsWith("calendar/date") ? Backend.ok(calendar)
                        : path.endsWith("calendar/date/info") ? Backend.ok(INTELLIGENCE)
                        : path.endsWith("getUserScheduleList") || path.endsWith("userActivityChildList") ? Backend.ok("{}")
                        : !data.isFile() ? Backend.FAILURE
                        : new String(Files.readAllBytes(data.toPath()), "UTF-8").replace("\"result\": {", "\"result\": {"
                        + (path.endsWith("Practice/getIndex") ? CAMP : ""));
            } catch (Exception e) {
                return Backend.FAILURE;
            }
        });
        User user = new User();
        user.uid = "1001";
        user.sid = "s1001";
        UserUtil.getInstance().setUser(user);

        Activity main = AppHost.start(FrameworkActivity.class.getName(),
                FrameworkActivity.createTabIntent(AppHost.application(), BottomTabConfig.create("home_page")));
        List<String> texts = Backend.textsOnceShown("Day 5 of 21");
        assertTrue(texts.toString(), texts.contains("Day 5 of 21") && texts.contains("5/21天"));
        // The plan guide waits until the code shows it, and the calendar's guide until the plan guide's step opens it,
        // leaving the bar to the finger.
        assertNull(AppHost.find("iv_plan_step"));
        assertNull(AppHost.find("iv_calendar_bar_guide"));
        View todayCell = ScreenWait.viewWithText(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        assertTrue(todayCell.findViewById(R.id.view_month_day_bg).isShown());
        assertTrue(todayCell.findViewById(R.id.view_not_complete).isShown());
        // A completed day is marked, and the calendar's settings button can be seen and tapped.
        RecyclerView bar = (RecyclerView) AppHost.find("rv_calendar");
        View tomorrowCell = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            View cell = bar.getChildAt(i);
            if (tomorrowOfMonth.contentEquals(((TextView) cell.findViewById(R.id.tv_month_day)).getText())) {
                tomorrowCell = cell;
            }
        }
        View done = tomorrowCell.findViewById(R.id.iv_has_complete);
        for (View shown : new View[] {done, AppHost.find("fl_setting")}) {
            Rect rect = new Rect();
            assertTrue(String.valueOf(shown), shown.getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0);
        }
        // Today's smart schedule is titled by name with its day, and its details entry holds its word and opens the schedule.
        texts = Backend.textsOnceShown("第3天");
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.intelligence_schedule)) && texts.contains("第3天"));
        // Its title, day and details link each show whole, side by side.
        Rect title = AppHost.wholly(AppHost.find("tv_intelligence_title"));
        Rect dayWord = AppHost.wholly(AppHost.find("tv_intelligence_title_current_day"));
        Rect link = AppHost.wholly(AppHost.find("ll_intelligence_title_detail"));
        assertTrue(title + " " + dayWord + " " + link, title.right <= dayWord.left && dayWord.right <= link.left);
        View details = AppHost.find("ll_intelligence_title_detail");
        assertTrue(details.getWidth() > 0 && details.getHeight() > 0 && details.getGlobalVisibleRect(new Rect()));
        details.performClick();
        AppHost.idle();
        assertEquals(IntelligenceDetailActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Today's add-plan entry reads its word and opens the plan picker.
        assertTrue(AppHost.visibleTexts().contains(main.getString(R.string.add_plan_to_user_calendar)));
        AppHost.find("ll_add_plan_to_user_calendar").performClick();
        AppHost.idle();
        assertEquals(AddPlanToUserCalendarActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A tap on a day selects it, and the bar keeps its height: its days and its settings button can be tapped again.
        assertNull(AppHost.unreachable(tomorrowCell));
        tomorrowCell.performClick();
        AppHost.idle();
        View calendarBar = main.findViewById(R.id.cl_user_calendar_bar);
        assertEquals(calendarBar.getHeight(), AppHost.wholly(calendarBar).height());
        assertTrue(calendarBar.getHeight() > 0);
        assertNotNull(AppHost.find("tv_month_day"));
        // The day's rows keep the list's width, its smart schedule's title there to tap.
        assertNotNull(AppHost.visibleTexts().toString(), AppHost.find("tv_intelligence_title"));
        View row = main.findViewById(R.id.ll_user_calendar_root);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth());
        // The settings button opens the calendar's settings, whose leave and reminder rows are there to tap.
        AppHost.find("fl_setting").performClick();
        AppHost.idle();
        Activity settings = AppHost.follow(main);
        assertTrue(String.valueOf(settings), settings instanceof UserCalendarSettingActivity);
        for (int id : new int[] {R.id.cl_leave, R.id.cl_remind_time}) {
            Rect rect = new Rect();
            assertTrue(settings.findViewById(id).getGlobalVisibleRect(rect) && rect.height() > 0);
        }
        // Leave opens the day sheet: Cancel, its title and Confirm in one row over the wheel; Cancel closes it.
        Finger.tap(AppHost.find("cl_leave"));
        Rect cancel = AppHost.wholly(AppHost.find("tv_cancel"));
        Rect confirmLeave = AppHost.wholly(AppHost.find("tv_confirm"));
        Rect days = AppHost.wholly(AppHost.find("wv_day"));
        assertTrue(cancel + " " + confirmLeave + " " + days, cancel.top == confirmLeave.top
                && cancel.right < confirmLeave.left && confirmLeave.bottom <= days.top);
        assertEquals(2, Collections.frequency(AppHost.visibleTexts(), settings.getString(R.string.user_calendar_leave)));
        Finger.tap(AppHost.find("tv_cancel"));
        assertTrue(AppHost.findShown("wv_day").isEmpty());
        // Practice reminder opens the reminder page, which shows the reminder's time.
        AppHost.find("cl_remind_time").performClick();
        AppHost.idle();
        Activity remind = AppHost.follow(settings);
        assertTrue(String.valueOf(remind), remind instanceof UserCalendarRemindSettingActivity);
        String time = ((TextView) remind.findViewById(R.id.tv_remind_time)).getText().toString();
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        // Its words and buttons show whole, with the words drawn inside their views.
        for (String id : new String[] {"tv_title", "tv_content", "tv_practice_remind_time_set", "tv_remind_time",
                "tv_sync_to_system_calendar_tip", "tv_cancel", "tv_confirm"}) {
            TextView words = (TextView) AppHost.find(id);
            AppHost.wholly(words);
            assertTrue(id, words.getText().length() > 0 && words.getLineCount() * words.getLineHeight() <= words.getHeight());
        }
        // The time opens its sheet: a swipe of the minutes' wheel by three steps, then Confirm, sets the reminder to :15.
        AppHost.find("tv_remind_time").performClick();
        AppHost.idle();
        View wheel = AppHost.find("wv_option2");
        Finger.swipeUp(wheel, wheel.getHeight() * 3 / 7);
        TextView confirm = (TextView) AppHost.find("tv_confirm");
        assertEquals(remind.getString(R.string.confirm), confirm.getText().toString());
        confirm.performClick();
        AppHost.idle();
        assertEquals(time.substring(0, 3) + "15", ((TextView) AppHost.find("tv_remind_time")).getText().toString());
        // Back on the settings, its toolbar shows the page's title and a back button that leaves it.
        remind.onBackPressed();
        assertEquals(settings, AppHost.back(remind));
        assertTrue(AppHost.visibleTexts().contains(settings.getString(R.string.user_calendar_setting)));
        ViewGroup toolbar = settings.findViewById(R.id.toolbar);
        View back = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            back = toolbar.getChildAt(i) instanceof ImageButton ? toolbar.getChildAt(i) : back;
        }
        Rect rect = new Rect();
        assertTrue(back instanceof ImageButton && back.getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0);
        back.performClick();
        assertTrue(settings.isFinishing());
    }

    /** A signed-in user's Home from the stand-in's data files, with the given plans in its index; today's "Add a plan" tapped. */
    private AddPlanToUserCalendarActivity openAddAPlan(String plans) throws Exception {
        backend = new Backend(request -> {
            File data = new File("stubs/server-data" + request.replaceAll("\\?.*", "") + ".json");
            try {
                return !data.isFile() ? Backend.FAILURE : new String(Files.readAllBytes(data.toPath()), "UTF-8")
                        .replace("\"sessionList\"", plans + "\"sessionList\"");
            } catch (Exception e) {
                return Backend.FAILURE;
            }
        });
        User user = new User();
        user.uid = "1001";
        user.sid = "s1001";
        UserUtil.getInstance().setUser(user);
        Activity main = AppHost.start(FrameworkActivity.class.getName(),
                FrameworkActivity.createTabIntent(AppHost.application(), BottomTabConfig.create("home_page")));
        Backend.textsOnceShown("Morning Stretch");
        Finger.tap(AppHost.find("ll_add_plan_to_user_calendar"));
        return (AddPlanToUserCalendarActivity) AppHost.follow(main);
    }

    /**
     * "Add a plan" lists the plans of Home's index (the signed-in Home's requests all answered): under its title bar
     * and header, one is picked and Confirm, at the bottom, adds it to the calendar.
     */
    @Test
    public void addAPlanListsTheUsersPlansAndConfirmAddsThePickedOne() throws Exception {
        AddPlanToUserCalendarActivity add = openAddAPlan(PLAN);
        List<String> texts = AppHost.visibleTexts();
        assertTrue(texts.toString(), texts.contains(add.getString(R.string.add_plan_to_user_calendar))
                && texts.contains(add.getString(R.string.add_plan_to_user_calendar_header)));
        Rect bar = AppHost.wholly(AppHost.find("toolbar"));
        Rect plan = AppHost.wholly(ScreenWait.viewWithText("Two Weeks of Morning Yoga"));
        Rect confirm = AppHost.wholly(AppHost.find("btn_confirm"));
        assertTrue(bar + " " + plan + " " + confirm, bar.bottom <= plan.top && plan.bottom <= confirm.top);
        // Confirm reads before a plan is picked (disabled) and after, pressed or not.
        assertTrue(Finger.readable(AppHost.find("btn_confirm")));
        Finger.tap(ScreenWait.viewWithText("Two Weeks of Morning Yoga"));
        assertTrue(Finger.readablePressedOrNot(AppHost.find("btn_confirm")));
        Finger.tap(AppHost.find("btn_confirm"));
        for (int i = 0; i < 100 && !add.isFinishing(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertNotNull(String.valueOf(backend.requests), backend.request("calendar/date/update"));
        assertTrue(add.isFinishing());
    }

    /** A plan already under way asks first, on a white sheet: its question, then two full-width choices; Restart adds it. */
    @Test
    public void addAPlanUnderWayAsksToCarryOnOrRestart() throws Exception {
        AddPlanToUserCalendarActivity add = openAddAPlan(PLAN.replace("14}", "14,\"program_schedule\":{\"session_index\":3}}"));
        Finger.tap(ScreenWait.viewWithText("Two Weeks of Morning Yoga"));
        Finger.tap(AppHost.find("btn_confirm"));
        assertTrue(AppHost.visibleTexts().contains(add.getString(R.string.add_plan_to_user_calendar_warn)));
        View sheet = AppHost.find("tv_restart_practice").getRootView();
        Bitmap drawn = Bitmap.createBitmap(sheet.getWidth(), sheet.getHeight(), Bitmap.Config.ARGB_8888);
        sheet.draw(new Canvas(drawn));
        for (String id : new String[] {"tv_practice_unfinished", "tv_restart_practice"}) {
            View choice = AppHost.find(id);
            int[] at = new int[2];
            choice.getLocationInWindow(at);
            assertTrue(id, Finger.readable(choice) && choice.getWidth() > sheet.getWidth() * 3 / 4
                    && drawn.getPixel(4, at[1]) == Color.WHITE);
        }
        Finger.tap(AppHost.find("tv_restart_practice"));
        for (int i = 0; i < 100 && !add.isFinishing(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        assertNotNull(String.valueOf(backend.requests), backend.request("calendar/date/update"));
        assertTrue(add.isFinishing());
        // Back on Home, the sheet has gone with its page.
        assertTrue(AppHost.back(add) instanceof FrameworkActivity);
        assertTrue(AppHost.findShown("tv_restart_practice").isEmpty());
    }

    /** With no plan in Home's index, "Add a plan" shows its prompt, whose button goes to Home. */
    @Test
    public void addAPlanWithNoPlanPromptsToFindOne() throws Exception {
        AddPlanToUserCalendarActivity add = openAddAPlan("");
        assertTrue(AppHost.visibleTexts().toString(), AppHost.visibleTexts().contains(add.getString(R.string.no_practice_plan)));
        Finger.tap(AppHost.find("tv_empty_network_extra"));
        assertEquals(FrameworkActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }
}

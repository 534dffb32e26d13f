/*
 * Holds a user's intelligent practice schedule: a list of calendar days, today's session info and
 * an optional reminder, plus display fields computed on the device. Forms are stored as Gson JSON
 * in JsonStore under a key built from the class name and user id. A per-day variant of the key
 * also appends the day's practice_date. calculationScrollPosition fills each day's labels and the
 * strip's scroll offset, and copy merges one form's day list into another.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.utils.JsonStore;
import com.rendalor.h2.util.KeyValueStore;
import com.rendalor.h2.util.UserManager;
import com.rendalor.cn.utils.CommonUtil;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class IntelligenceScheduleForm {

    /**
     * A form is usable only with at least one calendar day and today's info present; an empty list
     * counts as unavailable.
     */
    public boolean available() {
        return date_list != null && !date_list.isEmpty() && dayAvailable();
    }

    public boolean dayAvailable() {
        return session_info != null && session_info.today_info != null;
    }

    public List<ScheduleCalendar> getCalendarList() {
        if (date_list == null) date_list = new ArrayList<>();
        return date_list;
    }

    public SessionInfo getSessionInfo() {
        if (session_info == null) session_info = new SessionInfo();
        return session_info;
    }

    /**
     * Unlike the two getters above, a missing reminder yields a new empty object on each call
     * without storing it, so writes to that object are lost.
     */
    public RemindInfo getRemindInfo() {
        return remind_info == null ? new RemindInfo() : remind_info;
    }

    public boolean isShowReport() {
        return !TextUtils.isEmpty(getRemindInfo().report_id);
    }

    /**
     * Field names double as the JSON keys of the stored form, so renaming one orphans values
     * already saved.
     */
    public List<ScheduleCalendar> date_list;
    public SessionInfo session_info;
    public RemindInfo remind_info;
    public String schedule_id;
    public String user_schedule_id;
    public String tips;
    public boolean scroll;
    public int scrollPosition;

    public static class ScheduleCalendar {
        public int day_type_status;// 2 假日（休息）     3 结束
        public int session_count;//课程数量
        public int practice_session_count;
        public boolean lock_status;
        public long practice_date;
        public boolean is_first_train;
        public boolean is_today;
        public boolean is_last_day;

        public String day;
        public String weekTitle;
        public String yearMonthDay;

        /**
         * With session_count 0, float division gives NaN (0/0) or Infinity instead of throwing.
         * Two of four sessions gives 0.5.
         */
        public float getProgress() {
            return (float) practice_session_count / (float) session_count;
        }

        public boolean isHoliday() {
            return day_type_status == 2;
        }

        public boolean isLastDay() {
            return day_type_status == 3 || is_last_day;
        }
    }

    public static class SessionInfo {
        public ScheduleCalendar today_info;
        public List<Session> session_list;

        public List<Session> getSessionList() {
            return session_list == null ? new ArrayList<Session>() : session_list;
        }

        public ScheduleCalendar getTodayInfo() {
            if (today_info == null) today_info = new ScheduleCalendar();
            return today_info;
        }

        public void readyDownload(String intelligence_id) {
            if (getSessionList().isEmpty()) return;
            for (Session se : getSessionList()) {
                se.intelligence_id = intelligence_id;
                se.readyDownload();
            }
        }
    }


    public static class RemindInfo {
        public String report_id;
        public String title;

    }

    public static class ReportIntelligenceSchedule {
        public boolean showIntelligenceScheduleFeedbackDialog;
        public boolean scrollIntelligenceToTop;
    }

    private static final String[] WEEKS = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String TOMORROW = "明天";
    private static final String TODAY = "今天";
    private static final String END = "结束";
    /**
     * Prefix for storage keys. get and save append the current uid, and the per-day methods also
     * append practice_date, so different users and days get separate entries.
     */
    private static final String KEY = IntelligenceScheduleForm.class.getName();

    public static IntelligenceScheduleForm get() {
        return (IntelligenceScheduleForm) JsonStore.getInstance().get(KEY + UserManager.getUid(), IntelligenceScheduleForm.class);
    }

    public static void save(IntelligenceScheduleForm form) {
        if (form == null) return;
        JsonStore.getInstance().put(KEY + UserManager.getUid(), GsonUtil.toJson(form));
    }

    public static void saveDaySchedule(ScheduleCalendar calendar, IntelligenceScheduleForm form) {
        if (form == null) return;
        JsonStore.getInstance().put(KEY + UserManager.getUid() + calendar.practice_date, GsonUtil.toJson(form));
    }

    public static IntelligenceScheduleForm getDaySchedule(ScheduleCalendar calendar) {
        return (IntelligenceScheduleForm) JsonStore.getInstance().get(KEY + UserManager.getUid() + calendar.practice_date, IntelligenceScheduleForm.class);
    }

    public void calculationScrollPosition() {
        if (getCalendarList().isEmpty()) return;
        try {
            ScheduleCalendar todayInfo = getSessionInfo().getTodayInfo();
            // The reminder title wins when set. Otherwise a quotation is picked once per
            // practice_date and cached in KeyValueStore, so the same line comes back on later
            // calls that day. Only the text before the dash is kept.
            if (!TextUtils.isEmpty(getRemindInfo().title)) {
                tips = getRemindInfo().title;
            } else {
                tips = KeyValueStore.getString("intelligence_schedule_tips" + todayInfo.practice_date);
                if (TextUtils.isEmpty(tips)) {
                    String[] quotations = Yoga.getInstance().getResources().getStringArray(R.array.inc_session_play_quotation_array);
                    tips = quotations[new Random().nextInt(quotations.length - 1)].split("—")[0];
                    KeyValueStore.putString("intelligence_schedule_tips" + todayInfo.practice_date, tips);
                }
            }

            Calendar calendar = Calendar.getInstance();

            // practice_date is in seconds, hence the multiplication by 1000.
            calendar.setTimeInMillis(todayInfo.practice_date * 1000L);
            // Turns Calendar's Sunday=1 to Saturday=7 into a Monday-based index: Monday 2-1=1
            // becomes 0, Saturday becomes 5, Sunday's 0 becomes 6.
            int today = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            today = today == 0 ? 6 : today - 1;
            int total = getCalendarList().size();
            int todayPosition = 0;
            for (int i = 0; i < total; i++) {
                ScheduleCalendar sc = getCalendarList().get(i);
                calendar.setTimeInMillis(sc.practice_date * 1000L);
                int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;

                sc.day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                sc.yearMonthDay = CommonUtil.formatYearMonthDay(calendar);

                // The first day shows today's label, or tomorrow's when locked. The last day shows
                // the end label only when it is today and a last day. Other days show today's
                // label or their weekday from the Sunday-first WEEKS array.
                if (i == 0) {
                    if (sc.is_today) {
                        sc.weekTitle = TODAY;
                    } else {
                        sc.weekTitle = sc.lock_status ? TOMORROW : WEEKS[day];
                    }
                } else if (i == total - 1) {
                    if (sc.isLastDay() && sc.is_today) {
                        sc.weekTitle = END;
                    } else {
                        sc.weekTitle = WEEKS[day];
                    }
                } else {
                    if (sc.is_today) {
                        sc.weekTitle = TODAY;
                    } else {
                        sc.weekTitle = WEEKS[day];
                    }
                }

                if (todayInfo.practice_date == sc.practice_date) {
                    todayPosition = i;
                }

            }
            // Starts the seven-day window on the Monday of today's week, kept inside the list.
            // Example: 12 days, today at index 9 on a Wednesday (2) gives position 7, which is
            // clamped to 12-7=5. Today at index 1 on a Thursday gives -2, which becomes 0.
            int position = todayPosition - today;
            scroll = true;
            scrollPosition = position < 0 ? 0 : position;

            if (position >= 0 && scrollPosition > total - 7) {
                scrollPosition = total - 7;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Assigns from's list object itself, so both forms share it and the update below also appears
     * in from. to's own reminder title takes priority over from's tips. Only the first day whose
     * practice_date equals today's gets today's practice_session_count.
     */
    public static void copy(IntelligenceScheduleForm to, IntelligenceScheduleForm from) {
        if (from == null || to == null) return;
        to.date_list = from.date_list;
        if (!TextUtils.isEmpty(to.getRemindInfo().title)) {
            to.tips = to.getRemindInfo().title;
        } else {
            to.tips = from.tips;
        }
        for (ScheduleCalendar sc : to.getCalendarList()) {
            if (sc.practice_date == to.getSessionInfo().getTodayInfo().practice_date) {
                sc.practice_session_count = to.getSessionInfo().getTodayInfo().practice_session_count;
                break;
            }
        }
    }
}

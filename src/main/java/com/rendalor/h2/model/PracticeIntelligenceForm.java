/*
 * A per-user intelligent schedule that Gson reads from and writes to JSON, cached in CacheStore
 * under the class name plus the current uid through save and get. Its session_list is a run of
 * calendar days, each holding sessions. getCalendarList hands out that list and attaches download
 * resources to the sessions on first use. Other methods work from the list and the weight fields:
 * today's clamped day index, the tip text, the target position, total file size, weight progress,
 * look-up of a session by 1-based day and session index, and a field-by-field change check against
 * another form.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.UserTarget;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserUtil;
import com.google.gson.annotations.SerializedName;
import com.evvavo.http.utils.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PracticeIntelligenceForm implements Serializable {
    public int default_duration;
    public int report_status;
    public float init_weight;
    public int height;
    public RemindInfo remind_info;
    public boolean notice_restart;
    public float goal_weight;
    public boolean local;
    public boolean selected;
    public long start_time;
    public String goal_id;
    public long end_time;
    public float current_weight;
    public boolean is_first_train;
    public long schedule_end_time;
    public String user_schedule_id;
    public long create_time;
    public String schedule_id;
    public ArrayList<String> duration_list;
    public Feedback feedback;
    public String level;
    public UserTarget userTarget;
    @SerializedName("page_from")
    public int pageFrom;
    public String tips;
    private boolean isHasActivities;
    @SerializedName("status")
    public int status;
    @SerializedName("style_type")
    public int styleType;
    @SerializedName("session_index")
    public int sessionIndex;
    @SerializedName("day_order_index")
    public int dayOrderIndex;
    @SerializedName("member_level")
    public int memberLevel;
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("practice_time")
    private int practiceTime;
    @SerializedName("site_preference")
    private int bodyPartPreference;
    @SerializedName("time_tips")
    public String timeTips;

    public int practice_day_index;

    /**
     * -1 means "not yet summed". getFileLength fills it once and nothing resets it, so later
     * changes to the sessions are not reflected.
     */
    private long fileLength = -1;


    private List<ScheduleCalendar> session_list;
    private static final long serialVersionUID = 6338644185420601549L;

    private static final String KEY = PracticeIntelligenceForm.class.getName();

    /**
     * Any memberLevel above 1 counts as VIP.
     */
    public boolean isVip() {
        return memberLevel > 1;
    }

    public static class Feedback implements Serializable {
        private static final long serialVersionUID = -6696312914245201398L;
        public int link_type;
        public String link_title;
        public String link_content;

        public boolean isNotNull() {
            return !TextUtils.isEmpty(link_content);
        }
    }

    /**
     * A null form is ignored. Otherwise the whole form is serialized to JSON under the current
     * user's key.
     */
    public static void save(PracticeIntelligenceForm intelligenceForm) {
        if (intelligenceForm == null) {
            return;
        }
        CacheStore.getInstance().putString(KEY + UserUtil.getUid(), GsonUtil.toJson(intelligenceForm));
    }

    public static class RemindInfo implements Serializable {
        private static final long serialVersionUID = 5156067479198220584L;
        public String title;
        public String report_id;
    }

    public PracticeIntelligenceForm() {

    }

    /**
     * Reads back what save stored for the current uid.
     */
    public static PracticeIntelligenceForm get() {
        return (PracticeIntelligenceForm) CacheStore.getInstance().getValue(KEY + UserUtil.getUid(), PracticeIntelligenceForm.class);
    }

    /**
     * 获取今天对应的位置
     *
     * @return new index
     */
    public int getPracticeDayIndex() {
        // Clamps practice_day_index into the list range. For example, with 7 days, 9 becomes 6 and
        // -2 becomes 0. With an empty list it returns -1, so callers must check for an empty list
        // first.
        int scheduleSize = getCalendarList().size();
        if (practice_day_index < 0)
            return 0;
        if (practice_day_index >= scheduleSize) return (scheduleSize - 1);
        return practice_day_index;
    }


    public void calculationScrollPosition() {
        // This early return avoids the -1 index that getPracticeDayIndex gives for an empty list.
        if (getCalendarList().isEmpty()) return;
        try {
            int practiceDayIndex = getPracticeDayIndex();
            // The day counts as finished only when its status is 2 and it is neither a holiday nor
            // the last day.
            boolean intelligenceFinish = getCalendarList().get(practiceDayIndex).status == 2
                    && (!getCalendarList().get(practiceDayIndex).isHoliday())
                    && (!getCalendarList().get(practiceDayIndex).is_last_day);
            setTips(getCalendarList().get(practiceDayIndex), intelligenceFinish);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getTargetPosition() {
        int targetPosition = 0;
        // The loop stops before the last day, so that day is never chosen. It returns the last
        // practicable index among the rest, or 0 if there is none. For example, with 5 days
        // practicable at 1, 3 and 4, the result is 3.
        for (int i = 0; i < getCalendarList().size() - 1; i++) {
            if (getCalendarList().get(i).canPractice()) {
                targetPosition = i;
            }
        }
        return targetPosition;
    }

    private void setTips(ScheduleCalendar calendar, boolean intelligenceFinish) {
        if (intelligenceFinish) {
            if (isShowReport()) {
                tips = "本期课表已结束~~\n快来看看自己的练习情况吧~~";
            } else {
                tips = "太棒啦~~\n恭喜你完成今天的全部练习~~";
            }
        } else {
            // A remind title overrides the tip. Without one, a tip stored for this practice_date
            // is reused.
            if (TextUtils.isEmpty(getRemindInfo().title)) {
                tips = PersistenceUtils.getString2("intelligence_schedule_tips" + calendar.practice_date);
                if (TextUtils.isEmpty(tips)) {
                    String[] tipsArray = YogaApp.getYoga().getResources().getStringArray(R.array.inc_session_play_quotation_array);
                    // Picks a random quote and keeps only the text before the dash. It is then
                    // saved under the day's date, so the same day keeps showing the same tip.
                    tips = tipsArray[new Random().nextInt(tipsArray.length)];
                    String[] split = tips.split("—");
                    tips = split[0];
                    PersistenceUtils.putString("intelligence_schedule_tips" + calendar.practice_date, tips);
                }
            } else {
                tips = getRemindInfo().title;
            }
        }
    }

    public boolean available() {
        return session_list != null && (!session_list.isEmpty());
    }

    /**
     * If any session already has a resourceObjId, the list is returned unchanged. Otherwise every
     * session gets a type-4 download resource tied to user_schedule_id, which happens once, since
     * the check then succeeds on later calls.
     */
    public List<ScheduleCalendar> getCalendarList() {
        if ((session_list != null) && !session_list.isEmpty()) {
            for (ScheduleCalendar sessionsBean : session_list) {
                for (Session session : sessionsBean.getSessionList()) {
                    if (!TextUtils.isEmpty(session.getDownloadWrapper().resourceObjId)) {
                        return session_list;
                    }
                }
            }
            for (ScheduleCalendar sessionsBean : session_list) {
                for (Session session : sessionsBean.getSessionList()) {
                    session.appendDownloadResource(4, String.valueOf(user_schedule_id));
                }
            }
            return session_list;
        }
        // Returns a new empty list each time without storing it, so adding to it has no effect on
        // the form.
        return new ArrayList<>();
    }

    public long getFileLength() {
        // Sums the file lengths of all sessions on every day, but only the first time this is
        // called.
        if (fileLength < 0) {
            fileLength = 0;
            for (ScheduleCalendar sessionsBean : getCalendarList()) {
                for (Session session : sessionsBean.getSessionList()) {
                    fileLength += session.getFileLength();
                }
            }
        }
        return fileLength;
    }

    public RemindInfo getRemindInfo() {
        // A missing remind_info yields a fresh empty object that is not stored, so changing its
        // fields does not persist.
        return remind_info == null ? new RemindInfo() : remind_info;
    }

    public boolean isShowReport() {
        return !TextUtils.isEmpty(getRemindInfo().report_id);
    }

    /**
     * The calendar day before the given one; the first day has none before it and gives itself.
     */
    public ScheduleCalendar getBeforeSchedule(int index) {
        return getCalendarList().get(Math.max(0, index - 1));
    }

    public static class ScheduleCalendar implements Serializable {
        private static final long serialVersionUID = -2301493729317571868L;
        public int day_type;
        public int day_order;
        public int toast_status;
        public long practice_date;
        public boolean is_last_day;
        public boolean is_today;
        public int status;
        //已经练习的数量
        public int practiced_count;
        public int session_count;
        public List<Session> sessions;

        /**
         * 是否可以练习
         * @return 是否可以练习
         */
        public boolean canPractice() {
            // Status 1 and status 2 both allow practice.
            return status == 1 || status == 2;
        }

        public float getProgress() {
            // Zero practiced gives 0 without dividing. For example, 2 of 4 sessions gives 0.5.
            return practiced_count == 0 ? 0 : (practiced_count / (float) session_count);
        }

        public boolean isHoliday() {
            return day_type == 2;
        }

        public List<Session> getSessionList() {
            return sessions == null ? new ArrayList<>() : sessions;
        }
    }


    /**
     * The weight to lose. It is negative when the goal is above the starting weight.
     */
    public float getMax() {
        return init_weight - goal_weight;
    }


    /**
     * Percent of the target loss reached, capped at 100. For example, initial 60, goal 50 and
     * current 55 give 5 divided by 10, which is 0.5, so 50. With no target loss, it gives 100
     * unless the user has gained weight.
     */
    public int getProgress() {
        if (getMax() == 0) {
            if (current_weight > init_weight) {
                return 0;
            }
            return 100;
        } else {
            float process = init_weight - current_weight;
            if (process <= 0) {
                return 0;
            }
            float v = CommonUtil.divideFloat(process, getMax(), 2);
            float max = v * 100;
            if (max >= 100) {
                return 100;
            }
            return (int) max;
        }
    }


    /**
     * Like getProgress, but it returns 0 when the goal is above the start and is not capped. For
     * example, initial 60, goal 50 and current 48 give 120.
     */
    public int getProcessText() {
        if (getMax() < 0) {
            return 0;
        }
        if (getMax() == 0) {
            if (current_weight > init_weight) {
                return 0;
            }
            return 100;
        } else {
            float process = init_weight - current_weight;
            if (process <= 0) {
                return 0;
            }
            return (int) (CommonUtil.divideFloat(process, getMax(), 2) * 100);
        }

    }


    /**
     * dayOrderIndex and sessionIndex are 1-based and must be at least 1. For example, day 2 and
     * session 1 read session_list[1].sessions[0]. Indices beyond the lists give null.
     */
    public Session getPracticeSession() {
        if (session_list == null) {
            return null;
        }
        if (dayOrderIndex > session_list.size()) {
            return null;
        }
        List<Session> sessionList = session_list.get(dayOrderIndex - 1).getSessionList();
        if (sessionIndex > sessionList.size()) {
            return null;
        }
        return sessionList.get(sessionIndex - 1);
    }


    /**
     * The largest number of sessions on any non-null day, never less than 2.
     */
    public int getMaxSession() {
        if (session_list == null) {
            return 2;
        }
        int maxSession = 2;
        for (ScheduleCalendar calendar : session_list) {
            if (calendar != null && maxSession < calendar.getSessionList().size()) {
                maxSession = calendar.getSessionList().size();
            }
        }
        return maxSession;
    }

    /**
     * Uses the same 1-based dayOrderIndex as getPracticeSession, giving 0 when there is no list or
     * the index is too large.
     */
    public long getPracticeDate() {
        if (session_list == null) {
            return 0;
        }
        if (dayOrderIndex > session_list.size()) {
            return 0;
        }
        return session_list.get(dayOrderIndex - 1).practice_date;
    }

    public boolean hasActivities() {
        return isHasActivities;
    }

    public void setHasActivities(boolean isHasActivities) {
        this.isHasActivities = isHasActivities;
    }


    public int getStyle() {
        return styleType;
    }

    /**
     * Returns true at the first difference, checked in this order: report presence, day count,
     * then per day status, toast_status and session count, then per session sessionId and
     * is_practice. A null argument counts as unchanged. Calling getCalendarList may attach
     * download resources to both forms.
     */
    public boolean isChange(PracticeIntelligenceForm practiceIntelligenceForm) {
        if (practiceIntelligenceForm == null) {
            return false;
        }
        if (isShowReport() != practiceIntelligenceForm.isShowReport()) {
            return true;
        }
        if (getCalendarList().size() != practiceIntelligenceForm.getCalendarList().size()) {
            return true;
        }
        for (int index = 0; index < getCalendarList().size(); index++) {
            ScheduleCalendar calendar1 = getCalendarList().get(index);
            ScheduleCalendar calendar2 = practiceIntelligenceForm.getCalendarList().get(index);
            if (calendar1.status != calendar2.status) {
                return true;
            }
            if (calendar1.toast_status != calendar2.toast_status) {
                return true;
            }
            if (calendar1.getSessionList().size() != calendar2.getSessionList().size()) {
                return true;
            }
            for (int sessionIndex = 0; sessionIndex < calendar1.getSessionList().size(); sessionIndex++) {
                Session session1 = calendar1.getSessionList().get(sessionIndex);
                Session session2 = calendar2.getSessionList().get(sessionIndex);
                if (session1.sessionId != session2.sessionId) {
                    return true;
                }
                if (session1.is_practice != session2.is_practice) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getBodyPartPreference() {
        return bodyPartPreference;
    }

    public void setBodyPartPreference(int bodyPartPreference) {
        this.bodyPartPreference = bodyPartPreference;
    }

    public int getPracticeTime() {
        return practiceTime;
    }

    public void setPracticeTime(int practiceTime) {
        this.practiceTime = practiceTime;
    }

    public static class ReportIntelligenceSchedule {
        public boolean scrollIntelligenceToTop;
        public boolean showIntelligenceScheduleFeedbackDialog;
    }
}

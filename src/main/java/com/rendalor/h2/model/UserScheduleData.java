/*
 * Model of a user's training schedule plus its permission and history flag. UserSchedule.ready
 * flattens the per-day session lists into one numbered list. getSessionList attaches a download
 * action on first use, and getFileLength sums the session sizes once and caches the total. ready
 * must run before getSessionList has anything to return, unless setSessionList supplied the list.
 */
package com.rendalor.h2.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.rendalor.cn.R;
import com.rendalor.h2.model.deserializer.UserScheduleSessionDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserScheduleData implements Serializable {

    private static final long serialVersionUID = -3536366952980818087L;

    public String key = "user_schedule_data";

    public Permission permission;
    /**
     * 是否有历史计划
     */
    public boolean history_schedule;
    public UserSchedule userSchedule;
    public List<UserSchedule> sessions;

    public static class UserSchedule implements Serializable{

        private static final long serialVersionUID = -1253028963969809112L;
        public String user_schedule_template_id;
        public int id;
        public String name;
        public String user_schedule_image_id;
        public boolean selected;
        public int user_schedule_template_day;
        public String banner_image;
        public UnderWay underway;
        public int session_count;
        public int calculate_count;
        /**
         * Per-day lists of sessions; ready(true) flattens them into sessionList and then clears
         * this field.
         */
        public List<List<UserScheduleSession>> sessions;

        private List<UserScheduleSession> sessionList;
        /**
         * -1 marks the total as not yet computed.
         */
        private long fileLength = -1;

        /**
         * Example: days [[a, b], [c]] flatten to a, b, c with positions 0, 1, 2, and only c is
         * marked last. With isLocal false, the list set through setSessionList is just renumbered.
         */
        public void ready(boolean isLocal) {
            if (isLocal) {
                // A local call with no day lists returns before any existing sessionList is
                // renumbered.
                if (sessions == null) return;

                sessionList = new ArrayList<>();
                for (List<UserScheduleSession> list : sessions) {
                    sessionList.addAll(list);
                }
                // A later ready(true) therefore returns at the null check above and does not
                // renumber again.
                sessions = null;
            }

            if (sessionList == null) return;

            int size = sessionList.size();
            for (int i = 0; i < size; i++) {
                UserScheduleSession session = sessionList.get(i);
                session.position = i;
                session.isLast = i == size - 1;
            }
        }

        public UnderWay getUnderway() {
            return underway;
        }

        /**
         * Returns a new empty list when there is nothing, so adding to that result does not change
         * the schedule.
         */
        public List<UserScheduleSession> getSessionList() {
            if (sessionList == null || sessionList.isEmpty()) {
                return new ArrayList<>();
            }
            // 先判断id不为空，如果不为空不给sessionList压动作
            if (!TextUtils.isEmpty(sessionList.get(0).getDownloadWrapper().resourceObjId)) {
                return sessionList;
            } else {
                // 将动作压进去 Active_id=5
                for (UserScheduleSession session : sessionList) {
                    // Each session gets the schedule id as a string; a schedule with id 42 passes
                    // "42".
                    session.appendDownloadResource(5, String.valueOf(id));
                }
            }
            return sessionList;
        }

        public void setSessionList(List<UserScheduleSession> sessions) {
            sessionList = sessions;
        }

        /**
         * Computed once through getSessionList, which can append download actions as a side
         * effect. setSessionList does not reset the cached total.
         */
        public long getFileLength() {
            if (fileLength < 0) {
                fileLength = 0;
                for (UserScheduleSession session : getSessionList()) {
                    fileLength += session.getFileLength();
                }
            }
            return fileLength;
        }
    }

    /**
     * Gson builds these sessions with the custom deserializer instead of reflection.
     */
    @JsonAdapter(UserScheduleSessionDeserializer.class)
    public static class UserScheduleSession extends com.rendalor.cn.model.bean.Session implements Serializable{

        private static final long serialVersionUID = 9144129522535920287L;
        public int user_schedule_unit_id;
        public int position;
        public boolean isLast;

        /**
         * Only the first intensity is used, and an empty intensity list gives "". Three names
         * loaded from string resources map to fixed files. Any other name has its unit suffix
         * replaced with .xml, so a name made of "10" plus that suffix becomes "10.xml".
         */
        public String getPlayFile(Resources resources) {
            if (getIntensity().isEmpty()) return "";
            String filename;
            com.rendalor.cn.model.bean.Session.Intensity intensity =
                    getIntensity().get(0);
            if (intensity.name.equals(resources.getString(R.string.cn_pregnant_before_text))) {
                filename = "20.xml";
            } else if (intensity.name.equals(resources.getString(R.string.cn_pregnant_middle_text))) {
                filename = "25.xml";
            } else if (intensity.name.equals(resources.getString(R.string.cn_pregnant_after_text))) {
                filename = "30.xml";
            } else {
                filename = intensity.name.replace("分钟", ".xml").trim();
            }
            return filename;
        }
    }

    /**
     * Progress marker within the schedule: session and day indices plus a reported time.
     */
    public static class UnderWay implements Serializable{
        private static final long serialVersionUID = 6313576066113678667L;
        public int session_index;
        public int day_index;
        public long reported_time;
    }
}

/*
 * Declares the storage operations for a UserScheduleData record and adds default helpers on top of
 * them. saveSchedule tries updateSchedule first and falls back to insertSchedule when no row
 * changed. getReadySchedule loads the record and calls ready(false) on its userSchedule before
 * returning it. The remaining defaults forward to these two helpers, or to deleteAllSchedules,
 * under other names.
 */
package com.rendalor.h2.database.dao;

import com.rendalor.h2.database.converter.SessionDetailConverter;
import com.rendalor.h2.database.converter.UserScheduleConverter;
import com.rendalor.h2.model.UserScheduleData;

public interface UserScheduleDao {

    long insertSchedule(UserScheduleData data);

    UserScheduleData getSchedule();

    int deleteAllSchedules();

    int updateSchedule(String name, String userScheduleImageId, String user_schedule_template_id, String bannerImage, int sessionCount, int calculateCount, int userScheduleTemplateDay, String underway, String permission, boolean historySchedule, String key);

    /**
     * Null data is ignored. When sessions is non-empty, its first element overwrites userSchedule
     * on the passed object itself, so the caller sees that change. Without a userSchedule there
     * are no values to update with, so the record is inserted directly.
     */
    default void saveSchedule(UserScheduleData data) {
        if (data == null) return;
        if (data.sessions != null && !data.sessions.isEmpty()) {
            data.userSchedule = data.sessions.get(0);
        }
        UserScheduleData.UserSchedule userSchedule = data.userSchedule;
        if (userSchedule == null) {
            insertSchedule(data);
        } else {
            int updateResult = updateSchedule(userSchedule.name, userSchedule.user_schedule_image_id,
                    userSchedule.user_schedule_template_id,
                    userSchedule.banner_image, userSchedule.session_count, userSchedule.calculate_count,
                    userSchedule.user_schedule_template_day, UserScheduleConverter.toJsonUnderWay(userSchedule.underway),
                    SessionDetailConverter.toJsonPermission(data.permission),
                    data.history_schedule,
                    data.key);
            // no existing row was updated, so insert one instead
            if (updateResult == 0){
                insertSchedule(data);
            }
        }
    }

    /**
     * Returns null when nothing is stored; otherwise the loaded object is modified by ready(false)
     * before it is returned.
     */
    default UserScheduleData getReadySchedule() {
        UserScheduleData schedule = getSchedule();
        if (null != schedule && null != schedule.userSchedule) {
            schedule.userSchedule.ready(false);
        }
        return schedule;
    }

    /** The ready schedule under the names that the screens read it by. */
    default UserScheduleData query() {
        return getReadySchedule();
    }

    default UserScheduleData queryUserScheduleData() {
        return getReadySchedule();
    }

    default UserScheduleData getUserSchedule() {
        return getReadySchedule();
    }

    default void insert(UserScheduleData data) {
        saveSchedule(data);
    }

    default void saveUserScheduleData(UserScheduleData data) {
        saveSchedule(data);
    }

    /**
     * Discards the deleted-row count that deleteAllSchedules returns.
     */
    default void deleteAll() {
        deleteAllSchedules();
    }

    default void clearAll() {
        deleteAllSchedules();
    }
}

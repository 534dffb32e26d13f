/*
 * Caches program plans in the YogaPlanData table through Room, with queries by id or status,
 * progress updates and batch saves. A batch save tries an UPDATE by programId first and INSERTs
 * only when no row matched. writePlan picks between two UPDATE statements, one of which also
 * writes sort_index; it pulls permission and schedule values out of the plan and serializes its
 * list and coach fields to JSON. savePlan normalizes the goal string before inserting. The batch
 * saves catch and print any failure, so a list can end up partly written.
 */
package com.rendalor.h2.database.dao;

import android.text.TextUtils;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.h2.database.converter.MiscJsonConverter;
import com.rendalor.h2.database.converter.PartnerCoachConverter;
import com.rendalor.h2.database.sort.YogaPlanOrderComparator;
import com.rendalor.h2.model.ProgramSchedule;

import java.util.Collections;
import java.util.List;

@Dao
public interface YogaPlanDao {

    /**
     * With more than one id, the result is re-sorted by a YogaPlanOrderComparator built from the
     * same ids. With one id, or a null result, the list is returned as queried.
     */
    default List<YogaPlanData> getSortedPlans(int... programIds) {
        List<YogaPlanData> list = getPlansByIds(programIds);
        if (list != null && programIds.length > 1) {
            Collections.sort(list, new YogaPlanOrderComparator(programIds));
        }
        return list;
    }

    @Query("SELECT * FROM YogaPlanData WHERE programId IN (:ids)")
    List<YogaPlanData> getPlansByIds(int... ids);

    @Query("SELECT * FROM YogaPlanData WHERE status IN (:status)")
    List<YogaPlanData> getPlansByStatus(int... status);

    /**
     * Runs the same query as getPlansByIds.
     */
    @Query("SELECT * FROM YogaPlanData WHERE programId IN (:programIds)")
    List<YogaPlanData> getPlansByProgramIds(int... programIds);

    @Query("SELECT * FROM YogaPlanData WHERE programId = :programId")
    YogaPlanData getPlan(int programId);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    long insertPlan(YogaPlanData yogaPlanData);

    /**
     * Parameters are bound by name, so the SQL order does not matter. Java callers, however, pass
     * arguments in signature order, where remain_num comes before specification and duration_text.
     */
    @Query("UPDATE YogaPlanData SET logo_cover = :logo_cover,is_control = :isControl,activity_status_id=:activity_status_id,series_type=:series_type,duration_text=:duration_text,remain_num=:remain_num,specification=:specification,end_time=:end_time,session_count = :session_count,downloads=:downloads,is_trial=:is_trial,content_type=:content_type,session_package=:session_package,title=:title,user_id=:user_id,session_id=:session_id,status=:status,session_index=:session_index,session_time=:session_time,last_practice_time=:last_practice_time,member_level=:member_level,limit_free_type=:limit_free_type,member_level_array=:member_level_array,purchase_permission=:purchase_permission,tags=:tags,coach_info=:coach_info WHERE programId = :programId")
    int updatePlanRow(String logo_cover, int isControl, int activity_status_id, int series_type, int remain_num, String specification, String duration_text, long end_time, int session_count, int downloads, boolean is_trial, int content_type, String session_package, String title, String user_id, int session_id, int status, int session_index, long session_time, long last_practice_time, int member_level, int limit_free_type, String member_level_array, int purchase_permission, String tags, String coach_info, int programId);

    /**
     * The progress column is set from done_list, the fourth argument, not the first.
     */
    @Query("UPDATE YogaPlanData SET progress = :done_list,session_index = :session_index,status = :status,session_time = :session_time WHERE programId = :programId")
    int updateProgressRow(int session_index, int status, long session_time, int done_list, int programId);

    @Query("DELETE FROM YogaPlanData")
    int deleteAll();

    /**
     * Despite its name this is an UPDATE that returns the number of changed rows; it differs from
     * updatePlanRow only by also writing sort_index.
     */
    @Query("UPDATE YogaPlanData SET logo_cover = :logo_cover,is_control = :isControl,activity_status_id=:activity_status_id,series_type=:series_type,duration_text=:duration_text,remain_num=:remain_num,specification=:specification,end_time=:end_time,session_count = :session_count,downloads=:downloads,is_trial=:is_trial,content_type=:content_type,session_package=:session_package,title=:title,user_id=:user_id,session_id=:session_id,status=:status,session_index=:session_index,session_time=:session_time,last_practice_time=:last_practice_time,member_level=:member_level,limit_free_type=:limit_free_type,member_level_array=:member_level_array,purchase_permission=:purchase_permission,tags=:tags,coach_info=:coach_info,sort_index=:sort_index WHERE programId = :programId")
    int insertPlanRow(String logo_cover, int isControl, int activity_status_id, int series_type, int remain_num, String specification, String duration_text, long end_time, int session_count, int downloads, boolean is_trial, int content_type, String session_package, String title, String user_id, int session_id, int status, int session_index, long session_time, long last_practice_time, int member_level, int limit_free_type, String member_level_array, int purchase_permission, String tags, String coach_info, int sort_index, int programId);

    default void updateProgress(YogaPlanData vo) {
        if (vo == null) return;
        ProgramSchedule schedule = vo.getProgramSchedule();
        // Only updates, so a plan not yet stored stays absent.
        updateProgressRow(schedule.session_index, schedule.status, schedule.session_time, vo.done_list, vo.programId);
    }

    /**
     * Maps only three columns into ProgramSchedule; Room returns null when no row has the id.
     */
    @Query("SELECT session_index,status,session_time FROM YogaPlanData WHERE programId = :programId")
    ProgramSchedule getSchedule(int programId);

    default void saveSortedPlans(List<YogaPlanData> dataList) {
        if (dataList == null) return;
        try {
            for (int i = 0; i < dataList.size(); i++) {
                YogaPlanData vo = dataList.get(i);
                // List position becomes sort_index, e.g. the third plan gets 2. The insert path
                // below stores it as well, since it reads the same object.
                vo.sort_index = i;
                int row = writePlan(vo, true);
                if (row == 0) {
                    // The insert uses ABORT, so a conflicting row throws, and the catch below
                    // stops the rest of the list.
                    savePlan(vo);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    default void savePlans(List<YogaPlanData> dataList) {
        if (dataList == null) return;
        try {
            // sort_index is not written by this update, so stored plans keep their order, while
            // new plans are inserted with whatever sort_index they carry.
            for (YogaPlanData vo : dataList) {
                int row = writePlan(vo, false);
                if (row == 0) {
                    savePlan(vo);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    default void savePlan(YogaPlanData vo) {
        if (vo == null) return;
        // Goal becomes comma-wrapped: empty becomes ,0, and 3,5 becomes ,3,5, while a value
        // already starting or ending with a comma is kept as is. This mutates the caller's object.
        if (TextUtils.isEmpty(vo.goal)) {
            vo.goal = "0";
        }
        if (!vo.goal.startsWith(",") && !vo.goal.endsWith(",")) {
            vo.goal = "," + vo.goal + ",";
        }
        insertPlan(vo);
    }

    // Returns the number of updated rows; 0 means the plan is not stored yet
    default int writePlan(YogaPlanData vo, boolean isSort) {
        // isSort chooses insertPlanRow, which includes sort_index, over updatePlanRow; every other
        // bound value is the same in both calls.
        ProgramSchedule schedule = vo.getProgramSchedule();
        if (isSort) {
            // The member level and tag lists and the coach info are stored as JSON strings.
            return insertPlanRow(vo.logo_cover, vo.isControl, vo.activity_status_id, vo.series_type, vo.getPermission().remain_num, vo.getPermission().specification, vo.getPermission().duration_text, vo.getPermission().end_time, vo.session_count, vo.downloads, vo.is_trial, vo.content_type, vo.session_package, vo.title, schedule.user_id, schedule.session_id, schedule.status, schedule.session_index, schedule.session_time, schedule.last_practice_time, vo.member_level, vo.limit_free_type, MiscJsonConverter.toJsonStringList(vo.member_level_array), vo.purchase_permission, MiscJsonConverter.toJsonStringList(vo.tags), PartnerCoachConverter.toJsonCoach(vo.coach_info), vo.sort_index, vo.programId);

        } else {
            return updatePlanRow(vo.logo_cover, vo.isControl, vo.activity_status_id, vo.series_type, vo.getPermission().remain_num, vo.getPermission().specification, vo.getPermission().duration_text, vo.getPermission().end_time, vo.session_count, vo.downloads, vo.is_trial, vo.content_type, vo.session_package, vo.title, schedule.user_id, schedule.session_id, schedule.status, schedule.session_index, schedule.session_time, schedule.last_practice_time, vo.member_level, vo.limit_free_type, MiscJsonConverter.toJsonStringList(vo.member_level_array), vo.purchase_permission, MiscJsonConverter.toJsonStringList(vo.tags), PartnerCoachConverter.toJsonCoach(vo.coach_info), vo.programId);

        }
    }
}

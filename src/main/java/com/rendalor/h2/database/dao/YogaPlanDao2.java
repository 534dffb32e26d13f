/*
 * Stores and loads yoga plans in one SQLite table, YogaPlan, through Room. On insert, a
 * YogaPlanData is flattened into 76 columns. Plain fields bind directly, list and object fields
 * become JSON text through the converter classes, and four nested objects (schedule, equipment
 * link, permission, exchange) each fill their own group of columns. Read queries map rows back the
 * other way, parsing the JSON columns and rebuilding a nested object only when at least one of its
 * columns is non-NULL. Each write runs in its own transaction and reuses a shared compiled
 * statement that is acquired before binding and released afterwards.
 */
package com.rendalor.h2.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.h2.database.converter.DetailPageOperateConverter;
import com.rendalor.h2.database.converter.MiscJsonConverter;
import com.rendalor.h2.database.converter.PartnerCoachConverter;
import com.rendalor.h2.database.converter.SessionDetailConverter;
import com.rendalor.h2.model.Permission;
import com.rendalor.h2.model.ProgramSchedule;
import com.rendalor.h2.model.YobiExchange;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements YogaPlanDao against a single RoomDatabase. The fields hold one insertion adapter and
 * four shared UPDATE statements that Room reuses between calls. Each statement's SQL text, the
 * order in which its method binds arguments, and the column lookups in the read methods all
 * describe the same column layout. A change to the table has to be made in all of them together.
 */
public final class YogaPlanDao2 implements YogaPlanDao {
    /**
     * Every statement, query and transaction in this class runs on this database. The adapters
     * below receive it in the constructor, which is why it is assigned before they are created.
     */
    private final RoomDatabase database;
    /**
     * Writes a whole YogaPlanData as one row. Only insertPlan uses it, and its bind method defines
     * the full mapping from object fields to the 76 columns.
     */
    private final EntityInsertionAdapter<YogaPlanData> insertAdapter;
    /**
     * Shared statement that changes status from 1 to 0 in every row at once. It takes no arguments
     * and is used by deleteAll.
     */
    private final SharedSQLiteStatement resetStatusStatement;
    /**
     * Shared statement that writes four progress columns for one programId. It is used by
     * updateProgressRow.
     */
    private final SharedSQLiteStatement updateScheduleStatement;
    /**
     * Shared statement that overwrites 26 listed columns for one programId. It is used by
     * updatePlanRow.
     */
    private final SharedSQLiteStatement updatePlanStatement;
    /**
     * Same column set as updatePlanStatement plus sort_index. It is used by insertPlanRow.
     */
    private final SharedSQLiteStatement updatePlanWithSortStatement;
    /**
     * Unlike the other converters, which are called statically, this one is an instance held by
     * the DAO. The same object serialises detailPageOperate in the insert adapter and parses that
     * column in every full-row read.
     */
    private final DetailPageOperateConverter detailPageConverter = new DetailPageOperateConverter();

    /**
     * Only records the database and defines the SQL for each adapter. The statements themselves
     * are compiled when a method first acquires them, not here.
     */
    public YogaPlanDao2(RoomDatabase database) {
        this.database = database;
        // createQuery lists the columns and bind fills the placeholders in exactly that order, so
        // position n in bind always refers to the n-th column name. Adding, removing or moving a
        // column means editing the list, the count of question marks, every bind index after it,
        // and the name lookups in the read methods.
        this.insertAdapter = new EntityInsertionAdapter<YogaPlanData>(database) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a row that clashes with an existing one on a unique or
                // primary key replaces that row instead of failing. Re-inserting a known plan
                // therefore overwrites all 76 columns, including the nested groups. Those groups
                // become NULL wherever the new object's nested field is null, so progress written
                // earlier by the update methods is not kept.
                return "INSERT OR REPLACE INTO `YogaPlan` (`programId`,`title`,`name`,`session_package`,`logo`,`logo_cover`,`logo_detail`,`tags`,`session_count`,`calorie`,`downloads`,`content_type`,`done_days_max`,`series_type`,`language_switch`,`member_level`,`member_level_low`,`activity_status_id`,`activity_product_name`,`price`,`original_price`,`kol_detail_page_price`,`has_free`,`max_pay_points`,`purchase_permission`,`member_level_array`,`member_level_free`,`limit_free_type`,`free_limit_start_time`,`free_limit_end_time`,`isControl`,`practice_times`,`coach_info`,`is_trial`,`is_pre_sale`,`pre_sale_tip`,`equipmentList`,`equipmentCategoryList`,`done_list`,`sharelogo`,`desc`,`shareUrl`,`share_result_url`,`desc_source`,`rich_content`,`short_video`,`effect_desc`,`partner_info`,`is_first_train`,`is_unlock_all`,`sessions`,`subSessions`,`goal`,`level_id`,`sort_index`,`gist_desc`,`gist_desc_partake`,`detailPageOperate`,`user_id`,`session_id`,`status`,`session_index`,`sub_session_index`,`session_time`,`last_practice_time`,`moreEquipmentLinklink_type`,`moreEquipmentLinklink_title`,`moreEquipmentLinklink_content`,`remain_num`,`specification`,`duration_text`,`end_time`,`permit`,`yo_currency_num`,`duration`,`specification_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // The index mapping follows the column list above. For example, 1 is programId, 33 is
            // coach_info, 59 is user_id, 66 is moreEquipmentLinklink_type and 73 is permit.
            // Reference fields bind NULL when they are null. Primitive fields always bind a value,
            // so an int left at 0 is stored as 0, never NULL.
            @Override
            public void bind(SupportSQLiteStatement statement, YogaPlanData value) {
                // programId is a primitive and is always bound. It is the column that every update
                // statement and both single-row reads match on.
                statement.bindLong(1, value.programId);
                // The platform's bindString rejects a null argument, so every String column takes
                // this explicit branch and binds NULL instead. Reads then get null back from
                // getString.
                if (value.title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.title);
                }
                if (value.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.name);
                }
                if (value.session_package == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.session_package);
                }
                if (value.logo == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.logo);
                }
                if (value.logo_cover == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.logo_cover);
                }
                if (value.logo_detail == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.logo_detail);
                }
                // Tags are stored as JSON text made by MiscJsonConverter. A null result from the
                // converter becomes a NULL column. The read methods parse this column with
                // MiscJsonConverter.parseStringList, so the writer and parser have to agree on the
                // text format.
                String _json_tags = MiscJsonConverter.toJsonStringList(value.tags);
                if (_json_tags == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _json_tags);
                }
                // Counts and type codes are primitives, so they bind as integers without a null
                // check. The read methods take each of them back with getInt into the field of the
                // same name.
                statement.bindLong(9, value.session_count);
                statement.bindLong(10, value.calorie);
                statement.bindLong(11, value.downloads);
                statement.bindLong(12, value.content_type);
                statement.bindLong(13, value.done_days_max);
                statement.bindLong(14, value.series_type);
                statement.bindLong(15, value.language_switch);
                statement.bindLong(16, value.member_level);
                statement.bindLong(17, value.member_level_low);
                statement.bindLong(18, value.activity_status_id);
                if (value.activity_product_name == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.activity_product_name);
                }
                // The three price fields bind as floating-point values with bindDouble, and reads
                // restore them with getDouble. Fractional amounts therefore keep double precision
                // instead of being truncated to integers.
                statement.bindDouble(20, value.price);
                statement.bindDouble(21, value.original_price);
                statement.bindDouble(22, value.kol_detail_page_price);
                // has_free, max_pay_points and purchase_permission are stored as plain integers.
                // purchase_permission can later be overwritten on its own by updatePlanRow or
                // insertPlanRow without touching this row's other fields.
                statement.bindLong(23, value.has_free);
                statement.bindLong(24, value.max_pay_points);
                statement.bindLong(25, value.purchase_permission);
                // member_level_array and member_level_free use the same string-list converter as
                // tags. The update methods later write member_level_array as a raw String, so that
                // text has to be in the form parseStringList reads.
                String _json_member_level_array = MiscJsonConverter.toJsonStringList(value.member_level_array);
                if (_json_member_level_array == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, _json_member_level_array);
                }
                String _json_member_level_free = MiscJsonConverter.toJsonStringList(value.member_level_free);
                if (_json_member_level_free == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, _json_member_level_free);
                }
                // The free-limit type and its start and end times bind as longs. The read side
                // restores the start and end times with getInt.
                statement.bindLong(28, value.limit_free_type);
                statement.bindLong(29, value.free_limit_start_time);
                statement.bindLong(30, value.free_limit_end_time);
                statement.bindLong(31, value.isControl);
                statement.bindLong(32, value.practice_times);
                // coach_info goes through PartnerCoachConverter.toJsonCoach and comes back through
                // parseCoach. updatePlanRow and insertPlanRow also write this column directly from
                // a caller-supplied String.
                String _json_coach_info = PartnerCoachConverter.toJsonCoach(value.coach_info);
                if (_json_coach_info == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, _json_coach_info);
                }
                // Booleans are stored as 1 for true and 0 for false. The read side treats any
                // non-zero value as true, so only 0 reads back as false.
                statement.bindLong(34, value.is_trial ? 1L : 0L);
                statement.bindLong(35, value.is_pre_sale ? 1L : 0L);
                if (value.pre_sale_tip == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, value.pre_sale_tip);
                }
                // Equipment entries become JSON through SessionDetailConverter.toJsonEquipment and
                // are parsed back with parseEquipment. The category list next to it uses the plain
                // string-list format instead.
                String _json_equipmentList = SessionDetailConverter.toJsonEquipment(value.equipmentList);
                if (_json_equipmentList == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, _json_equipmentList);
                }
                String _json_equipmentCategoryList = MiscJsonConverter.toJsonStringList(value.equipmentCategoryList);
                if (_json_equipmentCategoryList == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindString(38, _json_equipmentCategoryList);
                }
                // done_list is a single integer here and is read back with getInt.
                // updateProgressRow can overwrite it later without rewriting the rest of the row.
                statement.bindLong(39, value.done_list);
                if (value.sharelogo == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindString(40, value.sharelogo);
                }
                // The desc column name is quoted with backticks in the INSERT because DESC is an
                // SQL keyword. The unquoted reads only use it through SELECT * and a name lookup.
                if (value.desc == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, value.desc);
                }
                if (value.shareUrl == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindString(42, value.shareUrl);
                }
                if (value.share_result_url == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindString(43, value.share_result_url);
                }
                if (value.desc_source == null) {
                    statement.bindNull(44);
                } else {
                    statement.bindString(44, value.desc_source);
                }
                if (value.rich_content == null) {
                    statement.bindNull(45);
                } else {
                    statement.bindString(45, value.rich_content);
                }
                if (value.short_video == null) {
                    statement.bindNull(46);
                } else {
                    statement.bindString(46, value.short_video);
                }
                if (value.effect_desc == null) {
                    statement.bindNull(47);
                } else {
                    statement.bindString(47, value.effect_desc);
                }
                // partner_info goes through PartnerCoachConverter.toJsonPartnerRecruit, and the
                // read methods parse it with parsePartnerRecruit.
                String _json_partner_info = PartnerCoachConverter.toJsonPartnerRecruit(value.partner_info);
                if (_json_partner_info == null) {
                    statement.bindNull(48);
                } else {
                    statement.bindString(48, _json_partner_info);
                }
                // is_first_train and is_unlock_all follow the same 1/0 encoding as the other
                // booleans in this row.
                statement.bindLong(49, value.is_first_train ? 1L : 0L);
                statement.bindLong(50, value.is_unlock_all ? 1L : 0L);
                // sessions is read through getSessions() rather than the field, and reads restore
                // it with setSessions(). Whatever those accessors do therefore applies on both the
                // write and the read side.
                String _json_sessions = PartnerCoachConverter.toJsonPlanDetails(value.getSessions());
                if (_json_sessions == null) {
                    statement.bindNull(51);
                } else {
                    statement.bindString(51, _json_sessions);
                }
                // subSessions is a nested list serialised with toJsonPlanDetailLists. It sits in a
                // separate column from sessions, and parsePlanDetailLists restores it on read.
                String _json_subSessions = PartnerCoachConverter.toJsonPlanDetailLists(value.subSessions);
                if (_json_subSessions == null) {
                    statement.bindNull(52);
                } else {
                    statement.bindString(52, _json_subSessions);
                }
                if (value.goal == null) {
                    statement.bindNull(53);
                } else {
                    statement.bindString(53, value.goal);
                }
                // level_id and sort_index are plain integers. sort_index is the column that
                // getPlansByProgramIds sorts by, and insertPlanRow can rewrite it later.
                statement.bindLong(54, value.level_id);
                statement.bindLong(55, value.sort_index);
                // gist_desc and gist_desc_partake share one converter pair, toJsonGistDescs and
                // parseGistDescs. Each is still stored in its own column.
                String _json_gist_desc = SessionDetailConverter.toJsonGistDescs(value.gist_desc);
                if (_json_gist_desc == null) {
                    statement.bindNull(56);
                } else {
                    statement.bindString(56, _json_gist_desc);
                }
                String _json_gist_desc_partake = SessionDetailConverter.toJsonGistDescs(value.gist_desc_partake);
                if (_json_gist_desc_partake == null) {
                    statement.bindNull(57);
                } else {
                    statement.bindString(57, _json_gist_desc_partake);
                }
                // detailPageOperate is serialised by the DAO's own converter instance instead of a
                // static call. A null result binds NULL, just like the static converters.
                String _json_detailPageOperate = detailPageConverter.toJson(value.detailPageOperate);
                if (_json_detailPageOperate == null) {
                    statement.bindNull(58);
                } else {
                    statement.bindString(58, _json_detailPageOperate);
                }
                // The nested schedule fills columns 59 to 65. When the object is null, all seven
                // bind NULL. This is what lets reads tell a missing schedule from a zeroed one,
                // because they rebuild it only if one of these columns is non-NULL.
                ProgramSchedule _tmp_program_schedule = value.program_schedule;
                if (_tmp_program_schedule != null) {
                    if (_tmp_program_schedule.user_id == null) {
                        statement.bindNull(59);
                    } else {
                        statement.bindString(59, _tmp_program_schedule.user_id);
                    }
                    // Once a schedule exists, its six numeric fields always bind numbers. Example:
                    // a schedule with user_id null and every number 0 stores NULL,0,0,0,0,0,0. It
                    // reads back as a non-null object, because session_id is non-NULL.
                    statement.bindLong(60, _tmp_program_schedule.session_id);
                    statement.bindLong(61, _tmp_program_schedule.status);
                    statement.bindLong(62, _tmp_program_schedule.session_index);
                    statement.bindLong(63, _tmp_program_schedule.sub_session_index);
                    statement.bindLong(64, _tmp_program_schedule.session_time);
                    statement.bindLong(65, _tmp_program_schedule.last_practice_time);
                } else {
                    // All seven schedule columns must be NULL together, so the read side sees the
                    // group as absent and leaves program_schedule null. Binding 0 here would make
                    // reads create an empty schedule instead.
                    statement.bindNull(59);
                    statement.bindNull(60);
                    statement.bindNull(61);
                    statement.bindNull(62);
                    statement.bindNull(63);
                    statement.bindNull(64);
                    statement.bindNull(65);
                }
                // The equipment link uses columns 66 to 68, which carry the moreEquipmentLink
                // prefix. The same all-NULL rule marks the link as absent.
                LinkModel _tmp_moreEquipmentLink = value.moreEquipmentLink;
                if (_tmp_moreEquipmentLink != null) {
                    // link_type is a primitive, so a present link always stores a number here.
                    // Because of that, a present link is never mistaken for an absent one on read.
                    statement.bindLong(66, _tmp_moreEquipmentLink.link_type);
                    if (_tmp_moreEquipmentLink.link_title == null) {
                        statement.bindNull(67);
                    } else {
                        statement.bindString(67, _tmp_moreEquipmentLink.link_title);
                    }
                    if (_tmp_moreEquipmentLink.link_content == null) {
                        statement.bindNull(68);
                    } else {
                        statement.bindString(68, _tmp_moreEquipmentLink.link_content);
                    }
                } else {
                    // Clearing all three link columns is what makes the read side restore
                    // moreEquipmentLink as null.
                    statement.bindNull(66);
                    statement.bindNull(67);
                    statement.bindNull(68);
                }
                // Permission fills columns 69 to 72. remain_num and end_time are primitives, so a
                // present permission always has non-NULL values there.
                Permission _tmp_permission = value.permission;
                if (_tmp_permission != null) {
                    statement.bindLong(69, _tmp_permission.remain_num);
                    if (_tmp_permission.specification == null) {
                        statement.bindNull(70);
                    } else {
                        statement.bindString(70, _tmp_permission.specification);
                    }
                    if (_tmp_permission.duration_text == null) {
                        statement.bindNull(71);
                    } else {
                        statement.bindString(71, _tmp_permission.duration_text);
                    }
                    statement.bindLong(72, _tmp_permission.end_time);
                } else {
                    // With no permission, all four columns are NULL. A later updatePlanRow or
                    // insertPlanRow call writes all four, after which reads build a Permission for
                    // this plan.
                    statement.bindNull(69);
                    statement.bindNull(70);
                    statement.bindNull(71);
                    statement.bindNull(72);
                }
                // The exchange object fills columns 73 to 76. Its permit boolean is stored as 1 or
                // 0 like the top-level booleans.
                YobiExchange _tmp_conversion = value.conversion;
                if (_tmp_conversion != null) {
                    statement.bindLong(73, _tmp_conversion.permit ? 1L : 0L);
                    statement.bindLong(74, _tmp_conversion.yo_currency_num);
                    statement.bindLong(75, _tmp_conversion.duration);
                    if (_tmp_conversion.specification_id == null) {
                        statement.bindNull(76);
                    } else {
                        statement.bindString(76, _tmp_conversion.specification_id);
                    }
                } else {
                    // Four NULLs mark the exchange as absent. None of the update statements in
                    // this class write these columns, so only a new insertPlan call changes them.
                    statement.bindNull(73);
                    statement.bindNull(74);
                    statement.bindNull(75);
                    statement.bindNull(76);
                }
            }
        };
        // Only rows whose status is exactly 1 are changed. Rows with any other value keep theirs.
        // So do rows with NULL status, such as a plan inserted without a schedule, because NULL =
        // 1 is not true in SQL.
        this.resetStatusStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE YogaPlan SET status = 0 WHERE status = 1";
            }
        };
        // Five parameters: four SET values, then programId. updateProgressRow binds them in
        // exactly this order.
        this.updateScheduleStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE YogaPlan SET session_index = ?,status = ?,session_time = ?,done_list = ? WHERE programId = ?";
            }
        };
        // Takes 27 parameters: 26 SET columns in the order written, then programId. It covers the
        // schedule group except sub_session_index, all four permission columns, and a selection of
        // plain and JSON columns.
        this.updatePlanStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE YogaPlan SET logo_cover = ?,isControl = ?,activity_status_id = ?,series_type = ?,remain_num = ?,specification = ?,duration_text = ?,end_time = ?,session_count = ?,downloads = ?,is_trial = ?,content_type = ?,session_package = ?,title = ?,user_id = ?,session_id = ?,status = ?,session_index = ?,session_time = ?,last_practice_time = ?,member_level = ?,limit_free_type = ?,member_level_array = ?,purchase_permission = ?,tags = ?,coach_info = ? WHERE programId = ?";
            }
        };
        // Identical to the previous statement except that sort_index is parameter 27. As a result,
        // programId moves to parameter 28.
        this.updatePlanWithSortStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE YogaPlan SET logo_cover = ?,isControl = ?,activity_status_id = ?,series_type = ?,remain_num = ?,specification = ?,duration_text = ?,end_time = ?,session_count = ?,downloads = ?,is_trial = ?,content_type = ?,session_package = ?,title = ?,user_id = ?,session_id = ?,status = ?,session_index = ?,session_time = ?,last_practice_time = ?,member_level = ?,limit_free_type = ?,member_level_array = ?,purchase_permission = ?,tags = ?,coach_info = ?,sort_index = ? WHERE programId = ?";
            }
        };
    }

    /**
     * Inserts or replaces the whole plan and returns the SQLite rowid from insertAndReturnId. If
     * binding or a converter throws, setTransactionSuccessful is skipped, endTransaction rolls
     * back and the exception reaches the caller.
     */
    @Override
    public long insertPlan(YogaPlanData plan) {
        // Room check that throws when this blocking call is made from within a suspending
        // (coroutine) transaction. Every method here runs it before touching the database.
        this.database.assertNotSuspendingTransaction();
        // Wrapping the single insert in a transaction makes it commit or roll back as one unit,
        // including any row removed by the REPLACE conflict rule.
        this.database.beginTransaction();
        try {
            long _result = this.insertAdapter.insertAndReturnId(plan);
            // Marked successful only after the insert returned. If the transaction ends without
            // this mark, the change is discarded.
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both normal return and exception. It commits only when the transaction was
            // marked successful.
            this.database.endTransaction();
        }
    }

    /**
     * Deletes no rows. It runs the shared UPDATE that resets status 1 to 0 and returns the number
     * of rows changed. Example: three rows with status 1 and two with status 0 return 3, after
     * which all five have status 0.
     */
    @Override
    public int deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // acquire returns the shared compiled statement when it is free. If it is not released,
        // every later call compiles a new statement instead of reusing it, which is why release
        // sits in finally.
        SupportSQLiteStatement _stmt = this.resetStatusStatement.acquire();
        this.database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows changed. The result is 0 when no row
            // currently has status 1.
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            // Release comes after endTransaction so the statement stays held until the transaction
            // has fully finished.
            this.resetStatusStatement.release(_stmt);
        }
    }

    /**
     * Overwrites session_index, status, session_time and done_list for one programId and returns 1
     * or 0. It never adds a row. Because status is a schedule column, a plan that had no schedule
     * reads back with one afterwards, with NULL fields such as user_id read as null or 0.
     */
    @Override
    public int updateProgressRow(int sessionIndex, int status, long sessionTime, int doneList, int programId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateScheduleStatement.acquire();
        // The argument index follows the order of the question marks in the UPDATE: 1
        // session_index, 2 status, 3 session_time, 4 done_list, 5 programId.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sessionIndex);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, sessionTime);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, doneList);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, programId);
        // All five values are bound before the transaction begins. Only the execution runs inside
        // it.
        this.database.beginTransaction();
        try {
            // Returns 0 when programId matches nothing, so callers cannot tell a missing plan from
            // an unchanged write by the return value alone.
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            // Releasing in finally returns the statement for reuse even when execution throws.
            this.updateScheduleStatement.release(_stmt);
        }
    }

    /**
     * Overwrites 26 columns of the plan with this programId and leaves the other 50 columns
     * untouched. It returns 1 or 0 and never inserts. memberLevelArray, tags and coachInfo are
     * stored verbatim, while reads parse them with parseStringList and parseCoach. Pass them in
     * the form toJsonStringList and toJsonCoach produce.
     */
    @Override
    public int updatePlanRow(String logoCover, int isControl, int activityStatusId, int seriesType, int remainNum, String specification, String durationText, long endTime, int sessionCount, int downloads, boolean isTrial, int contentType, String sessionPackage, String title, String userId, int sessionId, int status, int sessionIndex, long sessionTime, long lastPracticeTime, int memberLevel, int limitFreeType, String memberLevelArray, int purchasePermission, String tags, String coachInfo, int programId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updatePlanStatement.acquire();
        // Parameter numbers here must match the SET order in updatePlanStatement. For example,
        // parameter 5 is remain_num and parameter 15 is user_id.
        int _argIndex = 1;
        if (logoCover == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, logoCover);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, isControl);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, activityStatusId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, seriesType);
        _argIndex = 5;
        // Parameters 5 to 8 fill all four permission columns. After this call, a full-row read
        // always builds a non-null Permission for the plan, even if it was inserted without one.
        _stmt.bindLong(_argIndex, remainNum);
        _argIndex = 6;
        if (specification == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, specification);
        }
        _argIndex = 7;
        if (durationText == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, durationText);
        }
        _argIndex = 8;
        // endTime is bound as a long into end_time, which the read side restores with getLong into
        // Permission.end_time.
        _stmt.bindLong(_argIndex, endTime);
        _argIndex = 9;
        _stmt.bindLong(_argIndex, sessionCount);
        _argIndex = 10;
        _stmt.bindLong(_argIndex, downloads);
        _argIndex = 11;
        // Stored as 1 or 0. Passing true removes the plan from getPlansByStatus, which keeps only
        // rows with is_trial = 0.
        _stmt.bindLong(_argIndex, isTrial ? 1L : 0L);
        _argIndex = 12;
        _stmt.bindLong(_argIndex, contentType);
        _argIndex = 13;
        if (sessionPackage == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sessionPackage);
        }
        _argIndex = 14;
        if (title == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, title);
        }
        _argIndex = 15;
        // Parameters 15 to 20 fill the schedule group except sub_session_index. If the plan had no
        // schedule, that column stays NULL and reads back as 0 inside the newly rebuilt schedule.
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 16;
        _stmt.bindLong(_argIndex, sessionId);
        _argIndex = 17;
        // Writing 1 here makes the plan eligible for getPlansByProgramIds, which requires status =
        // 1. It also makes the plan subject to the next deleteAll reset.
        _stmt.bindLong(_argIndex, status);
        _argIndex = 18;
        _stmt.bindLong(_argIndex, sessionIndex);
        _argIndex = 19;
        _stmt.bindLong(_argIndex, sessionTime);
        _argIndex = 20;
        // lastPracticeTime is one of the few fields that only the two broad update methods write
        // after insert. updateProgressRow leaves it alone.
        _stmt.bindLong(_argIndex, lastPracticeTime);
        _argIndex = 21;
        _stmt.bindLong(_argIndex, memberLevel);
        _argIndex = 22;
        _stmt.bindLong(_argIndex, limitFreeType);
        _argIndex = 23;
        // Stored as the given text with no conversion. A string that parseStringList cannot read
        // will come back wrong on the next full-row read.
        if (memberLevelArray == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, memberLevelArray);
        }
        _argIndex = 24;
        _stmt.bindLong(_argIndex, purchasePermission);
        _argIndex = 25;
        // tags is another raw JSON column. It needs the same format rule as memberLevelArray
        // above.
        if (tags == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, tags);
        }
        _argIndex = 26;
        // coachInfo is raw text, and full-row reads parse it with
        // PartnerCoachConverter.parseCoach.
        if (coachInfo == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, coachInfo);
        }
        _argIndex = 27;
        // programId is the last parameter, in the WHERE clause. It selects the row and is never
        // changed by this update.
        _stmt.bindLong(_argIndex, programId);
        // Execution runs in its own transaction, with the same commit-or-rollback behaviour as the
        // other writes.
        this.database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            // The statement goes back for reuse after the transaction ends, whether or not the
            // update succeeded.
            this.updatePlanStatement.release(_stmt);
        }
    }

    /**
     * Runs an UPDATE, not an insert. It writes the same 26 columns as updatePlanRow plus
     * sort_index for the row matching programId, returns 1 or 0 and never adds a row. sort_index
     * decides the order of getPlansByProgramIds results, so this is the write that moves a plan in
     * that list.
     */
    @Override
    public int insertPlanRow(String logoCover, int isControl, int activityStatusId, int seriesType, int remainNum, String specification, String durationText, long endTime, int sessionCount, int downloads, boolean isTrial, int contentType, String sessionPackage, String title, String userId, int sessionId, int status, int sessionIndex, long sessionTime, long lastPracticeTime, int memberLevel, int limitFreeType, String memberLevelArray, int purchasePermission, String tags, String coachInfo, int sortIndex, int programId) {
        this.database.assertNotSuspendingTransaction();
        // Uses the sort-index variant of the statement, which has 28 parameters instead of 27.
        SupportSQLiteStatement _stmt = this.updatePlanWithSortStatement.acquire();
        int _argIndex = 1;
        if (logoCover == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, logoCover);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, isControl);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, activityStatusId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, seriesType);
        _argIndex = 5;
        // Parameters 1 to 26 are bound exactly as in updatePlanRow. Only the last two positions
        // differ.
        _stmt.bindLong(_argIndex, remainNum);
        _argIndex = 6;
        if (specification == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, specification);
        }
        _argIndex = 7;
        if (durationText == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, durationText);
        }
        _argIndex = 8;
        _stmt.bindLong(_argIndex, endTime);
        _argIndex = 9;
        _stmt.bindLong(_argIndex, sessionCount);
        _argIndex = 10;
        _stmt.bindLong(_argIndex, downloads);
        _argIndex = 11;
        _stmt.bindLong(_argIndex, isTrial ? 1L : 0L);
        _argIndex = 12;
        _stmt.bindLong(_argIndex, contentType);
        _argIndex = 13;
        if (sessionPackage == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sessionPackage);
        }
        _argIndex = 14;
        if (title == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, title);
        }
        _argIndex = 15;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 16;
        _stmt.bindLong(_argIndex, sessionId);
        _argIndex = 17;
        // Setting status to 1 together with sortIndex places the plan in the ordered
        // getPlansByProgramIds results at that position.
        _stmt.bindLong(_argIndex, status);
        _argIndex = 18;
        _stmt.bindLong(_argIndex, sessionIndex);
        _argIndex = 19;
        _stmt.bindLong(_argIndex, sessionTime);
        _argIndex = 20;
        _stmt.bindLong(_argIndex, lastPracticeTime);
        _argIndex = 21;
        _stmt.bindLong(_argIndex, memberLevel);
        _argIndex = 22;
        _stmt.bindLong(_argIndex, limitFreeType);
        _argIndex = 23;
        if (memberLevelArray == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, memberLevelArray);
        }
        _argIndex = 24;
        _stmt.bindLong(_argIndex, purchasePermission);
        _argIndex = 25;
        if (tags == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, tags);
        }
        _argIndex = 26;
        if (coachInfo == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, coachInfo);
        }
        _argIndex = 27;
        // sortIndex is parameter 27, just before programId at 28. Swapping the two would match the
        // wrong row and store the id as the sort position.
        _stmt.bindLong(_argIndex, sortIndex);
        _argIndex = 28;
        _stmt.bindLong(_argIndex, programId);
        this.database.beginTransaction();
        try {
            // Returns 0 when no plan has this programId, so a missing plan is not created by this
            // call.
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            // Released in finally, like every shared statement in this class.
            this.updatePlanWithSortStatement.release(_stmt);
        }
    }

    /**
     * Returns the plan with this programId, or null when no row matches. It rebuilds every field
     * and the four nested objects from one row.
     */
    @Override
    public YogaPlanData getPlan(int programId) {
        // LIMIT 1 ensures at most one row, and only the first cursor row is mapped anyway.
        final String _sql = "SELECT * FROM YogaPlan WHERE programId =? LIMIT 1";
        // Takes a pooled query object with room for one argument. It is returned to the pool by
        // release in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, programId);
        // Same coroutine-transaction guard as the write methods, run before the query opens a
        // cursor.
        this.database.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor and without a cancellation signal. The
        // returned cursor is live and must be closed, which the finally block does.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Each column is resolved by name once before mapping. A column missing from the table
            // makes getColumnIndexOrThrow throw IllegalArgumentException before any field is read.
            final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfSessionPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "session_package");
            final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
            final int _cursorIndexOfLogoCover = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_cover");
            final int _cursorIndexOfLogoDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_detail");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfSessionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "session_count");
            final int _cursorIndexOfCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
            final int _cursorIndexOfDownloads = CursorUtil.getColumnIndexOrThrow(_cursor, "downloads");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            final int _cursorIndexOfDoneDaysMax = CursorUtil.getColumnIndexOrThrow(_cursor, "done_days_max");
            final int _cursorIndexOfSeriesType = CursorUtil.getColumnIndexOrThrow(_cursor, "series_type");
            final int _cursorIndexOfLanguageSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "language_switch");
            final int _cursorIndexOfMemberLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level");
            final int _cursorIndexOfMemberLevelLow = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_low");
            final int _cursorIndexOfActivityStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_status_id");
            final int _cursorIndexOfActivityProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_product_name");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfOriginalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "original_price");
            final int _cursorIndexOfKolDetailPagePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "kol_detail_page_price");
            final int _cursorIndexOfHasFree = CursorUtil.getColumnIndexOrThrow(_cursor, "has_free");
            final int _cursorIndexOfMaxPayPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "max_pay_points");
            final int _cursorIndexOfPurchasePermission = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_permission");
            final int _cursorIndexOfMemberLevelArray = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_array");
            final int _cursorIndexOfMemberLevelFree = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_free");
            final int _cursorIndexOfLimitFreeType = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_free_type");
            final int _cursorIndexOfFreeLimitStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit_start_time");
            final int _cursorIndexOfFreeLimitEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit_end_time");
            final int _cursorIndexOfIsControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isControl");
            final int _cursorIndexOfPracticeTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "practice_times");
            final int _cursorIndexOfCoachInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "coach_info");
            final int _cursorIndexOfIsTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_trial");
            final int _cursorIndexOfIsPreSale = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pre_sale");
            final int _cursorIndexOfPreSaleTip = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_sale_tip");
            final int _cursorIndexOfEquipmentList = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentList");
            final int _cursorIndexOfEquipmentCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentCategoryList");
            final int _cursorIndexOfDoneList = CursorUtil.getColumnIndexOrThrow(_cursor, "done_list");
            final int _cursorIndexOfSharelogo = CursorUtil.getColumnIndexOrThrow(_cursor, "sharelogo");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
            final int _cursorIndexOfShareResultUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "share_result_url");
            final int _cursorIndexOfDescSource = CursorUtil.getColumnIndexOrThrow(_cursor, "desc_source");
            final int _cursorIndexOfRichContent = CursorUtil.getColumnIndexOrThrow(_cursor, "rich_content");
            final int _cursorIndexOfShortVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "short_video");
            final int _cursorIndexOfEffectDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_desc");
            final int _cursorIndexOfPartnerInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_info");
            final int _cursorIndexOfIsFirstTrain = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_train");
            final int _cursorIndexOfIsUnlockAll = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unlock_all");
            final int _cursorIndexOfSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "sessions");
            final int _cursorIndexOfSubSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "subSessions");
            final int _cursorIndexOfGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "goal");
            final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_id");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
            final int _cursorIndexOfGistDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "gist_desc");
            final int _cursorIndexOfGistDescPartake = CursorUtil.getColumnIndexOrThrow(_cursor, "gist_desc_partake");
            final int _cursorIndexOfDetailPageOperate = CursorUtil.getColumnIndexOrThrow(_cursor, "detailPageOperate");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "session_index");
            final int _cursorIndexOfSubSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_session_index");
            final int _cursorIndexOfSessionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "session_time");
            final int _cursorIndexOfLastPracticeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_practice_time");
            // Link columns are found by their prefixed names, which are the same names the insert
            // adapter wrote.
            final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_type");
            final int _cursorIndexOfLinkTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_title");
            final int _cursorIndexOfLinkContent = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_content");
            final int _cursorIndexOfRemainNum = CursorUtil.getColumnIndexOrThrow(_cursor, "remain_num");
            final int _cursorIndexOfSpecification = CursorUtil.getColumnIndexOrThrow(_cursor, "specification");
            final int _cursorIndexOfDurationText = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_text");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            final int _cursorIndexOfPermit = CursorUtil.getColumnIndexOrThrow(_cursor, "permit");
            final int _cursorIndexOfYoCurrencyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "yo_currency_num");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfSpecificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "specification_id");
            // Assigned exactly once, either with the mapped plan or with null, so there is a
            // single return point inside the try block.
            final YogaPlanData _result;
            // moveToFirst is false on an empty cursor, which sends control to the null result.
            if (_cursor.moveToFirst()) {
                final ProgramSchedule _tmpProgram_schedule;
                // The schedule is rebuilt only if at least one of its seven columns is non-NULL. A
                // plan inserted without a schedule gets null back. After updateProgressRow, status
                // is set, so the object is built and the untouched user_id reads as null.
                if (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfSessionIndex) && _cursor.isNull(_cursorIndexOfSubSessionIndex) && _cursor.isNull(_cursorIndexOfSessionTime) && _cursor.isNull(_cursorIndexOfLastPracticeTime)) {
                    _tmpProgram_schedule = null;
                } else {
                    _tmpProgram_schedule = new ProgramSchedule();
                    _tmpProgram_schedule.user_id = _cursor.getString(_cursorIndexOfUserId);
                    _tmpProgram_schedule.session_id = _cursor.getInt(_cursorIndexOfSessionId);
                    _tmpProgram_schedule.status = _cursor.getInt(_cursorIndexOfStatus);
                    _tmpProgram_schedule.session_index = _cursor.getInt(_cursorIndexOfSessionIndex);
                    _tmpProgram_schedule.sub_session_index = _cursor.getInt(_cursorIndexOfSubSessionIndex);
                    _tmpProgram_schedule.session_time = _cursor.getLong(_cursorIndexOfSessionTime);
                    _tmpProgram_schedule.last_practice_time = _cursor.getLong(_cursorIndexOfLastPracticeTime);
                }
                final LinkModel _tmpMoreEquipmentLink;
                // The link is restored only when at least one of its three columns holds a value.
                // Otherwise moreEquipmentLink stays null.
                if (_cursor.isNull(_cursorIndexOfLinkType) && _cursor.isNull(_cursorIndexOfLinkTitle) && _cursor.isNull(_cursorIndexOfLinkContent)) {
                    _tmpMoreEquipmentLink = null;
                } else {
                    _tmpMoreEquipmentLink = new LinkModel();
                    _tmpMoreEquipmentLink.link_type = _cursor.getInt(_cursorIndexOfLinkType);
                    _tmpMoreEquipmentLink.link_title = _cursor.getString(_cursorIndexOfLinkTitle);
                    _tmpMoreEquipmentLink.link_content = _cursor.getString(_cursorIndexOfLinkContent);
                }
                final Permission _tmpPermission;
                // Permission follows the same all-NULL rule, so a plan that was never given
                // permission data keeps a null permission.
                if (_cursor.isNull(_cursorIndexOfRemainNum) && _cursor.isNull(_cursorIndexOfSpecification) && _cursor.isNull(_cursorIndexOfDurationText) && _cursor.isNull(_cursorIndexOfEndTime)) {
                    _tmpPermission = null;
                } else {
                    _tmpPermission = new Permission();
                    _tmpPermission.remain_num = _cursor.getInt(_cursorIndexOfRemainNum);
                    _tmpPermission.specification = _cursor.getString(_cursorIndexOfSpecification);
                    _tmpPermission.duration_text = _cursor.getString(_cursorIndexOfDurationText);
                    _tmpPermission.end_time = _cursor.getLong(_cursorIndexOfEndTime);
                }
                final YobiExchange _tmpConversion;
                // The exchange object is rebuilt under the same rule. Only insertPlan writes these
                // columns.
                if (_cursor.isNull(_cursorIndexOfPermit) && _cursor.isNull(_cursorIndexOfYoCurrencyNum) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSpecificationId)) {
                    _tmpConversion = null;
                } else {
                    _tmpConversion = new YobiExchange();
                    // permit was stored as 1 or 0, and any non-zero value reads as true.
                    _tmpConversion.permit = _cursor.getInt(_cursorIndexOfPermit) != 0;
                    _tmpConversion.yo_currency_num = _cursor.getInt(_cursorIndexOfYoCurrencyNum);
                    _tmpConversion.duration = _cursor.getInt(_cursorIndexOfDuration);
                    _tmpConversion.specification_id = _cursor.getString(_cursorIndexOfSpecificationId);
                }
                // The plan object is created only after the nested objects are resolved. They are
                // attached at the end.
                _result = new YogaPlanData();
                _result.programId = _cursor.getInt(_cursorIndexOfProgramId);
                _result.title = _cursor.getString(_cursorIndexOfTitle);
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.session_package = _cursor.getString(_cursorIndexOfSessionPackage);
                _result.logo = _cursor.getString(_cursorIndexOfLogo);
                _result.logo_cover = _cursor.getString(_cursorIndexOfLogoCover);
                _result.logo_detail = _cursor.getString(_cursorIndexOfLogoDetail);
                // parseStringList reverses toJsonStringList. A NULL column gives whatever the
                // converter returns for null input.
                _result.tags = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfTags));
                _result.session_count = _cursor.getInt(_cursorIndexOfSessionCount);
                _result.calorie = _cursor.getInt(_cursorIndexOfCalorie);
                _result.downloads = _cursor.getInt(_cursorIndexOfDownloads);
                _result.content_type = _cursor.getInt(_cursorIndexOfContentType);
                _result.done_days_max = _cursor.getInt(_cursorIndexOfDoneDaysMax);
                _result.series_type = _cursor.getInt(_cursorIndexOfSeriesType);
                _result.language_switch = _cursor.getInt(_cursorIndexOfLanguageSwitch);
                _result.member_level = _cursor.getInt(_cursorIndexOfMemberLevel);
                _result.member_level_low = _cursor.getInt(_cursorIndexOfMemberLevelLow);
                _result.activity_status_id = _cursor.getInt(_cursorIndexOfActivityStatusId);
                _result.activity_product_name = _cursor.getString(_cursorIndexOfActivityProductName);
                // Prices come back as doubles, matching the bindDouble calls in the insert
                // adapter.
                _result.price = _cursor.getDouble(_cursorIndexOfPrice);
                _result.original_price = _cursor.getDouble(_cursorIndexOfOriginalPrice);
                _result.kol_detail_page_price = _cursor.getDouble(_cursorIndexOfKolDetailPagePrice);
                _result.has_free = _cursor.getInt(_cursorIndexOfHasFree);
                _result.max_pay_points = _cursor.getInt(_cursorIndexOfMaxPayPoints);
                _result.purchase_permission = _cursor.getInt(_cursorIndexOfPurchasePermission);
                _result.member_level_array = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfMemberLevelArray));
                _result.member_level_free = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfMemberLevelFree));
                _result.limit_free_type = _cursor.getInt(_cursorIndexOfLimitFreeType);
                _result.free_limit_start_time = _cursor.getInt(_cursorIndexOfFreeLimitStartTime);
                _result.free_limit_end_time = _cursor.getInt(_cursorIndexOfFreeLimitEndTime);
                _result.isControl = _cursor.getInt(_cursorIndexOfIsControl);
                _result.practice_times = _cursor.getInt(_cursorIndexOfPracticeTimes);
                // coach_info can hold text from the insert adapter or raw text from the update
                // methods. Both are parsed the same way.
                _result.coach_info = PartnerCoachConverter.parseCoach(_cursor.getString(_cursorIndexOfCoachInfo));
                // Booleans come back as true for any non-zero integer.
                _result.is_trial = _cursor.getInt(_cursorIndexOfIsTrial) != 0;
                _result.is_pre_sale = _cursor.getInt(_cursorIndexOfIsPreSale) != 0;
                _result.pre_sale_tip = _cursor.getString(_cursorIndexOfPreSaleTip);
                _result.equipmentList = SessionDetailConverter.parseEquipment(_cursor.getString(_cursorIndexOfEquipmentList));
                _result.equipmentCategoryList = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfEquipmentCategoryList));
                _result.done_list = _cursor.getInt(_cursorIndexOfDoneList);
                _result.sharelogo = _cursor.getString(_cursorIndexOfSharelogo);
                _result.desc = _cursor.getString(_cursorIndexOfDesc);
                _result.shareUrl = _cursor.getString(_cursorIndexOfShareUrl);
                _result.share_result_url = _cursor.getString(_cursorIndexOfShareResultUrl);
                _result.desc_source = _cursor.getString(_cursorIndexOfDescSource);
                _result.rich_content = _cursor.getString(_cursorIndexOfRichContent);
                _result.short_video = _cursor.getString(_cursorIndexOfShortVideo);
                _result.effect_desc = _cursor.getString(_cursorIndexOfEffectDesc);
                _result.partner_info = PartnerCoachConverter.parsePartnerRecruit(_cursor.getString(_cursorIndexOfPartnerInfo));
                _result.is_first_train = _cursor.getInt(_cursorIndexOfIsFirstTrain) != 0;
                _result.is_unlock_all = _cursor.getInt(_cursorIndexOfIsUnlockAll) != 0;
                // Sessions are restored through the setter, matching the getter the insert adapter
                // used.
                _result.setSessions(PartnerCoachConverter.parsePlanDetails(_cursor.getString(_cursorIndexOfSessions)));
                _result.subSessions = PartnerCoachConverter.parsePlanDetailLists(_cursor.getString(_cursorIndexOfSubSessions));
                _result.goal = _cursor.getString(_cursorIndexOfGoal);
                _result.level_id = _cursor.getInt(_cursorIndexOfLevelId);
                _result.sort_index = _cursor.getInt(_cursorIndexOfSortIndex);
                _result.gist_desc = SessionDetailConverter.parseGistDescs(_cursor.getString(_cursorIndexOfGistDesc));
                _result.gist_desc_partake = SessionDetailConverter.parseGistDescs(_cursor.getString(_cursorIndexOfGistDescPartake));
                // The detail-page column is read into a temporary and parsed by the DAO's
                // converter instance, the same one that serialised it.
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfDetailPageOperate);
                _result.detailPageOperate = detailPageConverter.parseDetailPageOperate(_tmp);
                // The four nested objects, possibly null, are attached last.
                _result.program_schedule = _tmpProgram_schedule;
                _result.moreEquipmentLink = _tmpMoreEquipmentLink;
                _result.permission = _tmpPermission;
                _result.conversion = _tmpConversion;
            } else {
                // No matching programId produces null, not an empty object.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query object goes back to the pool. Both steps run
            // even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the plans whose programId is in the array. There is no ORDER BY, so the order does
     * not follow the input. Duplicate ids still give each row once, and ids with no row are
     * skipped, so the list can be shorter than the array.
     */
    @Override
    public List<YogaPlanData> getPlansByIds(int... programId) {
        // The SQL is assembled at call time because the number of placeholders depends on the
        // array length.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        // The opening parenthesis of the IN list is closed after the placeholders are appended.
        _stringBuilder.append(" FROM YogaPlan WHERE programId IN(");
        // An empty array writes no placeholder and gives IN(). SQLite treats that as an empty set,
        // so the method returns an empty list.
        final int _inputSize = programId.length;
        // Writes one question mark per element, comma-separated. For ids {4, 9, 12} the SQL ends
        // with IN(?,?,?), and the loop below binds 4, 9 and 12 to indexes 1, 2 and 3.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the array length, since the SQL has no other parameters. It
        // sizes the pooled query object.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binding starts at index 1, following SQLite's one-based numbering, and advances once per
        // id.
        for (int _item : programId) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // The guard runs after binding but before any database access.
        this.database.assertNotSuspendingTransaction();
        // The cursor can hold several rows here. All of them are mapped in the loop below.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // These index lookups happen once per call, not once per row, and are reused for every
            // iteration.
            final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfSessionPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "session_package");
            final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
            final int _cursorIndexOfLogoCover = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_cover");
            final int _cursorIndexOfLogoDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_detail");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfSessionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "session_count");
            final int _cursorIndexOfCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
            final int _cursorIndexOfDownloads = CursorUtil.getColumnIndexOrThrow(_cursor, "downloads");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            final int _cursorIndexOfDoneDaysMax = CursorUtil.getColumnIndexOrThrow(_cursor, "done_days_max");
            final int _cursorIndexOfSeriesType = CursorUtil.getColumnIndexOrThrow(_cursor, "series_type");
            final int _cursorIndexOfLanguageSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "language_switch");
            final int _cursorIndexOfMemberLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level");
            final int _cursorIndexOfMemberLevelLow = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_low");
            final int _cursorIndexOfActivityStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_status_id");
            final int _cursorIndexOfActivityProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_product_name");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfOriginalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "original_price");
            final int _cursorIndexOfKolDetailPagePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "kol_detail_page_price");
            final int _cursorIndexOfHasFree = CursorUtil.getColumnIndexOrThrow(_cursor, "has_free");
            final int _cursorIndexOfMaxPayPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "max_pay_points");
            final int _cursorIndexOfPurchasePermission = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_permission");
            final int _cursorIndexOfMemberLevelArray = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_array");
            final int _cursorIndexOfMemberLevelFree = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_free");
            final int _cursorIndexOfLimitFreeType = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_free_type");
            final int _cursorIndexOfFreeLimitStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit_start_time");
            final int _cursorIndexOfFreeLimitEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit_end_time");
            final int _cursorIndexOfIsControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isControl");
            final int _cursorIndexOfPracticeTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "practice_times");
            final int _cursorIndexOfCoachInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "coach_info");
            final int _cursorIndexOfIsTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_trial");
            final int _cursorIndexOfIsPreSale = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pre_sale");
            final int _cursorIndexOfPreSaleTip = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_sale_tip");
            final int _cursorIndexOfEquipmentList = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentList");
            final int _cursorIndexOfEquipmentCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentCategoryList");
            final int _cursorIndexOfDoneList = CursorUtil.getColumnIndexOrThrow(_cursor, "done_list");
            final int _cursorIndexOfSharelogo = CursorUtil.getColumnIndexOrThrow(_cursor, "sharelogo");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
            final int _cursorIndexOfShareResultUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "share_result_url");
            final int _cursorIndexOfDescSource = CursorUtil.getColumnIndexOrThrow(_cursor, "desc_source");
            final int _cursorIndexOfRichContent = CursorUtil.getColumnIndexOrThrow(_cursor, "rich_content");
            final int _cursorIndexOfShortVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "short_video");
            final int _cursorIndexOfEffectDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_desc");
            final int _cursorIndexOfPartnerInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_info");
            final int _cursorIndexOfIsFirstTrain = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_train");
            final int _cursorIndexOfIsUnlockAll = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unlock_all");
            final int _cursorIndexOfSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "sessions");
            final int _cursorIndexOfSubSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "subSessions");
            final int _cursorIndexOfGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "goal");
            final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_id");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
            final int _cursorIndexOfGistDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "gist_desc");
            final int _cursorIndexOfGistDescPartake = CursorUtil.getColumnIndexOrThrow(_cursor, "gist_desc_partake");
            final int _cursorIndexOfDetailPageOperate = CursorUtil.getColumnIndexOrThrow(_cursor, "detailPageOperate");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "session_index");
            final int _cursorIndexOfSubSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_session_index");
            final int _cursorIndexOfSessionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "session_time");
            final int _cursorIndexOfLastPracticeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_practice_time");
            final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_type");
            final int _cursorIndexOfLinkTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_title");
            final int _cursorIndexOfLinkContent = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_content");
            final int _cursorIndexOfRemainNum = CursorUtil.getColumnIndexOrThrow(_cursor, "remain_num");
            final int _cursorIndexOfSpecification = CursorUtil.getColumnIndexOrThrow(_cursor, "specification");
            final int _cursorIndexOfDurationText = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_text");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            final int _cursorIndexOfPermit = CursorUtil.getColumnIndexOrThrow(_cursor, "permit");
            final int _cursorIndexOfYoCurrencyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "yo_currency_num");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfSpecificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "specification_id");
            // The list is sized from the row count so it does not grow while being filled.
            final List<YogaPlanData> _result = new ArrayList<YogaPlanData>(_cursor.getCount());
            // A fresh cursor starts before the first row, so moveToNext visits each row once. An
            // empty cursor returns an empty list, never null.
            while (_cursor.moveToNext()) {
                final YogaPlanData _item_1;
                final ProgramSchedule _tmpProgram_schedule;
                // The schedule check is repeated for each row, so in one result some plans can
                // have a schedule and others null.
                if (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfSessionIndex) && _cursor.isNull(_cursorIndexOfSubSessionIndex) && _cursor.isNull(_cursorIndexOfSessionTime) && _cursor.isNull(_cursorIndexOfLastPracticeTime)) {
                    _tmpProgram_schedule = null;
                } else {
                    _tmpProgram_schedule = new ProgramSchedule();
                    _tmpProgram_schedule.user_id = _cursor.getString(_cursorIndexOfUserId);
                    _tmpProgram_schedule.session_id = _cursor.getInt(_cursorIndexOfSessionId);
                    _tmpProgram_schedule.status = _cursor.getInt(_cursorIndexOfStatus);
                    _tmpProgram_schedule.session_index = _cursor.getInt(_cursorIndexOfSessionIndex);
                    _tmpProgram_schedule.sub_session_index = _cursor.getInt(_cursorIndexOfSubSessionIndex);
                    _tmpProgram_schedule.session_time = _cursor.getLong(_cursorIndexOfSessionTime);
                    _tmpProgram_schedule.last_practice_time = _cursor.getLong(_cursorIndexOfLastPracticeTime);
                }
                final LinkModel _tmpMoreEquipmentLink;
                // Per-row link check: only rows with some link column set get a LinkModel.
                if (_cursor.isNull(_cursorIndexOfLinkType) && _cursor.isNull(_cursorIndexOfLinkTitle) && _cursor.isNull(_cursorIndexOfLinkContent)) {
                    _tmpMoreEquipmentLink = null;
                } else {
                    _tmpMoreEquipmentLink = new LinkModel();
                    _tmpMoreEquipmentLink.link_type = _cursor.getInt(_cursorIndexOfLinkType);
                    _tmpMoreEquipmentLink.link_title = _cursor.getString(_cursorIndexOfLinkTitle);
                    _tmpMoreEquipmentLink.link_content = _cursor.getString(_cursorIndexOfLinkContent);
                }
                final Permission _tmpPermission;
                // Per-row permission check: rows touched by updatePlanRow or insertPlanRow always
                // have one.
                if (_cursor.isNull(_cursorIndexOfRemainNum) && _cursor.isNull(_cursorIndexOfSpecification) && _cursor.isNull(_cursorIndexOfDurationText) && _cursor.isNull(_cursorIndexOfEndTime)) {
                    _tmpPermission = null;
                } else {
                    _tmpPermission = new Permission();
                    _tmpPermission.remain_num = _cursor.getInt(_cursorIndexOfRemainNum);
                    _tmpPermission.specification = _cursor.getString(_cursorIndexOfSpecification);
                    _tmpPermission.duration_text = _cursor.getString(_cursorIndexOfDurationText);
                    _tmpPermission.end_time = _cursor.getLong(_cursorIndexOfEndTime);
                }
                final YobiExchange _tmpConversion;
                // Per-row exchange check: only rows inserted with a conversion object have one.
                if (_cursor.isNull(_cursorIndexOfPermit) && _cursor.isNull(_cursorIndexOfYoCurrencyNum) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSpecificationId)) {
                    _tmpConversion = null;
                } else {
                    _tmpConversion = new YobiExchange();
                    _tmpConversion.permit = _cursor.getInt(_cursorIndexOfPermit) != 0;
                    _tmpConversion.yo_currency_num = _cursor.getInt(_cursorIndexOfYoCurrencyNum);
                    _tmpConversion.duration = _cursor.getInt(_cursorIndexOfDuration);
                    _tmpConversion.specification_id = _cursor.getString(_cursorIndexOfSpecificationId);
                }
                // Each row gets a new YogaPlanData, so list entries never share an instance.
                _item_1 = new YogaPlanData();
                _item_1.programId = _cursor.getInt(_cursorIndexOfProgramId);
                _item_1.title = _cursor.getString(_cursorIndexOfTitle);
                _item_1.name = _cursor.getString(_cursorIndexOfName);
                _item_1.session_package = _cursor.getString(_cursorIndexOfSessionPackage);
                _item_1.logo = _cursor.getString(_cursorIndexOfLogo);
                _item_1.logo_cover = _cursor.getString(_cursorIndexOfLogoCover);
                _item_1.logo_detail = _cursor.getString(_cursorIndexOfLogoDetail);
                _item_1.tags = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfTags));
                _item_1.session_count = _cursor.getInt(_cursorIndexOfSessionCount);
                _item_1.calorie = _cursor.getInt(_cursorIndexOfCalorie);
                _item_1.downloads = _cursor.getInt(_cursorIndexOfDownloads);
                _item_1.content_type = _cursor.getInt(_cursorIndexOfContentType);
                _item_1.done_days_max = _cursor.getInt(_cursorIndexOfDoneDaysMax);
                _item_1.series_type = _cursor.getInt(_cursorIndexOfSeriesType);
                _item_1.language_switch = _cursor.getInt(_cursorIndexOfLanguageSwitch);
                _item_1.member_level = _cursor.getInt(_cursorIndexOfMemberLevel);
                _item_1.member_level_low = _cursor.getInt(_cursorIndexOfMemberLevelLow);
                _item_1.activity_status_id = _cursor.getInt(_cursorIndexOfActivityStatusId);
                _item_1.activity_product_name = _cursor.getString(_cursorIndexOfActivityProductName);
                _item_1.price = _cursor.getDouble(_cursorIndexOfPrice);
                _item_1.original_price = _cursor.getDouble(_cursorIndexOfOriginalPrice);
                _item_1.kol_detail_page_price = _cursor.getDouble(_cursorIndexOfKolDetailPagePrice);
                _item_1.has_free = _cursor.getInt(_cursorIndexOfHasFree);
                _item_1.max_pay_points = _cursor.getInt(_cursorIndexOfMaxPayPoints);
                _item_1.purchase_permission = _cursor.getInt(_cursorIndexOfPurchasePermission);
                _item_1.member_level_array = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfMemberLevelArray));
                _item_1.member_level_free = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfMemberLevelFree));
                _item_1.limit_free_type = _cursor.getInt(_cursorIndexOfLimitFreeType);
                _item_1.free_limit_start_time = _cursor.getInt(_cursorIndexOfFreeLimitStartTime);
                _item_1.free_limit_end_time = _cursor.getInt(_cursorIndexOfFreeLimitEndTime);
                _item_1.isControl = _cursor.getInt(_cursorIndexOfIsControl);
                _item_1.practice_times = _cursor.getInt(_cursorIndexOfPracticeTimes);
                _item_1.coach_info = PartnerCoachConverter.parseCoach(_cursor.getString(_cursorIndexOfCoachInfo));
                _item_1.is_trial = _cursor.getInt(_cursorIndexOfIsTrial) != 0;
                _item_1.is_pre_sale = _cursor.getInt(_cursorIndexOfIsPreSale) != 0;
                _item_1.pre_sale_tip = _cursor.getString(_cursorIndexOfPreSaleTip);
                _item_1.equipmentList = SessionDetailConverter.parseEquipment(_cursor.getString(_cursorIndexOfEquipmentList));
                _item_1.equipmentCategoryList = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfEquipmentCategoryList));
                _item_1.done_list = _cursor.getInt(_cursorIndexOfDoneList);
                _item_1.sharelogo = _cursor.getString(_cursorIndexOfSharelogo);
                _item_1.desc = _cursor.getString(_cursorIndexOfDesc);
                _item_1.shareUrl = _cursor.getString(_cursorIndexOfShareUrl);
                _item_1.share_result_url = _cursor.getString(_cursorIndexOfShareResultUrl);
                _item_1.desc_source = _cursor.getString(_cursorIndexOfDescSource);
                _item_1.rich_content = _cursor.getString(_cursorIndexOfRichContent);
                _item_1.short_video = _cursor.getString(_cursorIndexOfShortVideo);
                _item_1.effect_desc = _cursor.getString(_cursorIndexOfEffectDesc);
                _item_1.partner_info = PartnerCoachConverter.parsePartnerRecruit(_cursor.getString(_cursorIndexOfPartnerInfo));
                _item_1.is_first_train = _cursor.getInt(_cursorIndexOfIsFirstTrain) != 0;
                _item_1.is_unlock_all = _cursor.getInt(_cursorIndexOfIsUnlockAll) != 0;
                // Sessions are parsed per row through the same setter used in getPlan.
                _item_1.setSessions(PartnerCoachConverter.parsePlanDetails(_cursor.getString(_cursorIndexOfSessions)));
                _item_1.subSessions = PartnerCoachConverter.parsePlanDetailLists(_cursor.getString(_cursorIndexOfSubSessions));
                _item_1.goal = _cursor.getString(_cursorIndexOfGoal);
                _item_1.level_id = _cursor.getInt(_cursorIndexOfLevelId);
                _item_1.sort_index = _cursor.getInt(_cursorIndexOfSortIndex);
                _item_1.gist_desc = SessionDetailConverter.parseGistDescs(_cursor.getString(_cursorIndexOfGistDesc));
                _item_1.gist_desc_partake = SessionDetailConverter.parseGistDescs(_cursor.getString(_cursorIndexOfGistDescPartake));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfDetailPageOperate);
                _item_1.detailPageOperate = detailPageConverter.parseDetailPageOperate(_tmp_1);
                _item_1.program_schedule = _tmpProgram_schedule;
                _item_1.moreEquipmentLink = _tmpMoreEquipmentLink;
                _item_1.permission = _tmpPermission;
                _item_1.conversion = _tmpConversion;
                // Rows are added in the order the cursor returns them.
                _result.add(_item_1);
            }
            // Returned while the cursor is still open. The finally block closes it right after.
            return _result;
        } finally {
            // Closing the cursor and releasing the query object happen even if a converter throws
            // partway through the list.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Filters on is_trial and series_type, not on status. It returns non-trial plans whose
     * series_type is one of the arguments, in no fixed order. Example: {2, 5} returns every plan
     * with is_trial 0 and series_type 2 or 5.
     */
    @Override
    public List<YogaPlanData> getPlansByStatus(int... seriesType) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        // is_trial = 0 keeps only plans stored with is_trial false. Since booleans are written as
        // 1 or 0, every trial plan is excluded.
        _stringBuilder.append(" FROM YogaPlan WHERE is_trial = 0 AND series_type IN(");
        // The number of series types decides how many placeholders follow. An empty array gives
        // IN() and an empty list.
        final int _inputSize = seriesType.length;
        // For seriesType {1, 3} this writes ?,? so the SQL ends in series_type IN(?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Series types bind at indexes 1 onward. The is_trial value is written directly into the
        // SQL and takes no index.
        int _argIndex = 1;
        for (int _item : seriesType) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        // Opens a cursor over every matching row. It is closed in finally.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Name lookups run once for this cursor. They throw if a column is missing from SELECT
            // *.
            final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfSessionPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "session_package");
            final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
            final int _cursorIndexOfLogoCover = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_cover");
            final int _cursorIndexOfLogoDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_detail");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfSessionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "session_count");
            final int _cursorIndexOfCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
            final int _cursorIndexOfDownloads = CursorUtil.getColumnIndexOrThrow(_cursor, "downloads");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            final int _cursorIndexOfDoneDaysMax = CursorUtil.getColumnIndexOrThrow(_cursor, "done_days_max");
            final int _cursorIndexOfSeriesType = CursorUtil.getColumnIndexOrThrow(_cursor, "series_type");
            final int _cursorIndexOfLanguageSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "language_switch");
            final int _cursorIndexOfMemberLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level");
            final int _cursorIndexOfMemberLevelLow = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_low");
            final int _cursorIndexOfActivityStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_status_id");
            final int _cursorIndexOfActivityProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_product_name");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfOriginalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "original_price");
            final int _cursorIndexOfKolDetailPagePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "kol_detail_page_price");
            final int _cursorIndexOfHasFree = CursorUtil.getColumnIndexOrThrow(_cursor, "has_free");
            final int _cursorIndexOfMaxPayPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "max_pay_points");
            final int _cursorIndexOfPurchasePermission = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_permission");
            final int _cursorIndexOfMemberLevelArray = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_array");
            final int _cursorIndexOfMemberLevelFree = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_free");
            final int _cursorIndexOfLimitFreeType = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_free_type");
            final int _cursorIndexOfFreeLimitStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit_start_time");
            final int _cursorIndexOfFreeLimitEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit_end_time");
            final int _cursorIndexOfIsControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isControl");
            final int _cursorIndexOfPracticeTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "practice_times");
            final int _cursorIndexOfCoachInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "coach_info");
            final int _cursorIndexOfIsTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_trial");
            final int _cursorIndexOfIsPreSale = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pre_sale");
            final int _cursorIndexOfPreSaleTip = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_sale_tip");
            final int _cursorIndexOfEquipmentList = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentList");
            final int _cursorIndexOfEquipmentCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentCategoryList");
            final int _cursorIndexOfDoneList = CursorUtil.getColumnIndexOrThrow(_cursor, "done_list");
            final int _cursorIndexOfSharelogo = CursorUtil.getColumnIndexOrThrow(_cursor, "sharelogo");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
            final int _cursorIndexOfShareResultUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "share_result_url");
            final int _cursorIndexOfDescSource = CursorUtil.getColumnIndexOrThrow(_cursor, "desc_source");
            final int _cursorIndexOfRichContent = CursorUtil.getColumnIndexOrThrow(_cursor, "rich_content");
            final int _cursorIndexOfShortVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "short_video");
            final int _cursorIndexOfEffectDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_desc");
            final int _cursorIndexOfPartnerInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_info");
            final int _cursorIndexOfIsFirstTrain = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_train");
            final int _cursorIndexOfIsUnlockAll = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unlock_all");
            final int _cursorIndexOfSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "sessions");
            final int _cursorIndexOfSubSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "subSessions");
            final int _cursorIndexOfGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "goal");
            final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_id");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
            final int _cursorIndexOfGistDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "gist_desc");
            final int _cursorIndexOfGistDescPartake = CursorUtil.getColumnIndexOrThrow(_cursor, "gist_desc_partake");
            final int _cursorIndexOfDetailPageOperate = CursorUtil.getColumnIndexOrThrow(_cursor, "detailPageOperate");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "session_index");
            final int _cursorIndexOfSubSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_session_index");
            final int _cursorIndexOfSessionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "session_time");
            final int _cursorIndexOfLastPracticeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_practice_time");
            final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_type");
            final int _cursorIndexOfLinkTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_title");
            final int _cursorIndexOfLinkContent = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_content");
            final int _cursorIndexOfRemainNum = CursorUtil.getColumnIndexOrThrow(_cursor, "remain_num");
            final int _cursorIndexOfSpecification = CursorUtil.getColumnIndexOrThrow(_cursor, "specification");
            final int _cursorIndexOfDurationText = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_text");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            final int _cursorIndexOfPermit = CursorUtil.getColumnIndexOrThrow(_cursor, "permit");
            final int _cursorIndexOfYoCurrencyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "yo_currency_num");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfSpecificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "specification_id");
            // The list capacity comes from the number of matching rows.
            final List<YogaPlanData> _result = new ArrayList<YogaPlanData>(_cursor.getCount());
            // Visits every non-trial row of the requested series types.
            while (_cursor.moveToNext()) {
                final YogaPlanData _item_1;
                final ProgramSchedule _tmpProgram_schedule;
                // Rows whose schedule group is all NULL give a null program_schedule, even though
                // they passed the filter.
                if (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfSessionIndex) && _cursor.isNull(_cursorIndexOfSubSessionIndex) && _cursor.isNull(_cursorIndexOfSessionTime) && _cursor.isNull(_cursorIndexOfLastPracticeTime)) {
                    _tmpProgram_schedule = null;
                } else {
                    _tmpProgram_schedule = new ProgramSchedule();
                    _tmpProgram_schedule.user_id = _cursor.getString(_cursorIndexOfUserId);
                    _tmpProgram_schedule.session_id = _cursor.getInt(_cursorIndexOfSessionId);
                    _tmpProgram_schedule.status = _cursor.getInt(_cursorIndexOfStatus);
                    _tmpProgram_schedule.session_index = _cursor.getInt(_cursorIndexOfSessionIndex);
                    _tmpProgram_schedule.sub_session_index = _cursor.getInt(_cursorIndexOfSubSessionIndex);
                    _tmpProgram_schedule.session_time = _cursor.getLong(_cursorIndexOfSessionTime);
                    _tmpProgram_schedule.last_practice_time = _cursor.getLong(_cursorIndexOfLastPracticeTime);
                }
                final LinkModel _tmpMoreEquipmentLink;
                if (_cursor.isNull(_cursorIndexOfLinkType) && _cursor.isNull(_cursorIndexOfLinkTitle) && _cursor.isNull(_cursorIndexOfLinkContent)) {
                    _tmpMoreEquipmentLink = null;
                } else {
                    _tmpMoreEquipmentLink = new LinkModel();
                    _tmpMoreEquipmentLink.link_type = _cursor.getInt(_cursorIndexOfLinkType);
                    _tmpMoreEquipmentLink.link_title = _cursor.getString(_cursorIndexOfLinkTitle);
                    _tmpMoreEquipmentLink.link_content = _cursor.getString(_cursorIndexOfLinkContent);
                }
                final Permission _tmpPermission;
                // A permission is built only when one of its four columns is set on this row.
                if (_cursor.isNull(_cursorIndexOfRemainNum) && _cursor.isNull(_cursorIndexOfSpecification) && _cursor.isNull(_cursorIndexOfDurationText) && _cursor.isNull(_cursorIndexOfEndTime)) {
                    _tmpPermission = null;
                } else {
                    _tmpPermission = new Permission();
                    _tmpPermission.remain_num = _cursor.getInt(_cursorIndexOfRemainNum);
                    _tmpPermission.specification = _cursor.getString(_cursorIndexOfSpecification);
                    _tmpPermission.duration_text = _cursor.getString(_cursorIndexOfDurationText);
                    _tmpPermission.end_time = _cursor.getLong(_cursorIndexOfEndTime);
                }
                final YobiExchange _tmpConversion;
                if (_cursor.isNull(_cursorIndexOfPermit) && _cursor.isNull(_cursorIndexOfYoCurrencyNum) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSpecificationId)) {
                    _tmpConversion = null;
                } else {
                    _tmpConversion = new YobiExchange();
                    _tmpConversion.permit = _cursor.getInt(_cursorIndexOfPermit) != 0;
                    _tmpConversion.yo_currency_num = _cursor.getInt(_cursorIndexOfYoCurrencyNum);
                    _tmpConversion.duration = _cursor.getInt(_cursorIndexOfDuration);
                    _tmpConversion.specification_id = _cursor.getString(_cursorIndexOfSpecificationId);
                }
                // A new object per row, filled the same way as getPlan fills its result.
                _item_1 = new YogaPlanData();
                _item_1.programId = _cursor.getInt(_cursorIndexOfProgramId);
                _item_1.title = _cursor.getString(_cursorIndexOfTitle);
                _item_1.name = _cursor.getString(_cursorIndexOfName);
                _item_1.session_package = _cursor.getString(_cursorIndexOfSessionPackage);
                _item_1.logo = _cursor.getString(_cursorIndexOfLogo);
                _item_1.logo_cover = _cursor.getString(_cursorIndexOfLogoCover);
                _item_1.logo_detail = _cursor.getString(_cursorIndexOfLogoDetail);
                _item_1.tags = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfTags));
                _item_1.session_count = _cursor.getInt(_cursorIndexOfSessionCount);
                _item_1.calorie = _cursor.getInt(_cursorIndexOfCalorie);
                _item_1.downloads = _cursor.getInt(_cursorIndexOfDownloads);
                _item_1.content_type = _cursor.getInt(_cursorIndexOfContentType);
                _item_1.done_days_max = _cursor.getInt(_cursorIndexOfDoneDaysMax);
                _item_1.series_type = _cursor.getInt(_cursorIndexOfSeriesType);
                _item_1.language_switch = _cursor.getInt(_cursorIndexOfLanguageSwitch);
                _item_1.member_level = _cursor.getInt(_cursorIndexOfMemberLevel);
                _item_1.member_level_low = _cursor.getInt(_cursorIndexOfMemberLevelLow);
                _item_1.activity_status_id = _cursor.getInt(_cursorIndexOfActivityStatusId);
                _item_1.activity_product_name = _cursor.getString(_cursorIndexOfActivityProductName);
                _item_1.price = _cursor.getDouble(_cursorIndexOfPrice);
                _item_1.original_price = _cursor.getDouble(_cursorIndexOfOriginalPrice);
                _item_1.kol_detail_page_price = _cursor.getDouble(_cursorIndexOfKolDetailPagePrice);
                _item_1.has_free = _cursor.getInt(_cursorIndexOfHasFree);
                _item_1.max_pay_points = _cursor.getInt(_cursorIndexOfMaxPayPoints);
                _item_1.purchase_permission = _cursor.getInt(_cursorIndexOfPurchasePermission);
                _item_1.member_level_array = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfMemberLevelArray));
                _item_1.member_level_free = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfMemberLevelFree));
                _item_1.limit_free_type = _cursor.getInt(_cursorIndexOfLimitFreeType);
                _item_1.free_limit_start_time = _cursor.getInt(_cursorIndexOfFreeLimitStartTime);
                _item_1.free_limit_end_time = _cursor.getInt(_cursorIndexOfFreeLimitEndTime);
                _item_1.isControl = _cursor.getInt(_cursorIndexOfIsControl);
                _item_1.practice_times = _cursor.getInt(_cursorIndexOfPracticeTimes);
                _item_1.coach_info = PartnerCoachConverter.parseCoach(_cursor.getString(_cursorIndexOfCoachInfo));
                _item_1.is_trial = _cursor.getInt(_cursorIndexOfIsTrial) != 0;
                _item_1.is_pre_sale = _cursor.getInt(_cursorIndexOfIsPreSale) != 0;
                _item_1.pre_sale_tip = _cursor.getString(_cursorIndexOfPreSaleTip);
                _item_1.equipmentList = SessionDetailConverter.parseEquipment(_cursor.getString(_cursorIndexOfEquipmentList));
                _item_1.equipmentCategoryList = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfEquipmentCategoryList));
                _item_1.done_list = _cursor.getInt(_cursorIndexOfDoneList);
                _item_1.sharelogo = _cursor.getString(_cursorIndexOfSharelogo);
                _item_1.desc = _cursor.getString(_cursorIndexOfDesc);
                _item_1.shareUrl = _cursor.getString(_cursorIndexOfShareUrl);
                _item_1.share_result_url = _cursor.getString(_cursorIndexOfShareResultUrl);
                _item_1.desc_source = _cursor.getString(_cursorIndexOfDescSource);
                _item_1.rich_content = _cursor.getString(_cursorIndexOfRichContent);
                _item_1.short_video = _cursor.getString(_cursorIndexOfShortVideo);
                _item_1.effect_desc = _cursor.getString(_cursorIndexOfEffectDesc);
                _item_1.partner_info = PartnerCoachConverter.parsePartnerRecruit(_cursor.getString(_cursorIndexOfPartnerInfo));
                // Flags read back as true for any non-zero stored value.
                _item_1.is_first_train = _cursor.getInt(_cursorIndexOfIsFirstTrain) != 0;
                _item_1.is_unlock_all = _cursor.getInt(_cursorIndexOfIsUnlockAll) != 0;
                _item_1.setSessions(PartnerCoachConverter.parsePlanDetails(_cursor.getString(_cursorIndexOfSessions)));
                _item_1.subSessions = PartnerCoachConverter.parsePlanDetailLists(_cursor.getString(_cursorIndexOfSubSessions));
                _item_1.goal = _cursor.getString(_cursorIndexOfGoal);
                _item_1.level_id = _cursor.getInt(_cursorIndexOfLevelId);
                _item_1.sort_index = _cursor.getInt(_cursorIndexOfSortIndex);
                _item_1.gist_desc = SessionDetailConverter.parseGistDescs(_cursor.getString(_cursorIndexOfGistDesc));
                _item_1.gist_desc_partake = SessionDetailConverter.parseGistDescs(_cursor.getString(_cursorIndexOfGistDescPartake));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfDetailPageOperate);
                _item_1.detailPageOperate = detailPageConverter.parseDetailPageOperate(_tmp_1);
                _item_1.program_schedule = _tmpProgram_schedule;
                _item_1.moreEquipmentLink = _tmpMoreEquipmentLink;
                _item_1.permission = _tmpPermission;
                _item_1.conversion = _tmpConversion;
                // Added in cursor order, which the SQL does not fix here.
                _result.add(_item_1);
            }
            // An empty list when nothing matches, never null.
            return _result;
        } finally {
            // Cleanup mirrors the other reads: cursor first, then the pooled query object.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Filters on status = 1 and series_type, sorted by sort_index ascending. The arguments are
     * series types, not program ids. Rows with no schedule have NULL status and never match, and
     * neither do rows that deleteAll reset to 0.
     */
    @Override
    public List<YogaPlanData> getPlansByProgramIds(int... seriesType) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        // Only rows whose status is exactly 1 pass. updateProgressRow, updatePlanRow and
        // insertPlanRow can set that value, and deleteAll clears it.
        _stringBuilder.append(" FROM YogaPlan WHERE status = 1 AND series_type IN(");
        // An empty array again gives IN() and an empty result.
        final int _inputSize = seriesType.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Closes the IN list and sorts by sort_index ascending. Rows with equal sort_index have no
        // guaranteed relative order.
        _stringBuilder.append(") ORDER BY sort_index ASC");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Series types bind from index 1. The status filter and the ORDER BY take no parameters.
        int _argIndex = 1;
        for (int _item : seriesType) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        // Rows arrive already sorted by sort_index, and the loop keeps that order.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Same by-name index lookups as the other full-row reads.
            final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "programId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfSessionPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "session_package");
            final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
            final int _cursorIndexOfLogoCover = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_cover");
            final int _cursorIndexOfLogoDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_detail");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfSessionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "session_count");
            final int _cursorIndexOfCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
            final int _cursorIndexOfDownloads = CursorUtil.getColumnIndexOrThrow(_cursor, "downloads");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            final int _cursorIndexOfDoneDaysMax = CursorUtil.getColumnIndexOrThrow(_cursor, "done_days_max");
            final int _cursorIndexOfSeriesType = CursorUtil.getColumnIndexOrThrow(_cursor, "series_type");
            final int _cursorIndexOfLanguageSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "language_switch");
            final int _cursorIndexOfMemberLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level");
            final int _cursorIndexOfMemberLevelLow = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_low");
            final int _cursorIndexOfActivityStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_status_id");
            final int _cursorIndexOfActivityProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_product_name");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfOriginalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "original_price");
            final int _cursorIndexOfKolDetailPagePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "kol_detail_page_price");
            final int _cursorIndexOfHasFree = CursorUtil.getColumnIndexOrThrow(_cursor, "has_free");
            final int _cursorIndexOfMaxPayPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "max_pay_points");
            final int _cursorIndexOfPurchasePermission = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_permission");
            final int _cursorIndexOfMemberLevelArray = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_array");
            final int _cursorIndexOfMemberLevelFree = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_free");
            final int _cursorIndexOfLimitFreeType = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_free_type");
            final int _cursorIndexOfFreeLimitStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit_start_time");
            final int _cursorIndexOfFreeLimitEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit_end_time");
            final int _cursorIndexOfIsControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isControl");
            final int _cursorIndexOfPracticeTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "practice_times");
            final int _cursorIndexOfCoachInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "coach_info");
            final int _cursorIndexOfIsTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_trial");
            final int _cursorIndexOfIsPreSale = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pre_sale");
            final int _cursorIndexOfPreSaleTip = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_sale_tip");
            final int _cursorIndexOfEquipmentList = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentList");
            final int _cursorIndexOfEquipmentCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentCategoryList");
            final int _cursorIndexOfDoneList = CursorUtil.getColumnIndexOrThrow(_cursor, "done_list");
            final int _cursorIndexOfSharelogo = CursorUtil.getColumnIndexOrThrow(_cursor, "sharelogo");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
            final int _cursorIndexOfShareResultUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "share_result_url");
            final int _cursorIndexOfDescSource = CursorUtil.getColumnIndexOrThrow(_cursor, "desc_source");
            final int _cursorIndexOfRichContent = CursorUtil.getColumnIndexOrThrow(_cursor, "rich_content");
            final int _cursorIndexOfShortVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "short_video");
            final int _cursorIndexOfEffectDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_desc");
            final int _cursorIndexOfPartnerInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_info");
            final int _cursorIndexOfIsFirstTrain = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_train");
            final int _cursorIndexOfIsUnlockAll = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unlock_all");
            final int _cursorIndexOfSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "sessions");
            final int _cursorIndexOfSubSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "subSessions");
            final int _cursorIndexOfGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "goal");
            final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_id");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
            final int _cursorIndexOfGistDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "gist_desc");
            final int _cursorIndexOfGistDescPartake = CursorUtil.getColumnIndexOrThrow(_cursor, "gist_desc_partake");
            final int _cursorIndexOfDetailPageOperate = CursorUtil.getColumnIndexOrThrow(_cursor, "detailPageOperate");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "session_index");
            final int _cursorIndexOfSubSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_session_index");
            final int _cursorIndexOfSessionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "session_time");
            final int _cursorIndexOfLastPracticeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_practice_time");
            final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_type");
            final int _cursorIndexOfLinkTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_title");
            final int _cursorIndexOfLinkContent = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_content");
            final int _cursorIndexOfRemainNum = CursorUtil.getColumnIndexOrThrow(_cursor, "remain_num");
            final int _cursorIndexOfSpecification = CursorUtil.getColumnIndexOrThrow(_cursor, "specification");
            final int _cursorIndexOfDurationText = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_text");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            final int _cursorIndexOfPermit = CursorUtil.getColumnIndexOrThrow(_cursor, "permit");
            final int _cursorIndexOfYoCurrencyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "yo_currency_num");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfSpecificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "specification_id");
            // Capacity from the row count, as in the other list reads.
            final List<YogaPlanData> _result = new ArrayList<YogaPlanData>(_cursor.getCount());
            // Each visited row has status 1, so the schedule group below always has at least
            // status set.
            while (_cursor.moveToNext()) {
                final YogaPlanData _item_1;
                final ProgramSchedule _tmpProgram_schedule;
                // Because status is non-NULL for every matching row, this check always builds a
                // ProgramSchedule in this method.
                if (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfSessionIndex) && _cursor.isNull(_cursorIndexOfSubSessionIndex) && _cursor.isNull(_cursorIndexOfSessionTime) && _cursor.isNull(_cursorIndexOfLastPracticeTime)) {
                    _tmpProgram_schedule = null;
                } else {
                    _tmpProgram_schedule = new ProgramSchedule();
                    _tmpProgram_schedule.user_id = _cursor.getString(_cursorIndexOfUserId);
                    _tmpProgram_schedule.session_id = _cursor.getInt(_cursorIndexOfSessionId);
                    _tmpProgram_schedule.status = _cursor.getInt(_cursorIndexOfStatus);
                    _tmpProgram_schedule.session_index = _cursor.getInt(_cursorIndexOfSessionIndex);
                    _tmpProgram_schedule.sub_session_index = _cursor.getInt(_cursorIndexOfSubSessionIndex);
                    _tmpProgram_schedule.session_time = _cursor.getLong(_cursorIndexOfSessionTime);
                    _tmpProgram_schedule.last_practice_time = _cursor.getLong(_cursorIndexOfLastPracticeTime);
                }
                final LinkModel _tmpMoreEquipmentLink;
                if (_cursor.isNull(_cursorIndexOfLinkType) && _cursor.isNull(_cursorIndexOfLinkTitle) && _cursor.isNull(_cursorIndexOfLinkContent)) {
                    _tmpMoreEquipmentLink = null;
                } else {
                    _tmpMoreEquipmentLink = new LinkModel();
                    _tmpMoreEquipmentLink.link_type = _cursor.getInt(_cursorIndexOfLinkType);
                    _tmpMoreEquipmentLink.link_title = _cursor.getString(_cursorIndexOfLinkTitle);
                    _tmpMoreEquipmentLink.link_content = _cursor.getString(_cursorIndexOfLinkContent);
                }
                final Permission _tmpPermission;
                if (_cursor.isNull(_cursorIndexOfRemainNum) && _cursor.isNull(_cursorIndexOfSpecification) && _cursor.isNull(_cursorIndexOfDurationText) && _cursor.isNull(_cursorIndexOfEndTime)) {
                    _tmpPermission = null;
                } else {
                    _tmpPermission = new Permission();
                    _tmpPermission.remain_num = _cursor.getInt(_cursorIndexOfRemainNum);
                    _tmpPermission.specification = _cursor.getString(_cursorIndexOfSpecification);
                    _tmpPermission.duration_text = _cursor.getString(_cursorIndexOfDurationText);
                    _tmpPermission.end_time = _cursor.getLong(_cursorIndexOfEndTime);
                }
                final YobiExchange _tmpConversion;
                if (_cursor.isNull(_cursorIndexOfPermit) && _cursor.isNull(_cursorIndexOfYoCurrencyNum) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSpecificationId)) {
                    _tmpConversion = null;
                } else {
                    _tmpConversion = new YobiExchange();
                    _tmpConversion.permit = _cursor.getInt(_cursorIndexOfPermit) != 0;
                    _tmpConversion.yo_currency_num = _cursor.getInt(_cursorIndexOfYoCurrencyNum);
                    _tmpConversion.duration = _cursor.getInt(_cursorIndexOfDuration);
                    _tmpConversion.specification_id = _cursor.getString(_cursorIndexOfSpecificationId);
                }
                // Each sorted row becomes a new object appended in order.
                _item_1 = new YogaPlanData();
                _item_1.programId = _cursor.getInt(_cursorIndexOfProgramId);
                _item_1.title = _cursor.getString(_cursorIndexOfTitle);
                _item_1.name = _cursor.getString(_cursorIndexOfName);
                _item_1.session_package = _cursor.getString(_cursorIndexOfSessionPackage);
                _item_1.logo = _cursor.getString(_cursorIndexOfLogo);
                _item_1.logo_cover = _cursor.getString(_cursorIndexOfLogoCover);
                _item_1.logo_detail = _cursor.getString(_cursorIndexOfLogoDetail);
                _item_1.tags = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfTags));
                _item_1.session_count = _cursor.getInt(_cursorIndexOfSessionCount);
                _item_1.calorie = _cursor.getInt(_cursorIndexOfCalorie);
                _item_1.downloads = _cursor.getInt(_cursorIndexOfDownloads);
                _item_1.content_type = _cursor.getInt(_cursorIndexOfContentType);
                _item_1.done_days_max = _cursor.getInt(_cursorIndexOfDoneDaysMax);
                _item_1.series_type = _cursor.getInt(_cursorIndexOfSeriesType);
                _item_1.language_switch = _cursor.getInt(_cursorIndexOfLanguageSwitch);
                _item_1.member_level = _cursor.getInt(_cursorIndexOfMemberLevel);
                _item_1.member_level_low = _cursor.getInt(_cursorIndexOfMemberLevelLow);
                _item_1.activity_status_id = _cursor.getInt(_cursorIndexOfActivityStatusId);
                _item_1.activity_product_name = _cursor.getString(_cursorIndexOfActivityProductName);
                _item_1.price = _cursor.getDouble(_cursorIndexOfPrice);
                _item_1.original_price = _cursor.getDouble(_cursorIndexOfOriginalPrice);
                _item_1.kol_detail_page_price = _cursor.getDouble(_cursorIndexOfKolDetailPagePrice);
                _item_1.has_free = _cursor.getInt(_cursorIndexOfHasFree);
                _item_1.max_pay_points = _cursor.getInt(_cursorIndexOfMaxPayPoints);
                _item_1.purchase_permission = _cursor.getInt(_cursorIndexOfPurchasePermission);
                _item_1.member_level_array = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfMemberLevelArray));
                _item_1.member_level_free = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfMemberLevelFree));
                _item_1.limit_free_type = _cursor.getInt(_cursorIndexOfLimitFreeType);
                _item_1.free_limit_start_time = _cursor.getInt(_cursorIndexOfFreeLimitStartTime);
                _item_1.free_limit_end_time = _cursor.getInt(_cursorIndexOfFreeLimitEndTime);
                _item_1.isControl = _cursor.getInt(_cursorIndexOfIsControl);
                _item_1.practice_times = _cursor.getInt(_cursorIndexOfPracticeTimes);
                _item_1.coach_info = PartnerCoachConverter.parseCoach(_cursor.getString(_cursorIndexOfCoachInfo));
                _item_1.is_trial = _cursor.getInt(_cursorIndexOfIsTrial) != 0;
                _item_1.is_pre_sale = _cursor.getInt(_cursorIndexOfIsPreSale) != 0;
                _item_1.pre_sale_tip = _cursor.getString(_cursorIndexOfPreSaleTip);
                _item_1.equipmentList = SessionDetailConverter.parseEquipment(_cursor.getString(_cursorIndexOfEquipmentList));
                _item_1.equipmentCategoryList = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfEquipmentCategoryList));
                _item_1.done_list = _cursor.getInt(_cursorIndexOfDoneList);
                _item_1.sharelogo = _cursor.getString(_cursorIndexOfSharelogo);
                _item_1.desc = _cursor.getString(_cursorIndexOfDesc);
                _item_1.shareUrl = _cursor.getString(_cursorIndexOfShareUrl);
                _item_1.share_result_url = _cursor.getString(_cursorIndexOfShareResultUrl);
                _item_1.desc_source = _cursor.getString(_cursorIndexOfDescSource);
                _item_1.rich_content = _cursor.getString(_cursorIndexOfRichContent);
                _item_1.short_video = _cursor.getString(_cursorIndexOfShortVideo);
                _item_1.effect_desc = _cursor.getString(_cursorIndexOfEffectDesc);
                _item_1.partner_info = PartnerCoachConverter.parsePartnerRecruit(_cursor.getString(_cursorIndexOfPartnerInfo));
                _item_1.is_first_train = _cursor.getInt(_cursorIndexOfIsFirstTrain) != 0;
                _item_1.is_unlock_all = _cursor.getInt(_cursorIndexOfIsUnlockAll) != 0;
                _item_1.setSessions(PartnerCoachConverter.parsePlanDetails(_cursor.getString(_cursorIndexOfSessions)));
                _item_1.subSessions = PartnerCoachConverter.parsePlanDetailLists(_cursor.getString(_cursorIndexOfSubSessions));
                _item_1.goal = _cursor.getString(_cursorIndexOfGoal);
                _item_1.level_id = _cursor.getInt(_cursorIndexOfLevelId);
                // sort_index is copied back, so callers can see the value the rows were sorted by.
                _item_1.sort_index = _cursor.getInt(_cursorIndexOfSortIndex);
                _item_1.gist_desc = SessionDetailConverter.parseGistDescs(_cursor.getString(_cursorIndexOfGistDesc));
                _item_1.gist_desc_partake = SessionDetailConverter.parseGistDescs(_cursor.getString(_cursorIndexOfGistDescPartake));
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfDetailPageOperate);
                _item_1.detailPageOperate = detailPageConverter.parseDetailPageOperate(_tmp_1);
                _item_1.program_schedule = _tmpProgram_schedule;
                _item_1.moreEquipmentLink = _tmpMoreEquipmentLink;
                _item_1.permission = _tmpPermission;
                _item_1.conversion = _tmpConversion;
                // Appending keeps the ascending sort_index order from the query.
                _result.add(_item_1);
            }
            // The sorted list, possibly empty.
            return _result;
        } finally {
            // The cursor closes even if a converter fails on some row.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the schedule columns of one plan, or null only when no row matches. Unlike the
     * full-row reads, it always builds a ProgramSchedule when the row exists. A plan inserted
     * without a schedule comes back with user_id null and every number 0.
     */
    @Override
    public ProgramSchedule getSchedule(int programId) {
        // Only the seven schedule columns are selected. The space before status does not change
        // the column name.
        final String _sql = "SELECT user_id,session_id, status,session_index,sub_session_index,session_time,last_practice_time FROM YogaPlan WHERE programId =? LIMIT 1";
        // Pooled query object with one argument slot, returned in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, programId);
        // Same blocking-call guard as every other method.
        this.database.assertNotSuspendingTransaction();
        // At most one row because of LIMIT 1.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Only the seven selected names are looked up. Any other column name would throw here.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "session_index");
            final int _cursorIndexOfSubSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_session_index");
            final int _cursorIndexOfSessionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "session_time");
            final int _cursorIndexOfLastPracticeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_practice_time");
            // Set once to either the mapped schedule or null.
            final ProgramSchedule _result;
            // An empty cursor means no plan has this programId.
            if (_cursor.moveToFirst()) {
                _result = new ProgramSchedule();
                _result.user_id = _cursor.getString(_cursorIndexOfUserId);
                // Reads as 0 when the column is NULL, for example for a plan inserted without a
                // schedule.
                _result.session_id = _cursor.getInt(_cursorIndexOfSessionId);
                _result.status = _cursor.getInt(_cursorIndexOfStatus);
                _result.session_index = _cursor.getInt(_cursorIndexOfSessionIndex);
                _result.sub_session_index = _cursor.getInt(_cursorIndexOfSubSessionIndex);
                // Both time fields are read as longs, matching how they were bound.
                _result.session_time = _cursor.getLong(_cursorIndexOfSessionTime);
                _result.last_practice_time = _cursor.getLong(_cursorIndexOfLastPracticeTime);
            } else {
                // Null here means the plan does not exist, not that it has no schedule.
                _result = null;
            }
            // Returned from inside try, so the finally block still closes the cursor.
            return _result;
        } finally {
            // Close the cursor, then return the query object to the pool.
            _cursor.close();
            _statement.release();
        }
    }
}

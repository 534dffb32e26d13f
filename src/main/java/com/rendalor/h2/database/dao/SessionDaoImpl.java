/*
 * Stores Session objects as rows of a Room-managed SQLite table named Session and turns those rows
 * back into Session objects. Writes go through one insertion adapter and three shared UPDATE
 * statements. Each write runs in its own transaction, which commits only after the statement has
 * executed. Reads build a pooled query, walk the cursor and rebuild each Session field by field,
 * using JSON converters for list and structured columns and null checks for nested objects. The
 * status column links the methods: one statement turns every status of 1 into 0, others set a
 * row's status, and getAllSessions returns only rows whose status is 1.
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
import com.rendalor.cn.model.bean.Session;
import com.rendalor.h2.database.converter.DetailPageOperateConverter;
import com.rendalor.h2.model.Permission;
import com.rendalor.h2.model.YobiExchange;

import java.util.ArrayList;
import java.util.List;

/**
 * After construction this class holds only final references. The adapter and statement objects are
 * created once and reused by every call, while the Room database owns the connection and any
 * transaction that spans several calls. The Session columns are mapped in several independent
 * places: the insert column list, bindSession, four full-row read loops and, for its own columns,
 * getSessionActions. A column added to or renamed in the table must be changed in each of them,
 * because each maps by position or by name on its own.
 */
public final class SessionDaoImpl implements SessionDao {
    /**
     * Every method goes through this database for transactions, statement compilation and cursor
     * queries, so all of them see the same connection and transaction state.
     */
    private final RoomDatabase database;
    /**
     * Writes a whole Session as one row with INSERT OR REPLACE. It is built in the constructor and
     * used only by insertSessionRow.
     */
    private final EntityInsertionAdapter<Session> sessionInsertionAdapter;
    /**
     * A single converter instance serves both bindSession and every read loop, so
     * detailPageOperate is written and parsed back through the same object. The other converters
     * are called statically.
     */
    private final DetailPageOperateConverter detailPageConverter = new DetailPageOperateConverter();

    /**
     * Holds the parameterless UPDATE that turns every status of 1 into 0. getSessionTotal runs it.
     */
    private final SharedSQLiteStatement resetStatusStatement;
    /**
     * Holds the UPDATE that sets status on one row picked by sessionId. updateSessionStatus runs
     * it.
     */
    private final SharedSQLiteStatement updateStatusStatement;
    /**
     * Holds the UPDATE that rewrites a fixed group of columns on one row picked by sessionId.
     * updateSessionFields runs it.
     */
    private final SharedSQLiteStatement updateSessionStatement;

    /**
     * Creates the adapter and the three shared statements but compiles no SQL. Each createQuery
     * runs only when its statement is first acquired, so a malformed query string surfaces on the
     * first call that uses it, not here.
     */
    public SessionDaoImpl(RoomDatabase database) {
        this.database = database;
        this.sessionInsertionAdapter = new EntityInsertionAdapter<Session>(database) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a row that clashes with an existing one on a primary-key
                // or unique constraint deletes the old row and takes its place instead of failing.
                // Re-inserting a Session with an existing key therefore overwrites every column,
                // including status and the sort indices. The column order here fixes the
                // placeholder positions that bindSession uses: sessionId is 1, logo_top is 2, and
                // so on up to specification_id at 68.
                return "INSERT OR REPLACE INTO `Session` (`sessionId`,`logo_top`,`logo_cover`,`logo_meditation`,`title`,`session_package`,`downloads`,`links`,`intensity`,`stream_media_cn`,`stream_media_en`,`stream_media_duration`,`button_content`,`shareUrl`,`share_result_url`,`status`,`calorie`,`tags`,`equipmentList`,`equipmentCategoryList`,`vc`,`level`,`level_id`,`goal`,`content_type`,`desc`,`desc_source`,`desc_teach`,`effect_desc`,`link_is_vip`,`member_level`,`member_level_low`,`member_level_array`,`member_level_free`,`practice_times`,`action_effect`,`action_times`,`is_first_train`,`is_first_tarin_action`,`is_session`,`is_trial`,`is_practice`,`free_limit`,`free_limit_start_time`,`free_limit_end_time`,`isControl`,`actions`,`hasHead`,`hasFoot`,`joined_sort_index`,`sort_index`,`gist_desc`,`gist_desc_partake`,`detailPageOperate`,`link_infolink_type`,`link_infolink_title`,`link_infolink_content`,`moreEquipmentLinklink_type`,`moreEquipmentLinklink_title`,`moreEquipmentLinklink_content`,`remain_num`,`specification`,`duration_text`,`end_time`,`permit`,`yo_currency_num`,`duration`,`specification_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Session value) {
                // Delegates to bindSession, so all positional binding sits in one named method
                // that the adapter calls once per insert.
                bindSession(stmt, value);
            }

            // Binds every Session field to the placeholder that matches its column position.
            // Reference values are checked for null and bound as SQL NULL, because bindString is
            // never handed null. Primitive ints and longs are bound directly. Booleans become 1 or
            // 0. Lists and structured fields are turned into JSON text by the converter classes.
            // The four nested objects are spread over their own groups of columns. Shifting any
            // index here without changing the column list in createQuery would store values in the
            // wrong columns without any error.
            public void bindSession(SupportSQLiteStatement stmt, Session value) {
                // sessionId is a primitive, so it is always bound and is never NULL in a row
                // written here.
                stmt.bindLong(1, value.sessionId);
                if (value.logo_top == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.logo_top);
                }
                if (value.logo_cover == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.logo_cover);
                }
                if (value.logo_meditation == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.logo_meditation);
                }
                if (value.title == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.title);
                }
                if (value.session_package == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.session_package);
                }
                // downloads is an int field bound as a number, with no null case to handle.
                stmt.bindLong(7, value.downloads);
                // The links list is stored as JSON text made by
                // MiscJsonConverter.toJsonStringList. The read loops hand that text to
                // MiscJsonConverter.parseStringList, so the two methods must agree on the format.
                // A null result from the converter is stored as SQL NULL.
                final String tmpLinks = com.rendalor.h2.database.converter.MiscJsonConverter.toJsonStringList(value.links);
                if (tmpLinks == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, tmpLinks);
                }
                // Intensities use SessionDetailConverter, not MiscJsonConverter. The read side
                // must use the matching parseIntensities on this column, or the text will not be
                // understood.
                final String tmpIntensity = com.rendalor.h2.database.converter.SessionDetailConverter.toJsonIntensities(value.intensity);
                if (tmpIntensity == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, tmpIntensity);
                }
                if (value.stream_media_cn == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.stream_media_cn);
                }
                if (value.stream_media_en == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.stream_media_en);
                }
                // stream_media_duration is bound as a plain number. No unit conversion happens
                // here or on read.
                stmt.bindLong(12, value.stream_media_duration);
                if (value.button_content == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.button_content);
                }
                if (value.shareUrl == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.shareUrl);
                }
                if (value.share_result_url == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.share_result_url);
                }
                // status is the value the status-based queries work on. getAllSessions returns
                // only rows where it is 1, the reset statement changes 1 to 0, and
                // updateSessionStatus writes any value given.
                stmt.bindLong(16, value.status);
                stmt.bindLong(17, value.calorie);
                // tags use the same string-list JSON format as links and are read back with
                // parseStringList.
                final String tmpTags = com.rendalor.h2.database.converter.MiscJsonConverter.toJsonStringList(value.tags);
                if (tmpTags == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, tmpTags);
                }
                // The equipment list is serialised by SessionDetailConverter.toJsonEquipment.
                // parseEquipment is its counterpart in every read loop.
                final String tmpEquipmentList = com.rendalor.h2.database.converter.SessionDetailConverter.toJsonEquipment(value.equipmentList);
                if (tmpEquipmentList == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, tmpEquipmentList);
                }
                // Unlike equipmentList, the category list is a plain string list and goes through
                // MiscJsonConverter.
                final String tmpEquipmentCategoryList = com.rendalor.h2.database.converter.MiscJsonConverter.toJsonStringList(value.equipmentCategoryList);
                if (tmpEquipmentCategoryList == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, tmpEquipmentCategoryList);
                }
                stmt.bindLong(21, value.vc);
                if (value.level == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.level);
                }
                // level is stored as text and level_id as a number. getSessionsByGroupAndIds
                // filters on level_id, not on level.
                stmt.bindLong(23, value.level_id);
                // goal is stored as plain text. getSessionsByGroupAndIds matches it with a LIKE
                // substring test, so this exact string is what that search looks through.
                if (value.goal == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.goal);
                }
                stmt.bindLong(25, value.content_type);
                if (value.desc == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.desc);
                }
                if (value.desc_source == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.desc_source);
                }
                if (value.desc_teach == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.desc_teach);
                }
                if (value.effect_desc == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.effect_desc);
                }
                // Booleans are stored as integers, true as 1 and false as 0. The read loops turn
                // any non-zero value back into true.
                final int _tmp = value.link_is_vip ? 1 : 0;
                stmt.bindLong(30, _tmp);
                stmt.bindLong(31, value.member_level);
                stmt.bindLong(32, value.member_level_low);
                // member_level_array is a string list stored as JSON. updateSessionFields can
                // later overwrite this column with a caller-supplied string that is not passed
                // through this converter.
                final String tmpMember_level_array = com.rendalor.h2.database.converter.MiscJsonConverter.toJsonStringList(value.member_level_array);
                if (tmpMember_level_array == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, tmpMember_level_array);
                }
                final String tmpMember_level_free = com.rendalor.h2.database.converter.MiscJsonConverter.toJsonStringList(value.member_level_free);
                if (tmpMember_level_free == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, tmpMember_level_free);
                }
                // practice_times is another column that updateSessionFields can rewrite directly.
                stmt.bindLong(35, value.practice_times);
                if (value.action_effect == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.action_effect);
                }
                stmt.bindLong(37, value.action_times);
                final int _tmp_1 = value.is_first_train ? 1 : 0;
                stmt.bindLong(38, _tmp_1);
                final int _tmp_2 = value.is_first_tarin_action ? 1 : 0;
                stmt.bindLong(39, _tmp_2);
                // is_session is an int field. It is bound as a number and is not folded into 0 or
                // 1 like the boolean flags around it.
                stmt.bindLong(40, value.is_session);
                final int _tmp_3 = value.is_trial ? 1 : 0;
                stmt.bindLong(41, _tmp_3);
                final int _tmp_4 = value.is_practice ? 1 : 0;
                stmt.bindLong(42, _tmp_4);
                final int _tmp_5 = value.free_limit ? 1 : 0;
                stmt.bindLong(43, _tmp_5);
                // The free-limit start and end times are longs and are bound and read back as
                // longs, so no truncation to int happens.
                stmt.bindLong(44, value.free_limit_start_time);
                stmt.bindLong(45, value.free_limit_end_time);
                final int _tmp_6 = value.isControl ? 1 : 0;
                stmt.bindLong(46, _tmp_6);
                // actions is serialised by SessionDetailConverter.toJsonActions. Both the full-row
                // reads and getSessionActions parse this column with parseActions.
                final String tmpActions = com.rendalor.h2.database.converter.SessionDetailConverter.toJsonActions(value.actions);
                if (tmpActions == null) {
                    stmt.bindNull(47);
                } else {
                    stmt.bindString(47, tmpActions);
                }
                // hasHead and hasFoot are int fields, stored and read back as numbers rather than
                // as booleans.
                stmt.bindLong(48, value.hasHead);
                stmt.bindLong(49, value.hasFoot);
                // joined_sort_index orders getAllSessions, and sort_index orders the two LIKE
                // searches. Both are plain integers.
                stmt.bindLong(50, value.joined_sort_index);
                stmt.bindLong(51, value.sort_index);
                // gist_desc and gist_desc_partake share one pair of converter methods,
                // toJsonGistDescs and parseGistDescs.
                final String tmpGist_desc = com.rendalor.h2.database.converter.SessionDetailConverter.toJsonGistDescs(value.gist_desc);
                if (tmpGist_desc == null) {
                    stmt.bindNull(52);
                } else {
                    stmt.bindString(52, tmpGist_desc);
                }
                final String tmpGist_desc_partake = com.rendalor.h2.database.converter.SessionDetailConverter.toJsonGistDescs(value.gist_desc_partake);
                if (tmpGist_desc_partake == null) {
                    stmt.bindNull(53);
                } else {
                    stmt.bindString(53, tmpGist_desc_partake);
                }
                // This is the only converter called through an instance field rather than
                // statically. The same instance parses this column in every read loop.
                final String tmpDetailPageOperate = detailPageConverter.toJson(value.detailPageOperate);
                if (tmpDetailPageOperate == null) {
                    stmt.bindNull(54);
                } else {
                    stmt.bindString(54, tmpDetailPageOperate);
                }
                // link_info is spread over three columns whose names join the prefix link_info
                // directly to the field name. When link_info is null all three are bound NULL.
                // When it is present, link_type is a primitive and is always bound, so a stored
                // LinkModel always leaves at least one non-NULL column and the read loops rebuild
                // it instead of returning null.
                final LinkModel _tmpLink_info = value.link_info;
                if (_tmpLink_info != null) {
                    stmt.bindLong(55, _tmpLink_info.link_type);
                    if (_tmpLink_info.link_title == null) {
                        stmt.bindNull(56);
                    } else {
                        stmt.bindString(56, _tmpLink_info.link_title);
                    }
                    if (_tmpLink_info.link_content == null) {
                        stmt.bindNull(57);
                    } else {
                        stmt.bindString(57, _tmpLink_info.link_content);
                    }
                } else {
                    stmt.bindNull(55);
                    stmt.bindNull(56);
                    stmt.bindNull(57);
                }
                // moreEquipmentLink uses the same three-column layout as link_info, under the
                // prefix moreEquipmentLink, at placeholders 58 to 60.
                final LinkModel _tmpMoreEquipmentLink = value.moreEquipmentLink;
                if (_tmpMoreEquipmentLink != null) {
                    stmt.bindLong(58, _tmpMoreEquipmentLink.link_type);
                    if (_tmpMoreEquipmentLink.link_title == null) {
                        stmt.bindNull(59);
                    } else {
                        stmt.bindString(59, _tmpMoreEquipmentLink.link_title);
                    }
                    if (_tmpMoreEquipmentLink.link_content == null) {
                        stmt.bindNull(60);
                    } else {
                        stmt.bindString(60, _tmpMoreEquipmentLink.link_content);
                    }
                } else {
                    stmt.bindNull(58);
                    stmt.bindNull(59);
                    stmt.bindNull(60);
                }
                // Permission's four columns have no prefix. A present Permission always writes
                // remain_num and end_time as numbers, so the read loops recognise it. A null
                // Permission leaves all four columns NULL, which reads back as null.
                final Permission _tmpPermission = value.permission;
                if (_tmpPermission != null) {
                    stmt.bindLong(61, _tmpPermission.remain_num);
                    if (_tmpPermission.specification == null) {
                        stmt.bindNull(62);
                    } else {
                        stmt.bindString(62, _tmpPermission.specification);
                    }
                    if (_tmpPermission.duration_text == null) {
                        stmt.bindNull(63);
                    } else {
                        stmt.bindString(63, _tmpPermission.duration_text);
                    }
                    stmt.bindLong(64, _tmpPermission.end_time);
                } else {
                    stmt.bindNull(61);
                    stmt.bindNull(62);
                    stmt.bindNull(63);
                    stmt.bindNull(64);
                }
                // YobiExchange works the same way. permit is stored as 1 or 0 and yo_currency_num
                // and duration as numbers, so any present object leaves non-NULL columns. A null
                // object leaves placeholders 65 to 68 NULL.
                final YobiExchange _tmpConversion = value.conversion;
                if (_tmpConversion != null) {
                    final int _tmp_7 = _tmpConversion.permit ? 1 : 0;
                    stmt.bindLong(65, _tmp_7);
                    stmt.bindLong(66, _tmpConversion.yo_currency_num);
                    stmt.bindLong(67, _tmpConversion.duration);
                    if (_tmpConversion.specification_id == null) {
                        stmt.bindNull(68);
                    } else {
                        stmt.bindString(68, _tmpConversion.specification_id);
                    }
                } else {
                    stmt.bindNull(65);
                    stmt.bindNull(66);
                    stmt.bindNull(67);
                    stmt.bindNull(68);
                }
            }
        };
        this.resetStatusStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Changes every row with status 1 to status 0 in one statement and leaves rows
                // with any other status value untouched. It takes no parameters, so the shared
                // statement needs no binding before it runs.
                final String _query = "UPDATE Session SET status = 0 WHERE status = 1";
                return _query;
            }
        };
        this.updateStatusStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new status and placeholder 2 is the sessionId, and
                // updateSessionStatus binds them in that order.
                final String _query = "UPDATE Session SET status =? WHERE sessionId =?";
                return _query;
            }
        };
        this.updateSessionStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Rewrites fourteen columns of the one row whose sessionId matches;
                // updateSessionFields binds them as placeholders 1 to 15 in this order. Of the
                // Permission columns only remain_num is set. If a row's Permission was null, all
                // four of those columns were NULL, and after this update remain_num alone is
                // non-NULL. That is enough for the read loops to build a Permission whose
                // specification and duration_text are null.
                final String _query = "UPDATE Session SET status = ?,logo_cover = ?,member_level = ?,free_limit = ?,member_level_array = ?,remain_num = ?,isControl = ?,session_package = ?,vc = ?,title = ?,intensity = ?,tags = ?,practice_times = ?,joined_sort_index = ? WHERE sessionId = ?";
                return _query;
            }
        };
    }

    /**
     * Inserts or replaces one row and returns the SQLite row id of the row written. The insert
     * runs inside a transaction that is marked successful only after insertAndReturnId returns. If
     * binding or the insert throws, the finally block ends the transaction without that mark and
     * the write is rolled back. When the caller already holds a transaction, this one nests inside
     * it, and a failure here also makes the outer transaction roll back.
     */
    @Override
    public long insertSessionRow(final Session session) {
        // This is Room's guard for blocking calls. It throws rather than run when the call would
        // conflict with a coroutine-based transaction held by Room.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // insertAndReturnId acquires the adapter's shared statement, calls bind, executes the
            // insert and releases the statement. The returned id is the row id of the newly
            // written row, also when an older row was replaced.
            long _result = sessionInsertionAdapter.insertAndReturnId(session);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs the reset statement and returns how many rows it changed, which is the number of rows
     * whose status was 1 before the call. For example, with statuses 1, 1, 0, 2 it returns 2 and
     * leaves 0, 0, 0, 2. Until updateSessionStatus, updateSessionFields or an insert sets some
     * status back to 1, getAllSessions then returns an empty list.
     */
    @Override
    public int getSessionTotal() {
        database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement. It must be released in finally so later
        // calls can reuse it instead of compiling a fresh one. This statement has no parameters,
        // so nothing is bound.
        final SupportSQLiteStatement _stmt = resetStatusStatement.acquire();
        database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows the UPDATE changed, 0 when no row had
            // status 1.
            int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            // The transaction is ended before the statement is released. Both steps run even when
            // the update throws, so neither the transaction nor the shared statement is left held.
            database.endTransaction();
            resetStatusStatement.release(_stmt);
        }
    }

    /**
     * Writes status onto the row with the given sessionId and returns the number of rows changed:
     * 1 when the id exists, 0 when it does not.
     */
    @Override
    public int updateSessionStatus(int status, int sessionId) {
        database.assertNotSuspendingTransaction();
        // The shared statement is reused across calls, so both parameters are bound on every call.
        // This replaces whatever an earlier call left, and it happens before the transaction
        // begins.
        final SupportSQLiteStatement _stmt = updateStatusStatement.acquire();
        _stmt.bindLong(1, status);
        _stmt.bindLong(2, sessionId);
        // Without setTransactionSuccessful being reached, endTransaction in finally rolls the
        // single-row update back.
        database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateStatusStatement.release(_stmt);
        }
    }

    /**
     * Overwrites the listed columns of one row with the given values, leaves every other column as
     * it was, and returns the number of rows changed, 0 when no row has that sessionId. Unlike
     * insertSessionRow, it takes memberLevelArray, intensity and tags as ready-made strings and
     * stores them unchanged. Callers must pass text that the read side's parseStringList and
     * parseIntensities accept, because those parsers decide what the fields become when the row is
     * read again.
     */
    @Override
    public int updateSessionFields(int status,
                                   String logoCover,
                                   int memberLevel,
                                   boolean freeLimit,
                                   String memberLevelArray,
                                   int remainNum,
                                   boolean isControl,
                                   String sessionPackage,
                                   int vc,
                                   String title,
                                   String intensity,
                                   String tags,
                                   int practiceTimes,
                                   int joinedSortIndex,
                                   int sessionId
    ) {
        database.assertNotSuspendingTransaction();
        // Parameters are bound in the SET order of the statement, from status at 1 to sessionId at
        // 15. Changing the SQL order without changing these indices would write values into the
        // wrong columns.
        final SupportSQLiteStatement _stmt = updateSessionStatement.acquire();
        _stmt.bindLong(1, status);
        // A null logoCover, or a null in any of the other String parameters, is bound as SQL NULL
        // and so clears that column.
        if (logoCover == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, logoCover);
        }
        _stmt.bindLong(3, memberLevel);
        // freeLimit and isControl are stored as 1 or 0, matching how bindSession writes booleans,
        // so the read loops turn them back the same way.
        _stmt.bindLong(4, freeLimit ? 1 : 0);
        if (memberLevelArray == null) {
            _stmt.bindNull(5);
        } else {
            _stmt.bindString(5, memberLevelArray);
        }
        // remainNum is written as a number, so after this call remain_num is never NULL for the
        // matched row.
        _stmt.bindLong(6, remainNum);
        _stmt.bindLong(7, isControl ? 1 : 0);
        if (sessionPackage == null) {
            _stmt.bindNull(8);
        } else {
            _stmt.bindString(8, sessionPackage);
        }
        _stmt.bindLong(9, vc);
        if (title == null) {
            _stmt.bindNull(10);
        } else {
            _stmt.bindString(10, title);
        }
        if (intensity == null) {
            _stmt.bindNull(11);
        } else {
            _stmt.bindString(11, intensity);
        }
        if (tags == null) {
            _stmt.bindNull(12);
        } else {
            _stmt.bindString(12, tags);
        }
        _stmt.bindLong(13, practiceTimes);
        _stmt.bindLong(14, joinedSortIndex);
        // sessionId fills the WHERE placeholder, so at most the rows with this id are changed and
        // every other row is untouched.
        _stmt.bindLong(15, sessionId);
        database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            // The row count is captured before the transaction ends but returned only after the
            // finally block has closed the transaction and released the statement.
            return _result;
        } finally {
            database.endTransaction();
            updateSessionStatement.release(_stmt);
        }
    }

    /**
     * Returns the full Session for every row whose sessionId appears in sessionIds. The SQL is
     * built on each call because the number of placeholders depends on the array length. For ids
     * {3, 7} it reads SELECT * FROM Session WHERE sessionId IN(?,?), with 3 bound first and 7
     * second. Ids with no row are simply missing from the result. A repeated id still yields its
     * row once. With no ORDER BY, the order of the rows is whatever SQLite returns. A null array
     * throws NullPointerException when its length is read.
     */
    @Override
    public List<Session> getSessionsByIds(int... sessionIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM Session WHERE sessionId IN(");
        final int _inputSize = sessionIds.length;
        // appendPlaceholders writes one question mark per id, separated by commas, inside the IN
        // list.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The query has one argument per id and no fixed arguments. SQLite limits how many
        // parameters a single statement may bind, so a very large array can make the query fail.
        final int _argCount = 0 + _inputSize;
        // RoomSQLiteQuery objects are pooled. This one is released in finally after the cursor
        // closes and must not be used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binding starts at index 1, as SQLite parameter indices do, and advances once per id in
        // array order.
        for (int _item : sessionIds) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        database.assertNotSuspendingTransaction();
        // The cursor is not copied into memory (false), and no cancellation signal is given
        // (null), so the query cannot be cancelled from outside. The cursor stays open until the
        // finally block.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, so the mapping does
            // not depend on the order in which SELECT * returns columns. A missing column throws
            // here before any row is read.
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfLogoTop = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_top");
            final int _cursorIndexOfLogoCover = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_cover");
            final int _cursorIndexOfLogoMeditation = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_meditation");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSessionPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "session_package");
            final int _cursorIndexOfDownloads = CursorUtil.getColumnIndexOrThrow(_cursor, "downloads");
            final int _cursorIndexOfLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "links");
            final int _cursorIndexOfIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "intensity");
            final int _cursorIndexOfStreamMediaCn = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_media_cn");
            final int _cursorIndexOfStreamMediaEn = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_media_en");
            final int _cursorIndexOfStreamMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_media_duration");
            final int _cursorIndexOfButtonContent = CursorUtil.getColumnIndexOrThrow(_cursor, "button_content");
            final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
            final int _cursorIndexOfShareResultUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "share_result_url");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfEquipmentList = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentList");
            final int _cursorIndexOfEquipmentCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentCategoryList");
            final int _cursorIndexOfVc = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_id");
            final int _cursorIndexOfGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "goal");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfDescSource = CursorUtil.getColumnIndexOrThrow(_cursor, "desc_source");
            final int _cursorIndexOfDescTeach = CursorUtil.getColumnIndexOrThrow(_cursor, "desc_teach");
            final int _cursorIndexOfEffectDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_desc");
            final int _cursorIndexOfLinkIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "link_is_vip");
            final int _cursorIndexOfMemberLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level");
            final int _cursorIndexOfMemberLevelLow = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_low");
            final int _cursorIndexOfMemberLevelArray = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_array");
            final int _cursorIndexOfMemberLevelFree = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_free");
            final int _cursorIndexOfPracticeTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "practice_times");
            final int _cursorIndexOfActionEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "action_effect");
            final int _cursorIndexOfActionTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "action_times");
            final int _cursorIndexOfIsFirstTrain = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_train");
            final int _cursorIndexOfIsFirstTarinAction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_tarin_action");
            final int _cursorIndexOfIsSession = CursorUtil.getColumnIndexOrThrow(_cursor, "is_session");
            final int _cursorIndexOfIsTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_trial");
            final int _cursorIndexOfIsPractice = CursorUtil.getColumnIndexOrThrow(_cursor, "is_practice");
            final int _cursorIndexOfFreeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit");
            final int _cursorIndexOfFreeLimitStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit_start_time");
            final int _cursorIndexOfFreeLimitEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit_end_time");
            final int _cursorIndexOfIsControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isControl");
            final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
            final int _cursorIndexOfHasHead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasHead");
            final int _cursorIndexOfHasFoot = CursorUtil.getColumnIndexOrThrow(_cursor, "hasFoot");
            final int _cursorIndexOfJoinedSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "joined_sort_index");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
            final int _cursorIndexOfGistDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "gist_desc");
            final int _cursorIndexOfGistDescPartake = CursorUtil.getColumnIndexOrThrow(_cursor, "gist_desc_partake");
            final int _cursorIndexOfDetailPageOperate = CursorUtil.getColumnIndexOrThrow(_cursor, "detailPageOperate");
            // The nested-object columns are found by their stored names: link_info and
            // moreEquipmentLink columns carry their prefix, and the Permission and YobiExchange
            // columns are unprefixed.
            final int _cursorIndexOfLinkInfo_Type = CursorUtil.getColumnIndexOrThrow(_cursor, "link_infolink_type");
            final int _cursorIndexOfLinkInfoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "link_infolink_title");
            final int _cursorIndexOfLinkInfoContent = CursorUtil.getColumnIndexOrThrow(_cursor, "link_infolink_content");
            final int _cursorIndexOfMoreEquipmentLink_Type = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_type");
            final int _cursorIndexOfMoreEquipmentLinkTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_title");
            final int _cursorIndexOfMoreEquipmentLinkContent = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_content");
            final int _cursorIndexOfRemainNum = CursorUtil.getColumnIndexOrThrow(_cursor, "remain_num");
            final int _cursorIndexOfSpecification = CursorUtil.getColumnIndexOrThrow(_cursor, "specification");
            final int _cursorIndexOfDurationText = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_text");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            final int _cursorIndexOfPermit = CursorUtil.getColumnIndexOrThrow(_cursor, "permit");
            final int _cursorIndexOfYoCurrencyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "yo_currency_num");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfSpecificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "specification_id");
            // The cursor's row count only sets the list's starting capacity. Rows are still added
            // one at a time in the loop.
            final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
            // Each pass reads one row. The nested objects are built first, then the Session is
            // filled from the plain columns, and the nested objects are attached at the end.
            while (_cursor.moveToNext()) {
                final LinkModel _tmpLink_info;
                // A LinkModel is created unless all three of its columns are NULL. Because
                // bindSession always writes link_type when the object exists, a stored LinkModel
                // comes back as an object and a stored null comes back as null.
                if (!(_cursor.isNull(_cursorIndexOfLinkInfo_Type) && _cursor.isNull(_cursorIndexOfLinkInfoTitle) && _cursor.isNull(_cursorIndexOfLinkInfoContent))) {
                    _tmpLink_info = new LinkModel();
                    _tmpLink_info.link_type = _cursor.getInt(_cursorIndexOfLinkInfo_Type);
                    _tmpLink_info.link_title = _cursor.getString(_cursorIndexOfLinkInfoTitle);
                    _tmpLink_info.link_content = _cursor.getString(_cursorIndexOfLinkInfoContent);
                } else {
                    _tmpLink_info = null;
                }
                final LinkModel _tmpMoreEquipmentLink;
                // The same all-NULL test applies to moreEquipmentLink's three prefixed columns.
                if (!(_cursor.isNull(_cursorIndexOfMoreEquipmentLink_Type) && _cursor.isNull(_cursorIndexOfMoreEquipmentLinkTitle) && _cursor.isNull(_cursorIndexOfMoreEquipmentLinkContent))) {
                    _tmpMoreEquipmentLink = new LinkModel();
                    _tmpMoreEquipmentLink.link_type = _cursor.getInt(_cursorIndexOfMoreEquipmentLink_Type);
                    _tmpMoreEquipmentLink.link_title = _cursor.getString(_cursorIndexOfMoreEquipmentLinkTitle);
                    _tmpMoreEquipmentLink.link_content = _cursor.getString(_cursorIndexOfMoreEquipmentLinkContent);
                } else {
                    _tmpMoreEquipmentLink = null;
                }
                final Permission _tmpPermission;
                // A Permission is rebuilt when any of its four columns holds a value. A row where
                // updateSessionFields set only remain_num therefore still gets a Permission.
                // end_time is read with getLong, matching the long bound on insert.
                if (!(_cursor.isNull(_cursorIndexOfRemainNum) && _cursor.isNull(_cursorIndexOfSpecification) && _cursor.isNull(_cursorIndexOfDurationText) && _cursor.isNull(_cursorIndexOfEndTime))) {
                    _tmpPermission = new Permission();
                    _tmpPermission.remain_num = _cursor.getInt(_cursorIndexOfRemainNum);
                    _tmpPermission.specification = _cursor.getString(_cursorIndexOfSpecification);
                    _tmpPermission.duration_text = _cursor.getString(_cursorIndexOfDurationText);
                    _tmpPermission.end_time = _cursor.getLong(_cursorIndexOfEndTime);
                } else {
                    _tmpPermission = null;
                }
                final YobiExchange _tmpConversion;
                // The conversion object is built when any of its four columns is non-NULL. permit
                // is turned back into a boolean with != 0, so 1 gives true and 0 gives false.
                if (!(_cursor.isNull(_cursorIndexOfPermit) && _cursor.isNull(_cursorIndexOfYoCurrencyNum) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSpecificationId))) {
                    _tmpConversion = new YobiExchange();
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfPermit);
                    _tmpConversion.permit = _tmp != 0;
                    _tmpConversion.yo_currency_num = _cursor.getInt(_cursorIndexOfYoCurrencyNum);
                    _tmpConversion.duration = _cursor.getInt(_cursorIndexOfDuration);
                    _tmpConversion.specification_id = _cursor.getString(_cursorIndexOfSpecificationId);
                } else {
                    _tmpConversion = null;
                }
                final Session _item_1;
                _item_1 = new Session();
                // Text columns are copied through getString, which gives null for a NULL column,
                // so a null text field comes back as null.
                _item_1.sessionId = _cursor.getInt(_cursorIndexOfSessionId);
                _item_1.logo_top = _cursor.getString(_cursorIndexOfLogoTop);
                _item_1.logo_cover = _cursor.getString(_cursorIndexOfLogoCover);
                _item_1.logo_meditation = _cursor.getString(_cursorIndexOfLogoMeditation);
                _item_1.title = _cursor.getString(_cursorIndexOfTitle);
                _item_1.session_package = _cursor.getString(_cursorIndexOfSessionPackage);
                _item_1.downloads = _cursor.getInt(_cursorIndexOfDownloads);
                // List columns go back through MiscJsonConverter.parseStringList, the counterpart
                // of toJsonStringList in bindSession. What it returns for NULL text decides
                // whether such a field ends up null or empty.
                _item_1.links = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfLinks));
                // Intensity text is parsed by SessionDetailConverter, the same class that
                // serialised it.
                _item_1.intensity = com.rendalor.h2.database.converter.SessionDetailConverter.parseIntensities(_cursor.getString(_cursorIndexOfIntensity));
                _item_1.stream_media_cn = _cursor.getString(_cursorIndexOfStreamMediaCn);
                _item_1.stream_media_en = _cursor.getString(_cursorIndexOfStreamMediaEn);
                _item_1.stream_media_duration = _cursor.getInt(_cursorIndexOfStreamMediaDuration);
                _item_1.button_content = _cursor.getString(_cursorIndexOfButtonContent);
                _item_1.shareUrl = _cursor.getString(_cursorIndexOfShareUrl);
                _item_1.share_result_url = _cursor.getString(_cursorIndexOfShareResultUrl);
                _item_1.status = _cursor.getInt(_cursorIndexOfStatus);
                _item_1.calorie = _cursor.getInt(_cursorIndexOfCalorie);
                _item_1.tags = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfTags));
                // Equipment JSON goes to SessionDetailConverter.parseEquipment, while the category
                // list next to it is a plain string list.
                _item_1.equipmentList = com.rendalor.h2.database.converter.SessionDetailConverter.parseEquipment(_cursor.getString(_cursorIndexOfEquipmentList));
                _item_1.equipmentCategoryList = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfEquipmentCategoryList));
                _item_1.vc = _cursor.getInt(_cursorIndexOfVc);
                _item_1.level = _cursor.getString(_cursorIndexOfLevel);
                _item_1.level_id = _cursor.getInt(_cursorIndexOfLevelId);
                _item_1.goal = _cursor.getString(_cursorIndexOfGoal);
                _item_1.content_type = _cursor.getInt(_cursorIndexOfContentType);
                _item_1.desc = _cursor.getString(_cursorIndexOfDesc);
                _item_1.desc_source = _cursor.getString(_cursorIndexOfDescSource);
                _item_1.desc_teach = _cursor.getString(_cursorIndexOfDescTeach);
                _item_1.effect_desc = _cursor.getString(_cursorIndexOfEffectDesc);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfLinkIsVip);
                // Any non-zero stored value reads as true. A stored 2 would become true here and
                // would be written back as 1 by the next insert.
                _item_1.link_is_vip = _tmp_1 != 0;
                _item_1.member_level = _cursor.getInt(_cursorIndexOfMemberLevel);
                _item_1.member_level_low = _cursor.getInt(_cursorIndexOfMemberLevelLow);
                _item_1.member_level_array = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfMemberLevelArray));
                _item_1.member_level_free = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfMemberLevelFree));
                _item_1.practice_times = _cursor.getInt(_cursorIndexOfPracticeTimes);
                _item_1.action_effect = _cursor.getString(_cursorIndexOfActionEffect);
                _item_1.action_times = _cursor.getInt(_cursorIndexOfActionTimes);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFirstTrain);
                _item_1.is_first_train = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsFirstTarinAction);
                _item_1.is_first_tarin_action = _tmp_3 != 0;
                // is_session stays an int and is not converted to a boolean, matching how it was
                // bound.
                _item_1.is_session = _cursor.getInt(_cursorIndexOfIsSession);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsTrial);
                _item_1.is_trial = _tmp_4 != 0;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsPractice);
                _item_1.is_practice = _tmp_5 != 0;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfFreeLimit);
                _item_1.free_limit = _tmp_6 != 0;
                // The free-limit start and end times are read with getLong, so values beyond the
                // int range are kept.
                _item_1.free_limit_start_time = _cursor.getLong(_cursorIndexOfFreeLimitStartTime);
                _item_1.free_limit_end_time = _cursor.getLong(_cursorIndexOfFreeLimitEndTime);
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfIsControl);
                _item_1.isControl = _tmp_7 != 0;
                _item_1.actions = com.rendalor.h2.database.converter.SessionDetailConverter.parseActions(_cursor.getString(_cursorIndexOfActions));
                _item_1.hasHead = _cursor.getInt(_cursorIndexOfHasHead);
                _item_1.hasFoot = _cursor.getInt(_cursorIndexOfHasFoot);
                _item_1.joined_sort_index = _cursor.getInt(_cursorIndexOfJoinedSortIndex);
                _item_1.sort_index = _cursor.getInt(_cursorIndexOfSortIndex);
                _item_1.gist_desc = com.rendalor.h2.database.converter.SessionDetailConverter.parseGistDescs(_cursor.getString(_cursorIndexOfGistDesc));
                _item_1.gist_desc_partake = com.rendalor.h2.database.converter.SessionDetailConverter.parseGistDescs(_cursor.getString(_cursorIndexOfGistDescPartake));
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfDetailPageOperate);
                // The shared instance converter parses this column, just as the same instance
                // wrote it in bindSession.
                _item_1.detailPageOperate = detailPageConverter.parseDetailPageOperate(_tmp_8);
                // The nested objects built above are attached last. Each is null only when all of
                // its columns were NULL.
                _item_1.link_info = _tmpLink_info;
                _item_1.moreEquipmentLink = _tmpMoreEquipmentLink;
                _item_1.permission = _tmpPermission;
                _item_1.conversion = _tmpConversion;
                _result.add(_item_1);
            }
            // When no id matched, or the array was empty, the result is an empty list, never null.
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released. Both happen whether the
            // mapping finished or threw.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the number of rows in the table, whatever their status. COUNT(*) always yields one
     * row, so the fallback to 0 is reached only if the cursor cannot move to a first row.
     */
    @Override
    public int countSessions() {
        final String _sql = "SELECT COUNT(*) FROM Session";
        // The query has no parameters, so the pooled query is acquired with an argument count of 0
        // and nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // The result has a single column, the count, so index 0 is read directly with no
                // name lookup.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns full Sessions whose goal text contains the given string and whose level_id is one of
     * levelIds, sorted by sort_index in ascending order. For goal "core" and levelIds {1, 2} the
     * statement ends with goal LIKE '%' || ? || '%' AND level_id IN(?,?) ORDER BY sort_index ASC,
     * bound as "core", 1, 2. Both conditions must hold for a row to be returned.
     */
    @Override
    public List<Session> getSessionsByGroupAndIds(String goal, int... levelIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        // The goal is wrapped in % wildcards inside SQL, not in Java, so it is still passed as a
        // bound parameter. Any % or _ in goal also acts as a LIKE wildcard, and SQLite's LIKE
        // ignores case for ASCII letters by default.
        _stringBuilder.append(" FROM Session WHERE goal LIKE '%' || ");
        _stringBuilder.append("?");
        _stringBuilder.append(" || '%' AND level_id IN(");
        final int _inputSize = levelIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ORDER BY sort_index ASC");
        final String _sql = _stringBuilder.toString();
        // The query has one slot for goal plus one per level id, and goal always takes placeholder
        // 1.
        final int _argCount = 0 + 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // A null goal is bound as SQL NULL. Then '%' || NULL || '%' evaluates to NULL, LIKE
        // against NULL is never true, and the query returns no rows.
        if (goal == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, goal);
        }
        // Level ids start at placeholder 2, right after goal, and follow the array's order.
        _argIndex = 2;
        for (int _item : levelIds) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // From here on, the row mapping repeats the one in getSessionsByIds, so the two must
            // be changed together.
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfLogoTop = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_top");
            final int _cursorIndexOfLogoCover = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_cover");
            final int _cursorIndexOfLogoMeditation = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_meditation");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSessionPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "session_package");
            final int _cursorIndexOfDownloads = CursorUtil.getColumnIndexOrThrow(_cursor, "downloads");
            final int _cursorIndexOfLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "links");
            final int _cursorIndexOfIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "intensity");
            final int _cursorIndexOfStreamMediaCn = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_media_cn");
            final int _cursorIndexOfStreamMediaEn = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_media_en");
            final int _cursorIndexOfStreamMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_media_duration");
            final int _cursorIndexOfButtonContent = CursorUtil.getColumnIndexOrThrow(_cursor, "button_content");
            final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
            final int _cursorIndexOfShareResultUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "share_result_url");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfEquipmentList = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentList");
            final int _cursorIndexOfEquipmentCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentCategoryList");
            final int _cursorIndexOfVc = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_id");
            final int _cursorIndexOfGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "goal");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfDescSource = CursorUtil.getColumnIndexOrThrow(_cursor, "desc_source");
            final int _cursorIndexOfDescTeach = CursorUtil.getColumnIndexOrThrow(_cursor, "desc_teach");
            final int _cursorIndexOfEffectDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_desc");
            final int _cursorIndexOfLinkIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "link_is_vip");
            final int _cursorIndexOfMemberLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level");
            final int _cursorIndexOfMemberLevelLow = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_low");
            final int _cursorIndexOfMemberLevelArray = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_array");
            final int _cursorIndexOfMemberLevelFree = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_free");
            final int _cursorIndexOfPracticeTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "practice_times");
            final int _cursorIndexOfActionEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "action_effect");
            final int _cursorIndexOfActionTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "action_times");
            final int _cursorIndexOfIsFirstTrain = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_train");
            final int _cursorIndexOfIsFirstTarinAction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_tarin_action");
            final int _cursorIndexOfIsSession = CursorUtil.getColumnIndexOrThrow(_cursor, "is_session");
            final int _cursorIndexOfIsTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_trial");
            final int _cursorIndexOfIsPractice = CursorUtil.getColumnIndexOrThrow(_cursor, "is_practice");
            final int _cursorIndexOfFreeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit");
            final int _cursorIndexOfFreeLimitStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit_start_time");
            final int _cursorIndexOfFreeLimitEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit_end_time");
            final int _cursorIndexOfIsControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isControl");
            final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
            final int _cursorIndexOfHasHead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasHead");
            final int _cursorIndexOfHasFoot = CursorUtil.getColumnIndexOrThrow(_cursor, "hasFoot");
            final int _cursorIndexOfJoinedSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "joined_sort_index");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
            final int _cursorIndexOfGistDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "gist_desc");
            final int _cursorIndexOfGistDescPartake = CursorUtil.getColumnIndexOrThrow(_cursor, "gist_desc_partake");
            final int _cursorIndexOfDetailPageOperate = CursorUtil.getColumnIndexOrThrow(_cursor, "detailPageOperate");
            final int _cursorIndexOfLinkInfo_Type = CursorUtil.getColumnIndexOrThrow(_cursor, "link_infolink_type");
            final int _cursorIndexOfLinkInfoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "link_infolink_title");
            final int _cursorIndexOfLinkInfoContent = CursorUtil.getColumnIndexOrThrow(_cursor, "link_infolink_content");
            final int _cursorIndexOfMoreEquipmentLink_Type = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_type");
            final int _cursorIndexOfMoreEquipmentLinkTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_title");
            final int _cursorIndexOfMoreEquipmentLinkContent = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_content");
            final int _cursorIndexOfRemainNum = CursorUtil.getColumnIndexOrThrow(_cursor, "remain_num");
            final int _cursorIndexOfSpecification = CursorUtil.getColumnIndexOrThrow(_cursor, "specification");
            final int _cursorIndexOfDurationText = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_text");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            final int _cursorIndexOfPermit = CursorUtil.getColumnIndexOrThrow(_cursor, "permit");
            final int _cursorIndexOfYoCurrencyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "yo_currency_num");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfSpecificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "specification_id");
            // As elsewhere, the row count only sizes the list up front.
            final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LinkModel _tmpLink_info;
                // link_info is null only when all three of its prefixed columns are NULL, which is
                // exactly what bindSession writes for a null LinkModel.
                if (!(_cursor.isNull(_cursorIndexOfLinkInfo_Type) && _cursor.isNull(_cursorIndexOfLinkInfoTitle) && _cursor.isNull(_cursorIndexOfLinkInfoContent))) {
                    _tmpLink_info = new LinkModel();
                    _tmpLink_info.link_type = _cursor.getInt(_cursorIndexOfLinkInfo_Type);
                    _tmpLink_info.link_title = _cursor.getString(_cursorIndexOfLinkInfoTitle);
                    _tmpLink_info.link_content = _cursor.getString(_cursorIndexOfLinkInfoContent);
                } else {
                    _tmpLink_info = null;
                }
                final LinkModel _tmpMoreEquipmentLink;
                // moreEquipmentLink follows the same rule over its own three prefixed columns.
                if (!(_cursor.isNull(_cursorIndexOfMoreEquipmentLink_Type) && _cursor.isNull(_cursorIndexOfMoreEquipmentLinkTitle) && _cursor.isNull(_cursorIndexOfMoreEquipmentLinkContent))) {
                    _tmpMoreEquipmentLink = new LinkModel();
                    _tmpMoreEquipmentLink.link_type = _cursor.getInt(_cursorIndexOfMoreEquipmentLink_Type);
                    _tmpMoreEquipmentLink.link_title = _cursor.getString(_cursorIndexOfMoreEquipmentLinkTitle);
                    _tmpMoreEquipmentLink.link_content = _cursor.getString(_cursorIndexOfMoreEquipmentLinkContent);
                } else {
                    _tmpMoreEquipmentLink = null;
                }
                final Permission _tmpPermission;
                // A Permission comes back whenever any one of its four unprefixed columns holds a
                // value.
                if (!(_cursor.isNull(_cursorIndexOfRemainNum) && _cursor.isNull(_cursorIndexOfSpecification) && _cursor.isNull(_cursorIndexOfDurationText) && _cursor.isNull(_cursorIndexOfEndTime))) {
                    _tmpPermission = new Permission();
                    _tmpPermission.remain_num = _cursor.getInt(_cursorIndexOfRemainNum);
                    _tmpPermission.specification = _cursor.getString(_cursorIndexOfSpecification);
                    _tmpPermission.duration_text = _cursor.getString(_cursorIndexOfDurationText);
                    _tmpPermission.end_time = _cursor.getLong(_cursorIndexOfEndTime);
                } else {
                    _tmpPermission = null;
                }
                final YobiExchange _tmpConversion;
                // The conversion object is rebuilt under the same any-non-NULL rule, with permit
                // read back as a boolean.
                if (!(_cursor.isNull(_cursorIndexOfPermit) && _cursor.isNull(_cursorIndexOfYoCurrencyNum) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSpecificationId))) {
                    _tmpConversion = new YobiExchange();
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfPermit);
                    _tmpConversion.permit = _tmp != 0;
                    _tmpConversion.yo_currency_num = _cursor.getInt(_cursorIndexOfYoCurrencyNum);
                    _tmpConversion.duration = _cursor.getInt(_cursorIndexOfDuration);
                    _tmpConversion.specification_id = _cursor.getString(_cursorIndexOfSpecificationId);
                } else {
                    _tmpConversion = null;
                }
                final Session _item_1;
                _item_1 = new Session();
                // Scalar fields are copied straight from their columns, and text fields keep null
                // for NULL columns.
                _item_1.sessionId = _cursor.getInt(_cursorIndexOfSessionId);
                _item_1.logo_top = _cursor.getString(_cursorIndexOfLogoTop);
                _item_1.logo_cover = _cursor.getString(_cursorIndexOfLogoCover);
                _item_1.logo_meditation = _cursor.getString(_cursorIndexOfLogoMeditation);
                _item_1.title = _cursor.getString(_cursorIndexOfTitle);
                _item_1.session_package = _cursor.getString(_cursorIndexOfSessionPackage);
                _item_1.downloads = _cursor.getInt(_cursorIndexOfDownloads);
                // The JSON-backed fields are parsed by the same converter pair that bindSession
                // used to write them.
                _item_1.links = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfLinks));
                _item_1.intensity = com.rendalor.h2.database.converter.SessionDetailConverter.parseIntensities(_cursor.getString(_cursorIndexOfIntensity));
                _item_1.stream_media_cn = _cursor.getString(_cursorIndexOfStreamMediaCn);
                _item_1.stream_media_en = _cursor.getString(_cursorIndexOfStreamMediaEn);
                _item_1.stream_media_duration = _cursor.getInt(_cursorIndexOfStreamMediaDuration);
                _item_1.button_content = _cursor.getString(_cursorIndexOfButtonContent);
                _item_1.shareUrl = _cursor.getString(_cursorIndexOfShareUrl);
                _item_1.share_result_url = _cursor.getString(_cursorIndexOfShareResultUrl);
                _item_1.status = _cursor.getInt(_cursorIndexOfStatus);
                _item_1.calorie = _cursor.getInt(_cursorIndexOfCalorie);
                _item_1.tags = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfTags));
                _item_1.equipmentList = com.rendalor.h2.database.converter.SessionDetailConverter.parseEquipment(_cursor.getString(_cursorIndexOfEquipmentList));
                _item_1.equipmentCategoryList = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfEquipmentCategoryList));
                _item_1.vc = _cursor.getInt(_cursorIndexOfVc);
                _item_1.level = _cursor.getString(_cursorIndexOfLevel);
                _item_1.level_id = _cursor.getInt(_cursorIndexOfLevelId);
                _item_1.goal = _cursor.getString(_cursorIndexOfGoal);
                _item_1.content_type = _cursor.getInt(_cursorIndexOfContentType);
                _item_1.desc = _cursor.getString(_cursorIndexOfDesc);
                _item_1.desc_source = _cursor.getString(_cursorIndexOfDescSource);
                _item_1.desc_teach = _cursor.getString(_cursorIndexOfDescTeach);
                _item_1.effect_desc = _cursor.getString(_cursorIndexOfEffectDesc);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfLinkIsVip);
                // The flags in this block all follow the stored-integer rule: non-zero reads as
                // true, zero as false.
                _item_1.link_is_vip = _tmp_1 != 0;
                _item_1.member_level = _cursor.getInt(_cursorIndexOfMemberLevel);
                _item_1.member_level_low = _cursor.getInt(_cursorIndexOfMemberLevelLow);
                _item_1.member_level_array = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfMemberLevelArray));
                _item_1.member_level_free = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfMemberLevelFree));
                _item_1.practice_times = _cursor.getInt(_cursorIndexOfPracticeTimes);
                _item_1.action_effect = _cursor.getString(_cursorIndexOfActionEffect);
                _item_1.action_times = _cursor.getInt(_cursorIndexOfActionTimes);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFirstTrain);
                _item_1.is_first_train = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsFirstTarinAction);
                _item_1.is_first_tarin_action = _tmp_3 != 0;
                _item_1.is_session = _cursor.getInt(_cursorIndexOfIsSession);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsTrial);
                _item_1.is_trial = _tmp_4 != 0;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsPractice);
                _item_1.is_practice = _tmp_5 != 0;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfFreeLimit);
                _item_1.free_limit = _tmp_6 != 0;
                _item_1.free_limit_start_time = _cursor.getLong(_cursorIndexOfFreeLimitStartTime);
                _item_1.free_limit_end_time = _cursor.getLong(_cursorIndexOfFreeLimitEndTime);
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfIsControl);
                _item_1.isControl = _tmp_7 != 0;
                // actions JSON is parsed with SessionDetailConverter.parseActions, the same call
                // getSessionActions uses.
                _item_1.actions = com.rendalor.h2.database.converter.SessionDetailConverter.parseActions(_cursor.getString(_cursorIndexOfActions));
                _item_1.hasHead = _cursor.getInt(_cursorIndexOfHasHead);
                _item_1.hasFoot = _cursor.getInt(_cursorIndexOfHasFoot);
                _item_1.joined_sort_index = _cursor.getInt(_cursorIndexOfJoinedSortIndex);
                _item_1.sort_index = _cursor.getInt(_cursorIndexOfSortIndex);
                _item_1.gist_desc = com.rendalor.h2.database.converter.SessionDetailConverter.parseGistDescs(_cursor.getString(_cursorIndexOfGistDesc));
                _item_1.gist_desc_partake = com.rendalor.h2.database.converter.SessionDetailConverter.parseGistDescs(_cursor.getString(_cursorIndexOfGistDescPartake));
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfDetailPageOperate);
                // detailPageOperate is parsed by the shared instance converter, as in the other
                // read loops.
                _item_1.detailPageOperate = detailPageConverter.parseDetailPageOperate(_tmp_8);
                _item_1.link_info = _tmpLink_info;
                _item_1.moreEquipmentLink = _tmpMoreEquipmentLink;
                _item_1.permission = _tmpPermission;
                _item_1.conversion = _tmpConversion;
                _result.add(_item_1);
            }
            // Rows come back in sort_index order because of the ORDER BY. Rows with equal
            // sort_index have no defined order among themselves.
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, whether or not the mapping
            // threw.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns full Sessions whose title contains the given text, ordered by sort_index in
     * ascending order. The parameter is named goal, but its value is compared only with the title
     * column, never with goal. For "stretch" the pattern becomes %stretch%, which matches any
     * title containing that text. SQLite's default LIKE ignores ASCII case, so "Stretch" matches
     * too.
     */
    @Override
    public List<Session> getSessionsByGroup(String goal) {
        // The wildcard rules are the same as in getSessionsByGroupAndIds: % and _ in the input act
        // as wildcards, and the input is still bound rather than pasted into the SQL text.
        final String _sql = "SELECT * FROM Session WHERE title LIKE '%' || ? || '%' ORDER BY sort_index ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument makes the whole pattern NULL, so no row matches and an empty list is
        // returned.
        if (goal == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, goal);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indices are resolved by name once per query, so the column order of SELECT *
            // does not matter. A renamed column throws here.
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfLogoTop = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_top");
            final int _cursorIndexOfLogoCover = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_cover");
            final int _cursorIndexOfLogoMeditation = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_meditation");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSessionPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "session_package");
            final int _cursorIndexOfDownloads = CursorUtil.getColumnIndexOrThrow(_cursor, "downloads");
            final int _cursorIndexOfLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "links");
            final int _cursorIndexOfIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "intensity");
            final int _cursorIndexOfStreamMediaCn = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_media_cn");
            final int _cursorIndexOfStreamMediaEn = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_media_en");
            final int _cursorIndexOfStreamMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_media_duration");
            final int _cursorIndexOfButtonContent = CursorUtil.getColumnIndexOrThrow(_cursor, "button_content");
            final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
            final int _cursorIndexOfShareResultUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "share_result_url");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfEquipmentList = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentList");
            final int _cursorIndexOfEquipmentCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentCategoryList");
            final int _cursorIndexOfVc = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_id");
            final int _cursorIndexOfGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "goal");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfDescSource = CursorUtil.getColumnIndexOrThrow(_cursor, "desc_source");
            final int _cursorIndexOfDescTeach = CursorUtil.getColumnIndexOrThrow(_cursor, "desc_teach");
            final int _cursorIndexOfEffectDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_desc");
            final int _cursorIndexOfLinkIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "link_is_vip");
            final int _cursorIndexOfMemberLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level");
            final int _cursorIndexOfMemberLevelLow = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_low");
            final int _cursorIndexOfMemberLevelArray = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_array");
            final int _cursorIndexOfMemberLevelFree = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_free");
            final int _cursorIndexOfPracticeTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "practice_times");
            final int _cursorIndexOfActionEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "action_effect");
            final int _cursorIndexOfActionTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "action_times");
            final int _cursorIndexOfIsFirstTrain = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_train");
            final int _cursorIndexOfIsFirstTarinAction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_tarin_action");
            final int _cursorIndexOfIsSession = CursorUtil.getColumnIndexOrThrow(_cursor, "is_session");
            final int _cursorIndexOfIsTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_trial");
            final int _cursorIndexOfIsPractice = CursorUtil.getColumnIndexOrThrow(_cursor, "is_practice");
            final int _cursorIndexOfFreeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit");
            final int _cursorIndexOfFreeLimitStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit_start_time");
            final int _cursorIndexOfFreeLimitEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit_end_time");
            final int _cursorIndexOfIsControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isControl");
            final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
            final int _cursorIndexOfHasHead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasHead");
            final int _cursorIndexOfHasFoot = CursorUtil.getColumnIndexOrThrow(_cursor, "hasFoot");
            final int _cursorIndexOfJoinedSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "joined_sort_index");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
            final int _cursorIndexOfGistDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "gist_desc");
            final int _cursorIndexOfGistDescPartake = CursorUtil.getColumnIndexOrThrow(_cursor, "gist_desc_partake");
            final int _cursorIndexOfDetailPageOperate = CursorUtil.getColumnIndexOrThrow(_cursor, "detailPageOperate");
            final int _cursorIndexOfLinkInfo_Type = CursorUtil.getColumnIndexOrThrow(_cursor, "link_infolink_type");
            final int _cursorIndexOfLinkInfoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "link_infolink_title");
            final int _cursorIndexOfLinkInfoContent = CursorUtil.getColumnIndexOrThrow(_cursor, "link_infolink_content");
            final int _cursorIndexOfMoreEquipmentLink_Type = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_type");
            final int _cursorIndexOfMoreEquipmentLinkTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_title");
            final int _cursorIndexOfMoreEquipmentLinkContent = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_content");
            final int _cursorIndexOfRemainNum = CursorUtil.getColumnIndexOrThrow(_cursor, "remain_num");
            final int _cursorIndexOfSpecification = CursorUtil.getColumnIndexOrThrow(_cursor, "specification");
            final int _cursorIndexOfDurationText = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_text");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            final int _cursorIndexOfPermit = CursorUtil.getColumnIndexOrThrow(_cursor, "permit");
            final int _cursorIndexOfYoCurrencyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "yo_currency_num");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfSpecificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "specification_id");
            // The row count only sets the starting capacity of the result list.
            final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LinkModel _tmpLink_info;
                // The negated all-NULL test means a nested object is dropped only when every one
                // of its columns is NULL. One non-NULL column is enough to build it.
                if (!(_cursor.isNull(_cursorIndexOfLinkInfo_Type) && _cursor.isNull(_cursorIndexOfLinkInfoTitle) && _cursor.isNull(_cursorIndexOfLinkInfoContent))) {
                    _tmpLink_info = new LinkModel();
                    _tmpLink_info.link_type = _cursor.getInt(_cursorIndexOfLinkInfo_Type);
                    _tmpLink_info.link_title = _cursor.getString(_cursorIndexOfLinkInfoTitle);
                    _tmpLink_info.link_content = _cursor.getString(_cursorIndexOfLinkInfoContent);
                } else {
                    _tmpLink_info = null;
                }
                final LinkModel _tmpMoreEquipmentLink;
                if (!(_cursor.isNull(_cursorIndexOfMoreEquipmentLink_Type) && _cursor.isNull(_cursorIndexOfMoreEquipmentLinkTitle) && _cursor.isNull(_cursorIndexOfMoreEquipmentLinkContent))) {
                    _tmpMoreEquipmentLink = new LinkModel();
                    _tmpMoreEquipmentLink.link_type = _cursor.getInt(_cursorIndexOfMoreEquipmentLink_Type);
                    _tmpMoreEquipmentLink.link_title = _cursor.getString(_cursorIndexOfMoreEquipmentLinkTitle);
                    _tmpMoreEquipmentLink.link_content = _cursor.getString(_cursorIndexOfMoreEquipmentLinkContent);
                } else {
                    _tmpMoreEquipmentLink = null;
                }
                final Permission _tmpPermission;
                // A Permission is built when any of its four columns is set, including rows where
                // updateSessionFields wrote remain_num only.
                if (!(_cursor.isNull(_cursorIndexOfRemainNum) && _cursor.isNull(_cursorIndexOfSpecification) && _cursor.isNull(_cursorIndexOfDurationText) && _cursor.isNull(_cursorIndexOfEndTime))) {
                    _tmpPermission = new Permission();
                    _tmpPermission.remain_num = _cursor.getInt(_cursorIndexOfRemainNum);
                    _tmpPermission.specification = _cursor.getString(_cursorIndexOfSpecification);
                    _tmpPermission.duration_text = _cursor.getString(_cursorIndexOfDurationText);
                    _tmpPermission.end_time = _cursor.getLong(_cursorIndexOfEndTime);
                } else {
                    _tmpPermission = null;
                }
                final YobiExchange _tmpConversion;
                // permit, yo_currency_num, duration and specification_id decide together whether a
                // YobiExchange is built for this row.
                if (!(_cursor.isNull(_cursorIndexOfPermit) && _cursor.isNull(_cursorIndexOfYoCurrencyNum) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSpecificationId))) {
                    _tmpConversion = new YobiExchange();
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfPermit);
                    _tmpConversion.permit = _tmp != 0;
                    _tmpConversion.yo_currency_num = _cursor.getInt(_cursorIndexOfYoCurrencyNum);
                    _tmpConversion.duration = _cursor.getInt(_cursorIndexOfDuration);
                    _tmpConversion.specification_id = _cursor.getString(_cursorIndexOfSpecificationId);
                } else {
                    _tmpConversion = null;
                }
                // The Session is created with its no-argument constructor and filled field by
                // field. Any field not assigned in this loop keeps the value that constructor
                // gives it.
                final Session _item_1;
                _item_1 = new Session();
                _item_1.sessionId = _cursor.getInt(_cursorIndexOfSessionId);
                _item_1.logo_top = _cursor.getString(_cursorIndexOfLogoTop);
                _item_1.logo_cover = _cursor.getString(_cursorIndexOfLogoCover);
                _item_1.logo_meditation = _cursor.getString(_cursorIndexOfLogoMeditation);
                _item_1.title = _cursor.getString(_cursorIndexOfTitle);
                _item_1.session_package = _cursor.getString(_cursorIndexOfSessionPackage);
                _item_1.downloads = _cursor.getInt(_cursorIndexOfDownloads);
                _item_1.links = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfLinks));
                _item_1.intensity = com.rendalor.h2.database.converter.SessionDetailConverter.parseIntensities(_cursor.getString(_cursorIndexOfIntensity));
                _item_1.stream_media_cn = _cursor.getString(_cursorIndexOfStreamMediaCn);
                _item_1.stream_media_en = _cursor.getString(_cursorIndexOfStreamMediaEn);
                _item_1.stream_media_duration = _cursor.getInt(_cursorIndexOfStreamMediaDuration);
                _item_1.button_content = _cursor.getString(_cursorIndexOfButtonContent);
                _item_1.shareUrl = _cursor.getString(_cursorIndexOfShareUrl);
                _item_1.share_result_url = _cursor.getString(_cursorIndexOfShareResultUrl);
                _item_1.status = _cursor.getInt(_cursorIndexOfStatus);
                _item_1.calorie = _cursor.getInt(_cursorIndexOfCalorie);
                _item_1.tags = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfTags));
                _item_1.equipmentList = com.rendalor.h2.database.converter.SessionDetailConverter.parseEquipment(_cursor.getString(_cursorIndexOfEquipmentList));
                _item_1.equipmentCategoryList = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfEquipmentCategoryList));
                _item_1.vc = _cursor.getInt(_cursorIndexOfVc);
                _item_1.level = _cursor.getString(_cursorIndexOfLevel);
                _item_1.level_id = _cursor.getInt(_cursorIndexOfLevelId);
                _item_1.goal = _cursor.getString(_cursorIndexOfGoal);
                _item_1.content_type = _cursor.getInt(_cursorIndexOfContentType);
                _item_1.desc = _cursor.getString(_cursorIndexOfDesc);
                _item_1.desc_source = _cursor.getString(_cursorIndexOfDescSource);
                _item_1.desc_teach = _cursor.getString(_cursorIndexOfDescTeach);
                _item_1.effect_desc = _cursor.getString(_cursorIndexOfEffectDesc);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfLinkIsVip);
                // link_is_vip and the flags that follow read any non-zero integer as true.
                _item_1.link_is_vip = _tmp_1 != 0;
                _item_1.member_level = _cursor.getInt(_cursorIndexOfMemberLevel);
                _item_1.member_level_low = _cursor.getInt(_cursorIndexOfMemberLevelLow);
                _item_1.member_level_array = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfMemberLevelArray));
                _item_1.member_level_free = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfMemberLevelFree));
                _item_1.practice_times = _cursor.getInt(_cursorIndexOfPracticeTimes);
                _item_1.action_effect = _cursor.getString(_cursorIndexOfActionEffect);
                _item_1.action_times = _cursor.getInt(_cursorIndexOfActionTimes);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFirstTrain);
                _item_1.is_first_train = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsFirstTarinAction);
                _item_1.is_first_tarin_action = _tmp_3 != 0;
                _item_1.is_session = _cursor.getInt(_cursorIndexOfIsSession);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsTrial);
                _item_1.is_trial = _tmp_4 != 0;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsPractice);
                _item_1.is_practice = _tmp_5 != 0;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfFreeLimit);
                _item_1.free_limit = _tmp_6 != 0;
                _item_1.free_limit_start_time = _cursor.getLong(_cursorIndexOfFreeLimitStartTime);
                _item_1.free_limit_end_time = _cursor.getLong(_cursorIndexOfFreeLimitEndTime);
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfIsControl);
                _item_1.isControl = _tmp_7 != 0;
                _item_1.actions = com.rendalor.h2.database.converter.SessionDetailConverter.parseActions(_cursor.getString(_cursorIndexOfActions));
                _item_1.hasHead = _cursor.getInt(_cursorIndexOfHasHead);
                _item_1.hasFoot = _cursor.getInt(_cursorIndexOfHasFoot);
                _item_1.joined_sort_index = _cursor.getInt(_cursorIndexOfJoinedSortIndex);
                _item_1.sort_index = _cursor.getInt(_cursorIndexOfSortIndex);
                _item_1.gist_desc = com.rendalor.h2.database.converter.SessionDetailConverter.parseGistDescs(_cursor.getString(_cursorIndexOfGistDesc));
                _item_1.gist_desc_partake = com.rendalor.h2.database.converter.SessionDetailConverter.parseGistDescs(_cursor.getString(_cursorIndexOfGistDescPartake));
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfDetailPageOperate);
                // detailPageOperate is parsed by the shared converter instance used on insert.
                _item_1.detailPageOperate = detailPageConverter.parseDetailPageOperate(_tmp_8);
                _item_1.link_info = _tmpLink_info;
                _item_1.moreEquipmentLink = _tmpMoreEquipmentLink;
                _item_1.permission = _tmpPermission;
                // The nested objects are attached after all plain fields are set, and each may be
                // null.
                _item_1.conversion = _tmpConversion;
                _result.add(_item_1);
            }
            // An empty list is returned when no title matched.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns only the rows whose status is exactly 1, ordered by joined_sort_index in ascending
     * order. A row becomes eligible when it is inserted with status 1 or given status 1 through
     * updateSessionStatus or updateSessionFields. It drops out when getSessionTotal resets every
     * status of 1 to 0, or when another status is written to it.
     */
    @Override
    public List<Session> getAllSessions() {
        // joined_sort_index, not sort_index, orders this list. updateSessionFields is the
        // statement that rewrites joined_sort_index.
        final String _sql = "SELECT * FROM Session WHERE status = 1 ORDER BY joined_sort_index ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column lookup works as in the other full-row queries, by name and once before the
            // loop.
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfLogoTop = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_top");
            final int _cursorIndexOfLogoCover = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_cover");
            final int _cursorIndexOfLogoMeditation = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_meditation");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSessionPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "session_package");
            final int _cursorIndexOfDownloads = CursorUtil.getColumnIndexOrThrow(_cursor, "downloads");
            final int _cursorIndexOfLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "links");
            final int _cursorIndexOfIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "intensity");
            final int _cursorIndexOfStreamMediaCn = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_media_cn");
            final int _cursorIndexOfStreamMediaEn = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_media_en");
            final int _cursorIndexOfStreamMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_media_duration");
            final int _cursorIndexOfButtonContent = CursorUtil.getColumnIndexOrThrow(_cursor, "button_content");
            final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
            final int _cursorIndexOfShareResultUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "share_result_url");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfCalorie = CursorUtil.getColumnIndexOrThrow(_cursor, "calorie");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfEquipmentList = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentList");
            final int _cursorIndexOfEquipmentCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentCategoryList");
            final int _cursorIndexOfVc = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "level_id");
            final int _cursorIndexOfGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "goal");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfDescSource = CursorUtil.getColumnIndexOrThrow(_cursor, "desc_source");
            final int _cursorIndexOfDescTeach = CursorUtil.getColumnIndexOrThrow(_cursor, "desc_teach");
            final int _cursorIndexOfEffectDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_desc");
            final int _cursorIndexOfLinkIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "link_is_vip");
            final int _cursorIndexOfMemberLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level");
            final int _cursorIndexOfMemberLevelLow = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_low");
            final int _cursorIndexOfMemberLevelArray = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_array");
            final int _cursorIndexOfMemberLevelFree = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_free");
            final int _cursorIndexOfPracticeTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "practice_times");
            final int _cursorIndexOfActionEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "action_effect");
            final int _cursorIndexOfActionTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "action_times");
            final int _cursorIndexOfIsFirstTrain = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_train");
            final int _cursorIndexOfIsFirstTarinAction = CursorUtil.getColumnIndexOrThrow(_cursor, "is_first_tarin_action");
            final int _cursorIndexOfIsSession = CursorUtil.getColumnIndexOrThrow(_cursor, "is_session");
            final int _cursorIndexOfIsTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_trial");
            final int _cursorIndexOfIsPractice = CursorUtil.getColumnIndexOrThrow(_cursor, "is_practice");
            final int _cursorIndexOfFreeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit");
            final int _cursorIndexOfFreeLimitStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit_start_time");
            final int _cursorIndexOfFreeLimitEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "free_limit_end_time");
            final int _cursorIndexOfIsControl = CursorUtil.getColumnIndexOrThrow(_cursor, "isControl");
            final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
            final int _cursorIndexOfHasHead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasHead");
            final int _cursorIndexOfHasFoot = CursorUtil.getColumnIndexOrThrow(_cursor, "hasFoot");
            final int _cursorIndexOfJoinedSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "joined_sort_index");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
            final int _cursorIndexOfGistDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "gist_desc");
            final int _cursorIndexOfGistDescPartake = CursorUtil.getColumnIndexOrThrow(_cursor, "gist_desc_partake");
            final int _cursorIndexOfDetailPageOperate = CursorUtil.getColumnIndexOrThrow(_cursor, "detailPageOperate");
            final int _cursorIndexOfLinkInfo_Type = CursorUtil.getColumnIndexOrThrow(_cursor, "link_infolink_type");
            final int _cursorIndexOfLinkInfoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "link_infolink_title");
            final int _cursorIndexOfLinkInfoContent = CursorUtil.getColumnIndexOrThrow(_cursor, "link_infolink_content");
            final int _cursorIndexOfMoreEquipmentLink_Type = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_type");
            final int _cursorIndexOfMoreEquipmentLinkTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_title");
            final int _cursorIndexOfMoreEquipmentLinkContent = CursorUtil.getColumnIndexOrThrow(_cursor, "moreEquipmentLinklink_content");
            final int _cursorIndexOfRemainNum = CursorUtil.getColumnIndexOrThrow(_cursor, "remain_num");
            final int _cursorIndexOfSpecification = CursorUtil.getColumnIndexOrThrow(_cursor, "specification");
            final int _cursorIndexOfDurationText = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_text");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            final int _cursorIndexOfPermit = CursorUtil.getColumnIndexOrThrow(_cursor, "permit");
            final int _cursorIndexOfYoCurrencyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "yo_currency_num");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfSpecificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "specification_id");
            final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LinkModel _tmpLink_info;
                // A LinkModel is built unless its three prefixed columns are all NULL.
                if (!(_cursor.isNull(_cursorIndexOfLinkInfo_Type) && _cursor.isNull(_cursorIndexOfLinkInfoTitle) && _cursor.isNull(_cursorIndexOfLinkInfoContent))) {
                    _tmpLink_info = new LinkModel();
                    _tmpLink_info.link_type = _cursor.getInt(_cursorIndexOfLinkInfo_Type);
                    _tmpLink_info.link_title = _cursor.getString(_cursorIndexOfLinkInfoTitle);
                    _tmpLink_info.link_content = _cursor.getString(_cursorIndexOfLinkInfoContent);
                } else {
                    _tmpLink_info = null;
                }
                final LinkModel _tmpMoreEquipmentLink;
                if (!(_cursor.isNull(_cursorIndexOfMoreEquipmentLink_Type) && _cursor.isNull(_cursorIndexOfMoreEquipmentLinkTitle) && _cursor.isNull(_cursorIndexOfMoreEquipmentLinkContent))) {
                    _tmpMoreEquipmentLink = new LinkModel();
                    _tmpMoreEquipmentLink.link_type = _cursor.getInt(_cursorIndexOfMoreEquipmentLink_Type);
                    _tmpMoreEquipmentLink.link_title = _cursor.getString(_cursorIndexOfMoreEquipmentLinkTitle);
                    _tmpMoreEquipmentLink.link_content = _cursor.getString(_cursorIndexOfMoreEquipmentLinkContent);
                } else {
                    _tmpMoreEquipmentLink = null;
                }
                final Permission _tmpPermission;
                // A Permission is built when any of its four columns holds a value.
                if (!(_cursor.isNull(_cursorIndexOfRemainNum) && _cursor.isNull(_cursorIndexOfSpecification) && _cursor.isNull(_cursorIndexOfDurationText) && _cursor.isNull(_cursorIndexOfEndTime))) {
                    _tmpPermission = new Permission();
                    _tmpPermission.remain_num = _cursor.getInt(_cursorIndexOfRemainNum);
                    _tmpPermission.specification = _cursor.getString(_cursorIndexOfSpecification);
                    _tmpPermission.duration_text = _cursor.getString(_cursorIndexOfDurationText);
                    _tmpPermission.end_time = _cursor.getLong(_cursorIndexOfEndTime);
                } else {
                    _tmpPermission = null;
                }
                final YobiExchange _tmpConversion;
                // A YobiExchange is built when any of its four columns holds a value, with permit
                // turned back into a boolean.
                if (!(_cursor.isNull(_cursorIndexOfPermit) && _cursor.isNull(_cursorIndexOfYoCurrencyNum) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSpecificationId))) {
                    _tmpConversion = new YobiExchange();
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfPermit);
                    _tmpConversion.permit = _tmp != 0;
                    _tmpConversion.yo_currency_num = _cursor.getInt(_cursorIndexOfYoCurrencyNum);
                    _tmpConversion.duration = _cursor.getInt(_cursorIndexOfDuration);
                    _tmpConversion.specification_id = _cursor.getString(_cursorIndexOfSpecificationId);
                } else {
                    _tmpConversion = null;
                }
                final Session _item_1;
                _item_1 = new Session();
                // The plain fields are mapped exactly as in the other three full-row loops. A
                // change to one copy needs the same change in the others.
                _item_1.sessionId = _cursor.getInt(_cursorIndexOfSessionId);
                _item_1.logo_top = _cursor.getString(_cursorIndexOfLogoTop);
                _item_1.logo_cover = _cursor.getString(_cursorIndexOfLogoCover);
                _item_1.logo_meditation = _cursor.getString(_cursorIndexOfLogoMeditation);
                _item_1.title = _cursor.getString(_cursorIndexOfTitle);
                _item_1.session_package = _cursor.getString(_cursorIndexOfSessionPackage);
                _item_1.downloads = _cursor.getInt(_cursorIndexOfDownloads);
                _item_1.links = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfLinks));
                _item_1.intensity = com.rendalor.h2.database.converter.SessionDetailConverter.parseIntensities(_cursor.getString(_cursorIndexOfIntensity));
                _item_1.stream_media_cn = _cursor.getString(_cursorIndexOfStreamMediaCn);
                _item_1.stream_media_en = _cursor.getString(_cursorIndexOfStreamMediaEn);
                _item_1.stream_media_duration = _cursor.getInt(_cursorIndexOfStreamMediaDuration);
                _item_1.button_content = _cursor.getString(_cursorIndexOfButtonContent);
                _item_1.shareUrl = _cursor.getString(_cursorIndexOfShareUrl);
                _item_1.share_result_url = _cursor.getString(_cursorIndexOfShareResultUrl);
                // Every row here has status 1 because of the WHERE clause, so this field always
                // reads back as 1 in this method.
                _item_1.status = _cursor.getInt(_cursorIndexOfStatus);
                _item_1.calorie = _cursor.getInt(_cursorIndexOfCalorie);
                _item_1.tags = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfTags));
                _item_1.equipmentList = com.rendalor.h2.database.converter.SessionDetailConverter.parseEquipment(_cursor.getString(_cursorIndexOfEquipmentList));
                _item_1.equipmentCategoryList = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfEquipmentCategoryList));
                _item_1.vc = _cursor.getInt(_cursorIndexOfVc);
                _item_1.level = _cursor.getString(_cursorIndexOfLevel);
                _item_1.level_id = _cursor.getInt(_cursorIndexOfLevelId);
                _item_1.goal = _cursor.getString(_cursorIndexOfGoal);
                _item_1.content_type = _cursor.getInt(_cursorIndexOfContentType);
                _item_1.desc = _cursor.getString(_cursorIndexOfDesc);
                _item_1.desc_source = _cursor.getString(_cursorIndexOfDescSource);
                _item_1.desc_teach = _cursor.getString(_cursorIndexOfDescTeach);
                _item_1.effect_desc = _cursor.getString(_cursorIndexOfEffectDesc);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfLinkIsVip);
                _item_1.link_is_vip = _tmp_1 != 0;
                _item_1.member_level = _cursor.getInt(_cursorIndexOfMemberLevel);
                _item_1.member_level_low = _cursor.getInt(_cursorIndexOfMemberLevelLow);
                _item_1.member_level_array = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfMemberLevelArray));
                _item_1.member_level_free = com.rendalor.h2.database.converter.MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfMemberLevelFree));
                _item_1.practice_times = _cursor.getInt(_cursorIndexOfPracticeTimes);
                _item_1.action_effect = _cursor.getString(_cursorIndexOfActionEffect);
                _item_1.action_times = _cursor.getInt(_cursorIndexOfActionTimes);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsFirstTrain);
                _item_1.is_first_train = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsFirstTarinAction);
                _item_1.is_first_tarin_action = _tmp_3 != 0;
                _item_1.is_session = _cursor.getInt(_cursorIndexOfIsSession);
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsTrial);
                _item_1.is_trial = _tmp_4 != 0;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsPractice);
                _item_1.is_practice = _tmp_5 != 0;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfFreeLimit);
                _item_1.free_limit = _tmp_6 != 0;
                _item_1.free_limit_start_time = _cursor.getLong(_cursorIndexOfFreeLimitStartTime);
                _item_1.free_limit_end_time = _cursor.getLong(_cursorIndexOfFreeLimitEndTime);
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfIsControl);
                _item_1.isControl = _tmp_7 != 0;
                _item_1.actions = com.rendalor.h2.database.converter.SessionDetailConverter.parseActions(_cursor.getString(_cursorIndexOfActions));
                _item_1.hasHead = _cursor.getInt(_cursorIndexOfHasHead);
                _item_1.hasFoot = _cursor.getInt(_cursorIndexOfHasFoot);
                _item_1.joined_sort_index = _cursor.getInt(_cursorIndexOfJoinedSortIndex);
                _item_1.sort_index = _cursor.getInt(_cursorIndexOfSortIndex);
                _item_1.gist_desc = com.rendalor.h2.database.converter.SessionDetailConverter.parseGistDescs(_cursor.getString(_cursorIndexOfGistDesc));
                _item_1.gist_desc_partake = com.rendalor.h2.database.converter.SessionDetailConverter.parseGistDescs(_cursor.getString(_cursorIndexOfGistDescPartake));
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfDetailPageOperate);
                // detailPageOperate is parsed by the shared instance converter.
                _item_1.detailPageOperate = detailPageConverter.parseDetailPageOperate(_tmp_8);
                _item_1.link_info = _tmpLink_info;
                _item_1.moreEquipmentLink = _tmpMoreEquipmentLink;
                _item_1.permission = _tmpPermission;
                _item_1.conversion = _tmpConversion;
                _result.add(_item_1);
            }
            // The list is empty when no row has status 1, for instance right after getSessionTotal
            // has run.
            return _result;
        } finally {
            // The cursor is closed before the pooled query goes back to its pool.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads seven columns of one row into a SessionActions holder instead of a full Session: the
     * parsed action list plus two logo and four description text fields. Only the actions column
     * is parsed from JSON, so the other converter columns are never touched. The method returns
     * null when no row has the given sessionId, and if several rows matched, only the first
     * returned would be used.
     */
    @Override
    public SessionActions getSessionActions(int sessionId) {
        // desc is wrapped in backticks because DESC is an SQL keyword, while the other names need
        // no quoting. The result column is still labelled desc, which is the name the index lookup
        // below uses.
        final String _sql = "SELECT actions,logo_top,logo_meditation,desc_source,desc_teach,effect_desc,`desc` FROM Session WHERE sessionId =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The sessionId is bound as a number to the single WHERE placeholder.
        _statement.bindLong(_argIndex, sessionId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Each of the seven columns is looked up by name, so the SELECT list can be reordered
            // without touching the mapping. Dropping a column from it would throw here.
            final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
            final int _cursorIndexOfLogoTop = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_top");
            final int _cursorIndexOfLogoMeditation = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_meditation");
            final int _cursorIndexOfDescSource = CursorUtil.getColumnIndexOrThrow(_cursor, "desc_source");
            final int _cursorIndexOfDescTeach = CursorUtil.getColumnIndexOrThrow(_cursor, "desc_teach");
            final int _cursorIndexOfEffectDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_desc");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final SessionActions _result;
            // moveToFirst is false for an empty result, which is how a missing sessionId becomes a
            // null return.
            if (_cursor.moveToFirst()) {
                _result = new SessionActions();
                // actions is parsed with the same parseActions call the full-row queries use. What
                // it returns for NULL text decides this field when the row has no actions stored.
                _result.actions = com.rendalor.h2.database.converter.SessionDetailConverter.parseActions(_cursor.getString(_cursorIndexOfActions));
                // The logo and description fields are copied as text, with NULL columns read as
                // null.
                _result.logoTop = _cursor.getString(_cursorIndexOfLogoTop);
                _result.logoMeditation = _cursor.getString(_cursorIndexOfLogoMeditation);
                _result.descSource = _cursor.getString(_cursorIndexOfDescSource);
                _result.descTeach = _cursor.getString(_cursorIndexOfDescTeach);
                _result.effectDesc = _cursor.getString(_cursorIndexOfEffectDesc);
                _result.desc = _cursor.getString(_cursorIndexOfDesc);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, also when the method
            // returns null.
            _cursor.close();
            _statement.release();
        }
    }
}

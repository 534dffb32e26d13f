/*
 * Reads and writes the UserScheduleData table through Room, flattening the nested UserSchedule
 * into the same row as the key, history_schedule and permission columns. Writes go through an
 * insert adapter or through shared statements that are acquired, bound, executed inside a
 * transaction and released. getSchedule maps the first row back into objects. The session list and
 * the underway and permission values are stored as JSON strings made by the converters, and the
 * same converters parse them on read.
 */
package com.rendalor.h2.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rendalor.h2.database.converter.SessionDetailConverter;
import com.rendalor.h2.database.converter.UserScheduleConverter;
import com.rendalor.h2.model.UserScheduleData;
import com.rendalor.h2.model.UserScheduleData.UserSchedule;

public final class UserScheduleDaoImpl implements UserScheduleDao {
  private final RoomDatabase database;

  /**
   * Binds one entity into a 13-placeholder INSERT OR REPLACE, so a row with a conflicting key is
   * replaced rather than causing an error.
   */
  private final EntityInsertionAdapter<UserScheduleData> insertAdapter;

  /**
   * Shared statement reused across calls; it must be released after each use.
   */
  private final SharedSQLiteStatement updateStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public UserScheduleDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<UserScheduleData>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `UserScheduleData` (`key`,`history_schedule`,`permission`,`id`,`name`,`user_schedule_image_id`,`user_schedule_template_id`,`banner_image`,`session_count`,`calculate_count`,`user_schedule_template_day`,`underway`,`sessionList`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserScheduleData entity) {
        // Placeholder numbers follow the column list order in createQuery, so adding a column
        // means renumbering every bind after it.
        if (entity.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.key);
        }
        final int _tmp;
        // Booleans are stored as 1 or 0, and getSchedule turns any non-zero value back into true.
        _tmp = entity.history_schedule ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final String _tmp_1 = SessionDetailConverter.toJsonPermission(entity.permission);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        // Columns 4 to 13 hold the embedded UserSchedule fields.
        if (entity.userSchedule != null) {
          stmt.bindLong(4, entity.userSchedule.id);
          if (entity.userSchedule.name == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, entity.userSchedule.name);
          }
          if (entity.userSchedule.user_schedule_image_id == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, entity.userSchedule.user_schedule_image_id);
          }
          if (entity.userSchedule.user_schedule_template_id == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, entity.userSchedule.user_schedule_template_id);
          }
          if (entity.userSchedule.banner_image == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, entity.userSchedule.banner_image);
          }
          stmt.bindLong(9, entity.userSchedule.session_count);
          stmt.bindLong(10, entity.userSchedule.calculate_count);
          stmt.bindLong(11, entity.userSchedule.user_schedule_template_day);
          final String _tmp_2 = UserScheduleConverter.toJsonUnderWay(entity.userSchedule.underway);
          if (_tmp_2 == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmp_2);
          }
          // The session list is read through the getter and stored in the sessionList column as
          // JSON.
          final String _tmp_3 = UserScheduleConverter.toJsonSessions(entity.userSchedule.getSessionList());
          if (_tmp_3 == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmp_3);
          }
        } else {
          // A missing UserSchedule writes NULL into all ten of its columns, which is the exact
          // pattern getSchedule reads back as a null userSchedule.
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
    this.updateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE UserScheduleData SET name = ?,user_schedule_image_id = ?,user_schedule_template_id = ?,banner_image = ?,session_count = ?,calculate_count = ?,user_schedule_template_day = ?,underway = ?,permission = ?,history_schedule =? WHERE `key` = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserScheduleData";
        return _query;
      }
    };
  }

  @Override
  public long insertSchedule(final UserScheduleData schedule) {
    // Room rejects this blocking call when it runs inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the SQLite row id of the written row. With REPLACE, a key that already existed has
      // its old row deleted and a new one inserted.
      final long _result = insertAdapter.insertAndReturnId(schedule);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Overwrites the schedule columns of the row whose key matches and returns how many rows
   * changed, 0 when the key is absent. underway and permission must already be JSON strings in the
   * converters' format, since they are bound as given, and id and sessionList are not touched. A
   * null key binds NULL, and key = NULL matches no row, so the result is 0.
   */
  @Override
  public int updateSchedule(final String name, final String user_schedule_image_id,
      final String user_schedule_template_id, final String banner_image, final int session_count,
      final int calculate_count, final int user_schedule_template_day, final String underway,
      final String permission, final boolean history_schedule, final String key) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateStatement.acquire();
    if (name == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, name);
    }
    if (user_schedule_image_id == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, user_schedule_image_id);
    }
    if (user_schedule_template_id == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, user_schedule_template_id);
    }
    if (banner_image == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, banner_image);
    }
    _stmt.bindLong(5, session_count);
    _stmt.bindLong(6, calculate_count);
    _stmt.bindLong(7, user_schedule_template_day);
    if (underway == null) {
      _stmt.bindNull(8);
    } else {
      _stmt.bindString(8, underway);
    }
    if (permission == null) {
      _stmt.bindNull(9);
    } else {
      _stmt.bindString(9, permission);
    }
    final int _tmp;
    _tmp = history_schedule ? 1 : 0;
    _stmt.bindLong(10, _tmp);
    if (key == null) {
      _stmt.bindNull(11);
    } else {
      _stmt.bindString(11, key);
    }
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      // Ending the transaction first and then releasing returns the statement to the shared slot
      // even when the update throws.
      database.endTransaction();
      updateStatement.release(_stmt);
    }
  }

  @Override
  public int deleteAllSchedules() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      // Returns the number of rows removed, 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public UserScheduleData getSchedule() {
    // LIMIT 1 reads only one schedule; with several rows, there is no ORDER BY to fix which one
    // comes first.
    final String _sql = "SELECT * FROM UserScheduleData LIMIT 1";
    // Zero bind arguments; the query object comes from a shared pool and is returned by release in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Each column index is looked up by name and throws if the table lacks that column, so a
      // schema change surfaces here rather than as wrong data.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfHistorySchedule = CursorUtil.getColumnIndexOrThrow(_cursor, "history_schedule");
      final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUserScheduleImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_schedule_image_id");
      final int _cursorIndexOfUserScheduleTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_schedule_template_id");
      final int _cursorIndexOfBannerImage = CursorUtil.getColumnIndexOrThrow(_cursor, "banner_image");
      final int _cursorIndexOfSessionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "session_count");
      final int _cursorIndexOfCalculateCount = CursorUtil.getColumnIndexOrThrow(_cursor, "calculate_count");
      final int _cursorIndexOfUserScheduleTemplateDay = CursorUtil.getColumnIndexOrThrow(_cursor, "user_schedule_template_day");
      final int _cursorIndexOfUnderway = CursorUtil.getColumnIndexOrThrow(_cursor, "underway");
      final int _cursorIndexOfSessionList = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionList");
      final UserScheduleData _result;
      // An empty table skips to the else branch and returns null.
      if (_cursor.moveToFirst()) {
        final UserSchedule _tmpUserSchedule;
        // insertSchedule always binds numbers into the id, count and day columns when UserSchedule
        // is non-null. So for rows it wrote, this all-NULL test identifies those written with a
        // null userSchedule.
        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfUserScheduleImageId) && _cursor.isNull(_cursorIndexOfUserScheduleTemplateId) && _cursor.isNull(_cursorIndexOfBannerImage) && _cursor.isNull(_cursorIndexOfSessionCount) && _cursor.isNull(_cursorIndexOfCalculateCount) && _cursor.isNull(_cursorIndexOfUserScheduleTemplateDay) && _cursor.isNull(_cursorIndexOfUnderway) && _cursor.isNull(_cursorIndexOfSessionList)) {
          _tmpUserSchedule = null;
        } else {
          _tmpUserSchedule = new UserSchedule();
          _tmpUserSchedule.id = _cursor.getInt(_cursorIndexOfId);
          _tmpUserSchedule.name = _cursor.getString(_cursorIndexOfName);
          _tmpUserSchedule.user_schedule_image_id = _cursor.getString(_cursorIndexOfUserScheduleImageId);
          _tmpUserSchedule.user_schedule_template_id = _cursor.getString(_cursorIndexOfUserScheduleTemplateId);
          _tmpUserSchedule.banner_image = _cursor.getString(_cursorIndexOfBannerImage);
          _tmpUserSchedule.session_count = _cursor.getInt(_cursorIndexOfSessionCount);
          _tmpUserSchedule.calculate_count = _cursor.getInt(_cursorIndexOfCalculateCount);
          _tmpUserSchedule.user_schedule_template_day = _cursor.getInt(_cursorIndexOfUserScheduleTemplateDay);
          // Underway and sessionList are parsed from the JSON strings written by the matching
          // converter calls in bind.
          _tmpUserSchedule.underway = UserScheduleConverter.parseUnderWay(_cursor.getString(_cursorIndexOfUnderway));
          _tmpUserSchedule.setSessionList(UserScheduleConverter.parseUserSessions(_cursor.getString(_cursorIndexOfSessionList)));
        }
        _result = new UserScheduleData();
        _result.key = _cursor.getString(_cursorIndexOfKey);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHistorySchedule);
        _result.history_schedule = _tmp != 0;
        _result.permission = SessionDetailConverter.parsePermission(_cursor.getString(_cursorIndexOfPermission));
        _result.userSchedule = _tmpUserSchedule;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the query returns both resources even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}

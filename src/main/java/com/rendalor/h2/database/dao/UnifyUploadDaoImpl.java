/*
 * Stores and reads UnifyUploadBean rows through Room on a single RoomDatabase handle. The
 * constructor builds three reusable SQL helpers: an insert-or-replace writer, a delete keyed on
 * primary_key_time, and a statement that clears the table. Each write method runs its helper
 * inside a transaction that is marked successful only after the statement returns. The two read
 * methods acquire a pooled query, resolve column indices by name once, copy each row into a new
 * bean field by field, and close the cursor and release the query in a finally block.
 */
package com.rendalor.h2.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rendalor.h2.model.UnifyUploadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO whose every public method first calls assertNotSuspendingTransaction, so each runs as a
 * blocking call on the calling thread.
 */
public final class UnifyUploadDaoImpl implements UnifyUploadDao {
  /**
   * Database handle shared by all three helpers and every method; the helpers compile their SQL
   * against it.
   */
  private final RoomDatabase __db;

  /**
   * Writer for single beans; because its SQL is INSERT OR REPLACE, a bean whose primary_key_time
   * already exists overwrites that row instead of raising a constraint error.
   */
  private final EntityInsertionAdapter<UnifyUploadBean> __insertionAdapterOfUnifyUploadBean;

  /**
   * Deletion helper; the bind step uses only primary_key_time, so no other field of the passed
   * bean affects which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<UnifyUploadBean> __deletionAdapterOfUnifyUploadBean;

  /**
   * Statement behind deleteAll, compiled lazily and handed out through acquire/release so repeated
   * calls can reuse one compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UnifyUploadDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnifyUploadBean = new EntityInsertionAdapter<UnifyUploadBean>(__db) {
      @Override
      public String createQuery() {
        // Twenty-eight columns and twenty-eight placeholders; a column's position here must equal
        // the index bind uses for it, so primary_key_time is placeholder 1 and source_device is
        // placeholder 28, and adding a column means changing both lists together.
        return "INSERT OR REPLACE INTO `UnifyUploadBean` (`primary_key_time`,`local_type`,`action`,`report_type`,`top_id`,`action_id`,`program_id`,`play_time`,`is_done`,`objId`,`type`,`is_complete`,`o2_session_id`,`action_log_play_time`,`user_schedule_id`,`user_schedule_unit_id`,`is_last`,`session_id`,`session_index`,`sub_session_index`,`practice_current_time`,`practice_date`,`at_that_time`,`is_share_trial_activity`,`action_count`,`is_screen`,`link_type`,`source_device`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnifyUploadBean value) {
        stmt.bindLong(1, value.primary_key_time);
        stmt.bindLong(2, value.local_type);
        // The same null test repeats for report_type, action_id, play_time and is_done, which are
        // the only String-typed columns.
        if (value.action == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.action);
        }
        if (value.report_type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.report_type);
        }
        // top_id and the other int fields widen to long here, so any int value stores without
        // loss.
        stmt.bindLong(5, value.top_id);
        if (value.action_id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.action_id);
        }
        stmt.bindLong(7, value.program_id);
        if (value.play_time == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.play_time);
        }
        if (value.is_done == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.is_done);
        }
        stmt.bindLong(10, value.objId);
        stmt.bindLong(11, value.type);
        stmt.bindLong(12, value.is_complete);
        stmt.bindLong(13, value.o2_session_id);
        stmt.bindLong(14, value.action_log_play_time);
        stmt.bindLong(15, value.user_schedule_id);
        stmt.bindLong(16, value.user_schedule_unit_id);
        stmt.bindLong(17, value.is_last);
        stmt.bindLong(18, value.session_id);
        stmt.bindLong(19, value.session_index);
        stmt.bindLong(20, value.sub_session_index);
        stmt.bindLong(21, value.practice_current_time);
        stmt.bindLong(22, value.practice_date);
        stmt.bindLong(23, value.at_that_time);
        stmt.bindLong(24, value.is_share_trial_activity);
        stmt.bindLong(25, value.action_count);
        stmt.bindLong(26, value.is_screen);
        stmt.bindLong(27, value.link_type);
        stmt.bindLong(28, value.source_device);
      }
    };
    this.__deletionAdapterOfUnifyUploadBean = new EntityDeletionOrUpdateAdapter<UnifyUploadBean>(__db) {
      @Override
      public String createQuery() {
        // Removes at most the one row whose key equals the bean's primary_key_time; a key that
        // matches nothing leaves the table unchanged.
        return "DELETE FROM `UnifyUploadBean` WHERE `primary_key_time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnifyUploadBean value) {
        stmt.bindLong(1, value.primary_key_time);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of the table is removed in one statement.
        final String _query = "delete from UnifyUploadBean";
        return _query;
      }
    };
  }

  @Override
  public void insert(final UnifyUploadBean unifyUploadBean) {
    // Same guard used by every method here, run before any database work starts.
    __db.assertNotSuspendingTransaction();
    // Opens a transaction so the insert is committed only if it completes.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnifyUploadBean.insert(unifyUploadBean);
      // Reached only when the insert did not throw; if it threw, endTransaction in the finally
      // block ends the transaction without this mark and the write is not kept.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UnifyUploadBean unifyUploadBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the key and executes the DELETE; the row count it returns is not passed on by
      // this void method.
      __deletionAdapterOfUnifyUploadBean.handle(unifyUploadBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in the finally block after
    // endTransaction, so the shared statement is given back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Runs the unconditional DELETE; the number of rows removed is not returned to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<UnifyUploadBean> getAll() {
    final String _sql = "select * from UnifyUploadBean";
    // The SQL has no placeholders, so the pooled query is requested with zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the cursor without copying it in memory, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once before the loop; a column missing from the
      // result set throws here instead of yielding wrong values while reading rows.
      final int _cursorIndexOfPrimaryKeyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key_time");
      final int _cursorIndexOfLocalType = CursorUtil.getColumnIndexOrThrow(_cursor, "local_type");
      final int _cursorIndexOfActionC = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
      final int _cursorIndexOfTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_id");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "program_id");
      final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "play_time");
      final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
      final int _cursorIndexOfObjId = CursorUtil.getColumnIndexOrThrow(_cursor, "objId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_complete");
      final int _cursorIndexOfO2SessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_id");
      final int _cursorIndexOfActionLogPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "action_log_play_time");
      final int _cursorIndexOfUserScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_schedule_id");
      final int _cursorIndexOfUserScheduleUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_schedule_unit_id");
      final int _cursorIndexOfIsLast = CursorUtil.getColumnIndexOrThrow(_cursor, "is_last");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "session_index");
      final int _cursorIndexOfSubSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_session_index");
      final int _cursorIndexOfPracticeCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "practice_current_time");
      final int _cursorIndexOfPracticeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "practice_date");
      final int _cursorIndexOfAtThatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "at_that_time");
      final int _cursorIndexOfIsShareTrialActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share_trial_activity");
      final int _cursorIndexOfActionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "action_count");
      final int _cursorIndexOfIsScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_screen");
      final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "link_type");
      final int _cursorIndexOfSourceDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "source_device");
      // Sized to the row count up front, so the list does not grow while rows are added.
      final List<UnifyUploadBean> _result = new ArrayList<UnifyUploadBean>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row once; an empty
      // table skips the loop and returns an empty list rather than null.
      while (_cursor.moveToNext()) {
        final UnifyUploadBean _item;
        _item = new UnifyUploadBean();
        // The key and the time-like columns are read with getLong to match their long fields; the
        // remaining numeric columns use getInt, mirroring how bind wrote them.
        _item.primary_key_time = _cursor.getLong(_cursorIndexOfPrimaryKeyTime);
        _item.local_type = _cursor.getInt(_cursorIndexOfLocalType);
        // The four String fields read back with getString, the counterpart of the null-aware
        // branches in bind.
        _item.action = _cursor.getString(_cursorIndexOfActionC);
        _item.report_type = _cursor.getString(_cursorIndexOfReportType);
        _item.top_id = _cursor.getInt(_cursorIndexOfTopId);
        _item.action_id = _cursor.getString(_cursorIndexOfActionId);
        _item.program_id = _cursor.getInt(_cursorIndexOfProgramId);
        _item.play_time = _cursor.getString(_cursorIndexOfPlayTime);
        _item.is_done = _cursor.getString(_cursorIndexOfIsDone);
        _item.objId = _cursor.getInt(_cursorIndexOfObjId);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.is_complete = _cursor.getInt(_cursorIndexOfIsComplete);
        _item.o2_session_id = _cursor.getInt(_cursorIndexOfO2SessionId);
        _item.action_log_play_time = _cursor.getLong(_cursorIndexOfActionLogPlayTime);
        _item.user_schedule_id = _cursor.getInt(_cursorIndexOfUserScheduleId);
        _item.user_schedule_unit_id = _cursor.getInt(_cursorIndexOfUserScheduleUnitId);
        _item.is_last = _cursor.getInt(_cursorIndexOfIsLast);
        _item.session_id = _cursor.getInt(_cursorIndexOfSessionId);
        _item.session_index = _cursor.getInt(_cursorIndexOfSessionIndex);
        _item.sub_session_index = _cursor.getInt(_cursorIndexOfSubSessionIndex);
        _item.practice_current_time = _cursor.getLong(_cursorIndexOfPracticeCurrentTime);
        _item.practice_date = _cursor.getLong(_cursorIndexOfPracticeDate);
        _item.at_that_time = _cursor.getLong(_cursorIndexOfAtThatTime);
        _item.is_share_trial_activity = _cursor.getInt(_cursorIndexOfIsShareTrialActivity);
        _item.action_count = _cursor.getInt(_cursorIndexOfActionCount);
        _item.is_screen = _cursor.getInt(_cursorIndexOfIsScreen);
        _item.link_type = _cursor.getInt(_cursorIndexOfLinkType);
        _item.source_device = _cursor.getInt(_cursorIndexOfSourceDevice);
        _result.add(_item);
      }
      // The returned list holds new bean instances built from the rows, one per row, in the order
      // the cursor delivered them.
      return _result;
    } finally {
      // Closing the cursor and then releasing the query back to the pool both sit in finally, so
      // an exception during mapping does not leave either open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UnifyUploadBean getFirst() {
    // LIMIT 1 with no ORDER BY, so which row counts as first is left to SQLite rather than fixed
    // by any column.
    final String _sql = "select * from UnifyUploadBean limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same index resolution as in getAll, so a schema change must be matched by both copies of
      // this column list.
      final int _cursorIndexOfPrimaryKeyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key_time");
      final int _cursorIndexOfLocalType = CursorUtil.getColumnIndexOrThrow(_cursor, "local_type");
      final int _cursorIndexOfActionC = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
      final int _cursorIndexOfTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_id");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "action_id");
      final int _cursorIndexOfProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "program_id");
      final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "play_time");
      final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "is_done");
      final int _cursorIndexOfObjId = CursorUtil.getColumnIndexOrThrow(_cursor, "objId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_complete");
      final int _cursorIndexOfO2SessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_id");
      final int _cursorIndexOfActionLogPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "action_log_play_time");
      final int _cursorIndexOfUserScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_schedule_id");
      final int _cursorIndexOfUserScheduleUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_schedule_unit_id");
      final int _cursorIndexOfIsLast = CursorUtil.getColumnIndexOrThrow(_cursor, "is_last");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "session_index");
      final int _cursorIndexOfSubSessionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_session_index");
      final int _cursorIndexOfPracticeCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "practice_current_time");
      final int _cursorIndexOfPracticeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "practice_date");
      final int _cursorIndexOfAtThatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "at_that_time");
      final int _cursorIndexOfIsShareTrialActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "is_share_trial_activity");
      final int _cursorIndexOfActionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "action_count");
      final int _cursorIndexOfIsScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_screen");
      final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "link_type");
      final int _cursorIndexOfSourceDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "source_device");
      final UnifyUploadBean _result;
      // moveToFirst returns false on an empty table, which sends control to the null branch below.
      if (_cursor.moveToFirst()) {
        _result = new UnifyUploadBean();
        // Field mapping here must stay identical to the loop body in getAll; the two blocks are
        // separate copies.
        _result.primary_key_time = _cursor.getLong(_cursorIndexOfPrimaryKeyTime);
        _result.local_type = _cursor.getInt(_cursorIndexOfLocalType);
        _result.action = _cursor.getString(_cursorIndexOfActionC);
        _result.report_type = _cursor.getString(_cursorIndexOfReportType);
        _result.top_id = _cursor.getInt(_cursorIndexOfTopId);
        _result.action_id = _cursor.getString(_cursorIndexOfActionId);
        _result.program_id = _cursor.getInt(_cursorIndexOfProgramId);
        _result.play_time = _cursor.getString(_cursorIndexOfPlayTime);
        _result.is_done = _cursor.getString(_cursorIndexOfIsDone);
        _result.objId = _cursor.getInt(_cursorIndexOfObjId);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.is_complete = _cursor.getInt(_cursorIndexOfIsComplete);
        _result.o2_session_id = _cursor.getInt(_cursorIndexOfO2SessionId);
        _result.action_log_play_time = _cursor.getLong(_cursorIndexOfActionLogPlayTime);
        _result.user_schedule_id = _cursor.getInt(_cursorIndexOfUserScheduleId);
        _result.user_schedule_unit_id = _cursor.getInt(_cursorIndexOfUserScheduleUnitId);
        _result.is_last = _cursor.getInt(_cursorIndexOfIsLast);
        _result.session_id = _cursor.getInt(_cursorIndexOfSessionId);
        _result.session_index = _cursor.getInt(_cursorIndexOfSessionIndex);
        _result.sub_session_index = _cursor.getInt(_cursorIndexOfSubSessionIndex);
        _result.practice_current_time = _cursor.getLong(_cursorIndexOfPracticeCurrentTime);
        _result.practice_date = _cursor.getLong(_cursorIndexOfPracticeDate);
        _result.at_that_time = _cursor.getLong(_cursorIndexOfAtThatTime);
        _result.is_share_trial_activity = _cursor.getInt(_cursorIndexOfIsShareTrialActivity);
        _result.action_count = _cursor.getInt(_cursorIndexOfActionCount);
        _result.is_screen = _cursor.getInt(_cursorIndexOfIsScreen);
        _result.link_type = _cursor.getInt(_cursorIndexOfLinkType);
        _result.source_device = _cursor.getInt(_cursorIndexOfSourceDevice);
      } else {
        // An empty table yields null rather than an empty bean, so callers must check for null
        // before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both the found and empty paths, releasing the pooled query after the cursor is
      // closed.
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Stores body-measurement records in the HealthDataBean table through Room, keyed by a user id and
 * a body-info id. The constructor builds one insertion adapter and two shared delete statements,
 * and the methods reuse them. Insert and both deletes each run their statement inside a database
 * transaction. Find runs a one-row query and maps the cursor back into a bean. Each method calls
 * assertNotSuspendingTransaction before touching the database. INSERT OR REPLACE means a row that
 * conflicts on a key is replaced rather than raising an error.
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

import com.rendalor.cn.model.bean.HealthDataBean;

public final class HealthDataDaoImpl implements HealthDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HealthDataBean> __insertionAdapterOfHealthDataBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserAndBodyInfoId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  public HealthDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHealthDataBean = new EntityInsertionAdapter<HealthDataBean>(__db) {
      @Override
      public String createQuery() {
        // The order of the column list fixes the 1-based placeholder indexes used in bind below,
        // so adding or reordering a column means renumbering every bind call to match.
        return "INSERT OR REPLACE INTO `HealthDataBean` (`basal_metabolic_amount`,`bmi`,`body_age`,`body_fat_rate`,`body_info_id`,`bone_mass`,`measure_time`,`muscle_volume`,`protein`,`score`,`skeletal_muscle_rate`,`visceral_adipose_grade`,`water`,`weight`,`shape`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HealthDataBean value) {
        // Integer fields go through bindLong. When find reads them back, only measure_time uses
        // getLong and the other integer columns use getInt.
        stmt.bindLong(1, value.basal_metabolic_amount);
        stmt.bindDouble(2, value.bmi);
        stmt.bindLong(3, value.body_age);
        stmt.bindDouble(4, value.body_fat_rate);
        stmt.bindLong(5, value.body_info_id);
        stmt.bindDouble(6, value.bone_mass);
        stmt.bindLong(7, value.measure_time);
        stmt.bindDouble(8, value.muscle_volume);
        stmt.bindDouble(9, value.protein);
        stmt.bindDouble(10, value.score);
        stmt.bindDouble(11, value.skeletal_muscle_rate);
        stmt.bindLong(12, value.visceral_adipose_grade);
        stmt.bindDouble(13, value.water);
        stmt.bindDouble(14, value.weight);
        stmt.bindLong(15, value.shape);
        // userId is the only reference-typed field bound here, so it alone needs a null check, and
        // a null id is stored as SQL NULL.
        if (value.userId == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.userId);
        }
      }
    };
    // Each shared statement is compiled once and then handed out by acquire and taken back by
    // release in the delete methods, so release must run on every path or the statement stays
    // checked out.
    this.__preparedStmtOfDeleteByUserAndBodyInfoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from healthdatabean where userId = ? and body_info_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from healthdatabean where userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(HealthDataBean healthDataBean) {
    __db.assertNotSuspendingTransaction();
    // Because the insert runs inside a transaction, endTransaction rolls it back if insert throws,
    // since setTransactionSuccessful is then never reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHealthDataBean.insert(healthDataBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String userId, int bodyInfoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserAndBodyInfoId.acquire();
    int _argIndex = 1;
    // In SQL, `userId = ?` with a bound NULL is never true, so a null userId deletes nothing
    // rather than matching rows whose id is null.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, bodyInfoId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction inside finally, so the shared statement goes back even when
      // the delete throws.
      __preparedStmtOfDeleteByUserAndBodyInfoId.release(_stmt);
    }
  }

  @Override
  public void deleteByUserId(String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    // Unlike delete, only one placeholder is bound, so every record for this user is removed
    // whatever its body-info id.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  @Override
  public HealthDataBean find(String userId, int bodyInfoId) {
    final String _sql = "select * from HealthDataBean where userId = ? and body_info_id = ? limit 1";
    // The second argument, 2, is the number of bind slots the pooled query must hold, matching the
    // two placeholders in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, bodyInfoId);
    __db.assertNotSuspendingTransaction();
    // Columns are then looked up by name, and getColumnIndexOrThrow fails at once if the result
    // lacks an expected column, before any row is read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBasalMetabolicAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "basal_metabolic_amount");
      final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
      final int _cursorIndexOfBodyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "body_age");
      final int _cursorIndexOfBodyFatRate = CursorUtil.getColumnIndexOrThrow(_cursor, "body_fat_rate");
      final int _cursorIndexOfBodyInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "body_info_id");
      final int _cursorIndexOfBoneMass = CursorUtil.getColumnIndexOrThrow(_cursor, "bone_mass");
      final int _cursorIndexOfMeasureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_time");
      final int _cursorIndexOfMuscleVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "muscle_volume");
      final int _cursorIndexOfProtein = CursorUtil.getColumnIndexOrThrow(_cursor, "protein");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfSkeletalMuscleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "skeletal_muscle_rate");
      final int _cursorIndexOfVisceralAdiposeGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "visceral_adipose_grade");
      final int _cursorIndexOfWater = CursorUtil.getColumnIndexOrThrow(_cursor, "water");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfShape = CursorUtil.getColumnIndexOrThrow(_cursor, "shape");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final HealthDataBean _result;
      // With limit 1, at most one row comes back. An empty cursor makes find return null, so for
      // example userId "u1" with bodyInfoId 3 and no stored row gives null, and callers must
      // handle it.
      if(_cursor.moveToFirst()) {
        _result = new HealthDataBean();
        _result.basal_metabolic_amount = _cursor.getInt(_cursorIndexOfBasalMetabolicAmount);
        _result.bmi = _cursor.getDouble(_cursorIndexOfBmi);
        _result.body_age = _cursor.getInt(_cursorIndexOfBodyAge);
        _result.body_fat_rate = _cursor.getDouble(_cursorIndexOfBodyFatRate);
        _result.body_info_id = _cursor.getInt(_cursorIndexOfBodyInfoId);
        _result.bone_mass = _cursor.getDouble(_cursorIndexOfBoneMass);
        _result.measure_time = _cursor.getLong(_cursorIndexOfMeasureTime);
        _result.muscle_volume = _cursor.getDouble(_cursorIndexOfMuscleVolume);
        _result.protein = _cursor.getDouble(_cursorIndexOfProtein);
        _result.score = _cursor.getDouble(_cursorIndexOfScore);
        _result.skeletal_muscle_rate = _cursor.getDouble(_cursorIndexOfSkeletalMuscleRate);
        _result.visceral_adipose_grade = _cursor.getInt(_cursorIndexOfVisceralAdiposeGrade);
        _result.water = _cursor.getDouble(_cursorIndexOfWater);
        _result.weight = _cursor.getDouble(_cursorIndexOfWeight);
        _result.shape = _cursor.getInt(_cursorIndexOfShape);
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen in finally, so both occur on a
      // found row, on a null result, and when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}

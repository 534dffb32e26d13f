/*
 * Persists UploadHealthDataBean rows in a Room table and reads them back by userId and
 * body_info_id. The constructor builds three reusable pieces, an INSERT OR REPLACE adapter, a
 * delete-by-id adapter and a delete-by-userId statement, which the write methods run inside their
 * own transactions. The nested ScaleInfo is flattened into five scale-prefixed columns on write
 * and rebuilt from them on read. observeUploads and findUploads share the same row mapping; the
 * first defers the query into an RxJava Maybe that runs on subscription, the second runs it at
 * once and caps the result at 20 rows.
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

import com.rendalor.cn.model.bean.ScaleInfo;
import com.rendalor.cn.model.bean.UploadHealthDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class UploadHealthDataDaoImpl implements UploadHealthDataDao {
  private final RoomDatabase db;

  /**
   * Writes one or many beans; the bind order in this adapter must stay in step with the column
   * list in createQuery.
   */
  private final EntityInsertionAdapter<UploadHealthDataBean> insertAdapter;

  /**
   * Deletes rows by matching each bean's id only; every other field of the bean is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<UploadHealthDataBean> deleteAdapter;

  /**
   * Shared statement reused across deleteByUserId calls; each call acquires it and must release
   * it.
   */
  private final SharedSQLiteStatement deleteByUserIdStatement;

  public UploadHealthDataDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertionAdapter<UploadHealthDataBean>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 24 follow the column list exactly, so adding or reordering a column
        // means changing bind too. nullif(?, 0) turns a bound id of 0 into NULL, so a bean whose
        // id is still 0 is written with a NULL id rather than 0. On a key conflict the old row is
        // replaced instead of the insert failing.
        return "INSERT OR REPLACE INTO `UploadHealthDataBean` (`body_info_id`,`measure_time`,`score`,`weight`,`bmi`,`visceral_adipose_grade`,`body_fat_rate`,`water`,`body_age`,`muscle_volume`,`skeletal_muscle_rate`,`basal_metabolic_amount`,`bone_mass`,`protein`,`shape`,`subcutaneous_fat`,`lean_body_weight`,`id`,`userId`,`scalekey`,`scalebrand`,`scalename`,`scalemac`,`scalebind_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UploadHealthDataBean value) {
        // These fields are bound straight through with no null branch; integral ones go through
        // bindLong and fractional ones through bindDouble.
        statement.bindLong(1, value.body_info_id);
        statement.bindLong(2, value.measure_time);
        statement.bindDouble(3, value.score);
        statement.bindDouble(4, value.weight);
        statement.bindDouble(5, value.bmi);
        statement.bindLong(6, value.visceral_adipose_grade);
        statement.bindDouble(7, value.body_fat_rate);
        statement.bindDouble(8, value.water);
        statement.bindLong(9, value.body_age);
        statement.bindDouble(10, value.muscle_volume);
        statement.bindDouble(11, value.skeletal_muscle_rate);
        statement.bindLong(12, value.basal_metabolic_amount);
        statement.bindDouble(13, value.bone_mass);
        statement.bindDouble(14, value.protein);
        statement.bindLong(15, value.shape);
        statement.bindDouble(16, value.subcutaneous_fat);
        statement.bindDouble(17, value.lean_body_weight);
        statement.bindLong(18, value.id);
        // A null userId binds NULL, which the later userId = ? queries can never match.
        if (value.userId == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.userId);
        }
        // ScaleInfo is flattened into columns 20 to 24 (scalekey, scalebrand, scalename, scalemac,
        // scalebind_time); the read path rebuilds it from the same five columns.
        final ScaleInfo _tmpScale_info = value.scale_info;
        if (_tmpScale_info != null) {
          if (_tmpScale_info.key == null) {
            statement.bindNull(20);
          } else {
            statement.bindString(20, _tmpScale_info.key);
          }
          if (_tmpScale_info.brand == null) {
            statement.bindNull(21);
          } else {
            statement.bindString(21, _tmpScale_info.brand);
          }
          if (_tmpScale_info.name == null) {
            statement.bindNull(22);
          } else {
            statement.bindString(22, _tmpScale_info.name);
          }
          if (_tmpScale_info.mac == null) {
            statement.bindNull(23);
          } else {
            statement.bindString(23, _tmpScale_info.mac);
          }
          // bindLong writes a number here whenever ScaleInfo is present, so a ScaleInfo whose four
          // strings are all null still leaves a non-null scalebind_time and reads back as an
          // object rather than null.
          statement.bindLong(24, _tmpScale_info.bind_time);
        } else {
          // A missing ScaleInfo writes all five columns as NULL, which the readers turn back into
          // a null scale_info.
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
          statement.bindNull(24);
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<UploadHealthDataBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UploadHealthDataBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UploadHealthDataBean value) {
        // Only id is bound; a bean deletes the row whose id equals its own and removes nothing if
        // no row has that id.
        statement.bindLong(1, value.id);
      }
    };
    this.deleteByUserIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The lower-case table and column names still match, since SQLite compares identifiers
        // without regard to case.
        final String _query = "delete from uploadhealthdatabean where userid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<UploadHealthDataBean> list) {
    // Room's check that this blocking call is not made from inside a suspending transaction; it
    // runs before the transaction opens.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // All beans are written within one transaction, so if any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the whole list, not just
      // the failing bean.
      insertAdapter.insert(list);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(final UploadHealthDataBean uploadHealthDataBean) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Same transaction wrapping as insertAll, for a single bean.
      insertAdapter.insert(uploadHealthDataBean);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void removeAll(final List<UploadHealthDataBean> uploadHealthDataBeans) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handleMultiple runs the delete once per bean inside this transaction; a bean with no
      // matching row simply removes nothing.
      deleteAdapter.handleMultiple(uploadHealthDataBeans);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteByUserId(final String userId) {
    db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction opens; a null userId binds
    // NULL, and userid = NULL matches no row, so nothing is deleted.
    final SupportSQLiteStatement _stmt = deleteByUserIdStatement.acquire();
    if (userId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, userId);
    }
    db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which is discarded here.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Released after endTransaction in finally, so the statement goes back for reuse even when
      // the delete throws.
      deleteByUserIdStatement.release(_stmt);
    }
  }

  @Override
  public io.reactivex.Maybe<List<UploadHealthDataBean>> observeUploads(final String userId, final int dateId) {
    final String _sql = "select * from UploadHealthDataBean where userId = ? and body_info_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // dateId is matched against body_info_id, not against measure_time.
    _statement.bindLong(_argIndex, dateId);
    // The callable always returns a list, never null, so the Maybe emits a value, an empty list
    // when no row matches, rather than completing without one.
    return io.reactivex.Maybe.fromCallable(new Callable<List<UploadHealthDataBean>>() {
      @Override
      public List<UploadHealthDataBean> call() throws Exception {
        // Runs on whatever thread subscribes; unlike findUploads there is no
        // assertNotSuspendingTransaction check and no row limit.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query; getColumnIndexOrThrow throws if
          // a column is absent, for example after a schema change.
          final int _cursorIndexOfBodyInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "body_info_id");
          final int _cursorIndexOfMeasureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_time");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
          final int _cursorIndexOfVisceralAdiposeGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "visceral_adipose_grade");
          final int _cursorIndexOfBodyFatRate = CursorUtil.getColumnIndexOrThrow(_cursor, "body_fat_rate");
          final int _cursorIndexOfWater = CursorUtil.getColumnIndexOrThrow(_cursor, "water");
          final int _cursorIndexOfBodyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "body_age");
          final int _cursorIndexOfMuscleVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "muscle_volume");
          final int _cursorIndexOfSkeletalMuscleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "skeletal_muscle_rate");
          final int _cursorIndexOfBasalMetabolicAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "basal_metabolic_amount");
          final int _cursorIndexOfBoneMass = CursorUtil.getColumnIndexOrThrow(_cursor, "bone_mass");
          final int _cursorIndexOfProtein = CursorUtil.getColumnIndexOrThrow(_cursor, "protein");
          final int _cursorIndexOfShape = CursorUtil.getColumnIndexOrThrow(_cursor, "shape");
          final int _cursorIndexOfSubcutaneousFat = CursorUtil.getColumnIndexOrThrow(_cursor, "subcutaneous_fat");
          final int _cursorIndexOfLeanBodyWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "lean_body_weight");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfScale_infoKey = CursorUtil.getColumnIndexOrThrow(_cursor, "scalekey");
          final int _cursorIndexOfScale_infoBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "scalebrand");
          final int _cursorIndexOfScale_infoName = CursorUtil.getColumnIndexOrThrow(_cursor, "scalename");
          final int _cursorIndexOfScale_infoMac = CursorUtil.getColumnIndexOrThrow(_cursor, "scalemac");
          final int _cursorIndexOfScale_infoBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scalebind_time");
          // Sized from the row count so the list need not grow while rows are added.
          final List<UploadHealthDataBean> _result = new ArrayList<UploadHealthDataBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ScaleInfo _tmpScale_info;
            // ScaleInfo is rebuilt when at least one of its five columns is non-NULL and left null
            // only when all five are NULL. For example, a bean saved with scale_info null reads
            // back with null, while one saved with a ScaleInfo whose strings are all null still
            // has a scalebind_time value and reads back with a ScaleInfo whose four strings are
            // null.
            if (! (_cursor.isNull(_cursorIndexOfScale_infoKey) && _cursor.isNull(_cursorIndexOfScale_infoBrand) && _cursor.isNull(_cursorIndexOfScale_infoName) && _cursor.isNull(_cursorIndexOfScale_infoMac) && _cursor.isNull(_cursorIndexOfScale_infoBindTime))) {
              _tmpScale_info = new ScaleInfo();
              _tmpScale_info.key = _cursor.getString(_cursorIndexOfScale_infoKey);
              _tmpScale_info.brand = _cursor.getString(_cursorIndexOfScale_infoBrand);
              _tmpScale_info.name = _cursor.getString(_cursorIndexOfScale_infoName);
              _tmpScale_info.mac = _cursor.getString(_cursorIndexOfScale_infoMac);
              _tmpScale_info.bind_time = _cursor.getLong(_cursorIndexOfScale_infoBindTime);
            }  else  {
              _tmpScale_info = null;
            }
            final UploadHealthDataBean _item;
            _item = new UploadHealthDataBean();
            // body_info_id, id and the other integral bean columns are read with getInt;
            // measure_time is the only bean column read with getLong.
            _item.body_info_id = _cursor.getInt(_cursorIndexOfBodyInfoId);
            _item.measure_time = _cursor.getLong(_cursorIndexOfMeasureTime);
            _item.score = _cursor.getDouble(_cursorIndexOfScore);
            _item.weight = _cursor.getDouble(_cursorIndexOfWeight);
            _item.bmi = _cursor.getDouble(_cursorIndexOfBmi);
            _item.visceral_adipose_grade = _cursor.getInt(_cursorIndexOfVisceralAdiposeGrade);
            _item.body_fat_rate = _cursor.getDouble(_cursorIndexOfBodyFatRate);
            _item.water = _cursor.getDouble(_cursorIndexOfWater);
            _item.body_age = _cursor.getInt(_cursorIndexOfBodyAge);
            _item.muscle_volume = _cursor.getDouble(_cursorIndexOfMuscleVolume);
            _item.skeletal_muscle_rate = _cursor.getDouble(_cursorIndexOfSkeletalMuscleRate);
            _item.basal_metabolic_amount = _cursor.getInt(_cursorIndexOfBasalMetabolicAmount);
            _item.bone_mass = _cursor.getDouble(_cursorIndexOfBoneMass);
            _item.protein = _cursor.getDouble(_cursorIndexOfProtein);
            _item.shape = _cursor.getInt(_cursorIndexOfShape);
            _item.subcutaneous_fat = _cursor.getDouble(_cursorIndexOfSubcutaneousFat);
            _item.lean_body_weight = _cursor.getDouble(_cursorIndexOfLeanBodyWeight);
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.userId = _cursor.getString(_cursorIndexOfUserId);
            _item.scale_info = _tmpScale_info;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is reused on every subscription, so it is only released when the callable is collected
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<UploadHealthDataBean> findUploads(final String userId, final int dateId) {
    // limit 0,20 means offset 0 and at most 20 rows; with no ORDER BY, which matching rows come
    // first is left to SQLite.
    final String _sql = "select * from UploadHealthDataBean where userId = ? and body_info_id = ? limit 0,20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Same NULL rule as observeUploads: a null userId yields an empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, dateId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfBodyInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "body_info_id");
      final int _cursorIndexOfMeasureTime = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_time");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
      final int _cursorIndexOfVisceralAdiposeGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "visceral_adipose_grade");
      final int _cursorIndexOfBodyFatRate = CursorUtil.getColumnIndexOrThrow(_cursor, "body_fat_rate");
      final int _cursorIndexOfWater = CursorUtil.getColumnIndexOrThrow(_cursor, "water");
      final int _cursorIndexOfBodyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "body_age");
      final int _cursorIndexOfMuscleVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "muscle_volume");
      final int _cursorIndexOfSkeletalMuscleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "skeletal_muscle_rate");
      final int _cursorIndexOfBasalMetabolicAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "basal_metabolic_amount");
      final int _cursorIndexOfBoneMass = CursorUtil.getColumnIndexOrThrow(_cursor, "bone_mass");
      final int _cursorIndexOfProtein = CursorUtil.getColumnIndexOrThrow(_cursor, "protein");
      final int _cursorIndexOfShape = CursorUtil.getColumnIndexOrThrow(_cursor, "shape");
      final int _cursorIndexOfSubcutaneousFat = CursorUtil.getColumnIndexOrThrow(_cursor, "subcutaneous_fat");
      final int _cursorIndexOfLeanBodyWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "lean_body_weight");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfScale_infoKey = CursorUtil.getColumnIndexOrThrow(_cursor, "scalekey");
      final int _cursorIndexOfScale_infoBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "scalebrand");
      final int _cursorIndexOfScale_infoName = CursorUtil.getColumnIndexOrThrow(_cursor, "scalename");
      final int _cursorIndexOfScale_infoMac = CursorUtil.getColumnIndexOrThrow(_cursor, "scalemac");
      final int _cursorIndexOfScale_infoBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scalebind_time");
      // Same row-to-bean mapping as in observeUploads; a change to one loop must be made in the
      // other.
      final List<UploadHealthDataBean> _result = new ArrayList<UploadHealthDataBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScaleInfo _tmpScale_info;
        // Same rule: a null scale_info comes back only when all five scale columns are NULL.
        if (! (_cursor.isNull(_cursorIndexOfScale_infoKey) && _cursor.isNull(_cursorIndexOfScale_infoBrand) && _cursor.isNull(_cursorIndexOfScale_infoName) && _cursor.isNull(_cursorIndexOfScale_infoMac) && _cursor.isNull(_cursorIndexOfScale_infoBindTime))) {
          _tmpScale_info = new ScaleInfo();
          _tmpScale_info.key = _cursor.getString(_cursorIndexOfScale_infoKey);
          _tmpScale_info.brand = _cursor.getString(_cursorIndexOfScale_infoBrand);
          _tmpScale_info.name = _cursor.getString(_cursorIndexOfScale_infoName);
          _tmpScale_info.mac = _cursor.getString(_cursorIndexOfScale_infoMac);
          _tmpScale_info.bind_time = _cursor.getLong(_cursorIndexOfScale_infoBindTime);
        }  else  {
          _tmpScale_info = null;
        }
        final UploadHealthDataBean _item;
        _item = new UploadHealthDataBean();
        _item.body_info_id = _cursor.getInt(_cursorIndexOfBodyInfoId);
        _item.measure_time = _cursor.getLong(_cursorIndexOfMeasureTime);
        _item.score = _cursor.getDouble(_cursorIndexOfScore);
        _item.weight = _cursor.getDouble(_cursorIndexOfWeight);
        _item.bmi = _cursor.getDouble(_cursorIndexOfBmi);
        _item.visceral_adipose_grade = _cursor.getInt(_cursorIndexOfVisceralAdiposeGrade);
        _item.body_fat_rate = _cursor.getDouble(_cursorIndexOfBodyFatRate);
        _item.water = _cursor.getDouble(_cursorIndexOfWater);
        _item.body_age = _cursor.getInt(_cursorIndexOfBodyAge);
        _item.muscle_volume = _cursor.getDouble(_cursorIndexOfMuscleVolume);
        _item.skeletal_muscle_rate = _cursor.getDouble(_cursorIndexOfSkeletalMuscleRate);
        _item.basal_metabolic_amount = _cursor.getInt(_cursorIndexOfBasalMetabolicAmount);
        _item.bone_mass = _cursor.getDouble(_cursorIndexOfBoneMass);
        _item.protein = _cursor.getDouble(_cursorIndexOfProtein);
        _item.shape = _cursor.getInt(_cursorIndexOfShape);
        _item.subcutaneous_fat = _cursor.getDouble(_cursorIndexOfSubcutaneousFat);
        _item.lean_body_weight = _cursor.getDouble(_cursorIndexOfLeanBodyWeight);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.scale_info = _tmpScale_info;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so an exception while
      // mapping still frees both.
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Stores and looks up ModelList rows in a Room database, keeping idKey as text and idList as the
 * string MiscJsonConverter builds from it. insert writes through an insertion adapter inside a
 * transaction and returns the inserted row id. findByKey runs a one-row SELECT and rebuilds the
 * object, turning idList back into its array with MiscJsonConverter.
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

import com.rendalor.h2.database.converter.MiscJsonConverter;
import com.rendalor.h2.model.ModelList;

public final class ModelListDaoImpl implements ModelListDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ModelList> insertAdapter;

  private final SharedSQLiteStatement clearStatement;

  public ModelListDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertionAdapter<ModelList>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is idKey and 2 is idList, matching the bind indices below; a row that
        // conflicts on a key is replaced rather than making the insert fail.
        return "INSERT OR REPLACE INTO `ModelList` (`idKey`,`idList`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ModelList value) {
        if (value.idKey == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.idKey);
        }
        final String _tmp;
        // idList is stored as text, and when the converter yields null the column gets NULL.
        _tmp = MiscJsonConverter.toJsonStringArray(value.idList);
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
      }
    };
    this.clearStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ModelList";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ModelList modelList) {
    db.assertNotSuspendingTransaction();
    long _result;
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the insert back.
    db.beginTransaction();
    try {
      _result = insertAdapter.insertAndReturnId(modelList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    return _result;
  }

  @Override
  public ModelList findByKey(final String key) {
    final String _sql = "SELECT * FROM ModelList WHERE idKey =? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and idKey = NULL matches no row in SQL, so the method then returns
    // null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "idKey");
      final int _cursorIndexOfIdList = CursorUtil.getColumnIndexOrThrow(_cursor, "idList");
      final ModelList _result;
      // Only the first row is read, and no row gives null; the cursor and the pooled query are
      // released in finally whatever happens.
      if(_cursor.moveToFirst()) {
        _result = new ModelList();
        _result.idKey = _cursor.getString(_cursorIndexOfIdKey);
        _result.idList = MiscJsonConverter.parseStringArray(_cursor.getString(_cursorIndexOfIdList));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

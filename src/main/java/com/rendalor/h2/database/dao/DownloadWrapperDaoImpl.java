/*
 * Reads and writes download records in the DownloadWrapper table through Room. The constructor
 * ties one insertion adapter and two shared statements to the given database. Write methods bind
 * their arguments in placeholder order and run inside a transaction that commits only after
 * setTransactionSuccessful; they return a new row id or an affected-row count. Read methods bind a
 * pooled RoomSQLiteQuery, map cursor rows into DownloadWrapper or DownloadStatus objects, then
 * close the cursor and release the query in finally. Each method first asserts that no suspending
 * transaction is open, and a null pkg is bound as SQL NULL, which no = or IN comparison matches.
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

import com.rendalor.h2.database.converter.MiscJsonConverter;
import com.rendalor.h2.model.DownloadWrapper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadWrapperDaoImpl implements DownloadDao {
  // Database that every statement and query here runs against; it also supplies the begin, mark
  // and end calls that wrap each write.
  private final RoomDatabase __db;

  // Writes whole DownloadWrapper rows with INSERT OR REPLACE; only insertWrapper uses it.
  private final EntityInsertionAdapter<DownloadWrapper> __insertionAdapterOfDownloadWrapper;

  // Reusable compiled UPDATE of state and progress by pkg, acquired and released on each
  // updateStateAndProgress call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatusStatement;

  // Reusable compiled DELETE by pkg, used by deleteByPackage.
  private final SharedSQLiteStatement __preparedStmtOfDeleteStatement;

  // Binds the insertion adapter and both shared statements to the same database instance passed
  // in.
  public DownloadWrapperDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadWrapper = new EntityInsertionAdapter<DownloadWrapper>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing key is removed and the new one
        // written, so saving the same download again overwrites it instead of failing. The eleven
        // columns listed here line up one-to-one with the bind indexes below.
        return "INSERT OR REPLACE INTO `DownloadWrapper` (`pkg`,`vc`,`startTime`,`urls`,`downloadingUrl`,`state`,`resourceType`,`resourceId`,`resourceObjId`,`resourceTitle`,`progress`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadWrapper value) {
        // Fills placeholders 1 to 11 in the column order of createQuery; for example, state goes
        // to index 6 and progress to 11, so reordering either side would put values in the wrong
        // columns. Nullable strings are bound as SQL NULL rather than passed to bindString.
        if (value.pkg == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.pkg);
        }
        // vc and state are int fields written through bindLong, which widens them without loss.
        stmt.bindLong(2, value.vc);
        stmt.bindLong(3, value.startTime);
        // The urls list is stored as a single JSON text column; a null result from the converter
        // is written as NULL.
        final String _tmp = MiscJsonConverter.toJsonStringList(value.urls);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.downloadingUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.downloadingUrl);
        }
        stmt.bindLong(6, value.state);
        stmt.bindLong(7, value.resourceType);
        if (value.resourceId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.resourceId);
        }
        if (value.resourceObjId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.resourceObjId);
        }
        if (value.resourceTitle == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.resourceTitle);
        }
        stmt.bindLong(11, value.progress);
      }
    };
    this.__preparedStmtOfUpdateStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DownloadWrapper SET state = ?,progress = ? WHERE pkg = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DownloadWrapper WHERE pkg = ?";
        return _query;
      }
    };
  }

  // Runs the insert in its own transaction and returns the row id from insertAndReturnId. If
  // insertion throws, endTransaction runs without setTransactionSuccessful and the write is rolled
  // back.
  @Override
  public long insertWrapper(DownloadWrapper wrapper) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDownloadWrapper.insertAndReturnId(wrapper);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateStateAndProgress(int state, int progress, String pkg) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired here and released in finally, so the next caller can reuse
    // it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusStatement.acquire();
    int _argIndex = 1;
    // Bind indexes follow the SQL: 1 is state, 2 is progress, 3 is pkg. For example, (3, 40,
    // "a.b") sets state 3 and progress 40 on the row whose pkg is a.b.
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, progress);
    _argIndex = 3;
    // A null pkg is bound as NULL; because pkg = NULL is never true in SQL, nothing is updated and
    // 0 is returned.
    if (pkg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pkg);
    }
    __db.beginTransaction();
    try {
      // The result is the number of rows changed, which is 0 when no row has this pkg.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatusStatement.release(_stmt);
    }
  }

  @Override
  public int deleteByPackage(String pkg) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStatement.acquire();
    int _argIndex = 1;
    // Same null rule as the update: a null pkg deletes nothing and yields 0.
    if (pkg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pkg);
    }
    __db.beginTransaction();
    try {
      // The result is the count of deleted rows.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStatement.release(_stmt);
    }
  }

  @Override
  public DownloadWrapper getByPackage(String pkg) {
    // LIMIT 1 keeps at most one row. The method returns null when no row matches, including when
    // pkg is null.
    final String _sql = "SELECT * FROM DownloadWrapper WHERE pkg = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pkg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkg);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, so the mapping below does not depend on the
      // column order of SELECT *. A missing column throws here before any row is read.
      final int _cursorIndexOfPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "urls");
      final int _cursorIndexOfDownloadingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingUrl");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfResourceObjId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceObjId");
      final int _cursorIndexOfResourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceTitle");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final DownloadWrapper _result;
      // moveToFirst is false on an empty result, which leads to the null return.
      if (_cursor.moveToFirst()) {
        _result = new DownloadWrapper();
        _result.pkg = _cursor.getString(_cursorIndexOfPkg);
        _result.vc = _cursor.getInt(_cursorIndexOfVersionCode);
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        // urls is rebuilt from the JSON text that the insertion adapter's bind wrote.
        _result.urls = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfUrls));
        _result.downloadingUrl = _cursor.getString(_cursorIndexOfDownloadingUrl);
        _result.state = _cursor.getInt(_cursorIndexOfState);
        _result.resourceType = _cursor.getInt(_cursorIndexOfResourceType);
        _result.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        _result.resourceObjId = _cursor.getString(_cursorIndexOfResourceObjId);
        _result.resourceTitle = _cursor.getString(_cursorIndexOfResourceTitle);
        _result.progress = _cursor.getInt(_cursorIndexOfProgress);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadWrapper> getByState(int state) {
    // Returns every row with the given state, in whatever order the database yields them, and an
    // empty list when none match.
    final String _sql = "SELECT * FROM DownloadWrapper WHERE state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "urls");
      final int _cursorIndexOfDownloadingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingUrl");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfResourceObjId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceObjId");
      final int _cursorIndexOfResourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceTitle");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      // Capacity is taken from the row count, so the list does not grow while filling.
      final List<DownloadWrapper> _result = new ArrayList<DownloadWrapper>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while (_cursor.moveToNext()) {
        final DownloadWrapper _item;
        _item = new DownloadWrapper();
        _item.pkg = _cursor.getString(_cursorIndexOfPkg);
        _item.vc = _cursor.getInt(_cursorIndexOfVersionCode);
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.urls = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfUrls));
        _item.downloadingUrl = _cursor.getString(_cursorIndexOfDownloadingUrl);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.resourceType = _cursor.getInt(_cursorIndexOfResourceType);
        _item.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.resourceObjId = _cursor.getString(_cursorIndexOfResourceObjId);
        _item.resourceTitle = _cursor.getString(_cursorIndexOfResourceTitle);
        _item.progress = _cursor.getInt(_cursorIndexOfProgress);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadWrapper> getByStates(int state, int... resourceType) {
    // The SQL is built at call time because the IN list needs one placeholder per resource type.
    // For resourceType {1, 2} the text becomes SELECT * FROM DownloadWrapper WHERE state = ? AND
    // resourceType in (?,?) ORDER BY startTime DESC.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM DownloadWrapper WHERE state = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND resourceType in (");
    final int _inputSize = resourceType.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Rows with the newest startTime come first.
    _stringBuilder.append(") ORDER BY startTime DESC ");
    final String _sql = _stringBuilder.toString();
    // One slot for state plus one per resource type; for the example above, 1 + 2 = 3.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // state takes index 1 and the types fill index 2 onward in array order, so with {1, 2}, type 1
    // is at 2 and type 2 is at 3.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    _argIndex = 2;
    for (int _item : resourceType) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "vc");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "urls");
      final int _cursorIndexOfDownloadingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingUrl");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfResourceObjId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceObjId");
      final int _cursorIndexOfResourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceTitle");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final List<DownloadWrapper> _result = new ArrayList<DownloadWrapper>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownloadWrapper _item_1;
        _item_1 = new DownloadWrapper();
        _item_1.pkg = _cursor.getString(_cursorIndexOfPkg);
        _item_1.vc = _cursor.getInt(_cursorIndexOfVersionCode);
        _item_1.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item_1.urls = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfUrls));
        _item_1.downloadingUrl = _cursor.getString(_cursorIndexOfDownloadingUrl);
        _item_1.state = _cursor.getInt(_cursorIndexOfState);
        _item_1.resourceType = _cursor.getInt(_cursorIndexOfResourceType);
        _item_1.resourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item_1.resourceObjId = _cursor.getString(_cursorIndexOfResourceObjId);
        _item_1.resourceTitle = _cursor.getString(_cursorIndexOfResourceTitle);
        _item_1.progress = _cursor.getInt(_cursorIndexOfProgress);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadStatus getStatus(String pkg) {
    // Reads only state and progress, with no LIMIT; if several rows share the pkg, moveToFirst
    // takes whichever comes first. Returns null when nothing matches.
    final String _sql = "SELECT state,progress FROM DownloadWrapper WHERE pkg =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pkg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkg);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final DownloadStatus _result;
      if (_cursor.moveToFirst()) {
        _result = new DownloadStatus();
        _result.state = _cursor.getInt(_cursorIndexOfState);
        _result.progress = _cursor.getInt(_cursorIndexOfProgress);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getStateByPackage(String pkg) {
    final String _sql = "SELECT state FROM DownloadWrapper WHERE pkg =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pkg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkg);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column index 0 is used because the SELECT lists only state.
        _result = _cursor.getInt(0);
      } else {
        // With no matching row, including a null pkg, the result is 0, which is the same value a
        // stored state of 0 gives.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Rewrites resourceType to the given value on each row whose pkg is in pkgs and returns the
  // number of rows updated; no row is removed.
  @Override
  public int removeByPackages(int resourceType, String... pkgs) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE DownloadWrapper SET resourceType = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE pkg in (");
    final int _inputSize = pkgs.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call because the placeholder count follows pkgs.length. For example,
    // three packages give pkg in (?,?,?), with resourceType at index 1 and the packages at 2 to 4.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, resourceType);
    _argIndex = 2;
    for (String _item : pkgs) {
      // A null entry binds NULL, which matches no row in IN, so it has no effect.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Same pattern as removeByPackages but writes state. For example, (2, "a", "b") runs UPDATE
  // DownloadWrapper SET state = ? WHERE pkg in (?,?) with 2, a and b bound at 1, 2 and 3.
  @Override
  public int updateStateByPackages(int state, String... pkgs) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE DownloadWrapper SET state = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE pkg in (");
    final int _inputSize = pkgs.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    for (String _item : pkgs) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Returns the rows updated; if execution throws, the transaction is rolled back.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}

/*
 * Carries out FeatureCourseDao against the FeatureCourseDetailBean table. The constructor builds
 * an insertion adapter and a shared delete statement on the given database, and insert and
 * deleteByContainer each run inside their own transaction. getByContainer binds a pooled query,
 * maps the first row back into a bean with content parsed from JSON, and closes the cursor and
 * releases the query in finally. Null container arguments are bound as SQL NULL, which no =
 * comparison matches.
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

import com.rendalor.h2.database.converter.ContainerCourseConverter;
import com.rendalor.h2.model.FeatureCourseDetailBean;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FeatureCourseDaoImpl implements FeatureCourseDao {
  private final RoomDatabase __db;

  // Writes whole beans with INSERT OR REPLACE; content passes through ContainerCourseConverter as
  // JSON.
  private final EntityInsertionAdapter<FeatureCourseDetailBean> __insertionAdapterOfFeatureCourseDetailBean;

  // Reusable compiled delete by containerType and containerId, acquired and released on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByContainer;

  public FeatureCourseDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeatureCourseDetailBean = new EntityInsertionAdapter<FeatureCourseDetailBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so 0 stands for no id, while any other value,
        // such as 7, is written as given. The seven columns match bind indexes 1 to 7 in order.
        return "INSERT OR REPLACE INTO `FeatureCourseDetailBean` (`id`,`title`,`subTitle`,`logoCover`,`content`,`containerType`,`containerId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeatureCourseDetailBean value) {
        stmt.bindLong(1, value.id);
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.subTitle == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.subTitle);
        }
        if (value.logoCover == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.logoCover);
        }
        // content is stored as a single JSON text column; a null from the converter is written as
        // NULL.
        final String _tmp = ContainerCourseConverter.toJson(value.content);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.containerType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.containerType);
        }
        if (value.containerId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.containerId);
        }
      }
    };
    this.__preparedStmtOfDeleteByContainer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FeatureCourseDetailBean WHERE containerType = ? AND containerId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(FeatureCourseDetailBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row id is discarded here. If insert throws, the transaction is never marked
      // successful, so endTransaction rolls it back.
      __insertionAdapterOfFeatureCourseDetailBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByContainer(String containerType, String containerId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByContainer.acquire();
    // containerType binds at 1 and containerId at 2, matching the order of the WHERE clause; a
    // null for either means no row is deleted.
    int _argIndex = 1;
    if (containerType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, containerType);
    }
    _argIndex = 2;
    if (containerId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, containerId);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is ignored, so the caller cannot learn whether anything was
      // removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByContainer.release(_stmt);
    }
  }

  @Override
  public FeatureCourseDetailBean getByContainer(String containerType, String containerId) {
    final String _sql = "SELECT * FROM FeatureCourseDetailBean WHERE containerType = ? AND containerId = ?";
    // Two argument slots are reserved in the pooled query, one per placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (containerType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, containerType);
    }
    _argIndex = 2;
    if (containerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, containerId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfLogoCover = CursorUtil.getColumnIndexOrThrow(_cursor, "logoCover");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfContainerType = CursorUtil.getColumnIndexOrThrow(_cursor, "containerType");
      final int _cursorIndexOfContainerId = CursorUtil.getColumnIndexOrThrow(_cursor, "containerId");
      final FeatureCourseDetailBean _result;
      // With no LIMIT, only the first matching row is read; an empty result gives null.
      if (_cursor.moveToFirst()) {
        _result = new FeatureCourseDetailBean();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.subTitle = _cursor.getString(_cursorIndexOfSubTitle);
        _result.logoCover = _cursor.getString(_cursorIndexOfLogoCover);
        // content is parsed back from the JSON text that insert wrote.
        _result.content = ContainerCourseConverter.parseContainerCourses(_cursor.getString(_cursorIndexOfContent));
        _result.containerType = _cursor.getString(_cursorIndexOfContainerType);
        _result.containerId = _cursor.getString(_cursorIndexOfContainerId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and pooled query are freed even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}

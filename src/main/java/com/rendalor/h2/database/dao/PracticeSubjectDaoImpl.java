/*
 * Writes PracticeSubject rows to a Room database and reads them back by id, either whole or just
 * their sort_index. insertSubject pushes one entity through the insertion adapter in its own
 * transaction; getSubject and getSortIndex each run a one-parameter query, read only the first
 * matching row, and free the cursor and pooled query in finally. The list and link_info fields are
 * stored as JSON text through PracticeSourceConverter and MiscJsonConverter and parsed back with
 * the matching parse methods, so both sides must agree on the format.
 */
package com.rendalor.h2.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rendalor.h2.database.converter.MiscJsonConverter;
import com.rendalor.h2.database.converter.PracticeSourceConverter;
import com.rendalor.h2.model.PracticeSubject;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PracticeSubjectDaoImpl implements PracticeSubjectDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<PracticeSubject> insertionAdapter;

  public PracticeSubjectDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<PracticeSubject>(database) {
      @Override
      public String createQuery() {
        // A new row that clashes with a stored one on a key or unique constraint replaces it
        // rather than failing.
        return "INSERT OR REPLACE INTO `PracticeSubject` (`id`,`name`,`description`,`detail_cover`,`cover`,`show_count`,`sort_index`,`list`,`type`,`thematic_image`,`special_title`,`special_description`,`link_info`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PracticeSubject value) {
        bindSubject(statement, value);
      }

      // Placeholder n follows the n-th column above: 6 show_count, 7 sort_index and 9 type are
      // bound as numbers, 8 list and 13 link_info as converted JSON text, and the rest as strings
      // with null turned into SQL NULL.
      public void bindSubject(SupportSQLiteStatement stmt, final PracticeSubject entity) {
        if (entity.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.id);
        }
        if (entity.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.name);
        }
        if (entity.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.description);
        }
        if (entity.detail_cover == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.detail_cover);
        }
        if (entity.cover == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.cover);
        }
        stmt.bindLong(6, entity.show_count);
        stmt.bindLong(7, entity.sort_index);
        // A null JSON result is stored as NULL, which getSubject later passes to
        // parsePracticeSources.
        final String _tmp = PracticeSourceConverter.toJson(entity.list);
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        stmt.bindLong(9, entity.type);
        if (entity.thematic_image == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.thematic_image);
        }
        if (entity.special_title == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.special_title);
        }
        if (entity.special_description == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.special_description);
        }
        final String _tmp_1 = MiscJsonConverter.toJsonLink(entity.link_info);
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
      }
    };
  }

  @Override
  public void insertSubject(final PracticeSubject subject) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // One entity, one transaction: a failed insert rolls back and the exception reaches the
      // caller.
      insertionAdapter.insert(subject);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int getSortIndex(final String id) {
    final String _sql = "SELECT sort_index FROM PracticeSubject WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL; since id = NULL is never true in SQL, the query then matches
    // nothing and the method returns 0.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // Column 0 is sort_index, the only selected column. With no match the result is 0, the same
      // as a stored sort_index of 0, so the caller cannot tell the two apart from the value alone.
      if (_cursor.moveToFirst()) {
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

  @Override
  public PracticeSubject getSubject(final String id) {
    final String _sql = "SELECT * FROM PracticeSubject WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in getSortIndex, a null id matches no row and the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Index lookups run before moveToFirst, so a missing column throws even when no row matches.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDetailCover = CursorUtil.getColumnIndexOrThrow(_cursor, "detail_cover");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfShowCount = CursorUtil.getColumnIndexOrThrow(_cursor, "show_count");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
      final int _cursorIndexOfList = CursorUtil.getColumnIndexOrThrow(_cursor, "list");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfThematicImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thematic_image");
      final int _cursorIndexOfSpecialTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "special_title");
      final int _cursorIndexOfSpecialDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "special_description");
      final int _cursorIndexOfLinkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "link_info");
      final PracticeSubject _result;
      // Only the first matching row is read; with no match the result is null rather than an empty
      // object.
      if(_cursor.moveToFirst()) {
        _result = new PracticeSubject();
        _result.id = _cursor.getString(_cursorIndexOfId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.detail_cover = _cursor.getString(_cursorIndexOfDetailCover);
        _result.cover = _cursor.getString(_cursorIndexOfCover);
        _result.show_count = _cursor.getInt(_cursorIndexOfShowCount);
        _result.sort_index = _cursor.getInt(_cursorIndexOfSortIndex);
        _result.list = PracticeSourceConverter.parsePracticeSources(_cursor.getString(_cursorIndexOfList));
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.thematic_image = _cursor.getString(_cursorIndexOfThematicImage);
        _result.special_title = _cursor.getString(_cursorIndexOfSpecialTitle);
        _result.special_description = _cursor.getString(_cursorIndexOfSpecialDescription);
        _result.link_info = MiscJsonConverter.parseLink(_cursor.getString(_cursorIndexOfLinkInfo));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Freed in finally, on both the return and the exception path.
      _cursor.close();
      _statement.release();
    }
  }
}

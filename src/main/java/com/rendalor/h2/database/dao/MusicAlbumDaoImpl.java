/*
 * Stores and loads MusicAlbum rows in a Room database with hand-written SQL. saveAlbums writes a
 * whole list through the insertion adapter inside one transaction, and fetchAlbums reads every row
 * back into new MusicAlbum objects. Scalar fields map straight to columns, while the two string
 * lists and the list field become JSON text through the converters on write and are parsed back on
 * read. The write and read paths share only the database and the column names, so the INSERT
 * column order and the bind indexes must stay in step.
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

import com.rendalor.cn.model.bean.MusicAlbum;
import com.rendalor.h2.database.converter.MiscJsonConverter;
import com.rendalor.h2.database.converter.MusicConverter;

import java.util.ArrayList;
import java.util.List;

public final class MusicAlbumDaoImpl implements MusicAlbumRepository {

  private final RoomDatabase database;

  private final EntityInsertionAdapter<MusicAlbum> insertAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public MusicAlbumDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<MusicAlbum>(database) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: when a new row clashes with a stored one on a key or unique
        // constraint, the stored row is replaced, so saving an album again overwrites it instead
        // of failing.
        return "INSERT OR REPLACE INTO `MusicAlbum` (`id`,`logo`,`title`,`enTitle`,`DownLoadLinkMP3`,`pkg`,`listCount`,`AndroidVc`,`member_level`,`member_level_low`,`member_level_array`,`member_level_free`,`list`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MusicAlbum value) {
        bindAlbum(statement, value);
      }

      // Placeholder n is the n-th column in the list above, e.g. 5 is DownLoadLinkMP3 and 13 is
      // list. Null strings become SQL NULL; the four numeric fields are bound with bindLong and
      // have no null case here.
      public void bindAlbum(SupportSQLiteStatement stmt,
          final MusicAlbum entity) {
        if (entity.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.id);
        }
        if (entity.logo == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.logo);
        }
        if (entity.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.title);
        }
        if (entity.enTitle == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.enTitle);
        }
        if (entity.DownLoadLinkMP3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.DownLoadLinkMP3);
        }
        if (entity.pkg == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.pkg);
        }
        stmt.bindLong(7, entity.listCount);
        stmt.bindLong(8, entity.AndroidVc);
        stmt.bindLong(9, entity.member_level);
        stmt.bindLong(10, entity.member_level_low);
        // A null converter result is stored as NULL, and fetchAlbums hands that NULL back to
        // parseStringList.
        final String _tmp = MiscJsonConverter.toJsonStringList(entity.member_level_array);
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        final String _tmp_1 = MiscJsonConverter.toJsonStringList(entity.member_level_free);
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        // The nested list is kept as one JSON text column and rebuilt by MusicConverter.parseMusic
        // on read.
        final String _tmp_2 = MusicConverter.toJson(entity.list);
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MusicAlbum";
        return _query;
      }
    };
  }

  @Override
  public void saveAlbums(final List<MusicAlbum> albums) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All rows go in under one transaction: if any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the batch, so either every album is written or none.
      // An empty list commits with no change.
      insertAdapter.insert(albums);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<MusicAlbum> fetchAlbums() {
    final String _sql = "SELECT * FROM MusicAlbum";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // false: the cursor is not copied into memory; null: no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop; getColumnIndexOrThrow fails at once
      // if the table lacks a column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfEnTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "enTitle");
      final int _cursorIndexOfDownLoadLinkMP3 = CursorUtil.getColumnIndexOrThrow(_cursor, "DownLoadLinkMP3");
      final int _cursorIndexOfPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg");
      final int _cursorIndexOfListCount = CursorUtil.getColumnIndexOrThrow(_cursor, "listCount");
      final int _cursorIndexOfAndroidVc = CursorUtil.getColumnIndexOrThrow(_cursor, "AndroidVc");
      final int _cursorIndexOfMemberLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level");
      final int _cursorIndexOfMemberLevelLow = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_low");
      final int _cursorIndexOfMemberLevelArray = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_array");
      final int _cursorIndexOfMemberLevelFree = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level_free");
      final int _cursorIndexOfList = CursorUtil.getColumnIndexOrThrow(_cursor, "list");
      // Sized to the row count up front; an empty table yields an empty list, never null.
      final List<MusicAlbum> _result = new ArrayList<MusicAlbum>(_cursor.getCount());
      // The query has no ORDER BY, so the list follows whatever order SQLite returns.
      while (_cursor.moveToNext()) {
        final MusicAlbum _item;
        _item = new MusicAlbum();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.logo = _cursor.getString(_cursorIndexOfLogo);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.enTitle = _cursor.getString(_cursorIndexOfEnTitle);
        _item.DownLoadLinkMP3 = _cursor.getString(_cursorIndexOfDownLoadLinkMP3);
        _item.pkg = _cursor.getString(_cursorIndexOfPkg);
        _item.listCount = _cursor.getInt(_cursorIndexOfListCount);
        _item.AndroidVc = _cursor.getInt(_cursorIndexOfAndroidVc);
        _item.member_level = _cursor.getInt(_cursorIndexOfMemberLevel);
        _item.member_level_low = _cursor.getInt(_cursorIndexOfMemberLevelLow);
        _item.member_level_array = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfMemberLevelArray));
        _item.member_level_free = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfMemberLevelFree));
        _item.list = MusicConverter.parseMusic(_cursor.getString(_cursorIndexOfList));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released in finally, so the cursor and the pooled query are freed on both
      // return and exception.
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Stores and reads two kinds of notification rows, NoticeMessage and SystemMessage, in a Room
 * database, mapping each row to and from the public fields of its model class. Writes go through
 * two insertion adapters and three shared delete statements that the constructor builds once and
 * every call reuses. Each write opens its own transaction and commits only if the statement
 * finishes. Reads bind their arguments, run one SELECT, copy the columns into new objects and then
 * close the cursor and release the pooled query. The paged "Before" queries continue the
 * newest-first lists from the last row a caller already holds.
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

import com.rendalor.h2.model.NoticeForm;
import com.rendalor.h2.model.NoticeMessageForm;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知消息 DAO 实现
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NoticeDaoImpl implements NoticeDao {
  // The Room database that every statement, transaction and query in this class runs against; the
  // adapters and shared statements below are built from it too.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE for NoticeMessage; the column order in its SQL must
  // match the indices used by bindNoticeMessage.
  private final EntityInsertionAdapter<NoticeMessageForm.NoticeMessage> __insertionAdapterOfNoticeMessage;

  // Builds and binds the INSERT OR REPLACE for SystemMessage; its 13 placeholders are filled by
  // bindSystemMessage in the same order as the column list.
  private final EntityInsertionAdapter<NoticeForm.SystemMessage> __insertionAdapterOfSystemMessage;

  // Shared DELETE by id, compiled when first acquired and reused while it is not held by another
  // call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageById;

  // Shared DELETE that needs both a type and an owner_uid to match before a NoticeMessage row is
  // removed.
  private final SharedSQLiteStatement __preparedStmtOfDeleteNoticeMessagesByType;

  // Shared DELETE that clears every SystemMessage row whose owner_uid matches.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSystemMessagesByOwner;

  // Everything here is created once per DAO, so the SQL strings are fixed for the object's
  // lifetime and later calls only bind values and execute.
  public NoticeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter hands binding to bindNoticeMessage, so the insert logic and the column
    // mapping stay in one helper.
    this.__insertionAdapterOfNoticeMessage = new EntityInsertionAdapter<NoticeMessageForm.NoticeMessage>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a new row that conflicts with an existing row on a key or unique
        // constraint replaces it instead of failing, so saving the same message twice leaves one
        // row.
        return "INSERT OR REPLACE INTO `NoticeMessage` (`id`,`type`,`username`,`isVip`,`auth`,`artist`,`member_level`,`comment`,`action`,`messagetime`,`logo`,`uid`,`owner_uid`,`postImage`,`postContent`,`post_title`,`isFollow`,`postId`,`cursor`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoticeMessageForm.NoticeMessage value) {
        // Calls the outer helper through NoticeDaoImpl.this because this code runs inside the
        // anonymous adapter class.
        NoticeDaoImpl.this.bindNoticeMessage(stmt, value);
      }
    };
    // Same pattern as the NoticeMessage adapter, but bound by bindSystemMessage against the
    // SystemMessage column list.
    this.__insertionAdapterOfSystemMessage = new EntityInsertionAdapter<NoticeForm.SystemMessage>(__db) {
      @Override
      public String createQuery() {
        // REPLACE on conflict here too, so a system message saved again with a matching key
        // overwrites the stored one.
        return "INSERT OR REPLACE INTO `SystemMessage` (`id`,`uid`,`owner_uid`,`messagetime`,`createtime`,`content`,`images`,`link`,`title`,`target_title`,`linktype`,`objId`,`click`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoticeForm.SystemMessage value) {
        NoticeDaoImpl.this.bindSystemMessage(stmt, value);
      }
    };
    // Each SharedSQLiteStatement hands out one cached compiled statement; a call that finds it
    // already in use gets a freshly compiled copy instead.
    this.__preparedStmtOfDeleteMessageById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only from NoticeMessage; SystemMessage rows are not touched by this id.
        final String _query = "DELETE FROM NoticeMessage WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNoticeMessagesByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null type or ownerUid is bound as SQL NULL, and "= NULL" never matches, so such a call
        // deletes nothing and returns 0.
        final String _query = "DELETE FROM NoticeMessage WHERE type = ? AND owner_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSystemMessagesByOwner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the owner's SystemMessage rows without any limit, unlike the reads, which stop at
        // 20.
        final String _query = "DELETE FROM SystemMessage WHERE owner_uid = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertNoticeMessage(final NoticeMessageForm.NoticeMessage message) {
    // Room's check runs before any database work, so a call made from the wrong context fails
    // before a transaction is opened.
    __db.assertNotSuspendingTransaction();
    // The insert runs inside its own transaction; if it throws, setTransactionSuccessful is
    // skipped and endTransaction rolls it back.
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the message through the adapter and returns the row id SQLite
      // reports for the inserted row.
      long _result = __insertionAdapterOfNoticeMessage.insertAndReturnId(message);
      // This must come before endTransaction in the finally block, or the insert would be rolled
      // back even when it succeeded.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs whether the insert succeeded or threw, so the transaction is always closed and the
      // connection is never left inside an open transaction.
      __db.endTransaction();
    }
  }

  @Override
  public void insertNoticeMessages(final List<NoticeMessageForm.NoticeMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All messages in the list are inserted inside one transaction, so either every row is
      // committed or, if one throws, none are; an empty list commits nothing.
      __insertionAdapterOfNoticeMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertSystemMessage(final NoticeForm.SystemMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replacing SystemMessage row.
      long _result = __insertionAdapterOfSystemMessage.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSystemMessages(final List<NoticeForm.SystemMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so a failure partway through leaves the table as it
      // was before the call.
      __insertionAdapterOfSystemMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteMessageById(final String id) {
    __db.assertNotSuspendingTransaction();
    // acquire must be paired with release in the finally block below; if it is never released, the
    // cached statement stays marked as in use and every later call compiles a new one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageById.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction opens; a null id becomes SQL NULL, which matches no
    // row, so the result is 0.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The delete runs in its own transaction so a failure inside executeUpdateDelete is rolled
    // back.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed: 0 when no id matched, normally 1
      // otherwise.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, so no other caller can rebind
      // it while this delete is still running.
      __preparedStmtOfDeleteMessageById.release(_stmt);
    }
  }

  @Override
  public int deleteNoticeMessages(final String type, final String ownerUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNoticeMessagesByType.acquire();
    int _argIndex = 1;
    // Argument 1 is type and argument 2 is ownerUid, in the order the placeholders appear in the
    // DELETE.
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (ownerUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ownerUid);
    }
    // The count returned is the number of rows that matched both the type and the owner.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Handing the statement back lets the next deleteNoticeMessages call reuse the same compiled
      // statement.
      __preparedStmtOfDeleteNoticeMessagesByType.release(_stmt);
    }
  }

  @Override
  public int deleteSystemMessages(final String ownerUid) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, transaction, release order as the other deletes; only ownerUid is bound.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSystemMessagesByOwner.acquire();
    int _argIndex = 1;
    if (ownerUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ownerUid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released last, after endTransaction, so the shared statement is not handed to another
      // caller while this delete is in progress.
      __preparedStmtOfDeleteSystemMessagesByOwner.release(_stmt);
    }
  }

  @Override
  public NoticeMessageForm.NoticeMessage getNoticeMessage(final String type, final String ownerUid) {
    // Returns the single newest row for this type and owner; ties on messagetime have no id
    // tiebreak here, so which of two equal-time rows comes back is not fixed by the query.
    final String _sql = "SELECT * FROM NoticeMessage WHERE type = ? AND owner_uid = ? ORDER BY messagetime DESC LIMIT 1";
    // RoomSQLiteQuery objects come from a pool; the 2 is the number of placeholders and must match
    // the SQL, and release in the finally block returns the object to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (ownerUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerUid);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read straight from the database, not copied into memory first, and no
    // cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * leaves the column positions up to the table, so each index is looked up by name
      // once before any row is read; a missing column throws here rather than returning bad data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfMemberLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfMessagetime = CursorUtil.getColumnIndexOrThrow(_cursor, "messagetime");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOwnerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_uid");
      final int _cursorIndexOfPostImage = CursorUtil.getColumnIndexOrThrow(_cursor, "postImage");
      final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "postContent");
      final int _cursorIndexOfPostTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "post_title");
      final int _cursorIndexOfIsFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollow");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfCursor = CursorUtil.getColumnIndexOrThrow(_cursor, "cursor");
      final NoticeMessageForm.NoticeMessage _result;
      // With LIMIT 1 the cursor has at most one row; moveToFirst is false when nothing matches,
      // including when type or ownerUid is null.
      if (_cursor.moveToFirst()) {
        _result = new NoticeMessageForm.NoticeMessage();
        _result.id = _cursor.getString(_cursorIndexOfId);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.username = _cursor.getString(_cursorIndexOfUsername);
        _result.isVip = _cursor.getInt(_cursorIndexOfIsVip);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAuth);
        // auth is stored as 0 or 1 by bindNoticeMessage; any nonzero value reads back as true, so
        // a stored 2 would also give true.
        _result.auth = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfArtist);
        _result.artist = _tmp_1 != 0;
        _result.member_level = _cursor.getInt(_cursorIndexOfMemberLevel);
        _result.comment = _cursor.getString(_cursorIndexOfComment);
        _result.action = _cursor.getString(_cursorIndexOfAction);
        _result.messagetime = _cursor.getLong(_cursorIndexOfMessagetime);
        _result.logo = _cursor.getString(_cursorIndexOfLogo);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.owner_uid = _cursor.getString(_cursorIndexOfOwnerUid);
        _result.postImage = _cursor.getString(_cursorIndexOfPostImage);
        _result.postContent = _cursor.getString(_cursorIndexOfPostContent);
        _result.post_title = _cursor.getString(_cursorIndexOfPostTitle);
        _result.isFollow = _cursor.getInt(_cursorIndexOfIsFollow);
        _result.postId = _cursor.getString(_cursorIndexOfPostId);
        _result.cursor = _cursor.getString(_cursorIndexOfCursor);
      } else {
        // No matching row gives null rather than an empty object, so callers must check before
        // using the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, and both happen even
      // if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NoticeMessageForm.NoticeMessage> getAllNoticeMessages(final String type, final String ownerUid) {
    // Gives the first page, newest first, at most 20 rows; id DESC settles equal times, which is
    // the same order getNoticeMessagesBefore continues from.
    final String _sql = "SELECT * FROM NoticeMessage WHERE type = ? AND owner_uid = ? ORDER BY messagetime DESC, id DESC LIMIT 20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (ownerUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfMemberLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfMessagetime = CursorUtil.getColumnIndexOrThrow(_cursor, "messagetime");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOwnerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_uid");
      final int _cursorIndexOfPostImage = CursorUtil.getColumnIndexOrThrow(_cursor, "postImage");
      final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "postContent");
      final int _cursorIndexOfPostTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "post_title");
      final int _cursorIndexOfIsFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollow");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfCursor = CursorUtil.getColumnIndexOrThrow(_cursor, "cursor");
      // The list is sized from the cursor's row count, at most 20 here, so no resizing happens
      // while it is filled.
      final List<NoticeMessageForm.NoticeMessage> _result = new ArrayList<NoticeMessageForm.NoticeMessage>(_cursor.getCount());
      // moveToNext starts before the first row, so an empty result skips the loop and returns an
      // empty list, never null.
      while (_cursor.moveToNext()) {
        final NoticeMessageForm.NoticeMessage _item;
        _item = new NoticeMessageForm.NoticeMessage();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.username = _cursor.getString(_cursorIndexOfUsername);
        _item.isVip = _cursor.getInt(_cursorIndexOfIsVip);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAuth);
        // The same 0/1 conversion as in getNoticeMessage; auth and artist are booleans in the
        // model, while isVip and isFollow stay plain ints.
        _item.auth = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfArtist);
        _item.artist = _tmp_1 != 0;
        _item.member_level = _cursor.getInt(_cursorIndexOfMemberLevel);
        _item.comment = _cursor.getString(_cursorIndexOfComment);
        _item.action = _cursor.getString(_cursorIndexOfAction);
        _item.messagetime = _cursor.getLong(_cursorIndexOfMessagetime);
        _item.logo = _cursor.getString(_cursorIndexOfLogo);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.owner_uid = _cursor.getString(_cursorIndexOfOwnerUid);
        _item.postImage = _cursor.getString(_cursorIndexOfPostImage);
        _item.postContent = _cursor.getString(_cursorIndexOfPostContent);
        _item.post_title = _cursor.getString(_cursorIndexOfPostTitle);
        _item.isFollow = _cursor.getInt(_cursorIndexOfIsFollow);
        _item.postId = _cursor.getString(_cursorIndexOfPostId);
        _item.cursor = _cursor.getString(_cursorIndexOfCursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This is the next page after a previous one. Pass the messagetime and id of the last item
  // already shown.
  @Override
  public List<NoticeMessageForm.NoticeMessage> getNoticeMessagesBefore(final String type, final String ownerUid,
      final long messagetime, final String id) {
    // Rows that share the boundary time follow by id, so the rest of them come on this page.
    final String _sql = "SELECT * FROM NoticeMessage WHERE type = ? AND owner_uid = ? AND (messagetime < ? OR messagetime = ? AND id < ?) ORDER BY messagetime DESC, id DESC LIMIT 20";
    // The 5 here counts the placeholders type, owner_uid, messagetime twice and id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // Placeholders 1 and 2 are type and ownerUid; a null for either binds NULL and returns an
    // empty page.
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (ownerUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerUid);
    }
    // messagetime is bound twice, once for the strict "<" test and once for the equality test,
    // since each placeholder takes its own value.
    _argIndex = 3;
    _statement.bindLong(_argIndex, messagetime);
    _argIndex = 4;
    _statement.bindLong(_argIndex, messagetime);
    _argIndex = 5;
    // This is the id of the last row the caller already has; it only matters for rows whose
    // messagetime equals the bound time.
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfMemberLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfMessagetime = CursorUtil.getColumnIndexOrThrow(_cursor, "messagetime");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOwnerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_uid");
      final int _cursorIndexOfPostImage = CursorUtil.getColumnIndexOrThrow(_cursor, "postImage");
      final int _cursorIndexOfPostContent = CursorUtil.getColumnIndexOrThrow(_cursor, "postContent");
      final int _cursorIndexOfPostTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "post_title");
      final int _cursorIndexOfIsFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollow");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfCursor = CursorUtil.getColumnIndexOrThrow(_cursor, "cursor");
      // The column mapping below matches getAllNoticeMessages field for field, so pages built from
      // either query hold the same data.
      final List<NoticeMessageForm.NoticeMessage> _result = new ArrayList<NoticeMessageForm.NoticeMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NoticeMessageForm.NoticeMessage _item;
        _item = new NoticeMessageForm.NoticeMessage();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.username = _cursor.getString(_cursorIndexOfUsername);
        _item.isVip = _cursor.getInt(_cursorIndexOfIsVip);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAuth);
        _item.auth = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfArtist);
        _item.artist = _tmp_1 != 0;
        _item.member_level = _cursor.getInt(_cursorIndexOfMemberLevel);
        _item.comment = _cursor.getString(_cursorIndexOfComment);
        _item.action = _cursor.getString(_cursorIndexOfAction);
        _item.messagetime = _cursor.getLong(_cursorIndexOfMessagetime);
        _item.logo = _cursor.getString(_cursorIndexOfLogo);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.owner_uid = _cursor.getString(_cursorIndexOfOwnerUid);
        _item.postImage = _cursor.getString(_cursorIndexOfPostImage);
        _item.postContent = _cursor.getString(_cursorIndexOfPostContent);
        _item.post_title = _cursor.getString(_cursorIndexOfPostTitle);
        _item.isFollow = _cursor.getInt(_cursorIndexOfIsFollow);
        _item.postId = _cursor.getString(_cursorIndexOfPostId);
        _item.cursor = _cursor.getString(_cursorIndexOfCursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NoticeForm.SystemMessage> getAllSystemMessages(final String ownerUid) {
    // First page of system messages for one owner, newest first, at most 20 rows, with id DESC
    // settling equal times so getSystemMessagesBefore can continue it.
    final String _sql = "SELECT * FROM SystemMessage WHERE owner_uid = ? ORDER BY messagetime DESC, id DESC LIMIT 20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ownerUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOwnerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_uid");
      final int _cursorIndexOfMessagetime = CursorUtil.getColumnIndexOrThrow(_cursor, "messagetime");
      final int _cursorIndexOfCreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "createtime");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTargetTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "target_title");
      final int _cursorIndexOfLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "linktype");
      final int _cursorIndexOfObjId = CursorUtil.getColumnIndexOrThrow(_cursor, "objId");
      final int _cursorIndexOfClick = CursorUtil.getColumnIndexOrThrow(_cursor, "click");
      final List<NoticeForm.SystemMessage> _result = new ArrayList<NoticeForm.SystemMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NoticeForm.SystemMessage _item;
        _item = new NoticeForm.SystemMessage();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.owner_uid = _cursor.getString(_cursorIndexOfOwnerUid);
        _item.messagetime = _cursor.getLong(_cursorIndexOfMessagetime);
        _item.createtime = _cursor.getString(_cursorIndexOfCreatetime);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.images = _cursor.getString(_cursorIndexOfImages);
        _item.link = _cursor.getString(_cursorIndexOfLink);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.target_title = _cursor.getString(_cursorIndexOfTargetTitle);
        _item.linktype = _cursor.getInt(_cursorIndexOfLinktype);
        _item.objId = _cursor.getString(_cursorIndexOfObjId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfClick);
        // click is stored as 0 or 1 by bindSystemMessage and read back as true for any nonzero
        // value.
        _item.click = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This pages system messages with the same boundary as getNoticeMessagesBefore, so rows tied at
  // the boundary time follow by id.
  @Override
  public List<NoticeForm.SystemMessage> getSystemMessagesBefore(final String ownerUid,
      final long messagetime, final String id) {
    // AND binds tighter than OR, so this reads as messagetime < t OR (messagetime = t AND id <
    // last id). For a page ending at time 1000 and id "b", a row at 1000 with id "a" comes next,
    // while one at 1000 with id "c" was already shown above "b" and is left out.
    final String _sql = "SELECT * FROM SystemMessage WHERE owner_uid = ? AND (messagetime < ? OR messagetime = ? AND id < ?) ORDER BY messagetime DESC, id DESC LIMIT 20";
    // Four placeholders: ownerUid, messagetime twice, then id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (ownerUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerUid);
    }
    _argIndex = 2;
    // Arguments 2 and 3 carry the same boundary time for the two comparisons in the WHERE clause.
    _statement.bindLong(_argIndex, messagetime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, messagetime);
    _argIndex = 4;
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOwnerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_uid");
      final int _cursorIndexOfMessagetime = CursorUtil.getColumnIndexOrThrow(_cursor, "messagetime");
      final int _cursorIndexOfCreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "createtime");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTargetTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "target_title");
      final int _cursorIndexOfLinktype = CursorUtil.getColumnIndexOrThrow(_cursor, "linktype");
      final int _cursorIndexOfObjId = CursorUtil.getColumnIndexOrThrow(_cursor, "objId");
      final int _cursorIndexOfClick = CursorUtil.getColumnIndexOrThrow(_cursor, "click");
      final List<NoticeForm.SystemMessage> _result = new ArrayList<NoticeForm.SystemMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NoticeForm.SystemMessage _item;
        _item = new NoticeForm.SystemMessage();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.owner_uid = _cursor.getString(_cursorIndexOfOwnerUid);
        _item.messagetime = _cursor.getLong(_cursorIndexOfMessagetime);
        _item.createtime = _cursor.getString(_cursorIndexOfCreatetime);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.images = _cursor.getString(_cursorIndexOfImages);
        _item.link = _cursor.getString(_cursorIndexOfLink);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.target_title = _cursor.getString(_cursorIndexOfTargetTitle);
        _item.linktype = _cursor.getInt(_cursorIndexOfLinktype);
        _item.objId = _cursor.getString(_cursorIndexOfObjId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfClick);
        _item.click = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Fills the 19 placeholders of the NoticeMessage insert in the order of its column list;
  // changing that list means shifting every index below to match.
  private void bindNoticeMessage(final SupportSQLiteStatement stmt, final NoticeMessageForm.NoticeMessage value) {
    int _argIndex = 1;
    if (value.id == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.id);
    }
    _argIndex = 2;
    if (value.type == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.type);
    }
    _argIndex = 3;
    if (value.username == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.username);
    }
    _argIndex = 4;
    // isVip is an int in the model and is stored as-is, unlike auth and artist, which are
    // converted from boolean.
    stmt.bindLong(_argIndex, value.isVip);
    _argIndex = 5;
    final int _tmp;
    // Booleans become 1 or 0 because SQLite has no boolean type; the readers turn any nonzero
    // value back into true.
    _tmp = value.auth ? 1 : 0;
    stmt.bindLong(_argIndex, _tmp);
    _argIndex = 6;
    final int _tmp_1;
    _tmp_1 = value.artist ? 1 : 0;
    stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 7;
    stmt.bindLong(_argIndex, value.member_level);
    _argIndex = 8;
    if (value.comment == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.comment);
    }
    _argIndex = 9;
    if (value.action == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.action);
    }
    _argIndex = 10;
    // messagetime is bound as a long, which is what the paged queries compare and sort on.
    stmt.bindLong(_argIndex, value.messagetime);
    _argIndex = 11;
    if (value.logo == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.logo);
    }
    _argIndex = 12;
    if (value.uid == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.uid);
    }
    _argIndex = 13;
    // Index 13 is owner_uid, the column every read and the type delete filter on; storing null
    // here leaves the row unreachable by those queries.
    if (value.owner_uid == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.owner_uid);
    }
    _argIndex = 14;
    if (value.postImage == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.postImage);
    }
    _argIndex = 15;
    if (value.postContent == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.postContent);
    }
    _argIndex = 16;
    if (value.post_title == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.post_title);
    }
    _argIndex = 17;
    stmt.bindLong(_argIndex, value.isFollow);
    _argIndex = 18;
    if (value.postId == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.postId);
    }
    _argIndex = 19;
    if (value.cursor == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.cursor);
    }
  }

  // Fills the 13 placeholders of the SystemMessage insert in column-list order, binding NULL for
  // each null string field.
  private void bindSystemMessage(final SupportSQLiteStatement stmt,
      final NoticeForm.SystemMessage value) {
    int _argIndex = 1;
    if (value.id == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.id);
    }
    _argIndex = 2;
    if (value.uid == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.uid);
    }
    _argIndex = 3;
    if (value.owner_uid == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.owner_uid);
    }
    _argIndex = 4;
    stmt.bindLong(_argIndex, value.messagetime);
    _argIndex = 5;
    if (value.createtime == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.createtime);
    }
    _argIndex = 6;
    if (value.content == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.content);
    }
    _argIndex = 7;
    if (value.images == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.images);
    }
    _argIndex = 8;
    if (value.link == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.link);
    }
    _argIndex = 9;
    if (value.title == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.title);
    }
    _argIndex = 10;
    if (value.target_title == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.target_title);
    }
    _argIndex = 11;
    // linktype is a plain int and is stored without conversion.
    stmt.bindLong(_argIndex, value.linktype);
    _argIndex = 12;
    if (value.objId == null) {
      stmt.bindNull(_argIndex);
    } else {
      stmt.bindString(_argIndex, value.objId);
    }
    _argIndex = 13;
    final int _tmp;
    // click becomes 1 or 0 for the same reason as auth: stored as an integer, read back as nonzero
    // means true.
    _tmp = value.click ? 1 : 0;
    stmt.bindLong(_argIndex, _tmp);
  }
}

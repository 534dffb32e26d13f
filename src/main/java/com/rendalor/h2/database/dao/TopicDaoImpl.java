/*
 * Stores and loads Topic records in the SQLite table `Topic` through Room, mapping each Topic
 * field to a column and back. Writes go through one insertion adapter or one of several reusable
 * prepared UPDATE statements; each write binds its arguments by position, runs inside its own
 * transaction and returns a row id or changed-row count. Reads run a pooled query, look up every
 * column index once, and rebuild each Topic row by row. Nested values are either turned into JSON
 * text by the converter classes or flattened into plain columns. Bind positions, SQL column order
 * and the read mapping must all change together whenever a column is added or renamed.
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

import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.bean.User;
import com.rendalor.h2.database.converter.MiscJsonConverter;
import com.rendalor.h2.database.converter.SessionDetailConverter;
import com.rendalor.h2.database.converter.TopicConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TopicDao over a single RoomDatabase handed in at construction; every statement object
 * below is created once in the constructor and reused for the life of this instance.
 */
@SuppressWarnings("unchecked")
public final class TopicDaoImpl implements TopicDao {
  /**
   * Database that owns every statement and transaction used here; each public method checks its
   * transaction state before touching it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the 45-column INSERT used by insert(); the write and read mappings must agree
   * with its column order.
   */
  private final EntityInsertionAdapter<Topic> __insertionAdapterOfTopic;

  /**
   * Shared statement for updateTopic: acquired before binding and released in its finally block so
   * the compiled statement can be reused on the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTopic;

  /**
   * Shared statement that changes only the follow flag of one row.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFollow;

  /**
   * Shared statement that changes only the sort position of one row.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSortIndex;

  /**
   * Shared statement for resetType, which rewrites the type of every matching row in one pass.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only creates the statement objects; none of their SQL runs until the matching method is
   * called.
   */
  public TopicDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTopic = new EntityInsertionAdapter<Topic>(__db) {
      @Override
      public String createQuery() {
        // There are 45 columns and 45 placeholders, and the placeholder number equals the column's
        // position in this list, which is the number bind() uses. With OR REPLACE, a row that
        // clashes on a unique or primary key is removed and the new row written in its place.
        return "INSERT OR REPLACE INTO `Topic` (`postId`,`topicType`,`cursor`,`userLogo`,`username`,`userId`,`gender`,`auth`,`artist`,`createTime`,`updateTime`,`title`,`content`,`shareUrl`,`liked`,`isLike`,`reply`,`tag`,`member_level`,`topic_list`,`isRecommend`,`figureList`,`share_view_num`,`collect_count`,`equipmentList`,`product_info`,`isLasted`,`isCollect`,`is_follow`,`source_links`,`linkList`,`associated_content`,`public_status`,`practice_info`,`host_state`,`web_content_type`,`web_content`,`location`,`sort_index`,`posts_type`,`user_level`,`user_level_name`,`user_level_icon`,`total`,`list`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Topic value) {
        if (value.postId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.postId);
        }
        if (value.topicType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.topicType);
        }
        // Primitive fields such as cursor have no null state, so they are always bound as
        // integers; a default of 0 is stored as 0, not NULL.
        stmt.bindLong(3, value.cursor);
        if (value.userLogo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userLogo);
        }
        if (value.username == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.username);
        }
        if (value.userId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userId);
        }
        stmt.bindLong(7, value.gender);
        final int _tmp;
        // Booleans are stored as 1 or 0; the read side treats any non-zero value as true.
        _tmp = value.auth ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.artist ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.createTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.createTime);
        }
        if (value.updateTime == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.updateTime);
        }
        if (value.title == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.title);
        }
        if (value.content == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.content);
        }
        if (value.shareUrl == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.shareUrl);
        }
        stmt.bindLong(15, value.liked);
        final int _tmp_2;
        _tmp_2 = value.isLike ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        stmt.bindLong(17, value.reply);
        stmt.bindLong(18, value.tag);
        stmt.bindLong(19, value.member_level);
        final String _tmp_3;
        // Each converter's result is checked for null so that a null result is stored as SQL NULL
        // rather than passed to bindString.
        _tmp_3 = TopicConverter.toJsonTopicSubjects(value.topic_list);
        if (_tmp_3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = value.isRecommend ? 1 : 0;
        stmt.bindLong(21, _tmp_4);
        final String _tmp_5;
        _tmp_5 = TopicConverter.toJsonFigureImages(value.figureList);
        if (_tmp_5 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_5);
        }
        stmt.bindLong(23, value.share_view_num);
        stmt.bindLong(24, value.collect_count);
        final String _tmp_6;
        // The equipment list and the associated content use the session-detail converters, while
        // the other nested lists use the topic converters; each column must be read back with the
        // parser from the same class.
        _tmp_6 = SessionDetailConverter.toJsonEquipment(value.equipmentList);
        if (_tmp_6 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_6);
        }
        final String _tmp_7;
        // product_info is written with the equipment-list converter and read back with the
        // matching parseEquipment, so both sides must change together.
        _tmp_7 = SessionDetailConverter.toJsonEquipment(value.product_info);
        if (_tmp_7 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_7);
        }
        // These counters and flags are stored as plain integers with no conversion, matching the
        // getInt reads in the queries.
        stmt.bindLong(27, value.isLasted);
        stmt.bindLong(28, value.isCollect);
        stmt.bindLong(29, value.is_follow);
        final String _tmp_8;
        _tmp_8 = TopicConverter.toJsonLinkModels(value.source_links);
        if (_tmp_8 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = TopicConverter.toJsonTopicLinks(value.linkList);
        if (_tmp_9 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_9);
        }
        final String _tmp_10;
        _tmp_10 = SessionDetailConverter.toJsonLink(value.associated_content);
        if (_tmp_10 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, _tmp_10);
        }
        stmt.bindLong(33, value.public_status);
        final String _tmp_11;
        _tmp_11 = TopicConverter.toJsonPracticeInfo(value.practice_info);
        if (_tmp_11 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, _tmp_11);
        }
        stmt.bindLong(35, value.host_state);
        stmt.bindLong(36, value.web_content_type);
        if (value.web_content == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.web_content);
        }
        final String _tmp_12;
        _tmp_12 = TopicConverter.toJsonLocation(value.location);
        if (_tmp_12 == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, _tmp_12);
        }
        stmt.bindLong(39, value.sort_index);
        stmt.bindLong(40, value.posts_type);
        // The embedded user level is flattened into three columns. For example, a level of 3 with
        // a null name and an icon string stores 3, NULL and the icon. Because user_level is a
        // primitive, column 41 is never NULL when the object exists.
        final User.UserLevel _tmp_13 = value.user_level_info;
        if (_tmp_13 != null) {
          stmt.bindLong(41, _tmp_13.user_level);
          if (_tmp_13.user_level_name == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindString(42, _tmp_13.user_level_name);
          }
          if (_tmp_13.user_level_icon == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _tmp_13.user_level_icon);
          }
        } else {
          // A missing user level stores NULL in all three columns, which is exactly the case the
          // read side turns back into a null user_level_info.
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
        }
        // The embedded figure is flattened the same way: its int total goes to column 44 and its
        // list, as JSON text, goes to column 45.
        final Topic.Figure _tmp_14 = value.figure;
        if (_tmp_14 != null) {
          stmt.bindLong(44, _tmp_14.total);
          final String _tmp_15;
          // The string list is encoded by MiscJsonConverter; the queries decode column `list` with
          // parseStringList from the same class.
          _tmp_15 = MiscJsonConverter.toJsonStringList(_tmp_14.list);
          if (_tmp_15 == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmp_15);
          }
        } else {
          // With no figure, both columns are NULL, so the queries rebuild the figure as null.
          stmt.bindNull(44);
          stmt.bindNull(45);
        }
      }
    };
    this.__preparedStmtOfUpdateTopic = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder numbers follow the SET order, so tag is 11 and content is 12 even though the
        // parameters list them in that order too; postId in the WHERE clause is last, at 22.
        // Columns not named here, such as gender, shareUrl, the JSON lists and total, keep their
        // stored values.
        final String _query = "UPDATE Topic SET topicType = ?,cursor = ?,userLogo = ?,username = ?,userId = ?,auth = ?,artist = ?,createTime = ?,updateTime = ?,title = ?,tag = ?,content = ?,liked = ?,reply = ?,member_level = ?,isLike = ?,list = ?,isRecommend = ?,user_level = ?,user_level_name = ?,user_level_icon = ? WHERE postId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFollow = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Topic SET is_follow = ? WHERE postId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSortIndex = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Topic SET sort_index = ? WHERE postId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row whose topicType equals the argument has its type set to the literal 0; rows of
        // other types are untouched.
        final String _query = "UPDATE Topic SET topicType = 0 WHERE topicType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Topic";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Topic topic) {
    // Rejects the call if a suspending Room transaction is in progress, since this method opens a
    // blocking transaction of its own.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the row that was written; on a replace this is the id of the
      // new row.
      final long _result = __insertionAdapterOfTopic.insertAndReturnId(topic);
      // Marking success before endTransaction commits the write; if binding or the insert throws,
      // this line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateTopic(String topicType, long cursor, String userLogo, String username, String userId,
      boolean auth, boolean artist, String createTime, String updateTime, String title, int tag,
      String content, int liked, int reply, int member_level, boolean isLike, String list,
      boolean isRecommend, int user_level, String user_level_name, String user_level_icon,
      String postId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; every exit path must reach release() in the finally
    // block, or later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTopic.acquire();
    int _argIndex = 1;
    if (topicType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, topicType);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, cursor);
    _argIndex = 3;
    if (userLogo == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userLogo);
    }
    _argIndex = 4;
    if (username == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, username);
    }
    _argIndex = 5;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 6;
    final int _tmp;
    _tmp = auth ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 7;
    final int _tmp_1;
    _tmp_1 = artist ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 8;
    if (createTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, createTime);
    }
    _argIndex = 9;
    if (updateTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, updateTime);
    }
    _argIndex = 10;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    _argIndex = 11;
    _stmt.bindLong(_argIndex, tag);
    _argIndex = 12;
    if (content == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, content);
    }
    _argIndex = 13;
    _stmt.bindLong(_argIndex, liked);
    _argIndex = 14;
    _stmt.bindLong(_argIndex, reply);
    _argIndex = 15;
    _stmt.bindLong(_argIndex, member_level);
    _argIndex = 16;
    final int _tmp_2;
    _tmp_2 = isLike ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_2);
    _argIndex = 17;
    // The list value is bound exactly as passed and does not go through MiscJsonConverter, so the
    // caller must supply text in the form parseStringList reads back, or null.
    if (list == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, list);
    }
    _argIndex = 18;
    final int _tmp_3;
    _tmp_3 = isRecommend ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_3);
    _argIndex = 19;
    _stmt.bindLong(_argIndex, user_level);
    _argIndex = 20;
    if (user_level_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, user_level_name);
    }
    _argIndex = 21;
    if (user_level_icon == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, user_level_icon);
    }
    _argIndex = 22;
    // A null postId binds NULL, and `postId = NULL` matches no row in SQL, so the call changes
    // nothing and returns 0.
    if (postId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, postId);
    }
    // All arguments are bound before the transaction opens, so the transaction covers only the
    // execution of the statement.
    __db.beginTransaction();
    try {
      // Returns how many rows the UPDATE changed: normally 1 for an existing postId and 0 when no
      // row has it.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The transaction is ended before the statement is released, and both run even when the
      // update throws.
      __preparedStmtOfUpdateTopic.release(_stmt);
    }
  }

  @Override
  public int updateFollow(int is_follow, final String postId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFollow.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, is_follow);
    _argIndex = 2;
    if (postId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, postId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFollow.release(_stmt);
    }
  }

  @Override
  public int updateSortIndex(int sortIndex, final String postId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSortIndex.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sortIndex);
    _argIndex = 2;
    if (postId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, postId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSortIndex.release(_stmt);
    }
  }

  @Override
  public int resetType(final String topicType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetType.acquire();
    int _argIndex = 1;
    if (topicType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, topicType);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetType.release(_stmt);
    }
  }

  @Override
  public List<Topic> queryByType(String topicType) {
    // Returns at most 20 rows of one type, lowest sort_index first. For example, with 30 matching
    // rows whose smallest sort indexes are 2, 5 and 7, the result begins with those three and
    // stops after the 20th. Ties in sort_index have no fixed order.
    final String _sql = "SELECT * FROM Topic WHERE topicType = (?) ORDER BY sort_index ASC LIMIT 20";
    // Takes a pooled query object sized for one argument; it goes back to the pool in the finally
    // block through release().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (topicType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topicType);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread; the cursor must be closed in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop, and each lookup throws if its column
      // is missing from the result, so a schema change fails here rather than returning wrong
      // data.
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfTopicType = CursorUtil.getColumnIndexOrThrow(_cursor, "topicType");
      final int _cursorIndexOfCursor = CursorUtil.getColumnIndexOrThrow(_cursor, "cursor");
      final int _cursorIndexOfUserLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "userLogo");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
      final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "isLike");
      final int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfMemberLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level");
      final int _cursorIndexOfTopicList = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_list");
      final int _cursorIndexOfIsRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommend");
      final int _cursorIndexOfFigureList = CursorUtil.getColumnIndexOrThrow(_cursor, "figureList");
      final int _cursorIndexOfShareViewNum = CursorUtil.getColumnIndexOrThrow(_cursor, "share_view_num");
      final int _cursorIndexOfCollectCount = CursorUtil.getColumnIndexOrThrow(_cursor, "collect_count");
      final int _cursorIndexOfEquipmentList = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentList");
      final int _cursorIndexOfProductInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "product_info");
      final int _cursorIndexOfIsLasted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLasted");
      final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "isCollect");
      final int _cursorIndexOfIsFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "is_follow");
      final int _cursorIndexOfSourceLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "source_links");
      final int _cursorIndexOfLinkList = CursorUtil.getColumnIndexOrThrow(_cursor, "linkList");
      final int _cursorIndexOfAssociatedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "associated_content");
      final int _cursorIndexOfPublicStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "public_status");
      final int _cursorIndexOfPracticeInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "practice_info");
      final int _cursorIndexOfHostState = CursorUtil.getColumnIndexOrThrow(_cursor, "host_state");
      final int _cursorIndexOfWebContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "web_content_type");
      final int _cursorIndexOfWebContent = CursorUtil.getColumnIndexOrThrow(_cursor, "web_content");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
      final int _cursorIndexOfPostsType = CursorUtil.getColumnIndexOrThrow(_cursor, "posts_type");
      final int _cursorIndexOfUserLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "user_level");
      final int _cursorIndexOfUserLevelName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_level_name");
      final int _cursorIndexOfUserLevelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "user_level_icon");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfList = CursorUtil.getColumnIndexOrThrow(_cursor, "list");
      // The list is pre-sized from the row count; an empty result, including the case of a null
      // type, gives an empty list, never null.
      final List<Topic> _result = new ArrayList<Topic>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Topic _item;
        final User.UserLevel _tmpUser_level_info;
        // The user level is rebuilt when at least one of its three columns is non-NULL and left
        // null only when all three are NULL. This is the inverse of bind(), which writes three
        // NULLs for a missing level.
        if (! (_cursor.isNull(_cursorIndexOfUserLevel) && _cursor.isNull(_cursorIndexOfUserLevelName) && _cursor.isNull(_cursorIndexOfUserLevelIcon))) {
          _tmpUser_level_info = new User.UserLevel();
          _tmpUser_level_info.user_level = _cursor.getInt(_cursorIndexOfUserLevel);
          _tmpUser_level_info.user_level_name = _cursor.getString(_cursorIndexOfUserLevelName);
          _tmpUser_level_info.user_level_icon = _cursor.getString(_cursorIndexOfUserLevelIcon);
        } else {
          _tmpUser_level_info = null;
        }
        final Topic.Figure _tmpFigure;
        // The figure follows the same rule: it is built if either total or list is non-NULL. Since
        // bind() always writes the int total for a present figure, a stored figure always comes
        // back as an object.
        if (! (_cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfList))) {
          _tmpFigure = new Topic.Figure();
          _tmpFigure.total = _cursor.getInt(_cursorIndexOfTotal);
          _tmpFigure.list = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfList));
        } else {
          _tmpFigure = null;
        }
        // Both embedded objects are built before the Topic itself and are assigned at the end of
        // the row mapping.
        _item = new Topic();
        _item.postId = _cursor.getString(_cursorIndexOfPostId);
        _item.topicType = _cursor.getString(_cursorIndexOfTopicType);
        _item.cursor = _cursor.getLong(_cursorIndexOfCursor);
        _item.userLogo = _cursor.getString(_cursorIndexOfUserLogo);
        _item.username = _cursor.getString(_cursorIndexOfUsername);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.gender = _cursor.getInt(_cursorIndexOfGender);
        final int _tmp;
        // Booleans read back as true for any non-zero value, so 1 and 2 both give true and only 0
        // gives false.
        _tmp = _cursor.getInt(_cursorIndexOfAuth);
        _item.auth = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfArtist);
        _item.artist = _tmp_1 != 0;
        _item.createTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.updateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.shareUrl = _cursor.getString(_cursorIndexOfShareUrl);
        _item.liked = _cursor.getInt(_cursorIndexOfLiked);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLike);
        _item.isLike = _tmp_2 != 0;
        _item.reply = _cursor.getInt(_cursorIndexOfReply);
        _item.tag = _cursor.getInt(_cursorIndexOfTag);
        _item.member_level = _cursor.getInt(_cursorIndexOfMemberLevel);
        // Each JSON column is decoded with the parser matching the converter used in bind(); what
        // a NULL column decodes to is up to that parser.
        _item.topic_list = TopicConverter.parseTopicSubjects(_cursor.getString(_cursorIndexOfTopicList));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecommend);
        _item.isRecommend = _tmp_3 != 0;
        _item.figureList = TopicConverter.parseFigureImages(_cursor.getString(_cursorIndexOfFigureList));
        _item.share_view_num = _cursor.getInt(_cursorIndexOfShareViewNum);
        _item.collect_count = _cursor.getInt(_cursorIndexOfCollectCount);
        _item.equipmentList = SessionDetailConverter.parseEquipment(_cursor.getString(_cursorIndexOfEquipmentList));
        // Must stay paired with toJsonEquipment used for product_info in bind().
        _item.product_info = SessionDetailConverter.parseEquipment(_cursor.getString(_cursorIndexOfProductInfo));
        _item.isLasted = _cursor.getInt(_cursorIndexOfIsLasted);
        _item.isCollect = _cursor.getInt(_cursorIndexOfIsCollect);
        _item.is_follow = _cursor.getInt(_cursorIndexOfIsFollow);
        _item.source_links = TopicConverter.parseLinkModels(_cursor.getString(_cursorIndexOfSourceLinks));
        _item.linkList = TopicConverter.parseTopicLinks(_cursor.getString(_cursorIndexOfLinkList));
        _item.associated_content = SessionDetailConverter.parseLink(_cursor.getString(_cursorIndexOfAssociatedContent));
        _item.public_status = _cursor.getInt(_cursorIndexOfPublicStatus);
        _item.practice_info = TopicConverter.parsePracticeInfo(_cursor.getString(_cursorIndexOfPracticeInfo));
        _item.host_state = _cursor.getInt(_cursorIndexOfHostState);
        _item.web_content_type = _cursor.getInt(_cursorIndexOfWebContentType);
        _item.web_content = _cursor.getString(_cursorIndexOfWebContent);
        _item.location = TopicConverter.parseLocation(_cursor.getString(_cursorIndexOfLocation));
        _item.sort_index = _cursor.getInt(_cursorIndexOfSortIndex);
        _item.posts_type = _cursor.getInt(_cursorIndexOfPostsType);
        _item.user_level_info = _tmpUser_level_info;
        _item.figure = _tmpFigure;
        _result.add(_item);
      }
      // Rows come back in the SQL order, by ascending sort_index.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if a column lookup or a converter
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Topic queryById(String postId) {
    // The query has no LIMIT; only the first row the cursor returns is mapped.
    final String _sql = "SELECT * FROM Topic WHERE postId =(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfTopicType = CursorUtil.getColumnIndexOrThrow(_cursor, "topicType");
      final int _cursorIndexOfCursor = CursorUtil.getColumnIndexOrThrow(_cursor, "cursor");
      final int _cursorIndexOfUserLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "userLogo");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
      final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "isLike");
      final int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfMemberLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level");
      final int _cursorIndexOfTopicList = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_list");
      final int _cursorIndexOfIsRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommend");
      final int _cursorIndexOfFigureList = CursorUtil.getColumnIndexOrThrow(_cursor, "figureList");
      final int _cursorIndexOfShareViewNum = CursorUtil.getColumnIndexOrThrow(_cursor, "share_view_num");
      final int _cursorIndexOfCollectCount = CursorUtil.getColumnIndexOrThrow(_cursor, "collect_count");
      final int _cursorIndexOfEquipmentList = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentList");
      final int _cursorIndexOfProductInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "product_info");
      final int _cursorIndexOfIsLasted = CursorUtil.getColumnIndexOrThrow(_cursor, "isLasted");
      final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "isCollect");
      final int _cursorIndexOfIsFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "is_follow");
      final int _cursorIndexOfSourceLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "source_links");
      final int _cursorIndexOfLinkList = CursorUtil.getColumnIndexOrThrow(_cursor, "linkList");
      final int _cursorIndexOfAssociatedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "associated_content");
      final int _cursorIndexOfPublicStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "public_status");
      final int _cursorIndexOfPracticeInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "practice_info");
      final int _cursorIndexOfHostState = CursorUtil.getColumnIndexOrThrow(_cursor, "host_state");
      final int _cursorIndexOfWebContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "web_content_type");
      final int _cursorIndexOfWebContent = CursorUtil.getColumnIndexOrThrow(_cursor, "web_content");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
      final int _cursorIndexOfPostsType = CursorUtil.getColumnIndexOrThrow(_cursor, "posts_type");
      final int _cursorIndexOfUserLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "user_level");
      final int _cursorIndexOfUserLevelName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_level_name");
      final int _cursorIndexOfUserLevelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "user_level_icon");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfList = CursorUtil.getColumnIndexOrThrow(_cursor, "list");
      final Topic _result;
      // moveToFirst returns false on an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        final User.UserLevel _tmpUser_level_info;
        // Uses the same rebuild rules as queryByType: each embedded object stays null only when
        // all of its columns are NULL.
        if (! (_cursor.isNull(_cursorIndexOfUserLevel) && _cursor.isNull(_cursorIndexOfUserLevelName) && _cursor.isNull(_cursorIndexOfUserLevelIcon))) {
          _tmpUser_level_info = new User.UserLevel();
          _tmpUser_level_info.user_level = _cursor.getInt(_cursorIndexOfUserLevel);
          _tmpUser_level_info.user_level_name = _cursor.getString(_cursorIndexOfUserLevelName);
          _tmpUser_level_info.user_level_icon = _cursor.getString(_cursorIndexOfUserLevelIcon);
        } else {
          _tmpUser_level_info = null;
        }
        final Topic.Figure _tmpFigure;
        if (! (_cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfList))) {
          _tmpFigure = new Topic.Figure();
          _tmpFigure.total = _cursor.getInt(_cursorIndexOfTotal);
          _tmpFigure.list = MiscJsonConverter.parseStringList(_cursor.getString(_cursorIndexOfList));
        } else {
          _tmpFigure = null;
        }
        _result = new Topic();
        _result.postId = _cursor.getString(_cursorIndexOfPostId);
        _result.topicType = _cursor.getString(_cursorIndexOfTopicType);
        _result.cursor = _cursor.getLong(_cursorIndexOfCursor);
        _result.userLogo = _cursor.getString(_cursorIndexOfUserLogo);
        _result.username = _cursor.getString(_cursorIndexOfUsername);
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.gender = _cursor.getInt(_cursorIndexOfGender);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAuth);
        _result.auth = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfArtist);
        _result.artist = _tmp_1 != 0;
        _result.createTime = _cursor.getString(_cursorIndexOfCreateTime);
        _result.updateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.content = _cursor.getString(_cursorIndexOfContent);
        _result.shareUrl = _cursor.getString(_cursorIndexOfShareUrl);
        _result.liked = _cursor.getInt(_cursorIndexOfLiked);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLike);
        _result.isLike = _tmp_2 != 0;
        _result.reply = _cursor.getInt(_cursorIndexOfReply);
        _result.tag = _cursor.getInt(_cursorIndexOfTag);
        _result.member_level = _cursor.getInt(_cursorIndexOfMemberLevel);
        _result.topic_list = TopicConverter.parseTopicSubjects(_cursor.getString(_cursorIndexOfTopicList));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecommend);
        _result.isRecommend = _tmp_3 != 0;
        _result.figureList = TopicConverter.parseFigureImages(_cursor.getString(_cursorIndexOfFigureList));
        _result.share_view_num = _cursor.getInt(_cursorIndexOfShareViewNum);
        _result.collect_count = _cursor.getInt(_cursorIndexOfCollectCount);
        _result.equipmentList = SessionDetailConverter.parseEquipment(_cursor.getString(_cursorIndexOfEquipmentList));
        _result.product_info = SessionDetailConverter.parseEquipment(_cursor.getString(_cursorIndexOfProductInfo));
        _result.isLasted = _cursor.getInt(_cursorIndexOfIsLasted);
        _result.isCollect = _cursor.getInt(_cursorIndexOfIsCollect);
        _result.is_follow = _cursor.getInt(_cursorIndexOfIsFollow);
        _result.source_links = TopicConverter.parseLinkModels(_cursor.getString(_cursorIndexOfSourceLinks));
        _result.linkList = TopicConverter.parseTopicLinks(_cursor.getString(_cursorIndexOfLinkList));
        _result.associated_content = SessionDetailConverter.parseLink(_cursor.getString(_cursorIndexOfAssociatedContent));
        _result.public_status = _cursor.getInt(_cursorIndexOfPublicStatus);
        _result.practice_info = TopicConverter.parsePracticeInfo(_cursor.getString(_cursorIndexOfPracticeInfo));
        _result.host_state = _cursor.getInt(_cursorIndexOfHostState);
        _result.web_content_type = _cursor.getInt(_cursorIndexOfWebContentType);
        _result.web_content = _cursor.getString(_cursorIndexOfWebContent);
        _result.location = TopicConverter.parseLocation(_cursor.getString(_cursorIndexOfLocation));
        _result.sort_index = _cursor.getInt(_cursorIndexOfSortIndex);
        _result.posts_type = _cursor.getInt(_cursorIndexOfPostsType);
        _result.user_level_info = _tmpUser_level_info;
        _result.figure = _tmpFigure;
      } else {
        // A missing row gives null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup happens on both the found and the not-found path, and also when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}

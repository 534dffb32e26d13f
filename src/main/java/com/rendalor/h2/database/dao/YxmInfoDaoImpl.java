/*
 * Gives Room access to the YxmInfo message table. The constructor prepares an insert adapter and
 * five shared statements, one per fixed SQL text, all bound to the same database. deleteAll
 * empties the table by acquiring its shared statement, running it inside a transaction and
 * releasing it afterwards. A shared statement reuses its prepared statement between calls, so
 * every acquire must be paired with a release.
 */
package com.rendalor.h2.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rendalor.cn.model.bean.YxmInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class YxmInfoDaoImpl implements YxmInfoDao {
  private final RoomDatabase database;

  // Writes one entity with INSERT OR ABORT, so a row that conflicts with an existing one makes the
  // insert throw instead of replacing it.
  private final EntityInsertionAdapter<YxmInfo> insertAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  // Takes one argument, the messageType, and deletes every row with that type.
  private final SharedSQLiteStatement deleteByTypeStatement;

  // Takes categoryId then messageType; a row is deleted only when both match.
  private final SharedSQLiteStatement deleteByCategoryAndTypeStatement;

  // Binds state first and the row id second.
  private final SharedSQLiteStatement updateStateStatement;

  // Binds state, images, then id, in placeholder order.
  private final SharedSQLiteStatement updateStateAndImagesStatement;

  public YxmInfoDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<YxmInfo>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `YxmInfo` (`id`,`uid`,`tid`,`messagetime`,`msgtime`,`content`,`categoryId`,`messageType`,`images`,`logo`,`link`,`linktype`,`objId`,`state`,`sendid`,`extshow`,`target_title`,`channel_type`,`channel_type_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YxmInfo entity) {
        // Placeholders follow the column list in createQuery. Each string field binds NULL when
        // null; msgtime, bound as a number, is never NULL.
        if (entity.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.id);
        }
        if (entity.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.uid);
        }
        if (entity.tid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.tid);
        }
        if (entity.messagetime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.messagetime);
        }
        stmt.bindLong(5, entity.msgtime);
        if (entity.content == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.content);
        }
        if (entity.categoryId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.categoryId);
        }
        if (entity.messageType == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.messageType);
        }
        if (entity.images == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.images);
        }
        if (entity.logo == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.logo);
        }
        if (entity.link == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.link);
        }
        if (entity.linktype == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.linktype);
        }
        if (entity.objId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.objId);
        }
        if (entity.state == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.state);
        }
        if (entity.sendid == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.sendid);
        }
        if (entity.extshow == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.extshow);
        }
        if (entity.target_title == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.target_title);
        }
        if (entity.channel_type == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, entity.channel_type);
        }
        if (entity.channel_type_id == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.channel_type_id);
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM YxmInfo";
        return _query;
      }
    };
    this.deleteByTypeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM YxmInfo WHERE messageType = ?";
        return _query;
      }
    };
    this.deleteByCategoryAndTypeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM YxmInfo WHERE categoryId = ? AND messageType = ?";
        return _query;
      }
    };
    this.updateStateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE YxmInfo SET state = ? WHERE id = ?";
        return _query;
      }
    };
    this.updateStateAndImagesStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE YxmInfo SET state = ?,images = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    // Room throws if this blocking call runs inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      // The count of deleted rows is discarded; an empty table simply deletes nothing.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      // Ending the transaction before release returns the statement to its shared slot even when
      // the delete fails.
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }
}

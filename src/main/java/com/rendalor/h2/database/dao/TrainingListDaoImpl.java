/*
 * Implements TrainingListDao against Room's RoomDatabase by binding SQL statements directly.
 * Writes go through a pooled insertion adapter and a shared delete statement, each run inside its
 * own transaction; reads bind the session type into a pooled query and map every cursor row back
 * into a TrainingListBean, rebuilding the nested enroll count object from two flattened columns.
 * notice_list is stored as a JSON string through MiscJsonConverter in both directions.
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
import com.rendalor.h2.model.TrainingListBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrainingListDaoImpl implements TrainingListDao {
  // Database every statement runs against; it also owns the transactions opened below.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement for one bean per row; insertTrainingList
  // passes a whole list through it.
  private final EntityInsertionAdapter<TrainingListBean> __insertionAdapterOfTrainingListBean;

  // Reusable delete statement; each acquire must be paired with a release, as deleteByType does in
  // its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByType;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public TrainingListDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrainingListBean = new EntityInsertionAdapter<TrainingListBean>(__db) {
      @Override
      public String createQuery() {
        // Sixteen placeholders, bound in this column order by bind; a row that clashes with an
        // existing one on a unique key replaces it instead of failing.
        return "INSERT OR REPLACE INTO `TrainingListBean` (`id`,`session_name`,`session_description`,`status_enroll`,`image`,`image_phone`,`image_pad`,`category_id`,`notice_list`,`session_type`,`guide_btn_txt`,`category_common`,`session_start_time`,`sort_index`,`enroll_session_enroll_num`,`enroll_addon_enroll_num`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrainingListBean value) {
        stmt.bindLong(1, value.id);
        if (value.session_name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.session_name);
        }
        if (value.session_description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.session_description);
        }
        stmt.bindLong(4, value.status_enroll);
        if (value.image == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.image);
        }
        if (value.image_phone == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.image_phone);
        }
        if (value.image_pad == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.image_pad);
        }
        stmt.bindLong(8, value.category_id);
        // The list becomes one JSON text column; a null result from the converter is stored as
        // NULL.
        final String _tmp = MiscJsonConverter.toJsonStringList(value.notice_list);
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        stmt.bindLong(10, value.session_type);
        if (value.guide_btn_txt == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.guide_btn_txt);
        }
        if (value.category_common == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.category_common);
        }
        stmt.bindLong(13, value.session_start_time);
        stmt.bindLong(14, value.sort_index);

        // The nested enroll counts are flattened into columns 15 and 16; a missing object writes
        // NULL to both, which getTrainingList reads back as a null object.
        final TrainingListBean.EnrollNumInfoBean _tmpEnroll_num_info = value.enroll_num_info;
        if (_tmpEnroll_num_info != null) {
          stmt.bindLong(15, _tmpEnroll_num_info.session_enroll_num);
          stmt.bindLong(16, _tmpEnroll_num_info.addon_enroll_num);
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
      }
    };
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from TrainingListBean where session_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TrainingListBean SET id = ?,session_name = ?,image = ?,session_start_time = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTrainingList(List<TrainingListBean> trainingListBeans) {
    // Room rejects this blocking call when made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list: if any row fails, endTransaction runs without
    // setTransactionSuccessful and none of the list is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrainingListBean.insert(trainingListBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByType(int sessionType) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound afresh on each call; releasing it in finally lets the next
    // call reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sessionType);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByType.release(_stmt);
    }
  }

  @Override
  public List<TrainingListBean> getTrainingList(int sessionType) {
    final String _sql = "select * from TrainingListBean where session_type = ? ORDER BY sort_index ASC";
    // Pooled query with one bind slot; it is released in the finally block after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sessionType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSessionName = CursorUtil.getColumnIndexOrThrow(_cursor, "session_name");
      final int _cursorIndexOfSessionDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "session_description");
      final int _cursorIndexOfStatusEnroll = CursorUtil.getColumnIndexOrThrow(_cursor, "status_enroll");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImagePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "image_phone");
      final int _cursorIndexOfImagePad = CursorUtil.getColumnIndexOrThrow(_cursor, "image_pad");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfNoticeList = CursorUtil.getColumnIndexOrThrow(_cursor, "notice_list");
      final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "session_type");
      final int _cursorIndexOfGuideBtnTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "guide_btn_txt");
      final int _cursorIndexOfCategoryCommon = CursorUtil.getColumnIndexOrThrow(_cursor, "category_common");
      final int _cursorIndexOfSessionStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "session_start_time");
      final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");

      final int _cursorIndexOfEnrollNumInfoSessionEnrollNum = CursorUtil.getColumnIndexOrThrow(_cursor, "enroll_session_enroll_num");
      final int _cursorIndexOfEnrollNumInfoAddonEnrollNum = CursorUtil.getColumnIndexOrThrow(_cursor, "enroll_addon_enroll_num");
      // Pre-sized to the row count the cursor reports.
      final List<TrainingListBean> _result = new ArrayList<TrainingListBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrainingListBean _item;
        TrainingListBean.EnrollNumInfoBean _tmpEnroll_num_info = null;
        // The nested object is built only when at least one of its two columns is non-null; both
        // NULL, as bind writes for a null enroll_num_info, leaves it null.
        if (!(_cursor.isNull(_cursorIndexOfEnrollNumInfoSessionEnrollNum) && _cursor.isNull(_cursorIndexOfEnrollNumInfoAddonEnrollNum))) {
          _tmpEnroll_num_info = new TrainingListBean.EnrollNumInfoBean();
          _tmpEnroll_num_info.session_enroll_num = _cursor.getInt(_cursorIndexOfEnrollNumInfoSessionEnrollNum);
          _tmpEnroll_num_info.addon_enroll_num = _cursor.getInt(_cursorIndexOfEnrollNumInfoAddonEnrollNum);
        }

        _item = new TrainingListBean();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.session_name = _cursor.getString(_cursorIndexOfSessionName);
        _item.session_description = _cursor.getString(_cursorIndexOfSessionDescription);
        _item.status_enroll = _cursor.getInt(_cursorIndexOfStatusEnroll);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        _item.image_phone = _cursor.getString(_cursorIndexOfImagePhone);
        _item.image_pad = _cursor.getString(_cursorIndexOfImagePad);
        _item.category_id = _cursor.getInt(_cursorIndexOfCategoryId);
        final String _tmp = _cursor.getString(_cursorIndexOfNoticeList);
        // Reverses the JSON encoding done in bind.
        _item.notice_list = MiscJsonConverter.parseStringList(_tmp);
        _item.session_type = _cursor.getInt(_cursorIndexOfSessionType);
        _item.guide_btn_txt = _cursor.getString(_cursorIndexOfGuideBtnTxt);
        _item.category_common = _cursor.getString(_cursorIndexOfCategoryCommon);
        _item.session_start_time = _cursor.getLong(_cursorIndexOfSessionStartTime);
        _item.sort_index = _cursor.getInt(_cursorIndexOfSortIndex);
        _item.enroll_num_info = _tmpEnroll_num_info;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

}

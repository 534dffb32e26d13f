/*
 * Persists SchoolSession objects in the SchoolSession table through Room and reads them back,
 * flattening each nested object into one wide row. Each nested field gets a column named by its
 * field path joined together, so partner_info.partner_team.groupid becomes
 * partner_infopartner_teamgroupid. Writing goes insertSchoolSession → insertionAdapter →
 * bindSession, which fills 41 numbered placeholders. Reading goes getSchoolSessions → one cursor
 * pass that rebuilds the nested objects, using all-null column groups to mean an absent object.
 * Deletion and lookup both filter on the is_my column and share the RoomDatabase for transactions.
 */
package com.rendalor.h2.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rendalor.cn.model.bean.SchoolSession;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.h2.database.converter.SchoolPartnerTagConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation of SchoolSessionDao bound to one RoomDatabase. The column list in the
 * insert SQL, the placeholder indices in bindSession and the column names looked up in
 * getSchoolSessions must all stay in step; changing one without the others misplaces data or
 * throws at read time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SchoolSessionDao2 implements SchoolSessionDao {
  // Used for transaction control and for running the select query.
  private final RoomDatabase database;

  // Holds the compiled INSERT OR REPLACE statement and maps a SchoolSession onto its placeholders
  // through bind.
  private final EntityInsertionAdapter<SchoolSession> insertionAdapter;

  // Reusable compiled delete statement, acquired and released around each deleteSchoolSessions
  // call.
  private final SharedSQLiteStatement deleteStatement;

  // Only builds the two statement holders; no SQL runs until one of the DAO methods is called.
  public SchoolSessionDao2(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<SchoolSession>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholder k binds column k of this list, e.g. ? number 3 is
        // partner_infopartner_teamgroupid. The second one is wrapped in nullif(?, 0), so an id of
        // 0 is written as NULL and any other id is written unchanged. Under OR REPLACE, a row that
        // conflicts on a unique or primary key constraint is removed and replaced by the new row.
        return "INSERT OR REPLACE INTO `SchoolSession` (`is_my`,`id`,`partner_infopartner_teamgroupid`,`partner_infopartner_teamteam_name`,`partner_infopartner_teamteam_description`,`partner_infopartner_teamuid`,`partner_infopartner_teamteam_id`,`partner_infopartner_teampartner_tag_array`,`partner_infopartner_teamsession_start_time`,`partner_infopartner_teamdays`,`partner_infopartner_teamuser_keep_days`,`partner_infopartner_teamprogram_session_count`,`partner_infopartner_teamlabel_status`,`partner_infopartner_teamlabel_desc`,`o2_session_infoid`,`o2_session_infosession_name`,`o2_session_infoimage_phone`,`o2_session_infoafter_apply_image`,`o2_session_infosession_start_time`,`o2_session_infocategory_id`,`o2_session_infoo2_coach_id`,`o2_session_infosource_type`,`o2_session_infosource_id`,`o2_session_infocount_down`,`o2_session_infosession_link_type`,`o2_session_infoimage`,`o2_session_infopass_days`,`o2_session_infouser_report`,`o2_session_infouser_report_qr`,`o2_session_infohas_challenge`,`o2_session_infoeval_need`,`o2_session_infoeval_status`,`o2_session_infoeval_score`,`o2_session_infoeval_before_score`,`o2_session_infoeval_url`,`o2_session_infoequipment_infoimage`,`o2_session_infoequipment_infolink_url`,`o2_session_infosession_notice_objsize`,`o2_session_infosession_notice_objwidth`,`o2_session_infosession_notice_objheight`,`o2_session_infosession_notice_objimage`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called by the adapter for each entity it inserts; the binding work is delegated to
      // bindSession.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SchoolSession entity) {
        bindSession(statement, entity);
      }
      // Binds all 41 placeholders, and every branch binds each index exactly once: a present value
      // binds the value, and a null field or absent parent object binds NULL. A SchoolSession with
      // every nested object null therefore binds is_my, id and 39 NULLs.
      public void bindSession(SupportSQLiteStatement stmt, SchoolSession value) {
        // is_my is a nullable string; a null value becomes SQL NULL rather than an empty string.
        if (value.is_my == null) {
  stmt.bindNull(1);
} else {
  stmt.bindString(1, value.is_my);
}
// id is a primitive int, so it is always bound as a number; the SQL then turns 0 into NULL.
stmt.bindLong(2, (long) value.id);

// Indices 3 to 14 hold the partner_info.partner_team columns. They are bound as NULL when either
// partner_info or partner_team is missing.
final SchoolSession.SchoolInfo _partner_info = value.partner_info;
if (_partner_info != null) {
  final SchoolSession.SchoolPartnerTeam _partner_team = _partner_info.partner_team;
  if (_partner_team != null) {
  if (_partner_team.groupid == null) {
  stmt.bindNull(3);
} else {
  stmt.bindString(3, _partner_team.groupid);
}

if (_partner_team.team_name == null) {
  stmt.bindNull(4);
} else {
  stmt.bindString(4, _partner_team.team_name);
}

if (_partner_team.team_description == null) {
  stmt.bindNull(5);
} else {
  stmt.bindString(5, _partner_team.team_description);
}

if (_partner_team.uid == null) {
  stmt.bindNull(6);
} else {
  stmt.bindString(6, _partner_team.uid);
}

if (_partner_team.team_id == null) {
  stmt.bindNull(7);
} else {
  stmt.bindString(7, _partner_team.team_id);
}

// The tag array is stored as the single string returned by SchoolPartnerTagConverter.toJson. A
// null result binds NULL, and getSchoolSessions reverses it with parseSchoolPartnerTags.
final String _tmp = SchoolPartnerTagConverter.toJson(_partner_team.partner_tag_array);
if (_tmp == null) {
  stmt.bindNull(8);
} else {
  stmt.bindString(8, _tmp);
}

if (_partner_team.session_start_time == null) {
  stmt.bindNull(9);
} else {
  stmt.bindString(9, _partner_team.session_start_time);
}

if (_partner_team.days == null) {
  stmt.bindNull(10);
} else {
  stmt.bindString(10, _partner_team.days);
}

// userKeepDays and programSessionCount are primitive ints, so a present team always writes numbers
// here, including 0.
stmt.bindLong(11, (long) _partner_team.userKeepDays);

stmt.bindLong(12, (long) _partner_team.programSessionCount);

// Columns 13 and 14 come from label_obj. A missing label binds both as NULL, and the read side
// then rebuilds label_obj as null.
final SchoolSession.Label _label_obj = _partner_team.label_obj;
if (_label_obj != null) {
  stmt.bindLong(13, (long) _label_obj.labelStatus);

if (_label_obj.labelDesc == null) {
  stmt.bindNull(14);
} else {
  stmt.bindString(14, _label_obj.labelDesc);
}

} else {
  stmt.bindNull(13);
  stmt.bindNull(14);
}

} else {
  // A partner_info without a partner_team is written exactly like a missing partner_info. Reading
  // it back gives partner_info null, not an empty SchoolInfo.
  stmt.bindNull(3);
  stmt.bindNull(4);
  stmt.bindNull(5);
  stmt.bindNull(6);
  stmt.bindNull(7);
  stmt.bindNull(8);
  stmt.bindNull(9);
  stmt.bindNull(10);
  stmt.bindNull(11);
  stmt.bindNull(12);
  stmt.bindNull(13);
  stmt.bindNull(14);
}

} else {
  // partner_info missing: all twelve partner columns, 3 to 14, become NULL.
  stmt.bindNull(3);
  stmt.bindNull(4);
  stmt.bindNull(5);
  stmt.bindNull(6);
  stmt.bindNull(7);
  stmt.bindNull(8);
  stmt.bindNull(9);
  stmt.bindNull(10);
  stmt.bindNull(11);
  stmt.bindNull(12);
  stmt.bindNull(13);
  stmt.bindNull(14);
}

// Indices 15 to 41 hold o2_session_info and its two nested objects. A missing o2_session_info sets
// all 27 of them to NULL.
final SchoolSession.SchoolSessionInfo _o2_session_info = value.o2_session_info;
if (_o2_session_info != null) {
  // This id is not wrapped in nullif, so an o2_session_info id of 0 is stored as 0.
  stmt.bindLong(15, (long) _o2_session_info.id);

if (_o2_session_info.session_name == null) {
  stmt.bindNull(16);
} else {
  stmt.bindString(16, _o2_session_info.session_name);
}

if (_o2_session_info.image_phone == null) {
  stmt.bindNull(17);
} else {
  stmt.bindString(17, _o2_session_info.image_phone);
}

if (_o2_session_info.after_apply_image == null) {
  stmt.bindNull(18);
} else {
  stmt.bindString(18, _o2_session_info.after_apply_image);
}

if (_o2_session_info.session_start_time == null) {
  stmt.bindNull(19);
} else {
  stmt.bindString(19, _o2_session_info.session_start_time);
}

if (_o2_session_info.category_id == null) {
  stmt.bindNull(20);
} else {
  stmt.bindString(20, _o2_session_info.category_id);
}

if (_o2_session_info.o2_coach_id == null) {
  stmt.bindNull(21);
} else {
  stmt.bindString(21, _o2_session_info.o2_coach_id);
}

if (_o2_session_info.source_type == null) {
  stmt.bindNull(22);
} else {
  stmt.bindString(22, _o2_session_info.source_type);
}

if (_o2_session_info.source_id == null) {
  stmt.bindNull(23);
} else {
  stmt.bindString(23, _o2_session_info.source_id);
}

if (_o2_session_info.count_down == null) {
  stmt.bindNull(24);
} else {
  stmt.bindString(24, _o2_session_info.count_down);
}

// session_link_type is a primitive int and always binds a number when o2_session_info is present.
stmt.bindLong(25, (long) _o2_session_info.session_link_type);

if (_o2_session_info.image == null) {
  stmt.bindNull(26);
} else {
  stmt.bindString(26, _o2_session_info.image);
}

if (_o2_session_info.pass_days == null) {
  stmt.bindNull(27);
} else {
  stmt.bindString(27, _o2_session_info.pass_days);
}

// Booleans are stored as integers: true binds 1 and false binds 0. The read side turns any
// non-zero value back into true.
final int _tmp_1 = _o2_session_info.user_report ? 1 : 0;
stmt.bindLong(28, (long) _tmp_1);

if (_o2_session_info.user_report_qr == null) {
  stmt.bindNull(29);
} else {
  stmt.bindString(29, _o2_session_info.user_report_qr);
}

final int _tmp_2 = _o2_session_info.has_challenge ? 1 : 0;
stmt.bindLong(30, (long) _tmp_2);

// The four eval fields are primitive ints bound directly, so a zero score is stored as 0, not
// NULL.
stmt.bindLong(31, (long) _o2_session_info.eval_need);

stmt.bindLong(32, (long) _o2_session_info.eval_status);

stmt.bindLong(33, (long) _o2_session_info.eval_score);

stmt.bindLong(34, (long) _o2_session_info.eval_before_score);

if (_o2_session_info.eval_url == null) {
  stmt.bindNull(35);
} else {
  stmt.bindString(35, _o2_session_info.eval_url);
}

// Columns 36 and 37 come from equipment_info. When it is missing, both are NULL.
final SchoolSession.EquipmentInfo _equipment_info = _o2_session_info.equipment_info;
if (_equipment_info != null) {
  if (_equipment_info.image == null) {
  stmt.bindNull(36);
} else {
  stmt.bindString(36, _equipment_info.image);
}

if (_equipment_info.link_url == null) {
  stmt.bindNull(37);
} else {
  stmt.bindString(37, _equipment_info.link_url);
}

} else {
  stmt.bindNull(36);
  stmt.bindNull(37);
}

// Columns 38 to 41 come from session_notice_obj. size is bound as a long and read back with
// getLong, while width and height are read back with getInt.
final YogaSchoolDetailResultBean.SessionNotice _session_notice_obj = _o2_session_info.session_notice_obj;
if (_session_notice_obj != null) {
  stmt.bindLong(38, (long) _session_notice_obj.size);

stmt.bindLong(39, (long) _session_notice_obj.width);

stmt.bindLong(40, (long) _session_notice_obj.height);

if (_session_notice_obj.image == null) {
  stmt.bindNull(41);
} else {
  stmt.bindString(41, _session_notice_obj.image);
}

} else {
  stmt.bindNull(38);
  stmt.bindNull(39);
  stmt.bindNull(40);
  stmt.bindNull(41);
}

} else {
  // o2_session_info missing: all 27 columns, 15 through 41, are bound NULL.
  stmt.bindNull(15);
  stmt.bindNull(16);
  stmt.bindNull(17);
  stmt.bindNull(18);
  stmt.bindNull(19);
  stmt.bindNull(20);
  stmt.bindNull(21);
  stmt.bindNull(22);
  stmt.bindNull(23);
  stmt.bindNull(24);
  stmt.bindNull(25);
  stmt.bindNull(26);
  stmt.bindNull(27);
  stmt.bindNull(28);
  stmt.bindNull(29);
  stmt.bindNull(30);
  stmt.bindNull(31);
  stmt.bindNull(32);
  stmt.bindNull(33);
  stmt.bindNull(34);
  stmt.bindNull(35);
  stmt.bindNull(36);
  stmt.bindNull(37);
  stmt.bindNull(38);
  stmt.bindNull(39);
  stmt.bindNull(40);
  stmt.bindNull(41);
}

      }
    };
    // The single parameter is bound per call in deleteSchoolSessions, and the compiled statement
    // is reused across calls.
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Uses = in SQL, so a NULL argument matches no rows and the delete removes nothing.
        final String _query = "delete from SchoolSession where is_my = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one row inside its own transaction, so a failing bind or insert leaves the
  // table unchanged.
  @Override
  public void insertSchoolSession(final SchoolSession entity) {
    // Room check against calling this blocking method from inside a suspending transaction.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(entity);
      this.database.setTransactionSuccessful();
    } finally {
      // Commits if setTransactionSuccessful was reached and rolls back otherwise, for example when
      // insert throws.
      this.database.endTransaction();
    }
  }

  // The argument named uid is compared against the is_my column, not against
  // partner_infopartner_teamuid. A null argument deletes nothing, because is_my = NULL is never
  // true.
  @Override
  public void deleteSchoolSessions(final String uid) {
    this.database.assertNotSuspendingTransaction();
    // Acquires the shared statement; it must be released again, which the finally block does on
    // both success and failure.
    final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    this.database.beginTransaction();
    try {
      // The number of deleted rows is returned by executeUpdateDelete but discarded, so callers
      // cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Released only after the transaction has ended, so the statement is free for reuse by the
      // next call.
      this.deleteStatement.release(_stmt);
    }
  }

  // Returns every row whose is_my equals the argument, rebuilt into nested objects. A null
  // argument, or no match, yields an empty list rather than null.
  @Override
  public List<SchoolSession> getSchoolSessions(final String uid) {
    final String _sql = "select * from SchoolSession where is_my = ?";
    // Takes a pooled query object sized for one argument; it is returned to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    this.database.assertNotSuspendingTransaction();
    // Runs the select without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Column indices are resolved once before the loop. A renamed or missing column makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfIsMy = CursorUtil.getColumnIndexOrThrow(_cursor, "is_my");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroupid = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_infopartner_teamgroupid");
      final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_infopartner_teamteam_name");
      final int _cursorIndexOfTeamDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_infopartner_teamteam_description");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_infopartner_teamuid");
      final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_infopartner_teamteam_id");
      final int _cursorIndexOfPartnerTagArray = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_infopartner_teampartner_tag_array");
      final int _cursorIndexOfSessionStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_infopartner_teamsession_start_time");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_infopartner_teamdays");
      final int _cursorIndexOfUserKeepDays = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_infopartner_teamuser_keep_days");
      final int _cursorIndexOfProgramSessionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_infopartner_teamprogram_session_count");
      final int _cursorIndexOfLabelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_infopartner_teamlabel_status");
      final int _cursorIndexOfLabelDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "partner_infopartner_teamlabel_desc");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infoid");
      final int _cursorIndexOfSessionName = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infosession_name");
      final int _cursorIndexOfImagePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infoimage_phone");
      final int _cursorIndexOfAfterApplyImage = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infoafter_apply_image");
      final int _cursorIndexOfSessionStartTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infosession_start_time");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infocategory_id");
      final int _cursorIndexOfO2CoachId = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infoo2_coach_id");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infosource_type");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infosource_id");
      final int _cursorIndexOfCountDown = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infocount_down");
      final int _cursorIndexOfSessionLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infosession_link_type");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infoimage");
      final int _cursorIndexOfPassDays = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infopass_days");
      final int _cursorIndexOfUserReport = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infouser_report");
      final int _cursorIndexOfUserReportQr = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infouser_report_qr");
      final int _cursorIndexOfHasChallenge = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infohas_challenge");
      final int _cursorIndexOfEvalNeed = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infoeval_need");
      final int _cursorIndexOfEvalStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infoeval_status");
      final int _cursorIndexOfEvalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infoeval_score");
      final int _cursorIndexOfEvalBeforeScore = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infoeval_before_score");
      final int _cursorIndexOfEvalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infoeval_url");
      final int _cursorIndexOfImage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infoequipment_infoimage");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infoequipment_infolink_url");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infosession_notice_objsize");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infosession_notice_objwidth");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infosession_notice_objheight");
      final int _cursorIndexOfImage_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "o2_session_infosession_notice_objimage");
      // Sized to the row count so the list does not need to grow while rows are added.
      final List<SchoolSession> _result = new ArrayList<SchoolSession>(_cursor.getCount());
      // Each pass builds one SchoolSession from the current row.
      while (_cursor.moveToNext()) {
        final SchoolSession _item;
        final SchoolSession.SchoolInfo _tmpPartner_info;
        // partner_info is rebuilt only if at least one of the twelve partner columns is non-NULL.
        // For example, a row where only partner_infopartner_teamdays holds a value still produces
        // a SchoolInfo with a team.
        if (!(_cursor.isNull(_cursorIndexOfGroupid) && _cursor.isNull(_cursorIndexOfTeamName) && _cursor.isNull(_cursorIndexOfTeamDescription) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfTeamId) && _cursor.isNull(_cursorIndexOfPartnerTagArray) && _cursor.isNull(_cursorIndexOfSessionStartTime) && _cursor.isNull(_cursorIndexOfDays) && _cursor.isNull(_cursorIndexOfUserKeepDays) && _cursor.isNull(_cursorIndexOfProgramSessionCount) && _cursor.isNull(_cursorIndexOfLabelStatus) && _cursor.isNull(_cursorIndexOfLabelDesc))) {
          final SchoolSession.SchoolPartnerTeam _tmpPartner_team;
          // Same twelve-column test as the enclosing one, so whenever partner_info is rebuilt, its
          // partner_team is rebuilt too.
          if (!(_cursor.isNull(_cursorIndexOfGroupid) && _cursor.isNull(_cursorIndexOfTeamName) && _cursor.isNull(_cursorIndexOfTeamDescription) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfTeamId) && _cursor.isNull(_cursorIndexOfPartnerTagArray) && _cursor.isNull(_cursorIndexOfSessionStartTime) && _cursor.isNull(_cursorIndexOfDays) && _cursor.isNull(_cursorIndexOfUserKeepDays) && _cursor.isNull(_cursorIndexOfProgramSessionCount) && _cursor.isNull(_cursorIndexOfLabelStatus) && _cursor.isNull(_cursorIndexOfLabelDesc))) {
            final SchoolSession.Label _tmpLabel_obj;
            // A label is created when either its status or its description column is non-NULL.
            // Both NULL gives label_obj null.
            if (!(_cursor.isNull(_cursorIndexOfLabelStatus) && _cursor.isNull(_cursorIndexOfLabelDesc))) {
              _tmpLabel_obj = new SchoolSession.Label();
              _tmpLabel_obj.labelStatus = _cursor.getInt(_cursorIndexOfLabelStatus);
              _tmpLabel_obj.labelDesc = _cursor.getString(_cursorIndexOfLabelDesc);
            } else {
              _tmpLabel_obj = null;
            }
            _tmpPartner_team = new SchoolSession.SchoolPartnerTeam();
            _tmpPartner_team.groupid = _cursor.getString(_cursorIndexOfGroupid);
            _tmpPartner_team.team_name = _cursor.getString(_cursorIndexOfTeamName);
            _tmpPartner_team.team_description = _cursor.getString(_cursorIndexOfTeamDescription);
            _tmpPartner_team.uid = _cursor.getString(_cursorIndexOfUid);
            _tmpPartner_team.team_id = _cursor.getString(_cursorIndexOfTeamId);
            // Reverses the string form written by SchoolPartnerTagConverter.toJson in bindSession.
            _tmpPartner_team.partner_tag_array = SchoolPartnerTagConverter.parseSchoolPartnerTags(_cursor.getString(_cursorIndexOfPartnerTagArray));
            _tmpPartner_team.session_start_time = _cursor.getString(_cursorIndexOfSessionStartTime);
            _tmpPartner_team.days = _cursor.getString(_cursorIndexOfDays);
            _tmpPartner_team.userKeepDays = _cursor.getInt(_cursorIndexOfUserKeepDays);
            _tmpPartner_team.programSessionCount = _cursor.getInt(_cursorIndexOfProgramSessionCount);
            _tmpPartner_team.label_obj = _tmpLabel_obj;
          } else {
            _tmpPartner_team = null;
          }
          _tmpPartner_info = new SchoolSession.SchoolInfo();
          _tmpPartner_info.partner_team = _tmpPartner_team;
        } else {
          _tmpPartner_info = null;
        }
        final SchoolSession.SchoolSessionInfo _tmpO2_session_info;
        // o2_session_info is rebuilt if any of its 27 columns, including those of the two nested
        // objects, is non-NULL. All NULL gives o2_session_info null.
        if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfSessionName) && _cursor.isNull(_cursorIndexOfImagePhone) && _cursor.isNull(_cursorIndexOfAfterApplyImage) && _cursor.isNull(_cursorIndexOfSessionStartTime_1) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfO2CoachId) && _cursor.isNull(_cursorIndexOfSourceType) && _cursor.isNull(_cursorIndexOfSourceId) && _cursor.isNull(_cursorIndexOfCountDown) && _cursor.isNull(_cursorIndexOfSessionLinkType) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfPassDays) && _cursor.isNull(_cursorIndexOfUserReport) && _cursor.isNull(_cursorIndexOfUserReportQr) && _cursor.isNull(_cursorIndexOfHasChallenge) && _cursor.isNull(_cursorIndexOfEvalNeed) && _cursor.isNull(_cursorIndexOfEvalStatus) && _cursor.isNull(_cursorIndexOfEvalScore) && _cursor.isNull(_cursorIndexOfEvalBeforeScore) && _cursor.isNull(_cursorIndexOfEvalUrl) && _cursor.isNull(_cursorIndexOfImage_1) && _cursor.isNull(_cursorIndexOfLinkUrl) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfImage_2))) {
          final SchoolSession.EquipmentInfo _tmpEquipment_info;
          // equipment_info is present only when its image or link_url column is non-NULL.
          if (!(_cursor.isNull(_cursorIndexOfImage_1) && _cursor.isNull(_cursorIndexOfLinkUrl))) {
            _tmpEquipment_info = new SchoolSession.EquipmentInfo();
            _tmpEquipment_info.image = _cursor.getString(_cursorIndexOfImage_1);
            _tmpEquipment_info.link_url = _cursor.getString(_cursorIndexOfLinkUrl);
          } else {
            _tmpEquipment_info = null;
          }
          final YogaSchoolDetailResultBean.SessionNotice _tmpSession_notice_obj;
          // session_notice_obj is present only when at least one of its four columns is non-NULL.
          if (!(_cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfImage_2))) {
            _tmpSession_notice_obj = new YogaSchoolDetailResultBean.SessionNotice();
            _tmpSession_notice_obj.size = _cursor.getLong(_cursorIndexOfSize);
            _tmpSession_notice_obj.width = _cursor.getInt(_cursorIndexOfWidth);
            _tmpSession_notice_obj.height = _cursor.getInt(_cursorIndexOfHeight);
            _tmpSession_notice_obj.image = _cursor.getString(_cursorIndexOfImage_2);
          } else {
            _tmpSession_notice_obj = null;
          }
          _tmpO2_session_info = new SchoolSession.SchoolSessionInfo();
          _tmpO2_session_info.id = _cursor.getInt(_cursorIndexOfId_1);
          _tmpO2_session_info.session_name = _cursor.getString(_cursorIndexOfSessionName);
          _tmpO2_session_info.image_phone = _cursor.getString(_cursorIndexOfImagePhone);
          _tmpO2_session_info.after_apply_image = _cursor.getString(_cursorIndexOfAfterApplyImage);
          _tmpO2_session_info.session_start_time = _cursor.getString(_cursorIndexOfSessionStartTime_1);
          _tmpO2_session_info.category_id = _cursor.getString(_cursorIndexOfCategoryId);
          _tmpO2_session_info.o2_coach_id = _cursor.getString(_cursorIndexOfO2CoachId);
          _tmpO2_session_info.source_type = _cursor.getString(_cursorIndexOfSourceType);
          _tmpO2_session_info.source_id = _cursor.getString(_cursorIndexOfSourceId);
          _tmpO2_session_info.count_down = _cursor.getString(_cursorIndexOfCountDown);
          _tmpO2_session_info.session_link_type = _cursor.getInt(_cursorIndexOfSessionLinkType);
          _tmpO2_session_info.image = _cursor.getString(_cursorIndexOfImage);
          _tmpO2_session_info.pass_days = _cursor.getString(_cursorIndexOfPassDays);
          final boolean _tmpUser_report;
          final int _tmp;
          // Stored integers are turned back into booleans, so 1 (or any non-zero value) reads as
          // true and 0 as false.
          _tmp = _cursor.getInt(_cursorIndexOfUserReport);
          _tmpUser_report = _tmp != 0;
          _tmpO2_session_info.user_report = _tmpUser_report;
          _tmpO2_session_info.user_report_qr = _cursor.getString(_cursorIndexOfUserReportQr);
          final boolean _tmpHas_challenge;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasChallenge);
          _tmpHas_challenge = _tmp_1 != 0;
          _tmpO2_session_info.has_challenge = _tmpHas_challenge;
          _tmpO2_session_info.eval_need = _cursor.getInt(_cursorIndexOfEvalNeed);
          _tmpO2_session_info.eval_status = _cursor.getInt(_cursorIndexOfEvalStatus);
          _tmpO2_session_info.eval_score = _cursor.getInt(_cursorIndexOfEvalScore);
          _tmpO2_session_info.eval_before_score = _cursor.getInt(_cursorIndexOfEvalBeforeScore);
          _tmpO2_session_info.eval_url = _cursor.getString(_cursorIndexOfEvalUrl);
          _tmpO2_session_info.equipment_info = _tmpEquipment_info;
          _tmpO2_session_info.session_notice_obj = _tmpSession_notice_obj;
        } else {
          _tmpO2_session_info = null;
        }
        // The top-level fields are read last; is_my may be null, and id was written as NULL when
        // it was 0.
        _item = new SchoolSession();
        _item.is_my = _cursor.getString(_cursorIndexOfIsMy);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.partner_info = _tmpPartner_info;
        _item.o2_session_info = _tmpO2_session_info;
        _result.add(_item);
      }
      // Row order follows the cursor, since the query has no ORDER BY.
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}

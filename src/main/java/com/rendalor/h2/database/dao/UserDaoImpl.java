/*
 * Stores a User and its four nested objects (Logo, UserLevel, UserGrow, VipPause) in the SQLite
 * table User through Room, flattened into 54 columns, and reads it back. Writes go through
 * insertionAdapter, whose INSERT OR REPLACE text and bindUser must list the columns in the same
 * order. getUser reverses that mapping by looking each column up by name. insertUser and deleteAll
 * each run inside their own transaction, while getUser reads without one. Booleans travel as 1/0
 * integers, and the three collection fields travel as strings produced and parsed by
 * UserConverter.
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

import com.rendalor.cn.model.bean.User;
import com.rendalor.h2.database.converter.UserConverter;

/**
 * Each public method calls assertNotSuspendingTransaction before it touches the database, so none
 * of them can be run as a blocking call inside one of Room's suspending transactions.
 */
public final class UserDaoImpl implements UserDao {
  /**
   * Shared by all three operations as the source of transactions, pooled statements and the query
   * entry point.
   */
  private final RoomDatabase database;

  /**
   * Holds the INSERT OR REPLACE text and fills each User into it through bindUser.
   */
  private final EntityInsertionAdapter<User> insertionAdapter;

  /**
   * A reusable DELETE statement; every acquire must be matched by a release, which deleteAll does
   * in its finally block.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * No SQL runs here; the two statement holders only keep the database and their query text.
   */
  public UserDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<User>(database) {
      @Override
      public String createQuery() {
        // Placeholder n receives the value bound at index n in bindUser, so adding, removing or
        // reordering a column here means shifting every later index there. For example, uid is
        // listed first and binds at 1, and member_level is listed last and binds at 54. OR REPLACE
        // makes a row that conflicts on a uniqueness constraint replace the old row instead of
        // failing.
        return "INSERT OR REPLACE INTO `User` (`uid`,`sid`,`gender`,`auth`,`artist`,`accountType`,`createTime`,`userType`,`follows`,`fans`,`points`,`isSignIn`,`signInCount`,`invite_url`,`mobile`,`nickName`,`birthDay`,`height`,`current_weight`,`province`,`city`,`provinceName`,`cityName`,`authTitle`,`EndTime`,`isFull`,`practice_days`,`month_practice_days`,`currentDayPracticeIsClock`,`is_shared_practise_result`,`is_played_session`,`password_strength`,`play_time`,`calories`,`user_type_info`,`tp_list`,`bindWechatOrPhoneMap`,`is_complete`,`has_pwd`,`is_invitee`,`signInContinueCount`,`small`,`middle`,`big`,`user_level`,`user_level_name`,`user_level_icon`,`user_grow_value`,`is_show`,`user_grow_next_system`,`remainder_times`,`remainder_days`,`is_pause`,`member_level`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        bindUser(stmt, value);
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM User";
      }
    };
  }

  @Override
  public long insertUser(final User user) {
    // Fails fast when called inside a suspending Room transaction, where this blocking call must
    // not run.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Yields the SQLite row id of the written row, or -1 if the insert did not take place.
      long _result = insertionAdapter.insertAndReturnId(user);
      // If insertAndReturnId throws, this line is skipped and endTransaction rolls the insert back
      // instead of committing it.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    database.assertNotSuspendingTransaction();
    // The statement is borrowed before the transaction opens, and the finally block returns it
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      // Gives the number of rows removed, which is 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      // Hands the statement back so later deleteAll calls can reuse it.
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public User getUser() {
    // The query has no ORDER BY, so when the table holds more than one row, SQLite chooses which
    // one comes back.
    final String _sql = "SELECT * FROM User LIMIT 1";
    // A pooled query object with zero bind arguments; it is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // With false, the cursor is not copied into memory first, and no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Indices are found by column name, so the table's column order does not matter here.
      // However, a column missing from the result throws before any row is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfFollows = CursorUtil.getColumnIndexOrThrow(_cursor, "follows");
      final int _cursorIndexOfFans = CursorUtil.getColumnIndexOrThrow(_cursor, "fans");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      final int _cursorIndexOfIsSignIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isSignIn");
      final int _cursorIndexOfSignInCount = CursorUtil.getColumnIndexOrThrow(_cursor, "signInCount");
      final int _cursorIndexOfInviteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "invite_url");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfBirthDay = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDay");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfCurrentWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "current_weight");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfProvinceName = CursorUtil.getColumnIndexOrThrow(_cursor, "provinceName");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
      final int _cursorIndexOfAuthTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "authTitle");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "EndTime");
      final int _cursorIndexOfIsFull = CursorUtil.getColumnIndexOrThrow(_cursor, "isFull");
      final int _cursorIndexOfPracticeDays = CursorUtil.getColumnIndexOrThrow(_cursor, "practice_days");
      final int _cursorIndexOfMonthPracticeDays = CursorUtil.getColumnIndexOrThrow(_cursor, "month_practice_days");
      final int _cursorIndexOfCurrentDayPracticeIsClock = CursorUtil.getColumnIndexOrThrow(_cursor, "currentDayPracticeIsClock");
      final int _cursorIndexOfIsSharedPractiseResult = CursorUtil.getColumnIndexOrThrow(_cursor, "is_shared_practise_result");
      final int _cursorIndexOfIsPlayedSession = CursorUtil.getColumnIndexOrThrow(_cursor, "is_played_session");
      final int _cursorIndexOfPasswordStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "password_strength");
      final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "play_time");
      final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
      final int _cursorIndexOfUserTypeInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type_info");
      final int _cursorIndexOfTpList = CursorUtil.getColumnIndexOrThrow(_cursor, "tp_list");
      final int _cursorIndexOfBindWechatOrPhoneMap = CursorUtil.getColumnIndexOrThrow(_cursor, "bindWechatOrPhoneMap");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "is_complete");
      final int _cursorIndexOfHasPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "has_pwd");
      final int _cursorIndexOfIsInvitee = CursorUtil.getColumnIndexOrThrow(_cursor, "is_invitee");
      final int _cursorIndexOfSignInContinueCount = CursorUtil.getColumnIndexOrThrow(_cursor, "signInContinueCount");
      final int _cursorIndexOfSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "small");
      final int _cursorIndexOfMiddle = CursorUtil.getColumnIndexOrThrow(_cursor, "middle");
      final int _cursorIndexOfBig = CursorUtil.getColumnIndexOrThrow(_cursor, "big");
      final int _cursorIndexOfUserLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "user_level");
      final int _cursorIndexOfUserLevelName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_level_name");
      final int _cursorIndexOfUserLevelIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "user_level_icon");
      final int _cursorIndexOfUserGrowValue = CursorUtil.getColumnIndexOrThrow(_cursor, "user_grow_value");
      final int _cursorIndexOfIsShow = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show");
      final int _cursorIndexOfUserGrowNextSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "user_grow_next_system");
      final int _cursorIndexOfRemainderTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "remainder_times");
      final int _cursorIndexOfRemainderDays = CursorUtil.getColumnIndexOrThrow(_cursor, "remainder_days");
      final int _cursorIndexOfIsPause = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pause");
      final int _cursorIndexOfMemberLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "member_level");
      final User _result;
      // On an empty table moveToFirst fails, and the method returns null rather than an empty
      // User.
      if (_cursor.moveToFirst()) {
        final User.Logo _tmpLogo;
        // A nested object is rebuilt only if at least one of its columns is non-NULL, which
        // matches bindUser writing NULL into every column of a null object. A Logo whose three
        // strings were all null is therefore stored as three NULLs and reads back as null, not as
        // an empty Logo.
        if (_cursor.isNull(_cursorIndexOfSmall) && _cursor.isNull(_cursorIndexOfMiddle) && _cursor.isNull(_cursorIndexOfBig)) {
          _tmpLogo = null;
        } else {
          _tmpLogo = new User.Logo();
          _tmpLogo.small = _cursor.getString(_cursorIndexOfSmall);
          _tmpLogo.middle = _cursor.getString(_cursorIndexOfMiddle);
          _tmpLogo.big = _cursor.getString(_cursorIndexOfBig);
        }
        final User.UserLevel _tmpUser_level_info;
        // user_level is bound as an integer whenever bindUser sees a UserLevel, so a UserLevel
        // written there has a non-NULL column here and is rebuilt even if all its values were
        // zero.
        if (_cursor.isNull(_cursorIndexOfUserLevel) && _cursor.isNull(_cursorIndexOfUserLevelName) && _cursor.isNull(_cursorIndexOfUserLevelIcon)) {
          _tmpUser_level_info = null;
        } else {
          _tmpUser_level_info = new User.UserLevel();
          _tmpUser_level_info.user_level = _cursor.getInt(_cursorIndexOfUserLevel);
          _tmpUser_level_info.user_level_name = _cursor.getString(_cursorIndexOfUserLevelName);
          _tmpUser_level_info.user_level_icon = _cursor.getString(_cursorIndexOfUserLevelIcon);
        }
        final User.UserGrow _tmpUser_grow_info;
        if (_cursor.isNull(_cursorIndexOfUserGrowValue) && _cursor.isNull(_cursorIndexOfIsShow) && _cursor.isNull(_cursorIndexOfUserGrowNextSystem)) {
          _tmpUser_grow_info = null;
        } else {
          _tmpUser_grow_info = new User.UserGrow();
          _tmpUser_grow_info.user_grow_value = _cursor.getInt(_cursorIndexOfUserGrowValue);
          _tmpUser_grow_info.is_show = _cursor.getInt(_cursorIndexOfIsShow);
          _tmpUser_grow_info.userGrowNextSystem = _cursor.getInt(_cursorIndexOfUserGrowNextSystem);
        }
        final User.VipPause _tmpVip_pause;
        // Four columns are checked because VipPause occupies positions 51 to 54 in bindUser.
        if (_cursor.isNull(_cursorIndexOfRemainderTimes) && _cursor.isNull(_cursorIndexOfRemainderDays) && _cursor.isNull(_cursorIndexOfIsPause) && _cursor.isNull(_cursorIndexOfMemberLevel)) {
          _tmpVip_pause = null;
        } else {
          _tmpVip_pause = new User.VipPause();
          _tmpVip_pause.remainder_times = _cursor.getInt(_cursorIndexOfRemainderTimes);
          _tmpVip_pause.remainder_days = _cursor.getInt(_cursorIndexOfRemainderDays);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsPause);
          // Stored as 1/0, and any non-zero value reads as true; for example, 1 gives true and 0
          // gives false. The other boolean fields below follow the same rule.
          _tmpVip_pause.is_pause = _tmp != 0;
          _tmpVip_pause.member_level = _cursor.getInt(_cursorIndexOfMemberLevel);
        }
        // The nested objects were built first from the same row and are attached at the end of
        // this block.
        _result = new User();
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.sid = _cursor.getString(_cursorIndexOfSid);
        _result.gender = _cursor.getInt(_cursorIndexOfGender);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAuth);
        _result.auth = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfArtist);
        _result.artist = _tmp_2 != 0;
        _result.accountType = _cursor.getInt(_cursorIndexOfAccountType);
        _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.userType = _cursor.getInt(_cursorIndexOfUserType);
        _result.follows = _cursor.getInt(_cursorIndexOfFollows);
        _result.fans = _cursor.getInt(_cursorIndexOfFans);
        _result.points = _cursor.getInt(_cursorIndexOfPoints);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSignIn);
        _result.isSignIn = _tmp_3 != 0;
        _result.signInCount = _cursor.getInt(_cursorIndexOfSignInCount);
        _result.invite_url = _cursor.getString(_cursorIndexOfInviteUrl);
        _result.mobile = _cursor.getString(_cursorIndexOfMobile);
        _result.nickName = _cursor.getString(_cursorIndexOfNickName);
        _result.birthDay = _cursor.getString(_cursorIndexOfBirthDay);
        _result.height = _cursor.getInt(_cursorIndexOfHeight);
        // The value was bound with bindDouble from a float and is read back with getFloat, so it
        // keeps float precision.
        _result.current_weight = _cursor.getFloat(_cursorIndexOfCurrentWeight);
        _result.province = _cursor.getInt(_cursorIndexOfProvince);
        _result.city = _cursor.getInt(_cursorIndexOfCity);
        _result.provinceName = _cursor.getString(_cursorIndexOfProvinceName);
        _result.cityName = _cursor.getString(_cursorIndexOfCityName);
        _result.authTitle = _cursor.getString(_cursorIndexOfAuthTitle);
        _result.EndTime = _cursor.getString(_cursorIndexOfEndTime);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsFull);
        _result.isFull = _tmp_4 != 0;
        _result.practice_days = _cursor.getInt(_cursorIndexOfPracticeDays);
        _result.month_practice_days = _cursor.getInt(_cursorIndexOfMonthPracticeDays);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfCurrentDayPracticeIsClock);
        _result.currentDayPracticeIsClock = _tmp_5 != 0;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsSharedPractiseResult);
        _result.is_shared_practise_result = _tmp_6 != 0;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsPlayedSession);
        _result.is_played_session = _tmp_7 != 0;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfPasswordStrength);
        _result.password_strength = _tmp_8 != 0;
        _result.play_time = _cursor.getInt(_cursorIndexOfPlayTime);
        _result.calories = _cursor.getInt(_cursorIndexOfCalories);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfUserTypeInfo);
        // The string is whatever UserConverter.toJsonUserTypes wrote, or null for a NULL column,
        // and turning it back into the field is left to the converter. tp_list and
        // bindWechatOrPhoneMap below follow the same path.
        _result.user_type_info = UserConverter.parseUserTypes(_tmp_10);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfTpList);
        _result.tp_list = UserConverter.parseAccounts(_tmp_12);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfBindWechatOrPhoneMap);
        _result.bindWechatOrPhoneMap = UserConverter.parseBindings(_tmp_14);
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfIsComplete);
        _result.is_complete = _tmp_15 != 0;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfHasPwd);
        _result.has_pwd = _tmp_16 != 0;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfIsInvitee);
        _result.is_invitee = _tmp_17 != 0;
        _result.signInContinueCount = _cursor.getInt(_cursorIndexOfSignInContinueCount);
        _result.logo = _tmpLogo;
        _result.user_level_info = _tmpUser_level_info;
        _result.user_grow_info = _tmpUser_grow_info;
        _result.vip_pause = _tmpVip_pause;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if a column lookup or a converter
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fills all 54 parameters of the insert query, with index n paired to the nth column listed
   * there. Null strings become SQL NULL, numbers are bound directly and booleans become 1 or 0.
   * value must be non-null, since its fields are read without a check.
   */
  private void bindUser(SupportSQLiteStatement stmt, User value) {
    if (value.uid == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.uid);
    }
    if (value.sid == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.sid);
    }
    stmt.bindLong(3, value.gender);
    final int _tmp;
    _tmp = value.auth ? 1 : 0;
    stmt.bindLong(4, _tmp);
    final int _tmp_1;
    _tmp_1 = value.artist ? 1 : 0;
    stmt.bindLong(5, _tmp_1);
    stmt.bindLong(6, value.accountType);
    stmt.bindLong(7, value.createTime);
    stmt.bindLong(8, value.userType);
    stmt.bindLong(9, value.follows);
    stmt.bindLong(10, value.fans);
    stmt.bindLong(11, value.points);
    final int _tmp_2;
    _tmp_2 = value.isSignIn ? 1 : 0;
    stmt.bindLong(12, _tmp_2);
    stmt.bindLong(13, value.signInCount);
    if (value.invite_url == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, value.invite_url);
    }
    if (value.mobile == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindString(15, value.mobile);
    }
    if (value.nickName == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindString(16, value.nickName);
    }
    if (value.birthDay == null) {
      stmt.bindNull(17);
    } else {
      stmt.bindString(17, value.birthDay);
    }
    stmt.bindLong(18, value.height);
    // The float is widened to double for binding; getUser narrows it back with getFloat.
    stmt.bindDouble(19, value.current_weight);
    stmt.bindLong(20, value.province);
    stmt.bindLong(21, value.city);
    if (value.provinceName == null) {
      stmt.bindNull(22);
    } else {
      stmt.bindString(22, value.provinceName);
    }
    if (value.cityName == null) {
      stmt.bindNull(23);
    } else {
      stmt.bindString(23, value.cityName);
    }
    if (value.authTitle == null) {
      stmt.bindNull(24);
    } else {
      stmt.bindString(24, value.authTitle);
    }
    if (value.EndTime == null) {
      stmt.bindNull(25);
    } else {
      stmt.bindString(25, value.EndTime);
    }
    final int _tmp_3;
    _tmp_3 = value.isFull ? 1 : 0;
    stmt.bindLong(26, _tmp_3);
    stmt.bindLong(27, value.practice_days);
    stmt.bindLong(28, value.month_practice_days);
    final int _tmp_4;
    _tmp_4 = value.currentDayPracticeIsClock ? 1 : 0;
    stmt.bindLong(29, _tmp_4);
    final int _tmp_5;
    _tmp_5 = value.is_shared_practise_result ? 1 : 0;
    stmt.bindLong(30, _tmp_5);
    final int _tmp_6;
    _tmp_6 = value.is_played_session ? 1 : 0;
    stmt.bindLong(31, _tmp_6);
    final int _tmp_7;
    _tmp_7 = value.password_strength ? 1 : 0;
    stmt.bindLong(32, _tmp_7);
    stmt.bindLong(33, value.play_time);
    stmt.bindLong(34, value.calories);
    final String _tmp_8;
    // A null string from the converter is written as SQL NULL, and getUser later passes that null
    // to the matching parse method.
    _tmp_8 = UserConverter.toJsonUserTypes(value.user_type_info);
    if (_tmp_8 == null) {
      stmt.bindNull(35);
    } else {
      stmt.bindString(35, _tmp_8);
    }
    final String _tmp_9;
    _tmp_9 = UserConverter.toJsonAccounts(value.tp_list);
    if (_tmp_9 == null) {
      stmt.bindNull(36);
    } else {
      stmt.bindString(36, _tmp_9);
    }
    final String _tmp_10;
    _tmp_10 = UserConverter.toJsonBindings(value.bindWechatOrPhoneMap);
    if (_tmp_10 == null) {
      stmt.bindNull(37);
    } else {
      stmt.bindString(37, _tmp_10);
    }
    final int _tmp_11;
    _tmp_11 = value.is_complete ? 1 : 0;
    stmt.bindLong(38, _tmp_11);
    final int _tmp_12;
    _tmp_12 = value.has_pwd ? 1 : 0;
    stmt.bindLong(39, _tmp_12);
    final int _tmp_13;
    _tmp_13 = value.is_invitee ? 1 : 0;
    stmt.bindLong(40, _tmp_13);
    stmt.bindLong(41, value.signInContinueCount);
    // Nested objects are flattened into consecutive columns: logo 42–44, user_level_info 45–47,
    // user_grow_info 48–50 and vip_pause 51–54. A null object writes NULL in all of its columns,
    // which is the condition getUser tests to restore null.
    final User.Logo _tmpLogo = value.logo;
    if (_tmpLogo != null) {
      if (_tmpLogo.small == null) {
        stmt.bindNull(42);
      } else {
        stmt.bindString(42, _tmpLogo.small);
      }
      if (_tmpLogo.middle == null) {
        stmt.bindNull(43);
      } else {
        stmt.bindString(43, _tmpLogo.middle);
      }
      if (_tmpLogo.big == null) {
        stmt.bindNull(44);
      } else {
        stmt.bindString(44, _tmpLogo.big);
      }
    } else {
      stmt.bindNull(42);
      stmt.bindNull(43);
      stmt.bindNull(44);
    }
    final User.UserLevel _tmpUser_level_info = value.user_level_info;
    if (_tmpUser_level_info != null) {
      // user_level is a primitive int, so it is bound even when zero; only a null UserLevel
      // produces NULL at index 45.
      stmt.bindLong(45, _tmpUser_level_info.user_level);
      if (_tmpUser_level_info.user_level_name == null) {
        stmt.bindNull(46);
      } else {
        stmt.bindString(46, _tmpUser_level_info.user_level_name);
      }
      if (_tmpUser_level_info.user_level_icon == null) {
        stmt.bindNull(47);
      } else {
        stmt.bindString(47, _tmpUser_level_info.user_level_icon);
      }
    } else {
      stmt.bindNull(45);
      stmt.bindNull(46);
      stmt.bindNull(47);
    }
    final User.UserGrow _tmpUser_grow_info = value.user_grow_info;
    if (_tmpUser_grow_info != null) {
      stmt.bindLong(48, _tmpUser_grow_info.user_grow_value);
      stmt.bindLong(49, _tmpUser_grow_info.is_show);
      stmt.bindLong(50, _tmpUser_grow_info.userGrowNextSystem);
    } else {
      stmt.bindNull(48);
      stmt.bindNull(49);
      stmt.bindNull(50);
    }
    final User.VipPause _tmpVip_pause = value.vip_pause;
    if (_tmpVip_pause != null) {
      stmt.bindLong(51, _tmpVip_pause.remainder_times);
      stmt.bindLong(52, _tmpVip_pause.remainder_days);
      final int _tmp_14;
      // is_pause uses the same 1/0 encoding as the top-level booleans.
      _tmp_14 = _tmpVip_pause.is_pause ? 1 : 0;
      stmt.bindLong(53, _tmp_14);
      stmt.bindLong(54, _tmpVip_pause.member_level);
    } else {
      stmt.bindNull(51);
      stmt.bindNull(52);
      stmt.bindNull(53);
      stmt.bindNull(54);
    }
  }
}

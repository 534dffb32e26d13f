/*
 * Caches one user schedule as one row of the SQLite table user_schedule_list, flattening the
 * UserScheduleData tree into columns and rebuilding it on read. The tree has a result, its
 * permission, a single session and that session's underway progress.
 * insertOrUpdateUserScheduleData keys the row by the session id. It updates the row with that key
 * if one exists; otherwise it clears the table and inserts, so that path always leaves a single
 * row. getUserScheduleData reads the first row back through the private cursor mapper. The SQL
 * constants let the caller create the table either complete or in a shorter form that the ALTER
 * statements then extend. Every method does nothing or returns null when the database handle is
 * null, and prints and swallows any exception.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.UserScheduleData;

import java.util.ArrayList;

public class UserScheduleDaoImpl implements UserScheduleDao{

    /**
     * Handle supplied by the caller and shared by every method here. It may be null, and each
     * public method checks it before use.
     */
    private SQLiteDatabase mSqLiteDatabase;

    public UserScheduleDaoImpl(SQLiteDatabase sqLiteDatabase) {
        this.mSqLiteDatabase = sqLiteDatabase;
    }

    /**
     * Table name used by the schema strings and by every query, delete, update and insert in this
     * class.
     */
    private static final String USER_SCHEDULE_LIST_DB_TABLE = "user_schedule_list";

    //id 课程表唯一id
    //name 课程表标题
    //user_schedule_image_id 课程表图片id
    //user_schedule_template_id 课程表模板id
    //banner_image 课程表背景图片url
    //session_count 课程表训练完结所需次数
    //calculate_count 课程表训练完结所需次数 -- 针对统计优化后
    //user_schedule_template_day 课程表周期天数
    //history_schedule 课程表是否已完结
    //day_index 练习次数
    //session_index 当前课程
    //reported_time 最后练习日期
    //specification 续费余额提示文字
    //remain_num 训练剩余节数
    //duration_text 毕业倒计时提示文字
    //end_time 毕业课程的结束时间
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            USER_SCHEDULE_LIST_DB_TABLE +
            " ( _id INTEGER PRIMARY KEY, id INTEGER, history_schedule INTEGER, name TEXT, " +
            "user_schedule_image_id INTEGER, user_schedule_template_id INTEGER, banner_image TEXT, " +
            "session_count INTEGER, calculate_count INTEGER, user_schedule_template_day INTEGER, " +
            "day_index INTEGER, session_index INTEGER, reported_time INTEGER, " +
            "remain_num INTEGER, specification TEXT, duration_text TEXT, end_time TEXT" +
            ")";

    /**
     * Same schema as CREATE_TABLE_SQL without remain_num, specification, duration_text and
     * end_time. Running the four ALERT_ statements below after it appends exactly those columns,
     * in the same order, giving the same column set as CREATE_TABLE_SQL.
     */
    public static final String CREATE_TABLE_SQL_18 = "CREATE TABLE IF NOT EXISTS " +
            USER_SCHEDULE_LIST_DB_TABLE +
            " ( _id INTEGER PRIMARY KEY, id INTEGER, history_schedule INTEGER, name TEXT, " +
            "user_schedule_image_id INTEGER, user_schedule_template_id INTEGER, banner_image TEXT, " +
            "session_count INTEGER, calculate_count INTEGER, user_schedule_template_day INTEGER, " +
            "day_index INTEGER, session_index INTEGER, reported_time INTEGER" +
            ")";

    /**
     * Each ALERT_ statement adds one column. SQLite rejects ALTER TABLE ADD for a column that
     * already exists, so these apply only to a table built from CREATE_TABLE_SQL_18.
     */
    public static final String ALERT_REMAIN_NUM = "alter table "
            + USER_SCHEDULE_LIST_DB_TABLE
            + " add remain_num INTEGER";

    public static final String ALERT_SPECIFICATION = "alter table "
            + USER_SCHEDULE_LIST_DB_TABLE
            + " add specification TEXT";

    public static final String ALERT_DURATION_TEXT = "alter table "
            + USER_SCHEDULE_LIST_DB_TABLE
            + " add duration_text TEXT";

    public static final String ALERT_END_TIME = "alter table "
            + USER_SCHEDULE_LIST_DB_TABLE
            + " add end_time TEXT";

    @Override
    public UserScheduleData getUserScheduleData() {
        Cursor mCursor = null;
        try {
            if (mSqLiteDatabase == null) {
                return null;
            }
            // No selection or ordering, so "first" is whatever row SQLite yields. After the insert
            // path of insertOrUpdateUserScheduleData, that is the only row.
            mCursor = mSqLiteDatabase.query(USER_SCHEDULE_LIST_DB_TABLE, null, null, null, null, null, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                return getUserScheduleData(mCursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after the return expression on the line above has been
            // evaluated. The row is therefore fully copied into objects before the cursor is
            // closed.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return null;
    }

    @Override
    public void deleteTable() {
        try {
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.delete(USER_SCHEDULE_LIST_DB_TABLE, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void insertOrUpdateUserScheduleData(UserScheduleData mUserScheduleData) {
        try {
            if (mSqLiteDatabase != null) {
                ContentValues mContentValues = new ContentValues();
                if (mContentValues != null && mUserScheduleData != null) {
                    UserScheduleData.UserScheduleDataResult mUserScheduleDataResult = mUserScheduleData.result;
                    if (mUserScheduleDataResult != null) {
                        mContentValues.put("history_schedule",mUserScheduleDataResult.history_schedule);
                        UserScheduleData.UserSchedulePermission mPermission = mUserScheduleDataResult.permission;
                        // With no permission, these four columns are not put. An update then
                        // leaves their old values in place, and an insert leaves them empty.
                        if(mPermission != null){
                            mContentValues.put("remain_num",mPermission.remain_num);
                            mContentValues.put("specification",mPermission.specification);
                            mContentValues.put("duration_text",mPermission.duration_text);
                            mContentValues.put("end_time",mPermission.end_time);
                        }
                        // This becomes the row key. It stays 0 unless sessions holds exactly one
                        // entry with id > 0; only then are the session and underway columns
                        // copied. Example: with two sessions the key is 0, and only
                        // history_schedule and the permission columns are written.
                        int mDefaultUserScheduleSessionId = 0;
                        ArrayList<UserScheduleData.UserScheduleSession> mUserScheduleSessionList = mUserScheduleDataResult.sessions;
                        if (mUserScheduleSessionList != null && mUserScheduleSessionList.size() == 1) {
                            UserScheduleData.UserScheduleSession mUserScheduleSession = mUserScheduleSessionList.get(0);
                            if (mUserScheduleSession != null && mUserScheduleSession.id > 0) {
                                mDefaultUserScheduleSessionId = mUserScheduleSession.id;
                                mContentValues.put("id", mUserScheduleSession.id);
                                mContentValues.put("name", mUserScheduleSession.name);
                                mContentValues.put("user_schedule_image_id", mUserScheduleSession.user_schedule_image_id);
                                mContentValues.put("user_schedule_template_id", mUserScheduleSession.user_schedule_template_id);
                                mContentValues.put("banner_image", mUserScheduleSession.banner_image);
                                mContentValues.put("session_count", mUserScheduleSession.session_count);
                                mContentValues.put("calculate_count", mUserScheduleSession.calculate_count);
                                mContentValues.put("user_schedule_template_day", mUserScheduleSession.user_schedule_template_day);
                                UserScheduleData.UserScheduleUnderWay mUserScheduleUnderWay = mUserScheduleSession.underway;
                                if (mUserScheduleUnderWay != null) {
                                    mContentValues.put("day_index", mUserScheduleUnderWay.day_index);
                                    mContentValues.put("session_index", mUserScheduleUnderWay.session_index);
                                    mContentValues.put("reported_time", mUserScheduleUnderWay.reported_time);
                                }
                            }
                        }
                        // _id always equals the stored id column, or 0 when no session was copied.
                        mContentValues.put("_id", mDefaultUserScheduleSessionId);
                        //更新
                        Cursor mQueryCursor = mSqLiteDatabase.query(USER_SCHEDULE_LIST_DB_TABLE, null, "_id = ? ", new String[]{mDefaultUserScheduleSessionId + ""}, null, null, null);
                        // Example: a stored row has _id 57. New data with session id 57 updates
                        // that row in place. Session id 60 finds no match, so the table is cleared
                        // and a row with _id 60 is inserted.
                        if (mQueryCursor != null && mQueryCursor.getCount() > 0) {
                            mSqLiteDatabase.update(USER_SCHEDULE_LIST_DB_TABLE, mContentValues, "_id= ?", new String[]{mDefaultUserScheduleSessionId + ""});
                        } else {
                            // Clearing first stops the previous session's row from remaining
                            // beside the new one. This keeps the table at one row for
                            // getUserScheduleData.
                            deleteTable();
                            mSqLiteDatabase.insert(USER_SCHEDULE_LIST_DB_TABLE, null, mContentValues);
                        }
                        if (mQueryCursor != null && !mQueryCursor.isClosed()) {
                            mQueryCursor.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh tree from the cursor's current row, reading each column by name. It always
     * creates the permission, a one-entry session list and the underway object, even when those
     * columns were never written. Callers therefore get non-null nested objects for any row read.
     */
    private UserScheduleData getUserScheduleData(Cursor mCursor) {
        UserScheduleData mUserScheduleData = new UserScheduleData();
        if (mCursor != null && mUserScheduleData != null) {
            UserScheduleData.UserScheduleDataResult mUserScheduleDataResult = new UserScheduleData.UserScheduleDataResult();
            if (mUserScheduleDataResult != null) {
                mUserScheduleDataResult.history_schedule = mCursor.getInt(mCursor.getColumnIndex("history_schedule"));
                UserScheduleData.UserSchedulePermission mPermission = new UserScheduleData.UserSchedulePermission();
                if(mPermission != null){
                    mPermission.remain_num = mCursor.getInt(mCursor.getColumnIndex("remain_num"));
                    mPermission.specification = mCursor.getString(mCursor.getColumnIndex("specification"));
                    mPermission.duration_text = mCursor.getString(mCursor.getColumnIndex("duration_text"));
                    mPermission.end_time = mCursor.getString(mCursor.getColumnIndex("end_time"));
                    mUserScheduleDataResult.permission = mPermission;
                }
                // The list always holds exactly one session. This mirrors the insert path, which
                // stores at most one.
                ArrayList<UserScheduleData.UserScheduleSession> mUserScheduleSessionList = new ArrayList<>();
                mUserScheduleSessionList.clear();
                if (mUserScheduleSessionList != null) {
                    UserScheduleData.UserScheduleSession mUserScheduleSession = new UserScheduleData.UserScheduleSession();
                    mUserScheduleSession.id = mCursor.getInt(mCursor.getColumnIndex("id"));
                    mUserScheduleSession.name = mCursor.getString(mCursor.getColumnIndex("name"));
                    mUserScheduleSession.user_schedule_image_id = mCursor.getInt(mCursor.getColumnIndex("user_schedule_image_id"));
                    mUserScheduleSession.user_schedule_template_id = mCursor.getInt(mCursor.getColumnIndex("user_schedule_template_id"));
                    mUserScheduleSession.banner_image = mCursor.getString(mCursor.getColumnIndex("banner_image"));
                    mUserScheduleSession.session_count = mCursor.getInt(mCursor.getColumnIndex("session_count"));
                    mUserScheduleSession.calculate_count = mCursor.getInt(mCursor.getColumnIndex("calculate_count"));
                    mUserScheduleSession.user_schedule_template_day = mCursor.getInt(mCursor.getColumnIndex("user_schedule_template_day"));
                    UserScheduleData.UserScheduleUnderWay mUserScheduleUnderWay = new UserScheduleData.UserScheduleUnderWay();
                    if (mUserScheduleUnderWay != null) {
                        mUserScheduleUnderWay.day_index = mCursor.getInt(mCursor.getColumnIndex("day_index"));
                        mUserScheduleUnderWay.session_index = mCursor.getInt(mCursor.getColumnIndex("session_index"));
                        mUserScheduleUnderWay.reported_time = mCursor.getInt(mCursor.getColumnIndex("reported_time"));
                        mUserScheduleSession.underway = mUserScheduleUnderWay;
                    }
                    mUserScheduleSessionList.add(mUserScheduleSession);
                    mUserScheduleDataResult.sessions = mUserScheduleSessionList;
                }
                mUserScheduleData.result = mUserScheduleDataResult;
            }
        }
        return mUserScheduleData;
    }
}

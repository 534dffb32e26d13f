/*
 * Keeps one time string per user in the table SYS_MessageTimeTable. getTime looks up the time
 * stored for a user id, and insertOrUpdateInfo writes it, inserting a row the first time and
 * updating it after that. The nested SYS_MessageTable has the same simple name as the class in
 * SYSMessageDataBaseHelper but names a different table.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rendalor.cn.manager.MemberManager;

public class SysMsgTimeDBHelper {


    private static final String DB_TABLE = SYS_MessageTable.TB_NAME;
    public final static String CREATETABLESQL = "CREATE TABLE IF NOT EXISTS " + SYS_MessageTable.TB_NAME + " ( " + SYS_MessageTable.ID + " INTEGER PRIMARY KEY, " + SYS_MessageTable.userId + " TEXT, " + SYS_MessageTable.create_time + " TEXT) ; ";

    protected SQLiteDatabase db;


    public SysMsgTimeDBHelper(SQLiteDatabase db) {
        this.db = db;
    }

    public static class SYS_MessageTable {
        public final static String TB_NAME = "SYS_MessageTimeTable";
        public final static String ID = "_id";
        public final static String userId = "uid";
        public final static String create_time = "createtime";


    }
    /**
     * For a non-empty uid, returns the create_time of the last matching row read, or "" when there
     * is none or a query fails. For an empty uid, returns the current time in seconds as text.
     */
    public synchronized String getTime(String uid) {
        Cursor cursor = null;
        String time = "";
        if (!TextUtils.isEmpty(uid)) {
            try {
                if (db.inTransaction()) db.endTransaction();
                db.beginTransaction();
                String sql = "select * from  " + DB_TABLE + " where " + SYS_MessageTable.userId + " = ?";
                cursor = db.rawQuery(sql, new String[]{uid});
                while (cursor.moveToNext()) {
                    time = cursor.getString(cursor.getColumnIndex(SYS_MessageTable.create_time));
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The transaction ends before the cursor closes; both run even after an exception.
                db.endTransaction();
                if (cursor != null) cursor.close();
            }
        } else {
            // no uid: current time in seconds
            long now = System.currentTimeMillis();
            String strTime = String.valueOf(now);
            // The first 10 digits of the millisecond count are the seconds while it has 13 digits,
            // e.g. "1234567890123" gives "1234567890".
            time = strTime.substring(0, 10);
        }

        return time;
    }
    /**
     * The existence check uses the uid argument, while the stored uid and the update's where
     * clause come from MemberManager.getInstance().getUid().
     */
    public synchronized void insertOrUpdateInfo(String uid, String create_time) {
        Cursor cursor;
        cursor = db.query(DB_TABLE, new String[]{SYS_MessageTable.userId}, SYS_MessageTable.userId + "=?", new String[]{uid}, null, null, null);
        ContentValues values = new ContentValues();
        values.put(SYS_MessageTable.userId, MemberManager.getInstance().getUid());
        values.put(SYS_MessageTable.create_time, create_time);

        boolean exists = cursor.moveToFirst();
        cursor.close();
        // No row for uid: insert a new one; otherwise update the current member's row in its own
        // transaction.
        if (!exists) {
            try {
                if (db.inTransaction()) db.endTransaction();
                db.beginTransaction();

                db.insert(DB_TABLE, null, values);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        } else {
            try {
                if (db.inTransaction()) db.endTransaction();
                db.beginTransaction();
                db.update(DB_TABLE, values, SYS_MessageTable.userId + "=?", new String[]{MemberManager.getInstance().getUid()});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }

    }
}

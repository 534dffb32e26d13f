/*
 * Stores notice rows keyed in practice by groupId. insertOrUpdate first checks whether a row with
 * that groupId exists and then updates or inserts. getAllMessage and getMessage read rows back
 * into PartnerNoticeModel objects, and deleteMessage and clearMessage remove one group's rows or
 * all rows. Each method first ends any transaction open on the shared connection, then wraps its
 * work in its own transaction that is ended in finally. Exceptions are printed and swallowed, so
 * callers get empty or blank results instead of errors.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.PartnerNoticeModel;

import java.util.ArrayList;

public class PartnerNoticeDataBaseHelper {
    /**
     * Schema: SQLite assigns _id, time is TEXT and unread is INTEGER. groupId has no UNIQUE
     * constraint, so only the check in insertOrUpdate keeps rows to one per group.
     */
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + PartnerNoticeDataBaseHelper.DB_TABLE + " ( " +
                    partnerNoticeTable.ID + " INTEGER PRIMARY KEY, " +
                    partnerNoticeTable.groupId + " TEXT, " +
                    partnerNoticeTable.content + " TEXT, " +
                    partnerNoticeTable.time + " TEXT, " +
                    partnerNoticeTable.unread + " INTEGER" +
                    ") ;";
    private static final String DB_TABLE = "partner_notice_table";

    public static class partnerNoticeTable {
        public static final String ID = "_id";
        public static final String groupId = "groupId";
        public static final String content = "content";
        public static final String time = "time";
        public static final String unread = "unread";
    }

    private SQLiteDatabase db;

    public PartnerNoticeDataBaseHelper(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 获取全部信息
     */
    public synchronized ArrayList<PartnerNoticeModel> getAllMessage() {
        // Returns all rows ordered by time, highest first. Because time is TEXT, the order is
        // string order: it matches numeric order only for digit strings of equal length, and "9"
        // sorts ahead of "10".
        ArrayList<PartnerNoticeModel> modelArrayList = new ArrayList<>();
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            String sql = "select * from  " + DB_TABLE + " order by " + partnerNoticeTable.time + " desc";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                PartnerNoticeModel info = new PartnerNoticeModel();
                info.groupId = cursor.getString(cursor.getColumnIndex(partnerNoticeTable.groupId));
                info.content = cursor.getString(cursor.getColumnIndex(partnerNoticeTable.content));
                info.time = cursor.getString(cursor.getColumnIndex(partnerNoticeTable.time));
                info.unread = cursor.getInt(cursor.getColumnIndex(partnerNoticeTable.unread));
                modelArrayList.add(info);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return modelArrayList;
    }

    /**
     * 获取单条信息
     */
    public synchronized PartnerNoticeModel getMessage(String groupId) {
        // Returns a model with unset fields when no row matches. If several rows share the
        // groupId, the values from the last row read are the ones returned.
        PartnerNoticeModel info = new PartnerNoticeModel();
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            String sql = "select * from  " + DB_TABLE + " where " + partnerNoticeTable.groupId + "= ?";
            // groupId + "" turns a null groupId into the text "null", which is then bound as the
            // value to match.
            Cursor cursor = db.rawQuery(sql, new String[]{groupId + ""});
            while (cursor.moveToNext()) {
                info.groupId = cursor.getString(cursor.getColumnIndex(partnerNoticeTable.groupId));
                info.content = cursor.getString(cursor.getColumnIndex(partnerNoticeTable.content));
                info.time = cursor.getString(cursor.getColumnIndex(partnerNoticeTable.time));
                info.unread = cursor.getInt(cursor.getColumnIndex(partnerNoticeTable.unread));
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return info;
    }

    /**
     * 添加或更新单条讯息
     */
    public synchronized void insertOrUpdate(PartnerNoticeModel info) {
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(partnerNoticeTable.groupId, info.groupId);
            values.put(partnerNoticeTable.content, info.content);
            values.put(partnerNoticeTable.time, info.time);
            values.put(partnerNoticeTable.unread, info.unread);
            String sql = "select * from  " + DB_TABLE + " where " + partnerNoticeTable.groupId + "= ?";
            Cursor cursor = db.rawQuery(sql, new String[]{info.groupId + ""});
            // On a match, every row with this groupId is updated in place and keeps its _id;
            // otherwise a new row is inserted. The check and the write run in one transaction, so
            // they commit together.
            if (cursor.getCount() > 0)
                db.update(DB_TABLE, values, partnerNoticeTable.groupId + "=?", new String[]{info.groupId + ""});
            else
                db.insert(DB_TABLE, null, values);
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 删除单条讯息
     */
    public synchronized void deleteMessage(String groupId) {
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            // Removes every row with this groupId; when none matches, nothing is deleted and no
            // error is raised.
            db.delete(DB_TABLE, partnerNoticeTable.groupId + " = ?", new String[]{groupId + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 清除全部讯息
     */
    public synchronized void clearMessage() {
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            // A null where clause deletes every row in the table.
            db.delete(DB_TABLE, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}

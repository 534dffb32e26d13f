/*
 * Stores system notification messages in one SQLite table and reads them back as SystemInfo.Info
 * objects. CREATETABLESQL builds the table from the column names in the nested SYS_MessageTable
 * class, and every query and write here uses those same names. Each public method is synchronized
 * on the helper and runs its work in its own transaction, first ending any transaction still open
 * on the shared database. insertInfo skips a message whose msgId is already stored and starts it
 * unclicked; updateInfo rewrites a stored row; getAllMessage returns the newest rows by message
 * time.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.rendalor.cn.model.bean.SystemInfo;

import java.util.ArrayList;
import java.util.List;

public class SYSMessageDataBaseHelper {
    
    private static final String DB_TABLE = SYS_MessageTable.TB_NAME;
    /**
     * IF NOT EXISTS lets this run on every database open without failing. message_time is TEXT, so
     * the order by in getAllMessage compares strings, which matches numeric order only while all
     * stored times have the same number of digits.
     */
    public final static String CREATETABLESQL = "CREATE TABLE IF NOT EXISTS " + SYS_MessageTable.TB_NAME + " ( " + SYS_MessageTable.ID + " INTEGER PRIMARY KEY, " + SYS_MessageTable.msgId + " INTEGER, " + SYS_MessageTable.userId + " TEXT, " +
            SYS_MessageTable.message_time + " TEXT, " + SYS_MessageTable.create_time + " TEXT, " + SYS_MessageTable.content + " TEXT, " + SYS_MessageTable.images + " TEXT, " + SYS_MessageTable.link + " TEXT, " + SYS_MessageTable.target_title + " TEXT, " + SYS_MessageTable.link_type + " INTEGER, " + SYS_MessageTable.obj_id + " INTEGER, " +
            SYS_MessageTable.is_click + " TEXT, " + SYS_MessageTable.ext_show + " TEXT) ; ";
    /**
     * The database is handed in by the caller; this class never opens or closes it.
     */
    protected SQLiteDatabase db;
    
    public SYSMessageDataBaseHelper(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Column names used by every statement in this class; renaming one here changes the schema for
     * new tables only, since existing tables keep their old columns.
     */
    public static class SYS_MessageTable {
        public final static String TB_NAME = "SYS_MessageTable";
        public final static String ID = "_id";
        public final static String msgId = "msgId";
        public final static String userId = "uid";
        public final static String message_time = "messagetime";
        public final static String create_time = "createtime";
        public final static String content = "content";
        public final static String images = "images";
        public final static String link = "link";
        public final static String target_title = "target_title";
        public final static String link_type = "linktype";
        public final static String obj_id = "objid";
        public final static String is_click = "click";
        public final static String ext_show = "extshow";
        
    }

    /**
     * Returns at most msgCount rows, newest message time first, as Info objects; an empty or null
     * msgCount becomes "20 ", and on any exception the rows read so far are returned. msgCount is
     * placed into the SQL as text.
     */
    public synchronized ArrayList<SystemInfo.Info> getAllMessage(String msgCount) {
        if (TextUtils.isEmpty(msgCount))
            msgCount = "20 ";
        Cursor cursor = null;
        ArrayList<SystemInfo.Info> list = new ArrayList<>();
        try {
            // If a transaction is already open on this connection, endTransaction closes it
            // (committing only if it was marked successful) so the begin below starts a fresh one.
            if (db.inTransaction()) db.endTransaction();
            db.beginTransaction();
            // With the default, the statement ends in "desc limit 20 ".
            String sql = "select * from  " + DB_TABLE + " order by " + SYS_MessageTable.message_time + " desc limit " + msgCount;
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                SystemInfo nf = new SystemInfo();
                // Info is an inner class, so it needs an enclosing SystemInfo instance to be
                // created.
                SystemInfo.Info info = nf.new Info();
                info.id = cursor.getString(cursor.getColumnIndex(SYS_MessageTable.msgId));
                info.uid = cursor.getString(cursor.getColumnIndex(SYS_MessageTable.userId));
                // A null time becomes 0, which the filter below then drops; non-numeric text makes
                // parseLong throw, which ends the loop through the catch.
                if (cursor.getString(cursor.getColumnIndex(SYS_MessageTable.message_time)) != null) {
                    info.messagetime = Long.parseLong(cursor.getString(cursor.getColumnIndex(SYS_MessageTable.message_time)));
                } else {
                    info.messagetime = 0L;
                }
                info.createtime = cursor.getString(cursor.getColumnIndex(SYS_MessageTable.create_time));
                info.content = cursor.getString(cursor.getColumnIndex(SYS_MessageTable.content));
                info.images = cursor.getString(cursor.getColumnIndex(SYS_MessageTable.images));
                info.link = cursor.getString(cursor.getColumnIndex(SYS_MessageTable.link));
                info.target_title = cursor.getString(cursor.getColumnIndex(SYS_MessageTable.target_title));
                info.linktype = cursor.getInt(cursor.getColumnIndex(SYS_MessageTable.link_type));
                info.objId = cursor.getString(cursor.getColumnIndex(SYS_MessageTable.obj_id));
                info.click = cursor.getString(cursor.getColumnIndex(SYS_MessageTable.is_click));
                // Rows with no msgId or a zero time are read but not returned.
                if (info.id != null && info.messagetime != 0L) {
                    list.add(info);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            // On the exception path setTransactionSuccessful was skipped, so this ends the
            // transaction as a rollback; for this read-only query nothing is lost.
            db.endTransaction();
        }

        return list;
    }

    /**
     * Null or empty lists do nothing; each element gets its own transaction through insertInfo, so
     * a failure on one element does not undo earlier inserts.
     */
    public synchronized void insertList(List<SystemInfo.Info> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (SystemInfo.Info info : list) {
            insertInfo(info);
        }
    }
    /**
     * The duplicate check runs before and outside the transaction; if any row already has this
     * msgId the call returns without writing anything.
     */
    public synchronized void insertInfo(SystemInfo.Info info) {
        Log.e("TAG", "insertInfo");
        Cursor cursor = null;
        cursor = db.query(DB_TABLE, new String[]{SYS_MessageTable.msgId}, SYS_MessageTable.msgId + "=?", new String[]{info.id}, null, null, null);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        if (exists) {
            return;
        }
        try {
            if (db.inTransaction()) db.endTransaction();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(SYS_MessageTable.msgId, info.id);
            values.put(SYS_MessageTable.userId, info.uid);
            // The long time is stored as its decimal text, e.g. 1234567890 becomes "1234567890",
            // which getAllMessage parses back with Long.parseLong.
            values.put(SYS_MessageTable.message_time, String.valueOf(info.messagetime));
            values.put(SYS_MessageTable.create_time, info.createtime);
            values.put(SYS_MessageTable.content, info.content);
            values.put(SYS_MessageTable.images, info.images);
            values.put(SYS_MessageTable.link, info.link);
            values.put(SYS_MessageTable.target_title, info.target_title);
            values.put(SYS_MessageTable.link_type, info.linktype);
            values.put(SYS_MessageTable.obj_id, info.objId);
            // New rows always start with click "0", whatever info.click holds.
            values.put(SYS_MessageTable.is_click, "0");
            db.insert(DB_TABLE, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }
    
    /**
     * Overwrites every column, click included, of rows whose msgId equals info.id, so callers pass
     * a complete object; if no row matches, nothing is written and no row is inserted.
     */
    public synchronized void updateInfo(SystemInfo.Info info) {
	        try {
	            if (db.inTransaction()) db.endTransaction();
	            db.beginTransaction();
	            ContentValues values = new ContentValues();
	            values.put(SYS_MessageTable.msgId, info.id);
	            values.put(SYS_MessageTable.userId, info.uid);
	            values.put(SYS_MessageTable.message_time, String.valueOf(info.messagetime));
	            values.put(SYS_MessageTable.create_time, info.createtime);
	            values.put(SYS_MessageTable.content, info.content);
	            values.put(SYS_MessageTable.images, info.images);
	            values.put(SYS_MessageTable.link, info.link);
	            values.put(SYS_MessageTable.target_title, info.target_title);
	            values.put(SYS_MessageTable.link_type, info.linktype);
	            values.put(SYS_MessageTable.obj_id, info.objId);
	            values.put(SYS_MessageTable.is_click, info.click);
	            // Concatenation turns a null id into the text "null".
	            db.update(DB_TABLE, values, SYS_MessageTable.msgId + "=?", new String[]{"" + info.id});
	            db.setTransactionSuccessful();
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            db.endTransaction();
	        }
	    }

    /**
     * A null where clause makes delete remove every row in the table.
     */
    public synchronized void clearMessage() {
        try {
            if (db.inTransaction()) db.endTransaction();
            db.beginTransaction();
            db.delete(DB_TABLE, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}

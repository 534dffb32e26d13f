/*
 * Stores and reads message rows in one SQLite table through a SQLiteDatabase handed in by the
 * caller; CREATETABLESQL holds that table's definition, built from the names in YXM_MessageTable.
 * Each public operation is synchronized on the helper and wraps its statement in its own
 * transaction, first ending any transaction still open on the connection. getAllMessage maps the
 * rows between the current member and a fixed counterpart into YxmInfo objects. insertInfo,
 * updateInfo and clearMessage work from caller-built ContentValues, an _id, or nothing.
 */
package com.rendalor.cn.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.YxmInfo;

import java.util.ArrayList;

public class YXMMessageDataBaseHelper{

    private static final String DB_TABLE = YXM_MessageTable.TB_NAME;
    /**
     * IF NOT EXISTS lets this run repeatedly without error. _id is an INTEGER PRIMARY KEY, so
     * SQLite assigns it when an insert omits it. linktype and objid are INTEGER and every other
     * column is TEXT.
     */
    public static final String CREATETABLESQL = "CREATE TABLE IF NOT EXISTS " + YXM_MessageTable.TB_NAME
            + "(" + YXM_MessageTable._ID 	 + " INTEGER PRIMARY KEY, "
            + YXM_MessageTable.UID   		 + " TEXT , "
            + YXM_MessageTable.TID   		 + " TEXT , "
            + YXM_MessageTable.CRTEATIME     + " TEXT, "
            + YXM_MessageTable.LOGO      	 + " TEXT, "
            + YXM_MessageTable.CONTENT       + " TEXT, "
            + YXM_MessageTable.IMAGETS       + " TEXT, "
            + YXM_MessageTable.LINK 	     + " TEXT, "
            + YXM_MessageTable.LINKTPYE      + " INTEGER, "
            + YXM_MessageTable.OBJID 	     + " INTEGER, "
            + YXM_MessageTable.STATE 	     + " TEXT, "
            + YXM_MessageTable.RECIVEID      + " TEXT, "
            + YXM_MessageTable.SENDID 	     + " TEXT, "
            + YXM_MessageTable.EXTSHOW 	     + " TEXT "+");";


    protected SQLiteDatabase db;

    public YXMMessageDataBaseHelper(SQLiteDatabase db) {
        this.db = db;
    }

    public synchronized ArrayList<YxmInfo> getAllMessage() {
        ArrayList<YxmInfo> msgList = new ArrayList<YxmInfo>();
         try {
            // Any open transaction is ended first, so the one begun next is top-level rather than
            // nested inside whatever the connection still had open.
            if (db.inTransaction()){
                db.endTransaction();}
                db.beginTransaction();
                String uid = MemberManager.getInstance().getUid();
                // messages exchanged between the current user and user "4"
                String whererarg = "("+YXM_MessageTable.TID + "=?"
                        +" and "
                        + YXM_MessageTable.UID + "=?"
                        +")"
                        +"or(" + YXM_MessageTable.UID + "=?"
                        +" and "
                        + YXM_MessageTable.TID + "=?"
                        +")";
                // Bind order follows the placeholders: "4" for tid with the current uid for uid,
                // then "4" for uid with the current uid for tid. String.valueOf binds a null uid
                // as the text "null".
                String[] whereValues = new String[] {
                        "4", String.valueOf(uid), "4", String.valueOf(uid)};
                // Only the listed columns are read back, so tid, reciverid and sendid stay unset
                // in each YxmInfo. With no ORDER BY, the rows come in whatever order SQLite
                // returns them.
                Cursor cursor = db
                        .query(DB_TABLE, new String[] {
                                YXM_MessageTable._ID, YXM_MessageTable.UID,YXM_MessageTable.CRTEATIME,
                                YXM_MessageTable.LOGO, YXM_MessageTable.CONTENT, YXM_MessageTable.IMAGETS,
                                YXM_MessageTable.LINK, YXM_MessageTable.LINKTPYE, YXM_MessageTable.OBJID,
                                YXM_MessageTable.STATE,YXM_MessageTable.EXTSHOW}, whererarg, whereValues, null,
                                null, null);
                try {
                while (cursor.moveToNext()) {
                    YxmInfo info = new YxmInfo();
                    info.id = cursor.getString(cursor.getColumnIndex(YXM_MessageTable._ID));
                    info.uid = cursor.getString(cursor.getColumnIndex(YXM_MessageTable.UID));
                    info.messagetime = cursor.getString(cursor.getColumnIndex(YXM_MessageTable.CRTEATIME));
                    info.logo = cursor.getString(cursor.getColumnIndex(YXM_MessageTable.LOGO));
                    info.content = cursor.getString(cursor.getColumnIndex(YXM_MessageTable.CONTENT));
                    info.images = cursor.getString(cursor.getColumnIndex(YXM_MessageTable.IMAGETS));
                    info.link = cursor.getString(cursor.getColumnIndex(YXM_MessageTable.LINK));
                    // linktype and objid are INTEGER columns, but getString returns their text
                    // form.
                    info.linktype = cursor.getString(cursor.getColumnIndex(YXM_MessageTable.LINKTPYE));
                    info.objId = cursor.getString(cursor.getColumnIndex(YXM_MessageTable.OBJID));
                    info.state = cursor.getString(cursor.getColumnIndex(YXM_MessageTable.STATE));
                    info.extshow = cursor.getString(cursor.getColumnIndex(YXM_MessageTable.EXTSHOW));
                    msgList.add(info);
                }
                } finally {
                    cursor.close();
                }
                // Reached only when reading completes. Any exception skips it, the finally block
                // still ends the transaction, and the list built so far is returned, which may be
                // partial or empty.
                db.setTransactionSuccessful();
         } catch (Exception e) {
                e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return msgList;
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
     */
    public synchronized long insertInfo(ContentValues initialValues) {
        if (db.inTransaction()){ db.endTransaction();}
        db.beginTransaction();
        long ret = db.insert(YXM_MessageTable.TB_NAME, null, initialValues);
        db.setTransactionSuccessful();
        db.endTransaction();
        return ret;
    }

    public synchronized void updateInfo(ContentValues values, String id) {
        if (db.inTransaction()){ db.endTransaction();}
        db.beginTransaction();
        // Matches rows by the text of their _id; an id with no matching row changes nothing.
        db.update(YXM_MessageTable.TB_NAME, values,

                YXM_MessageTable._ID + "=?", new String[]{id});
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public synchronized void clearMessage() {
        try {
            if (db.inTransaction()){ db.endTransaction();}
            db.beginTransaction();
            // A null where clause removes every row while keeping the table itself.
            db.delete(DB_TABLE, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Table and column names shared by CREATETABLESQL and every query here. Changing a value
     * renames it in both places but not in databases already created.
     */
    public static class YXM_MessageTable{
        public static final String TB_NAME = "YXMTable";
        public static final String _ID = "_id";
        public static final String UID = "uid";
        public static final String TID = "tid";
        public static final String CRTEATIME = "creatime";
        public static final String LOGO = "logo";
        public static final String CONTENT = "content";
        public static final String IMAGETS = "images";
        public static final String LINK = "link";
        public static final String LINKTPYE = "linktype";
        public static final String OBJID = "objid";
        public static final String STATE = "state";
        public static final String RECIVEID = "reciverid";
        public static final String SENDID = "sendid";
        public static final String EXTSHOW = "extshow";
    }
}

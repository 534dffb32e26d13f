/*
 * Stores message rows in SQLite and reads back the rows where uid is the current member and tid is
 * '4', or the reverse. getAllMessage maps the matching rows into YxmInfo objects. insertInfo and
 * updateInfo take ContentValues built by the caller, so its keys must match the SCS_MessageTable
 * constants. Each method ends any open transaction on the shared connection before starting its
 * own. getAllMessage and clearMessage catch exceptions, while insertInfo and updateInfo let them
 * reach the caller.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.YxmInfo;

import java.util.ArrayList;

public class SCSMessageDataBaseHelper {
    /**
     * Schema: _id is assigned by SQLite and is the value insertInfo returns. linktype and objid
     * are INTEGER columns, and the others besides _id are TEXT.
     */
    public static final String CREATETABLESQL =
            "CREATE TABLE IF NOT EXISTS " + SCS_MessageTable.TB_NAME + "("
                    + SCS_MessageTable._ID + " INTEGER PRIMARY KEY, "
                    + SCS_MessageTable.UID + " TEXT , "
                    + SCS_MessageTable.TID + " TEXT , "
                    + SCS_MessageTable.CRTEATIME + " TEXT, "
                    + SCS_MessageTable.LOGO + " TEXT, "
                    + SCS_MessageTable.CONTENT + " TEXT, "
                    + SCS_MessageTable.IMAGETS + " TEXT, "
                    + SCS_MessageTable.LINK + " TEXT, "
                    + SCS_MessageTable.LINKTPYE + " INTEGER, "
                    + SCS_MessageTable.OBJID + " INTEGER, "
                    + SCS_MessageTable.STATE + " TEXT, "
                    + SCS_MessageTable.RECIVEID + " TEXT, "
                    + SCS_MessageTable.SENDID + " TEXT, "
                    + SCS_MessageTable.EXTSHOW + " TEXT "
                    + ");";
    private static final String DB_TABLE = "SCSTable";

    public static class SCS_MessageTable {
        public static final String TB_NAME = DB_TABLE;
        public static final String _ID = "_id";
        public static final String UID = "uid";//用户id
        public static final String TID = "tid";//目标id
        public static final String CRTEATIME = "creatime";//时间
        public static final String LOGO = "logo";//logo
        public static final String CONTENT = "content";//内容
        public static final String IMAGETS = "images";//图片
        public static final String LINK = "link";//链接
        public static final String LINKTPYE = "linktype";//类型
        public static final String OBJID = "objid";//消息id
        public static final String STATE = "state";//状态
        public static final String RECIVEID = "reciverid";
        public static final String SENDID = "sendid";
        public static final String EXTSHOW = "extshow";
    }

    protected SQLiteDatabase db;

    public SCSMessageDataBaseHelper(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 获取全部信息
     */
    public synchronized ArrayList<YxmInfo> getAllMessage() {
        ArrayList<YxmInfo> infos = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            // The member id is read from MemberManager on every call, so the result follows
            // whichever member is current at that moment.
            String uid = MemberManager.getInstance().getUid();
            // Each branch has one placeholder, so the member id is bound twice. A null uid is
            // bound as the text "null".
            String selection = "(tid='4' and uid=?)or(uid='4' and tid=?)";
            // tid, reciverid and sendid are not selected, so the matching YxmInfo fields are left
            // unset. With no orderBy argument, rows come back in whatever order SQLite returns
            // them.
            cursor = db.query(DB_TABLE, new String[]{SCS_MessageTable._ID, SCS_MessageTable.UID
                            , SCS_MessageTable.CRTEATIME, SCS_MessageTable.LOGO
                            , SCS_MessageTable.CONTENT, SCS_MessageTable.IMAGETS,
                            SCS_MessageTable.LINK, SCS_MessageTable.LINKTPYE, SCS_MessageTable.OBJID,
                            SCS_MessageTable.STATE, SCS_MessageTable.EXTSHOW}
                    , selection, new String[]{uid + "", uid + ""}, null, null, null);
            YxmInfo info;
            while (cursor.moveToNext()) {
                info = new YxmInfo();
                info.id = cursor.getString(cursor.getColumnIndex(SCS_MessageTable._ID));
                info.uid = cursor.getString(cursor.getColumnIndex(SCS_MessageTable.UID));
                info.messagetime = cursor.getString(cursor.getColumnIndex(SCS_MessageTable.CRTEATIME));
                info.logo = cursor.getString(cursor.getColumnIndex(SCS_MessageTable.LOGO));
                info.content = cursor.getString(cursor.getColumnIndex(SCS_MessageTable.CONTENT));
                info.images = cursor.getString(cursor.getColumnIndex(SCS_MessageTable.IMAGETS));
                info.link = cursor.getString(cursor.getColumnIndex(SCS_MessageTable.LINK));
                // linktype and objid are INTEGER columns read with getString, which yields their
                // decimal text; for example 3 becomes "3".
                info.linktype = cursor.getString(cursor.getColumnIndex(SCS_MessageTable.LINKTPYE));
                info.objId = cursor.getString(cursor.getColumnIndex(SCS_MessageTable.OBJID));
                info.state = cursor.getString(cursor.getColumnIndex(SCS_MessageTable.STATE));
                info.extshow = cursor.getString(cursor.getColumnIndex(SCS_MessageTable.EXTSHOW));
                infos.add(info);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return infos;
    }

    /**
     * 添加单条讯息
     */
    public synchronized long insertInfo(ContentValues values) {
        // Returns the new row's _id, or -1 when SQLiteDatabase.insert fails. There is no
        // try/finally, so an exception raised here propagates to the caller.
        if (db.inTransaction()) {
            db.endTransaction();
        }
        db.beginTransaction();
        long column = db.insert(DB_TABLE, null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
        return column;
    }

    /**
     * 更新单条讯息
     */
    public synchronized void updateInfo(ContentValues values, String id) {
        if (db.inTransaction()) {
            db.endTransaction();
        }
        db.beginTransaction();
        // Updates only the row whose _id equals id; an id that matches no row changes nothing.
        db.update(DB_TABLE, values, SCS_MessageTable._ID + "=?", new String[]{id});
        db.setTransactionSuccessful();
        db.endTransaction();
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
            // Deletes every row in the table, including rows that getAllMessage's filter would not
            // return.
            db.delete(DB_TABLE, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}

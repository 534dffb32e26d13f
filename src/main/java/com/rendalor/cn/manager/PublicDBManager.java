/*
 * Opens a private SQLite file, public_buffer.db, creating it if needed, with write-ahead logging
 * and a table ItemTable, and shares it through one static instance. getInstence creates that
 * instance on first use and stores the caller's context on every call. release closes the database
 * and clears the instance, so the next getInstence opens it again. Queries go through SycSqlite
 * wrappers around the open database, as getBufferIcon shows.
 */
package com.rendalor.cn.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.dao.SycSqlite;

public class PublicDBManager {
    /**
     * These names must match the columns in the CREATE TABLE statement in initSqliteDB; DATA maps
     * to the column "date".
     */
    public static class ItemTable {
        public static final String TB_NAME = "ItemTable";
        public static final String _ID = "_id";
        public static final String DATA = "date";
        public static final String ICON = "icon";
        public static final String EXTR = "EXTR";
        public static final String TYPE = "TYPE";
        public static final String KEY = "key";
    }

    SQLiteDatabase mSqLiteDatabase;
    Context mContext;

    static PublicDBManager mForumesDBManager;

    private PublicDBManager(Context context) {
        mContext = context;
        initSqliteDB();
    }

    public static PublicDBManager getInstence(Context context) {
        if (null == mForumesDBManager) {
            mForumesDBManager = new PublicDBManager(context);
        }
        // The database stays opened with the first context; later contexts only replace the stored
        // reference.
        mForumesDBManager.mContext = context;
        return mForumesDBManager;
    }

    private void initSqliteDB() {
        // 数据库SQL语句
        mSqLiteDatabase = mContext.openOrCreateDatabase("public_buffer.db", Context.MODE_PRIVATE, null);
        mSqLiteDatabase.enableWriteAheadLogging();
        // IF NOT EXISTS lets this run on every open; an existing table is left unchanged, whatever
        // its columns.
        String sql = "CREATE TABLE IF NOT EXISTS ItemTable (_id INTEGER PRIMARY KEY autoincrement not null,date text,icon text,EXTR text,TYPE text,key text)";
        mSqLiteDatabase.execSQL(sql);
    }

    /**
     * SycSqlite objects handed out earlier still refer to the database that is closed here.
     */
    public void release() {
        mSqLiteDatabase.close();
        mForumesDBManager = null;
    }

    /**
     * Builds a new wrapper on each call, all over the same open database.
     */
    public SycSqlite getSycSqlite() {
        return new SycSqlite(mSqLiteDatabase);
    }

    /***
     * 获取图片寄存
     */
    public String[] getBufferIcon() {
        // 查寻数据库
        SycSqlite sqlite = getSycSqlite();
        // The filter drops rows whose icon is the text 'null'. Rows whose icon is SQL NULL also
        // drop, because a comparison with NULL is never true.
        Cursor cursor = sqlite.query(PublicDBManager.ItemTable.TB_NAME, new String[]{PublicDBManager.ItemTable.ICON}, PublicDBManager.ItemTable.ICON + "!='null'", null, null, null, null);
        // 加载到内存列表中
        String[] buffer = new String[cursor.getCount()];
        int index = 0;
        while (cursor.moveToNext()) {
            buffer[index] = cursor.getString(0);
            index++;
        }
        cursor.close();
        return buffer;
    }
}

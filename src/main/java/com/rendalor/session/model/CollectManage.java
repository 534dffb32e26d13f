/*
 * Stores collected item ids, each with a type string, in one SQLite table of the
 * "collectManageList" database at version 2. getInstence builds a single shared helper from the
 * first context it is given. getSycSqlite opens the writable database only when needed and wraps
 * it in a new SycSqlite for callers to read and write through.
 */
package com.rendalor.session.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rendalor.cn.dao.SycSqlite;

public class CollectManage extends SQLiteOpenHelper {
	public static final String PROGRAME = "programe";
	public static final String SESSION = "session";
	public static final class CollectTable {
        public static final String TB_NAME="CollectTable";
        public static final String ID="_id";
        public static final String COLLECT_ID = "collect_id";
        public static final String COLLECT_TYPE = "type";
    }
	SQLiteDatabase mDatabase;
	Context mContext;
	static CollectManage mCollectManage;
    private CollectManage(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer ProgramTable_sql=new StringBuffer();
        ProgramTable_sql.append("CREATE TABLE IF NOT EXISTS ").append(CollectTable.TB_NAME).append(" (");
        ProgramTable_sql.append(CollectTable.ID).append(" INTEGER,");
        // collect_id is the primary key, so each id has at most one row; _id is a plain integer
        // column.
        ProgramTable_sql.append(CollectTable.COLLECT_ID).append(" text PRIMARY KEY,");
        ProgramTable_sql.append(CollectTable.COLLECT_TYPE).append(" text)");
        db.execSQL(ProgramTable_sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only deletes rows; onCreate then finds the table already present, so the existing
        // columns stay as they were.
        db.delete(CollectTable.TB_NAME, null, null);
        onCreate(db);
    }

    /**
     * Only the first context is kept; contexts passed in later calls are ignored.
     */
    public static CollectManage getInstence(Context context) {
        if (mCollectManage == null)
        	mCollectManage = new CollectManage(context, "collectManageList", null, 2);

        return mCollectManage;
    }
    
    public SycSqlite getSycSqlite(Context context) {
        // Reopens the database when it is missing or has been closed.
        if (mDatabase == null || !mDatabase.isOpen())
            mDatabase = getWritableDatabase();
        return new SycSqlite(mDatabase);
    }
    
}

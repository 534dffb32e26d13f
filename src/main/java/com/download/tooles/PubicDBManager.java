/*
 * Keeps one process-wide handle to ForumesDBManager.db, creating ItemTable on first open, and
 * hands out new SycSqlite objects over it. getInstence creates the instance once and swaps in the
 * latest context. release() closes the database and clears the instance, so the next getInstence
 * opens it again.
 */
package com.download.tooles;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.dao.SycSqlite;

public class PubicDBManager {

	Context mContext;
	SQLiteDatabase mSqLiteDatabase;
	static PubicDBManager mForumesDBManager;

	private PubicDBManager(Context context) {
		mContext = context;
		initSqliteDB();
	}

	/**
	 * The context replaces the stored one on every call, but the database stays the one opened
	 * first.
	 */
	public static PubicDBManager getInstence(Context context) {
		if (mForumesDBManager == null) {
			mForumesDBManager = new PubicDBManager(context);
		}
		mForumesDBManager.mContext = context;
		return mForumesDBManager;
	}

	private void initSqliteDB() {
		mSqLiteDatabase = mContext.openOrCreateDatabase("ForumesDBManager.db",
				Context.MODE_PRIVATE, null);
		mSqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + ItemTable.TB_NAME + " ("
				+ ItemTable._ID + " INTEGER PRIMARY KEY autoincrement not null,"
				+ ItemTable.DATA + " text," + ItemTable.ICON + " text,"
				+ ItemTable.TYPE + " text,"+ ItemTable.KEY + " text)");
	}

	public void release() {
		mSqLiteDatabase.close();
		mForumesDBManager = null;
	}

	public SycSqlite getSycSqlite() {
		return new SycSqlite(mSqLiteDatabase);
	}

	static public class ItemTable {
		public static final String TB_NAME = "ItemTable";
		public static final String _ID = "_id";
		public static final String DATA = "date";
		public static final String ICON = "icon";
		public static final String TYPE = "TYPE";
		public static final String KEY = "key";
	}
	/**
	 * Returns icon values other than the text 'null'. Rows whose icon is SQL NULL are left out
	 * too, because comparing NULL with != matches nothing.
	 */
	public String[] getBufferIcon(){
		Cursor cursor = getSycSqlite().query(ItemTable.TB_NAME,
				new String[] { ItemTable.ICON }, ItemTable.ICON + "!='null'",
				null, null, null, null);
		String[] path = new String[cursor.getCount()];
		int i=0;
		while(cursor.moveToNext()){
			path[i]=cursor.getString(0);
			i++;
		}
		cursor.close();
		return path;
	}

}

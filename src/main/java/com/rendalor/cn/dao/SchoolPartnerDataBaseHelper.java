/*
 * Caches SchoolSession objects as JSON text in one SQLite table, with each row tagged by an is_my
 * string that splits the rows into groups. insertList replaces a whole group: it deletes the
 * group's rows, then inserts each session through insertSession. getData reads one group back and
 * parses each JSON string into a SchoolSession. Every method is synchronized and runs in its own
 * transaction.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.SchoolSession;
import com.rendalor.cn.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SchoolPartnerDataBaseHelper {
	private static final String DB_TABLE = SchoolPartnerMessageTable.TB_NAME;
	public final static String CREATETABLESQL = "CREATE TABLE IF NOT EXISTS "
			+ SchoolPartnerMessageTable.TB_NAME + " ( "
			+ SchoolPartnerMessageTable.ID + " INTEGER PRIMARY KEY, "
			+ SchoolPartnerMessageTable.session_id + " TEXT, "
			+ SchoolPartnerMessageTable.json + " TEXT, "
			+ SchoolPartnerMessageTable.is_my + " TEXT) ; ";
	protected SQLiteDatabase db;

	public SchoolPartnerDataBaseHelper(SQLiteDatabase db) {
		this.db = db;
	}

	public static class SchoolPartnerMessageTable {
		public final static String TB_NAME = "SchoolPartnerMessageTable";
		public final static String ID = "_id";
		public final static String session_id = "session_id";
		public final static String json = "json";
		public final static String is_my = "is_my";
	}

	/**
	 * Returns the sessions of one is_my group in no set order, since the query has no order by;
	 * any exception stops the loop and the sessions parsed so far are returned.
	 */
	public synchronized List<SchoolSession> getData(String is_my) {
		Cursor cursor = null;
		List<SchoolSession> list = new ArrayList<>();
		try {
			if (db.inTransaction())
				db.endTransaction();
			db.beginTransaction();
			String sql = "select * from  " + DB_TABLE + " where " + SchoolPartnerMessageTable.is_my + " = ?";
			cursor = db.rawQuery(sql, new String[] { is_my });
			while (cursor.moveToNext()) {
				String json = cursor.getString(cursor.getColumnIndex(SchoolPartnerMessageTable.json));
				SchoolSession session = (SchoolSession) GsonUtil.parseJsonWithGson(json, new TypeToken<SchoolSession>() {
				}.getType());
				list.add(session);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.endTransaction();
		}
		return list;
	}

	/**
	 * A null list leaves the group untouched, while an empty list clears it. The nested calls
	 * re-enter the same lock, which synchronized allows.
	 */
	public synchronized void insertList(List<SchoolSession> list, String is_my) {
		if (list == null) {
			return;
		}
		clearMessage(is_my);
		for (SchoolSession session : list) {
			insertSession(session, is_my);
		}
	}

	public synchronized void insertSession(SchoolSession session, String is_my) {
		try {
			if (db.inTransaction())
				db.endTransaction();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			// Integer.valueOf throws if the session's id is not numeric, and a null
			// o2_session_info throws too; the catch then skips this session without inserting it.
			values.put(SchoolPartnerMessageTable.session_id, Integer.valueOf(session.o2_session_info.id));
			values.put(SchoolPartnerMessageTable.json, GsonUtil.toJson(session));
			values.put(SchoolPartnerMessageTable.is_my, is_my);
			db.insert(DB_TABLE, null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized void clearMessage(String is_my) {
		try {
			if (db.inTransaction())
				db.endTransaction();
			db.beginTransaction();
			// Removes only the rows of the given group.
			db.delete(DB_TABLE, SchoolPartnerMessageTable.is_my + "=?", new String[] { is_my });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
}

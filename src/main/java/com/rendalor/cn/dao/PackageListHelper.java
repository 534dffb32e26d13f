/*
 * Keeps a local copy of emoticon packages in package_list_table, one row per key_name, holding the
 * package as Gson JSON along with its version and a flag. insertInfo takes a JSON array of
 * packages and makes the table match it. It marks a package with flag "1" when it is new or its
 * version changed, and "0" when unchanged. updateMessage stores a package with flag "0", and
 * getMessage(int) turns the flag into each Emoticon's upgrade field. Each synchronized method ends
 * any transaction open on the shared connection and runs in its own.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.ExpressionBean.Emoticon;
import com.rendalor.cn.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PackageListHelper {
	private static final String DB_TABLE = "package_list_table";
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS package_list_table ( _id INTEGER PRIMARY KEY, key_name TEXT, package_version TEXT, json TEXT, flag TEXT) ;";	
	private SQLiteDatabase db;


	public static class packageListTable {
		public static final String ID = "_id";
		public static final String key_name = "key_name";
		public static final String package_version = "package_version";
		public static final String json = "json";
		public static final String flag = "flag";
	}


	public PackageListHelper(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Returns all stored packages in the order the query yields them, since there is no ORDER BY.
	 * Flag "1" sets upgrade true and any other value sets it false. An exception stops the loop,
	 * and the packages parsed before it are returned.
	 */
	public synchronized List<Emoticon> getMessage(int type) {
		List<Emoticon> data = new ArrayList<Emoticon>();
		try {

			if (db.inTransaction()) {
				db.endTransaction();
			}
			db.beginTransaction();
			Cursor cursor = db.query(DB_TABLE, null, null, null, null,
					null, null);
			while (cursor.moveToNext()) {
				String json = cursor.getString(cursor.getColumnIndex("json"));
				String flag = cursor.getString(cursor.getColumnIndex("flag"));
				Emoticon e = (Emoticon) GsonUtil.parseJsonWithGson(
						json,
						new TypeToken<Emoticon>() {
						}.getType());
				if (flag.equals("1")) {
					e.upgrade = true;
				} else {
					e.upgrade = false;
				}
				// packages with is_gif "2" are left out when type is 1
				if (e.is_gif.equals("2") && type == 1) {
					continue;
				}
				data.add(e);
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return data;
	}
	
	/**
	 * Returns the package stored under key_name, or null when there is none; if several rows
	 * match, the last one read wins.
	 */
	public synchronized Emoticon getMessage(String key_name) {
		Emoticon e = null;
		try {

			if (db.inTransaction()) {
				db.endTransaction();
			}
			db.beginTransaction();
			String sql = "select * from  package_list_table where key_name= ?";
			Cursor cursor = db.rawQuery(sql, new String[] { "" + key_name });
			
			while (cursor.moveToNext()) {
				String json = cursor.getString(cursor.getColumnIndex("json"));
				e = (Emoticon) GsonUtil.parseJsonWithGson(
						json,
						new TypeToken<Emoticon>() {
						}.getType());
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return e;
	}


	/**
	 * Syncs the table with the list parsed from result, all in one transaction, so any exception
	 * rolls back the deletions and the writes together.
	 */
	public synchronized void insertInfo(String result) {
		try {
			if (db.inTransaction()) {
				db.endTransaction();
			}
			db.beginTransaction();
			List<Emoticon> infoList = (List<Emoticon>) GsonUtil.parseJsonWithGson(
					result,
					new TypeToken<List<Emoticon>>() {
					}.getType());

			Cursor cursor = db.query(DB_TABLE, null, null, null, null,
					null, null);
			// First pass: is_same stays true only when the stored key_name is absent from the new
			// list, and such rows are deleted. For example, stored a and b with a new list of b
			// and c deletes a.
			while (cursor.moveToNext()) {
				boolean is_same = true;
				String key = cursor.getString(cursor.getColumnIndex("key_name"));
				for (Emoticon e : infoList) {
					if (key.equals(e.key_name)) {
						is_same = false;
					}
				}
				if (is_same) {
					db.delete(DB_TABLE, packageListTable.key_name + " = ?", new String[] { "" + key });
				}
			}

			for (Emoticon e : infoList) {
				String sql = "select * from  package_list_table where key_name= ?";
				Cursor c = db.rawQuery(sql, new String[] { "" + e.key_name });
				ContentValues values = new ContentValues();
				values.put(packageListTable.key_name, e.key_name);
				values.put(packageListTable.package_version, e.package_version);
				values.put(packageListTable.json, GsonUtil.toJson(e));
				// Existing rows get flag "1" if the stored package_version differs from the new
				// one and "0" if it is equal. A flag left at 1 by an earlier sync is therefore
				// reset to 0 when a later sync brings the same version. New keys are inserted with
				// flag "1".
				if (c.getCount() > 0) {
					while (c.moveToNext()) {
						String version = c.getString(cursor
								.getColumnIndex("package_version"));
						if (!e.package_version.equals(version)) {
							values.put(packageListTable.flag, "1");
						}else{
							values.put(packageListTable.flag, "0");
						}
						db.update(DB_TABLE, values,
								packageListTable.key_name + "=?",
								new String[] { e.key_name + "" });
					}
				} else {
					values.put(packageListTable.flag, "1");
					db.insert(DB_TABLE, null, values);
				}
				c.close();
			}
			cursor.close();

			db.setTransactionSuccessful();
		} catch (Exception e) {
            e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}
	

	/**
	 * Deletes the row for this key_name; an unknown key deletes nothing.
	 */
	public synchronized void deleteMessage(String key_name) {
		try {

			if (db.inTransaction()) {
				db.endTransaction();
			}
			db.beginTransaction();
			db.delete(DB_TABLE, packageListTable.key_name + " = ?", new String[] { "" + key_name });
			db.setTransactionSuccessful();
		} catch (Exception e) {
            e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Removes every stored package, leaving the table in place.
	 */
	public synchronized void clearMessage() {
		try {
			if (db.inTransaction()) {
				db.endTransaction();
			}
			db.beginTransaction();
			db.delete(DB_TABLE, null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
            e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}
	
	/**
	 * Rewrites the stored package for e.key_name and sets flag "0", clearing its upgrade mark.
	 * When no row has that key, nothing is inserted.
	 */
	public synchronized void updateMessage(Emoticon e) {

		try {

			if (db.inTransaction()) {
				db.endTransaction();
			}
			db.beginTransaction();
			String sql = "select * from  package_list_table where key_name= ?";
			Cursor c = db.rawQuery(sql, new String[] { "" + e.key_name });
			
			ContentValues values = new ContentValues();
			values.put(packageListTable.key_name, e.key_name);
			values.put(packageListTable.package_version, e.package_version);
			values.put(packageListTable.json, GsonUtil.toJson(e));
			values.put(packageListTable.flag, "0");
			while (c.moveToNext()) {
			db.update(DB_TABLE, values,
					packageListTable.key_name + "=?",
					new String[] { e.key_name + "" });
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
}

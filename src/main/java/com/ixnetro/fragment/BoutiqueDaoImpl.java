/*
 * Keeps Boutique records in one SQLite table where columnId is the lookup key and is also bound as
 * the integer _id primary key on insert. Reads go through getData, which maps columnId, logo,
 * title and filed1 (surfaced as desc). insert and insertOrUpdate write only _id, columnId, logo
 * and title, while updateById writes only filed1. Every public method except insertAll begins and
 * ends its own transaction, so insertAll commits item by item rather than as one batch.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.Boutique;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;

/**
 * DAO over the rendalor_chorum_boutique table. Every method wraps its work in a transaction on
 * the shared db and, except deleteTable, logs and swallows exceptions instead of throwing.
 */
public class BoutiqueDaoImpl implements BoutiqueDao {

	/**
	 * 创建表格
	 */
	public static final String CREATETABLESQL = "CREATE TABLE IF NOT EXISTS "
			+ "rendalor_chorum_boutique (" + " _id INTEGER PRIMARY KEY,"
			+ " columnId TEXT," + " logo TEXT," + " title TEXT,"
			+ " filed1 TEXT," + " filed2 TEXT," + " filed3 TEXT,"
			+ " filed4 TEXT," + " filed5 TEXT," + " filed6 TEXT,"
			+ " filed7 TEXT," + " filed8 TEXT," + " filed9 TEXT,"
			+ " filed10 TEXT" + " );";

	private static final String String = null;

	private static final String DB_TABLE = "rendalor_chorum_boutique";

	private static final String COLUMNS = "" + "*";

	/**
	 * Used by every method; the DAO only stores this handle and never opens or closes it, so its
	 * lifetime stays with whoever passed it in.
	 */
	protected SQLiteDatabase db;

	public BoutiqueDaoImpl(SQLiteDatabase db) {
		this.db = db;
	}

	// 查询所有数据
	@Override
	public ArrayList<Boutique> getAll() {

		// Returned as is when the table has no rows, so callers always get a list and never null.
		ArrayList<Boutique> mList = new ArrayList<Boutique>();
		Cursor c = null;
		try {
			db.beginTransaction();
			String sql = "SELECT * FROM rendalor_chorum_boutique";
			c = db.rawQuery(sql, null);
			if (c != null && c.getCount() > 0) {
				mList = new ArrayList<Boutique>(c.getCount());
				while (c.moveToNext()) {
					mList.add(getData(c));
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after an exception. A transaction that was not marked successful is rolled
			// back, and the cursor is closed afterwards in either case.
			db.endTransaction();
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return mList;

	}

	@Override
	public Boutique getById(String id) {
		Boutique mDate = null;

		db.beginTransaction();

		Cursor c = null;
		try {
			String sql = "SELECT * FROM rendalor_chorum_boutique WHERE columnId = ?";
			c = db.rawQuery(sql, new String[] { "" + id });
			if (c != null && c.getCount() > 0) {
				// If several rows share the columnId, only the first is read.
				c.moveToFirst();
				mDate = getData(c);
				return mDate;
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return mDate;

	}

	/**
	 * Looks columns up by name, so the order in which SELECT * returns them does not matter; _id
	 * and filed2 to filed10 are never read.
	 */
	private Boutique getData(Cursor c) {

		Boutique mBoutique = new Boutique();
		mBoutique.setColumnId(c.getString(c.getColumnIndex("columnId")));
		mBoutique.setLogo(c.getString(c.getColumnIndex("logo")));
		mBoutique.setTitle(c.getString(c.getColumnIndex("title")));
		mBoutique.setDesc(c.getString(c.getColumnIndex("filed1")));
		return mBoutique;
	}

	@Override
	public void deleteById(String id) {
		db.beginTransaction();

		try {

			db.delete("rendalor_chorum_boutique", "columnId = ?",
					new String[] { "" + id });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	@Override
	public void updateById(String id, Boutique boutique) {
		if (CommonUtil.isEmpty(id)) {
			return;
		}
		db.beginTransaction();
		try {
			String itemId = "" + id;
			ContentValues values = new ContentValues();
			// Only filed1, the stored desc, changes; logo, title and the rest of the row keep
			// their values.
			values.put("filed1", boutique.getDesc());

			db.update("rendalor_chorum_boutique", values, "columnId=?",
					new String[] { itemId });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void insert(Boutique mBoutique) {
		db.beginTransaction();

		try {

			// _id and columnId both receive the columnId text, so columnId must be an integer-like
			// value for the INTEGER PRIMARY KEY. Inserting a columnId that already exists fails on
			// that key and is only logged.
			String sql = "INSERT INTO [rendalor_chorum_boutique] ("
					+ "_id,columnId,logo,title) " + "VALUES (?,?,?,?);";
			db.execSQL(sql, new Object[] { "" + mBoutique.getColumnId(),
					"" + mBoutique.getColumnId(), "" + mBoutique.getLogo(),
					"" + mBoutique.getTitle() });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public synchronized void insertOrUpdate(Boutique boutique) {
		db.beginTransaction();
		try {
			// REPLACE deletes any row with the same _id before inserting, so filed1 to filed10 of
			// the old row, desc included, come back NULL.
			String sql = "REPLACE INTO [rendalor_chorum_boutique] ("
					+ "_id,columnId,logo,title) VALUES (?,?,?,?);";
			db.execSQL(sql, new Object[] { "" + boutique.getColumnId(),
					"" + boutique.getColumnId(), "" + boutique.getLogo(),
					"" + boutique.getTitle() });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// endTransaction commits the REPLACE only if it was marked successful; after an
			// exception it rolls back.
			db.endTransaction();
		}
	}

	@Override
	public void deleteTable() {
		db.beginTransaction();
		try {
			String sql = "DELETE FROM rendalor_chorum_boutique";
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void insertAll(ArrayList<Boutique> all) {
		// Each getById and insert runs in its own transaction, and insert swallows its own errors,
		// so one failing item does not stop the loop.
		for (int i = 0; i < all.size(); i++) {
			Boutique boutique = all.get(i);
			Boutique oldDate = getById(boutique.getColumnId());
			if (oldDate != null) {
				boutique.setDesc(oldDate.getDesc());
			}
			insert(boutique);
		}
	}

}

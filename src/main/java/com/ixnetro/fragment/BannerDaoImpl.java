/*
 * Stores Banner rows in one SQLite table. It maps id, sourceType, image (into the link column),
 * parseType (filed1) and content_id (filed2); link, need_login and the tracking lists are not
 * stored. Each method runs inside its own transaction on the shared database handle. Most methods
 * print and swallow exceptions, so reads return an empty list or null on failure. getData is the
 * single place where rows turn back into Banner objects.
 */
package com.ixnetro.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class BannerDaoImpl implements BannerDao{

	private static final String DB_TABLE = "rendalor_chorum_banner";
	protected SQLiteDatabase db;
	/**
	 * Callers run this themselves before any query; of the spare columns, only filed1 and filed2
	 * are used by this class.
	 */
	public  static final String CREATETABLESQL =
			"CREATE TABLE IF NOT EXISTS " + DB_TABLE
					+ " ( "
					+ "_id INTEGER PRIMARY KEY, "
					+ "id TEXT, "
					+ "sourceType TEXT, "
					+ "link TEXT, "
					+ "filed1 TEXT, "
					+ "filed2 TEXT, "
					+ "filed3 TEXT, "
					+ "filed4 TEXT, "
					+ "filed5 TEXT, "
					+ "filed6 TEXT, "
					+ "filed7 TEXT, "
					+ "filed8 TEXT, "
					+ "filed9 TEXT, "
					+ "filed10 TEXT"
					+ " );";

	private static final String COLUMNS= "*";
	public BannerDaoImpl(SQLiteDatabase db) {
		this.db = db;
	}

	@Override
	public ArrayList<Banner> getAllByType(int typeKey) {
		db.beginTransaction();
		ArrayList<Banner> mList = new ArrayList<Banner>();
		Cursor c = null;
		try {
			String sql = "SELECT " + COLUMNS + " FROM " + DB_TABLE
					+" WHERE filed1 = '"+typeKey+"'";
			c = db.rawQuery(sql, null);
			// The list is replaced with one sized to the row count; when there are no rows, the
			// empty list built above is returned.
			if (c != null && c.getCount() > 0) {
				mList = new ArrayList<Banner>(c.getCount());
				while (c.moveToNext()) {
					mList.add(getData(c));
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (null != c && !c.isClosed()) {
				c.close();
			}
		}
		return mList;
	}

	@Override
	public ArrayList<Banner> getAll() {
		db.beginTransaction();
		ArrayList<Banner> mList = new ArrayList<Banner>();
		Cursor c = null;
		try {
			String sql = "SELECT " + COLUMNS + " FROM " + DB_TABLE;
			c = db.rawQuery(sql, null);
			if (c != null && c.getCount() > 0) {
				mList = new ArrayList<Banner>(c.getCount());
				while (c.moveToNext()) {
					mList.add(getData(c));
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (null != c && !c.isClosed()) {
				c.close();
			}
		}
		return mList;
	}

	@Override
	public Banner getById(String contentId) {
		db.beginTransaction();
		Cursor c = null;
		try {
			String sql = "SELECT " + COLUMNS + " FROM " + DB_TABLE
					+" WHERE id = ?";
			c = db.rawQuery(sql, new String[]{"" + contentId});
			// Returning from inside try skips setTransactionSuccessful. The finally still ends the
			// transaction and closes the cursor, and since nothing was written, the returned row
			// is unaffected.
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				return getData(c);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (null != c && !c.isClosed()) {
				c.close();
			}
		}
		return null;
	}

	private Banner getData(Cursor c) {
		Banner data=new Banner();
		// Columns are looked up by name, so the SELECT * order does not matter. The link column
		// fills image, and the sourceType and filed1 text is read back as ints.
		data.setId(c.getString(c.getColumnIndex("id")));
		data.setSourceType(c.getInt(c.getColumnIndex("sourceType")));
		data.setImage(c.getString(c.getColumnIndex("link")));
		data.setContent_id(c.getString(c.getColumnIndex("filed2")));
		data.setParseType(c.getInt(c.getColumnIndex("filed1")));
		return data;
	}

	@Override
	public  void deleteById(String id){
		db.beginTransaction();
		try {
			db.delete(DB_TABLE, "id = ?", new String[]{"" + id});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void updateById(String contentId,Banner data){
	}


	@Override
	public void insert(Banner data) {
		db.beginTransaction();
		try {
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("id", data.getId());
			mContentValues.put("sourceType", data.getSourceType());
			mContentValues.put("link", data.getImage());
			mContentValues.put("filed1", data.getParseType());
			mContentValues.put("filed2", data.getContent_id());
			// Existence is checked by id, then the row is updated or inserted, all inside one
			// transaction; the cursor is closed before the write.
			String mQuerySql = "SELECT * FROM " + DB_TABLE + " WHERE id = ?";
			Cursor mQueryCursor = db.rawQuery(mQuerySql, new String[]{"" + data.getId()});
			boolean mExists = mQueryCursor != null && mQueryCursor.getCount() > 0;
			if (mQueryCursor != null) {
				mQueryCursor.close();
			}
			if (mExists) {
				db.update(DB_TABLE, mContentValues, "id=?", new String[]{data.getId()+""});
			} else {
				db.insert(DB_TABLE, null, mContentValues);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * This method is synchronized on this DAO, so two calls through the same instance cannot
	 * interleave their check and write.
	 */
	@Override
	public synchronized void insertOrUpdate(Banner data) {
		db.beginTransaction();
		try {
			ContentValues mContentValues = new ContentValues();
			// Unlike insert, this also makes the id the INTEGER PRIMARY KEY. A numeric id such as
			// "12" is stored as rowid 12, while a non-numeric id makes SQLite reject the row and
			// the catch only prints the error.
			mContentValues.put("_id", data.getId());
			mContentValues.put("id", data.getId());
			mContentValues.put("sourceType", data.getSourceType());
			mContentValues.put("link", data.getImage());
			mContentValues.put("filed1", data.getParseType());
			mContentValues.put("filed2", data.getContent_id());
			String mQuerySql = "SELECT * FROM " + DB_TABLE + " WHERE id = ?";
			Cursor mQueryCursor = db.rawQuery(mQuerySql, new String[]{"" + data.getId()});
			boolean mExists = mQueryCursor != null && mQueryCursor.getCount() > 0;
			if (mQueryCursor != null) {
				mQueryCursor.close();
			}
			if (mExists) {
				db.update(DB_TABLE, mContentValues, "id=?", new String[]{data.getId()+""});
			} else {
				db.insert(DB_TABLE, null, mContentValues);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 删除 filed1 等于指定解析类型的所有记录
	 * @param typeKey 解析类型
	 */
	@Override
	public void deleteTableByType(int typeKey) {
		db.beginTransaction();
		try {
			String sql = "DELETE FROM "+DB_TABLE
					+" WHERE filed1 = '"+typeKey+"'";
			// Unlike the read and write methods, both delete methods have no catch, so a SQL error
			// propagates after the finally ends the transaction.
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void deleteTable() {
		db.beginTransaction();
		try {
			String sql = "DELETE FROM "+DB_TABLE;
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	
}

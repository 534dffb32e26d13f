/*
 * Stores banners with SQLite through one SQLiteDatabase supplied by the caller. Each query and
 * write method first ends any transaction already open on that connection, then runs its work in a
 * new one. That transaction commits only when setTransactionSuccessful is reached. Read methods
 * map each cursor row to a Banner through getData. insert and insertOrUpdate both upsert by the
 * text id column: they check for an existing row, then choose update or insert. Failures are
 * printed and swallowed, except in the two delete-table methods, which let exceptions reach the
 * caller.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.Banner;

import java.util.ArrayList;

/**
 * Stores banners in rendalor_chorum_banner; filed1 holds the parse type and filed2 the content
 * id, the other filed columns stay unused.
 */
public class BannerDaoImpl  implements BannerDao {

    /**
     * Every column except _id is declared TEXT, so numbers such as sourceType and the parse type
     * are stored as text, which is why queries compare filed1 with a quoted number.
     */
    public static final String CREATETABLESQL = "CREATE TABLE IF NOT EXISTS rendalor_chorum_banner ( " +
            "_id INTEGER PRIMARY KEY, " +//主键 自增长
            "id TEXT, " +
            "sourceType TEXT, " +
            "link TEXT, " +//banner图片
            "filed1 TEXT, " +//type
            "filed2 TEXT, " +//content_id
            "filed3 TEXT, " +
            "filed4 TEXT, " +
            "filed5 TEXT, " +
            "filed6 TEXT, " +
            "filed7 TEXT, " +
            "filed8 TEXT, " +
            "filed9 TEXT, " +
            "filed10 TEXT " +
            ");";
    private static final String COLUMNS="*";
    private static final String DB_TABLE = "rendalor_chorum_banner";
    /**
     * Shared by all methods along with its transaction state, so a transaction a caller left open
     * is ended by any call here.
     */
    protected SQLiteDatabase db;
    public BannerDaoImpl(SQLiteDatabase db) {
        super();
        this.db = db;
    }


    /**
     * Returns every banner whose filed1 equals the parse type, or an empty list when none match or
     * the read fails; parseType 2 gives WHERE filed1 = '2', matching the text that insert stored.
     */
    @Override
    public ArrayList<Banner> getAllByType(int parseType) {
        ArrayList<Banner> mList = new ArrayList<Banner>();
        Cursor c = null;
        try {
            // Ends whatever transaction is open on this connection so the work below never nests
            // inside it; that earlier transaction commits only if it was already marked
            // successful.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            String sql = "SELECT " + COLUMNS + " FROM " + DB_TABLE +  " WHERE filed1 = '" + parseType + "'";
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
            if (c != null && !c.isClosed()) c.close();
        }
        return mList;
    }


    /**
     * Same flow as getAllByType without a filter; an empty table or a failed read gives an empty
     * list.
     */
    @Override
    public ArrayList<Banner> getAll() {
        ArrayList<Banner> mList = new ArrayList<Banner>();
        Cursor c = null;
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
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
            if (c != null && !c.isClosed()) c.close();
        }
        return mList;
    }

    /**
     * Returns the first row whose id matches, or null on no match or failure; only the no-match
     * branch calls setTransactionSuccessful, and since the transaction only reads, ending it
     * unmarked changes no data.
     */
    @Override
    public Banner getById(String id) {
        Banner data = null;
        Cursor c = null;
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            String sql = "SELECT " + COLUMNS + " FROM " + DB_TABLE + " WHERE id = ?";
            // String.valueOf turns a null id into the text "null", so such a call looks for rows
            // whose id is literally "null".
            c = db.rawQuery(sql, new String[]{String.valueOf(id)});
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                data = getData(c);
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (c != null && !c.isClosed()) c.close();
        }
        return data;
    }

    /**
     * Maps the current cursor row to a Banner; sourceType and filed1 come back through getInt,
     * converting the stored text to numbers, and _id and filed3 to filed10 are not read.
     */
    private Banner getData(Cursor c) {
        Banner data = new Banner();
        data.setId(c.getString(c.getColumnIndex("id")));
        data.setSourceType(c.getInt(c.getColumnIndex("sourceType")));
        data.setImage(c.getString(c.getColumnIndex("link")));
        data.setContent_id(c.getString(c.getColumnIndex("filed2")));
        data.setParseType(c.getInt(c.getColumnIndex("filed1")));
        return data;
    }

    /**
     * Deletes every row whose id matches; no match is not an error.
     */
    @Override
    public void deleteById(String id) {
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            db.delete(DB_TABLE, "id = ?", new String[]{String.valueOf(id)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void updateById(String id, Banner data) {

    }

    /**
     * Upserts by id: a row with the same id is updated, otherwise a new row is added and the
     * database assigns its _id, since _id is not written here.
     */
    @Override
    public void insert(Banner data) {
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();

            ContentValues mContentValues = new ContentValues();
            mContentValues.put("id", data.getId());
            mContentValues.put("sourceType", data.getSourceType());
            mContentValues.put("link", data.getImage());
            mContentValues.put("filed1", data.getParseType());//type
            mContentValues.put("filed2", data.getContent_id());//content_id

            String mQuerySql = "SELECT " + COLUMNS + " FROM " + DB_TABLE + " WHERE id = ?";
            Cursor mQueryCursor = db.rawQuery(mQuerySql, new String[]{String.valueOf(data.getId())});
            // The cursor is closed before writing, and the existence check and the write share one
            // transaction on this connection.
            boolean mExists = mQueryCursor != null && mQueryCursor.getCount() > 0;
            if (mQueryCursor != null) {
                mQueryCursor.close();
            }
            if (mExists) {
                db.update(DB_TABLE, mContentValues, "id=?", new String[]{"" + data.getId()});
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
     * Same upsert as insert, but also writes _id; synchronized only serialises calls to this
     * method on this instance, as the other methods are not synchronized.
     */
    @Override
    public synchronized void insertOrUpdate(Banner data) {
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();

            ContentValues mContentValues = new ContentValues();
            // _id is set to the banner id as well, so the integer primary key follows the id; an
            // id that is not an integer-like value leaves _id to be assigned by the database.
            if (String.valueOf(data.getId()).matches("-?\\d+")) {
                // For id "42" the row gets _id 42 and for "-7" it gets -7; for "b42" the key is
                // left out.
                mContentValues.put("_id", data.getId());
            }
            mContentValues.put("id", data.getId());
            mContentValues.put("sourceType", data.getSourceType());
            mContentValues.put("link", data.getImage());
            mContentValues.put("filed1", data.getParseType());//type
            mContentValues.put("filed2", data.getContent_id());//content_id

            String mQuerySql = "SELECT " + COLUMNS + " FROM " + DB_TABLE + " WHERE id = ?";
            Cursor mQueryCursor = db.rawQuery(mQuerySql, new String[]{String.valueOf(data.getId())});
            boolean mExists = mQueryCursor != null && mQueryCursor.getCount() > 0;
            if (mQueryCursor != null) {
                mQueryCursor.close();
            }
            if (mExists) {
                db.update(DB_TABLE, mContentValues, "id=?", new String[]{"" + data.getId()});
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
     * Deletes rows whose filed1 text equals the parse type; with no catch, a SQL failure reaches
     * the caller after the finally block ends the transaction.
     */
    @Override
    public void deleteTableByType(int paraType) {
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            String sql = "DELETE FROM " + DB_TABLE + " WHERE filed1 = '" + paraType + "'";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Empties the table but keeps it; exceptions propagate as in deleteTableByType.
     */
    @Override
    public void deleteTable() {
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            String sql = "DELETE FROM " + DB_TABLE ;
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

}

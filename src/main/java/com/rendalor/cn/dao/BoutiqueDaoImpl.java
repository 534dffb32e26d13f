/*
 * Stores boutique columns with SQLite through a caller-supplied SQLiteDatabase, keyed by column
 * id. Each query and write method ends any open transaction on the connection and runs its work in
 * a new one. Except in deleteTable, exceptions are printed and swallowed. Logo and title writes
 * replace the whole row. The description in filed1 is set directly only by updateById, so
 * insertOrUpdate and insertAll keep it when the other fields are refreshed.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.Boutique;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;

/**
 * Stores boutique columns in rendalor_chorum_boutique; _id and columnId both hold the column id,
 * and filed1 holds the description.
 */
public class BoutiqueDaoImpl implements BoutiqueDao {
    /**
     * _id is an INTEGER PRIMARY KEY that insert and insertOrUpdate fill from the column id, so a
     * column id that is not integer-like, including null (written as "null"), makes those writes
     * fail with a datatype mismatch that is printed and swallowed.
     */
    public static final String CREATETABLESQL = "CREATE TABLE IF NOT EXISTS rendalor_chorum_boutique ( " +
            "_id INTEGER PRIMARY KEY, " +//主键 自增长
            "columnId TEXT, " +//专栏id
            "logo TEXT, " +//专栏图标
            "title TEXT, " +//专栏名字
            "filed1 TEXT, " +//专栏介绍
            "filed2 TEXT, " +
            "filed3 TEXT, " +
            "filed4 TEXT, " +
            "filed5 TEXT, " +
            "filed6 TEXT, " +
            "filed7 TEXT, " +
            "filed8 TEXT, " +
            "filed9 TEXT, " +
            "filed10 TEXT " +
            ");";
    private static final String String = null;
    private static final String COLUMNS="*";
    private static final String DB_TABLE = "rendalor_chorum_boutique";
    protected SQLiteDatabase db;
    public BoutiqueDaoImpl(SQLiteDatabase db) {
        super();
        this.db = db;
    }

    /**
     * Returns all rows as Boutique objects, or an empty list when the table is empty or the read
     * fails.
     */
    @Override
    public ArrayList<Boutique> getAll() {
        ArrayList<Boutique> mList = new ArrayList<Boutique>();
        Cursor c = null;
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            String sql = "SELECT " + COLUMNS + " FROM " + DB_TABLE;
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
            db.endTransaction();
            if (c != null && !c.isClosed()) c.close();
        }
        return mList;
    }

    /**
     * Matches columnId, not _id; returns null on no match or failure, and only the no-match branch
     * marks the read-only transaction successful.
     */
    @Override
    public Boutique getById(String id) {
        Boutique data = null;
        Cursor c = null;
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            String sql = "SELECT " + COLUMNS + " FROM " + DB_TABLE + " WHERE columnId = ?";
            // "" + id turns a null id into the text "null".
            c = db.rawQuery(sql, new String[]{"" + id});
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
     * Reads columnId, logo, title and filed1 as strings; _id is not read back.
     */
    private Boutique getData(Cursor c) {
        Boutique data = new Boutique();
        data.setColumnId(c.getString(c.getColumnIndex("columnId")));
        data.setLogo(c.getString(c.getColumnIndex("logo")));
        data.setTitle(c.getString(c.getColumnIndex("title")));
        data.setDesc(c.getString(c.getColumnIndex("filed1")));
        return data;
    }

    /**
     * Deletes rows by columnId; no match simply deletes nothing.
     */
    @Override
    public void deleteById(String id) {
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            db.delete(DB_TABLE, "columnId = ?", new String[]{"" + id});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes only the description into filed1 for rows with this columnId and leaves other fields
     * untouched; no matching row means nothing is written, and an id CommonUtil.isEmpty reports as
     * empty returns without touching the database.
     */
    @Override
    public void updateById(String id, Boutique data) {
        if(CommonUtil.isEmpty(id)){
            return ;
        }
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            String itemId = "" + id;
            ContentValues values = new ContentValues();
            values.put("filed1", data.getDesc());
            db.update(DB_TABLE, values, "columnId=?", new String[]{itemId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Plain INSERT without filed1, so a second insert with the same column id breaks the _id
     * primary key and is printed and swallowed, leaving the first row; a null logo or title is
     * stored as the text "null" because of the "" + concatenation.
     */
    @Override
    public void insert(Boutique data) {
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            String sql = "INSERT INTO [" + DB_TABLE + "] (_id,columnId,logo,title) VALUES (?,?,?,?);";
            db.execSQL(sql, new Object[]{"" + data.getColumnId(), "" + data.getColumnId(), "" + data.getLogo(), "" + data.getTitle()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public synchronized void insertOrUpdate(Boutique data) {
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            // REPLACE deletes the row with the same _id and writes a new one; filed1 is carried
            // over from the stored row.
            String sql = "REPLACE INTO [" + DB_TABLE + "] (_id,columnId,logo,title,filed1) VALUES (?,?,?,?,(SELECT filed1 FROM [" + DB_TABLE + "] WHERE columnId = ?));";
            // The fifth argument feeds the subquery; for a column id with no stored row the
            // subquery yields NULL, so filed1 starts empty.
            db.execSQL(sql, new Object[]{"" + data.getColumnId(), "" + data.getColumnId(), "" + data.getLogo(), "" + data.getTitle(), "" + data.getColumnId()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }




    /**
     * Removes all rows; with no catch, a failure propagates after the transaction is ended.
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

    /**
     * Upserts items in list order; a stored description is copied onto the caller's object, while
     * the row keeps it through insertOrUpdate's subquery. A null list throws and an empty list
     * does nothing.
     */
    @Override
    public void insertAll(ArrayList<Boutique> boutiqueList) {
        for(int i = 0 ; i < boutiqueList.size() ; i++){
            Boutique boutique = boutiqueList.get(i);
            // Each getById and insertOrUpdate opens its own transaction, so a list of n items runs 2n
            // separate transactions.
            Boutique oldDate = getById(boutique.getColumnId());
            if(oldDate != null){
                boutique.setDesc(oldDate.getDesc());
            }
            insertOrUpdate(boutique);
        }
    }

}

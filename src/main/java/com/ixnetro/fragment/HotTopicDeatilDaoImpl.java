/*
 * Caches each post's detail as a JSON string in one SQLite table, one row per post, keyed by _id =
 * postId when written by insertOrUpdate or insert. Readers rebuild a HotTopic carrying only postId
 * and the JSON through getData. Each method that touches the database opens and ends its own
 * transaction on the SQLiteDatabase given to the constructor, and every one of these except
 * deleteTable catches and prints its exceptions.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.HotTopic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class HotTopicDeatilDaoImpl implements HotTopicDetailDao {

    /**
     * 数据库表名
     */
    private static final String DB_TABLE = "rendalor_chorum_hotopic_detail";

    /**
     * Only _id, postId and jsonstr are written here; the filed columns are left NULL.
     */
    public static final String CREATETABLESQL = "CREATE TABLE IF NOT EXISTS " + DB_TABLE + " ( _id INTEGER "
            + "PRIMARY KEY UNIQUE, postId INTEGER, jsonstr TEXT, " + "filed1 TEXT, filed2 TEXT, filed3 TEXT, filed4 TEXT, "
            + "filed5 TEXT, filed6 TEXT, filed7 TEXT, filed8 TEXT, "
            + "filed9 TEXT, filed10 TEXT );";

    protected SQLiteDatabase db;

    public HotTopicDeatilDaoImpl(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public ArrayList<HotTopic> getAll(String where, String[] condit) {

        ArrayList<HotTopic> mList = new ArrayList<HotTopic>();
        Cursor c = null;
        try {
            db.beginTransaction();
            // where and condit go to query unchanged, with no ordering, so a null where returns
            // every row.
            c = db.query(DB_TABLE, null, where, condit, null, null, null, null);
            if (c != null && c.getCount() > 0) {
                mList = new ArrayList<HotTopic>(c.getCount());
                while (c.moveToNext()) {
                    mList.add(getData(c));
                }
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

        return mList;
    }

    /**
     * Reads postId and jsonstr from the cursor's current row, which the caller must already have
     * moved to.
     */
    public static HotTopic getData(Cursor c) {
        HotTopic data = new HotTopic();
        data.setPostId(c.getInt(c.getColumnIndex("postId")));
        String jsonData = c.getString(c.getColumnIndex("jsonstr"));
        data.setJsonStr(jsonData);
        return data;
    }

    /**
     * Returns the first row whose postId matches id, or null when none matches or the query
     * throws.
     */
    @Override
    public HotTopic getById(String id) {
        HotTopic hot = null;
        db.beginTransaction();
        Cursor c = null;
        try {
            String tableNme = DB_TABLE;
            String sql = "SELECT * FROM " + tableNme + " WHERE postId = ?";
            c = db.rawQuery(sql, new String[]{String.valueOf(id)});
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                hot = getData(c);
            } else
                db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            db.endTransaction();
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return hot;
    }

    /**
     * Stores the JSON with _id equal to postId. db.replace reports a failure by its return value,
     * not by throwing.
     */
    @Override
    public void insertOrUpdate(HotTopic h) {
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("_id", h.getPostId());
            values.put("postId", h.getPostId());
            values.put("jsonstr", h.getJsonStr());
            db.replace(DB_TABLE, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Plain INSERT with _id = postId. Inserting a post that is already stored violates the primary
     * key, so execSQL throws, the exception is printed, and the old row is kept.
     */
    @Override
    public void insert(HotTopic h) {
        db.beginTransaction();
        try {

            String tableNme = DB_TABLE;
            String sql = "INSERT INTO ["
                    + tableNme
                    + "] (_id,postId,jsonstr) " + "VALUES (?,?,?);";
            db.execSQL(sql, new Object[]{String.valueOf(h.getPostId()), String.valueOf(h.getPostId()),
                    String.valueOf(h.getJsonStr())});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * tag is ignored, and this table is always emptied. There is no catch block, so an exception
     * rolls the delete back and reaches the caller.
     */
    @Override
    public void deleteTable(int tag) {

        db.beginTransaction();
        try {
            String tableNme = DB_TABLE;
            String sql = "DELETE FROM " + tableNme;
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    @Override
    public void delete(String Id) {
        try {
            db.beginTransaction();
            // Deletes by postId, so this removes one post's cached detail.
            db.delete(DB_TABLE, "postId=?", new String[]{Id + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

}

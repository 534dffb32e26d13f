/*
 * Caches each post's detail as a JSON string in one SQLite table, with one row per post and _id
 * equal to postId. getAll and getById both use getData, which maps a row to a HotTopic carrying
 * only postId and the JSON. Each method ends any transaction already open on the shared connection
 * before beginning its own, and ends its own in finally.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.HotTopic;

import java.util.ArrayList;

public class HotTopicDeatilDaoImpl implements HotTopicDetailDao {

    protected SQLiteDatabase db;
    private static final String DB_TABLE = "rendalor_chorum_hotopic_detail";
    public static final String CREATETABLESQL = "CREATE TABLE IF NOT EXISTS rendalor_chorum_hotopic_detail ( _id INTEGER PRIMARY KEY UNIQUE, postId INTEGER, jsonstr TEXT, filed1 TEXT, filed2 TEXT, filed3 TEXT, filed4 TEXT, filed5 TEXT, filed6 TEXT, filed7 TEXT, filed8 TEXT, filed9 TEXT, filed10 TEXT );";

    public HotTopicDeatilDaoImpl(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public ArrayList<HotTopic> getAll(String where, String[] wvalue) {
        ArrayList<HotTopic> mList = new ArrayList<HotTopic>();
        Cursor c = null;
        try {
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            String tableNme=DB_TABLE;
            // Null where and wvalue return every row. No ordering is requested, so rows come back
            // in whatever order SQLite yields.
            c = db.query(tableNme, null, where, wvalue, null,
                    null, null, null);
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

    public static HotTopic getData(Cursor c) {
        HotTopic data = new HotTopic();
        data.setPostId(c.getInt(c.getColumnIndex("postId")));
        String jsondata = c.getString(c.getColumnIndex("jsonstr"));
        data.setJsonStr(jsondata);
        return data;
    }

    @Override
    public HotTopic getById(String postId) {
        HotTopic dbBean = null;
        Cursor c = null;
        try {
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            String tableNme=DB_TABLE;
            String sql = "SELECT * FROM " + tableNme + " WHERE postId = ?";
            c = db.rawQuery(sql, new String[]{"" + postId});
            if (c != null && c.getCount() > 0) {
                // Returns the first match early; the finally block still ends the transaction and
                // closes the cursor. A null result means no row matched or the query failed.
                c.moveToFirst();
                return getData(c);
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
        return dbBean;
    }

    @Override
    public void insertOrUpdate(HotTopic data) {
        try {
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // _id equals postId, so db.replace overwrites the stored JSON of the same post.
            values.put("_id", data.getPostId());
            values.put("postId", data.getPostId());
            values.put("jsonstr", data.getJsonStr());
            db.replace(DB_TABLE, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Plain INSERT: a postId that is already stored violates the _id primary key, so execSQL
     * throws. The error is printed and the stored row stays unchanged; insertOrUpdate is the call
     * that overwrites.
     */
    @Override
    public void insert(HotTopic data) {
        try {
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();

            String tableNme=DB_TABLE;
            String sql = "INSERT INTO [" + tableNme
                    + "] " + "(_id,postId,jsonstr) VALUES (?,?,?);";
            db.execSQL(sql, new Object[]{
                    data.getPostId(),
                    data.getPostId(),
                    data.getJsonStr()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Clears every row of the detail table whatever the tag. With no catch block, a failure rolls
     * the transaction back and propagates to the caller.
     */
    @Override
    public void deleteTable(int tag) {
        try {
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            String tableNme=DB_TABLE;
            String sql = "DELETE FROM " + tableNme;
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the detail row whose postId equals the given value.
     */
    @Override
    public void delete(String cloumId) {
        try {
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            db.delete(DB_TABLE, "postId=?", new String[]{cloumId + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

}

/*
 * Stores hot-topic posts in two SQLite tables with the same layout, chosen by a tag argument (1
 * for the main table, 2 for the column table), and maps rows to and from HotTopic objects. Every
 * public method ends any transaction already open on the shared connection, begins its own, and
 * ends it in finally. Writers join a post's image list into one '&'-separated figure string, and
 * getData splits it back. insertOrUpdate stores the list position in filed4, and getAll sorts by
 * that column. addAllNoticeById chains getById, insertOrUpdateADhotpic and insert to merge notices
 * into the column table.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.ADHotTopic;
import com.rendalor.cn.model.bean.HotTopic;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;

public class HotTopicDaoImpl implements HotTopicDao {
    /**
     * Connection supplied by the caller; this class never opens or closes it.
     */
    protected SQLiteDatabase db;
    private static final String COLUMNS = "*";
    private static final String String = null;
    private static final String DB_TABLE = "rendalor_chorum_hotopic";
    private static final String DB_TABLE_CLOUM = "rendalor_chorum_hotopic_cloum";
    /**
     * Both tables share this column layout, so getData, insert and insertOrUpdate work on either
     * one. Of the spare filed columns, filed1 holds the type, filed2 isHot, filed3 isMyRecomment
     * and filed4 the list position.
     */
    public static final String CREATETABLESQL = "CREATE TABLE IF NOT EXISTS rendalor_chorum_hotopic ( _id INTEGER PRIMARY KEY UNIQUE, postId INTEGER, createTime TIMESTAMP NOT NULL DEFAULT '0000-00-00 00:00:00', logo TEXT, isVip TEXT, tag TEXT, liked TEXT, isLike TEXT, columnId TEXT, isCollect TEXT, replyTime TIMESTAMP NOT NULL DEFAULT '0000-00-00 00:00:00', content TEXT, columnTitle TEXT, username TEXT, title TEXT, userId TEXT, shareUrl TEXT, reply TEXT, gender TEXT, auth TEXT, updateTime TIMESTAMP NOT NULL DEFAULT '0000-00-00 00:00:00', figure TEXT, total TEXT, filed1 TEXT, filed2 TEXT, filed3 TEXT, filed4 TEXT, filed5 TEXT, filed6 TEXT, filed7 TEXT, filed8 TEXT, filed9 TEXT, filed10 TEXT );";
    public static final String CREATETABLESQL_CLOUM = "CREATE TABLE IF NOT EXISTS rendalor_chorum_hotopic_cloum ( _id INTEGER PRIMARY KEY UNIQUE, postId INTEGER, createTime TIMESTAMP NOT NULL DEFAULT '0000-00-00 00:00:00', logo TEXT, isVip TEXT, tag TEXT, liked TEXT, isLike TEXT, columnId TEXT, isCollect TEXT, replyTime TIMESTAMP NOT NULL DEFAULT '0000-00-00 00:00:00', content TEXT, columnTitle TEXT, username TEXT, title TEXT, userId TEXT, shareUrl TEXT, reply TEXT, gender TEXT, auth TEXT, updateTime TIMESTAMP NOT NULL DEFAULT '0000-00-00 00:00:00', figure TEXT, total TEXT, filed1 TEXT, filed2 TEXT, filed3 TEXT, filed4 TEXT, filed5 TEXT, filed6 TEXT, filed7 TEXT, filed8 TEXT, filed9 TEXT, filed10 TEXT );";

    public HotTopicDaoImpl (SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public ArrayList<HotTopic> getAll(String where, String[] wvalue, int tag) {
        ArrayList<HotTopic> mList = new ArrayList<HotTopic>();
        Cursor c = null;
        try {
            // Ends a transaction left open on this connection so that the one begun next is not
            // nested inside it.
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            // unknown tags query nothing
            String tableNme=null;
            switch (tag){
                case 1:
                    tableNme=DB_TABLE;
                    break;
                case 2:
                    tableNme=DB_TABLE_CLOUM;
                    break;
            }
            if (tableNme != null) {
                // Rows come back ordered by filed4, the position stored by insertOrUpdate, read as a
                // number, so list order follows the saved positions.
                c = db.query(tableNme, null, where, wvalue, null,
                        null,"CAST(filed4 AS INTEGER)", null);
            }
            // A null cursor (unknown tag) and a result with zero rows both return the empty list
            // created above; otherwise the list is presized to the row count.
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
            // The transaction end and the cursor close run even when the query or mapping throws.
            // The exception is only printed, so the caller gets whatever rows were already added,
            // possibly a partial list.
            db.endTransaction();
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return mList;
    }

    /**
     * Looks up one row by postId in the table chosen by tag, with any tag other than 2 falling
     * back to the main table. Returns null when no row matches or the query fails.
     */
    @Override
    public HotTopic getById(String postId,int tag) {
        HotTopic dbBean = null;
        Cursor c = null;
        try {
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            String tableNme=DB_TABLE;
            switch (tag){
                case 1:
                    tableNme=DB_TABLE;
                    break;
                case 2:
                    tableNme=DB_TABLE_CLOUM;
                    break;
            }
            String sql = "SELECT * FROM " + tableNme + " WHERE postId = ?";
            c = db.rawQuery(sql, new String[]{"" + postId});
            if (c != null && c.getCount() > 0) {
                // Only the first matching row is mapped. Returning here skips
                // setTransactionSuccessful, but the finally block still ends the transaction and
                // closes the cursor.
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

    /**
     * Maps the row the cursor is already positioned on to a HotTopic, looking columns up by name,
     * so it works on either table. Columns declared TEXT, such as isVip or userId, are read with
     * getInt, which relies on SQLite converting the stored text to a number; filed4 becomes the
     * hot position.
     */
    public static HotTopic getData(Cursor c) {
        HotTopic data = new HotTopic();
        data.setPostId(c.getInt(c.getColumnIndex("postId")));
        data.setCreateTime(c.getString(c.getColumnIndex("createTime")));
        data.setUserLogo(c.getString(c.getColumnIndex("logo")));
        data.setIsVip(c.getInt(c.getColumnIndex("isVip")));
        data.setTag(c.getInt(c.getColumnIndex("tag")));
        data.setLiked(c.getInt(c.getColumnIndex("liked")));
        data.setIsLike(c.getInt(c.getColumnIndex("isLike")));
        data.setIsCollect(c.getInt(c.getColumnIndex("isCollect")));
        data.setReplyTime(c.getString(c.getColumnIndex("replyTime")));
        data.setContent(c.getString(c.getColumnIndex("content")));
        data.setColumnTitle(c.getString(c.getColumnIndex("columnTitle")));
        data.setUsername(c.getString(c.getColumnIndex("username")));
        data.setTitle(c.getString(c.getColumnIndex("title")));
        data.setUserId(c.getInt(c.getColumnIndex("userId")));
        data.setShareUrl(c.getString(c.getColumnIndex("shareUrl")));
        data.setColumnTitle(c.getString(c.getColumnIndex("columnTitle")));
        data.setGender(c.getInt(c.getColumnIndex("gender")));
        data.setAuth(c.getInt(c.getColumnIndex("auth")));
        data.setUpdateTime(c.getString(c.getColumnIndex("updateTime")));
        data.setTotal(c.getInt(c.getColumnIndex("total")));
        data.setHotPosition(c.getInt(c.getColumnIndex("filed4")));
        String images = c.getString(c.getColumnIndex("figure"));
        // When CommonUtil.isEmpty rejects figure, the image list is left unset. Otherwise, e.g.,
        // "a.jpg&b.jpg" becomes ["a.jpg", "b.jpg"], reversing the joining done in insertOrUpdate
        // and insert.
        if(!CommonUtil.isEmpty(images)) {
            ArrayList<String> imgs = new ArrayList<String>();
            String[] strs = images.split("&");
            for (String str : strs) {
                imgs.add(str);
            }
            data.setArrayList(imgs);
        }
        return data;
    }

    /**
     * Deletes the rows with a matching postId in the table chosen by tag, falling back to the main
     * table for any tag other than 2. A failure is printed and the transaction rolls back.
     */
    @Override
    public void deleteById(String postId,int tag) {
        try {
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            String tableNme=DB_TABLE;
            switch (tag){
                case 1:
                    tableNme=DB_TABLE;
                    break;
                case 2:
                    tableNme=DB_TABLE_CLOUM;
                    break;
            }
            String where = "postId = ?";
            db.delete(tableNme, where, new String[]{"" + postId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    @Override
    public void updateById(String postId, HotTopic data,int tag) {
    }

    /**
     * Writes one post with db.replace and stores position in filed4 so getAll returns rows in that
     * order. isHot goes to filed2 and isMyRecomment to filed3, and only tag 2 writes the type to
     * filed1.
     */
    @Override
    public void insertOrUpdate(HotTopic data, int position, int pageIndex,int tag) {
        // _id is set to postId, so db.replace overwrites the stored row of the same post.
        try {
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            String imageStr = "";
            ArrayList<String> images = data.getArrayList();
            StringBuilder sb = new StringBuilder();
            // Appends '&' after each image, e.g. ["a.jpg", "b.jpg"] gives "a.jpg&b.jpg&". The last
            // '&' is then dropped below, and an empty list leaves figure empty.
            for (int i = 0; i < images.size(); i++) {
                String str = images.get(i);
                sb.append(str).append("&");
            }

            if (sb.length() > 0) {
                imageStr = sb.deleteCharAt(sb.length() - 1).toString();
            }

            ContentValues values = new ContentValues();
            values.put("_id", data.getPostId());
            values.put("postId", data.getPostId());
            values.put("createTime", data.getCreateTime());
            values.put("logo", data.getUserLogo());
            values.put("isVip", data.getIsVip());
            values.put("tag", data.getTag());
            values.put("liked", data.getLiked());
            values.put("isLike", data.getIsLike());
            values.put("columnId", data.getColumnId());
            values.put("isCollect", data.getIsCollect());
            values.put("replyTime", data.getReplyTime());
            values.put("content", data.getContent());
            values.put("columnTitle", data.getColumnTitle());
            values.put("username", data.getUsername());
            values.put("title", data.getTitle());
            values.put("userId", data.getUserId());
            values.put("shareUrl", data.getShareUrl());
            values.put("reply", data.getReply());
            values.put("gender", data.getGender());
            values.put("auth", data.getAuth());
            values.put("updateTime", data.getUpdateTime());
            values.put("figure", imageStr);
            values.put("total", data.getTotal());
            values.put("filed2", data.getIsHot());
            String tableNme=DB_TABLE;
            // Any tag other than 2 writes to the main table.
            switch (tag){
                case 1:
                    tableNme=DB_TABLE;
                    break;
                case 2:
                    tableNme=DB_TABLE_CLOUM;
                    values.put("filed1",data.getType());
                    break;
            }
            values.put("filed4", position);
            values.put("filed3", data.getIsMyRecomment());
            // On a matching _id, replace deletes the old row before inserting, so columns not put
            // here (such as filed1 for tag 1) become NULL rather than keeping their old values.
            db.replace(tableNme, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds a new row with a plain INSERT, so a post whose _id is already stored makes execSQL
     * throw. The exception is printed and the transaction rolls back, leaving the old row. Every
     * value but the figure string is bound as its string form, and filed1 receives the type for
     * either table.
     */
    @Override
    public void insert(HotTopic data, int tag) {
        try {
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            String imageStr = "";
            ArrayList<String> images = data.getArrayList();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < images.size(); i++) {
                String str = images.get(i);
                sb.append(str).append("&");
            }

            if (sb.length() > 0) {
                imageStr = sb.deleteCharAt(sb.length() - 1).toString();
            }
            String tableNme=DB_TABLE;
            switch (tag){
                case 1:
                    tableNme=DB_TABLE;
                    break;
                case 2:
                    tableNme=DB_TABLE_CLOUM;
                    break;
            }
            String sql = "INSERT INTO [" + tableNme
                    + "] " + "(_id,postId,createTime,logo,isVip,tag,liked,isLike,columnId,isCollect," +
                    "replyTime,content,columnTitle,username,title,userId,shareUrl,reply,gender,auth,updateTime,figure,total,filed1) VALUES (" +
                    "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
            db.execSQL(sql, new Object[]{
                    "" + data.getPostId(),
                    "" + data.getPostId(),
                    "" + data.getCreateTime(),
                    "" + data.getUserLogo(),
                    "" + data.getIsVip(),
                    "" + data.getTag(),
                    "" + data.getLiked(),
                    "" + data.getIsLike(),
                    "" + data.getColumnId(),
                    "" + data.getIsCollect(),
                    "" + data.getReplyTime(),
                    "" + data.getContent(),
                    "" + data.getColumnTitle(),
                    "" + data.getUsername(),
                    "" + data.getTitle(),
                    "" + data.getUserId(),
                    "" + data.getShareUrl(),
                    "" + data.getReply(),
                    "" + data.getGender(),
                    "" + data.getAuth(),
                    "" + data.getUpdateTime(),
                    imageStr,
                    "" + data.getTotal(),
                    "" + data.getType()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes every row from the table chosen by tag, using the main table for any tag other than
     * 2. With no catch block, an SQL failure rolls the transaction back and propagates to the
     * caller, unlike the other methods here.
     */
    @Override
    public void deleteTable(int tag) {
        try {
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            String tableNme=DB_TABLE;
            switch (tag){
                case 1:
                    tableNme=DB_TABLE;
                    break;
                case 2:
                    tableNme=DB_TABLE_CLOUM;
                    break;
            }
            String sql = "DELETE FROM " + tableNme;
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the column-table rows whose filed1 (the stored type) and columnId both equal the
     * string forms of type and columnId.
     */
    @Override
    public void deleteNoticeById(int type,String columnId) {
        try {
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            String sql = "delete from " + DB_TABLE_CLOUM + " where filed1 = ? and columnId = ?;";
            db.execSQL(sql, new Object[]{"" + type, "" + columnId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /*
    updates notices already stored in the column table, inserts the others
     */
    @Override
    public void addAllNoticeById(int type, String columnId, ArrayList<ADHotTopic> listdatas) {
        // Each notice goes through its own transactions, so a failure on a later notice leaves the
        // earlier ones saved.
        for(int index=0;index<listdatas.size();index++){
            ADHotTopic data=listdatas.get(index);
            HotTopic dbdata=new HotTopic();
            dbdata.setPostId(data.getPostId());
            dbdata.setTitle(data.getTitle());
            dbdata.setType(data.getType());
            // Integer.valueOf throws NumberFormatException for a non-numeric columnId. Nothing
            // here catches it, so the loop stops and the exception reaches the caller.
            dbdata.setColumnId(Integer.valueOf(columnId));
           // Existence is checked by postId in the column table (tag 2). Only postId, title, type
           // and columnId are carried over from the notice.
           HotTopic olddata= getById(""+data.getPostId(),2);
            if(olddata!=null){
                insertOrUpdateADhotpic(dbdata);

            }else {
                insert(dbdata,2);
            }
        }
    }

    /**
     * Changes only title, filed1 (type) and columnId of the column-table row with this postId,
     * keeping its other columns. When no row matches, nothing is added.
     */
    public void insertOrUpdateADhotpic(HotTopic data){
        try {
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("title", data.getTitle());
            values.put("filed1", data.getType());
            values.put("columnId", data.getColumnId());
            db.update(DB_TABLE_CLOUM, values, "postId=?", new String[]{data.getPostId() + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes every column-table row that belongs to the given columnId.
     */
    @Override
    public void delete(String cloumId) {
        try {
            if (db.inTransaction()){
                db.endTransaction();
            }
            db.beginTransaction();
            db.delete(DB_TABLE_CLOUM, "columnId=?", new String[]{cloumId + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}

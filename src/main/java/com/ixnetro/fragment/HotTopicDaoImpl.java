/*
 * Caches post lists in two SQLite tables with the same layout: a hot-post table and a column-post
 * table. An int tag picks the table, where 1 means the first and 2 the second. Writers flatten a
 * HotTopic into one row whose _id equals postId and join its image list with "&"; getData rebuilds
 * a HotTopic from the current cursor row for the readers. Each method that touches the database
 * opens and ends its own transaction on the SQLiteDatabase given to the constructor, so a sequence
 * of calls, such as the existence check and the write in addAllNoticeById, is not atomic. Most
 * methods catch and print their exceptions instead of passing them on.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.ADHotTopic;
import com.rendalor.cn.model.bean.HotTopic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;

/**
 * @ClassName: HotTopicDaoImpl
 * @Description: 热门帖子 + 专栏帖子 dao 操作
 */

public class HotTopicDaoImpl implements HotTopicDao {

    /**
     * 数据库表名
     */
    private static final String DB_TABLE = "rendalor_chorum_hotopic";
    /**
     * Layout of the hot-post table. _id is the primary key, and the writers here set it to postId,
     * so their rows hold one per post. The generic filed columns carry these values in this class:
     * filed1 the type, filed2 the hot flag, filed3 the value of getIsMyRecomment, and filed4 the
     * list position used for ordering. Numbers written to TEXT columns are stored by SQLite as
     * text, and getData reads them back with getInt.
     */
    public static final String CREATETABLESQL = "CREATE TABLE IF NOT EXISTS " + DB_TABLE + " ( _id INTEGER "
            + "PRIMARY KEY UNIQUE, postId INTEGER, createTime TIMESTAMP NOT NULL DEFAULT '0000-00-00 00:00:00', "
            + "logo TEXT, isVip TEXT, tag TEXT, liked TEXT, isLike TEXT, columnId TEXT, "
            + "isCollect TEXT, replyTime TIMESTAMP NOT NULL DEFAULT '0000-00-00 00:00:00', content TEXT, "
            + "columnTitle TEXT, username TEXT, title TEXT, userId TEXT, "
            + "shareUrl TEXT, reply TEXT, gender TEXT, auth TEXT, "
            + "updateTime TIMESTAMP NOT NULL DEFAULT '0000-00-00 00:00:00', figure TEXT, total TEXT, "
            + "filed1 TEXT, filed2 TEXT, filed3 TEXT, filed4 TEXT, "
            + "filed5 TEXT, filed6 TEXT, filed7 TEXT, filed8 TEXT, "
            + "filed9 TEXT, filed10 TEXT );";
    /**
     * 数据库定制表名
     */
    private static final String DB_TABLE_CLOUM = "rendalor_chorum_hotopic_cloum";
    /**
     * Same layout as the hot-post table, used for column posts when tag is 2. deleteNoticeById,
     * insertOrUpdateADhotpic and delete work only on this table.
     */
    public static final String CREATETABLESQL_CLOUM = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_CLOUM + " ( _id INTEGER "
            + "PRIMARY KEY UNIQUE, postId INTEGER, createTime TIMESTAMP NOT NULL DEFAULT '0000-00-00 00:00:00', "
            + "logo TEXT, isVip TEXT, tag TEXT, liked TEXT, isLike TEXT, columnId TEXT, "
            + "isCollect TEXT, replyTime TIMESTAMP NOT NULL DEFAULT '0000-00-00 00:00:00', content TEXT, "
            + "columnTitle TEXT, username TEXT, title TEXT, userId TEXT, "
            + "shareUrl TEXT, reply TEXT, gender TEXT, auth TEXT, "
            + "updateTime TIMESTAMP NOT NULL DEFAULT '0000-00-00 00:00:00', figure TEXT, total TEXT, "
            + "filed1 TEXT, filed2 TEXT, filed3 TEXT, filed4 TEXT, "
            + "filed5 TEXT, filed6 TEXT, filed7 TEXT, filed8 TEXT, "
            + "filed9 TEXT, filed10 TEXT );";
    private static final String String = null;
    /**
     * 表字段
     */
    private static final String COLUMNS = "*";
    /**
     * Shared by every method; each one opens and ends its own transaction on this handle.
     */
    protected SQLiteDatabase db;

    public HotTopicDaoImpl(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public ArrayList<HotTopic> getAll(String whereCase, String[] wvalue, int tag) {
        Cursor c = null;
        ArrayList<HotTopic> mList = new ArrayList<HotTopic>();
        try {
            db.beginTransaction();
            // filed4 is a TEXT column, so rows are ordered by comparing the stored positions as
            // text. Rows written by insert have no filed4, and because NULL sorts lowest they come
            // first.
            String orderBy = "filed4";
            // Only tags 1 and 2 run a query. Any other tag leaves c null, so the method returns an
            // empty list, unlike the other tag-driven methods, which fall back to the hot-post
            // table.
            switch (tag) {
                case 1:
                    // whereCase and wvalue go to query unchanged, so a null whereCase returns
                    // every row of the table.
                    c = db.query(DB_TABLE, null, whereCase, wvalue, null, null, orderBy, null);
                    break;
                case 2:
                    c = db.query(DB_TABLE_CLOUM, null, whereCase, wvalue, null, null, orderBy, null);
                    break;
                default:
                    break;
            }
            if (c != null && c.getCount() > 0) {
                mList = new ArrayList<HotTopic>(c.getCount());
                while (c.moveToNext()) {
                    mList.add(getData(c));
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // On an exception, the rows added so far are still returned, so the caller can get a
            // partly filled list.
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
     * Returns the first row whose postId matches id, or null when none matches or the query
     * throws. Tag 2 reads the column-post table, and any other tag reads the hot-post table.
     */
    @Override
    public HotTopic getById(String id, int tag) {
        HotTopic data = null;
        db.beginTransaction();
        Cursor c = null;
        try {
            String tableNme = DB_TABLE;
            switch (tag) {
                case 1:
                    tableNme = DB_TABLE;
                    break;
                case 2:
                    tableNme = DB_TABLE_CLOUM;
                    break;
                default:
                    break;
            }
            String sql = "SELECT " + COLUMNS + " FROM " + tableNme + " WHERE postId = ?";
            // id is bound as text, and a null id is turned into the string "null" by
            // String.valueOf.
            c = db.rawQuery(sql, new String[]{java.lang.String.valueOf(id)});
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                data = getData(c);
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
        return data;
    }

    /**
     * Builds a HotTopic from the cursor's current row, so the caller must already have moved the
     * cursor onto a row. columnId, reply, filed1, filed2 and filed3 are written by the insert
     * methods but are not read back here.
     */
    public static HotTopic getData(Cursor c) {
        HotTopic data = new HotTopic();
        data.setPostId(c.getInt(c.getColumnIndex("postId")));
        data.setCreateTime(c.getString(c.getColumnIndex("createTime")));
        data.setUserLogo(c.getString(c.getColumnIndex("logo")));
        // isVip, tag, liked, isLike and isCollect are TEXT columns; getInt has SQLite convert the
        // stored text into a number.
        data.setIsVip(c.getInt(c.getColumnIndex("isVip")));
        data.setTag(c.getInt(c.getColumnIndex("tag")));
        data.setLiked(c.getInt(c.getColumnIndex("liked")));
        data.setIsLike(c.getInt(c.getColumnIndex("isLike")));
        data.setIsCollect(c.getInt(c.getColumnIndex("isCollect")));
        data.setReplyTime(c.getString(c.getColumnIndex("replyTime")));
        data.setContent(c.getString(c.getColumnIndex("content")));
        // 所属专栏
        data.setColumnTitle(c.getString(c.getColumnIndex("columnTitle")));
        // 发帖人
        data.setUsername(c.getString(c.getColumnIndex("username")));
        data.setTitle(c.getString(c.getColumnIndex("title")));
        // 用户ID
        data.setUserId(c.getInt(c.getColumnIndex("userId")));
        // 帖子分享URL
        data.setShareUrl(c.getString(c.getColumnIndex("shareUrl")));
        data.setColumnTitle(c.getString(c.getColumnIndex("columnTitle")));
        data.setGender(c.getInt(c.getColumnIndex("gender")));
        // 认证老师标志
        data.setAuth(c.getInt(c.getColumnIndex("auth")));
        data.setUpdateTime(c.getString(c.getColumnIndex("updateTime")));
        data.setTotal(c.getInt(c.getColumnIndex("total")));
        // The list position saved in filed4 by insertOrUpdate comes back as the hot position.
        data.setHotPosition(c.getInt(c.getColumnIndex("filed4")));
        String images = c.getString(c.getColumnIndex("figure"));
        // figure holds image strings joined with "&"; for "a.jpg&b.jpg" the split gives ["a.jpg",
        // "b.jpg"]. When CommonUtil.isEmpty reports the string empty, setArrayList is not called
        // and the HotTopic keeps its own default.
        if (!CommonUtil.isEmpty(images)) {
            ArrayList<String> imgs = new ArrayList<String>();
            String[] strs = images.split("&");
            for (String string : strs) {
                imgs.add(string);
            }
            data.setArrayList(imgs);
        }
        return data;
    }

    /**
     * Deletes every row with this postId from the table chosen by tag, using the hot-post table
     * for any tag other than 2. On failure the exception is printed and the transaction rolls
     * back.
     */
    @Override
    public void deleteById(String id, int tag) {
        db.beginTransaction();
        try {
            String tableNme = DB_TABLE;
            switch (tag) {
                case 1:
                    tableNme = DB_TABLE;
                    break;
                case 2:
                    tableNme = DB_TABLE_CLOUM;
                    break;
                default:
                    break;
            }
            db.delete(tableNme, "postId = ?", new String[]{java.lang.String.valueOf(id)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void updateById(String id, HotTopic data, int tag) {
    }

    /**
     * Writes one full row through db.replace, keyed by _id = postId, so a second call for the same
     * post replaces the earlier row, including its position in filed4.
     */
    @Override
    public void insertOrUpdate(HotTopic data, int position, int pageindex, int tag) {
        db.beginTransaction();
        try {
            ArrayList<String> images = data.getArrayList();
            StringBuilder sb = new StringBuilder();
            // Joins the images with "&" and then drops the trailing separator: ["a", "b"] gives
            // "a&b", and an empty list gives "". If getArrayList returns null, size() throws, the
            // exception is printed, and nothing is written.
            for (int i = 0; i < images.size(); i++) {
                String str = images.get(i);
                sb.append(str).append("&");
            }
            String imageStr = "";
            if (sb.length() > 0) {
                imageStr = sb.deleteCharAt(sb.length() - 1).toString();
            }
            ContentValues values = new ContentValues();
            // Setting _id to postId is what lets replace find and overwrite the same post's
            // earlier row.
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
            // 所属专栏
            values.put("columnTitle", data.getColumnTitle());
            // 发帖人
            values.put("username", data.getUsername());
            values.put("title", data.getTitle());
            // 用户ID
            values.put("userId", data.getUserId());
            // 帖子分享URL
            values.put("shareUrl", data.getShareUrl());
            values.put("reply", data.getReply());
            values.put("gender", data.getGender());
            // 认证老师标志
            values.put("auth", data.getAuth());
            values.put("updateTime", data.getUpdateTime());
            values.put("figure", imageStr);
            values.put("total", data.getTotal());
            values.put("filed2", data.getIsHot()); // 是否为热门标记
            String tableNme = DB_TABLE;
            switch (tag) {
                case 1:
                    tableNme = DB_TABLE;
                    break;
                case 2:
                    tableNme = DB_TABLE_CLOUM;
                    // The type goes into filed1 only for the column-post table; a hot-post row
                    // written here leaves filed1 NULL.
                    values.put("filed1", data.getType()); // 类型
                    break;
                default:
                    break;
            }
            // position becomes the sort key that getAll orders by and that getData returns as the
            // hot position.
            values.put("filed4", position); // 排序字段
            values.put("filed3", data.getIsMyRecomment());
            // db.replace overwrites a stored row with the same _id, and reports a failure through
            // its return value instead of throwing, so that result is not seen here.
            db.replace(tableNme, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Adds a row with a plain INSERT. If a row with the same _id already exists, the primary key
     * is violated, execSQL throws, the exception is printed, and the existing row stays. filed1
     * gets the type in both tables, while filed2 to filed4 stay NULL.
     */
    @Override
    public void insert(HotTopic data, int tag) {
        db.beginTransaction();
        try {

            ArrayList<String> images = data.getArrayList();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < images.size(); i++) {
                String str = images.get(i);
                sb.append(str).append("&");
            }
            String imageStr = "";
            if (sb.length() > 0) {
                imageStr = sb.deleteCharAt(sb.length() - 1).toString();
            }
            String tableNme = DB_TABLE;
            switch (tag) {
                case 1:
                    tableNme = DB_TABLE;
                    break;
                case 2:
                    tableNme = DB_TABLE_CLOUM;
                    break;
                default:
                    break;
            }
            // The bracketed table name is SQLite's quoted-identifier form. The 24 placeholders
            // match the 24 listed columns and the 24 values bound below.
            String sql = "INSERT INTO [" + tableNme + "] (_id,postId,createTime,logo,isVip,tag,liked,isLike,"
                    + "columnId,isCollect,replyTime,content,columnTitle,username,title,"
                    + "userId,shareUrl,reply,gender,auth,updateTime,figure,total,filed1) VALUES ("
                    + "?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?);";
            // Each value goes through String.valueOf, so a null field is stored as the text "null"
            // rather than as NULL.
            db.execSQL(sql, new Object[]{
                    java.lang.String.valueOf(data.getPostId()), java.lang.String.valueOf(data.getPostId()),
                    java.lang.String.valueOf(data.getCreateTime()), java.lang.String.valueOf(data.getUserLogo()),
                    java.lang.String.valueOf(data.getIsVip()), java.lang.String.valueOf(data.getTag()),
                    java.lang.String.valueOf(data.getLiked()), java.lang.String.valueOf(data.getIsLike()),
                    java.lang.String.valueOf(data.getColumnId()), java.lang.String.valueOf(data.getIsCollect()),
                    java.lang.String.valueOf(data.getReplyTime()), java.lang.String.valueOf(data.getContent()),
                    java.lang.String.valueOf(data.getColumnTitle()), java.lang.String.valueOf(data.getUsername()),
                    java.lang.String.valueOf(data.getTitle()), java.lang.String.valueOf(data.getUserId()),
                    java.lang.String.valueOf(data.getShareUrl()), java.lang.String.valueOf(data.getReply()),
                    java.lang.String.valueOf(data.getGender()), java.lang.String.valueOf(data.getAuth()),
                    java.lang.String.valueOf(data.getUpdateTime()), imageStr,
                    java.lang.String.valueOf(data.getTotal()), java.lang.String.valueOf(data.getType())});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empties the table chosen by tag, using the hot-post table for any tag other than 2. There is
     * no catch block, so an exception rolls the delete back and then reaches the caller.
     */
    @Override
    public void deleteTable(int tag) {

        db.beginTransaction();
        try {
            String tableNme = DB_TABLE;
            switch (tag) {
                case 1:
                    tableNme = DB_TABLE;
                    break;
                case 2:
                    tableNme = DB_TABLE_CLOUM;
                    break;
                default:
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
     * 删除消息
     *
     * @param filed1 　需要删除的专栏类型
     * @param id     　需要删除的id
     */
    @Override
    public void deleteNoticeById(int filed1, String id) {

        db.beginTransaction();
        try {

            // Removes column-post rows that match both the type in filed1 and the columnId; rows
            // of the same column with another type stay.
            String sql = "delete from " + DB_TABLE_CLOUM + " where filed1 = ? and columnId = ?;";
            db.execSQL(sql, new Object[]{filed1, id});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * For each ADHotTopic, builds a HotTopic with only postId, title, type and columnId set, then
     * either updates the existing column-post row or inserts a new one. Each lookup and each write
     * runs in its own transaction, so items handled before a failure stay written.
     */
    @Override
    public void addAllNoticeById(int classtype, String id, ArrayList<ADHotTopic> orderList) {
        for (int i = 0; i < orderList.size(); i++) {
            ADHotTopic adHotTopic = orderList.get(i);
            HotTopic data = new HotTopic();
            data.setPostId((adHotTopic.getPostId()));
            data.setTitle(adHotTopic.getTitle());
            data.setType(adHotTopic.getType());
            // Integer.valueOf throws NumberFormatException for a non-numeric id. It is not caught
            // here, so the loop stops and the exception reaches the caller.
            data.setColumnId(Integer.valueOf(id));
            // getById with tag 2 checks the column-post table. It returns null both when the post
            // is absent and when the query throws, and either case leads to insert.
            HotTopic tmp_data = getById(adHotTopic.getPostId() + "", 2);
            if (tmp_data != null) {
                // An existing row keeps its other fields; only title, type and columnId are
                // replaced.
                insertOrUpdateADhotpic(data);
            } else {
                insert(data, 2);
            }
        }
    }

    /**
     * Updates title, filed1 and columnId on every column-post row with this postId. When no row
     * matches, update changes nothing and no row is created.
     */
    public void insertOrUpdateADhotpic(HotTopic data) {

        db.beginTransaction();
        try {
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
     * 根据Id删除定制专栏表
     *
     * @param Id
     */
    @Override
    public void delete(String Id) {
        try {
            db.beginTransaction();
            // Matches on columnId, not postId, so every post of that column is removed; the
            // hot-post table is not touched.
            db.delete(DB_TABLE_CLOUM, "columnId=?", new String[]{Id + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            db.endTransaction();
        }
    }

}

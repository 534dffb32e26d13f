/*
 * Stores one summary row per userid for a message list in a single SQLite table, and maps rows to
 * and from MessageInfo objects. Every public method is synchronized on the helper and runs its SQL
 * inside its own transaction on the shared db connection. Before starting, each method ends any
 * transaction still open on that connection. Readers turn the text time and unread columns back
 * into numbers only when they hold digits, so rows cleared by updateMessage read back without a
 * time. The JSON update methods each rewrite one row picked by a fixed userid. They only update
 * and never insert, so those rows must already exist, for example through insertOrUpdate.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rendalor.cn.model.bean.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class MessageDataBaseHelper {
    private static final String DB_TABLE = "message_list_table";
    /**
     * Declares every column the readers below expect. IF NOT EXISTS makes it a no-op when the
     * table is already there, so it adds no columns to an older table.
     */
    public static final String CREATETABLESQL = "CREATE TABLE IF NOT EXISTS message_list_table ( _id INTEGER PRIMARY KEY, userid INTEGER, name TEXT, content TEXT, time TEXT, unread TEXT, isVip INTEGER, userName TEXT, imageurl TEXT, image INTEGER, auth INTEGER, type INTEGER, member_level INTEGER, artist INTEGER) ;";
    public static final String DELETE_ALL_MESSAGE = "delete from message_list_table";
    /**
     * Each ALTER adds one column that CREATETABLESQL already declares, so it only applies to a
     * table created without that column. SQLite rejects adding a column that already exists.
     */
    public static final String UPDATATABLE_SQL_3_AUTH = "ALTER TABLE message_list_table ADD auth INTEGER;";
    public static final String UPDATATABLE_SQL_3_ARTIST = "ALTER TABLE message_list_table ADD artist INTEGER;";
    public static final String UPDATATABLE_SQL_4_TYPE = "ALTER TABLE message_list_table ADD type INTEGER;";
    public static final String UPDATATABLE_SQL_4_IMAGE_URL = "ALTER TABLE message_list_table ADD imageurl TEXT;";
    public static final String UPDATATABLE_SQL_5_MEMBER_LEVEL = "ALTER TABLE message_list_table ADD member_level INTEGER;";

    /**
     * One connection shared by all methods; synchronized guards it only among callers of this same
     * helper instance.
     */
    protected SQLiteDatabase db;


    /**
     * Column names of message_list_table, used as ContentValues keys and in where clauses. The
     * readers look columns up by literal strings, which must stay equal to these.
     */
    public static class messgeListTable {
        public static final String ID = "_id";
        public static final String userId = "userid";
        public static final String name = "name";
        public static final String content = "content";
        public static final String time = "time";
        public static final String unread = "unread";
        public static final String isVip = "isVip";
        public static final String userName = "userName";
        public static final String image = "image";
        public static final String auth = "auth";
        public static final String type = "type";
        public static final String imageurl = "imageurl";
        public static final String artist = "artist";
        public static final String member_level = "member_level";

    }


    public MessageDataBaseHelper(SQLiteDatabase db) {
        this.db = db;
    }

    @SuppressWarnings("null")
    public synchronized ArrayList<MessageInfo> getAllMessage() {
        ArrayList<MessageInfo> messagelist = new ArrayList<MessageInfo>();
        String sql = "select * from  message_list_table order by userid asc";
        Cursor cursor = null;
        try {

            // A transaction already open on this connection is ended before a new one begins.
            // Ending it without setTransactionSuccessful makes that earlier work roll back.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                MessageInfo messageinfo = new MessageInfo();
                messageinfo.uid = cursor.getInt(cursor.getColumnIndex("userid"));
                messageinfo.title = cursor.getString(cursor
                        .getColumnIndex("name"));
                messageinfo.content = cursor.getString(cursor
                        .getColumnIndex("content"));
                messageinfo.username = cursor.getString(cursor
                        .getColumnIndex("userName"));
                // time is stored as text, and only a non-empty digit string is parsed; it sets
                // both createtime and messagetime, e.g. "1500" gives 1500 for both. The empty
                // string written by updateMessage, or a null, leaves both at their defaults. A
                // digit string too long for a long throws, which ends the read with the rows
                // collected so far.
                String timestr = cursor.getString(cursor.getColumnIndex("time"));
                if (!TextUtils.isEmpty(timestr) && TextUtils.isDigitsOnly(timestr)) {
                    messageinfo.createtime = Long
                            .valueOf(timestr);
                    messageinfo.messagetime = messageinfo.createtime;
                }
                // unread is also text; an empty, null or non-digit value leaves the MessageInfo
                // default in place.
                String unreadstr = cursor.getString(cursor.getColumnIndex("unread"));
                if (!TextUtils.isEmpty(unreadstr) && TextUtils.isDigitsOnly(unreadstr))
                    messageinfo.unread = Integer
                            .valueOf(unreadstr);
                messageinfo.vip = cursor.getInt(cursor
                        .getColumnIndex("isVip"));
                messageinfo.auth = cursor.getInt(cursor
                        .getColumnIndex("auth"));
                messageinfo.artist = cursor.getInt(cursor
                        .getColumnIndex("artist"));
                messageinfo.type = cursor.getInt(cursor
                        .getColumnIndex("type"));
                messageinfo.imageurl = cursor
                        .getString(cursor.getColumnIndex("imageurl"));
                messageinfo.member_level = (cursor.getInt(cursor
                        .getColumnIndex("member_level")));
                messagelist.add(messageinfo);

            }
            // Nothing is written here; the transaction only wraps the read.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before endTransaction, on the exception path as well.
            if (cursor != null) cursor.close();
            db.endTransaction();
        }
        return messagelist;

    }

    @SuppressWarnings("null")
    public synchronized ArrayList<MessageInfo> getPrivateLetterMessage() {
        ArrayList<MessageInfo> messagelist = new ArrayList<MessageInfo>();
        String sql = "select * from  message_list_table order by userid asc";
        Cursor cursor = null;
        try {

            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // type is read first, so rows of other types are skipped before any object is
                // built for them.
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                if(type == 0) {
                    MessageInfo messageinfo = new MessageInfo();
                    messageinfo.uid = cursor.getInt(cursor.getColumnIndex("userid"));
                    messageinfo.title = cursor.getString(cursor
                            .getColumnIndex("name"));
                    messageinfo.content = cursor.getString(cursor
                            .getColumnIndex("content"));
                    messageinfo.username = cursor.getString(cursor
                            .getColumnIndex("userName"));
                    String timestr = cursor.getString(cursor.getColumnIndex("time"));
                    if (!TextUtils.isEmpty(timestr) && TextUtils.isDigitsOnly(timestr)) {
                        messageinfo.createtime = Long
                                .valueOf(timestr);
                        messageinfo.messagetime = messageinfo.createtime;
                    }
                    String unreadstr = cursor.getString(cursor.getColumnIndex("unread"));
                    if (!TextUtils.isEmpty(unreadstr) && TextUtils.isDigitsOnly(unreadstr))
                        messageinfo.unread = Integer
                                .valueOf(unreadstr);
                    messageinfo.vip = cursor.getInt(cursor
                            .getColumnIndex("isVip"));
                    messageinfo.auth = cursor.getInt(cursor
                            .getColumnIndex("auth"));
                    messageinfo.artist = cursor.getInt(cursor
                            .getColumnIndex("artist"));
                    messageinfo.type = cursor.getInt(cursor
                            .getColumnIndex("type"));
                    messageinfo.imageurl = cursor
                            .getString(cursor.getColumnIndex("imageurl"));
                    messageinfo.member_level = (cursor.getInt(cursor
                            .getColumnIndex("member_level")));
                    messagelist.add(messageinfo);
                }

            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            db.endTransaction();
        }
        // Sorts by messagetime in descending order, so 2000 comes before 1000. Collections.sort is
        // stable, so equal times keep the ascending userid order from the query.
        Collections.sort(messagelist, new Comparator<MessageInfo>() {

            @Override
            public int compare(MessageInfo lhs, MessageInfo rhs) {
                if (lhs.messagetime > rhs.messagetime) {
                    return -1;
                } else if (lhs.messagetime < rhs.messagetime) {
                    return 1;
                }
                return 0;
            }
        });
        return messagelist;

    }

    /**
     * Reads the rows for one userid and returns the first mapped one. Returns null when none
     * matches or the read fails before any row. uid is an int, so the quoted value in the where
     * clause is always a number string.
     */
    public synchronized MessageInfo getMessage(int uid) {
        ArrayList<MessageInfo> messagelist = new ArrayList<MessageInfo>();
        String sql = "select * from  message_list_table where userid= '" + uid + "'";
        Cursor cursor = null;
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                MessageInfo messageinfo = new MessageInfo();
                messageinfo.uid = cursor.getInt(cursor.getColumnIndex("userid"));
                messageinfo.title = cursor.getString(cursor
                        .getColumnIndex("name"));
                messageinfo.content = cursor.getString(cursor
                        .getColumnIndex("content"));
                messageinfo.username = cursor.getString(cursor
                        .getColumnIndex("userName"));
                String timestr = cursor.getString(cursor.getColumnIndex("time"));
                if (!TextUtils.isEmpty(timestr) && TextUtils.isDigitsOnly(timestr)) {
                    messageinfo.createtime = Long
                            .valueOf(timestr);
                    messageinfo.messagetime = messageinfo.createtime;
                }
                String unreadstr = cursor.getString(cursor.getColumnIndex("unread"));
                if (!TextUtils.isEmpty(unreadstr) && TextUtils.isDigitsOnly(unreadstr))
                    messageinfo.unread = Integer
                            .valueOf(unreadstr);
                messageinfo.vip = cursor.getInt(cursor
                        .getColumnIndex("isVip"));
                messageinfo.auth = cursor.getInt(cursor
                        .getColumnIndex("auth"));
                messageinfo.artist = cursor.getInt(cursor
                        .getColumnIndex("artist"));
                messageinfo.type = cursor.getInt(cursor
                        .getColumnIndex("type"));
                messageinfo.imageurl = cursor
                        .getString(cursor.getColumnIndex("imageurl"));
                messageinfo.member_level = (cursor.getInt(cursor
                        .getColumnIndex("member_level")));
                messagelist.add(messageinfo);

            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            db.endTransaction();
        }


        return messagelist != null && messagelist.size() > 0 ? messagelist.get(0) : null;
    }

    /**
     * Rewrites the row whose userid is 1 with new content and time, clearing userName and isVip;
     * name, unread and the other columns stay. If no such row exists nothing changes, since update
     * does not insert.
     */
    public synchronized void updateYXMMessage(long time, String action) {
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put(messgeListTable.userName, "");
            // time is a long here; it is stored in the TEXT column as its digits, which the
            // readers parse back.
            values.put(messgeListTable.time, time);
            values.put(messgeListTable.content, action);
            values.put(messgeListTable.isVip, 0);

            db.update(DB_TABLE, values,
                    messgeListTable.userId + "=?", new String[]{1 + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Parses str as a JSON object and copies its fields onto the row whose userid is 4. username,
     * action, isVip, auth and artist are required: getString and getInt throw on a missing key,
     * the catch prints it, and the transaction rolls back without writing.
     */
    public synchronized void updateSinglPrivaMessage(String str) {
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            JSONObject object = new JSONObject(str);
            String username = object.getString("username");
            String action = object.getString("action");
            int vip = object.getInt("isVip");
            int auth = object.getInt("auth");
            int artist = object.getInt("artist");
            ContentValues values = new ContentValues();
            values.put(messgeListTable.content, action);
            values.put(messgeListTable.userName, username);
            // messagetime is optional and defaults to 0. It is multiplied by 1000 before storing,
            // e.g. 1500 becomes 1500000, and a missing value stores 0, which readers parse back as
            // 0.
            values.put(messgeListTable.time, object.optLong("messagetime") * 1000);
            values.put(messgeListTable.isVip, vip);
            values.put(messgeListTable.auth, auth);
            values.put(messgeListTable.artist, artist);

            db.update(DB_TABLE, values,
                    messgeListTable.userId + "=?", new String[]{4 + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same as updateSinglPrivaMessage but for the row with userid 3, and member_level is also
     * required and written.
     */
    public synchronized void updateSinglFansMessage(String str) {
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            JSONObject object = new JSONObject(str);
            String username = object.getString("username");
            String action = object.getString("action");
            int vip = object.getInt("isVip");
            int auth = object.getInt("auth");
            int artist = object.getInt("artist");
            int member_level = object.getInt("member_level");
            ContentValues values = new ContentValues();
            values.put(messgeListTable.content, action);
            values.put(messgeListTable.userName, username);
            values.put(messgeListTable.time, object.optLong("messagetime") * 1000);
            values.put(messgeListTable.isVip, vip);
            values.put(messgeListTable.auth, auth);
            values.put(messgeListTable.artist, artist);
            values.put(messgeListTable.member_level, member_level);
            db.update(DB_TABLE, values,
                    messgeListTable.userId + "=?", new String[]{3 + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same field handling as updateSinglFansMessage, for the row with userid 2, except that
     * content may get a fixed suffix chosen from the text of action.
     */
    public synchronized void updateSinglReplyMessage(String str) {
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            JSONObject object = new JSONObject(str);
            String username = object.getString("username");
            String action = object.getString("action");
            int vip = object.getInt("isVip");
            int auth = object.getInt("auth");
            int artist = object.getInt("artist");
            int member_level = object.getInt("member_level");
            ContentValues values = new ContentValues();
            // The checks run in order and the first match wins. An action containing the first
            // marker is stored unchanged even if it also holds a later one. The second and third
            // markers each append their own suffix, and any other action is stored as is.
            if (action.contains("赞")) {
                values.put(messgeListTable.content, action);
            } else if(action.contains("评论了")){
                values.put(messgeListTable.content, action+"你的帖子");
            }else if (action.contains("回复了")) {
                values.put(messgeListTable.content, action + "你");
            } else {
                values.put(messgeListTable.content, action);
            }
            values.put(messgeListTable.userName, username);
            values.put(messgeListTable.time, object.optLong("messagetime") * 1000);
            values.put(messgeListTable.isVip, vip);
            values.put(messgeListTable.auth, auth);
            values.put(messgeListTable.artist, artist);
            values.put(messgeListTable.member_level, member_level);

            db.update(DB_TABLE, values,
                    messgeListTable.userId + "=?", new String[]{2 + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Blanks the message part of every row with this userid: content, userName, time and unread
     * become empty strings and the flag columns become 0. name, type and imageurl are kept, so the
     * row still appears in the lists. Because time is empty, its messagetime stays at the default.
     */
    public synchronized void updateMessage(int id) {
        try {

            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put(messgeListTable.content, "");
            values.put(messgeListTable.userName, "");
            values.put(messgeListTable.time, "");
            values.put(messgeListTable.unread, "");
            values.put(messgeListTable.isVip, 0);
            values.put(messgeListTable.auth, 0);
            values.put(messgeListTable.artist, 0);
            values.put(messgeListTable.member_level, 0);
            db.update(DB_TABLE, values, messgeListTable.userId + "=?",
                    new String[]{id + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores unread as the text "0", which readers parse back to 0; rows with another userid are
     * untouched.
     */
    public synchronized void updateUread(int id) {
        try {

            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put(messgeListTable.unread, 0 + "");
            db.update(DB_TABLE, values, messgeListTable.userId + "=?",
                    new String[]{id + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Upserts each item through insertOrUpdate, one transaction per item. A null list does
     * nothing, and an item whose write fails is skipped while the rest are still written. Calling
     * the synchronized insertOrUpdate from here works because Java monitors are reentrant.
     */
    public synchronized void insertList(List<MessageInfo> list) {
        if (list != null) {
            for (MessageInfo info : list) {
                insertOrUpdate(info);
            }
        }
    }

    /**
     * Writes all fields of info to the rows with its uid, inserting a new row when none exists.
     * The time column gets messagetime, not createtime, and on insert _id is left for SQLite to
     * assign.
     */
    public synchronized void insertOrUpdate(MessageInfo info) {
        Cursor cursor = null;

        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            ContentValues values = new ContentValues();

            values.put(messgeListTable.userId, info.uid);
            values.put(messgeListTable.name, info.title);
            values.put(messgeListTable.content, info.content);
            values.put(messgeListTable.userName, info.username);
            values.put(messgeListTable.time, info.messagetime);
            values.put(messgeListTable.unread, info.unread);
            values.put(messgeListTable.isVip, info.vip);
            values.put(messgeListTable.auth, info.auth);
            values.put(messgeListTable.artist, info.artist);
            values.put(messgeListTable.type, info.type);
            values.put(messgeListTable.imageurl, info.imageurl);
            values.put(messgeListTable.member_level, info.member_level);
            // The existence check runs inside the same transaction as the write, so the check and
            // the write commit or roll back as one unit.
            String sql = "select * from  message_list_table where userid= '" + info.uid + "'";

            cursor = db.rawQuery(sql, null);

            // Any match, even several rows, leads to an update, which rewrites every row with that
            // userid. A row is inserted only when nothing matches.
            if (cursor.getCount() > 0) {
                db.update(DB_TABLE, values, messgeListTable.userId + "=?",
                        new String[]{info.uid + ""});

            } else {
                db.insert(DB_TABLE, null, values);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            db.endTransaction();
        }

    }


    /**
     * Deletes every row with this userid; a uid with no row deletes nothing.
     */
    public synchronized void deleteMessage(int uid) {
        try {

            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            db.delete(DB_TABLE, messgeListTable.userId + " = '" + uid + "'", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes all rows but keeps the table and its schema.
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
     * Also removes all rows, through raw SQL. Unlike the other methods it has no catch, so an SQL
     * error rolls back and is thrown to the caller.
     */
    public synchronized void deleteTable() {
        try {

            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            String sql = "DELETE FROM " + DB_TABLE;

            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

}

/*
 * Keeps one row per userid in the SQLite table message_list_table and converts rows to and from
 * MessageInfo objects. The read methods build MessageInfo objects from cursor columns, and they
 * parse the TEXT time and unread columns only when those hold digits. The write methods either
 * upsert a whole MessageInfo or change chosen columns of the rows with userid 1 to 4, using values
 * taken from JSON strings. Every public method is synchronized on this helper and runs its work in
 * a transaction on the shared db handle. All methods except deleteTable print and swallow
 * exceptions, so a failed write rolls back and returns without any error.
 */
package com.notification.modle;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fensario.net.utils.Logger;
import com.notification.fragment.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageDataBaseHelper {
    /**
     * Handle supplied by the caller and used by every method; nothing in this class opens or
     * closes it.
     */
    protected SQLiteDatabase db;
    private static final String DB_TABLE = "message_list_table";
    /**
     * Column names must match the constants in messgeListTable. _id is an INTEGER PRIMARY KEY, so
     * SQLite assigns it on insert. userid has no unique constraint; insertOrUpdate keeps one row
     * per value by checking for a row before it inserts. time and unread are TEXT columns even
     * though they hold numbers.
     */
    public static final String CREATETABLESQL =
            "CREATE TABLE IF NOT EXISTS message_list_table ( "
                    + "_id INTEGER PRIMARY KEY, " + "userid INTEGER, "
                    + "name TEXT, " + "content TEXT, " + "time TEXT, "
                    + "unread TEXT, " + "isVip INTEGER, " + "userName TEXT, "+"imageurl TEXT, "
                    +"image INTEGER, "+ "auth INTEGER, "+"type INTEGER, "+"artist INTEGER) ;";
    /**
     * Each ALTER adds a column that CREATETABLESQL already declares, so it applies only to a table
     * created without that column; SQLite rejects adding a column that already exists.
     */
    public static final String UPDATATABLE_SQL_3_AUTH = "ALTER TABLE message_list_table ADD auth INTEGER;";
    public static final String UPDATATABLE_SQL_3_ARTIST = "ALTER TABLE message_list_table ADD artist INTEGER;";
    public static final String UPDATATABLE_SQL_4_TYPE = "ALTER TABLE message_list_table ADD type INTEGER;";
    public static final String UPDATATABLE_SQL_4_IMAGE_URL = "ALTER TABLE message_list_table ADD imageurl TEXT;";
    public static final String DELETE_ALL_MESSAGE = "delete from message_list_table";

    public MessageDataBaseHelper(SQLiteDatabase db) {
        this.db = db;
    }
    /**
     * Column-name constants used by every query and every ContentValues here; renaming one without
     * changing CREATETABLESQL makes getColumnIndex lookups fail.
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
        public static final String artist = "artist";
        public static final String imageurl = "imageurl";
    }
    /**
     * Returns every row ordered by userid ascending. If an exception occurs, the rows read so far
     * are returned and nothing is thrown.
     */
    public synchronized ArrayList<MessageInfo> getAllMessage() {
        db.beginTransaction();
        ArrayList<MessageInfo> messagelist = new ArrayList<MessageInfo>();
        Cursor cursor = null;
        try {
            String sql = "select * from  message_list_table order by userid asc";
            cursor = db.rawQuery(sql, null);
            for (; cursor.moveToNext(); ) {
                MessageInfo messageinfo = new MessageInfo();
                messageinfo.uid = cursor.getInt(cursor.getColumnIndex(messgeListTable.userId));
                messageinfo.title = cursor.getString(cursor.getColumnIndex(messgeListTable.name));
                messageinfo.content = cursor.getString(cursor.getColumnIndex(messgeListTable.content));
                messageinfo.username = cursor.getString(cursor.getColumnIndex(messgeListTable.userName));
                // time is stored as text and is parsed only when it is non-empty and all digits.
                // An empty string (as written by updateMessage) or null leaves createtime and
                // messagetime at their MessageInfo defaults; "1500" sets both to 1500.
                String timestr = cursor.getString(cursor.getColumnIndex(messgeListTable.time));
                if (!TextUtils.isEmpty(timestr) && TextUtils.isDigitsOnly(timestr)) {
                    messageinfo.createtime = Long.valueOf(timestr);
                    messageinfo.messagetime=messageinfo.createtime;
                }
                // unread follows the same rule: "3" becomes 3, while "" or null keeps the default.
                String unreadstr = cursor.getString(cursor.getColumnIndex(messgeListTable.unread));
                if (!TextUtils.isEmpty(unreadstr) && TextUtils.isDigitsOnly(unreadstr)) {
                    messageinfo.unread = Integer.valueOf(unreadstr);
                }
                messageinfo.vip = cursor.getInt(cursor.getColumnIndex(messgeListTable.isVip));
                messageinfo.auth = cursor.getInt(cursor.getColumnIndex(messgeListTable.auth));
                messageinfo.artist = cursor.getInt(cursor.getColumnIndex(messgeListTable.artist));
                messageinfo.type = cursor.getInt(cursor.getColumnIndex(messgeListTable.type));
                messageinfo.imageurl=cursor.getString(cursor.getColumnIndex(messgeListTable.imageurl));
                messagelist.add(messageinfo);
            }
            // Marking a read as successful only makes endTransaction commit instead of roll back;
            // no data changes either way.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }

        return messagelist;
    }

    /**
     * Maps rows the same way as getAllMessage, but only rows whose userid equals uid. Returns the
     * first match, or null when nothing matches or the query fails. uid is written inside quotes,
     * and the INTEGER affinity of userid converts that text to a number before the comparison.
     */
    public synchronized MessageInfo getMessage(int uid) {
        db.beginTransaction();
        ArrayList<MessageInfo> messagelist = new ArrayList<MessageInfo>();
        Cursor cursor = null;
        try {
            String sql = "select * from  message_list_table where userid= '" + uid + "'";
            cursor = db.rawQuery(sql, null);
            for (; cursor.moveToNext(); ) {
                MessageInfo messageinfo = new MessageInfo();
                messageinfo.uid = cursor.getInt(cursor.getColumnIndex(messgeListTable.userId));
                messageinfo.title = cursor.getString(cursor.getColumnIndex(messgeListTable.name));
                messageinfo.content = cursor.getString(cursor.getColumnIndex(messgeListTable.content));
                messageinfo.username = cursor.getString(cursor.getColumnIndex(messgeListTable.userName));
                String timestr = cursor.getString(cursor.getColumnIndex(messgeListTable.time));
                if (!TextUtils.isEmpty(timestr) && TextUtils.isDigitsOnly(timestr)) {
                    messageinfo.createtime = Long.valueOf(timestr);
                    messageinfo.messagetime=messageinfo.createtime;
                }
                String unreadstr = cursor.getString(cursor.getColumnIndex(messgeListTable.unread));
                if (!TextUtils.isEmpty(unreadstr) && TextUtils.isDigitsOnly(unreadstr)) {
                    messageinfo.unread = Integer.valueOf(unreadstr);
                }
                messageinfo.vip = cursor.getInt(cursor.getColumnIndex(messgeListTable.isVip));
                messageinfo.auth = cursor.getInt(cursor.getColumnIndex(messgeListTable.auth));
                messageinfo.artist = cursor.getInt(cursor.getColumnIndex(messgeListTable.artist));
                messageinfo.type = cursor.getInt(cursor.getColumnIndex(messgeListTable.type));
                messageinfo.imageurl=cursor.getString(cursor.getColumnIndex(messgeListTable.imageurl));
                messagelist.add(messageinfo);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }

        if (messagelist != null && messagelist.size() > 0) {
            return messagelist.get(0);
        }
        return null;
    }


    // 更新瑜伽妹信
    public synchronized void updateYXMMessage(long time, String action) {

        // Overwrites content, time, userName and isVip of the row with userid 1 and leaves the
        // other columns as they were. If no such row exists, the update matches nothing and no row
        // is created. time is stored exactly as given, with no scaling, unlike the JSON updaters.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(messgeListTable.userName, "");
            values.put(messgeListTable.time, time);
            values.put(messgeListTable.content, action);
            values.put(messgeListTable.isVip, 0);

            db.update(DB_TABLE, values, "userid=?", new String[]{"1"});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    //更新私信列表
    public synchronized void updateSinglPrivaMessage(String str) {

        // Updates the row with userid 4 from a JSON string. getString and getInt throw when
        // username, action, isVip, auth or artist is missing, which skips the update. messagetime
        // is read with optLong, so a missing value stores 0.
        db.beginTransaction();
        try {
            JSONObject jobj = null;
            jobj = new JSONObject(str);
            String username = jobj.getString("username");
            String action = jobj.getString("action");
            int vip = jobj.getInt("isVip");
            int auth=jobj.getInt("auth");
            int artist=jobj.getInt("artist");

            ContentValues values = new ContentValues();
            values.put(messgeListTable.content, action);
            values.put(messgeListTable.userName, username);
            // The JSON messagetime is multiplied by 1000, so 1500 is stored as 1500000, which
            // getAllMessage later returns unchanged as createtime and messagetime.
            values.put(messgeListTable.time, jobj.optLong("messagetime") * 1000);
            values.put(messgeListTable.isVip, vip);
            values.put(messgeListTable.auth, auth);
            values.put(messgeListTable.artist, artist);

            // Only an existing row is changed; unread, name, type and imageurl keep their previous
            // values.
            db.update(DB_TABLE, values, "userid=?", new String[]{"4"});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    //更新新增粉丝列表
    public synchronized void updateSinglFansMessage(String str) {

        // Same JSON parsing and columns as updateSinglPrivaMessage, but written to the row with
        // userid 3.
        db.beginTransaction();
        try {
            JSONObject jobj = null;
            jobj = new JSONObject(str);
            String username = jobj.getString("username");
            String action = jobj.getString("action");
            int vip = jobj.getInt("isVip");
            int auth=jobj.getInt("auth");
            int artist=jobj.getInt("artist");

            ContentValues values = new ContentValues();
            values.put(messgeListTable.content, action);
            values.put(messgeListTable.userName, username);
            values.put(messgeListTable.time, jobj.optLong("messagetime") * 1000);
            values.put(messgeListTable.isVip, vip);
            values.put(messgeListTable.auth, auth);
            values.put(messgeListTable.artist, artist);

            db.update(DB_TABLE, values, "userid=?", new String[]{"3"});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    //更新回复列表
    public synchronized void updateSinglReplyMessage(String str) {

        // Same JSON rules as the other updaters, written to the row with userid 2, except that
        // content may get a suffix chosen from the action text.
        db.beginTransaction();
        try {
            JSONObject jobj = null;
            jobj = new JSONObject(str);
            String username = jobj.getString("username");
            String action = jobj.getString("action");
            int vip = jobj.getInt("isVip");
            int auth=jobj.getInt("auth");
            int artist=jobj.getInt("artist");

            ContentValues values = new ContentValues();
            // The checks run in this order and the first match wins, so an action containing both
            // "赞" and "回复了" is stored unchanged. An action with "评论了" gains "你的帖子" (so "评论了"
            // becomes "评论了你的帖子"), and one with "回复了" gains "你".
            if(action.contains("赞")){
                values.put(messgeListTable.content, action);
            }else if (action.contains("评论了")){
                values.put(messgeListTable.content, action+"你的帖子");
            }else if (action.contains("回复了")){
                values.put(messgeListTable.content, action+"你");
            }else{
                values.put(messgeListTable.content, action);
            }

            values.put(messgeListTable.userName, username);
            values.put(messgeListTable.time, jobj.optLong("messagetime") * 1000);
            values.put(messgeListTable.isVip, vip);
            values.put(messgeListTable.auth, auth);
            values.put(messgeListTable.artist, artist);
            db.update(DB_TABLE, values, "userid=?", new String[]{"2"});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 清空固定数据的未读消息
     *
     * @param id
     */
    public synchronized void updateMessage(int id) {

        // For the row with userid id, blanks content, userName, time and unread and sets isVip,
        // auth and artist to 0. The row itself stays, along with its name, type and imageurl. The
        // empty time and unread fail the digit checks on read, so readers get default values for
        // them.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(messgeListTable.content, "");
            values.put(messgeListTable.userName, "");
            values.put(messgeListTable.time, "");
            values.put(messgeListTable.unread, "");
            values.put(messgeListTable.isVip, 0);
            values.put(messgeListTable.auth, 0);
            values.put(messgeListTable.artist, 0);
            db.update(DB_TABLE, values, "userid=?", new String[]{id + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets unread to the text "0" for the row with userid id and leaves other columns untouched;
     * getAllMessage reads it back as 0.
     */
    public synchronized void updateUread(int id) {
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(messgeListTable.unread, 0 + "");
            db.update(DB_TABLE, values, "userid=?", new String[]{id + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Upserts each item through insertOrUpdate, each in its own transaction, so a failure on one
     * item does not undo earlier ones. A null list does nothing. Calling the synchronized
     * insertOrUpdate from here works because Java monitors are reentrant.
     */
    public synchronized void insertList(List<MessageInfo> listinfo) {
        if (listinfo != null) {
            for (MessageInfo info : listinfo) {
                insertOrUpdate(info);
            }
        }
    }

    /**
     * Writes every column of info to the row with its uid: it updates when such a row exists and
     * inserts otherwise. The count query and the write run in the same transaction.
     */
    public synchronized void insertOrUpdate(MessageInfo info) {
        db.beginTransaction();
        Logger.stackTrace("message", "insertMessage " + info.content + " uid " + info.uid);
        try {
            ContentValues values = new ContentValues();
            values.put(messgeListTable.userId, info.uid);
            values.put(messgeListTable.name, info.title);
            values.put(messgeListTable.content, info.content);
            values.put(messgeListTable.userName, info.username);
            // The time column takes messagetime, not createtime, and unread is stored as text;
            // both are read back through the digit checks.
            values.put(messgeListTable.time, info.messagetime);
            values.put(messgeListTable.unread, info.unread);
            values.put(messgeListTable.isVip, info.vip);
            values.put(messgeListTable.auth, info.auth);
            values.put(messgeListTable.artist, info.artist);
            values.put(messgeListTable.type, info.type);
            values.put(messgeListTable.imageurl,info.imageurl);

            // Only whether any row matches matters here. The cursor is closed in its own finally
            // before the write, so it is released even if getCount throws.
            String sql = "select * from  message_list_table where userid= '" + info.uid + "'";
            Cursor cursor = db.rawQuery(sql, null);
            int count;
            try {
                count = cursor.getCount();
            } finally {
                cursor.close();
            }
            // The update changes every row with that userid if there are several; the insert
            // leaves _id for SQLite to assign.
            if (count > 0) {
                db.update(DB_TABLE, values, "userid=?", new String[]{info.uid + ""});
            } else {
                db.insert(DB_TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every row whose userid equals uid; other rows stay.
     */
    public synchronized void deleteMessage(int uid) {

        db.beginTransaction();
        try {
            db.delete(DB_TABLE, "userid = '" + uid + "'", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes all rows but keeps the table, using the delete API with no where clause.
     */
    public synchronized void clearMessage() {

        db.beginTransaction();
        try {
            db.delete(DB_TABLE, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empties the table with the same statement as DELETE_ALL_MESSAGE. Unlike the other methods it
     * has no catch, so a failure rolls back and the exception reaches the caller.
     */
    public synchronized void deleteTable() {
        db.beginTransaction();
        try {
            String sql = "DELETE FROM message_list_table";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}

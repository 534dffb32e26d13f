/*
 * Moves data out of a legacy SQLite file into the YogaDatabase DAO and the NoticeMessageForm
 * unread store, working on an io scheduler thread. migrate schedules runMigration, which runs four
 * steps in a fixed order: notice details, system message times, system messages, then the
 * per-category unread summaries. Each step checks sqlite_master for its old table, reads rows (in
 * batches of 20 for the two message tables), deletes the copied rows, writes them to the new
 * store, and clears the old table once nothing is left. All steps share one writable handle, and
 * each one ends any open transaction before it begins its own.
 */
package com.rendalor.h2.database;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.model.NoticeForm;
import com.rendalor.h2.model.NoticeForm.SystemMessage;
import com.rendalor.h2.model.NoticeMessageForm;
import com.rendalor.h2.model.NoticeMessageForm.NoticeMessage;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.plugin.droidassist.LogTransform;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OldDatabase {
    private static final String TAG = "a";
    /**
     * The one handle opened in the constructor; every read, delete and table check in this class
     * goes through it, so transactions from different steps can meet on it.
     */
    private SQLiteDatabase database;

    public OldDatabase() {
        // getWritableDatabase runs on the constructor's calling thread, so the file is opened
        // there even though the migration itself later runs on the io scheduler.
        database = new OldDatabaseHelper(YogaApp.getContext()).getWritableDatabase();
    }

    public void migrate() {
        // Returns at once; exceptions caught inside the steps are only printed, so the caller
        // learns nothing about how the migration went.
        RxScheduler.io().scheduleDirect(this::runMigration);
    }

    private void runMigration() {
        // Notice details go first because migrateMessageList, when its old table is gone, looks up
        // notice messages in the new DAO, which this step fills.
        migrateNoticeDetailTable();
        migrateSystemMessageTime();
        migrateSystemMessageTable();
        migrateMessageList();
    }

    // Rows are moved in batches of 20; repeat until the old table is drained.
    private void migrateNoticeDetailTable() {
        if (!tableExists(database, "NoticeDetailMessageTable")) return;
        List<NoticeMessage> messages = readOldNoticeList();
        if (messages == null) return;
        // Deleting the batch from the old table is what moves the next "limit 20" query on to new
        // rows; without it the same rows would be read again and the recursion would not end.
        deleteNoticeMessages(messages);
        saveNoticeMessages(messages);
        // An empty batch means the table has been drained, and the table is then cleared. When no
        // user is logged in or the read failed, the read returns null and the table is kept.
        if (messages.isEmpty()) {
            deleteTable("NoticeDetailMessageTable");
        } else {
            // One call per batch, so 45 rows give batches of 20, 20 and 5, then an empty read that
            // clears the table: four calls in all.
            migrateNoticeDetailTable();
        }
    }

    private List<NoticeMessage> readOldNoticeList() {
        List<NoticeMessage> list = new ArrayList<>();
        // Returns before any transaction is opened, and the caller takes null to mean stop and
        // keep the table.
        if (!UserUtil.isLogin()) return null;
        Cursor cursor = null;
        try {
            // Calling endTransaction without setTransactionSuccessful rolls back whatever was left
            // open on the shared handle, so this read starts clean in its own transaction.
            if (database.inTransaction()) {
                database.endTransaction();
            }
            database.beginTransaction();
            // The query has no ORDER BY, so a batch is whichever 20 rows SQLite returns first.
            String sql = String.format("select * from  %s limit 20", "NoticeDetailMessageTable");
            cursor = database.rawQuery(sql, null);
            LogTransform.d("com.rendalor.h2.database.OldDatabase.readOldNoticeList()", TAG,
                    "readOldNoticeList:" + (cursor != null ? cursor.getCount() : 0));
            while (cursor != null && cursor.moveToNext()) {
                // If the JSON does not parse to an object, the next line throws. The catch then
                // ends the read, and null is returned.
                NoticeMessage message = GsonUtil.parseJson(cursor.getString(cursor.getColumnIndex("data")), NoticeMessage.class);
                // The owner is the user logged in now, and _id and type are taken from the "_id"
                // and "key" columns, replacing whatever the JSON held.
                message.owner_uid = UserUtil.getUid();
                message._id = cursor.getString(cursor.getColumnIndex("_id"));
                message.type = cursor.getString(cursor.getColumnIndex("key"));
                list.add(message);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Since the list becomes null, no row of this batch is deleted or saved.
            list = null;
        } finally {
            // Runs on success and on failure, so the transaction never stays open when this method
            // returns.
            database.endTransaction();
            if (cursor != null) cursor.close();
        }
        return list;
    }

    private void deleteNoticeMessages(List<NoticeMessage> messages) {
        if (messages == null || messages.isEmpty()) return;
        for (NoticeMessage noticeMessage : messages) {
            deleteNoticeMessage(noticeMessage);
        }
    }

    /**
     * Each delete runs in its own transaction, and an exception is printed and swallowed, so one
     * failed row does not stop the rest of the batch.
     */
    private void deleteNoticeMessage(NoticeMessage message) {
        if (message == null) return;
        try {
            if (database.inTransaction()) {
                database.endTransaction();
            }
            database.beginTransaction();
            database.delete("NoticeDetailMessageTable", "_id=?", new String[]{message._id});
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveNoticeMessages(List<NoticeMessage> messages) {
        if (messages == null || messages.isEmpty()) return;
        // The whole batch is inserted with one DAO call.
        YogaDatabase.getInstance().yogaPlanDao().insertNoticeMessages(messages);
    }

    private void migrateSystemMessageTime() {
        if (!tableExists(database, "SYS_MessageTimeTable")) return;
        readOldSystemMessageTime();
        // The table is cleared even when the read failed, because readOldSystemMessageTime returns
        // nothing to check.
        deleteTable("SYS_MessageTimeTable");
    }

    private void readOldSystemMessageTime() {
        Cursor cursor = null;
        try {
            if (database.inTransaction()) {
                database.endTransaction();
            }
            database.beginTransaction();
            // No limit here: the whole table is read in one pass.
            String sql = String.format("select * from  %s ", "SYS_MessageTimeTable");
            cursor = database.rawQuery(sql, null);
            LogTransform.d("com.rendalor.h2.database.OldDatabase.readOldSystemMessageTime()", TAG,
                    "readOldSystemMessageTime:" + (cursor != null ? cursor.getCount() : 0));
            while (cursor != null && cursor.moveToNext()) {
                // Each row is stored through NoticeForm.SystemList, keyed by the row's uid with
                // its createtime.
                NoticeForm.SystemList.saveSystemMessageTime(
                        cursor.getString(cursor.getColumnIndex("uid")),
                        cursor.getString(cursor.getColumnIndex("createtime")));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) cursor.close();
        }
    }

    // Rows are moved in batches of 20; repeat until the old table is drained.
    private void migrateSystemMessageTable() {
        if (!tableExists(database, "SYS_MessageTable")) return;
        List<SystemMessage> messages = readOldSystemMessageList();
        if (messages == null) return;
        deleteSystemMessages(messages);
        writeNewSystemMessageList(messages);
        if (messages.isEmpty()) {
            deleteTable("SYS_MessageTable");
        } else {
            migrateSystemMessageTable();
        }
    }

    private List<SystemMessage> readOldSystemMessageList() {
        List<SystemMessage> systemMessageList = new ArrayList<>();
        // As in readOldNoticeList, null here keeps the old table for a later run.
        if (!UserUtil.isLogin()) return null;
        Cursor cursor = null;
        try {
            if (database.inTransaction()) {
                database.endTransaction();
            }
            database.beginTransaction();
            String sql = String.format("select * from  %s limit 20", "SYS_MessageTable");
            cursor = database.rawQuery(sql, null);
            LogTransform.d("com.rendalor.h2.database.OldDatabase.readOldSystemMessageList()", TAG,
                    "readOldSystemMessageList:" + (cursor != null ? cursor.getCount() : 0));
            while (cursor != null && cursor.moveToNext()) {
                SystemMessage systemMessage = new SystemMessage();
                systemMessage.id = cursor.getString(cursor.getColumnIndex("msgId"));
                systemMessage.uid = cursor.getString(cursor.getColumnIndex("uid"));
                systemMessage.owner_uid = UserUtil.getUid();
                systemMessage.messagetime = CommonUtil.parseLongSafe(cursor.getString(cursor.getColumnIndex("messagetime")));
                systemMessage.createtime = cursor.getString(cursor.getColumnIndex("createtime"));
                systemMessage.content = cursor.getString(cursor.getColumnIndex("content"));
                systemMessage.title = cursor.getString(cursor.getColumnIndex("title"));
                systemMessage.images = cursor.getString(cursor.getColumnIndex("images"));
                systemMessage.link = cursor.getString(cursor.getColumnIndex("link"));
                systemMessage.target_title = cursor.getString(cursor.getColumnIndex("target_title"));
                systemMessage.linktype = cursor.getInt(cursor.getColumnIndex("linktype"));
                systemMessage.objId = cursor.getString(cursor.getColumnIndex("objid"));
                systemMessage.click = TextUtils.equals(cursor.getString(cursor.getColumnIndex("click")), "1");
                // Skipped rows are never deleted one by one, so they stay until a batch yields no
                // valid row and the whole table is cleared; with 3 bad rows, once the good rows
                // are gone the next batch returns just those 3, the list is empty, and the table
                // is wiped.
                if (TextUtils.isEmpty(systemMessage.id) || systemMessage.messagetime == 0) continue;
                systemMessageList.add(systemMessage);
            }
            LogTransform.d("com.rendalor.h2.database.OldDatabase.readOldSystemMessageList()", TAG,
                    "systemMessageList:" + systemMessageList.size());
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // The rows gathered before the exception are still returned, so the caller deletes and
            // saves that partial batch.
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) cursor.close();
        }
        return systemMessageList;
    }

    private void deleteSystemMessages(List<SystemMessage> messages) {
        if (messages == null || messages.isEmpty()) return;
        for (SystemMessage systemMessage : messages) {
            deleteSystemMessage(systemMessage);
        }
    }

    private void deleteSystemMessage(SystemMessage message) {
        if (message == null) return;
        try {
            if (database.inTransaction()) {
                database.endTransaction();
            }
            database.beginTransaction();
            // Matches on msgId, the column that was read into id.
            database.delete("SYS_MessageTable", "msgId=?", new String[]{message.id});
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeNewSystemMessageList(List<SystemMessage> messages) {
        if (messages == null || messages.isEmpty()) return;
        LogTransform.d("com.rendalor.h2.database.OldDatabase.writeNewSystemMessageList(java.util.List)", TAG,
                "writeNewSystemMessageList:" + messages.size());
        YogaDatabase.getInstance().yogaPlanDao().insertSystemMessages(messages);
        // The stored list for the current user is read back only to log its size.
        List<SystemMessage> list = YogaDatabase.getInstance().yogaPlanDao().getAllSystemMessages(UserUtil.getUid());
        LogTransform.d("com.rendalor.h2.database.OldDatabase.writeNewSystemMessageList(java.util.List)", TAG,
                "list:" + (list == null ? 0 : list.size()));
    }

    private void migrateMessageList() {
        // This branch runs when the old table was never there or was dropped: each unread slot
        // that is still empty is filled from the new DAO's notice message for that key and the
        // current user.
        if (!tableExists(database, "message_list_table")) {
            if (!UserUtil.isLogin()) return;
            if (NoticeMessageForm.getUnreadNoticeMessage("ReceiverReplyFragment_1") == null) {
                NoticeMessageForm.saveUnreadNoticeMessage(YogaDatabase.getInstance().yogaPlanDao().getNoticeMessage("ReceiverReplyFragment_1", UserUtil.getUid()), "ReceiverReplyFragment_1");
            }
            if (NoticeMessageForm.getUnreadNoticeMessage("ThumbsUpFragment") == null) {
                NoticeMessageForm.saveUnreadNoticeMessage(YogaDatabase.getInstance().yogaPlanDao().getNoticeMessage("ThumbsUpFragment", UserUtil.getUid()), "ThumbsUpFragment");
            }
            if (NoticeMessageForm.getUnreadNoticeMessage("NewFansFragment") == null) {
                NoticeMessageForm.saveUnreadNoticeMessage(YogaDatabase.getInstance().yogaPlanDao().getNoticeMessage("NewFansFragment", UserUtil.getUid()), "NewFansFragment");
            }
            return;
        }
        // With no user logged in the table is kept, so its summaries are copied on a later run.
        if (!UserUtil.isLogin()) return;
        // The numeric tags 2, 5 and 3 are matched against the userid column and stored under these
        // fragment keys. A null result is not saved, so an existing value stays.
        saveUnreadIfFound(getUnreadNoticeMessage(2), "ReceiverReplyFragment_1");
        saveUnreadIfFound(getUnreadNoticeMessage(5), "ThumbsUpFragment");
        saveUnreadIfFound(getUnreadNoticeMessage(3), "NewFansFragment");
        // Cleared after all three lookups, even when some of them found nothing.
        deleteTable("message_list_table");
    }

    private static void saveUnreadIfFound(NoticeMessage message, String key) {
        if (message != null) NoticeMessageForm.saveUnreadNoticeMessage(message, key);
    }

    /**
     * The loop overwrites message on each row, so with several matching rows the last one read is
     * returned, and with none the result is null.
     */
    private NoticeMessage getUnreadNoticeMessage(int tag) {
        if (!UserUtil.isLogin()) return null;
        Cursor cursor = null;
        NoticeMessage message = null;
        try {
            if (database.inTransaction()) {
                database.endTransaction();
            }
            database.beginTransaction();
            // The tag is written as digits in quotes and compared as text, so tag 5 gives "where
            // userid= '5'".
            String sql = String.format(Locale.CHINA, "select * from  %s where %s= '%d'", "message_list_table", "userid", tag);
            cursor = database.rawQuery(sql, null);
            LogTransform.d("com.rendalor.h2.database.OldDatabase.getUnreadNoticeMessage(int)", TAG,
                    "getUnreadNoticeMessage:" + (cursor != null ? cursor.getCount() : 0));
            while (cursor != null && cursor.moveToNext()) {
                message = new NoticeMessage();
                message.action = cursor.getString(cursor.getColumnIndex("content"));
                message.unRead = CommonUtil.parseIntSafe(cursor.getString(cursor.getColumnIndex("unread")));
                message.messagetime = CommonUtil.parseLongSafe(cursor.getString(cursor.getColumnIndex("time")));
                message.username = cursor.getString(cursor.getColumnIndex("userName"));
            }
            database.setTransactionSuccessful();
            // Returning inside try still runs finally, so the transaction ends and the cursor
            // closes before the caller gets the value.
            return message;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) cursor.close();
        }
        // Reached only after an exception was caught.
        return null;
    }

    private void deleteTable(String name) {
        try {
            if (database.inTransaction()) {
                database.endTransaction();
            }
            database.beginTransaction();
            // A delete with no where clause empties the table but keeps it, so tableExists stays
            // true on later runs; those runs read an empty batch and clear it again, and
            // migrateMessageList never takes its fallback branch.
            database.delete(name, null, null);
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts sqlite_master entries of type table with this name; only
     * CursorIndexOutOfBoundsException is caught, so any other exception reaches the io thread.
     */
    private static boolean tableExists(SQLiteDatabase db, String tableName) {
        try {
            try (Cursor cursor =
                         db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName})) {
                if (cursor.moveToNext()) {
                    return cursor.getInt(0) > 0;
                }
            }
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * onCreate and onUpgrade do nothing, so if the file does not exist an empty one is created,
     * every tableExists check is false, and only the unread-summary fallback does any work.
     */
    private static class OldDatabaseHelper extends SQLiteOpenHelper {
        public OldDatabaseHelper(Context context) {
            super(context, "dailyyogadb.db", null, 41);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }
    }

}

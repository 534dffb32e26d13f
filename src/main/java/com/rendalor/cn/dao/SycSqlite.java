package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * SafeDatabase with the calls of the older screens: the distinct query with a limit, replace, replaceOrThrow and the
 * notices of one kind, under the same lock.
 */
public class SycSqlite extends SafeDatabase {

    public SycSqlite(SQLiteDatabase database) {
        super(database);
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        synchronized (SafeDatabase.class) {
            return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        }
    }

    public long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues) {
        synchronized (SafeDatabase.class) {
            return database.replaceOrThrow(table, nullColumnHack, initialValues);
        }
    }

    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        synchronized (SafeDatabase.class) {
            return database.replace(table, nullColumnHack, initialValues);
        }
    }

    /**
     * The stored notices (_id and their JSON in date, newest first) whose text names the first word or,
     * when given, the second.
     */
    public Cursor queryThumbsUp(String table, String first, String second) {
        String selection = "date LIKE ?";
        String[] args = {"%" + first + "%"};
        if (second != null) {
            selection += " OR date LIKE ?";
            args = new String[]{args[0], "%" + second + "%"};
        }
        return query(true, table, new String[]{"_id", "date"}, selection, args, null, null, "_id desc", null);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}

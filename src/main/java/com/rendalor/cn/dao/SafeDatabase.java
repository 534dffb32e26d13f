/*
 * Wraps an SQLiteDatabase so that query, insert, delete and update each run under one lock on the
 * SafeDatabase class, shared by every instance. Any Throwable is printed, passed to
 * CrashReportUtils.reportException and turned into a fallback return value instead of propagating.
 * Callers must therefore check results: query can return null, and failed writes return 0.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.utils.CrashReportUtils;

/**
 * 统一加上线程同步 是否需要?
 */
public class SafeDatabase {
    SQLiteDatabase database;

    public SafeDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy) {

        // The lock covers only creating the Cursor. Reading rows from the returned Cursor happens
        // outside it.
        synchronized (SafeDatabase.class) {
            try {
                return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                CrashReportUtils.reportException(throwable);
                return null;
            }
        }
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        synchronized (SafeDatabase.class) {

            try {
                return database.insert(table, nullColumnHack, values);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                CrashReportUtils.reportException(throwable);
                // A caught Throwable yields 0L, while SQLiteDatabase.insert reports its own
                // handled failures as -1. Either value can mean no row was inserted.
                return 0L;
            }
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        synchronized (SafeDatabase.class) {
            try {
                return database.delete(table, whereClause, whereArgs);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                CrashReportUtils.reportException(throwable);
                // A failed delete returns 0, the same value as a delete that matched no rows.
                return 0;
            }
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        synchronized (SafeDatabase.class) {

            try {
                return database.update(table, values, whereClause, whereArgs);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                CrashReportUtils.reportException(throwable);
                return 0;
            }
        }
    }
}

/*
 * Opens or creates the private SQLite file public_buffer.db with write-ahead logging, makes sure
 * ItemTable exists, and hands out SafeDatabase wrappers over that one connection. The singleton is
 * created lazily on the first getInstance call, and deleteDatabase removes the file through the
 * app context.
 */
package com.rendalor.cn.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.dao.SafeDatabase;

import java.io.File;

public class PublicBufferDb {
    /**
     * Not volatile and not locked, so getInstance has no guard against two threads creating
     * instances at once.
     */
    private static PublicBufferDb instance;
    private Context context;
    private SQLiteDatabase database;

    private PublicBufferDb(Context context) {
        // Keeps the application context, so a passed Activity is not held by the singleton.
        this.context = context.getApplicationContext();
        createTable();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance.
     */
    public static PublicBufferDb getInstance(Context context) {
        if (instance == null) {
            instance = new PublicBufferDb(context);
        }
        return instance;
    }

    private void createTable() {
        database = context.openOrCreateDatabase("public_buffer.db", Context.MODE_PRIVATE, null);
        database.enableWriteAheadLogging();
        // IF NOT EXISTS keeps existing rows when the database is opened again.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "ItemTable" + " (_id INTEGER PRIMARY KEY autoincrement not null," +
                "date text," +
                "icon text," +
                "EXTR text," +
                "TYPE text," +
                "key text)");
    }

    public SafeDatabase getItemDao() {
        // Each call returns a new wrapper around the same open connection.
        return new SafeDatabase(database);
    }


    /**
     * Deletes only the main database file; the open connection and the singleton instance are left
     * as they are.
     */
    public static void deleteDatabase() {
        File databasePath = YogaApp.getYoga().getDatabasePath("public_buffer.db");
        if (databasePath == null) return;
        databasePath.delete();
    }
}

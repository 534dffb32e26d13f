/*
 * Stores pop-up box records (BombBoxInfo) in one SQLite table keyed by id, on a database handed in
 * by the caller. Each public method is synchronized on the DAO and runs in its own transaction. It
 * ends any transaction already open on the connection, begins a new one, and marks it successful
 * only if no exception occurred. In finally it ends the transaction and closes the cursor.
 * insertOrUpdate adds a row, or rewrites an existing one while keeping its state and counters.
 * updateCheckTimes, updateState and updateClickTimes each read a row and write it back with one
 * field changed, and getAll lists rows by state. Exceptions are caught and printed, not passed to
 * the caller.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.BombBoxInfo;
import com.fensario.net.utils.Logger;

import java.util.ArrayList;

public class BombBoxDao {
    /**
     * Supplied by the constructor. Nothing in this class opens or closes it.
     */
    protected SQLiteDatabase sqldb;
    public static final String DB_TABLE = "bomb_db";//表名
    public final static String ID = "id";
    public final static String TITLE = "title";
    public final static String CONTENT = "content";
    public final static String TEXT = "text";
    public final static String LEFTBTN = "leftbtn";
    public final static String RIGHTBTN = "rightbtn";
    public final static String TYPE = "type";
    public final static String STARTTIME = "starttime";
    public final static String ENDTIME = "endtime";
    public final static String STATE = "state";
    public final static String CLICKTIMES = "clicktimes";
    public final static String IMAGE = "image";
    public final static String CHECK_TIMES = "check_times";
    public final static String IMAGE_ENABLE = "image_enable";
    /**
     * IF NOT EXISTS makes running this again harmless. A row inserted without these columns gets
     * state 1, zero counters, zero times and image_enable 0. The declared type long gives the time
     * columns NUMERIC affinity in SQLite, which still stores whole numbers as integers.
     */
    public static final String CREATETABLESQL = "CREATE TABLE IF NOT EXISTS " + DB_TABLE + " ( " +
            ID + " INTEGER PRIMARY KEY, " +
            TITLE + " TEXT, " +
            CONTENT + " TEXT, " +
            TEXT + " TEXT, " +
            LEFTBTN + " TEXT, " +
            RIGHTBTN + " TEXT, " +
            TYPE + " INTEGER, " +
            STARTTIME + " long default 0, " +
            ENDTIME + " long default 0, " +
            STATE + " INTEGER default 1, " +
            CLICKTIMES + " INTEGER default 0, " +
            IMAGE + " TEXT, " +
            CHECK_TIMES + " INTEGER default 0, " +
            IMAGE_ENABLE + " INTEGER DEFAULT 0 " +
            ");";

    public BombBoxDao(SQLiteDatabase db) {
        sqldb = db;
    }

    /**
     * 插入数据库或者更新数据
     */
    public synchronized void insertOrUpdate(BombBoxInfo data) {
        // data must not be null. It is dereferenced here, before the try, so a null throws to the
        // caller.
        Logger.d("BombBoxManager", "insertOrUpdate " + data.toString());
        Cursor querycursor = null;
        try {
            // Ends any transaction already open on this connection before starting a new one. If
            // that transaction was not marked successful, its work is rolled back.
            if (sqldb.inTransaction()) {
                sqldb.endTransaction();
            }
            sqldb.beginTransaction();

            // Starts with every column taken from the incoming data. The update branch then
            // overrides some of them.
            ContentValues values = new ContentValues();

            values.put(ID, data.id);
            values.put(TITLE, data.title);
            values.put(CONTENT, data.content);
            values.put(TEXT, data.text);
            values.put(LEFTBTN, data.leftbtn);
            values.put(RIGHTBTN, data.rightbtn);
            values.put(TYPE, data.source_type);
            values.put(STARTTIME, data.start_time);
            values.put(ENDTIME, data.end_time);
            values.put(STATE, data.state);
            values.put(CLICKTIMES, data.clicktimes);
            values.put(IMAGE, data.image);
            values.put(CHECK_TIMES, data.check_times);
            values.put(IMAGE_ENABLE, data.image_enable);
            //查找之前是否存在该id
            String querysql = "SELECT * FROM " + DB_TABLE + " WHERE " + ID + " = '" + data.id + "'";
            querycursor = sqldb.rawQuery(querysql, null);
            Logger.d("BombBoxManager", " querycursor " + querycursor.getCount());
            // The cursor is read only for its first row and is closed in the finally block.
            if (querycursor != null && querycursor.getCount() > 0) {
                querycursor.moveToFirst();

                // The stored state, check_times and clicktimes replace the incoming values, so
                // refreshing an id keeps its display state and counts. Example: stored state 0 and
                // clicktimes 3, incoming state 1 and clicktimes 0, gives a row with state 0,
                // clicktimes 3 and the new title.
                BombBoxInfo infotmp = getData(querycursor);

                values.put(STATE, infotmp.state);
                values.put(CHECK_TIMES, infotmp.check_times);
                values.put(CLICKTIMES, infotmp.clicktimes);
                // ID is among the values, but it equals the where-argument, so the key is
                // unchanged.
                sqldb.update(DB_TABLE, values, ID + "=?", new String[]{data.id + ""});
                Logger.d("BombBoxManager", "insertOrUpdate  when update " + values.toString());
            } else {
                // A new row takes the incoming state and counters as given. On a conflict,
                // SQLiteDatabase.insert returns -1 instead of throwing.
                sqldb.insert(DB_TABLE, null, values);
            }

            // Reached only when no exception occurred. Otherwise the endTransaction in finally
            // rolls the work back.
            sqldb.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.d("BombBoxManager", "error " + e);
            e.printStackTrace();
        } finally {
            // Runs even when the body threw. It ends the transaction first, then closes the cursor
            // if one was opened.
            sqldb.endTransaction();
            if (querycursor != null && !querycursor.isClosed()) {
                querycursor.close();
            }
        }
    }


    /**
     * 更新check_times
     */
    public synchronized void updateCheckTimes(int id, int check_times) {
        Logger.d("BombBoxManager", "updateState id = " + id + " check_time = " + check_times);
        Cursor querycursor = null;
        try {
            if (sqldb.inTransaction()) {
                sqldb.endTransaction();
            }
            sqldb.beginTransaction();
            //查找是否有该记录
            String querysql = "SELECT * FROM " + DB_TABLE + " WHERE " + ID + " = '" + id + "'";
            querycursor = sqldb.rawQuery(querysql, null);
            // When no row has this id nothing is written, and the empty transaction still commits.
            if (querycursor != null && querycursor.getCount() > 0) {
                querycursor.moveToFirst();
                BombBoxInfo data = getData(querycursor);
                ContentValues values = new ContentValues();

                // Every column is rewritten from the stored row. Only check_times comes from the
                // argument.
                values.put(ID, data.id);
                values.put(TITLE, data.title);
                values.put(CONTENT, data.content);
                values.put(LEFTBTN, data.leftbtn);
                values.put(RIGHTBTN, data.rightbtn);
                values.put(TEXT, data.text);
                values.put(TYPE, data.source_type);
                values.put(STARTTIME, data.start_time);
                values.put(ENDTIME, data.end_time);
                values.put(STATE, data.state);
                values.put(CLICKTIMES, data.clicktimes);
                values.put(IMAGE, data.image);
                values.put(CHECK_TIMES, check_times);
                values.put(IMAGE_ENABLE, data.image_enable);
                sqldb.update(DB_TABLE, values, ID + "=?", new String[]{data.id + ""});

            }
            sqldb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqldb.endTransaction();
            if (querycursor != null && !querycursor.isClosed()) {
                querycursor.close();
            }
        }
    }


    /**
     * 更新弹出状态
     */
    public synchronized void updateState(int id, int state) {
        Cursor querycursor = null;
        try {
            if (sqldb.inTransaction()) {
                sqldb.endTransaction();
            }
            sqldb.beginTransaction();
            //查找是否有该记录
            String querysql = "SELECT * FROM " + DB_TABLE + " WHERE " + ID + " = '" + id + "'";
            querycursor = sqldb.rawQuery(querysql, null);
            // When no row has this id nothing is written.
            if (querycursor != null && querycursor.getCount() > 0) {
                querycursor.moveToFirst();
                BombBoxInfo data = getData(querycursor);
                ContentValues values = new ContentValues();

                // Same read-and-write-back as updateCheckTimes, except that only state comes from
                // the argument.
                values.put(ID, data.id);
                values.put(TITLE, data.title);
                values.put(CONTENT, data.content);
                values.put(TEXT, data.text);
                values.put(LEFTBTN, data.leftbtn);
                values.put(RIGHTBTN, data.rightbtn);
                values.put(TYPE, data.source_type);
                values.put(STARTTIME, data.start_time);
                values.put(ENDTIME, data.end_time);
                values.put(STATE, state);
                values.put(CLICKTIMES, data.clicktimes);
                values.put(IMAGE, data.image);
                values.put(CHECK_TIMES, data.check_times);
                values.put(IMAGE_ENABLE, data.image_enable);
                values.put(STATE, state);
                sqldb.update(DB_TABLE, values, ID + "=?", new String[]{data.id + ""});

            }
            sqldb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqldb.endTransaction();
            if (querycursor != null && !querycursor.isClosed()) {
                querycursor.close();
            }
        }
    }


    /**
     * 更新clicktimes
     */
    public synchronized void updateClickTimes(int id, int clicktimes) {
        Logger.d("BombBoxManager", "updateState id = " + id + " state = " + clicktimes);
        Cursor querycursor = null;
        try {
            if (sqldb.inTransaction()) {
                sqldb.endTransaction();
            }
            sqldb.beginTransaction();
            //查找是否有该记录
            String querysql = "SELECT * FROM " + DB_TABLE + " WHERE " + ID + " = '" + id + "'";
            querycursor = sqldb.rawQuery(querysql, null);
            // When no row has this id nothing is written.
            if (querycursor != null && querycursor.getCount() > 0) {
                querycursor.moveToFirst();
                BombBoxInfo data = getData(querycursor);
                ContentValues values = new ContentValues();

                // Same read-and-write-back as the other update methods, except that only
                // clicktimes comes from the argument.
                values.put(ID, data.id);
                values.put(TITLE, data.title);
                values.put(CONTENT, data.content);
                values.put(TEXT, data.text);
                values.put(LEFTBTN, data.leftbtn);
                values.put(RIGHTBTN, data.rightbtn);
                values.put(TYPE, data.source_type);
                values.put(STARTTIME, data.start_time);
                values.put(ENDTIME, data.end_time);
                values.put(CLICKTIMES, clicktimes);
                values.put(IMAGE, data.image);
                values.put(CHECK_TIMES, data.check_times);
                values.put(IMAGE_ENABLE, data.image_enable);
                values.put(STATE, data.state);
                sqldb.update(DB_TABLE, values, ID + "=?", new String[]{data.id + ""});

            }
            sqldb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqldb.endTransaction();
            if (querycursor != null && !querycursor.isClosed()) {
                querycursor.close();
            }
        }
    }

    /**
     * 根据弹出状态查询记录
     */
    public synchronized ArrayList<BombBoxInfo> getAll(int state) {
        // Returned even when nothing matches or the query throws, so callers get an empty list,
        // never null.
        ArrayList<BombBoxInfo> list = new ArrayList<>();
        Cursor c = null;
        try {
            if (sqldb.inTransaction()) {
                sqldb.endTransaction();
            }
            sqldb.beginTransaction();
            // The state is quoted like the id lookups, and the INTEGER affinity of the state
            // column turns the literal back into a number.
            String sql = "SELECT * FROM " + DB_TABLE + " WHERE " + STATE + " = '" + state + "'";
            c = sqldb.rawQuery(sql, null);
            if (c != null && c.getCount() > 0) {
                // The cursor starts before the first row, so moveToNext visits each matching row
                // exactly once.
                while (c.moveToNext()) {
                    list.add(getData(c));
                }
            }
            sqldb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqldb.endTransaction();
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return list;
    }

    /**
     * 将数据库中的数据转成info
     */
    private BombBoxInfo getData(Cursor c) {
        // Reads the row at the cursor's current position, so the caller must move the cursor
        // first. If a column read throws, the exception is printed, and that field and the later
        // ones keep the values a new BombBoxInfo starts with.
        BombBoxInfo info = new BombBoxInfo();
        try {
            info.id = c.getInt(c.getColumnIndex(ID));
            info.title = c.getString(c.getColumnIndex(TITLE));
            info.content = c.getString(c.getColumnIndex(CONTENT));
            info.text = c.getString(c.getColumnIndex(TEXT));
            info.leftbtn = c.getString(c.getColumnIndex(LEFTBTN));
            info.rightbtn = c.getString(c.getColumnIndex(RIGHTBTN));
            info.source_type = c.getInt(c.getColumnIndex(TYPE));
            info.start_time = c.getLong(c.getColumnIndex(STARTTIME));
            info.end_time = c.getLong(c.getColumnIndex(ENDTIME));
            info.state = c.getInt(c.getColumnIndex(STATE));
            info.clicktimes = c.getInt(c.getColumnIndex(CLICKTIMES));
            info.image = c.getString(c.getColumnIndex(IMAGE));
            info.check_times = c.getInt(c.getColumnIndex(CHECK_TIMES));
            info.image_enable = c.getInt(c.getColumnIndex(IMAGE_ENABLE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

}

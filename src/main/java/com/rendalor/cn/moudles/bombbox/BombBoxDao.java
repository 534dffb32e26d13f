/*
 * Persists BombBoxInfo records in the SQLite table bomb_db, one row per id, on a database handed
 * in by the caller. insertOrUpdate writes a full record but keeps the stored state, check_times
 * and clicktimes of an existing row, so a refreshed record does not reset those local values.
 * updateState, updateCheckTimes and updateClickTimes each read the current row, change one column
 * and write the whole row back. Every public method is synchronized on the DAO and runs inside a
 * transaction. Exceptions are logged and swallowed, and endTransaction in the finally block rolls
 * back any work not marked successful. Reads turn rows into records through getData and return
 * lists.
 */
package com.rendalor.cn.moudles.bombbox;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fensario.net.utils.Logger;

import java.util.ArrayList;

public class BombBoxDao {
    public static final String CHECK_TIMES = "check_times";
    public static final String CLICKTIMES = "clicktimes";
    public static final String CONTENT = "content";
    /**
     * Column defaults apply only to inserts that omit a column; insertOrUpdate always supplies
     * every column, so its inserted values come from the BombBoxInfo. image_enable defaults to 0
     * here, while BombBoxInfo starts it at 2.
     */
    public static final String CREATETABLESQL = "CREATE TABLE IF NOT EXISTS bomb_db ( id INTEGER PRIMARY KEY, title TEXT, content TEXT, text TEXT, leftbtn TEXT, rightbtn TEXT, type INTEGER, starttime long default 0, endtime long default 0, state INTEGER default 1, clicktimes INTEGER default 0, image TEXT, check_times INTEGER default 0, image_enable INTEGER DEFAULT 0 );";
    public static final String DB_TABLE = "bomb_db";
    public static final String ENDTIME = "endtime";
    public static final String ID = "id";
    public static final String IMAGE = "image";
    public static final String IMAGE_ENABLE = "image_enable";
    public static final String LEFTBTN = "leftbtn";
    public static final String RIGHTBTN = "rightbtn";
    public static final String STARTTIME = "starttime";
    public static final String STATE = "state";
    public static final String TEXT = "text";
    public static final String TITLE = "title";
    public static final String TYPE = "type";
    /**
     * Owned by the caller; this class never opens or closes it and expects it to be writable and
     * to already hold the table from CREATETABLESQL.
     */
    protected SQLiteDatabase sqldb;

    public BombBoxDao(SQLiteDatabase db) {
        this.sqldb = db;
    }

    /**
     * Every column is set from data, including id, so the row's key is the caller's id rather than
     * a generated one.
     */
    public synchronized void insertOrUpdate(BombBoxInfo data) {
        Logger.d("BombBoxManager", "insertOrUpdate " + data.toString());
        // Opened before the lookup, so the select and the following insert or update commit or
        // roll back together.
        this.sqldb.beginTransaction();
        Cursor querycursor = null;
        try {
            ContentValues values = new ContentValues();
            values.put(ID, Integer.valueOf(data.id));
            values.put(TITLE, data.title);
            values.put(CONTENT, data.content);
            values.put(TEXT, data.text);
            values.put(LEFTBTN, data.leftbtn);
            values.put(RIGHTBTN, data.rightbtn);
            values.put(TYPE, Integer.valueOf(data.source_type));
            values.put(STARTTIME, Long.valueOf(data.start_time));
            values.put(ENDTIME, Long.valueOf(data.end_time));
            values.put(STATE, Integer.valueOf(data.state));
            values.put(CLICKTIMES, Integer.valueOf(data.clicktimes));
            values.put(IMAGE, data.image);
            values.put(CHECK_TIMES, Integer.valueOf(data.check_times));
            values.put(IMAGE_ENABLE, Integer.valueOf(data.image_enable));
            // The id is compared as a quoted literal; SQLite applies numeric affinity to the text,
            // so it still matches the INTEGER key.
            String querysql = "SELECT * FROM bomb_db WHERE id = '" + data.id + "'";
            // This cursor is closed in the finally block.
            querycursor = this.sqldb.rawQuery(querysql, null);
            Logger.d("BombBoxManager", " querycursor " + querycursor.getCount());
            // No row with this id yet, so the record goes in as given, counters included.
            if (querycursor == null || querycursor.getCount() <= 0) {
                this.sqldb.insert(DB_TABLE, null, values);
            } else {
                querycursor.moveToFirst();
                BombBoxInfo infotmp = getData(querycursor);
                // Stored counters win over the incoming ones: if the row has clicktimes 3 and data
                // carries 0, the row keeps 3, while all other columns take data's values.
                values.put(STATE, Integer.valueOf(infotmp.state));
                values.put(CHECK_TIMES, Integer.valueOf(infotmp.check_times));
                values.put(CLICKTIMES, Integer.valueOf(infotmp.clicktimes));
                // The id is bound as a string, and the same affinity rule lets it match the
                // INTEGER key.
                this.sqldb.update(DB_TABLE, values, "id=?", new String[]{"" + data.id});
                Logger.d("BombBoxManager", "insertOrUpdate  when update " + values.toString());
            }
            // Reached only when no exception was thrown; without this call, endTransaction would
            // roll the insert or update back.
            this.sqldb.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.d("BombBoxManager", "error " + e);
            e.printStackTrace();
        } finally {
            // Ends the transaction on every path, committing only if setTransactionSuccessful ran.
            this.sqldb.endTransaction();
            if (querycursor != null && !querycursor.isClosed()) {
                querycursor.close();
            }
        }
    }

    /**
     * Changes only check_times; an unknown id writes nothing, and the empty transaction still
     * commits.
     */
    public synchronized void updateCheckTimes(int id, int check_time) {
        Logger.d("BombBoxManager", "updateState id = " + id + " check_time = " + check_time);
        this.sqldb.beginTransaction();
        Cursor querycursor = null;
        try {
            String querysql = "SELECT * FROM bomb_db WHERE id = '" + id + "'";
            querycursor = this.sqldb.rawQuery(querysql, null);
            if (querycursor != null && querycursor.getCount() > 0) {
                querycursor.moveToFirst();
                BombBoxInfo data = getData(querycursor);
                ContentValues values = new ContentValues();
                values.put(ID, Integer.valueOf(data.id));
                values.put(TITLE, data.title);
                values.put(CONTENT, data.content);
                values.put(LEFTBTN, data.leftbtn);
                values.put(RIGHTBTN, data.rightbtn);
                values.put(TEXT, data.text);
                values.put(TYPE, Integer.valueOf(data.source_type));
                values.put(STARTTIME, Long.valueOf(data.start_time));
                values.put(ENDTIME, Long.valueOf(data.end_time));
                values.put(STATE, Integer.valueOf(data.state));
                values.put(CLICKTIMES, Integer.valueOf(data.clicktimes));
                values.put(IMAGE, data.image);
                // The only column taken from the argument; every other column is copied back
                // unchanged from the stored row.
                values.put(CHECK_TIMES, Integer.valueOf(check_time));
                values.put(IMAGE_ENABLE, Integer.valueOf(data.image_enable));
                this.sqldb.update(DB_TABLE, values, "id=?", new String[]{"" + data.id});
            }
            this.sqldb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.sqldb.endTransaction();
            if (querycursor != null && !querycursor.isClosed()) {
                querycursor.close();
            }
        }
    }

    /**
     * Same read-modify-write as updateCheckTimes, applied to the state column; the stored state
     * decides which getAll call returns the row.
     */
    public synchronized void updateState(int id, int state) {
        Logger.d("BombBoxManager", "updateState id = " + id + " state = " + state);
        this.sqldb.beginTransaction();
        Cursor querycursor = null;
        try {
            String querysql = "SELECT * FROM bomb_db WHERE id = '" + id + "'";
            querycursor = this.sqldb.rawQuery(querysql, null);
            if (querycursor != null && querycursor.getCount() > 0) {
                querycursor.moveToFirst();
                BombBoxInfo data = getData(querycursor);
                ContentValues values = new ContentValues();
                values.put(ID, Integer.valueOf(data.id));
                values.put(TITLE, data.title);
                values.put(CONTENT, data.content);
                values.put(TEXT, data.text);
                values.put(LEFTBTN, data.leftbtn);
                values.put(RIGHTBTN, data.rightbtn);
                values.put(TYPE, Integer.valueOf(data.source_type));
                values.put(STARTTIME, Long.valueOf(data.start_time));
                values.put(ENDTIME, Long.valueOf(data.end_time));
                values.put(STATE, Integer.valueOf(state));
                values.put(CLICKTIMES, Integer.valueOf(data.clicktimes));
                values.put(IMAGE, data.image);
                values.put(CHECK_TIMES, Integer.valueOf(data.check_times));
                values.put(IMAGE_ENABLE, Integer.valueOf(data.image_enable));
                values.put(STATE, Integer.valueOf(state));
                this.sqldb.update(DB_TABLE, values, "id=?", new String[]{"" + data.id});
            }
            this.sqldb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.sqldb.endTransaction();
            if (querycursor != null && !querycursor.isClosed()) {
                querycursor.close();
            }
        }
    }

    /**
     * Same read-modify-write, but it sets clicktimes to the given value rather than adding to it,
     * so callers pass the new total.
     */
    public synchronized void updateClickTimes(int id, int clicktimes) {
        Logger.d("BombBoxManager", "updateState id = " + id + " state = " + clicktimes);
        this.sqldb.beginTransaction();
        Cursor querycursor = null;
        try {
            String querysql = "SELECT * FROM bomb_db WHERE id = '" + id + "'";
            querycursor = this.sqldb.rawQuery(querysql, null);
            if (querycursor != null && querycursor.getCount() > 0) {
                querycursor.moveToFirst();
                BombBoxInfo data = getData(querycursor);
                ContentValues values = new ContentValues();
                values.put(ID, Integer.valueOf(data.id));
                values.put(TITLE, data.title);
                values.put(CONTENT, data.content);
                values.put(TEXT, data.text);
                values.put(LEFTBTN, data.leftbtn);
                values.put(RIGHTBTN, data.rightbtn);
                values.put(TYPE, Integer.valueOf(data.source_type));
                values.put(STARTTIME, Long.valueOf(data.start_time));
                values.put(ENDTIME, Long.valueOf(data.end_time));
                values.put(CLICKTIMES, Integer.valueOf(clicktimes));
                values.put(IMAGE, data.image);
                values.put(CHECK_TIMES, Integer.valueOf(data.check_times));
                values.put(IMAGE_ENABLE, Integer.valueOf(data.image_enable));
                values.put(STATE, Integer.valueOf(data.state));
                this.sqldb.update(DB_TABLE, values, "id=?", new String[]{"" + data.id});
            }
            this.sqldb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.sqldb.endTransaction();
            if (querycursor != null && !querycursor.isClosed()) {
                querycursor.close();
            }
        }
    }

    /**
     * Returns every row whose state equals the argument, e.g. getAll(1) for rows at the ENABLE
     * value. No match gives an empty list, and an error part-way returns the rows read so far.
     */
    public synchronized ArrayList<BombBoxInfo> getAll(int state) {
        this.sqldb.beginTransaction();
        ArrayList<BombBoxInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.sqldb.rawQuery("SELECT * FROM bomb_db WHERE state = '" + state + "'", null);
            if (cursor != null && cursor.getCount() > 0) {
                // The cursor starts before the first row, so moveToNext visits each row once,
                // beginning with the first.
                while (cursor.moveToNext()) {
                    list.add(getData(cursor));
                }
            }
            this.sqldb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.sqldb.endTransaction();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * id is the INTEGER PRIMARY KEY, so the list holds at most one record; it is empty when the id
     * is unknown or the query fails.
     */
    public synchronized ArrayList<BombBoxInfo> getBombById(int id) {
        this.sqldb.beginTransaction();
        ArrayList<BombBoxInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.sqldb.rawQuery("SELECT * FROM bomb_db WHERE id = '" + id + "'", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    list.add(getData(cursor));
                }
            }
            this.sqldb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.sqldb.endTransaction();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads the cursor's current row by column name, so the caller must have moved the cursor onto
     * a row. If a lookup throws, the fields read so far are kept and the rest stay at
     * BombBoxInfo's defaults. need_login has no column, so records read here always have it at 0.
     */
    private BombBoxInfo getData(Cursor c) {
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

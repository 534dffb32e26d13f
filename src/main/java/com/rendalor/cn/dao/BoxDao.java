package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.BoxInfo;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The red-packet boxes of BoxManager: each box as the server sent it, with the counters and the
 * image state that the app keeps for it. A box sent again keeps its counters and image state.
 */
public class BoxDao {
    public static final String DB_TABLE = "box_db";
    public static final String ID = "id";
    public static final String DATA = "data";
    public static final String STATUS = "status";
    public static final String CLICK_TIMES = "click_times";
    public static final String CHECK_TIMES = "check_times";
    public static final String IMAGE_STATUS = "image_status";
    public static final String CREATETABLESQL = "CREATE TABLE IF NOT EXISTS " + DB_TABLE + " ( " +
            ID + " INTEGER PRIMARY KEY, " +
            DATA + " TEXT, " +
            STATUS + " INTEGER DEFAULT 1, " +
            CLICK_TIMES + " INTEGER DEFAULT 0, " +
            CHECK_TIMES + " INTEGER DEFAULT 0, " +
            IMAGE_STATUS + " INTEGER DEFAULT 0);";

    private final SQLiteDatabase sqldb;
    private final Gson gson = new Gson();

    public BoxDao(SQLiteDatabase db) {
        sqldb = db;
        sqldb.execSQL(CREATETABLESQL);
    }

    public synchronized void insertOrUpdate(BoxInfo.BoxInfoResult box) {
        ContentValues values = new ContentValues();
        values.put(ID, box.id);
        values.put(DATA, gson.toJson(box));
        values.put(STATUS, box.mBoxStatus);
        if (sqldb.update(DB_TABLE, values, ID + "=?", new String[]{String.valueOf(box.id)}) == 0) {
            sqldb.insert(DB_TABLE, null, values);
        }
    }

    /**
     * which: 1 writes clickTimes, 2 checkTimes, 3 imageStatus.
     */
    public synchronized void updateBoxStatus(int id, int clickTimes, int checkTimes, int imageStatus, int which) {
        ContentValues values = new ContentValues();
        if (which == 1) {
            values.put(CLICK_TIMES, clickTimes);
        } else if (which == 2) {
            values.put(CHECK_TIMES, checkTimes);
        } else if (which == 3) {
            values.put(IMAGE_STATUS, imageStatus);
        } else {
            return;
        }
        sqldb.update(DB_TABLE, values, ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * The boxes whose status is the given one, in the order they were stored.
     */
    public synchronized ArrayList<BoxInfo.BoxInfoResult> getAllBoxData(int status) {
        ArrayList<BoxInfo.BoxInfoResult> list = new ArrayList<>();
        Cursor c = sqldb.query(DB_TABLE, new String[]{DATA, CLICK_TIMES, CHECK_TIMES, IMAGE_STATUS},
                STATUS + "=?", new String[]{String.valueOf(status)}, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                BoxInfo.BoxInfoResult box = gson.fromJson(c.getString(0), BoxInfo.BoxInfoResult.class);
                box.mClickTimes = c.getInt(1);
                box.mCheckTimes = c.getInt(2);
                box.mBoxImageStatus = c.getInt(3);
                list.add(box);
            }
        } finally {
            c.close();
        }
        return list;
    }
}

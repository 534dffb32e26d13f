/*
 * Stores and reads session-plan detail rows in one SQLite table, mapping each row to and from a
 * YogaPlanDetailData object. All methods share the SQLiteDatabase passed to the constructor. Each
 * method wraps its work in a transaction on it and ends that transaction in a finally block. Reads
 * go through getData, which copies cursor columns into a new bean; writes build ContentValues from
 * the bean's getters. Most methods catch and print exceptions, so callers see an empty list, null
 * or no change on failure; deleteTable instead lets errors propagate.
 */
package com.session.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.YogaPlanDetailData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * YogaPlanDetailDao接口实现
 */
public class YogaPlanDetailDaoImpl implements YogaPlanDetailDao {

    /**
     * Table name used by CREATETABLESQL and by every query, update and delete in this class.
     */
    private static final String DB_TABLE = "rendalor_session_plan_detail";

    /**
     * Schema for the table; it is not executed in this class, and IF NOT EXISTS makes running it
     * again a no-op once the table exists. _id is the integer primary key, while the TEXT column
     * dbid is what lookups and updates match on; insertOrUpdate stores the same value in both. Of
     * the filedN columns, only filed2 is mapped here, to the title XML URL.
     */
    public static final String CREATETABLESQL = "CREATE TABLE IF NOT EXISTS " +
            DB_TABLE + " ( " +
            "_id" + " INTEGER PRIMARY KEY, " +
            "dbid" + " TEXT, " +
            "pid" + " INTEGER, " +
            "postion" + " TEXT, " +
            "sessionId" + " TEXT, " +
            "title" + " TEXT, " +
            "intensityLevel" + " TEXT, " +
            "intensityName" + " TEXT, " +
            "package" + " TEXT, " +
            "links" + " TEXT, " +
            "startTime" + " TEXT, " +
            "endTime" + " TEXT, " +
            "notifyTime" + " TEXT, " +
            "playFile" + " TEXT, " +
            "isfinish" + " TEXT, " +
            "filed1" + " TEXT, " +
            "filed2" + " TEXT, " +
            "filed3" + " TEXT, " +
            "filed4" + " TEXT, " +
            "filed5" + " TEXT, " +
            "filed6" + " TEXT, " +
            "filed7" + " TEXT, " +
            "filed8" + " TEXT, " +
            "filed9" + " TEXT, " +
            "filed10" + " TEXT, " +
            "link_title" + " TEXT, " +
            "link_type" + " INTEGER, " +
            "link_content" + " TEXT, " +
            "width" + " INTEGER, " +
            "height" + " INTEGER, " +
            "isVip" + " INTEGER, " +
            "tags" + " TEXT" +
            ");";

    /**
     * Database handle used by every method; none of the methods open it, so it must already be
     * open.
     */
    protected SQLiteDatabase db;

    /**
     * 构造方法
     *
     * @param db
     */
    public YogaPlanDetailDaoImpl(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Returns every row whose pid equals mProgramId, ordered by postion ascending. The list starts
     * empty, so no rows or an early failure yields an empty list rather than null. If reading
     * fails midway, the rows already read are still sorted and returned.
     */
    @Override
    public ArrayList<YogaPlanDetailData> getAllPlanListByPid(int mProgramId) {
        ArrayList<YogaPlanDetailData> mYogaPlanDetailDataList = new ArrayList<YogaPlanDetailData>();
        Cursor mCursor = null;
        try {
            db.beginTransaction();
            String mSQL = "SELECT * FROM " + DB_TABLE + " WHERE pid = '"
                    + mProgramId + "'";
            mCursor = db.rawQuery(mSQL, null);

            // The list is re-created, presized to the row count, only when there are rows to read.
            if (mCursor != null && mCursor.getCount() > 0) {
                mYogaPlanDetailDataList = new ArrayList<YogaPlanDetailData>(
                        mCursor.getCount());

                // A fresh cursor sits before the first row, so this loop visits each row exactly
                // once.
                while (mCursor.moveToNext()) {
                    mYogaPlanDetailDataList.add(getData(mCursor));
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both steps run even when the query throws, and the transaction is ended before the
            // cursor is closed.
            db.endTransaction();
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // sort yoga session in session plan here.
        if(mYogaPlanDetailDataList!=null&&mYogaPlanDetailDataList.size()>0){
            // Example: rows with postion 3, 1, 2 come back as 1, 2, 3; Collections.sort is stable,
            // so equal positions keep their query order.
            Collections.sort(mYogaPlanDetailDataList, new Comparator<YogaPlanDetailData>() {
                @Override
                public int compare(YogaPlanDetailData user1, YogaPlanDetailData user2) {
                    Integer id1 = user1.getPostion();
                    Integer id2 = user2.getPostion();
                    return id1.compareTo(id2);
                }
            });
        }
        return mYogaPlanDetailDataList;
    }

    /**
     * Looks up one row by the dbid column and returns it as a bean, or null when no row matches or
     * the query fails. If several rows share the dbid, the first row the cursor returns is used.
     */
    @Override
    public YogaPlanDetailData getPlanItemSessionById(int mDBId) {
        YogaPlanDetailData mYogaPlanDetailData = null;
        Cursor mCursor = null;
        try {
            db.beginTransaction();
            String mSql = "SELECT * FROM " + DB_TABLE + " WHERE dbid = '"
                    + mDBId + "'";
            mCursor = db.rawQuery(mSql, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                mYogaPlanDetailData = getData(mCursor);
                // Returning here skips setTransactionSuccessful, but the finally block still ends
                // the transaction and closes the cursor. The transaction only reads, so no data is
                // lost.
                return mYogaPlanDetailData;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return mYogaPlanDetailData;
    }

    /**
     * Copies one cursor row into a new bean; the cursor must already be positioned on a row.
     * Columns are found by name, so their order in the table does not matter. The bean's dbid
     * comes from _id, which insertOrUpdate fills with the dbid value. For example, a row written
     * with dbid 42 reads back with getDbid 42.
     */
    private YogaPlanDetailData getData(Cursor mCursor) {
        YogaPlanDetailData mYogaPlanDetailData = new YogaPlanDetailData();
        mYogaPlanDetailData.setDbid(mCursor.getInt(mCursor
                .getColumnIndex("_id")));
        mYogaPlanDetailData.setPid(mCursor.getInt(mCursor.getColumnIndex("pid")));
        mYogaPlanDetailData.setPostion(mCursor.getInt(mCursor
                .getColumnIndex("postion")));
        mYogaPlanDetailData.setSessionId(mCursor.getInt(mCursor
                .getColumnIndex("sessionId")));
        mYogaPlanDetailData.setTitle(mCursor.getString(mCursor
                .getColumnIndex("title")));
        mYogaPlanDetailData.setIntensityLevel(mCursor.getString(mCursor
                .getColumnIndex("intensityLevel")));

        mYogaPlanDetailData.setIntensityName(mCursor.getString(mCursor
                .getColumnIndex("intensityName")));

        mYogaPlanDetailData.setPackageName(mCursor.getString(mCursor
                .getColumnIndex("package")));

        mYogaPlanDetailData.setDownLink(mCursor.getString(mCursor
                .getColumnIndex("links")));
        mYogaPlanDetailData.setNotifyTime(mCursor.getString(mCursor
                .getColumnIndex("notifyTime")));
        mYogaPlanDetailData.setPlayFile(mCursor.getString(mCursor
                .getColumnIndex("playFile")));
        // isfinish is a TEXT column but is read with getInt, which relies on SQLite converting the
        // stored value to an integer.
        mYogaPlanDetailData.setIsFinish(mCursor.getInt(mCursor
                .getColumnIndex("isfinish")));
        mYogaPlanDetailData.setTitleXmlUrl(mCursor.getString(mCursor
                .getColumnIndex("filed2")));

        mYogaPlanDetailData.setmLinkTitle(mCursor.getString(mCursor
                .getColumnIndex("link_title")));

        mYogaPlanDetailData.setmLinkType(mCursor.getInt(mCursor
                .getColumnIndex("link_type")));
        mYogaPlanDetailData.setmLinkContent(mCursor.getString(mCursor
                .getColumnIndex("link_content")));
        mYogaPlanDetailData.setmWidth(mCursor.getInt(mCursor
                .getColumnIndex("width")));
        mYogaPlanDetailData.setmHeight(mCursor.getInt(mCursor
                .getColumnIndex("height")));
        mYogaPlanDetailData.setIsvip(mCursor.getInt(mCursor
                .getColumnIndex("isVip")));
        mYogaPlanDetailData.setPlanTags(mCursor.getString(mCursor
                .getColumnIndex("tags")));
        return mYogaPlanDetailData;
    }

    /**
     * Changes only notifyTime and isfinish on rows whose dbid matches, and leaves every other
     * column as stored. If no row matches, nothing changes. The id is passed as a bound string
     * argument, matching the TEXT dbid column.
     */
    @Override
    public void updateByDBId(int mDBId, YogaPlanDetailData mYogaPlanDetailData) {
        try {
            db.beginTransaction();
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("notifyTime",
                    mYogaPlanDetailData.getNotifyTime());
            mContentValues.put("isfinish", mYogaPlanDetailData.getIsFinish());
            db.update(DB_TABLE, mContentValues, "dbid=?", new String[] { ""
                    + mDBId });

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes every mapped field of the bean, updating the rows whose dbid matches if any exist and
     * otherwise inserting a new row. The existence check and the write share one transaction, so
     * they are committed together.
     */
    @Override
    public void insertOrUpdate(YogaPlanDetailData mYogaPlanDetailData) {
        Cursor mQueryCursor = null;
        try {
            db.beginTransaction();

            ContentValues mContentValues = new ContentValues();
            // _id and dbid get the same value, which is what lets getData read dbid back from _id.
            mContentValues.put("_id", mYogaPlanDetailData.getDbid());
            mContentValues.put("dbid", mYogaPlanDetailData.getDbid());
            mContentValues.put("pid", mYogaPlanDetailData.getPid());
            mContentValues
                    .put("postion", mYogaPlanDetailData.getPostion());
            mContentValues.put("sessionId",
                    mYogaPlanDetailData.getSessionId());
            mContentValues.put("title", mYogaPlanDetailData.getTitle());
            mContentValues.put("intensityLevel",
                    mYogaPlanDetailData.getIntensityLevel());
            mContentValues.put("intensityName",
                    mYogaPlanDetailData.getIntensityName());
            mContentValues
                    .put("package", mYogaPlanDetailData.getPackageName());
            mContentValues.put("links",
                    mYogaPlanDetailData.getDownLink());
            mContentValues.put("notifyTime",
                    mYogaPlanDetailData.getNotifyTime());
            mContentValues.put("playFile",
                    mYogaPlanDetailData.getPlayFile());
            mContentValues.put("isfinish",
                    mYogaPlanDetailData.getIsFinish());
            mContentValues.put("filed2",
                    mYogaPlanDetailData.getTitleXmlUrl());

            mContentValues.put("link_title", mYogaPlanDetailData.getmLinkTitle());
            mContentValues.put("link_type", mYogaPlanDetailData.getmLinkType());
            mContentValues.put("link_content",
                    mYogaPlanDetailData.getmLinkContent());
            mContentValues.put("width", mYogaPlanDetailData.getmWidth());
            mContentValues.put("height", mYogaPlanDetailData.getmHeight());
            mContentValues.put("isVip", mYogaPlanDetailData.getIsvip());
            mContentValues.put("tags", mYogaPlanDetailData.getPlanTags());

            String mQuerySql = "SELECT * FROM " + DB_TABLE + " WHERE dbid = '"
                    + mYogaPlanDetailData.getDbid() + "'";
            mQueryCursor = db.rawQuery(mQuerySql, null);
            // At least one row with this dbid means update. For example, re-saving bean 42
            // replaces its fields instead of adding a second row.
            if (mQueryCursor != null && mQueryCursor.getCount() > 0) {
                db.update(
                        DB_TABLE,
                        mContentValues,
                        "dbid=?",
                        new String[] { ""
                                + mYogaPlanDetailData.getDbid() });
            } else {
                // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so a
                // failed insert is not printed here.
                db.insert(DB_TABLE, null, mContentValues);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (mQueryCursor != null && !mQueryCursor.isClosed()) {
                mQueryCursor.close();
            }
        }
    }

    /**
     * Removes all rows but keeps the table and its schema. There is no catch, so an error reaches
     * the caller after the finally block ends the transaction.
     */
    @Override
    public void deleteTable() {
        try {
            db.beginTransaction();
            String mSql = "DELETE FROM " + DB_TABLE;
            db.execSQL(mSql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

}

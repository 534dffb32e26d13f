/*
 * Stores yoga plan rows in one SQLite table and converts them to and from YogaPlanData beans. The
 * caller supplies an open SQLiteDatabase, and each public method runs its work inside a
 * transaction on it that is ended in a finally block. The read methods getAll, getAllJoined and
 * getById turn cursor rows into beans through getData. Writes go through insertOrUpdate, which
 * chooses update or insert by looking up _id, and through updateStatus and updateById, which
 * overwrite only their own column sets on rows matching programId.
 */
package com.session.fragment;
import com.rendalor.cn.dao.YogaPlanDao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rendalor.cn.model.bean.YogaPlanData;

import java.util.ArrayList;

public class YogaPlanDaoImpl implements YogaPlanDao {
    /**
     * Shared by every method; this class never opens or closes it, so its lifetime belongs to
     * whoever passes it to the constructor.
     */
    protected SQLiteDatabase db;
    public YogaPlanDaoImpl(SQLiteDatabase db){
        this.db=db;
    }
    public static final String DB_TABLE="rendalor_session_plan";
    /**
     * Used only by the SELECT in getAllJoined.
     */
    private static final String COLUMNS="*";
    /**
     * Already declares every column the ALTER constants add, so a freshly created table needs none
     * of them. Columns filed2 to filed10 hold bean fields with other names, as mapped in getData
     * and insertOrUpdate: position, session id, cover logo, update time, start time, notify flag,
     * notify time, tag and tags. filed1 is neither read nor written here, and insertOrUpdate sets
     * _id equal to programId.
     */
    public static final String CREATETABLESQL="CREATE TABLE IF NOT EXISTS " + DB_TABLE + " ( _id INTEGER PRIMARY KEY, programId INTEGER, title TEXT, name TEXT, cardLogo TEXT, package TEXT," +
            " logo TEXT, isVip TEXT, status TEXT, sharelogo TEXT, desc TEXT, fans TEXT, collects TEXT, downloads TEXT, isLike TEXT, isCollect TEXT," +
            " crrentindex TEXT, crrenttitle TEXT, shareUrl TEXT, filed1 TEXT, filed2 TEXT, filed3 TEXT," +
            " filed4 TEXT, filed5 TEXT, filed6 TEXT, filed7 TEXT, filed8 TEXT, filed9 TEXT, filed10 TEXT, " +
            "logo_detail TEXT, session_count INTEGER, calorie INTEGER, share_result_url TEXT,showTitle TEXT, images TEXT, url TEXT, levelId INTEGER, Goal TEXT, equipmentType TEXT)";

    /**
     * Each ALTER adds one column that CREATETABLESQL already declares, so each is meant only for a
     * table that lacks that column; SQLite rejects adding a column that already exists.
     */
    public static final String ALERT_SHOWTITLE = "alter table "+DB_TABLE+" add showTitle TEXT";
    public static final String ALERT_IMAGES = "alter table "+DB_TABLE+" add images TEXT";
    public static final String ALERT_URL = "alter table "+DB_TABLE+" add url TEXT";
    public static final String ALERT_LEVELID = "alter table "+DB_TABLE+" add levelId INTEGER";
    public static final String ALERT_GOAL = "alter table "+DB_TABLE+" add Goal TEXT";
    public static final String ALERT_EQUIPMENTTYPE = "alter table "+DB_TABLE+" add equipmentType TEXT";

    /**
     * Returns plans sorted by filed2 (position) ascending, filtered by goal and level. A null or
     * empty goal skips the query and gives an empty list, and ",0," means any goal. Any other goal
     * is matched as a substring of Goal; for example goal "3" with level 2 runs Goal LIKE '%3%'
     * AND levelId = 2. A level of 0 drops the level filter. Exceptions are printed and whatever
     * list was built so far is returned.
     */
    @Override
    public ArrayList<YogaPlanData> getAll(String mPlanGoal,int mLevelId) {
        ArrayList<YogaPlanData> mYogaPlanDataList = new ArrayList<>();
        Cursor mCursor = null;
        try {
            db.beginTransaction();
            if(TextUtils.isEmpty(mPlanGoal)){
                // no goal given: nothing is queried
            }else{
                //得到所有的
                if(mPlanGoal.equals(",0,")){
                    if(mLevelId == 0){
                        mCursor = db.query(DB_TABLE, null, null,null,null,null,"filed2 ASC");
                    }else{
                        mCursor = db.query(DB_TABLE, null, "levelId = ? ", new String[]{mLevelId + ""} , null, null, "filed2 ASC");
                    }
                }else{
                    if(mLevelId == 0){
                        mCursor = db.query(DB_TABLE, null, "Goal LIKE ? ", new String[]{"%" + mPlanGoal + "%"} , null, null, "filed2 ASC");
                    }else{
                        mCursor = db.query(DB_TABLE, null, "Goal LIKE ? AND levelId = ? ", new String[]{"%" + mPlanGoal + "%", mLevelId + ""} , null, null, "filed2 ASC");
                    }
                }
            }
            // mCursor is still null when the goal was empty, so this guard also covers that path.
            if (mCursor != null && mCursor.getCount() > 0) {
                mYogaPlanDataList = new ArrayList<>(mCursor.getCount());
                while (mCursor.moveToNext()) {
                    mYogaPlanDataList.add(getData(mCursor));
                }
            }
            // Marks the read transaction as successful; endTransaction in finally runs in every
            // case, and the cursor is closed after it.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return mYogaPlanDataList;
    }

    /**
     * Returns only rows whose status is 1, sorted by filed2 ascending; on an exception it prints
     * the trace and returns what was collected.
     */
    @Override
    public ArrayList<YogaPlanData> getAllJoined() {
        ArrayList<YogaPlanData> mYogaPlanDataList = new ArrayList<>();
        Cursor mCursor = null;
        try {
            db.beginTransaction();
            String mSQL = "SELECT " + COLUMNS + " FROM " + DB_TABLE + " WHERE status = 1 ORDER BY filed2 ASC";
            mCursor = db.rawQuery(mSQL, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                mYogaPlanDataList = new ArrayList<>(mCursor.getCount());
                while (mCursor.moveToNext()) {
                    mYogaPlanDataList.add(getData(mCursor));
                }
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
        return mYogaPlanDataList;
    }

    /**
     * Maps the first row whose programId equals the argument, or returns null if no row matches or
     * the query throws. getData reads the cursor before the early return, and the finally block
     * then ends the transaction and closes the cursor.
     */
    @Override
    public YogaPlanData getById(int mProgramId) {
        YogaPlanData data = null;
        String mSql;
        Cursor mCursor = null;
        try {
            db.beginTransaction();
            mSql = "SELECT * FROM " + DB_TABLE + " WHERE " + "programId" + " = " + "'" + mProgramId + "'";
            mCursor = db.rawQuery(mSql, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                return getData(mCursor);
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
        return data;
    }

    /**
     * Copies the row under the cursor into a new bean by column name, so the column order in the
     * table does not matter. The caller must have moved the cursor onto a row. Every name read
     * here must exist, because getColumnIndex gives -1 for an unknown name. Several columns
     * declared TEXT, such as isVip, status and fans, are read with getInt and depend on SQLite
     * converting the stored value.
     */
    private YogaPlanData getData(Cursor mCursor) {
        YogaPlanData mYogaPlanData = new YogaPlanData();
        mYogaPlanData.setProgramId(mCursor.getInt(mCursor.getColumnIndex("programId")));
        mYogaPlanData.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
        mYogaPlanData.setName(mCursor.getString(mCursor.getColumnIndex("name")));
        mYogaPlanData.setCardLogo(mCursor.getString(mCursor.getColumnIndex("cardLogo")));
        mYogaPlanData.setPackageName(mCursor.getString(mCursor.getColumnIndex("package")));
        mYogaPlanData.setLogo(mCursor.getString(mCursor.getColumnIndex("logo")));
        mYogaPlanData.setIsVip(mCursor.getInt(mCursor.getColumnIndex("isVip")));
        mYogaPlanData.setStatus(mCursor.getInt(mCursor.getColumnIndex("status")));
        mYogaPlanData.setSharelogo(mCursor.getString(mCursor.getColumnIndex("sharelogo")));
        mYogaPlanData.setDesc(mCursor.getString(mCursor.getColumnIndex("desc")));
        mYogaPlanData.setFans(mCursor.getInt(mCursor.getColumnIndex("fans")));
        mYogaPlanData.setCollects(mCursor.getInt(mCursor.getColumnIndex("collects")));
        mYogaPlanData.setDownloads(mCursor.getInt(mCursor.getColumnIndex("downloads")));
        mYogaPlanData.setIsLike(mCursor.getInt(mCursor.getColumnIndex("isLike")));
        mYogaPlanData.setIsCollect(mCursor.getInt(mCursor.getColumnIndex("isCollect")));
        mYogaPlanData.setCrrentIndex(mCursor.getInt(mCursor.getColumnIndex("crrentindex")));
        mYogaPlanData.setmCurrentTitle(mCursor.getString(mCursor.getColumnIndex("crrenttitle")));
        mYogaPlanData.setShareUrl(mCursor.getString(mCursor.getColumnIndex("shareUrl")));
        // filed2 is the position that getAll and getAllJoined sort by.
        mYogaPlanData.setPostion(mCursor.getInt(mCursor.getColumnIndex("filed2")));
        mYogaPlanData.setSession_id(mCursor.getInt(mCursor.getColumnIndex("filed3")));
        mYogaPlanData.setLogo_cover(mCursor.getString(mCursor.getColumnIndex("filed4")));
        // filed5 is declared TEXT but read as a long update time.
        mYogaPlanData.setUpdateTime(mCursor.getLong(mCursor.getColumnIndex("filed5")));
        mYogaPlanData.setStartTime(mCursor.getString(mCursor.getColumnIndex("filed6")));
        mYogaPlanData.setIssetnotify(mCursor.getInt(mCursor.getColumnIndex("filed7")));
        mYogaPlanData.setNotifyTime(mCursor.getString(mCursor.getColumnIndex("filed8")));
        mYogaPlanData.setTag(mCursor.getInt(mCursor.getColumnIndex("filed9")));
        mYogaPlanData.setTags(mCursor.getString(mCursor.getColumnIndex("filed10")));
        //logo_detail,session_count,calorie
        mYogaPlanData.setmLogoDetail(mCursor.getString(mCursor.getColumnIndex("logo_detail")));
        mYogaPlanData.setmSessionCount(mCursor.getInt(mCursor.getColumnIndex("session_count")));
        mYogaPlanData.setmCalorie(mCursor.getInt(mCursor.getColumnIndex("calorie")));
        mYogaPlanData.setmShareResultUrl(mCursor.getString(mCursor.getColumnIndex("share_result_url")));

        mYogaPlanData.setShowTitle(mCursor.getString(mCursor.getColumnIndex("showTitle")));
        mYogaPlanData.setImages(mCursor.getString(mCursor.getColumnIndex("images")));
        mYogaPlanData.setUrl(mCursor.getString(mCursor.getColumnIndex("url")));
        mYogaPlanData.setmLevelId(mCursor.getInt(mCursor.getColumnIndex("levelId")));
        mYogaPlanData.setmGoal(mCursor.getString(mCursor.getColumnIndex("Goal")));
        mYogaPlanData.setmEquipmentType(mCursor.getString(mCursor.getColumnIndex("equipmentType")));
        return mYogaPlanData;
    }

    /**
     * Writes the bean under _id = programId inside one transaction, so the existence check and the
     * write happen together. showTitle, images, url and equipmentType are not written here; only
     * updateById sets them. On an exception the trace is printed and endTransaction runs without
     * setTransactionSuccessful, so the write is rolled back.
     */
    @Override
    public void insertOrUpdate(YogaPlanData data) {
        try {
            db.beginTransaction();
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("_id", data.getProgramId());
            mContentValues.put("programId", data.getProgramId());
            mContentValues.put("title", data.getTitle());
            mContentValues.put("name", data.getName());
            mContentValues.put("cardLogo", data.getCardLogo());
            mContentValues.put("package", data.getPackageName());
            mContentValues.put("logo", data.getLogo());
            mContentValues.put("isVip", data.getIsVip());
            mContentValues.put("status", data.getStatus());
            mContentValues.put("sharelogo", data.getSharelogo());
            mContentValues.put("desc", data.getDesc());
            mContentValues.put("fans", data.getFans());
            mContentValues.put("collects", data.getCollects());
            mContentValues.put("downloads", data.getDownloads());
            mContentValues.put("isLike", data.getIsLike());
            mContentValues.put("isCollect", data.getIsCollect());
            mContentValues.put("crrentindex", data.getCrrentIndex());
            mContentValues.put("crrenttitle", data.getmCurrentTitle());
            mContentValues.put("shareUrl", data.getShareUrl());
            mContentValues.put("filed2", data.getPostion());
            mContentValues.put("filed3",data.getSession_id());
            mContentValues.put("filed4",data.getLogo_cover());
            mContentValues.put("filed5",data.getUpdateTime());
            mContentValues.put("filed6",data.getStartTime());
            mContentValues.put("filed7",data.getIssetnotify());
            mContentValues.put("filed8",data.getNotifyTime());
            mContentValues.put("filed9", data.getTag());
            mContentValues.put("filed10", data.getTags());
            //logo_detail TEXT, session_count INTEGER, calorie INTEGER
            mContentValues.put("logo_detail", data.getmLogoDetail());
            mContentValues.put("session_count", data.getmSessionCount());
            mContentValues.put("calorie", data.getmCalorie());
            mContentValues.put("share_result_url", data.getmShareResultUrl());
            mContentValues.put("levelId", data.getmLevelId());
            mContentValues.put("Goal", data.getmGoal());
            // A matching _id means a row for this program already exists, so it is updated in
            // place instead of inserted a second time.
            String mQuerySql = "SELECT * FROM " + DB_TABLE + " WHERE " + "_id" + " = " + "'" + data.getProgramId() + "'";
            Cursor mQueryCursor = db.rawQuery(mQuerySql, null);
            if (mQueryCursor != null && mQueryCursor.getCount() > 0) {
                db.update(DB_TABLE, mContentValues, "_id=?", new String[]{data.getProgramId() + ""});
            } else {
                db.insert(DB_TABLE, null, mContentValues);
            }
            if (mQueryCursor != null) {
                mQueryCursor.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes every row but keeps the table. There is no catch, so an SQL error reaches the caller
     * after endTransaction rolls back.
     */
    @Override
    public void deleteTable() {
        try{
            db.beginTransaction();
            String mSql = "DELETE FROM "+DB_TABLE;
            db.execSQL(mSql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Overwrites only the progress columns on rows whose programId matches: current index, status,
     * session id, update time, start time, notify flag and notify time. If no row matches, nothing
     * changes and nothing is inserted.
     */
    @Override
    public void updateStatus(int mProgramId, YogaPlanData data) {
        try {
            db.beginTransaction();
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("crrentindex", data.getCrrentIndex());
            mContentValues.put("status", data.getStatus());
            mContentValues.put("filed3",data.getSession_id());
            mContentValues.put("filed5",data.getUpdateTime());
            mContentValues.put("filed6",data.getStartTime());
            mContentValues.put("filed7",data.getIssetnotify());
            mContentValues.put("filed8",data.getNotifyTime());
            db.update(DB_TABLE, mContentValues, "programId=?", new String[]{mProgramId + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Overwrites the descriptive and social columns, plus showTitle, images, url, levelId, Goal
     * and equipmentType, on rows matching programId. It leaves status, crrentindex and the other
     * progress columns alone, so values stored by updateStatus are kept. If no row matches,
     * nothing is inserted.
     */
    @Override
    public void updateById(int mProgramId, YogaPlanData data) {
        try {
            db.beginTransaction();
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("sharelogo", data.getSharelogo());
            mContentValues.put("desc", data.getDesc());
            mContentValues.put("fans", data.getFans());
            mContentValues.put("collects", data.getCollects());
            mContentValues.put("downloads", data.getDownloads());
            mContentValues.put("isLike", data.getIsLike());
            mContentValues.put("isCollect", data.getIsCollect());
            mContentValues.put("shareUrl", data.getShareUrl());
            mContentValues.put("share_result_url", data.getmShareResultUrl());
            mContentValues.put("isVip", data.getIsVip());

            mContentValues.put("showTitle", data.getShowTitle());
            mContentValues.put("images", data.getImages());
            mContentValues.put("url", data.getUrl());
            mContentValues.put("levelId", data.getmLevelId());
            mContentValues.put("Goal", data.getmGoal());
            mContentValues.put("equipmentType", data.getmEquipmentType());

            db.update(DB_TABLE, mContentValues, "programId=?", new String[]{mProgramId + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}

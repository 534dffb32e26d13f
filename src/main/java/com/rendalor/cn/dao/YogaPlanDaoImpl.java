/*
 * Stores yoga plan records in one SQLite table and reads them back as YogaPlanData objects, with
 * one row per program id. The constants hold the table's full create statement, a shorter create
 * statement, and one ALTER statement for each column the shorter one lacks. Every instance method
 * works through the SQLiteDatabase given to the constructor. All reads build objects through
 * getData, which finds each column by name. Writes look up the row by _id, which is set equal to
 * the program id, then update it or insert it; the three write methods differ in which columns
 * they write.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rendalor.cn.model.bean.YogaPlanData;

import java.util.ArrayList;

/**
 * 修行计划 dao
 */
public class YogaPlanDaoImpl implements YogaPlanDao {

    /**
     * Every statement in this class, including the create and ALTER constants, is built from this
     * name, so renaming it changes the target of all of them together.
     */
    public static final String DB_TABLE = "rendalor_session_plan";
    /**
     * _id INTEGER PRIMARY KEY makes _id SQLite's rowid alias, and the writers store the program id
     * in both _id and programId, so a lookup by either column finds the same row. Several columns
     * read with getInt or getLong, such as isVip, status, fans and filed5, are declared TEXT here.
     * Because of IF NOT EXISTS, running this on an existing table does nothing, so an older table
     * gains columns only through the ALERT_ statements.
     */
    public static final String CREATETABLESQL = "CREATE TABLE IF NOT EXISTS " + DB_TABLE +
            " ( _id INTEGER PRIMARY KEY, programId INTEGER, " +
            "title TEXT, " +
            "name TEXT, " +
            "cardLogo TEXT, " +
            "package TEXT, " +
            "logo TEXT, " +
            "isVip TEXT, " +
            "status TEXT, " +
            "sharelogo TEXT, " +
            "desc TEXT, " +
            "fans TEXT, " +
            "collects TEXT, " +
            "downloads TEXT, " +
            "isLike TEXT, " +
            "isCollect TEXT, " +
            "crrentindex TEXT, " +
            "crrenttitle TEXT, " +
            "shareUrl TEXT, " +
            "filed1 TEXT, " +
            "filed2 TEXT, " +
            "filed3 TEXT, " +
            "filed4 TEXT, " +
            "filed5 TEXT, " +
            "filed6 TEXT, " +
            "filed7 TEXT, " +
            "filed8 TEXT, " +
            "filed9 TEXT, " +
            "filed10 TEXT, " +
            "logo_detail TEXT, " +
            "session_count INTEGER, " +
            "calorie INTEGER, " +
            "share_result_url TEXT," +
            "showTitle TEXT, " +
            "images TEXT, " +
            "url TEXT, " +
            "levelId INTEGER, " +
            "Goal TEXT, " +
            "equipmentType TEXT, " +
            "content_type INTEGER, " +
            "desc_source TEXT, " +
            "activity_status_id INTEGER, " +
            "series_type INTEGER, " +
            "language_switch INTEGER, " +
            "member_level INTEGER, " +
            "member_level_low INTEGER, " +
            "sub_session_index INTEGER, " +
            "order_position INTEGER, " +
            "rich_content TEXT, " +
            "short_video TEXT, " +
            "day_session_count_list TEXT, " +
            "yoga_school_plan INTEGER, " +
            "done_list INTEGER, "+
            "remain_num INTEGER, " +
            "specification TEXT, " +
            "duration_text TEXT, " +
            "end_time TEXT, " +
            "done_days_max INTEGER)";
    /**
     * Ends at share_result_url; adding the 25 columns from the ALERT_ constants to a table made by
     * this statement gives exactly the column list of CREATETABLESQL.
     */
    public static final String CREATETABLESQL_45 = "CREATE TABLE IF NOT EXISTS " + DB_TABLE +
            " ( _id INTEGER PRIMARY KEY, programId INTEGER, " +
            "title TEXT, " +
            "name TEXT, " +
            "cardLogo TEXT, " +
            "package TEXT, " +
            "logo TEXT, " +
            "isVip TEXT, " +
            "status TEXT, " +
            "sharelogo TEXT, " +
            "desc TEXT, " +
            "fans TEXT, " +
            "collects TEXT, " +
            "downloads TEXT, " +
            "isLike TEXT, " +
            "isCollect TEXT, " +
            "crrentindex TEXT, " +
            "crrenttitle TEXT, " +
            "shareUrl TEXT, " +
            "filed1 TEXT, " +
            "filed2 TEXT, " +
            "filed3 TEXT, " +
            "filed4 TEXT, " +
            "filed5 TEXT, " +
            "filed6 TEXT, " +
            "filed7 TEXT, " +
            "filed8 TEXT, " +
            "filed9 TEXT, " +
            "filed10 TEXT, " +
            "logo_detail TEXT, " +
            "session_count INTEGER, " +
            "calorie INTEGER, " +
            "share_result_url TEXT)";

    /**
     * Shared by every method here; this class never opens or closes it, so whoever passes it in
     * must keep it open for as long as the DAO is used.
     */
    protected SQLiteDatabase db;

    /**
     * Each ALERT_ statement adds one column, and existing rows get NULL in it. SQLite rejects
     * adding a column that already exists, so each one can run only against a table that still
     * lacks that column.
     */
    public static final String ALERT_SHOWTITLE = "alter table " + DB_TABLE + " add " + "showTitle TEXT";
    public static final String ALERT_IMAGES = "alter table " + DB_TABLE + " add " + "images TEXT";
    public static final String ALERT_URL = "alter table " + DB_TABLE + " add " + "url TEXT";
    public static final String ALERT_LEVELID = "alter table " + DB_TABLE + " add " + "levelId INTEGER";
    public static final String ALERT_GOAL = "alter table " + DB_TABLE + " add " + "Goal TEXT";
    public static final String ALERT_EQUIPMENTTYPE = "alter table " + DB_TABLE + " add " + "equipmentType TEXT";
    public static final String ALERT_CONTENT_TYPE = "alter table " + DB_TABLE + " add " + "content_type INTEGER";
    public static final String ALERT_DESC_SOURCE = "alter table " + DB_TABLE + " add " + "desc_source TEXT";
    public static final String ALERT_ACTIVITYSTATUSID = "alter table " + DB_TABLE + " add " + "activity_status_id INTEGER";
    public static final String ALERT_SERIES_TYPE = "alter table " + DB_TABLE + " add " + "series_type INTEGER";
    public static final String ALERT_LANGUAGE_SWITCH = "alter table " + DB_TABLE + " add " + "language_switch INTEGER";
    public static final String ALERT_MEMBER_LEVEL = "alter table " + DB_TABLE + " add " + "member_level INTEGER";
    public static final String ALERT_MEMBER_LEVEL_LOW = "alter table " + DB_TABLE + " add " + "member_level_low INTEGER";
    public static final String ALERT_SUB_SESSION_INDEX = "alter table " + DB_TABLE + " add " + "sub_session_index INTEGER";
    public static final String ALERT_ORDER_POSITION = "alter table " + DB_TABLE + " add " + "order_position INTEGER";
    public static final String ALERT_RICH_CONTENT = "alter table " + DB_TABLE + " add " + "rich_content TEXT";
    public static final String ALERT_SHORT_VIDEO = "alter table " + DB_TABLE + " add " + "short_video TEXT";
    public static final String ALERT_DAY_SESSION_COUNT_LIST = "alter table " + DB_TABLE + " add " + "day_session_count_list TEXT";
    public static final String ALERT_YOGA_SCHOOL_PLAN = "alter table " + DB_TABLE + " add " + "yoga_school_plan INTEGER";
    public static final String ALERT_DONE_LIST = "alter table " + DB_TABLE + " add " + "done_list INTEGER";
    public static final String ALERT_PLAN_REMAIN_NUM = "alter table " + DB_TABLE + " add " + "remain_num INTEGER";
    public static final String ALERT_PLAN_SPECIFICATION = "alter table " + DB_TABLE + " add " + "specification TEXT";
    public static final String ALERT_PLAN_DURATION_TEXT = "alter table " + DB_TABLE + " add " + "duration_text TEXT";
    public static final String ALERT_PLAN_END_TIME = "alter table " + DB_TABLE + " add " + "end_time TEXT";
    public static final String ALERT_PLAN_DONE_DAYS_MAX = "alter table " + DB_TABLE + " add " + "done_days_max INTEGER";

    /**
     * Only stores the handle; no query runs until a method is called.
     */
    public YogaPlanDaoImpl(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Returns plans that are not school plans (yoga_school_plan = 0), filtered by goal and level
     * and sorted by order_position ascending. The result is never null: it is an empty list when
     * nothing matches, when the goal is empty, or when the query throws.
     */
    @Override
    public ArrayList<YogaPlanData> getAll(final String mPlanGoal, int mLevelId) {
        ArrayList<YogaPlanData> mYogaPlanDataList = new ArrayList<>();
        Cursor mCursor = null;
        try {
            // A null or empty goal skips the query entirely and returns the empty list created
            // above.
            if (!TextUtils.isEmpty(mPlanGoal)) {
                // ",0," queries without a goal filter
                if (mPlanGoal.equals(",0,")) {
                    // A level of 0 drops the level condition, so all levels are returned; any
                    // other value must equal levelId.
                    if (mLevelId == 0) {
                        mCursor = db.query(DB_TABLE, null, "yoga_school_plan" + " = ? ",
                                new String[]{"0"}, null, null, "order_position" + " ASC");
                    } else {
                        mCursor = db.query(DB_TABLE, null, "levelId" + " = ? " + "AND " + "yoga_school_plan" + " = ? ",
                                new String[]{mLevelId + "", "0"}, null, null, "order_position" + " ASC");
                    }
                } else {
                    if (mLevelId == 0) {
                        // The goal is matched as a substring: for a goal of ",2," the pattern
                        // becomes "%,2,%", which matches a stored Goal of ",1,2,3," but not
                        // ",12,".
                        mCursor = db.query(DB_TABLE, null, "Goal" + " LIKE ? AND " + "yoga_school_plan" + " = ? ",
                                new String[]{"%" + mPlanGoal + "%", "0"}, null, null, "order_position" + " ASC");
                    } else {
                        mCursor = db.query(DB_TABLE, null, "Goal" + " LIKE ? " + "AND " + "levelId" + " = ? " + "AND " + "yoga_school_plan" + " = ? ",
                                new String[]{"%" + mPlanGoal + "%", mLevelId + "", "0"}, null, null, "order_position" + " ASC");
                    }
                }
                // The list is recreated with room for the row count. With zero rows the empty list
                // from the top is kept.
                if (mCursor != null && mCursor.getCount() > 0) {
                    mYogaPlanDataList = new ArrayList<YogaPlanData>(mCursor.getCount());
                    while (mCursor.moveToNext()) {
                        mYogaPlanDataList.add(getData(mCursor));
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only printed. If the failure happens while rows are being read, the
            // caller gets the rows added up to that point.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal and the failing path; the
            // isClosed check avoids closing it twice.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return mYogaPlanDataList;
    }

    /**
     * Same result rules as getAll: never null, ordered by order_position, empty on no match or on
     * error.
     */
    @Override
    public ArrayList<YogaPlanData> getAllPartnerPlanList() {
        ArrayList<YogaPlanData> mYogaPlanDataList = new ArrayList<>();
        Cursor mCursor = null;
        try {
            // Both arguments are bound as strings; the INTEGER affinity of yoga_school_plan and
            // series_type makes "0" and "1" compare equal to the stored numbers.
            mCursor = db.query(DB_TABLE, null, "yoga_school_plan" + " = ? " + "AND " + "series_type" + " = ? ",
                    new String[]{"0", "1"}, null, null, "order_position" + " ASC");
            if (mCursor != null && mCursor.getCount() > 0) {
                mYogaPlanDataList = new ArrayList<YogaPlanData>(mCursor.getCount());
                while (mCursor.moveToNext()) {
                    mYogaPlanDataList.add(getData(mCursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return mYogaPlanDataList;
    }

    /**
     * Returns non-school plans whose status is 1, ordered by order_position; never null, empty on
     * no match or on error.
     */
    @Override
    public ArrayList<YogaPlanData> getAllJoined() {
        ArrayList<YogaPlanData> mYogaPlanDataList = new ArrayList<>();
        Cursor mCursor = null;
        try {
            // status is a TEXT column, so SQLite applies TEXT affinity to the bare literal 1 and
            // compares it as '1'. Integer statuses written through ContentValues are stored in
            // that column as text, so a stored 1 matches.
            String mSQL = "SELECT * FROM " + DB_TABLE + " WHERE status = 1" + " AND yoga_school_plan = 0 " + " ORDER BY order_position ASC";
            mCursor = db.rawQuery(mSQL, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                mYogaPlanDataList = new ArrayList<YogaPlanData>(mCursor.getCount());
                while (mCursor.moveToNext()) {
                    mYogaPlanDataList.add(getData(mCursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return mYogaPlanDataList;
    }

    /**
     * Returns the first row whose programId matches, or null when there is none or the query
     * throws, so callers must check for null.
     */
    @Override
    public YogaPlanData getById(int mProgramId) {
        Cursor mCursor = null;
        YogaPlanData mYogaPlanData = null;
        try {
            // The id is quoted, but the INTEGER affinity of programId converts '12' to 12 before
            // the comparison, so a program id of 12 still finds its row.
            String mSql = "SELECT * FROM " + DB_TABLE + " WHERE programId = '" + mProgramId + "'";
            mCursor = db.rawQuery(mSql, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                // A new cursor sits before the first row, so it must be moved before getData can
                // read a value.
                mCursor.moveToFirst();
                mYogaPlanData = getData(mCursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return mYogaPlanData;
    }

    /**
     * Reads the row the cursor is currently on; the caller must position the cursor first, and
     * this method neither moves nor closes it. Columns are found by name on every call, so the
     * column order of the query does not matter. filed1 is not read.
     */
    private YogaPlanData getData(Cursor mCursor) {
        YogaPlanData mYogaPlanData = new YogaPlanData();
        if (mCursor != null && mYogaPlanData != null) {
            mYogaPlanData.setProgramId(mCursor.getInt(mCursor.getColumnIndex("programId")));
            mYogaPlanData.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
            mYogaPlanData.setName(mCursor.getString(mCursor.getColumnIndex("name")));
            mYogaPlanData.setCardLogo(mCursor.getString(mCursor.getColumnIndex("cardLogo")));
            mYogaPlanData.setPackageName(mCursor.getString(mCursor.getColumnIndex("package")));
            mYogaPlanData.setLogo(mCursor.getString(mCursor.getColumnIndex("logo")));
            // isVip, status and the counters that follow are TEXT columns; getInt turns the stored
            // text back into a number.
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
            // The filedN pairing here (2 position, 3 session id, 4 cover logo, 5 update time, 6
            // start time, 7 notify flag, 8 notify time, 9 tag, 10 tags) must stay the same as in
            // insertOrUpdate and updateStatus, or values will be read back into the wrong fields.
            mYogaPlanData.setPostion(mCursor.getInt(mCursor.getColumnIndex("filed2")));
            mYogaPlanData.setSession_id(mCursor.getInt(mCursor.getColumnIndex("filed3")));
            mYogaPlanData.setLogo_cover(mCursor.getString(mCursor.getColumnIndex("filed4")));
            // Update time is the one value read as a long, matching the long written into filed5.
            mYogaPlanData.setUpdateTime(mCursor.getLong(mCursor.getColumnIndex("filed5")));
            mYogaPlanData.setStartTime(mCursor.getString(mCursor.getColumnIndex("filed6")));
            mYogaPlanData.setIssetnotify(mCursor.getInt(mCursor.getColumnIndex("filed7")));
            mYogaPlanData.setNotifyTime(mCursor.getString(mCursor.getColumnIndex("filed8")));
            mYogaPlanData.setTag(mCursor.getInt(mCursor.getColumnIndex("filed9")));
            mYogaPlanData.setTags(mCursor.getString(mCursor.getColumnIndex("filed10")));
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
            mYogaPlanData.setmContentType(mCursor.getInt(mCursor.getColumnIndex("content_type")));
            mYogaPlanData.setmDescSource(mCursor.getString(mCursor.getColumnIndex("desc_source")));
            mYogaPlanData.setmActivityStatusId(mCursor.getInt(mCursor.getColumnIndex("activity_status_id")));
            mYogaPlanData.setmSeriesType(mCursor.getInt(mCursor.getColumnIndex("series_type")));
            mYogaPlanData.setmLanguageSwitch(mCursor.getInt(mCursor.getColumnIndex("language_switch")));
            mYogaPlanData.setmMemberLevel(mCursor.getInt(mCursor.getColumnIndex("member_level")));
            mYogaPlanData.setmMemberLevelLow(mCursor.getInt(mCursor.getColumnIndex("member_level_low")));
            mYogaPlanData.setmSubSessionIndex(mCursor.getInt(mCursor.getColumnIndex("sub_session_index")));
            mYogaPlanData.setmOrderPosition(mCursor.getInt(mCursor.getColumnIndex("order_position")));
            mYogaPlanData.setmRichContent(mCursor.getString(mCursor.getColumnIndex("rich_content")));
            mYogaPlanData.setmShortVideo(mCursor.getString(mCursor.getColumnIndex("short_video")));
            mYogaPlanData.setmDaySessionCountList(mCursor.getString(mCursor.getColumnIndex("day_session_count_list")));
            // The setter name is spelled Shcool; it has to be used as written.
            mYogaPlanData.setmYogaShcoolPlanInt(mCursor.getInt(mCursor.getColumnIndex("yoga_school_plan")));
            mYogaPlanData.setmDoneList(mCursor.getInt(mCursor.getColumnIndex("done_list")));
            mYogaPlanData.setRemain_num(mCursor.getInt(mCursor.getColumnIndex("remain_num")));
            mYogaPlanData.setSpecification(mCursor.getString(mCursor.getColumnIndex("specification")));
            mYogaPlanData.setDuration_text(mCursor.getString(mCursor.getColumnIndex("duration_text")));
            mYogaPlanData.setEnd_time(mCursor.getString(mCursor.getColumnIndex("end_time")));
            mYogaPlanData.setDone_days_max(mCursor.getInt(mCursor.getColumnIndex("done_days_max")));
        }
        return mYogaPlanData;
    }

    /**
     * Writes every mapped column of the plan, except filed1, into the row keyed by its program id,
     * replacing any values already there.
     */
    @Override
    public void insertOrUpdate(YogaPlanData mYogaPlanData) {
        try {
            ContentValues mContentValues = new ContentValues();
            // A null plan writes nothing and reports nothing.
            if (mContentValues != null && mYogaPlanData != null) {
                // Using the program id as the primary key keeps one row per program; it is also
                // the value the existence check and the update condition use below.
                mContentValues.put("_id", mYogaPlanData.getProgramId());
                mContentValues.put("programId", mYogaPlanData.getProgramId());
                mContentValues.put("title", mYogaPlanData.getTitle());
                mContentValues.put("name", mYogaPlanData.getName());
                mContentValues.put("cardLogo", mYogaPlanData.getCardLogo());
                mContentValues.put("package", mYogaPlanData.getPackageName());
                mContentValues.put("logo", mYogaPlanData.getLogo());
                mContentValues.put("isVip", mYogaPlanData.getIsVip());
                mContentValues.put("status", mYogaPlanData.getStatus());
                mContentValues.put("sharelogo", mYogaPlanData.getSharelogo());
                mContentValues.put("desc", mYogaPlanData.getDesc());
                mContentValues.put("fans", mYogaPlanData.getFans());
                mContentValues.put("collects", mYogaPlanData.getCollects());
                mContentValues.put("downloads", mYogaPlanData.getDownloads());
                mContentValues.put("isLike", mYogaPlanData.getIsLike());
                mContentValues.put("isCollect", mYogaPlanData.getIsCollect());
                mContentValues.put("crrentindex", mYogaPlanData.getCrrentIndex());
                mContentValues.put("crrenttitle", mYogaPlanData.getmCurrentTitle());
                mContentValues.put("shareUrl", mYogaPlanData.getShareUrl());
                mContentValues.put("filed2", mYogaPlanData.getPostion());
                mContentValues.put("filed3", mYogaPlanData.getSession_id());
                mContentValues.put("filed4", mYogaPlanData.getLogo_cover());
                mContentValues.put("filed5", mYogaPlanData.getUpdateTime());
                mContentValues.put("filed6", mYogaPlanData.getStartTime());
                mContentValues.put("filed7", mYogaPlanData.getIssetnotify());
                mContentValues.put("filed8", mYogaPlanData.getNotifyTime());
                mContentValues.put("filed9", mYogaPlanData.getTag());
                mContentValues.put("filed10", mYogaPlanData.getTags());
                mContentValues.put("logo_detail", mYogaPlanData.getmLogoDetail());
                mContentValues.put("session_count", mYogaPlanData.getmSessionCount());
                mContentValues.put("calorie", mYogaPlanData.getmCalorie());
                mContentValues.put("share_result_url", mYogaPlanData.getmShareResultUrl());
                mContentValues.put("showTitle", mYogaPlanData.getShowTitle());
                mContentValues.put("images", mYogaPlanData.getImages());
                mContentValues.put("url", mYogaPlanData.getUrl());
                mContentValues.put("levelId", mYogaPlanData.getmLevelId());
                mContentValues.put("Goal", mYogaPlanData.getmGoal());
                mContentValues.put("equipmentType", mYogaPlanData.getmEquipmentType());
                mContentValues.put("content_type", mYogaPlanData.getmContentType());
                mContentValues.put("desc_source", mYogaPlanData.getmDescSource());
                mContentValues.put("activity_status_id", mYogaPlanData.getmActivityStatusId());
                mContentValues.put("series_type", mYogaPlanData.getmSeriesType());
                mContentValues.put("language_switch", mYogaPlanData.getmLanguageSwitch());
                mContentValues.put("member_level", mYogaPlanData.getmMemberLevel());
                mContentValues.put("member_level_low", mYogaPlanData.getmMemberLevelLow());
                mContentValues.put("sub_session_index", mYogaPlanData.getmSubSessionIndex());
                mContentValues.put("order_position", mYogaPlanData.getmOrderPosition());
                mContentValues.put("rich_content", mYogaPlanData.getmRichContent());
                mContentValues.put("short_video", mYogaPlanData.getmShortVideo());
                mContentValues.put("day_session_count_list", mYogaPlanData.getmDaySessionCountList());
                mContentValues.put("yoga_school_plan", mYogaPlanData.getmYogaShcoolPlanInt());
                mContentValues.put("done_list", mYogaPlanData.getmDoneList());
                mContentValues.put("remain_num", mYogaPlanData.getRemain_num());
                mContentValues.put("specification", mYogaPlanData.getSpecification());
                mContentValues.put("duration_text", mYogaPlanData.getDuration_text());
                mContentValues.put("end_time", mYogaPlanData.getEnd_time());
                mContentValues.put("done_days_max", mYogaPlanData.getDone_days_max());

                // The existence check and the update condition both use _id, which equals
                // programId because of the put above.
                String mQuerySql = "SELECT * FROM " + DB_TABLE + " WHERE _id = '" + mYogaPlanData.getProgramId() + "'";
                Cursor mQueryCursor = db.rawQuery(mQuerySql, null);
                if (mQueryCursor != null && mQueryCursor.getCount() > 0) {
                    // Every column in the values is overwritten, so a String field that is null on
                    // the object sets the stored column to NULL.
                    db.update(DB_TABLE, mContentValues, "_id=?", new String[]{mYogaPlanData.getProgramId() + ""});
                } else {
                    db.insert(DB_TABLE, null, mContentValues);
                }
                // The lookup cursor is only closed after the write has been done.
                if (mQueryCursor != null) {
                    mQueryCursor.close();
                }
            }
        } catch (Exception e) {
            // Failures are only printed; the caller has no return value that shows whether the
            // write happened.
            e.printStackTrace();
        }
    }

    /**
     * Removes every row but keeps the table and all its columns, so later inserts need no create
     * step.
     */
    @Override
    public void deleteTable() {
        try {
            String mSql = "DELETE FROM " + DB_TABLE;
            db.execSQL(mSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only the progress columns (current index, sub-session index, status, session id,
     * update and start time, notify flag and time, done list). The row is chosen by the plan's own
     * getProgramId().
     */
    @Override
    public void updateStatus(int mProgramId, YogaPlanData mYogaPlanData) {
        try {
            ContentValues mContentValues = new ContentValues();
            if (mContentValues != null && mYogaPlanData != null) {
                mContentValues.put("crrentindex", mYogaPlanData.getCrrentIndex());
                mContentValues.put("sub_session_index", mYogaPlanData.getmSubSessionIndex());
                mContentValues.put("status", mYogaPlanData.getStatus());
                mContentValues.put("filed3", mYogaPlanData.getSession_id());
                mContentValues.put("filed5", mYogaPlanData.getUpdateTime());
                mContentValues.put("filed6", mYogaPlanData.getStartTime());
                mContentValues.put("filed7", mYogaPlanData.getIssetnotify());
                mContentValues.put("filed8", mYogaPlanData.getNotifyTime());
                mContentValues.put("done_list", mYogaPlanData.getmDoneList());

                String mQuerySql = "SELECT * FROM " + DB_TABLE + " WHERE _id = '" + mYogaPlanData.getProgramId() + "'";
                Cursor mQueryCursor = db.rawQuery(mQuerySql, null);
                // On an existing row only these nine columns change; catalogue fields such as
                // title, Goal and order_position keep their values.
                if (mQueryCursor != null && mQueryCursor.getCount() > 0) {
                    db.update(DB_TABLE, mContentValues, "_id=?", new String[]{mYogaPlanData.getProgramId() + ""});
                } else {
                    // A row created here holds only the progress columns plus the ids; every other
                    // column is NULL. Because NULL = 0 is not true in SQL, getAll, getAllJoined
                    // and getAllPartnerPlanList skip such a row until insertOrUpdate or updateById
                    // fills yoga_school_plan. getById still finds it.
                    mContentValues.put("_id", mYogaPlanData.getProgramId());
                    mContentValues.put("programId", mYogaPlanData.getProgramId());
                    db.insert(DB_TABLE, null, mContentValues);
                }
                if (mQueryCursor != null) {
                    mQueryCursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the catalogue and display columns, such as share data, counters, Goal, level, series
     * and member levels, and leaves progress columns alone. It also leaves title, name, logo,
     * order_position and status unchanged when the row already exists. The row is chosen by the
     * plan's getProgramId().
     */
    @Override
    public void updateById(int mProgramId, YogaPlanData mYogaPlanData) {
        try {
            ContentValues mContentValues = new ContentValues();
            if (mContentValues != null && mYogaPlanData != null) {
                mContentValues.put("sharelogo", mYogaPlanData.getSharelogo());
                mContentValues.put("desc", mYogaPlanData.getDesc());
                mContentValues.put("fans", mYogaPlanData.getFans());
                mContentValues.put("collects", mYogaPlanData.getCollects());
                mContentValues.put("downloads", mYogaPlanData.getDownloads());
                mContentValues.put("isLike", mYogaPlanData.getIsLike());
                mContentValues.put("isCollect", mYogaPlanData.getIsCollect());
                mContentValues.put("shareUrl", mYogaPlanData.getShareUrl());
                mContentValues.put("share_result_url", mYogaPlanData.getmShareResultUrl());
                mContentValues.put("isVip", mYogaPlanData.getIsVip());
                mContentValues.put("showTitle", mYogaPlanData.getShowTitle());
                mContentValues.put("images", mYogaPlanData.getImages());
                mContentValues.put("url", mYogaPlanData.getUrl());
                mContentValues.put("levelId", mYogaPlanData.getmLevelId());
                mContentValues.put("Goal", mYogaPlanData.getmGoal());
                mContentValues.put("equipmentType", mYogaPlanData.getmEquipmentType());
                mContentValues.put("content_type", mYogaPlanData.getmContentType());
                mContentValues.put("desc_source", mYogaPlanData.getmDescSource());
                mContentValues.put("activity_status_id", mYogaPlanData.getmActivityStatusId());
                mContentValues.put("series_type", mYogaPlanData.getmSeriesType());
                mContentValues.put("language_switch", mYogaPlanData.getmLanguageSwitch());
                mContentValues.put("member_level", mYogaPlanData.getmMemberLevel());
                mContentValues.put("member_level_low", mYogaPlanData.getmMemberLevelLow());
                mContentValues.put("rich_content", mYogaPlanData.getmRichContent());
                mContentValues.put("short_video", mYogaPlanData.getmShortVideo());
                mContentValues.put("day_session_count_list", mYogaPlanData.getmDaySessionCountList());
                mContentValues.put("yoga_school_plan", mYogaPlanData.getmYogaShcoolPlanInt());
                mContentValues.put("done_list", mYogaPlanData.getmDoneList());
                mContentValues.put("remain_num", mYogaPlanData.getRemain_num());
                mContentValues.put("specification", mYogaPlanData.getSpecification());
                mContentValues.put("duration_text", mYogaPlanData.getDuration_text());
                mContentValues.put("end_time", mYogaPlanData.getEnd_time());
                mContentValues.put("done_days_max", mYogaPlanData.getDone_days_max());

                String mQuerySql = "SELECT * FROM " + DB_TABLE + " WHERE _id = '" + mYogaPlanData.getProgramId() + "'";
                Cursor mQueryCursor = db.rawQuery(mQuerySql, null);
                if (mQueryCursor != null && mQueryCursor.getCount() > 0) {
                    db.update(DB_TABLE, mContentValues, "_id=?", new String[]{mYogaPlanData.getProgramId() + ""});
                } else {
                    // A new row also gets the ids, title and name. Columns this method never
                    // writes, including status and order_position, start as NULL, so getAllJoined
                    // will not return the row until status is written.
                    mContentValues.put("_id", mYogaPlanData.getProgramId());
                    mContentValues.put("programId", mYogaPlanData.getProgramId());
                    mContentValues.put("title", mYogaPlanData.getTitle());
                    mContentValues.put("name", mYogaPlanData.getName());
                    db.insert(DB_TABLE, null, mContentValues);
                }
                // The lookup cursor is closed only after the update or insert has run.
                if (mQueryCursor != null) {
                    mQueryCursor.close();
                }
            }
        } catch (Exception e) {
            // As in the other writers, errors are only printed and the method returns normally.
            e.printStackTrace();
        }
    }
}

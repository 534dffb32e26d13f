/*
 * Keeps YogaPlanDetailData records in one SQLite table, through a database handle passed in at
 * construction. Both create statements and the ALERT_* strings describe that table's schema:
 * CREATETABLESQL_45 is the older column set, and CREATETABLESQL adds fourteen columns that the
 * ALERT_* statements can also add one by one to an existing table. Reads use rawQuery and the
 * shared private getData mapper, and writes build ContentValues matched on the dbid column. Every
 * public method catches and prints its own exceptions, so on failure a caller gets null, a list
 * that may be empty or partly filled, or a write that silently did nothing.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.YogaPlanDetailData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements every storage operation against the single DB_TABLE table.
 */
public class YogaPlanDetailDaoImpl implements YogaPlanDetailDao {

    /**
     * Shared handle supplied by the caller; no method here opens or closes it, so its lifetime
     * belongs to whoever constructs this object.
     */
    protected SQLiteDatabase db;
    /**
     * Every query, update, insert and delete in this class targets this one table name.
     */
    public static final String DB_TABLE = "rendalor_session_plan_detail";
    /**
     * Older schema, ending at the tags column; a table built from it lacks the columns that
     * getData reads from content_type onward.
     */
    public static final String CREATETABLESQL_45 = "CREATE TABLE IF NOT EXISTS "
            + DB_TABLE
            + " ( _id INTEGER PRIMARY KEY, dbid TEXT, pid INTEGER, postion TEXT, sessionId TEXT, title TEXT, intensityLevel TEXT, intensityName TEXT, package TEXT, links TEXT, startTime TEXT, endTime TEXT, notifyTime TEXT, playFile TEXT, isfinish TEXT, filed1 TEXT, filed2 TEXT, filed3 TEXT, filed4 TEXT, filed5 TEXT, filed6 TEXT, filed7 TEXT, filed8 TEXT, filed9 TEXT, filed10 TEXT, link_title TEXT, link_type INTEGER, link_content TEXT, width INTEGER, height INTEGER, isVip INTEGER, tags TEXT);";

    // 瑜伽流程版增加的数据
    public static final String CREATETABLESQL = "CREATE TABLE IF NOT EXISTS "
            + DB_TABLE
            + " ( _id INTEGER PRIMARY KEY, dbid TEXT, pid INTEGER, postion TEXT, sessionId TEXT, title TEXT, intensityLevel TEXT, intensityName TEXT, package TEXT, links TEXT, startTime TEXT, endTime TEXT, notifyTime TEXT, playFile TEXT, isfinish TEXT, filed1 TEXT, filed2 TEXT, filed3 TEXT, filed4 TEXT, filed5 TEXT, filed6 TEXT, filed7 TEXT, filed8 TEXT, filed9 TEXT, filed10 TEXT, link_title TEXT, link_type INTEGER, link_content TEXT, width INTEGER, height INTEGER, isVip INTEGER, tags TEXT,"
            + " content_type INTEGER, button_content TEXT, logo_meditation TEXT, link_is_vip INTEGER, plan_session_vc INTEGER, member_level INTEGER, member_level_low INTEGER, sub_position INTEGER, is_plan_last_position INTEGER, stream_media_en TEXT, stream_media_cn TEXT, link_type_list TEXT, link_is_vip_list TEXT, is_done INTEGER);";

    /**
     * Each ALERT_* statement adds one of the fourteen columns found in CREATETABLESQL but not in
     * CREATETABLESQL_45, so all fourteen together bring an older table up to the current column
     * set; SQLite rejects an ADD for a column that already exists.
     */
    public static final String ALERT_LOGO_MEDITATION = "alter table "
            + DB_TABLE + " add logo_meditation TEXT";
    // 瑜伽流程新增多个字段
    public static final String ALERT_CONTENT_TYPE = "alter table " + DB_TABLE
            + " add content_type INTEGER";
    /**
     * Rows that existed before an ADD hold NULL in the new column, which getData reads back as 0
     * through getInt or as null through getString.
     */
    public static final String ALERT_BUTTON_CONTENT = "alter table " + DB_TABLE
            + " add button_content TEXT";
    public static final String ALERT_SOURCE_LINK_IS_VIP = "alter table "
            + DB_TABLE + " add link_is_vip INTEGER";
    public static final String ALERT_PLAN_SESSION_VERSION = "alter table "
            + DB_TABLE + " add plan_session_vc INTEGER";
    public static final String ALERT_MEMBER_LEVEL = "alter table " + DB_TABLE
            + " add member_level INTEGER";
    public static final String ALERT_MEMBER_LEVEL_LOW = "alter table "
            + DB_TABLE + " add member_level_low INTEGER";
    public static final String ALERT_SUB_POSITION = "alter table " + DB_TABLE
            + " add sub_position INTEGER";
    public static final String ALERT_IS_PLAN_LAST_POSITION = "alter table "
            + DB_TABLE + " add is_plan_last_position INTEGER";
    public static final String ALERT_STREAM_MEDIA_EN = "alter table " + DB_TABLE
            + " add stream_media_en TEXT";
    public static final String ALERT_STREAM_MEDIA_CN = "alter table " + DB_TABLE
            + " add stream_media_cn TEXT";
    public static final String ALERT_LINK_TYPE_LIST = "alter table "
            + DB_TABLE + " add link_type_list TEXT";
    public static final String ALERT_LINK_IS_VIP_LIST = "alter table "
            + DB_TABLE + " add link_is_vip_list TEXT";
    public static final String ALERT_IS_DONE = "alter table "
            + DB_TABLE + " add is_done INTEGER";


    /**
     * 构造方法
     */
    public YogaPlanDetailDaoImpl(SQLiteDatabase db) {
        // Only stores the handle; no schema is created here, so the table must already exist
        // before any other method is called.
        this.db = db;
    }

    /**
     * Loads every row whose pid matches, maps each one through getData, then sorts the list by
     * position so callers get the plan's items in day order.
     */
    @Override
    public ArrayList<YogaPlanDetailData> getAllPlanListByPid(int pid) {
        //需要返回的列表
        ArrayList<YogaPlanDetailData> mYogaPlanDetailDataList = new ArrayList<>();
        // Declared outside the try so the finally block can close it even when the query throws.
        Cursor mCursor = null;
        // The pid is quoted as text ('7' for pid 7), yet it still matches the INTEGER pid column
        // because SQLite applies the column's affinity to the literal.
        try {
            //查询Session_Plan_Detail的sql语句
            String mSQL = "SELECT * FROM " + this.DB_TABLE + " WHERE pid = '" + pid + "'";
            //查询Session_Plan_Detail
            mCursor = db.rawQuery(mSQL, null);
            // An empty result leaves the initial empty list in place rather than null.
            if (mCursor != null && mCursor.getCount() > 0) {
                //列表以游标大小初始化
                mYogaPlanDetailDataList = new ArrayList<>(mCursor.getCount());
                // A fresh cursor sits before the first row, so the first moveToNext lands on row
                // one and the loop ends after the last row.
                while (mCursor.moveToNext()) {
                    //将查询结构依次放入mYogaPlanDetailDataList
                    mYogaPlanDetailDataList.add(getData(mCursor));
                }
            }
        } catch (Exception e) {
            // An error partway through the loop returns the rows collected so far, sorted like a
            // full result.
            e.printStackTrace();
        } finally {
            //关闭游标
            if (mCursor != null && !mCursor.isClosed()) mCursor.close();
        }
        // Sorting happens after the cursor is closed and only when there is something to order.
        if (mYogaPlanDetailDataList != null && mYogaPlanDetailDataList.size() > 0) {
            //排序
            Collections.sort(mYogaPlanDetailDataList, new Comparator<YogaPlanDetailData>() {
                @Override
                public int compare(YogaPlanDetailData user1, YogaPlanDetailData user2) {
                    // postion is stored as TEXT but read with getInt, so the comparison is
                    // numeric: "9" sorts before "10" because 9 < 10. Collections.sort is stable,
                    // so rows with equal positions keep the order the cursor returned them in.
                    Integer id1 = user1.getPostion();
                    Integer id2 = user2.getPostion();
                    return id1.compareTo(id2);
                }
            });
        }
        //返回列表
        return mYogaPlanDetailDataList;
    }

    /**
     * Looks up one row by its dbid text value, for example mDBId 42 becomes WHERE dbid = '42', and
     * maps it with getData.
     */
    @Override
    public YogaPlanDetailData getPlanItemSessionById(int mDBId) {
        YogaPlanDetailData mData = null;
        // Declared outside the try so the finally block can close it.
        Cursor mCursor = null;
        try {
            //查询语句
            String mSql = "SELECT * FROM " + this.DB_TABLE + " WHERE dbid = '" + mDBId + "'";
            //查询Session_Plan_Detail
            mCursor = db.rawQuery(mSql, null);
            // If several rows share the dbid, only the first one the cursor returns is used; no
            // match or an error leaves mData null.
            if (mCursor != null && mCursor.getCount() > 0) {
                // Required before reading, because a new cursor is positioned before the first
                // row.
                mCursor.moveToFirst();
                mData = getData(mCursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭游标
            if (mCursor != null && !mCursor.isClosed()) mCursor.close();
        }
        return mData;
    }

    /**
     * 把游标转换成Session
     *
     * @param mCursor 游标
     * @return 获得的Session
     */
    private YogaPlanDetailData getData(Cursor mCursor) {
        //new一个Session信息
        YogaPlanDetailData mYogaPlanDetailData = new YogaPlanDetailData();
        // The new bean is never null, so this only guards the cursor; a null cursor yields a bean
        // with default values.
        if (mYogaPlanDetailData != null && mCursor != null) {
            //流程id
            mYogaPlanDetailData.setDbid(mCursor.getInt(mCursor.getColumnIndex("_id")));
            //要所属计划的id
            mYogaPlanDetailData.setPid(mCursor.getInt(mCursor.getColumnIndex("pid")));
            //练习的所在的位置position
            mYogaPlanDetailData.setPostion(mCursor.getInt(mCursor.getColumnIndex("postion")));
            //练习的id
            mYogaPlanDetailData.setSessionId(mCursor.getInt(mCursor.getColumnIndex("sessionId")));
            //练习的标题
            mYogaPlanDetailData.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
            //音乐level
            mYogaPlanDetailData.setIntensityLevel(mCursor.getString(mCursor.getColumnIndex("intensityLevel")));
            //音乐名称
            mYogaPlanDetailData.setIntensityName(mCursor.getString(mCursor.getColumnIndex("intensityName")));
            //下载包名
            mYogaPlanDetailData.setPackageName(mCursor.getString(mCursor.getColumnIndex("package")));
            //下载的链接
            mYogaPlanDetailData.setDownLink(mCursor.getString(mCursor.getColumnIndex("links")));
            //提醒时间
            mYogaPlanDetailData.setNotifyTime(mCursor.getString(mCursor.getColumnIndex("notifyTime")));
            //播放路径
            mYogaPlanDetailData.setPlayFile(mCursor.getString(mCursor.getColumnIndex("playFile")));
            //是否完成 0：未完成 1：已完成
            mYogaPlanDetailData.setIsFinish(mCursor.getInt(mCursor.getColumnIndex("isfinish")));
            //与打卡成功返回的titleXmlUrl
            mYogaPlanDetailData.setTitleXmlUrl(mCursor.getString(mCursor.getColumnIndex("filed2")));
            //跳转Link的标题
            mYogaPlanDetailData.setmLinkTitle(mCursor.getString(mCursor.getColumnIndex("link_title")));
            //Link的跳转类型
            mYogaPlanDetailData.setmLinkType(mCursor.getInt(mCursor.getColumnIndex("link_type")));
            //Link的地址
            mYogaPlanDetailData.setmLinkContent(mCursor.getString(mCursor.getColumnIndex("link_content")));
            //封面图宽度
            mYogaPlanDetailData.setmWidth(mCursor.getInt(mCursor.getColumnIndex("width")));
            //封面图高度
            mYogaPlanDetailData.setmHeight(mCursor.getInt(mCursor.getColumnIndex("height")));
            // 是否vip课程
            mYogaPlanDetailData.setIsvip(mCursor.getInt(mCursor.getColumnIndex("isVip")));
            // 计划对应的tags
            mYogaPlanDetailData.setPlanTags(mCursor.getString(mCursor.getColumnIndex("tags")));
            // 0练习，2练习打卡（不需要传参播放练习），3冥想打卡，4第三方练习
            mYogaPlanDetailData.setmContentType(mCursor.getInt(mCursor.getColumnIndex("content_type")));
            //冥想logo图标
            mYogaPlanDetailData.setmLogoMeditation(mCursor.getString(mCursor.getColumnIndex("logo_meditation")));
            //新增多个字段
            //按钮文案
            mYogaPlanDetailData.setmButtonContent(mCursor.getString(mCursor.getColumnIndex("button_content")));
            //Source Link的是否是vip限制
            mYogaPlanDetailData.setmSourceLinkIsVip(mCursor.getInt(mCursor.getColumnIndex("link_is_vip")));
            //流程版本，小于此版本不打开
            mYogaPlanDetailData.setmPlanSessionVersion(mCursor.getInt(mCursor.getColumnIndex("plan_session_vc")));
            //会员等级限制
            mYogaPlanDetailData.setmMemberLevel(mCursor.getInt(mCursor.getColumnIndex("member_level")));
            //会员等级限制低
            mYogaPlanDetailData.setmMemberLevelLow(mCursor.getInt(mCursor.getColumnIndex("member_level_low")));
            //打卡的子的位置,便于多次打卡
            mYogaPlanDetailData.setmSubPosition(mCursor.getInt(mCursor.getColumnIndex("sub_position")));
            //是否最后一个打卡的位置
            mYogaPlanDetailData.setmIsLastPosition(mCursor.getInt(mCursor.getColumnIndex("is_plan_last_position")));
            //哪些国家显示推流直播
            mYogaPlanDetailData.setmStreamMediaEn(mCursor.getString(mCursor.getColumnIndex("stream_media_en")));
            //哪些国家显示推流直播
            mYogaPlanDetailData.setmStreamMediaCn(mCursor.getString(mCursor.getColumnIndex("stream_media_cn")));
            // getColumnIndex returns -1 for a missing column, so every column read here must
            // exist, which is why older tables need the ALERT_* additions first.
            mYogaPlanDetailData.setmLinkTypeList(mCursor.getString(mCursor.getColumnIndex("link_type_list")));
            // Stored and returned as a single text value; this class does not split or parse it.
            mYogaPlanDetailData.setmLinkIsVipList(mCursor.getString(mCursor.getColumnIndex("link_is_vip_list")));
            // A NULL is_done, as left in rows created before the column was added, reads as 0.
            mYogaPlanDetailData.setmIsDone(mCursor.getInt(mCursor.getColumnIndex("is_done")));

        }
        return mYogaPlanDetailData;
    }

    /**
     * 通过id更新瑜伽流程数据
     *
     * @param mDBId               DBId
     * @param mYogaPlanDetailData 瑜伽练习数据对象
     */
    @Override
    public void updateByDBId(int mDBId, YogaPlanDetailData mYogaPlanDetailData) {
        // Changes only notifyTime, isfinish and is_done on rows matching dbid; every other column
        // keeps its value.
        try {
            //初始化ContentValues，创建一个空的ContentValues对象
            ContentValues mContentValues = new ContentValues();
            // A null bean skips the write entirely, with no error raised.
            if (mContentValues != null && mYogaPlanDetailData != null) {
                //有通知提醒时间notifyTime 是否已打卡标志位isfinish
                mContentValues.put("notifyTime", mYogaPlanDetailData.getNotifyTime());
                mContentValues.put("isfinish", mYogaPlanDetailData.getIsFinish());
                //用于通过此字段标示与session是否关联
                mContentValues.put("is_done", mYogaPlanDetailData.getmIsDone());
                // The id is passed as the string "42" for 42, matching the TEXT dbid column; if no
                // row matches, nothing changes and no row is inserted.
                db.update(DB_TABLE, mContentValues, "dbid=?", new String[]{mDBId + ""});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据库的插入或者更新指定计划
     *
     * @param mYogaPlanDetailData 要插入的计划
     */
    @Override
    public void insertOrUpdate(YogaPlanDetailData mYogaPlanDetailData) {
        // Writes every mapped field, updating the row whose dbid matches, or inserting a new row
        // when none does.
        try {
            //初始化ContentValues，创建一个空的ContentValues对象
            ContentValues mContentValues = new ContentValues();
            // A null bean makes this a silent no-op.
            if (mContentValues != null && mYogaPlanDetailData != null) {
                //练习的流程id
                mContentValues.put("_id", mYogaPlanDetailData.getDbid());
                //练习的流程id
                mContentValues.put("dbid", mYogaPlanDetailData.getDbid());
                //流程所属的计划id
                mContentValues.put("pid", mYogaPlanDetailData.getPid());
                //该练习的在计划的那一天
                mContentValues.put("postion", mYogaPlanDetailData.getPostion());
                //该练习的id
                mContentValues.put("sessionId", mYogaPlanDetailData.getSessionId());
                //该练习的标题
                mContentValues.put("title", mYogaPlanDetailData.getTitle());
                //音乐level
                mContentValues.put("intensityLevel", mYogaPlanDetailData.getIntensityLevel());
                //音乐名称
                mContentValues.put("intensityName", mYogaPlanDetailData.getIntensityName());
                //下载包名  session_name+"_"+intensityLevel+"_"+session_id+"_"+intensityname_id
                mContentValues.put("package", mYogaPlanDetailData.getPackageName());
                //下载链接
                mContentValues.put("links", mYogaPlanDetailData.getDownLink());
                //通知时间
                mContentValues.put("notifyTime", mYogaPlanDetailData.getNotifyTime());
                //视频播放路径
                mContentValues.put("playFile", mYogaPlanDetailData.getPlayFile());
                //是否完成 0：未完成 1：已完成
                mContentValues.put("isfinish", mYogaPlanDetailData.getIsFinish());
                //与打卡成功返回的titleXmlUrl
                mContentValues.put("filed2", mYogaPlanDetailData.getTitleXmlUrl());
                //跳转Link的标题
                mContentValues.put("link_title", mYogaPlanDetailData.getmLinkTitle());
                //Link的跳转类型
                mContentValues.put("link_type", mYogaPlanDetailData.getmLinkType());
                //Link的地址
                mContentValues.put("link_content", mYogaPlanDetailData.getmLinkContent());
                //封面图宽度
                mContentValues.put("width", mYogaPlanDetailData.getmWidth());
                //封面图高度
                mContentValues.put("height", mYogaPlanDetailData.getmHeight());
                // 是否vip课程
                mContentValues.put("isVip", mYogaPlanDetailData.getIsvip());
                // 计划对应的tags
                mContentValues.put("tags", mYogaPlanDetailData.getPlanTags());
                //0练习，2练习打卡（不需要传参播放练习），3冥想打卡
                mContentValues.put("content_type", mYogaPlanDetailData.getmContentType());
                //新增多个字段
                //冥想logo图标
                mContentValues.put("logo_meditation", mYogaPlanDetailData.getmLogoMeditation());
                //按钮文案
                mContentValues.put("button_content", mYogaPlanDetailData.getmButtonContent());
                //Source Link的是否是vip限制
                mContentValues.put("link_is_vip", mYogaPlanDetailData.getmSourceLinkIsVip());
                //流程版本，小于此版本不打开
                mContentValues.put("plan_session_vc", mYogaPlanDetailData.getmPlanSessionVersion());
                //会员等级限制
                mContentValues.put("member_level", mYogaPlanDetailData.getmMemberLevel());
                //会员等级限制
                mContentValues.put("member_level_low", mYogaPlanDetailData.getmMemberLevelLow());
                //多个打卡的位置信息
                mContentValues.put("sub_position", mYogaPlanDetailData.getmSubPosition());
                //是否最后一个打卡的位置,0=否，1=是
                mContentValues.put("is_plan_last_position", mYogaPlanDetailData.getmIsLastPosition());
                //哪些国家为显示推流直播
                mContentValues.put("stream_media_en", mYogaPlanDetailData.getmStreamMediaEn());
                //哪些国家为显示推流直播
                mContentValues.put("stream_media_cn", mYogaPlanDetailData.getmStreamMediaCn());
                //多个打卡的跳转类型
                mContentValues.put("link_type_list", mYogaPlanDetailData.getmLinkTypeList());
                //多个打卡的跳转会员限制
                mContentValues.put("link_is_vip_list", mYogaPlanDetailData.getmLinkIsVipList());
                //用于通过此字段标示与session是否关联
                mContentValues.put("is_done", mYogaPlanDetailData.getmIsDone());

                //查找指定id库中是否有互动的计划
                String mQuerySql = "SELECT * FROM " + this.DB_TABLE + " WHERE dbid = '" + mYogaPlanDetailData.getDbid() + "'";
                // The existence check must run before writing, because the row count is what
                // chooses between update and insert.
                Cursor mQueryCursor = db.rawQuery(mQuerySql, null);
                //如果表中有指定流程
                if (mQueryCursor != null && mQueryCursor.getCount() > 0) {
                    //更新已存在的流程
                    db.update(DB_TABLE, mContentValues, "dbid=?", new String[]{mYogaPlanDetailData.getDbid() + ""});
                } else {
                    //insert
                    db.insert(DB_TABLE, null, mContentValues);
                }
                //关闭游标
                if (mQueryCursor != null && !mQueryCursor.isClosed()) mQueryCursor.close();
            }
        } catch (Exception e) {
            // If the query or write throws, the error is only printed and the row is left as it
            // was.
            e.printStackTrace();
        }
    }

    /**
     * Removes every row but keeps the table and its columns, so later inserts need no create or
     * alter step.
     */
    @Override
    public void deleteTable() {
        try {
            // A DELETE with no WHERE clause matches all rows regardless of pid.
            String mSql = "DELETE FROM " + this.DB_TABLE;
            db.execSQL(mSql);
        } catch (Exception e) {
            // A failure here is only printed, and the rows remain in the table.
            e.printStackTrace();
        }
    }

}

/*
 * Caches training units in the SQLite table user_schedule_detail, one row per unit. The unit id is
 * stored both as the primary key _id and as user_schedule_unit_id, and each row is tagged with a
 * planid and a position. insertOrUpdateUserScheduleDetailData writes one unit at a time. Readers
 * fetch either a single unit by id, or all units of a plan sorted by position. The three delete
 * methods clear the whole table, every plan but one, or a single plan. Every method shares the
 * constructor's handle and the private cursor mapper, does nothing or returns null when the handle
 * is null, and prints and swallows exceptions.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.UserScheduleDetailData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UserScheduleDetailDaoImpl implements UserScheduleDetailDao{

    private SQLiteDatabase mSqLiteDatabase;

    public UserScheduleDetailDaoImpl(SQLiteDatabase sqLiteDatabase) {
        this.mSqLiteDatabase = sqLiteDatabase;
    }
    /**
     * Table name shared by the schema string and every query, update, insert and delete below.
     */
    private static final String USER_SCHEDULE_DETAIL_DB_TABLE = "user_schedule_detail";

    //_id user_schedule_unit_id 训练单节唯一id
    //session_id 课程唯一id
    //xml 课程子项目xml地址
    //intensityLevel 课程强度等级
    //title 课程子项目标题 中文
    //intensityName 课程强度
    //play_file 瑜伽课程子项目视频url
    //package 课程子项目压缩包下载地址
    //logo_meditation 冥想图标url
    //Vc 视频时长
    //content_type view_temple
    //button_content 冥想点击view_temple跳转地址
    //width 冥想图标宽度
    //height 冥想图标高度
    //links 冥想跳转地址
    //member_level 一级会员等级
    //member_level_low 二级会员等级
    //position 课程总集合中的位置
    //sub_position xml子项目集合中的位置

    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + USER_SCHEDULE_DETAIL_DB_TABLE
            + " ( _id INTEGER PRIMARY KEY, user_schedule_unit_id INTEGER, session_id INTEGER, "
            + "xml TEXT, intensityLevel INTEGER, title TEXT, intensityName TEXT, play_file TEXT, "
            + "package TEXT, logo_meditation TEXT, Vc INTEGER, content_type INTEGER, "
            + "button_content TEXT, width INTEGER, height INTEGER, links TEXT, "
            + "member_level INTEGER, member_level_low INTEGER, planid INTEGER, position INTEGER, sub_position INTEGER"
            + ")";

    @Override
    public ArrayList<UserScheduleDetailData> getAllScheduleDetailDataByPlanId(int planId) {
        Cursor mCursor = null;
        ArrayList<UserScheduleDetailData> mAllScheduleDetailList = null;
        try {
            if (mSqLiteDatabase == null) {
                return null;
            }
            mCursor = mSqLiteDatabase.query(USER_SCHEDULE_DETAIL_DB_TABLE, null, "planid = ? ", new String[]{planId + ""}, null, null, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                mAllScheduleDetailList = new ArrayList<>();
                // The cursor starts before the first row, so moveToNext visits every row,
                // beginning with the first.
                while (mCursor.moveToNext()) {
                    mAllScheduleDetailList.add(getUserScheduleDetailData(mCursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // Sorting runs after the cursor is closed, on the mapped objects. Collections.sort is
        // stable, so units with equal positions keep their cursor order. Example: positions 3, 1,
        // 2 come out as 1, 2, 3.
        if(mAllScheduleDetailList != null && mAllScheduleDetailList.size()>0){
            Collections.sort(mAllScheduleDetailList, new Comparator<UserScheduleDetailData>() {
                @Override
                public int compare(UserScheduleDetailData lhs, UserScheduleDetailData rhs) {
                    int mI = 0;
                    try {
                       // Integer.compare gives the sign without subtracting, so extreme values
                       // such as Integer.MIN_VALUE against 1 cannot overflow.
                       mI = Integer.compare(lhs.mPosition, rhs.mPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return mI;
                }
            });
        }
        return mAllScheduleDetailList;
    }
    @Override
    public UserScheduleDetailData getUserScheduleDetailData(int mUserScheduleUnitId) {
        Cursor mCursor = null;
        try {
            if (mSqLiteDatabase == null) {
                return null;
            }
            mCursor = mSqLiteDatabase.query(USER_SCHEDULE_DETAIL_DB_TABLE, null, "user_schedule_unit_id = ? ", new String[]{mUserScheduleUnitId + ""}, null, null, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                return getUserScheduleDetailData(mCursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return null;
    }

    @Override
    public void deleteTable() {
        try {
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.delete(USER_SCHEDULE_DETAIL_DB_TABLE, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteTable(int mPlanId) {
        try {
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.delete(USER_SCHEDULE_DETAIL_DB_TABLE, "planid != ? ", new String[]{mPlanId + ""});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteByPlanId(int planId) {
        try {
            if (mSqLiteDatabase != null) {
                mSqLiteDatabase.delete(USER_SCHEDULE_DETAIL_DB_TABLE, "planid = ? ", new String[]{planId + ""});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void insertOrUpdateUserScheduleDetailData(UserScheduleDetailData mUserScheduleDetailData) {
        try {
            if (mSqLiteDatabase != null) {
                ContentValues mContentValues = new ContentValues();
                if (mContentValues != null && mUserScheduleDetailData != null) {
                    // Using the unit id as the primary key keeps _id and user_schedule_unit_id
                    // equal. A repeated unit id is then found by the lookup below and takes the
                    // update path.
                    mContentValues.put("_id", mUserScheduleDetailData.mUserScheduleUnitId);
                    mContentValues.put("user_schedule_unit_id", mUserScheduleDetailData.mUserScheduleUnitId);
                    mContentValues.put("session_id", mUserScheduleDetailData.mSessionId);
                    mContentValues.put("xml", mUserScheduleDetailData.mTitleXmlUrl);
                    mContentValues.put("intensityLevel", mUserScheduleDetailData.mIntensityLevel);
                    mContentValues.put("title", mUserScheduleDetailData.mTitle);
                    mContentValues.put("intensityName", mUserScheduleDetailData.mIntensityName);

                    mContentValues.put("play_file", mUserScheduleDetailData.mPlayFile);
                    mContentValues.put("package", mUserScheduleDetailData.mPackageName);
                    mContentValues.put("logo_meditation", mUserScheduleDetailData.mLogoMeditation);

                    mContentValues.put("Vc", mUserScheduleDetailData.mPlanSessionVc);

                    mContentValues.put("content_type", mUserScheduleDetailData.mContentType);
                    mContentValues.put("button_content", mUserScheduleDetailData.mButtonContent);
                    mContentValues.put("width", mUserScheduleDetailData.mWidth);
                    mContentValues.put("height", mUserScheduleDetailData.mHeight);
                    mContentValues.put("links", mUserScheduleDetailData.mDownloadLink);
                    mContentValues.put("member_level", mUserScheduleDetailData.mMemberLevel);
                    mContentValues.put("member_level_low", mUserScheduleDetailData.mMemberLevelLow);
                    mContentValues.put("planid", mUserScheduleDetailData.mPlanId);
                    mContentValues.put("position", mUserScheduleDetailData.mPosition);
                    mContentValues.put("sub_position", mUserScheduleDetailData.mSubPosition);

                    //更新
                    Cursor mQueryCursor = mSqLiteDatabase.query(USER_SCHEDULE_DETAIL_DB_TABLE, null, "user_schedule_unit_id = ? ", new String[]{mUserScheduleDetailData.mUserScheduleUnitId + ""}, null, null, null);
                    // An existing row has all its columns overwritten, including planid and
                    // position, so a unit can move to another plan. Example: unit 12 stored under
                    // plan 5 and written again with plan 7 is afterwards returned only for plan 7.
                    if (mQueryCursor != null && mQueryCursor.getCount() > 0) {
                        mSqLiteDatabase.update(USER_SCHEDULE_DETAIL_DB_TABLE, mContentValues, "user_schedule_unit_id=?", new String[]{mUserScheduleDetailData.mUserScheduleUnitId + ""});
                    } else {
                        mSqLiteDatabase.insert(USER_SCHEDULE_DETAIL_DB_TABLE, null, mContentValues);
                    }
                    if (mQueryCursor != null && !mQueryCursor.isClosed()) {
                        mQueryCursor.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every column of the current row by name into a new object. _id is not read because it
     * equals user_schedule_unit_id. The method never returns null, so the lists built from it
     * contain no null entries.
     */
    private UserScheduleDetailData getUserScheduleDetailData(Cursor mCursor) {
        UserScheduleDetailData mUserScheduleDetailData = new UserScheduleDetailData();
        if (mUserScheduleDetailData != null && mCursor != null) {
            mUserScheduleDetailData.mUserScheduleUnitId = mCursor.getInt(mCursor.getColumnIndex("user_schedule_unit_id"));
            mUserScheduleDetailData.mSessionId = mCursor.getInt(mCursor.getColumnIndex("session_id"));
            mUserScheduleDetailData.mTitleXmlUrl = mCursor.getString(mCursor.getColumnIndex("xml"));
            mUserScheduleDetailData.mIntensityLevel = mCursor.getInt(mCursor.getColumnIndex("intensityLevel"));
            mUserScheduleDetailData.mTitle = mCursor.getString(mCursor.getColumnIndex("title"));
            mUserScheduleDetailData.mIntensityName = mCursor.getString(mCursor.getColumnIndex("intensityName"));
            mUserScheduleDetailData.mPlayFile = mCursor.getString(mCursor.getColumnIndex("play_file"));
            mUserScheduleDetailData.mPackageName = mCursor.getString(mCursor.getColumnIndex("package"));
            mUserScheduleDetailData.mLogoMeditation = mCursor.getString(mCursor.getColumnIndex("logo_meditation"));
            mUserScheduleDetailData.mPlanSessionVc = mCursor.getInt(mCursor.getColumnIndex("Vc"));
            mUserScheduleDetailData.mContentType = mCursor.getInt(mCursor.getColumnIndex("content_type"));
            mUserScheduleDetailData.mButtonContent = mCursor.getString(mCursor.getColumnIndex("button_content"));
            mUserScheduleDetailData.mWidth = mCursor.getInt(mCursor.getColumnIndex("width"));
            mUserScheduleDetailData.mHeight = mCursor.getInt(mCursor.getColumnIndex("height"));
            mUserScheduleDetailData.mDownloadLink = mCursor.getString(mCursor.getColumnIndex("links"));
            mUserScheduleDetailData.mMemberLevel = mCursor.getInt(mCursor.getColumnIndex("member_level"));
            mUserScheduleDetailData.mMemberLevelLow = mCursor.getInt(mCursor.getColumnIndex("member_level_low"));
            mUserScheduleDetailData.mPlanId = mCursor.getInt(mCursor.getColumnIndex("planid"));
            mUserScheduleDetailData.mPosition = mCursor.getInt(mCursor.getColumnIndex("position"));
            mUserScheduleDetailData.mSubPosition = mCursor.getInt(mCursor.getColumnIndex("sub_position"));
        }
        return mUserScheduleDetailData;
    }
}

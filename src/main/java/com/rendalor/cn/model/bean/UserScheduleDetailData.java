/*
 * Models one session entry of a user's schedule plan and builds such entries from server JSON.
 * parseUserSchedulePlanDetailList clears the plan's stored rows through UserScheduleDetailDao,
 * walks a two-level JSON array, parses each object with parseUserScheduleDetailDataInfo and saves
 * every result back through the DAO. Parsing one entry also writes a row in the download table
 * keyed by package name, so it needs a Context able to open that database. Both methods throw on
 * malformed data, and nothing here wraps the writes in a transaction, so rows written before a
 * failure stay.
 */
package com.rendalor.cn.model.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rendalor.cn.R;
import com.rendalor.cn.dao.DaoConstants;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.dao.UserScheduleDetailDao;
import com.rendalor.cn.dao.SqliteWrapper;
import com.rendalor.cn.download.BasicDownload;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.h2.database.converter.SessionDetailConverter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Marks the class for the NetworkBench agent, matching the NBS helper calls used for JSON and
 * SQLite below.
 */
@NBSInstrumented
public class UserScheduleDetailData implements Serializable {
    public static final String US_DETAIL_USER_SCHEDULE_UNIT_ID = "user_schedule_unit_id";
    public static final String US_DETAIL_SESSION_ID = "session_id";
    public static final String US_DETAIL_XML = "xml";
    public static final String US_DETAIL_LINKS = "links";
    public static final String US_DETAIL_INTENSITY = "intensity";
    public static final String US_DETAIL_INTENSITYLEVEL = "intensityLevel";
    public static final String US_DETAIL_TITLE = "title";
    public static final String US_DETAIL_INTENSITYNAME = "intensityName";
    public static final String US_DETAIL_PACKAGE = "package";
    public static final String US_DETAIL_LOGO_MEDITATION = "logo_meditation";
    public static final String US_DETAIL_VC = "Vc";
    public static final String US_DETAIL_SCREEN_SCALES = "screen_scales";
    public static final String US_DETAIL_CONTENT_TYPE = "content_type";
    public static final String US_DETAIL_BUTTON_CONTENT = "button_content";
    public static final String US_DETAIL_PLAY_FILE = "play_file";

    public static final String US_DETAIL_WIDTH = "width";
    public static final String US_DETAIL_HEIGHT = "height";

    public static final String US_DETAIL_DOWNLOADS = "downloads";
    public static final String US_DETAIL_CALORIE = "calorie";
    public static final String US_PRACTICE_TIMES = "practice_times";
    public static final String US_STREAM_MEDIA_CN = "stream_media_cn";
    public static final String US_STREAM_MEDIA_EN = "stream_media_en";
    public static final String US_DETAIL_MEMBER_LEVEL = "member_level";
    public static final String US_DETAIL_MEMBER_LEVEL_LOW = "member_level_low";

    public static final String US_DETAIL_PLAN_ID = "planid";
    public static final String US_DETAIL_POSTION = "position";
    public static final String US_DETAIL_SUB_POSTION = "sub_position";

    /**
     * user_schedule_unit_id
     */
    public int mUserScheduleUnitId = 0;
    /**
     * session_id
     */
    public int mSessionId = 0;
    /**
     * xml 课程xml
     */
    public String mTitleXmlUrl = "";
    /**
     * intensityLevel
     */
    public int mIntensityLevel = 0;
    /**
     * title
     */
    public String mTitle = "";
    /**
     * intensityName
     */
    public String mIntensityName = "";

    /**
     * Derived from intensityName during parsing, never read from JSON.
     */
    public String mPlayFile = "";

    /**
     * package
     */
    public String mPackageName = "";
    /**
     * logo_meditation
     */
    public String mLogoMeditation = "";
    /**
     * Vc
     */
    public int mPlanSessionVc = 0;

    /**
     * content_type
     */
    public int mContentType = 1;

    /**
     * button_content
     */
    public String mButtonContent = "";
    /**
     * screen_scales
     */
    public int mWidth = 4;
    /**
     * mWidth and mHeight default to 4 and 3 and are replaced by screen_scales when present.
     */
    public int mHeight = 3;
    /**
     * links
     */
    public String mDownloadLink = "";

    /**
     * No initialiser, so these stay null until parsed; optString then stores "" for a missing key.
     */
    public String stream_media_en;
    public String stream_media_cn;
    public int calorie;
    public int downloads;
    public int practice_times;

    /**
     * Parsing fills both from UserManager, not from this entry's JSON.
     */
    public int mMemberLevel = 0;
    public int mMemberLevelLow = 0;

    /**
     * planId
     */
    public int mPlanId = 0;
    /**
     * position
     */
    public int mPosition = 0;
    /**
     * Parsing always sets this to 0; the inner array index is not kept.
     */
    public int mSubPosition = 0;

    public List<Session.Intensity> intensity;

    /**
     * 解析详细数据
     */
    public static ArrayList<UserScheduleDetailData> parseUserSchedulePlanDetailList(Context context, int plan_id, JSONArray detail_list) throws Exception {
        ArrayList<UserScheduleDetailData> mUserScheduleDetailData = new ArrayList<>();
        // A null or empty detail_list, or a null DAO, returns an empty list with no database
        // change.
        if (detail_list != null && detail_list.length() > 0) {
            UserScheduleDetailDao dao = Dao.getmUserScheduleDetailDao();
            if (dao != null) {
                // Clears every stored row of this plan before inserting, so the table then holds
                // only the entries in this response; if a later parse throws, the removed rows
                // stay removed.
                dao.deleteByPlanId(plan_id);
                JSONObject jsonObject;
                JSONArray array;
                // detail_list is an array of arrays, and the outer index becomes mPosition for
                // every entry inside it. Example: [[a, b], [c]] gives a and b position 0 and c
                // position 1, all with sub position 0. Elements that are not arrays, or are empty,
                // are skipped.
                for (int i = 0; i < detail_list.length(); i++) {
                    array = detail_list.optJSONArray(i);
                    if (array != null && array.length() > 0) {
                        for (int j = 0; j < array.length(); j++) {
                            jsonObject = array.optJSONObject(j);
                            // The parser always returns an object, so this null check never drops
                            // an entry; a null element yields a default entry with plan id and
                            // position 0.
                            UserScheduleDetailData data = parseUserScheduleDetailDataInfo(context, jsonObject, i, plan_id);
                            if (data != null) {
                                //to sql
                                dao.insertOrUpdateUserScheduleDetailData(data);
                                mUserScheduleDetailData.add(data);
                            }
                        }
                    }
                }
            }
        }
        return mUserScheduleDetailData;
    }

    /**
     * 解析数据
     */
    public static UserScheduleDetailData parseUserScheduleDetailDataInfo(Context context, JSONObject object, int position, int planid) throws Exception {
        UserScheduleDetailData data = new UserScheduleDetailData();
        if (object != null) {
            data.mUserScheduleUnitId = object.optInt(US_DETAIL_USER_SCHEDULE_UNIT_ID);
            data.mSessionId = object.optInt(US_DETAIL_SESSION_ID);
            data.mTitleXmlUrl = object.optString(US_DETAIL_XML);
            data.mIntensityLevel = object.optInt(US_DETAIL_INTENSITYLEVEL);
            data.mTitle = object.optString(US_DETAIL_TITLE);
            data.mIntensityName = object.optString(US_DETAIL_INTENSITYNAME);

            // Three intensity names compared against localized strings map to the fixed files
            // 20.xml, 25.xml and 30.xml; any other name has each match of the localized minute
            // string replaced with .xml, so 15 followed by that word becomes 15.xml.
            if (data.mIntensityName.equals(context.getString(R.string.cn_pregnant_before_text))) {
                data.mPlayFile = "20.xml";
            } else if (data.mIntensityName.equals(context.getString(R.string.cn_pregnant_middle_text))) {
                data.mPlayFile = "25.xml";
            } else if (data.mIntensityName.equals(context.getString(R.string.cn_pregnant_after_text))) {
                data.mPlayFile = "30.xml";
            } else {
                // replaceAll treats the resource string as a regular expression; a name without a
                // match is kept unchanged.
                data.mPlayFile = data.mIntensityName.replaceAll(context.getString(R.string.minute), ".xml");
            }

            data.mPackageName = object.optString(US_DETAIL_PACKAGE);
            data.mLogoMeditation = object.optString(US_DETAIL_LOGO_MEDITATION);
            String Vc = object.optString(US_DETAIL_VC);
            // A missing or empty Vc gives 0; a non-numeric one throws NumberFormatException, which
            // aborts the whole list parse.
            data.mPlanSessionVc = TextUtils.isEmpty(Vc) ? 0 : Integer.parseInt(Vc);

            data.mContentType = object.optInt(US_DETAIL_CONTENT_TYPE);

            data.mButtonContent = object.optString(US_DETAIL_BUTTON_CONTENT);


            JSONObject screen_scales = object.optJSONObject(US_DETAIL_SCREEN_SCALES);
            // 4 and 3 apply only when screen_scales is absent; if it is present but lacks width or
            // height, optInt yields 0 for that side.
            int width = 4;
            int height = 3;
            if (screen_scales != null) {
                width = screen_scales.optInt(US_DETAIL_WIDTH);
                height = screen_scales.optInt(US_DETAIL_HEIGHT);
            }
            data.mWidth = width;
            data.mHeight = height;

            // links is used only when it is a JSON array; its items are joined with commas and the
            // trailing comma removed, so ["a","b"] becomes "a,b". Any other type leaves
            // mDownloadLink as "", and a non-string item throws ClassCastException.
            Object o = object.opt(US_DETAIL_LINKS);
            if (o instanceof JSONArray) {
                JSONArray array = (JSONArray) o;
                StringBuilder builder = new StringBuilder();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        builder.append((String) array.get(i) + ",");
                    }
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                data.mDownloadLink = builder.toString();
            }
            JSONArray intensity = object.optJSONArray(US_DETAIL_INTENSITY);
            // A missing intensity array passes null to the converter; otherwise the array is
            // turned into JSON text through the instrumentation helper before parseIntensities
            // reads it.
            data.intensity = SessionDetailConverter.parseIntensities(intensity==null?null:!(intensity instanceof JSONArray)?intensity.toString():NBSJSONArrayInstrumentation.toString(intensity));
            data.stream_media_en = object.optString(US_STREAM_MEDIA_EN);
            data.stream_media_cn = object.optString(US_STREAM_MEDIA_CN);
            data.calorie = object.optInt(US_DETAIL_CALORIE);
            data.practice_times = object.optInt(US_PRACTICE_TIMES);
            data.downloads = object.optInt(US_DETAIL_DOWNLOADS);
            // Every entry parsed from a non-null object also writes a download row keyed by
            // package name, with link, session id, the schedule type and an empty extra.
            ContentValues values = new ContentValues();
            values.put(BasicDownload.DownloadColumns.DOWNLOAD_LINK, data.mDownloadLink);
            values.put(BasicDownload.DownloadColumns.SESSION_ID, data.mSessionId);
            values.put(BasicDownload.DownloadColumns.PACKAGE_NAME, data.mPackageName);
            values.put(BasicDownload.DownloadColumns.TYPE, DaoConstants.TYPE_SCHEDULE);
            values.put(BasicDownload.DownloadColumns.EXTRA, "");
            // existing download row is updated, otherwise a new row is written
            if (BasicDownload.downLoadIsNull(data.mPackageName, context)) {
                SqliteWrapper sqlite = BasicDownload.getSqlite(context);
                String table = BasicDownload.DownloadColumns.TABLE_NAME;
                String whereClause = BasicDownload.DownloadColumns.PACKAGE_NAME + "=?";
                String[] whereArgs = {data.mPackageName};
                // Both branches do the same update; the instanceof test only routes a
                // SQLiteDatabase through the agent's helper.
                if (!((Object) sqlite instanceof SQLiteDatabase)) {
                    sqlite.update(table, values, whereClause, whereArgs);
                } else {
                    NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) sqlite, table, values, whereClause, whereArgs);
                }
            } else {
                SqliteWrapper sqlite = BasicDownload.getSqlite(context);
                String table = BasicDownload.DownloadColumns.TABLE_NAME;
                if (!((Object) sqlite instanceof SQLiteDatabase)) {
                    sqlite.replaceOrThrow(table, null, values);
                } else {
                    // SQLiteDatabase.replaceOrThrow deletes a conflicting row and inserts the new
                    // one, throwing SQLException on failure, which propagates out of this method.
                    NBSSQLiteInstrumentation.replaceOrThrow((SQLiteDatabase) (Object) sqlite, table, null, values);
                }
            }

            // Both fields take UserManager.getMemberLevel() at parse time, so the member_level and
            // member_level_low JSON keys are not consulted.
            data.mMemberLevel = UserManager.getMemberLevel();
            data.mMemberLevelLow = UserManager.getMemberLevel();


            // Plan id and position come from the caller, not the JSON; a null object skips this
            // block and leaves all three at 0.
            data.mPlanId = planid;
            data.mPosition = position;
            data.mSubPosition = 0;
        }
        return data;
    }
}

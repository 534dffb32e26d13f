/*
 * Caches partner lists in one SQLite table, flattening each Partner into a single row that holds
 * its activity info, team info, captain nickname, first source name and tag list. Rows are split
 * by the is_my string. insertList replaces one such group by calling clearMessage and then
 * insertPartner once per item, and getData or getItemData rebuild Partner objects from that group.
 * Each method that queries or writes db first ends any transaction already open on the shared
 * connection, then runs its work in its own transaction and ends it in a finally block. Methods
 * are synchronized on the helper instance, so only calls made through the same helper are
 * serialised.
 */
package com.rendalor.cn.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.PartnerTag;
import com.rendalor.cn.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @className：PartnerDataBaseHelper
 * @package name：com.rendalor.cn.dao
 * @description:约伴数据dao类
 */

public class PartnerDataBaseHelper {
    /**
     * Schema for the table. _id is an INTEGER PRIMARY KEY, so SQLite assigns it when insertPartner
     * leaves it out. Counts, days and the start time are stored as TEXT, while team_type, both
     * status ids and is_vip are INTEGER. team_tag holds the tag list as a JSON string.
     */
    public static final String CREATETABLESQL =
            "CREATE TABLE IF NOT EXISTS " + PartnerMessageTable.TB_NAME + " ( " +
                    PartnerMessageTable.ID + " INTEGER PRIMARY KEY, " +
                    PartnerMessageTable.activity_id + " TEXT, " +
                    PartnerMessageTable.team_id + " TEXT, " +
                    PartnerMessageTable.team_image + " TEXT, " +
                    PartnerMessageTable.team_name + " TEXT, " +
                    PartnerMessageTable.nickname + " TEXT, " +
                    PartnerMessageTable.member_num + " TEXT, " +
                    PartnerMessageTable.member_max + " TEXT, " +
                    PartnerMessageTable.activity_days + " TEXT, " +
                    PartnerMessageTable.group_id + " TEXT, " +
                    PartnerMessageTable.activity_energy + " TEXT, " +
                    PartnerMessageTable.team_type + " INTEGER, " +
                    PartnerMessageTable.activity_day + " TEXT, " +
                    PartnerMessageTable.user_team_status_id + " INTEGER, " +
                    PartnerMessageTable.source_name + " TEXT, " +
                    PartnerMessageTable.activity_content + " TEXT, " +
                    PartnerMessageTable.activity_start_time + " TEXT, " +
                    PartnerMessageTable.team_status_id + " INTEGER, " +
                    PartnerMessageTable.is_vip + " INTEGER, " +
                    PartnerMessageTable.team_abstract + " TEXT, " +
                    PartnerMessageTable.team_tag + " TEXT, " +
                    PartnerMessageTable.is_my + " TEXT" +
                    ") ; ";
    /**
     * Table name used by PartnerMessageTable.TB_NAME and by the insert and delete calls, so
     * queries, inserts and deletes all address the same table.
     */
    private static final String DB_TABLE = "PartnerMessageTable";

    /**
     * ALTER statements that add team_abstract and team_tag to a table that lacks them.
     * CREATETABLESQL already declares both columns, and SQLite rejects adding a column that
     * already exists, so these statements suit only tables created without them. The reads in
     * getData need both columns to be present.
     */
    public static final String ALERT_TEAM_ABSTRACT_TEXT = "alter table " + PartnerMessageTable.TB_NAME + " add " + PartnerMessageTable.team_abstract + " TEXT";
    public static final String ALERT_TEAM_TAG_TEXT = "alter table " + PartnerMessageTable.TB_NAME + " add " + PartnerMessageTable.team_tag + " TEXT";

    /**
     * Column names used both in CREATETABLESQL and as the query and ContentValues keys. Renaming
     * one here changes it throughout this helper, but an existing table keeps its old column
     * names.
     */
    public static class PartnerMessageTable {
        public static final String TB_NAME = DB_TABLE;
        public static final String ID = "_id";
        public static final String activity_id = "activity_id";
        public static final String team_id = "team_id";
        public static final String team_image = "team_image";
        public static final String team_name = "team_name";
        public static final String nickname = "nickname";
        public static final String member_num = "member_num";
        public static final String member_max = "member_max";
        public static final String activity_days = "activity_days";
        public static final String group_id = "group_id";
        public static final String activity_energy = "activity_energy";
        public static final String team_type = "team_type";
        public static final String activity_day = "activity_day";
        public static final String user_team_status_id = "user_team_status_id";
        public static final String source_name = "source_name";
        public static final String activity_content = "activity_content";
        public static final String activity_start_time = "activity_start_time";
        public static final String team_status_id = "team_status_id";
        public static final String is_vip = "is_vip";
        public static final String team_abstract = "team_abstract";
        public static final String team_tag = "team_tag";
        public static final String is_my = "is_my";
    }

    /**
     * Connection supplied by the caller; this helper never opens or closes it.
     */
    protected SQLiteDatabase db;

    public PartnerDataBaseHelper(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 获取约伴其他数据
     */
    public synchronized List<Partner> getData(String is_my) {
        // Returns one new Partner for each row whose is_my equals the argument. The list is empty
        // when no row matches or when the query itself throws.
        List<Partner> dataList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Ends any transaction left open on this connection so that beginTransaction starts a
            // fresh one. Under SQLiteDatabase rules, ending a transaction that was not marked
            // successful rolls it back.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            String sql = "select * from  " + PartnerMessageTable.TB_NAME + " where " + PartnerMessageTable.is_my + " = ?";
            // is_my is bound as a parameter and compared as a value. Binding a null string throws
            // IllegalArgumentException, which the catch turns into an empty result.
            cursor = db.rawQuery(sql, new String[]{is_my});
            while (cursor.moveToNext()) {
                // Each row rebuilds the nested graph that insertPartner flattened: ActivityInfo
                // and TeamInfo hang off the Partner, the captain hangs off TeamInfo, and a
                // one-element source list hangs off ActivityInfo.
                Partner partner = new Partner();
                Partner.ActivityInfo activityInfo = new Partner.ActivityInfo();
                Partner.TeamInfo teamInfo = new Partner.TeamInfo();
                Partner.PartnerCaptain partnerCaptain = new Partner.PartnerCaptain();
                Partner.SourceInfo sourceInfo = new Partner.SourceInfo();
                List<Partner.SourceInfo> sourceInfoList = new ArrayList<>();
                //activityInfo
                activityInfo.id = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.activity_id));
                activityInfo.team_id = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.team_id));
                //TeamInfo
                teamInfo.team_image = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.team_image));
                teamInfo.team_name = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.team_name));
                //teamInfo.PartnerCaptain
                partnerCaptain.nickname = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.nickname));
                teamInfo.member_num = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.member_num));
                teamInfo.member_max = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.member_max));
                teamInfo.groupid = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.group_id));
                //ActivityInfo
                activityInfo.activity_days = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.activity_days));
                activityInfo.activity_energy = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.activity_energy));
                activityInfo.activity_day = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.activity_day));
                teamInfo.user_team_status_id = cursor.getInt(cursor.getColumnIndex(PartnerMessageTable.user_team_status_id));
                activityInfo.team_type = cursor.getInt(cursor.getColumnIndex(PartnerMessageTable.team_type));
                sourceInfo.source_name = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.source_name));
                activityInfo.activity_content = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.activity_content));
                // The start time was stored with String.valueOf, so a stored "1500" parses back to
                // 1500L. A null or non-numeric value throws NumberFormatException, which ends the
                // loop and leaves only the partners already added.
                activityInfo.activity_start_time = Long.parseLong(cursor.getString(cursor.getColumnIndex(PartnerMessageTable.activity_start_time)));
                teamInfo.team_status_id = cursor.getInt(cursor.getColumnIndex(PartnerMessageTable.team_status_id));
                activityInfo.is_vip = cursor.getInt(cursor.getColumnIndex(PartnerMessageTable.is_vip));
                // The team_abstract column fills team_description, the same field insertPartner
                // writes into that column.
                teamInfo.team_description = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.team_abstract));
                // getColumnIndex returns -1 for a missing column, and getString(-1) then fails, so
                // this read depends on the team_tag column existing.
                String tagJson = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.team_tag));
                // Turns the stored JSON back into a List<PartnerTag>; the TypeToken supplies the
                // generic element type that a plain Class object cannot carry.
                List<PartnerTag> tagList = GsonUtil.parseJsonWithGson(tagJson, new TypeToken<List<PartnerTag>>() {
                }.getType());
                activityInfo.partner_tag_array = tagList;
                teamInfo.partner_captain = partnerCaptain;
                // Only one SourceInfo is rebuilt because insertPartner stores only the first
                // source's name.
                sourceInfoList.add(sourceInfo);
                activityInfo.activity_source_info = sourceInfoList;
                partner.partner_activity_info = activityInfo;
                partner.partner_team_info = teamInfo;
                dataList.add(partner);
            }
            // Skipped when an exception is caught, in which case endTransaction rolls the
            // transaction back; for a read-only query this changes no data.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // cursor is still null if rawQuery threw, hence the check before closing.
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return dataList;
    }

    /**
     * 获取约伴子项其他数据
     */
    public synchronized List<Partner> getItemData(String is_my) {
        // Runs the same query and the same row-to-Partner mapping as getData, so both return equal
        // contents for the same is_my. A change to the schema or to the mapping has to be made in
        // both methods.
        List<Partner> dataList = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            String sql = "select * from  " + PartnerMessageTable.TB_NAME + " where " + PartnerMessageTable.is_my + " = ?";
            cursor = db.rawQuery(sql, new String[]{is_my});
            while (cursor.moveToNext()) {
                Partner partner = new Partner();
                Partner.ActivityInfo activityInfo = new Partner.ActivityInfo();
                Partner.TeamInfo teamInfo = new Partner.TeamInfo();
                Partner.PartnerCaptain partnerCaptain = new Partner.PartnerCaptain();
                Partner.SourceInfo sourceInfo = new Partner.SourceInfo();
                List<Partner.SourceInfo> sourceInfoList = new ArrayList<>();
                //activityInfo
                activityInfo.id = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.activity_id));
                activityInfo.team_id = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.team_id));
                //TeamInfo
                teamInfo.team_image = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.team_image));
                teamInfo.team_name = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.team_name));
                //teamInfo.PartnerCaptain
                partnerCaptain.nickname = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.nickname));
                teamInfo.member_num = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.member_num));
                teamInfo.member_max = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.member_max));
                teamInfo.groupid = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.group_id));
                //ActivityInfo
                activityInfo.activity_days = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.activity_days));
                activityInfo.activity_energy = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.activity_energy));
                activityInfo.activity_day = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.activity_day));
                teamInfo.user_team_status_id = cursor.getInt(cursor.getColumnIndex(PartnerMessageTable.user_team_status_id));
                activityInfo.team_type = cursor.getInt(cursor.getColumnIndex(PartnerMessageTable.team_type));
                sourceInfo.source_name = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.source_name));
                activityInfo.activity_content = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.activity_content));
                // As in getData, a null or non-numeric stored start time stops the loop and
                // returns only the partners read so far.
                activityInfo.activity_start_time = Long.parseLong(cursor.getString(cursor.getColumnIndex(PartnerMessageTable.activity_start_time)));
                teamInfo.team_status_id = cursor.getInt(cursor.getColumnIndex(PartnerMessageTable.team_status_id));
                activityInfo.is_vip = cursor.getInt(cursor.getColumnIndex(PartnerMessageTable.is_vip));
                teamInfo.team_description = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.team_abstract));
                String tagJson = cursor.getString(cursor.getColumnIndex(PartnerMessageTable.team_tag));
                List<PartnerTag> tagList = GsonUtil.parseJsonWithGson(tagJson, new TypeToken<List<PartnerTag>>() {
                }.getType());
                activityInfo.partner_tag_array = tagList;
                teamInfo.partner_captain = partnerCaptain;
                sourceInfoList.add(sourceInfo);
                activityInfo.activity_source_info = sourceInfoList;
                partner.partner_activity_info = activityInfo;
                partner.partner_team_info = teamInfo;
                dataList.add(partner);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return dataList;
    }


    /**
     * Replaces the rows of one is_my group. A null list leaves the table untouched, and an empty
     * list only clears the group. The delete and each insert commit in separate transactions, so a
     * failure part way leaves the group holding only the items inserted before it.
     */
    public synchronized void insertList(List<Partner> dataList, String is_my) {
        if (dataList != null) {
            this.clearMessage(is_my);
            for (Partner partner : dataList) {
                this.insertPartner(partner, is_my);
            }
        }
    }

    /**
     * Flattens one Partner into a row tagged with is_my. Any exception is caught and that row is
     * skipped, for example a null partner_activity_info, partner_team_info or partner_captain, or
     * a null or empty activity_source_info.
     */
    public synchronized void insertPartner(Partner partner, String is_my) {
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put(PartnerMessageTable.activity_id, partner.partner_activity_info.id);
            contentValues.put(PartnerMessageTable.team_id, partner.partner_activity_info.team_id);
            contentValues.put(PartnerMessageTable.activity_days, partner.partner_activity_info.activity_days);
            contentValues.put(PartnerMessageTable.activity_energy, partner.partner_activity_info.activity_energy);
            contentValues.put(PartnerMessageTable.activity_day, partner.partner_activity_info.activity_day);
            contentValues.put(PartnerMessageTable.team_type, partner.partner_activity_info.team_type);
            // Only the first source's name is kept. Later sources are dropped, and getData
            // rebuilds a one-element list.
            contentValues.put(PartnerMessageTable.source_name, partner.partner_activity_info.activity_source_info.get(0).source_name);
            contentValues.put(PartnerMessageTable.activity_content, partner.partner_activity_info.activity_content);
            // Stored as decimal text, for example 1500L becomes "1500", which getData parses back
            // with Long.parseLong.
            contentValues.put(PartnerMessageTable.activity_start_time, String.valueOf(partner.partner_activity_info.activity_start_time));
            contentValues.put(PartnerMessageTable.is_vip, partner.partner_activity_info.is_vip);
            contentValues.put(PartnerMessageTable.team_image, partner.partner_team_info.team_image);
            contentValues.put(PartnerMessageTable.team_name, partner.partner_team_info.team_name);
            contentValues.put(PartnerMessageTable.nickname, partner.partner_team_info.partner_captain.nickname);
            contentValues.put(PartnerMessageTable.member_num, partner.partner_team_info.member_num);
            contentValues.put(PartnerMessageTable.member_max, partner.partner_team_info.member_max);
            contentValues.put(PartnerMessageTable.group_id, partner.partner_team_info.groupid);
            contentValues.put(PartnerMessageTable.user_team_status_id, partner.partner_team_info.user_team_status_id);
            contentValues.put(PartnerMessageTable.team_status_id, partner.partner_team_info.team_status_id);
            contentValues.put(PartnerMessageTable.team_abstract, partner.partner_team_info.team_description);
            // The tag list is serialised to JSON for the TEXT column and parsed back on read with
            // a List<PartnerTag> TypeToken.
            contentValues.put(PartnerMessageTable.team_tag, GsonUtil.toJson(partner.partner_activity_info.partner_tag_array));
            contentValues.put(PartnerMessageTable.is_my, is_my);
            // SQLiteDatabase.insert reports failure by returning -1 instead of throwing. That
            // result is ignored here, so setTransactionSuccessful still runs.
            db.insert(DB_TABLE, null, contentValues);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Deletes only the rows whose is_my equals the argument; rows of other is_my groups stay.
     */
    public synchronized void clearMessage(String is_my) {
        try {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.beginTransaction();
            db.delete(DB_TABLE, PartnerMessageTable.is_my + "=?", new String[]{is_my});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}

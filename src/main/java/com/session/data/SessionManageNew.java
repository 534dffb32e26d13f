/*
 * Keeps one SQLiteOpenHelper over the file SessionManage_st.db, declares its nine tables through
 * nested name-holder classes, and maps rows of the session list, session detail and action tables
 * to and from Session and Action objects. getInstence creates the shared helper on first use.
 * onCreate builds every table in the version 10 layout, while onUpgrade runs a cascade of ALTER
 * and rebuild steps that bring an older file to the same columns. Most data methods fetch the
 * writable database through the singleton into the field db, then query, delete or upsert keyed by
 * session id, action id or package name. The own-session list goes through a separate static
 * handle from getDatabaseInstence, and two methods keep per-member timing strings in
 * SharedPreferences rather than in the database.
 */
package com.session.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.login.MemberManager;
import com.fensario.net.utils.Logger;
import com.rendalor.cn.model.bean.Action;
import com.session.model.Session;
import com.rendalor.cn.dao.SycSqlite;

import java.util.ArrayList;

public class SessionManageNew extends SQLiteOpenHelper {
    public static final int SESSION_STATE_FREE = 100;
    public static final int SESSION_STATE_INSTALL = 200;
    public static final int SESSION_STATE_PRO = 300;
    public static final int SESSION_STATE_UPDATE = 400;

    /**
     * Schema version handed to SQLiteOpenHelper. When a file on disk carries a lower number, the
     * framework calls onUpgrade with both values, so each increase needs a matching step appended
     * to the cascade in onUpgrade.
     */
    private static final int VERSION = 10;
    private static final String tag = "SessionManageNew";

    /**
     * Reassigned by each method before use.
     */
    SQLiteDatabase db;
    /**
     * Static handle used by getDatabaseInstence, kept apart from the field db. Both come from this
     * helper's getWritableDatabase, and getDatabaseInstence reopens this one whenever it is null
     * or has been closed.
     */
    static SQLiteDatabase database;

    /**
     * Shared helper returned by getInstence; it is created on the first call and reused by every
     * later call.
     */
    static SessionManageNew manage;

    /**
     * Ignores its argument and always builds the helper with the context from Yoga.getInstance().
     * The first call fixes the file name SessionManage_st.db and VERSION, and every later call
     * returns that same object.
     */
    public static SessionManageNew getInstence(Context fakecontext) {
        if (manage == null) {
            manage = new SessionManageNew(Yoga.getInstance(), "SessionManage_st.db", null, VERSION);
        }
        return manage;
    }

    /**
     * Private, so instances only come from getInstence. Building the helper does not open the
     * file; that happens on the first getWritableDatabase call, which is also when onCreate or
     * onUpgrade runs.
     */
    private SessionManageNew(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    /**
     * Names for the category table, which creatAllTable creates with just an INTEGER id column and
     * a text name column and no primary key.
     */
    public static class CategaryTable {
        public static final String TB_NAME = "CategaryTable";
        public static final String categary_name = "categary";
        public static final String categary_id = "categaryId";
    }

    /**
     * Column names for the session list table. session_url maps to the column sessionType, stored
     * as INTEGER. session_goal ("goal", INTEGER) and session_Goal ("session_goal", TEXT) are two
     * separate columns: getSessions and deleteSessions filter on the text one, and the integer one
     * is only copied to and from Session.goal.
     */
    public static class SessionTables {
        public static final String TB_NAME = "SessionTables";
        public static final String ID = "_id";
        public static final String session_id = "sessionId";// INTEGER,
        public static final String session_logo = "logo";// text,
        public static final String session_titles = "title";// text,
        public static final String session_categary = "categary";// text,
        public static final String session_fans = "fans";// INTEGER,
        public static final String session_level = "level";// text,
        public static final String session_isVip = "isVip";// INTEGER,
        public static final String session_tag = "tag";// INTEGER,
        public static final String session_isBuy = "isBuy";//INTEGER,
        public static final String session_package = "package";// text,
        public static final String session_downloads = "downloads";// INTEGER,
        public static final String session_links = "sessionLinks";// text,
        public static final String session_actionId = "actionId";// INTEGER,
        public static final String session_url = "sessionType";
        public static final String session_item = "sessionitem";
        /**
         * onUpgrade adds target_version, goal, playtimeid, tags, status, level_id and session_goal
         * to older files with ALTER TABLE, which appends them. An upgraded file can therefore
         * order these columns differently from a fresh one, and that is why every session read
         * looks columns up by name.
         */
        public static final String target_version = "target_version";// INTEGER,
        public static final String playtimeid = "playtimeid";
        public static final String session_goal = "goal";
        public static final String session_tags = "tags";
        public static final String session_status = "status";
        public static final String session_levelId = "level_id";
        public static final String session_Goal = "session_goal";
    }

    /**
     * Uses the same names as SessionTables up to session_item. In this table's CREATE statement,
     * downloads comes right after isBuy and package is second to last, so downloads sits at
     * position 10, which is the position updateReommendDownloads reads.
     */
    public static class RecommendTable {
        public static final String TB_NAME = "RecommendTable";
        public static final String ID = "_id";
        public static final String session_id = "sessionId";// INTEGER,
        public static final String session_logo = "logo";// text,
        public static final String session_titles = "title";// text,
        public static final String session_categary = "categary";// text,
        public static final String session_fans = "fans";// INTEGER,
        public static final String session_level = "level";// text,
        public static final String session_isVip = "isVip";// INTEGER,
        public static final String session_tag = "tag";// INTEGER,
        public static final String session_isBuy = "isBuy";//INTEGER,
        public static final String session_package = "package";// text,
        public static final String session_downloads = "downloads";// INTEGER,
        public static final String session_links = "sessionLinks";// text,
        public static final String session_actionId = "actionId";// INTEGER,
        public static final String session_url = "sessionType";
        public static final String session_item = "sessionitem";
    }

    /**
     * Column names for the per-session detail table. insertOrUpdateDetail sets _id equal to
     * sessionId. Here session_item is "sessionItem" and session_url is "url", whereas
     * SessionTables uses "sessionitem" and "sessionType" for the same Java names.
     */
    public static class SessionDetailTable {
        public static final String TB_NAME = "SessionDetailTable";
        public static final String ID = "_id";
        public static final String session_id = "sessionId";// INTEGER,
        public static final String session_logo = "logo";// text,
        public static final String session_titles = "title";// text,
        public static final String session_categary = "categary";// text,
        public static final String session_fans = "fans";// INTEGER,
        public static final String session_desc = "sessionDesc";// text,
        public static final String collects = "collects";
        public static final String downloads = "downloads";
        public static final String isLike = "isLike";
        public static final String isCollect = "isCollect";
        public static final String session_links = "sessionLinks";// text,
        public static final String session_actionId = "actionId";// text,
        public static final String session_intensitys = "sessionIntensitys";// text,
        public static final String author_logo = "authorLogo";// text,
        public static final String author_desc = "authorDesc";// text,
        public static final String author_name = "authorName";// text
        public static final String share_url = "shareUrl";
        public static final String session_package = "package";// text,
        public static final String session_item = "sessionItem";
        public static final String session_status = "status";
        public static final String session_calorie = "calorie";
        public static final String session_link_title = "link_title";
        public static final String session_link_type = "link_type";
        public static final String session_link_content = "link_content";
        public static final String session_isVip = "isVip";
        public static final String session_share_result_url = "share_result_url";
        public static final String session_xmlUrl = "xmlUrl";
        public static final String session_scale_type = "screen_scale";
        public static final String session_logo_cover = "logo_cover";
        public static final String session_tags = "tags";
        public static final String session_width = "width";
        public static final String session_height = "height";
        public static final String session_showTitle = "showTitle";
        public static final String session_images = "images";
        public static final String session_url = "url";
        public static final String session_equipment_type = "equipmentType";
    }

    /**
     * Column names for actions. insertOrUpdateAction stores the action id in both _id and
     * actionId, and actionDesc maps to the column desc. shareurl comes last, both in a fresh file
     * and after upgrade3_4 appends it.
     */
    public static class ActionTable {
        public static final String TB_NAME = "ActionTable";
        public static final String ID = "_id";
        public static final String actionId = "actionId";
        public static final String sessionId = "sessionId";
        public static final String actionImage = "actionImage";
        public static final String actionLogo = "actionLogo";
        public static final String actionTitle = "actionTitle";
        public static final String actionDesc = "desc";
        public static final String actionPlayTime = "PlayTime";
        public static final String actionkey = "actionkey";
        public static final String shareurl = "shareurl";
    }

    /**
     * Names for a table that pairs a package name (session_pakage) with an integer position.
     * appentMySession, setMySession and removeMySession key every read and write on the package
     * name.
     */
    public static class MySessionTables {
        public static final String TB_NAME = "MySessionTables";
        public static final String ID = "_id";
        public static final String session_position = "session_position";
        public static final String session_pakage = "session_pakage";
    }

    /**
     * Program list names. program_id is declared text in this table but INTEGER in
     * ProgramSessionTables.
     */
    public static final class ProgramTables {
        public static final String TB_NAME = "ProgramTables";
        public static final String ID = "_id";
        public static final String program_id = "programId";
        public static final String program_title = "programTitle";
        public static final String program_logo = "programLogo";
        public static final String cardLogo = "cardLogo";
        public static final String isVip = "isVip";
        public static final String program_state="programState";
        public static final String programName = "programName";
        public static final String programPackage = "programPackage";
        public static final String programItem="programItem";

    }

    /**
     * Program detail names. Unlike the other tables, _id here is a plain INTEGER and program_id
     * (text) is the primary key, so the table holds at most one row per program id.
     */
    public static final class ProgramDetail {
        public static final String TB_NAME = "ProgramDetail";
        public static final String ID = "_id";
        public static final String program_id = "programId";
        public static final String program_logo = "programLogo";
        public static final String cardLogo = "cardLogo";
        public static final String sharelogo = "sharelogo";
        public static final String program_title = "programTitle";
        public static final String program_desc = "programDesc";
        public static final String fans = "fans";
        public static final String collects = "collects";
        public static final String isLike = "isLike";
        public static final String isCollect = "isCollect";
        public static final String isVip = "isVip";
        public static final String program_state="programState";
        public static final String shareUrl = "shareUrl";
        public static final String sessionIds = "sessionIds";
        public static final String programName = "name";
        public static final String programPackage = "packageName";

    }
    /**
     * Names for rows that pair a program_id with a session_id, together with title, status, time,
     * intensity and link data for that pair.
     */
    public static class ProgramSessionTables{
        public static final String TB_NAME = "ProgramSessionTables";
        public static final String ID = "_id";
        public static final String program_id = "programId";
        public static final String session_id = "sessionId";
        public static final String session_titles="title";
        public static final String session_status="status";
        public static final String session_time="time";
        public static final String intensityLevel="intensityLevel";
        public static final String intensityName="intensityName";
        public static final String links="links";
        public static final String session_package="package";
    }

    /**
     * SQLiteOpenHelper calls this only when the file has no tables yet. A fresh install therefore
     * gets every table in the version 10 layout straight away, and none of the onUpgrade steps
     * run.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        creatAllTable(db);
    }

    /**
     * Builds one CREATE TABLE IF NOT EXISTS statement per table and runs them in turn, so a
     * repeated run leaves existing tables and their rows alone. Every _id declared INTEGER PRIMARY
     * KEY is the SQLite rowid, so an insert that leaves _id out gets a value assigned by SQLite.
     */
    private void creatAllTable(SQLiteDatabase db) {
        String categary = "CREATE TABLE IF NOT EXISTS " + CategaryTable.TB_NAME + " ("
                + CategaryTable.categary_id + " INTEGER," + CategaryTable.categary_name
                + " text)";

        String session = "CREATE TABLE IF NOT EXISTS "
                + SessionTables.TB_NAME
                + " ("
                + SessionTables.ID
                + " INTEGER PRIMARY KEY UNIQUE,"
                + SessionTables.session_id
                + " INTEGER ,"
                + SessionTables.session_logo
                + " text,"
                + SessionTables.session_titles
                + " text,"
                + SessionTables.session_categary
                + " text,"
                + SessionTables.session_fans
                + " INTEGER,"
                + SessionTables.session_level
                + " text,"
                + SessionTables.session_isVip
                + " INTEGER,"
                + SessionTables.session_tag
                + " INTEGER,"
                + SessionTables.session_isBuy
                + " INTEGER,"
                + SessionTables.session_package
                + " text,"
                + SessionTables.session_downloads
                + " INTEGER,"
                + SessionTables.session_links
                + " text,"
                + SessionTables.session_actionId
                + " INTEGER,"
                + SessionTables.session_url
                + " INTEGER,"
                + SessionTables.session_item
                + " text,"
                + SessionTables.target_version
                + " INTEGER, "
                + SessionTables.playtimeid
                + " text,"
                + SessionTables.session_goal
                + " INTEGER,"
                + SessionTables.session_tags
                + " text,"
                + SessionTables.session_status
                + " INTEGER,"
                + SessionTables.session_levelId
                + " INTEGER,"
                + SessionTables.session_Goal
                + " text)";

        String actionTable = "CREATE TABLE IF NOT EXISTS " + ActionTable.TB_NAME
                + " (" + ActionTable.ID + " INTEGER PRIMARY KEY UNIQUE,"
                + ActionTable.actionId + " INTEGER," + ActionTable.sessionId
                + " INTEGER," + ActionTable.actionImage + " text,"
                + ActionTable.actionLogo + " text," + ActionTable.actionTitle
                + " text," + ActionTable.actionDesc + " text,"
                + ActionTable.actionPlayTime + " INTEGER,"
                + ActionTable.actionkey + " text," + ActionTable.shareurl
                + " text)";

        String recommendTable = "CREATE TABLE IF NOT EXISTS "
                + RecommendTable.TB_NAME + " (" + RecommendTable.ID
                + " INTEGER PRIMARY KEY UNIQUE," + RecommendTable.session_id
                + " INTEGER," + RecommendTable.session_logo + " text,"
                + RecommendTable.session_titles + " text,"
                + RecommendTable.session_categary + " text,"
                + RecommendTable.session_fans + " INTEGER,"
                + RecommendTable.session_level + " text,"
                + RecommendTable.session_isVip + " INTEGER,"
                + RecommendTable.session_tag + " INTEGER,"
                + RecommendTable.session_isBuy + " INTEGER,"
                + RecommendTable.session_downloads + " INTEGER,"
                + RecommendTable.session_links + " text,"
                + RecommendTable.session_actionId + " INTEGER,"
                + RecommendTable.session_url + " INTEGER,"
                + RecommendTable.session_package + " text,"
                + RecommendTable.session_item + " text)";

        String sessionDetailTable = "CREATE TABLE IF NOT EXISTS "
                + SessionDetailTable.TB_NAME + " (" + SessionDetailTable.ID
                + " INTEGER PRIMARY KEY UNIQUE,"
                + SessionDetailTable.session_id + " INTEGER ,"
                + SessionDetailTable.session_logo + " text,"
                + SessionDetailTable.session_titles + " text,"
                + SessionDetailTable.session_categary + " text,"
                + SessionDetailTable.session_fans + " INTEGER,"
                + SessionDetailTable.session_desc + " text,"
                + SessionDetailTable.collects + " text,"
                + SessionDetailTable.downloads + " INTEGER,"
                + SessionDetailTable.isLike + " INTEGER,"
                + SessionDetailTable.isCollect + " INTEGER,"
                + SessionDetailTable.session_links + " text,"
                + SessionDetailTable.session_actionId + " text,"
                + SessionDetailTable.session_intensitys + " text,"
                + SessionDetailTable.author_logo + " text,"
                + SessionDetailTable.author_desc + " text,"
                + SessionDetailTable.author_name + " text,"
                + SessionDetailTable.session_package + " text,"
                + SessionDetailTable.share_url + " text,"
                + SessionDetailTable.session_item + " text,"
                + SessionDetailTable.session_status + " INTEGER,"
                + SessionDetailTable.session_calorie + " INTEGER,"
                + SessionDetailTable.session_link_title + " text,"
                + SessionDetailTable.session_link_type + " INTEGER,"
                + SessionDetailTable.session_link_content + " text,"
                + SessionDetailTable.session_isVip + " INTEGER,"
                + SessionDetailTable.session_share_result_url + " text,"
                + SessionDetailTable.session_xmlUrl + " text,"
                + SessionDetailTable.session_scale_type + " INTEGER,"
                + SessionDetailTable.session_logo_cover + " text,"
                + SessionDetailTable.session_tags + " text,"
                + SessionDetailTable.session_width + " INTEGER,"
                + SessionDetailTable.session_height + " INTEGER,"
                + SessionDetailTable.session_showTitle + " text,"
                + SessionDetailTable.session_images + " text,"
                + SessionDetailTable.session_url + " text,"
                + SessionDetailTable.session_equipment_type + " text)";

        String mySessionTables = "CREATE TABLE IF NOT EXISTS "
                + MySessionTables.TB_NAME + " (" + MySessionTables.ID
                + " INTEGER PRIMARY KEY UNIQUE,"
                + MySessionTables.session_position + " INTEGER,"
                + MySessionTables.session_pakage + " text )";

        String programTables = "CREATE TABLE IF NOT EXISTS "
                + ProgramTables.TB_NAME + " (" + ProgramTables.ID
                + " INTEGER PRIMARY KEY UNIQUE,"
                + ProgramTables.program_id + " text,"
                + ProgramTables.program_title + " text,"
                + ProgramTables.program_logo + " text,"
                + ProgramTables.cardLogo + " text,"
                + ProgramTables.isVip + " INTEGER,"
                + ProgramTables.program_state + " INTEGER,"
                + ProgramTables.programName + " text,"
                + ProgramTables.programPackage + " text,"
                + ProgramTables.programItem + " text)";

        String programDetail = "CREATE TABLE IF NOT EXISTS "
                + ProgramDetail.TB_NAME + " (" + ProgramDetail.ID
                + " INTEGER,"
                + ProgramDetail.program_id + " text PRIMARY KEY,"
                + ProgramDetail.program_logo + " text,"
                + ProgramDetail.cardLogo + " text,"
                + ProgramDetail.sharelogo + " text,"
                + ProgramDetail.program_title + " text,"
                + ProgramDetail.program_desc + " text,"
                + ProgramDetail.fans + " INTEGER,"
                + ProgramDetail.collects + " INTEGER,"
                + ProgramDetail.isLike + " INTEGER,"
                + ProgramDetail.isCollect + " INTEGER,"
                + ProgramDetail.isVip + " INTEGER,"
                + ProgramDetail.program_state + " text,"
                + ProgramDetail.shareUrl + " text,"
                + ProgramDetail.sessionIds + " text,"
                + ProgramDetail.programName + " text,"
                + ProgramDetail.programPackage + " text)";

        String programSessionTables="CREATE TABLE IF NOT EXISTS "+ProgramSessionTables.TB_NAME+" ("
                + ProgramSessionTables.ID+" INTEGER PRIMARY KEY UNIQUE,"
                + ProgramSessionTables.program_id+" INTEGER,"
                + ProgramSessionTables.session_id+" INTEGER,"
                + ProgramSessionTables.session_titles+" text,"
                + ProgramSessionTables.session_status+" INTEGER,"
                + ProgramSessionTables.session_time+" INTEGER,"
                + ProgramSessionTables.intensityLevel+ " INTEGER,"
                + ProgramSessionTables.intensityName+" text,"
                + ProgramSessionTables.links+" text,"
                + ProgramSessionTables.session_package+" text)";


        // No table declares a foreign key, so the order of these statements does not matter. If
        // one statement throws, the exception leaves onCreate and the statements after it do not
        // run.
        db.execSQL(categary);
        db.execSQL(session);
        db.execSQL(sessionDetailTable);
        db.execSQL(actionTable);
        db.execSQL(recommendTable);
        db.execSQL(mySessionTables);
        db.execSQL(programTables);
        db.execSQL(programDetail);
        db.execSQL(programSessionTables);

    }

    /**
     * Repeats the SessionDetailTable statement from creatAllTable so that upgrade7_8 can rebuild
     * only that table. It creates the full current layout, including showTitle, images, url and
     * equipmentType, so upgrade8_9 and upgrade9_10 check hasColumn before adding those. Any change
     * here has to be made in creatAllTable too.
     */
    private void createSessionDetailTable(SQLiteDatabase db) {
        String sessionDetailTable = "CREATE TABLE IF NOT EXISTS "
                                    + SessionDetailTable.TB_NAME + " (" + SessionDetailTable.ID
                                    + " INTEGER PRIMARY KEY UNIQUE,"
                                    + SessionDetailTable.session_id + " INTEGER ,"
                                    + SessionDetailTable.session_logo + " text,"
                                    + SessionDetailTable.session_titles + " text,"
                                    + SessionDetailTable.session_categary + " text,"
                                    + SessionDetailTable.session_fans + " INTEGER,"
                                    + SessionDetailTable.session_desc + " text,"
                                    + SessionDetailTable.collects + " text,"
                                    + SessionDetailTable.downloads + " INTEGER,"
                                    + SessionDetailTable.isLike + " INTEGER,"
                                    + SessionDetailTable.isCollect + " INTEGER,"
                                    + SessionDetailTable.session_links + " text,"
                                    + SessionDetailTable.session_actionId + " text,"
                                    + SessionDetailTable.session_intensitys + " text,"
                                    + SessionDetailTable.author_logo + " text,"
                                    + SessionDetailTable.author_desc + " text,"
                                    + SessionDetailTable.author_name + " text,"
                                    + SessionDetailTable.session_package + " text,"
                                    + SessionDetailTable.share_url + " text,"
                                    + SessionDetailTable.session_item + " text,"
                                    + SessionDetailTable.session_status + " INTEGER,"
                                    + SessionDetailTable.session_calorie + " INTEGER,"
                                    + SessionDetailTable.session_link_title + " text,"
                                    + SessionDetailTable.session_link_type + " INTEGER,"
                                    + SessionDetailTable.session_link_content + " text,"
                                    + SessionDetailTable.session_isVip + " INTEGER,"
                                    + SessionDetailTable.session_share_result_url + " text,"
                                    + SessionDetailTable.session_xmlUrl + " text,"
                                    + SessionDetailTable.session_scale_type + " INTEGER,"
                                    + SessionDetailTable.session_logo_cover + " text,"
                                    + SessionDetailTable.session_tags + " text,"
                                    + SessionDetailTable.session_width + " INTEGER,"
                                    + SessionDetailTable.session_height + " INTEGER,"
                                    + SessionDetailTable.session_showTitle + " text,"
                                    + SessionDetailTable.session_images + " text,"
                                    + SessionDetailTable.session_url + " text,"
                                    + SessionDetailTable.session_equipment_type + " text)";
        db.execSQL(sessionDetailTable);
    }

    /**
     * Each test uses <= rather than ==, so the steps run as a cascade. A file at version 6, for
     * example, runs upgrade6_7, upgrade7_8, upgrade8_9 and upgrade9_10 in that order, while a file
     * at version 3 or lower runs all seven steps, starting with upgrade3_4.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d(tag, "onUpgrade oldVersion " + oldVersion + "  newVserion  " + newVersion);
        if (oldVersion <= 3) {
            upgrade3_4(db);
        }
        if (oldVersion <=4) {
            upgrade_5(db);
        }
        if (oldVersion <=5) {
            upgrade_6(db);
        }
        if (oldVersion <=6) {
            upgrade6_7(db);
        }
        if (oldVersion <=7) {
            upgrade7_8(db);
        }
        if (oldVersion <=8) {
            upgrade8_9(db);
        }
        if (oldVersion <=9) {
            upgrade9_10(db);
        }
    }

    /**
     * Appends the shareurl text column to ActionTable. Because ADD places the column after all
     * existing ones, getActionDetail and getAllAction read it by name rather than by position.
     */
    private void upgrade3_4(SQLiteDatabase db) {
        String sql = "alter table " + ActionTable.TB_NAME + " add " + ActionTable.shareurl
                     + " text";
        db.execSQL(sql);
        Logger.d(tag, " upgrade1_2 ");
    }

    /**
     * Runs for files at version 4 or lower and appends target_version to SessionTables as INTEGER.
     * Existing rows get NULL in the new column.
     */
    private void upgrade_5(SQLiteDatabase db) {
        String sql = "alter table " + SessionTables.TB_NAME + " add "
                     + SessionTables.target_version + " INTEGER";
        db.execSQL(sql);
        Logger.d(tag, " upgrade4_5 ");
    }

    /**
     * Appends goal (INTEGER) and then playtimeid (TEXT). In an upgraded file goal therefore comes
     * before playtimeid, the reverse of the CREATE order, and the session reads find both by name.
     */
    private void upgrade_6(SQLiteDatabase db) {
        String sql = "alter table " + SessionTables.TB_NAME + " add "
                     + SessionTables.session_goal + " INTEGER";
        db.execSQL(sql);
        String sql1 = "alter table " + SessionTables.TB_NAME + " add "
                      + SessionTables.playtimeid + " TEXT";
        db.execSQL(sql1);
        Logger.d(tag, " upgrade6 ");
    }

    /**
     * Appends the tags text column. This step has no try block of its own, so a failing statement
     * throws straight out of onUpgrade.
     */
    private void upgrade6_7(SQLiteDatabase db) {
        String sql = "alter table " + SessionTables.TB_NAME + " add "
                     + SessionTables.session_tags + " TEXT";
        db.execSQL(sql);
        Logger.d(tag, " upgrade6_7 ");
    }

    /**
     * Rebuilds SessionDetailTable instead of altering it. The old table is renamed to
     * temp_SessionDetailTable, the current layout is created, the rows are copied, the temp table
     * is dropped, and then status is appended to SessionTables, all in one transaction.
     */
    private void upgrade7_8(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL("alter table " + SessionDetailTable.TB_NAME + " rename to temp_" + SessionDetailTable.TB_NAME);
            createSessionDetailTable(db);
            // copy the old rows and fill the newly added columns with default values
            String copydata =
                    "insert into SessionDetailTable select *, 0, 0, '', 0, '', 0, '', '', 0, '', '', 4, 3, null, null, null, null from temp_SessionDetailTable";
            // select * returns the old table's columns in order, and the 17 literals fill the
            // remaining columns by position: status 0, calorie 0, link_title '', link_type 0,
            // link_content '', isVip 0, share_result_url '', xmlUrl '', screen_scale 0, logo_cover
            // '', tags '', width 4, height 3, then NULL for showTitle, images, url and
            // equipmentType. The new table has 37 columns, so the statement only fits an old table
            // with exactly 20, _id through sessionItem.
            db.execSQL(copydata);
            // The drop runs only after the copy has succeeded. If the copy throws, control jumps
            // to the catch, the drop is skipped, and the transaction ends without being marked
            // successful.
            String dropTemp = "drop table if exists temp_SessionDetailTable";
            db.execSQL(dropTemp);
            // This ALTER is on a different table but shares the same transaction, so it succeeds
            // or fails together with the detail rebuild above.
            String sql = "alter table " + SessionTables.TB_NAME + " add "
                    + SessionTables.session_status + " INTEGER";
            db.execSQL(sql);
            // Reached only when every statement above has succeeded. Otherwise the catch prints
            // the error and endTransaction ends the transaction without success, so SQLite keeps
            // none of this step's changes.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The presence of showTitle decides for all three columns. A detail table rebuilt by
     * upgrade7_8 earlier in the same run already has showTitle, images and url, so adding them
     * again would fail with a duplicate-column error.
     */
    private void upgrade8_9(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            if (!hasColumn(db, SessionDetailTable.TB_NAME, SessionDetailTable.session_showTitle)) {
                String sql = "alter table " + SessionDetailTable.TB_NAME + " add "
                + SessionDetailTable.session_showTitle + " TEXT";
                db.execSQL(sql);
                String sql1 = "alter table " + SessionDetailTable.TB_NAME + " add "
                + SessionDetailTable.session_images + " TEXT";
                db.execSQL(sql1);
                String sql2 = "alter table " + SessionDetailTable.TB_NAME + " add "
                + SessionDetailTable.session_url + " TEXT";
                db.execSQL(sql2);
            }
            // These two ALTERs on SessionTables have no column check. If either column already
            // exists, SQLite raises an error, the catch prints it, and the transaction ends
            // unsuccessful along with the detail-table additions above.
            String mAlertLevelId = "alter table " + SessionTables.TB_NAME + " add "
                + SessionTables.session_levelId+ " INTEGER";
            db.execSQL(mAlertLevelId);
            String mAlertGoal = "alter table " + SessionTables.TB_NAME + " add "
                + SessionTables.session_Goal+ " TEXT";
            db.execSQL(mAlertGoal);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds equipmentType only when it is missing. A file that went through upgrade7_8 in this same
     * run already has the column from createSessionDetailTable.
     */
    private void upgrade9_10(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            String sql = "alter table " + SessionDetailTable.TB_NAME + " add "
                + SessionDetailTable.session_equipment_type + " TEXT";
            if (!hasColumn(db, SessionDetailTable.TB_NAME, SessionDetailTable.session_equipment_type)) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Makes sure the package has a MySessionTables row. It reads the stored position from the
     * first matching row, or uses 1 when no row exists, and passes that to setMySession, which
     * updates or inserts. For example, a package stored at position 5 is rewritten with 5, and an
     * unknown package is inserted with position 1.
     */
    public void appentMySession(String packages) {
        SycSqlite sycSqlite = getDatabaseInstence();
        Cursor cursor = sycSqlite.query(MySessionTables.TB_NAME,
                                        new String[] { MySessionTables.session_position },
                                        MySessionTables.session_pakage + "=?",
                                        new String[] { packages }, null, null, null);
        int position = 1;
        if (cursor.moveToFirst()) {
            position = cursor.getInt(0);
        }
        cursor.close();
        setMySession(packages, position);
    }

    /**
     * Upserts by package name. A fresh query counts the rows for the package; any count above zero
     * updates all of them with the given package and position, and zero inserts one new row whose
     * _id SQLite assigns. Each getDatabaseInstence call wraps the same static database in a new
     * SycSqlite.
     */
    private void setMySession(String packages, int position) {
        ContentValues values = new ContentValues();
        values.put(MySessionTables.session_pakage, packages);
        values.put(MySessionTables.session_position, position);
        Cursor cursor = getDatabaseInstence().query(MySessionTables.TB_NAME,
                                                    new String[] { MySessionTables.session_pakage },
                                                    MySessionTables.session_pakage + "=?",
                                                    new String[] { packages }, null, null, null);
        if (cursor.getCount() > 0) {
            getDatabaseInstence().update(MySessionTables.TB_NAME, values,
                                         MySessionTables.session_pakage + "=?",
                                         new String[] { packages });
        } else {
            getDatabaseInstence().insert(MySessionTables.TB_NAME, null, values);
        }

    }

    /**
     * Deletes every MySessionTables row whose package equals the argument. A package with no row
     * deletes nothing.
     */
    public void removeMySession(String mySession) {
        db = getInstence(Yoga.getInstance()).getWritableDatabase();
        db.delete(MySessionTables.TB_NAME, MySessionTables.session_pakage + "=?",
                  new String[] { mySession });
    }
    /**
     * Returns an empty list when the goal is null or empty. The goal ",0," ignores the goal
     * column; any other goal matches rows whose session_goal text contains it, so ",2," matches a
     * stored ",1,2,3,". A level id of 0 means any level, and any other value keeps only rows with
     * that level_id. Results are ordered by _id ascending.
     */
    public ArrayList<Session> getSessions(String mSessionGoal, int mLevelId) {
        ArrayList<Session> mSessionList = new ArrayList<Session>();
        Cursor cursor = null;
        try {
            db = getInstence(Yoga.getInstance()).getWritableDatabase();
            if (!TextUtils.isEmpty(mSessionGoal)) {
                if (mSessionGoal.equals(",0,")) {
                    if (mLevelId == 0) {
                        cursor = db.query(SessionTables.TB_NAME, null, null, null, null, null,
                                          SessionTables.ID + " ASC");
                    } else {
                        cursor = db.query(SessionTables.TB_NAME, null,
                                          SessionTables.session_levelId + " = ? ",
                                          new String[] { "" + mLevelId}, null, null,
                                          SessionTables.ID + " ASC");
                    }
                } else {
                    if (mLevelId == 0) {
                        cursor = db
                                 .query(SessionTables.TB_NAME,
                                        null,
                                        SessionTables.session_Goal
                                        + " LIKE ? ",
                                        new String[] { "%" + mSessionGoal + "%"}, null, null,
                                        SessionTables.ID + " ASC");
                    } else {
                        cursor = db
                                 .query(SessionTables.TB_NAME,
                                        null,
                                        SessionTables.session_Goal
                                        + " LIKE ? AND "
                                        + SessionTables.session_levelId
                                        + " = ? ",
                                        new String[] { "%" + mSessionGoal + "%",
                                                "" + mLevelId}, null, null,
                                        SessionTables.ID + " ASC");
                    }
                }

                // The loop runs count times and each moveToNext advances one row. An exception in
                // a column read is printed by the catch below, and the list keeps the sessions
                // added before it.
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    if (cursor.moveToNext()) {
                        Session session = new Session();
                        // Every field is read by column name, so the mapping holds whatever column
                        // order a fresh or upgraded file has. session_url fills sessionType and
                        // session_item fills sessionPlayDesc.
                        session.sessionId = getInt(SessionTables.session_id, cursor);
                        session.logo = getString(SessionTables.session_logo, cursor);
                        session.title = getString(SessionTables.session_titles, cursor);
                        session.categary = getString(SessionTables.session_categary, cursor);
                        session.fans = getInt(SessionTables.session_fans, cursor);
                        session.level = getString(SessionTables.session_level, cursor);
                        session.isVip = getInt(SessionTables.session_isVip, cursor);
                        session.tag = getInt(SessionTables.session_tag, cursor);
                        session.setTags(getString(SessionTables.session_tags, cursor));
                        session.isBuy = getInt(SessionTables.session_isBuy, cursor);
                        session.session_package = getString(
                            SessionTables.session_package, cursor);
                        session.downloads = getInt(SessionTables.session_downloads,
                                cursor);
                        session.links = getString(SessionTables.session_links, cursor);
                        session.actionId = getString(SessionTables.session_actionId,
                                cursor);
                        session.sessionType = getInt(SessionTables.session_url, cursor);
                        session.targetversion = getInt(SessionTables.target_version,
                                cursor);
                        session.goal = getInt(SessionTables.session_goal, cursor);
                        session.playtimeid = getString(SessionTables.playtimeid,
                                cursor);
                        session.sessionPlayDesc = getString(
                            SessionTables.session_item, cursor);
                        session.session_status = getInt(SessionTables.session_status, cursor);
                        session.mLevelId = getInt(SessionTables.session_levelId, cursor);
                        session.mGoal = getString(SessionTables.session_Goal, cursor);
                        mSessionList.add(session);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor stays null when the goal was empty, and it may already be closed, so it
            // is checked before close.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mSessionList;
    }

    /**
     * Uses the same row-to-Session mapping as getSessions but selects only rows whose status is 1;
     * these are the rows deleteSessions removes for goal ",0," with status 1. Rows whose status is
     * NULL, as the upgrade7_8 ALTER leaves them, do not match.
     */
    public ArrayList<Session> getAllJoinedSession() {
        ArrayList<Session> mJoinedSessionList = new ArrayList<Session>();
        Cursor cursor = null;
        try {
            db = getInstence(Yoga.getInstance()).getWritableDatabase();
            String sql = "SELECT * FROM " + SessionTables.TB_NAME + " WHERE "
                         + SessionTables.session_status + " = 1  ORDER BY "
                         + SessionTables.ID + " ASC";
            cursor = db.rawQuery(sql, null);
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                if (cursor.moveToNext()) {
                    Session session = new Session();
                    session.sessionId = getInt(SessionTables.session_id, cursor);
                    session.logo = getString(SessionTables.session_logo, cursor);
                    session.title = getString(SessionTables.session_titles, cursor);
                    session.categary = getString(SessionTables.session_categary, cursor);
                    session.fans = getInt(SessionTables.session_fans, cursor);
                    session.level = getString(SessionTables.session_level, cursor);
                    session.isVip = getInt(SessionTables.session_isVip, cursor);
                    session.tag = getInt(SessionTables.session_tag, cursor);
                    session.setTags(getString(SessionTables.session_tags, cursor));
                    session.isBuy = getInt(SessionTables.session_isBuy, cursor);
                    session.session_package = getString(
                        SessionTables.session_package, cursor);
                    session.downloads = getInt(SessionTables.session_downloads, cursor);
                    session.links = getString(SessionTables.session_links, cursor);
                    session.actionId = getString(SessionTables.session_actionId, cursor);
                    session.sessionType = getInt(SessionTables.session_url, cursor);
                    session.targetversion = getInt(SessionTables.target_version, cursor);
                    session.goal = getInt(SessionTables.session_goal, cursor);
                    session.playtimeid = getString(SessionTables.playtimeid, cursor);
                    session.sessionPlayDesc = getString(SessionTables.session_item, cursor);
                    session.session_status = getInt(SessionTables.session_status, cursor);
                    session.mLevelId = getInt(SessionTables.session_levelId, cursor);
                    session.mGoal = getString(SessionTables.session_Goal, cursor);
                    mJoinedSessionList.add(session);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return mJoinedSessionList;
    }

    /**
     * Looks the column up by name on every call so reads do not depend on column order.
     * getColumnIndex returns -1 when the name is absent from the cursor.
     */
    private static int getInt(String name, Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(name));
    }

    private static String getString(String name, Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(name));
    }

    /**
     * limit 0 returns no rows, but the cursor still lists every column name of the table, so the
     * schema is read without scanning data. The finally block closes the cursor even when
     * getColumnIndex throws.
     */
    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor c = db.rawQuery("select * from " + table + " limit 0", null);
        try {
            return c.getColumnIndex(column) >= 0;
        } finally {
            c.close();
        }
    }

    /**
     * Opens the writable database into the field db before use. With ",0,", status 0
     * deletes all sessions and status 1 deletes only those with status 1; any other status deletes
     * nothing. Any other non-empty goal deletes by substring match and ignores the status. An
     * empty goal deletes nothing.
     */
    public void deleteSessions(String mSessionGoal, int mSessionStatus) {
        // There is no catch here. If a delete throws, setTransactionSuccessful is skipped,
        // endTransaction rolls the delete back, and the exception reaches the caller.
        db = getInstence(Yoga.getInstance()).getWritableDatabase();
        try {
            db.beginTransaction();
            if(!TextUtils.isEmpty(mSessionGoal)) {
                if (mSessionGoal.equals(",0,")) {
                    if(mSessionStatus == 0) {
                        db.delete(SessionTables.TB_NAME, null, null);
                    } else if(mSessionStatus == 1) {
                        db.delete(SessionTables.TB_NAME, SessionTables.session_status + " = ?",
                                  new String[] { "1" });
                    }
                } else {
                    db.delete(SessionTables.TB_NAME,
                            SessionTables.session_Goal
                            + " LIKE ? ",
                            new String[] {"%" + mSessionGoal + "%"});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Copies every list field of the Session into SessionTables columns, then upserts by
     * sessionId. When any row with that sessionId exists, all such rows are updated; otherwise one
     * row is inserted and SQLite assigns its _id. An exception is printed and the transaction ends
     * without success, so nothing is written.
     */
    public void insertOrUpdateSession(Session data) {
        db = getInstence(Yoga.getInstance()).getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues mContentValues = new ContentValues();
            mContentValues.put(SessionTables.session_id, data.getSessionId());
            mContentValues.put(SessionTables.session_logo, data.getLogo());
            mContentValues.put(SessionTables.session_titles, data.getTitle());
            mContentValues.put(SessionTables.session_categary, data.getCategary());
            mContentValues.put(SessionTables.session_fans, data.getFans());
            mContentValues.put(SessionTables.session_level,
                               data.getLevel());
            mContentValues.put(SessionTables.session_isVip, data.getIsVip());
            mContentValues.put(SessionTables.session_tag, data.getTag());
            mContentValues.put(SessionTables.session_isBuy, data.getIsBuy());
            mContentValues.put(SessionTables.session_downloads, data.getDownloads());
            mContentValues
            .put(SessionTables.session_links, data.getLinks());
            mContentValues
            .put(SessionTables.session_actionId, data.getActionId());
            mContentValues.put(SessionTables.session_url, data.getSessionType());
            mContentValues.put(SessionTables.session_package,
                               data.getSession_package());
            mContentValues.put(SessionTables.session_item, data.getSessionPlayDesc());
            mContentValues.put(SessionTables.target_version, data.targetversion);
            mContentValues.put(SessionTables.session_goal, data.goal);
            mContentValues.put(SessionTables.session_tags, data.getTags());
            mContentValues.put(SessionTables.playtimeid, data.playtimeid);
            mContentValues.put(SessionTables.session_status, data.getSession_status());
            mContentValues.put(SessionTables.session_levelId, data.mLevelId);
            mContentValues.put(SessionTables.session_Goal, data.mGoal);

            // The sessionId is quoted as a text literal. The column has INTEGER affinity, so
            // SQLite converts '42' to 42 before comparing, and numeric ids still match.
            String mQuerySql = "SELECT * FROM " + SessionTables.TB_NAME + " WHERE "
                        + SessionTables.session_id + " = '"
                        + data.getSessionId() + "'";
            Cursor mQueryCursor = db.rawQuery(mQuerySql, null);
            if (mQueryCursor != null && mQueryCursor.getCount() > 0) {
                db.update(SessionTables.TB_NAME, mContentValues,
                             SessionTables.session_id + "=?",
                             new String[] { ""
                                            + data.getSessionId() });
            } else {
                db.insert(SessionTables.TB_NAME, null, mContentValues);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Upserts the full detail record of one session in a transaction, with the same
     * exists-then-update-or-insert pattern keyed on sessionId. An exception is printed and nothing
     * is committed.
     */
    public void insertOrUpdateDetail(Session data) {
        db = getInstence(Yoga.getInstance()).getWritableDatabase();
        db.beginTransaction();
        try{
            ContentValues mContentValues = new ContentValues();
            // _id also gets the session id, so a detail row's rowid equals its session id. The
            // sessionId check below sends a repeated id to update, so an insert never reuses an
            // existing _id.
            mContentValues.put(SessionDetailTable.ID, data.getSessionId());
            mContentValues.put(SessionDetailTable.session_id, data.getSessionId());
            mContentValues.put(SessionDetailTable.session_logo, data.getLogo());
            mContentValues.put(SessionDetailTable.session_titles, data.getTitle());
            mContentValues.put(SessionDetailTable.session_categary, data.getCategary());
            mContentValues.put(SessionDetailTable.session_fans, data.getFans());
            mContentValues.put(SessionDetailTable.session_desc, data.getSession_desc());
            mContentValues.put(SessionDetailTable.collects, data.getCollects());
            mContentValues.put(SessionDetailTable.downloads, data.getDownloads());
            mContentValues.put(SessionDetailTable.isLike, data.getIsLike());
            mContentValues.put(SessionDetailTable.isCollect, data.getIsCollect());
            mContentValues.put(SessionDetailTable.session_links, data.getLinks());
            mContentValues.put(SessionDetailTable.session_actionId, data.getActionId());
            mContentValues.put(SessionDetailTable.session_intensitys, data.getIntensitys());
            mContentValues.put(SessionDetailTable.author_logo, data.getAuthor_logo());
            mContentValues.put(SessionDetailTable.author_desc, data.getAuthor_desc());
            mContentValues.put(SessionDetailTable.author_name, data.getAuthor_name());
            mContentValues.put(SessionDetailTable.session_package,
                               data.getSession_package());
            mContentValues.put(SessionDetailTable.share_url, data.getShareUrl());
            mContentValues.put(SessionDetailTable.session_item, data.getSessionPlayDesc());
            mContentValues.put(SessionDetailTable.session_status, data.getSession_status());
            mContentValues.put(SessionDetailTable.session_calorie, data.getCalorie());
            mContentValues.put(SessionDetailTable.session_link_title, data.getLinkTitle());
            mContentValues.put(SessionDetailTable.session_link_type, data.getLinkType());
            mContentValues.put(SessionDetailTable.session_link_content, data.getLinkContent());
            mContentValues.put(SessionDetailTable.session_isVip, data.getIsVip());
            mContentValues.put(SessionDetailTable.session_share_result_url, data.getmShareResultUrl());
            mContentValues.put(SessionDetailTable.session_xmlUrl, data.getmXmlUrl());
            mContentValues.put(SessionDetailTable.session_scale_type, data.getmScaleType());
            mContentValues.put(SessionDetailTable.session_logo_cover, data.getLogo_cover());
            mContentValues.put(SessionDetailTable.session_tags, data.getTags());
            mContentValues.put(SessionDetailTable.session_width, data.getmWidth());
            mContentValues.put(SessionDetailTable.session_height, data.getmHeight());
            mContentValues.put(SessionDetailTable.session_showTitle, data.getShowTitle());
            mContentValues.put(SessionDetailTable.session_images, data.getImages());
            mContentValues.put(SessionDetailTable.session_url, data.getUrl());
            mContentValues.put(SessionDetailTable.session_equipment_type, data.getEquipmentType());

            String mQuerySql = "SELECT * FROM " + SessionDetailTable.TB_NAME + " WHERE "
                               + SessionDetailTable.session_id + " = '"
                               + data.getSessionId() + "'";
            Cursor mQueryCursor = db.rawQuery(mQuerySql, null);
            if (mQueryCursor != null && mQueryCursor.getCount() > 0) {
                db.update(SessionDetailTable.TB_NAME, mContentValues,
                          SessionDetailTable.session_id + "=?",
                          new String[] { ""
                                         + data.getSessionId() });
            } else {
                db.insert(SessionDetailTable.TB_NAME, null, mContentValues);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Synchronized so that the null-or-closed check and the reopen happen for one caller at a
     * time. It returns a new SycSqlite around the same static handle on every call.
     */
    public synchronized SycSqlite getDatabaseInstence() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return new SycSqlite(database);
    }

    /**
     * Writes value as a string into column key of every row in tableName whose sessionId column
     * equals sessionid. The filter uses the name sessionId, which SessionTables, RecommendTable,
     * SessionDetailTable, ActionTable and ProgramSessionTables all have. tableName and key are
     * placed into the SQL as given, and errors are printed, not thrown.
     */
    public void addValue(String tableName, String key, String value, String sessionid) {
        try {
            db = getInstence(Yoga.getInstance()).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(key, value);
            db.update(tableName, values, SessionTables.session_id + "=?",
                    new String[] { sessionid });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches with LIKE, so a sessionid with no % or _ works as an equality test that ignores
     * ASCII case. When several rows match, the loop keeps the last row's value; when none match,
     * the method returns null.
     */
    public String queryStringValue(String tableName, String key, String sessionid) {
        String value = null;
        db = getInstence(Yoga.getInstance()).getWritableDatabase();
        Cursor cursor = db.query(tableName, new String[] { key }, SessionTables.session_id
                + " like ?", new String[] { sessionid }, null, null, null, null);
        while (cursor.moveToNext()) {
            value = cursor.getString(0);
        }
        cursor.close();
        return value;
    }

    /**
     * Same lookup as queryStringValue but reads an int. It returns 0 when no row matches, so a
     * stored 0 and a missing row look the same to the caller.
     */
    public int queryIntValue(String tableName, String key, String sessionid) {
        int value = 0;
        db = getInstence(Yoga.getInstance()).getWritableDatabase();
        Cursor cursor = db.query(tableName, new String[] { key }, SessionTables.session_id
                + " like ?", new String[] { sessionid }, null, null, null, null);
        while (cursor.moveToNext()) {
            value = cursor.getInt(0);
        }
        cursor.close();
        return value;
    }

    /**
     * Builds a Session from the first SessionDetailTable row with this sessionId. It returns null
     * when no row matches, or when an exception is printed before the Session is created. The
     * finally block closes the cursor and swallows any error from close.
     */
    public Session getSessionDetail(String sessionIds) {
        Session sess = null;
        Cursor cursor = null;
        try {
            db = getInstence(Yoga.getInstance()).getWritableDatabase();
            String sql = "select * from  SessionDetailTable  where sessionId =?";
            cursor = db.rawQuery(sql, new String[] { sessionIds });
            if (cursor.moveToNext()) {
                // Positions 2 to 19 follow the column order of the SessionDetailTable CREATE
                // statement, from 2 (logo) to 19 (sessionItem), and the later columns are looked
                // up by name. Reordering that statement, or inserting a column before sessionItem,
                // would shift these reads.
                String logo = cursor.getString(2);
                String title = cursor.getString(3);
                String category = cursor.getString(4);
                int fans = cursor.getInt(5);
                String seDesc = cursor.getString(6);
                int collects = cursor.getInt(7);
                int downloads = cursor.getInt(8);
                int isLike = cursor.getInt(9);
                int isCollect = cursor.getInt(10);
                String links = cursor.getString(11);
                String actionIds = cursor.getString(12);
                String intensitys = cursor.getString(13);
                String authorLogo = cursor.getString(14);
                String authorDesc = cursor.getString(15);
                String authorName = cursor.getString(16);
                String sePackage = cursor.getString(17);
                String shareUrl = cursor.getString(18);
                String sessionPlayDesc = cursor.getString(19);
                int session_status = cursor.getInt(cursor.getColumnIndex(SessionDetailTable.session_status));
                int calorie = cursor.getInt(cursor.getColumnIndex(SessionDetailTable.session_calorie));
                String linkTitle = cursor.getString(cursor.getColumnIndex(SessionDetailTable.session_link_title));
                int linkType = cursor.getInt(cursor.getColumnIndex(SessionDetailTable.session_link_type));
                String linkContent = cursor.getString(cursor.getColumnIndex(SessionDetailTable.session_link_content));
                int vip = cursor.getInt(cursor.getColumnIndex(SessionDetailTable.session_isVip));
                String mShareResultUrl = cursor.getString(cursor.getColumnIndex(SessionDetailTable.session_share_result_url));
                String mXmlUrl = cursor.getString(cursor.getColumnIndex(SessionDetailTable.session_xmlUrl));
                int mScaleType = cursor.getInt(cursor.getColumnIndex(SessionDetailTable.session_scale_type));
                String mLogoCover = cursor.getString(cursor.getColumnIndex(SessionDetailTable.session_logo_cover));
                String tags = cursor.getString(cursor.getColumnIndex(SessionDetailTable.session_tags));
                int mWidth = cursor.getInt(cursor.getColumnIndex(SessionDetailTable.session_width));
                int mHeight = cursor.getInt(cursor.getColumnIndex(SessionDetailTable.session_height));
                String showTitle = cursor.getString(cursor.getColumnIndex(SessionDetailTable.session_showTitle));
                String images = cursor.getString(cursor.getColumnIndex(SessionDetailTable.session_images));
                String url = cursor.getString(cursor.getColumnIndex(SessionDetailTable.session_url));
                String mEquipmentType = cursor.getString(cursor.getColumnIndex(SessionDetailTable.session_equipment_type));
                sess = new Session();
                sess.setLogo(logo);
                sess.setTitle(title);
                sess.setCategary(category);
                sess.setFans(fans);
                sess.setSession_desc(seDesc);
                sess.setCollects(collects);
                sess.setDownloads(downloads);
                sess.setIsLike(isLike);
                sess.setIsCollect(isCollect);
                sess.setLinks(links);
                sess.setActionId(actionIds);
                sess.setIntensitys(intensitys);
                sess.setAuthor_logo(authorLogo);
                sess.setAuthor_desc(authorDesc);
                sess.setAuthor_name(authorName);
                sess.setSession_package(sePackage);
                sess.setShareUrl(shareUrl);
                sess.setSessionPlayDesc(sessionPlayDesc);
                sess.setSession_status(session_status);
                sess.setCalorie(calorie);
                sess.setLinkTitle(linkTitle);
                sess.setLinkType(linkType);
                sess.setLinkContent(linkContent);
                sess.setIsVip(vip);
                sess.setmShareResultUrl(mShareResultUrl);
                sess.setmXmlUrl(mXmlUrl);
                sess.setmScaleType(mScaleType);
                sess.setLogo_cover(mLogoCover);
                sess.setTags(tags);
                sess.setmWidth(mWidth);
                sess.setmHeight(mHeight);
                sess.setShowTitle(showTitle);
                sess.setImages(images);
                sess.setUrl(url);
                sess.setEquipmentType(mEquipmentType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignore) {
                }
            }
        }
        return sess;
    }

    /**
     * Returns the first ActionTable row with this actionId as an Action, or null when none matches
     * or a read fails. Positions 2 to 8 follow the CREATE order: sessionId, actionImage,
     * actionLogo, actionTitle, desc, PlayTime and actionkey. shareurl is read by name because
     * upgrade3_4 appends it.
     */
    public Action getActionDetail(String actionIds) {
        Action act = null;
        Cursor cursor = null;
        try {
            db = getInstence(Yoga.getInstance()).getWritableDatabase();
            String sql = "select * from  ActionTable  where " + ActionTable.actionId
                         + " =?";
            cursor = db.rawQuery(sql, new String[] { actionIds });
            if (cursor.moveToNext()) {
                int sessionId = cursor.getInt(2);
                String image = cursor.getString(3);
                String actionLogo = cursor.getString(4);
                String title = cursor.getString(5);
                String actDesc = cursor.getString(6);
                int playTime = cursor.getInt(7);
                String actKey = cursor.getString(8);
                String shareurl = cursor.getString(cursor
                                                   .getColumnIndex(ActionTable.shareurl));
                act = new Action();
                act.setSessionId(sessionId);
                act.setDesc(actDesc);
                act.setImage(image);
                act.setKey(actKey);
                act.setLogo(actionLogo);
                act.setTitle(title);
                act.setPlayTime(playTime);
                act.setShareUrl(shareurl);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignore) {
                }
            }
        }
        return act;
    }

    /**
     * Stores the action id in both _id and actionId, so an action row's rowid equals its action
     * id. It then upserts by actionId in a transaction; errors are printed and nothing is
     * committed.
     */
    public void insertOrUpdateAction(Action data) {
        db = getInstence(Yoga.getInstance()).getWritableDatabase();
        db.beginTransaction();
        try{
            ContentValues mContentValues = new ContentValues();
            mContentValues.put(ActionTable.ID, data.getActionId());
            mContentValues.put(ActionTable.actionId, data.getActionId());
            mContentValues.put(ActionTable.sessionId, data.getSessionId());
            mContentValues.put(ActionTable.actionImage, data.getImage());
            mContentValues.put(ActionTable.actionLogo, data.getLogo());
            mContentValues.put(ActionTable.actionTitle, data.getTitle());
            mContentValues.put(ActionTable.actionDesc, data.getDesc());
            mContentValues.put(ActionTable.actionPlayTime, data.getPlayTime());
            mContentValues.put(ActionTable.actionkey, data.getKey());
            mContentValues.put(ActionTable.shareurl, data.getShareUrl());
            String mQuerySql = "SELECT * FROM " + ActionTable.TB_NAME + " WHERE "
                            + ActionTable.actionId + " = '"
                            + data.getActionId() + "'";
            Cursor mQueryCursor = db.rawQuery(mQuerySql, null);
            if (mQueryCursor != null && mQueryCursor.getCount() > 0) {
                db.update(ActionTable.TB_NAME, mContentValues,
                       ActionTable.actionId + "=?",
                       new String[] { ""
                                      + data.getActionId() });
            } else {
                db.insert(ActionTable.TB_NAME, null, mContentValues);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Collects every action of one session. Column 1 is actionId and columns 3 to 8 follow the
     * CREATE order, while shareurl is read by name. sessionId is parsed with Integer.parseInt for
     * each row, so a value that is not a decimal int throws on the first row and the catch returns
     * the list as built so far.
     */
    public ArrayList<Action> getAllAction(String sessionId) {
        ArrayList<Action> list = new ArrayList<Action>();
        Cursor cursor = null;
        try {
            db = getInstence(Yoga.getInstance()).getWritableDatabase();
            String sql = "select * from  ActionTable  where " + ActionTable.sessionId
                         + " =?";
            cursor = db.rawQuery(sql, new String[] { sessionId });
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                if (cursor.moveToNext()) {
                    cursor.getInt(0);
                    Action action = new Action();
                    int actionId = cursor.getInt(1);
                    String actionImage = cursor.getString(3);
                    String actionLogo = cursor.getString(4);
                    String actionTitle = cursor.getString(5);
                    String actionDesc = cursor.getString(6);
                    int actionPlayTime = cursor.getInt(7);
                    String key = cursor.getString(8);
                    String shareurl = cursor.getString(cursor.getColumnIndex(ActionTable.shareurl));
                    action.setActionId(actionId);
                    action.setSessionId(Integer.parseInt(sessionId));
                    action.setImage(actionImage);
                    action.setLogo(actionLogo);
                    action.setTitle(actionTitle);
                    action.setDesc(actionDesc);
                    action.setPlayTime(actionPlayTime);
                    action.setKey(key);
                    action.setShareUrl(shareurl);
                    list.add(action);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Adds one to the download count of the recommendation rows for a package. It reads downloads
     * at position 10 of the first match, which is downloads in the RecommendTable CREATE order,
     * then writes that value plus one to every row with the package. For example, a stored 5
     * becomes 6; with no match, the update changes nothing.
     */
    public void updateReommendDownloads(String pkg) {
        Cursor cursor = null;
        int downloads = 0;
        try {
            db = getInstence(Yoga.getInstance()).getWritableDatabase();
            String sql = "select * from " + RecommendTable.TB_NAME + "  where "
                         + RecommendTable.session_package + " =?";
            cursor = db.rawQuery(sql, new String[] { pkg });
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                downloads = cursor.getInt(10);
            }
            ContentValues values = new ContentValues();
            values.put(RecommendTable.session_downloads, downloads + 1);

            db.update(RecommendTable.TB_NAME, values, RecommendTable.session_package + "=?",
                      new String[] { "" + pkg });
        } catch (Exception e) {
            // The cursor is closed only on this error path, and the exception is otherwise
            // swallowed.
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Same increment for SessionTables. Position 11 is downloads there, because in that CREATE
     * statement package (10) comes before downloads: a stored 9 is written back as 10 to every row
     * with the package.
     */
    public void updateAllDownloads(String pkg) {
        Cursor cursor = null;
        int downloads = 0;
        try {
            db = getInstence(Yoga.getInstance()).getWritableDatabase();
            String sql = "select * from " + SessionTables.TB_NAME + "  where "
                         + SessionTables.session_package + " =?";
            cursor = db.rawQuery(sql, new String[] { pkg });
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                downloads = cursor.getInt(11);
            }
            ContentValues values = new ContentValues();
            values.put(SessionTables.session_downloads, downloads + 1);

            db.update(SessionTables.TB_NAME, values, SessionTables.session_package + "=?",
                      new String[] { "" + pkg });
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Stores count under a key made of the prefix mySessionTime, the current member's sid and the
     * id, in a preferences file named after this class; mode 0 is Context.MODE_PRIVATE. For
     * example, sid "7" and id "12" give the key "mySessionTime712". commit writes synchronously.
     */
    public void setSessionTime(String id, String count) {
        SharedPreferences preferences = Yoga.getInstance().getSharedPreferences(
                this.getClass().getSimpleName(), 0);
        preferences.edit().putString("mySessionTime" + MemberManager.getInstance().getSid() + id, count).commit();
    }

    /**
     * Reads with the same key scheme as setSessionTime, so the result depends on the member signed
     * in at the time of the call. It returns an empty string when nothing is stored.
     */
    public String getSessionTime(String id) {
        SharedPreferences preferences = Yoga.getInstance().getSharedPreferences(
                this.getClass().getSimpleName(), 0);
        return preferences.getString("mySessionTime" + MemberManager.getInstance().getSid() + id,"");
    }

}

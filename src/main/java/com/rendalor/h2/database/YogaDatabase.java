/*
 * Defines the app's Room database as a lazily built, process-wide singleton, together with the
 * chain of schema steps that carry an existing database file from version 1 up to version 27.
 * getInstance builds the database once under a class lock and registers every Migration in order.
 * Room applies the needed steps in ascending order when the file is first opened. Each step issues
 * raw SQLite DDL whose tables and columns must match what Room expects for its entities, because
 * Room checks the schema after migrating and throws on any difference. The abstract accessors at
 * the end hand out DAO objects whose bodies Room generates.
 */
package com.rendalor.h2.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.rendalor.cn.YogaApp;
import com.rendalor.h2.database.dao.DailyAudioGroupDao;
import com.rendalor.h2.database.dao.DownloadDao;
import com.rendalor.h2.database.dao.FeatureCourseDao;
import com.rendalor.h2.database.dao.HealthDataDao;
import com.rendalor.h2.database.dao.ModelListDao;
import com.rendalor.h2.database.dao.MusicAlbumRepository;
import com.rendalor.h2.database.dao.NoticeDao;
import com.rendalor.h2.database.dao.PartnerDao;
import com.rendalor.h2.database.dao.PracticeSubjectDao;
import com.rendalor.h2.database.dao.SchoolSessionDao;
import com.rendalor.h2.database.dao.SessionDao;
import com.rendalor.h2.database.dao.TopicDao;
import com.rendalor.h2.database.dao.TrainingListDao;
import com.rendalor.h2.database.dao.UnifyUploadDao;
import com.rendalor.h2.database.dao.UploadHealthDataDao;
import com.rendalor.h2.database.dao.UserDao;
import com.rendalor.h2.database.dao.UserScheduleDao;
import com.rendalor.h2.database.dao.YogaPlanDao;
import com.rendalor.h2.database.dao.YxmInfoDao;

/**
 * Room generates the concrete subclass of this abstract type, so code never instantiates it
 * directly; all access goes through getInstance, which passes YogaDatabase.class to Room so it can
 * locate that generated class.
 */
public abstract class YogaDatabase extends RoomDatabase {

    /**
     * Holds the one built database and is null until the first getInstance call. It is volatile so
     * that a thread reading it outside the lock in getInstance sees a fully constructed object,
     * not a reference published before construction finished.
     */
    private static volatile YogaDatabase instance;

    /**
     * Each Migration here covers exactly one version increment. All of them are static, so they
     * already exist when getInstance registers them and are shared by the single database.
     */
    private static Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS turns this into a no-op when the table is already present. The column
            // list, NOT NULL flags and primary key must still equal the schema Room expects at
            // this version, or opening the database throws.
            database.execSQL("CREATE TABLE IF NOT EXISTS `TrainingListBean` (`id` INTEGER NOT NULL, `session_name` TEXT, `session_description` TEXT, `status_enroll` INTEGER NOT NULL, `image` TEXT, `image_phone` TEXT, `image_pad` TEXT, `category_id` INTEGER NOT NULL, `notice_list` TEXT, `session_type` INTEGER NOT NULL, `guide_btn_txt` TEXT, `enroll_session_enroll_num` INTEGER, `enroll_addon_enroll_num` INTEGER, PRIMARY KEY(`id`))");
            // SQLite fills the new column with NULL on every existing row, which is allowed
            // because the column is nullable. The name must be spelled exactly as Room expects, in
            // this concatenated form.
            database.execSQL("ALTER TABLE `SchoolSession`  ADD COLUMN `o2_session_infohas_challenge` INTEGER");
        }
    };

    private static Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // User is created from scratch at version 3; the new table starts empty and no rows
            // are copied into it by this step.
            database.execSQL("CREATE TABLE IF NOT EXISTS `User` (`uid` TEXT NOT NULL, `sid` TEXT, `gender` INTEGER NOT NULL, `auth` INTEGER NOT NULL, `artist` INTEGER NOT NULL, `accountType` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `follows` INTEGER NOT NULL, `fans` INTEGER NOT NULL, `points` INTEGER NOT NULL, `isSignIn` INTEGER NOT NULL, `signInCount` INTEGER NOT NULL, `invite_url` TEXT, `mobile` TEXT, `nickName` TEXT, `birthDay` TEXT, `height` INTEGER NOT NULL, `province` INTEGER NOT NULL, `city` INTEGER NOT NULL, `provinceName` TEXT, `cityName` TEXT, `authTitle` TEXT, `EndTime` TEXT, `isFull` INTEGER NOT NULL, `practice_days` INTEGER NOT NULL, `month_practice_days` INTEGER NOT NULL, `currentDayPracticeIsClock` INTEGER NOT NULL, `is_shared_practise_result` INTEGER NOT NULL, `is_played_session` INTEGER NOT NULL, `password_strength` INTEGER NOT NULL, `play_time` INTEGER NOT NULL, `calories` INTEGER NOT NULL, `user_type_info` TEXT, `tp_list` TEXT, `bindWechatOrPhoneMap` TEXT, `is_complete` INTEGER NOT NULL, `has_pwd` INTEGER NOT NULL, `is_invitee` INTEGER NOT NULL, `small` TEXT, `middle` TEXT, `big` TEXT, `user_level` INTEGER, `user_level_name` TEXT, `user_level_icon` TEXT, `user_grow_value` INTEGER, `is_show` INTEGER, `remainder_times` INTEGER, `remainder_days` INTEGER, `is_pause` INTEGER, `member_level` INTEGER, PRIMARY KEY(`uid`))");
            database.execSQL("ALTER TABLE `TrainingListBean`  ADD COLUMN `category_common` TEXT");
        }
    };

    private static Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `YxmInfo` (`id` TEXT NOT NULL, `uid` TEXT, `tid` TEXT, `messagetime` TEXT, `msgtime` INTEGER NOT NULL, `content` TEXT, `categoryId` TEXT, `messageType` TEXT, `images` TEXT, `logo` TEXT, `link` TEXT, `linktype` TEXT, `objId` TEXT, `state` TEXT, `sendid` TEXT, `extshow` TEXT, `target_title` TEXT, `channel_type` TEXT, `channel_type_id` TEXT, PRIMARY KEY(`id`))");
            // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given, so
            // DEFAULT 0 is required here. Every existing upload row reads is_share_trial_activity
            // = 0 after the upgrade.
            database.execSQL("ALTER TABLE `UnifyUploadBean`  ADD COLUMN `is_share_trial_activity` INTEGER NOT NULL DEFAULT 0");
            // Under the same rule, existing TrainingListBean rows all get sort_index 0, so they
            // tie in any ordering by that column until rewritten.
            database.execSQL("ALTER TABLE `TrainingListBean`  ADD COLUMN `sort_index` INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The two tables share only a column_id text value; no foreign key is declared, so
            // SQLite enforces no link between them.
            database.execSQL("CREATE TABLE IF NOT EXISTS `DailyAudioGroup` (`column_name` TEXT, `total_audio` INTEGER NOT NULL, `update_text` TEXT, `updated_audio` TEXT, `column_id` TEXT NOT NULL, `sort_index` INTEGER NOT NULL, PRIMARY KEY(`column_id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `DailyAudio` (`id` TEXT NOT NULL, `title` TEXT, `image` TEXT, `audio_url` TEXT, `date` INTEGER NOT NULL, `duration` TEXT, `period` INTEGER NOT NULL, `column_id` TEXT, `sort_index` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };

    private static Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // One column is added per step from version 5 to 7. For example, a file at version 5
            // runs this step and then migration6To7, and its old rows end with both
            // action_log_play_time and practice_date set to 0.
            database.execSQL("ALTER TABLE `UnifyUploadBean`  ADD COLUMN `action_log_play_time` INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `UnifyUploadBean`  ADD COLUMN `practice_date` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Creates Session with its version 8 column set. Columns such as stream_media_cn, gist_desc,
     * stream_media_duration and hasHead are added by later ALTER steps. This statement must
     * therefore keep the version 8 columns: adding a later column here would make its own ALTER
     * fail with a duplicate column name.
     */
    private static Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 创建新表
            database.execSQL("CREATE TABLE IF NOT EXISTS `Session` (`sessionId` INTEGER NOT NULL, `logo_top` TEXT, `logo_cover` TEXT, `logo_meditation` TEXT, `title` TEXT, `session_package` TEXT, `downloads` INTEGER NOT NULL, `links` TEXT, `intensity` TEXT, `button_content` TEXT, `shareUrl` TEXT, `share_result_url` TEXT, `status` INTEGER NOT NULL, `calorie` INTEGER NOT NULL, `tags` TEXT, `equipmentList` TEXT, `equipmentCategoryList` TEXT, `vc` INTEGER NOT NULL, `level` TEXT, `level_id` INTEGER NOT NULL, `goal` TEXT, `content_type` INTEGER NOT NULL, `desc` TEXT, `desc_source` TEXT, `desc_teach` TEXT, `effect_desc` TEXT, `link_is_vip` INTEGER NOT NULL, `member_level` INTEGER NOT NULL, `member_level_low` INTEGER NOT NULL, `member_level_array` TEXT, `member_level_free` TEXT, `practice_times` INTEGER NOT NULL, `action_effect` TEXT, `action_times` INTEGER NOT NULL, `is_first_train` INTEGER NOT NULL, `is_first_tarin_action` INTEGER NOT NULL, `is_trial` INTEGER NOT NULL, `is_practice` INTEGER NOT NULL, `free_limit` INTEGER NOT NULL, `free_limit_start_time` INTEGER NOT NULL, `free_limit_end_time` INTEGER NOT NULL, `isControl` INTEGER NOT NULL, `actions` TEXT, `joined_sort_index` INTEGER NOT NULL, `sort_index` INTEGER NOT NULL, `link_infolink_type` INTEGER, `link_infolink_title` TEXT, `link_infolink_content` TEXT, `moreEquipmentLinklink_type` INTEGER, `moreEquipmentLinklink_title` TEXT, `moreEquipmentLinklink_content` TEXT, `remain_num` INTEGER, `specification` TEXT, `duration_text` TEXT, `end_time` INTEGER, `permit` INTEGER, `yo_currency_num` INTEGER, `duration` INTEGER, `specification_id` TEXT, PRIMARY KEY(`sessionId`))");
        }
    };

    /**
     * Drops DailyAudio, created in migration4To5, without copying its rows anywhere. Because the
     * DROP has no IF EXISTS, a version 8 file must contain that table or the upgrade aborts.
     * DailyAudioGroup gains audio_list, which is NULL on every existing group row. The new User
     * column needs DEFAULT 0 because it is NOT NULL.
     */
    private static Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //删除 DailyAudio 表
            database.execSQL("DROP TABLE 'DailyAudio'");
            //修改 DailyAudioGroup 表
            database.execSQL("ALTER TABLE `DailyAudioGroup`  ADD COLUMN `audio_list` TEXT ");
            //修改 User 表 新增字段
            database.execSQL("ALTER TABLE `User`  ADD COLUMN `signInContinueCount` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Old Session rows read NULL for the added stream_media_cn column.
     */
    private static Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //修改 Session 表 新增字段
            database.execSQL("ALTER TABLE `Session`  ADD COLUMN `stream_media_cn` TEXT");
        }
    };

    /**
     * Makes three changes in one step. CoachInfo is dropped without IF EXISTS, so it must be
     * present in a version 10 file. Session gains stream_media_en. YogaPlan is created empty with
     * its version 11 columns only, since gist_desc, kol_detail_page_price and detailPageOperate
     * arrive later through ALTER statements.
     */
    private static Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //删除 CoachInfo 表
            database.execSQL("DROP TABLE 'CoachInfo'");
            //修改 Session 表 新增字段
            database.execSQL("ALTER TABLE `Session`  ADD COLUMN `stream_media_en` TEXT");
            // 创建新表
            database.execSQL("CREATE TABLE IF NOT EXISTS `YogaPlan` (`programId` INTEGER NOT NULL, `title` TEXT, `name` TEXT, `session_package` TEXT, `logo` TEXT, `logo_cover` TEXT, `logo_detail` TEXT, `tags` TEXT, `session_count` INTEGER NOT NULL, `calorie` INTEGER NOT NULL, `downloads` INTEGER NOT NULL, `content_type` INTEGER NOT NULL, `done_days_max` INTEGER NOT NULL, `series_type` INTEGER NOT NULL, `language_switch` INTEGER NOT NULL, `member_level` INTEGER NOT NULL, `member_level_low` INTEGER NOT NULL, `activity_status_id` INTEGER NOT NULL, `activity_product_name` TEXT, `price` REAL NOT NULL, `original_price` REAL NOT NULL, `has_free` INTEGER NOT NULL, `max_pay_points` INTEGER NOT NULL, `purchase_permission` INTEGER NOT NULL, `member_level_array` TEXT, `member_level_free` TEXT, `limit_free_type` INTEGER NOT NULL, `free_limit_start_time` INTEGER NOT NULL, `free_limit_end_time` INTEGER NOT NULL, `isControl` INTEGER NOT NULL, `practice_times` INTEGER NOT NULL, `coach_info` TEXT, `is_trial` INTEGER NOT NULL, `is_pre_sale` INTEGER NOT NULL, `pre_sale_tip` TEXT, `equipmentList` TEXT, `equipmentCategoryList` TEXT, `done_list` INTEGER NOT NULL, `sharelogo` TEXT, `desc` TEXT, `shareUrl` TEXT, `share_result_url` TEXT, `desc_source` TEXT, `rich_content` TEXT, `short_video` TEXT, `effect_desc` TEXT, `partner_info` TEXT, `is_first_train` INTEGER NOT NULL, `is_unlock_all` INTEGER NOT NULL, `sessions` TEXT, `subSessions` TEXT, `goal` TEXT, `level_id` INTEGER NOT NULL, `sort_index` INTEGER NOT NULL, `user_id` TEXT, `session_id` INTEGER, `status` INTEGER, `session_index` INTEGER, `sub_session_index` INTEGER, `session_time` INTEGER, `last_practice_time` INTEGER, `moreEquipmentLinklink_type` INTEGER, `moreEquipmentLinklink_title` TEXT, `moreEquipmentLinklink_content` TEXT, `remain_num` INTEGER, `specification` TEXT, `duration_text` TEXT, `end_time` INTEGER, `permit` INTEGER, `yo_currency_num` INTEGER, `duration` INTEGER, `specification_id` TEXT, PRIMARY KEY(`programId`))");
        }
    };

    /**
     * SQLiteOpenHelper runs the upgrade inside one transaction. If any statement in this or a
     * following step throws, every change made during that open is rolled back and the file stays
     * at its old version.
     */
    private static Migration migration11To12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //修改 YogaPlan 表 新增字段
            database.execSQL("ALTER TABLE `YogaPlan`  ADD COLUMN `gist_desc` TEXT");
            database.execSQL("ALTER TABLE `YogaPlan`  ADD COLUMN `gist_desc_partake` TEXT");
            //修改 Session 表 新增字段
            database.execSQL("ALTER TABLE `Session`  ADD COLUMN `gist_desc` TEXT");
            database.execSQL("ALTER TABLE `Session`  ADD COLUMN `gist_desc_partake` TEXT");
            // 创建新表
            database.execSQL("CREATE TABLE IF NOT EXISTS `ModelList` (`idKey` TEXT NOT NULL, `idList` TEXT, PRIMARY KEY(`idKey`))");
            // PracticeSubject starts with eight columns. Five more (type, thematic_image,
            // special_title, special_description and link_info) are appended in migration12To13,
            // so this column list must not include them.
            database.execSQL("CREATE TABLE IF NOT EXISTS `PracticeSubject` (`id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `detail_cover` TEXT, `cover` TEXT, `show_count` INTEGER NOT NULL, `sort_index` INTEGER NOT NULL, `list` TEXT, PRIMARY KEY(`id`))");
            //修改 User 表 新增字段
            database.execSQL("ALTER TABLE `User`  ADD COLUMN `current_weight` REAL NOT NULL DEFAULT 0");
            //修改 TrainingListBean 表 新增字段
            database.execSQL("ALTER TABLE `TrainingListBean`  ADD COLUMN `session_start_time` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Only type is NOT NULL, so only it needs DEFAULT 0. The four TEXT columns are nullable and
     * read NULL on old rows.
     */
    private static Migration migration12To13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 修改 PracticeSubject 表
            database.execSQL("ALTER TABLE `PracticeSubject`  ADD COLUMN `type` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `PracticeSubject`  ADD COLUMN `thematic_image` TEXT");
            database.execSQL("ALTER TABLE `PracticeSubject`  ADD COLUMN `special_title` TEXT");
            database.execSQL("ALTER TABLE `PracticeSubject`  ADD COLUMN `special_description` TEXT");
            database.execSQL("ALTER TABLE `PracticeSubject`  ADD COLUMN `link_info` TEXT");
            // 创建新表
            database.execSQL("CREATE TABLE IF NOT EXISTS `DownloadWrapper` (`pkg` TEXT NOT NULL, `vc` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `urls` TEXT, `downloadingUrl` TEXT, `state` INTEGER NOT NULL, `resourceType` INTEGER NOT NULL, `resourceId` TEXT, `resourceObjId` TEXT, `resourceTitle` TEXT, `progress` INTEGER NOT NULL, PRIMARY KEY(`pkg`))");
        }
    };

    /**
     * Existing Session rows read stream_media_duration = 0, the required non-null default.
     */
    private static Migration migration13To14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 修改 Session 表
            database.execSQL("ALTER TABLE `Session`  ADD COLUMN `stream_media_duration` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Old upload rows get source_device 0.
     */
    private static Migration migration14To15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 修改 UnifyUploadBean 表 新增字段
            database.execSQL("ALTER TABLE `UnifyUploadBean`  ADD COLUMN `source_device` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Creates three empty tables, then appends seventeen columns to Topic. No migration in this
     * class creates Topic, so the ALTERs need a version 15 file that already holds it.
     */
    private static Migration migration15To16 = new Migration(15, 16) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //创建新表
            database.execSQL("CREATE TABLE IF NOT EXISTS `UserScheduleData` (`key` TEXT NOT NULL, `history_schedule` INTEGER NOT NULL, `permission` TEXT, `id` INTEGER, `name` TEXT, `user_schedule_image_id` TEXT, `user_schedule_template_id` TEXT, `banner_image` TEXT, `session_count` INTEGER, `calculate_count` INTEGER, `user_schedule_template_day` INTEGER, `underway` TEXT, `sessionList` TEXT, PRIMARY KEY(`key`))");
            // BoxInfo exists only from version 16 through 24; migration24To25 drops it.
            database.execSQL("CREATE TABLE IF NOT EXISTS `BoxInfo` (`id` INTEGER NOT NULL, `image` TEXT, `content` TEXT, `sourceType` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `text` TEXT, `title` TEXT, `left_button` TEXT, `right_button` TEXT, `click_times` INTEGER NOT NULL, `check_times` INTEGER NOT NULL, `extension_type` INTEGER NOT NULL, `report_sc` INTEGER NOT NULL, `test_version_id` TEXT, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `MusicAlbum` (`id` TEXT NOT NULL, `logo` TEXT, `title` TEXT, `enTitle` TEXT, `DownLoadLinkMP3` TEXT, `pkg` TEXT, `listCount` INTEGER NOT NULL, `AndroidVc` INTEGER NOT NULL, `member_level` INTEGER NOT NULL, `member_level_low` INTEGER NOT NULL, `member_level_array` TEXT, `member_level_free` TEXT, `list` TEXT, PRIMARY KEY(`id`))");
            //修改 Topic 表 新增字段
            database.execSQL("ALTER TABLE `Topic`  ADD COLUMN `figureList` TEXT");
            // Each column has its own ALTER statement because SQLite's ALTER TABLE adds one column
            // per statement. Every NOT NULL column again needs its DEFAULT 0.
            database.execSQL("ALTER TABLE `Topic`  ADD COLUMN `share_view_num` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `Topic`  ADD COLUMN `collect_count` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `Topic`  ADD COLUMN `equipmentList` TEXT");
            database.execSQL("ALTER TABLE `Topic`  ADD COLUMN `product_info` TEXT");
            database.execSQL("ALTER TABLE `Topic`  ADD COLUMN `isLasted` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `Topic`  ADD COLUMN `isCollect` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `Topic`  ADD COLUMN `is_follow` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `Topic`  ADD COLUMN `source_links` TEXT");
            database.execSQL("ALTER TABLE `Topic`  ADD COLUMN `linkList` TEXT");
            database.execSQL("ALTER TABLE `Topic`  ADD COLUMN `associated_content` TEXT");
            database.execSQL("ALTER TABLE `Topic`  ADD COLUMN `public_status` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `Topic`  ADD COLUMN `practice_info` TEXT");
            database.execSQL("ALTER TABLE `Topic`  ADD COLUMN `host_state` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `Topic`  ADD COLUMN `web_content_type` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `Topic`  ADD COLUMN `web_content` TEXT");
            database.execSQL("ALTER TABLE `Topic`  ADD COLUMN `location` TEXT");
        }
    };

    /**
     * Creates NoticeMessage empty; no existing table is touched.
     */
    private static Migration migration16To17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //创建新表
            database.execSQL("CREATE TABLE IF NOT EXISTS `NoticeMessage` (`id` TEXT NOT NULL, `type` TEXT, `username` TEXT, `isVip` INTEGER NOT NULL, `auth` INTEGER NOT NULL, `artist` INTEGER NOT NULL, `member_level` INTEGER NOT NULL, `comment` TEXT, `action` TEXT, `messagetime` INTEGER NOT NULL, `logo` TEXT, `uid` TEXT, `owner_uid` TEXT, `postImage` TEXT, `postContent` TEXT, `post_title` TEXT, `isFollow` INTEGER NOT NULL, `postId` TEXT, `cursor` TEXT, PRIMARY KEY(`id`))");
        }
    };

    /**
     * Adds three NOT NULL integer columns, and each reads 0 on upload rows stored before version
     * 18.
     */
    private static Migration migration17To18 = new Migration(17, 18) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 修改 UnifyUploadBean 表 新增字段
            database.execSQL("ALTER TABLE `UnifyUploadBean`  ADD COLUMN `is_screen` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `UnifyUploadBean`  ADD COLUMN `action_count` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `UnifyUploadBean`  ADD COLUMN `link_type` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * With REAL NOT NULL DEFAULT 0, plans stored earlier read 0.0 for kol_detail_page_price.
     */
    private static Migration migration18To19 = new Migration(18, 19) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 修改 YogaPlan 表 新增字段
            database.execSQL("ALTER TABLE `YogaPlan`  ADD COLUMN `kol_detail_page_price` REAL NOT NULL DEFAULT 0");
        }
    };

    /**
     * Creates SystemMessage empty, and Session rows stored before version 20 read is_session = 0.
     */
    private static Migration migration19To20 = new Migration(19, 20) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //创建新表
            database.execSQL("CREATE TABLE IF NOT EXISTS `SystemMessage` (`id` TEXT NOT NULL, `uid` TEXT, `owner_uid` TEXT, `messagetime` INTEGER NOT NULL, `createtime` TEXT, `content` TEXT, `images` TEXT, `link` TEXT, `title` TEXT, `target_title` TEXT, `linktype` INTEGER NOT NULL, `objId` TEXT, `click` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // 修改 Session 表 新增字段
            database.execSQL("ALTER TABLE `Session`  ADD COLUMN `is_session` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * The five SchoolSession columns are nullable, so old rows read NULL and no default is needed.
     * The Topic column is NOT NULL and so defaults to 0.
     */
    private static Migration migration20To21 = new Migration(20, 21) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 修改 SchoolSession 表 新增字段
            database.execSQL("ALTER TABLE `SchoolSession`  ADD COLUMN `o2_session_infoeval_need` INTEGER");
            database.execSQL("ALTER TABLE `SchoolSession`  ADD COLUMN `o2_session_infoeval_status` INTEGER");
            database.execSQL("ALTER TABLE `SchoolSession`  ADD COLUMN `o2_session_infoeval_score` INTEGER");
            database.execSQL("ALTER TABLE `SchoolSession`  ADD COLUMN `o2_session_infoeval_before_score` INTEGER");
            database.execSQL("ALTER TABLE `SchoolSession`  ADD COLUMN `o2_session_infoeval_url` TEXT");
            // 修改 Topic 表 新增字段
            database.execSQL("ALTER TABLE `Topic`  ADD COLUMN `posts_type` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * The column is nullable, so existing User rows read NULL.
     */
    private static Migration migration21To22 = new Migration(21, 22) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 修改 User 表 新增字段
            database.execSQL("ALTER TABLE `User`  ADD COLUMN `user_grow_next_system` INTEGER");
        }
    };

    /**
     * The same column name is added to two tables; each ALTER changes only the table it names.
     */
    private static Migration migration22To23 = new Migration(22, 23) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 修改 Session 表 新增字段
            database.execSQL("ALTER TABLE `Session`  ADD COLUMN `detailPageOperate` TEXT");
            // 修改 YogaPlan 表 新增字段
            database.execSQL("ALTER TABLE `YogaPlan`  ADD COLUMN `detailPageOperate` TEXT");
        }
    };

    /**
     * Adds four nullable SchoolSession columns, so old rows read NULL for each of them.
     */
    private static Migration migration23To24 = new Migration(23, 24) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 修改 SchoolSession 表 新增字段
            database.execSQL("ALTER TABLE `SchoolSession`  ADD COLUMN `partner_infopartner_teamuser_keep_days` INTEGER");
            database.execSQL("ALTER TABLE `SchoolSession`  ADD COLUMN `partner_infopartner_teamprogram_session_count` INTEGER");
            database.execSQL("ALTER TABLE `SchoolSession`  ADD COLUMN `partner_infopartner_teamlabel_status` INTEGER");
            database.execSQL("ALTER TABLE `SchoolSession`  ADD COLUMN `partner_infopartner_teamlabel_desc` TEXT");
        }
    };

    /**
     * Needs BoxInfo to be present at version 24, which migration15To16 created; all its rows are
     * discarded.
     */
    private static final Migration migration24To25 = new Migration(24, 25) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //删除 BoxInfo 表
            database.execSQL("DROP TABLE 'BoxInfo'");
        }
    };

    /**
     * These columns default to 2 rather than 0, so a Session row stored before version 26 reads
     * hasHead = 2 and hasFoot = 2 after the upgrade.
     */
    private static final Migration migration25To26 = new Migration(25, 26) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //修改 session 表
            database.execSQL("ALTER TABLE `Session`  ADD COLUMN `hasHead` INTEGER NOT NULL DEFAULT 2");
            database.execSQL("ALTER TABLE `Session`  ADD COLUMN `hasFoot` INTEGER NOT NULL DEFAULT 2");
        }
    };

    /**
     * AUTOINCREMENT makes SQLite track the largest id in its sqlite_sequence table and never reuse
     * an id after a row is deleted. The table starts empty.
     */
    private static final Migration migration26To27 = new Migration(26, 27) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //新建 FeatureCourseDetailBean 表
            database.execSQL("CREATE TABLE IF NOT EXISTS `FeatureCourseDetailBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `subTitle` TEXT, `logoCover` TEXT, `content` TEXT, `containerType` TEXT, `containerId` TEXT)");
        }
    };

    /**
     * Uses double-checked locking. The first null test keeps later calls free of the lock. The
     * second test, made inside the lock, stops two threads that both saw null from building two
     * databases.
     */
    public static YogaDatabase getInstance() {
        if (instance == null) {
            synchronized (YogaDatabase.class) {
                if (instance == null) {
                    // Room runs the registered steps in ascending order when the file is first
                    // opened, not at build(). For example, a file at version 20 runs 20 to 21, 21
                    // to 22 and so on up to 26 to 27, seven steps in all. The destructive fallback
                    // applies only to a version change that no registered chain covers, such as a
                    // downgrade. allowMainThreadQueries lifts Room's check that otherwise throws
                    // when a query runs on the main thread.
                    instance = Room.databaseBuilder(YogaApp.getYoga(), YogaDatabase.class, "rendalor-h2.db")
                            .fallbackToDestructiveMigration()//表结构改变的时候，room会销毁之前表中数据，重新创建新结构的表
                            .allowMainThreadQueries()
                            .addMigrations(migration1To2)
                            .addMigrations(migration2To3)
                            .addMigrations(migration3To4)
                            .addMigrations(migration4To5)
                            .addMigrations(migration5To6)
                            .addMigrations(migration6To7)
                            .addMigrations(migration7To8)
                            .addMigrations(migration8To9)
                            .addMigrations(migration9To10)
                            .addMigrations(migration10To11)
                            .addMigrations(migration11To12)
                            .addMigrations(migration12To13)
                            .addMigrations(migration13To14)
                            .addMigrations(migration14To15)
                            .addMigrations(migration15To16)
                            .addMigrations(migration16To17)
                            .addMigrations(migration17To18)
                            .addMigrations(migration18To19)
                            .addMigrations(migration19To20)
                            .addMigrations(migration20To21)
                            .addMigrations(migration21To22)
                            .addMigrations(migration22To23)
                            .addMigrations(migration23To24)
                            .addMigrations(migration24To25)
                            .addMigrations(migration25To26)
                            .addMigrations(migration26To27)
                            .build();
                }
            }
        }
        // This is never null here, because build() either returns a database or throws.
        return instance;
    }
    /**
     * Room generates the body of each accessor. The object a caller gets is set by the declared
     * return type, so this accessor yields a YxmInfoDao.
     */
    public abstract YxmInfoDao practiceSubjectDao();

    public abstract TrainingListDao schoolSessionDao();

    public abstract UploadHealthDataDao userDao();

    public abstract UserDao trainingListDao();

    public abstract PartnerDao unifyUploadDao();

    public abstract HealthDataDao dailyAudioGroupDao();

    public abstract SessionDao yogaPlanSessionDao();

    /**
     * Yields a TopicDao, since the declared return type decides the DAO.
     */
    public abstract TopicDao sessionDao();

    public abstract ModelListDao boxInfoDao();

    public abstract UnifyUploadDao topicDao();

    public abstract DailyAudioGroupDao dailyAudioDao();

    public abstract DownloadDao modelListDao();

    public abstract NoticeDao yogaPlanDao();

    public abstract FeatureCourseDao musicAlbumDao();

    public abstract UserScheduleDao noticeMessageDao();

    /**
     * Yields a MusicAlbumRepository, since the declared return type decides the object.
     */
    public abstract MusicAlbumRepository systemMessageDao();

    public abstract YogaPlanDao userScheduleDao();

    public abstract SchoolSessionDao downloadWrapperDao();

    /**
     * Yields a PracticeSubjectDao; as with every accessor above, the declared return type decides
     * the DAO.
     */
    public abstract PracticeSubjectDao featureCourseDetailDao();
}

/*
 * Connects the YogaDatabase to SQLite through Room. It defines twenty tables, validates them
 * against an existing file, reports writes to observers, and hands out one lazily built DAO per
 * accessor. createOpenHelper installs a RoomOpenHelper delegate whose createAllTables,
 * dropAllTables and onValidateSchema must all describe the same tables with identical columns,
 * types, nullability and key positions. Its stored identity hash must equal the first hash string
 * passed beside the delegate. The same twenty table names appear again in
 * createInvalidationTracker and clearAllTables, so a table added, removed or renamed in one list
 * has to change in every list. Each DAO is cached in a volatile field and built at most once under
 * this database object's monitor, and it receives this database as its constructor argument.
 */
package com.rendalor.h2.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.rendalor.h2.database.dao.AudioGroupDaoImpl;
import com.rendalor.h2.database.dao.DailyAudioGroupDao;
import com.rendalor.h2.database.dao.DownloadDao;
import com.rendalor.h2.database.dao.DownloadWrapperDaoImpl;
import com.rendalor.h2.database.dao.FeatureCourseDao;
import com.rendalor.h2.database.dao.FeatureCourseDaoImpl;
import com.rendalor.h2.database.dao.HealthDataDao;
import com.rendalor.h2.database.dao.HealthDataDaoImpl;
import com.rendalor.h2.database.dao.ModelListDao;
import com.rendalor.h2.database.dao.ModelListDaoImpl;
import com.rendalor.h2.database.dao.MusicAlbumDaoImpl;
import com.rendalor.h2.database.dao.MusicAlbumRepository;
import com.rendalor.h2.database.dao.NoticeDao;
import com.rendalor.h2.database.dao.NoticeDaoImpl;
import com.rendalor.h2.database.dao.PartnerDao;
import com.rendalor.h2.database.dao.PartnerDaoImpl;
import com.rendalor.h2.database.dao.PracticeSubjectDao;
import com.rendalor.h2.database.dao.PracticeSubjectDaoImpl;
import com.rendalor.h2.database.dao.SchoolSessionDao;
import com.rendalor.h2.database.dao.SchoolSessionDao2;
import com.rendalor.h2.database.dao.SessionDao;
import com.rendalor.h2.database.dao.SessionDaoImpl;
import com.rendalor.h2.database.dao.TopicDao;
import com.rendalor.h2.database.dao.TopicDaoImpl;
import com.rendalor.h2.database.dao.TrainingListDao;
import com.rendalor.h2.database.dao.TrainingListDaoImpl;
import com.rendalor.h2.database.dao.UnifyUploadDao;
import com.rendalor.h2.database.dao.UnifyUploadDaoImpl;
import com.rendalor.h2.database.dao.UploadHealthDataDao;
import com.rendalor.h2.database.dao.UploadHealthDataDaoImpl;
import com.rendalor.h2.database.dao.UserDao;
import com.rendalor.h2.database.dao.UserDaoImpl;
import com.rendalor.h2.database.dao.UserScheduleDao;
import com.rendalor.h2.database.dao.UserScheduleDaoImpl;
import com.rendalor.h2.database.dao.YogaPlanDao;
import com.rendalor.h2.database.dao.YogaPlanDao2;
import com.rendalor.h2.database.dao.YxmInfoDao;
import com.rendalor.h2.database.dao.YxmInfoDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Extends YogaDatabase and fills in its abstract hooks: the open helper, the invalidation tracker,
 * clearAllTables and the DAO accessors. Its only own state is the nineteen cached DAO fields. The
 * connection handle, the callback list and the transaction helpers it calls (mDatabase,
 * mCallbacks, beginTransaction and the rest) come from the Room base class.
 */
public final class YogaDatabase_Impl extends YogaDatabase {
  /**
   * Each DAO field starts null and is written once, inside a synchronized block, by the single
   * accessor that reads it. Being volatile lets that accessor's first, unlocked read see a fully
   * constructed object published by another thread; a plain field could expose a partly built one.
   * Only trainingListDao() reads and fills this field, storing a UserDaoImpl.
   */
  private volatile UserDao userDao;

  /**
   * Typed UploadHealthDataDao. Only userDao() reads and fills it, storing an
   * UploadHealthDataDaoImpl built over this database.
   */
  private volatile UploadHealthDataDao uploadHealthDataDao;

  /**
   * Typed HealthDataDao. Only dailyAudioGroupDao() reads and fills it, storing a
   * HealthDataDaoImpl.
   */
  private volatile HealthDataDao healthDataDao;

  /**
   * Typed SchoolSessionDao. Only downloadWrapperDao() reads and fills it, and the object it stores
   * is a SchoolSessionDao2.
   */
  private volatile SchoolSessionDao schoolSessionDao;

  /**
   * Typed PartnerDao. Only unifyUploadDao() reads and fills it, storing a PartnerDaoImpl.
   */
  private volatile PartnerDao partnerDao;

  /**
   * Typed UnifyUploadDao. Only topicDao() reads and fills it, storing a UnifyUploadDaoImpl.
   */
  private volatile UnifyUploadDao unifyUploadDao;

  /**
   * Typed TopicDao. Only sessionDao() reads and fills it, storing a TopicDaoImpl.
   */
  private volatile TopicDao topicDao;

  /**
   * Typed TrainingListDao. Only schoolSessionDao() reads and fills it, storing a
   * TrainingListDaoImpl.
   */
  private volatile TrainingListDao trainingListDao;

  /**
   * Typed YxmInfoDao. Only practiceSubjectDao() reads and fills it, storing a YxmInfoDaoImpl.
   */
  private volatile YxmInfoDao yxmInfoDao;

  /**
   * Typed DailyAudioGroupDao. Only dailyAudioDao() reads and fills it, and the object it stores is
   * an AudioGroupDaoImpl.
   */
  private volatile DailyAudioGroupDao dailyAudioGroupDao;

  /**
   * Typed SessionDao. Only yogaPlanSessionDao() reads and fills it, storing a SessionDaoImpl.
   */
  private volatile SessionDao sessionDao;

  /**
   * Typed YogaPlanDao. Only userScheduleDao() reads and fills it, and the object it stores is a
   * YogaPlanDao2.
   */
  private volatile YogaPlanDao yogaPlanDao;

  /**
   * Typed ModelListDao. Only boxInfoDao() reads and fills it, storing a ModelListDaoImpl.
   */
  private volatile ModelListDao modelListDao;

  /**
   * Typed PracticeSubjectDao. Only featureCourseDetailDao() reads and fills it, storing a
   * PracticeSubjectDaoImpl.
   */
  private volatile PracticeSubjectDao practiceSubjectDao;

  /**
   * Typed FeatureCourseDao. Only musicAlbumDao() reads and fills it, storing a
   * FeatureCourseDaoImpl; go by the type, not the field name, when tracing which table it serves.
   */
  private volatile FeatureCourseDao downloadWrapperDao;

  /**
   * Typed DownloadDao. Only modelListDao() reads and fills it, storing a DownloadWrapperDaoImpl.
   */
  private volatile DownloadDao userScheduleDataDao;

  /**
   * Typed UserScheduleDao. Only noticeMessageDao() reads and fills it, storing a
   * UserScheduleDaoImpl.
   */
  private volatile UserScheduleDao musicAlbumDao;

  /**
   * Typed MusicAlbumRepository. Only systemMessageDao() reads and fills it, storing a
   * MusicAlbumDaoImpl.
   */
  private volatile MusicAlbumRepository noticeMessageDao;

  /**
   * Typed NoticeDao. Only yogaPlanDao() reads and fills it, storing a NoticeDaoImpl.
   */
  private volatile NoticeDao systemMessageDao;

  /**
   * Builds the SQLite open helper that Room uses for all access to this database. It pairs a
   * RoomOpenHelper callback, which knows how to create, drop, check and validate this schema, with
   * a SupportSQLiteOpenHelper configuration carrying the app context and file name from the
   * DatabaseConfiguration. Nothing here opens the file. Opening happens later, on the first
   * getWritableDatabase or getReadableDatabase, and that is when the delegate methods below start
   * to run.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper drives creation, upgrade, downgrade and open through this delegate. The 27
    // becomes the callback's version, which the open helper compares with the version stored in
    // the file to decide between creating, upgrading or just opening. The two hash strings passed
    // after the delegate are what RoomOpenHelper compares with the hash stored in
    // room_master_table on open. The first must equal the value inserted by createAllTables; the
    // second is accepted as an alternative. A file holding neither is rejected.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(27) {
      // Creates all twenty tables and then records the identity hash. Room runs it for a file with
      // no schema yet, and again after dropAllTables when it falls back to a destructive
      // migration. IF NOT EXISTS makes each statement do nothing for a table that is already
      // present, so a half-built file does not make it throw. Column names, types, NOT NULL flags
      // and key order here must agree exactly with onValidateSchema, or validating a file built
      // here would fail.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // User is keyed by the text uid, so writing a second row with an existing uid collides on
        // the key rather than adding a row. Columns marked NOT NULL must receive a value on every
        // insert. The trailing group from small through member_level has no NOT NULL and may hold
        // NULL. For example, sid lacks NOT NULL and is validated with notNull false, while gender
        // has it and is validated with true.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`uid` TEXT NOT NULL, `sid` TEXT, `gender` INTEGER NOT NULL, `auth` INTEGER NOT NULL, `artist` INTEGER NOT NULL, `accountType` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `follows` INTEGER NOT NULL, `fans` INTEGER NOT NULL, `points` INTEGER NOT NULL, `isSignIn` INTEGER NOT NULL, `signInCount` INTEGER NOT NULL, `invite_url` TEXT, `mobile` TEXT, `nickName` TEXT, `birthDay` TEXT, `height` INTEGER NOT NULL, `current_weight` REAL NOT NULL, `province` INTEGER NOT NULL, `city` INTEGER NOT NULL, `provinceName` TEXT, `cityName` TEXT, `authTitle` TEXT, `EndTime` TEXT, `isFull` INTEGER NOT NULL, `practice_days` INTEGER NOT NULL, `month_practice_days` INTEGER NOT NULL, `currentDayPracticeIsClock` INTEGER NOT NULL, `is_shared_practise_result` INTEGER NOT NULL, `is_played_session` INTEGER NOT NULL, `password_strength` INTEGER NOT NULL, `play_time` INTEGER NOT NULL, `calories` INTEGER NOT NULL, `user_type_info` TEXT, `tp_list` TEXT, `bindWechatOrPhoneMap` TEXT, `is_complete` INTEGER NOT NULL, `has_pwd` INTEGER NOT NULL, `is_invitee` INTEGER NOT NULL, `signInContinueCount` INTEGER NOT NULL, `small` TEXT, `middle` TEXT, `big` TEXT, `user_level` INTEGER, `user_level_name` TEXT, `user_level_icon` TEXT, `user_grow_value` INTEGER, `is_show` INTEGER, `user_grow_next_system` INTEGER, `remainder_times` INTEGER, `remainder_days` INTEGER, `is_pause` INTEGER, `member_level` INTEGER, PRIMARY KEY(`uid`))");
        // Here id is a column-level INTEGER PRIMARY KEY with AUTOINCREMENT, so SQLite assigns ids
        // for rows inserted without one and never reuses an id. If the largest id ever issued was
        // 10, the next assigned id is 11 even after those rows are deleted, and clearAllTables
        // does not reset that counter. userId and the five scale columns are nullable, so no
        // constraint ties a row to a user.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UploadHealthDataBean` (`body_info_id` INTEGER NOT NULL, `measure_time` INTEGER NOT NULL, `score` REAL NOT NULL, `weight` REAL NOT NULL, `bmi` REAL NOT NULL, `visceral_adipose_grade` INTEGER NOT NULL, `body_fat_rate` REAL NOT NULL, `water` REAL NOT NULL, `body_age` INTEGER NOT NULL, `muscle_volume` REAL NOT NULL, `skeletal_muscle_rate` REAL NOT NULL, `basal_metabolic_amount` INTEGER NOT NULL, `bone_mass` REAL NOT NULL, `protein` REAL NOT NULL, `shape` INTEGER NOT NULL, `subcutaneous_fat` REAL NOT NULL, `lean_body_weight` REAL NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `scalekey` TEXT, `scalebrand` TEXT, `scalename` TEXT, `scalemac` TEXT, `scalebind_time` INTEGER)");
        // HealthDataBean has no surrogate id. The pair of userId and body_info_id is the key, so
        // the same body_info_id may appear once per user. userId is declared NOT NULL here, unlike
        // in UploadHealthDataBean, which keeps NULL out of the key. The table repeats the
        // measurement columns of UploadHealthDataBean except subcutaneous_fat and
        // lean_body_weight, and it has none of the scale columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HealthDataBean` (`basal_metabolic_amount` INTEGER NOT NULL, `bmi` REAL NOT NULL, `body_age` INTEGER NOT NULL, `body_fat_rate` REAL NOT NULL, `body_info_id` INTEGER NOT NULL, `bone_mass` REAL NOT NULL, `measure_time` INTEGER NOT NULL, `muscle_volume` REAL NOT NULL, `protein` REAL NOT NULL, `score` REAL NOT NULL, `skeletal_muscle_rate` REAL NOT NULL, `visceral_adipose_grade` INTEGER NOT NULL, `water` REAL NOT NULL, `weight` REAL NOT NULL, `shape` INTEGER NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`userId`, `body_info_id`))");
        // In SchoolSession only id carries NOT NULL; every other column may be NULL, including
        // is_my, which is stored as TEXT. id auto-increments exactly as in UploadHealthDataBean.
        // The long names with the partner_infopartner_team and o2_session_info prefixes are stored
        // verbatim and must match the validation map character for character.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SchoolSession` (`is_my` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `partner_infopartner_teamgroupid` TEXT, `partner_infopartner_teamteam_name` TEXT, `partner_infopartner_teamteam_description` TEXT, `partner_infopartner_teamuid` TEXT, `partner_infopartner_teamteam_id` TEXT, `partner_infopartner_teampartner_tag_array` TEXT, `partner_infopartner_teamsession_start_time` TEXT, `partner_infopartner_teamdays` TEXT, `partner_infopartner_teamuser_keep_days` INTEGER, `partner_infopartner_teamprogram_session_count` INTEGER, `partner_infopartner_teamlabel_status` INTEGER, `partner_infopartner_teamlabel_desc` TEXT, `o2_session_infoid` INTEGER, `o2_session_infosession_name` TEXT, `o2_session_infoimage_phone` TEXT, `o2_session_infoafter_apply_image` TEXT, `o2_session_infosession_start_time` TEXT, `o2_session_infocategory_id` TEXT, `o2_session_infoo2_coach_id` TEXT, `o2_session_infosource_type` TEXT, `o2_session_infosource_id` TEXT, `o2_session_infocount_down` TEXT, `o2_session_infosession_link_type` INTEGER, `o2_session_infoimage` TEXT, `o2_session_infopass_days` TEXT, `o2_session_infouser_report` INTEGER, `o2_session_infouser_report_qr` TEXT, `o2_session_infohas_challenge` INTEGER, `o2_session_infoeval_need` INTEGER, `o2_session_infoeval_status` INTEGER, `o2_session_infoeval_score` INTEGER, `o2_session_infoeval_before_score` INTEGER, `o2_session_infoeval_url` TEXT, `o2_session_infoequipment_infoimage` TEXT, `o2_session_infoequipment_infolink_url` TEXT, `o2_session_infosession_notice_objsize` INTEGER, `o2_session_infosession_notice_objwidth` INTEGER, `o2_session_infosession_notice_objheight` INTEGER, `o2_session_infosession_notice_objimage` TEXT)");
        // Partner stores is_my as an INTEGER NOT NULL, while SchoolSession stores a column of the
        // same name as nullable TEXT. Apart from is_my and the auto-increment id, all 52 remaining
        // columns accept NULL. The captain and team fields are flat columns, one per value, and
        // none is constrained beyond its declared type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Partner` (`is_my` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `partner_activity_idid` TEXT, `partner_activity_idteam_id` TEXT, `partner_activity_idactivity_source_id` TEXT, `partner_activity_idactivity_source_type` TEXT, `partner_activity_idactivity_start_time` INTEGER, `partner_activity_idactivity_member_max` TEXT, `partner_activity_idactivity_days` TEXT, `partner_activity_idactivity_energy` TEXT, `partner_activity_idactivity_day` TEXT, `partner_activity_idactivity_status_id` INTEGER, `partner_activity_idstatus` TEXT, `partner_activity_idcreate_time` TEXT, `partner_activity_idupdate_time` TEXT, `partner_activity_idis_vip` INTEGER, `partner_activity_idmember_num` TEXT, `partner_activity_idteam_type` INTEGER, `partner_activity_idactivity_content` TEXT, `partner_activity_idpartner_tag_array` TEXT, `partner_activity_idactivity_source_info` TEXT, `partner_activity_idmember_level` INTEGER, `partner_team_infoid` TEXT, `partner_team_infoteam_name` TEXT, `partner_team_infoteam_image` TEXT, `partner_team_infoteam_type` INTEGER, `partner_team_infoteam_status_id` INTEGER, `partner_team_infogroupid` TEXT, `partner_team_infostatus` TEXT, `partner_team_infocreate_time` TEXT, `partner_team_infoupdate_time` TEXT, `partner_team_infoteam_description` TEXT, `partner_team_infomember_max` TEXT, `partner_team_infomember_num` TEXT, `partner_team_infouser_team_status_id` INTEGER, `partner_team_infoteam_days` TEXT, `partner_team_infoteam_energy` TEXT, `partner_team_infoactivity_share_url` TEXT, `partner_team_infopartner_member` TEXT, `partner_team_infoteam_engine_ranking` TEXT, `partner_team_infoteam_persist_ranking` TEXT, `partner_team_infopartner_captainnickname` TEXT, `partner_team_infopartner_captainuid` TEXT, `partner_team_infopartner_captainis_vip` TEXT, `partner_team_infopartner_captainauth` TEXT, `partner_team_infopartner_captainartist` TEXT, `partner_team_infopartner_captainplay_time` TEXT, `partner_team_infopartner_captaincalorie` TEXT, `partner_team_infopartner_captainteam_id` TEXT, `partner_team_infopartner_captainpartner_captain_logosmall` TEXT, `partner_team_infopartner_captainpartner_captain_logomiddle` TEXT, `partner_team_infopartner_captainpartner_captain_logobig` TEXT, `partner_team_infouser_team_inforeceive_remind` INTEGER, `partner_team_infouser_team_inforeceive_cheerup` INTEGER)");
        // UnifyUploadBean is keyed by primary_key_time. No AUTOINCREMENT is declared, so the value
        // written decides the key, and two rows written with the same value collide. Apart from
        // the five TEXT columns action, report_type, action_id, play_time and is_done, every
        // column is an INTEGER declared NOT NULL and must be given a value on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UnifyUploadBean` (`primary_key_time` INTEGER NOT NULL, `local_type` INTEGER NOT NULL, `action` TEXT, `report_type` TEXT, `top_id` INTEGER NOT NULL, `action_id` TEXT, `program_id` INTEGER NOT NULL, `play_time` TEXT, `is_done` TEXT, `objId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `is_complete` INTEGER NOT NULL, `o2_session_id` INTEGER NOT NULL, `action_log_play_time` INTEGER NOT NULL, `user_schedule_id` INTEGER NOT NULL, `user_schedule_unit_id` INTEGER NOT NULL, `is_last` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, `session_index` INTEGER NOT NULL, `sub_session_index` INTEGER NOT NULL, `practice_current_time` INTEGER NOT NULL, `practice_date` INTEGER NOT NULL, `at_that_time` INTEGER NOT NULL, `is_share_trial_activity` INTEGER NOT NULL, `action_count` INTEGER NOT NULL, `is_screen` INTEGER NOT NULL, `link_type` INTEGER NOT NULL, `source_device` INTEGER NOT NULL, PRIMARY KEY(`primary_key_time`))");
        // Topic is keyed by the text postId. Columns such as topic_list, figureList,
        // equipmentList, linkList and list are declared TEXT with no constraints, so SQLite checks
        // nothing about what they contain. Every INTEGER column before user_level is NOT NULL,
        // while user_level, total and the other trailing columns may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Topic` (`postId` TEXT NOT NULL, `topicType` TEXT, `cursor` INTEGER NOT NULL, `userLogo` TEXT, `username` TEXT, `userId` TEXT, `gender` INTEGER NOT NULL, `auth` INTEGER NOT NULL, `artist` INTEGER NOT NULL, `createTime` TEXT, `updateTime` TEXT, `title` TEXT, `content` TEXT, `shareUrl` TEXT, `liked` INTEGER NOT NULL, `isLike` INTEGER NOT NULL, `reply` INTEGER NOT NULL, `tag` INTEGER NOT NULL, `member_level` INTEGER NOT NULL, `topic_list` TEXT, `isRecommend` INTEGER NOT NULL, `figureList` TEXT, `share_view_num` INTEGER NOT NULL, `collect_count` INTEGER NOT NULL, `equipmentList` TEXT, `product_info` TEXT, `isLasted` INTEGER NOT NULL, `isCollect` INTEGER NOT NULL, `is_follow` INTEGER NOT NULL, `source_links` TEXT, `linkList` TEXT, `associated_content` TEXT, `public_status` INTEGER NOT NULL, `practice_info` TEXT, `host_state` INTEGER NOT NULL, `web_content_type` INTEGER NOT NULL, `web_content` TEXT, `location` TEXT, `sort_index` INTEGER NOT NULL, `posts_type` INTEGER NOT NULL, `user_level` INTEGER, `user_level_name` TEXT, `user_level_icon` TEXT, `total` INTEGER, `list` TEXT, PRIMARY KEY(`postId`))");
        // TrainingListBean is keyed by an integer id with no AUTOINCREMENT, so the id written
        // decides which row conflicts. Every INTEGER column except the two enroll_ columns at the
        // end is NOT NULL, and every TEXT column may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrainingListBean` (`id` INTEGER NOT NULL, `session_name` TEXT, `session_description` TEXT, `status_enroll` INTEGER NOT NULL, `image` TEXT, `image_phone` TEXT, `image_pad` TEXT, `category_id` INTEGER NOT NULL, `notice_list` TEXT, `session_type` INTEGER NOT NULL, `guide_btn_txt` TEXT, `category_common` TEXT, `session_start_time` INTEGER NOT NULL, `sort_index` INTEGER NOT NULL, `enroll_session_enroll_num` INTEGER, `enroll_addon_enroll_num` INTEGER, PRIMARY KEY(`id`))");
        // YxmInfo has a text id key and two similarly named columns with different types:
        // messagetime is nullable TEXT and msgtime is a NOT NULL INTEGER. Ordering by msgtime
        // compares numbers, while ordering by messagetime compares strings. For example, as text
        // the value 9 sorts after 10.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `YxmInfo` (`id` TEXT NOT NULL, `uid` TEXT, `tid` TEXT, `messagetime` TEXT, `msgtime` INTEGER NOT NULL, `content` TEXT, `categoryId` TEXT, `messageType` TEXT, `images` TEXT, `logo` TEXT, `link` TEXT, `linktype` TEXT, `objId` TEXT, `state` TEXT, `sendid` TEXT, `extshow` TEXT, `target_title` TEXT, `channel_type` TEXT, `channel_type_id` TEXT, PRIMARY KEY(`id`))");
        // DailyAudioGroup is keyed by the text column_id and has seven columns. Besides the key,
        // total_audio and sort_index are the only NOT NULL columns, and audio_list holds its list
        // as plain TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DailyAudioGroup` (`column_id` TEXT NOT NULL, `column_name` TEXT, `total_audio` INTEGER NOT NULL, `update_text` TEXT, `updated_audio` TEXT, `sort_index` INTEGER NOT NULL, `audio_list` TEXT, PRIMARY KEY(`column_id`))");
        // Session has 68 columns and is keyed by sessionId. The backticks around every name are
        // what let desc, a reserved SQL word, serve as a column name here and in YogaPlan; a
        // statement missing them would be rejected by SQLite. Before link_infolink_type the
        // INTEGER columns are NOT NULL and the TEXT ones are not; from link_infolink_type onward
        // every column is nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Session` (`sessionId` INTEGER NOT NULL, `logo_top` TEXT, `logo_cover` TEXT, `logo_meditation` TEXT, `title` TEXT, `session_package` TEXT, `downloads` INTEGER NOT NULL, `links` TEXT, `intensity` TEXT, `stream_media_cn` TEXT, `stream_media_en` TEXT, `stream_media_duration` INTEGER NOT NULL, `button_content` TEXT, `shareUrl` TEXT, `share_result_url` TEXT, `status` INTEGER NOT NULL, `calorie` INTEGER NOT NULL, `tags` TEXT, `equipmentList` TEXT, `equipmentCategoryList` TEXT, `vc` INTEGER NOT NULL, `level` TEXT, `level_id` INTEGER NOT NULL, `goal` TEXT, `content_type` INTEGER NOT NULL, `desc` TEXT, `desc_source` TEXT, `desc_teach` TEXT, `effect_desc` TEXT, `link_is_vip` INTEGER NOT NULL, `member_level` INTEGER NOT NULL, `member_level_low` INTEGER NOT NULL, `member_level_array` TEXT, `member_level_free` TEXT, `practice_times` INTEGER NOT NULL, `action_effect` TEXT, `action_times` INTEGER NOT NULL, `is_first_train` INTEGER NOT NULL, `is_first_tarin_action` INTEGER NOT NULL, `is_session` INTEGER NOT NULL, `is_trial` INTEGER NOT NULL, `is_practice` INTEGER NOT NULL, `free_limit` INTEGER NOT NULL, `free_limit_start_time` INTEGER NOT NULL, `free_limit_end_time` INTEGER NOT NULL, `isControl` INTEGER NOT NULL, `actions` TEXT, `hasHead` INTEGER NOT NULL, `hasFoot` INTEGER NOT NULL, `joined_sort_index` INTEGER NOT NULL, `sort_index` INTEGER NOT NULL, `gist_desc` TEXT, `gist_desc_partake` TEXT, `detailPageOperate` TEXT, `link_infolink_type` INTEGER, `link_infolink_title` TEXT, `link_infolink_content` TEXT, `moreEquipmentLinklink_type` INTEGER, `moreEquipmentLinklink_title` TEXT, `moreEquipmentLinklink_content` TEXT, `remain_num` INTEGER, `specification` TEXT, `duration_text` TEXT, `end_time` INTEGER, `permit` INTEGER, `yo_currency_num` INTEGER, `duration` INTEGER, `specification_id` TEXT, PRIMARY KEY(`sessionId`))");
        // YogaPlan is the widest table, with 76 columns, keyed by programId. price, original_price
        // and kol_detail_page_price are REAL NOT NULL, so they are kept as floating point; a price
        // of 19.9 comes back as the nearest double, not an exact decimal. The group from user_id
        // through specification_id is entirely nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `YogaPlan` (`programId` INTEGER NOT NULL, `title` TEXT, `name` TEXT, `session_package` TEXT, `logo` TEXT, `logo_cover` TEXT, `logo_detail` TEXT, `tags` TEXT, `session_count` INTEGER NOT NULL, `calorie` INTEGER NOT NULL, `downloads` INTEGER NOT NULL, `content_type` INTEGER NOT NULL, `done_days_max` INTEGER NOT NULL, `series_type` INTEGER NOT NULL, `language_switch` INTEGER NOT NULL, `member_level` INTEGER NOT NULL, `member_level_low` INTEGER NOT NULL, `activity_status_id` INTEGER NOT NULL, `activity_product_name` TEXT, `price` REAL NOT NULL, `original_price` REAL NOT NULL, `kol_detail_page_price` REAL NOT NULL, `has_free` INTEGER NOT NULL, `max_pay_points` INTEGER NOT NULL, `purchase_permission` INTEGER NOT NULL, `member_level_array` TEXT, `member_level_free` TEXT, `limit_free_type` INTEGER NOT NULL, `free_limit_start_time` INTEGER NOT NULL, `free_limit_end_time` INTEGER NOT NULL, `isControl` INTEGER NOT NULL, `practice_times` INTEGER NOT NULL, `coach_info` TEXT, `is_trial` INTEGER NOT NULL, `is_pre_sale` INTEGER NOT NULL, `pre_sale_tip` TEXT, `equipmentList` TEXT, `equipmentCategoryList` TEXT, `done_list` INTEGER NOT NULL, `sharelogo` TEXT, `desc` TEXT, `shareUrl` TEXT, `share_result_url` TEXT, `desc_source` TEXT, `rich_content` TEXT, `short_video` TEXT, `effect_desc` TEXT, `partner_info` TEXT, `is_first_train` INTEGER NOT NULL, `is_unlock_all` INTEGER NOT NULL, `sessions` TEXT, `subSessions` TEXT, `goal` TEXT, `level_id` INTEGER NOT NULL, `sort_index` INTEGER NOT NULL, `gist_desc` TEXT, `gist_desc_partake` TEXT, `detailPageOperate` TEXT, `user_id` TEXT, `session_id` INTEGER, `status` INTEGER, `session_index` INTEGER, `sub_session_index` INTEGER, `session_time` INTEGER, `last_practice_time` INTEGER, `moreEquipmentLinklink_type` INTEGER, `moreEquipmentLinklink_title` TEXT, `moreEquipmentLinklink_content` TEXT, `remain_num` INTEGER, `specification` TEXT, `duration_text` TEXT, `end_time` INTEGER, `permit` INTEGER, `yo_currency_num` INTEGER, `duration` INTEGER, `specification_id` TEXT, PRIMARY KEY(`programId`))");
        // ModelList is a two-column key and value table: idKey is the text key and idList a
        // nullable TEXT value, so it stores one string per key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ModelList` (`idKey` TEXT NOT NULL, `idList` TEXT, PRIMARY KEY(`idKey`))");
        // PracticeSubject is keyed by the text id. show_count, sort_index and type are NOT NULL
        // integers, and every other column, including list and link_info, is nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PracticeSubject` (`id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `detail_cover` TEXT, `cover` TEXT, `show_count` INTEGER NOT NULL, `sort_index` INTEGER NOT NULL, `list` TEXT, `type` INTEGER NOT NULL, `thematic_image` TEXT, `special_title` TEXT, `special_description` TEXT, `link_info` TEXT, PRIMARY KEY(`id`))");
        // DownloadWrapper holds one row per distinct pkg value, its text key. vc, startTime,
        // state, resourceType and progress are NOT NULL integers that must be supplied on insert.
        // urls, downloadingUrl and the resource text columns may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadWrapper` (`pkg` TEXT NOT NULL, `vc` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `urls` TEXT, `downloadingUrl` TEXT, `state` INTEGER NOT NULL, `resourceType` INTEGER NOT NULL, `resourceId` TEXT, `resourceObjId` TEXT, `resourceTitle` TEXT, `progress` INTEGER NOT NULL, PRIMARY KEY(`pkg`))");
        // UserScheduleData is keyed by a column named key, another SQL keyword that the backticks
        // make legal. Its id is a nullable INTEGER outside the key, so several rows may share an
        // id or have none. history_schedule is the only other NOT NULL column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserScheduleData` (`key` TEXT NOT NULL, `history_schedule` INTEGER NOT NULL, `permission` TEXT, `id` INTEGER, `name` TEXT, `user_schedule_image_id` TEXT, `user_schedule_template_id` TEXT, `banner_image` TEXT, `session_count` INTEGER, `calculate_count` INTEGER, `user_schedule_template_day` INTEGER, `underway` TEXT, `sessionList` TEXT, PRIMARY KEY(`key`))");
        // MusicAlbum is keyed by the text id; pkg is nullable and not unique. Mixed-case names
        // such as DownLoadLinkMP3 and AndroidVc are stored as written. Validation compares names
        // as map keys, so their exact spelling and case must stay the same in both places.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicAlbum` (`id` TEXT NOT NULL, `logo` TEXT, `title` TEXT, `enTitle` TEXT, `DownLoadLinkMP3` TEXT, `pkg` TEXT, `listCount` INTEGER NOT NULL, `AndroidVc` INTEGER NOT NULL, `member_level` INTEGER NOT NULL, `member_level_low` INTEGER NOT NULL, `member_level_array` TEXT, `member_level_free` TEXT, `list` TEXT, PRIMARY KEY(`id`))");
        // NoticeMessage is keyed by the text id. isVip, auth, artist, member_level, messagetime
        // and isFollow are NOT NULL integers. cursor is nullable TEXT here, unlike the INTEGER
        // cursor column in Topic.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NoticeMessage` (`id` TEXT NOT NULL, `type` TEXT, `username` TEXT, `isVip` INTEGER NOT NULL, `auth` INTEGER NOT NULL, `artist` INTEGER NOT NULL, `member_level` INTEGER NOT NULL, `comment` TEXT, `action` TEXT, `messagetime` INTEGER NOT NULL, `logo` TEXT, `uid` TEXT, `owner_uid` TEXT, `postImage` TEXT, `postContent` TEXT, `post_title` TEXT, `isFollow` INTEGER NOT NULL, `postId` TEXT, `cursor` TEXT, PRIMARY KEY(`id`))");
        // SystemMessage is keyed by the text id. messagetime, linktype and click are NOT NULL
        // integers, while createtime is a separate nullable TEXT column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SystemMessage` (`id` TEXT NOT NULL, `uid` TEXT, `owner_uid` TEXT, `messagetime` INTEGER NOT NULL, `createtime` TEXT, `content` TEXT, `images` TEXT, `link` TEXT, `title` TEXT, `target_title` TEXT, `linktype` INTEGER NOT NULL, `objId` TEXT, `click` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // FeatureCourseDetailBean has an auto-increment id and six nullable TEXT columns. It is
        // created, dropped, emptied and validated last in each list.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FeatureCourseDetailBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `subTitle` TEXT, `logoCover` TEXT, `content` TEXT, `containerType` TEXT, `containerId` TEXT)");
        // room_master_table is Room's own bookkeeping table, separate from the twenty entity
        // tables. dropAllTables does not drop it, clearAllTables does not empty it, and it is not
        // tracked for invalidation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under id 42, overwriting any earlier hash instead
        // of failing on the key. The stored string is the same literal passed as the first hash to
        // RoomOpenHelper, which reads this row back on open and compares the two.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6711937848b39dc779c783b0af38c6a4')");
      }

      // Removes all twenty entity tables, for a destructive migration in which Room rebuilds the
      // schema instead of migrating it. IF EXISTS keeps each statement from throwing when a table
      // is already gone, so this works on a partly built or older file. After the drops, every
      // registered callback is told through onDestructiveMigration, so listeners learn that the
      // data was discarded.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The drop order has no effect, because no table declares a foreign key; every foreign-key
        // set built in onValidateSchema is empty.
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `UploadHealthDataBean`");
        _db.execSQL("DROP TABLE IF EXISTS `HealthDataBean`");
        _db.execSQL("DROP TABLE IF EXISTS `SchoolSession`");
        _db.execSQL("DROP TABLE IF EXISTS `Partner`");
        _db.execSQL("DROP TABLE IF EXISTS `UnifyUploadBean`");
        _db.execSQL("DROP TABLE IF EXISTS `Topic`");
        _db.execSQL("DROP TABLE IF EXISTS `TrainingListBean`");
        _db.execSQL("DROP TABLE IF EXISTS `YxmInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `DailyAudioGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `Session`");
        _db.execSQL("DROP TABLE IF EXISTS `YogaPlan`");
        _db.execSQL("DROP TABLE IF EXISTS `ModelList`");
        _db.execSQL("DROP TABLE IF EXISTS `PracticeSubject`");
        _db.execSQL("DROP TABLE IF EXISTS `DownloadWrapper`");
        _db.execSQL("DROP TABLE IF EXISTS `UserScheduleData`");
        _db.execSQL("DROP TABLE IF EXISTS `MusicAlbum`");
        _db.execSQL("DROP TABLE IF EXISTS `NoticeMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `SystemMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `FeatureCourseDetailBean`");
        // mCallbacks is the callback list inherited from the Room base class and may be null when
        // none were registered; this check skips notification in that case.
        if (mCallbacks != null) {
          // Reading the size once and looping by index walks the list in registration order, so
          // callbacks are notified from first to last.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called once the tables have been created in a new file. It only forwards the event to each
      // registered callback, in registration order, and changes no tables itself.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Same null guard as in dropAllTables; with no callbacks registered, creation finishes
        // silently.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs when a connection is opened, after any creation or migration. The order matters:
      // mDatabase is assigned and the invalidation tracker is set up before user callbacks run.
      // Any callback that queries or observes tables therefore finds a handle and tracker the base
      // class already knows about.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle in the base class field that its own query and transaction
        // helpers rely on.
        mDatabase = _db;
        // Sets up change tracking on this connection for the tables named in
        // createInvalidationTracker. Without it, observers of those tables would not hear of
        // writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks come last, so anything they do on the connection is already tracked.
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step. It gives this schema a chance to clear Room's
      // full-text-search sync triggers, so a migration can alter tables without those triggers
      // firing.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // dropFtsSyncTriggers removes Room's full-text-search content sync triggers. No table here
        // is full-text, as the empty shadow-table map in createInvalidationTracker shows.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because nothing has to be recreated after a migration: the schema has no
      // full-text tables and no views.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks that the tables in an existing file match the layout this code expects, one table
      // at a time in the same order as createAllTables. For each table it builds the expected
      // TableInfo, reads the actual one from SQLite and compares them. On the first mismatch it
      // returns a failed result naming that table with both layouts, and later tables are not
      // checked. RoomOpenHelper runs this after migrations, so a migration that leaves a column,
      // type, nullability or key position different is caught here.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column map is sized to its table's column count, 54 here. HashMap treats the number
        // only as a starting capacity: 54 rounds up to a 64-slot table with a resize threshold of
        // 48, so the 49th put triggers one resize. The resize does not change the result.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(54);
        // The Column arguments are name, declared type, whether NOT NULL is set, position in the
        // primary key, default value and origin. A key position of 1 marks uid as the first and
        // only key column, and 0 means a column is outside the key. The null default matches the
        // CREATE statement, which gives no column a DEFAULT.
        _columnsUser.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false for sid because its CREATE definition has no NOT NULL. Changing the
        // flag on only one side makes validation of an existing file fail.
        _columnsUser.put("sid", new TableInfo.Column("sid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("auth", new TableInfo.Column("auth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("artist", new TableInfo.Column("artist", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("accountType", new TableInfo.Column("accountType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("follows", new TableInfo.Column("follows", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("fans", new TableInfo.Column("fans", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("points", new TableInfo.Column("points", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("isSignIn", new TableInfo.Column("isSignIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("signInCount", new TableInfo.Column("signInCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("invite_url", new TableInfo.Column("invite_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("birthDay", new TableInfo.Column("birthDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // REAL must match the declared type. A stored table that declared current_weight as
        // INTEGER would fail here, because the two types have different affinities.
        _columnsUser.put("current_weight", new TableInfo.Column("current_weight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("province", new TableInfo.Column("province", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("city", new TableInfo.Column("city", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("provinceName", new TableInfo.Column("provinceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("authTitle", new TableInfo.Column("authTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("EndTime", new TableInfo.Column("EndTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("isFull", new TableInfo.Column("isFull", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("practice_days", new TableInfo.Column("practice_days", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("month_practice_days", new TableInfo.Column("month_practice_days", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("currentDayPracticeIsClock", new TableInfo.Column("currentDayPracticeIsClock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("is_shared_practise_result", new TableInfo.Column("is_shared_practise_result", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("is_played_session", new TableInfo.Column("is_played_session", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("password_strength", new TableInfo.Column("password_strength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("play_time", new TableInfo.Column("play_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("calories", new TableInfo.Column("calories", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_type_info", new TableInfo.Column("user_type_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("tp_list", new TableInfo.Column("tp_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("bindWechatOrPhoneMap", new TableInfo.Column("bindWechatOrPhoneMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("is_complete", new TableInfo.Column("is_complete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("has_pwd", new TableInfo.Column("has_pwd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("is_invitee", new TableInfo.Column("is_invitee", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("signInContinueCount", new TableInfo.Column("signInContinueCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("small", new TableInfo.Column("small", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("middle", new TableInfo.Column("middle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("big", new TableInfo.Column("big", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // From user_level onward the INTEGER columns are validated as nullable, matching their
        // CREATE definitions, unlike earlier integer columns such as height.
        _columnsUser.put("user_level", new TableInfo.Column("user_level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_level_name", new TableInfo.Column("user_level_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_level_icon", new TableInfo.Column("user_level_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_grow_value", new TableInfo.Column("user_grow_value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("is_show", new TableInfo.Column("is_show", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_grow_next_system", new TableInfo.Column("user_grow_next_system", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("remainder_times", new TableInfo.Column("remainder_times", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("remainder_days", new TableInfo.Column("remainder_days", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("is_pause", new TableInfo.Column("is_pause", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("member_level", new TableInfo.Column("member_level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No table in this schema declares foreign keys or indices, so both sets are empty for
        // every table. An index or foreign key added to a table without being listed here, or
        // listed here without existing, would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        // The expected description combines the name, columns, foreign keys and indices, so one
        // equals call covers all four.
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        // TableInfo.read queries SQLite for the table's actual columns, keys and indices. A table
        // that does not exist reads back with no columns and therefore never equals the expected
        // description.
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        if (!_infoUser.equals(_existingUser)) {
          // The failure text names the table and its model class and prints both descriptions, so
          // a log shows which column differs. RoomOpenHelper raises an error from a false result,
          // which stops the database from opening.
          return new RoomOpenHelper.ValidationResult(false, "User(com.rendalor.cn.model.bean.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // UploadHealthDataBean is checked the same way with 24 columns. Its key is id, the
        // eighteenth column listed, because key position follows the PRIMARY KEY definition, not
        // the order of the columns.
        final HashMap<String, TableInfo.Column> _columnsUploadHealthDataBean = new HashMap<String, TableInfo.Column>(24);
        _columnsUploadHealthDataBean.put("body_info_id", new TableInfo.Column("body_info_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("measure_time", new TableInfo.Column("measure_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("score", new TableInfo.Column("score", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("weight", new TableInfo.Column("weight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("bmi", new TableInfo.Column("bmi", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("visceral_adipose_grade", new TableInfo.Column("visceral_adipose_grade", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("body_fat_rate", new TableInfo.Column("body_fat_rate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("water", new TableInfo.Column("water", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("body_age", new TableInfo.Column("body_age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("muscle_volume", new TableInfo.Column("muscle_volume", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("skeletal_muscle_rate", new TableInfo.Column("skeletal_muscle_rate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("basal_metabolic_amount", new TableInfo.Column("basal_metabolic_amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("bone_mass", new TableInfo.Column("bone_mass", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("protein", new TableInfo.Column("protein", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("shape", new TableInfo.Column("shape", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("subcutaneous_fat", new TableInfo.Column("subcutaneous_fat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("lean_body_weight", new TableInfo.Column("lean_body_weight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is validated with notNull true and key position 1, matching its INTEGER PRIMARY KEY
        // NOT NULL definition.
        _columnsUploadHealthDataBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("scalekey", new TableInfo.Column("scalekey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("scalebrand", new TableInfo.Column("scalebrand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("scalename", new TableInfo.Column("scalename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("scalemac", new TableInfo.Column("scalemac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadHealthDataBean.put("scalebind_time", new TableInfo.Column("scalebind_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadHealthDataBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadHealthDataBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadHealthDataBean = new TableInfo("UploadHealthDataBean", _columnsUploadHealthDataBean, _foreignKeysUploadHealthDataBean, _indicesUploadHealthDataBean);
        final TableInfo _existingUploadHealthDataBean = TableInfo.read(_db, "UploadHealthDataBean");
        if (!_infoUploadHealthDataBean.equals(_existingUploadHealthDataBean)) {
          return new RoomOpenHelper.ValidationResult(false, "UploadHealthDataBean(com.rendalor.cn.model.bean.UploadHealthDataBean).\n"
                  + " Expected:\n" + _infoUploadHealthDataBean + "\n"
                  + " Found:\n" + _existingUploadHealthDataBean);
        }
        // HealthDataBean is the only table with a two-column key; the key positions below must
        // reproduce the order in its PRIMARY KEY clause.
        final HashMap<String, TableInfo.Column> _columnsHealthDataBean = new HashMap<String, TableInfo.Column>(16);
        _columnsHealthDataBean.put("basal_metabolic_amount", new TableInfo.Column("basal_metabolic_amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthDataBean.put("bmi", new TableInfo.Column("bmi", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthDataBean.put("body_age", new TableInfo.Column("body_age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthDataBean.put("body_fat_rate", new TableInfo.Column("body_fat_rate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // body_info_id gets key position 2 and userId position 1, copying PRIMARY KEY(userId,
        // body_info_id) rather than the order in which the columns are listed. Swapping the two
        // positions would fail against a table created by createAllTables.
        _columnsHealthDataBean.put("body_info_id", new TableInfo.Column("body_info_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthDataBean.put("bone_mass", new TableInfo.Column("bone_mass", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthDataBean.put("measure_time", new TableInfo.Column("measure_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthDataBean.put("muscle_volume", new TableInfo.Column("muscle_volume", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthDataBean.put("protein", new TableInfo.Column("protein", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthDataBean.put("score", new TableInfo.Column("score", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthDataBean.put("skeletal_muscle_rate", new TableInfo.Column("skeletal_muscle_rate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthDataBean.put("visceral_adipose_grade", new TableInfo.Column("visceral_adipose_grade", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthDataBean.put("water", new TableInfo.Column("water", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthDataBean.put("weight", new TableInfo.Column("weight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthDataBean.put("shape", new TableInfo.Column("shape", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // userId is NOT NULL and first in the key, so it is validated with notNull true and
        // position 1.
        _columnsHealthDataBean.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHealthDataBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHealthDataBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHealthDataBean = new TableInfo("HealthDataBean", _columnsHealthDataBean, _foreignKeysHealthDataBean, _indicesHealthDataBean);
        final TableInfo _existingHealthDataBean = TableInfo.read(_db, "HealthDataBean");
        if (!_infoHealthDataBean.equals(_existingHealthDataBean)) {
          return new RoomOpenHelper.ValidationResult(false, "HealthDataBean(com.rendalor.cn.model.bean.HealthDataBean).\n"
                  + " Expected:\n" + _infoHealthDataBean + "\n"
                  + " Found:\n" + _existingHealthDataBean);
        }
        // SchoolSession is checked with 41 columns; only id is NOT NULL and in the key.
        final HashMap<String, TableInfo.Column> _columnsSchoolSession = new HashMap<String, TableInfo.Column>(41);
        // is_my is validated as nullable TEXT here; the NOT NULL INTEGER form used by Partner
        // would not pass for this table.
        _columnsSchoolSession.put("is_my", new TableInfo.Column("is_my", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("partner_infopartner_teamgroupid", new TableInfo.Column("partner_infopartner_teamgroupid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("partner_infopartner_teamteam_name", new TableInfo.Column("partner_infopartner_teamteam_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("partner_infopartner_teamteam_description", new TableInfo.Column("partner_infopartner_teamteam_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("partner_infopartner_teamuid", new TableInfo.Column("partner_infopartner_teamuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("partner_infopartner_teamteam_id", new TableInfo.Column("partner_infopartner_teamteam_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("partner_infopartner_teampartner_tag_array", new TableInfo.Column("partner_infopartner_teampartner_tag_array", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("partner_infopartner_teamsession_start_time", new TableInfo.Column("partner_infopartner_teamsession_start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("partner_infopartner_teamdays", new TableInfo.Column("partner_infopartner_teamdays", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("partner_infopartner_teamuser_keep_days", new TableInfo.Column("partner_infopartner_teamuser_keep_days", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("partner_infopartner_teamprogram_session_count", new TableInfo.Column("partner_infopartner_teamprogram_session_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("partner_infopartner_teamlabel_status", new TableInfo.Column("partner_infopartner_teamlabel_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("partner_infopartner_teamlabel_desc", new TableInfo.Column("partner_infopartner_teamlabel_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infoid", new TableInfo.Column("o2_session_infoid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infosession_name", new TableInfo.Column("o2_session_infosession_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infoimage_phone", new TableInfo.Column("o2_session_infoimage_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infoafter_apply_image", new TableInfo.Column("o2_session_infoafter_apply_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infosession_start_time", new TableInfo.Column("o2_session_infosession_start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infocategory_id", new TableInfo.Column("o2_session_infocategory_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infoo2_coach_id", new TableInfo.Column("o2_session_infoo2_coach_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infosource_type", new TableInfo.Column("o2_session_infosource_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infosource_id", new TableInfo.Column("o2_session_infosource_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infocount_down", new TableInfo.Column("o2_session_infocount_down", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infosession_link_type", new TableInfo.Column("o2_session_infosession_link_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infoimage", new TableInfo.Column("o2_session_infoimage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infopass_days", new TableInfo.Column("o2_session_infopass_days", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infouser_report", new TableInfo.Column("o2_session_infouser_report", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infouser_report_qr", new TableInfo.Column("o2_session_infouser_report_qr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infohas_challenge", new TableInfo.Column("o2_session_infohas_challenge", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infoeval_need", new TableInfo.Column("o2_session_infoeval_need", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infoeval_status", new TableInfo.Column("o2_session_infoeval_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infoeval_score", new TableInfo.Column("o2_session_infoeval_score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infoeval_before_score", new TableInfo.Column("o2_session_infoeval_before_score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infoeval_url", new TableInfo.Column("o2_session_infoeval_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infoequipment_infoimage", new TableInfo.Column("o2_session_infoequipment_infoimage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infoequipment_infolink_url", new TableInfo.Column("o2_session_infoequipment_infolink_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infosession_notice_objsize", new TableInfo.Column("o2_session_infosession_notice_objsize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infosession_notice_objwidth", new TableInfo.Column("o2_session_infosession_notice_objwidth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infosession_notice_objheight", new TableInfo.Column("o2_session_infosession_notice_objheight", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSchoolSession.put("o2_session_infosession_notice_objimage", new TableInfo.Column("o2_session_infosession_notice_objimage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSchoolSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSchoolSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSchoolSession = new TableInfo("SchoolSession", _columnsSchoolSession, _foreignKeysSchoolSession, _indicesSchoolSession);
        final TableInfo _existingSchoolSession = TableInfo.read(_db, "SchoolSession");
        if (!_infoSchoolSession.equals(_existingSchoolSession)) {
          return new RoomOpenHelper.ValidationResult(false, "SchoolSession(com.rendalor.cn.model.bean.SchoolSession).\n"
                  + " Expected:\n" + _infoSchoolSession + "\n"
                  + " Found:\n" + _existingSchoolSession);
        }
        // Partner, like User, has 54 columns, and its map is sized the same way.
        final HashMap<String, TableInfo.Column> _columnsPartner = new HashMap<String, TableInfo.Column>(54);
        // is_my is validated as a NOT NULL INTEGER; a table holding it as nullable TEXT, as
        // SchoolSession does, would fail here.
        _columnsPartner.put("is_my", new TableInfo.Column("is_my", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idid", new TableInfo.Column("partner_activity_idid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idteam_id", new TableInfo.Column("partner_activity_idteam_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idactivity_source_id", new TableInfo.Column("partner_activity_idactivity_source_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idactivity_source_type", new TableInfo.Column("partner_activity_idactivity_source_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idactivity_start_time", new TableInfo.Column("partner_activity_idactivity_start_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idactivity_member_max", new TableInfo.Column("partner_activity_idactivity_member_max", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idactivity_days", new TableInfo.Column("partner_activity_idactivity_days", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idactivity_energy", new TableInfo.Column("partner_activity_idactivity_energy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idactivity_day", new TableInfo.Column("partner_activity_idactivity_day", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idactivity_status_id", new TableInfo.Column("partner_activity_idactivity_status_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idstatus", new TableInfo.Column("partner_activity_idstatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idcreate_time", new TableInfo.Column("partner_activity_idcreate_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idupdate_time", new TableInfo.Column("partner_activity_idupdate_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idis_vip", new TableInfo.Column("partner_activity_idis_vip", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idmember_num", new TableInfo.Column("partner_activity_idmember_num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idteam_type", new TableInfo.Column("partner_activity_idteam_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idactivity_content", new TableInfo.Column("partner_activity_idactivity_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idpartner_tag_array", new TableInfo.Column("partner_activity_idpartner_tag_array", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idactivity_source_info", new TableInfo.Column("partner_activity_idactivity_source_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_activity_idmember_level", new TableInfo.Column("partner_activity_idmember_level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infoid", new TableInfo.Column("partner_team_infoid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infoteam_name", new TableInfo.Column("partner_team_infoteam_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infoteam_image", new TableInfo.Column("partner_team_infoteam_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infoteam_type", new TableInfo.Column("partner_team_infoteam_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infoteam_status_id", new TableInfo.Column("partner_team_infoteam_status_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infogroupid", new TableInfo.Column("partner_team_infogroupid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infostatus", new TableInfo.Column("partner_team_infostatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infocreate_time", new TableInfo.Column("partner_team_infocreate_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infoupdate_time", new TableInfo.Column("partner_team_infoupdate_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infoteam_description", new TableInfo.Column("partner_team_infoteam_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infomember_max", new TableInfo.Column("partner_team_infomember_max", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infomember_num", new TableInfo.Column("partner_team_infomember_num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infouser_team_status_id", new TableInfo.Column("partner_team_infouser_team_status_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infoteam_days", new TableInfo.Column("partner_team_infoteam_days", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infoteam_energy", new TableInfo.Column("partner_team_infoteam_energy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infoactivity_share_url", new TableInfo.Column("partner_team_infoactivity_share_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infopartner_member", new TableInfo.Column("partner_team_infopartner_member", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infoteam_engine_ranking", new TableInfo.Column("partner_team_infoteam_engine_ranking", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infoteam_persist_ranking", new TableInfo.Column("partner_team_infoteam_persist_ranking", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infopartner_captainnickname", new TableInfo.Column("partner_team_infopartner_captainnickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infopartner_captainuid", new TableInfo.Column("partner_team_infopartner_captainuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infopartner_captainis_vip", new TableInfo.Column("partner_team_infopartner_captainis_vip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infopartner_captainauth", new TableInfo.Column("partner_team_infopartner_captainauth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infopartner_captainartist", new TableInfo.Column("partner_team_infopartner_captainartist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infopartner_captainplay_time", new TableInfo.Column("partner_team_infopartner_captainplay_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infopartner_captaincalorie", new TableInfo.Column("partner_team_infopartner_captaincalorie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infopartner_captainteam_id", new TableInfo.Column("partner_team_infopartner_captainteam_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infopartner_captainpartner_captain_logosmall", new TableInfo.Column("partner_team_infopartner_captainpartner_captain_logosmall", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infopartner_captainpartner_captain_logomiddle", new TableInfo.Column("partner_team_infopartner_captainpartner_captain_logomiddle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infopartner_captainpartner_captain_logobig", new TableInfo.Column("partner_team_infopartner_captainpartner_captain_logobig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infouser_team_inforeceive_remind", new TableInfo.Column("partner_team_infouser_team_inforeceive_remind", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPartner.put("partner_team_infouser_team_inforeceive_cheerup", new TableInfo.Column("partner_team_infouser_team_inforeceive_cheerup", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPartner = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPartner = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPartner = new TableInfo("Partner", _columnsPartner, _foreignKeysPartner, _indicesPartner);
        final TableInfo _existingPartner = TableInfo.read(_db, "Partner");
        if (!_infoPartner.equals(_existingPartner)) {
          return new RoomOpenHelper.ValidationResult(false, "Partner(com.rendalor.cn.model.bean.Partner).\n"
                  + " Expected:\n" + _infoPartner + "\n"
                  + " Found:\n" + _existingPartner);
        }
        // UnifyUploadBean is checked with 28 columns, keyed by primary_key_time alone.
        final HashMap<String, TableInfo.Column> _columnsUnifyUploadBean = new HashMap<String, TableInfo.Column>(28);
        // primary_key_time has key position 1 with notNull true, and it is the only key column.
        _columnsUnifyUploadBean.put("primary_key_time", new TableInfo.Column("primary_key_time", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("local_type", new TableInfo.Column("local_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("report_type", new TableInfo.Column("report_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("top_id", new TableInfo.Column("top_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("action_id", new TableInfo.Column("action_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("program_id", new TableInfo.Column("program_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // play_time is nullable TEXT in this table, unlike the NOT NULL INTEGER play_time in User,
        // so each table must be validated against its own definition.
        _columnsUnifyUploadBean.put("play_time", new TableInfo.Column("play_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("is_done", new TableInfo.Column("is_done", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("objId", new TableInfo.Column("objId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("is_complete", new TableInfo.Column("is_complete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("o2_session_id", new TableInfo.Column("o2_session_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("action_log_play_time", new TableInfo.Column("action_log_play_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("user_schedule_id", new TableInfo.Column("user_schedule_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("user_schedule_unit_id", new TableInfo.Column("user_schedule_unit_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("is_last", new TableInfo.Column("is_last", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("session_id", new TableInfo.Column("session_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("session_index", new TableInfo.Column("session_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("sub_session_index", new TableInfo.Column("sub_session_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("practice_current_time", new TableInfo.Column("practice_current_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("practice_date", new TableInfo.Column("practice_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("at_that_time", new TableInfo.Column("at_that_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("is_share_trial_activity", new TableInfo.Column("is_share_trial_activity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("action_count", new TableInfo.Column("action_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("is_screen", new TableInfo.Column("is_screen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("link_type", new TableInfo.Column("link_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnifyUploadBean.put("source_device", new TableInfo.Column("source_device", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnifyUploadBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnifyUploadBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnifyUploadBean = new TableInfo("UnifyUploadBean", _columnsUnifyUploadBean, _foreignKeysUnifyUploadBean, _indicesUnifyUploadBean);
        final TableInfo _existingUnifyUploadBean = TableInfo.read(_db, "UnifyUploadBean");
        if (!_infoUnifyUploadBean.equals(_existingUnifyUploadBean)) {
          return new RoomOpenHelper.ValidationResult(false, "UnifyUploadBean(com.rendalor.h2.model.UnifyUploadBean).\n"
                  + " Expected:\n" + _infoUnifyUploadBean + "\n"
                  + " Found:\n" + _existingUnifyUploadBean);
        }
        // Topic is checked with 45 columns, keyed by postId.
        final HashMap<String, TableInfo.Column> _columnsTopic = new HashMap<String, TableInfo.Column>(45);
        // postId is TEXT with key position 1, so the key compares as text.
        _columnsTopic.put("postId", new TableInfo.Column("postId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("topicType", new TableInfo.Column("topicType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("cursor", new TableInfo.Column("cursor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("userLogo", new TableInfo.Column("userLogo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("auth", new TableInfo.Column("auth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("artist", new TableInfo.Column("artist", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("shareUrl", new TableInfo.Column("shareUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("liked", new TableInfo.Column("liked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("isLike", new TableInfo.Column("isLike", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("reply", new TableInfo.Column("reply", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("tag", new TableInfo.Column("tag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("member_level", new TableInfo.Column("member_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("topic_list", new TableInfo.Column("topic_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("isRecommend", new TableInfo.Column("isRecommend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("figureList", new TableInfo.Column("figureList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("share_view_num", new TableInfo.Column("share_view_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("collect_count", new TableInfo.Column("collect_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("equipmentList", new TableInfo.Column("equipmentList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("product_info", new TableInfo.Column("product_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("isLasted", new TableInfo.Column("isLasted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("isCollect", new TableInfo.Column("isCollect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("is_follow", new TableInfo.Column("is_follow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("source_links", new TableInfo.Column("source_links", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("linkList", new TableInfo.Column("linkList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("associated_content", new TableInfo.Column("associated_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("public_status", new TableInfo.Column("public_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("practice_info", new TableInfo.Column("practice_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("host_state", new TableInfo.Column("host_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("web_content_type", new TableInfo.Column("web_content_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("web_content", new TableInfo.Column("web_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("posts_type", new TableInfo.Column("posts_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("user_level", new TableInfo.Column("user_level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("user_level_name", new TableInfo.Column("user_level_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("user_level_icon", new TableInfo.Column("user_level_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("total", new TableInfo.Column("total", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopic.put("list", new TableInfo.Column("list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopic = new TableInfo("Topic", _columnsTopic, _foreignKeysTopic, _indicesTopic);
        final TableInfo _existingTopic = TableInfo.read(_db, "Topic");
        if (!_infoTopic.equals(_existingTopic)) {
          return new RoomOpenHelper.ValidationResult(false, "Topic(com.rendalor.cn.model.bean.Topic).\n"
                  + " Expected:\n" + _infoTopic + "\n"
                  + " Found:\n" + _existingTopic);
        }
        // TrainingListBean is checked with 16 columns, keyed by the integer id.
        final HashMap<String, TableInfo.Column> _columnsTrainingListBean = new HashMap<String, TableInfo.Column>(16);
        _columnsTrainingListBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingListBean.put("session_name", new TableInfo.Column("session_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingListBean.put("session_description", new TableInfo.Column("session_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingListBean.put("status_enroll", new TableInfo.Column("status_enroll", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingListBean.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingListBean.put("image_phone", new TableInfo.Column("image_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingListBean.put("image_pad", new TableInfo.Column("image_pad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingListBean.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingListBean.put("notice_list", new TableInfo.Column("notice_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingListBean.put("session_type", new TableInfo.Column("session_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingListBean.put("guide_btn_txt", new TableInfo.Column("guide_btn_txt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingListBean.put("category_common", new TableInfo.Column("category_common", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingListBean.put("session_start_time", new TableInfo.Column("session_start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingListBean.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The two enroll_ counts are nullable INTEGER, unlike every other integer in this table.
        _columnsTrainingListBean.put("enroll_session_enroll_num", new TableInfo.Column("enroll_session_enroll_num", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingListBean.put("enroll_addon_enroll_num", new TableInfo.Column("enroll_addon_enroll_num", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrainingListBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrainingListBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrainingListBean = new TableInfo("TrainingListBean", _columnsTrainingListBean, _foreignKeysTrainingListBean, _indicesTrainingListBean);
        final TableInfo _existingTrainingListBean = TableInfo.read(_db, "TrainingListBean");
        if (!_infoTrainingListBean.equals(_existingTrainingListBean)) {
          return new RoomOpenHelper.ValidationResult(false, "TrainingListBean(com.rendalor.h2.model.TrainingListBean).\n"
                  + " Expected:\n" + _infoTrainingListBean + "\n"
                  + " Found:\n" + _existingTrainingListBean);
        }
        // YxmInfo is checked with 19 columns, keyed by the text id.
        final HashMap<String, TableInfo.Column> _columnsYxmInfo = new HashMap<String, TableInfo.Column>(19);
        _columnsYxmInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYxmInfo.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYxmInfo.put("tid", new TableInfo.Column("tid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYxmInfo.put("messagetime", new TableInfo.Column("messagetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // msgtime is validated as NOT NULL INTEGER, while messagetime above is nullable TEXT; each
        // must keep its own type to pass.
        _columnsYxmInfo.put("msgtime", new TableInfo.Column("msgtime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYxmInfo.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYxmInfo.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYxmInfo.put("messageType", new TableInfo.Column("messageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYxmInfo.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYxmInfo.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYxmInfo.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYxmInfo.put("linktype", new TableInfo.Column("linktype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYxmInfo.put("objId", new TableInfo.Column("objId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYxmInfo.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYxmInfo.put("sendid", new TableInfo.Column("sendid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYxmInfo.put("extshow", new TableInfo.Column("extshow", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYxmInfo.put("target_title", new TableInfo.Column("target_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYxmInfo.put("channel_type", new TableInfo.Column("channel_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYxmInfo.put("channel_type_id", new TableInfo.Column("channel_type_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYxmInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYxmInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYxmInfo = new TableInfo("YxmInfo", _columnsYxmInfo, _foreignKeysYxmInfo, _indicesYxmInfo);
        final TableInfo _existingYxmInfo = TableInfo.read(_db, "YxmInfo");
        if (!_infoYxmInfo.equals(_existingYxmInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "YxmInfo(com.rendalor.cn.model.bean.YxmInfo).\n"
                  + " Expected:\n" + _infoYxmInfo + "\n"
                  + " Found:\n" + _existingYxmInfo);
        }
        // DailyAudioGroup is checked with seven columns, keyed by column_id.
        final HashMap<String, TableInfo.Column> _columnsDailyAudioGroup = new HashMap<String, TableInfo.Column>(7);
        _columnsDailyAudioGroup.put("column_id", new TableInfo.Column("column_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyAudioGroup.put("column_name", new TableInfo.Column("column_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyAudioGroup.put("total_audio", new TableInfo.Column("total_audio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyAudioGroup.put("update_text", new TableInfo.Column("update_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyAudioGroup.put("updated_audio", new TableInfo.Column("updated_audio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyAudioGroup.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyAudioGroup.put("audio_list", new TableInfo.Column("audio_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailyAudioGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDailyAudioGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDailyAudioGroup = new TableInfo("DailyAudioGroup", _columnsDailyAudioGroup, _foreignKeysDailyAudioGroup, _indicesDailyAudioGroup);
        final TableInfo _existingDailyAudioGroup = TableInfo.read(_db, "DailyAudioGroup");
        if (!_infoDailyAudioGroup.equals(_existingDailyAudioGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "DailyAudioGroup(com.rendalor.h2.model.DailyAudioForm.DailyAudioGroup).\n"
                  + " Expected:\n" + _infoDailyAudioGroup + "\n"
                  + " Found:\n" + _existingDailyAudioGroup);
        }
        // Session is checked with 68 columns, keyed by sessionId.
        final HashMap<String, TableInfo.Column> _columnsSession = new HashMap<String, TableInfo.Column>(68);
        _columnsSession.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("logo_top", new TableInfo.Column("logo_top", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("logo_cover", new TableInfo.Column("logo_cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("logo_meditation", new TableInfo.Column("logo_meditation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("session_package", new TableInfo.Column("session_package", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("downloads", new TableInfo.Column("downloads", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("links", new TableInfo.Column("links", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("intensity", new TableInfo.Column("intensity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("stream_media_cn", new TableInfo.Column("stream_media_cn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("stream_media_en", new TableInfo.Column("stream_media_en", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("stream_media_duration", new TableInfo.Column("stream_media_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("button_content", new TableInfo.Column("button_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("shareUrl", new TableInfo.Column("shareUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("share_result_url", new TableInfo.Column("share_result_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("calorie", new TableInfo.Column("calorie", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("equipmentList", new TableInfo.Column("equipmentList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("equipmentCategoryList", new TableInfo.Column("equipmentCategoryList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("vc", new TableInfo.Column("vc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("level", new TableInfo.Column("level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("level_id", new TableInfo.Column("level_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("goal", new TableInfo.Column("goal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("content_type", new TableInfo.Column("content_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // desc is validated by its plain name; the backticks in the CREATE statement are quoting
        // only and are not part of the stored name.
        _columnsSession.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("desc_source", new TableInfo.Column("desc_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("desc_teach", new TableInfo.Column("desc_teach", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("effect_desc", new TableInfo.Column("effect_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("link_is_vip", new TableInfo.Column("link_is_vip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("member_level", new TableInfo.Column("member_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("member_level_low", new TableInfo.Column("member_level_low", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("member_level_array", new TableInfo.Column("member_level_array", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("member_level_free", new TableInfo.Column("member_level_free", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("practice_times", new TableInfo.Column("practice_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("action_effect", new TableInfo.Column("action_effect", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("action_times", new TableInfo.Column("action_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("is_first_train", new TableInfo.Column("is_first_train", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("is_first_tarin_action", new TableInfo.Column("is_first_tarin_action", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("is_session", new TableInfo.Column("is_session", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("is_trial", new TableInfo.Column("is_trial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("is_practice", new TableInfo.Column("is_practice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("free_limit", new TableInfo.Column("free_limit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("free_limit_start_time", new TableInfo.Column("free_limit_start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("free_limit_end_time", new TableInfo.Column("free_limit_end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("isControl", new TableInfo.Column("isControl", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("actions", new TableInfo.Column("actions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("hasHead", new TableInfo.Column("hasHead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("hasFoot", new TableInfo.Column("hasFoot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("joined_sort_index", new TableInfo.Column("joined_sort_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("gist_desc", new TableInfo.Column("gist_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("gist_desc_partake", new TableInfo.Column("gist_desc_partake", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("detailPageOperate", new TableInfo.Column("detailPageOperate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // From link_infolink_type onward the columns are validated as nullable, mirroring the
        // CREATE statement.
        _columnsSession.put("link_infolink_type", new TableInfo.Column("link_infolink_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("link_infolink_title", new TableInfo.Column("link_infolink_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("link_infolink_content", new TableInfo.Column("link_infolink_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("moreEquipmentLinklink_type", new TableInfo.Column("moreEquipmentLinklink_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("moreEquipmentLinklink_title", new TableInfo.Column("moreEquipmentLinklink_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("moreEquipmentLinklink_content", new TableInfo.Column("moreEquipmentLinklink_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("remain_num", new TableInfo.Column("remain_num", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("specification", new TableInfo.Column("specification", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("duration_text", new TableInfo.Column("duration_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("end_time", new TableInfo.Column("end_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("permit", new TableInfo.Column("permit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("yo_currency_num", new TableInfo.Column("yo_currency_num", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSession.put("specification_id", new TableInfo.Column("specification_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSession = new TableInfo("Session", _columnsSession, _foreignKeysSession, _indicesSession);
        final TableInfo _existingSession = TableInfo.read(_db, "Session");
        if (!_infoSession.equals(_existingSession)) {
          return new RoomOpenHelper.ValidationResult(false, "Session(com.rendalor.cn.model.bean.Session).\n"
                  + " Expected:\n" + _infoSession + "\n"
                  + " Found:\n" + _existingSession);
        }
        // YogaPlan is checked with 76 columns. That capacity rounds up to 128 slots with a
        // threshold of 96, so all 76 puts fit without a resize, unlike the 54-column maps.
        final HashMap<String, TableInfo.Column> _columnsYogaPlan = new HashMap<String, TableInfo.Column>(76);
        _columnsYogaPlan.put("programId", new TableInfo.Column("programId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("session_package", new TableInfo.Column("session_package", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("logo_cover", new TableInfo.Column("logo_cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("logo_detail", new TableInfo.Column("logo_detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("session_count", new TableInfo.Column("session_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("calorie", new TableInfo.Column("calorie", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("downloads", new TableInfo.Column("downloads", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("content_type", new TableInfo.Column("content_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("done_days_max", new TableInfo.Column("done_days_max", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("series_type", new TableInfo.Column("series_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("language_switch", new TableInfo.Column("language_switch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("member_level", new TableInfo.Column("member_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("member_level_low", new TableInfo.Column("member_level_low", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("activity_status_id", new TableInfo.Column("activity_status_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("activity_product_name", new TableInfo.Column("activity_product_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // price and the two other price columns are validated as NOT NULL REAL; storing them as
        // INTEGER on an existing file would fail validation.
        _columnsYogaPlan.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("original_price", new TableInfo.Column("original_price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("kol_detail_page_price", new TableInfo.Column("kol_detail_page_price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("has_free", new TableInfo.Column("has_free", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("max_pay_points", new TableInfo.Column("max_pay_points", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("purchase_permission", new TableInfo.Column("purchase_permission", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("member_level_array", new TableInfo.Column("member_level_array", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("member_level_free", new TableInfo.Column("member_level_free", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("limit_free_type", new TableInfo.Column("limit_free_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("free_limit_start_time", new TableInfo.Column("free_limit_start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("free_limit_end_time", new TableInfo.Column("free_limit_end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("isControl", new TableInfo.Column("isControl", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("practice_times", new TableInfo.Column("practice_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("coach_info", new TableInfo.Column("coach_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("is_trial", new TableInfo.Column("is_trial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("is_pre_sale", new TableInfo.Column("is_pre_sale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("pre_sale_tip", new TableInfo.Column("pre_sale_tip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("equipmentList", new TableInfo.Column("equipmentList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("equipmentCategoryList", new TableInfo.Column("equipmentCategoryList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("done_list", new TableInfo.Column("done_list", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("sharelogo", new TableInfo.Column("sharelogo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("shareUrl", new TableInfo.Column("shareUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("share_result_url", new TableInfo.Column("share_result_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("desc_source", new TableInfo.Column("desc_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("rich_content", new TableInfo.Column("rich_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("short_video", new TableInfo.Column("short_video", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("effect_desc", new TableInfo.Column("effect_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("partner_info", new TableInfo.Column("partner_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("is_first_train", new TableInfo.Column("is_first_train", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("is_unlock_all", new TableInfo.Column("is_unlock_all", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("sessions", new TableInfo.Column("sessions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("subSessions", new TableInfo.Column("subSessions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("goal", new TableInfo.Column("goal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("level_id", new TableInfo.Column("level_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("gist_desc", new TableInfo.Column("gist_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("gist_desc_partake", new TableInfo.Column("gist_desc_partake", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("detailPageOperate", new TableInfo.Column("detailPageOperate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // user_id and the columns after it are validated as nullable, matching the fully nullable
        // tail of the YogaPlan CREATE statement.
        _columnsYogaPlan.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("session_id", new TableInfo.Column("session_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("session_index", new TableInfo.Column("session_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("sub_session_index", new TableInfo.Column("sub_session_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("session_time", new TableInfo.Column("session_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("last_practice_time", new TableInfo.Column("last_practice_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("moreEquipmentLinklink_type", new TableInfo.Column("moreEquipmentLinklink_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("moreEquipmentLinklink_title", new TableInfo.Column("moreEquipmentLinklink_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("moreEquipmentLinklink_content", new TableInfo.Column("moreEquipmentLinklink_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("remain_num", new TableInfo.Column("remain_num", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("specification", new TableInfo.Column("specification", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("duration_text", new TableInfo.Column("duration_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("end_time", new TableInfo.Column("end_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("permit", new TableInfo.Column("permit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("yo_currency_num", new TableInfo.Column("yo_currency_num", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYogaPlan.put("specification_id", new TableInfo.Column("specification_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYogaPlan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYogaPlan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYogaPlan = new TableInfo("YogaPlan", _columnsYogaPlan, _foreignKeysYogaPlan, _indicesYogaPlan);
        final TableInfo _existingYogaPlan = TableInfo.read(_db, "YogaPlan");
        if (!_infoYogaPlan.equals(_existingYogaPlan)) {
          return new RoomOpenHelper.ValidationResult(false, "YogaPlan(com.rendalor.cn.model.bean.YogaPlanData).\n"
                  + " Expected:\n" + _infoYogaPlan + "\n"
                  + " Found:\n" + _existingYogaPlan);
        }
        // ModelList is checked with only its two columns: the idKey key and the nullable idList
        // text.
        final HashMap<String, TableInfo.Column> _columnsModelList = new HashMap<String, TableInfo.Column>(2);
        _columnsModelList.put("idKey", new TableInfo.Column("idKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelList.put("idList", new TableInfo.Column("idList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModelList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModelList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModelList = new TableInfo("ModelList", _columnsModelList, _foreignKeysModelList, _indicesModelList);
        final TableInfo _existingModelList = TableInfo.read(_db, "ModelList");
        if (!_infoModelList.equals(_existingModelList)) {
          return new RoomOpenHelper.ValidationResult(false, "ModelList(com.rendalor.h2.model.ModelList).\n"
                  + " Expected:\n" + _infoModelList + "\n"
                  + " Found:\n" + _existingModelList);
        }
        // PracticeSubject is checked with 13 columns, keyed by the text id.
        final HashMap<String, TableInfo.Column> _columnsPracticeSubject = new HashMap<String, TableInfo.Column>(13);
        _columnsPracticeSubject.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSubject.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSubject.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSubject.put("detail_cover", new TableInfo.Column("detail_cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSubject.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSubject.put("show_count", new TableInfo.Column("show_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSubject.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSubject.put("list", new TableInfo.Column("list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSubject.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSubject.put("thematic_image", new TableInfo.Column("thematic_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSubject.put("special_title", new TableInfo.Column("special_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSubject.put("special_description", new TableInfo.Column("special_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSubject.put("link_info", new TableInfo.Column("link_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPracticeSubject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPracticeSubject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPracticeSubject = new TableInfo("PracticeSubject", _columnsPracticeSubject, _foreignKeysPracticeSubject, _indicesPracticeSubject);
        final TableInfo _existingPracticeSubject = TableInfo.read(_db, "PracticeSubject");
        if (!_infoPracticeSubject.equals(_existingPracticeSubject)) {
          return new RoomOpenHelper.ValidationResult(false, "PracticeSubject(com.rendalor.h2.model.PracticeSubject).\n"
                  + " Expected:\n" + _infoPracticeSubject + "\n"
                  + " Found:\n" + _existingPracticeSubject);
        }
        // DownloadWrapper is checked with 11 columns.
        final HashMap<String, TableInfo.Column> _columnsDownloadWrapper = new HashMap<String, TableInfo.Column>(11);
        // pkg is the sole key column, in position 1, and it is TEXT, so each distinct package
        // string maps to one row.
        _columnsDownloadWrapper.put("pkg", new TableInfo.Column("pkg", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadWrapper.put("vc", new TableInfo.Column("vc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadWrapper.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadWrapper.put("urls", new TableInfo.Column("urls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadWrapper.put("downloadingUrl", new TableInfo.Column("downloadingUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadWrapper.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadWrapper.put("resourceType", new TableInfo.Column("resourceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadWrapper.put("resourceId", new TableInfo.Column("resourceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadWrapper.put("resourceObjId", new TableInfo.Column("resourceObjId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadWrapper.put("resourceTitle", new TableInfo.Column("resourceTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadWrapper.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadWrapper = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadWrapper = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadWrapper = new TableInfo("DownloadWrapper", _columnsDownloadWrapper, _foreignKeysDownloadWrapper, _indicesDownloadWrapper);
        final TableInfo _existingDownloadWrapper = TableInfo.read(_db, "DownloadWrapper");
        if (!_infoDownloadWrapper.equals(_existingDownloadWrapper)) {
          return new RoomOpenHelper.ValidationResult(false, "DownloadWrapper(com.rendalor.h2.model.DownloadWrapper).\n"
                  + " Expected:\n" + _infoDownloadWrapper + "\n"
                  + " Found:\n" + _existingDownloadWrapper);
        }
        // UserScheduleData is checked with 13 columns.
        final HashMap<String, TableInfo.Column> _columnsUserScheduleData = new HashMap<String, TableInfo.Column>(13);
        // The key column is named key; as a map entry it needs no quoting.
        _columnsUserScheduleData.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserScheduleData.put("history_schedule", new TableInfo.Column("history_schedule", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserScheduleData.put("permission", new TableInfo.Column("permission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is nullable with key position 0, which confirms it is an ordinary column here and not
        // the table's key.
        _columnsUserScheduleData.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserScheduleData.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserScheduleData.put("user_schedule_image_id", new TableInfo.Column("user_schedule_image_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserScheduleData.put("user_schedule_template_id", new TableInfo.Column("user_schedule_template_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserScheduleData.put("banner_image", new TableInfo.Column("banner_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserScheduleData.put("session_count", new TableInfo.Column("session_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserScheduleData.put("calculate_count", new TableInfo.Column("calculate_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserScheduleData.put("user_schedule_template_day", new TableInfo.Column("user_schedule_template_day", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserScheduleData.put("underway", new TableInfo.Column("underway", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserScheduleData.put("sessionList", new TableInfo.Column("sessionList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserScheduleData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserScheduleData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserScheduleData = new TableInfo("UserScheduleData", _columnsUserScheduleData, _foreignKeysUserScheduleData, _indicesUserScheduleData);
        final TableInfo _existingUserScheduleData = TableInfo.read(_db, "UserScheduleData");
        if (!_infoUserScheduleData.equals(_existingUserScheduleData)) {
          return new RoomOpenHelper.ValidationResult(false, "UserScheduleData(com.rendalor.h2.model.UserScheduleData).\n"
                  + " Expected:\n" + _infoUserScheduleData + "\n"
                  + " Found:\n" + _existingUserScheduleData);
        }
        // MusicAlbum is checked with 13 columns, keyed by id.
        final HashMap<String, TableInfo.Column> _columnsMusicAlbum = new HashMap<String, TableInfo.Column>(13);
        _columnsMusicAlbum.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicAlbum.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicAlbum.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicAlbum.put("enTitle", new TableInfo.Column("enTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // DownLoadLinkMP3 must keep its exact spelling and case, since the validation map compares
        // names as strings.
        _columnsMusicAlbum.put("DownLoadLinkMP3", new TableInfo.Column("DownLoadLinkMP3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicAlbum.put("pkg", new TableInfo.Column("pkg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicAlbum.put("listCount", new TableInfo.Column("listCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicAlbum.put("AndroidVc", new TableInfo.Column("AndroidVc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicAlbum.put("member_level", new TableInfo.Column("member_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicAlbum.put("member_level_low", new TableInfo.Column("member_level_low", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicAlbum.put("member_level_array", new TableInfo.Column("member_level_array", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicAlbum.put("member_level_free", new TableInfo.Column("member_level_free", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicAlbum.put("list", new TableInfo.Column("list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusicAlbum = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusicAlbum = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusicAlbum = new TableInfo("MusicAlbum", _columnsMusicAlbum, _foreignKeysMusicAlbum, _indicesMusicAlbum);
        final TableInfo _existingMusicAlbum = TableInfo.read(_db, "MusicAlbum");
        if (!_infoMusicAlbum.equals(_existingMusicAlbum)) {
          return new RoomOpenHelper.ValidationResult(false, "MusicAlbum(com.rendalor.cn.model.bean.MusicAlbum).\n"
                  + " Expected:\n" + _infoMusicAlbum + "\n"
                  + " Found:\n" + _existingMusicAlbum);
        }
        // NoticeMessage is checked with 19 columns, keyed by id.
        final HashMap<String, TableInfo.Column> _columnsNoticeMessage = new HashMap<String, TableInfo.Column>(19);
        _columnsNoticeMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeMessage.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeMessage.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeMessage.put("isVip", new TableInfo.Column("isVip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeMessage.put("auth", new TableInfo.Column("auth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeMessage.put("artist", new TableInfo.Column("artist", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeMessage.put("member_level", new TableInfo.Column("member_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeMessage.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeMessage.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeMessage.put("messagetime", new TableInfo.Column("messagetime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeMessage.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeMessage.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeMessage.put("owner_uid", new TableInfo.Column("owner_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeMessage.put("postImage", new TableInfo.Column("postImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeMessage.put("postContent", new TableInfo.Column("postContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeMessage.put("post_title", new TableInfo.Column("post_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeMessage.put("isFollow", new TableInfo.Column("isFollow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeMessage.put("postId", new TableInfo.Column("postId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // cursor is validated as nullable TEXT in this table.
        _columnsNoticeMessage.put("cursor", new TableInfo.Column("cursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNoticeMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNoticeMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNoticeMessage = new TableInfo("NoticeMessage", _columnsNoticeMessage, _foreignKeysNoticeMessage, _indicesNoticeMessage);
        final TableInfo _existingNoticeMessage = TableInfo.read(_db, "NoticeMessage");
        if (!_infoNoticeMessage.equals(_existingNoticeMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "NoticeMessage(com.rendalor.h2.model.NoticeMessageForm.NoticeMessage).\n"
                  + " Expected:\n" + _infoNoticeMessage + "\n"
                  + " Found:\n" + _existingNoticeMessage);
        }
        // SystemMessage is checked with 13 columns, keyed by id.
        final HashMap<String, TableInfo.Column> _columnsSystemMessage = new HashMap<String, TableInfo.Column>(13);
        _columnsSystemMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("owner_uid", new TableInfo.Column("owner_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("messagetime", new TableInfo.Column("messagetime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("createtime", new TableInfo.Column("createtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("target_title", new TableInfo.Column("target_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("linktype", new TableInfo.Column("linktype", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("objId", new TableInfo.Column("objId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("click", new TableInfo.Column("click", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSystemMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSystemMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSystemMessage = new TableInfo("SystemMessage", _columnsSystemMessage, _foreignKeysSystemMessage, _indicesSystemMessage);
        final TableInfo _existingSystemMessage = TableInfo.read(_db, "SystemMessage");
        if (!_infoSystemMessage.equals(_existingSystemMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "SystemMessage(com.rendalor.h2.model.NoticeForm.SystemMessage).\n"
                  + " Expected:\n" + _infoSystemMessage + "\n"
                  + " Found:\n" + _existingSystemMessage);
        }
        // FeatureCourseDetailBean is checked last, with seven columns and an auto-increment
        // integer id.
        final HashMap<String, TableInfo.Column> _columnsFeatureCourseDetailBean = new HashMap<String, TableInfo.Column>(7);
        _columnsFeatureCourseDetailBean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeatureCourseDetailBean.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeatureCourseDetailBean.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeatureCourseDetailBean.put("logoCover", new TableInfo.Column("logoCover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeatureCourseDetailBean.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeatureCourseDetailBean.put("containerType", new TableInfo.Column("containerType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeatureCourseDetailBean.put("containerId", new TableInfo.Column("containerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeatureCourseDetailBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeatureCourseDetailBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeatureCourseDetailBean = new TableInfo("FeatureCourseDetailBean", _columnsFeatureCourseDetailBean, _foreignKeysFeatureCourseDetailBean, _indicesFeatureCourseDetailBean);
        final TableInfo _existingFeatureCourseDetailBean = TableInfo.read(_db, "FeatureCourseDetailBean");
        // This is the last comparison; a mismatch here still stops the open with both layouts in
        // the message.
        if (!_infoFeatureCourseDetailBean.equals(_existingFeatureCourseDetailBean)) {
          return new RoomOpenHelper.ValidationResult(false, "FeatureCourseDetailBean(com.rendalor.h2.model.FeatureCourseDetailBean).\n"
                  + " Expected:\n" + _infoFeatureCourseDetailBean + "\n"
                  + " Found:\n" + _existingFeatureCourseDetailBean);
        }
        // Reached only when all twenty tables matched. true with a null message tells
        // RoomOpenHelper the schema is usable.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6711937848b39dc779c783b0af38c6a4", "bc77b47fdc28558c7e6015d93807e78c");
    // The context and file name come from the DatabaseConfiguration. SupportSQLiteOpenHelper
    // treats a null name as an in-memory database, so the same code serves both cases.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory chooses the concrete SQLite helper. The RoomOpenHelper callback above
    // is what receives its create, upgrade, downgrade and open events.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Names the tables whose writes Room reports to observers such as live queries. The names must
   * match those in createAllTables exactly; writes to a table left out here would still succeed,
   * but nothing observing that table would be told.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no table is a full-text table with a shadow table to map back to its source.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema defines no database views, so no view has to be expanded into the
    // tables it reads.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // All twenty entity tables are listed, in the same order as in createAllTables;
    // room_master_table is not.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","UploadHealthDataBean","HealthDataBean","SchoolSession","Partner","UnifyUploadBean","Topic","TrainingListBean","YxmInfo","DailyAudioGroup","Session","YogaPlan","ModelList","PracticeSubject","DownloadWrapper","UserScheduleData","MusicAlbum","NoticeMessage","SystemMessage","FeatureCourseDetailBean");
  }

  /**
   * Deletes every row from all twenty tables in one transaction, keeping the tables themselves,
   * then checkpoints and compacts the file. The schema, the identity hash and the auto-increment
   * counters survive. Only rows are removed, so ids assigned afterwards continue from where they
   * were.
   */
  @Override
  public void clearAllTables() {
    // Rejects a call from the main thread unless main-thread queries were allowed in the
    // configuration. The deletes and the VACUUM can block for a long time.
    super.assertNotMainThread();
    // Getting the writable database may first open the file and run creation or migration if no
    // connection exists yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through Room's base class rather than straight to the connection, so
      // Room's invalidation bookkeeping runs around the deletes and observers see these tables
      // change.
      super.beginTransaction();
      // Because no foreign keys exist, the delete order cannot trip a constraint. If any delete
      // throws, the transaction is never marked successful, and endTransaction rolls back every
      // delete already made.
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `UploadHealthDataBean`");
      _db.execSQL("DELETE FROM `HealthDataBean`");
      _db.execSQL("DELETE FROM `SchoolSession`");
      _db.execSQL("DELETE FROM `Partner`");
      _db.execSQL("DELETE FROM `UnifyUploadBean`");
      _db.execSQL("DELETE FROM `Topic`");
      _db.execSQL("DELETE FROM `TrainingListBean`");
      _db.execSQL("DELETE FROM `YxmInfo`");
      _db.execSQL("DELETE FROM `DailyAudioGroup`");
      _db.execSQL("DELETE FROM `Session`");
      _db.execSQL("DELETE FROM `YogaPlan`");
      _db.execSQL("DELETE FROM `ModelList`");
      _db.execSQL("DELETE FROM `PracticeSubject`");
      _db.execSQL("DELETE FROM `DownloadWrapper`");
      _db.execSQL("DELETE FROM `UserScheduleData`");
      _db.execSQL("DELETE FROM `MusicAlbum`");
      _db.execSQL("DELETE FROM `NoticeMessage`");
      _db.execSQL("DELETE FROM `SystemMessage`");
      _db.execSQL("DELETE FROM `FeatureCourseDetailBean`");
      // Marks the transaction successful only after all twenty deletes have run, so endTransaction
      // commits them together.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so a failed delete still closes the transaction. If
      // setTransactionSuccessful was not reached, all the deletes are undone.
      super.endTransaction();
      // A full WAL checkpoint copies the write-ahead log into the main database file so that the
      // following VACUUM sees all the content. The returned cursor is closed at once to release
      // it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. A caller may wrap this method in an outer
      // transaction, which leaves the connection still in a transaction after the inner
      // endTransaction, so compaction is skipped in that case rather than failing.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so that the space freed by the deletes is returned.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns this database's UserDao, a UserDaoImpl built once and cached in the userDao field. The
   * fast path returns the cached object without locking. Only callers that find it null take the
   * lock, and the second null check inside ensures that threads racing here still share one
   * instance.
   */
  @Override
  public UserDao trainingListDao() {
    if (userDao != null) {
      return userDao;
    } else {
      // The lock is this database object, shared by every accessor in the class, so the first
      // construction of different DAOs is also serialised, one at a time.
      synchronized(this) {
        // Rechecked under the lock because another thread may have built the DAO between the
        // unlocked read and acquiring the lock.
        if(userDao == null) {
          userDao = new UserDaoImpl(this);
        }
        // Returning from inside the block hands back whichever instance is stored, whether this
        // thread built it or found it already set.
        return userDao;
      }
    }
  }

  /**
   * Declared to return UploadHealthDataDao. It builds an UploadHealthDataDaoImpl over this
   * database once, caches it in uploadHealthDataDao and then returns the cached object without
   * locking.
   */
  @Override
  public UploadHealthDataDao userDao() {
    if (uploadHealthDataDao != null) {
      return uploadHealthDataDao;
    } else {
      synchronized(this) {
        if(uploadHealthDataDao == null) {
          uploadHealthDataDao = new UploadHealthDataDaoImpl(this);
        }
        return uploadHealthDataDao;
      }
    }
  }

  /**
   * Declared to return HealthDataDao. It builds a HealthDataDaoImpl once under the database lock
   * and caches it in healthDataDao; later calls skip the lock and return that same instance.
   */
  @Override
  public HealthDataDao dailyAudioGroupDao() {
    if (healthDataDao != null) {
      return healthDataDao;
    } else {
      synchronized(this) {
        if(healthDataDao == null) {
          healthDataDao = new HealthDataDaoImpl(this);
        }
        return healthDataDao;
      }
    }
  }

  /**
   * Declared to return SchoolSessionDao, and the instance it builds is a SchoolSessionDao2 given
   * this database. The result is cached in schoolSessionDao and built at most once.
   */
  @Override
  public SchoolSessionDao downloadWrapperDao() {
    if (schoolSessionDao != null) {
      return schoolSessionDao;
    } else {
      synchronized(this) {
        if(schoolSessionDao == null) {
          schoolSessionDao = new SchoolSessionDao2(this);
        }
        return schoolSessionDao;
      }
    }
  }

  /**
   * Declared to return PartnerDao. It builds a PartnerDaoImpl once and caches it in partnerDao,
   * using the same double-checked locking as the other accessors.
   */
  @Override
  public PartnerDao unifyUploadDao() {
    if (partnerDao != null) {
      return partnerDao;
    } else {
      synchronized(this) {
        if(partnerDao == null) {
          partnerDao = new PartnerDaoImpl(this);
        }
        return partnerDao;
      }
    }
  }

  /**
   * Declared to return UnifyUploadDao. It builds a UnifyUploadDaoImpl once and caches it in
   * unifyUploadDao; every caller shares that one object over the same database.
   */
  @Override
  public UnifyUploadDao topicDao() {
    if (unifyUploadDao != null) {
      return unifyUploadDao;
    } else {
      synchronized(this) {
        if(unifyUploadDao == null) {
          unifyUploadDao = new UnifyUploadDaoImpl(this);
        }
        return unifyUploadDao;
      }
    }
  }

  /**
   * Declared to return TopicDao. It builds a TopicDaoImpl once and caches it in topicDao; the
   * unlocked first read is safe because the field is volatile.
   */
  @Override
  public TopicDao sessionDao() {
    if (topicDao != null) {
      return topicDao;
    } else {
      synchronized(this) {
        if(topicDao == null) {
          topicDao = new TopicDaoImpl(this);
        }
        return topicDao;
      }
    }
  }

  /**
   * Declared to return TrainingListDao. It builds a TrainingListDaoImpl once and caches it in
   * trainingListDao; the return type, not the method name, decides which DAO a caller receives.
   */
  @Override
  public TrainingListDao schoolSessionDao() {
    if (trainingListDao != null) {
      return trainingListDao;
    } else {
      synchronized(this) {
        if(trainingListDao == null) {
          trainingListDao = new TrainingListDaoImpl(this);
        }
        return trainingListDao;
      }
    }
  }

  /**
   * Declared to return YxmInfoDao. It builds a YxmInfoDaoImpl once and caches it in yxmInfoDao,
   * constructing it only while holding the database lock.
   */
  @Override
  public YxmInfoDao practiceSubjectDao() {
    if (yxmInfoDao != null) {
      return yxmInfoDao;
    } else {
      synchronized(this) {
        if(yxmInfoDao == null) {
          yxmInfoDao = new YxmInfoDaoImpl(this);
        }
        return yxmInfoDao;
      }
    }
  }

  /**
   * Declared to return DailyAudioGroupDao, and the instance it builds is an AudioGroupDaoImpl. The
   * result is cached in dailyAudioGroupDao, so construction happens at most once per database
   * object.
   */
  @Override
  public DailyAudioGroupDao dailyAudioDao() {
    if (dailyAudioGroupDao != null) {
      return dailyAudioGroupDao;
    } else {
      synchronized(this) {
        if(dailyAudioGroupDao == null) {
          dailyAudioGroupDao = new AudioGroupDaoImpl(this);
        }
        return dailyAudioGroupDao;
      }
    }
  }

  /**
   * Declared to return SessionDao. It builds a SessionDaoImpl once and caches it in sessionDao;
   * every later call returns that instance without taking the lock.
   */
  @Override
  public SessionDao yogaPlanSessionDao() {
    if (sessionDao != null) {
      return sessionDao;
    } else {
      synchronized(this) {
        if(sessionDao == null) {
          sessionDao = new SessionDaoImpl(this);
        }
        return sessionDao;
      }
    }
  }

  /**
   * Declared to return YogaPlanDao, and the instance it builds is a YogaPlanDao2 given this
   * database. The result is cached in yogaPlanDao and built at most once.
   */
  @Override
  public YogaPlanDao userScheduleDao() {
    if (yogaPlanDao != null) {
      return yogaPlanDao;
    } else {
      synchronized(this) {
        if(yogaPlanDao == null) {
          yogaPlanDao = new YogaPlanDao2(this);
        }
        return yogaPlanDao;
      }
    }
  }

  /**
   * Declared to return ModelListDao. It builds a ModelListDaoImpl once and caches it in
   * modelListDao, under the same lock as every other accessor.
   */
  @Override
  public ModelListDao boxInfoDao() {
    if (modelListDao != null) {
      return modelListDao;
    } else {
      synchronized(this) {
        if(modelListDao == null) {
          modelListDao = new ModelListDaoImpl(this);
        }
        return modelListDao;
      }
    }
  }

  /**
   * Declared to return PracticeSubjectDao. It builds a PracticeSubjectDaoImpl once and caches it
   * in practiceSubjectDao; the return type decides what callers receive.
   */
  @Override
  public PracticeSubjectDao featureCourseDetailDao() {
    if (practiceSubjectDao != null) {
      return practiceSubjectDao;
    } else {
      synchronized(this) {
        if(practiceSubjectDao == null) {
          practiceSubjectDao = new PracticeSubjectDaoImpl(this);
        }
        return practiceSubjectDao;
      }
    }
  }

  /**
   * Declared to return FeatureCourseDao. It builds a FeatureCourseDaoImpl once and caches it in
   * the field named downloadWrapperDao, which no other method reads.
   */
  @Override
  public FeatureCourseDao musicAlbumDao() {
    if (downloadWrapperDao != null) {
      return downloadWrapperDao;
    } else {
      synchronized(this) {
        if(downloadWrapperDao == null) {
          downloadWrapperDao = new FeatureCourseDaoImpl(this);
        }
        return downloadWrapperDao;
      }
    }
  }

  /**
   * Declared to return DownloadDao, and the instance it builds is a DownloadWrapperDaoImpl. The
   * result is cached in the field named userScheduleDataDao, which only this method touches.
   */
  @Override
  public DownloadDao modelListDao() {
    if (userScheduleDataDao != null) {
      return userScheduleDataDao;
    } else {
      synchronized(this) {
        if(userScheduleDataDao == null) {
          userScheduleDataDao = new DownloadWrapperDaoImpl(this);
        }
        return userScheduleDataDao;
      }
    }
  }

  /**
   * Declared to return UserScheduleDao. It builds a UserScheduleDaoImpl once and caches it in the
   * field named musicAlbumDao, which only this method touches.
   */
  @Override
  public UserScheduleDao noticeMessageDao() {
    if (musicAlbumDao != null) {
      return musicAlbumDao;
    } else {
      synchronized(this) {
        if(musicAlbumDao == null) {
          musicAlbumDao = new UserScheduleDaoImpl(this);
        }
        return musicAlbumDao;
      }
    }
  }

  /**
   * Declared to return MusicAlbumRepository, and the instance it builds is a MusicAlbumDaoImpl.
   * The result is cached in the field named noticeMessageDao, which only this method reads and
   * writes.
   */
  @Override
  public MusicAlbumRepository systemMessageDao() {
    if (noticeMessageDao != null) {
      return noticeMessageDao;
    } else {
      synchronized(this) {
        if(noticeMessageDao == null) {
          noticeMessageDao = new MusicAlbumDaoImpl(this);
        }
        return noticeMessageDao;
      }
    }
  }

  /**
   * Declared to return NoticeDao. It builds a NoticeDaoImpl once and caches it in the field named
   * systemMessageDao; as with every accessor here, the instance lives as long as this database
   * object.
   */
  @Override
  public NoticeDao yogaPlanDao() {
    if (systemMessageDao != null) {
      return systemMessageDao;
    } else {
      synchronized(this) {
        if(systemMessageDao == null) {
          systemMessageDao = new NoticeDaoImpl(this);
        }
        return systemMessageDao;
      }
    }
  }
}

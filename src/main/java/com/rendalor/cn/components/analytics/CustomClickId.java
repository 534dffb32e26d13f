/*
 * Holds the integer IDs for click analytics events as constants declared inside an annotation type
 * whose retention is SOURCE, so the annotation itself is dropped by the compiler and never appears
 * in class files. Each member is implicitly public, static and final, and since each is set from
 * an int literal it is a compile-time constant that javac copies into every class that reads it.
 * Changing a number therefore only reaches callers once they are recompiled. Constants are grouped
 * loosely by screen or feature rather than by numeric order, and nothing in this type checks that
 * two names carry different numbers.
 */
package com.rendalor.cn.components.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention no reflection or runtime code can see this annotation, so any check that
 * an int argument is one of these IDs can only be done by source-level tools such as lint or an
 * annotation processor.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CustomClickId {
    /**
     * DEFAULT is zero, the same value an int field holds before it is assigned, so an unset click
     * ID and DEFAULT cannot be told apart by value alone.
     */
    int DEFAULT = 0;
    int YOU_ZAN_CUSTOMER_SERVICE_CLICK = 5;
    int HOME_ENTER_PARTNER_CLICK = 12;
    int HOME_ADD_PRACTICE_CLICK = 19;
    /**
     * Declaration order here does not follow the numbers: KOL_TRY is 38 while the SVIP entries
     * that follow run from 32 to 35, so a constant's position in the file says nothing about its
     * value.
     */
    int KOL_TRY = 38;
    /**
     * Each suspend or recover action and its confirmation use adjacent numbers, 32 and 33, then 34
     * and 35, so they can be told apart in the data by value.
     */
    int SVIP_SUSPENSION = 32;
    int SVIP_SUSPENSION_SURE = 33;
    int SVIP_RECOVER = 34;
    int SVIP_RECOVER_SURE = 35;
    int TOPIC_CLICK = 46;
    int MORE_TOPIC_CLICK_HAS = 54;
    int MORE_TOPIC_CLICK_NO = 55;
    int RANK_CLICK = 57;
    int WEEK_RANK_ADD_FRIEND = 58;
    int MONTH_RANK_ADD_FRIEND = 59;
    int RANK_TOTAL_CLICK = 60;
    int TOTAL_RANK_HEAD_PORTRAIT = 61;
    int TOTAL_RANK_POST_IMG = 62;
    int TOTAL_RANK_CARE = 63;
    int HC_MEASURE = 111;
    int HC_ZHDF = 112;
    /**
     * The numbers in this stretch jump between about 46 and 383 in no order, so a new ID has to be
     * compared against every constant in the type, not just against its neighbours.
     */
    int PC_GO_TO_PRACTICE = 88;
    int REAL_NAME_VERIFIED_CLICK = 87;
    int ADD_PRODUCT_DIALOG = 114;
    int CLICK_PRODUCT_DIALOG = 116;
    int HEALTH_EVALUATE_FRAGMENT_ARROWS_CLICK = 156;
    int PLAN_SESSION_ACTION = 317;
    int PLAN_SESSION_PRACTICE = 318;
    int PLAY_ACTION_STYLE = 319;
    int PLAN_DETAIL_TAB_CLICK = 275;
    int PLAY_SELECT_ACTION = 274;
    int PLAN_DETAIL_PLAY = 149;
    int PLAN_DETAIL_BOTTOM = 150;
    int PLAN_DETAIL_DOWNLOAD_ICON = 148;
    int XIAN_YU_GAN_HUO_CLICK= 381;
    int XIAN_YU_HOT_TOPIC_CLICK = 382;
    int PRACTICE_INTELLIGENCE_CREATE = 383;
    int NOW_MEDITATION_BANNER = 376;
    int NOW_MEDITATION_CATEGORY = 374;
    int NOW_MEDITATION_CATEGORY_ITEM = 377;
    int NOW_MEDITATION_ITEM = 375;
    int NOW_MEDITATION_EQUIPTY = 373;
    int LAST_PRACTICE_CLICK = 378;
    int TEACH_SESSION_TYPE = 147;
    int ABILITY_LATER = 133;
    int START_ABILITY_MEASURE = 124;
    int WELCOME_LOOK = 125;
    int OFFLINE_ACTIVE = 140;
    int REGISTER_CLICK_TARGET = 141;
    int ADD_PRACTICE = 160;
    int LOGIN_ALL_CLICK = 175;

    /**
     * This group covers 89 to 97 but is listed almost in reverse, with 96 first and 89 near the
     * end; reordering the lines is harmless because only the literal values matter.
     */
    int PARTNER_JOIN = 96;
    int PML_REMIND_JOIN = 94;
    int PML_JOIN = 95;
    int PC_INVITE = 97;
    int REMIND_NEXT_PARTNER = 93;
    int NEXT_PARTNER = 92;
    int PML_GO_TO_PRACTICE = 89;
    int PML_REMIND_PRACTICE = 90;
    int PML_ENCOURAGE = 91;

    // 我的
    int PERSON_FRAGMENT_ITEM = 198;
    int REGISTER_CLICK_RECOMMEND_SESSION = 199;

    int PM_RANK = 103;
    int PM_SEARCH = 104;
    int PL_CHAT = 105;
    int PU_CHAT = 106;
    int PARTNER_NOTICE = 102;
    int PARTNER_APPEAR_TAB = 101;
    int PARTNER_MAIN_TAB = 100;
    int PM_JOIN_PARTNER = 99;
    int PM_CREATE_PARTNER = 98;
    int PRACTICE_CLASS_SCHEDULE = 107;
    int PM_MINE_CREATE_PARTNER = 108;
    /**
     * At 501 this entry sits far outside the 98 to 108 run around it, which shows that groups in
     * this file do not own a contiguous block of numbers.
     */
    int PARTNER_CHALLENGE_BIND_ACTION = 501;
    int KOL_TAG_CLICK = 283;
    int KOL_DETAIL_SESSION_CLICK = 499;

    /**
     * Changing an existing value does not fail to compile anywhere; it silently moves all later
     * events for that click to a different ID in the collected data.
     */
    int MY_ORDER_CONTACT_CUSTOMER = 445;

    // 弹框
    int LIVE_DIALOG_CLICK = 424;
    /**
     * PAYMENT_RETRIEVE_CLICK uses 506 while its neighbours use 424 and 425, another case where an
     * ID was placed by feature rather than by number.
     */
    int PAYMENT_RETENTION_BUTTON = 425;
    int PAYMENT_RETRIEVE_CLICK = 506;

    // 训练详情分享
    int TRAINING_PLAN_REPORT_SHARE = 426;
    int TRAINING_PLAN_REPORT_MORE = 427;
    int TRAINING_PLAN_DETAIL_REPORT = 428;
    int UNDERLINE_TRAIN_ACTIVITY_ZONE = 432;
    /**
     * At 416 this value is lower than the 426 to 432 entries above it in the same group.
     */
    int UNDERLINE_TRAINING_CALL_PHONE = 416;

    // 分享
    int PRACTICE_FEEDBACK_SHARE_CLICK = 429;
    int PRACTICE_FEEDBACK_SHARE_CHANGE = 430;
    int PRACTICE_COMMENT_SHARE_CLICK = 431;
    int PRACTICE_SHARE_SELECT_POSTER = 462;
    int PRACTICE_SHARE_EDIT = 464;
    int PRACTICE_SHARE_EDIT_POSTER_SHARE = 465;
    /**
     * The share IDs span 429 to 465 and then 505, and the live-shopping IDs below them reach 527,
     * the largest value in the type.
     */
    int PRACTICE_SHARE_MORE_POSTER = 505;
    int LIVE_SHOP_CLICK = 498;
    int LIVE_SHOP_GOOD_CLICK = 502;
    int USER_LIVE_SESSION_CLICK = 507;
    int LIVE_CARD_OPEN = 527;

    int MARKET_COMMENT_DIALOG_CLICK = 433;
    int SEARCH_ACTIVITY_HOT_CLICK = 434;
    /**
     * The two success events use consecutive values 513 and 514, continuing into 515 and 516 in
     * the next group, so the calendar flow forms one run even though a section comment splits it.
     */
    int PLAN_DETAIL_JOIN_PRACTICE_SUCCESS = 513;
    int PLAN_DETAIL_JOIN_CALENDAR_SUCCESS = 514;

    //课程表
    int PLAN_DETAIL_NEED_REPLACE_CALENDAR_PLAN = 515;
    int PLAN_DETAIL_REPLACE_CALENDAR_PLAN = 516;
    int COURSE_DETAIL_REMIND_CLICK = 517;
    int USER_CALENDAR_SETTING = 479;
    int USER_CALENDAR_SELECT_REMIND_TIME_DIALOG = 480;
    int USER_CALENDAR_LEAVE_DIALOG = 481;
    int USER_CALENDAR_CANCEL_LEAVE_DIALOG = 482;
    int PRACTICE_TAB_REMIND_SETTING_CLICK = 511;

    int COURSE_DETAIL_DELETE = 495;
    int PRACTICE_MANAGER_DELETE = 494;
    int LEVEL_INFO_DETAIL = 348;
    // 购买后分享
    int PURCHASE_SUCCESS_CLICK_SHOW_SHARE_DIALOG = 218;

    int COACH_PROFILE = 184;
    int TEACHING_KOL_COACH_PROFILE = 188;
    int TEACHING_KOL_PROFILE = 186;
    int TEACHING_KOL_PROFILE_CLOSE = 187;
    int TEACHING_KOL_FRAGMENT_EQUIPTY = 343;
    int SESSION_FEED_BACK_TOPIC = 213;
    int PLAN_FEED_BACK_TOPIC = 214;
    int PHONE_OR_PASSWORD_CLICK = 215;
    /**
     * Values in this part of the list go from 184 up to 466 without sorting; declaration order
     * carries no meaning for the compiler or for tracking.
     */
    int SEARCH_ALL_PRACTICE = 216;
    int VIP_PAY_RESULT_CLICK_RECOMMEND = 207;
    int VIP_PAY_RESULT_CLICK_MORE = 208;
    int VIP_PAY_RESULT_CLICK_CENTER = 209;
    int VIP_CENTER_CLICK_PRIVILEGE = 210;
    int VIP_CENTER_HEAD_ICON = 466;
    int VIP_CENTER_CLICK_PLAN = 211;
    int VIP_RIGHT_CLICK = 463;
    int LOGIN_DIALOG_CLICK = 212;

    int SESSION_PLAY_ACT_LIST_CLICK = 384;
    int SESSION_PLAY_QUICK_CHANGE = 385;
    int SESSION_PLAY_BOTTOM_PROGRESS = 386;
    int SESSION_PLAY_BRIGHT = 387;
    int SESSION_PLAY_VOLUME = 388;
    int SESSION_PLAY_ACTION_DETAIL = 389;
    int SESSION_PLAY_MIRROR = 390;
    int SESSION_PLAY_TV = 391;
    int SESSION_PLAY_MUSIC = 392;
    int SESSION_PLAY_PAUSE = 393;
    int SESSION_PLAY_BACK = 394;
    /**
     * The player IDs continue at 488 to 491 and then 503 after the 384 to 394 run above, so player
     * events do not share one contiguous range.
     */
    int SESSION_PLAY_INTERVAL_PROGRESS_BAR = 488;
    int SESSION_PLAY_SPEED_CLICK = 489;
    int SESSION_PLAY_SPEED_SELECT = 490;
    int SESSION_PLAY_JUMP = 491;
    int SESSION_PLAY_DOUBLE_CLICK = 503;
    int VIP_INVITE_CLICK = 395;
    // 智能日程
    int HOME_INTELLIGENCE_SCHEDULE_ITEM = 396;
    int INTELLIGENCE_SCHEDULE_DETAIL_ABILITY_MEASURE = 397;
    int INTELLIGENCE_SCHEDULE_ABILITY_MEASURE_REPORT_OPEN = 398;
    int INTELLIGENCE_SCHEDULE_ABILITY_MEASURE_DIALOG_BUTTON = 399;
    int INTELLIGENCE_SCHEDULE_ABILITY_MEASURE_BUTTON = 400;
    int INTELLIGENCE_SCHEDULE_DETAIL_VIP_RESET_DIALOG_BUTTON = 401;
    int INTELLIGENCE_SCHEDULE_DETAIL_BANNER = 402;
    /**
     * The scheduling group mixes a 396 to 402 run with values from 256 to 281 and 486 to 487, so
     * filtering these events by a numeric range would miss some of them.
     */
    int INTELLIGENCE_SCHEDULE_START_AND_OTHER = 256;
    int INTELLIGENCE_SCHEDULE_SETTING = 258;
    int INTELLIGENCE_SCHEDULE_EXIT = 261;
    int INTELLIGENCE_SCHEDULE_SELECT_REPORT = 262;
    int INTELLIGENCE_SCHEDULE_FEEDBACK_ITEM = 264;
    int INTELLIGENCE_SCHEDULE_ITEM_CLICK = 281;
    int INTELLIGENT_SCHEDULE_SELECT_PART = 486;
    int INTELLIGENT_SCHEDULE_SELECT_LEVEL_TIME = 487;

    int WECHAT_DIVERSION_ICON_CLICK = 457;
    int WECHAT_DIVERSION_IMG_CLICK = 458;
    int WECHAT_DIVERSION_IMG_CLOSE = 459;

    // 视频广告转化
    int ADVERTING_VIDEO_DETAIL_CLICK = 460;
    int PHONE_VERIFICATION_CLICK = 461;

    int ONE_KEY_LOGIN_CLICK = 404;
    int CLICK_VIP_RIGHTS_BAR = 408;
    int PAY_RESULT_UPLOAD_ADDRESS = 407;
    int LAUNCH_PRIVACY_POLICY_DIALOG_BUTTON = 406;
    int BADGE_SHARE_CLICK = 405;
    int PRACTICE_TAB_VAJRA_DISTRICT = 410;
    int HW_WEAR_PERMISSION_CLICK = 412;
    int LAUNCH_PERMISSIONS_DIALOG_NEXT = 413;
    int YOGA_LIVE_TAG_CLICK = 414;
    int LAUNCH_PRIVACY_POLICY_DIALOG_WARNING_BUTTON = 415;
    /**
     * TRANSFORM_AT_START_UP is 512 although the startup and permission entries near it are in the
     * 404 to 415 range.
     */
    int TRANSFORM_AT_START_UP = 512;

    // 积分商城
    int CLICK_POINT_SHOP = 292;

    int TRAINING_CAMP_FLOAT_ICON = 420;
    int TRAINING_CAMP_MODULE = 421;

    int EQUIPMENT_DIALOG_BOTTOM_MORE = 265;
    int MUSIC_LOCAL = 266;
    int YULE_CIRCLE_ACTIVE = 267;

    int TEACHING_PRACTICE_GOAL = 270;
    int ALL_PRACTICE_FILTER = 271;
    int ALL_PRACTICE_ADVANCED_FILTER = 272;
    int ALL_PRACTICE_BANNER = 344;
    int SEARCH_BANNER = 345;
    int FILTER_RESET = 222;
    /**
     * The name is used as spelled; renaming any constant breaks every source file that refers to
     * it, while its compiled value stays the same in classes built before the rename.
     */
    int PRACTGICE_SORT_TAG_CLICK = 290;
    int SEARCH_SORT_TAG_CLICK = 291;

    int PLAN_SESSION_PREVIEW_CLICK = 289;
    int SELF_SCHEDULE = 280;
    int RECOMMEND_PRACTICE_ACTIVITY_CLICK = 278;
    int PLAN_DETAIL_CIRCLE_CLICK = 277;
    int PLAN_DETAIL_RECOMMEND_PLAN_CLICK = 276;

    int BADGE_WALL_CLICK = 336;
    int BADGE_LIST_BTN_CLICK = 337;

    int BADGE_BIRTHDAY_CLICK = 338;
    int OHTER_SPACE_BADGE = 347;

    int PRACTICE_RECORD_DETAIL = 346;

    int KOL_AND_SOURCE_PLAY_RECOMMEND_JUMP_CLICK = 301;
    int SESSION_INTRODUCES_SPREAD = 305;
    int PERSONAL_DEVICE_SETTING = 306;

    int PERSON_SPACE_PRIVATE = 323;
    int PERSON_SPACE_ITEM_CLICK = 324;
    int PERSON_SPACE_PRACTICE_HISTORY = 325;

    int PRACTICE_FRAGMENT_CLICK_TARGET = 341;
    int TARGET_SETTING = 342;

    int NOTEBOOK_DETAIL = 356;
    int NOTEBOOK_PERMISSION = 357;
    int NOTEBOOK_ADD_REMOVE = 358;
    int PRACTICE_SUBJECT_DETAIL = 359;

    int CUSTOM_SERVICE_CLICK = 361;
    int CUSTOM_SERVICE_CENTER_QUE_CLICK = 362;
    int CUSTOM_SERVICE_CENTER_CATE_CLICK = 363;
    int CUSTOM_SERVICE_CENTER_CON_CLICK = 364;
    int CUSTOM_SERVICE_CENTER_QUE_DETAIL_CLICK = 365;

    int ACTIVITY_CHALLENGE_CLICK = 504;

    //修改练习日程
    int INTELLIGENCE_SCHEDULE_CHANGE_TIME = 257;

    int TEACH_DAILY_AUDIO = 286;

    //日程表设置规律练习时间
    int INTELLIGENCE_SCHEDULE_PRACTICE_TIME = 260;

    int DAILY_AUDIO_PLAY_EVERY = 295;
    /**
     * DAILY_AUDIO_DETAIL_BANNER and DAILY_AUDIO_PLAY_COMPLETION use 205 and 206, well below the
     * 284 to 295 values of the other daily audio entries in this group.
     */
    int DAILY_AUDIO_DETAIL_BANNER = 205;
    int DAILY_AUDIO_PLAY_COMPLETION = 206;
    int DAILY_AUDIO_SUBSCRIBE_OR_UN_SUBSCRIBE_CLICK = 284;
    int DAILY_AUDIO_SUBSCRIBE_CLICK = 285;
    int DAILY_AUDIO_PLAY_STYLE_CLICK = 287;
    int DAILY_AUDIO_EXPAND_CLICK = 288;
    int DAILY_AUDIO_UN_SUBSCRIBE_CLICK = 293;

    int NEW_USER_GUIDE_SELECT_DIFFICULT = 467;
    int NEW_USER_GUIDE_SELECT_TARGET = 468;
    int NEW_USER_ON_BOARDING_SELECT_OPTION = 510;

    int KOL_LIST = 500;

    //home-yb-pop-dialog
    int YB_DIALOG_BUY_VIP = 238;
    int YB_DIALOG_EXCHANGE = 239;
    int YB_DIALOG_TASK = 240;
    // 精彩活动
    int HOME_ACTIVITY_HOT_ACTIVITY = 417;
    int HOME_ACTIVITY_CHALLENGE = 418;
    int HOME_ACTIVITY_CHALLENGE_PARTER = 419;

    int FIRST_PRACTICE_FLAG = 244;
    int FIRST_PRACTICE_FLAG_SKIP = 245;
    int FIRST_PRACTICE_TIME_REMIND = 246;
    int FIRST_PRACTICE_TIME_SKIP = 247;
    int INTELLIGENCE_TARGET_CLICK = 311;
    int INTELLIGENCE_SETTING = 312;
    int INTELLIGENCE_SETTING_PRACTICE_TIME = 315;
    int KNOW_ONLINE_TRAIN_CLICK = 252;
    int MUSIC_CLICK_PLAY = 253;
    int MUSIC_DETAIL_CLICK_PLAY = 254;
    int INTELLIGENCE_SCHEDULE_NEXT_LOOP = 263;

    int NEW_USER_READ_CLOSE = 236;
    int ENTERPRISE_DIALOG_CLICK = 483;

    int SETTING_CLICK_TECENT_CARD = 250;
    int SIGN_IN_DIALOG_EXCHANGE = 219;
    int NEW_USER_GUIDE_PRACTICE_LATER = 470;
    /**
     * The two new-user guide entries here, 470 and 469, are in reverse order, and
     * WELCOME_START_NOW at 472 falls between numbers used by the session details entries.
     */
    int NEW_USER_GUIDE_RECOMMEND_SESSION = 469;
    int SESSION_DETAILS_LEAD_MODULE = 471;
    int SESSION_DETAILS_MORE_ACTION = 474;
    int SESSION_ACTION_LIST_ITEM = 475;
    int SESSION_ACTION_LIST_START = 476;
    int SESSION_ACTION_DETAILS_START = 477;
    int SESSION_DETAILS_START = 478;
    int WELCOME_START_NOW = 472;
    //session-player
    int SESSION_PLAY_VOLUME_DIALOG = 436;
    int SESSION_PLAY_SOUND_EFFECTS_DIALOG = 437;
    int SESSION_PLAY_JUMP_HEAD_DIALOG = 438;
    int TOPIC_DETAIL_BACK_TO_COMMUNITY = 444;
    int EXIT_HALFWAY_RECOMMEND_CLICK = 492;
    int EXIT_HALFWAY_NOT_CONVENIENT_OR_SELECT_TIME_CLICK = 493;
    int PRACTICE_COMPLETE_CLICK = 485;
    int TRAIN_FRAGMENT_IMG_CLICK = 371;
    int PRACTICE_RECOMMEND_OPEN_NOTEBOOK = 451;
    int PRACTICE_RECOMMEND_CRETE_TOPIC = 452;
    int PRACTICE_RECOMMEND_SET_NEXT_PRACTICE_TIME = 453;
    int LIVE_CHAT_CLICK = 497;
    int MINE_DOWNLOAD_DELETE = 496;
    int TRAIN_CAMP_PREPARE_MEASURE = 372;
    int UNION_MEMBERS_EXCHANGE_DIALOG_CLICK = 509;
    int BIND_PHONE_DIALOG_BTN = 448;
    int BIND_PHONE_SUCCESS = 449;
    int PRACTICE_RECOMMEND_SHARE = 450;
    int SESSION_JUMP_TO_ACT = 231;//动作跳过动作
    /**
     * The action entries from 224 to 231 run downward in the file, and SESSION_JUMP_TO_ACT at 231
     * is listed before SESSION_ACT at 230.
     */
    int SESSION_ACT = 230;
    int ACTION_DETAIL_COLLECT = 224;
    int ACTION_DETAIL_ACT = 225;
    int ACTION_DETAIL_SESSION = 226;//动作详情跳课程
    int ACTION_DETAIL_LONG = 227;
    int ACTION_AGAIN = 228;
    int ACTION_EXIT = 229;

    int ABILITY_MEASURE_REPORT_CHOOSE_TIME = 355;
    int TEACHER_WITH_YOU_TRAIN_KNOW_ICON = 193;
    int TEACHER_WITH_YOU_TRAIN_TAG = 194;
    int TEACHER_WITH_YOU_UNDERLINE_TAG = 196;
    int TEACHER_WITH_YOU_TRAIN_KNOW_IMG = 191;
    int TEACHER_WITH_YOU_UNDERLINE_KNOW_ICON = 195;
    /**
     * The account-closing entries use the consecutive run 521 to 525, which together with 526 and
     * 527 elsewhere are the highest IDs declared here.
     */
    int ADD_PLAN_TO_USER_CALENDAR_WARN = 519;
    int TIME_LIMIT_WEAL_POPUP_CLICK = 473;
    int LOGIN_PRIVACY_DIALOG_CLICK = 520;
    int CLOSE_ACCOUNT_SAFETY_CLICK = 521;
    int CLOSE_ACCOUNT_BUTTON_CLICK = 522;
    int CLOSE_AUTO_PAY_DIALOG_CLICK = 523;
    int CLOSE_VERIFICATION_CLICK = 524;
    int CLOSE_ACCOUNT_HINT_CLICK = 525;
    /**
     * 日常音档
     */
    int DAILY_AUDIO_HISTORY = 189;

    int ON_BOARDING_AB_5_RETENTION_DIALOG = 526;
    int ABILITY_MEASURE_RECOMMEND_ITEM = 360;
    /**
     * The last entries are out of numeric order like the rest, 526 followed by 360 and 354, so
     * appending a new constant at the end gives it no particular number.
     */
    int ABILITY_MEASURE_REPORT_BOTTOM_RECOMMEND = 354;
}

/*
 * Holds the page codes passed to analytics calls as string constants, one per screen, dialog or
 * tab. The annotation declares no elements, so these nested constants are its only content. Each
 * one is implicitly public static final and, being a compile-time constant, is copied into every
 * caller's class file. Most values are decimal digit strings and a few are lowercase words. Their
 * order in the file follows no numeric sequence, so a new code has to be checked against the whole
 * list.
 */
package com.rendalor.cn.components.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With source retention the compiler drops this annotation after checking it, so nothing reads it
 * at run time and only the string values reach the analytics data. A changed value needs every
 * caller recompiled, because the old literal stays inlined in them.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PageName {
    /**
     * Stored as the string "0", not the int 0, so callers must compare with equals; a string built
     * at run time is generally not the same object as this literal.
     */
    String DEFAULT = "0";

    String PERSON_ACTIVITY = "14";

    String KOL_PLAN_DETAIL_ACTIVITY = "16";

    String VIP_CENTER = "15";

    String SUPER_VIP_DIALOG = "19";

    String OPEN_SVIP = "22";

    /**
     * Declaration order is not value order: this "5" follows "19" and "22" and precedes "4", so
     * scanning nearby lines does not show which codes are already taken.
     */
    String COURSE_SELECTION_TAB_FRAGMENT = "5";

    String TEACHING_ACTIVITY = "4";

    String DISCOVER_YOGA_SCHOOL_LIST_FRAGMENT = "2";

    String DISCOVER_YOGA_YOU_ZAN_HOME_FRAGMENT = "3";

    String PRACTICE_COURSE = "49";

    String PARTNER_UNDERWAY_FRAGMENT = "59";

    String PARTNER_END_CAPTAIN_FRAGMENT = "60";

    String PARTNER_END_MEMBER_FRAGMENT = "61";

    String HOME_TAB_FRAGMENT = "7";

    String PARTNER_RECRUIT_FRAGMENT = "64";

    String ONLINE_TRAIN_ACTIVITY = "8";

    String REAL_NAME_VERIFIED = "55";

    String CREATE_TOPIC_ACTIVITY = "26";

    String PARTNER_MAIN_ACTIVITY = "67";

    String PARTNER_TEAM_CREATE_SUCCESS = "66";

    String SEARCH_PARTNER = "68";

    String PARTNER_RECRUIT_FRAGMENT_OTHER = "69";

    String TOPIC_ACTIVITY = "70";

    String CHOSEN_FRAGMENT = "71";

    String ATTENTION_FRAGMENT = "72";

    String TOPIC_NOW_FRAGMENT = "73";

    String REAL_STUFF_COLLECT_ACTIVITY = "74";

    String REAL_STUFF_ACTIVITY = "75";

    String TEACHING_YOGA_SCHOOL_ICON = "82";

    String HISTORY_CURVE_FRAGMENT = "87";

    String DETAIL_ZB_ADD = "88";

    String DETAIL_ZB_CLICK = "89";

    String YOGA_SCHOOL_LIST_BANNER_PAGE = "90";

    String STADIUM_LIST = "95";

    String STADIUM_DETAIL = "96";

    String OFFLINE_ACTIVE_LIST = "97";

    String OFFLINE_ACTIVE_DETAIL_JOIN = "98";

    String OFFLINE_ACTIVE_DETAIL_NOT_JOIN = "99";

    /**
     * The RYT_ codes are 100, 101, 102, 107 and 109, interleaved with unrelated names, so a shared
     * name prefix does not mean a shared number range.
     */
    String RYT_DETAIL = "100";

    String RYT_LIST_CITY_WIDE = "101";

    String RYT_LIST_DISCOVER = "102";

    String MY_WALLET = "103";

    String RYT_LIST_TOTAL = "107";

    String APP_GUIDE_PAGE = "106";

    String PAY_RESULT_FRAGMENT = "108";

    String RYT_LIST_TEACH = "109";

    String ABILITY_MEASURE_HISTORY = "110";

    String YU_LE_GROUP_ACTIVITY = "111";

    String ABILITY_MEASURE_ACTIVITY = "104";

    String ABILITY_MEASURE_RESULT_ACTIVITY = "92";

    String ABILITY_RECOMMEND_ACTIVITY = "122";

    String ABILITY_MEASURE_RECOMMEND = "254";

    String PERFECT_TARGET_ACTIVITY = "121";

    String ACTIVITY_CHALLENGE_TWO = "381";

    String KNOW_ONLINE_TRAIN = "201";

    String START_BUILD_INTELLIGENCE_SCHEDULE = "202";

    String VERIFY_INTELLIGENCE_SCHEDULE = "203";

    String INTELLIGENCE_SCHEDULE_REPORT = "204";

    String INTELLIGENCE_SCHEDULE_FEEDBACK = "205";

    String INTELLIGENCE_CREATE_FIRST_ACTIVITY = "221";

    String INTELLIGENCE_CREATE_SECOND_ACTIVITY = "222";

    String INTELLIGENCE_CREATE_THIRD_ACTIVITY = "223";

    String INTELLIGENCE_TARGET_ACTIVITY = "224";

    String INTELLIGENCE_SETTING_ACTIVITY = "225";

    String INTELLIGENCE_RESTART_DIALOG = "226";

    String HEALTH_CENTER_ACTIVITY = "85";

    String HEALTH_EVALUATE_FRAGMENT = "86";

    String RANKING_FRIEND_WEEK = "34";

    String RANKING_FRIEND_MONTH = "35";

    String RANKING_TOTAL_PRACTICE = "37";

    String RANKING_TOTAL_POPULAR = "38";

    String SESSION_COMPLETE_ACTIVITY = "126";

    String UNDERLINE_TRAINING_DETAIL_ACTIVITY = "125";

    String PLAN_COMPLETE_ACTIVITY = "127";

    String KOL_COMPLETE_ACTIVITY = "128";

    String VIP_PAY_RESULT_ACTIVITY = "129";

    String TRAINING_PAY_RESULT_ACTIVITY = "130";

    String KOL_PAY_RESULT_ACTIVITY = "131";

    String OFFLINE_PAY_RESULT_ACTIVITY = "132";

    String ELECTIVE_PAY_RESULT_ACTIVITY = "133";

    String BM_MUSIC_ONLINE_FRAGMENT = "143";

    String YUBI_SHOPPING_MALL = "139";

    /**
     * The first of six values written as lowercase words instead of digits; Integer.parseInt would
     * throw NumberFormatException on these, so a receiver cannot treat every page code as a
     * number.
     */
    String RANKING_FRIEND_ACTIVITY = "ranking_friend_activity";

    String RANKING_TOTAL_ACTIVITY = "ranking_total_activity";

    String YOGA_SCHOOL_PLAN_DETAIL_ACTIVITY = "yoga_school_plan_detail_activity";

    String USER_SCHEDULE_PLAN_DETAIL_ACTIVITY = "user_schedule_plan_detail_activity";

    String NOTEBOOK_DETAIL_ACTIVITY = "255";

    String NOTEBOOK_RANK_ACTIVITY = "256";

    String PRACTICE_RECORD_DETAIL = "252";

    String CUSTOM_SERVICE_CENTER = "258";

    String CUSTOM_SERVICE_QUE = "259";

    String BADGE_WALL = "242";

    String BADGE_DISPATCH = "243";

    String BADGE_LIST = "244";

    String BADGE_DISPATCH_BIRTHDAY = "250";

    String BADGE_WALL_SHARE = "245";

    String BADGE_SINGLE_SHARE = "246";

    String PARTNER_MAIN_MINE = "83";

    String THIRD_PLAN_DETAIL_ACTIVITY = "142";

    /**
     * Another word-form value, like the ranking and plan-detail ones above.
     */
    String PAY_INFO_ACTIVITY = "pay_info_activity";

    String VIP_INFO_ACTIVITY = "vip_info_activity";

    String PERSON_SPACE_MAIN = "235";

    String PERSON_SPACE_TA = "236";

    String DAILY_AUDIO_DETAIL = "170";

    String DAILY_AUDIO_FLOAT_VIEW = "237";

    String DAILY_AUDIO_SUBSCRIBE_DIALOG = "214";

    String ELECTIVE_PLAN_DETAIL_ACTIVITY = "141";

    String PRACTICE_COMPLETE_ACTIVITY = "233";

    String PRACTICE_COURSE_SHARE_ACTIVITY = "218";

    String TRAIN_CAMP_PREPARING_ACTIVITY = "270";

    String VIP_CENTER_USER_VIP = "266";

    String VIP_TEACH_TAB = "267";

    String CREATE_TOPIC_SESSION = "166";

    String CREATE_TOPIC_PLAN = "167";

    String CREATE_TOPIC_KOL = "168";

    String CREATE_TOPIC_TRAIN = "268";

    String PLAN_SESSION_VIP = "230";

    String PLAN_SESSION_FREE = "231";

    String PLAN_CIRCLE_DIALOG = "213";

    String RECOMMEND_PRACTICE_ACTIVITY = "212";

    String MEDIATION_MUSIC = "209";

    String MEDIATION_MUSIC_MEDIATION = "210";

    String MEDIATION_MUSIC_MUSIC = "211";

    String NOW_MEDITATION_HOME = "271";

    String NOW_MEDITATION_CATEGORY = "272";

    String NOW_MEDITATION_SESSION = "273";

    String NOW_MEDITATION_PLAN = "274";

    String PRACTICE_SUBJECT_ACTIVITY = "276";

    String INTELLIGENCE_SCHEDULE_ABILITY_MEASURE_DIALOG = "282";

    String INTELLIGENCE_SCHEDULE_DETAIL = "281";

    String INTELLIGENCE_SCHEDULE_ABILITY_MEASURE = "283";

    /**
     * The codes 281 to 285 are declared in the order 282, 281, 283, 284, 285, another place where
     * neighbouring lines do not give the next free number.
     */
    String INTELLIGENCE_SCHEDULE_DETAIL_VIP_RESET_DIALOG = "284";

    String INTELLIGENCE_SCHEDULE_ABILITY_MEASURE_REPORT = "285";

    String VIP_INVITE_DIALOG = "279";

    String LAUNCH_PERMISSIONS_DIALOG = "304";

    String YOGA_LIVE_PAGE = "296";

    String LAUNCH_PRIVACY_POLICY_DIALOG_WARNING = "305";

    String LAUNCH_PRIVACY_POLICY_DIALOG = "290";

    String ONE_KEY_LOGIN = "286";

    String HOME_TAB_FRAGMENT_NEW = "379";

    String HOME_TAB_PRACTICE = "380";

    String TRANSFORM_AT_START_UP = "378";

    String DISCOVER_SHOPPING = "377";

    String NEW_USER_ON_BOARDING = "376";

    String BIND_PHONE = "146";

    String BIND_WECHAT = "147";

    /**
     * Holds "295", the same string as MEMBER_TAB_BUBBLE below, so the two names cannot be told
     * apart once the value is sent. Using both as case labels in one switch fails to compile as a
     * duplicate label.
     */
    String MEMBERS_TAB_FRAGMENT = "295";

    /**
     * Equal to MEMBERS_TAB_FRAGMENT, so equals returns true between them and any lookup keyed by
     * page code maps both names to one entry.
     */
    String MEMBER_TAB_BUBBLE = "295";

    String YOMI_KEYBOARD = "144";

    String TOPIC_THEME_DETAIL = "193";

    String LIVE_PLAY_PAGE = "303";

    String NPS_FEEDBACK_DIALOG = "370";

    String PAYMENT_RETRIEVE = "371";

    String UNION_MEMBERS_ORDER_DETAIL = "373";

    String UNION_MEMBERS_EXCHANGE = "374";

    String UNION_MEMBERS_EXCHANGE_DIALOG = "375";

    String PLAN_EXIT = "155";

    String SESSION_EXIT = "156";

    String KOL_EXIT = "157";

    String LOGIN_ACTIVITY = "158";

    String PHONE_PASSWORD_LOGIN = "159";

    String ALL_PRACTICE = "153";

    String SERIES_LIBRARY = "182";

    String LOGIN_DIALOG = "172";

    String SESSION_DETAIL_ACTIVITY_NORMAL = "173";

    String SESSION_DETAIL_ACTIVITY_VIP = "174";

    String PLAN_DETAIL_ACTIVITY_NORMAL = "175";

    String PLAN_DETAIL_ACTIVITY_VIP = "176";

    String YULE_CIRCLE_FIFTH_TAG = "177";

    String PERSONAL_MY_ORDER = "178";

    String ACTION_MAIN = "180";

    /**
     * The action-library and series-library codes are split around here: 181 and 182 are declared
     * earlier, the filters take 186 to 188, and the details come back to 183 and 184.
     */
    String ACTION_LIBRARY = "181";

    String ALL_PRACTICE_FILTER = "186";

    String ACTION_LIBRARY_FILTER = "187";

    String SERIES_LIBRARY_FILTER = "188";

    String ACTION_LIBRARY_DETAIL = "183";

    String SERIES_LIBRARY_DETAIL = "184";

    String PURCHASE_SUCCESS_SHARE = "185";

    String LIVE_DETAIL = "297";

    String USER_LIVE_PAGE = "298";

    String PRACTICE_COMPLETE_SHARE = "301";

    String SEARCH_RESULT = "316";

    String TRAINING_PLAN_REPORT = "320";

    String TRAINING_PLAN_DETAIL = "321";

    String PAYMENT_RETENTION = "319";

    String LIVE_DIALOG_RESULT = "318";

    String LIVE_DETAIL_FREE = "325";

    String LIVE_DETAIL_WELFARE = "326";

    String MARKET_COMMENT_DIALOG = "322";

    String HAS_YB_DIALOG = "191";

    String NO_YB_DIALOG = "192";

    String SEARCH_ACTIVITY = "323";

    /**
     * These three take the consecutive codes 342 to 344 and are declared on adjacent lines, unlike
     * most groups in this file.
     */
    String NEW_USER_GUIDE_DIFFICULT_TARGET = "342";
    String NEW_USER_GUIDE_RECOMMEND_SESSION = "343";
    String NEW_USER_GUIDE_PRACTICE_LATER = "344";

    String SESSION_DETAIL_LEAD = "345";

    String TIME_LIMIT_WEAL_POPUP_PAGE = "346";

    String SESSION_NORMAL_ACTION_LIST = "348";

    String SESSION_VIP_ACTION_LIST = "347";

    String SESSION_ACTION_DETAILS = "349";

    String ENTERPRISE_DIALOG = "350";

    String ADVERT_ACTIVITY = "394";

    /**
     * Begins the run 351 to 354, whose three dialog codes follow directly as 352, 353 and 354.
     */
    String USER_CALENDAR = "351";
    /**
     * 用户日历-选择提醒时间弹框
     */
    String USER_CALENDAR_SELECT_REMIND_TIME_DIALOG = "352";
    String USER_CALENDAR_LEAVE_DIALOG = "353";
    String USER_CALENDAR_CANCEL_LEAVE_DIALOG = "354";

    /**
     * 智能排课-选择部位
     */
    String INTELLIGENT_SCHEDULE_SELECT_PART = "355";

    /**
     * 锻炼完成页 -- 相关资料按钮
     */
    String PRACTICE_COMPLETE_RESOURCE = "356";
    String EXIT_HALFWAY_RECOMMEND = "357";
    String EXIT_HALFWAY_NOT_CONVENIENT_TO_PRACTICE = "358";
    String EXIT_HALFWAY_SELECT_TIME = "359";
    String PRACTICE_MANAGER = "360";
    String KOL_LIST = "361";
    /**
     * 瑜伴挑战
     */
    String PARTNER_CHALLENGE = "362";
    String PARTNER_CHALLENGE_BIND = "363";
    String PARTNER_CHALLENGE_CREATE = "364";

    /**
     * Codes 382 to 385 run in declaration order and continue from ACTIVITY_CHALLENGE_TWO's 381,
     * which is declared much earlier.
     */
    String PLAN_DETAIL_JOIN_PRACTICE_SUCCESS = "382";
    String PLAN_DETAIL_JOIN_CALENDAR_SUCCESS = "383";
    String PLAN_DETAIL_NEED_REPLACE_CALENDAR_PLAN = "384";
    String PLAN_DETAIL_REPLACE_CALENDAR_PLAN = "385";

    String PRACTICE_TAB_REMIND_SETTING = "386";
    String PRACTICE_TAB_REMIND_TIME = "387";
    /**
     * Within each remind pair the VIP name takes the lower code: PLAN_DETAIL_REMIND_VIP is 388 and
     * PLAN_DETAIL_REMIND is 389, and the session pair repeats this with 390 and 391.
     */
    String PLAN_DETAIL_REMIND = "389";
    String PLAN_DETAIL_REMIND_VIP = "388";
    String SESSION_DETAIL_REMIND = "391";
    String SESSION_DETAIL_REMIND_VIP = "390";
    String ADD_PLAN_TO_USER_CALENDAR_WARN = "393";

    String PRACTICE_SHARE = "341";
    String WECHAT_DIVERSION_ICON = "336";
    String WECHAT_DIVERSION_IMG = "337";
    String ADVERTING_VIDEO_DETAIL = "338";

    /**
     * The two four-digit codes, 1003 and 1002, lie far above the rest. As strings they sort before
     * "405" because '1' precedes '4', so any string ordering of page codes differs from numeric
     * order.
     */
    String SHARE_POST = "1003";


    String SEARCH_PRACTICE = "1002";

    String PRACTICE_SHARE_EDIT_POSTER = "334";


    /**
     * 登录隐私协议弹框
     */
    String LOGIN_PRIVACY_DIALOG = "395";

    /**
     * 关闭自动续费弹框
     */
    String CLOSE_AUTO_PAY_DIALOG = "396";

    /**
     * 关闭账号二次弹框
     */
    String CLOSE_VERIFICATION = "397";

    /**
     * 注销账号重要提示弹框
     */
    String CLOSE_ACCOUNT_DIALOG_IMPORTANCE = "398";

    /**
     * 关闭账号失败
     */
    String CLOSE_ACCOUNT_FAILED = "399";

    /**
     * 注销账号成功页面
     */
    String CLOSE_ACCOUNT_SUCCESS = "400";

    /**
     * 新手引导挽留弹框
     */
    String ON_BOARDING_AB_5_RETENTION_DIALOG = "401";

    /**
     * 话题下评论举报成功
     */
    String TOPIC_COMMENT_REPORT_SUCCESS = "403";

    /**
     * 更换绑定手机号失败页面
     */
    String CHANGE_BIND_PHONE_FAILED = "405";

    /**
     * "340" and "333" are lower than the 395 to 405 codes just above, since constants here are
     * placed by name group, not by number.
     */
    String LOGIN_VERIFICATION_CODE_ACTIVITY = "340";
    String BIND_PHONE_DIALOG = "333";

    /**
     * 启动隐私政策更新弹窗
     */
    String LAUNCH_PRIVACY_POLICY_DIALOG_UPDATE = "368";

    /**
     * 用户激活
     */
    String ACTIVE = "369";
}

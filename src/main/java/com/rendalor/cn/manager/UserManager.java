package com.rendalor.cn.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.model.bean.User;
import com.rendalor.h2.util.UserUtil;

/**
 * The signed-in user as the older screens read it (from UserUtil's current user), the user's
 * settings and the reminders and banners that the user closed, kept on the device.
 */
public class UserManager {

    private static UserManager instance;

    public static synchronized UserManager getInstance() {
        if (instance == null) instance = new UserManager();
        return instance;
    }

    private static SharedPreferences prefs() {
        return Yoga.getInstance().getSharedPreferences("user_manager", Context.MODE_PRIVATE);
    }

    private static User user() {
        return UserUtil.getCurrentUser();
    }

    // ---- signing in ----

    /** Whether the user is signed in; if not, the sign-in page opens. */
    public static boolean checkLogin(Context context) {
        return UserUtil.requireLogin(context);
    }

    public static boolean isLogin() {
        return UserUtil.isLogin();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static void saveUser(User user) {
        UserUtil.getInstance().setUser(user);
    }

    public static void setUser(User user) {
        saveUser(user);
    }

    /** Reads the stored user again. */
    public static void refreshUser() {
        UserUtil.getInstance().getUser();
    }

    // ---- the user ----

    public static String getUid() {
        return UserUtil.getUid();
    }

    /** The key that the user's own records on this device are kept under. */
    public static String getUserKey() {
        return getUid();
    }

    public static String getSid() {
        return UserUtil.getSid();
    }

    public static int getUserType() {
        return UserUtil.getUserType();
    }

    public static int getLoginType() {
        return user() == null ? 0 : user().accountType;
    }

    public static boolean isVip() {
        return UserUtil.isVip();
    }

    public static boolean isVipSuspended() {
        return user() != null && user().getVipPause().is_pause;
    }

    public static int getMemberLevel() {
        return user() == null ? 0 : user().getVipPause().member_level;
    }

    public static int getUserMemberLevel() {
        return getMemberLevel();
    }

    public static String getVipEndTime() {
        return user() == null ? "" : user().EndTime;
    }

    public static String getVipExpireTime() {
        return getVipEndTime();
    }

    public static String getNickName() {
        return user() == null ? "" : user().nickName;
    }

    public static String getNickname() {
        return getNickName();
    }

    public static String getAvatar() {
        return user() == null ? "" : user().getAvatar();
    }

    public static String getLogo() {
        return getAvatar();
    }

    public static int getGender() {
        return user() == null ? 0 : user().gender;
    }

    public static int getHeight() {
        return user() == null ? 0 : user().height;
    }

    public static float getWeight() {
        return user() == null ? 0f : user().current_weight;
    }

    public static String getBirthday() {
        return user() == null ? "" : user().birthDay;
    }

    public static String getCity() {
        return user() == null ? "" : user().cityName;
    }

    public static int getFollowCount() {
        return user() == null ? 0 : user().follows;
    }

    public static void setFollowCount(int count) {
        UserUtil.setFollows(count);
    }

    public static int getFansCount() {
        return user() == null ? 0 : user().fans;
    }

    public static int getPoints() {
        return user() == null ? 0 : user().points;
    }

    public static void setPoints(int points) {
        UserUtil.setPoints(points);
    }

    public static int getPointCount() {
        return getPoints();
    }

    /** The user's coins are their points. */
    public static int getCoins() {
        return getPoints();
    }

    public static void setCoins(int coins) {
        setPoints(coins);
    }

    public static int getLevel() {
        return user() == null ? 0 : user().getUserLevel().user_level;
    }

    public static String getLevelName() {
        return user() == null ? "" : user().getUserLevel().user_level_name;
    }

    public static int getGrowthValue() {
        return user() == null ? 0 : user().getUserGrow().user_grow_value;
    }

    /** Whether the growth value is being settled. */
    public static boolean shouldShowLiquidation() {
        return user() != null && user().getUserGrow().isLiquidation();
    }

    public static boolean hasLiquidationFlag() {
        return shouldShowLiquidation();
    }

    /** 1 for a teacher or expert the app shows as such, else 0. */
    public static int getFamousLevel() {
        return user() != null && user().artist ? 1 : 0;
    }

    /** 1 when the user's identity is verified, else 0. */
    public static int getAuthStatus() {
        return user() != null && user().auth ? 1 : 0;
    }

    public static String getAuthName() {
        return user() == null ? "" : user().authTitle;
    }

    public static int getSignDays() {
        return user() == null ? 0 : user().signInContinueCount;
    }

    /** The days signed in: in a row, or in all. */
    public static int getSignCount(boolean continuous) {
        if (user() == null) return 0;
        return continuous ? user().signInContinueCount : user().signInCount;
    }

    /** 1 when the user signed in today, else 0. */
    public static int getSignStatus() {
        return user() != null && user().isSignIn ? 1 : 0;
    }

    /** A practice total of the user: "calories", "play_time", "practice_days". */
    public static int getPracticeData(String key) {
        User user = user();
        if (user == null) return 0;
        switch (key) {
            case "calories":
                return user.calories;
            case "play_time":
                return user.play_time;
            case "practice_days":
                return user.practice_days;
            case "month_practice_days":
                return user.month_practice_days;
            default:
                return 0;
        }
    }

    public static int getStatValue(String key) {
        return getPracticeData(key);
    }

    // ---- settings kept on the device ----

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void saveString(String key, String value) {
        putString(key, value);
    }

    /** A setting from the app's start-up configuration, kept with putString. */
    public static String getConfig(String key) {
        return getString(key);
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void saveInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** 2 once the user joined, else 0. */
    public static int getJoinStatus() {
        return getBoolean("already_join" + getUid(), false) ? 2 : 0;
    }

    public static void setAlreadyJoin(boolean joined) {
        putBoolean("already_join" + getUid(), joined);
    }

    public static int getCreateProgramCount() {
        return getInt("create_program_count" + getUid());
    }

    public static void saveRecommendStatus(int recommend) {
        saveInt("recommend_status" + getUid(), recommend);
    }

    public static boolean isScheduleIntroShown() {
        return getBoolean("schedule_intro_shown" + getUid(), false);
    }

    // ---- reminders and banners the user closes, each by its kind and id ----

    private static String remindKey(String name, Object type, Object id) {
        return "remind_" + name + "_" + getUid() + "_" + type + "_" + id;
    }

    private static boolean isOpen(String name, Object type, Object id) {
        return getBoolean(remindKey(name, type, id), true);
    }

    private static void setOpen(String name, Object type, Object id, boolean open) {
        putBoolean(remindKey(name, type, id), open);
    }

    public static boolean isFreeTipShown(Object type, Object id) {
        return isOpen("free_tip", type, id);
    }

    public static void markFreeTipClosed(Object type, Object id) {
        setOpen("free_tip", type, id, false);
    }

    public static void markMemberFreeTipClosed(Object type, Object id) {
        setOpen("member_free_tip", type, id, false);
    }

    public static void dismissMemberFreeRemind(Object type, Object id) {
        markMemberFreeTipClosed(type, id);
    }

    public static boolean isNewUserTipShown(Object type, Object id) {
        return isOpen("new_user_tip", type, id);
    }

    public static void markNewUserTipClosed(Object type, Object id) {
        setOpen("new_user_tip", type, id, false);
    }

    public static boolean isAdvancedTipShown(Object type, Object id) {
        return isOpen("advanced_tip", type, id);
    }

    public static void markAdvancedTipClosed(Object type, Object id) {
        setOpen("advanced_tip", type, id, false);
    }

    public static boolean isBannerAdShown(Object type, Object id) {
        return isOpen("operation_banner", type, id);
    }

    public static void markBannerClosed(Object type, Object id) {
        setOpen("operation_banner", type, id, false);
    }

    public static void closeOperationBanner(Object type, Object id, boolean open) {
        setOpen("operation_banner", type, id, open);
    }

    public static boolean isSelfControlFundShown(Object type, Object id) {
        return isOpen("self_control", type, id);
    }

    public static void closeSelfControlBanner(Object type, Object id, boolean open) {
        setOpen("self_control", type, id, open);
    }

    public static boolean isChallengeReminderEnabled(Object type, Object id) {
        return isOpen("challenge", type, id);
    }

    public static boolean isFeeReminderEnabled(Object type, Object id) {
        return isOpen("fee", type, id);
    }

    public static boolean isFeeRemindCardEnabled(Object type, Object id) {
        return isFeeReminderEnabled(type, id);
    }

    public static void setFeeReminderEnabled(Object type, Object id, boolean enabled) {
        setOpen("fee", type, id, enabled);
    }

    public static void closeFeeReminderBanner(Object type, Object id, boolean open) {
        setFeeReminderEnabled(type, id, open);
    }

    public static boolean isNewUserReminderEnabled(Object type, Object id) {
        return isOpen("new_user_fee", type, id);
    }

    public static void setNewUserReminderEnabled(Object type, Object id, boolean enabled) {
        setOpen("new_user_fee", type, id, enabled);
    }

    public static void closeNewUserFeeReminderBanner(Object type, Object id, boolean open) {
        setNewUserReminderEnabled(type, id, open);
    }

    public static boolean isAdvancedFeeReminderEnabled(Object type, Object id) {
        return isOpen("advanced_fee", type, id);
    }

    public static void setAdvancedFeeReminderEnabled(Object type, Object id, boolean enabled) {
        setOpen("advanced_fee", type, id, enabled);
    }

    public static void closeAdvancedFeeReminderBanner(Object type, Object id, boolean open) {
        setAdvancedFeeReminderEnabled(type, id, open);
    }
}

/*
 * Deprecated facade over UserSession that turns the current user's fields into simple values, plus
 * a small store of flags in the "MemberManager" shared preferences. Getters read
 * UserSession.getCurrentUser() and fall back to fixed defaults when no user is set: an empty
 * string, 0 or false, and -1 for gender. Most setters forward straight to UserSession. Preference
 * methods go through YogaApp.getYoga() and do nothing, or return defaults, while it is null.
 * clearUserData removes local account files and databases, wipes the preferences except isShow,
 * then logs out of chat and clears the topic table.
 */
package com.rendalor.cn.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.utils.ChatMessageHelper;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.util.UserSession;

/**
 * 已经废弃，请用UserSession代替
 */
@Deprecated
public class MemberManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile MemberManager instance = null;

    private MemberManager() {
    }

    @Deprecated
    public static MemberManager getInstance() {
        // The first check skips locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (MemberManager.class) {
                if (instance == null) {
                    instance = new MemberManager();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public boolean isLoggedIn() {
        // Logged in means a non-empty session id; a loaded user with an empty sid still counts as
        // logged out.
        return !TextUtils.isEmpty(UserSession.getSid());
    }

    @Deprecated
    public String getNickName() {
        if (UserSession.getCurrentUser() == null) {
            return "";
        } else {
            return UserSession.getCurrentUser().nickName;
        }
    }

    @Deprecated
    public String getMobile() {
        if (UserSession.getCurrentUser() == null) {
            return "";
        } else {
            return UserSession.getCurrentUser().mobile;
        }
    }

    @Deprecated
    public int isArtist() {
        if (UserSession.getCurrentUser() == null) {
            return 0;
        } else {
            // Maps the boolean artist flag to 1 or 0 for callers that expect an int.
            return UserSession.getCurrentUser().artist ? 1 : 0;
        }
    }

    @Deprecated
    public String getUserId() {
        return UserSession.getUid();
    }

    @Deprecated
    public String getToken() {
        return UserSession.getSid();
    }

    @Deprecated
    public int getFollowCount() {
        if (UserSession.getCurrentUser() == null) {
            return 0;
        } else {
            return UserSession.getCurrentUser().follows;
        }
    }

    @Deprecated
    public void setFollowCount(int followCount) {
        UserSession.setFollows(followCount);
    }

    @Deprecated
    public String getAvatar2() {
        if (UserSession.getCurrentUser() == null) {
            return "";
        } else {
            return UserSession.getCurrentUser().getAvatar();
        }
    }

    @Deprecated
    public int getAccountType() {
        if (UserSession.getCurrentUser() == null) {
            return 0;
        } else {
            return UserSession.getCurrentUser().accountType;
        }
    }

    @Deprecated
    public Long getCreateTime() {
        if (UserSession.getCurrentUser() == null) {
            // With no user this returns 0L rather than null.
            return 0L;
        } else {
            return UserSession.getCurrentUser().createTime;
        }
    }

    @Deprecated
    public String getBirthDay() {
        if (UserSession.getCurrentUser() == null) {
            return "";
        } else {
            return UserSession.getCurrentUser().birthDay;
        }
    }

    @Deprecated
    public void setToken(String token) {
        // Does nothing without a current user. Otherwise it writes the token into the user's sid
        // and hands the changed user back through setUser.
        User user = UserSession.getCurrentUser();
        if (user == null) return;
        user.sid = token;
        UserSession.getInstance().setUser(user);
    }

    @Deprecated
    public String getInviteUrl() {
        if (UserSession.getCurrentUser() == null) {
            return "";
        } else {
            return UserSession.getCurrentUser().invite_url;
        }
    }

    @Deprecated
    public void setPoints(int points) {
        UserSession.setPoints(points);
    }

    @Deprecated
    public int getGender() {
        if (UserSession.getCurrentUser() == null) {
            // -1 marks an unknown gender when no user is loaded, unlike the 0 default used by the
            // other int getters.
            return -1;
        } else {
            return UserSession.getCurrentUser().gender;
        }
    }

    @Deprecated
    public int getUserType() {
        if (UserSession.getCurrentUser() == null) {
            return 0;
        } else {
            return UserSession.getCurrentUser().userType;
        }
    }

    @Deprecated
    public String getUserTypeString() {
        // String form of getUserType: user type 2 gives "2", and no user gives "0".
        return String.valueOf(getUserType());
    }

    @Deprecated
    public boolean isVip() {
        // VIP means a user type above 1, so type 2 is VIP but not super VIP.
        return getUserType() > 1;
    }

    @Deprecated
    public boolean isSuperVip() {
        // Super VIP needs a type above 3, so 4 and up; every super VIP also passes isVip.
        return getUserType() > 3;
    }

    @Deprecated
    public int isAuthenticated() {
        if (UserSession.getCurrentUser() == null) {
            return 0;
        } else {
            return UserSession.getCurrentUser().auth ? 1 : 0;
        }
    }

    @Deprecated
    public int getPoints() {
        if (UserSession.getCurrentUser() == null) {
            return 0;
        } else {
            return UserSession.getCurrentUser().points;
        }
    }

    @Deprecated
    public void setAccountType(int accountType) {
        UserSession.setAccountType(accountType);
    }

    @Deprecated
    public void setGender(int gender) {
        UserSession.setGender(gender);
    }

    @Deprecated
    public void setHeight(int height) {
        UserSession.setHeight(height);
    }

    @Deprecated
    public void setBirthDay(String birthDay) {
        UserSession.setBirthDay(birthDay);
    }

    @Deprecated
    public int getHeight() {
        if (UserSession.getCurrentUser() == null) {
            return 0;
        } else {
            return UserSession.getCurrentUser().height;
        }
    }

    @Deprecated
    public boolean isPaused() {
        // Reads is_pause from the loaded user's getVipPause(); returns false when there is no
        // user.
        if(UserSession.getCurrentUser() != null){
            return UserSession.getCurrentUser().getVipPause().is_pause;
        }
        return false;
    }

    @Deprecated
    public int getPracticeDays(boolean plusOne) {
        User user = UserSession.getCurrentUser();
        return user == null ? 0 : user.practice_days;
    }

    @Deprecated
    public int getMonthPracticeDays(boolean plusOne){
        User user = UserSession.getCurrentUser();
        int month_practice_days = user == null ? 0 : user.month_practice_days;
        // Adds one only when plusOne is set and today's practice is not yet clocked. For example,
        // 5 month days becomes 6 before check-in and stays 5 after it.
        if (plusOne && user != null && (!user.currentDayPracticeIsClock)) {
            return month_practice_days+1;
        }
        return month_practice_days;
    }

    @Deprecated
    public void setPracticeFlag(int sharedFlag) {
        // Only flag value 1 sets the shared result; any other number clears it.
        UserSession.setSharedPracticeResult(sharedFlag == 1);
    }

    @Deprecated
    public int getSharedResultFlag() {
        if (UserSession.getCurrentUser() == null) {
            return 0;
        } else {
            // Maps the shared-practice flag to 1 or 0.
            return UserSession.getCurrentUser().is_shared_practise_result == true ? 1 : 0;
        }
    }

    @Deprecated
    public void setSharedResult(boolean isPlayed) {
        UserSession.setPlayedSession(isPlayed);
    }

    @Deprecated
    public boolean isPlayedSession() {
        if (UserSession.getCurrentUser() == null) {
            return false;
        } else {
            return UserSession.getCurrentUser().is_played_session;
        }
    }


    public String getPreference(String key) {
        // With no app object this returns an empty string, the same result as a missing key.
        if (YogaApp.getYoga() == null) {
            return "";
        }
        return YogaApp.getYoga().getSharedPreferences("MemberManager", Context.MODE_PRIVATE)
                .getString(key, "");
    }

    public void putPreference(String key, String value) {
        if (YogaApp.getYoga() == null) {
            return;
        }
        // commit() writes synchronously on the calling thread and returns only after the write has
        // finished.
        YogaApp.getYoga().getSharedPreferences("MemberManager", Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();
    }

    public void setMobileFlag(boolean b) {
        if (YogaApp.getYoga() == null) {
            return;
        }
        YogaApp.getYoga().getSharedPreferences("MemberManager", Context.MODE_PRIVATE).edit()
                .putBoolean("isMobile", b).commit();
    }

    /**
     * Defaults to false when the key is missing or the app object is null.
     */
    public boolean isMobile() {
        if (YogaApp.getYoga() == null) {
            return false;
        }
        return YogaApp.getYoga().getSharedPreferences("MemberManager", Context.MODE_PRIVATE)
                .getBoolean("isMobile", false);
    }

    public void setPlanCompletedDialogShown(boolean isShown) {
        if (YogaApp.getYoga() == null) {
            return;
        }
        YogaApp.getYoga().getSharedPreferences("MemberManager", Context.MODE_PRIVATE).edit()
                .putBoolean("isShowPlanCompletedDialog", isShown).commit();
    }

    /**
     * The key includes the expiry seconds and the user type. For example, expireSeconds 3600 and
     * type 2 give mIsShowMembershipDueView_3600_2, so each new expiry or type starts from the
     * default.
     */
    public void setMembershipDueViewShown(int expireSeconds, int userType, boolean isShown) {
        if (YogaApp.getYoga() == null) {
            return;
        }
        YogaApp.getYoga().getSharedPreferences("MemberManager", Context.MODE_PRIVATE).edit()
                .putBoolean("mIsShowMembershipDueView_" + expireSeconds + "_" + userType, isShown).commit();
    }

    /**
     * Returns true both for a missing key and when the app object is null.
     */
    public boolean isMembershipDueViewShown(int expireSeconds, int userType) {
        if (YogaApp.getYoga() == null) {
            return true;
        }
        return YogaApp.getYoga().getSharedPreferences("MemberManager", Context.MODE_PRIVATE)
                .getBoolean("mIsShowMembershipDueView_" + expireSeconds + "_" + userType, true);
    }

    public void setSuperMembershipDueViewShown(int expireSeconds, int userType, boolean isShown) {
        if (YogaApp.getYoga() == null) {
            return;
        }
        YogaApp.getYoga().getSharedPreferences("MemberManager", Context.MODE_PRIVATE).edit()
                .putBoolean("mIsShowSuperMembershipDueView_" + expireSeconds + "_" + userType, isShown).commit();
    }

    /**
     * Uses the same per-expiry, per-type keying under its own prefix, and also returns true by
     * default.
     */
    public boolean isSuperMembershipDueViewShown(int expireSeconds, int userType) {
        if (YogaApp.getYoga() == null) {
            return true;
        }
        return YogaApp.getYoga().getSharedPreferences("MemberManager", Context.MODE_PRIVATE)
                .getBoolean("mIsShowSuperMembershipDueView_" + expireSeconds + "_" + userType, true);
    }

    public boolean useWalletDefault() {
        // Each level below the client config is null-checked, so a missing config_list or
        // wallet_config yields false instead of throwing.
        return StartupConfigManager.getClientConfig().config_list != null
                && StartupConfigManager.getClientConfig().config_list.wallet_config != null
                && StartupConfigManager.getClientConfig().config_list.wallet_config.use_wallet_default;
    }

    public void clearUserData(){
        // A failure in any unguarded step jumps to the outer catch and skips the rest, including
        // the chat logout and the topic clear.
        try {
            //删除保存的帐户头像
            YogaApp.getYoga().deleteFile("userIcon.jpg");
            // getDatabasePath only builds a path; delete() removes the file if it exists and
            // otherwise returns false without throwing.
            YogaApp.getYoga().getDatabasePath("updateBuffer.db").delete();
            //删除消息信息
            YogaApp.getYoga().getDatabasePath("MessageList.db").delete();
            //删除地理位置信息
            YogaApp.getYoga().getDatabasePath("provinceTable").delete();
            //清空偏好设置，只保留 isShow
            SharedPreferences preferences = YogaApp.getYoga().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
            // Reads isShow before clear() so it can be written back; the default of true keeps it
            // true when it was never set.
            boolean isShow = preferences.getBoolean("isShow", true);
            // The clear is committed first and isShow is restored in a second commit, so no other
            // key survives.
            preferences.edit().clear().commit();
            preferences.edit().putBoolean("isShow", isShow).commit();

            try {
                // Has its own try block, so a chat logout failure still lets the topic table be
                // cleared.
                ChatMessageHelper.logoutChat(true);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            try {
                // Caught separately, so a database error is printed without reaching the outer
                // handler.
                YogaDatabase.getInstance().topicDao().clear();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

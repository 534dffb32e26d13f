/*
 * Keeps the signed-in user in a lazily created singleton, caching one User in memory and mirroring
 * it into a database table whose writes and deletes are queued on RxScheduler.ioDisk. Static
 * accessors read through getCurrentUser, which falls back to the table and, once, to a legacy
 * SharedPreferences record; the setters change the cached object and save it again. Logout clears
 * the cache at once, then on an Rx path wipes caches, tables and SDK sessions, fetches a guest id
 * and may open a login screen. It also refreshes the profile from user/getmeinfo, schedules
 * account-binding reminders, builds the forced-logout dialog and gates actions behind login.
 */
package com.rendalor.h2.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.TaskConfigForm;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.UserProperty;
import com.rendalor.cn.model.bean.UserTypeInfo;
import com.rendalor.cn.module.account.BindPhoneActivity;
import com.rendalor.cn.module.account.BindWechatActivity;
import com.rendalor.cn.module.music.BackMusicManager;
import com.rendalor.cn.module.setting.SettingActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.components.datastore.DataStore;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.components.subscriber.SimpleSubscriber;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.UserDao;
import com.rendalor.h2.ui.dailyaudio.DailyAudioManager;
import com.rendalor.h2.ui.sign.LoginDisposeInterface;
import com.rendalor.h2.ui.sign.LoginFragment;
import com.rendalor.h2.ui.sign.LoginFragmentDialog;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.plugin.droidassist.LogTransform;
import com.qiyukf.unicorn.api.Unicorn;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;
import com.youzan.androidsdk.YouzanSDK;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public class UserUtil {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static UserUtil instance;
    /**
     * In-memory copy of the user; null means logged out, or not yet read from the table.
     */
    private User currentUser;
    private UserDao userDao;
    /**
     * Static guard that turns a second logout into a no-op until the first one's Rx chain reaches
     * onLogoutNext or onLogoutError.
     */
    private static boolean loggingOut = false;
    /** Set while a queued table delete has not yet run, so reads do not reload the old user. */
    private volatile boolean clearPending = false;

    /**
     * The user rows live behind trainingListDao(), the same DAO whose deleteAll performLogout
     * calls.
     */
    public UserUtil() {
        userDao = YogaDatabase.getInstance().trainingListDao();
    }

    public static UserUtil getInstance() {
        if (instance == null) {
            instance = new UserUtil();
        }
        return instance;
    }


    /**
     * Reads the table on every call and replaces the cache with the row. If the table is empty, it
     * tries the legacy preferences record, and setUser saves whatever that returns. Any exception
     * is printed and the previous cached value is returned instead.
     */
    public User getUser() {
        // While a delete is still queued, the old row may still be in the table, so the cache
        // (null after clearUser) is returned instead.
        if (clearPending) {
            return this.currentUser;
        }
        try {
            User user = userDao.getUser();
            if (user == null) {
                user = loadLegacyUser();
                setUser(user);
            }
            this.currentUser = user;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this.currentUser;
    }

    /**
     * The type check must run before currentUser is replaced, because it compares against the
     * previous user. A null user only empties the cache; the row stays in the table.
     */
    public void setUser(User user) {
        checkUserTypeChanged(user);
        currentUser = user;
        if (user == null) {
            return;
        }
        // The insert runs later on the disk scheduler, so a read made straight after may still see
        // the older row.
        RxScheduler.ioDisk(() -> saveUserToDb(user));
    }

    private void saveUserToDb(User user) {
        try {
            userDao.insertUser(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing user counts as type 0. Going from no user (0) to one with userType 2 fires the
     * profile update; a change from 2 to 2 does not.
     */
    private void checkUserTypeChanged(User user) {
        int newVipType = user == null ? 0 : user.userType;
        int oldVipType = currentUser != null ? currentUser.userType : 0;
        if (newVipType != oldVipType) {
            AnalyticsUtil.setVipTypeProfile();
        }
    }

    /**
     * One-time migration: a User is built only when both uid and sid are non-empty, and the
     * preferences file is then cleared so the migration cannot run again. Mode 0 opens the file
     * privately.
     */
    private User loadLegacyUser() {
        SharedPreferences sharedPreferences = YogaApp.getYoga().getSharedPreferences("MemberManager", 0);
        String uid = sharedPreferences.getString("uid", null);
        String sid = sharedPreferences.getString("sid", null);
        User user = null;
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sid)) {
            user = new User();
            user.uid = uid;
            user.sid = sid;
            sharedPreferences.edit().clear().apply();
        }
        return user;
    }

    /**
     * The cache is nulled and the flag raised before the delete is queued, so getUser cannot
     * reload the row in between. clearUserFromDb lowers the flag after deleteAll, even when the
     * delete throws.
     */
    private void clearUser() {
        currentUser = null;
        clearPending = true;
        RxScheduler.ioDisk(this::clearUserFromDb);
    }

    private void clearUserFromDb() {
        try {
            userDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearPending = false;
    }

    /**
     * Uses the cache when it is set, and only otherwise reads the table through getUser.
     */
    public static User getCurrentUser() {
        User user = getInstance().currentUser;
        if (user == null) {
            user = getInstance().getUser();
        }
        return user;
    }

    /**
     * With no user, falls back to the stored guest id, or "" before fetchGuestId has stored one.
     */
    public static String getUid() {
        User user = getCurrentUser();
        if (user == null) {
            return PersistenceUtils.getString("guest_uid", "");
        }
        return user.uid;
    }

    public static String getSid() {
        User user = getCurrentUser();
        if (user == null) {
            return "";
        }
        return user.sid;
    }

    public static int getUserType() {
        User user = getCurrentUser();
        if (user == null) {
            return 0;
        }
        return user.userType;
    }

    /**
     * Any User object counts, including one migrated from the legacy record with only uid and sid.
     */
    public static boolean isLogin() {
        return getCurrentUser() != null;
    }


    /**
     * The setters below share one pattern: do nothing when logged out, otherwise change the cached
     * object in place and queue a save through setUser.
     */
    public static void setGender(int gender) {
        User user = getCurrentUser();
        if (user == null) return;
        user.gender = gender;
        getInstance().setUser(user);
    }


    public static void setFollows(int follows) {
        User user = getCurrentUser();
        if (user == null) return;
        user.follows = follows;
        getInstance().setUser(user);
    }


    public static void setPoints(int points) {
        User user = getCurrentUser();
        if (user == null) return;
        user.points = points;
        getInstance().setUser(user);
    }

    public static void setHeight(int height) {
        User user = getCurrentUser();
        if (user == null) return;
        user.height = height;
        getInstance().setUser(user);
    }


    public static void setBirthDay(String birthDay) {
        User user = getCurrentUser();
        if (user == null) return;
        user.birthDay = birthDay;
        getInstance().setUser(user);
    }


    public static void setSharedPracticeResult(boolean sharedPracticeResult) {
        User user = getCurrentUser();
        if (user == null) return;
        user.is_shared_practise_result = sharedPracticeResult;
        getInstance().setUser(user);
    }


    public static void setPlayedSession(boolean playedSession) {
        User user = getCurrentUser();
        if (user == null) return;
        user.is_played_session = playedSession;
        getInstance().setUser(user);
    }


    public static void setHasPwd() {
        User user = getCurrentUser();
        if (user == null) return;
        user.has_pwd = true;
        getInstance().setUser(user);
    }


    /**
     * While logged in, returns the user's own list, creating it if needed; the new list is not
     * saved until something else calls setUser. When logged out, the empty list returned is not
     * attached to any user.
     */
    public static List<UserTypeInfo> getUserTypeInfoList() {
        User user = getCurrentUser();
        if (user == null) return new ArrayList<>();
        if (user.user_type_info == null) {
            user.user_type_info = new ArrayList<>();
        }
        return user.user_type_info;
    }

    public static boolean hasSubscribeInfo() {
        User user = getCurrentUser();
        return user != null && user.user_subscribe_info != null && user.user_subscribe_info.size() > 0;
    }

    public static boolean hasPassword() {
        return getCurrentUser() != null && getCurrentUser().has_pwd;
    }

    public static boolean hasKolDuration() {
        UserProperty.PreferentialDuration kolDuration = UserProperty.getPreferentialDuration("kol_duration");
        return kolDuration != null && kolDuration.available();
    }

    public static boolean hasNowMedDuration() {
        UserProperty.PreferentialDuration nowMedDuration = UserProperty.getPreferentialDuration("now_med_duration");
        return nowMedDuration != null && nowMedDuration.available();
    }

    /**
     * Active means a VIP whose membership is not paused and who has a membership history; all
     * three must hold.
     */
    public static boolean isVipActive() {
        User user = getCurrentUser();
        if (user == null) return false;
        return user.userIsVip()
                && !user.getVipPause().is_pause
                && user.has_history_member;
    }

    /** Whether the startup config turns the partner challenge on. */
    public static boolean isPartnerEnabled() {
        return StartupConfigManager.getClientConfig().getConfigList().getPartnerChallengeSwitch().onPartnerChallenge;
    }

    public static boolean isVip() {
        User user = getCurrentUser();
        if (user == null) return false;
        return user.userIsVip();
    }

    /**
     * Clearing the user comes first and happens synchronously, so isLogin is already false when
     * this returns. The rest runs through performLogout on the schedulers from applySchedulers. An
     * exception thrown inside performLogout reaches onLogoutError, which lowers the guard.
     */
    public static void logout(int logoutType) {
        if (loggingOut) {
            return;
        }
        loggingOut = true;
        getInstance().clearUser();
        Observable.<Integer>create(emitter -> performLogout(logoutType, emitter))
                .compose(RxScheduler.applySchedulers())
                .subscribe(
                        result -> onLogoutNext(logoutType, result),
                        UserUtil::onLogoutError
                ).isDisposed();
    }

    /**
     * Type 3 posts the server logout first, before ApiUrls.initCommonParams is called further
     * down, so it reads the common params as they stood. The steps in between clear local caches,
     * DAO tables, downloads, notification flags, SDK sessions and cached VIP and challenge values.
     * Emits the type without completing.
     */
    private static void performLogout(int logoutType, ObservableEmitter<Integer> emitter) throws Exception {
        if (logoutType == 3) {
            logoutRemote();
        }
        LocalCacheUtil.clear();
        YogaDatabase.getInstance().trainingListDao().deleteAll();
        YogaDatabase.getInstance().userScheduleDao().deleteAll();
        DownloadManager.getInstance().cancelAll();
        TaskConfigForm.clearTask();
        MemberManager.getInstance().clearUserData();
        DataStore.getInstance().clear();
        SpUtil.clear();
        ApiUrls.initCommonParams();
        YouzanSDK.userLogout(YogaApp.getYoga());
        AnalyticsUtil.logoutSensors();
        AppPrefs.putBooleanInFile(YogaApp.getYoga(), "notification", "notice", false);
        AppPrefs.putBooleanInFile(YogaApp.getYoga(), "notification", "sys_notice", false);
        AppPrefs.putBooleanInFile(YogaApp.getYoga(), "notification", "sys_notice_txt", false);
        YogaDatabase.getInstance().downloadWrapperDao().deleteSchoolSessions("1");
        YogaDatabase.getInstance().unifyUploadDao().deletePartners(1);
        YogaDatabase.getInstance().practiceSubjectDao().deleteAll();
        YogaDatabase.getInstance().noticeMessageDao().deleteAllSchedules();
        Unicorn.clearCache();
        Unicorn.logout();
        CacheStore.getInstance().putValue("vip_sku_info", (Object) "");
        CacheStore.getInstance().putValue("vip_list", (Object) "");
        CacheStore.getInstance().putValue("vip_new_challenge", (Object) "");
        CacheStore.getInstance().putValue("tag_challenge", (Object) "");
        CacheStore.getInstance().putValue("tag_user_challenge", (Object) "");
        // By now getUid no longer finds a user, so a guest id is requested only if none is stored.
        fetchGuestId();
        emitter.onNext(logoutType);
    }

    /**
     * Releases audio players for every type. Type 2 opens the login page; type 3 opens it from the
     * application context, which needs NEW_TASK, and closes SettingActivity. Other types navigate
     * nowhere. The guard is lowered last.
     */
    private static void onLogoutNext(int logoutType, Integer result) throws Exception {
        DailyAudioManager.getInstance().release();
        BackMusicManager.getInstance().release();
        if (logoutType == 2) {
            navigateToLoginPage(YogaApp.getYoga());
        } else if (logoutType == 3) {
            Intent intent = LoginDisposeInterface
                    .createLauncher(YogaApp.getYoga())
                    .setSource("默认拉起").build();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            YogaApp.getYoga().startActivity(intent);
            ActivityStackUtil.finishActivity(SettingActivity.class.getName());
        }
        loggingOut = false;
    }

    /**
     * Lowers the guard so a later logout can run again, then reports the error.
     */
    private static void onLogoutError(Throwable throwable) {
        loggingOut = false;
        throwable.printStackTrace();
        CrashReportUtils.reportException(throwable);
    }

    /**
     * Sends no request when the common params hold no sid. The request is sent without waiting,
     * and its result is dropped.
     */
    private static void logoutRemote() {
        HttpParams commonParams = YogaHttp.getCommonParams();
        if (commonParams == null) return;
        LinkedHashMap<String, String> params = commonParams.mUrlParamsMap;
        if (params == null || CommonUtil.isEmptyString(params.get("sid"))) return;
        YogaHttp.post("user/logout").execute(null, new HttpCallBack<String>() {
            @Override
            public void doOnSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail(ApiException exception) {

            }
        });
    }

    /**
     * Any non-empty uid, whether logged in or guest, stops the request. On success, stores the
     * response's userId (optString gives "" when it is missing), then rebuilds the common params
     * and refreshes the analytics and crash ids. Failures are dropped.
     */
    public static void fetchGuestId() {
        if (!TextUtils.isEmpty(getUid())) return;
        YogaHttp.get("user/getGuestId").execute(null, new HttpCallBack<String>() {
            @Override
            public void doOnSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    PersistenceUtils.putString("guest_uid",
                            new JSONObject(result).optString("userId"));
                    ApiUrls.initCommonParams();
                    resetLocalCaches();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(ApiException exception) {
            }
        });
    }

    /**
     * Returns an intent that prompts binding an account, or null. Account 5 is tried first and
     * leads to BindWechatActivity; account 1 is tried next and leads to BindPhoneActivity. An
     * account is a candidate only when it is unbound and has a reminder entry.
     */
    public static Intent getBindAccountIntent(Context context) {
        User user = getCurrentUser();
        if (user == null) return null;
        if (user.getAccount(5).bind_status
                && user.getAccount(1).bind_status) {
            return null;
        }

        Map<Integer, User.BindWechatOrPhone> bindWechatOrPhoneMap = user.getBindWechatOrPhoneMap();
        User.BindWechatOrPhone bindWechatOrPhone = null;
        // With no reminder map yet, setBindReminder(false) is asked to schedule reminders 7 days
        // out, and nothing is shown this time.
        if (bindWechatOrPhoneMap == null) {
            setBindReminder(false);
            return null;
        }

        int bindType = 0;
        if (!user.getAccount(5).bind_status) {
            bindType = 5;
            bindWechatOrPhone = user.getBindAccount(5);
        }
        if (bindWechatOrPhone == null
                && !user.getAccount(1).bind_status) {
            bindType = 1;
            bindWechatOrPhone = user.getBindAccount(1);
        }

        if (bindWechatOrPhone == null) return null;


        // Next due day = startDate + intervalDays. Both days are formatted with formatDateMillis
        // and compared as strings. For example, with a start on the 1st and an interval of 7, null
        // is returned through the 7th, and the intent is returned from the 8th.
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(new Date(CommonUtil.parseDayToMillis(bindWechatOrPhone.startDate)));
        rightNow.add(Calendar.DAY_OF_MONTH, bindWechatOrPhone.intervalDays);
        String nextDate = CommonUtil.formatDateMillis(rightNow.getTime().getTime());
        String now = CommonUtil.formatDateMillis(System.currentTimeMillis());
        if (now.compareTo(nextDate) < 0) return null;


        if (bindType == 5) {
            return BindWechatActivity.createIntent(context);
        } else {
            return BindPhoneActivity.createIntent(context,true);
        }
    }

    /**
     * Resets both reminders to start today, due 1 day later on the first call and 7 days later
     * otherwise. It does nothing once both accounts are bound, and it saves the user.
     */
    public static void setBindReminder(boolean isFirst) {
        User user = getCurrentUser();
        if (user == null) return;

        if (user.getAccount(5).bind_status
                && user.getAccount(1).bind_status) {
            return;
        }
        String now = CommonUtil.formatDateMillis(System.currentTimeMillis());
        User.BindWechatOrPhone wechat = new User.BindWechatOrPhone(now, isFirst ? 1 : 7);
        User.BindWechatOrPhone phone = new User.BindWechatOrPhone(now, isFirst ? 1 : 7);
        user.getBindWechatOrPhoneMap()
                .put(5, wechat);
        user.getBindWechatOrPhoneMap()
                .put(1, phone);
        getInstance().setUser(user);
    }

    /**
     * Identity step for the map in getMeInfo; the user passes through unchanged.
     */
    private static User identityUser(User user) throws Exception {
        return user;
    }

    /**
     * Skipped when logged out, or when OkHttp already has a user/getmeinfo call queued or running.
     * A response marked logged-out clears the user; otherwise it replaces the stored user. The
     * isRegister flag is carried over from the current user. The caller's subscriber, if any, then
     * gets the same value or error.
     */
    public static void getMeInfo(String needLoginCountControl,
                                 ApiObserver<User> subscriber,
                                 LifecycleTransformer<User> lifecycleTransformer,
                                 Observable<?> pluginFetch) {
        if (!isLogin()) return;
        boolean existRequest = isMeInfoRequesting();
        LogTransform.d("com.rendalor.h2.util.UserUtil.getMeInfo(java.lang.String,com.rendalor.h2.components.subscriber.SimpleSubscriber,com.trello.rxlifecycle2.LifecycleTransformer,io.reactivex.Observable)", UserUtil.class.getSimpleName(), "isGetMeInfoRequesting:" + existRequest);
        if (existRequest) return;
        YogaHttp.get("user/getmeinfo")
                .params("need_login_count_control", needLoginCountControl)
                .generateObservable(User.class)
                .map(UserUtil::identityUser)
                .compose(RxScheduler.applyGlobalSchedulers(lifecycleTransformer))
                .subscribe(new SimpleSubscriber<User>() {
                    @Override
                    public void onNext(User joinedUser) {
                        if (joinedUser.isLogout()) {
                            UserUtil.getInstance().clearUser();
                        } else {
                            // isRegister is kept locally, so a true value is copied onto the fresh
                            // response and not overwritten.
                            if (getCurrentUser() != null && getCurrentUser().isRegister) {
                                joinedUser.isRegister = true;
                            }
                            UserUtil.getInstance().setUser(joinedUser);
                        }
                        if (subscriber == null) return;
                        subscriber.onNext(joinedUser);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (subscriber == null) return;
                        subscriber.onError(e);
                    }
                });
        // Starts right after the request is sent, whatever its outcome.
        YogaHttpCommonRequest.fetchNewUserVipGuide();
    }

    /**
     * Looks at queued calls first, then running ones.
     */
    private static boolean isMeInfoRequesting() {
        Dispatcher dispatcher = YogaHttp.getInstance().getOkHttpClient().dispatcher();
        if (dispatcher == null) return false;
        if (hasMeInfoCall(dispatcher.queuedCalls())) return true;
        return hasMeInfoCall(dispatcher.runningCalls());
    }

    /**
     * Matches by substring of the encoded path, so a call to "/api/user/getmeinfo" counts.
     */
    private static boolean hasMeInfoCall(List<Call> calls) {
        OkHttpClient okHttpClient = YogaHttp.getInstance().getOkHttpClient();
        Dispatcher dispatcher = okHttpClient.dispatcher();
        if (dispatcher == null) return false;
        if (calls == null || calls.isEmpty()) return false;
        for (Call call : calls) {
            Request request = call.request();
            if (request.url().encodedPath().contains("user/getmeinfo")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Refreshes the ids that analytics, crash reporting and CustomUtil hold for the current user.
     */
    public static void resetLocalCaches() {
        AnalyticsUtil.loginSensors();
        CrashReportUtils.updateCrashUserId();
        CustomUtil.getInstance().refreshUserIfChanged();
    }

    /**
     * Only for a response flagged as logged out. Calls logout(1) before building, so local state
     * is cleared even when null is returned because user_info is missing. Falls back to a string
     * resource when content_info has no text.
     */
    public static YogaCommonDialog buildLogoutDialog(User user, Activity activity) {
        if (user == null || !user.isLogout() || activity == null) return null;
        logout(1);
        String logoutTips = (user.content_info != null && !TextUtils.isEmpty(user.content_info.content)) ?
                user.content_info.content : activity.getString(R.string.cn_phone_logout);

        if (user.user_info == null) return null;

        String nickName = user.user_info.nickname;
        int memberLevel = user.user_info.member_level;

        // The coloured span covers the 3-character prefix "帐号:" plus the nickname. With nickname
        // "Ann" the end is 3 + 3 = 6, colouring "帐号:Ann".
        SpannableStringBuilder builder = new SpannableStringBuilder("帐号:" + nickName + logoutTips);
        builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.yoga_base_color)), 0, nickName.length() + 3,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        YogaCommonDialog dialog;
        // A member_level below 4 gets two buttons, log in again or open the VIP page, and closing
        // does nothing. Level 4 and above get a single log-in-again button.
        if (memberLevel < 4) {
            dialog = new YogaCommonDialog.CommonDialogBuilder(activity)
                    .setMessageSpan(builder)
                    .setCancelable2(true)
                    .setCancelText(activity.getString(R.string.cn_login_again))
                    .setCancelListener(() -> {
                        openLogin(activity);
                    })
                    .setSubmitText(activity.getString(R.string.cn_open_svip))
                    .setSubmitListener(() -> {
                        openVipPage(activity);
                    })
                    .setCloseListener(UserUtil::doNothing)
                    .build();
        } else {
            dialog = new YogaCommonDialog.CommonDialogBuilder(activity)
                    .setButtonMode(1)
                    .setCancelable2(true)
                    .setSingleText(activity.getString(R.string.cn_login_again))
                    .setSingleListener(() -> {
                        openLoginAgain(activity);
                    })
                    .setMessageSpan(builder)
                    .build();
        }

        return dialog;
    }

    private static void openLogin(Activity activity) {
        navigateToLoginPage(activity);
    }

    private static void openVipPage(Activity activity) {
        VipSourceUtil.getInstance().recordSource(30052, "");

        ActivityRouter.openVipCenterAfterLogin(activity
                , 31
                , 0
                , 0
                , false
                , 1);
    }

    private static void openLoginAgain(Activity activity) {
        navigateToLoginPage(activity);
    }

    private static void doNothing() {
    }

    /**
     * 跳转到登录页面
     */
    private static void navigateToLoginPage(Context context) {
        if (context == null) {
            return;
        }
        Intent launcher = LoginDisposeInterface.createLauncher(context).setSource("默认拉起").build();
        // A non-Activity context such as the application cannot start an activity without
        // NEW_TASK.
        if (!(context instanceof Activity)) {
            launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launcher);
    }

    /**
     * 检查登录状态，未登录则弹出登录弹窗
     *
     * @param context 上下文，找不到FragmentActivity时跳转登录页面
     * @return true表示已登录可继续操作，false表示未登录，已弹出登录弹窗或跳转登录页面
     */
    public static boolean requireLogin(Context context) {
        return requireLoginWithCallback(context, null);
    }

    /**
     * 检查登录状态，未登录则弹出登录弹窗，并支持登录成功回调
     *
     * @param context  上下文，找不到FragmentActivity时跳转登录页面
     * @param callback 登录成功回调，可为null
     * @return true表示已登录可继续操作，false表示未登录，已弹出登录弹窗或跳转登录页面
     */
    public static boolean requireLoginWithCallback(Context context, LoginCallback callback) {
        if (isLogin()) {
            return true;
        }

        // 查找Context所属的FragmentActivity
        FragmentActivity activity = (FragmentActivity) findFragmentActivity(context);
        if (activity != null) {
            // 弹出登录弹窗
            showLoginFragmentDialog(activity.getSupportFragmentManager(), callback);
        } else {
            // 降级：跳转到登录页面
            navigateToLoginPage(context);
        }
        return false;
    }

    /**
     * 未登录时直接跳转到登录页面
     *
     * @param context 上下文
     * @return true表示已登录可继续操作，false表示已跳转到登录页
     */
    public static boolean ensureLogin(Context context) {
        if (isLogin()) {
            return true;
        }

        // 直接跳转到登录页面
        navigateToLoginPage(context);
        return false;
    }

    /**
     * 查找FragmentActivity
     */
    private static Context findFragmentActivity(Context context) {
        // Unwraps ContextWrapper layers through getBaseContext until it reaches a
        // FragmentActivity. The application context ends at a base that is not a wrapper, so it
        // yields null.
        if (context instanceof FragmentActivity) {
            return context;
        }
        if (context instanceof android.content.ContextWrapper) {
            return findFragmentActivity(((android.content.ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 显示LoginFragmentDialog
     */
    private static void showLoginFragmentDialog(FragmentManager fragmentManager, LoginCallback callback) {
        if (fragmentManager == null) {
            return;
        }

        // Tagged with LoginFragment's class name; the callback may be null.
        LoginFragmentDialog loginFragmentDialog = LoginFragmentDialog.newInstance();
        loginFragmentDialog.setLoginCallback(callback);
        loginFragmentDialog.show(fragmentManager, LoginFragment.class.getName());
    }

    /**
     * 登录成功回调接口
     */
    public interface LoginCallback {
        /**
         * Passed to LoginFragmentDialog through setLoginCallback.
         */
        void onLogin();
    }
}

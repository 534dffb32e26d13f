/*
 * Drives sign-in for a SignView host. login posts the collected params, and the resulting User
 * goes through onLoginSuccess, which stores the session, refreshes caches and remote config, opens
 * the next screen, and after a short delay closes the sign-in activities. Third-party sign-in
 * starts in authorizePlatform. The platform callbacks hop to the main thread and build params from
 * the platform's stored account. QQ then fetches a union id, and every platform checks whether the
 * third-party user exists before calling login. Every async step rechecks host before using it,
 * and loadPopWindows fills inviteeRegister for onLoginSuccess to read later.
 */
package com.rendalor.h2.ui.sign;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.UserExists;
import com.rendalor.cn.module.welcome.LiquidationActivity;
import com.rendalor.cn.user.PublicBufferDb;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.CustomSharePlatform;
import com.rendalor.cn.utils.SharePlatform2;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.AppContainer;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.model.NoticeForm;
import com.rendalor.h2.model.PopWindow;
import com.rendalor.h2.model.ScenesBean;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.util.MobUtil;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LoginPresenter extends ViewReleaser<SignView> implements PlatformActionListener {

    /**
     * When true, a returning user who is not newly registered is sent to FrameworkActivity after
     * login; when false, only the one-time liquidation screen may be opened.
     */
    private boolean fromOtherPage;

    /**
     * Registers the host's activity with the shared login manager at construction, before
     * authorizePlatform can route a custom-platform login through it.
     */
    public LoginPresenter(SignView host, boolean fromOtherPage) {
        super(host);
        this.fromOtherPage = fromOtherPage;
        AppContainer.getInstance().getLoginManager().register(host.getHostActivity());
    }

    /**
     * Removes the old sid and uid from the shared common params before a new login request; a null
     * params object means there is nothing to clear.
     */
    private void clearSessionParams() {
        HttpParams params = YogaHttp.getCommonParams();
        if (params == null) return;
        params.remove("sid");
        params.remove("uid");
    }

    /**
     * Mutates the caller's params by adding anonymous_id, so the same object is reused when
     * checkThirdUserExists calls this again. Loading stays on until onNext or onError turns it
     * off.
     */
    public void login(HttpParams params) {
        if (host == null) return;
        host.setLoading(true);
        clearSessionParams();
        params.put("anonymous_id", AnalyticsUtil.getAnonymousId2());
        // Read before the request so the error handler can pass the account type to
        // host.onRequestError; the verification screen sends 7.
        final int accountType = CommonUtil.parseIntSafe(params.get("accountType"));
        YogaHttp.post("user/login")
                .params(params)
                .generateObservable(User.class)
                .flatMap(this::checkRegister)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<User>() {

                    @Override
                    public void onNext(User response) {
                        // The host may have been released while the request was in flight.
                        if (host == null) return;
                        host.setLoading(false);
                        onLoginSuccess(response);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) return;
                        host.setLoading(false);
                        // A host that shows the error itself returns true; the SignView default
                        // returns false, so a toast appears.
                        if (!host.onRequestError(e, accountType)) {
                            ToastUtil.show(e.getMessage());
                        }
                    }
                });

    }

    /**
     * Marks the user as newly registered when is_complete is false. For new users with accountType
     * 1, 7 or 10, it starts loadPopWindows and re-emits the same user after a 500 ms timer. The
     * timer is not tied to the pop-window response, so inviteeRegister may still be null when
     * onLoginSuccess reads it; onLoginSuccess then falls back to the client config. Every other
     * user is emitted immediately.
     */
    private ObservableSource<User> checkRegister(User user) throws Exception {
        user.isRegister = !user.is_complete;
        if (user.isRegister && (user.accountType == 1 || user.accountType == 7 || user.accountType == 10)) {
            loadPopWindows(user.mobile);
            return Observable.timer(500, TimeUnit.MILLISECONDS).map(aLong -> passUser(user, aLong));
        }
        return Observable.just(user);
    }

    /**
     * Two paths. Custom platforms go through the login manager. Other platforms are used only when
     * non-null and installed: the cached account is cleared so the user authorizes again, this
     * presenter is set as the listener so onComplete, onError and onCancel return here, and
     * showUser starts the request. A null or uninstalled platform does nothing and shows no
     * loading.
     */
    public void authorizePlatform(Platform platform) {
        if (host == null) return;
        if (platform instanceof SharePlatform2
                | platform instanceof CustomSharePlatform) {
            host.setLoading(true);
            AppContainer.getInstance().getLoginManager().login(host.getHostActivity(), new AppContainer.LoginCallback() {
            });
        } else if (platform != null && MobUtil.checkPlatformInstalled(platform)) {
            ShareSDK.removeCookieOnAuthorize(true);
            platform.getDb().removeAccount();
            platform.SSOSetting(false);
            platform.setPlatformActionListener(this);
            platform.showUser(null);
            host.setLoading(true);
        }
    }

    /**
     * Asks the server whether the third-party account already exists. If it does not, is_login is
     * flipped from "1" to "0" on the same params before login runs. On failure, loading is cleared
     * and the server's error description is shown.
     */
    public void checkThirdUserExists(HttpParams params) {
        if (host == null) return;
        YogaHttp.get("user/check/checkThirdUserExists")
                .params(params)
                .generateObservable(UserExists.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<UserExists>() {
                    @Override
                    public void onNext(UserExists response) {
                        if (!response.user_exists) {
                            params.put("is_login", "0");
                        }
                        login(params);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) return;
                        host.setLoading(false);
                        ToastUtil.show(e.getErrorDesc());
                    }
                });
    }

    /**
     * Fetches the QQ union id before the existence check. The body is wrapped in parentheses, so
     * the text between the first "(" and the first ")" is parsed as JSON; for a body
     * x({"unionid":"u1"}), the JSON is {"unionid":"u1"}. A missing key stores an empty string.
     */
    private void fetchQqUnionId(final HttpParams params) {
        YogaHttp.get("https://graph.qq.com/oauth2.0/me?unionid=1&access_token=" + params.get("access_token"))
                .params(params)
                .generateObservable()
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void onNext(String response) {
                        try {
                            String jsonStr = response.substring(response.indexOf("(") + 1, response.indexOf(")"));
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            String unionId = jsonObject.optString("unionid");
                            params.put("unionid", unionId);
                            checkThirdUserExists(params);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        // Failure does not stop sign-in: the check runs with unionid still as set
                        // by handleAuthSuccess.
                        checkThirdUserExists(params);
                    }
                });
    }

    /**
     * Loads the activity windows for the new user's phone and keeps only the first entry in
     * inviteeRegister. An empty list leaves the field unchanged.
     */
    private void loadPopWindows(String phone) {
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        YogaHttp.get("activity/getActivityWindowList")
                .params(params)
                .generateObservable(PopWindow.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<PopWindow>() {
                    @Override
                    public void onNext(PopWindow response) {
                        if (response.getPopWindowList().isEmpty()) return;
                        // Only the first window is kept.
                        inviteeRegister = response.getPopWindowList().get(0);
                    }
                });
    }

    /**
     * Written by loadPopWindows and read in onLoginSuccess. When non-null, it becomes the invite
     * dialog config instead of the client config.
     */
    private PopWindow.InviteeRegister inviteeRegister;

    /**
     * Handling touches toasts and the host's views, so it is posted to the Android main thread.
     */
    @Override
    public void onComplete(final Platform platform, final int action, HashMap<String, Object> hashMap) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> handleAuthSuccess(platform, action));
    }

    private void handleAuthSuccess(final Platform platform, int action) {
        if (host == null) return;
        String accessToken = platform.getDb().getToken();
        String userName;
        String uid;
        String unionid = "";
        int loginType;
        if (platform instanceof SinaWeibo) {
            platform.followFriend("1000000001");
            // followFriend produces another completion with ACTION_FOLLOWING_USER. That completion
            // only clears loading, so it never starts a second login.
            if (action == Platform.ACTION_FOLLOWING_USER) {
                host.setLoading(false);
                return;
            } else {
                ToastUtil.show(YogaApp.getYoga().getString(R.string.sina_blog) + YogaApp.getYoga().getString(R.string.auth_of_success));
            }
            uid = platform.getDb().getUserId();
            loginType = 4;
            userName = uid + "@sina.com";
        } else if (platform instanceof Wechat) {
            ToastUtil.show(YogaApp.getYoga().getString(R.string.wechat) + YogaApp.getYoga().getString(R.string.auth_of_success));
            uid = platform.getDb().getUserId();
            unionid = platform.getDb().getUnionId();
            loginType = 5;
            userName = uid;
        } else if (platform instanceof QQ) {
            ToastUtil.show(platform.getName() + YogaApp.getYoga().getString(R.string.auth_of_success));
            uid = platform.getDb().getUserId();
            loginType = 3;
            userName = uid;
        } else {
            return;
        }
        HttpParams httpParams = new HttpParams();
        // Gender maps "m" to 1 and "f" to 0. Anything else, including null, stays -1.
        int sex = -1;
        if ("m".equals(platform.getDb().getUserGender())) {
            sex = 1;
        } else if ("f".equals(platform.getDb().getUserGender())) {
            sex = 0;
        }
        // The same login type goes in both keys; login reads accountType to pass to the host's
        // error handler.
        httpParams.put("accountType", loginType);
        httpParams.put("login_type", loginType);
        httpParams.put("gender", sex);
        httpParams.put("logo", platform.getDb().getUserIcon());
        httpParams.put("nickname", platform.getDb().getUserName());
        httpParams.put("username", userName);
        httpParams.put("unionid", unionid);
        httpParams.put("is_login", "1");
        httpParams.put("access_token", accessToken);
        httpParams.put("referrer", LoginActivity.class.getSimpleName());
        // Only QQ needs the extra union id lookup; the other two platforms already set unionid
        // above.
        if (platform instanceof QQ) {
            fetchQqUnionId(httpParams);
        } else {
            checkThirdUserExists(httpParams);
        }
    }

    /**
     * Posted to the main thread for the same reason as onComplete.
     */
    @Override
    public void onError(final Platform platform, int action, Throwable throwable) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> handleAuthFailure(platform));
    }

    /**
     * Clears loading and toasts a failure message for the three known platforms; any other
     * platform only clears loading.
     */
    private void handleAuthFailure(Platform platform) {
        if (host == null) return;
        host.setLoading(false);
        if (platform instanceof SinaWeibo) {
            ToastUtil.show(YogaApp.getYoga().getString(R.string.sina_blog) + YogaApp.getYoga().getString(R.string.auth_of_failed));
        } else if (platform instanceof Wechat) {
            ToastUtil.show(YogaApp.getYoga().getString(R.string.wechat) + YogaApp.getYoga().getString(R.string.auth_of_failed));
        } else if (platform instanceof QQ) {
            ToastUtil.show(platform.getName() + YogaApp.getYoga().getString(R.string.auth_of_failed));
        }
    }

    /**
     * Waits 500 ms, then handles the cancel on the main thread.
     */
    @Override
    public void onCancel(final Platform platform, int action) {
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> handleAuthCancel(platform, aLong)).isDisposed();
    }

    private void handleAuthCancel(Platform platform, Long aLong) throws Exception {
        if (host == null) return;
        host.setLoading(false);
        if (platform instanceof SinaWeibo) {
            ToastUtil.show(YogaApp.getYoga().getString(R.string.blog_login) + YogaApp.getYoga().getString(R.string.auth_of_cancel));
        } else if (platform instanceof Wechat) {
            ToastUtil.show(YogaApp.getYoga().getString(R.string.wechat_login) + YogaApp.getYoga().getString(R.string.auth_of_cancel));
        } else if (platform instanceof QQ) {
            ToastUtil.show(platform.getName() + YogaApp.getYoga().getString(R.string.auth_of_cancel));
        }
    }

    /**
     * Deletes the shared buffer database for the previous user. Failures are only logged, so login
     * still completes.
     */
    private void clearUserCache() {
        try {
            PublicBufferDb.deleteDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the user first, so the common params rebuilt next and the requests that follow see the
     * new session.
     */
    private void onLoginSuccess(User user) {

        UserUtil.getInstance().setUser(user);
        PersistenceUtils.putString("guest_uid", "");
        ApiUrls.initCommonParams();
        YogaHttpCommonRequest.reportUserProperties(new String[]{"kol_duration", "now_med_duration", "open_unique_id"});
        // Everything above runs even if the host is gone; everything below needs the host for
        // context or navigation.
        if (host == null) return;

        host.onLoginReset();

        // 清除本地缓存
        clearUserCache();

        //存储登录用户记录
        LoginRecordHelper.saveLoginRecord(user);

        UserUtil.resetLocalCaches();

        ScenesBean.refreshABTest(35);

        YogaHttpCommonRequest.fetchNewUserVipGuide();

        YogaHttpCommonRequest.getInviteAlterConfig();

        YogaHttpCommonRequest.uploadUserTags(host.getContext());

        //save config
        StartupConfigManager.fetchTaskConfig();

        YogaHttpCommonRequest.getChallengeForNewUser();
        //获取笔记分享的信息
        YogaHttpCommonRequest.getNotebookInfo(new ApiObserver<NotebookBaseBean>());

        //A/b测试
        YogaHttpCommonRequest.getAbTestConfig();


        // Registers the new uid as the push alias, with sequence 1.
        JPushInterface.setAlias(YogaApp.getContext(), 1, UserUtil.getUid());

        // Seeds the system message time from the account's createTime when none is stored for this
        // uid, or always for a new registration; for uid 42, the key checked is
        // "system_message_time42".
        if (TextUtils.isEmpty(PersistenceUtils.getString2("system_message_time" + user.uid)) || user.isRegister) {
            NoticeForm.SystemList.saveSystemMessageTime(user.uid, user.createTime + "");
        }

        // For new users, the invite dialog JSON comes from inviteeRegister when it loaded.
        // Otherwise it comes from the client config's dialog_conf entry, which is used only when
        // the user is an invitee. FrameworkActivity is opened unless a deep link already opened
        // it.
        if (user.isRegister) {
            if (inviteeRegister == null) {
                PopWindow.InviteeRegister config = null;
                if (StartupConfigManager.getClientConfig().config_list != null && StartupConfigManager.getClientConfig().config_list.invitee_register_conf != null) {
                    config = StartupConfigManager.getClientConfig().config_list.invitee_register_conf.get("dialog_conf");
                }
                if (user.is_invitee && config != null) {
                    SpUtil.putString("show_invite_dialog", GsonUtil.toJson(config));
                }
            } else {
                SpUtil.putString("show_invite_dialog", GsonUtil.toJson(inviteeRegister));
            }
            NoticeForm.insertRegisterSystemMessage();
            if (!FrameworkActivity.deepLinkJumped) {
                Intent intent = FrameworkActivity.createIntent(host.getContext());
                host.startActivity(intent);
            }
        } else {
            if (fromOtherPage) {
                Intent intent = FrameworkActivity.createIntent(host.getContext());
                host.startActivity(intent);
            } else if (user.getUserGrow().isLiquidation() && !SpUtil.getBoolean("is_show_liquidation" + user.uid)) {
                SpUtil.putBoolean("is_show_liquidation" + user.uid, true);
                Intent intent = new Intent(YogaApp.getYoga(), LiquidationActivity.class);
                host.startActivity(intent);
            }
        }

        // Runs after the next screen has been started, so closing the sign-in pages does not leave
        // an empty task.
        scheduleFinish();
    }



    /**
     * Waits 300 ms before closing the sign-in pages; errors are only printed.
     */
    private void scheduleFinish() {
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .compose(RxScheduler.applySchedulers())
                .subscribe(this::onFinishDelayed, Throwable::printStackTrace)
                .isDisposed();
    }

    private void onFinishDelayed(Long aLong) throws Exception {
        closeLoginPages();
    }

    /**
     * Always dismisses the one-tap auth page. With a deep link, it walks the activity stack from
     * top to bottom: sign-in pages are finished, the first other activity is kept, and below that
     * everything except FrameworkActivity is finished. For a stack [Framework, Detail, Login,
     * VerificationCode], both sign-in pages close and Detail and Framework stay. Without a deep
     * link, it finishes the listed sign-in classes by name.
     */
    private void closeLoginPages() {
        JVerificationInterface.dismissLoginAuthActivity();

        if (FrameworkActivity.deepLinkJumped) {
            Stack<Activity> activities = ActivityStackUtil.getActivityStack();
            if (activities.isEmpty()) return;
            Activity topActivity = null;
            int size = activities.size();
            for (int i = size - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (isLoginPage(activity)) {
                    activity.finish();
                } else if (topActivity == null) {
                    topActivity = activity;
                } else if (!(activity instanceof FrameworkActivity)) {
                    activity.finish();
                }
            }
        } else {
            ActivityStackUtil.finishActivity(PhoneLoginActivity.class.getName());
            ActivityStackUtil.finishActivity(PhoneLoginOtherPlatformActivity.class.getName());
            ActivityStackUtil.finishActivity(PasswordLoginActivity.class.getName());
            ActivityStackUtil.finishActivity(PasswordLoginOtherPlatformActivity.class.getName());
            ActivityStackUtil.finishActivity(LoginActivity.class.getName());
            ActivityStackUtil.finishActivity(FindPasswordActivity.class.getName());
            ActivityStackUtil.finishActivity(VerificationCodeActivity.class.getName());
            ActivityStackUtil.finishActivity(SitePasswordActivity.class.getName());
        }
    }

    /**
     * Matches with instanceof, so subclasses of these six pages also count as sign-in pages.
     */
    private boolean isLoginPage(Activity activity) {
        if (activity instanceof PhoneLoginActivity
                || activity instanceof PasswordLoginActivity
                || activity instanceof LoginActivity
                || activity instanceof FindPasswordActivity
                || activity instanceof SitePasswordActivity
                || activity instanceof VerificationCodeActivity) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Re-emits the user after the checkRegister timer and ignores the tick value.
     */
    private static User passUser(User user, Long aLong) throws Exception {
        return user;
    }
}

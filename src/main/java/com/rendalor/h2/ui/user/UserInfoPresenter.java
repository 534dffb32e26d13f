/*
 * Sends profile edits and loads user data for the profile screen, passing each network result back
 * to the host view held by the base class. The two modify methods post to the same endpoint. They
 * then copy the returned isFull flag onto the locally stored current user, save that user through
 * UserUtil and tell the host whether the flag has just turned true. fetchUser and loadUserBadge
 * hand off to shared request helpers. loadUserTarget first gives the host a cached value, then
 * refreshes it from the server and writes it back to the cache. Every callback checks host for
 * null before touching it.
 */
package com.rendalor.h2.ui.user;

import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.UserTarget;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.PersonalInfoBean;
import com.rendalor.h2.model.UserBadgeInfo;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

// 用户个人信息P层，封装了用户信息相关的接口
public class UserInfoPresenter extends ViewReleaser<UserInfoView> {

    public UserInfoPresenter(UserInfoView view) {
        super(view);
    }

    /**
     * 修改用户信息
     */
    public void modifyUserInfo(final PersonalInfoBean personalInfo, final ApiObserver<User> observer) {
        // Params are read before the host check, so personalInfo must be non-null even when no
        // host is attached.
        HttpParams params = personalInfo.getParams();
        if (host == null) return;
        // Loading is switched on here and switched off in both onError and onNext, so any new
        // result path must also clear it.
        host.setLoading(true);
        YogaHttp.post("user/modifyPartUserInfo")
                .params(params)
                .generateObservable(User.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<User>() {

                    @Override
                    public void onError(YogaApiException e) {
                        // The base handler runs before the host check, so it still runs when the
                        // host is gone.
                        super.onError(e);
                        if (host == null) return;
                        ToastUtil.show(e.getMessage());
                        host.setLoading(false);
                        host.onLoadError(e);
                        // The caller's observer hears of the failure only while a host exists.
                        observer.onError(e);
                    }

                    @Override
                    public void onNext(User user) {
                        if (host == null) return;
                        host.setLoading(false);
                        // The bean is filled first from the server's response and, further down,
                        // again from the local user after the merge.
                        personalInfo.updateUser(user);
                        User currentUser = UserUtil.getCurrentUser();
                        // With no local user the method stops here, so neither the caller's
                        // observer nor the host hears of success, although loading has already
                        // been cleared.
                        if (currentUser == null) return;
                        // This is true only for a false-to-true change. For example, local false
                        // and server true gives true, while local true and server false gives
                        // false but still writes false below.
                        boolean isStateChanged = user.isFull && !currentUser.isFull;
                        currentUser.isFull = user.isFull;
                        personalInfo.updateUser(currentUser);
                        // The caller receives the local User object with the merged flag, not the
                        // server's response.
                        observer.onNext(currentUser);
                        UserUtil.getInstance().setUser(currentUser);
                        host.onUserStateLoaded(currentUser, isStateChanged);
                    }
                });
    }

    /**
     * 根据完善的目标信息更新用户信息
     */
    public void modifyUserInfoByTarget(PerfectTargetAb5LocalBean bean) {
        // Unlike modifyUserInfo, a null bean is accepted and silently ignored.
        if (host == null || bean == null) {
            return;
        }
        host.setLoading(true);
        YogaHttp.post("user/modifyPartUserInfo")
                .params(bean.getParams())
                .generateObservable(User.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<User>() {

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) return;
                        ToastUtil.show(e.getMessage());
                        host.setLoading(false);
                        host.onLoadError(e);
                    }

                    @Override
                    public void onNext(User user) {
                        if (host == null) return;
                        host.setLoading(false);
                        // This is the same merge as in modifyUserInfo, but no bean is updated and
                        // no outside observer is told.
                        User currentUser = UserUtil.getCurrentUser();
                        if (currentUser == null) return;
                        boolean isStateChanged = user.isFull && !currentUser.isFull;
                        currentUser.isFull = user.isFull;
                        UserUtil.getInstance().setUser(currentUser);
                        host.onUserStateLoaded(currentUser, isStateChanged);
                    }
                });
    }

    /**
     * 用户个人信息
     */
    public void fetchUser(String uid) {
        // The lifecycle transformer and lifecycle are read from host when the request starts.
        // Loading is not turned on here, but both callbacks turn it off.
        if (host == null) return;
        UserUtil.getMeInfo(uid, new ApiObserver<User>() {
            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                if (host == null) return;
                host.setLoading(false);
                host.onActionError(e);
            }

            @Override
            public void onNext(User user) {
                if (host == null) return;
                host.setLoading(false);
                // A null user clears loading but does not notify the host.
                if (user == null) return;
                host.onUserLoaded(user);
            }
        }, this.host.getLifecycleTransformer(), this.host.lifecycle());
    }

    /**
     * 用户个人徽章信息
     */
    public void loadUserBadge() {
        // There is no host check before the request, and onError is not overridden, so failures
        // reach only the default ApiObserver handling.
        YogaHttpCommonRequest.getBadgeCategoryList(UserUtil.getUid(), new ApiObserver<UserBadgeInfo>() {
            @Override
            public void onNext(UserBadgeInfo userBadgeInfo) {
                if (host == null) return;
                host.onBadgeLoaded(userBadgeInfo);
            }
        });
    }

    //加载用户画像
    public void loadUserTarget() {
        if (!UserUtil.isLogin()) return;
        // The cache key is per user: "user_target" followed by the uid. The success path rebuilds
        // the same key, reading the uid again at that moment.
        String cacheKey = "user_target" + UserUtil.getUid();
        UserTarget userTarget = CacheStore.getInstance().getValue(cacheKey, UserTarget.class);
        if (host != null) {
            // The cached value, which may be null, is shown at once, so the host can get
            // onTargetLoaded twice: cached, then fresh.
            host.onTargetLoaded(userTarget);
        }
        if (host == null) return;
        YogaHttp.get("User/User/getUserProperties")
                .params("properties", "train_tag_config")
                .generateObservable(UserTarget.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<UserTarget>() {
                    @Override
                    public void onNext(UserTarget userTarget) {
                        if (host == null) return;
                        // The fresh value is cached before it is shown, so the next call's instant
                        // display uses it.
                        CacheStore.getInstance().putValue("user_target" + UserUtil.getUid(), userTarget);
                        // Loading is cleared here and in onError even though this method never
                        // sets it.
                        host.setLoading(false);
                        host.onTargetLoaded(userTarget);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) return;
                        host.setLoading(false);
                    }
                });
    }
}

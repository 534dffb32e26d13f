/*
 * Loads the VIP center screen's data (user equity card, new-user challenge, big banner, product
 * list with recommendations) and passes each result to the VipPayView host. refresh(true) serves
 * each section from CacheStore, and refresh(false) fetches it over HTTP and writes it back to the
 * same cache keys. The two product passes share hasLoadedProducts and hasProductError, so cached
 * results never overwrite a network result, whatever order they arrive in. Separate entry points
 * check quick pay, load pause status, retention config and user info. The presenter also acts as
 * the MembersView for its own MembersPresenter and forwards those callbacks to the host.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.VipPauseBean;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.module.paysvip.model.PauseDataSource;
import com.rendalor.cn.module.paysvip.model.PauseDataSourceImpl;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.YogaObserver;
import com.rendalor.h2.model.PaymentRetention;
import com.rendalor.h2.model.UserCardInfo;
import com.rendalor.h2.model.VipBigBanner;
import com.rendalor.h2.ui.members.MembersPresenter;
import com.rendalor.h2.ui.members.MembersView;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.util.UserUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载维三产品列表、推荐内容、用户权益、新手挑战和会员横幅
 */
public class VipCenterPresenter extends ViewReleaser<VipPayView> implements MembersView {

    /**
     * Built with this presenter as its view, so its MembersView callbacks arrive in the methods at
     * the bottom of this class; it also supplies the recommendation request used with the product
     * list.
     */
    private MembersPresenter memberHelper;

    /**
     * Set once a network product result has been shown; a cached product result arriving
     * afterwards is then dropped.
     */
    private boolean hasLoadedProducts;
    /**
     * Set when the network product request fails, so a later cached result clears the secondary
     * loading state instead of turning the main one on.
     */
    private boolean hasProductError;

    private PauseDataSource vipModel = new PauseDataSourceImpl();

    /**
     * Recommendation scene: 1 when the extra's sourceType is 1, otherwise 5. It is sent with the
     * recommendation request and is part of the recommendation cache key.
     */
    private int showScene;
    /**
     * Passed to refreshDefaultSku when network products are cached, so the stored default SKU
     * depends on how the screen was opened.
     */
    private String source;

    public VipCenterPresenter(VipPayView host, VipCenterNewActivity.VipCenterExtra extra) {
        super(host);
        showScene = (extra.sourceType == 1) ? 1 : 5;
        source = extra.source;
        memberHelper = new MembersPresenter(this);
        // The payment-channel data is requested only when nothing is cached under PaymentBean.KEY;
        // the presenter does not use the response itself.
        PaymentBean paymentBean = CacheStore.getInstance().getValue(PaymentBean.KEY, PaymentBean.class);
        if (paymentBean == null) {
            YogaHttpCommonRequest.getPayment(host.getLifecycleTransformer(),
                    new HttpParams(),
                    new YogaObserver<PaymentBean>());
        }

    }

    /**
     * Every loader below calls host.getLifecycleTransformer() without its own null check, so this
     * guard is what keeps them from running after the host is released. All four sections use the
     * same cache-or-network choice.
     */
    public void refresh(boolean fromCache) {
        if (host == null) {
            return;
        }
        loadUserCard(fromCache);
        loadChallenge(fromCache);
        loadBigBanner(fromCache);
        loadProducts(fromCache);
    }

    /**
     * The cached path always emits exactly one item, an empty UserCardInfo when nothing is stored;
     * the network path caches before the host sees the result.
     */
    private void loadUserCard(boolean fromCache) {
        Observable<UserCardInfo> observable;

        if (fromCache) {
            observable = Observable.create(emitter -> fetchCachedUserCard(emitter));
        } else {
            observable = YogaHttp.post("User/User/getUserEquityList")
                    .generateObservable(UserCardInfo.class)
                    .doOnNext(info -> cacheUserCard(info));
        }

        observable.compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new YogaObserver<UserCardInfo>() {
                    // Failures are ignored, so the card keeps whatever it last showed.
                    @Override
                    public void onError(YogaApiException e) {
                        //do nothing
                    }

                    @Override
                    public void onNext(UserCardInfo userCardInfo) {
                        if (host == null) {
                            return;
                        }
                        host.showUserCard(userCardInfo);
                    }
                });
    }

    /**
     * The cache key includes the uid, so each user's equity card is stored separately.
     */
    private static void fetchCachedUserCard(ObservableEmitter emitter) throws Exception {
        UserCardInfo cardInfo = CacheStore.getInstance().getValue(UserCardInfo.KEY + UserUtil.getUid(), UserCardInfo.class);
        emitter.onNext(cardInfo == null ? new UserCardInfo() : cardInfo);
        emitter.onComplete();
    }

    private static void cacheUserCard(UserCardInfo info) throws Exception {
        CacheStore.getInstance().putValue(UserCardInfo.KEY + UserUtil.getUid(), info);
    }

    /**
     * Expected use is a cached pass followed by a network pass; the two flags reconcile them
     * whichever finishes first.
     */
    private void loadProducts(boolean fromCache) {
        if (fromCache) {
            Observable.create(this::fetchCachedProducts)
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                    .subscribe(new YogaObserver<Object>() {

                        @Override
                        public void onNext(Object o) {
                            // If the network result is already on screen, the older cached data is
                            // discarded.
                            if (host == null || hasLoadedProducts) {
                                return;
                            }

                            //加载缓存
                            Map<Integer, Object> map = (Map<Integer, Object>) o;
                            SVipProductBean product = (SVipProductBean) map.get(0);
                            VipRecommendBean recommend = (VipRecommendBean) map.get(1);
                            // A missing cache yields an empty SVipProductBean; when it cannot show
                            // a SKU, only the secondary loading state is turned on and nothing is
                            // rendered.
                            if (product == null || !product.canShowSku()) {
                                host.setLoading3(true);
                                return;
                            }


                            //设置加载状态
                            if (hasProductError) {
                                host.setLoading3(false);
                            } else {
                                host.setLoading(true);
                            }

                            //显示缓存
                            host.showProductList(product, true);
                            // The next-module ids are passed as null for cached data; only the
                            // network result supplies them from memberHelper.
                            host.showRecommend(recommend, null);
                        }
                    });
        } else {
            // cacheProducts runs in doOnNext on the same bean object that continues to zip, so the
            // displayed product has already been reset and given its default SKU.
            Observable<SVipProductBean> source1 = YogaHttp.get("pay/pay/svipProductList")
                    .params("payment_order_type", 1)
                    .generateObservable(SVipProductBean.class)
                    .doOnNext(spb -> cacheProducts(spb))
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));

            Observable<VipRecommendBean> source2
                    = memberHelper.requestModule(showScene, "");

            // zip emits only after both the product list and the recommendation emit, and pairs
            // them into a map (0 = product, 1 = recommendation). An error from either source goes
            // to onError instead.
            Observable.zip(source1, source2, VipCenterPresenter::pairProducts)
                    .subscribe(new YogaObserver<Object>() {

                        @Override
                        public void onNext(Object o) {
                            if (host == null) {
                                return;
                            }
                            hasLoadedProducts = true;

                            Map<Integer, Object> map = (Map<Integer, Object>) o;
                            SVipProductBean product = (SVipProductBean) map.get(0);
                            VipRecommendBean recommend = (VipRecommendBean) map.get(1);
                            host.setLoading(false);
                            host.setLoading3(false);
                            // A network result also needs mDefaultVip. Without it the cached list,
                            // if any, stays on screen with an error message.
                            if (product == null || !product.canShowSku() || product.mDefaultVip == null) {
                                host.showMessage("服务异常");
                                return;
                            }

                            host.showProductList(product, false);
                            host.showRecommend(recommend, memberHelper.getNextModuleIds());
                        }

                        @Override
                        public void onError(YogaApiException e) {
                            if (host == null) {
                                return;
                            }
                            hasProductError = true;

                            host.setLoading(false);
                            host.setLoading3(false);
                            host.showMessage(e.getMessage());
                        }
                    });
        }
    }

    /**
     * Always emits one map with both keys filled, using empty beans when the cache is missing.
     * Example: showScene 5 and uid u1 read the recommendation key VipRecommendBean's class name +
     * "5" + "u1". The product key has no uid.
     */
    private void fetchCachedProducts(ObservableEmitter emitter) throws Exception {
        Map<Integer, Object> map = new HashMap<>();

        SVipProductBean product = CacheStore.getInstance().getValue("vip_sku_info", SVipProductBean.class);
        map.put(0, product == null ? new SVipProductBean() : product);

        VipRecommendBean recommend = CacheStore.getInstance().getValue(VipRecommendBean.class.getName() + showScene + UserUtil.getUid(), VipRecommendBean.class);
        map.put(1, recommend == null ? new VipRecommendBean() : recommend);

        emitter.onNext(map);
        emitter.onComplete();
    }

    /**
     * Null responses are not cached, which leaves the previous cache entry in place.
     */
    private void cacheProducts(SVipProductBean bean) throws Exception {
        if (bean == null) {
            return;
        }
        bean.resetProductListData();
        bean.refreshDefaultSku(source);
        CacheStore.getInstance().putValue("vip_sku_info", bean);
    }

    /**
     * Uses the same 0/1 key layout as fetchCachedProducts, so both onNext handlers unpack the map
     * the same way.
     */
    private static Object pairProducts(SVipProductBean product, VipRecommendBean recommend) throws Exception {
        Map<Integer, Object> map = new HashMap<>();
        map.put(0, product);
        map.put(1, recommend);
        return map;
    }

    private void loadChallenge(boolean fromCache) {
        Observable<ChallengeForNewUserBean> observable;
        if (fromCache) {
            observable = Observable.create(emitter -> fetchCachedChallenge(emitter));
        } else {
            observable = YogaHttp.get("user/user/getChallengeForNewUser")
                    .generateObservable(ChallengeForNewUserBean.class)
                    .doOnNext(bean -> cacheChallenge(bean))
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
        }

        observable.compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new YogaObserver<ChallengeForNewUserBean>() {
                    @Override
                    public void onError(YogaApiException e) {
                        // Errors on the cached path are silent; only network failures reach the
                        // host.
                        if (host == null || fromCache) {
                            return;
                        }
                        host.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(ChallengeForNewUserBean userBean) {
                        if (host == null) {
                            return;
                        }
                        host.showChallengeInfo(userBean);
                    }
                });
    }

    /**
     * The challenge and banner cache keys are fixed strings without the uid, unlike the user card
     * key.
     */
    private static void fetchCachedChallenge(ObservableEmitter emitter) throws Exception {
        ChallengeForNewUserBean userBean = CacheStore.getInstance().getValue("vip_new_challenge", ChallengeForNewUserBean.class);
        emitter.onNext(userBean == null ? new ChallengeForNewUserBean() : userBean);
        emitter.onComplete();
    }

    private static void cacheChallenge(ChallengeForNewUserBean bean) throws Exception {
        if (bean == null) {
            return;
        }
        CacheStore.getInstance().putValue("vip_new_challenge", bean);
    }

    /**
     * Unlike the challenge, banner errors are reported on both the cached and the network path.
     */
    private void loadBigBanner(boolean fromCache) {

        Observable<VipBigBanner> observable;

        if (fromCache) {
            observable = Observable.create(emitter -> fetchCachedBanner(emitter));
        } else {
            observable = YogaHttp.get("User/Center/bigMemberBanner")
                    .generateObservable(VipBigBanner.class)
                    .doOnNext(bean -> cacheBigBanner(bean));
        }

        observable.compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new YogaObserver<VipBigBanner>() {
                    @Override
                    public void onError(YogaApiException e) {
                        if (host == null) {
                            return;
                        }
                        host.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(VipBigBanner banner) {
                        if (host == null) {
                            return;
                        }
                        host.showBigBanner(banner);
                    }
                });
    }

    private static void fetchCachedBanner(ObservableEmitter emitter) throws Exception {
        VipBigBanner banner = CacheStore.getInstance().getValue("vip_big_banner", VipBigBanner.class);
        emitter.onNext(banner == null ? new VipBigBanner() : banner);
        emitter.onComplete();
    }

    private static void cacheBigBanner(VipBigBanner banner) throws Exception {
        if (banner == null) {
            return;
        }
        CacheStore.getInstance().putValue("vip_big_banner", banner);
    }

    /**
     * Turns on loading and clears it through dismissLoading on success; on failure the error goes
     * to the host via onYogaApiError after the base observer's handling.
     */
    public void refreshUser() {
        if (host == null) {
            return;
        }

        host.setLoading(true);
        UserUtil.getMeInfo("2", new YogaObserver<User>() {

            @Override
            public void onNext(User user) {
                if (host == null) {
                    return;
                }
                host.dismissLoading();
            }

            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                if (host == null) {
                    return;
                }
                host.onYogaApiError(e, null);
            }
        }, host.getLifecycleTransformer(), host.lifecycle());
    }

    /**
     * Loading is turned on when the request subscribes. This callback turns it off only on error;
     * a success goes straight to showPause.
     */
    public void loadPauseInfo(final String productId) {
        vipModel.requestPauseStatus(host.getLifecycleTransformer(), productId, new com.rendalor.cn.base.ApiObserver<VipPauseBean>() {
            @Override
            public void onError(ApiException e) {
                if (host == null) {
                    return;
                }
                host.setLoading(false);
                host.onApiError(e);
            }

            @Override
            public void onNext(VipPauseBean pauseBean) {
                if (host == null) {
                    return;
                }
                host.showPause(pauseBean);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (host == null) {
                    return;
                }
                host.setLoading(true);
            }
        });
    }

    /**
     * Asks the server whether the package may use quick pay. On success the returned allow flag is
     * copied onto detailBean; on failure detailBean is shown unchanged. Either way the host
     * receives the same object.
     */
    public void checkQuickPay(RecommendPackageDetailBean detailBean) {
        host.setLoading(true);
        HttpParams params = new HttpParams();
        params.put("product_id", detailBean.id);
        params.put("product_type", String.valueOf(2));
        params.put("payment_order_type", 1);
        YogaHttp.get("pay/order/checkSkuQuickPay").params(params).generateObservable(SVipSettingData.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new YogaObserver<SVipSettingData>() {
                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        // Loading is cleared here only when the AB payment-process value is "0";
                        // for any other value it stays on after the package is shown.
                        if (AbTestManager.getInstance().getPaymentProcess().equals("0"))
                            host.setLoading(false);
                        host.showRecommendPackage(detailBean);
                    }

                    @Override
                    public void onNext(SVipSettingData data) {
                        super.onNext(data);
                        if (host == null) {
                            return;
                        }
                        if (AbTestManager.getInstance().getPaymentProcess().equals("0"))
                            host.setLoading(false);
                        detailBean.allow = data.allow;
                        host.showRecommendPackage(detailBean);
                    }
                });
    }

    /**
     * Same check as checkQuickPay, but copies both quickPay and allow into the setting passed in
     * and shows that object.
     */
    public void checkQuickPayWithSetting(SVipSettingData setting) {
        host.setLoading(true);
        HttpParams params = new HttpParams();
        params.put("product_id", setting.product_id);
        params.put("product_type", String.valueOf(2));
        params.put("payment_order_type", 1);
        YogaHttp.get("pay/order/checkSkuQuickPay").params(params).generateObservable(SVipSettingData.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new YogaObserver<SVipSettingData>() {
                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        // A setting coming from a dialog always clears loading, whatever the AB
                        // value.
                        if (AbTestManager.getInstance().getPaymentProcess().equals("0") || setting.isFromDialog) {
                            host.setLoading(false);
                        }
                        host.showSettingData(setting);
                    }

                    @Override
                    public void onNext(SVipSettingData data) {
                        super.onNext(data);
                        if (host == null) {
                            return;
                        }
                        if (AbTestManager.getInstance().getPaymentProcess().equals("0") || setting.isFromDialog) {
                            host.setLoading(false);
                        }
                        setting.quickPay = data.quickPay;
                        setting.allow = data.allow;
                        host.showSettingData(setting);
                    }
                });
    }

    /**
     * The showScene parameter hides the field of the same name, so the caller picks the scene.
     * related_id is sent only when the module id is non-empty.
     */
    public void loadRetention(int showScene, String relatedModuleId) {
        HttpParams params = new HttpParams();
        params.put("show_scene", showScene);
        if (!TextUtils.isEmpty(relatedModuleId)) {
            params.put("related_id", relatedModuleId);
        }
        // This request has no lifecycle binding and no error override, so a failure produces no
        // retention callback.
        YogaHttp.get("Retain/getConfig").params(params).generateObservable(PaymentRetention.class)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new YogaObserver<PaymentRetention>() {
                    @Override
                    public void onNext(PaymentRetention paymentRetention) {
                        super.onNext(paymentRetention);
                        if (host == null) {
                            return;
                        }
                        host.showRetention(paymentRetention);
                    }
                });
    }

    //////////////////////////////////MembersView/////////////////////////////////////

    @Override
    public void showError(String msg) {
        // Errors reported by memberHelper appear as toasts, while this presenter's own load errors
        // go to host.showError.
        host.showToast(msg);
    }

    @Override
    public Context getContext() {
        return host.getContext();
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer() {
        return host.getLifecycleTransformer();
    }

    public Observable<?> lifecycle() {
        return host.lifecycle();
    }

    @Override
    public void setLoading(boolean loading) {
        host.setLoading(loading);
    }

    @Override
    public void showVipRecommend(VipRecommendBean bean, String next) {
        host.showRecommendAfterPay(bean, next);
    }

    /**
     * Forwards the ids to memberHelper.pauseVip; it does not display anything itself.
     */
    public void showMessage(String nextModuleIds) {
        memberHelper.pauseVip(nextModuleIds);
    }
}

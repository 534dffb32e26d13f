/*
 * Loads the live home screen's data for a LiveHomeView and pushes each piece to the view as it
 * arrives. loadData starts five independent loads: a reminder popup, the user's home cards,
 * banners, welfare sessions and extended info. When isFirstRequest is true, the last four of these
 * first emit a locally stored copy from CacheStore or UserProperty and then the network result, so
 * the view is updated twice; for home cards this happens only for logged-in users. Network results
 * are written back to storage before they reach the view. Home cards travel as a HashMap keyed by
 * the three TYPE_CARD constants, and every callback checks host for null before touching the view.
 */
package com.rendalor.h2.ui.live.presenter;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.UserProperty;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.LiveCardBean;
import com.rendalor.h2.model.LiveExtendInfo;
import com.rendalor.h2.model.LiveRemindBean;
import com.rendalor.h2.model.LiveSessionWrapBean;
import com.rendalor.h2.model.UserLiveBean;
import com.rendalor.h2.model.UserLiveCardInfo;
import com.rendalor.h2.ui.live.YogaLiveActivity;
import com.rendalor.h2.ui.live.view2.LiveHomeView;
import com.rendalor.h2.util.UserUtil;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class LiveHomePresenter extends ViewReleaser<LiveHomeView> {

    /**
     * Key for the welfare session list. It carries no uid suffix, so the same stored copy is read
     * for any logged-in account, unlike the UserLiveBean and LiveExtendInfo keys.
     */
    public static final String SESSION_CACHE_KEY = YogaLiveActivity.class.getName() + "_LiveSessionBean";

    //>>>首页卡片信息
    private static final int TYPE_CARD_USER_INFO = 0;
    /**
     * Keys 0 to 2 index the home-card map built by combineLiveData and combineUserProperty; their
     * order matches the three arguments of showHome: user info, course list, card buttons.
     */
    private static final int TYPE_CARD_COURSE_INFO = 1;
    private static final int TYPE_CARD_BUTTON_INFO = 2;
    //<<<

    public LiveHomePresenter(LiveHomeView host) {
        super(host);
    }

    /**
     * Each call below subscribes on its own, so the five sections reach the view independently and
     * in whatever order they finish. isFirstRequest only decides whether stored copies are shown
     * first; the reminder never uses one.
     */
    public void loadData(boolean isFirstRequest) {
        loadRemind();
        loadUserProperties(isFirstRequest);
        loadBanners(isFirstRequest);
        loadWelfare(isFirstRequest);
        loadLiveExtend(isFirstRequest);
    }

    //加载<<预约课程>>弹窗
    private void loadRemind() {
        // The reminder is requested only for logged-in users and has no stored fallback, so
        // logged-out users get no showRemind call.
        if (UserUtil.isLogin()) {
            YogaHttp.get("live/card/remind")
                    .generateObservable(LiveRemindBean.class)
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                    .subscribe(new ApiObserver<LiveRemindBean>() {
                        @Override
                        public void onNext(LiveRemindBean data) {
                            if(host == null) return;
                            host.showRemind(data);
                        }
                    });
        }
    }

    //加载首页内容
    private void loadUserProperties(boolean isFirstRequest) {
        if (UserUtil.isLogin()) {
            // On the first request the stored home cards are shown before the network reply. Each
            // of the three create sources emits exactly one item, substituting an empty bean when
            // nothing is stored, so zip yields a single map once all three have been read.
            if (isFirstRequest) {
                Observable<UserLiveCardInfo> cachedSourceType = Observable.create(LiveHomePresenter::emitUserLiveInfo)
                        .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));

                Observable<UserLiveBean> cachedUserLive = Observable.create(LiveHomePresenter::emitCachedUserLive)
                        .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));

                Observable<LiveCardBean> cachedCardInfo = Observable.create(LiveHomePresenter::emitCachedLiveCard)
                        .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));

                Observable.zip(cachedSourceType, cachedUserLive, cachedCardInfo, LiveHomePresenter::combineLiveData)
                        .subscribe(new ApiObserver<HashMap<Integer, Object>>() {
                            @Override
                            public void onNext(HashMap<Integer, Object> map) {
                                if(host == null) return;
                                host.showHome((UserLiveCardInfo) map.get(TYPE_CARD_USER_INFO),
                                        (UserLiveBean) map.get(TYPE_CARD_COURSE_INFO),
                                        (LiveCardBean) map.get(TYPE_CARD_BUTTON_INFO));
                            }
                        });
            }
            // Requests both the user_live_info and live_card properties in one call;
            // cacheSourceType and cacheUserProperty then read bean.userLiveInfo and bean.liveCard
            // from that reply.
            HttpParams params = new HttpParams();
            params.put("properties", "user_live_info,live_card");
            Observable<UserProperty> getUserProperty = YogaHttp.get("User/User/getUserProperties")
                    .params(params)
                    .generateObservable(UserProperty.class)
                    .map(LiveHomePresenter::cacheSourceType)
                    .doOnNext(LiveHomePresenter::cacheUserProperty)
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));

            // First page of the user's live list: six entries starting at cursor 0. cacheUserLive
            // stores this result per uid, and emitCachedUserLive reads it back on the next first
            // request.
            HttpParams liveParams = new HttpParams();
            liveParams.put("getType", 1);
            liveParams.put("page", 1);
            liveParams.put("size", 6);
            liveParams.put("cursor", 0);
            Observable<UserLiveBean> getUserLive = YogaHttp.get("user/getUserLiveList")
                    .baseUrl(ApiUrls.getLiveUrl())
                    .params(liveParams)
                    .generateObservable(UserLiveBean.class)
                    .doOnNext(LiveHomePresenter::cacheUserLive)
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));

            // zip waits for both the property reply and the live-list reply. If either one fails,
            // onError below runs, no map is built, and this subscription makes no showHome call.
            Observable.zip(getUserProperty, getUserLive, LiveHomePresenter::combineUserProperty)
                    .subscribe(new ApiObserver<HashMap<Integer, Object>>() {
                        @Override
                        public void onNext(HashMap<Integer, Object> map) {
                            if(host == null) return;
                            // A null is passed to onHomeError just before the successful display,
                            // the same call the other loads make for logged-out users.
                            host.onHomeError(null);
                            host.showHome((UserLiveCardInfo) map.get(TYPE_CARD_USER_INFO),
                                    (UserLiveBean) map.get(TYPE_CARD_COURSE_INFO),
                                    (LiveCardBean) map.get(TYPE_CARD_BUTTON_INFO));
                        }

                        @Override
                        public void onError(YogaApiException exception) {
                            if(host == null) return;
                            host.onHomeError(exception);
                        }
                    });
        } else {
            // Logged-out users skip every request here and get an empty home with all three cards
            // null.
            if(host == null) return;
            host.showHome(null, null, null);
        }
    }

    /**
     * Falls back to a new UserLiveCardInfo when UserProperty has nothing stored, so the zip always
     * receives an item.
     */
    private static void emitUserLiveInfo(ObservableEmitter<UserLiveCardInfo> emitter) throws Exception {
        UserLiveCardInfo cachedSourceType = UserProperty.getUserLiveInfo();
        if (cachedSourceType == null) {
            cachedSourceType = new UserLiveCardInfo();
        }
        emitter.onNext(cachedSourceType);
        emitter.onComplete();
    }

    /**
     * Reads the list stored under the class name plus "_" plus the current uid, the key that
     * cacheUserLive writes. For example, uid 42 gives the class name followed by _42.
     */
    private static void emitCachedUserLive(ObservableEmitter<UserLiveBean> emitter) throws Exception {
        UserLiveBean cached = CacheStore.getInstance().getValue(UserLiveBean.class.getName() + "_" + UserUtil.getUid(), UserLiveBean.class);
        if (cached == null) {
            cached = new UserLiveBean();
        }
        emitter.onNext(cached);
        emitter.onComplete();
    }

    /**
     * Falls back to an empty LiveCardBean on a miss, so this source also emits exactly one item.
     */
    private static void emitCachedLiveCard(ObservableEmitter<LiveCardBean> emitter) throws Exception {
        LiveCardBean liveCardBean = UserProperty.getLiveCardBean();
        if (liveCardBean == null) {
            liveCardBean = new LiveCardBean();
        }
        emitter.onNext(liveCardBean);
        emitter.onComplete();
    }

    /**
     * Packs the three stored beans under the TYPE_CARD keys, so one zip result can carry all three
     * to showHome.
     */
    private static HashMap<Integer, Object> combineLiveData(UserLiveCardInfo cardInfo, UserLiveBean userLiveBean, LiveCardBean liveCardBean) throws Exception {
        HashMap<Integer, Object> map = new HashMap<>();
        //1.cardInfo
        map.put(TYPE_CARD_USER_INFO, cardInfo);
        //2.userLiveBean
        map.put(TYPE_CARD_COURSE_INFO, userLiveBean);
        //3.buttons
        map.put(TYPE_CARD_BUTTON_INFO, liveCardBean);

        return map;
    }

    /**
     * Runs in map, ahead of the doOnNext that calls cacheUserProperty, and stores only the source
     * type in its string form. A reply whose userLiveInfo is null throws here, and zip turns that
     * into onError.
     */
    private static UserProperty cacheSourceType(UserProperty bean) throws Exception {
        UserProperty.saveSourceType(String.valueOf(bean.userLiveInfo.sourceType));
        return bean;
    }

    /**
     * Stores both parts of the reply so that emitUserLiveInfo and emitCachedLiveCard can read them
     * on the next first request.
     */
    private static void cacheUserProperty(UserProperty bean) throws Exception {
        UserProperty.saveUserLiveInfo(bean.userLiveInfo);
        UserProperty.saveLiveCard(bean.liveCard);
    }

    private static void cacheUserLive(UserLiveBean bean) throws Exception {
        CacheStore.getInstance().putValue(UserLiveBean.class.getName() + "_" + UserUtil.getUid(), bean);
    }

    /**
     * Uses the same layout as combineLiveData, but the user info and the buttons come from the
     * fresh property reply.
     */
    private static HashMap<Integer, Object> combineUserProperty(UserProperty bean, UserLiveBean userLiveBean) throws Exception {
        HashMap<Integer, Object> map = new HashMap<>();
        //1.cardInfo
        map.put(TYPE_CARD_USER_INFO, bean.userLiveInfo);
        //2.userLiveBean
        map.put(TYPE_CARD_COURSE_INFO, userLiveBean);
        //3.buttons
        map.put(TYPE_CARD_BUTTON_INFO, bean.liveCard);
        return map;
    }

    //加载轮播图
    public void loadBanners(boolean isFirstRequest) {
        // Stays null unless isFirstRequest is true. In that case concatDelayError subscribes to
        // the stored source first and to the request only after it completes, and it holds back
        // any error until both have run. For example, on a first request showBanners is called
        // twice, first with the stored list and then with the fresh one; otherwise it is called
        // once.
        Observable<List<Banner>> bannerCached = null;
        if (isFirstRequest) {
            bannerCached = Observable.create(this::emitCachedBanners)
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
        }
        Observable<List<Banner>> bannerRequest = YogaHttp.get("live/banner/list")
                .generateObservable(String.class)
                .map(this::parseBanners)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
        (bannerCached != null ? Observable.concatDelayError(Arrays.asList(bannerCached, bannerRequest)) : bannerRequest)
                .subscribe(new ApiObserver<List<Banner>>() {
                    @Override
                    public void onNext(List<Banner> datas) {
                        if(host == null) return;
                        // When the user is logged out, loadUserProperties makes no onHomeError
                        // call, so the home receives that null call from each section that
                        // succeeds.
                        if (!UserUtil.isLogin()) host.onHomeError(null);
                        host.showBanners(datas);
                    }
                });
    }

    private void emitCachedBanners(ObservableEmitter<List<Banner>> emitter) throws Exception {
        Type bannerType = new TypeToken<List<Banner>>() {
        }.getType();
        // The banner key carries no uid, and a miss emits an empty list rather than nothing.
        List<Banner> banners = CacheStore.getInstance().getValue(YogaLiveActivity.class.getName() + "_BannerList", bannerType);
        if (banners == null) banners = new ArrayList<>();
        emitter.onNext(banners);
        emitter.onComplete();
    }

    /**
     * datas is replaced only when parseBannerDatas returns. If parsing fails, the stack trace is
     * printed and an empty list goes to the view, and storage is written only after a successful
     * parse.
     */
    private List<Banner> parseBanners(String json) {
        List<Banner> datas = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            datas = com.rendalor.cn.model.bean.Banner.parseBannerDatas(array,1);
            CacheStore.getInstance().putValue(YogaLiveActivity.class.getName() + "_BannerList", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Follows the same stored-then-network pattern as loadBanners. cacheWelfare runs in map, so
     * the fresh session list is stored under SESSION_CACHE_KEY before the view sees it.
     */
    public void loadWelfare(boolean isFirstRequest) {
        Observable<LiveSessionWrapBean> welfareCached = null;
        if (isFirstRequest) {
            welfareCached = Observable.create(this::emitCachedWelfare)
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
        }
        Observable<LiveSessionWrapBean> welfareRequest = YogaHttp.get("session/getWelfareList")
                .params("from_page", 1)
                .baseUrl(ApiUrls.getLiveUrl())
                .generateObservable(LiveSessionWrapBean.class)
                .map(LiveHomePresenter::cacheWelfare)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));

        (welfareCached != null ? Observable.concatDelayError(Arrays.asList(welfareCached, welfareRequest)) : welfareRequest)
                .subscribe(new ApiObserver<LiveSessionWrapBean>() {
                    @Override
                    public void onNext(LiveSessionWrapBean bean) {
                        if(host == null) return;
                        if (!UserUtil.isLogin()) host.onHomeError(null);
                        host.showSessionWrap(bean);
                    }
                });
    }

    /**
     * Unlike the other readers, this one emits the stored value exactly as read, with no
     * empty-bean substitute.
     */
    private void emitCachedWelfare(ObservableEmitter<LiveSessionWrapBean> emitter) throws Exception {
        Type type = new TypeToken<LiveSessionWrapBean>() {
        }.getType();
        emitter.onNext(CacheStore.getInstance().getValue(SESSION_CACHE_KEY, type));
        emitter.onComplete();
    }

    private static LiveSessionWrapBean cacheWelfare(LiveSessionWrapBean bean) throws Exception {
        CacheStore.getInstance().putValue(SESSION_CACHE_KEY, bean);
        return bean;
    }

    /**
     * Follows the same pattern again, but adds its own onError. Errors go to onHomeError only for
     * logged-out users, because logged-in users receive home errors from loadUserProperties.
     */
    private void loadLiveExtend(boolean isFirstRequest) {
        Observable<LiveExtendInfo> cacheObservable = null;
        if (isFirstRequest) {
            cacheObservable = Observable.create(LiveHomePresenter::emitCachedExtend)
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
        }
        Observable<LiveExtendInfo> requestObservable = YogaHttp.get("home/getLiveHomeExt")
                .baseUrl(ApiUrls.getLiveUrl())
                .generateObservable(LiveExtendInfo.class)
                .doOnNext(LiveHomePresenter::cacheLiveExtend)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
        (cacheObservable != null ? Observable.concatDelayError(Arrays.asList(cacheObservable, requestObservable)) : requestObservable)
                .subscribe(new ApiObserver<LiveExtendInfo>() {
                    @Override
                    public void onNext(LiveExtendInfo data) {
                        if(host == null) return;
                        if (!UserUtil.isLogin()) host.onHomeError(null);
                        host.showExtendInfo(data);
                    }

                    @Override
                    public void onError(YogaApiException exception) {
                        super.onError(exception);
                        if(host == null) return;
                        if (!UserUtil.isLogin()) host.onHomeError(exception);
                    }
                });
    }

    /**
     * Sets cache = true on the emitted item, including an empty fallback bean, so showExtendInfo
     * can tell the stored pass from the network one, whose flag is left as parsed.
     */
    private static void emitCachedExtend(ObservableEmitter<LiveExtendInfo> emitter) throws Exception {
        LiveExtendInfo cached = CacheStore.getInstance().getValue(LiveExtendInfo.class.getName() + "_" + UserUtil.getUid(), LiveExtendInfo.class);
        if (cached == null) {
            cached = new LiveExtendInfo();
        }
        cached.cache = true;
        emitter.onNext(cached);
        emitter.onComplete();
    }

    /**
     * Keyed by uid in the same way as cacheUserLive, which matches the key that emitCachedExtend
     * reads.
     */
    private static void cacheLiveExtend(LiveExtendInfo bean) throws Exception {
        CacheStore.getInstance().putValue(LiveExtendInfo.class.getName() + "_" + UserUtil.getUid(), bean);
    }
}

/*
 * Loads meditation data for a NowMeditationView host, one public load method per kind of data:
 * index plus music list, music list alone, a category, a session, or a plan. Each load builds a
 * network observable from a fetch method. That observable's map step stores the raw JSON in
 * CacheStore under a key and then parses it, and the matching loadCached method reads that same
 * key. With loadCache true the cache observable runs first and the network one after, so the host
 * can be shown cached data and then fresh data. Results and errors reach the host through an
 * ApiObserver.
 */
package com.rendalor.h2.ui.now_meditation;

import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.NowMeditationCategory;
import com.rendalor.h2.model.NowMeditationIndex;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Keeps the view in the inherited host field. Every public method returns at once when host is
 * null, and the fetch methods dereference host, so they are only called after that check.
 */
public class NowMeditationPresenter extends ViewReleaser<NowMeditationView> {

    public NowMeditationPresenter(NowMeditationView host) {
        super(host);
    }

    /**
     * When loadCache is true, concatArrayDelayError subscribes to the cache source, waits for it
     * to complete, then subscribes to the network source. An error from either is held back until
     * both have finished, so a failed cache read does not stop the request. The host's showIndex
     * can therefore run zero, one or two times for one call.
     */
    public void loadIndex(boolean loadCache) {
        if (null == host) return;
        // This report is requested on every call, before either source is built and whatever
        // loadCache is.
        YogaHttpCommonRequest.reportUserProperties(new String[]{"now_med_duration"});
        // The cache source does not pass through the global schedulers, so it is read when the
        // subscription is made, on the calling thread.
        Observable<NowMeditationView.IndexBundle> cache = Observable.create(emitter -> loadCachedIndex(emitter));
        // zip waits for one result from each request and combines them into an IndexBundle. If
        // either request fails, no bundle is emitted and the error reaches onError.
        Observable<NowMeditationView.IndexBundle> net = Observable.zip(fetchIndex(), fetchMusicIndex(), NowMeditationView.IndexBundle::new);

        (loadCache ? Observable.concatArrayDelayError(cache, net) : net)
                .subscribe(new ApiObserver() {

                    @Override
                    public void onNext(Object indexBundle) {
                        showIndex((NowMeditationView.IndexBundle) indexBundle);
                    }

                    // host is checked again because this runs when the response arrives, later
                    // than the check at entry.
                    public void showIndex(NowMeditationView.IndexBundle indexBundle) {
                        if (null == host) return;
                        host.showIndex(indexBundle);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (null == host) return;
                        host.showError(e.getMessage());
                    }
                });
    }

    /**
     * A bundle is emitted only when both halves are in the cache. For example, with the index
     * cached but the music list not, nothing is emitted, the source just completes, and the
     * network pair follows alone.
     */
    private static void loadCachedIndex(ObservableEmitter emitter) throws Exception {
        NowMeditationIndex index = CacheStore.getInstance().getValue(NowMeditationIndex.class.getName(), NowMeditationIndex.class);
        NowMeditationIndex.MusicIndex musicIndex = CacheStore.getInstance().getValue(NowMeditationIndex.MusicIndex.class.getName(), NowMeditationIndex.MusicIndex.class);
        if (index != null && musicIndex != null)
            emitter.onNext(new NowMeditationView.IndexBundle(index, musicIndex));
        emitter.onComplete();
    }

    /**
     * Same cache-then-network flow as loadIndex, for the music list only. It reads and writes the
     * same cache key as loadIndex's music half, so either call refreshes the cached copy the other
     * reads.
     */
    public void loadMusicIndex(boolean loadCache) {
        if (null == host) return;
        Observable<NowMeditationIndex.MusicIndex> cache = Observable.create(emitter -> loadCachedMusicIndex(emitter));
        Observable<NowMeditationIndex.MusicIndex> net = fetchMusicIndex();

        (loadCache ? Observable.concatArrayDelayError(cache, net) : net)
                .subscribe(new ApiObserver() {

                    @Override
                    public void onNext(Object musicIndex) {
                        showMusicIndex((NowMeditationIndex.MusicIndex) musicIndex);
                    }

                    public void showMusicIndex(NowMeditationIndex.MusicIndex musicIndex) {
                        if (null == host) return;
                        host.showMusicIndex(musicIndex);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (null == host) return;
                        host.showError(e.getMessage());
                    }
                });
    }

    /**
     * Completes without a value when nothing is cached, leaving the network result as the only
     * one.
     */
    private static void loadCachedMusicIndex(ObservableEmitter emitter) throws Exception {
        NowMeditationIndex.MusicIndex musicIndex = CacheStore.getInstance().getValue(NowMeditationIndex.MusicIndex.class.getName(), NowMeditationIndex.MusicIndex.class);
        if (musicIndex != null) emitter.onNext(musicIndex);
        emitter.onComplete();
    }

    /**
     * The map step runs parseIndex on each raw JSON string, and the RxScheduler schedulers are
     * applied with the host's lifecycle transformer, so host must be non-null here.
     */
    private Observable<NowMeditationIndex> fetchIndex() {
        return YogaHttp.get("session/nowmeditation/getindex")
                .generateObservable(String.class)
                .map(NowMeditationPresenter::parseIndex)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
    }

    /**
     * The raw JSON is written under the class-name key that loadCachedIndex reads, before parsing,
     * so a later cached load returns this response.
     */
    private static NowMeditationIndex parseIndex(String json) throws Exception {
        CacheStore.getInstance().putValue(NowMeditationIndex.class.getName(), json);
        return GsonUtil.parseJson(json, NowMeditationIndex.class);
    }

    private Observable<NowMeditationIndex.MusicIndex> fetchMusicIndex() {
        return YogaHttp.get("session/nowmeditation/getbgmusiclist")
                .generateObservable(String.class)
                .map(NowMeditationPresenter::parseMusicIndex)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
    }

    /**
     * Stored under MusicIndex's class name, the key read by both loadCachedIndex and
     * loadCachedMusicIndex.
     */
    private static NowMeditationIndex.MusicIndex parseMusicIndex(String json) throws Exception {
        CacheStore.getInstance().putValue(NowMeditationIndex.MusicIndex.class.getName(), json);
        return GsonUtil.parseJson(json, NowMeditationIndex.MusicIndex.class);
    }

    /**
     * Cache entries are kept per category: the id is appended to the class name, so two categories
     * never share a cached copy. The host gets showCategory up to twice per call.
     */
    public void loadCategory(String categoryId, boolean loadCache) {
        if (null == host) return;
        Observable<NowMeditationCategory> cache = Observable.create(emitter -> loadCachedCategory(categoryId, emitter));
        Observable<NowMeditationCategory> net = fetchCategory(categoryId);

        (loadCache ? Observable.concatArrayDelayError(cache, net) : net)
                .subscribe(new ApiObserver() {

                    @Override
                    public void onNext(Object category) {
                        showCategory((NowMeditationCategory) category);
                    }

                    public void showCategory(NowMeditationCategory category) {
                        if (null == host) return;
                        host.showCategory(category);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (null == host) return;
                        host.showError(e.getMessage());
                    }
                });
    }

    private static void loadCachedCategory(String categoryId, ObservableEmitter emitter) throws Exception {
        // The key is the class name followed directly by categoryId; categoryId "7" gives the
        // class name plus "7".
        NowMeditationCategory category = CacheStore.getInstance().getValue(NowMeditationCategory.class.getName() + categoryId, NowMeditationCategory.class);
        if (category != null) emitter.onNext(category);
        emitter.onComplete();
    }

    /**
     * The id is sent as the category_id parameter and also passed to parseCategory, so the
     * response is cached under the key loadCachedCategory reads.
     */
    private Observable<NowMeditationCategory> fetchCategory(String categoryId) {
        HttpParams params = new HttpParams();
        params.put("category_id", categoryId);
        return YogaHttp.get("session/nowmeditation/getcategorydetail")
                .params(params)
                .generateObservable(String.class)
                .map(json -> parseCategory(categoryId, json))
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
    }

    private static NowMeditationCategory parseCategory(String categoryId, String json) throws Exception {
        CacheStore.getInstance().putValue(NowMeditationCategory.class.getName() + categoryId, json);
        return GsonUtil.parseJson(json, NowMeditationCategory.class);
    }

    /**
     * Same flow for one session, keyed by sessionId so each session's detail is cached separately.
     */
    public void loadSession(int sessionId, boolean loadCache) {
        if (null == host) return;
        Observable<Session> cache = Observable.create(emitter -> loadCachedSession(sessionId, emitter));
        Observable<Session> net = fetchSession(sessionId);

        (loadCache ? Observable.concatArrayDelayError(cache, net) : net)
                .subscribe(new ApiObserver() {

                    @Override
                    public void onNext(Object session) {
                        showSession((Session) session);
                    }

                    public void showSession(Session session) {
                        if (null == host) return;
                        host.showSession(session);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (null == host) return;
                        host.showError(e.getMessage());
                    }
                });
    }

    private static void loadCachedSession(int sessionId, ObservableEmitter emitter) throws Exception {
        // For sessionId 42 the key is the Session class name followed by "42", since the int is
        // appended as decimal text.
        Session session = CacheStore.getInstance().getValue(Session.class.getName() + sessionId, Session.class);
        if (session != null) emitter.onNext(session);
        emitter.onComplete();
    }

    private Observable<Session> fetchSession(int sessionId) {
        HttpParams params = new HttpParams();
        // The server parameter here is named sessionId, unlike the category_id used for
        // categories.
        params.put("sessionId", sessionId);
        return YogaHttp.get("session/nowmeditation/getsessiondetail")
                .params(params)
                .generateObservable(String.class)
                .map(json -> parseSession(sessionId, json))
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
    }

    private static Session parseSession(int sessionId, String json) throws Exception {
        CacheStore.getInstance().putValue(Session.class.getName() + sessionId, json);
        return GsonUtil.parseJson(json, Session.class);
    }

    /**
     * Plan details follow the same cache-then-network flow, keyed by programId.
     */
    public void loadPlan(int programId, boolean loadCache) {
        if (null == host) return;
        Observable<YogaPlanData> cache = Observable.create(emitter -> loadCachedPlan(programId, emitter));
        Observable<YogaPlanData> net = fetchPlan(programId);

        (loadCache ? Observable.concatArrayDelayError(cache, net) : net)
                .subscribe(new ApiObserver() {

                    @Override
                    public void onNext(Object planData) {
                        showPlan((YogaPlanData) planData);
                    }

                    public void showPlan(YogaPlanData planData) {
                        if (null == host) return;
                        host.showPlan(planData);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (null == host) return;
                        host.showError(e.getMessage());
                    }
                });
    }

    private static void loadCachedPlan(int programId, ObservableEmitter emitter) throws Exception {
        // Same key scheme as parsePlan: YogaPlanData's class name followed by the program id.
        YogaPlanData planData = CacheStore.getInstance().getValue(YogaPlanData.class.getName() + programId, YogaPlanData.class);
        if (planData != null) emitter.onNext(planData);
        emitter.onComplete();
    }

    private Observable<YogaPlanData> fetchPlan(int programId) {
        HttpParams params = new HttpParams();
        params.put("programId", programId);
        // programId is sent as a parameter and also captured for the cache key, so the stored
        // response matches the program requested.
        return YogaHttp.get("session/nowmeditation/getprogramdetail")
                .params(params)
                .generateObservable(String.class)
                .map(json -> parsePlan(programId, json))
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
    }


    /**
     * As in the other parse methods, caching comes before parsing, so the stored text is exactly
     * what the server returned.
     */
    private static YogaPlanData parsePlan(int programId, String json) throws Exception {
        CacheStore.getInstance().putValue(YogaPlanData.class.getName() + programId, json);
        return GsonUtil.parseJson(json, YogaPlanData.class);
    }
}

/*
 * Loads a course session's data for a SessionView host and hands each result to one of the view's
 * setters. Most loaders build an optional cache stream that reads DataStore, or getPlan for plans,
 * and emits a default object when nothing is stored. They pair it with a network stream whose map
 * step writes the response back under the same key. concatDelayError then emits the cached value
 * first and the network value second. Success callbacks recheck host because responses arrive
 * asynchronously, and each stream is composed with RxScheduler's global schedulers and the host's
 * lifecycle transformer.
 */
package com.rendalor.h2.ui.course.session

import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest
import com.rendalor.cn.model.bean.SessionRecommendEntity
import com.rendalor.cn.model.bean.Topic
import com.rendalor.h2.basic.ViewReleaser
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.PracticeIntensiveVideo
import com.rendalor.h2.model.Session
import com.rendalor.h2.model.WechatDiversion
import com.rendalor.h2.ui.course.plan.fetchPlanDetail
import com.rendalor.h2.ui.course.plan.getPlan
import com.google.gson.reflect.TypeToken
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.HttpParams
import com.evvavo.http.scheduler.RxScheduler
import io.reactivex.Observable

class SessionPresenter(view: SessionView) : ViewReleaser<SessionView>(view) {

    /**
     * 加载课程
     */
    fun loadSession(sessionId: Int, isFromCache: Boolean, pair: Pair<Plan, Session?>?) {
        if (host == null) return
        // Without a pair, programId and index fall back to 0, so only session_id is sent and the
        // cache key is "<sessionId>_0"; for example, sessionId 12 gives "12_0".
        getSessionObservable(pair?.first?.programId ?: 0, sessionId, pair?.second?.index ?: 0, isFromCache)
            .subscribe(object : ApiObserver<Session>() {
                override fun onNext(session: Session) {
                    if (host == null) return
                    // With isFromCache true this runs twice: first with the cached or empty
                    // cache-flagged Session, then with the network Session.
                    host.setSession(session)
                }

                override fun onError(e: YogaApiException) {
                    super.onError(e)
                    host.onError(e.errorCode, e.message)
                }
            })
    }

    /**
     * 加载课程&获取program
     */
    fun loadSessionWithPlan(programId: Int, sessionId: Int, planSessionIndex: Int) {
        if (host == null) return
        // The loading state starts here and is cleared on the first zipped pair or on error.
        host.setLoading(true)
        val planObservable = getPlanObservable(programId, true)
        val sessionObservable = getSessionObservable(programId, sessionId, planSessionIndex, true)
        // zip pairs emissions by position: the cached plan with the cached session, then the
        // network plan with the network session, so the host can receive two pairs.
        Observable.zip(planObservable, sessionObservable) { plan, session
            ->
            session.apply {
                // Stamps the requested plan position on both the cached and the fresh Session.
                index = planSessionIndex
            }
            Pair(plan, session)
        }.subscribe(object : ApiObserver<Pair<Plan, Session?>>() {
            override fun onNext(pair: Pair<Plan, Session?>) {
                if (host == null) return
                // The first pair, normally the cached one, ends the loading state; a second pair
                // only replaces the data.
                host.setLoading(false)
                host.setPlanSession(pair)
            }

            override fun onError(e: YogaApiException) {
                super.onError(e)
                host.setLoading(false)
                host.onError(e.errorCode, e.message)
            }
        })
    }

    fun getSessionObservable(programId: Int, sessionId: Int, planSessionIndex: Int, isFromCache: Boolean): Observable<Session> {
        // A missing cache entry does not fail the stream: an empty Session, also flagged cache =
        // true, is emitted instead.
        val cacheObservable = if (isFromCache) Observable.create<Session> { emitter ->
            val session = DataStore.getInstance().getSession("${sessionId}_${programId}") ?: Session()
            session.cache = true
            emitter.onNext(session)
            emitter.onComplete()
        }.compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<Any>())) else null
        val params = HttpParams()
        params.put("session_id", sessionId)
        // programId 0 sends only session_id; program_id and session_index are added only for a
        // nonzero program.
        if (programId != 0) {
            params.put("program_id", programId)
            params.put("session_index", planSessionIndex)
        }
        // The map step overwrites the cache entry under the same key the cache stream reads, so
        // the next cached load shows this response.
        var sessionObservable: Observable<Session> = YogaHttp
            .get("course/session/detail")
            .baseUrl(ApiUrls.getApiUrl())
            .params(params)
            .generateObservable(Session::class.java)
            .map { session ->
                DataStore.getInstance().putSession("${sessionId}_${programId}", session)
                session
            }
            .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<Any>()))
        if (cacheObservable != null) {
            // concatDelayError subscribes to the network stream only after the cache stream
            // completes and holds errors until both finish, so a cached value reaches the
            // subscriber before any network failure.
            sessionObservable = Observable.concatDelayError(listOf(cacheObservable, sessionObservable))
        }
        return sessionObservable
    }

    fun getPlanObservable(programId: Int, isFromCache: Boolean): Observable<Plan> {
        // Follows the same cache-then-network order as getSessionObservable, but reads through
        // getPlan and fetches through fetchPlanDetail.
        val cacheObservable = if (isFromCache) Observable.create<Plan> {
            val cacheValue = getPlan(programId)
            // The flag lets users of the zipped pair tell the cached plan from the fetched one.
            cacheValue.cache = true
            it.onNext(cacheValue)
            it.onComplete()
        }.compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<Any>())) else null
        var plan = fetchPlanDetail(programId)
            .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<Any>()))
        if (cacheObservable != null) {
            plan = Observable.concatDelayError(listOf(cacheObservable, plan))
        }
        return plan
    }

    /**
     * 标记分享完成
     */
    fun shareFinished(sessionId: Int) {
        if (host == null) return
        val params = HttpParams()
        params.put("session_id", sessionId)
        params.put("session_type", 2)
        // There is no cache stage here; only a successful response reaches the view, and errors
        // are left to ApiObserver.
        YogaHttp
            .get("user/user/finishShare")
            .params(params)
            .generateObservable(WechatDiversion.Diversion::class.java)
            .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<Any>()))
            .subscribe(object : ApiObserver<WechatDiversion.Diversion>() {
                override fun onNext(diversion: WechatDiversion.Diversion) {
                    if (host == null) return
                    host.setDiversion(diversion)
                }
            })
    }

    /**
     * 获取视频配置
     */
    fun loadSourceVideo(sessionId: Int, isFromCache: Boolean) {
        if (host == null) return
        val cacheObservable = if (isFromCache) Observable.create<PracticeIntensiveVideo> {
            var cache: PracticeIntensiveVideo? = null
            // The key is the class's full name plus the id; for example, sessionId 7 gives
            // "com.rendalor.h2.model.PracticeIntensiveVideo7". A miss yields an empty object
            // rather than an error.
            cache = DataStore.getInstance().getObject(PracticeIntensiveVideo::class.java.name + sessionId, PracticeIntensiveVideo::class.java)
            if (cache == null) cache = PracticeIntensiveVideo()
            it.onNext(cache)
            it.onComplete()
        }.compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<Any>())) else null
        var observable = YogaHttp.get("session/getSourceVideoConfig")
            .params("session_id", sessionId)
            .generateObservable(PracticeIntensiveVideo::class.java)
            .map {
                DataStore.getInstance().putObject(PracticeIntensiveVideo::class.java.name + sessionId, it)
                it
            }
            .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<Any>()))
        // With a cache present, setPracticeVideo is called twice, with the cached value first.
        if (cacheObservable != null) observable = Observable.concatDelayError(listOf(cacheObservable, observable))
        observable.subscribe(object : ApiObserver<PracticeIntensiveVideo>() {
            override fun onNext(practiceIntensiveVideo: PracticeIntensiveVideo) {
                if (host == null) return
                host.setPracticeVideo(practiceIntensiveVideo)
            }
        })
    }

    /**
     * 获取相关推荐
     */
    fun loadRecommend(sessionId: Int, isFromCache: Boolean) {
        if (host == null) return
        // One TypeToken serves both the cache read and the network parse, so both sides
        // deserialize to the same type.
        val t = object : TypeToken<SessionRecommendEntity>() {}.type
        val cacheObservable = if (isFromCache) Observable.create<SessionRecommendEntity> {
            var cache: SessionRecommendEntity? = null
            // Cache key is "RECOMMEND_PLAN" plus the id; for example, sessionId 7 gives
            // "RECOMMEND_PLAN7".
            cache = DataStore.getInstance().getObject("RECOMMEND_PLAN" + sessionId, t)
            if (cache == null) cache = SessionRecommendEntity()
            it.onNext(cache)
            it.onComplete()
        }.compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<Any>())) else null
        val params = HttpParams()
        params.put("session_id", sessionId)
        var observable = YogaHttp.get("course/session/elective")
            .baseUrl(ApiUrls.getApiUrl())
            .params(params)
            .generateObservable<SessionRecommendEntity>(t)
            .map {
                DataStore.getInstance().putObject("RECOMMEND_PLAN" + sessionId, it)
                it
            }
            .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<Any>()))
        if (cacheObservable != null) observable = Observable.concatDelayError(listOf(cacheObservable, observable))
        observable.subscribe(object : ApiObserver<SessionRecommendEntity>() {
            override fun onNext(topicList: SessionRecommendEntity) {
                if (host == null) return
                host.setRecommend(topicList)
            }
        })
    }

    /**
     * 获取反馈帖子列表
     */
    fun loadFeedbackPosts(sessionId: Int, isFromCache: Boolean) {
        if (host == null) return
        // A generic List<Topic> needs a TypeToken because a class literal would lose the element
        // type for Gson.
        val t = object : TypeToken<List<Topic>>() {}.type
        val cacheObservable = if (isFromCache) Observable.create<List<Topic>> {
            var cache: List<Topic>? = null
            cache = DataStore.getInstance().getObject("FEED_BACK_POST_LIST_COURSE" + sessionId, t)
            // A miss gives an empty list, so the cached pass hands setFeedbackList a non-null
            // list.
            if (cache == null) cache = ArrayList()
            it.onNext(cache)
            it.onComplete()
        }.compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<Any>())) else null
        val params = HttpParams()
        params.put("source_id", sessionId)
        params.put("source_type", 2)
        // Only the first page of four posts is requested, with page and page size sent as strings.
        params.put("page", "1")
        params.put("page_size", "4")
        var observable = YogaHttp.get("yogacircle/getFeedbackPostList")
            .params(params)
            .generateObservable<List<Topic>>(t)
            .map {
                DataStore.getInstance().putObject("FEED_BACK_POST_LIST_COURSE" + sessionId, it)
                it
            }
            .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<Any>()))
        if (cacheObservable != null) observable = Observable.concatDelayError(listOf(cacheObservable, observable))
        observable.subscribe(object : ApiObserver<List<Topic>>() {
            override fun onNext(topicList: List<Topic>) {
                if (host == null) return
                host.setFeedbackList(topicList)
            }
        })
    }

    /**
     * 切换加入状态
     */
    fun toggleJoin(session: Session) {
        if (host == null) return
        host.setLoading(true)
        // Sends 2 when the session is already joined and 1 when it is not; for example, isJoin
        // true sends 2.
        YogaHttpCommonRequest.setSessionSchedule<Any>(host.getLifecycleTransformer<Any>(), session.sessionId, if (session.isJoin) 2 else 1,
            object : ApiObserver<String>() {
                override fun onNext(s: String) {
                    super.onNext(s)
                    if (host == null) return
                    host.setLoading(false)
                    // The local flag flips only after the server succeeds, so a failed request
                    // leaves the session unchanged.
                    session.isJoin = !session.isJoin
                    host.onJoinChanged(session)
                }

                override fun onError(e: YogaApiException) {
                    super.onError(e)
                    if (host == null) return
                    host.setLoading(false)
                    // On failure the join state is left as it was and only the message is shown.
                    ToastUtil.show(e.message)
                }
            })
    }

    companion object
}

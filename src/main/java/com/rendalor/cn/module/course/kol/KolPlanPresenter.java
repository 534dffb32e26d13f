/*
 * Loads one plan's detail and its feedback topics for a callback held by LifecycleHolder. Each
 * load can first emit a stored copy and then a network result, joined with concatDelayError.
 * Network results are written back to storage inside map before they reach the callback. Both
 * chains run through RxScheduler.applyGlobalSchedulers with the lifecycle transformer, and every
 * emission is delivered through getValue().
 */
package com.rendalor.cn.module.course.kol;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.TopicDao;
import com.rendalor.h2.model.Plan;
import com.rendalor.h2.ui.course.plan.PlanCacheKt;
import com.rendalor.h2.ui.course.plan.adapter.PlanListUtilsKt;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KolPlanPresenter extends LifecycleHolder<KolPlanCallback> {
    /**
     * Topic store taken from sessionDao(). Reads and writes are keyed by String.valueOf(planId),
     * so each plan keeps its own list.
     */
    private TopicDao topicCache;

    public KolPlanPresenter(KolPlanCallback callback,
                            LifecycleTransformer lifecycleTransformer,
                            Observable<?> closeLifecycleObservable) {
        super(callback, lifecycleTransformer, closeLifecycleObservable);
        topicCache = YogaDatabase.getInstance().sessionDao();
    }

    /**
     * 加载计划详情
     * @param id 计划id
     * @param useCache 是否用缓存
     */
    public void loadPlanDetail(int id, boolean useCache){
        // Stays null when useCache is false, and then only the network observable is subscribed
        // below.
        Observable<Plan> cache = null;
        if (useCache) {
            // 加载 cache
            cache = Observable.<Plan>create(emitter -> {
                        Plan plan = PlanCacheKt.getPlan(id);
                        // Marks the stored copy so the callback can tell it from the network copy
                        // that may follow.
                        plan.setCache(true);
                        emitter.onNext(plan);
                        emitter.onComplete();
                    })
                    .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()));
        }

        // 加载remote
        HttpParams params = new HttpParams();
        params.put("program_id", id);
        params.put("partner_source_type", "2");
        params.put("partner_source_id", id);
        params.put("partner_list_page", "0");
        params.put("partner_list_size", "100");

         // The map step merges the remote plan by id, rebuilds its index and saves it. All three
         // run before the plan is delivered, so the next cached load returns this merged version.
         Observable<Plan> network = YogaHttp.get("course/program/detail")
                 .baseUrl(ApiUrls.getBaseUrl())
                 .params(params)
                 .generateObservable(Plan.class)
                 .map(plan -> {
                     PlanListUtilsKt.mergeRemotePlan(id, plan);
                     plan.initIndex();
                     PlanCacheKt.savePlan(plan);
                     return plan;
                 })
                 .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()));

        (cache != null ? Observable.concatDelayError(Arrays.asList(cache, network)) : network)
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        handleData((Plan) data);
                    }

                    public void handleData(Plan data) {
                        // The callback may already be gone, so the emission is dropped.
                        if (getValue() == null) {
                            return;
                        }
                        // A plan with an empty session list is never delivered, whether it came
                        // from cache or network.
                        if (data.getSessions().isEmpty()) {
                            return;
                        }

                        getValue().onPlanLoaded(data);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        // Base ApiObserver handling runs first, then the error is forwarded to the
                        // callback.
                        super.onError(e);
                        getValue().onError(e);
                    }
                });
    }

    /**
     * 加载点评列表
     * @param id 计划id
     * @param useCache 是否用缓存
     */
    public void loadFeedbackTopics(int id, boolean useCache) {
        Observable<List<Topic>> cache = null;
        if (useCache) {
            // 加载 cache
            cache = Observable.<List<Topic>>create(emitter -> {
                        List<Topic> topics = topicCache.queryByType(String.valueOf(id));
                        // A missing stored list becomes an empty list, because RxJava 2 rejects
                        // null in onNext.
                        emitter.onNext(topics == null ? new ArrayList<Topic>() : topics);
                        emitter.onComplete();
                    })
                    .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()));
        }

        // 加载remote
        HttpParams params = new HttpParams();
        // Asks for page 1 with four topics. KolPlanDetailAdapter.setData shows at most three and
        // adds a footer only when more than three arrive, so a page of four can trigger that
        // footer.
        params.put("source_id", id);
        params.put("source_type", 30);
        params.put("page", "1");
        params.put("page_size", "4");

        Observable<List<Topic>> network = YogaHttp.get("yogacircle/getFeedbackPostList")
                .params(params)
                .generateObservable(new TypeToken<List<Topic>>() {}.getType())
                .map(topics -> {
                    // The Type-based generateObservable yields an untyped value, hence the cast.
                    // The saved list replaces what is stored under this plan id.
                    List<Topic> list = (List<Topic>) topics;
                    topicCache.saveTopics(String.valueOf(id), list);
                    return list;
                })
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()));

        (cache != null ? Observable.concatDelayError(Arrays.asList(cache, network)) : network)
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        handleData((List) data);
                    }

                    // Unlike plans, empty topic lists are still delivered. There is no onError
                    // override, so failures get only the default ApiObserver handling.
                    public void handleData(List<Topic> topics) {
                        if (getValue() == null) {
                            return;
                        }

                        getValue().onTopicsLoaded(topics);
                    }
                });
    }
}

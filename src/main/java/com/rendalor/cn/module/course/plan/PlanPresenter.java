package com.rendalor.cn.module.course.plan;

import android.util.Pair;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.PlanRecommendBean;
import com.rendalor.cn.model.bean.UserProperty;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.course.kol.KolPlanPresenter;
import com.rendalor.cn.utils.DensityUtil;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.YobiExchangeResult;
import com.rendalor.h2.ui.course.plan.PlanCacheKt;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.model.YogaResult;
import com.evvavo.http.scheduler.RxScheduler;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Loads the older plan detail screen's plan (a {@link YogaPlanData}) with its recommended
 * practice, and sends its actions: join, leave, yobi exchange. The feedback topics load as on the
 * KOL plan screen.
 */
public class PlanPresenter extends KolPlanPresenter {

    public PlanPresenter(PlanDetailView view, LifecycleTransformer lifecycleTransformer, Observable<?> closeLifecycleObservable) {
        super(view, lifecycleTransformer, closeLifecycleObservable);
    }

    private PlanDetailView view() {
        return (PlanDetailView) getValue();
    }

    /** The stored plan first when useCache, then the server's, each with its recommendation. */
    public void loadPlan(int id, boolean useCache) {
        HttpParams params = new HttpParams();
        params.put("program_id", id);
        params.put("partner_source_type", "2");
        params.put("partner_source_id", id);
        params.put("partner_list_page", "0");
        params.put("partner_list_size", "100");
        Observable<YogaPlanData> plan = YogaHttp.get("course/program/detail")
                .baseUrl(ApiUrls.getBaseUrl())
                .params(params)
                .generateObservable(YogaPlanData.class)
                .map(data -> {
                    YogaDatabase.getInstance().userScheduleDao().savePlan(data);
                    return data;
                });
        Observable<PlanRecommendBean> recommend = YogaHttp.get("course/program/recommend")
                .baseUrl(ApiUrls.getBaseUrl())
                .params("program_id", String.valueOf(id))
                .generateObservable(PlanRecommendBean.class)
                .map(bean -> {
                    PlanCacheKt.savePlanRecommend(id, bean);
                    return bean;
                })
                .onErrorReturn(e -> PlanCacheKt.getPlanRecommend(id));
        Observable<Pair<YogaPlanData, PlanRecommendBean>> network = Observable.zip(plan, recommend, Pair::new);
        Observable<Pair<YogaPlanData, PlanRecommendBean>> cache = Observable.create(emitter -> {
            YogaPlanData stored = YogaDatabase.getInstance().userScheduleDao().getPlan(id);
            if (stored != null) {
                stored.cache = true;
                emitter.onNext(new Pair<>(stored, PlanCacheKt.getPlanRecommend(id)));
            }
            emitter.onComplete();
        });
        (useCache ? Observable.concatDelayError(Arrays.asList(cache, network)) : network)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<Pair<YogaPlanData, PlanRecommendBean>>() {
                    @Override
                    public void onNext(Pair<YogaPlanData, PlanRecommendBean> data) {
                        if (getValue() == null) return;
                        view().onPlanLoaded(data.first, data.second, UserProperty.getWechatDiversion());
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (getValue() == null) return;
                        view().onRequestError(e);
                    }
                });
    }

    public void loadTopics(int id, boolean useCache) {
        loadFeedbackTopics(id, useCache);
    }

    /** Action 15 joins the plan; its failure goes to onJoinError. */
    public void submitAction(int actionType, Map<String, String> map) {
        YogaHttpCommonRequest.submitAction(getLifecycleTransformer(), new LinkedHashMap<>(map), new ApiObserver<YogaResult>() {
            @Override
            public void onNext(YogaResult result) {
                if (getValue() == null) return;
                view().onActionResult(result, actionType);
            }

            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                if (getValue() == null) return;
                if (actionType == 15) view().onJoinError(e.getMessage());
                else view().onRequestError(e);
            }
        });
    }

    /** Sets the plan's schedule status (3 leaves it), then reloads the plan. */
    public void updatePlanStatus(Map<String, String> params) {
        YogaHttpCommonRequest.setProgramScheduleRx(getLifecycleTransformer(), new LinkedHashMap<>(params), new ApiObserver<String>() {
            @Override
            public void onNext(String result) {
                if (getValue() == null) return;
                view().setLoading(false);
                view().hideLoading();
                loadPlan(Integer.parseInt(params.get("program_id")), false);
            }

            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                if (getValue() == null) return;
                view().setLoading(false);
                view().onRequestError(e);
            }
        });
    }

    /** Exchanges yobi for the plan. */
    public void exchange(YogaPlanData planData) {
        YogaHttp.post("course/program/exchange")
                .baseUrl(ApiUrls.getBaseUrl())
                .params("program_id", String.valueOf(planData.getProgramId()))
                .generateObservable(YobiExchangeResult.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<YobiExchangeResult>() {
                    @Override
                    public void onNext(YobiExchangeResult result) {
                        if (getValue() == null) return;
                        view().onYobiExchangeResult(result);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (getValue() == null) return;
                        view().onRequestError(e);
                    }
                });
    }

    /**
     * A downloaded session plays; another one opens its sheet, unless the storage cannot hold its
     * download.
     */
    public void clickSession(int planId, YogaPlanDetailData session, int position) {
        if (getValue() == null) return;
        DownloadWrapper wrapper = session.getDownloadWrapper();
        if (wrapper.completed() && !wrapper.needUpdate()) {
            view().scheduleSessionClick(session, position);
            return;
        }
        File dir = YogaApp.getContext().getExternalFilesDir(null);
        long free = DensityUtil.getAvailableSize(dir == null ? YogaApp.getContext().getFilesDir() : dir);
        if (free < wrapper.totalSize - wrapper.currentSize) {
            view().showNoSpaceDialog(free);
        } else {
            view().handleSessionClick(session, position);
        }
    }
}

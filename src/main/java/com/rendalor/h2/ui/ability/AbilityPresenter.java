/*
 * Fetches ability-assessment data over HTTP and passes it to an AbilityView host: the assessment
 * history, a single report, the target report after a choice, and pages of recommended practice.
 * Each request runs with the global schedulers bound to the host's lifecycle, and its result goes
 * to the host's show methods. The target report and the first practice page are stored in
 * CacheStore under keys that include the user id. When hitCache is set, the cached value is
 * emitted first and the network result after it, so the host may get two show calls. submitChoice
 * chains three steps: fetch the target report, merge it into the caller's report, then fetch
 * practice for the merged tag.
 */
package com.rendalor.h2.ui.ability;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.PracticeForm;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.AbilityMeasure;
import com.rendalor.h2.model.AbilityMeasureReport;
import com.rendalor.h2.util.UserUtil;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * 类描述：提供业务接口
 */
public class AbilityPresenter extends ViewReleaser<AbilityView> {

    public AbilityPresenter(AbilityView host) {
        super(host);
    }

    /**
     * Shows loading, then asks for the history list and hands the parsed list to showHistory.
     */
    public void loadAssessHistory() {
        if (host == null) {
            return;
        }
        host.showLoading();
        // The anonymous TypeToken subclass keeps List<AbilityMeasure> at runtime, so the response
        // parses into AbilityMeasure items rather than untyped maps.
        Type type = new TypeToken<List<AbilityMeasure>>() {
        }.getType();
        YogaHttp.get("user/assess/getAssessHistoryList")
                .<List<AbilityMeasure>>generateObservable(type)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<List<AbilityMeasure>>() {
                    @Override
                    public void onNext(List<AbilityMeasure> o) {
                        onHistoryLoaded(o);
                    }

                    private void onHistoryLoaded(List<AbilityMeasure> o) {
                        // host can be null by the time the response arrives, so every callback
                        // checks it again before touching the view.
                        if (host == null) {
                            return;
                        }
                        host.showHistory(o);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        // ApiObserver's own error handling runs first; the view then gets the
                        // exception message.
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        host.showError(e.getMessage());
                    }
                });
    }

    /**
     * reportId and toUid are optional, and a null or empty value leaves its key out; the version
     * flag is always sent as "true" or "false".
     */
    public void loadReport(String reportId, String toUid, boolean newVersionBody) {
        if (host == null) {
            return;
        }
        host.showLoading();
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(reportId)) {
            params.put("assess_id", reportId);
        }
        params.put("is_new_version_body_assess", String.valueOf(newVersionBody));
        if (!TextUtils.isEmpty(toUid)) {
            params.put("to_user_id", toUid);
        }
        YogaHttp.get("user/assess/getUserAssessReport")
                .params(params)
                .generateObservable(AbilityMeasureReport.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<AbilityMeasureReport>() {
                    @Override
                    public void onNext(AbilityMeasureReport o) {
                        handleReport(o);
                    }

                    private void handleReport(AbilityMeasureReport report) {
                        if (host == null) {
                            return;
                        }
                        // When there are nested reports, the outer assess_type is overwritten with
                        // the first nested report's type, so the check below follows the nested
                        // data.
                        if (report.getReports() != null && !report.getReports().isEmpty()) {
                            report.assess_type = report.getReports().get(0).assess_type;
                        }
                        // assess_type 为 1 时展示嵌套中的第一份报告
                        if (report.assess_type == 1) {
                            host.showReport(report.getReports().get(0));
                        } else {
                            host.showReport(report);
                        }
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        host.showError(e.getMessage());
                    }
                });
    }

    /**
     * Sends user_choose 2 with to_user_id when linkUid is non-empty, and 1 otherwise, plus the
     * first checked choose time. The host receives the caller's own report object, updated in
     * place.
     */
    public void submitChoice(AbilityMeasureReport report, String linkUid) {
        if (host == null) {
            return;
        }
        host.showLoading();
        HttpParams params = new HttpParams();
        params.put("assess_id", report.assess_id);
        if (!TextUtils.isEmpty(linkUid)) {
            params.put("user_choose", 2); //关联他人
            params.put("to_user_id", linkUid);
        } else {
            params.put("user_choose", 1); //非关联
        }
        // Stops at the first checked entry, so only the earliest checked time is sent; if none is
        // checked, choose_time_id is omitted.
        for (AbilityMeasureReport.ChooseTime time : report.getChooseLime()) {
            if (time.checked) {
                params.put("choose_time_id", time.choose_id);
                break;
            }
        }
        // The fresh target report is merged into the caller's report, and the practice page is
        // then fetched for the merged tag, so the tag used is the server's new one.
        requestTargetReport(params)
                .map(
                        (report2) -> mergeReport(report, report2)
                )//拿到嵌套下相同的数据
                .flatMap(
                        report2 -> attachPractices(report2)
                )//拿到最新的训练数据
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<AbilityMeasureReport>() {
                    @Override
                    public void onNext(AbilityMeasureReport o) {
                        onChoiceSaved(o);
                    }

                    private void onChoiceSaved(AbilityMeasureReport o) {
                        if (host == null) {
                            return;
                        }
                        host.showReport(o);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        host.showError(e.getMessage());
                    }
                });
    }

    /**
     * Copies the five grade and tag fields from report2 onto report and returns the same report
     * instance; report2 is discarded afterwards.
     */
    @NonNull
    private static AbilityMeasureReport mergeReport(AbilityMeasureReport report, AbilityMeasureReport report2) throws Exception {
        report.grade_level = report2.grade_level;
        report.grade_target_level = report2.grade_target_level;
        report.info = report2.info;
        report.grade_list = report2.grade_list;
        report.tag = report2.tag;
        return report;
    }

    /**
     * Always asks for page 1 with search_type 0 and the report's tag, then attaches the result to
     * the same report.
     */
    private ObservableSource<AbilityMeasureReport> attachPractices(AbilityMeasureReport report) throws Exception {
        return requestPracticeForm(1, 0, report.tag)
                .map(
                        (practiceForm) -> attachPracticeForm(report, practiceForm)
                );
    }

    @NonNull
    private static AbilityMeasureReport attachPracticeForm(AbilityMeasureReport report, PracticeForm practiceForm) throws Exception {
        report.practiceForm = practiceForm;
        return report;
    }


    /**
     * Requests the target report with only_tag set to "true". With hitCache, any stored report is
     * shown first and the network result replaces it. Loading is shown only without the cache, so
     * a cached report is not covered by the loading view.
     */
    public void loadTargetReport(boolean hitCache) {
        if (host == null) {
            return;
        }
        Observable<AbilityMeasureReport> cacheReport = null;
        if (hitCache) {
            cacheReport = Observable
                    .<AbilityMeasureReport>create(emitter -> loadCachedTargetReport(emitter))
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
        }
        HttpParams params = new HttpParams();
        params.put("only_tag", "true");
        Observable<AbilityMeasureReport> latestReport = requestTargetReport(params)
                .flatMap(
                        report -> resolveTargetReport(report)
                )
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
        Observable<AbilityMeasureReport> observable;
        if (cacheReport != null) {
            // concatDelayError subscribes to the network request only after the cache source
            // completes, and holds back an error from either source until both have run, so a
            // cache failure does not stop the fresh fetch.
            observable = Observable.concatDelayError(Arrays.asList(cacheReport, latestReport));
        } else {
            observable = latestReport;
            host.showLoading();
        }
        observable.subscribe(new ApiObserver<AbilityMeasureReport>() {
                    @Override
                    public void onNext(AbilityMeasureReport o) {
                        handleTargetReport(o);
                    }

                    private void handleTargetReport(AbilityMeasureReport o) {
                        if (host == null) {
                            return;
                        }
                        host.showReport(o);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        host.showError(e.getMessage());
                    }
                });
    }

    /**
     * The key is the endpoint path plus the uid. A missing entry emits nothing but still
     * completes, so the concat moves on to the network request.
     */
    private static void loadCachedTargetReport(ObservableEmitter<AbilityMeasureReport> emitter) throws Exception {
        String url = "user/assess/getUserTargetReport";
        AbilityMeasureReport report = CacheStore.getInstance().getValue(url + UserUtil.getUid(), AbilityMeasureReport.class);
        if (report != null) {
            emitter.onNext(report);
        }
        emitter.onComplete();
    }

    /**
     * A joined report first gets its first practice page attached and is cached with it; any other
     * report is cached as is. Both branches write the same key, so the cache holds the latest
     * network result.
     */
    private ObservableSource<AbilityMeasureReport> resolveTargetReport(AbilityMeasureReport report) throws Exception {
        if (report.joined) {
            return requestPracticeForm(1, 0, report.tag).map(
                    (practiceForm) -> cacheWithPractice(report, practiceForm)
            );
        }
        String url = "user/assess/getUserTargetReport";
        CacheStore.getInstance().putValue(url + UserUtil.getUid(), report);
        return Observable.just(report);
    }

    @NonNull
    private static AbilityMeasureReport cacheWithPractice(AbilityMeasureReport report, PracticeForm practiceForm) throws Exception {
        report.practiceForm = practiceForm;
        String url = "user/assess/getUserTargetReport";
        CacheStore.getInstance().putValue(url + UserUtil.getUid(), report);
        return report;
    }


    /**
     * Shared by submitChoice and loadTargetReport; only the params differ.
     */
    private Observable<AbilityMeasureReport> requestTargetReport(HttpParams params) {
        return YogaHttp.get("user/assess/getUserTargetReport")
                .params(params)
                .generateObservable(AbilityMeasureReport.class);
    }

    /**
     * The tag is optional. order_complete "up" and order 3 are fixed for every call, and the
     * request goes to ApiUrls' base URL rather than the default one.
     */
    private Observable<PracticeForm> requestPracticeForm(int pageNum, int searchType, String tag) {
        HttpParams params = new HttpParams();
        params.put("search_type", searchType);
        if (!TextUtils.isEmpty(tag)) {
            params.put("tag", tag);
        }
        params.put("page_num", pageNum);
        params.put("order_complete", "up");
        params.put("order", 3);
        return YogaHttp.get("course/recommend/list")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(PracticeForm.class);
    }

    /**
     * Follows the same cache-then-network pattern as loadTargetReport, with one cache entry per
     * searchType. showPracticeForm receives the requested pageNum and searchType.
     */
    public void loadPracticeForm(boolean hitCache, int pageNum, int searchType, String tag) {
        Observable<PracticeForm> cacheForm = null;
        if (hitCache) {
            cacheForm = Observable
                    .<PracticeForm>create(emitter -> loadCachedPracticeForm(searchType, emitter))
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
        }
        Observable<PracticeForm> latestForm = requestPracticeForm(pageNum, searchType, tag)
                .map(
                        (form) -> cachePracticeForm(pageNum, searchType, form)
                )
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
        Observable<PracticeForm> observable;
        if (cacheForm != null) {
            observable = Observable.concatDelayError(Arrays.asList(cacheForm, latestForm));
        } else {
            observable = latestForm;
        }
        observable.subscribe(new ApiObserver<PracticeForm>() {
            @Override
            public void onNext(PracticeForm o) {
                handleForm(o);
            }

            private void handleForm(PracticeForm form) {
                if (host == null) {
                    return;
                }
                host.showPracticeForm(form, pageNum, searchType);
            }

            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                if (host == null) {
                    return;
                }
                host.showError(e.getMessage());
            }
        });
    }

    private static void loadCachedPracticeForm(int searchType, ObservableEmitter<PracticeForm> emitter) throws Exception {
        // The key combines the endpoint, uid, class simple name and searchType; tag and pageNum
        // are not part of it, so forms with different tags but the same searchType share one
        // entry.
        String cacheUrl = "course/recommend/list" + UserUtil.getUid() + "/" + AbilityPresenter.class.getSimpleName() + "/" + searchType;
        PracticeForm cacheForm = CacheStore.getInstance().getValue(cacheUrl, PracticeForm.class);
        if (cacheForm != null) {
            emitter.onNext(cacheForm);
        }
        emitter.onComplete();
    }

    @NonNull
    private static PracticeForm cachePracticeForm(int pageNum, int searchType, PracticeForm form) throws Exception {
        // For example, pageNum 2 returns the form untouched, so the cache only ever holds a first
        // page and never an appended list.
        if (pageNum == 1) {
            // 第一页需要缓存实例
            String cacheUrl = "course/recommend/list" + UserUtil.getUid() + "/" + AbilityPresenter.class.getSimpleName() + "/" + searchType;
            CacheStore.getInstance().putValue(cacheUrl, form);
        }
        return form;
    }

}

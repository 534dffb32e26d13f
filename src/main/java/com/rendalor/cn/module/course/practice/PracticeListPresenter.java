/*
 * Drives a course practice list screen: it loads filter groups and pages of practice resources for
 * a PracticeView, showing any copy cached in CacheStore first and then the network result, chained
 * with concatDelayError. applyFilter turns the selected filters into a JSON "tag" request
 * parameter and reloads page 1 through fetchResources. Fields hold state shared between calls:
 * tagId is sent as label_id, labelId and bannerLabelId form cache keys, and banners, filled by
 * loadBanner or by the resource cache read, goes to every showResources call. The static
 * preloadData fills the default caches with no view attached.
 */
package com.rendalor.cn.module.course.practice;

import android.text.TextUtils;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.JSONObjectProxy;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.PracticeFilterForm;
import com.rendalor.cn.model.bean.PracticeForm;
import com.rendalor.cn.model.bean.SearchForm;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.util.Arrays;
import java.util.List;

public class PracticeListPresenter extends LifecycleHolder<PracticeView> {

    /**
     * Sent as label_id by fetchResources. applyFilter and loadPracticePage overwrite it only with
     * a non-empty value, so an empty argument keeps the previous one.
     */
    private String tagId;
    /**
     * Set by loadFilterTags and part of both the filter and resource cache keys. Until
     * loadFilterTags runs, Java concatenation puts "null" into those keys.
     */
    private String labelId;
    /**
     * The exclusive filter group last passed to applyFilter; it may be null, and
     * appendSelectedFilter skips a null group.
     */
    private PracticeFilterForm.PracticeFilter selectedFilter;
    /**
     * Label for the banner cache key; loadBanner sets it and readResourceCache reads it.
     */
    private String bannerLabelId;
    /**
     * Banners handed to the view with each resource result; null until loadBanner succeeds or a
     * cached banner is read.
     */
    private List<Banner> banners;

    public PracticeListPresenter(PracticeView view, LifecycleTransformer lifecycleTransformer, Observable<?> hijackObservable) {
        super(view, lifecycleTransformer, hijackObservable);
    }

    /**
     * Emits up to two filter results, the cached form for this label if there is one and then the
     * server's, so showFilters can run twice. With showProgress, each result clears the loading
     * state and errors are toasted; without it, errors get only ApiObserver's own handling.
     */
    public void loadFilterTags(boolean showProgress, String labelId) {
        this.labelId = labelId;
        Observable<Object> cacheObservable = Observable.create(this::readFilterCache)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()));

        HttpParams params = new HttpParams();
        // label_id is sent only when non-empty, but the cache key still appends the raw value.
        if (!TextUtils.isEmpty(this.labelId)) {
            params.put("label_id", this.labelId);
        }
        Observable<PracticeFilterForm> requestObservable = YogaHttp.get("course/filter_tag/list")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(PracticeFilterForm.class)
                .doOnNext(this::saveFilterCache)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()));

        if (showProgress && getValue() != null) getValue().setLoading(true);
        // cacheObservable is never null here, so the concat always runs; concatDelayError holds a
        // cache error back until the request finishes, so a failed cache read does not block the
        // network load.
        Observable<?> concatObservable = cacheObservable == null ? requestObservable : Observable.concatDelayError(Arrays.asList(cacheObservable, requestObservable));
        concatObservable.subscribe(new ApiObserver() {
            @Override
            public void onNext(Object response) {
                handleFilterForm((PracticeFilterForm) response);
            }

            public void handleFilterForm(PracticeFilterForm form) {
                if (showProgress && getValue() != null) getValue().setLoading(false);
                if (form == null || getValue() == null) return;
                getValue().showFilters(form.getList());
            }

            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                if (showProgress && getValue() != null) {
                    getValue().setLoading(false);
                    ToastUtil.show(e.getMessage());
                }
            }
        });
    }

    /**
     * Completes without emitting when nothing is cached, so the concat goes straight on to the
     * request.
     */
    private void readFilterCache(ObservableEmitter emitter) throws Exception {
        PracticeFilterForm form = (PracticeFilterForm) CacheStore.getInstance()
                .getValue("course/filter_tag/list" + labelId, PracticeFilterForm.class);
        if (form != null) emitter.onNext(form);
        emitter.onComplete();
    }

    /**
     * Runs in doOnNext before the observer, so the cache is written even when the view is already
     * gone.
     */
    private void saveFilterCache(PracticeFilterForm form) throws Exception {
        if (form == null) return;
        CacheStore.getInstance().putValue("course/filter_tag/list" + labelId, form);
    }

    /**
     * Builds two JSON objects from the exclusive group and each default group: apiCondition maps a
     * filter id to its comma-joined selected item ids, and condition maps a filter name to its
     * comma-joined selected names. For group id 3 with items 5 and 7 selected, apiCondition is
     * {"3":"5,7"}. The first becomes the tag parameter and the second the title passed on to
     * showResources. The load always restarts at page 1 with search type 0.
     */
    public void applyFilter(boolean showProgress, PracticeFilterForm.PracticeFilter exclusiveList,
                            List<PracticeFilterForm.PracticeFilter> defaultFilters, String tagId) {
        this.selectedFilter = exclusiveList;
        if (!TextUtils.isEmpty(tagId)) this.tagId = tagId;
        String biCondition;
        JSONObjectProxy condition = new JSONObjectProxy();
        JSONObjectProxy apiCondition = new JSONObjectProxy();

        appendSelectedFilter(selectedFilter, condition, apiCondition);
        for (PracticeFilterForm.PracticeFilter filter : defaultFilters) {
            appendSelectedFilter(filter, condition, apiCondition);
        }
        biCondition = condition.toString();
        // With nothing selected the tag is null, so fetchResources leaves the tag parameter out.
        String apiCon = apiCondition.length() > 0 ? apiCondition.toString() : null;
        fetchResources(showProgress, 1, 0, apiCon, biCondition, "");
    }

    /**
     * A group with no selected item adds no key to either object.
     */
    private void appendSelectedFilter(PracticeFilterForm.PracticeFilter filter, JSONObjectProxy condition, JSONObjectProxy apiCondition) {
        if (filter == null) return;
        StringBuilder ids, names;
        ids = new StringBuilder();
        names = new StringBuilder();
        for (PracticeFilterForm.Filter item : filter.getList()) {
            if (item.selected) {
                ids.append(item.id).append(",");
                names.append(item.name).append(",");
            }
        }
        if (ids.length() > 0) {
            // Removes the trailing comma each append leaves, turning "5,7," into "5,7"; the names
            // are trimmed the same way below.
            ids.delete(ids.length() - 1, ids.length());
            apiCondition.putOpt(String.valueOf(filter.id), ids.toString());
            names.delete(names.length() - 1, names.length());
            condition.putOpt(String.valueOf(filter.name), names.toString());
        }
    }

    /**
     * Passes a null title, so the view gets no filter description with this page.
     */
    public void loadPracticePage(boolean showProgress, int page, int searchType, String tag, String tagId) {
        if (!TextUtils.isEmpty(tagId)) this.tagId = tagId;
        fetchResources(showProgress, page, searchType, tag, null, "");
    }

    /**
     * The cache is read and written only when showProgress is true, so loads without progress
     * neither show nor overwrite the cached list. The cache key uses labelId and searchType, while
     * the request sends tagId as label_id. With a cached copy, showResources runs twice, cached
     * result then fresh; errors go to showError.
     */
    public void fetchResources(boolean showProgress, int page, int searchType, String tag, String title, String order) {
        Observable<Object> cacheObservable = null;
        if (showProgress) {
            cacheObservable = Observable.create(emitter -> readResourceCache(searchType, emitter))
                    .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()));
        }

        HttpParams params = new HttpParams();
        params.put("label_id", tagId);
        params.put("search_type", searchType);
        if (!TextUtils.isEmpty(tag)) params.put("tag", tag);
        if (!TextUtils.isEmpty(order)) params.put("order", order);
        params.put("page_num", page);
        Observable<PracticeForm> requestObservable = YogaHttp.get("course/resource/list")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(PracticeForm.class)
                .doOnNext(form -> saveResourceCache(showProgress, searchType, form))
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()));

        // Same cache-then-network concat as loadFilterTags; without showProgress only the request
        // runs.
        Observable<?> concatObservable = cacheObservable == null ? requestObservable : Observable.concatDelayError(Arrays.asList(cacheObservable, requestObservable));
        concatObservable.subscribe(new ApiObserver() {
            @Override
            public void onNext(Object response) {
                handleResourceForm((PracticeForm) response);
            }

            public void handleResourceForm(PracticeForm form) {
                if (form == null || getValue() == null) return;
                // Passes the banners field as it is now, so banners loaded after this result
                // appear only with the next one.
                getValue().showResources(form, tag, title, banners);
            }

            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                if (getValue() == null) return;
                getValue().showError(e);
            }
        });
    }

    /**
     * Banners are read first, so the cached resources are shown with the matching cached banners.
     * The banner cache is consulted only after loadBanner has set bannerLabelId.
     */
    private void readResourceCache(int searchType, ObservableEmitter emitter) throws Exception {
        if (!TextUtils.isEmpty(bannerLabelId)) {
            SearchForm.BannerWrapper bannerWrapper = (SearchForm.BannerWrapper) CacheStore.getInstance()
                    .getValue("top/shapingBanner/" + bannerLabelId, SearchForm.BannerWrapper.class);
            if (bannerWrapper != null) {
                banners = bannerWrapper.banner;
            }
        }
        PracticeForm form = (PracticeForm) CacheStore.getInstance()
                .getValue("course/resource/list/" + labelId + "/" + searchType, PracticeForm.class);
        if (form != null) emitter.onNext(form);
        emitter.onComplete();
    }

    /**
     * Same guard as the cache read in fetchResources: only loads that read the cache may overwrite
     * it.
     */
    private void saveResourceCache(boolean showProgress, int searchType, PracticeForm form) throws Exception {
        if (!showProgress) return;
        CacheStore.getInstance().putValue("course/resource/list/" + labelId + "/" + searchType, form);
    }

    /**
     * Two independent chains; their observers do nothing, so the doOnNext cache writes are the
     * only effect.
     */
    public static void preloadData() {
        // A request is made only if a cached default form exists and its list is empty; with no
        // cache nothing is emitted and no request is made.
        Observable.<PracticeFilterForm>create(PracticeListPresenter::readDefaultFilterCache)
                .compose(RxScheduler.applySchedulers())
                .filter(PracticeListPresenter::isFilterEmpty)
                .flatMap(PracticeListPresenter::fetchDefaultFilters)
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleFilterForm((PracticeFilterForm) response);
                    }

                    public void handleFilterForm(PracticeFilterForm form) {
                    }
                });

        // readDefaultResourceCache always emits, so a request is made both when nothing is cached
        // and when the cached form holds no items.
        Observable.<PracticeForm>create(PracticeListPresenter::readDefaultResourceCache)
                .compose(RxScheduler.applySchedulers())
                .filter(PracticeListPresenter::isResourceEmpty)
                .flatMap(PracticeListPresenter::fetchDefaultResources)
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleResourceForm((PracticeForm) response);
                    }

                    public void handleResourceForm(PracticeForm form) {
                    }
                });
    }

    private static void readDefaultFilterCache(ObservableEmitter emitter) throws Exception {
        PracticeFilterForm form = (PracticeFilterForm) CacheStore.getInstance()
                .getValue("course/filter_tag/list", PracticeFilterForm.class);
        if (form != null) emitter.onNext(form);
        emitter.onComplete();
    }

    private static boolean isFilterEmpty(PracticeFilterForm form) throws Exception {
        return form.getList().isEmpty();
    }

    /**
     * Ignores its argument and requests the unlabelled list, saving it under
     * "course/filter_tag/list", the key readDefaultFilterCache reads, not the per-label key
     * loadFilterTags uses.
     */
    private static ObservableSource fetchDefaultFilters(PracticeFilterForm form) throws Exception {
        return YogaHttp.get("course/filter_tag/list")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(PracticeFilterForm.class)
                .doOnNext(PracticeListPresenter::saveDefaultFilterCache)
                .compose(RxScheduler.applySchedulers());
    }

    private static void saveDefaultFilterCache(PracticeFilterForm form) throws Exception {
        if (form == null) return;
        CacheStore.getInstance().putValue("course/filter_tag/list", form);
    }

    private static void readDefaultResourceCache(ObservableEmitter emitter) throws Exception {
        PracticeForm form = (PracticeForm) CacheStore.getInstance().getValue("course/resource/list/0", PracticeForm.class);
        if (form == null) form = new PracticeForm(); // create empty form for filtering
        emitter.onNext(form);
        emitter.onComplete();
    }

    private static boolean isResourceEmpty(PracticeForm form) throws Exception {
        return form.parseAllList().isEmpty();
    }

    /**
     * Fetches page 1 of search type 0 without label_id and saves it under
     * "course/resource/list/0", separate from the "course/resource/list/<label>/<type>" keys of
     * fetchResources.
     */
    private static ObservableSource fetchDefaultResources(PracticeForm form) throws Exception {
        HttpParams params = new HttpParams();
        params.put("search_type", 0);
        params.put("page_num", 1);
        return YogaHttp.get("course/resource/list")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(PracticeForm.class)
                .doOnNext(PracticeListPresenter::saveDefaultResourceCache)
                .compose(RxScheduler.applySchedulers());
    }

    private static void saveDefaultResourceCache(PracticeForm form) throws Exception {
        if (form == null) return;
        CacheStore.getInstance().putValue("course/resource/list/0", form);
    }

    /**
     * Only stores the result: the cache and the banners field are updated, but the view is not
     * called, so the banners show with the next showResources. Unlike the other requests no
     * baseUrl is set, and errors get only ApiObserver's own handling.
     */
    public void loadBanner(String labelId) {
        this.bannerLabelId = labelId;
        HttpParams params = new HttpParams();
        params.put("label_id", bannerLabelId);

        YogaHttp.get("top/shapingBanner")
                .params(params)
                .generateObservable(SearchForm.BannerWrapper.class)
                .map(this::cacheBanner)
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleBanner((SearchForm.BannerWrapper) response);
                    }

                    public void handleBanner(SearchForm.BannerWrapper bannerWrapper) {
                        // ApiObserver's own onNext runs before the banners are stored.
                        super.onNext(bannerWrapper);
                        banners = bannerWrapper.banner;
                    }
                });
    }

    /**
     * Uses bannerLabelId as it is when the response arrives, so a second loadBanner call before
     * then changes the key for the first result.
     */
    private SearchForm.BannerWrapper cacheBanner(SearchForm.BannerWrapper form) throws Exception {
        CacheStore.getInstance().putValue("top/shapingBanner/" + bannerLabelId, form);
        return form;
    }
}

/*
 * Fetches one page of practice search results from the "yogacircle/searchByPractice" endpoint and
 * passes them to the attached view. The search overloads store keyword, page source and page
 * number in fields, then call loadPractices. loadPractices builds its request from those fields
 * plus the type and sort arguments it is given, so calling it directly repeats the last stored
 * query with new type or sort values. The view's loading flag is changed only when isLoading is
 * true, and each callback first checks that a view is still attached.
 */
package com.rendalor.cn.module.search;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.model.bean.SearchPracticeBean;
import com.rendalor.cn.dao.LimitConfig;
import com.rendalor.h2.components.observer.ApiObserver;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;

public class SearchPresenter extends LifecycleHolder<SearchPracticeView> {

    /**
     * The page, keyword and page source are set only by search and read by every later
     * loadPractices call.
     */
    private int page;
    private String keyword;
    private String pageSource;

    public SearchPresenter(SearchPracticeView view, LifecycleTransformer transformer, Observable<?> loadingEnded) {
        super(view, transformer, loadingEnded);
    }

    public void search(String keyword, String pageSource, int page) {
        // The short overload sends empty search type and sort order values and always shows the
        // loading state.
        search(keyword, pageSource, "", "", page, true);
    }

    public void search(String keyword, String pageSource, String search_type, String sort_order, int page, boolean isLoading) {
        this.keyword = keyword;
        this.pageSource = pageSource;
        this.page = page;
        loadPractices(search_type, sort_order, isLoading);
    }

    public void loadPractices(String search_type, String sort_order, boolean isLoading) {
        // With no attached view, nothing is requested and the loading flag is left untouched.
        if (getValue() == null) {
            return;
        }
        if (isLoading) {
            getValue().setLoading(true);
        }
        HttpParams params = new HttpParams();
        params.put("keyword", keyword);
        params.put("page_source", pageSource);
        params.put("page", page);
        params.put("search_type", search_type);
        params.put("sort_order", sort_order);
        // The page size comes from LimitConfig.maxItems rather than from the caller.
        params.put("page_size", LimitConfig.maxItems);
        YogaHttp.get("yogacircle/searchByPractice")
                .params(params)
                .generateObservable(SearchPracticeBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<SearchPracticeBean>() {
                    @Override
                    public void onNext(SearchPracticeBean searchPracticeBean) {
                        // The view may have been detached while the request was in flight. In that
                        // case the result is dropped without touching the loading state.
                        if (getValue() == null) {
                            return;
                        }
                        if (isLoading) {
                            getValue().setLoading(false);
                        }
                        getValue().onPracticeLoaded(searchPracticeBean);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        if (getValue() == null) {
                            return;
                        }
                        // The loading flag is cleared before reporting the error, so the view can
                        // show its error state over a finished load.
                        if (isLoading) {
                            getValue().setLoading(false);
                        }
                        getValue().onPracticeError(e);
                    }
                });
    }
}

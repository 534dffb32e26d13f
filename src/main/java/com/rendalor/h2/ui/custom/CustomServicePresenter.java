/*
 * Drives a customer-service screen by fetching a notice and a paged question list over HTTP and
 * passing the results to a CustomServiceView host. Paging and category selection live in a
 * CategoryPager. refresh() fires both requests with no ordering between them, and the question
 * reply also carries service info, contacts and categories. loadQuestionsByCategory() then either
 * switches category or fetches the next page of the current one. Pager state changes only in
 * doOnNext steps, upstream of each observer. Every callback rechecks host, since it may be null
 * when a reply arrives.
 */
package com.rendalor.h2.ui.custom;

import android.text.TextUtils;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.CustomSerInfoBean;
import com.rendalor.h2.model.CustomSerNoticeBean;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;
import java.util.List;

public class CustomServicePresenter extends ViewReleaser<CustomServiceView> {
    /**
     * Shared by every question request for source type, page size, page and selected category;
     * only cacheCategories and applyPageResult change it.
     */
    private CategoryPager pageState;

    public CustomServicePresenter(CustomServiceView host, int sourceType) {
        super(host);
        pageState = new CategoryPager(sourceType);
    }

    /**
     * Only a successful question reply turns the spinner off; onError in loadQuestions does not
     * call setRefreshing(false).
     */
    public void refresh() {
        if (host == null) {
            return;
        }
        host.setRefreshing(true);
        loadNotices();
        loadQuestions();
    }

    /**
     * The observer overrides only onNext, so what a failed notice request does is left to
     * ApiObserver's default.
     */
    private void loadNotices() {
        YogaHttp.get("customer_service/notice/list")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(CustomSerNoticeBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        handleNotice((CustomSerNoticeBean) data);
                    }
                    public void handleNotice(CustomSerNoticeBean bean) {
                        if (host == null) {
                            return;
                        }
                        host.showNotice(bean);
                    }
                });
    }

    private void loadQuestions() {
        HttpParams httpParams = new HttpParams();
        // Always asks for page 1, as the reply replaces the list and the new categories reset
        // pageState to page 1.
        httpParams.put("source_type", pageState.getSourceType());
        httpParams.put("page", 1);
        httpParams.put("page_size", pageState.getPageSize());
        // doOnNext runs before the observer's onNext, so handleInfo reads pageState after the new
        // categories are stored; an exception thrown there goes to onError instead.
        YogaHttp.get("customer_service/question/list").baseUrl(ApiUrls.getApiUrl())
                .params(httpParams)
                .generateObservable(CustomSerInfoBean.class)
                .doOnNext(data -> cacheCategories(data))
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        handleInfo((CustomSerInfoBean) data);
                    }
                    public void handleInfo(CustomSerInfoBean bean) {
                        if (host == null) {
                            return;
                        }
                        host.setRefreshing(false);
                        host.showServiceInfo(bean);
                        host.showCategories(pageState.getVisibleCategories(), pageState.hasMore());
                        host.showContacts(bean.contact_list);
                        // true makes the host replace its list, matching the page-1 request.
                        host.showQuestions(bean.question_list, true);
                    }
                    @Override
                    public void onError(YogaApiException error) {
                        if (host == null) {
                            return;
                        }
                        host.showError(error.getMessage());
                    }
                });
    }

    private void cacheCategories(CustomSerInfoBean bean) throws Exception {
        // An empty or missing list keeps the categories from an earlier reply, so handleInfo shows
        // those again.
        if (bean.category_list == null || bean.category_list.isEmpty()) {
            return;
        }
        pageState.setCategories(bean.category_list);
    }

    /**
     * A non-empty categoryId switches to that category at page 1, with pos handed to the pager as
     * its index; null or empty loads the next page of the selected category.
     */
    public void loadQuestionsByCategory(String categoryId, int pos) {
        if (host == null) {
            return;
        }
        boolean changeCategory = !TextUtils.isEmpty(categoryId);
        HttpParams httpParams = new HttpParams();
        httpParams.put("source_type", pageState.getSourceType());
        httpParams.put("page_size", pageState.getPageSize());
        if (changeCategory) {
            httpParams.put("page", 1);
            httpParams.put("category_id", categoryId);
        } else {
            // With getPage() at 2 this asks for page 3, and nextPage() runs only once the reply
            // arrives, so a failed request can be retried for the same page.
            httpParams.put("page", pageState.getPage() + 1);
            httpParams.put("category_id", pageState.getSelectedId());
        }
        YogaHttp.get("customer_service/question/list").baseUrl(ApiUrls.getApiUrl())
                .params(httpParams)
                .generateObservable(CustomSerInfoBean.class)
                .doOnNext(data -> applyPageResult(changeCategory, pos, data))
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        handleInfo((CustomSerInfoBean) data);
                    }
                    public void handleInfo(CustomSerInfoBean bean) {
                        if (host == null) {
                            return;
                        }
                        // Only a switch changes the selection, so only then are categories
                        // redrawn; a next page is appended (clear false).
                        if (changeCategory) {
                            host.showCategories(pageState.getVisibleCategories(), pageState.hasMore());
                        }
                        host.showQuestions(bean.question_list, changeCategory);
                    }
                    @Override
                    public void onError(YogaApiException error) {
                        if (host == null) {
                            return;
                        }
                        host.showCategoryError(error.getMessage());
                    }
                });
    }

    private void applyPageResult(boolean changeCategory, int pos, CustomSerInfoBean data) throws Exception {
        if (changeCategory) {
            pageState.selectCategory(pos);
        } else {
            pageState.nextPage();
        }
    }

    public int getSourceType() {
        if (pageState == null) {
            return 0;
        }
        return pageState.getSourceType();
    }

    public List<CustomSerInfoBean.CategoryInfo> getCategories() {
        if (pageState == null) {
            return new ArrayList<>();
        }
        return pageState.getAllCategories();
    }

}

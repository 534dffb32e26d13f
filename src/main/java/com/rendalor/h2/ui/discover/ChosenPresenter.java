/*
 * Builds the discover page's "chosen" feed by chaining three loads, each started from the previous
 * one's callback. In chosen mode the cached modules bean is shown first, then the modules endpoint
 * refreshes categories, caches and rebinds the banner and operation slots, and only after it
 * completes is the first page of posts requested; otherwise posts for the fixed category are
 * loaded directly. Every page of posts is merged into the list already shown, skipping repeated
 * post ids, with pending operation slots placed among the posts by the shared InsertHelper. Each
 * step returns early once host is null.
 */
package com.rendalor.h2.ui.discover;

import androidx.annotation.NonNull;

import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.ChosenAndCateBean;
import com.rendalor.h2.model.ChosenInsertBean;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * Class 精选页面交互逻辑,加载数据和数据整合
 */
public class ChosenPresenter extends ViewReleaser<ChosenView> {

    /**
     * Fixed by the constructor: true shows categories, banner and operation slots before posts,
     * false loads only the posts of categoryType.
     */
    private boolean chosenEnabled = true;
    private int categoryType = -1;
    /**
     * Shared by the cache read, the modules callback and every post merge, so slots placed on one
     * page are removed from its list and are not placed again on later pages.
     */
    private InsertHelper insertHelper;

    public ChosenPresenter(ChosenView host, boolean chosen, int type) {
        super(host);
        chosenEnabled = chosen;
        categoryType = type;
        insertHelper = new InsertHelper();
    }

    /**
     * First load: the recommend feed with its categories, or the category's first page of posts.
     */
    public void start() {
        // Both branches end in loadPosts for page 1; chosen mode reaches it only through
        // loadChosenPage and loadChosenInsert.
        if (chosenEnabled) {
            loadChosenPage();
        } else {
            loadPosts(1, new ArrayList<>(), categoryType);
        }
    }

    /**
     * 加载精选数据和分类数据
     */
    public void loadChosenPage() {
        if (host == null) return;
        // buildChosenData runs as the emitter under the global schedulers, so the cache read
        // happens before any network call and its result reaches showChosenAndCategories through
        // onNext.
        Observable.create(this::buildChosenData)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        showChosenAndCategories((ChosenAndCateBean) data);
                    }

                    public void showChosenAndCategories(ChosenAndCateBean bean) {
                        if (host == null) return;
                        if (chosenEnabled) {
                            host.showCategories(bean.getCategoryList());
                        }
                        // An empty cached list shows status 1 rather than an empty post list.
                        if (bean.getObjects().isEmpty()) {
                            host.showStatus(1, "");
                        } else {
                            host.showPosts(bean.getObjects(), 1);
                        }
                        // The cached view is only a placeholder; chosen mode then refreshes from
                        // the network, which in turn loads posts once it completes.
                        if (chosenEnabled) {
                            loadChosenInsert();
                        } else {
                            loadPosts(1, new ArrayList<>(), categoryType);
                        }
                    }
                });
    }

    /**
     * 读取缓存的精选内容和分类
     */
    private void buildChosenData(@NonNull ObservableEmitter<Object> emitter) throws Exception {
        // Same key that cacheChosenInsert writes after each successful modules request.
        ChosenInsertBean chosenInsertBean = CacheStore.getInstance()
                .getValue("ChosenPresenter_chosen_insert", ChosenInsertBean.class);
        List<Object> data = new ArrayList<>();
        // The banner is added only in chosen mode and only when a cached bean exists.
        if (chosenInsertBean != null && chosenEnabled) {
            insertHelper.bind(chosenInsertBean);
            insertHelper.addBanner(data);
        }
        // Here data holds at most the banner and any slot's sort is at least 1, so insertDetail
        // always returns false and the list comes back unchanged.
        if (insertHelper != null) data = insertHelper.insertOperations(data);
        // An empty bean lets categoryList be read without a null check on the first launch.
        if (chosenInsertBean == null) chosenInsertBean = new ChosenInsertBean();
        if (data == null) data = new ArrayList<>();
        emitter.onNext(new ChosenAndCateBean(data, chosenInsertBean.categoryList));
    }

    /**
     * 请求精选和分类数据
     */
    public void loadChosenInsert() {
        if (host == null) return;
        YogaHttp.get("yogaparadise/index/modules")
                .generateObservable(ChosenInsertBean.class)
                .doOnNext(this::cacheChosenInsert)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        showChosenInsert((ChosenInsertBean) data);
                    }

                    public void showChosenInsert(ChosenInsertBean data) {
                        if (chosenEnabled) {
                            host.showCategories(data.categoryList);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // 只有当精选和分类数据请求完成之后才请求推荐话题列表数据
                        loadPosts(1, new ArrayList<>(), categoryType);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        if (host == null) return;
                        // Status 3 carries the request's message; posts are requested only from
                        // onComplete.
                        host.showStatus(3, e.getMessage());
                    }
                });
    }

    private void cacheChosenInsert(ChosenInsertBean chosenInsertBean) throws Exception {
        if (insertHelper != null) insertHelper.bind(chosenInsertBean);
        // Writes the key that buildChosenData reads on the next start.
        CacheStore.getInstance().putValue("ChosenPresenter_chosen_insert", chosenInsertBean);
    }

    /**
     * 获取热门话题
     */
    public void loadPosts(int page, List<Object> data, int type) {
        if (host == null) return;
        HttpParams params = new HttpParams();
        // Pages are one-based; page 1 also decides the banner, the empty status and the error path
        // below.
        params.put("page", page);
        params.put("size", 20);
        params.put("type", 1);
        params.put("category_type", type);
        params.put("type", 1);
        // mergePosts runs in map before compose, so deduplication and slot placement happen before
        // the observer receives the list.
        YogaHttp.get("yogacircle/getPostsListByType")
                .params(params)
                .<List<HotTopicBean>>generateObservable(new TypeToken<List<HotTopicBean>>() {

                }.getType())
                .map(result -> mergePosts(page, data, result))
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object result) {
                        showLoadedPosts((List<Object>) result);
                    }

                    public void showLoadedPosts(List<Object> result) {
                        if (host == null) return;
                        // Status 2 is shown first; an empty first page then switches to status 3,
                        // yet showPosts is still called with the result.
                        host.showStatus(2, "");
                        if (page == 1 && (result == null || result.size() == 0)) {
                            host.showStatus(3, "");
                        }
                        host.showPosts(result, page);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        if (host == null) return;
                        // With nothing shown yet the page switches to status 3; otherwise only
                        // showError is called, leaving the list already shown.
                        if (page == 1 && (data == null || data.size() == 0))
                            host.showStatus(3, e.getMessage());
                        else host.showError(e.getMessage());
                    }
                });
    }

    /**
     * Keeps data first and appends only new post ids, e.g. data [A, B] and result [A, C] give [A,
     * B, C] before slots are inserted.
     */
    private List mergePosts(int page, List<Object> data, Object result) throws Exception {
        List<HotTopicBean> newer = (List<HotTopicBean>) result;
        // Page 1 starts from a fresh list, so the banner is put at its head here.
        if (page == 1)
            insertHelper.addBanner(data);
        if (newer == null || newer.size() == 0) {
            return data;
        }
        // A copy is built so the duplicate check scans only the posts already shown, not the ones
        // being appended.
        List<Object> merges = new ArrayList<>(data);
        for (HotTopicBean postItem : newer) {
            boolean insertable = true;
            for (Object dataItem : data) {
                if (dataItem instanceof HotTopicBean &&
                        postItem.getPostId().equals(((HotTopicBean) dataItem).getPostId())) {
                    insertable = false;
                    break;
                }
            }
            if (insertable) merges.add(postItem);
        }
        // Slots are placed after the merge, so their sort counts posts across every page loaded so
        // far.
        if (insertHelper != null) merges = insertHelper.insertOperations(merges);
        return merges;
    }
}

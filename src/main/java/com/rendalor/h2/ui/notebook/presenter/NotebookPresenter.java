/*
 * Loads a user's training-notebook page and feeds it to a NotebookView. loadNotebook first sends a
 * join request when the guide bean is present but not open, and loads the data once that succeeds.
 * Another user's page is loaded in one zipped pass: friend info plus the base, calendar and topic
 * requests. Your own page loads in two passes. loadPage(true, 1) shows cached base and topic data
 * with an empty calendar, and its success starts loadPage(false, 3 or 5) over the network. After
 * network data is shown, loadMoreDates pages the calendar one second apart until it runs out.
 * topicFromCache, written in combinePage, decides how loading and errors are shown, and repository
 * keeps the header and paging cursor that later calls read.
 */
package com.rendalor.h2.ui.notebook.presenter;

import android.text.TextUtils;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.TaInfo;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.BadgeCategoryInfo;
import com.rendalor.h2.model.BadgeListForm;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.model.NotebookDateBean;
import com.rendalor.h2.model.NotebookGuideBean;
import com.rendalor.h2.model.NotebookTopicBean;
import com.rendalor.h2.util.NotebookListBuilder;
import com.rendalor.h2.util.NotebookManager;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 训练笔记页面控制器
 * 负责数据加载的调度
 */
public class NotebookPresenter extends ViewReleaser<NotebookView> {
    /**
     * Uid of the notebook being shown; after construction it is your own uid when an empty uid or
     * your own uid was passed.
     */
    public String visitorUid;
    public boolean isSelf;
    /**
     * Null means no guide. A non-null bean with isOpen false makes loadNotebook join first.
     */
    private NotebookGuideBean guideBean;
    private NotebookListBuilder repository;
    /**
     * Becomes true only when the join request succeeds.
     */
    private boolean joined;
    /**
     * True unless the last combinePage saw the empty placeholder topic bean built in
     * requestTopicList(true).
     */
    private boolean topicFromCache;

    public NotebookPresenter(NotebookView view, String visitorUid, NotebookGuideBean guideBean) {
        super(view);
        this.guideBean = guideBean;

        // An empty uid, or one equal to your own, counts as your own page; for example "" gives
        // isSelf true and visitorUid set to your uid.
        isSelf = TextUtils.isEmpty(visitorUid) || visitorUid.equals(UserUtil.getUid());
        if (isSelf) {
            this.visitorUid = UserUtil.getUid();
        } else {
            this.visitorUid = visitorUid;
        }

        repository = new NotebookListBuilder();
    }

    public void loadNotebook() {
        // Joins only when a guide exists and is still closed; with no guide, or an open one, it
        // loads directly.
        if (guideBean != null && !guideBean.isOpen) {
            joinNotebook();
        } else {
            loadNotebookData();
        }
    }

    /**
     * 加入训练笔记
     */
    private void joinNotebook() {
        if (host == null) {
            return;
        }

        host.showLoading(true);

        HttpParams params = new HttpParams();
        params.put("joint_status", 1);

        YogaHttpCommonRequest.practiceFeel(params, host.getLifecycleTransformer(),
                new ApiObserver() {
                    @Override
                    public void onNext(Object baseBean) {
                        super.onNext(baseBean);
                        joined = true;

                        // 修改训练笔记参与状态为已加入
                        NotebookBaseBean cacheBaseBean = NotebookManager.getInstance().getBaseBean();
                        if (cacheBaseBean != null) {
                            cacheBaseBean.join_status = 1;
                            NotebookManager.getInstance().setBaseBean(cacheBaseBean);
                        }

                        // 引导结束
                        guideBean.isOpen = true;

                        // 重新拉取数据
                        loadNotebookData();
                    }

                    @Override
                    public void onError(YogaApiException exception) {
                        super.onError(exception);
                        if (host == null) {
                            return;
                        }
                        host.showToast(exception.getMessage());
                    }
                });
    }

    /**
     * 加载训练笔记数据
     */
    private void loadNotebookData() {
        Observable<TaInfo> taInfoObservable = null;

        // 非本人拉取他人信息，准备网络请求
        if (!visitorUid.equals(UserUtil.getUid())) {
            taInfoObservable = requestTaInfo();
        }

        // 拉取日历日期和话题列表请求
        if (taInfoObservable != null) {
            loadAllData(taInfoObservable);
        } else {
            loadPage(true, 1);
        }
    }

    /**
     * 加载所有数据
     */
    private void loadAllData(Observable<TaInfo> taInfoObservable) {
        if (host == null) {
            return;
        }

        host.showLoading(true);
        // zip emits only after all four sources have emitted, and any single error fails the whole
        // load.
        Observable.zip(taInfoObservable,
                requestBaseInfo(false),
                requestDateList(false),
                requestTopicList(false),
                (taInfo, baseBean, dateBean, topicBean) -> combineAll(taInfo, baseBean, dateBean, topicBean))
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object baseBean) {
                        onAllLoaded((List) baseBean);
                    }

                    /**
                     * 所有的数据都拉取完成
                     */
                    public void onAllLoaded(List<Object> items) {
                        if (host == null) {
                            return;
                        }
                        host.showLoading(false);
                        // Another user's page is always shown with page type 5.
                        host.showTopicPage(items, 5);
                        loadMoreDates(items);
                    }

                    @Override
                    public void onError(YogaApiException exception) {
                        if (host == null) {
                            return;
                        }
                        host.showToast(exception.getMessage());
                    }
                });
    }

    /**
     * 组装各个部分成完整列表数据
     */
    private List combineAll(TaInfo taInfo, NotebookBaseBean baseBean,
                            NotebookDateBean dateBean, NotebookTopicBean topicBean) throws Exception {
        if (baseBean.isCacheNoData) {
            return new ArrayList();
        }
        return repository.buildItems(taInfo, baseBean, dateBean, topicBean, guideBean);
    }

    /**
     * 加载页面
     */
    public void loadPage(boolean isFromCache, int pageType) {
        // Page types seen here: 1 is the cache pass, 3 is the network pass after cached topics
        // existed, and 5 is the network pass without them. Callers may also pass 2.
        if (host == null) {
            return;
        }
        // For types 2 and 5, cached topics already on screen get the inline indicator; otherwise
        // the full loading view is shown.
        if (pageType == 2 || pageType == 5) {
            if (topicFromCache) {
                host.setLoading(true);
            } else {
                host.showLoading(true);
            }
        }

        // The cache-pass sources call onNext once and never complete, which is enough for zip to
        // emit one combined list.
        Observable.zip(requestBaseInfo(isFromCache),
                requestDateList(isFromCache),
                requestTopicList(isFromCache),
                (baseBean, dateBean, topicBean) -> combinePage(baseBean, dateBean, topicBean))
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object baseBean) {
                        onPageLoaded((List) baseBean);
                    }

                    /**
                     * 各个部分数据拉取结束
                     */
                    public void onPageLoaded(List<Object> items) {
                        if (host == null) {
                            return;
                        }
                        host.showLoading(false);
                        host.setLoading(false);
                        // The network pass starts before the cached items are handed to the view.
                        // topicFromCache was just set in combinePage, so it picks type 3 or 5.
                        if (isFromCache) {
                            loadPage(false, topicFromCache ? 3 : 5);
                        }

                        host.showTopicPage(items, pageType);
                        // Calendar paging starts only after network data, because the cache pass's
                        // calendar bean is an empty placeholder.
                        if (!isFromCache) {
                            loadMoreDates(items);
                        }
                    }

                    @Override
                    public void onError(YogaApiException exception) {
                        if (host == null) {
                            return;
                        }
                        // Cache-pass errors are dropped silently. A network error becomes an error
                        // message when cached topics are shown, and otherwise clears the indicator
                        // and shows a toast.
                        if (!isFromCache) {
                            if (topicFromCache) {
                                host.showLoadError(exception.getMessage());
                            } else {
                                host.setLoading(false);
                                host.showToast(exception.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 组装页面列表数据
     */
    private List combinePage(NotebookBaseBean baseBean, NotebookDateBean dateBean,
                             NotebookTopicBean topicBean) throws Exception {
        // Written on every pass, including the network pass, so later loads base their indicator
        // and error choice on the most recent result.
        topicFromCache = !topicBean.isNoCache;
        if (baseBean.isCacheNoData) {
            return new ArrayList();
        }
        // A null TaInfo marks your own page for the list builder.
        return repository.buildItems(null, baseBean, dateBean, topicBean, guideBean);
    }

    /**
     * 拉取他人的信息
     */
    private Observable<TaInfo> requestTaInfo() {
        return YogaHttp.get("user/friendInfo").params("uid", visitorUid).generateObservable(TaInfo.class);
    }

    /**
     * 拉取基本信息和统计信息
     */
    private Observable<NotebookBaseBean> requestBaseInfo(boolean fromCache) {
        if (fromCache) {
            // Placeholder beans flag missing cache: isCacheNoData here makes combinePage return an
            // empty list.
            return Observable.create(emitter -> {
                NotebookBaseBean cacheBaseBean = NotebookManager.getInstance().getBaseBean();
                if (cacheBaseBean == null) {
                    cacheBaseBean = new NotebookBaseBean();
                    cacheBaseBean.isCacheNoData = true;
                }
                emitter.onNext(cacheBaseBean);
            });
        }

        return YogaHttp.get("user/notebook/info")
                .baseUrl(ApiUrls.getApiUrl())
                .params("visitor_uid", visitorUid).generateObservable(NotebookBaseBean.class)
                .doOnNext(baseBean -> {
                    // 只在自己时才缓存基础信息
                    if (isSelf) {
                        // Only your own base info is cached, and the cache pass is reached through
                        // loadNotebookData only for your own page.
                        NotebookManager.getInstance().setBaseBean(baseBean);
                    }
                });
    }

    /**
     * 拉取日历日期
     */
    private Observable<NotebookDateBean> requestDateList(boolean fromCache) {
        if (fromCache) {
            return Observable.create(emitter -> {
                // No calendar data is cached, so the cache pass always gets an empty date bean.
                emitter.onNext(new NotebookDateBean());
            });
        }
        return YogaHttp.get("user/notebook/day/list")
                .baseUrl(ApiUrls.getApiUrl())
                .params("visitor_uid", visitorUid)
                .generateObservable(NotebookDateBean.class);
    }

    /**
     * 拉取日记话题列表
     */
    private Observable<NotebookTopicBean> requestTopicList(boolean fromCache) {
        if (fromCache) {
            return Observable.create(emitter -> {
                NotebookTopicBean cacheBean = NotebookManager.getInstance().getTopicBean();
                if (cacheBean == null) {
                    cacheBean = new NotebookTopicBean();
                    cacheBean.isNoCache = true;
                }
                emitter.onNext(cacheBean);
            });
        }

        HttpParams params = new HttpParams();
        params.put("visitor_uid", visitorUid);
        // The first page holds 20 topics; loadTopicPage fetches the pages after it with the same
        // page size.
        params.put("page", 1);
        params.put("page_size", 20);

        return YogaHttp.get("user/notebook/getUserNoteBookList")
                .params(params)
                .generateObservable(NotebookTopicBean.class)
                .doOnNext(topicBean -> {
                    // 只在自己时才缓存话题列表
                    if (isSelf) {
                        NotebookManager.getInstance().saveTopicBean(topicBean);
                    }
                });
    }

    /**
     * 增量加载日历列表
     */
    private void loadMoreDates(List<Object> items) {
        if (host == null) {
            return;
        }
        // Every stop path calls setHasMore(true), and the success path passes the negation of
        // recordDateInfo's result, so true means calendar paging has ended. A list with fewer than
        // two items, such as the empty list from missing cache, stops at once.
        if (items == null || items.size() < 2) {
            host.setHasMore(true);
            return;
        }

        // The calendar bean is expected at index 1 of the built list. If anything else is there,
        // the method ends without calling setHasMore.
        if (items.get(1) instanceof NotebookDateBean) {
            NotebookDateBean dateBean = (NotebookDateBean) items.get(1);
            if (!dateBean.has_more) {
                host.setHasMore(true);
                return;
            }
            // Supplies the begin_month_index for the next request; empty ends paging.
            String requestParams = dateBean.getRequestParams();
            if (TextUtils.isEmpty(requestParams)) {
                host.setHasMore(true);
                return;
            }
            HttpParams params = new HttpParams();
            params.put("visitor_uid", visitorUid);
            params.put("begin_month_index", requestParams);

            YogaHttp.get("user/notebook/day/list")
                    .baseUrl(ApiUrls.getApiUrl())
                    .params(params)
                    .generateObservable(NotebookDateBean.class).map(moreBean -> dateBean.recordDateInfo(moreBean))
                    .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                    .subscribe(new ApiObserver() {
                        @Override
                        public void onNext(Object o) {
                            onMoreLoaded((Boolean) o);
                        }

                        public void onMoreLoaded(Boolean hasMore) {
                            // Runs before the host check, so the shared date bean records the
                            // success even if the view has been released.
                            dateBean.requestSuccess();
                            if (host == null) {
                                return;
                            }
                            host.setHasMore(!hasMore);
                            if (hasMore) {
                                // The one-second pause is followed by a recursive call on the same
                                // list and date bean. For example, two more pages of months give
                                // two requests about a second apart, and then the has_more check
                                // stops the loop.
                                AndroidSchedulers.mainThread()
                                        .createWorker()
                                        .schedule(() -> {
                                            appendDates(items);
                                        }, 1, TimeUnit.SECONDS);
                            }
                        }

                        private void appendDates(List items) {
                            loadMoreDates(items);
                        }

                        @Override
                        public void onError(YogaApiException exception) {
                            super.onError(exception);
                            // After an error, the same recursive call is scheduled one second
                            // later with the date bean unchanged by this callback.
                            AndroidSchedulers.mainThread()
                                    .createWorker()
                                    .schedule(() -> {
                                        appendDatesNow(items);
                                    }, 1, TimeUnit.SECONDS);
                        }

                        private void appendDatesNow(List items) {
                            loadMoreDates(items);
                        }
                    });
        }
    }

    /**
     * 加载勋章列表
     */
    public void loadBadgeList(BadgeCategoryInfo badgeCategoryInfo) {
        if (host == null) {
            return;
        }
        // A missing category shows a toast and sends no request, so no loading indicator is shown.
        if (badgeCategoryInfo == null) {
            ToastUtil.show("徽章信息异常");
            return;
        }
        host.setLoading(true);

        HttpParams params = new HttpParams();
        params.put("category_id", badgeCategoryInfo.category_id);
        params.put("visitor_uid", visitorUid);

        YogaHttp.get("user/badge_category/badge/list")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params).generateObservable(BadgeListForm.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onBadgeListLoaded((BadgeListForm) o);
                    }

                    public void onBadgeListLoaded(BadgeListForm badgeListForm) {
                        super.onNext(badgeListForm);
                        if (host == null) {
                            return;
                        }
                        host.setLoading(false);
                        host.showBadgeList(badgeListForm, badgeCategoryInfo);
                    }

                    @Override
                    public void onError(YogaApiException exception) {
                        super.onComplete();
                        if (host == null) {
                            return;
                        }
                        host.setLoading(false);
                        host.showLoadError(exception.getMessage());
                    }
                });
    }

    /**
     * 拉取话题页面数据
     */
    public void loadTopicPage(int page) {
        if (host == null) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("visitor_uid", visitorUid);
        params.put("page", page);
        params.put("page_size", 20);
        // The cursor is taken from the repository, which was filled by earlier page loads; page
        // and cursor are sent together.
        params.put("last_birthday_time", repository.lastNotebookTime);

        YogaHttp.get("user/notebook/getUserNoteBookList")
                .params(params)
                .generateObservable(NotebookTopicBean.class).map(topicBean -> {
            return mapTopicPage(topicBean);
        }).compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onTopicsLoaded((List) o);
                    }

                    public void onTopicsLoaded(List<Object> items) {
                        if (host == null) {
                            return;
                        }
                        // Later topic pages go to showNotebookDates rather than showTopicPage.
                        host.showNotebookDates(items);
                    }

                    @Override
                    public void onError(YogaApiException exception) {
                        super.onError(exception);
                        if (host == null) {
                            return;
                        }
                        host.showLoadError(exception.getMessage());
                    }

                });
    }

    /**
     * 将话题数据转换为列表数据
     */
    private List mapTopicPage(NotebookTopicBean topicBean) throws Exception {
        // Uses the same repository that supplied lastNotebookTime, so the new items are built on
        // top of its existing state.
        return repository.appendTopicItems(topicBean, "");
    }

    /**
     * 获取笔记基础信息
     */
    public NotebookBaseBean getBaseBean() {
        // The header held by the repository from its last build.
        return repository.header;
    }

    public void clearGuide() {
        // After this, loadNotebook no longer joins, and buildItems receives a null guide.
        guideBean = null;
    }

    public boolean isJoined() {
        return joined;
    }
}

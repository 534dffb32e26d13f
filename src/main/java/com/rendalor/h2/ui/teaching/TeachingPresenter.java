/*
 * Drives the teaching home screen: it first shows the locally stored header and container list,
 * then refreshes both from the network and loads further pages on demand. loadHomeHeader reads the
 * local copies and then calls loadHomeData. loadHomeData zips the header, new-user status and
 * promote task requests into one HomeHeader, starts page 1 of the container list and fetches the
 * pro tips. Page results replace the list on page 1 and append otherwise, with pageNo tracking the
 * last page that loaded. The merged header is kept so loadPromoteTask can patch its promote task
 * later.
 */
package com.rendalor.h2.ui.teaching;

import android.app.Activity;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.BoxInfo;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.model.HomeHeader;
import com.rendalor.h2.model.PromoteActiveTaskBean;
import com.rendalor.h2.model.ReceiveStatusEntity;
import com.rendalor.h2.model.ReceiveStatusEntityKt;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.main.GuideStateManager;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.GetRequest;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

public class TeachingPresenter extends ViewReleaser<TeachingView> {
    /**
     * Set from the page-1 container response each time it is parsed; it is static, so every
     * presenter instance shares it and it can be read without one.
     */
    public static int userGroupId;
    /**
     * Last merged header from loadHomeData; loadPromoteTask updates the view only once this is
     * set.
     */
    private HomeHeader homeHeader;
    /**
     * Last page number that loaded successfully; loadNextPage requests the one after it.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Locally stored containers read in emitHomeHeader and shown alongside the stored header
     * before the network refresh.
     */
    private List<Object> containerList;
    /**
     * cacheKey and cacheVersion are captured from UserUtil at the start of each loadHomeData, so
     * they describe the user the latest refresh was made for.
     */
    private String cacheKey;
    private int cacheVersion;

    public TeachingPresenter(TeachingView host) {
        super(host);
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getCacheVersion() {
        return cacheVersion;
    }

    public void loadHomeHeader() {
        if (host == null) return;
        // The stored header is shown first, and loadHomeData is called from onNext, so the network
        // refresh starts only after the local copy is on screen. If reading local data throws,
        // onNext never runs and no refresh starts.
        Observable.create(this::emitHomeHeader)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<HomeHeader>() {
                    @Override
                    public void onNext(HomeHeader entity) {
                        if (host == null) return;
                        host.showHomeHeader(entity);
                        if (containerList != null) {
                            host.showContainers(containerList);
                        }
                        loadHomeData();
                    }
                });
    }

    private void emitHomeHeader(ObservableEmitter<HomeHeader> emitter) throws Exception {
        HomeHeader homeHeader = HomeHeader.get();
        // Assigned before onNext so the observer in loadHomeHeader finds the list when it runs.
        containerList = ContainerListBuilder.loadContainerItems();
        emitter.onNext(homeHeader);
        emitter.onComplete();
    }

    /**
     * Each call restarts paging from page 1 and reissues all four requests.
     */
    public void loadHomeData() {
        if (host == null) return;
        cacheKey = UserUtil.getUid();
        cacheVersion = UserUtil.getUserType();
        Observable<HomeHeader> homeHeaderObservable = YogaHttp.get("index/button")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(HomeHeader.class)
                .map(TeachingPresenter::saveHomeHeader)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));
        Observable<ReceiveStatusEntity> statusObservable = YogaHttp.get("activity/new_user/index")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(ReceiveStatusEntity.class)
                .compose(RxScheduler.applySchedulers());
        Observable<PromoteActiveTaskBean> promoteTaskObservable = YogaHttpCommonRequest.getPromoteActiveTask(host.getLifecycleTransformer());
        // zip waits for one item from each of the three requests and emits a single merged header;
        // an error from any of them goes to onError instead. The header is saved locally by
        // saveHomeHeader before the merge.
        Observable.zip(homeHeaderObservable, statusObservable, promoteTaskObservable, TeachingPresenter::mergeHomeData)
                .subscribe(new ApiObserver<HomeHeader>() {
                    @Override
                    public void onNext(HomeHeader homeHeader) {
                        if (host == null) return;
                        host.setLoading(false);
                        TeachingPresenter.this.homeHeader = homeHeader;
                        host.showHomeHeader(homeHeader);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) return;
                        host.setLoading(false);
                        host.showError(e);
                    }
                });
        // Page 1 and the pro tips run alongside the zip, each with its own observer, so whichever
        // finishes first clears the loading state.
        loadPage(1);
        GetRequest getRequest = YogaHttp.get("user/memberFee/payTip")
                .params("page_type", String.valueOf(2));
        getRequest.generateObservable(UserMemberFreeTipResultBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<UserMemberFreeTipResultBean>() {
                    @Override
                    public void onNext(UserMemberFreeTipResultBean userMemberFreeTipResultBean) {
                        if (host == null) return;
                        host.setLoading(false);
                        // A null tips body still reaches the view as showProTips(null), so the
                        // view is told there are no tips.
                        if (userMemberFreeTipResultBean == null) {
                            host.showProTips(null);
                        } else {
                            host.showProTips(userMemberFreeTipResultBean.indexPageProTips);
                        }
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) return;
                        host.setLoading(false);
                        host.showError(e);
                    }
                });
    }

    private static HomeHeader saveHomeHeader(HomeHeader homeHeader) throws Exception {
        HomeHeader.save(homeHeader);
        return homeHeader;
    }


    /**
     * Attaches the status and promote task to the header object itself and returns that same
     * instance.
     */
    private static HomeHeader mergeHomeData(HomeHeader homeHeader,
                                            ReceiveStatusEntity statusEntity,
                                            PromoteActiveTaskBean promoteActiveTaskBean) throws Exception {
        homeHeader.setReceiveStatusEntity(statusEntity);
        homeHeader.setPromoteActiveTaskBean(promoteActiveTaskBean);
        return homeHeader;
    }

    /**
     * Uses pageNo, which changes only on a successful load. With pageNo at 3 this requests 4, and
     * if that fails a second call requests 4 again.
     */
    public void loadNextPage() {
        loadPage(pageNo + 1);
    }

    public void loadPage(int page) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("page_size", pageSize);
        // The body is fetched as a raw string so page 1 can be stored verbatim before being parsed
        // into display items.
        YogaHttp.get("index/page")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(String.class)
                .map(s -> parseContainers(page, s))
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<List<Object>>() {
                    @Override
                    public void onNext(List<Object> list) {
                        if (host == null) return;
                        host.setLoading(false);
                        // pageNo is updated here rather than at request time, so a failed request
                        // leaves it at the last good page.
                        pageNo = page;
                        if (pageNo == 1) {
                            host.showContainers(list);
                        } else {
                            host.appendContainers(list);
                        }
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) return;
                        host.setLoading(false);
                        host.showError(e);
                    }
                });
    }

    /**
     * A response that does not parse becomes an empty bean rather than an error. Only page 1 saves
     * the raw JSON and updates userGroupId, so the stored list is a first page.
     */
    private static List<Object> parseContainers(int page, String s) throws Exception {
        ContainerListBean bean = GsonUtil.parseJson(s, ContainerListBean.class);
        if (bean == null) {
            bean = new ContainerListBean();
        }
        if (page == 1) {
            ContainerListBuilder.saveContainerJson(s);//缓存容器列表
            userGroupId = bean.userGroupId;
        }
        return toContainerList(bean);
    }

    public void loadPromoteTask() {
        YogaHttpCommonRequest.getPromoteActiveTask(host.getLifecycleTransformer())
                .subscribe(new ApiObserver<PromoteActiveTaskBean>() {
                    @Override
                    public void onNext(PromoteActiveTaskBean promoteActiveTaskBean) {
                        super.onNext(promoteActiveTaskBean);
                        if (host == null) return;
                        // Without a header from loadHomeData there is nothing to attach the task
                        // to, so the result is dropped.
                        if (homeHeader != null) {
                            homeHeader.setPromoteActiveTaskBean(promoteActiveTaskBean);
                            host.showPromoteTask(homeHeader);
                        }
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    public void listenBoxInfo() {
        StartupConfigManager.fetchBanner(this::showBoxInfo);
    }

    /**
     * The box is skipped once the guide is decided, when the info is unavailable, or when isShow
     * reports true. Otherwise it is shown only if the top activity's class name contains
     * FrameworkActivity's simple name and host is not null.
     */
    private void showBoxInfo(BoxInfo adList) throws Exception {
        if (GuideStateManager.guideDecided || !adList.available() || adList.isShow())
            return;
        Activity topActivity = ActivityStackUtil.getTopActivity();
        if (topActivity == null) return;
        if (topActivity.getClass().getSimpleName().contains(FrameworkActivity.class.getSimpleName()) && host != null)
            host.showBoxInfo(adList);
    }

    private static List<Object> toContainerList(ContainerListBean containerListBean) {
        return ContainerListBuilder.buildItems(containerListBean.container);
    }

    /**
     * When every task reports received, the whole status is shown. Otherwise incomplete tasks are
     * shown only if there are at least four tasks and the fourth one's status equals 1, for
     * example five tasks whose index 3 has status 1.
     */
    public void loadReceiveStatus() {
        YogaHttpCommonRequest.getNewUserIndex(new ApiObserver<ReceiveStatusEntity>() {
            @Override
            public void onNext(ReceiveStatusEntity receiveStatusEntity) {
                if (host == null) return;
                if (ReceiveStatusEntityKt.getAllTaskReceiveState(receiveStatusEntity)) {
                    host.showReceiveStatus(receiveStatusEntity);
                } else {
                    if (receiveStatusEntity.getTasks().size() > 3 && receiveStatusEntity.getTasks().get(3).getStatus() == 1) {
                        host.showIncompleteTasks(receiveStatusEntity);
                    }
                }
            }
        });
    }

}

/*
 * Fetches a user's two live lists and the playback list for a UserLiveView. The two live lists
 * come from the same endpoint with getType 1 and 2. They are zipped into one map keyed by those
 * type numbers, so the view gets both at once, or two empty beans if either request fails. Only
 * the getType 1 response is cached, per user id.
 */
package com.rendalor.h2.ui.live.presenter;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.LiveSessionBean;
import com.rendalor.h2.model.UserLiveBean;
import com.rendalor.h2.ui.live.view2.UserLiveView;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class UserLivePresenter extends ViewReleaser<UserLiveView> {

    public UserLivePresenter(UserLiveView host) {
        super(host);
    }

    /**
     * 获取直播数据
     */
    public void loadLiveList() {
        HttpParams params = new HttpParams();
        params.put("getType", 1);
        // Only this stream has doOnNext, so only the getType 1 list is written to the cache.
        Observable<UserLiveBean> observable1 = YogaHttp.get("user/getUserLiveList")
                .baseUrl(ApiUrls.getLiveUrl())
                .params(params)
                .generateObservable(UserLiveBean.class)
                .doOnNext(bean -> cachePlayback(bean))
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));

        HttpParams params2 = new HttpParams();
        params2.put("getType", 2);
        Observable<UserLiveBean> observable2 = YogaHttp.get("user/getUserLiveList")
                .baseUrl(ApiUrls.getLiveUrl())
                .params(params2)
                .generateObservable(UserLiveBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()));

        // zip emits once both responses are in. An error in either request skips the merge and
        // reaches onError.
        Observable.zip(observable1, observable2, (reservationBean, endBean) -> mergeLiveLists(reservationBean, endBean))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        handleMerged((Map<Integer, UserLiveBean>) data);
                    }

                    private void handleMerged(Map<Integer, UserLiveBean> beans) {
                        if (host == null) {
                            return;
                        }
                        // Keys 1 and 2 match the getType values used in the requests and in
                        // mergeLiveLists.
                        UserLiveBean reservationBean = beans.get(1);
                        UserLiveBean endBean = beans.get(2);
                        host.showUserLives(reservationBean, endBean);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        // On failure the view still gets two empty beans rather than an error
                        // callback.
                        host.showUserLives(new UserLiveBean(), new UserLiveBean());
                    }
                });
    }

    private static void cachePlayback(UserLiveBean bean) throws Exception {
        // The key is the class name plus "_" plus the user id, so each user gets a separate cache
        // entry.
        CacheStore.getInstance().putValue(UserLiveBean.class.getName() + "_" + UserUtil.getUid(), bean);
    }

    /**
     * When the getType 2 response counts more than zero items, its first list element gets an
     * EndInfo carrying the totals. For example, a count of 3 with expireCount 1 gives
     * list.get(0).endInfo.endCount 3 and expireCount 1. This relies on list being non-empty
     * whenever getCount() is positive.
     */
    private static Map mergeLiveLists(UserLiveBean reservationBean, UserLiveBean endBean) throws Exception {
        if (endBean.getCount() > 0) {
            LiveSessionBean bean = endBean.list.get(0);
            // EndInfo is an inner class, so a throwaway LiveSessionBean is created just to serve
            // as its enclosing instance.
            bean.endInfo = new LiveSessionBean().new EndInfo();
            bean.endInfo.endCount = endBean.getCount();
            bean.endInfo.expireCount = endBean.expireCount;
        }
        Map map = new HashMap<Integer, UserLiveBean>();
        map.put(1, reservationBean);
        map.put(2, endBean);
        return map;
    }

    /**
     * Not cached. The view always gets showPlayback, with an empty bean when the request fails.
     */
    public void loadPlaybackList() {
        YogaHttp.get("session/getPlaybackList")
                .baseUrl(ApiUrls.getLiveUrl())
                .generateObservable(UserLiveBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        handlePlayback((UserLiveBean) data);
                    }

                    // Null check on host here, as in onError.
                    private void handlePlayback(UserLiveBean bean) {
                        if (host == null) {
                            return;
                        }
                        host.showPlayback(bean);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        host.showPlayback(new UserLiveBean());
                    }
                });
    }
}

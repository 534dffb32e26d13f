package com.rendalor.h2.ui.live.c;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.UserLiveBean;
import com.rendalor.h2.ui.live.b.LiveEndView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

/**
 * Loads the user's lives of one type a page of 20 at a time, after the given start-time cursor
 * (0 for the first page). A failed page reaches the view as an empty bean.
 */
public class LiveEndPresenter extends ViewReleaser<LiveEndView> {

    public LiveEndPresenter(LiveEndView host) {
        super(host);
    }

    public void loadData(int type, long time) {
        HttpParams params = new HttpParams();
        params.put("getType", type);
        params.put("size", 20);
        params.put("cursor", time);
        YogaHttp.get("user/getUserLiveList")
                .baseUrl(ApiUrls.getLiveUrl())
                .params(params)
                .generateObservable(UserLiveBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<UserLiveBean>() {
                    @Override
                    public void onNext(UserLiveBean bean) {
                        if (host == null) return;
                        host.showLiveList(bean, time);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) return;
                        host.showLiveList(new UserLiveBean(), time);
                    }
                });
    }
}

/*
 * Pages through live sessions of one category for a LiveSessionListView, using a time cursor
 * instead of page numbers.
 */
package com.rendalor.h2.ui.live.presenter;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.LiveSessionListBean;
import com.rendalor.h2.ui.live.view2.LiveSessionListView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

public class LiveSessionListPresenter extends ViewReleaser<LiveSessionListView> {

    private String categoryId = "";
    /**
     * Fixed page size; every request asks for 20 sessions.
     */
    private int pageSize=20;

    public LiveSessionListPresenter(LiveSessionListView host,String categoryId) {
        super(host);
        this.categoryId=categoryId;
    }

    /**
     * lastTime is sent as time_index, the cursor for the next page. index is never sent; it is
     * only echoed to showSessionList so the view knows which page the list belongs to.
     */
    public void loadSessions(long lastTime,int index) {
        HttpParams params = new HttpParams();
        params.put("category_id",categoryId);
        params.put("size",pageSize);
        params.put("time_index",lastTime);
        YogaHttp.get("home/getSessionList")
                .baseUrl(ApiUrls.getLiveUrl())
                .params(params)
                .generateObservable(LiveSessionListBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        handleList((LiveSessionListBean) data);
                    }

                    private void handleList(LiveSessionListBean bean) {
                        if (host==null){
                            return;
                        }
                        host.showSessionList(bean.list,index);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        // The base observer's error handling runs first. The view is then told
                        // about the error only if host is still set.
                        super.onError(e);
                        if (host==null){
                            return;
                        }
                        host.onSessionListError(e);
                    }
                });
    }


}

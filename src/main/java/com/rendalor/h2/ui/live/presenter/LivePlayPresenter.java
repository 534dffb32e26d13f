/*
 * Loads the live room info and the shop goods list for one session and hands each result to a
 * LivePlayListener host. The two requests are independent, so their results can arrive in either
 * order.
 */
package com.rendalor.h2.ui.live.presenter;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.LivePlayBean;
import com.rendalor.h2.model.LiveShopBean;
import com.rendalor.h2.ui.live.view2.LivePlayListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

public class LivePlayPresenter extends ViewReleaser<LivePlayListener> {

    private String sessionId;

    public LivePlayPresenter(LivePlayListener host, String sessionId) {
        super(host);
        this.sessionId = sessionId;
    }
    
    /**
     * Starts the shop request first with refresh false, then the room request. Neither waits for
     * the other.
     */
    public void loadPlayInfo() {
        loadShop(false);
        YogaHttp.get("user/getLiveRoom")
                .baseUrl(ApiUrls.getLiveUrl())
                .params("session_id", sessionId)
                .generateObservable(LivePlayBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        handlePlay((LivePlayBean) data);
                    }

                    private void handlePlay(LivePlayBean bean) {
                        if (host == null) {
                            return;
                        }
                        // Room info errors go to onLiveInfoError, unlike shop errors.
                        host.onLiveInfoLoaded(bean);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        if (host == null) {
                            return;
                        }
                        host.onLiveInfoError(e);
                    }
                });

    }

    /**
     * The refresh flag is not sent to the server; it is only passed back to onShopInfo with the
     * result.
     */
    public void loadShop(boolean refresh) {
        YogaHttp.get("shopping/goodsList")
                .baseUrl(ApiUrls.getLiveUrl())
                .params("id", sessionId)
                .generateObservable(LiveShopBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        handleShop((LiveShopBean) data);
                    }

                    private void handleShop(LiveShopBean bean) {
                        if (host == null) {
                            return;
                        }
                        // Loading is cleared on success and on error, so a failed shop load still
                        // ends the spinner state.
                        host.setLoading(false);
                        host.onShopInfo(bean, refresh);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        // Null check on host here, as on the success path; errors are not
                        // reported to the view.
                        if (host == null) {
                            return;
                        }
                        host.setLoading(false);
                    }
                });
    }
}

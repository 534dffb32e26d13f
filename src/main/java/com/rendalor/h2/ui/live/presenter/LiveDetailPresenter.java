/*
 * Loads one live session's detail for a LiveSessionView host and feeds the results to that view.
 * The detail comes either by session id or by main id. Each detail response fills in the other id
 * in the sessionId and mainId fields, so loadTopics (which uses mainId) and convertToLive (which
 * uses sessionId) rely on a detail load having finished first. User properties, the product list
 * and the convert request are separate requests. Their callbacks return early when host is null.
 */
package com.rendalor.h2.ui.live.presenter;

import android.text.TextUtils;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.bean.UserProperty;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.TopicDao;
import com.rendalor.h2.model.LiveCardProductBean;
import com.rendalor.h2.model.LiveDetailBean;
import com.rendalor.h2.ui.live.view2.LiveSessionView;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.List;

public class LiveDetailPresenter extends ViewReleaser<LiveSessionView> {
    /**
     * Used only by cacheTopics, which stores the fetched topics under a key built from mainId.
     */
    private TopicDao topicDao = YogaDatabase.getInstance().sessionDao();

    /**
     * Either id may be empty at construction; whichever detail request runs writes the other one
     * back from its response.
     */
    private String sessionId;
    private String mainId;

    public LiveDetailPresenter(LiveSessionView call, String sessionId, String mainId) {
        super(call);
        this.sessionId = sessionId;
        this.mainId = mainId;
    }

    /**
     * User properties are requested on every call. Session id wins over main id. If both are
     * empty, only the properties load and the view gets no detail.
     */
    public void loadData(boolean isRefresh) {
        loadUserProperties();
        if (!TextUtils.isEmpty(sessionId)) {
            loadBySessionId(isRefresh);
        } else if (!TextUtils.isEmpty(mainId)) {
            loadByMainId(isRefresh);
        }
    }

    private void loadBySessionId(boolean isRefresh) {
        // doOnNext sits before the scheduler compose, so every response is cached, including one
        // that handleDetail later drops for having no teacher.
        YogaHttp.get("session/detail")
                .baseUrl(ApiUrls.getLiveUrl())
                .params("id", sessionId)
                .generateObservable(LiveDetailBean.class)
                .doOnNext(bean -> cacheDetail(bean))
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        handleDetail((LiveDetailBean) data);
                    }

                    private void handleDetail(LiveDetailBean bean) {
                        if (host == null) {
                            return;
                        }
                        // A detail without a teacher is dropped silently: no view update, no topic
                        // load, no error callback, and mainId keeps its old value.
                        if (bean.teacher == null) {
                            return;
                        }
                        // Must be set before loadTopics, which sends mainId as source_id and uses
                        // it in the topic cache key.
                        mainId = bean.liveSessionMainId;
                        host.showLiveDetail(bean, isRefresh);
                        loadTopics();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        if (host == null) {
                            return;
                        }
                        host.onLoadError(e);
                    }
                });
    }

    /**
     * 缓存直播详情
     */
    private void cacheDetail(LiveDetailBean detail) throws Exception {
        // The key is the fully qualified class name plus the session id, e.g. session 42 gives
        // "com.rendalor.h2.model.LiveDetailBean_42", so each session gets its own cache entry.
        CacheStore.getInstance().putValue(LiveDetailBean.class.getName() + "_" + sessionId, detail);
    }

    private void loadByMainId(boolean isRefresh) {
        // Unlike the session-id path, this one writes no cache entry and does not check the
        // teacher.
        YogaHttp.get("session/mainIdDetail")
                .baseUrl(ApiUrls.getLiveUrl())
                .params("live_session_main_id", mainId)
                .generateObservable(LiveDetailBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        handleDetail((LiveDetailBean) data);
                    }

                    private void handleDetail(LiveDetailBean bean) {
                        if (host == null) {
                            return;
                        }
                        // Filled in so that a later convertToLive sends the session id taken from
                        // this response.
                        sessionId = bean.sessionId;
                        host.showLiveDetail(bean, isRefresh);
                        loadTopics();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        if (host == null) {
                            return;
                        }
                        host.onLoadError(e);
                    }
                });
    }

    /**
     * Fire-and-forget: subscribe() has no observer. The only effect is
     * UserProperty.saveUserLiveInfo storing userLiveInfo in doOnNext.
     */
    private void loadUserProperties() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("properties", "user_live_info");
        YogaHttp.get("User/User/getUserProperties")
                .params(httpParams)
                .generateObservable(UserProperty.class)
                .doOnNext(bean -> saveUserProperty(bean))
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe();
    }

    private static void saveUserProperty(UserProperty bean) throws Exception {
        UserProperty.saveUserLiveInfo(bean.userLiveInfo);
    }

    /**
     * Requests the first page of four feedback posts for source mainId. The map step writes them
     * to the database before they reach the view.
     */
    private void loadTopics() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("source_id", mainId);
        httpParams.put("page", "1");
        httpParams.put("page_size", "4");
        httpParams.put("source_type", 129);
        YogaHttp.get("yogacircle/getFeedbackPostList")
                .params(httpParams)
                .generateObservable(new TypeToken<List<Topic>>() {
                }.getType())
                .map(topics -> cacheTopics(topics))
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        handleTopics((List<Topic>) data);
                    }

                    private void handleTopics(List<Topic> topics) {
                        if (host == null) {
                            return;
                        }
                        host.showTopics(topics);
                    }
                });
    }

    /**
     * Returns the same object it received, so map passes the list on unchanged after the unchecked
     * cast and the save under "live_" plus mainId.
     */
    private List cacheTopics(Object t) throws Exception {
        topicDao.saveTopics("live_" + mainId, (List<Topic>) t);
        return (List) t;
    }

    /**
     * Turns loading on and turns it off in both callbacks. The caller's paymentBean is attached to
     * the response before display, and isFirst is passed as showCardProduct's second argument.
     */
    public void loadProducts(PaymentBean paymentBean, boolean isFirst) {
        if (host == null) {
            return;
        }
        host.setLoading(true);
        YogaHttp.get("product/productList")
                .baseUrl(ApiUrls.getLiveUrl())
                .generateObservable(LiveCardProductBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        handleProduct((LiveCardProductBean) data);
                    }

                    private void handleProduct(LiveCardProductBean bean) {
                        if (host == null) {
                            return;
                        }
                        host.setLoading(false);
                        bean.payment = paymentBean;
                        host.showCardProduct(bean, isFirst);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        if (host == null) {
                            return;
                        }
                        host.setLoading(false);
                        host.onProductError(e);
                    }
                });
    }

    /**
     * Posts the current sessionId. When the presenter was built with only a main id, that value
     * exists only after loadByMainId's response has arrived. The response string is not read.
     */
    public void convertToLive() {
        if (host == null) {
            return;
        }
        host.setLoading(true);
        YogaHttp.post("user/setConvertLive")
                .baseUrl(ApiUrls.getLiveUrl())
                .params("id", sessionId)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        handleConvert((String) data);
                    }

                    private void handleConvert(String response) {
                        if (host == null) {
                            return;
                        }
                        host.onConvertSuccess();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        if (host == null) {
                            return;
                        }
                        host.onConvertError(e);
                    }
                });
    }
}

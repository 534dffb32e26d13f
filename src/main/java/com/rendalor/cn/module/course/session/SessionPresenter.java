package com.rendalor.cn.module.course.session;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.bean.UserProperty;
import com.rendalor.h2.components.datastore.DataStore;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.YobiExchangeResult;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

/**
 * Loads the session detail screen's session (a {@link Session}) and its feedback topics, each the
 * stored copy first when asked, then the server's; and exchanges yobi for the session.
 */
public class SessionPresenter extends LifecycleHolder<SessionDetailView> {

    public SessionPresenter(SessionDetailView view, LifecycleTransformer lifecycleTransformer, Observable<?> closeLifecycleObservable) {
        super(view, lifecycleTransformer, closeLifecycleObservable);
    }

    public void loadSession(int sessionId, boolean useCache) {
        String key = Session.class.getName() + sessionId;
        Observable<Session> network = YogaHttp.get("course/session/detail")
                .baseUrl(ApiUrls.getApiUrl())
                .params("session_id", String.valueOf(sessionId))
                .generateObservable(Session.class)
                .map(data -> {
                    DataStore.getInstance().putObject(key, data);
                    return data;
                });
        Observable<Session> cache = Observable.create(emitter -> {
            Session stored = DataStore.getInstance().getObject(key, Session.class);
            if (stored != null) {
                stored.cache = true;
                emitter.onNext(stored);
            }
            emitter.onComplete();
        });
        (useCache ? Observable.concatDelayError(Arrays.asList(cache, network)) : network)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<Session>() {
                    @Override
                    public void onNext(Session session) {
                        if (getValue() == null) return;
                        getValue().onSessionLoaded(session, UserProperty.getWechatDiversion());
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (getValue() == null) return;
                        if (e.getErrorType() == YogaApiException.ERROR_TYPE.SERVER_ERROR) {
                            getValue().showErrorAndFinish(e.getMessage());
                        } else {
                            getValue().showLoadError(e);
                        }
                    }
                });
    }

    /** The session's first four feedback topics (source type 2), as the h2 session page asks. */
    public void loadTopics(int sessionId, boolean useCache) {
        String key = "FEED_BACK_POST_LIST_COURSE" + sessionId;
        Type type = new TypeToken<List<Topic>>() {}.getType();
        HttpParams params = new HttpParams();
        params.put("source_id", sessionId);
        params.put("source_type", 2);
        params.put("page", "1");
        params.put("page_size", "4");
        Observable<List<Topic>> network = YogaHttp.get("yogacircle/getFeedbackPostList")
                .params(params)
                .generateObservable(type)
                .map(topics -> {
                    DataStore.getInstance().putObject(key, topics);
                    return (List<Topic>) topics;
                });
        Observable<List<Topic>> cache = Observable.create(emitter -> {
            List<Topic> stored = DataStore.getInstance().getObject(key, type);
            emitter.onNext(stored == null ? new ArrayList<>() : stored);
            emitter.onComplete();
        });
        (useCache ? Observable.concatDelayError(Arrays.asList(cache, network)) : network)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<List<Topic>>() {
                    @Override
                    public void onNext(List<Topic> topics) {
                        if (getValue() == null) return;
                        getValue().onTopicsLoaded(topics);
                    }
                });
    }

    /** Exchanges yobi for the session, as the plan page does for a plan. */
    public void exchangeYobi(Session session) {
        YogaHttp.post("course/session/exchange")
                .baseUrl(ApiUrls.getBaseUrl())
                .params("session_id", String.valueOf(session.sessionId))
                .generateObservable(YobiExchangeResult.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<YobiExchangeResult>() {
                    @Override
                    public void onNext(YobiExchangeResult result) {
                        if (getValue() == null) return;
                        getValue().onYobiExchanged(result);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (getValue() == null) return;
                        getValue().showLoadError(e);
                    }
                });
    }
}

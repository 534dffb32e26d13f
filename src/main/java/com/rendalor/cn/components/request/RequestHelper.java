package com.rendalor.cn.components.request;

import com.rendalor.cn.base.RequestCallback;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.disposables.Disposable;

/**
 * The practice tab's requests in the callback forms that its screen passes.
 */
public class RequestHelper {

    /** Joins (1) or leaves (2) a session. */
    public static void updateSessionStatus(LifecycleTransformer transformer, String sessionId, int status, HttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("session_id", sessionId);
        params.put("status", status);
        YogaHttp.post("session/setSessionSchedule")
                .params(params)
                .execute(transformer, callBack);
    }

    /** The user's schedule list; the callback turns the answer into its result. */
    public static void requestProgramList(LifecycleTransformer transformer, final RequestCallback callBack) {
        YogaHttp.get("session/schedule/getUserScheduleList")
                .execute(transformer, new HttpCallBack<String>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {
                        callBack.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(String result) {
                        callBack.onSuccess(callBack.parse(result));
                    }

                    @Override
                    public void onFail(ApiException e) {
                        callBack.onFail(e);
                    }
                });
    }

    /** The notice of new sessions and plans for the practice tab. */
    public static void requestBannerList(LifecycleTransformer transformer, HttpCallBack callBack) {
        YogaHttp.get("session/session/newNotice")
                .execute(transformer, callBack);
    }
}

/*
 * Implements RecommendApi over YogaHttp, bridging each HttpCallBack to the ApiObserver: the
 * Disposable goes to onSubscribe, a body to onNext and an ApiException to onError. The list call
 * is a GET with no parameters. The follow call is a POST that sends the bean's uid and its
 * is_follow value.
 */
package com.rendalor.cn.module.friend.api;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.FollowResultRecommentBean;
import com.rendalor.cn.model.bean.RecommentBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

public class RecommendApiImpl implements RecommendApi {
    @Override
    public void getRecommendList(LifecycleTransformer lifecycle, ApiObserver<FollowResultRecommentBean> callback) {
        // No HttpParams are set on this request; the body arrives typed as
        // FollowResultRecommentBean.
        YogaHttp.get("Yogaparadise/index/getRecommendFollowList")
                .execute(lifecycle, new HttpCallBack<FollowResultRecommentBean>(){

                    @Override
                    public void onSuccess(FollowResultRecommentBean response) {
                        deliverRecommendList(response);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        callback.onError(e);
                    }

                    public void deliverRecommendList(FollowResultRecommentBean response) {
                        callback.onNext(response);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        callback.onSubscribe(d);
                    }

                });
    }

    @Override
    public void follow(LifecycleTransformer lifecycle, RecommentBean followBean, ApiObserver<String> callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid", followBean.getUid());
        // Unlike the contact follow calls, is_follow is sent unchanged as text: is_follow 2 sends
        // "2", and 0 sends "0".
        httpParams.put("type", followBean.getIs_follow() + "");
        YogaHttp.post("user/follow")
                .params(httpParams)
                .execute(lifecycle, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        // The callback is raw, so the Object body is cast to String before it
                        // reaches onNext.
                        deliverFollowResult((String) response);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        callback.onError(e);
                    }

                    public void deliverFollowResult(String response) {
                        callback.onNext(response);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        // The observer receives the Disposable and can dispose of the follow
                        // request.
                        callback.onSubscribe(d);
                    }
                });
    }
}

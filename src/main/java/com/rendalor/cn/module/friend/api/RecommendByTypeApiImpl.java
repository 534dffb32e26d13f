/*
 * Implements RecommendByTypeApi over YogaHttp, bridging each HttpCallBack to the ApiObserver by
 * forwarding the Disposable, the body and any ApiException. The list call sends the caller's type
 * string, the page number and a page size fixed at 20. The follow call posts the bean's uid along
 * with its is_follow value unchanged.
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

public class RecommendByTypeApiImpl implements RecommendByTypeApi{
    @Override
    public void getRecommendListByType(LifecycleTransformer lifecycle, String type, int mPage, ApiObserver<FollowResultRecommentBean> callback) {
        HttpParams httpParams = new HttpParams();
        // The type string is sent exactly as the caller gives it, with no checks here.
        httpParams.put("type", type);
        // String.valueOf turns mPage into text, so 1 becomes "1" and a negative page would be sent
        // as is, for example "-1".
        httpParams.put("page", String.valueOf(mPage));
        httpParams.put("page_size", "20");

        YogaHttp.get("Yogaparadise/index/getRecommendFollowListByType")
                .params(httpParams)
                .execute(lifecycle, new HttpCallBack<FollowResultRecommentBean>() {
                    @Override
                    public void onSuccess(FollowResultRecommentBean response) {
                        // The callback is typed, so the body is already a
                        // FollowResultRecommentBean when it reaches onNext.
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
        // is_follow is turned into text by string concatenation, so 2 becomes "2". This matches
        // RecommendApiImpl, not the contact follow calls, which map 2 to "0".
        httpParams.put("type", followBean.getIs_follow() + "");
        YogaHttp.post("user/follow")
                .params(httpParams)
                .execute(lifecycle, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        // The callback is raw, so the body is cast to String, which throws
                        // ClassCastException for any other type.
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
                        callback.onSubscribe(d);
                    }
                });
    }
}

/*
 * Implements ContactBookApi by building HttpParams for each call and sending them through
 * YogaHttp, passing the lifecycle transformer into execute. Each anonymous HttpCallBack forwards
 * the request's Disposable to callback.onSubscribe, a successful body to callback.onNext and an
 * ApiException to callback.onError. Every request except follow sends action_type "4" and the
 * caller's uuid as unique_string. The two list calls share paging, with the page size fixed at 20.
 */
package com.rendalor.cn.module.friend.api;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.model.bean.RegisteredFriendForm;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

/**
 * Holds no fields; every method builds its own parameters and callback for each request.
 */
public class ContactBookApiImpl implements ContactBookApi {

    @Override
    public void getRegisteredList(LifecycleTransformer lifecycle, String uuid, int mPage, ApiObserver<RegisteredFriendForm> callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("action_type", "4");
        httpParams.put("page_size", "20");
        // The page number is sent as text, so mPage 2 becomes "2".
        httpParams.put("page", String.valueOf(mPage));
        httpParams.put("unique_string", uuid);

        YogaHttp.get("user/Contactbook/getRegisteredList")
                .params(httpParams)
                .execute(lifecycle, new HttpCallBack<RegisteredFriendForm>() {
                    @Override
                    public void onSuccess(RegisteredFriendForm response) {
                        // The callback's type argument delivers the body already typed as
                        // RegisteredFriendForm, so it reaches onNext through deliverRegisteredList
                        // without a cast.
                        deliverRegisteredList(response);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        callback.onError(e);
                    }

                    public void deliverRegisteredList(RegisteredFriendForm response) {
                        callback.onNext(response);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        // Hands the request's Disposable to the observer so the request can be
                        // disposed from the observer side.
                        callback.onSubscribe(d);
                    }
                });
    }

    @Override
    public void uploadContacts(LifecycleTransformer lifecycle, String uuid, String uploadData, ApiObserver<String> callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("action_type", "4");
        httpParams.put("unique_string", uuid);
        // uploadData is sent unchanged as a parameter; its format is whatever the caller built.
        httpParams.put("upload_data", uploadData);

        YogaHttp.post("user/Contactbook/upload")
                .params(httpParams)
                .execute(lifecycle, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        deliverUploadResult((String) response);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        callback.onError(e);
                    }

                    public void deliverUploadResult(String response) {
                        callback.onNext(response);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        callback.onSubscribe(d);
                    }
                });
    }

    @Override
    public void getUnRegisteredList(LifecycleTransformer lifecycle, String uuid, int mPage, ApiObserver<RegisteredFriendForm> callback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("action_type", "4");
        httpParams.put("page_size", "20");
        httpParams.put("page", String.valueOf(mPage));
        httpParams.put("unique_string", uuid);

        // Sends the same parameters as getRegisteredList, including action_type "4" and page size
        // 20, but to the unregistered-list path. Results use the same RegisteredFriendForm type.
        YogaHttp.get("user/Contactbook/getUnRegisteredList")
                .params(httpParams)
                .execute(lifecycle, new HttpCallBack<RegisteredFriendForm>() {
                    @Override
                    public void onSuccess(RegisteredFriendForm response) {
                        deliverRegisteredList(response);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        callback.onError(e);
                    }

                    public void deliverRegisteredList(RegisteredFriendForm response) {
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
        // A null followBean throws NullPointerException here, before any request is built or sent.
        httpParams.put("uid", followBean.getUid());
        // Maps the current follow state to the request type: is_follow 2 sends "0", and any other
        // value, for example 0 or 1, sends "1".
        httpParams.put("type", followBean.getIs_follow() == 2 ? "0" : "1");
        YogaHttp.post("user/follow")
                .params(httpParams)
                .execute(lifecycle, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        // The raw response is cast to String before it reaches onNext.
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
